package com.ds.logic.user;

import static org.junit.Assert.*;

import com.ds.TestSupport;
import com.ds.TestSupport.Browser;
import com.ds.dblib.Query;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.sys.SysInit;
import com.ds.sys.StartLoginTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 用户、机构、群组、角色、权限、菜单各页面（main/user/*.jsp）经测试内的 Jetty 调用逻辑层
 */
public class UserPagesTest {

	private static int seq = 0;
	private boolean savedCheck;

	@BeforeClass
	public static void start() throws Exception {
		TestSupport.server();
	}

	/** 用户数受许可证限制：测试自己关掉这一检查，结束后恢复 */
	@Before
	public void licenceOff() {
		savedCheck = SysInit.checkLicence;
		SysInit.checkLicence = false;
	}

	@After
	public void restore() {
		SysInit.checkLicence = savedCheck;
	}

	/** 唯一的名称 */
	private static String uniq(String prefix) {
		return prefix + (System.currentTimeMillis() % 1000000) + "_" + (++seq);
	}

	/** 参数化查询的第一行第一列，无记录时为 null */
	private static String one(String sql, String... args) throws Exception {
		Connection conn = Query.getConnection("1");
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setString(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} finally {
			Query.freeConnection(conn);
		}
	}

	private static int count(String sql, String... args) throws Exception {
		return Integer.parseInt(one(sql, args));
	}

	private static Browser admin() throws Exception {
		return StartLoginTest.login("admin", "admin");
	}

	/** 经 user_save.jsp 新增可登录的用户，返回其 c_id */
	private static String addUser(Browser admin, String loginid, String password, String... more) throws Exception {
		String[] p = { "vc_loginid", loginid, "vc_password", password, "vc_username", loginid, "vc_usergroupid", "0001",
				"c_enable", "1" };
		String[] all = new String[p.length + more.length];
		System.arraycopy(p, 0, all, 0, p.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		String page = admin.post("main/user/user_save.jsp", all);
		assertTrue(page, page.contains("保存成功"));
		return one("select c_id from pub_user where vc_loginid=?", loginid);
	}

	/** 用 POI 写一个 .xls，每个 Object[] 一行，Number 写成数字单元格 */
	private static File sheet(Object[]... rows) throws Exception {
		File f = new File(Files.createTempDirectory("t5").toFile(), uniq("s") + ".xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(f)) {
			Sheet s = wb.createSheet();
			for (int i = 0; i < rows.length; i++) {
				Row r = s.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					if (rows[i][j] instanceof Number)
						r.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
					else
						r.createCell(j).setCellValue((String) rows[i][j]);
				}
			}
			wb.write(out);
		}
		return f;
	}

	private static String loginPage(String loginid, String password) throws Exception {
		return new Browser().post("login.jsp", "vc_loginid", loginid, "vc_password", password);
	}

	@Test
	public void userAddLoginEditDelete() throws Exception {
		Browser admin = admin();
		String form = admin.get("main/user/user_edit.jsp");
		assertTrue(form, form.contains("本单位") && form.contains("普通用户"));

		String loginid = uniq("u");
		String id = addUser(admin, loginid, "pass01");
		assertEquals("0", one("select vc_usertype from pub_user where c_id=?", id));
		StartLoginTest.login(loginid, "pass01");
		assertTrue(admin.get("main/user/user.jsp").contains(loginid));
		assertTrue(admin.get("main/user/user_edit.jsp?c_id=" + id).contains("value=\"pass01\""));

		String page = admin.post("main/user/user_save.jsp", "c_id", id, "vc_loginid", loginid, "vc_password", "pass01",
				"vc_username", "改名", "vc_usergroupid", "0001", "c_enable", "1", "c_roleid", "0002",
				"vc_grouprangeid", "0001");
		assertTrue(page, page.contains("修改用户成功"));
		assertEquals("改名", one("select vc_username from pub_user where c_id=?", id));
		assertEquals(1, count("select count(*) from pub_roledetail where vc_userorgroup=?", id));
		StartLoginTest.login(loginid, "pass01");

		assertTrue(admin.post("main/user/groups_save.jsp", "vc_groupname", uniq("g"), "c_userid", id).contains("保存成功"));
		assertEquals(1, count("select count(*) from pub_user_groups where c_userid=?", id));
		assertTrue(admin.post("main/user/user_del.jsp", "c_id", id).contains("删除成功"));
		assertEquals(0, count("select count(*) from pub_user where c_id=?", id));
		assertEquals(0, count("select count(*) from pub_user_groups where c_userid=?", id));
		assertEquals(0, count("select count(*) from pub_roledetail where vc_userorgroup=?", id));
	}

