/*
 * Calls BusinessLogic directly to check the pending, done and model lists and the clear-up
 * routines. The data comes from FlowFixture. The same four users are shared across tests, and each
 * test makes its own model and applications. times counts how often an application id appears in a
 * list, so both missing and repeated entries fail the checks. Actions go through WorkFlow with a
 * freshly read handle each time, because the current handle id changes after every step.
 */
package com.ds.workflow.business;

import static com.ds.workflow.FlowFixture.*;
import static org.junit.Assert.*;

import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.ModelEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.external.WorkFlow;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 待办列表的规则及清理
 */
public class BusinessLogicTest {
	static String a, u3, u4, boss;
	/**
	 * JUnit makes one test instance per test method, so each test gets its own BusinessLogic.
	 */
	BusinessLogic bl = new BusinessLogic();

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		a = user();
		u3 = user();
		u4 = user();
		boss = user();
	}

	/**
	 * Counts matches instead of testing presence, so a list that repeats an application gives 2
	 * and fails the checks for 1. A null list counts as 0.
	 */
	private static int times(ArrayList al, String id) {
		int n = 0;
		for (int i = 0; al != null && i < al.size(); i++)
			if (((ApplyEntity) al.get(i)).getVc_id().equals(id))
				n++;
		return n;
	}

	@Test
	public void countersignedItemLeavesOnlyThatUsersList() throws Exception {
		// Node 3 gets both u3 and u4 with relation 2, so the item waits in both lists until each
		// handler has passed.
		String id = apply(model("U|" + u3 + ",U|" + u4, 2, boss, boss), a);
		assertEquals(1, times(bl.getMyPendingApply(u3), id));
		assertEquals(1, times(bl.getMyPendingApply(u4), id));
		new WorkFlow().passNode(handle(id, u3));
		assertEquals(0, times(bl.getMyPendingApply(u3), id));
		assertEquals(1, times(bl.getMyPendingApply(u4), id));
		// A paused item stays in u4's list and never appears in the applicant's own pending list.
		new WorkFlow().pauseNode(handle(id, u4));
		assertEquals(1, times(bl.getMyPendingApply(u4), id));
		assertEquals(0, times(bl.getMyPendingApply(a), id));
	}

	@Test
	public void transferThenCountersignReachesBoth() throws Exception {
		String code = model(u3, u4, boss);
		// Node 4 becomes a relation-2 node for u3 and u4 before the application starts.
		exec("UPDATE flow_model_node SET i_relation=2, vc_user=? WHERE vc_flowcode=? AND i_nodecode=4", "U|" + u3 + ",U|" + u4, code);
		String id = apply(code, a);
		NodeHandleEntity change = handle(id, u3);
		// Transferring node 3 to u4 removes the item from u3's list. After u4 passes node 3, the
		// item reaches node 4, where u3 is one of the two handlers.
		change.setVc_nextuser("U|" + u4);
		assertTrue(new WorkFlow().changeNode(change));
		assertEquals(0, times(bl.getMyPendingApply(u3), id));
		assertTrue(new WorkFlow().passNode(handle(id, u4)));
		assertEquals(1, times(bl.getMyPendingApply(u3), id));
		// u4's pass at node 4 leaves u3 pending and takes the item off u4's list.
		assertTrue(new WorkFlow().passNode(handle(id, u4)));
		assertEquals(1, times(bl.getMyPendingApply(u3), id));
		assertEquals(0, times(bl.getMyPendingApply(u4), id));
	}

	@Test
	public void modelsOnlyForTheirUsers() throws Exception {
		String code = model(u3, u4, boss);
		exec("UPDATE flow_model SET vc_user=? WHERE vc_code=?", "U|" + u3, code);
		ArrayList mine = bl.getMyModel(u3), other = bl.getMyModel(u4);
		boolean in3 = false, in4 = false;
		for (int i = 0; i < mine.size(); i++)
			in3 |= ((ModelEntity) mine.get(i)).getVc_code().equals(code);
		for (int i = 0; i < other.size(); i++)
			in4 |= ((ModelEntity) other.get(i)).getVc_code().equals(code);
		assertTrue(in3);
		assertFalse(in4);
	}

	@Test
	public void doneListShowsAnApplicationOnce() throws Exception {
		String id = apply(model(u3, u4, boss), a);
		new WorkFlow().passNode(handle(id, u3));
		// Pass, return and pass give u3 two steps on one application, and the done list must still
		// show it once.
		new WorkFlow().returnNode(handle(id, u4));
		new WorkFlow().passNode(handle(id, u3));
		assertEquals(1, times(bl.getMyAlreadyApply(u3), id));
	}

	@Test
	public void clearFlowByStateAndResult() throws Exception {
		String code = model(u3, u4, boss);
		// first and second are ended with result 97, while running stays open.
		String first = apply(code, a), second = apply(code, a), running = apply(code, a);
		for (String id : new String[] { first, second }) {
			NodeHandleEntity end = handle(id, u3);
			end.setI_result(97);
			assertTrue(new WorkFlow().endApply(end));
		}
		// Only second and running get the fixed past start time.
		exec("UPDATE flow_apply SET dt_starttime='2001-03-04 10:00:00' WHERE vc_id IN (?, ?)", second, running);
		// The ranged call clears second but not first, whose start time lies outside the range.
		// The call without dates then clears first, and running survives both calls.
		assertTrue(BusinessLogic.clearFlow("1", "1", "97", "2001-03-04", "2001-03-04"));
		assertEquals(0, count("SELECT count(*) FROM flow_step WHERE vc_applyid=?", second));
		assertEquals(1, count("SELECT count(*) FROM flow_apply WHERE vc_id=?", first));
		assertTrue(BusinessLogic.clearFlow("1", "1", "97"));
		assertEquals(0, count("SELECT count(*) FROM flow_apply WHERE vc_id=?", first));
		assertEquals(1, count("SELECT count(*) FROM flow_apply WHERE vc_id=?", running));
		// 不备份的按时间清理
		assertEquals("清理成功！", bl.clearForTime("2001-03-04", "2001-03-04", "1", "0"));
		// With backup '0', running's rows are removed and nothing is copied to his_flow_apply.
		assertEquals(0, count("SELECT count(*) FROM flow_instancenode WHERE vc_applyid=?", running));
		assertEquals(0, count("SELECT count(*) FROM his_flow_apply WHERE vc_id=?", running));
	}

	@Test
	public void clearForTimeWithNothingToClear() throws Exception {
		String id = apply(model(u3, u4, boss), a), none = "对不起，没有找到你要清理的事宜！";
		exec("UPDATE flow_apply SET dt_starttime='2002-05-06 10:00:00' WHERE vc_id=?", id);
		// 两种状态都不勾选时不清理；范围内没有事宜时给出未找到的提示
		assertEquals(none, bl.clearForTime("2002-05-06", "2002-05-06", "0", "0"));
		assertEquals(none, new com.ds.workflow.logic.BusinessLogic().clearForTime("2002-05-06", "2002-05-06", "0", "0"));
		assertEquals(1, count("SELECT count(*) FROM flow_apply WHERE vc_id=?", id));
		assertEquals(none, bl.clearForTime("1999-01-01", "1999-01-01", "1", "1"));
		assertEquals(none, new com.ds.workflow.logic.BusinessLogic().clearForTime("1999-01-01", "1999-01-01", "1", "1"));
	}
}
