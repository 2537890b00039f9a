/*
 * Manages attachment categories in the attachtype table, each scoped by an i_webid value. Deletion
 * is soft: doUpdateToDelState sets b_trashed to 1, and the finders by id, name and web id skip
 * such rows, while getIDByName still counts them. All queries share the column list from getSql
 * and the position-based mapping in getEntity. That mapping leaves b_trashed and i_webid unset
 * because getSql does not select them.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.resource.AttachtypeEntity;

import java.util.ArrayList;

/**
 * 附件分类数据库操作
 */
public class AttachTypeDAO {
	/**
	 * Passed as the first argument of every Manager call; the constructor always replaces this
	 * default.
	 */
	private String dbname = "1";

	public AttachTypeDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 根据ID进行删除操作,使附件分类的相关记录删除状态变为1,表示该附件分类被删除
	 * 
	 * @param nID
	 *            附件分类ID
	 * @return 是否成功的标志
	 */
	public boolean doUpdateToDelState(int nID) {
		// The row is kept and only flagged, and the condition has no i_webid, so any category with
		// this id is marked regardless of web id.
		String strSql = "UPDATE attachtype SET b_trashed=1 WHERE i_id="
				+ nID;
		boolean blReturn = Manager.doExcute(dbname, strSql);
		return blReturn;
	}

	/**
	 * 添加附件分类
	 * 
	 * @param typeEn
	 *            AttachtypeEntity 附件分类实体
	 * @return 是否成功的标志
	 */
	public boolean doInsert(AttachtypeEntity typeEn) {
		if (typeEn == null)
			return false;
		InsertSql insql = new InsertSql("attachtype");
		insql.addString("vc_name", typeEn.getVc_name());
		insql.addInt("b_trashed", typeEn.getB_trashed());
		insql.addString("vc_typeinfo", typeEn.getVc_typeinfo());
		insql.addString("vc_userid", typeEn.getVc_userid());
		insql.addInt("i_webid", typeEn.getI_webid());
		insql.addString("vc_username", typeEn.getVc_username());
		insql.addString("c_time", typeEn.getC_time());
		// Only the success flag comes back; getIDByName with the same name and web id can recover
		// the new i_id.
		boolean blReturn = Manager.doExcute(dbname, insql.getSql());
		return blReturn;
	}

	/**
	 * 对已有的附件分类进行修改
	 * 
	 * @param typeEn
	 *            AttachtypeEntity
	 * @return BOOLEAN
	 */
	public boolean doUpdate(AttachtypeEntity typeEn) {
		// Both i_id and i_webid must match, so an entity whose i_webid differs from the stored row
		// changes nothing. Only vc_name, vc_typeinfo and vc_username are written; b_trashed,
		// vc_userid and c_time keep their stored values.
		UpdateSql upsql = new UpdateSql("attachtype", "i_id=" + typeEn.getI_id()
				+ " AND i_webid=" + typeEn.getI_webid());
		upsql.addString("vc_name", typeEn.getVc_name());
		upsql.addString("vc_typeinfo", typeEn.getVc_typeinfo());
		upsql.addString("vc_username", typeEn.getVc_username());
		boolean bl = Manager.doExcute(dbname, upsql.getSql());
		return bl;
	}

	/**
	 * 根据分类名查询对应的ID
	 * 
	 * @param strName
	 *            String 附件分类名
	 * @param nWebID
	 *            int
	 * @return int
	 */
	public int getIDByName(String strName, int nWebID) {
		// MAX(i_id) resolves duplicate names to the largest id. For example, rows 3 and 7 both
		// named docs in web 1 give 7, and a trashed row still counts. A null or empty result gives
		// 0.
		String strSql = "SELECT MAX(i_id) FROM attachtype"
				+ " WHERE vc_name='" + strName.replaceAll("'", "''") + "' AND i_webid="+nWebID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData != null && strData.length != 0)
			return Convert.getStringValueInt(strData[0][0]);
		return 0;
	}

	/**
	 * 根据ID得到对应的附件分类实体
	 * 
	 * @param nID
	 *            附件分类ID
	 * @return AttachtypeEntity 附件分类实体
	 */
	public AttachtypeEntity getEntityByID(int nID) {
		String strSql = getSql();
		// Trashed categories are excluded, so the id of a soft-deleted category yields null.
		strSql += " WHERE b_trashed=0 AND i_id=" + nID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (AttachtypeEntity) list.get(0);
	}

	/**
	 * 根据附件分类名查询对应的附件分类实体
	 * 
	 * @param strName
	 *            String 附件分类名
	 * @param nWebID int
	 * @return AttachtypeEntity
	 */
	public AttachtypeEntity getEntityByName(String strName, int nWebID) {
		strName = Convert.getValue(strName);
		String strSql = getSql();
		// The name is normalized by Convert.getValue and its quotes are doubled before embedding;
		// the first live match within the web id is returned.
		strSql += " WHERE vc_name='" + strName.replaceAll("'", "''")
				+ "' AND  b_trashed=0 AND i_webid=" + nWebID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (AttachtypeEntity) list.get(0);
	}

	/**
	 * 选出所有未被删除的附件分类信息
	 * 
	 * @return ArrayList
	 */
	public ArrayList getEntityByWebID(int nWebID) {
		String strSql = getSql();
		strSql += " WHERE b_trashed=0 AND i_webid=" + nWebID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		// Gives null rather than an empty list when the web id has no live categories, so callers
		// must check for null.
		ArrayList list = getEntity(strData);
		return list;
	}

	private String getSql() {
		// The order of these columns must match the indexes that getEntity reads.
		String strSql = "SELECT i_id,vc_name,vc_typeinfo,vc_username,c_time,vc_userid"
				+ " FROM attachtype ";
		return strSql;
	}

	private ArrayList getEntity(String[][] strData) {
		// Gives null for a null or empty grid; otherwise it builds one entity per row, in query
		// order.
		if (strData == null || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		AttachtypeEntity typeEn = null;
		for (int i = 0; i < strData.length; i++) {
			typeEn = new AttachtypeEntity();
			typeEn.setI_id(Convert.getStringValueInt(strData[i][0]));
			typeEn.setVc_name(Convert.getValue(strData[i][1]));
			typeEn.setVc_typeinfo(Convert.getValue(strData[i][2]));
			typeEn.setVc_username(Convert.getValue(strData[i][3]));
			typeEn.setC_time(Convert.getValue(strData[i][4]));
			typeEn.setVc_userid(Convert.getValue(strData[i][5]));
			list.add(typeEn);
		}
		return list;
	}
}
