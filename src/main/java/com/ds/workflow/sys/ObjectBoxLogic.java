/*
 * Reads groups, roles and users from the workflow database through Manager.doQuery under the
 * application id strAppID, and turns each result row into a GroupEntity, RoleEntity or UserEntity,
 * or returns the raw rows. Each query starts from "WHERE 1=1" so optional filters can be appended
 * with AND. User values are bound as ? parameters in the same order as their markers, and the
 * matching non-empty ParamLogic.CONDITION_* text is appended as an extra clause. getUserGroup and
 * getUserGroupRange work together to gather a user's group and all groups below it into
 * comma-separated id and name strings. Each method catches its own exceptions and logs them
 * through LogWriter; list and single-object lookups then return null, while getUserGroup returns
 * its argument.
 */
package com.ds.workflow.sys;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.entity.GroupEntity;
import com.ds.workflow.entity.RoleEntity;
import com.ds.workflow.entity.UserEntity;

import java.util.ArrayList;

public class ObjectBoxLogic {
	public static String USERINFO="userinfo";
	/**
	 * Passed as the first argument of every Manager.doQuery call here; being static and non-final,
	 * reassigning it affects every instance's later queries.
	 */
	static String strAppID="1";
	// 返回GroupEntity对象列表
	public ArrayList getGroupEntity(GroupEntity GroupEntity) {
		// Each non-empty field of the argument adds one AND condition and one parameter, which
		// keeps params aligned with the ? markers. The method returns an empty list when nothing
		// matches.
		ArrayList list=new ArrayList();
		ArrayList params=new ArrayList();
		try {
			// 查询条件
			String strSql = "SELECT " + ParamLogic.FIELD_GROUPID+","+ParamLogic.FIELD_GROUPPARENTID+","+ParamLogic.FIELD_GROUPNAME
					+ " FROM " + ParamLogic.TABLE_GROUP + " a WHERE 1=1";
			// A null or empty field means "no filter" for that column, here and in the checks
			// below.
			if (GroupEntity.getVc_id() != null && !GroupEntity.getVc_id().equals("")) {
				strSql += " and "+ParamLogic.FIELD_GROUPID+"=?";
				params.add(GroupEntity.getVc_id());
			}
			if (GroupEntity.getVc_groupname() != null && !GroupEntity.getVc_groupname().equals("")) {
				strSql += " and "+ParamLogic.FIELD_GROUPNAME+"=?";
				params.add(GroupEntity.getVc_groupname());
			}
			if(GroupEntity.getIds()!= null&&!GroupEntity.getIds().equals("")) {
				// 编号列表以逗号分隔，可带单引号
				String[] ids = GroupEntity.getIds().split(",");
				// For ids "'a', b" the split gives "'a'" and " b"; trimming and stripping one
				// leading and one trailing quote binds a and b, and marks becomes "?,?".
				String marks = "";
				for (int i = 0; i < ids.length; i++) {
					marks += (i == 0 ? "?" : ",?");
					params.add(ids[i].trim().replaceAll("^'|'$", ""));
				}
				strSql +=" and "+ParamLogic.FIELD_GROUPID+" in (" + marks + ")";
			}
			if(GroupEntity.getVc_parid() !=null&&!GroupEntity.getVc_parid().equals("")) {
				strSql += " and "+ParamLogic.FIELD_GROUPPARENTID+"=?";
				params.add(GroupEntity.getVc_parid());
			}
			// 追加条件
			if(ParamLogic.CONDITION_GROUP != null && !"".equals(ParamLogic.CONDITION_GROUP)) {
				strSql +=" AND " + ParamLogic.CONDITION_GROUP;
			}
			strSql += " order by a."+ParamLogic.FIELD_GROUPID;
			// A null result from doQuery is treated as no rows, so the list stays empty.
			String [][] data=Manager.doQuery(strAppID, strSql, (String[]) params.toArray(new String[0]));
			for (int i = 0; data!=null&&i < data.length; i++) {
				// The parameter variable is reused as the per-row object because the filter values
				// have already been read into params.
				GroupEntity = new GroupEntity();
				GroupEntity.setVc_id(Convert
						.getValue(data[i][0]));
				GroupEntity.setVc_parid(Convert
						.getValue(data[i][1]));
				GroupEntity.setVc_groupname(Convert
						.getValue(data[i][2]));
				list.add(GroupEntity);
			}
			return list;
		} catch (Exception e) {
			LogWriter.error("getGroupEntity Error:" + e, ObjectBoxLogic.class);
			return null;
		}

	}
	
