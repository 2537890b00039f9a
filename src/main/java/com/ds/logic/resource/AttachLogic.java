/*
 * Handles attachment records for one application and site: inserts stamp the site ID and the user
 * set through setUserinfo, reads go through AttachDAO, and deletion marks rows trashed by file
 * name with SQL run through Manager. setUserinfo must be called before doInsertExcute, or the
 * record is stamped with an empty user ID. doCheakDownFile is a separate path check that uses no
 * stored state.
 */
package com.ds.logic.resource;

import com.ds.common.util.Convert;
import com.ds.dao.resource.AttachDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.AttachEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInfo;

public class AttachLogic
{
	private String m_strAppID = "";
	/**
	 * Site ID stamped on inserts; it stays 1 when the no-argument constructor is used.
	 */
	private int nWebID = 1;
	private String strUserID = "";
	private AttachDAO dao = null;

	public AttachLogic()
	{
	  m_strAppID = SysInfo.appId;
	  dao = new AttachDAO(m_strAppID);
	}

	public AttachLogic(String strAppID, String strWebID)
	{
	  m_strAppID = strAppID;
	  nWebID = Convert.getStringValueInt(strWebID);
	  dao = new AttachDAO(m_strAppID);
	}

	/**
	设置用户对象
	@param userentity 用户的个人信息对象
	*/
	public void setUserinfo(Pub_UserEntity userentity)
	{
		if (userentity != null)
		{
			strUserID = userentity.getC_id();
		}
	}

	/**
	*保存到数据库
	@param entity

	@return
	*/
	public boolean doInsertExcute(AttachEntity entity)
	{
	  // A null entity is rejected before any field is stamped, so nothing reaches the DAO.
	  if(entity == null)
	  {
		return false;
	  }

	  // New records always start untrashed, whatever the caller set.
	  entity.setB_trashed(0);
	  entity.setVc_userid(strUserID);
	  entity.setI_webid(nWebID);
	  boolean blReturn = dao.doInsert(entity);
	  return blReturn;
	}

	/**
	*删除文件
	@param strSelectFile 以逗号分隔的文件名

	@return
	*/
	public boolean doUpdateExcute(String strSelectFile)
	{
		strSelectFile = Convert.getValue(strSelectFile);
		String[] strArr = strSelectFile.split(",");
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
				// Each non-empty name adds an OR clause with single quotes doubled, so "a.doc,
				// b'c.doc" yields OR vc_filename='a.doc' OR vc_filename='b''c.doc'; the fixed
				// WHERE 1=2 prefix means a list with no usable names updates no rows.
				sbUpdate.append(" OR vc_filename='" + strTemp.replaceAll("'", "''") + "'");
			}
		}
		//组合sql语句
		String strUpdateSql = "UPDATE attach SET b_trashed=1 WHERE 1=2 "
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
	public AttachEntity getEntityByFileName(String strFileName)
	{
	  strFileName = Convert.getValue(strFileName);
	  if(strFileName.length() == 0)
	  {
		return null;
	  }
	  AttachEntity entity = dao.getEntityByFilename(strFileName);
	  return entity;
	}

	/**
	*通过ID号来获取多媒体对象
	@param nID 多媒体的ID号

	@return
	*/
	public AttachEntity getEntity(int nID)
	{
	  AttachEntity entity = dao.getEntityByID(nID);
	  return entity;
	}
	
	/**
	 * 判断文件是否不属于模块类文件且扩展名不在给定的扩展名列表中
	 * 
	 * @param strfilepath 文件路径
	 * @param strHZnames 以逗号分隔的扩展名列表
	 * @return
	 */
	public boolean doCheakDownFile(String strfilepath,String strHZnames){
		// Any path containing module/ is refused regardless of its extension.
		if(-1!=strfilepath.indexOf("module/")){
			return false;
		}
		// Takes the text after the last dot, or the whole path when there is no dot; for
		// files/a.doc with the list jpg,gif this gives doc, which matches nothing, so the method
		// returns true; the comparison is case-sensitive.
		String tmpfilestr=strfilepath.substring(strfilepath.lastIndexOf(".")+1,strfilepath.length());
		String[] fNameArr=Convert.split(strHZnames,",");
		for(int i=0;i<fNameArr.length;i++){
			if(tmpfilestr.equals(fNameArr[i])){
				return false;
			}
		}
		return true;
	}
}
