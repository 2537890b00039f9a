/*
 * Inserts an organisation row under parent 0001, then loads each widget example page and checks
 * that row in the markup it produces: the dhtmlXTree XML feed, the MzTree node script, the
 * ThickBox link and the layout table. It then checks that the script files those pages load are
 * served, and separately that Thickbox's swf and media arrays keep query arguments.
 */
package com.ds.xtree;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import com.ds.TestSupport.Browser;
import com.ds.dblib.Query;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.StartLoginTest;
import com.ds.taglib.thickbox.Thickbox;

/**
 * 部件示例页（main/widget）：dhtmlXTree 及其 AJAX XML、MzTree、ThickBox 弹出链接、HTMLDefine 布局表格，
 * 都取组织机构表 pub_usergroup；页面载入的浏览器库替代品在其路径下提供
 */
public class WidgetPagesTest {

	@Test
	public void examplePagesShowOrganisation() throws Exception {
		// The id from getStrMaxKey serves as the key and in the name, so each page assertion can
		// find this row.
		String id = TableKeyLogic.getStrMaxKey("1", "pub_usergroup", "c_id", 4);
		String name = "部件机构" + id;
		Browser b = StartLoginTest.login("admin", "admin");
		try (Connection c = Query.getConnection("1");
				PreparedStatement ps = c.prepareStatement(
						"INSERT INTO pub_usergroup (c_id, vc_usergroupname, vc_parid, vc_order) VALUES (?, ?, '0001', '9')")) {
			ps.setString(1, id);
			ps.setString(2, name);
			ps.executeUpdate();
		}

		String page = b.get("main/widget/xtree.jsp");
		assertTrue(page, page.contains("tree = new dhtmlXTreeObject(\"xtree\""));
		assertTrue(page, page.contains("tree.loadXML(\"/main/widget/xtree_xml.jsp?id=0&t=group\");"));
		String root = b.get("main/widget/xtree_xml.jsp?id=0&t=group");
		// Parsing fails with an exception unless the feed is well-formed XML; the result itself is
		// not used.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(root.getBytes("UTF-8")));
		assertTrue(root, root.contains("text=\"组织机构\"") && root.contains("id='1' text=\"本单位\""));
		String kids = b.get("main/widget/xtree_xml.jsp?id=1&t=group");
		// The XML item id is the key as an int, so leading zeros are dropped: "0012" would appear
		// as id='12'.
		assertTrue(kids, kids.contains("<item child='1' id='" + Integer.parseInt(id) + "' text=\"" + name + "\">"));

		page = b.get("main/widget/mztree.jsp");
		// MzTree node keys join parent and child ids with an underscore, e.g. 0_0001 for the top
		// unit.
		assertTrue(page, page.contains("N[\"0_0001\"]=\"T:本单位"));
		assertTrue(page, page.contains("N[\"0001_" + id + "\"]=\"T:" + name + ";C:L('" + id + "','0001','" + name + "')\";"));

		page = b.get("main/widget/thickbox.jsp");
		assertTrue(page, page.contains("/js/tbox/thickbox.js"));
		// In the href, each & of the query is written as &amp;.
		assertTrue(page, page.contains("<a href=\"/main/widget/layout.jsp?c_id=" + id
				+ "&amp;TB_iframe=true&amp;height=200&amp;width=600\" title=\"" + name + "\" class=\"thickbox\">" + name + "</a>"));

		page = b.get("main/widget/layout.jsp?c_id=" + id);
		assertTrue(page, page.contains("<td>" + id + "</td><td align=\"center\">" + name + "</td><td>0001</td>"));
		assertTrue(page, page.contains("▶ " + name));

		assertTrue(new String(b.bytes("xtree/dhtmlXTree.js"), "UTF-8").contains("function dhtmlXTreeObject"));
		assertTrue(new String(b.bytes("mztree/MzTreeView12.js"), "UTF-8").contains("function MzTreeView"));
		assertTrue(new String(b.bytes("js/tbox/thickbox.js"), "UTF-8").contains("window.tb_show"));
		// jQuery is checked under its webjars path with the version the pages request.
		assertTrue(new String(b.bytes("webjars/jquery/3.7.1/jquery.min.js"), "UTF-8").contains("jQuery"));
	}

	@Test
	public void thickboxArraysKeepArgs() {
		ArrayList<String> one = new ArrayList<String>(Collections.singletonList("a"));
		Thickbox tb = new Thickbox("", "\n");
		assertTrue(tb.getSwfArray("/f/", one, one, one, "width=400&height=300").contains("true\\u0026width=400\\u0026height=300"));
		assertTrue(tb.getMediaArray("/f/", one, one, one, "width=400&height=300").contains("true\\u0026width=400\\u0026height=300"));
	}
}
