package com.ds.logic.resource;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dao.resource.AttachTypeDAO;
import com.ds.entity.resource.AttachtypeEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Types are read and written for web ID 1 only, since nWebID has no setter; strMaxID is never
 * assigned and stays empty.
 */
public class AttachTypeLogic
{
	private String m_strAppID = "1";
	private int nWebID = 1;
	private String strMaxID = "";
	private AttachTypeDAO dao = null;

	public AttachTypeLogic()
	{
		m_strAppID = SysInfo.appId;
		dao = new AttachTypeDAO(m_strAppID);
	}
	
	/**
	获得最大的ID号
	@return 返回最大的ID号的字符串
	*/
	public String getMaxID()
	{
		return strMaxID;
	}

	/**
	执行删除
	@param request HttpServletRequest的对象 参数是 i_id
	@return true: 成功 false: 失败
	*/
	public boolean doDeleteExcute(HttpServletRequest request)
	{
		if (request == null)
		{
			return false;
		}
		// A missing i_id becomes "0", so the call goes on and soft-deletes ID 0 rather than
		// returning false.
		String strSelectIDs = Convert.getParameter(request, "i_id","0");
		strSelectIDs = Convert.getValue(strSelectIDs);
		if (strSelectIDs.trim().length() == 0)
		{
			return false;
		}
		String[] strArr = strSelectIDs.split(",");
		int nID = 0;
		boolean bl = false;
		if (strArr != null)
		{
			for (int i = 0; i < strArr.length; i++)
			{
				// An ID that fails to parse is passed to the DAO as whatever Convert returns for
				// it.
				nID = Convert.getStringValueInt(strArr[i]);
				// Only the result of the last ID is returned; an earlier failure is overwritten.
				// For "3,4" a failed 3 and a good 4 give true.
				bl = dao.doUpdateToDelState(nID);
			}
			return bl;
		}
		else
		{
			return bl;
		}
	}

	/**
	执行插入
	@param request HttpServletRequest的对象 参数是 vc_Name:名称;vc_TypeInfo:描述

	@return true: 成功 false: 失败
	*/
	public boolean doInsertExcute(HttpServletRequest request)
	{
		if(request==null)
		{
			return false;
		}
		Pub_UserEntity userentity = UserRightLogic.getUserInfo(request);
	  
		String strUserID = "";
		String strUserName = "";
		if(userentity != null)
		{
			strUserID = userentity.getC_id();
			strUserName = userentity.getVc_username();
		}
		String strCurrentTime = DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss");
		String strName = Convert.getParameter(request,"vc_Name");
		String strTypeInfo = Convert.getParameter(request,"vc_TypeInfo");
		if (strTypeInfo.length() == 0)
		{
			// A blank description is replaced by the author and creation time.
			strTypeInfo = "作者:" + strUserName + "  创建时间:" + strCurrentTime ;
		}
		//将参数放置到entity中
		AttachtypeEntity entity = new AttachtypeEntity();
		entity.setI_webid(nWebID);
		entity.setB_trashed(0);
		entity.setVc_userid(strUserID);
		entity.setVc_username(strUserName);
		entity.setVc_name(strName);
		entity.setVc_typeinfo(strTypeInfo);
		entity.setC_time(strCurrentTime);
		//执行添加
		boolean bl = dao.doInsert(entity);
		return bl;
	}

	/**
	执行更新
	@param request HttpServletRequest的对象 参数是 i_ID ;vc_Name:名称;vc_TypeInfo:描述

	@return true: 成功 false: 失败
	*/
	public boolean doUpdateExcute(HttpServletRequest request)
	{
		if (request == null)
		{
			return false;
		}
		Pub_UserEntity userentity = UserRightLogic.getUserInfo(request);
		String strUserID = "";
		String strUserName = "";
		if(userentity != null)
		{
			strUserID = userentity.getC_id();
			strUserName = userentity.getVc_username();
		}
		int nID = Convert.getParameterInt(request, "i_ID",0);
		String strName = Convert.getParameter(request, "vc_Name");
		String strTypeInfo = Convert.getParameter(request, "vc_TypeInfo");
		//将参数放置到entity中
		AttachtypeEntity entity = new AttachtypeEntity();
		// Unlike insert, trash flag and time are left unset; the DAO decides what an unset field
		// means.
		entity.setI_webid(nWebID);
		entity.setVc_userid(strUserID);
		entity.setVc_username(strUserName);
		entity.setVc_name(strName);
		entity.setVc_typeinfo(strTypeInfo);
		// A missing i_ID gives 0, so the update targets ID 0.
		entity.setI_id(nID);
		boolean bl = dao.doUpdate(entity);
		return bl;
	}

	/**
	判断该名称是否存在 
	@param strName 多媒体类型的名称

	@return true: 存在 false: 不存在
	*/
	public boolean isNameIn(String strName)
	{
	  AttachtypeEntity entity = dao.getEntityByName(strName, nWebID);
	  if(entity != null)
	  {
		return true;
	  }
	  else
	  {
		return false;
	  }
	}

	/**
	判断该名称是否存在 
	@param strName 多媒体类型的名称
	@param nID 该名字的ID号

	@return true: 存在 false: 不存在
	*/
	public boolean isNameIn(String strName, int nID)
	{
	  AttachtypeEntity entity = dao.getEntityByName(strName, nWebID);
	  boolean blReturn = false;
	  // A name held by the same record (its own ID) does not count as a duplicate, so a record can
	  // be saved under its current name.
	  if(entity != null && entity.getI_id() != nID)
	  {
		blReturn = true;
	  }
	  return blReturn;
	}
	
	/**
	通过ID号来获取多媒体的类型对象
	@param nID 多媒体的类型的ID号

	@return 多媒体的类型
	*/
	public AttachtypeEntity getEntityByID(int nID)
	{
		   AttachtypeEntity entity = dao.getEntityByID(nID);
	  return entity;
	}

	/**
	通过WEBID来获取该站点的全部多媒体的类型对象列表

	@return 多媒体的类型列表
	*/
	public ArrayList getEntityByWebID()
	{
		ArrayList list = dao.getEntityByWebID(nWebID);
		return list;
	}
}
