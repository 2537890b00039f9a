/*
 * Runs each WorkFlow action directly and checks flow_apply, flow_nodehandle, flow_step and
 * flow_message afterwards. The four users are shared: a applies, u3 and u4 handle nodes 3 and 4,
 * and admin administers the models. Steps are compared through modes, the sorted i_mode of every
 * step. Each expected string therefore fixes how many steps an action path leaves and which modes
 * they carry. Handles are read again before every action because the current handle id moves with
 * each step.
 */
package com.ds.workflow.external;

import static com.ds.workflow.FlowFixture.*;
import static org.junit.Assert.*;

import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 流程运行时的各个动作：flow_apply、flow_nodehandle、flow_step 按处理方式变化
 */
public class WorkFlowTest {
	static String a, u3, u4, admin;

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		a = user();
		u3 = user();
		u4 = user();
		admin = user();
	}

	@Test
	public void passToEndThenRestart() throws Exception {
		String id = apply(model(u3, u4, admin), a);
		// Applying passes the start node and assigns node 3 to u3.
		assertEquals(3, node(id));
		assertEquals("U|" + u3, one("SELECT vc_nodeuser FROM flow_apply WHERE vc_id=?", id));
		assertTrue(new WorkFlow().passNode(handle(id, u3)));
		assertEquals(4, node(id));
		assertTrue(new WorkFlow().passNode(handle(id, u4)));
		// Passing node 4 reaches end node 2 with state 1 and leaves no handle at i_state 0.
		assertEquals(1, state(id));
		assertEquals(2, node(id));
		assertEquals(0, count("SELECT count(*) FROM flow_nodehandle WHERE vc_applyid=? AND i_state=0", id));

		// Restart reopens at node 3 with state 0, empties dt_endtime and messages the node 3
		// handler.
		assertTrue(new WorkFlow().restartApply(handle(id, admin)));
		assertEquals(0, state(id));
		assertEquals(3, node(id));
		assertEquals("", one("SELECT dt_endtime FROM flow_apply WHERE vc_id=?", id));
		// Four steps: the apply, two passes and the restart.
		assertEquals("0,1,1,11", modes(id));
		assertEquals(1, count("SELECT count(*) FROM flow_message WHERE vc_applyid=? AND vc_accepterid=? AND vc_content LIKE '事宜已重新启动%'", id, u3));
		// 运行中的流程不能重启
		assertFalse(new WorkFlow().restartApply(handle(id, admin)));
	}

	@Test
	public void returnToChosenNodeThenReApply() throws Exception {
		String id = apply(model(u3, u4, admin), a);
		new WorkFlow().passNode(handle(id, u3));
		String h4 = handle(id, u4).getVc_id();
		NodeHandleEntity back = handle(id, u4);
		// Returning with next node 1 sends the item back to the applicant, and u4's old handle
		// reads i_mode 3.
		back.setI_nextnodecode(1);
		assertTrue(new WorkFlow().returnNode(back));
		assertEquals(1, node(id));
		assertEquals("U|" + a, one("SELECT vc_nodeuser FROM flow_apply WHERE vc_id=?", id));
		assertEquals("3", one("SELECT i_mode FROM flow_nodehandle WHERE vc_id=?", h4));

		ApplyEntity again = new ApplyEntity();
		again.setVc_id(id);
		// reApplyFlow needs the current handle id, which after the return belongs to the
		// applicant.
		again.setVc_handleid(handle(id, a).getVc_id());
		again.setVc_applyname("再次申请");
		again.setVc_applyuserid(a);
		assertTrue(new WorkFlow().reApplyFlow(again));
		assertEquals(3, node(id));
		// 未指定节点时退回到上一节点
		new WorkFlow().passNode(handle(id, u3));
		assertTrue(new WorkFlow().returnNode(handle(id, u4)));
		assertEquals(3, node(id));
		assertEquals("U|" + u3, one("SELECT vc_nodeuser FROM flow_apply WHERE vc_id=?", id));
		// Six steps: apply, pass, return, reapply, pass and return.
		assertEquals("0,1,1,3,3,10", modes(id));
	}

	@Test
	public void skipJumpsOverNextNode() throws Exception {
		String id = apply(model(u3, u4, admin), a);
		// Skipping at node 3 goes straight to end node 2 and creates no handle for node 4, so a
		// single step follows the apply.
		assertTrue(new WorkFlow().skipNode(handle(id, u3)));
		assertEquals(2, node(id));
		assertEquals(1, state(id));
		assertEquals(0, count("SELECT count(*) FROM flow_nodehandle WHERE vc_applyid=? AND i_nodecode=4", id));
		assertEquals("0,4", modes(id));
	}

	@Test
	public void pauseThenRestore() throws Exception {
		String id = apply(model(u3, u4, admin), a);
		String h = handle(id, u3).getVc_id();
		// Pause sets state 2; restore returns to state 0 with the same handle id and messages the
		// applicant.
		assertTrue(new WorkFlow().pauseNode(handle(id, u3)));
		assertEquals(2, state(id));
		assertTrue(new WorkFlow().restoreNode(handle(id, u3)));
		assertEquals(0, state(id));
		assertEquals(h, handle(id, u3).getVc_id());
		assertEquals(1, count("SELECT count(*) FROM flow_message WHERE vc_applyid=? AND vc_accepterid=? AND vc_content LIKE '事宜已恢复%'", id, a));
		// 未暂停时恢复不记录步骤
		assertTrue(new WorkFlow().restoreNode(handle(id, u3)));
		// Only the apply, the pause and the first restore appear as steps.
		assertEquals("0,8,9", modes(id));
	}

	@Test
	public void recallChangeAndEnd() throws Exception {
		String id = apply(model(u3, u4, admin), a);
		new WorkFlow().passNode(handle(id, u3));
		NodeHandleEntity recall = handle(id, u3);
		// Recall targets node 3 and gives the item back to u3.
		recall.setI_nextnodecode(3);
		assertTrue(new WorkFlow().recallNode(recall));
		assertEquals(3, node(id));
		assertEquals("U|" + u3, one("SELECT vc_nodeuser FROM flow_apply WHERE vc_id=?", id));

		NodeHandleEntity change = handle(id, u3);
		change.setVc_nextuser("U|" + u4);
		// Change replaces the handler both on the handle row and on the application.
		assertTrue(new WorkFlow().changeNode(change));
		assertEquals("U|" + u4, one("SELECT vc_user FROM flow_nodehandle WHERE vc_id=?", change.getVc_id()));
		assertEquals("U|" + u4, one("SELECT vc_nodeuser FROM flow_apply WHERE vc_id=?", id));

		NodeHandleEntity end = handle(id, u4);
		// endApply stores the given result on the application and sets state 1.
		end.setI_result(2);
		assertTrue(new WorkFlow().endApply(end));
		assertEquals(1, state(id));
		assertEquals("2", one("SELECT i_result FROM flow_apply WHERE vc_id=?", id));
		// Five steps: apply, pass, recall, change and end.
		assertEquals("0,1,2,5,7", modes(id));
	}

	@Test
	public void countersignWaitsForEveryHandler() throws Exception {
		// Node 3 lists u3 and u4 with relation 2. After u3's pass the item stays at node 3, and
		// only u4's pass moves it on, leaving vc_handleuser at '0'.
		String id = apply(model("U|" + u3 + ",U|" + u4, 2, admin, admin), a);
		assertTrue(new WorkFlow().passNode(handle(id, u3)));
		assertEquals(3, node(id));
		assertTrue(new WorkFlow().passNode(handle(id, u4)));
		assertEquals(4, node(id));
		assertEquals("0", one("SELECT vc_handleuser FROM flow_apply WHERE vc_id=?", id));
	}

	@Test
	public void planTimeInTheZoneOfBeginTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is UTC only inside this test and is restored in finally, so the rest of
		// the JVM keeps its zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			String code = model(u3, u4, admin);
			// Limit 2 with the fixture's time unit 1 on node 4 is expected to give a planned end
			// 48 hours after the handle's begin time.
			exec("UPDATE flow_model_node SET i_limittime=2 WHERE vc_flowcode=? AND i_nodecode=4", code);
			String id = apply(code, a);
			assertTrue(new WorkFlow().passNode(handle(id, u3)));
			assertEquals("48", one("SELECT TIMESTAMPDIFF(HOUR, dt_begintime, dt_planendtime) FROM flow_nodehandle WHERE vc_applyid=? AND i_nodecode=4", id));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void deleteRemovesInstance() throws Exception {
		String id = apply(model(u3, u4, admin), a);
		// Delete needs only the id and removes the application together with its handle, instance
		// node and step rows.
		assertTrue(new WorkFlow().deleteApply(entity(id)));
		assertEquals(0, count("SELECT count(*) FROM flow_apply WHERE vc_id=?", id));
		assertEquals(0, count("SELECT count(*) FROM flow_nodehandle WHERE vc_applyid=?", id));
		assertEquals(0, count("SELECT count(*) FROM flow_instancenode WHERE vc_applyid=?", id));
		assertEquals(0, count("SELECT count(*) FROM flow_step WHERE vc_applyid=?", id));
	}

	private static ApplyEntity entity(String id) {
		ApplyEntity e = new ApplyEntity();
		e.setVc_id(id);
		return e;
	}

	@Test
	public void nodeUrlEventsReceiveApplyXml() throws Exception {
		// Synchronized because the server handler adds from its own threads while the test thread
		// reads.
		List<String> got = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 binds a free local port, which is read back below to build the event URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ev", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				// Reads the body to end of stream and then URL-decodes it, turning the posted
				// applyinfo value back into XML.
				for (int b; (b = in.read()) >= 0;)
					body.write(b);
			}
			got.add(ex.getRequestURI().getQuery() + ":" + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
			// A query starting with 'err' gets ERR and any other query gets OK, so the URL chosen
			// decides whether an event succeeds.
			byte[] ok = (ex.getRequestURI().getQuery().startsWith("err") ? "ERR" : "OK").getBytes("UTF-8");
			ex.sendResponseHeaders(200, ok.length);
			ex.getResponseBody().write(ok);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ev?";
			String code = model(u3, u4, admin);
			exec("UPDATE flow_model_node SET vc_after_url=? WHERE vc_flowcode=? AND i_nodecode=3", url + "after3", code);
			exec("UPDATE flow_model_node SET vc_before_url=? WHERE vc_flowcode=? AND i_nodecode=4", url + "before4", code);
			String id = apply(code, a);
			// The name contains '+' and '&', so the check below sees them survive URL encoding and
			// arrive escaped as XML.
			exec("UPDATE flow_apply SET vc_applyname=? WHERE vc_id=?", "A+B & C", id);
			// Clears any events from applying, so only the pass's events are counted.
			got.clear();
			WorkFlow wf = new WorkFlow();
			assertTrue(wf.passNode(handle(id, u3)));
			// The pass fires node 3's after event and then node 4's before event, and getURLResult
			// joins the two answers with '|'.
			assertEquals(got.toString(), 2, got.size());
			assertTrue(got.get(0), got.get(0).startsWith("after3:applyinfo=<?xml"));
			assertTrue(got.get(0), got.get(0).contains("<id>" + id + "</id>"));
			assertTrue(got.get(0), got.get(0).contains("<applyname>A+B &amp; C</applyname>"));
			assertTrue(got.get(1), got.get(1).startsWith("before4:"));
			assertEquals("OK|OK", wf.getURLResult());
			// 失败时停止：节点3离开事件、节点4进入事件没有返回 OK 时不流转
			exec("UPDATE flow_model_node SET vc_after_url=?, b_after_impact=1 WHERE vc_flowcode=? AND i_nodecode=3", url + "err3", code);
			id = apply(code, a);
			assertFalse(wf.passNode(handle(id, u3)));
			assertEquals(3, node(id));
			// The after-impact flag is turned off again so the next case can fail only through
			// node 4's before event.
			exec("UPDATE flow_model_node SET b_after_impact=0 WHERE vc_flowcode=? AND i_nodecode=3", code);
			exec("UPDATE flow_model_node SET vc_before_url=?, b_before_impact=1 WHERE vc_flowcode=? AND i_nodecode=4", url + "err4", code);
			// Confirms QueryFlow reads the updated before-impact flag before the pass relies on
			// it.
			assertEquals(1, ((ModelNodeEntity) new QueryFlow().getNode(code, 4, "").get(0)).getB_before_impact());
			id = apply(code, a);
			assertFalse(wf.passNode(handle(id, u3)));
			assertEquals(3, node(id));
		} finally {
			server.stop(0);
		}
	}
}