	@Test
	public void addUserRefusedWhileLicenceRefuses() throws Exception {
		SysInit.checkLicence = true;
		Browser admin = admin();
		String orphans = "select count(*) from pub_roledetail where vc_userorgroup<>'' and vc_userorgroup not in (select c_id from pub_user)";
		int before = count(orphans);
		String loginid = uniq("r");
		String page = admin.post("main/user/user_save.jsp", "vc_loginid", loginid, "vc_password", "pass01",
				"vc_username", loginid, "c_enable", "1", "c_roleid", "0001");
		assertTrue(page, page.contains("保存失败") && page.contains("新增用户失败"));
		assertNull(one("select c_id from pub_user where vc_loginid=?", loginid));
		// 未建成的用户不应留下角色（否则下一个取得同一 c_id 的用户会继承它，此处为系统管理员角色）
		assertEquals(before, count(orphans));
	}

	@Test
	public void addUserNotStoredReportsFailure() throws Exception {
		String orphans = "select count(*) from pub_roledetail where vc_userorgroup<>'' and vc_userorgroup not in (select c_id from pub_user)";
		int before = count(orphans);
		String loginid = uniq("f");
		// 职务超过 50 字，插入被数据库拒绝；其后的范围群组语句不应把结果改回成功
		String page = admin().post("main/user/user_save.jsp", "vc_loginid", loginid, "vc_password", "pass01",
				"vc_username", loginid, "vc_usergroupid", "0001", "c_enable", "1", "c_roleid", "0001",
				"vc_headship", new String(new char[51]).replace('\0', '长'));
		assertTrue(page, page.contains("保存失败") && page.contains("新增用户失败"));
		assertNull(one("select c_id from pub_user where vc_loginid=?", loginid));
		assertEquals(before, count(orphans));
	}

	@Test
	public void importRowWithTakenNameKeepsGroup() throws Exception {
		Browser admin = admin();
		String an = uniq("机构"), bn = uniq("机构");
		admin.post("main/user/group_save.jsp", "vc_usergroupname", an, "vc_parid", "");
		admin.post("main/user/group_save.jsp", "vc_usergroupname", bn, "vc_parid", "");
		String a = one("select c_id from pub_usergroup where vc_usergroupname=?", an);
		String page = admin.upload("main/user/group_import.jsp",
				Collections.singletonMap("file", sheet(new Object[] { "ID", "机构名称" }, new Object[] { a, bn })));
		assertTrue(page, page.contains("导入机构[" + bn + "]失败"));
		assertEquals(an, one("select vc_usergroupname from pub_usergroup where c_id=?", a));
	}

	@Test
	public void importTwoUsersFromExcel() throws Exception {
		String a = uniq("xa"), b = uniq("xb");
		File xls = sheet(new Object[] { "姓名", "机构", "登录名", "密码" }, new Object[] { "甲", "本单位", a, "secret1" },
				new Object[] { "乙", "本单位", b, 123456 });
		String page = admin().upload("main/user/user_import.jsp", Collections.singletonMap("file", xls));
		assertTrue(page, page.contains("导入成功"));
		assertEquals("0001", one("select vc_usergroupid from pub_user where vc_loginid=?", a));
		assertEquals("乙", one("select vc_username from pub_user where vc_loginid=?", b));
		StartLoginTest.login(a, "secret1");
		StartLoginTest.login(b, "123456");
	}

	@Test
	public void ownPasswordAndProfile() throws Exception {
		String loginid = uniq("p");
		String id = addUser(admin(), loginid, "oldpw1");
		Browser me = StartLoginTest.login(loginid, "oldpw1");
		assertTrue(me.post("main/user/self.jsp", "act", "password", "vc_password", "new'pw2").contains("密码修改成功"));
		assertTrue(me.post("main/user/self.jsp", "vc_mobile", "13800000000").contains("保存成功"));
		assertEquals("13800000000", one("select vc_mobile from pub_user where c_id=?", id));
		StartLoginTest.login(loginid, "new'pw2");
		assertTrue(loginPage(loginid, "oldpw1").contains("用户名或密码错误"));
	}

