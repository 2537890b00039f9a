/*
 * Drives the workflow report-form pages through one logged-in admin browser session and checks
 * both the returned HTML and the database rows they write. The helpers build fixtures in order:
 * defineForm creates a report, saves its form content and configures each bracketed field, and
 * linkedModel binds that report to a new flow model and starts the form. el builds a field's
 * request parameter name, and uploadLists pushes a temporary file through the upload page and
 * collects the hidden list values, which concat appends to a post. All tests share the session b
 * opened in start.
 */
package com.ds.workflow.logic;

import static org.junit.Assert.*;

import com.ds.TestSupport;
import com.ds.TestSupport.Browser;
import com.ds.dblib.Query;
import com.ds.sys.StartLoginTest;
import com.ds.workflow.FlowFixture;
import com.ds.workflow.design.ModelDesignTest;
import com.ds.workflow.entity.ReportFfFileEntity;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 报表与表单、字段、统计条件，申请的表单值，草稿（经 main/workflow 下的页面）
 */
public class ReportFormTest {
	/**
	 * Shared admin session; every helper posts through it, so start must run before any helper or
	 * test body.
	 */
	static Browser b;

	@BeforeClass
	public static void start() throws Exception {
		// The server has to be running before the login below can post to it.
		TestSupport.server();
		b = StartLoginTest.login("admin", "admin");
	}

	/**
	 * Runs sql through Query.select with key "1" and returns the first column of the first row as
	 * a string, or null when the result is null or has no rows; counts and ids are compared as
	 * these strings.
	 */
	static String one(String sql) {
		String[][] d = Query.select("1", sql);
		return d == null || d.length == 0 ? null : d[0][0];
	}

	/** 新建报表及其表单，按顺序设置字段类型及填写人，返回 {报表, 表单, 字段...} */
	static String[] defineForm(String content, String[][] fields) throws Exception {
		// The nanoTime suffix makes the name unique, so the lookup by name below finds this report
		// rather than one left by an earlier run.
		String name = "报表" + System.nanoTime();
		assertTrue(b.post("main/workflow/reportform.jsp", "act", "addreport", "vc_name", name).contains("报表已添加"));
		// The add page returns only a message, so the new report's id is read back from the table
		// by name.
		String report = one("select vc_id from flow_report where vc_name='" + name + "'");
		String page = b.post("main/workflow/reportform_edit.jsp", "act", "save", "vc_report_id", report, "vc_content", content);
		// Saving content creates the form and a field row for each bracketed name, which the loop
		// below finds by name.
		String form = one("select vc_id from flow_reportform where vc_report_id='" + report + "'");
		assertEquals("REDIRECT", page.split(" ")[0]);
		// Layout of the result: 0 is the report id, 1 the form id, then field ids in the order of
		// fields; two fields give a length-4 array with field ids at 2 and 3.
		String[] r = new String[2 + fields.length];
		r[0] = report;
		r[1] = form;
		for (int i = 0; i < fields.length; i++) {
			r[2 + i] = one("select vc_id from flow_reportformfield where vc_form_id='" + form + "' and vc_name='" + fields[i][0] + "'");
			// Each fields row is {name, i_type, i_usertype, vc_user}; textarea size 3x20 and text
			// length 10 are fixed here, and the render checks in formRendersApplicationValues
			// depend on them.
			assertTrue(b.post("main/workflow/reportfield.jsp", "act", "save", "formid", form, "vc_id", r[2 + i], "i_type", fields[i][1],
					"i_usertype", fields[i][2], "vc_user", fields[i][3], "i_textarea_rows", "3", "i_textarea_cols", "20", "i_text_length", "10").contains("保存成功"));
		}
		return r;
	}

