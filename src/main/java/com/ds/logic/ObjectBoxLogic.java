/*
 * Builds SQL text against the pub_usergroup, pub_user, pub_role and pub_roledetail tables, runs it
 * through Manager.doQuery with the fixed app id, and maps each returned row's columns into entity
 * objects, or hands back the raw rows. A filter is appended only when its field is non-null and
 * non-empty, so an empty entity selects every row. Each public method catches any exception and
 * logs it, then returns null, except getUserGroup, which returns its input entity. getUserGroup
 * and the private recursive getUserGroupRange work as a pair: the first seeds a new entity with
 * the first group id and name, and the second walks child groups by vc_parid, appending
 * comma-prefixed ids and names to it.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.logic.user.RoleLogic;

import java.util.ArrayList;

public class ObjectBoxLogic {

	/**
	 * App id passed to every Manager.doQuery call in this class; it is static and not final, so
	 * assigning it changes which source all of these queries use.
	 */
	static String strAppID = "1";

	public static String USERINFO = "userinfo";

	/**
	 * 获取用户组信息 ，ID ，NAME
	 * 
	 * @return
	 */
	public ArrayList getGroupEntity(Pub_UsergroupEntity entity) {
		ArrayList list = new ArrayList();
		try {
			// "WHERE 1=1" lets each optional filter below begin with " and", whichever of them
			// apply.
			String strSql = "SELECT c_id,vc_parid,vc_usergroupname FROM pub_usergroup a WHERE 1=1";

			if (entity.getC_id() != null && !entity.getC_id().equals("")) {
				strSql += " and c_id='" + RoleLogic.escapeSqlValue(entity.getC_id()) + "'";
			}
			if (entity.getVc_usergroupname() != null && !entity.getVc_usergroupname().equals("")) {
				strSql += " and vc_usergroupname ='" + RoleLogic.escapeSqlValue(entity.getVc_usergroupname()) + "'";
			}
			if (entity.getIds() != null && !entity.getIds().equals("")) {
				// The filters combine with AND, so supplying both c_id and ids narrows the result
				// to groups that match both.
				strSql += " and c_id in (" + RoleLogic.toQuotedIDList(entity.getIds()) + ")";
			}
			if (entity.getVc_parid() != null && !entity.getVc_parid().equals("")) {
				strSql += " and vc_parid ='" + RoleLogic.escapeSqlValue(entity.getVc_parid()) + "'";
			}
			strSql += " order by a.c_id";

			String[][] data = Manager.doQuery(strAppID, strSql);
			// A null result counts as zero rows; column indexes 0 to 2 follow the SELECT order.
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_UsergroupEntity entity2 = new Pub_UsergroupEntity();
				entity2.setC_id(Convert.getValue(data[i][0]));
				entity2.setVc_parid(Convert.getValue(data[i][1]));
				entity2.setVc_usergroupname(Convert.getValue(data[i][2]));
				list.add(entity2);
			}
			// No matching rows gives an empty list; null is returned only after an exception.
			return list;
		} catch (Exception e) {
			LogWriter.error("getGroupEntity Error:" + e, ObjectBoxLogic.class);

		}
		return null;
	}

	/**
	 * 获取用户组信息 ，ID ，NAME
	 * 
	 * @return
	 */
	public Pub_UsergroupEntity getGroupEntity(String vc_id) {
		try {
			String strSql = "SELECT c_id,vc_parid,vc_usergroupname FROM pub_usergroup WHERE c_id='" + RoleLogic.escapeSqlValue(vc_id) + "'";
			strSql += " ORDER BY c_id";

			String[][] data = Manager.doQuery(strAppID, strSql);
			// Created before the loop, so a query with no rows still returns an empty entity
			// rather than null; if several rows came back, each pass overwrites it and the last
			// row wins.
			Pub_UsergroupEntity entity2 = new Pub_UsergroupEntity();
			for (int i = 0; data != null && i < data.length; i++) {
				entity2 = new Pub_UsergroupEntity();
				entity2.setC_id(Convert.getValue(data[i][0]));
				entity2.setVc_parid(Convert.getValue(data[i][1]));
				entity2.setVc_usergroupname(Convert.getValue(data[i][2]));
			}
			return entity2;
		} catch (Exception e) {
			LogWriter.error("getGroupEntity Error:" + e, ObjectBoxLogic.class);

		}
		return null;
	}

	/**
	 * 获取用户组信息包括用户组子集
	 * 
	 * @return
	 */
	public Pub_UserEntity getUserGroup(Pub_UserEntity userEn) {

		try {
			// A range that has already been computed is returned unchanged, so the tree walk runs
			// once per entity; set vc_grouprangeids to empty to force a recompute.
			if (userEn.getVc_grouprangeids() != null && !userEn.getVc_grouprangeids().equals(""))
				return userEn;
			// 只取第一个组作为起点
			Pub_UserEntity userEn2 = new Pub_UserEntity();
			String vc_grouprangeid = userEn.getVc_grouprangeid();
			String vc_grouprangename = userEn.getVc_grouprangename();
			// Only the first group is expanded, e.g. "12,15" becomes "12" and group 15's subtree
			// is ignored.
			if (vc_grouprangeid != null && vc_grouprangeid.indexOf(",") != -1) {

				vc_grouprangeid = vc_grouprangeid.substring(0, vc_grouprangeid.indexOf(","));
			}
			if (vc_grouprangename != null && vc_grouprangename.indexOf(",") != -1) {
				vc_grouprangename = vc_grouprangename.substring(0, vc_grouprangename.indexOf(","));
			}
			// The seed id is stored first, so the finished range starts with the starting group
			// itself and its descendants follow as ",id" entries.
			userEn2.setVc_grouprangeids(vc_grouprangeid);
			userEn2.setVc_grouprangenames(vc_grouprangename);
			getUserGroupRange(userEn2, vc_grouprangeid);
			// A null range is replaced with "" before it is copied back, so callers see an empty
			// string instead of null.
			if (userEn2.getVc_grouprangeids() == null)
				userEn2.setVc_grouprangeids("");
			userEn.setVc_grouprangeids(userEn2.getVc_grouprangeids());
			userEn.setVc_grouprangenames(userEn2.getVc_grouprangenames());

			return userEn;
		} catch (Exception e) {
			LogWriter.error("getUserGroup Error:" + e, ObjectBoxLogic.class);

		}
		return userEn;
	}

	/**
	 * 递归获取父ID下所有子ID，追加到用户实体中
	 * 
	 * @return
	 */
	private Pub_UserEntity getUserGroupRange(Pub_UserEntity userEn, String parentid) {

		try {
			String strSql = "SELECT c_id,vc_usergroupname  FROM pub_usergroup  WHERE vc_parid = '" + parentid + "'";
			String[][] data1 = Manager.doQuery(strAppID, strSql);
			String id = "";
			String name = "";
			String vc_grouprangeid = "";
			String vc_grouprangename = "";
			if (data1 != null && data1.length != 0) {
				for (int j = 0; j < data1.length; j++) {
					id = Convert.getValue(data1[j][0]);
					name = Convert.getValue(data1[j][1]);
					// Empty ids or names are skipped, so no blank entries appear between commas;
					// every appended entry carries a leading comma.
					if (!"".equals(id))
						vc_grouprangeid = vc_grouprangeid + "," + id;

					if (!"".equals(name))
						vc_grouprangename = vc_grouprangename + "," + name;
					// The recursion is depth-first, and each child's descendants are appended to
					// userEn before this level's own children are added at the next step. Trace:
					// the seed is "1", group 1 has children 2 and 3, and group 2 has child 4. The
					// call for 2 appends ",4"; the call for 3 finds no rows; then ",2,3" is
					// appended, giving "1,4,2,3".
					getUserGroupRange(userEn, data1[j][0]);
				}
				// Appends to whatever the entity already holds, which is the seed plus everything
				// added by deeper calls.
				userEn.setVc_grouprangeids(userEn.getVc_grouprangeids() + vc_grouprangeid);
				userEn.setVc_grouprangenames(userEn.getVc_grouprangenames() + vc_grouprangename);
				return userEn;
			} else {
				return userEn;
			}
		} catch (Exception e) {
			LogWriter.error("getUserGroupRange Error:" + e, ObjectBoxLogic.class);

		}
		return userEn;
	}

	/**
	 * 获取不属于某个角色的所有用户
	 * 
	 * @param roleEn
	 * 
	 * @return
	 */
	public ArrayList getRoleUser(Pub_RoleEntity roleEn) {
		ArrayList al = new ArrayList();
		try {
			// Collects the users assigned directly to the role, which are the rows with c_type
			// '0'.
			String strSql = "SELECT a.vc_userorgroup  FROM pub_roledetail a  WHERE  a.c_type='0'  AND a.c_roleid ='"
					+ roleEn.getC_id() + "'";
			String[][] data = Manager.doQuery(strAppID, strSql);
			String userids = "";
			for (int i = 0; data != null && i < data.length; i++) {
				// Each id is quoted and prefixed with a comma, e.g. ",'3','7'", and substring(1)
				// below drops the first comma.
				userids += ",'" + data[i][0] + "'";
			}
			strSql = "SELECT c_id,vc_username,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id =a.vc_usergroupid)  FROM pub_user a WHERE 1=1";
			// With no members, the NOT IN clause is left out entirely, so the query lists all
			// users instead of holding an empty IN list.
			if (userids.length() > 0)
				strSql += " AND c_id not in (" + userids.substring(1) + ")";

			// The user with c_id '00000' is always excluded from the result.
			strSql += " AND  c_id !='00000' ";
			strSql += " ORDER BY vc_usergroupid ";

			data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_UserEntity userentity = new Pub_UserEntity();
				userentity.setC_id(Convert.getValue(data[i][0]));
				userentity.setVc_username(Convert.getValue(data[i][1]));
				userentity.setVc_usergroupname(Convert.getValue(data[i][2]));
				al.add(userentity);
			}
			return al;
		} catch (Exception e) {
			LogWriter.error("getUser Error:" + e, ObjectBoxLogic.class);

		}
		return null;
	}

	/**
	 * 获取角色列表
	 * 
	 * @param roleEn
	 * 
	 * @return
	 */
	public ArrayList getRoleEntity(Pub_RoleEntity roleEn) {
		ArrayList al = new ArrayList();
		try {
			// The only filter is c_id; an empty c_id returns every role.
			String strSql = "SELECT c_id,vc_rolename From pub_role a where 1=1 ";

			if (roleEn.getC_id() != null && !roleEn.getC_id().equals("")) {
				strSql += " and a.c_id ='" + roleEn.getC_id() + "'";
			}
			String[][] data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				Pub_RoleEntity entity1 = new Pub_RoleEntity();
				entity1.setC_id(Convert.getValue(data[i][0]));
				entity1.setVc_rolename(Convert.getValue(data[i][1]));
				al.add(entity1);
			}
			return al;
		} catch (Exception e) {
			LogWriter.error("getRoleEntity Error:" + e, ObjectBoxLogic.class);

		}
		return null;
	}

	/**
	 * 按用户组或用户名获取用户
	 * 
	 * @param userEn
	 * @return
	 */
	public ArrayList getGroupUser(Pub_UserEntity userEn) {
		ArrayList al = new ArrayList();
		try {

			String strSql2 = "SELECT c_id,vc_username FROM pub_user WHERE 1=1";

			// The group id takes precedence, and the name is used only when the group id is empty;
			// the LIKE pattern with % on both sides matches any name containing the text. With
			// neither field set, all users are returned.
			if (userEn.getVc_usergroupid() != null && !userEn.getVc_usergroupid().equals(""))

				strSql2 += " AND vc_usergroupid ='" + RoleLogic.escapeSqlValue(userEn.getVc_usergroupid()) + "'";
			else if (userEn.getVc_username() != null && !userEn.getVc_username().equals(""))
				strSql2 += " AND vc_username LIKE '%" + RoleLogic.escapeSqlValue(userEn.getVc_username()) + "%'";

			String[][] strData = Manager.doQuery(strAppID, strSql2);
			for (int i = 0; strData != null && i < strData.length; i++) {
				Pub_UserEntity userEntity = new Pub_UserEntity();
				userEntity.setC_id(Convert.getValue(strData[i][0]));
				userEntity.setVc_username(Convert.getValue(strData[i][1]));
				al.add(userEntity);
			}

			return al;
		} catch (Exception e) {
			LogWriter.error("getGroupUser Error:" + e, ObjectBoxLogic.class);

		}
		return null;
	}

	/**
	 * 获取用户列表
	 * 
	 * @return
	 */
	public String[][] getUserList(Pub_UserEntity userEn) {
		try {

			// Returns raw rows with columns c_id, vc_username, vc_usergroupid and vc_loginid,
			// always leaving out c_id '00000'.
			String strSql = "SELECT c_id,vc_username,vc_usergroupid,vc_loginid FROM pub_user WHERE 1=1 AND  c_id !='00000' ";

			if (userEn.getVc_username() != null && !userEn.getVc_username().equals(""))

				strSql += " AND vc_username LIKE '%" + RoleLogic.escapeSqlValue(userEn.getVc_username()) + "%'";

			if (userEn.getVc_grouprangeids() != null && !userEn.getVc_grouprangeids().equals("")) {
				// A single id uses equality. A list such as "1,4,2" has each comma turned into
				// "','", giving IN ('1','4','2'), which matches the range format that getUserGroup
				// produces. Escaping runs before the replacement, so the quotes it inserts are not
				// escaped.
				if (userEn.getVc_grouprangeids().indexOf(",") < 0)
					strSql += " AND vc_usergroupid='" + RoleLogic.escapeSqlValue(userEn.getVc_grouprangeids()) + "'";
				else
					strSql += " AND vc_usergroupid IN ('"
							+ Convert.replaceStringNoCase(RoleLogic.escapeSqlValue(userEn.getVc_grouprangeids()), ",", "','") + "')";
			}

			String[][] strData = Manager.doQuery(strAppID, strSql);

			// Whatever doQuery returns, including null, is passed straight to the caller.
			return strData;
		} catch (Exception e) {
			LogWriter.error("getUserList Error:" + e, ObjectBoxLogic.class);

		}
		return null;
	}

}