	@Test
	public void organisationAddRefusedDeleteImport() throws Exception {
		Browser admin = admin();
		String pn = uniq("机构"), cn = uniq("子机构");
		assertTrue(admin.post("main/user/group_save.jsp", "vc_usergroupname", pn, "vc_parid", "").contains("保存成功"));
		String p = one("select c_id from pub_usergroup where vc_usergroupname=?", pn);
		assertTrue(admin.post("main/user/group_save.jsp", "vc_usergroupname", cn, "vc_parid", p).contains("保存成功"));
		String c = one("select c_id from pub_usergroup where vc_usergroupname=?", cn);
		assertTrue(admin.get("main/user/group.jsp").contains(cn));

		String page = admin.post("main/user/group_del.jsp", "c_id", p);
		assertTrue(page, page.contains("存在子机构"));
		assertEquals(1, count("select count(*) from pub_usergroup where c_id=?", p));
		admin.post("main/user/group_del.jsp", "c_id", c + "," + p);
		assertEquals(0, count("select count(*) from pub_usergroup where c_id in (?,?)", p, c));

		String xn = uniq("导入"), yn = uniq("导入子");
		File xls = sheet(new Object[] { "机构名称", "上级机构" }, new Object[] { xn }, new Object[] { yn, xn });
		page = admin.upload("main/user/group_import.jsp", Collections.singletonMap("file", xls));
		assertTrue(page, page.contains("导入机构[" + yn + "]成功"));
		assertEquals(one("select c_id from pub_usergroup where vc_usergroupname=?", xn),
				one("select vc_parid from pub_usergroup where vc_usergroupname=?", yn));
	}

	@Test
	public void workGroupWithMembers() throws Exception {
		Browser admin = admin();
		String a = addUser(admin, uniq("wa"), "pass01"), b = addUser(admin, uniq("wb"), "pass01");
		String name = uniq("群组");
		assertTrue(admin.post("main/user/groups_save.jsp", "vc_groupname", name, "c_userid", a + "," + b).contains("保存成功"));
		String g = one("select c_id from pub_groups where vc_groupname=?", name);
		assertEquals(2, count("select count(*) from pub_user_groups where c_groupsid=?", g));
		assertTrue(admin.post("main/user/groups_save.jsp", "vc_groupname", name).contains("群组名称已存在"));

		assertTrue(admin.get("main/user/groups_edit.jsp?c_id=" + g).contains("value=\"" + b + "\" checked"));
		assertTrue(admin.post("main/user/groups_save.jsp", "c_id", g, "vc_groupname", name, "c_userid", a).contains("保存成功"));
		assertEquals(a, one("select c_userid from pub_user_groups where c_groupsid=?", g));
		assertEquals(1, count("select count(*) from pub_user_groups where c_groupsid=?", g));

		assertTrue(admin.post("main/user/groups_del.jsp", "ids", g).contains("删除成功"));
		assertEquals(0, count("select count(*) from pub_groups where c_id=?", g));
		assertEquals(0, count("select count(*) from pub_user_groups where c_groupsid=?", g));
	}

	@Test
	public void roleRightsDecideMenusAndPages() throws Exception {
		Browser admin = admin();
		String loginid = uniq("ro");
		String u = addUser(admin, loginid, "pass01");
		String rn = uniq("角色");
		assertTrue(admin.post("main/user/role_save.jsp", "vc_rolename", rn, "i_webid", "0", "c_default", "0", "c_userid", u)
				.contains("保存成功"));
		String r = one("select c_id from pub_role where vc_rolename=?", rn);
		assertEquals(1, count("select count(*) from pub_roledetail where c_roleid=? and vc_userorgroup=?", r, u));
		assertTrue(admin.post("main/user/role_right.jsp", "c_id", r, "vc_modulerightid", "2002").contains("保存成功"));
		assertEquals(",2002,", new RoleLogic("1").getChecedRightIDs(r));
		// 只保留该角色（去掉默认的“普通用户”）
		assertTrue(admin.post("main/user/userrole.jsp", "c_id", u, "c_roleid", r).contains("保存成功"));
		assertEquals(r, one("select c_roleid from pub_roledetail where vc_userorgroup=?", u));

		Browser me = StartLoginTest.login(loginid, "pass01");
		String main = me.get("main/main.jsp");
		assertTrue(main, main.contains("main/user/group.jsp"));
		assertFalse(main, main.contains("main/user/self.jsp") || main.contains("main/user/user.jsp"));
		assertTrue(me.get("main/user/group.jsp").contains("机构管理"));
		assertTrue(me.get("main/user/user.jsp").contains("没有操作权限"));
		assertTrue(me.get("main/user/self.jsp").contains("没有操作权限"));

		assertTrue(admin.post("main/user/role_del.jsp", "c_id", r).contains("删除成功"));
		assertEquals(0, count("select count(*) from pub_roleright where c_roleid=?", r));
	}

