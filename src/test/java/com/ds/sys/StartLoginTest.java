/*
 * Integration tests against a server started once by TestSupport.server(). They check seeded rows
 * and init flags, then drive login.jsp, main.jsp, logout.jsp and online.jsp through Browser
 * sessions. LoginLogic.checkLicence is static and shared by the whole run, so tests that need a
 * successful login set it to "1", and loginRefusedWithoutLicence restores it in finally.
 */
package com.ds.sys;

import static org.junit.Assert.*;

import com.ds.TestSupport;
import com.ds.TestSupport.Browser;
import com.ds.dblib.Query;
import com.ds.logic.LoginLogic;
import com.ds.workflow.sys.ParamLogic;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

/**
 * 安装、启动、登录、主菜单、注销、在线用户
 */
public class StartLoginTest {

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.server();
	}

	/**
	 * Queries pool "1" and returns the first column of the first row, so each query here must
	 * return at least one row.
	 */
	private static String one(String sql) {
		return Query.select("1", sql)[0][0];
	}

	@Test
	public void installCreatesTablesAndSeedRows() {
		assertEquals("1", one("select count(*) from pub_user where vc_loginid='admin'"));
		assertTrue(Integer.parseInt(one("select count(*) from pub_usermenu where vc_userid='def'")) > 0);
		// Equal counts mean the join to pub_roleright_def drops none of the default user's menu
		// rows.
		assertEquals(one("select count(*) from pub_usermenu where vc_userid='def'"),
				one("select count(*) from pub_usermenu m, pub_roleright_def r where m.vc_userid='def' and m.vc_menuid=r.vc_modulerightid"));
		assertTrue(Integer.parseInt(one("select count(*) from flow_params where i_type=3")) > 0);
	}

	@Test
	public void listenersInitialise() {
		assertTrue(SysInit.isInited());
		assertEquals("mysql", SysInit.m_strDB_Type);
		assertEquals("1", SysInit.dbname);
		assertTrue(SysInit.bkick);
		assertEquals("pub_user", ParamLogic.TABLE_USER);
		assertEquals("pub_usergroup", ParamLogic.TABLE_GROUP);
	}

	@Test
	public void loginRefusedWithoutLicence() throws Exception {
		String saved = LoginLogic.checkLicence;
		try {
			// The real check against the webapp directory must leave a value other than "1", and
			// login.jsp must then show that value as its message.
			LoginLogic.checkLincese(new MockServletContext("file:" + TestSupport.WEBAPP));
			assertNotEquals("1", LoginLogic.checkLicence);
			String page = new Browser().post("login.jsp", "vc_loginid", "admin", "vc_password", "admin");
			assertTrue(page, page.contains(LoginLogic.checkLicence));
		} finally {
			LoginLogic.checkLicence = saved;
		}
	}

	/** 登录为 admin（测试自己的调用代替有效的许可证） */
	public static Browser login(String loginid, String password) throws Exception {
		// Forcing the flag lets the login go through. A successful post must answer with a first
		// word of REDIRECT, and the returned Browser is then used for logged-in requests.
		LoginLogic.checkLicence = "1";
		Browser b = new Browser();
		assertEquals("REDIRECT", b.post("login.jsp", "vc_loginid", loginid, "vc_password", password).split(" ")[0]);
		return b;
	}

	@Test
	public void adminLogsInAndSeesMenu() throws Exception {
		Browser b = login("admin", "admin");
		String main = b.get("main/main.jsp");
		assertTrue(main, main.contains("main/user/user.jsp"));
		assertTrue(main, main.contains("main/resource/picture.jsp"));
		assertTrue(main, main.contains("main/workflow/model.jsp"));
	}

	@Test
	public void wrongPasswordCountsFailure() throws Exception {
		LoginLogic.checkLicence = "1";
		// The failure counter must rise by exactly one per wrong password: 4 before gives 5 after.
		int before = Integer.parseInt(one("select n_loginfail from pub_user where vc_loginid='admin'"));
		String page = new Browser().post("login.jsp", "vc_loginid", "admin", "vc_password", "wrong");
		assertTrue(page, page.contains("用户名或密码错误"));
		assertEquals(before + 1, Integer.parseInt(one("select n_loginfail from pub_user where vc_loginid='admin'")));
	}

	@Test
	public void logoutKickAndOnlineList() throws Exception {
		Browser first = login("admin", "admin");
		assertFalse(first.get("main/main.jsp").startsWith("REDIRECT"));
		first.get("logout.jsp");
		assertTrue(first.get("main/main.jsp").startsWith("REDIRECT"));

		Browser a = login("admin", "admin");
		Browser b = login("admin", "admin");
		// With kicking on (SysInit.bkick), the test expects a second login by the same id to end
		// the first session, so a is redirected while b sees admin online.
		assertTrue(a.get("main/main.jsp").startsWith("REDIRECT"));
		String online = b.get("main/online.jsp");
		assertTrue(online, online.contains("<td>admin</td>"));
	}
}
