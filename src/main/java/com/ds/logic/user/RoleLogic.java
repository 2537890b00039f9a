/*
 * Manages roles and their links to users and rights by building SQL for the role detail, role,
 * role right and right definition tables and running it through Manager, with RoleDAO and RightDAO
 * for single-row work. Each instance is bound to one application ID, and every query and DAO call
 * uses it. The request constructor also captures the servlet request and the current user. Methods
 * that check the admin level read that request, and non-admin branches use the current user to
 * limit roles by i_webid. The request-driven insert, update and delete methods leave user-facing
 * alert script in strMessage for the caller to read afterwards.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dao.RightDAO;
import com.ds.dao.RoleDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_Roleright_DefEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class RoleLogic {
	/**
	 * Set only by the request constructor; the other constructors leave it null, and that null is
	 * what getUserRolesForChecked and modifyUserRoles pass to UserRightLogic.
	 */
	private HttpServletRequest request;
	private String strAppID = "1";
	/**
	 * Acting user whose own roles limit what a non-admin may see or change; replaced by the
	 * two-argument and request constructors or by setUserEn.
	 */
	private Pub_UserEntity userEn = new Pub_UserEntity();
	private RoleDAO dao = null;
	private RightDAO rightdao = null;
	/**
	 * Accumulates JavaScript alert statements from doInsertExcute and doUpdateExcute; each of
	 * those resets it before appending.
	 */
	private String strMessage = "";

	public RoleLogic(String strAppID) {
		this.strAppID = strAppID;
		dao = new RoleDAO(strAppID);
		rightdao = new RightDAO(strAppID);

	}

	public RoleLogic(String strAppID, Pub_UserEntity userEn) {
		this.strAppID = strAppID;
		this.userEn = userEn;
		dao = new RoleDAO(strAppID);
		rightdao = new RightDAO(strAppID);

	}

	public RoleLogic(HttpServletRequest request) {
		this.request = request;
		this.strAppID = SysInfo.getAppId(request);
		this.userEn = UserRightLogic.getUserInfo(request);
		dao = new RoleDAO(strAppID);
		rightdao = new RightDAO(strAppID);
	}

	public String getMessage() {
		return strMessage;
	}

	public void setUserEn(Pub_UserEntity userEn) {
		this.userEn = userEn;
	}

	public Pub_RoleEntity getEntityByID(String strID) {
		return (dao.getEntityByID(strID));
	}

	public ArrayList getEntity() {
		return dao.getAllEntity();

	}

	public ArrayList getDefaultRole() {
		return dao.getDefaultRole();
	}

	/**
	 * Returns the count the DAO reports for roles already named strRoleName; callers treat any
	 * value above zero as a clash.
	 */
	public int checkSameRole(String strRoleName) {
		return dao.isNameIn(strRoleName);
	}

	/**
	 * Variant taking the role's own ID as well, used when an existing role is updated.
	 */
	public int checkSameRole(String strID, String strRoleName) {
		return dao.isNameIn(strID, strRoleName);
	}

	/**
	 * Returns the user's granted rights from their directly linked roles (detail type '0'), plus
	 * every ancestor right found by climbing the parent chain. Ancestors get only their ID set.
	 * Any exception is logged and yields an empty list.
	 */
	public ArrayList getUserRights(Pub_UserEntity userentity) {
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT d.vc_modulerightid,d.vc_modulerightname,b.i_webid "
					+ " FROM pub_roledetail a,pub_role b"
					+ " ,pub_roleright c,pub_roleright_def d"
					+ " WHERE a.c_roleid = b.c_id AND a.c_type='0' "
					+ " AND b.c_id=c.c_roleid AND c.vc_modulerightid = d.vc_modulerightid "
					+ " AND a.vc_userorgroup='" + userentity.getC_id() + "'";

			String data[][] = Manager.doQuery(strAppID, strSql);
			// Comma-wrapped ID list, such as ",A,B,", so a right can be matched exactly with
			// indexOf(",A,") without hitting a longer ID that merely contains A.
			String strRightIDs = ",";
			Pub_Roleright_DefEntity rightEn = null;
			for (int i = 0; data != null && i < data.length; i++) {
				rightEn = new Pub_Roleright_DefEntity();
				rightEn.setVc_modulerightid(Convert.getValue(data[i][0]));
				rightEn.setVc_modulerightname(Convert.getValue(data[i][1]));
				rightEn.setI_webid(Convert.getStringValueInt(data[i][2]));
				al.add(rightEn);
				strRightIDs += Convert.getValue(data[i][0]) + ",";
			}
			// 父权限编号不在已有权限编号中时，也需要加入进来。
			String strTemp = "";
			for (int i = 0; data != null && i < data.length; i++) {
				strTemp = Convert.getValue(data[i][0]);
				String strPRightID = "";
				do {
					// Trimmed because the ID column may be fixed-width; a blank parent is then
					// mapped to "0" so the loop stops.
					strPRightID = getParentRightID(strTemp).trim();
					strPRightID = (strPRightID.trim().length() == 0) ? "0"
							: strPRightID;
					if (!strPRightID.equals("0")) {
						if (strRightIDs.indexOf("," + strPRightID + ",") == -1) {
							rightEn = new Pub_Roleright_DefEntity();
							rightEn.setVc_modulerightid(strPRightID);
							al.add(rightEn);
						}
					}
					strTemp = strPRightID;
				} while (!strPRightID.equals("0")); // 不等于0则继续向上找。

			}

		} catch (Exception e) {
			LogWriter.error("getUserRights Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Lists roles of type '0', '1' or '3' for a check-box screen, grouped into lists by i_webid.
	 * The fifth column is the given user's ID when that user is directly linked to the role, which
	 * the screen uses as the checked flag. Sys and group admins see all such roles; other callers
	 * only see roles sharing an i_webid with one of their own type '0' roles.
	 */
	public ArrayList getUserRolesForChecked(Pub_UserEntity userentity) {

		ArrayList al = new ArrayList();
		String strSql = "";
		try {
			boolean isSysAdmin = UserRightLogic.isSysAdminUser(request);// 是否是超级管理员
			boolean isGruopAdmin = UserRightLogic.isGroupAdminUser(request);
			if (isSysAdmin) {
				strSql = "SELECT c_id,vc_rolename,i_webid,c_type , "
						+ "(SELECT vc_userorgroup FROM pub_roledetail WHERE c_roleid=a.c_id "
						+ " AND vc_userorgroup='" + userentity.getC_id()
						+ "' AND c_type='0') "
						+ " FROM pub_role a WHERE c_type IN ('0','1','3')"
						+ " ORDER BY i_webid,c_id";
			} else if (isGruopAdmin) {
				strSql = "SELECT c_id,vc_rolename,i_webid,c_type , "
						+ "(SELECT vc_userorgroup FROM pub_roledetail WHERE c_roleid=a.c_id "
						+ " AND vc_userorgroup='" + userentity.getC_id()
						+ "' AND c_type='0') "
						+ " FROM pub_role a WHERE c_type IN ('0','1','3')"
						+ " ORDER BY i_webid,c_id";
			} else {
				// 其他用户只能看到与自己所拥有角色相同i_webid的角色
				strSql = " SELECT i_webid FROM pub_role a,pub_roledetail b "
						+ " WHERE a.c_id = b.c_roleid AND b.vc_userorgroup='"
						+ userEn.getC_id() + "' AND b.c_type=0 "
						+ " AND a.c_type='0' AND i_webid <>0 ";

				String[][] data = Manager.doQuery(strAppID, strSql);
				String webids = "";
				for (int i = 0; data != null && i < data.length; i++) {
					webids = webids + "," + data[i][0];
				}
				if (webids.length() > 0) {
					webids = webids.substring(1);
				} else {
					webids = "-1";
				}
				strSql = "SELECT c_id,vc_rolename,i_webid,c_type , "
						+ "(SELECT vc_userorgroup FROM pub_roledetail WHERE c_roleid=a.c_id "
						+ " AND vc_userorgroup='" + userentity.getC_id()
						+ "' AND c_type='0') "
						+ " FROM pub_role a WHERE c_type IN ('0','1','3') "
						+ " AND i_webid IN (" + webids + ") "
						+ " ORDER BY i_webid,c_id";
			}

			// The rows come ordered by i_webid, so a change in i_webid marks the end of a group.
			String[][] data = Manager.doQuery(strAppID, strSql);
			ArrayList al_r = new ArrayList();
			int i_webid = 0;
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_RoleEntity entity = new Pub_RoleEntity();
				entity.setC_id(data[i][0]);
				entity.setVc_rolename(data[i][1]);
				entity.setI_webid(Convert.getStringValueInt(data[i][2]));
				entity.setC_type(data[i][3]);
				entity.setVc_userid(Convert.getValue(data[i][4]));
				// i_webid starts at 0, so the first row with a non-zero i_webid appends the
				// still-empty starting list before opening a new group.
				if (i_webid != entity.getI_webid()) {
					al.add(al_r);
					al_r = new ArrayList();
				}

				// On the final row the entity is added and its group appended here, because no
				// later row will trigger the append.
				if (i == data.length - 1) {
					al_r.add(entity);
					al.add(al_r);
					al_r = new ArrayList();
				}
				al_r.add(entity);
				i_webid = entity.getI_webid();
			}
		} catch (Exception e) {
			LogWriter.error("getUserRolesForChecked Error:" + e,
					RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Returns the user's directly linked roles (detail type '0') except roles of type '2', ordered
	 * by i_webid; errors give an empty list.
	 */
	public ArrayList getUserRoles(Pub_UserEntity userentity) {

		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT a.c_roleid,b.vc_rolename,i_webid,b.c_type "
					+ "FROM pub_roledetail a,pub_role b "
					+ "WHERE a.c_roleid = b.c_id AND a.c_type='0' "
					+ " AND b.c_type <>'2' AND a.vc_userorgroup='"
					+ userentity.getC_id() + "'" + " ORDER BY i_webid";
			String[][] data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_RoleEntity entity = new Pub_RoleEntity();
				entity.setC_id(data[i][0]);
				entity.setVc_rolename(data[i][1]);
				entity.setI_webid(Convert.getStringValueInt(data[i][2]));
				entity.setC_type(data[i][3]);
				al.add(entity);
			}
		} catch (Exception e) {
			LogWriter.error("getUserRoles Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Returns every role the user is not directly linked to; with no links, the NOT IN filter is
	 * omitted and all roles are returned.
	 */
	public ArrayList getUserRolesNot(Pub_UserEntity userentity) {

		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT a.c_roleid,b.vc_rolename "
					+ "  FROM pub_roledetail a,pub_role b "
					+ " WHERE a.c_roleid = b.c_id AND a.c_type='0' "
					+ " AND a.vc_userorgroup='" + userentity.getC_id() + "'";
			String data[][] = Manager.doQuery(strAppID, strSql);
			String roleids = "";
			for (int i = 0; data != null && i < data.length; i++) {
				// Builds ",'r1','r2'"; the leading comma is cut off when the filter is added.
				roleids += ",'" + data[i][0] + "'";
			}
			strSql = "SELECT c_id,vc_rolename,i_webid,c_type FROM pub_role WHERE 1=1";
			if (roleids.length() > 0) {
				strSql += " AND c_id NOT IN (" + roleids.substring(1) + ")";
			}
			data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_RoleEntity entity = new Pub_RoleEntity();
				entity.setC_id(data[i][0]);
				entity.setVc_rolename(data[i][1]);
				entity.setI_webid(Convert.getStringValueInt(data[i][2]));
				entity.setC_type(data[i][3]);
				al.add(entity);
			}
		} catch (Exception e) {
			LogWriter.error("getUserRolesNot Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Rewrites the user's direct role links: first delete the links the caller may manage, then
	 * insert one link per non-null entity in al_roles. The return value is the result of the last
	 * statement run, so with an empty role list it reflects the delete. Errors are logged and give
	 * false.
	 */
	public boolean modifyUserRoles(Pub_UserEntity userentity) {
		String strSql = "";
		try {
			boolean bl = false;
			boolean isSysAdmin = UserRightLogic.isSysAdminUser(request);// 是否是超级管理员
			boolean bGroupAdminUser = UserRightLogic
					.isGroupAdminUser(this.request);// 是否是分级管理员
			// Admins clear all of the user's type '0' links; others clear only links to roles
			// within their own i_webid scope, so links outside that scope survive and the inserts
			// below add to them.
			if (isSysAdmin || bGroupAdminUser) {
				strSql = "DELETE FROM pub_roledetail  WHERE  vc_userorgroup='"
						+ userentity.getC_id() + "' AND c_type='0'";
				bl = Manager.doExcute(strAppID, strSql);
			} else {
				strSql = " SELECT i_webid FROM pub_role a,pub_roledetail b"
						+ " WHERE a.c_id = b.c_roleid AND b.vc_userorgroup='"
						+ userEn.getC_id()
						+ "' AND b.c_type=0 "
						+ " AND a.c_type='0' AND i_webid <>0 ";

				String[][] data = Manager.doQuery(strAppID, strSql);
				String webids = "";
				for (int i = 0; data != null && i < data.length; i++) {
					webids = webids + "," + data[i][0];
				}
				// Same "-1" placeholder as in getUserRolesForChecked when the acting user has no
				// scoped roles.
				if (webids.length() > 0) {
					webids = webids.substring(1);
				} else {
					webids = "-1";
				}

				strSql = "SELECT c_id FROM pub_role "
						+ " WHERE c_type IN ('0','1','3') AND i_webid IN ("
						+ webids + ") ";

				data = Manager.doQuery(strAppID, strSql);
				String roleids = "";
				for (int i = 0; data != null && i < data.length; i++) {
					roleids += ",'" + data[i][0] + "'";
				}
				// With no roles in scope, the placeholder "'-1'" keeps the IN list valid so the
				// delete removes nothing.
				if (roleids.length() > 0) {
					roleids = roleids.substring(1);
				} else {
					roleids = "'-1'";
				}

				strSql = "DELETE FROM pub_roledetail  WHERE  vc_userorgroup='"
						+ userentity.getC_id() + "' AND c_type='0'"
						+ " AND c_roleid in (" + roleids + ")";
				bl = Manager.doExcute(strAppID, strSql);
			}
			ArrayList al_roles = userentity.getAl_roles();
			for (int i = 0; al_roles != null && i < al_roles.size(); i++) {
				Pub_RoleEntity entity = (Pub_RoleEntity) al_roles.get(i);
				if (entity != null) {
					strSql = "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type)  VALUES "
							+ "('"
							+ escapeSqlValue(entity.getC_id())
							+ "','"
							+ userentity.getC_id() + "','0')";
					bl = Manager.doExcute(strAppID, strSql);
				}
			}
			return bl;
		} catch (Exception e) {
			LogWriter.error("modifyUserRoles Error:" + e, RoleLogic.class);
			return false;
		}

	}

	/**
	 * Lists users directly linked to the role, with their group name taken by a subquery, ordered
	 * by group ID.
	 */
	public ArrayList getRoleUsers(Pub_RoleEntity entity) {
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT b.c_id,b.vc_username,b.vc_loginid,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id=b.vc_usergroupid) "
					+ " FROM pub_roledetail a,pub_user b"
					+ " WHERE a.vc_userorgroup = b.c_id AND a.c_type='0' "
					+ " AND a.c_roleid='" + entity.getC_id() + "'";
			strSql += " ORDER BY vc_usergroupid ";
			String data[][] = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_UserEntity userentity = new Pub_UserEntity();
				userentity.setC_id(data[i][0]);
				userentity.setVc_username(data[i][1]);
				userentity.setVc_loginid(data[i][2]);
				userentity.setVc_usergroupname(Convert.getValue(data[i][3]));
				al.add(userentity);
			}
		} catch (Exception e) {
			LogWriter.error("getRoleUsers Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Lists users not directly linked to the role, always leaving out the user with ID '00000',
	 * ordered by group ID.
	 */
	public ArrayList getRoleUsersNot(Pub_RoleEntity entity) {
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT a.vc_userorgroup  "
					+ " FROM pub_roledetail a  "
					+ " WHERE  a.c_type='0' AND a.c_roleid='" + entity.getC_id()
					+ "'";
			String data[][] = Manager.doQuery(strAppID, strSql);
			String userids = "";
			for (int i = 0; data != null && i < data.length; i++) {
				userids += ",'" + data[i][0] + "'";
			}
			strSql = "SELECT c_id, vc_username, vc_loginid,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id=a.vc_usergroupid) "
					+ " FROM pub_user a WHERE  c_id !='00000' ";
			if (userids.length() > 0) {
				strSql += "AND c_id NOT IN (" + userids.substring(1) + ")";
			}
			strSql += " ORDER BY vc_usergroupid ";
			data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_UserEntity userentity = new Pub_UserEntity();
				userentity.setC_id(data[i][0]);
				userentity.setVc_username(Convert.getValue(data[i][1]));
				userentity.setVc_loginid(data[i][2]);
				userentity.setVc_usergroupname(Convert.getValue(data[i][3]));
				al.add(userentity);
			}
		} catch (Exception e) {
			LogWriter.error("getRoleUsersNot Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Replaces the role's user links from the entity's al_users list: delete all type '0' rows for
	 * the role, then insert one per user. Returns the result of the last statement.
	 */
	public boolean modifyRoleUsers(Pub_RoleEntity entity) {
		try {
			boolean bl = false;
			String strSql = "DELETE FROM pub_roledetail  WHERE  c_roleid='"
					+ entity.getC_id() + "' AND c_type='0'";
			bl = Manager.doExcute(strAppID, strSql);

			ArrayList al_user = entity.getAl_users();
			for (int i = 0; al_user != null && i < al_user.size(); i++) {
				Pub_UserEntity userentity = (Pub_UserEntity) al_user.get(i);
				strSql = "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type)  VALUES "
						+ "('"
						+ entity.getC_id()
						+ "','"
						+ userentity.getC_id() + "','0')";
				bl = Manager.doExcute(strAppID, strSql);
			}
			return bl;
		} catch (Exception e) {
			LogWriter.error("modifyRoleUsers Error:" + e, RoleLogic.class);
			return false;
		}

	}

	/**
	 * Same replace as modifyRoleUsers, but the user IDs come from the comma-separated vc_userid
	 * string, and the values are escaped. This is the path that insert and update use.
	 */
	public boolean modifyRoleUsers2(Pub_RoleEntity entity) {
		try {
			boolean bl = false;
			String strSql = "DELETE FROM pub_roledetail  WHERE  c_roleid='"
					+ escapeSqlValue(entity.getC_id()) + "' AND c_type='0'";
			bl = Manager.doExcute(strAppID, strSql);

			// String.split on an empty string yields one empty element, so an empty selection
			// still inserts one row with an empty user ID.
			String strSelectedID[] = entity.getVc_userid().split(",");
			for (int i = 0; i < strSelectedID.length; i++) {
				strSql = "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type)  VALUES "
						+ "('"
						+ escapeSqlValue(entity.getC_id())
						+ "','"
						+ escapeSqlValue(strSelectedID[i]) + "','0')";
				bl = Manager.doExcute(strAppID, strSql);
			}
			return bl;
		} catch (Exception e) {
			LogWriter.error("modifyRoleUsers Error:" + e, RoleLogic.class);
			return false;
		}

	}

	/**
	 * Returns the role's right IDs as ",id1,id2,", or "," if it has none, so callers can test
	 * ",id," with indexOf. A blank role ID returns "" without querying.
	 */
	public String getChecedRightIDs(String strRoleID) {
		strRoleID = Convert.getValue(strRoleID);
		if (strRoleID.length() == 0) {
			return "";
		}
		String strReturn = ",";
		String strSql = "SELECT a.vc_modulerightid,a.vc_modulerightname,a.vc_parid "
				+ " FROM pub_roleright_def a,pub_roleright b"
				+ " WHERE b.vc_modulerightid = a.vc_modulerightid "
				+ " AND b.c_roleid='" + strRoleID + "'";
		String[][] data = Manager.doQuery(strAppID, strSql);
		String strTempID = "";
		for (int i = 0; data != null && i < data.length; i++) {
			strTempID = Convert.getValue(data[i][0]);
			if (strTempID.length() != 0) {
				strReturn += strTempID + ",";
			}
		}
		return strReturn;
	}

	/**
	 * Returns the rights assigned to the role, each with ID, name and parent ID.
	 */
	public ArrayList getRoleRights(Pub_RoleEntity entity) {
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT b.vc_modulerightid,b.vc_modulerightname,b.vc_parid"
					+ " FROM pub_roleright a,pub_roleright_def b"
					+ " WHERE  a.vc_modulerightid=b.vc_modulerightid AND a.c_roleid='"
					+ entity.getC_id() + "'";
			String data[][] = Manager.doQuery(strAppID, strSql);
			Pub_Roleright_DefEntity rightEn = null;

			for (int i = 0; data != null && i < data.length; i++) {
				rightEn = new Pub_Roleright_DefEntity();
				rightEn.setVc_modulerightid(Convert.getValue(data[i][0]));
				rightEn.setVc_modulerightname(Convert.getValue(data[i][1]));
				rightEn.setVc_parid(Convert.getValue(data[i][2]));
				al.add(rightEn);
			}
		} catch (Exception e) {
			LogWriter.error("getRoleRights Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Returns the right definitions not assigned to the role; if the role has none, the filter is
	 * omitted and every definition is returned.
	 */
	public ArrayList getRoleRightsNot(Pub_RoleEntity entity) {
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT b.vc_modulerightid,b.vc_modulerightname"
					+ " FROM pub_roleright a,pub_roleright_def b"
					+ " WHERE  a.vc_modulerightid=b.vc_modulerightid AND a.c_roleid='"
					+ entity.getC_id() + "'";
			String data[][] = Manager.doQuery(strAppID, strSql);
			String rightids = "";
			for (int i = 0; data != null && i < data.length; i++) {
				rightids += ",'" + data[i][0] + "'";
			}
			strSql = "SELECT vc_modulerightid,vc_modulerightname,vc_parid FROM pub_roleright_def WHERE 1=1 ";
			if (rightids.length() > 0) {
				strSql += " AND vc_modulerightid NOT IN ("
						+ rightids.substring(1) + ")";
			}
			data = Manager.doQuery(strAppID, strSql);
			Pub_Roleright_DefEntity rightEn = null;
			for (int i = 0; data != null && i < data.length; i++) {
				rightEn = new Pub_Roleright_DefEntity();
				rightEn.setVc_modulerightid(data[i][0]);
				rightEn.setVc_modulerightname(data[i][1]);
				rightEn.setVc_parid(Convert.getValue(data[i][2]));
				al.add(rightEn);
			}
		} catch (Exception e) {
			LogWriter.error("getRoleRightsNot Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * Replaces a role's rights: delete all its rows in the role right table, then insert one per
	 * non-null entry of al_rights. A null entity returns false before any SQL runs.
	 */
	public boolean modifyRoleRights(Pub_RoleEntity entity) {
		if (entity == null) {
			return false;
		}
		try {
			String strRoleID = entity.getC_id();
			boolean bl = false;
			// 首先删除该角色原有的权限
			String strSql = "DELETE FROM pub_roleright WHERE c_roleid='"
					+ strRoleID + "'";
			bl = Manager.doExcute(strAppID, strSql);
			// 写入新权限
			ArrayList al_right = entity.getAl_rights();
			Pub_Roleright_DefEntity rightEn = null;
			for (int i = 0; al_right != null && i < al_right.size(); i++) {
				rightEn = (Pub_Roleright_DefEntity) al_right.get(i);
				if (rightEn != null) {
					strSql = "INSERT INTO pub_roleright (c_roleid,vc_modulerightid)  VALUES "
							+ "('"
							+ strRoleID
							+ "','"
							+ rightEn.getVc_modulerightid() + "')";
					bl = Manager.doExcute(strAppID, strSql);
				}
			}
			return bl;
		} catch (Exception e) {
			LogWriter.error("modifyRoleRights Error:" + e, RoleLogic.class);
			return false;
		}
	}

	// 执行新增角色信息的时候,用来处理request中值。
	public boolean doInsertExcute(HttpServletRequest request) {
		if (request == null) {
			return false;
		}

		String strID = Convert.getParameter(request, "c_id");
		String strRoleName = Convert.replaceHTMLcode(
				Convert.getParameter(request, "vc_rolename")).trim();
		int nWebID = Convert.getParameterInt(request, "i_webid");
		String strDesc = Convert.getParameter(request, "vc_rolespec");
		String strDefault = Convert.getParameter(request, "c_default");

		Pub_RoleEntity roleEn = new Pub_RoleEntity();
		roleEn.setC_id(strID);
		// 获取关联的用户
		String[] right_ = request.getParameterValues("c_userid");
		ArrayList al_users = new ArrayList();
		for (int i = 0; right_ != null && i < right_.length; i++) {
			Pub_UserEntity userentity = new Pub_UserEntity();
			userentity.setC_id(right_[i]);
			al_users.add(userentity);
		}
		roleEn.setAl_users(al_users);
		roleEn.setVc_userid(Convert.getParameter(request, "c_userid"));// 关联的用户id
		roleEn.setVc_rolename(strRoleName);
		roleEn.setI_webid(nWebID);
		roleEn.setVc_rolespec(strDesc);
		roleEn.setC_default(strDefault);
		roleEn.setC_type("1");

		this.strMessage = "";
		int check = checkSameRole(strRoleName);
		if (check > 0) {
			this.strMessage += " alert('已有" + check + "个角色名称与当前设定的角色名称\""
					+ roleEn.getVc_rolename() + "\"相同！请输入其他角色名称');";
			return false;
		}

		boolean bl = doInsert(roleEn);
		if (!bl) {
			this.strMessage += " alert('新增角色失败');";
		}
		return bl;
	}

	/**
	 * Replaces any incoming c_id with a new key from TableKeyLogic before the insert. Users are
	 * linked only after the DAO insert succeeds, and the result of that linking does not affect
	 * the return value.
	 */
	private boolean doInsert(Pub_RoleEntity entity) {
		boolean blReturn = false;
		if (entity == null) {
			return blReturn;
		}
		String c_id = TableKeyLogic
				.getStrMaxKey(this.strAppID, "pub_role", "c_id", 4);
		entity.setC_id(c_id);
		blReturn = dao.doInsert(entity);
		if (blReturn) {
			modifyRoleUsers2(entity);
		}
		return blReturn;
	}

	// 执行修改角色信息的时候,用来处理request中值。
	public boolean doUpdateExcute(HttpServletRequest request) {
		if (request == null) {
			return false;
		}

		String strID = Convert.getParameter(request, "c_id");
		String strUserID = Convert.getParameter(request, "c_userid");
		String strRoleName = Convert.replaceHTMLcode(
				Convert.getParameter(request, "vc_rolename")).trim();
		String strDesc = Convert.getParameter(request, "vc_rolespec");
		int nWebID = Convert.getParameterInt(request, "i_webid");
		String strDefault = Convert.getParameter(request, "c_default");
		// 获取关联的用户
		String[] right_ = request.getParameterValues("c_userid");
		ArrayList al_users = new ArrayList();
		for (int i = 0; right_ != null && i < right_.length; i++) {
			Pub_UserEntity userentity = new Pub_UserEntity();
			userentity.setC_id(right_[i]);
			al_users.add(userentity);
		}
		Pub_RoleEntity roleEn = new Pub_RoleEntity();
		roleEn.setC_id(strID);
		roleEn.setAl_users(al_users);
		roleEn.setVc_userid(strUserID);
		roleEn.setVc_rolename(strRoleName);
		roleEn.setI_webid(nWebID);
		roleEn.setVc_rolespec(strDesc);
		roleEn.setC_default(strDefault);
		roleEn.setC_type("1");

		int check = checkSameRole(strID, strRoleName);
		this.strMessage = "";
		if (check > 0) {
			this.strMessage += " alert('已有" + check + "个角色名称与当前设定的角色名称\""
					+ roleEn.getVc_rolename() + "\"相同！请输入其他角色名称');";
			return false;
		}
		boolean bl = doUpdate(roleEn);
		if (!bl) {
			this.strMessage += " alert('修改角色失败');";
		}
		return bl;
	}

	/**
	 * User links are rewritten even if the DAO update returns false; the return value reflects
	 * only the DAO update.
	 */
	private boolean doUpdate(Pub_RoleEntity roleEn) {
		try {
			if (roleEn == null) {
				return false;
			}
			boolean bl = dao.doUpdate(roleEn);
			modifyRoleUsers2(roleEn);
			return bl;
		} catch (Exception e) {
			LogWriter.error("doUpdate" + e, RoleLogic.class);
			return false;
		}
	}

	/**
	 * Deletes the roles named in the c_id parameter, then their user links and right links. The
	 * link deletes run only if the DAO delete succeeds, and the return value is the result of the
	 * last delete.
	 */
	public boolean doDeleteExcute(HttpServletRequest request) {
		if (request == null) {
			return false;
		}
		String strSelectID = Convert.getParameter(request, "c_id");
		if (strSelectID.trim().length() == 0) {
			return false;
		}
		boolean bl = dao.doDeleteByIDs(strSelectID);
		if (bl) {
			// The raw parameter goes to the DAO as is, while the link deletes use a re-quoted and
			// escaped form built by toQuotedIDList.
			String strIDList = toQuotedIDList(strSelectID);
			String strSql = "DELETE FROM pub_roledetail WHERE c_roleid IN ("
					+ strIDList + ")";
			bl = Manager.doExcute(strAppID, strSql);
			// 删除角色关联的权限
			strSql = "DELETE FROM pub_roleright WHERE c_roleid IN ("
					+ strIDList + ")";
			bl = Manager.doExcute(strAppID, strSql);
		}
		return bl;
	}

	/**
	 * Splits on commas, trims, strips one pair of surrounding single quotes, drops empty items,
	 * then escapes and quotes each item. For example, "a, 'b',,c'd" becomes "'a','b','c''d'". If
	 * every item is empty the result is "''", so an IN clause built from it stays valid.
	 */
	public static String toQuotedIDList(String strIDs) {
		StringBuilder sb = new StringBuilder();
		String[] ids = strIDs.split(",");
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'")
					.append(id.replace("\\", "\\\\").replace("'", "''"))
					.append("'");
		}
		return sb.length() > 0 ? sb.toString() : "''";
	}

	/**
	 * Doubles backslashes, then doubles single quotes, so "O'Brien" becomes "O''Brien". A null
	 * input is returned as null.
	 */
	public static String escapeSqlValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns role detail rows filtered by whichever of c_type, vc_userorgroup and c_id are not
	 * the empty string; with all three empty, every row is returned. Each row comes back as a new
	 * entity holding role ID, member ID and type.
	 */
	public ArrayList getRoleDetail(Pub_RoleEntity entity) {
		ArrayList al_detail = new ArrayList();
		if (entity == null) {
			return al_detail;
		}

		String strSql = "SELECT c_roleid,vc_userorgroup,c_type FROM pub_roledetail WHERE 1=1";

		if (!"".equals(entity.getC_type()))
			strSql += " AND c_type = '" + entity.getC_type() + "'";
		if (!"".equals(entity.getVc_userorgroup()))
			strSql += " AND vc_userorgroup = '" + entity.getVc_userorgroup()
					+ "'";

		if (!"".equals(entity.getC_id()))
			strSql += " AND c_roleid = '" + entity.getC_id() + "'";

		String[][] strData = Manager.doQuery(strAppID, strSql);
		if (strData == null || strData.length == 0) {
			return al_detail;
		}
		for (int i = 0; i < strData.length; i++) {
			Pub_RoleEntity entity2 = new Pub_RoleEntity();
			entity2.setC_id(Convert.getValue(strData[i][0]));
			entity2.setVc_userorgroup(Convert.getValue(strData[i][1]));
			entity2.setC_type(Convert.getValue(strData[i][2]));

			al_detail.add(entity2);
		}

		return al_detail;
	}

	/**
	 * "0" marks the top of the chain. A blank ID or "0" returns "0" without a lookup; anything
	 * else is resolved through RightDAO.
	 */
	private String getParentRightID(String strRightID) {
		strRightID = Convert.getValue(strRightID);
		if (strRightID.length() == 0 || strRightID.equals("0")) {
			return "0";
		}
		String strPRightID = rightdao.getParentRightID(strRightID);
		return strPRightID;
	}

}
