/*
 * Stores picture records in the picture table and reads them back as PictureEntity objects.
 * doInsert builds its statement with InsertSql, while each finder appends a WHERE clause to the
 * column list from getSql and passes the Manager.doQuery grid to getEntity. getEntity maps each
 * row by position into a new entity. All calls target the database named by the constructor
 * argument.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.PictureEntity;

import java.util.ArrayList;

/**
 * 图片数据库操作
 */
public class PictureDAO {
	/**
	 * Passed as the first argument of every Manager call; the constructor always replaces this
	 * default.
	 */
	private String dbname = "1";

	public PictureDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 得到最大的图片ID值
	 * 
	 * @return int 最大的图片ID值
	 */
	public int getMaxID() {
		String strSql = "SELECT MAX(i_id) FROM picture ";
		// Reads the first cell of the first row; a null or row-less result gives 0.
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData != null && strData.length != 0) {
			return Convert.getStringValueInt(strData[0][0]);
		}
		return 0;
	}

	/**
	 * 向图片库添加新图片
	 * 
	 * @param entity
	 *            PictureEntity 图片实体对象
	 * @return boolean 是否成功的标志
	 */
	public boolean doInsert(PictureEntity entity) {
		if (entity == null)
			return false;
		InsertSql insql = new InsertSql("picture");
		insql.addString("vc_name", entity.getVc_name());
		insql.addString("vc_filename", entity.getVc_filename());
		insql.addInt("b_trashed", entity.getB_trashed());
		insql.addString("vc_fileinfo", entity.getVc_fileinfo());
		insql.addString("vc_filesize", entity.getVc_filesize());
		insql.addString("vc_filetype", entity.getVc_filetype());
		insql.addString("vc_userid", entity.getVc_userid());
		insql.addInt("i_typeid", entity.getI_typeid());
		insql.addString("c_time", entity.getC_time());
		insql.addInt("i_webid", entity.getI_webid());
		// Only the success flag comes back; getMaxID or getEntityByFilename can read the stored id
		// afterwards.
		boolean bl = Manager.doExcute(dbname, insql.getSql());
		return bl;
	}

	/**
	 * 获得图片实体
	 * 
	 * @param nID
	 *            int 图片id值
	 * @return PictureEntity 图片实体
	 */
	public PictureEntity getEntityByID(int nID) {
		String strSql = getSql();
		// Trashed pictures are excluded here, although getEntityByFilename still finds them.
		strSql += " WHERE b_trashed=0 AND i_id=" + nID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (PictureEntity) list.get(0);
	}

	/**
	 * 根据文件名返回实体
	 * 
	 * @param strFileName
	 *            String 文件名
	 * @return PictureEntity 图片实体
	 */
	public PictureEntity getEntityByFilename(String strFileName) {
		strFileName = Convert.getValue(strFileName);
		// An empty name after Convert.getValue returns null without querying.
		if (strFileName.length() == 0)
			return null;
		String strSql = getSql();
		// Quotes are doubled, so a'b.jpg is embedded as 'a''b.jpg'; only the first matching row is
		// returned.
		strSql += " WHERE vc_filename='" + strFileName.replaceAll("'", "''") + "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (PictureEntity) list.get(0);
	}

	private String getSql() {
		// Column indexes read in getEntity follow this order (i_typeid at 5, vc_userid at 6), so
		// the two must change together.
		String strSql = "SELECT i_id,vc_name,vc_filename,b_trashed,vc_fileinfo,i_typeid,vc_userid,vc_filesize,vc_filetype,c_time,i_webid"
				+ " FROM picture";
		return strSql;
	}

	private ArrayList getEntity(String[][] strData) {
		// Gives null instead of an empty list when the grid is null or empty, and the finders
		// return that as a null entity.
		if (strData == null || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		PictureEntity entity = null;
		for (int i = 0; i < strData.length; i++) {
			entity = new PictureEntity();
			entity.setI_id(Convert.getStringValueInt(strData[i][0]));
			entity.setVc_name(Convert.getValue(strData[i][1]));
			entity.setVc_filename(Convert.getValue(strData[i][2]));
			entity.setB_trashed(Convert.getStringValueInt(strData[i][3]));
			entity.setVc_fileinfo(Convert.getValue(strData[i][4]));
			entity.setI_typeid(Convert.getStringValueInt(strData[i][5]));
			entity.setVc_userid(Convert.getValue(strData[i][6]));
			entity.setVc_filesize(Convert.getValue(strData[i][7]));
			entity.setVc_filetype(Convert.getValue(strData[i][8]));
			entity.setC_time(Convert.getValue(strData[i][9]));
			entity.setI_webid(Convert.getStringValueInt(strData[i][10]));
			list.add(entity);
		}
		return list;
	}
}