	/** 新建流程，使用该报表，启用表单 */
	static String linkedModel(String[] f) throws Exception {
		// A uniquely named model is created, then the report is linked to it and the form started,
		// so the apply and draft pages render the form's fields.
		String code = ModelDesignTest.addModel(b, "表单流程" + System.nanoTime(), "");
		assertTrue(b.post("main/workflow/modelreport.jsp", "act", "save", "vc_code_md", code, "vc_report_id", f[0]).contains("保存成功"));
		// Reloading the page confirms the link was stored: the input for report f[0] comes back
		// checked.
		assertTrue(b.get("main/workflow/modelreport.jsp?vc_code_md=" + code).contains("value=\"" + f[0] + "\" checked"));
		// Starting the form is also what makes it refuse deletion, as
		// startedFormRefusesDeleteAndUserConditions shows.
		assertTrue(b.post("main/workflow/reportform.jsp", "funcname", "start", "ids", f[1]).contains("设置成功"));
		return code;
	}

	/**
	 * Parameter name the form pages use for field i: reportForm_<formId>_<fieldId>; index 0 uses
	 * the field id stored in f[2].
	 */
	static String el(String[] f, int i) {
		return "reportForm_" + f[1] + "_" + f[2 + i];
	}

	/**
	 * Returns a new array holding a then b; used to append the upload list parameters to a post.
	 */
	static String[] concat(String[] a, String[] b) {
		String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** 经附件对话框的上传页上传一个文件（query 带上已有的列表），返回附件字段 field 的各列表参数：名,值,... */
	static String[] uploadLists(String query, String field) throws Exception {
		// The temp file only carries known content into the upload and is removed right after; the
		// draft test checks the server's own stored copy.
		File file = File.createTempFile("attach", ".txt");
		Files.write(file.toPath(), "内容".getBytes("UTF-8"));
		String up = b.upload("oa/sys/opr_upload.jsp" + query, Collections.singletonMap("file", file));
		file.delete();
		// Seven hidden lists give fourteen slots: p[2i] is the field-prefixed list name and
		// p[2i+1] its value, so p[1] is the old-name list and p[13] the size list.
		String[] lists = { "oldnamelist", "newnamelist", "yearlist", "monthlist", "daylist", "typelist", "sizelist" }, p = new String[14];
		for (int i = 0; i < lists.length; i++) {
			// Reads the value of the hidden input named after the list; when it is missing, the
			// assertion message shows the whole upload page.
			Matcher m = Pattern.compile("name=\"" + lists[i] + "\" value=\"([^\"]*)\"").matcher(up);
			assertTrue(up, m.find());
			p[2 * i] = field + "_" + lists[i];
			p[2 * i + 1] = m.group(1);
		}
		return p;
	}

	@Test
	public void applicationKeepsAttachmentsFromTheDialog() throws Exception {
		assertTrue(b.get("oa/sys/opr_attachwin.jsp").contains("dialogArguments.targetWindow"));
		// A GIF file starts with the ASCII signature GIF, so the first three bytes show that real
		// image data is served.
		assertEquals("GIF", new String(b.bytes("images/layout/button_o.gif"), 0, 3, "UTF-8"));
		String[] f = defineForm("事由[事由] 附件[附件]", new String[][] { { "事由", "1", "6", "" }, { "附件", "5", "6", "" } });
		// Here the report is linked and the form started by hand instead of through linkedModel,
		// then the apply page is checked to reference the upload and attachment pages.
		String code = FlowFixture.model(FlowFixture.user(), FlowFixture.user(), "00000");
		assertTrue(b.post("main/workflow/modelreport.jsp", "act", "save", "vc_code_md", code, "vc_report_id", f[0]).contains("保存成功"));
		assertTrue(b.post("main/workflow/reportform.jsp", "funcname", "start", "ids", f[1]).contains("设置成功"));
		assertTrue(b.get("main/workflow/apply.jsp?flowcode=" + code).contains("'../../oa/sys/opr_upload.jsp', '../../oa/sys/opr_attachwin.jsp'"));
		// 上传页从已有的列表开始，追加上传的文件
		String[] p = uploadLists("?oldnamelist=a.txt;&newnamelist=1.txt;&yearlist=2024;&monthlist=01;&daylist=02;&typelist=txt;&sizelist=3;&atttype=D", el(f, 1));
		// The upload page appends to the lists given in the query: the old-name list becomes
		// a.txt; followed by the temp file's name, and the size list still begins with the given
		// 3.
		assertTrue(p[1], p[1].matches("a\\.txt;attach\\d+\\.txt;") && p[13].startsWith("3;"));
		// The post carries the 事由 value plus the fourteen list parameters for the 附件 field.
		assertTrue(b.post("main/workflow/apply.jsp", concat(new String[] { "flowcode", code, "vc_applyname", "附件" + code, el(f, 0), "出差" }, p)).contains("申请成功"));
		String id = one("select vc_id from flow_apply where vc_applyname='附件" + code + "'");
		String rows = "select count(*) from flow_reportff_file where vc_apply_id='" + id + "'";
		// Two attachment rows: the a.txt entry passed in the query and the uploaded file.
		assertEquals("2", one(rows));
		// 不带附件列表的保存保留已有附件；按附件编号删除一个
		assertTrue(b.post("main/workflow/formvalue.jsp", "act", "save", "applyid", id, el(f, 0), "回程").contains("保存成功"));
		assertEquals("2", one(rows));
		ReportFfFileEntity e = new ReportFfFileEntity();
		// min(vc_id) picks one of the two rows; deleting it by id through ReportFfFileLogic leaves
		// one.
		e.setVc_id(one("select min(vc_id) from flow_reportff_file where vc_apply_id='" + id + "'"));
		assertTrue(new ReportFfFileLogic().doDeleteExcute(e));
		assertEquals("1", one(rows));
	}

	@Test
	public void formRendersApplicationValues() throws Exception {
		// The 姓名 field is bracketed around markup, yet it is still found by the plain name and
		// renders as an input right after the label.
		String[] f = defineForm("<p>姓名[<b>姓名</b>]</p><p>说明[说明]</p><p>日期[日期]</p><p>编号[编号]</p>",
				new String[][] { { "姓名", "1", "1", "" }, { "说明", "2", "6", "" }, { "日期", "3", "0", "U|00000" }, { "编号", "8", "6", "" } });
		String code = linkedModel(f);
		String apply = "A" + System.nanoTime();
		// The application is inserted directly with state 0, so formvalue.jsp has an application
		// to save values against.
		Query.doDML("1", "INSERT INTO flow_apply (vc_id, vc_flowcode, vc_applyname, vc_applyuserid, i_state) VALUES ('" + apply + "','" + code
				+ "','申请" + apply + "','00000',0)");
		String page = b.post("main/workflow/formvalue.jsp", "act", "save", "applyid", apply, el(f, 0), "张三", el(f, 1), "第一行说明", el(f, 2), "2024-05-06 07:08:09", el(f, 3), "E123");
		assertTrue(page, page.contains("保存成功"));
		// Another user saving values for the same application is refused.
		assertTrue(StartLoginTest.login(FlowFixture.user(), "admin").post("main/workflow/formvalue.jsp", "act", "save", "applyid", apply, el(f, 0), "王五")
				.contains("没有操作权限"));
		assertTrue(page, page.contains("<p>姓名<input type='text' name='" + el(f, 0) + "' size='10' value='张三'"));
		assertTrue(page, page.contains("rows='3' cols='20'") && page.contains(">第一行说明</textarea>"));
		assertTrue(page, page.contains("name='" + el(f, 2) + "' class='Wdate'") && page.contains("value='2024-05-06 07:08:09'"));
		// 员工编号显示已存的值，而非查看者的编号
		assertTrue(page, page.contains("name='" + el(f, 3) + "' size='10' value='E123'"));
		// Saving values sets dt_refer_flag on the form to 1.
		assertEquals("1", one("select dt_refer_flag from flow_reportform where vc_id='" + f[1] + "'"));

		// 再次保存为更新
		page = b.post("main/workflow/formvalue.jsp", "act", "save", "applyid", apply, el(f, 0), "李四", el(f, 1), "", el(f, 2), "");
		assertTrue(page, page.contains("value='李四'"));
		assertEquals("4", one("select count(*) from flow_reportformfieldv where vc_apply_id='" + apply + "'"));
		assertTrue(b.get("main/workflow/formvalue.jsp?applyid=none").contains("申请不存在"));
		// Cleanup: the inserted application and the model are removed so later runs start clean.
		Query.doDML("1", "DELETE FROM flow_apply WHERE vc_id='" + apply + "'");
		b.post("main/workflow/model.jsp", "funcname", "is.delete", "ids", code);
	}

	@Test
	public void startedFormRefusesDeleteAndUserConditions() throws Exception {
		// Content [甲] with an empty fields array gives a form with the single field 甲, which the
		// rename below replaces.
		String[] f = defineForm("[甲]", new String[][] {});
		assertTrue(b.post("main/workflow/reportform.jsp", "funcname", "start", "ids", f[1]).contains("设置成功"));
		// A started form cannot be deleted; stopping it first makes the later delete succeed.
		assertTrue(b.post("main/workflow/reportform.jsp", "funcname", "is.delete", "ids", f[1]).contains("不能删除"));
		assertTrue(b.post("main/workflow/reportform.jsp", "funcname", "stop", "ids", f[1]).contains("设置成功"));
		// 修改内容：新字段增加，去掉的字段删除
		assertEquals("REDIRECT", b.post("main/workflow/reportform_edit.jsp", "act", "save", "vc_id", f[1], "vc_report_id", f[0], "vc_content", "[乙]").split(" ")[0]);
		assertEquals("乙", one("select group_concat(vc_name) from flow_reportformfield where vc_form_id='" + f[1] + "'"));
		assertTrue(b.post("main/workflow/reportform.jsp", "funcname", "is.delete", "ids", f[1]).contains("删除成功"));
		assertEquals("0", one("select count(*) from flow_reportformfield where vc_form_id='" + f[1] + "'"));

		String cond = "条件" + System.nanoTime();
		// A statistics condition saved for the form is stored under user id '00000' and found by
		// its unique text.
		assertTrue(b.post("main/workflow/reportsta.jsp", "act", "save", "vc_form_id", f[1], "vc_condition", cond).contains("保存成功"));
		String id = one("select vc_id from flow_reportff_sta where vc_condition='" + cond + "' and vc_userid='00000'");
		// Posting again with vc_id updates that condition, and the page shows the changed text.
		assertTrue(b.post("main/workflow/reportsta.jsp", "act", "save", "vc_id", id, "vc_form_id", f[1], "vc_condition", cond + "改").contains(cond + "改"));
		assertTrue(b.post("main/workflow/reportsta.jsp", "funcname", "is.delete", "ids", id).contains("删除成功"));
		assertEquals("0", one("select count(*) from flow_reportff_sta where vc_id='" + id + "'"));
		assertTrue(b.get("main/workflow/reportform.jsp?act=delreport&vc_id=" + f[0]).contains("报表已删除"));
	}

	@Test
	public void draftSavedReopenedDeleted() throws Exception {
		String[] f = defineForm("事由[事由] 附件[附件]", new String[][] { { "事由", "1", "6", "" }, { "附件", "5", "6", "" } });
		String code = linkedModel(f);
		assertTrue(b.get("main/workflow/drafts.jsp").contains("draft.jsp?vc_code_md=" + code));
		assertTrue(b.get("main/workflow/draft.jsp?vc_code_md=" + code).contains("name='" + el(f, 0) + "'"));

		// With no lists in the query, each list holds only the uploaded file's entry.
		String[] lists = uploadLists("", el(f, 1));
		// Eight leading entries put the list pairs at 8..21: p[9] is the old-name value, p[11] the
		// new-name value, and p[13], p[15] and p[17] the year, month and day values.
		String[] p = concat(new String[] { "act", "save", "vc_code_md", code, "vc_modelname", "草稿" + code, el(f, 0), "出差" }, lists);
		assertTrue(p[9], p[9].matches("attach\\d+\\.txt;"));
		// The stored copy lies at upload/workflow/year/month/day/newname, each part with its
		// trailing semicolon stripped.
		File stored = new File(TestSupport.WEBAPP, "upload/workflow/" + p[13].replace(";", "") + "/" + p[15].replace(";", "") + "/"
				+ p[17].replace(";", "") + "/" + p[11].replace(";", ""));
		assertTrue(stored.exists());
		String page = b.post("main/workflow/draft.jsp", p);
		assertTrue(page, page.contains("/main/workflow/draft.jsp?id="));
		// The redirect ends with the new draft id, so everything after id= is that id.
		String id = page.substring(page.indexOf("id=") + 3);
		page = b.get("main/workflow/draft.jsp?id=" + id);
		// Reopening the draft shows the saved 事由 value, the old-name list in the textarea and the
		// draft name.
		assertTrue(page, page.contains("value='出差'") && page.contains(">" + p[9] + "</textarea>") && page.contains("value=\"草稿" + code + "\""));
		assertEquals("出差", one("select group_concat(vc_char_value) from flow_reportformfieldv_d where vc_drafts_id='" + id + "'"));
		// The draft's single file row points at the attachment field id f[3].
		assertEquals(f[3], one("select group_concat(vc_rff_id) from flow_reportff_file_drf where vc_drafts_id='" + id + "'"));

		// p[7] holds the 事由 value, so changing it and posting with the draft id updates that
		// draft.
		p[7] = "回程";
		// id and the draft id are prepended so the save targets the existing draft.
		String[] q = new String[2 + p.length];
		q[0] = "id";
		q[1] = id;
		System.arraycopy(p, 0, q, 2, p.length);
		assertTrue(b.post("main/workflow/draft.jsp", q).startsWith("REDIRECT"));
		assertTrue(b.get("main/workflow/draft.jsp?id=" + id).contains("value='回程'"));
		// The update keeps one file row and does not add another.
		assertEquals("1", one("select count(*) from flow_reportff_file_drf where vc_drafts_id='" + id + "'"));

		// 他人的草稿打不开、删不掉
		Browser other = StartLoginTest.login(FlowFixture.user(), "admin");
		assertTrue(other.get("main/workflow/draft.jsp?id=" + id).contains("草稿不存在"));
		assertTrue(other.post("main/workflow/drafts.jsp", "funcname", "is.delete", "ids", id).contains("删除失败"));
		ReportFfFileEntity e = new ReportFfFileEntity();
		e.setVc_id(id);
		// ReportFfFileDrfLogic deletes by the draft id set as vc_id, removing that draft's file
		// rows.
		assertTrue(new ReportFfFileDrfLogic().doDeleteExcute(e));
		assertEquals("0", one("select count(*) from flow_reportff_file_drf where vc_drafts_id='" + id + "'"));

		assertTrue(b.get("main/workflow/drafts.jsp").contains("草稿" + code));
		assertTrue(b.post("main/workflow/drafts.jsp", "funcname", "is.delete", "ids", id).contains("删除成功"));
		// The sum of the three counts is 0 only when the draft row and its value and file rows are
		// all gone.
		assertEquals("0", one("select (select count(*) from flow_model_drafts where vc_id='" + id + "')+(select count(*) from flow_reportformfieldv_d where vc_drafts_id='"
				+ id + "')+(select count(*) from flow_reportff_file_drf where vc_drafts_id='" + id + "')"));
		// Removes the stored upload copy and the model created for this test.
		stored.delete();
		b.post("main/workflow/model.jsp", "funcname", "is.delete", "ids", code);
	}
}