	// 按ID返回GroupEntity对象
	public GroupEntity getGroupEntity(String vc_id) {
		// If no row matches, this returns an empty new GroupEntity rather than null. If several
		// rows match, the last one in id order wins because each pass replaces the object.
		try {
			// 查询条件
			String strSql = "SELECT " + ParamLogic.FIELD_GROUPID+","+ParamLogic.FIELD_GROUPPARENTID+","+ParamLogic.FIELD_GROUPNAME
					+ " FROM " + ParamLogic.TABLE_GROUP + " a WHERE 1=1 AND " +
					ParamLogic.FIELD_GROUPID+"=?";
			// 追加条件
			if(ParamLogic.CONDITION_GROUP != null && !"".equals(ParamLogic.CONDITION_GROUP)) {
				strSql +=" AND " + ParamLogic.CONDITION_GROUP;
			}
			strSql += " order by a."+ParamLogic.FIELD_GROUPID;
			String [][] data=Manager.doQuery(strAppID, strSql, new String[] { vc_id });
			GroupEntity GroupEntity=new GroupEntity();
			for (int i = 0; data!=null&&i < data.length; i++) {
				GroupEntity = new GroupEntity();
				GroupEntity.setVc_id(Convert
						.getValue(data[i][0]));
				GroupEntity.setVc_parid(Convert
						.getValue(data[i][1]));
				GroupEntity.setVc_groupname(Convert
						.getValue(data[i][2]));
			}
			return GroupEntity;
		} catch (Exception e) {
			LogWriter.error("getGroupEntity Error:" + e, ObjectBoxLogic.class);
			return null;
		}

	}
	
	// 填充用户所在部门及其下级部门的ID和名称
		public UserEntity getUserGroup(UserEntity userEn) {
			// A non-empty range already on the entity ends the call at once, so repeated calls
			// issue no queries.
			try {
				if(userEn.getVc_grouprangeids()!=null&&!userEn.getVc_grouprangeids().equals("")){
					return userEn;
				}
			    UserEntity userEn2=new UserEntity();
			    String vc_grouprangeid = userEn.getVc_usergroupid();
			    String vc_grouprangename = userEn.getVc_groupname();
			    // Only the first of several comma-separated group ids or names is used, e.g.
			    // "g1,g2" becomes "g1".
			    if(vc_grouprangeid!=null&&vc_grouprangeid.indexOf(",")!=-1)
	        	   vc_grouprangeid=vc_grouprangeid.substring(0,vc_grouprangeid.indexOf(","));
			    if(vc_grouprangename!=null&&vc_grouprangename.indexOf(",")!=-1)
	        	   vc_grouprangename=vc_grouprangename.substring(0,vc_grouprangename.indexOf(","));
			    userEn2.setVc_grouprangeids(vc_grouprangeid);
				userEn2.setVc_grouprangenames(vc_grouprangename);
				// userEn2 is a scratch entity seeded with the user's own group, so the recursion
				// appends descendant groups after it.
				getUserGroupRange(userEn2,vc_grouprangeid);
				// A null id range is turned into "" before it is copied back; the names are copied
				// as they are.
				if(userEn2.getVc_grouprangeids()==null){
					userEn2.setVc_grouprangeids("");
				}
				// The passed entity is changed in place and also returned.
				userEn.setVc_grouprangeids(userEn2.getVc_grouprangeids());
				userEn.setVc_grouprangenames(userEn2.getVc_grouprangenames());
				return userEn;
			} catch (Exception e) {
				LogWriter.error("getUserGroup Error:" + e, ObjectBoxLogic.class);
				return userEn;
			}

		}
		
		// 递归追加下级部门的ID和名称
		private UserEntity getUserGroupRange(UserEntity userEn,String parentid){
			// Works depth-first and appends a level's children only after recursing into each of
			// them. With root R, children A and B, and C under A, the ids become "R,C,A,B". The
			// recursion ends for a branch only when a query returns no rows.
			try {			
				// 查询条件
				String strSql = "SELECT " + 
				        ParamLogic.FIELD_GROUPID + ","+ParamLogic.FIELD_GROUPNAME+" " +
						" FROM " + ParamLogic.TABLE_GROUP + " a " +
						" WHERE " + ParamLogic.FIELD_GROUPPARENTID +" = ?";
				// 追加条件
				if(ParamLogic.CONDITION_GROUP != null && !"".equals(ParamLogic.CONDITION_GROUP)) {
					strSql +=" AND " + ParamLogic.CONDITION_GROUP;
				}
				String [][] data1=Manager.doQuery(strAppID, strSql, new String[] { parentid });
			    String vc_grouprangeid ="";
				String vc_grouprangename ="";
				if(data1==null||data1.length==0){
					return userEn;
				}
				for (int j = 0; j < data1.length; j++) {
					 String vc_id = Convert.getValue(data1[j][0]);
					 String vc_name = Convert.getValue(data1[j][1]);
					 // Blank ids or names are skipped separately, so the id and name lists can
					 // differ in length.
					 if(!"".equals(vc_id)){
					 	vc_grouprangeid+=","+vc_id;
					 }
					 if(!"".equals(vc_name)){
					 	vc_grouprangename+=","+vc_name;
					 }
					 // Recursion is passed the raw column value, not the converted vc_id.
					 getUserGroupRange(userEn,data1[j][0]);
				}
				// Appends after whatever deeper recursive calls have already added to the same
				// entity.
				userEn.setVc_grouprangeids(userEn.getVc_grouprangeids()+vc_grouprangeid);
				userEn.setVc_grouprangenames(userEn.getVc_grouprangenames()+vc_grouprangename);
				return userEn;
			} catch (Exception e) {
				LogWriter.error("getUserGroupRange Error:" + e, ObjectBoxLogic.class);
				return userEn;
			}
		}
		
