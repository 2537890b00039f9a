/*
 * Maintains the user-to-group links held in pub_user_groups and reads across them in both
 * directions, using the database id taken from SysInfo.appId when the object is built. Inserts and
 * deletes build SQL on strTableName and send it through Manager.doExcute. The two lookups join
 * pub_user_groups with pub_groups or with pub_user and run Manager.doQuery. User rows become
 * Pub_UserEntity objects in a private getData that, like UserDAO's, decodes the stored password
 * with md5decode and runs one pub_usergrange query per user; that group range is a separate table
 * from the links this class writes.
 */
package com.ds.dao;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_GroupsEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInfo;
import com.ds.util.MD5;

import java.util.ArrayList;

/** 
 * <p>描述:用户组关联类</p>
 */
public class UserGroupRelationDAO {
	/**引用配置文件数据库名字*/
	private String dbname="1";
	/**表名称*/
	private String strTableName = "pub_user_groups";
	/**密匙*/
	private String key = "CHANGE_ME";
	/**
	 * 构造函数
	 */
	public UserGroupRelationDAO(){
		// SysInfo.appId is read once here, so a later change to it does not reach an instance that
		// already exists.
		dbname = SysInfo.appId;
	}
	/**
	 * 添加用户分组关联数据
	 * @param strUserID 用户id
	 * @param strGroupsID 分组id
	 */
	public boolean doInsert(String strUserID,String strGroupsID){
		strUserID = Convert.getValue(strUserID);
		strGroupsID = Convert.getValue(strGroupsID);
		// Both ids must be non-empty after Convert.getValue; no lookup for an existing link is
		// made first.
		if(strUserID.length()==0 || strGroupsID.length()==0)return false;
		InsertSql insql = new InsertSql(strTableName);
		insql.addString("c_userid", strUserID);
		insql.addString("c_groupsid", strGroupsID);
		boolean blReturn = Manager.doExcute(dbname,insql.getSql());
		return blReturn;
	}
	/**
	 * 删除用户分组是关联数据
	 * @param strUserID 用户id
	 */
	public boolean doDeleteByUserID(String strUserID){
		strUserID = Convert.getValue(strUserID);
		// The user id is trimmed for this test, so an id of only spaces returns false, whereas
		// doDeleteByGroupsID tests length without trimming.
		if(strUserID.trim().length()==0)return false;
		String strSql  = new StringBuilder("DELETE FROM ").append(strTableName).append(" WHERE c_userid='").append(toSqlString(strUserID)).append("'").toString();
		boolean blReturn = Manager.doExcute(dbname,strSql);
		return blReturn;
	}
	/**
	 * 删除用户分组是关联数据
	 * @param strGroupsID 分组id
	 */
	public boolean doDeleteByGroupsID(String strGroupsID){
		strGroupsID = Convert.getValue(strGroupsID);
		if(strGroupsID.length()==0)return false;
		// Removes every link to this group, for all users at once.
		String strSql  = new StringBuilder("DELETE FROM ").append(strTableName).append(" WHERE c_groupsid='").append(toSqlString(strGroupsID)).append("'").toString();
		boolean blReturn = Manager.doExcute(dbname,strSql);
		return blReturn;
	}
	/**
	 * 删除用户分组是关联数据
	 * @param strUserID 用户id
	 * @param strGroupsID 分组id
	 */
	public boolean doDelete(String strUserID,String strGroupsID){
		// There is no emptiness check: a null id becomes the literal null through toSqlString and
		// matches only a row holding that text.
		String strSql  =new StringBuilder("DELETE FROM ").append(strTableName).append(" WHERE c_userid='").append(toSqlString(strUserID)).append("' AND c_groupsid='").append(toSqlString(strGroupsID)).append("'").toString();
		boolean blReturn = Manager.doExcute(dbname,strSql);
		return blReturn;
	}
	/**
	 * 获取分组数据通过用户id
	 * @param strUserID
	 */
	public ArrayList getGroupsByUserID(String strUserID){
		strUserID = Convert.getValue(strUserID);
		if(strUserID.trim().length()==0)return  null;
		// Returns the groups linked to the user, each built from pub_groups columns, or null
		// rather than an empty list when there are none or the id is blank.
		String  strSql = new StringBuilder("SELECT a.c_id,a.vc_groupname,a.vc_parid,a.i_order,a.c_createtime,a.vc_note FROM pub_groups a,").append("pub_user_groups b WHERE a.c_id=b.c_groupsid AND b.c_userid='").append(toSqlString(strUserID)).append("'").toString();
		String [][] strData = Manager.doQuery(dbname,strSql);
		if(strData==null || strData.length==0)
		{
			return null;
		}
		else
		{
			Pub_GroupsEntity gEn = null; 
			ArrayList list = new ArrayList();
			for(int i=0;i<strData.length;i++)
			{
				gEn = new Pub_GroupsEntity();
				gEn.setC_id(Convert.getValue(strData[i][0]));
				gEn.setVc_groupname(Convert.getValue(strData[i][1])); 
				gEn.setVc_parid(Convert.getValue(strData[i][2])); 
				gEn.setI_order(Convert.getStringValueInt(strData[i][3]));
				gEn.setC_createtime(Convert.getValue(strData[i][4]));
				gEn.setVc_note(Convert.getValue(strData[i][5]));
				list.add(gEn);
			}
			
			return list;
		}
	}
	/**
	 * 获取用户数据通过分组id
	 * @param strGroupsID
	 */
	public ArrayList getUserByGroupID(String strGroupsID){
		strGroupsID = Convert.getValue(strGroupsID);
		if(strGroupsID.trim().length()==0)return  null;
		// This column list matches UserDAO's getSql up to vc_usergroupname but has no vc_order, so
		// getData here reads positions 0 to 30 only.
		String  strSql  = new StringBuilder("SELECT c_id,vc_loginid,vc_password,vc_username,vc_usergroupid,vc_headship,vc_comptel,")
		.append("vc_compfax,vc_hometel,vc_mobile,vc_email,vc_qq,vc_msn,c_enable,vc_ip,c_accesstime,n_loginfail,c_failtime,c_alertflag,n_alertinterval,")
		.append("vc_usertype,i_defaultwebid ,i_age,c_sex,vc_address, vc_post,vc_pwdquestion,vc_pwdanswer,c_createtime,vc_firstspell,(SELECT vc_usergroupname")
		.append(" FROM pub_usergroup WHERE c_id = a.vc_usergroupid) vc_usergroupname")
		.append("   FROM pub_user a,pub_user_groups c WHERE a.c_id=c.c_userid AND c.c_groupsid='").append(toSqlString(strGroupsID)).append("'").toString();
		String [][] strData = Manager.doQuery(dbname,strSql);
		ArrayList userList = getData(strData);
		return userList;
	}
	 
