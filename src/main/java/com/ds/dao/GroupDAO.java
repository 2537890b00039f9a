/*
 * Reads and writes rows of the pub_usergroup table, a tree of user groups linked through vc_parid,
 * in the database named by the constructor's app id. Writes build SQL with InsertSql, UpdateSql or
 * plain strings and return the boolean from Manager.doExcute. Reads call Manager.doQuery, and
 * getData maps each string row to a Pub_UsergroupEntity in the column order fixed by getSql.
 * Values placed inside WHERE literals have their single quotes doubled first.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_UsergroupEntity;

import java.util.ArrayList;

public class GroupDAO {

	/**
	 * The constructor replaces this value, and it is passed to Manager on every call to pick the
	 * database.
	 */
	private String dbname = "1";

	public GroupDAO(String strAppID) {
		this.dbname = strAppID;
	}

	public boolean doInsert(Pub_UsergroupEntity groupEn) {

		if (groupEn == null)
			return false;
		InsertSql insql = new InsertSql("pub_usergroup");
		insql.addString("c_id", groupEn.getC_id());
		insql.addString("vc_usergroupname", groupEn.getVc_usergroupname());
		insql.addString("vc_usergroupspec", groupEn.getVc_usergroupspec());
		insql.addString("vc_parid", groupEn.getVc_parid());
		insql.addString("vc_extend01", groupEn.getVc_extend01());
		insql.addString("vc_order", groupEn.getVc_order());
		boolean bl = Manager.doExcute(dbname, insql.getSql());
		return bl;
	}

	public boolean doUpdate(Pub_UsergroupEntity groupEn) {
		if (groupEn == null)
			return false;
		// The row is chosen by c_id, so c_id itself is never rewritten, while the other five
		// columns are all overwritten.
		UpdateSql upsql = new UpdateSql("pub_usergroup", "c_id = '" + escape(groupEn.getC_id()) + "'");
		upsql.addString("vc_usergroupname", groupEn.getVc_usergroupname());
		upsql.addString("vc_usergroupspec", groupEn.getVc_usergroupspec());
		upsql.addString("vc_parid", groupEn.getVc_parid());
		upsql.addString("vc_extend01", groupEn.getVc_extend01());
		upsql.addString("vc_order", groupEn.getVc_order());
		boolean bl = Manager.doExcute(dbname, upsql.getSql());
		return bl;
	}

	public boolean doDeleteByID(String strCID) {
		strCID = Convert.getValue(strCID);
		// After Convert.getValue an empty id returns false and no statement is sent.
		if (strCID.length() == 0)
			return false;
		String strSql = "DELETE FROM pub_usergroup WHERE c_id='" + escape(strCID) + "'";
		boolean bl = Manager.doExcute(dbname, strSql);
		return bl;

	}

	public boolean doDeleteByIDs(String strIDs) {
		strIDs = Convert.getValue(strIDs);
		if (strIDs.length() == 0)
			return false;
		// A comma-separated list such as "a,'b'" becomes IN ('a','b') through toInList.
		String strSql = "DELETE FROM pub_usergroup WHERE c_id IN (" + toInList(strIDs) + ");";
		boolean bl = Manager.doExcute(dbname, strSql);
		return bl;
	}

	public Pub_UsergroupEntity getEntityByID(String strCID) {
		String strSql = getSql() + " WHERE c_id='" + escape(strCID) + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		// getData yields null for no rows, so an unknown id returns null.
		if (list == null || list.size() == 0) {
			return null;
		} else
			return (Pub_UsergroupEntity) list.get(0);
	}

	public int getCountByID(String strCID) {
		strCID = Convert.getValue(strCID);
		if (strCID.length() == 0)
			return 0;
		// Counts rows whose vc_parid equals the given id, that is the direct children of that
		// group, not rows with that c_id.
		String strSql = "SELECT COUNT(*) FROM pub_usergroup WHERE vc_parid='" + escape(strCID) + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return 0;
		else
			return Convert.getStringValueInt(strData[0][0]);
	}

	public ArrayList getEntityByPID(String strPID) {
		strPID = Convert.getValue(strPID);
		if (strPID.length() == 0)
			return null;
		// The children come back sorted by vc_order. An empty parent id or no matching rows gives
		// null rather than an empty list.
		String strSql = getSql() + " WHERE vc_parid='" + escape(strPID) + "' ORDER BY vc_order ASC";
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		return list;
	}

	public int isNameIn(String strPID, String strGroupName) {
		strPID = Convert.getValue(strPID);
		strGroupName = Convert.getValue(strGroupName);
		String strSql = "SELECT COUNT(*) FROM pub_usergroup WHERE vc_usergroupname='"
				+ strGroupName.replaceAll("'", "''") + "'";
		// A top-level group may store vc_parid as either NULL or '', so both forms are matched.
		if (strPID.length() == 0) {
			strSql += " AND ( vc_parid is null or vc_parid='' ) ";
		} else {
			strSql += " AND vc_parid='" + escape(strPID) + "'";
		}
		String[][] strData = Manager.doQuery(dbname, strSql);

		if (strData == null || strData.length == 0)
			return 0;
		else
			return Convert.getStringValueInt(strData[0][0]);
	}

	public int isNameIn(String strID, String strPID, String strGroupName) {

		strID = Convert.getValue(strID);
		strPID = Convert.getValue(strPID);
		// Same count as the two-argument form, but it skips the row whose c_id is strID, so a
		// group is not counted against its own name.
		String strSql = "SELECT COUNT(*) FROM pub_usergroup WHERE c_id<> '" + escape(strID) + "' AND vc_usergroupname='"
				+ (strGroupName == null ? null : strGroupName.replaceAll("'", "''")) + "'";

		if (strPID.length() == 0) {
			strSql += " AND ( vc_parid is null or vc_parid='' ) ";
		} else {
			strSql += " AND vc_parid='" + escape(strPID) + "'";
		}
		String[][] strData = Manager.doQuery(dbname, strSql);

		if (strData == null || strData.length == 0)
			return 0;
		else
			return Convert.getStringValueInt(strData[0][0]);
	}

	public ArrayList getEntityByGroupName(String strGroupName) {
		strGroupName = Convert.getValue(strGroupName);
		String strSql = getSql() + " WHERE vc_usergroupname='" + strGroupName.replaceAll("'", "''")
				+ "' ORDER BY vc_order ASC";
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		return list;
	}

	public ArrayList getEntity() {
		String strSql = getSql();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		return list;
	}

	private static String escape(String strValue) {
		return strValue == null ? null : strValue.replace("'", "''");
	}

	/**
	 * Example: "a, 'b' ,c'd" splits and trims to a, 'b', c'd. One pair of surrounding quotes is
	 * stripped, giving a, b, c'd, and inner quotes are doubled, giving 'a','b','c''d'. Empty items
	 * between commas become '', and String.split drops trailing empty items.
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
		// The correlated subquery fetches the parent's name through alias a. A top-level group, or
		// a vc_parid that matches no row, gives NULL there.
		String strSql = "SELECT c_id,vc_usergroupname,vc_usergroupspec,vc_parid,vc_extend01,"
				+ "(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id =a.vc_parid) vc_pargroupname,vc_order"
				+ " FROM  pub_usergroup a";
		return strSql;
	}

	private ArrayList getData(String[][] strData) {

		if (strData == null || strData.length == 0)
			return null;
		else {
			ArrayList list = new ArrayList();
			Pub_UsergroupEntity entity = null;
			for (int i = 0; i < strData.length; i++) {
				entity = new Pub_UsergroupEntity();
				// Indexes follow getSql's select list, from 0 (c_id) to 6 (vc_order), with index 5
				// the parent name. c_id is stored as returned, while the other fields pass through
				// Convert.getValue.
				entity.setC_id(strData[i][0]);
				entity.setVc_usergroupname(Convert.getValue(strData[i][1]));
				entity.setVc_usergroupspec(Convert.getValue(strData[i][2]));
				entity.setVc_parid(Convert.getValue(strData[i][3]));
				entity.setVc_extend01(Convert.getValue(strData[i][4]));
				entity.setVc_pargroupname(Convert.getValue(strData[i][5]));
				entity.setVc_order(Convert.getValue(strData[i][6]));
				list.add(entity);
			}
			return list;
		}
	}
}