		// 返回未关联该角色的UserEntity对象列表
		public ArrayList getRoleUser(RoleEntity roleEn) {
			// Runs two queries: the first collects users linked to the role with c_type '0', and
			// the second lists users not in that set.
			ArrayList al =new ArrayList();
			try {
				// 查询条件1 查询已关联的所有人员
				String strSql = "SELECT a."+ParamLogic.FIELD_MAPUSERID+" " +
						" FROM " + ParamLogic.TABLE_USERROLE + " a " +
						" WHERE  a.c_type='0'  AND a."+ParamLogic.FIELD_MAPROLEID+"=?";
				// 追加条件
				if(ParamLogic.CONDITION_USERROLE != null && !"".equals(ParamLogic.CONDITION_USERROLE)) {
					strSql +=" AND " + ParamLogic.CONDITION_USERROLE;
				}
				// 查询
				String [][] data=Manager.doQuery(strAppID, strSql, new String[] { roleEn.getVc_id() });
				String userids = "";
				// There is one marker per linked user; three linked users give userids ",?,?,?",
				// which becomes "?,?,?" below, and params holds their ids in the same order.
				String[] params = new String[data == null ? 0 : data.length];
				for (int i = 0; data!=null&&i < data.length; i++) {
					userids +=",?";
					params[i] = data[i][0];
				}

				// 查询条件2 查询未关联的人员
				strSql = "SELECT " + 
						ParamLogic.FIELD_USERID + ","+
						ParamLogic.FIELD_USERNAME + ","+
						"(SELECT " + ParamLogic.FIELD_GROUPNAME + " FROM "+ParamLogic.TABLE_GROUP + " WHERE "+
						ParamLogic.FIELD_GROUPID+"=a."+ParamLogic.FIELD_USERGROUPID+") " + 
						" FROM " + ParamLogic.TABLE_USER + " a WHERE 1=1";
				// 排除已关联的人员
				if(userids.length() >0) {
					// The exclusion is added only when at least one user is linked, which avoids
					// an empty "not in ()".
					strSql +=" AND " + ParamLogic.FIELD_USERID+" not in ("+userids.substring(1)+")";
				}
				// User id '00000' is always left out of this list, as it is in getUserList.
				strSql += " AND  "+ParamLogic.FIELD_USERID+" !='00000' ";
				// 追加条件
				if(ParamLogic.CONDITION_USER != null && !"".equals(ParamLogic.CONDITION_USER)) {
					strSql +=" AND " + ParamLogic.CONDITION_USER;
				}
				strSql += " ORDER BY "+ParamLogic.FIELD_USERGROUPID+" ";
				// The second query reuses params from the first; it matches the markers because
				// the NOT IN list is the only parameterised part. The third column is a subquery
				// giving each user's group name.
				data=Manager.doQuery(strAppID, strSql, params);
				for (int i = 0; data!=null&&i < data.length; i++) {
					UserEntity userentity=new UserEntity();
	                userentity.setVc_id(Convert.getValue(data[i][0]));
	                userentity.setVc_username(Convert.getValue(data[i][1]));
	                userentity.setVc_groupname(Convert.getValue(data[i][2]));
	                al.add(userentity);
				}
				return al;
			} catch (Exception e) {
				LogWriter.error("getUser Error:" + e, ObjectBoxLogic.class);
				return null;
			}

		}
		
		
		// 返回RoleEntity对象列表
		public ArrayList getRoleEntity(RoleEntity roleEn) {
			// Delegates with no extra WHERE text.
			return getRoleEntity(roleEn,null);
		}
		