	/**
	 * 构造数据集
	 * @param strData
	 */
	private ArrayList getData(String [][] strData){
		// A missing or empty grid returns null.
		if(strData==null || strData.length==0){
			return null;
		}else{
			ArrayList list = new ArrayList();
			Pub_UserEntity userEn = null; 
			for(int i=0;i<strData.length;i++)
			{
				userEn = new Pub_UserEntity();
				userEn.setC_id(Convert.getValue(strData[i][0]));
				userEn.setVc_loginid(Convert.getValue(strData[i][1])); 
				// vc_password receives md5decode of the stored value, while vc_password_md5 keeps
				// the stored form.
				userEn.setVc_password(Convert.getValue(strData[i][2])); 
				if(userEn.getVc_password()!=null){
					userEn.setVc_password(md5decode(Convert.getValue(strData[i][2])));}
				userEn.setVc_password_md5(Convert.getValue(strData[i][2]));
				userEn.setVc_username(Convert.getValue(strData[i][3]));				
				userEn.setVc_usergroupid(Convert.getValue(strData[i][4])); 
				userEn.setVc_headship(Convert.getValue(strData[i][5]));
				userEn.setVc_comptel(Convert.getValue(strData[i][6])); 
				userEn.setVc_compfax(Convert.getValue(strData[i][7])); 
				userEn.setVc_hometel(Convert.getValue(strData[i][8])); 
				userEn.setVc_mobile(Convert.getValue(strData[i][9])); 
				userEn.setVc_email(Convert.getValue(strData[i][10])); 
				userEn.setVc_qq(Convert.getValue(strData[i][11])); 
				userEn.setVc_msn(Convert.getValue(strData[i][12])); 
				userEn.setC_enable(Convert.getValue(strData[i][13]));
				userEn.setVc_ip(Convert.getValue(strData[i][14])); 
				userEn.setC_accesstime(Convert.getValue(strData[i][15]));
				userEn.setN_loginfail(Convert.getStringValueInt(strData[i][16])); 
				userEn.setC_failtime(Convert.getValue(strData[i][17])); 
				userEn.setC_alertflag(Convert.getValue(strData[i][18]));
				userEn.setN_alertinterval(Convert.getStringValueInt(strData[i][19]));
				userEn.setVc_usertype(Convert.getValue(strData[i][20]));
				userEn.setI_defaultwebid(Convert.getStringValueInt(strData[i][21]));
				userEn.setI_age(Convert.getStringValueInt(strData[i][22]));
				userEn.setC_sex(Convert.getValue(strData[i][23]));
				userEn.setVc_address(Convert.getValue(strData[i][24]));
				userEn.setVc_post(Convert.getValue(strData[i][25]));
				userEn.setVc_pwdquestion(Convert.getValue(strData[i][26]));
				userEn.setVc_pwdanswer(Convert.getValue(strData[i][27]));
				userEn.setC_createtime(Convert.getValue(strData[i][28]));
				userEn.setVc_firstspell(Convert.getValue(strData[i][29]));
				userEn.setVc_usergroupname(Convert.getValue(strData[i][30]));	
				// One extra query per user row, reading that user's range groups from
				// pub_usergrange.
				String strSql="SELECT vc_userid,vc_groupid,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_groupid) "+
				" FROM pub_usergrange a "+
				" WHERE vc_userid = '"+toSqlString(userEn.getC_id())+"'";
				String [][] data1 = Manager.doQuery(dbname, strSql);
				StringBuffer vc_grouprangeid = new StringBuffer("");
				StringBuffer vc_grouprangename = new StringBuffer("");
				for(int j=0;data1!=null && j<data1.length;j++)
				{
					vc_grouprangeid.append(",").append(data1[j][1]);
					vc_grouprangename.append(",").append(data1[j][2]);
				}
				// Unlike UserDAO, the range ids and names are set only when at least one range row
				// exists, so a user without one keeps whatever the new entity held.
				if( vc_grouprangeid.length()>0){userEn.setVc_grouprangeid(vc_grouprangeid.substring(1));}
				if( vc_grouprangename.length()>0){userEn.setVc_grouprangename(vc_grouprangename.substring(1));}
				list.add(userEn);
			}
			return list;
		}
	} 
	/**
	 * 转义SQL字符串常量中的单引号
	 * @param str
	 * @return
	 */
	private static String toSqlString(String str){
		// Doubles each single quote to keep the value inside one literal; a null argument becomes
		// the text null.
		return String.valueOf(str).replace("'", "''");
	}
	/**
	 * 密码解密
	 * @param str
	 * @return
	 */
	private String md5decode(String str){
		// Any exception while decrypting with the key is logged and the input is returned
		// unchanged.
		try{ 
			MD5 md5 =new MD5();
			return md5.decrypt(str,key);
		}catch(Exception e){
			LogWriter.error("md5decode"+e, UserDAO.class);
			return  str;
		}
	}
}
