/*
 * Stores file-attachment rows in the attach table and reads them back as AttachEntity objects.
 * doInsert builds its statement with InsertSql, while each finder appends a WHERE clause to the
 * column list from getSql and passes the string grid from Manager.doQuery to getEntity, which maps
 * every row by column position. All statements run against the database named by the constructor
 * argument.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.AttachEntity;

import java.util.ArrayList;

/**
 * 文件附件操作
 */
public class AttachDAO {
	/**
	 * Passed as the first argument of every Manager call; the constructor always replaces this
	 * default.
	 */
	private String dbname = "1";

	public AttachDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 插入附件
	 * 
	 * @param entity
	 *            AttachEntity 附件实体
	 * @return 是否成功的标志
	 */
	public boolean doInsert(AttachEntity entity) {
		if (entity == null)
			return false;
		InsertSql insql = new InsertSql("attach");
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
		// Only the success flag from Manager.doExcute comes back, not the new i_id; getMaxID or
		// getEntityByFilename can read the stored row back.
		boolean bl = Manager.doExcute(dbname, insql.getSql());
		return bl;
	}

	/**
	 * 获得当前表中最大ID值
	 * 
	 * @return 表中最大ID值
	 */
	public int getMaxID() {
		String strSql = "SELECT MAX(i_id) FROM attach ";
		// Only the first cell of the first row is read; a null or row-less result gives 0.
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData != null && strData.length != 0) {
			return Convert.getStringValueInt(strData[0][0]);
		}
		return 0;
	}

	/**
	 * 根据原文件名查询文件附件
	 * 
	 * @param strFileName
	 *            String 文件附件原名称
	 * @return 文件附件实体
	 */
	public AttachEntity getEntityByFilename(String strFileName) {
		strFileName = Convert.getValue(strFileName);
		// An empty name after Convert.getValue returns null without querying.
		if (strFileName.length() == 0)
			return null;
		String strSql = getSql();
		// Single quotes are doubled, so O'Brien.doc is embedded as 'O''Brien.doc'. Trashed rows
		// are not filtered out, and only the first match is returned.
		strSql += " WHERE vc_filename='"
				+ strFileName.replaceAll("'", "''")
				+ "'";
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (AttachEntity) list.get(0);
	}

	/**
	 * 根据ID查询文件附件
	 * 
	 * @param nID
	 *            文件附件ID
	 * @return 文件附件实体
	 */
	public AttachEntity getEntityByID(int nID) {
		String strSql = getSql();
		// No b_trashed condition here, so trashed attachments are returned as well.
		strSql += " WHERE i_id=" + nID;
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getEntity(strData);
		if (list == null || list.size() == 0)
			return null;
		return (AttachEntity) list.get(0);
	}

	private String getSql() {
		// getEntity reads columns by index, with i_typeid at index 5 before vc_userid, so this
		// list and that mapping must change together.
		String strSql = "SELECT i_id,vc_name,vc_filename,b_trashed,vc_fileinfo,i_typeid, vc_userid,vc_filesize,vc_filetype,c_time,i_webid"
				+ "  FROM attach ";
		return strSql;
	}

	private ArrayList getEntity(String[][] strData) {
		// Gives null rather than an empty list when there are no rows, and the public finders pass
		// that on as a null entity.
		if (strData == null || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		AttachEntity entity = null;
		for (int i = 0; i < strData.length; i++) {
			entity = new AttachEntity();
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