	@Test
	public void apostrophesInDescriptionsStoredOnce() throws Exception {
		Browser admin = admin();
		String gn = uniq("机构"), rn = uniq("角色");
		assertTrue(admin.post("main/user/group_save.jsp", "vc_usergroupname", gn, "vc_usergroupspec", "O'Brien's").contains("保存成功"));
		String g = one("select c_id from pub_usergroup where vc_usergroupname=?", gn);
		assertTrue(admin.post("main/user/group_save.jsp", "c_id", g, "vc_usergroupname", gn, "vc_usergroupspec", "O'Brien's").contains("保存成功"));
		assertEquals("O'Brien's", one("select vc_usergroupspec from pub_usergroup where c_id=?", g));
		assertTrue(admin.post("main/user/role_save.jsp", "vc_rolename", rn, "i_webid", "0", "c_default", "0").contains("保存成功"));
		String r = one("select c_id from pub_role where vc_rolename=?", rn);
		assertTrue(admin.post("main/user/role_save.jsp", "c_id", r, "vc_rolename", rn, "vc_rolespec", "it's", "i_webid", "0", "c_default", "0").contains("保存成功"));
		assertEquals("it's", one("select vc_rolespec from pub_role where c_id=?", r));
	}

	@Test
	public void roleManagerIsOfferedOnlyHisRoles() throws Exception {
		Browser admin = admin();
		String loginid = uniq("rm"), rn = uniq("角色");
		String u = addUser(admin, loginid, "pass01");
		assertTrue(admin.post("main/user/role_save.jsp", "vc_rolename", rn, "i_webid", "0", "c_default", "0", "c_userid", u).contains("保存成功"));
		String r = one("select c_id from pub_role where vc_rolename=?", rn);
		assertTrue(admin.post("main/user/role_right.jsp", "c_id", r, "vc_modulerightid", "2004").contains("保存成功"));
		assertTrue(admin.get("main/user/userrole.jsp?c_id=" + u).contains("value=\"" + r + "\" checked>" + rn));
		String page = StartLoginTest.login(loginid, "pass01").get("main/user/userrole.jsp?c_id=" + u);
		assertTrue(page, page.contains("的角色") && !page.contains("系统管理员"));
	}

	@Test
	public void groupXmlRoundTripKeepsChinese() {
		Pub_UsergroupEntity g = new Pub_UsergroupEntity();
		g.setVc_usergroupname("中文机构");
		ArrayList back = GroupLogic.parseGroupXml(GroupLogic.writeGroupXml(new ArrayList(Collections.singletonList(g))));
		assertEquals("中文机构", ((Pub_UsergroupEntity) back.get(1)).getVc_usergroupname());
	}

	@Test
	public void userArrangesOwnMenu() throws Exception {
		String loginid = uniq("m");
		addUser(admin(), loginid, "pass01");
		Browser me = StartLoginTest.login(loginid, "pass01");
		String main = me.get("main/main.jsp");
		assertTrue(main, main.contains("main/workflow/apply.jsp") && main.contains("main/user/usermenu.jsp"));
		assertFalse(main, main.contains("main/user/user.jsp"));
		assertTrue(me.get("main/user/usermenu.jsp").contains("流程申请"));

		assertTrue(me.post("main/user/usermenu.jsp", "vc_menuid", "4002,4001").contains("保存成功"));
		main = me.get("main/main.jsp");
		assertFalse(main, main.contains("main/workflow/apply.jsp"));
		assertTrue(main, main.indexOf("main/user/usermenu.jsp") < main.indexOf("main/user/self.jsp"));
		main = StartLoginTest.login(loginid, "pass01").get("main/main.jsp");
		assertFalse(main, main.contains("main/workflow/apply.jsp"));
		assertTrue(main, main.contains("main/user/self.jsp"));
	}
}
