/*
 * Builds shared workflow test data in the database behind pool key "1". It creates new users and a
 * four-node model: start node 1, approval nodes 3 and 4, and end node 2, joined by three lines. It
 * also starts applications through WorkFlow. The exec and one helpers borrow a pooled connection,
 * bind the varargs in order and return the connection in finally; count, node and state parse one
 * column from one. Tests call start first, then user and model, then apply, then handle before
 * each action on the current step.
 */
package com.ds.workflow;

import com.ds.TestSupport;
import com.ds.dblib.Query;
import com.ds.logic.TableKeyLogic;
import com.ds.workflow.design.ModelLineLogic;
import com.ds.workflow.design.ModelNodeLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.ModelLineEntity;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.external.WorkFlow;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 工作流测试的数据准备：用户、四节点模型（开始1 → 3 → 4 → 结束2）、申请
 */
public class FlowFixture {

	/** 启动 Jetty（也就执行了 Install 和两个启动监听） */
	public static void start() throws Exception {
		TestSupport.server();
	}

	/** 执行带参数的 SQL */
	public static void exec(String sql, Object... params) throws Exception {
		// Every helper here uses pool key "1", the same key passed to TableKeyLogic.
		Connection conn = Query.getConnection("1");
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			// JDBC placeholders start at 1, so params[i] binds placeholder i + 1.
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ps.executeUpdate();
		} finally {
			// The connection goes back to the pool even when prepare or execute throws.
			Query.freeConnection(conn);
		}
	}

	/** 第一行第一列，无结果时为 null */
	public static String one(String sql, Object... params) throws Exception {
		Connection conn = Query.getConnection("1");
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first row's first column is read and further rows are ignored; a SQL
				// NULL value also comes back as null.
				return rs.next() ? rs.getString(1) : null;
			}
		} finally {
			Query.freeConnection(conn);
		}
	}

	/**
	 * The query must return a row with an integer value, because a null or non-numeric result
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public static int count(String sql, Object... params) throws Exception {
		return Integer.parseInt(one(sql, params));
	}

	/** 新用户（普通用户角色，口令与 admin 相同：admin），返回 c_id，也是登录名 */
	public static synchronized String user() throws Exception {
		String id = TableKeyLogic.getStrMaxKey("1", "pub_user", "c_id", 5);
		exec("INSERT INTO pub_user (c_id, vc_loginid, vc_password, vc_username, vc_usergroupid, c_enable) "
				+ "SELECT ?, ?, vc_password, ?, '0001', '1' FROM pub_user WHERE c_id='00000'", id, id, "用户" + id);
		exec("INSERT INTO pub_roledetail (c_roleid, vc_userorgroup, c_type) VALUES ('0002', ?, '0')", id);
		return id;
	}

	/** 四节点模型：节点3办理人 user3，节点4办理人 user4（关系 relation3），管理员 admin */
	public static String model(String user3, int relation3, String user4, String admin) throws Exception {
		// The same code names the model, its four nodes and its three lines.
		String code = TableKeyLogic.getStrMaxKey("1", "flow_model", "vc_code", 5);
		// vc_user 'all' leaves the model open to applicants; the admin gets the 'U|' prefix that
		// the other user fields also carry.
		exec("INSERT INTO flow_model (vc_code, vc_modelname, vc_createrid, dt_createtime, vc_admin, vc_user, vc_hurryuser, b_valid, b_child) "
				+ "VALUES (?, ?, '00000', '2024-01-01 00:00:00', ?, 'all', '', 1, 0)", code, "模型" + code, "U|" + admin);
		ModelNodeLogic nodes = new ModelNodeLogic();
		nodes.doInsertExcute(node(code, 1, 1, "开始", "1", "", 1));
		// Node 3 takes the caller's raw user spec and relation, so tests can pass a comma-joined
		// list with relation 2. Node 4 always gets a single 'U|' user with relation 1.
		nodes.doInsertExcute(node(code, 3, 0, "审批一", "2", user3, relation3));
		nodes.doInsertExcute(node(code, 4, 0, "审批二", "3", "U|" + user4, 1));
		nodes.doInsertExcute(node(code, 2, 2, "结束", "", "", 1));
		ModelLineLogic lines = new ModelLineLogic();
		lines.doInsertExcute(line(code, 1, 1, 3));
		lines.doInsertExcute(line(code, 2, 3, 4));
		lines.doInsertExcute(line(code, 3, 4, 2));
		return code;
	}

	public static String model(String user3, String user4, String admin) throws Exception {
		// Wraps user3 as 'U|' + user3 with relation 1.
		return model("U|" + user3, 1, user4, admin);
	}

	private static ModelNodeEntity node(String code, int nodecode, int type, String name, String linecode, String user, int relation) {
		ModelNodeEntity n = new ModelNodeEntity();
		n.setVc_flowcode(code);
		n.setI_nodecode(nodecode);
		n.setI_nodetype(type);
		n.setVc_nodename(name);
		n.setVc_linecode(linecode);
		n.setVc_user(user);
		n.setI_relation(relation);
		// Every node gets all six action flags from b_agree to b_read set to 1, plus time unit 1.
		n.setB_agree(1);
		n.setB_change(1);
		n.setB_return(1);
		n.setB_skip(1);
		n.setB_end(1);
		n.setB_read(1);
		n.setI_timeunit(1);
		return n;
	}

	private static ModelLineEntity line(String code, int linecode, int from, int to) {
		ModelLineEntity l = new ModelLineEntity();
		l.setVc_flowcode(code);
		l.setI_linecode(linecode);
		l.setVc_linename("线" + linecode);
		l.setI_startnode(from);
		l.setI_endnode(to);
		return l;
	}

	/** 以 applicant 申请 flowcode，返回申请ID */
	public static String apply(String flowcode, String applicant) {
		ApplyEntity a = new ApplyEntity();
		a.setVc_flowcode(flowcode);
		// nanoTime keeps application names distinct, since page tests look applications up by
		// name.
		a.setVc_applyname("申请" + System.nanoTime());
		a.setVc_applyuserid(applicant);
		return new WorkFlow().applyFlow(a);
	}

	/** 当前待办节点的处理实体 */
	public static NodeHandleEntity handle(String applyid, String handler) throws Exception {
		NodeHandleEntity h = new NodeHandleEntity();
		h.setVc_applyid(applyid);
		// Reads the handle id the application points to now, so a fresh entity must be built after
		// each action rather than reused.
		h.setVc_id(one("SELECT vc_handleid FROM flow_apply WHERE vc_id=?", applyid));
		h.setVc_handlerid(handler);
		return h;
	}

	public static int node(String applyid) throws Exception {
		return count("SELECT i_currentnode FROM flow_apply WHERE vc_id=?", applyid);
	}

	public static int state(String applyid) throws Exception {
		return count("SELECT i_state FROM flow_apply WHERE vc_id=?", applyid);
	}

	/** 该申请各步骤的处理方式，升序 */
	public static String modes(String applyid) throws Exception {
		// GROUP_CONCAT with ORDER BY and SEPARATOR is MySQL syntax. Modes come back in ascending
		// order, so comparisons do not depend on insert order; an application without steps gives
		// null.
		return one("SELECT GROUP_CONCAT(i_mode ORDER BY i_mode SEPARATOR ',') FROM flow_step WHERE vc_applyid=?", applyid);
	}
}