		// 返回RoleEntity对象列表
		public ArrayList getRoleEntity(RoleEntity roleEn,String strWhere) {
			ArrayList al =new ArrayList();
			ArrayList params =new ArrayList();
			try {
				// 查询条件
				String strSql = "SELECT " + 
						ParamLogic.FIELD_ROLEID + ","+ParamLogic.FIELD_ROLENAME+" From "+
						ParamLogic.TABLE_ROLE+" a where 1=1 ";
				// 查询条件集合
				if (roleEn.getVc_id() != null && !roleEn.getVc_id().equals("")) {
					strSql +=" and a."+ParamLogic.FIELD_ROLEID+"=?";
					params.add(roleEn.getVc_id());
				}
				
				// 追加条件
				if(ParamLogic.CONDITION_ROLE != null && !"".equals(ParamLogic.CONDITION_ROLE)) {
					strSql +=" AND " + ParamLogic.CONDITION_ROLE;
				}
				// 追加查询条件
				if(strWhere !=null && strWhere.length()>0) {
					// strWhere is appended verbatim after CONDITION_ROLE, not bound as a
					// parameter, so callers pass complete SQL condition text.
					strSql +=" AND " + strWhere;
				}
				String [][] data=Manager.doQuery(strAppID, strSql, (String[]) params.toArray(new String[0]));
				for(int i=0;data!=null && i<data.length;i++){
					RoleEntity entity=new RoleEntity();
					entity.setVc_id(Convert.getValue(data[i][0]));
					entity.setVc_rolename(Convert.getValue(data[i][1]));
					al.add(entity);
				}
				return al;
			} catch (Exception e) {
				LogWriter.error("getRoleEntity Error:" + e, ObjectBoxLogic.class);
				return null;
			}

		}
		
		
		// 返回UserEntity对象列表
		public ArrayList getGroupUser(UserEntity userEn) {
			ArrayList al =new ArrayList();
			try {
				// 查询所有的人员
				String strSql = "SELECT " + 
						ParamLogic.FIELD_USERID + ","+ParamLogic.FIELD_USERNAME+" " +
						"FROM " + ParamLogic.TABLE_USER+" WHERE 1=1";
				// 查询条件集合
				String[] params = new String[0];
				// The group id filter takes precedence; the username filter applies only when no
				// group id is given, and the two are never combined.
				if (userEn.getVc_usergroupid() != null && !userEn.getVc_usergroupid().equals("")) {
					strSql +=" AND "+ParamLogic.FIELD_USERGROUPID+"=?";
					params = new String[] { userEn.getVc_usergroupid() };
				} else if (userEn.getVc_username() != null && !userEn.getVc_username().equals("")) {
					strSql +=" AND "+ParamLogic.FIELD_USERNAME+" LIKE ?";
					// Wildcards on both sides make this a substring match on the username.
					params = new String[] { "%" + userEn.getVc_username() + "%" };
				}
				// 追加条件
				if(ParamLogic.CONDITION_USER != null && !"".equals(ParamLogic.CONDITION_USER)) {
					strSql +=" AND " + ParamLogic.CONDITION_USER;
				}
				String[][] strData=Manager.doQuery(strAppID, strSql, params);
				for(int i=0;strData!=null&&i<strData.length;i++){
					 UserEntity userEntity=new UserEntity();
					 userEntity.setVc_id(Convert.getValue(strData[i][0]));
					 userEntity.setVc_username(Convert.getValue(strData[i][1]));
					 al.add(userEntity);
				}
				return al;
			} catch (Exception e) {
				LogWriter.error("getGroupUser Error:" + e, ObjectBoxLogic.class);
				return null;
			}

		}
		
		// 返回二维数组
		public String[][] getUserList(UserEntity userEn) {
			// Returns doQuery's rows unchanged with columns user id, name and group id, filtered
			// only by username and CONDITION_USER; it returns null on error.
			try {
				// 查询条件
				String strSql = "SELECT " + 
						ParamLogic.FIELD_USERID + ","+ParamLogic.FIELD_USERNAME+","+ParamLogic.FIELD_USERGROUPID+ 
						" FROM " + ParamLogic.TABLE_USER+" WHERE 1=1";
				strSql += " AND  "+ParamLogic.FIELD_USERID+" !='00000' ";
				String[] params = new String[0];
				if (userEn.getVc_username() != null && !userEn.getVc_username().equals("")) {
					strSql +=" AND "+ParamLogic.FIELD_USERNAME+" LIKE ?";
					params = new String[] { "%" + userEn.getVc_username() + "%" };
				}
				// 追加条件
				if(ParamLogic.CONDITION_USER != null && !"".equals(ParamLogic.CONDITION_USER)) {
					strSql +=" AND " + ParamLogic.CONDITION_USER;
				}
				String[][] strData=Manager.doQuery(strAppID, strSql, params);
				return strData;
			} catch (Exception e) {
				LogWriter.error("getUserList Error:" + e, ObjectBoxLogic.class);
				return null;
			}

		}
		


	}
