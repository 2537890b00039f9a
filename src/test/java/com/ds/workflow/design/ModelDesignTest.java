/*
 * Exercises model design through the JSP pages as admin: model classes, models, nodes, lines and
 * designer XML import. It checks page text and the rows left in the flow_model tables. One admin
 * Browser, logged in after the server starts, is shared by all tests. A successful save answers
 * with a body starting with REDIRECT, so tests assert that prefix and then look up new ids by the
 * nanoTime-based names they posted. Each test deletes its models through the model page, which
 * also removes their XML files under XML.
 */
package com.ds.workflow.design;

import static org.junit.Assert.*;

import com.ds.TestSupport;
import com.ds.TestSupport.Browser;
import com.ds.dblib.Query;
import com.ds.sys.StartLoginTest;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 流程分类、流程模型、节点与连线、设计器XML导入（经 main/workflow 下的页面）
 */
public class ModelDesignTest {
	/**
	 * Holds one designer XML per model, named <code>.xml, next to the template defxml.xml.
	 */
	static final File XML = new File(TestSupport.WEBAPP, "workflow/design/xml");
	static Browser b;

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.server();
		b = StartLoginTest.login("admin", "admin");
	}

	static String one(String sql) {
		String[][] d = Query.select("1", sql);
		// A null or empty result from Query.select gives null; otherwise the first row's first
		// column is returned.
		return d == null || d.length == 0 ? null : d[0][0];
	}

	static String count(String sql) {
		// Callers pass a table name plus where clause, which is appended after 'select count(*)
		// from'.
		return one("select count(*) from " + sql);
	}

	/** 经页面新建流程，返回流程编号 */
	public static String addModel(Browser b, String name, String classid) throws Exception {
		assertTrue(b.post("main/workflow/model_edit.jsp", "act", "save", "vc_modelname", name, "vc_classid", classid, "b_valid", "1")
				.startsWith("REDIRECT"));
		// The lookup is by name, so names must be unique; callers append nanoTime for that.
		return one("select vc_code from flow_model where vc_modelname='" + name + "'");
	}

	static String addNode(String code, String name, String... more) throws Exception {
		// Six fixed name-value strings come first and any extra pairs follow; pairs stay aligned
		// while more has an even length.
		String[] p = new String[6 + more.length];
		System.arraycopy(new String[] { "act", "save", "flowcode", code, "vc_nodename", name }, 0, p, 0, 6);
		System.arraycopy(more, 0, p, 6, more.length);
		assertTrue(b.post("main/workflow/node_edit.jsp", p).startsWith("REDIRECT"));
		// Returns the model's highest node code, which is the node just saved.
		return one("select max(i_nodecode) from flow_model_node where vc_flowcode='" + code + "'");
	}

	static String addLine(String code, String from, String to) throws Exception {
		return b.post("main/workflow/node.jsp", "act", "line", "flowcode", code, "i_startnode", from, "i_endnode", to, "vc_linename", from + "-" + to);
	}

	static String model(String func, String ids) throws Exception {
		return b.post("main/workflow/model.jsp", "funcname", func, "ids", ids);
	}

	@Test
	public void classCrudAndRefusedDelete() throws Exception {
		String name = "分类" + System.nanoTime();
		assertTrue(b.post("main/workflow/modelclass_edit.jsp", "act", "save", "vc_classname", name).startsWith("REDIRECT"));
		String id = one("select vc_id from flow_model_class where vc_classname='" + name + "'");
		// vc_parid makes the second class a child of the first.
		assertTrue(b.post("main/workflow/modelclass_edit.jsp", "act", "save", "vc_classname", name + "子", "vc_parid", id).startsWith("REDIRECT"));
		String sub = one("select vc_id from flow_model_class where vc_classname='" + name + "子'");
		// Sending vc_id saves over the existing class, renaming it.
		assertTrue(b.post("main/workflow/modelclass_edit.jsp", "act", "save", "vc_id", id, "vc_classname", name + "改", "vc_spec", "说明")
				.startsWith("REDIRECT"));
		// A new class with the renamed name is refused as a duplicate.
		assertTrue(b.post("main/workflow/modelclass_edit.jsp", "act", "save", "vc_classname", name + "改").contains("分类名称已存在"));
		// 名称带单引号时同样查重
		assertTrue(b.post("main/workflow/modelclass_edit.jsp", "act", "save", "vc_classname", name + "'引").startsWith("REDIRECT"));
		assertTrue(b.post("main/workflow/modelclass_edit.jsp", "act", "save", "vc_classname", name + "'引").contains("分类名称已存在"));
		String list = b.get("main/workflow/modelclass.jsp");
		assertTrue(list, list.contains(name + "改") && list.contains("modelclass_edit.jsp?vc_id=" + sub));

		// 有子分类、有流程时拒绝删除
		assertTrue(b.post("main/workflow/modelclass.jsp", "funcname", "is.delete", "ids", id).contains("不能删除"));
		assertTrue(b.post("main/workflow/modelclass.jsp", "funcname", "is.delete", "ids", sub).contains("删除成功"));
		String code = addModel(b, "分类中的流程" + System.nanoTime(), id);
		assertTrue(b.post("main/workflow/modelclass.jsp", "funcname", "is.delete", "ids", id).contains("不能删除"));
		assertEquals("1", count("flow_model_class where vc_id='" + id + "'"));
		model("is.delete", code);
		assertTrue(b.post("main/workflow/modelclass.jsp", "funcname", "is.delete", "ids", id).contains("删除成功"));
		assertEquals("0", count("flow_model_class where vc_id in ('" + id + "','" + sub + "')"));
	}

	@Test
	public void modelAddCopyCheckDelete() throws Exception {
		String code = addModel(b, "流程" + System.nanoTime(), "");
		// A new model starts with node 1 of type 1 and node 2 of type 2, and its XML is a
		// byte-for-byte copy of defxml.xml.
		assertEquals("1", one("select i_nodetype from flow_model_node where vc_flowcode='" + code + "' and i_nodecode=1"));
		assertEquals("2", one("select i_nodetype from flow_model_node where vc_flowcode='" + code + "' and i_nodecode=2"));
		File xml = new File(XML, code + ".xml");
		assertArrayEquals(Files.readAllBytes(new File(XML, "defxml.xml").toPath()), Files.readAllBytes(xml.toPath()));
		// A fresh model fails the check because its start node has no outgoing line.
		assertTrue(model("check", code).contains("未设置流出节点"));

		// Node options are posted as name-value pairs; the copy check below confirms that
		// i_timeunit and both impact flags carry over.
		String n = addNode(code, "审批", "i_usertype", "0", "vc_user", "U|00000", "i_limittime", "3", "i_timeunit", "2", "b_agree", "1",
				"b_before_impact", "1", "b_after_impact", "1");
		addLine(code, "1", n);
		addLine(code, n, "2");
		// With lines from start to n and from n to end, the check reports the model correct.
		assertTrue(model("check", code).contains(code + "：流程正确"));
		// invalid sets b_valid to 0.
		assertTrue(model("invalid", code).contains("设置成功"));
		assertEquals("0", one("select b_valid from flow_model where vc_code='" + code + "'"));

		String page = model("copy", code);
		// The copy is looked up as the highest model code.
		String copy = one("select max(vc_code) from flow_model");
		assertTrue(page, page.contains("已复制为" + copy));
		// Three nodes and two lines carry over into the copy, and it gets its own XML file.
		assertEquals("3", count("flow_model_node where vc_flowcode='" + copy + "'"));
		assertEquals("2", count("flow_model_line where vc_flowcode='" + copy + "'"));
		assertEquals("2,1,1", one("select concat_ws(',', i_timeunit, b_before_impact, b_after_impact) from flow_model_node where vc_flowcode='" + copy
				+ "' and i_nodecode=" + n));
		assertTrue(new File(XML, copy + ".xml").exists());
		assertTrue(model("check", copy).contains("流程正确"));

		// Deleting two codes in one post removes both models' nodes, lines and XML files.
		assertTrue(model("is.delete", code + "," + copy).contains("删除成功"));
		assertEquals("0", count("flow_model_node where vc_flowcode in ('" + code + "','" + copy + "')"));
		assertEquals("0", count("flow_model_line where vc_flowcode in ('" + code + "','" + copy + "')"));
		assertFalse(xml.exists() || new File(XML, copy + ".xml").exists());
	}

	@Test
	public void nodeEditAndDeleteTouchOnlyTheirModel() throws Exception {
		String a = addModel(b, "甲" + System.nanoTime(), ""), c = addModel(b, "乙" + System.nanoTime(), "");
		String n = addNode(a, "节点甲");
		// The first node added to each model gets the same code, which is why every later query
		// also filters by vc_flowcode.
		assertEquals(n, addNode(c, "节点乙"));
		// Posting nodecode edits the existing node. b_agree is not sent and reads back as 0, and
		// the before URL keeps its '|'-separated list.
		assertTrue(b.post("main/workflow/node_edit.jsp", "act", "save", "flowcode", a, "nodecode", n, "vc_nodename", "改名", "i_relation", "2",
				"b_return", "1", "vc_before_url", "http://x/a|http://x/b", "i_limittime", "2").startsWith("REDIRECT"));
		assertEquals("改名|2|1|0|http://x/a|http://x/b|2", one("select concat_ws('|',vc_nodename,i_relation,b_return,b_agree,vc_before_url,i_limittime) "
				+ "from flow_model_node where vc_flowcode='" + a + "' and i_nodecode=" + n));
		assertEquals("节点乙", one("select vc_nodename from flow_model_node where vc_flowcode='" + c + "' and i_nodecode=" + n));
		String page = addLine(a, "1", n);
		assertTrue(page, page.contains("连线已添加"));
		assertEquals("1", one("select vc_linecode from flow_model_node where vc_flowcode='" + a + "' and i_nodecode=1"));
		assertEquals("", one("select vc_linecode from flow_model_node where vc_flowcode='" + c + "' and i_nodecode=1"));
		assertTrue(b.get("main/workflow/node.jsp?flowcode=" + a).contains("改名"));

		// Deleting node n in model a leaves model c's node with the same code.
		assertTrue(b.post("main/workflow/node.jsp", "flowcode", a, "funcname", "is.delete", "ids", n).contains("删除成功"));
		assertEquals("0", count("flow_model_node where vc_flowcode='" + a + "' and i_nodecode=" + n));
		assertEquals("1", count("flow_model_node where vc_flowcode='" + c + "' and i_nodecode=" + n));
		model("is.delete", a + "," + c);
	}

	@Test
	public void designerXmlImport() throws Exception {
		String code = addModel(b, "导入" + System.nanoTime(), "");
		File f = File.createTempFile("design", ".xml");
		// Declares nodes node1, node2 and node5, plus two actions: node1 to node5 and node5 to
		// node2.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><WorkFlow><Nodes>"
				+ "<Node><BaseProperties id=\"node1\"/></Node><Node><BaseProperties id=\"node2\"/></Node><Node><BaseProperties id=\"node5\"/></Node>"
				+ "</Nodes><Actions><Action><BaseProperties id=\"action1\" objtitle=\"提交\" fromnode=\"node1\" tonode=\"node5\"/></Action>"
				+ "<Action><BaseProperties id=\"action2\" objtitle=\"完成\" fromnode=\"node5\" tonode=\"node2\"/></Action></Actions></WorkFlow>";
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		// Posting the file as xmlfile to node.jsp imports it, and the file is stored unchanged as
		// <code>.xml.
		String page = b.upload("main/workflow/node.jsp?flowcode=" + code, Collections.singletonMap("xmlfile", f));
		f.delete();
		assertTrue(page, page.contains("导入成功"));
		assertEquals(xml, new String(Files.readAllBytes(new File(XML, code + ".xml").toPath()), "UTF-8"));
		// 开始、结束节点保留原属性，新节点取默认属性
		assertEquals("1|开始节点|1", one("select concat_ws('|',i_nodetype,vc_nodename,vc_linecode) from flow_model_node where vc_flowcode='" + code + "' and i_nodecode=1"));
		assertEquals("2|结束节点", one("select concat_ws('|',i_nodetype,vc_nodename) from flow_model_node where vc_flowcode='" + code + "' and i_nodecode=2"));
		assertEquals("0|工作节点5|2", one("select concat_ws('|',i_nodetype,vc_nodename,vc_linecode) from flow_model_node where vc_flowcode='" + code + "' and i_nodecode=5"));
		assertEquals("提交|1|5", one("select concat_ws('|',vc_linename,i_startnode,i_endnode) from flow_model_line where vc_flowcode='" + code + "' and i_linecode=1"));
		String check = model("check", code);
		// The imported node has no handler, so the check reports it.
		assertTrue(check, check.contains("节点【工作节点5】 未指定节点处理人"));
		model("is.delete", code);
	}
}
