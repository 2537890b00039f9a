/*
 * Manages rows of the pub_role table in the database named by the constructor's app id, covering
 * inserts, updates, deletes by id list, name checks and lookups. Writes return the boolean from
 * Manager.doExcute. Reads map query rows to Pub_RoleEntity through getData, which depends on
 * getSql's column order.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_RoleEntity;

import java.util.ArrayList;

public class RoleDAO {

	private String dbname = "1";

	public RoleDAO(String strAppID) {
		this.dbname = strAppID;
	}

	public boolean doDeleteByIDs(String strIDs) {
		strIDs = Convert.getValue(strIDs);
		if (strIDs.length() == 0)
			return false;
		// Example: "r1, 'r2'" yields IN ('r1','r2'). An empty list returns false before any
		// statement is sent.
		String strSql = "DELETE FROM pub_role WHERE c_id IN (" + toInList(strIDs) + ")";
		boolean bl = Manager.doExcute(dbname, strSql);
		return bl;
	}

	public boolean doUpdate(Pub_RoleEntity roleEn) {

		if (roleEn == null)
			return false;
		UpdateSql upsql = new UpdateSql("pub_role", " c_id='" + escape(roleEn.getC_id()) + "'");
		// The role name has its quotes doubled with Convert.replaceString before addString. c_type
		// is not in the update, so it keeps its inserted value.
		upsql.addString("vc_rolename", Convert.replaceString(roleEn.getVc_rolename(), "'", "''"));
		upsql.addString("vc_rolespec", roleEn.getVc_rolespec());
		upsql.addString("c_default", roleEn.getC_default());
		upsql.addInt("i_webid", roleEn.getI_webid());
		boolean bl = Manager.doExcute(dbname, upsql.getSql());
		return bl;

	}

	public boolean doInsert(Pub_RoleEntity roleEn) {

		if (roleEn == null)
			return false;
		InsertSql insql = new InsertSql("pub_role");
		insql.addString("c_id", roleEn.getC_id());
		insql.addString("vc_rolename", Convert.replaceString(roleEn.getVc_rolename(), "'", "''"));
		insql.addString("c_type", roleEn.getC_type());
		// Unlike vc_rolename, the spec is inserted without doubling quotes, as doUpdate does.
		insql.addString("vc_rolespec", roleEn.getVc_rolespec());
		insql.addString("c_default", roleEn.getC_default());
		insql.addInt("i_webid", roleEn.getI_webid());
		boolean bl = Manager.doExcute(dbname, insql.getSql());
		return bl;

	}

	public int isNameIn(String strRoleName) {
		strRoleName = Convert.getValue(strRoleName);
		if (strRoleName.length() == 0)
			return 0;
		// Returns the number of rows the full select fetched, not a COUNT(*) value. An empty name
		// returns 0.
		String strSql = getSql() + " WHERE vc_rolename='" + strRoleName.replaceAll("'", "''") + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return 0;
		else
			return strData.length;
	}

	public int isNameIn(String strID, String strRoleName) {
		strID = Convert.getValue(strID);
		strRoleName = Convert.getValue(strRoleName);
		if (strRoleName.length() == 0)
			return 0;
		// Leaves out the row with c_id strID, so a role is not counted against its own name.
		String strSql = getSql() + " WHERE c_id<>'" + escape(strID) + "' AND vc_rolename='" + strRoleName.replaceAll("'", "''")
				+ "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return 0;
		else
			return strData.length;
	}

	public Pub_RoleEntity getEntityByID(String strID) {
		strID = Convert.getValue(strID);
		if (strID.length() == 0)
			return null;
		String strSql = getSql() + " WHERE c_id='" + escape(strID) + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		// An empty id and an id with no row both give null.
		if (list == null || list.size() == 0) {
			return null;
		} else
			return (Pub_RoleEntity) list.get(0);

	}

	public ArrayList getDefaultRole() {
		// Default roles are those whose c_default is the string '1', and the result is null when
		// none match.
		String strSql = getSql() + " WHERE c_default='1' ";
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		return list;
	}

	/**
	 * Loads every role with no ordering and returns null for an empty table.
	 */
	public ArrayList getAllEntity() {
		String strSql = getSql();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		return list;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal. A null value
	 * passes through as null.
	 */
	private static String escape(String strValue) {
		return strValue == null ? null : strValue.replace("'", "''");
	}

	/**
	 * Splits on commas, trims each id, strips one pair of surrounding quotes and then re-quotes
	 * the id with its inner quotes doubled.
	 */
	private static String toInList(String strIDs) {
		String[] ids = strIDs.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'"))
				id = id.substring(1, id.length() - 1);
			if (sb.length() > 0)
				sb.append(',');
			sb.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	private String getSql() {
		String strSql = "SELECT c_id,vc_rolename,vc_rolespec,c_default,i_webid,c_type FROM pub_role ";
		return strSql;
	}

	private ArrayList getData(String[][] strData) {
		if (strData == null || strData.length == 0) {
			return null;
		} else {
			ArrayList list = new ArrayList();
			Pub_RoleEntity roleEn = null;
			for (int i = 0; i < strData.length; i++) {
				roleEn = new Pub_RoleEntity();
				roleEn.setC_id(Convert.getValue(strData[i][0]));
				roleEn.setVc_rolename(Convert.getValue(strData[i][1]));
				roleEn.setVc_rolespec(Convert.getValue(strData[i][2]));
				roleEn.setC_default(Convert.getValue(strData[i][3]));
				// i_webid at index 4 is parsed to an int, and c_type is read from the last column,
				// index 5.
				roleEn.setI_webid(Convert.getStringValueInt(strData[i][4]));
				roleEn.setC_type(Convert.getValue(strData[i][5]));
				list.add(roleEn);
			}

			return list;

		}
	}

}
