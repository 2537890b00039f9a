/*
 * Persists Pub_GroupsEntity rows in the pub_groups table of the database named by SysInfo.appId,
 * which is read once in the constructor. Writes go through Manager.doExcute and return its
 * boolean. Reads go through Manager.doQuery, and convertData maps each string row to an entity
 * using getSql's column order. Name checks return COUNT(*) values, and ids placed in WHERE clauses
 * have their quotes doubled by escape or toInList.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_GroupsEntity;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

public class Pub_GroupsDAO {

	private String dbname = "1";
	/**
	 * This is appended to every full-table query. It is empty here, so getAllEntity adds no ORDER
	 * BY.
	 */
	private String strOrder = "";
	private String strTableName = "pub_groups";

	public Pub_GroupsDAO() {
		// The app id is read at construction, so a later change to SysInfo.appId does not reach an
		// existing instance.
		dbname = SysInfo.appId;
	}

	public boolean doInsert(Pub_GroupsEntity ugEn) {
		if (ugEn == null) {
			return false;
		}

		InsertSql inSql = new InsertSql(strTableName);
		inSql.addString("c_id", ugEn.getC_id());
		inSql.addString("vc_groupname", ugEn.getVc_groupname());
		inSql.addString("vc_parid", ugEn.getVc_parid());
		// i_order is written through addInt as an integer column, unlike the string columns around
		// it.
		inSql.addInt("i_order", ugEn.getI_order());
		inSql.addString("c_createtime", ugEn.getC_createtime());
		inSql.addString("vc_note", ugEn.getVc_note());

		boolean blReturn = Manager.doExcute(dbname, inSql.getSql());
		return blReturn;

	}

	public boolean doUpdate(Pub_GroupsEntity ugEn) {
		if (ugEn == null) {
			return false;
		}

		// Only vc_groupname, vc_note and vc_parid are rewritten, so i_order and c_createtime keep
		// their inserted values.
		UpdateSql upsql = new UpdateSql(strTableName, " c_id='" + escape(ugEn.getC_id()) + "'");
		upsql.addString("vc_groupname", ugEn.getVc_groupname());
		upsql.addString("vc_note", ugEn.getVc_note());
		upsql.addString("vc_parid", ugEn.getVc_parid());
		boolean blReturn = Manager.doExcute(dbname, upsql.getSql());
		return blReturn;

	}

	public boolean doDeleteByIDs(String strSelectIDs) {

		strSelectIDs = Convert.getValue(strSelectIDs);
		// The trim makes a list of only spaces count as empty, so the method returns false before
		// building an IN list.
		if (strSelectIDs.trim().length() == 0)
			return false;
		String strSql = "DELETE FROM " + strTableName + " WHERE c_id IN (" + toInList(strSelectIDs) + ")";
		boolean blReturn = Manager.doExcute(dbname, strSql);
		return blReturn;

	}

	public int getCount() {
		String strSql = "SELECT COUNT(*) FROM " + strTableName;
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0) {
			return 0;
		} else {
			return Convert.getStringValueInt(strData[0][0]);
		}

	}

	public int getCountByName(String strGroupName) {

		strGroupName = Convert.getValue(strGroupName);
		if (strGroupName.length() == 0)
			return 0;
		String strSql = "SELECT COUNT(*) FROM " + strTableName + " WHERE vc_groupname='"
				+ strGroupName.replaceAll("'", "''") + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0) {
			return 0;
		} else {
			return Convert.getStringValueInt(strData[0][0]);
		}

	}

	public int getCountByName(String strGroupName, String strID) {
		strGroupName = Convert.getValue(strGroupName);
		strID = Convert.getValue(strID);
		// Returns 0 when either argument is empty. Otherwise it counts rows other than c_id strID
		// that already use the name.
		if (strGroupName.length() == 0 || strID.length() == 0)
			return 0;
		String strSql = "SELECT COUNT(*) FROM " + strTableName + " WHERE vc_groupname='"
				+ strGroupName.replaceAll("'", "''") + "'" + " AND c_id <>'" + escape(strID) + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0) {
			return 0;
		} else {
			return Convert.getStringValueInt(strData[0][0]);
		}

	}

	public boolean doDeleteByID(String strID) {

		strID = Convert.getValue(strID);
		if (strID.length() == 0)
			return false;
		String strSql = "DELETE FROM " + strTableName + " WHERE c_id='" + escape(strID) + "'";
		boolean blReturn = Manager.doExcute(dbname, strSql);
		return blReturn;

	}

	public ArrayList getAllEntity() {

		String strSql = getSql() + strOrder;
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = convertData(strData);
		return list;
	}

	public ArrayList getAllEntity(int nMin, int nMax) {

		String strSql = getSql() + strOrder;
		// nMin and nMax are handed unchanged to the range overload of Manager.doQuery, and no
		// ordering is added.
		String[][] strData = Manager.doQuery(dbname, strSql, nMin, nMax);
		ArrayList list = convertData(strData);
		return list;
	}

	public Pub_GroupsEntity getEntityByID(String strID) {
		strID = Convert.getValue(strID);
		if (strID.length() == 0)
			return null;

		// An empty id returns null before any query, and no match also gives null because
		// convertData returns null for no rows.
		String strSql = getSql() + " WHERE c_id='" + escape(strID) + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);

		ArrayList list = convertData(strData);
		if (list == null || list.size() == 0) {
			return null;

		} else
			return (Pub_GroupsEntity) list.get(0);

	}

	private static String escape(String strValue) {
		return strValue == null ? null : strValue.replace("'", "''");
	}

	/**
	 * Example: "x,'y'" becomes 'x','y', and a quote inside an id is doubled.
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
		String strSql = "SELECT c_id,vc_groupname,vc_parid,i_order,c_createtime,vc_note FROM pub_groups";
		return strSql;
	}

	/**
	 * This is public, so rows from other queries can be mapped too, but they must select the same
	 * six columns in getSql's order. i_order becomes an int through Convert.getStringValueInt.
	 */
	public ArrayList convertData(String[][] strData) {

		if (strData == null || strData.length == 0) {
			return null;
		} else {
			ArrayList list = new ArrayList();
			Pub_GroupsEntity groupsEn = null;
			for (int i = 0; i < strData.length; i++) {
				groupsEn = new Pub_GroupsEntity();
				groupsEn.setC_id(Convert.getValue(strData[i][0]));
				groupsEn.setVc_groupname(Convert.getValue(strData[i][1]));
				groupsEn.setVc_parid(Convert.getValue(strData[i][2]));
				groupsEn.setI_order(Convert.getStringValueInt(strData[i][3]));
				groupsEn.setC_createtime(Convert.getValue(strData[i][4]));
				groupsEn.setVc_note(Convert.getValue(strData[i][5]));
				list.add(groupsEn);
			}
			return list;
		}
	}

}
