/*
 * Drives the workflow JSP pages over HTTP as different logged-in users and checks both the
 * returned HTML and the rows the pages write. setUp starts the server once and creates four users
 * shared by every test: applicant a, handlers u3 and u4 for nodes 3 and 4, and boss as the model
 * admin. Each test builds its own model and application through FlowFixture, so tests share only
 * these users. Page results are matched on message text such as success or permission-denied
 * strings.
 */
package com.ds.workflow;

import static com.ds.workflow.FlowFixture.*;
import static org.junit.Assert.*;

import com.ds.TestSupport.Browser;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.StartLoginTest;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 流程运行时页面：经 Jetty 上的 JSP 申请、查看待办、办理、委托、查看记录、归档与清理
 */
public class WorkflowPagesTest {
	/**
	 * a applies, u3 and u4 handle nodes 3 and 4, and boss administers each model built here.
	 */
	static String a, u3, u4, boss;

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		a = user();
		u3 = user();
		u4 = user();
		boss = user();
	}

	/** 按程序的方式取表的下一个编号 */
	private static String key(String table) {
		// Takes the next vc_id the same way the application logic does, so hand-inserted rows fit
		// each table's id scheme.
		return TableKeyLogic.getStrMaxKey("1", table, "vc_id", 5);
	}

	private static Browser as(String id) throws Exception {
		return StartLoginTest.login(id, "admin");
	}

	@Test
	public void applyWithReportForm() throws Exception {
		String code = model(u3, u4, boss);
		// Each key comes from a different table, so reading all four before any insert gives no
		// clash.
		String r = key("flow_report"), m = key("flow_model_report"), f = key("flow_reportform"), d = key("flow_reportformfield");
		exec("INSERT INTO flow_report (vc_id, vc_name) VALUES (?, '报销单')", r);
		exec("INSERT INTO flow_model_report (vc_id, vc_code_md, vc_report_id) VALUES (?, ?, ?)", m, code, r);
		// The form belongs to report r, which is bound to the model through flow_model_report; its
		// content carries a bracketed placeholder with the field name inserted next.
		exec("INSERT INTO flow_reportform (vc_id, b_start_flag, dt_define_time, dt_refer_flag, vc_content, vc_report_id) VALUES (?, 1, '2024-01-01 00:00:00', 0, '金额[金额]', ?)",
				f, r);
		exec("INSERT INTO flow_reportformfield (vc_id, vc_name, i_type, vc_form_id, i_usertype, vc_user) VALUES (?, '金额', 1, ?, 1, '')", d, f);
		Browser b = as(a);
		assertTrue(b.get("main/workflow/apply.jsp").contains("apply.jsp?flowcode=" + code));
		// Form inputs are named reportForm_<form id>_<field id>, and the value posted under that
		// name ends up in flow_reportformfieldv.
		String field = "reportForm_" + f + "_" + d;
		String form = b.get("main/workflow/apply.jsp?flowcode=" + code);
		// Either quote style is accepted, so the check does not depend on how the JSP writes
		// attributes.
		assertTrue(form, form.contains("name=\"" + field + "\"") || form.contains("name='" + field + "'"));
		String done = b.post("main/workflow/apply.jsp", "flowcode", code, "vc_applyname", "页面申请" + code, "vc_content", "内容", field, "128");
		assertTrue(done, done.contains("申请成功"));
		String id = one("SELECT vc_id FROM flow_apply WHERE vc_applyname=? AND vc_applyuserid=?", "页面申请" + code, a);
		// A successful submit moves the application past the start node to node 3.
		assertEquals(3, node(id));
		assertEquals("128", one("SELECT vc_char_value FROM flow_reportformfieldv WHERE vc_apply_id=? AND vc_rff_id=?", id, d));
		// 不在可申请范围内的模型
		exec("UPDATE flow_model SET vc_user=? WHERE vc_code=?", "U|" + u4, code);
		// With vc_user narrowed to u4, applicant a is outside the allowed users and the same post
		// is refused.
		assertTrue(b.post("main/workflow/apply.jsp", "flowcode", code, "vc_applyname", "x").contains("没有操作权限"));
	}

	@Test
	public void todoListsMessagesAndBatchPass() throws Exception {
		String id = apply(model(u3, u4, boss), a);
		String name = one("SELECT vc_applyname FROM flow_apply WHERE vc_id=?", id);
		Browser b3 = as(u3), b4 = as(u4);
		// Only node 3's handler sees the item in the plain to-do list; the manage view shows it to
		// boss and not to u4.
		assertTrue(b3.get("main/workflow/todo.jsp").contains(name));
		assertFalse(b4.get("main/workflow/todo.jsp").contains(name));
		assertTrue(as(boss).get("main/workflow/todo.jsp?type=manage").contains(name));
		assertFalse(b4.get("main/workflow/todo.jsp?type=manage").contains(name));

		String msgs = b3.get("main/workflow/todo.jsp?type=msg");
		// Reaching node 3 left one unread message for u3, hence the count of 1.
		assertTrue(msgs, msgs.contains("消息(1)") && msgs.contains(name));
		String mid = one("SELECT vc_id FROM flow_message WHERE vc_accepterid=? AND vc_applyid=?", u3, id);
		// u4 does not own the message, so u4's delete fails. u3's read drops the unread count to 0
		// before u3's delete removes the row.
		assertTrue(b4.post("main/workflow/todo.jsp?type=msg", "act", "delmsg", "ids", mid).contains("操作失败"));
		assertTrue(b3.post("main/workflow/todo.jsp?type=msg", "act", "readmsg", "ids", mid).contains("消息(0)"));
		b3.post("main/workflow/todo.jsp?type=msg", "act", "delmsg", "ids", mid);
		assertEquals(0, count("SELECT count(*) FROM flow_message WHERE vc_id=?", mid));

		// A batch pass on one id reports one item and moves it to node 4, where it shows in u3's
		// done list and u4's to-do list.
		assertTrue(b3.post("main/workflow/todo.jsp", "act", "batchpass", "ids", id).contains("已通过 1 项"));
		assertEquals(4, node(id));
		assertTrue(b3.get("main/workflow/todo.jsp?type=done").contains(name));
		assertTrue(b4.get("main/workflow/todo.jsp").contains(name));
	}

	@Test
	public void handlePageOffersAndRunsActions() throws Exception {
		String id = apply(model(u3, u4, boss), a);
		Browser b3 = as(u3), b4 = as(u4), ba = as(a);
		String page = b3.get("main/workflow/handle.jsp?applyid=" + id);
		// Each action appears as an element marked act-<name>, matching the fixture turning on
		// every action flag.
		for (String act : new String[] { "pass", "change", "return", "skip", "end", "read" })
			assertTrue(act, page.contains("act-" + act));
		// 转办范围（getChangeUser）列出其他用户
		String change = page.substring(page.indexOf("act-change"), page.indexOf("</form>", page.indexOf("act-change")));
		assertTrue(change, change.contains("value=\"U|" + u4 + "\""));
		// u4 is not node 3's handler, so even a pass is refused.
		assertTrue(b4.post("main/workflow/handle.jsp", "applyid", id, "act", "pass").contains("没有操作权限"));

		// Forwarding to u4 for reading puts the item in u4's read list. u4's reply is stored in
		// flow_read and returned to u3 as a message.
		assertTrue(b3.post("main/workflow/handle.jsp", "applyid", id, "act", "read", "nextuser", "U|" + u4, "vc_opinion", "请阅").contains("操作成功"));
		assertTrue(b4.get("main/workflow/todo.jsp?type=read").contains(id));
		assertTrue(b4.post("main/workflow/handle.jsp", "applyid", id, "act", "readreply", "vc_opinion", "已阅").contains("操作成功"));
		assertEquals("已阅", one("SELECT vc_responsecontent FROM flow_read WHERE vc_applyid=? AND vc_responseuserid=?", id, u4));
		// Both reply checks below share this query, and the LIKE prefix tells the read reply from
		// the hurry reply.
		String name = one("SELECT vc_applyname FROM flow_apply WHERE vc_id=?", id), reply = "SELECT vc_content FROM flow_message WHERE vc_accepterid=? AND vc_content LIKE ?";
		assertEquals("转阅已回复：" + name + "。", one(reply, u3, "转阅已回复%"));

		// The applicant urges, u3 answers, and the answer reaches the applicant as a message.
		assertTrue(ba.post("main/workflow/handle.jsp", "applyid", id, "act", "hurry", "vc_opinion", "请快办").contains("操作成功"));
		assertTrue(b3.post("main/workflow/handle.jsp", "applyid", id, "act", "hurryreply", "vc_opinion", "马上办").contains("操作成功"));
		assertEquals("马上办", one("SELECT vc_responsecontent FROM flow_hurry WHERE vc_applyid=? AND vc_responseuserid=?", id, u3));
		assertEquals("催办已回复：" + name + "。", one(reply, a, "催办已回复%"));

		// Each action below depends on the state the one before it left. Pass goes to 4, recall
		// returns to 3 and return goes back to the start. Reapply reaches 3 again, skip leaves
		// state 1, and then come restart, pause, restore and delete.
		assertTrue(b3.post("main/workflow/handle.jsp", "applyid", id, "act", "pass", "vc_opinion", "同意了").contains("操作成功"));
		assertEquals(4, node(id));
		assertTrue(b3.post("main/workflow/handle.jsp", "applyid", id, "act", "recall").contains("操作成功"));
		assertEquals(3, node(id));
		assertTrue(b3.post("main/workflow/handle.jsp", "applyid", id, "act", "return", "nextnode", "1").contains("操作成功"));
		// After the return to node 1 the applicant holds the item, so a posts the reapply.
		assertTrue(ba.post("main/workflow/handle.jsp", "applyid", id, "act", "reapply", "vc_applyname", "改后" + id).contains("操作成功"));
		assertEquals(3, node(id));
		assertTrue(b3.post("main/workflow/handle.jsp", "applyid", id, "act", "skip").contains("操作成功"));
		assertEquals(1, state(id));
		// Restart, pause, restore and delete are posted by boss, the model admin.
		Browser bb = as(boss);
		assertTrue(bb.post("main/workflow/handle.jsp", "applyid", id, "act", "restart").contains("操作成功"));
		assertTrue(bb.post("main/workflow/handle.jsp", "applyid", id, "act", "pause").contains("操作成功"));
		assertEquals(2, state(id));
		assertTrue(bb.post("main/workflow/handle.jsp", "applyid", id, "act", "restore").contains("操作成功"));
		assertTrue(bb.post("main/workflow/handle.jsp", "applyid", id, "act", "delete").contains("操作成功"));
		assertEquals(0, count("SELECT count(*) FROM flow_apply WHERE vc_id=?", id));
	}

	@Test
	public void historyShowsHandlesAndSteps() throws Exception {
		String id = apply(model(u3, u4, boss), a);
		new com.ds.workflow.external.WorkFlow().passNode(handle(id, u3));
		String page = as(a).get("main/workflow/history.jsp?applyid=" + id);
		// Applying leaves two handle rows and the pass adds one for node 4. Splitting on the
		// marker yields one more piece than matches, hence the minus one.
		assertEquals(3, page.split("class=\"handle\"").length - 1);
		assertTrue(page, page.contains("<td>" + u3 + "</td><td>通过</td>"));
		assertTrue(as(boss).get("main/workflow/history.jsp?applyid=" + id).contains("class=\"step\""));
		// A fresh user is not the applicant, a handler or the admin, so both pages refuse it.
		Browser other = as(user());
		assertTrue(other.get("main/workflow/history.jsp?applyid=" + id).contains("没有操作权限"));
		assertTrue(other.get("main/workflow/handle.jsp?applyid=" + id).contains("没有操作权限"));
	}

	@Test
	public void delegationShowsItemsToTrustee() throws Exception {
		String client = user(), trustee = user();
		// The delegation runs from today to today, so it covers the application created right
		// after.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		Browser bc = as(client);
		assertTrue(bc.post("main/workflow/commission.jsp", "act", "add", "vc_trusteeid", trustee, "dt_begintime", today, "dt_endtime", today).contains("操作成功"));
		String cid = one("SELECT vc_id FROM flow_commission WHERE vc_clientid=?", client);
		// client handles node 3 here, so the new item and its message reach the trustee through
		// the delegation.
		String id = apply(model(client, u4, boss), a);
		String name = one("SELECT vc_applyname FROM flow_apply WHERE vc_id=?", id);
		assertTrue(as(trustee).get("main/workflow/todo.jsp").contains(name));
		assertTrue(as(trustee).get("main/workflow/todo.jsp?type=msg").contains("消息(1)"));

		// Setting b_valid to 0 switches the delegation off and the item leaves the trustee's list.
		// Only the client may then delete it.
		assertTrue(bc.post("main/workflow/commission.jsp", "act", "update", "vc_id", cid, "dt_begintime", today, "dt_endtime", today, "b_valid", "0").contains("操作成功"));
		assertFalse(as(trustee).get("main/workflow/todo.jsp").contains(name));
		assertTrue(as(trustee).post("main/workflow/commission.jsp", "act", "delete", "ids", cid).contains("操作失败"));
		assertTrue(bc.post("main/workflow/commission.jsp", "act", "delete", "ids", cid).contains("操作成功"));
		assertEquals(0, count("SELECT count(*) FROM flow_commission WHERE vc_id=?", cid));
	}

	@Test
	public void archiveAndClearUp() throws Exception {
		String id = apply(model(u3, u4, boss), a);
		// Archiving from the manage view as boss sets i_pigeonhole to 1.
		assertTrue(as(boss).post("main/workflow/todo.jsp?type=manage", "act", "pigeonhole", "ids", id).contains("归档成功"));
		assertEquals("1", one("SELECT i_pigeonhole FROM flow_apply WHERE vc_id=?", id));

		// The start time moves to a fixed past day so the clear range below picks up this
		// application.
		exec("UPDATE flow_apply SET dt_starttime='2001-02-03 10:00:00' WHERE vc_id=?", id);
		assertTrue(as(u3).get("main/workflow/clear.jsp").contains("没有操作权限"));
		// With backup set to 1 the cleared rows are copied into the his_ tables, as the counts
		// below check.
		String page = StartLoginTest.login("admin", "admin").post("main/workflow/clear.jsp", "starttime", "2001-02-03", "endtime", "2001-02-03",
				"not_state", "1", "backup", "1");
		assertTrue(page, page.contains("清理成功"));
		assertEquals(0, count("SELECT count(*) FROM flow_apply WHERE vc_id=?", id));
		assertEquals(1, count("SELECT count(*) FROM his_flow_apply WHERE vc_id=?", id));
		// The two handle rows the application had are both copied to history, and none remain in
		// flow_nodehandle.
		assertEquals(2, count("SELECT count(*) FROM his_flow_nodehandle WHERE vc_applyid=?", id));
		assertEquals(0, count("SELECT count(*) FROM flow_nodehandle WHERE vc_applyid=?", id));
	}
}
