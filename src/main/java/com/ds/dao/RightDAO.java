/*
 * Reads the pub_roleright_def table of rights, where each row holds an id, a parent id and a name,
 * from the database named by the constructor's app id.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_Roleright_DefEntity;

import java.util.ArrayList;

public class RightDAO {

	private String dbname = "1";

	public RightDAO(String strAppID) {
		this.dbname = strAppID;
	}

	/**
	 * Returns the raw rows, with columns vc_modulerightid, vc_parid and vc_modulerightname in that
	 * order.
	 */
	public String[][] getDefRight() {
		String strSql = getSql();
		String[][] strData = Manager.doQuery(dbname, strSql);
		return strData;
	}

	public String getParentRightID(String strRightID) {
		strRightID = Convert.getValue(strRightID);
		// "0" acts as the root: an empty id, "0" itself or an unknown id all return "0". Otherwise
		// the row's vc_parid is returned.
		if (strRightID.length() == 0 || strRightID.equals("0"))
			return "0";
		String strSql = getSql() + " WHERE vc_modulerightid='" + strRightID.replace("'", "''") + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return "0";
		String strReturn = Convert.getValue(strData[0][1]);
		return strReturn;
	}

	private String getSql() {
		String strSql = "SELECT vc_modulerightid,vc_parid,vc_modulerightname FROM pub_roleright_def";
		return strSql;
	}

	/**
	 * Maps indexes 0 to 2 to Pub_Roleright_DefEntity fields and returns null when there are no
	 * rows.
	 */
	private ArrayList convertData(String[][] strData) {
		if (strData == null || strData.length == 0)
			return null;
		else {
			ArrayList list = new ArrayList();
			Pub_Roleright_DefEntity defEn = null;
			for (int i = 0; i < strData.length; i++) {
				defEn = new Pub_Roleright_DefEntity();
				defEn.setVc_modulerightid(Convert.getValue(strData[i][0]));
				defEn.setVc_parid(Convert.getValue(strData[i][1]));
				defEn.setVc_modulerightname(Convert.getValue(strData[i][2]));
				list.add(defEn);
			}

			return list;
		}
	}
}
