/*
 * Reads and writes rows of the pub_user table in the database whose id is held in dbname, building
 * each statement as SQL text. Writes go through InsertSql or UpdateSql, or hand-built DELETE text,
 * and are run by Manager.doExcute. Reads append a WHERE clause to the fixed column list from
 * getSql, run Manager.doQuery, and turn the resulting string grid into Pub_UserEntity objects in
 * getData. Every string placed inside a hand-built quoted literal passes through toSqlString
 * first. For each user row, getData also runs one extra pub_usergrange query and replaces the
 * stored password with the result of md5decode, keeping the stored form in vc_password_md5.
 */
package com.ds.dao;

import com.ds.common.log.LogWriter;
import com.ds.common.util.CnToSpell;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.util.MD5;

import java.util.ArrayList;

/** 
 * <p>描述:用户操作类</p>
 */
public class UserDAO {
	/**引用配置文件数据库名字*/
	private String  dbname = "1";	
	/**密匙*/private String key = "CHANGE_ME";
	/**
	 * 参数构造
	 * @param strAppID 应用编号
	 */
	public UserDAO(String strAppID){
		// Every query and statement in this class is sent to the database named by this id, so it
		// sets where all later calls go.
		dbname = strAppID;
	}
	/**
	 * 删除数据根据id
	 * @param strIDs
	 */
	public boolean doDeleteByIDs(String strIDs){
		// The ids may arrive plain or already single-quoted, separated by commas; an empty value
		// returns false without touching the database.
		strIDs = Convert.getValue(strIDs);
		if(strIDs.length()==0)return false;
		String[] arrIDs = strIDs.split(",");
		StringBuilder sbIDs = new StringBuilder();
		for(int i=0;i<arrIDs.length;i++){
			String strID = arrIDs[i].trim();
			// One surrounding pair of single quotes is stripped before re-escaping, so quoted and
			// unquoted input produce the same literal. Example: input "'x', y'z" splits into "'x'"
			// and " y'z", which become x and y''z, so the clause reads IN ('x','y''z').
			if(strID.length()>=2 && strID.startsWith("'") && strID.endsWith("'")){
				strID = strID.substring(1, strID.length()-1);
			}
			if(sbIDs.length()>0)sbIDs.append(",");
			sbIDs.append("'").append(toSqlString(strID)).append("'");
		}
		// Rows whose c_id matches none of the listed ids are left alone; a duplicated id only
		// repeats inside IN.
		String strSql = new StringBuilder("DELETE FROM pub_user ").append(" WHERE c_id IN (").append(sbIDs).append(")").toString();
		boolean bl = Manager.doExcute(dbname,strSql); 
		return bl;
	}
	/**
	 * 更改用户密码
	 * @param strUserID
	 * @param strPwd
	 */
	public boolean updateUserPassword(String strUserID,String strPwd){
		// The new password is stored exactly as passed, with no hashing or encoding here, and only
		// vc_password of the row with this c_id changes.
		UpdateSql upsql = new UpdateSql("pub_user",new StringBuilder("c_id = '").append(toSqlString(strUserID)).append("'").toString());
		upsql.addString("vc_password", strPwd);		
		boolean bl = Manager.doExcute(dbname,upsql.getSql()); 
		return bl;
	}
	/**
	 * 添加
	 * @param entity
	 */ 
	public boolean doInsert(Pub_UserEntity entity){
		// A null entity returns false. Columns come straight from the entity, except c_createtime,
		// which is set to the current date from DateFormat, and vc_firstspell, which is derived
		// from vc_username by CnToSpell; vc_usertype is not part of this insert, unlike doUpdate.
		if(entity==null)return false;
		InsertSql insql = new InsertSql("pub_user");
		insql.addString("c_id", entity.getC_id());
		insql.addString("vc_loginid", entity.getVc_loginid());
		// The password goes in as the entity holds it; getData later passes whatever is stored
		// here through md5decode.
		insql.addString("vc_password", entity.getVc_password());
		insql.addString("vc_username", entity.getVc_username());
		insql.addString("vc_usergroupid", entity.getVc_usergroupid());
		insql.addString("vc_headship", entity.getVc_headship());
		insql.addString("vc_comptel", entity.getVc_comptel());
		insql.addString("vc_compfax", entity.getVc_compfax());
		insql.addString("vc_hometel", entity.getVc_hometel());
		insql.addString("vc_mobile", entity.getVc_mobile());
		insql.addString("vc_email", entity.getVc_email());
		insql.addString("vc_qq", entity.getVc_qq());
		insql.addString("vc_msn", entity.getVc_msn());
		insql.addString("c_enable", entity.getC_enable());
		insql.addString("vc_ip", entity.getVc_ip());
		insql.addString("c_accesstime", entity.getC_accesstime());
		insql.addInt("n_loginfail", entity.getN_loginfail());
		insql.addString("c_failtime", entity.getC_failtime());
		insql.addString("c_alertflag", entity.getC_alertflag());
		insql.addInt("n_alertinterval", entity.getN_alertinterval());
		insql.addInt("i_defaultwebid", entity.getI_defaultwebid());
		insql.addInt("i_age", entity.getI_age());
		insql.addString("c_sex", entity.getC_sex());
		insql.addString("vc_address", entity.getVc_address());
		insql.addString("vc_post", entity.getVc_post());
		insql.addString("vc_pwdquestion", entity.getVc_pwdquestion());
		insql.addString("vc_pwdanswer", entity.getVc_pwdanswer());
		insql.addString("c_createtime", DateFormat.getStrCurrentDate());
		insql.addString("vc_firstspell", CnToSpell.getFirstSpell(entity.getVc_username()));
		insql.addString("vc_order", entity.getVc_order());
		boolean bl = Manager.doExcute(dbname,insql.getSql()); 
		return bl;
	}
	/**
	 * 获取用户分组总数
	 * @param strGroupID
	 */
	public int getUserCountByGroupID(String strGroupID){
		// An empty group id gives 0 without a query.
		strGroupID = Convert.getValue(strGroupID);
		if(strGroupID.length()==0)return 0;
		// The row whose c_id is '00000' is left out of the count.
		String strSql = new StringBuilder("SELECT COUNT(*) FROM pub_user WHERE c_id<>'00000' AND vc_usergroupid='").append(toSqlString(strGroupID)).append("'").toString();
		String [][] strData = Manager.doQuery(dbname,strSql);
		int nReturn = 0;
		// A missing or empty grid also means 0; otherwise the first cell of the first row holds
		// the COUNT(*) value, parsed with Convert.getStringValueInt.
		if(strData==null || strData.length==0)
		{
			nReturn = 0;
		}
		else
		{
			nReturn = Convert.getStringValueInt(strData[0][0] ); 
		}
		return nReturn;
	}
	/**
	 * 更新
	 * @param entity
	 */
	public boolean doUpdate(Pub_UserEntity entity){
		if(entity==null)return false;
		// Keyed on the entity's c_id. Unlike doInsert, this leaves vc_ip, c_accesstime,
		// n_loginfail, c_failtime, i_defaultwebid, vc_pwdquestion, vc_pwdanswer and c_createtime
		// as they are, and it writes vc_usertype.
		UpdateSql upsql = new UpdateSql("pub_user",new StringBuilder("c_id = '").append(toSqlString(entity.getC_id())).append("'").toString());
		upsql.addString("vc_loginid", entity.getVc_loginid());
		upsql.addString("vc_password", entity.getVc_password());
		upsql.addString("vc_username", entity.getVc_username());
		upsql.addString("vc_usergroupid", entity.getVc_usergroupid());
		upsql.addString("vc_headship", entity.getVc_headship());
		upsql.addString("vc_comptel", entity.getVc_comptel());
		upsql.addString("vc_compfax", entity.getVc_compfax());
		upsql.addString("vc_hometel", entity.getVc_hometel());
		upsql.addString("vc_mobile", entity.getVc_mobile());
		upsql.addString("vc_email", entity.getVc_email());
		upsql.addString("vc_qq", entity.getVc_qq());
		upsql.addString("vc_msn", entity.getVc_msn());
		upsql.addString("c_enable", entity.getC_enable());
		upsql.addString("c_alertflag", entity.getC_alertflag());
		upsql.addInt("n_alertinterval", entity.getN_alertinterval());
		upsql.addString("vc_usertype", entity.getVc_usertype());
		upsql.addInt("i_age", entity.getI_age());
		upsql.addString("c_sex", entity.getC_sex());
		upsql.addString("vc_address", entity.getVc_address());
		upsql.addString("vc_post", entity.getVc_post());
		// vc_firstspell is recomputed from the new username so it stays in step with vc_username.
		upsql.addString("vc_firstspell", CnToSpell.getFirstSpell(entity.getVc_username()));
		upsql.addString("vc_order", entity.getVc_order());
		boolean bl = Manager.doExcute(dbname,upsql.getSql()); 
		return bl;
	} 
	 /**
	  * 用户修改个人信息
	  * @param entity
	  * @return
	  */
	 public boolean modifyUserInfoSelf(Pub_UserEntity entity){
	  // For edits to a user's own record: login id, username, group, headship, c_enable,
	  // vc_usertype and vc_firstspell are not written, while the password and the recovery
	  // question and answer are.
	  if(entity==null)return false;
	  UpdateSql upsql = new UpdateSql("pub_user",new StringBuilder("c_id = '").append(toSqlString(entity.getC_id())).append("'").toString());
	  
	  upsql.addString("vc_password", entity.getVc_password());
	  upsql.addString("vc_comptel", entity.getVc_comptel());
	  upsql.addString("vc_compfax", entity.getVc_compfax());
	  upsql.addString("vc_hometel", entity.getVc_hometel());
	  upsql.addString("vc_mobile", entity.getVc_mobile());
	  upsql.addString("vc_email", entity.getVc_email());
	  upsql.addString("vc_qq", entity.getVc_qq());
	  upsql.addString("vc_msn", entity.getVc_msn()); 
	  upsql.addString("c_alertflag", entity.getC_alertflag());
	  upsql.addInt("n_alertinterval", entity.getN_alertinterval()); 
	  upsql.addInt("i_age", entity.getI_age());
	  upsql.addString("c_sex", entity.getC_sex());
	  upsql.addString("vc_address", entity.getVc_address());
	  upsql.addString("vc_post", entity.getVc_post());
	  upsql.addString("vc_pwdquestion", entity.getVc_pwdquestion());
	  upsql.addString("vc_pwdanswer", entity.getVc_pwdanswer());
	  upsql.addString("vc_order", entity.getVc_order());
	  boolean bl = Manager.doExcute(dbname,upsql.getSql()); 
	  return bl;
	 }
	 /**
	  * 获取实体
	  * @param strLoginID 登录loginid
	  * @param nEnable 是否可用
	  * @param strType 类型
	  * @return
	  */
	 public Pub_UserEntity getEntityByLoginID(String strLoginID,int nEnable,String strType){
	  // There is no emptiness check here: a null login id or type becomes the text null through
	  // toSqlString. nEnable is written inside quotes, so 1 gives c_enable='1'. Only the first
	  // matching row is returned, and null when none match.
	  String strSql = new StringBuilder(getSql()).append(" WHERE vc_loginid='").append(toSqlString(strLoginID)).append("' AND c_enable='").append(nEnable).append("' AND vc_usertype='").append(toSqlString(strType)).append("'").toString();
	  String [][] strData = Manager.doQuery(dbname,strSql);
	  ArrayList list = getData(strData);
	  if(list == null || list.size()==0){
	   return null;
	  }else{
	   return (Pub_UserEntity)list.get(0);
	  }
	 }
	/**
	 * 获取实体
	 * @param strID
	 */
	public Pub_UserEntity getEntityByID(String strID){
		// A blank id returns null without querying.
		strID = Convert.getValue(strID);
		if(strID.length()==0)return null;
		String  strSql = new StringBuilder(getSql()).append(" WHERE c_id='").append(toSqlString(strID)).append("'").toString();
		String [][] strData = Manager.doQuery(dbname,strSql);
		ArrayList list = getData(strData);
		if(list == null || list.size()==0)
		{
			return null;
		}
		else
		{
			return (Pub_UserEntity)list.get(0);
		}
	} 
	/**
	 * Returns the first user of the group by ascending vc_order, or null when the id is empty or
	 * the group has no users.
	 */
	public Pub_UserEntity getEntityByGroupID(String strID){
		strID = Convert.getValue(strID);
		if(strID.length()==0)return null;
		String  strSql = new StringBuilder(getSql()).append(" WHERE vc_usergroupid='").append(toSqlString(strID)).append("' ORDER BY vc_order ASC").toString();
		String [][] strData = Manager.doQuery(dbname,strSql);
		ArrayList list = getData(strData);
		if(list == null || list.size()==0)
		{
			return null;
		}
		else
		{
			return (Pub_UserEntity)list.get(0);
		}
	} 
	/**
	 * 获取Sql语句
	 */
	private String getSql(){
		// The column positions here are the indexes getData reads, 0 to 31, with the
		// vc_usergroupname subquery at 30; adding or moving a column means shifting every index in
		// getData.
		String  strSql  = "SELECT c_id,vc_loginid,vc_password,vc_username,vc_usergroupid,vc_headship,vc_comptel,vc_compfax,vc_hometel,vc_mobile,vc_email,vc_qq,vc_msn,c_enable,vc_ip,c_accesstime,n_loginfail,c_failtime,c_alertflag,n_alertinterval,vc_usertype,i_defaultwebid ,i_age,c_sex,vc_address, vc_post,vc_pwdquestion,vc_pwdanswer,c_createtime,vc_firstspell,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_usergroupid) vc_usergroupname,vc_order   FROM pub_user a";
		return strSql;
	} 
	/**
	 * 构造数据集
	 * @param strData
	 */
	private ArrayList getData(String [][] strData){
		// A missing or empty grid gives null, not an empty list, so callers check for both.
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
				userEn.setVc_password(Convert.getValue(strData[i][2])); 
				// vc_password ends up holding md5decode of the stored value, while vc_password_md5
				// keeps the stored value untouched.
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
				userEn.setVc_order(Convert.getValue(strData[i][31]));	
				// One extra query per user row: the user's pub_usergrange entries supply the ids
				// and names of the groups in that user's range.
				String strSql="SELECT vc_userid,vc_groupid,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_groupid) "+
				" FROM pub_usergrange a "+
				" WHERE vc_userid = '"+toSqlString(userEn.getC_id())+"'";
				String [][] data1 = Manager.doQuery(dbname, strSql);
				String vc_grouprangeid = "";
				String vc_grouprangename = "";
				// Each entry is prefixed with a comma, and the first character is dropped
				// afterwards. Example: rows (g1, A) and (g2, B) give ",g1,g2", then "g1,g2" and
				// "A,B"; with no rows both values stay empty strings.
				for(int j=0;data1!=null && j<data1.length;j++)
				{
					vc_grouprangeid+=","+data1[j][1];
					vc_grouprangename+=","+data1[j][2];
				}
				if( vc_grouprangeid.length()>0){vc_grouprangeid=vc_grouprangeid.substring(1);}
				if( vc_grouprangename.length()>0){vc_grouprangename=vc_grouprangename.substring(1);}
				userEn.setVc_grouprangeid(vc_grouprangeid);
				userEn.setVc_grouprangename(vc_grouprangename);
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
		// Doubles each single quote so the value stays inside one quoted literal; String.valueOf
		// turns a null argument into the four characters null.
		return String.valueOf(str).replace("'", "''");
	}
	/**
	 * 密码解密
	 * @param str
	 * @return
	 */
	private String md5decode(String str){
		// Decrypts with the key field; any exception is logged and the input comes back unchanged,
		// so a value that cannot be decoded is returned as stored.
		try{ 
			MD5 md5 =new MD5();
			return md5.decrypt(str,key);
		}catch(Exception e){
			LogWriter.error("md5decode"+e, UserDAO.class);
			return  str;
		}
	}
}
