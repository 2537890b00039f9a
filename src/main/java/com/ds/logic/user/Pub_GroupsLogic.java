/*
 * Manages user groups and the user-to-group relation table, reading form fields from a servlet
 * request and leaving storage to Pub_GroupsDAO and UserGroupRelationDAO. Insert and update first
 * reject a clashing group name through isNameIn, then write the group row, then rebuild the
 * group's membership from the comma-separated c_userid field. Deletes remove each group row and,
 * only when that succeeds, its relation rows. After a false return, getMessage gives the alert
 * script set on a name clash; further helpers split or join comma-separated ID lists for users and
 * groups.
 */
package com.ds.logic.user;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dao.Pub_GroupsDAO;
import com.ds.dao.UserGroupRelationDAO;
import com.ds.entity.user.Pub_GroupsEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class Pub_GroupsLogic
{
	/**
	 * Database name passed to TableKeyLogic when a new group key is generated; the constructor
	 * replaces the default with SysInfo.appId.
	 */
	private String dbname = "1";
	private Pub_GroupsDAO dao = null;
	/**
	 * Assigned only when a name clash is found in doInsert or doUpdate and never reset, so it
	 * keeps the last clash message for the life of the instance.
	 */
	private String strMessage = "";
	private UserGroupRelationDAO relDao = null;
	
	public Pub_GroupsLogic()
	{
		dbname = SysInfo.appId;
		dao = new Pub_GroupsDAO();
		relDao = new UserGroupRelationDAO();
	}
	
	public String getMessage()
	{
		return strMessage;
	}
	
	//删除用户时，需要连带群组关系一起删除
	public boolean doDeleteUserInGroups(String strUserIDs)
	{
		strUserIDs = Convert.getValue(strUserIDs);
		if(strUserIDs.length() == 0)
			return false;
		
		// IDs are comma separated and blank entries are skipped; the returned flag is only the
		// last non-blank ID's delete result, e.g. "u1,,u2" deletes for u1 and u2 and returns u2's
		// outcome.
		String[] strArr = strUserIDs.split(",");
		String strTemp = "";
		boolean bl = false;
		for(int i=0; strArr!=null&&i<strArr.length; i++)
		{
			strTemp = Convert.getValue(strArr[i]);
			if(strTemp.length() != 0)
				bl = relDao.doDeleteByUserID(strTemp);
		}
		return bl;
	}
	
	//重新设置用户所属的群组
	public boolean doUpdateUserInGoups(String strUserID, String strGroupIDs)
	{
		strUserID = Convert.getValue(strUserID);
		strGroupIDs = Convert.getValue(strGroupIDs);
		if(strUserID.length() == 0)
			return false;
		
		String[] strArr = strGroupIDs.split(",");
		String strTemp = "";
		// Old memberships are deleted before the new list is inserted, so the listed groups
		// replace the old ones; an empty strGroupIDs leaves the user in no group. The result is
		// this delete's outcome, and insert results are not checked.
		boolean bl = relDao.doDeleteByUserID(strUserID);
		for(int i=0; strArr!=null&&i<strArr.length; i++)
		{
			strTemp = Convert.getValue(strArr[i]);
			if(strTemp.length() != 0)
				relDao.doInsert(strUserID, strTemp);
		}
		return bl;
	}
	
	//删除用户组时，需要连带群组关系一起删除
	public boolean doDelete(HttpServletRequest request)
	{
		if(request == null)
			return false;
		
		boolean blReturn = false;
		
		String strSelectID = Convert.getParameter(request, "ids");
		if(strSelectID.length() == 0)
			return false;
		
		String[] strArr = strSelectID.split(",");
		String strTemp = "";
		for(int i=0; strArr!=null&&i<strArr.length; i++)
		{
			strTemp = Convert.getValue(strArr[i]);
			if(strTemp.length() != 0)
			{
				// Relation rows go only when the group row delete succeeds; blReturn ends up as
				// the last group's delete result.
				blReturn = dao.doDeleteByID(strTemp);
				if(blReturn)
					relDao.doDeleteByGroupsID(strTemp);
			}
		}
		return blReturn;
	}
	//更新
	public boolean doUpdate(HttpServletRequest request)
	{
		if(request == null)
			return false;
		
		boolean blReturn = false;
		String strGroupName = Convert.getParameter(request, "vc_groupname");
		String strNote = Convert.getParameter(request, "vc_note");
		String strPid = Convert.getParameter(request, "vc_parid");
		String strCID = Convert.getParameter(request, "c_id");
		
		Pub_GroupsEntity groupsEn = new Pub_GroupsEntity();
		groupsEn.setC_id(strCID);//构建实体类
		groupsEn.setVc_groupname(strGroupName);
		groupsEn.setVc_parid(strPid);
		groupsEn.setVc_note(strNote);
		groupsEn.setI_order(0);
		
		// Passing the current c_id selects the DAO's two-argument name count instead of the
		// name-only count.
		boolean blIn = isNameIn(strGroupName, strCID);		
		if(blIn)
		{
			strMessage = "alert('群组名称已存在，修改失败！');";
			return false;
		}		
		blReturn = dao.doUpdate(groupsEn);//更新
		//根据组修改id列修改关系表
		if(blReturn)
		{
			/*该组的用户关系改变*/
			String strChooseID = Convert.getParameter(request, "c_userid");
			//先删除组内关系
			relDao.doDeleteByGroupsID(strCID);
			//再添加组内关系
			if(strChooseID.trim().length() > 0)
			{
				// All relation rows for the group were deleted just above, so each non-blank ID
				// here rebuilds the whole membership; an empty c_userid skips this block and
				// leaves the group with no members.
				String[] strArr = strChooseID.split(",");
				String strTemp = "";
				for(int i=0; strArr!=null&&i<strArr.length; i++)
				{
					strTemp = Convert.getValue(strArr[i]);
					if(strTemp.length() !=0 )
						relDao.doInsert(strArr[i], strCID);
				}
			}
		}
		return blReturn;
	}
	
	
	//新建函数
	public boolean doInsert(HttpServletRequest request)
	{
		if(request == null)
			return false;
		
		boolean blReturn = false;
		
		String strGroupName = Convert.getParameter(request, "vc_groupname");
		String strNote = Convert.getParameter(request, "vc_note");
		String strPid = Convert.getParameter(request, "vc_parid");
		String strCreatetime = DateFormat.getStrCurrentDate();
		
		// Key comes from TableKeyLogic over pub_groups.c_id with length argument 6, and is taken
		// before the name check, so a rejected insert still requests one.
		String c_id = TableKeyLogic.getStrMaxKey(dbname, "pub_groups", "c_id", 6);
		
		Pub_GroupsEntity groupsEn = new Pub_GroupsEntity();
		groupsEn.setC_id(c_id);
		groupsEn.setVc_groupname(strGroupName);
		groupsEn.setVc_parid(strPid);
		groupsEn.setVc_note(strNote);
		groupsEn.setI_order(0);
		groupsEn.setC_createtime(strCreatetime);
		
		// An empty ID selects the name-only DAO count, so any counted group with this name blocks
		// the insert.
		boolean blIn = isNameIn(strGroupName, "");
		if(blIn)
		{
			strMessage = "alert('群组名称已存在，新建失败！');";
			return false;
		}
		
		blReturn = dao.doInsert(groupsEn);//增加入组信息
		//加入组内用户关系
		String strChooseID = Convert.getParameter(request, "c_userid");
		// Members are linked to the generated c_id only after the group row insert succeeds.
		if(blReturn&&strChooseID.trim().length() > 0)
		{
			String[] strArr = strChooseID.split(",");
			String strTemp = "";
			for(int i=0; strArr!=null&&i<strArr.length; i++)
			{
				strTemp = Convert.getValue(strArr[i]);
				if(strTemp.length() != 0)
					relDao.doInsert(strArr[i], c_id);
			}
		}
		return blReturn;
	}
	
	//判断群组名称是否存在
	private boolean isNameIn(String strGroupName, String strID)
	{
		strGroupName = Convert.getValue(strGroupName);
		// A blank name counts as not existing, so it never blocks an insert or update.
		if(strGroupName.length() == 0)
			return false;
		
		strID = Convert.getValue(strID);
		
		int nCount = 0;
		if(strID.length() > 0)
			nCount = dao.getCountByName(strGroupName, strID);
		else
			nCount = dao.getCountByName(strGroupName);
		
		if(nCount > 0)
			return true;
		
		return false;
	}
	
	//根据id来获取用户组实体
	public Pub_GroupsEntity getEntityByID(String strID)
	{
		strID = Convert.getValue(strID);
		// A blank ID returns null without querying the DAO.
		if(strID.length() == 0)
			return null;
		
		Pub_GroupsEntity groupsEn = dao.getEntityByID(strID);
		return groupsEn;
	}
	
	//获取所有用户组列表
	public ArrayList getAllGroups()
	{
		return dao.getAllEntity();
	}
	
	public int getCount()
	{
		return dao.getCount();
	}
	
	//返回组对应的用户id和name,0=id, 1=name
	public String[] getUserInfoByGroupsName(String strGroupsID)
	{
		// Builds two parallel comma-joined strings in list order, e.g. users (u1, Ann) and (u2,
		// Bob) give {"u1,u2", "Ann,Bob"}; null is returned when the relation DAO yields null or no
		// rows, and null entries are skipped.
		ArrayList list = relDao.getUserByGroupID(strGroupsID);
		if(list == null || list.size() == 0)
			return null;
		
		String[] strRet = new String[2];
		String strTempID = "";
		String strTempName = "";
		Pub_UserEntity userEn = null;
		for(int i=0; i<list.size(); i++)
		{
			userEn = (Pub_UserEntity)list.get(i);
			if(userEn != null)
			{
				strTempID += (strTempID.length()==0?userEn.getC_id():","+userEn.getC_id());
				strTempName += (strTempName.length()==0?userEn.getVc_username():","+userEn.getVc_username());
			}
		}
		strRet[0] = strTempID;
		strRet[1] = strTempName;
		return strRet;
	}
	
	//返回用户对应组的id和name,0=id, 1=name
	public String[] getGroupInfoByUserID(String strUserID)
	{
		// Same joining for the user's groups: groups (g1, Sales) and (g2, Ops) give {"g1,g2",
		// "Sales,Ops"}; null when the DAO yields null or no rows.
		ArrayList list = relDao.getGroupsByUserID(strUserID);
		if(list == null || list.size() == 0)
			return null;
		
		String strTempID = "";
		String strTempName = "";
		String[] strRet = new String[2];
		Pub_GroupsEntity gEn = null;
		for(int i=0; i<list.size(); i++)
		{
			gEn = (Pub_GroupsEntity)list.get(i);
			if(gEn != null)
			{
				strTempID += (strTempID.length()==0?gEn.getC_id():","+gEn.getC_id());
				strTempName += (strTempName.length()==0?gEn.getVc_groupname():","+gEn.getVc_groupname());
			}
		}
		strRet[0] = strTempID;
		strRet[1] = strTempName;
		return strRet;
	}
}
