/*
 * Maintains picture categories for one site, reading form fields from the HTTP request and passing
 * entities to PictureTypeDAO. Insert and update stamp the logged-in user taken from the request;
 * insert also fills in the creation time and a default description, and delete marks each selected
 * ID as deleted. The two isNameIn overloads look a name up within the site, and the second ignores
 * the record being edited.
 */
package com.ds.logic.resource;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dao.resource.PictureTypeDAO;
import com.ds.entity.resource.PicturetypeEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class PictureTypeLogic
{
	private String strAppID = "1";
	private int nWebID = 1;
	private String strMaxID = "";
	private PictureTypeDAO dao = null;

	public PictureTypeLogic()
	{
		strAppID = SysInfo.appId;
		dao = new PictureTypeDAO(strAppID);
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
		// A missing i_id defaults to "0"; the value may hold several comma-separated IDs.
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
			// Each ID is marked in turn and only the last result is returned, so for "3,5" a
			// failure on 3 is not reported if 5 succeeds.
			for (int i = 0; i < strArr.length; i++)
			{
				nID = Convert.getStringValueInt(strArr[i]);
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
		// Without a logged-in user, the user ID and name stay empty strings.
		if(userentity != null)
		{
			strUserID = userentity.getC_id();
			strUserName = userentity.getVc_username();
		}
		String strCurrentTime = DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss");
		String strName = Convert.getParameter(request,"vc_Name");
		String strTypeInfo = Convert.getParameter(request,"vc_TypeInfo");
		// An empty description is replaced with the author name and the creation time.
		if (strTypeInfo.length() == 0)
		{
			strTypeInfo = "作者:" + strUserName + "  创建时间:" + strCurrentTime ;
		}
		//将参数放置到entity中
		PicturetypeEntity entity = new PicturetypeEntity();
		entity.setVc_name(strName);
		entity.setI_webid(nWebID);
		entity.setB_trashed(0);
		entity.setVc_userid(strUserID);
		entity.setVc_username(strUserName);
		entity.setC_time(strCurrentTime);
		entity.setVc_typeinfo(strTypeInfo);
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
		String strName = Convert.getParameter(request, "vc_Name");
		String strTypeInfo = Convert.getParameter(request, "vc_TypeInfo");
		//将参数放置到entity中
		PicturetypeEntity entity = new PicturetypeEntity();
		// Unlike insert, the trashed flag and time are not set here; i_ID defaults to 0 when
		// absent.
		entity.setI_id(Convert.getParameterInt(request, "i_ID", 0));
		entity.setI_webid(nWebID);
		entity.setVc_name(strName);
		entity.setVc_userid(strUserID);
		entity.setVc_username(strUserName);
		entity.setVc_typeinfo(strTypeInfo);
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
		PicturetypeEntity entity = dao.getEntityByName(strName, nWebID);
		if (entity != null)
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
		PicturetypeEntity entity = dao.getEntityByName(strName, nWebID);
		boolean blReturn = false;
		// A match on the record with the same ID is not a clash, so saving a category under its
		// own name passes: with the name held by ID 7, nID 7 gives false and nID 8 gives true.
		if (entity != null && entity.getI_id() != nID)
		{
			blReturn = true;
		}
		return blReturn;
	}

	/**
	通过ID号来获取图片的类型对象
	@param nID 图片的类型的ID号

	@return 图片的类型
	*/
	public PicturetypeEntity getEntityByID(int nID)
	{
		PicturetypeEntity entity = dao.getEntityByID(nID);
		return entity;
	}

	/**
	通过WEBID来获取该站点的全部图片的类型对象列表

	@return 多媒体的类型列表
	*/
	public ArrayList getEntitysByWebID()
	{
		ArrayList list = dao.getEntityByWebID(nWebID);
		return list;
	}
}
