/*
 * Integration tests that drive the workflow parameter page and the organisation picker page over
 * HTTP as a logged-in admin, then check the results through ParamLogic, ObjectBoxLogic and the
 * rendered HTML. One server and browser session is set up before any test runs and is shared by
 * both tests. The parameter test saves values by POST, reads them back from the logic layer and
 * the page, and posts the earlier values again in finally blocks. The picker test checks the
 * group, user and role listings, then inserts a group row directly over JDBC.
 */
package com.ds.workflow.sys;

import static org.junit.Assert.*;

import com.ds.TestSupport;
import com.ds.TestSupport.Browser;
import com.ds.dblib.Query;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.StartLoginTest;
import com.ds.workflow.entity.GroupEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 流程参数页面与组织选择页面
 */
public class ParamPageTest {
	static Browser b;

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.server();
		b = StartLoginTest.login("admin", "admin");
	}

	@Test
	public void parameterUpdateReadBack() throws Exception {
		// Keeps the current value so the finally block can post it back even if an assertion
		// fails.
		String old = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION, ParamLogic.KEY_RECALLNODE);
		// The nanoTime suffix makes the value unique, so the read-back cannot pass on a value left
		// by an earlier run.
		String value = "撤回意见" + System.nanoTime();
		try {
			assertTrue(b.post("main/workflow/param.jsp", "act", "save", "i_type", "1", "i_key", "7", "vc_value", value, "vc_spec", "撤回").contains("保存成功"));
			assertEquals(value, ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION, ParamLogic.KEY_RECALLNODE));
			String page = b.get("main/workflow/param.jsp");
			assertTrue(page.contains("value=\"" + value + "\""));
			// 组织表字段从所映射表的列中选择
			assertTrue(page, page.contains("<option selected>vc_usergroupname</option>"));
		} finally {
			b.post("main/workflow/param.jsp", "act", "save", "i_type", "1", "i_key", "7", "vc_value", old, "vc_spec", "撤回");
		}
		// 修改组织映射后立即生效
		assertTrue(b.post("main/workflow/param.jsp", "act", "save", "i_type", "3", "i_key", "21", "vc_value", "vc_loginid", "vc_spec", "1").contains("保存成功"));
		try {
			// Read straight after the save, so the test requires the new mapping to take effect at
			// once; the user list then shows the login id "admin".
			assertEquals("vc_loginid", ParamLogic.FIELD_USERNAME);
			assertTrue(b.get("main/workflow/objectbox.jsp?type=user&groupid=0001").contains("value=\"U|00000\">admin"));
		} finally {
			b.post("main/workflow/param.jsp", "act", "save", "i_type", "3", "i_key", "21", "vc_value", "vc_username", "vc_spec", "1");
		}
		// Confirms that the restoring post in finally also took effect.
		assertEquals("vc_username", ParamLogic.FIELD_USERNAME);
	}

	@Test
	public void organisationPickers() throws Exception {
		String groups = b.get("main/workflow/objectbox.jsp?type=group");
		assertTrue(groups, groups.contains("value=\"G|0001\">本单位") && groups.contains("type=user&amp;groupid=0001"));
		assertTrue(b.get("main/workflow/objectbox.jsp?type=user&groupid=0001").contains("value=\"U|00000\">系统管理员"));
		assertTrue(b.get("main/workflow/objectbox.jsp?type=role").contains("value=\"R|0001\">系统管理员"));
		// 名称里的反斜杠按原样比较
		String id = TableKeyLogic.getStrMaxKey("1", "pub_usergroup", "c_id", 4);
		try (Connection c = Query.getConnection("1");
				PreparedStatement ps = c.prepareStatement("INSERT INTO pub_usergroup (c_id, vc_usergroupname, vc_parid) VALUES (?, ?, '0001')")) {
			ps.setString(1, id);
			// The Java literal holds one real backslash, and the count of 1 requires the lookup to
			// match that backslash literally.
			ps.setString(2, "财务\\审计");
			ps.executeUpdate();
		}
		GroupEntity g = new GroupEntity();
		g.setVc_groupname("财务\\审计");
		assertEquals(1, new ObjectBoxLogic().getGroupEntity(g).size());
	}
}
