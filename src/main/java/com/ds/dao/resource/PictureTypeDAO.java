/*
 * Manages picture categories in the picturetype table, each scoped by an i_webid value.
 * doUpdateToDelState deletes softly by setting b_trashed to 1. getEntityByName and
 * getEntityByWebID skip such rows, while getEntityByID and getIDByName do not. Reads share the
 * column list from getSql and the positional mapping in getEntity, which leaves b_trashed and
 * i_webid unset because they are not selected.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.resource.PicturetypeEntity;

import java.util.ArrayList;

/**
 * 图片分类数据库操作
 */
public class PictureTypeDAO {
	/**
	 * Passed as the first argument of every Manager call; the constructor always replaces this
	 * default.
	 */
	private String dbname = "1";

	public PictureTypeDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 根据ID进行删除操作,使图片分类的相关记录删除状态变为1,表示该图片分类被删除
	 * 
	 * @param nID
	 *            图片分类ID
	 * @return 是否成功的标志
	 */
	public boolean doUpdateToDelState(int nID) {
		// The row is only flagged, and the condition has no i_webid, so the category with this id
		// is marked in whatever web it belongs to.
		String strSql = "UPDATE picturetype SET b_trashed=1 WHERE i_id="
				+ nID;
		boolean blReturn = Manager.doExcute(dbname, strSql);
		return blReturn;
	}

	/**
	 * 添加图片分类
	 * 
	 * @param typeEn
	 *            PicturetypeEntity 图片分类实体
	 * @return 是否成功的标志
	 */
	public boolean doInsert(PicturetypeEntity typeEn) {
		if (typeEn == null)
			return false;
		InsertSql insql = new InsertSql("picturetype");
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
	 * 对已有的图片分类进行修改
	 * 
	 * @param typeEn
	 *            PicturetypeEntity
	 * @return BOOLEAN
	 */
	public boolean doUpdate(PicturetypeEntity typeEn) {
		// Both i_id and i_webid must match the stored row or nothing changes. Only vc_name,
		// vc_typeinfo and vc_username are rewritten, and b_trashed, vc_userid and c_time are left
		// as stored.
		UpdateSql upsql = new UpdateSql("picturetype", "i_id=" + typeEn.getI_id()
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
	 *            String 图片分类名
	 * @param nWebID int
	 * @return int
	 */
	public int getIDByName(String strName, int nWebID) {
		// MAX(i_id) picks the largest id among rows with this name and web id, trashed ones
		// included. For example, ids 4 and 9 named logos give 9. A null or empty result gives 0.
		String strSql = "SELECT MAX(i_id) FROM picturetype"
				+ " WHERE vc_name='" + strName.replaceAll("'", "''") + "' AND i_webid="+nWebID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData != null && strData.length != 0)
			return Convert.getStringValueInt(strData[0][0]);
		return 0;
	}

	/**
	 * 根据ID得到对应的图片分类实体
	 * 
	 * @param nID
	 *            图片分类ID
	 * @return PicturetypeEntity 图片分类实体
	 */
	public PicturetypeEntity getEntityByID(int nID) {
		String strSql = getSql();
		// There is no b_trashed condition, so a soft-deleted category is still returned by id.
		strSql += " WHERE i_id=" + nID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (PicturetypeEntity) list.get(0);
	}

	/**
	 * 根据图片分类名查询对应的图片分类实体
	 * 
	 * @param strName
	 *            String 图片分类名
	 * @param nWebID int
	 * @return PicturetypeEntity
	 */
	public PicturetypeEntity getEntityByName(String strName, int nWebID) {
		strName = Convert.getValue(strName);
		String strSql = getSql();
		// The name is normalized by Convert.getValue and its quotes are doubled; the first live
		// match within the web id is returned.
		strSql += " WHERE vc_name='" + strName.replaceAll("'", "''")
				+ "' AND  b_trashed=0 AND i_webid=" + nWebID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (PicturetypeEntity) list.get(0);
	}

	/**
	 * 选出所有未被删除的图片分类信息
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
		// The order here is what getEntity relies on, by index, when it fills each entity.
		String strSql = "SELECT i_id,vc_name,vc_typeinfo,vc_username,c_time,vc_userid"
				+ " FROM picturetype ";
		return strSql;
	}

	private ArrayList getEntity(String[][] strData) {
		// Gives null for a null or empty grid; otherwise it builds one entity per row, in query
		// order.
		if (strData == null || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		PicturetypeEntity typeEn = null;
		for (int i = 0; i < strData.length; i++) {
			typeEn = new PicturetypeEntity();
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
