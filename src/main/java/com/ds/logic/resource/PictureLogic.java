/*
 * Handles picture records for one site: inserts stamp the site ID, reads go through PictureDAO,
 * and deletion marks rows trashed by file name through a direct SQL update via Manager.
 * setM_strWebID changes the site ID used by later inserts; it defaults to 1.
 */
package com.ds.logic.resource;

import com.ds.common.util.Convert;
import com.ds.dao.resource.PictureDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.PictureEntity;
import com.ds.sys.SysInfo;

public class PictureLogic
{
	private String m_strAppID = "";
	private int nWebID = 1;
	private PictureDAO dao = null;

	public PictureLogic()
	{
	   m_strAppID = SysInfo.appId;
	  dao = new PictureDAO(m_strAppID);
	}

	/** 设置站点的ID号
	*  @param webID 站点的ID号的字符串
	*/
	public void setM_strWebID(String webID)
	{
	  nWebID = Convert.getStringValueInt(webID);
	}

	/**
	*保存到数据库 
	@param entity

	@return
	*/
	public boolean doInsertExcute(PictureEntity entity)
	{
	  // Expects a non-null entity; only the site ID is stamped here, and every other field comes
	  // from the caller.
	  entity.setI_webid(nWebID);
	  boolean blReturn = dao.doInsert(entity);
	  return blReturn;
	}

	/**
	*删除图片文件
	@param strSelectFileName 以逗号分隔的文件名

	@return
	*/
	public boolean doUpdateExcute(String strSelectFileName)
	{
		strSelectFileName = Convert.getValue(strSelectFileName);
		String[] strArr = strSelectFileName.split(",");
		if (strArr == null || strArr.length == 0)
		{
			return false;
		}
		StringBuffer sbUpdate = new StringBuffer();
		String strTemp = "";

		for (int i = 0; i < strArr.length; i++)
		{

			strTemp = Convert.getValue(strArr[i]);
			if (strTemp.length() > 0)
			{
				// Uses the same quote doubling and OR chain as the attachment delete, against the
				// picture table: names match exactly after quote doubling, and blank entries are
				// skipped.
				sbUpdate.append(" OR vc_filename='" + strTemp.replaceAll("'", "''") + "'");
			}
		}
		//组合sql语句
		String strUpdateSql = "UPDATE picture SET b_trashed=1 WHERE 1=2 "
			+ sbUpdate.toString();
		sbUpdate.delete(0, sbUpdate.length());
		//执行
		return Manager.doExcute(m_strAppID, strUpdateSql);
	}

	/**
	*通过文件名,来获取多媒体对象
	@param strFileName 多媒体的文件名

	@return
	*/
	public PictureEntity getEntityWithFileName(String strFileName)
	{
	  strFileName = Convert.getValue(strFileName);
	  // A blank name is still passed on to the DAO here.
	  PictureEntity entity = dao.getEntityByFilename(strFileName);
	  return entity;
	}

	/**
	*通过ID号,来获取多媒体对象
	@param nID 多媒体的ID号

	@return
	*/
	public PictureEntity getEntity(int nID)
	{
	  PictureEntity entity = dao.getEntityByID(nID);
	  return entity;
	}

}
