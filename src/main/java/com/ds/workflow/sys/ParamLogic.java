/*
 * Reads and writes rows of the flow_params table, where each row is addressed by an integer type
 * and key and holds a value and a spec text. initSysTable loads the type-3 rows into the public
 * static TABLE_*, CONDITION_*, FIELD_* and FIELDTYPE_* strings, so other code can read the
 * configured organisation tables, column names and column type flags from them once it has run.
 * updateKeyValue probes with getKeyValue to choose between doInsertExcute and doUpdateExcute.
 * getTables and getTableField pick their catalogue query from SysInit.m_strDB_Type, and
 * getFieldValue uses a FIELDTYPE flag to decide whether a value is quoted.
 */
package com.ds.workflow.sys;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ParamsEntity;

public class ParamLogic {
	/**
	 * Copied from SysInit.dbname when the class loads; every method here uses this copy except
	 * initSysTable, which reads SysInit.dbname directly.
	 */
	private static String dbname = SysInit.dbname;
	/**
	 * All start empty and are assigned only by initSysTable: the TABLE_ and CONDITION_ pairs come
	 * from keys 1 to 4, and the FIELD_ and FIELDTYPE_ pairs from keys 10 to 41, with vc_value
	 * going to the name and vc_spec to the condition or type.
	 */
	public static String 
	//组织定义
		TABLE_GROUP="",
	    TABLE_USER="",
	    TABLE_ROLE="",
	    TABLE_USERROLE="",
	  //组定义
	    FIELD_GROUPID="",
	    FIELD_GROUPNAME="",
	    FIELD_GROUPPARENTID="",
	  //用户定义
	     FIELD_USERID="",
	     FIELD_USERNAME="",
	     FIELD_USERGROUPID="",
	     FIELD_USERMOBILE="",
	     FIELD_USEREMAIL="",
	  //角色定义
	     FIELD_ROLEID="",
	     FIELD_ROLENAME="",
	  //用户角色   
	     FIELD_MAPUSERID="",
	     FIELD_MAPROLEID="",
	  
	  //条件定义  
	     CONDITION_GROUP="",
		 CONDITION_USER="",
		 CONDITION_ROLE="",
		 CONDITION_USERROLE="",
		 
		 FIELDTYPE_GROUPID="",
		 FIELDTYPE_GROUPNAME="",
		 FIELDTYPE_GROUPPARENTID="",
		//用户定义
		 FIELDTYPE_USERID="",
		 FIELDTYPE_USERNAME="",
		 FIELDTYPE_USERGROUPID="",
		 FIELDTYPE_USERMOBILE="",
		 FIELDTYPE_USEREMAIL="",
		//角色定义
		 FIELDTYPE_ROLEID="",
		 FIELDTYPE_ROLENAME="",
		//用户角色   
		 FIELDTYPE_MAPUSERID="",
		 FIELDTYPE_MAPROLEID="";
	
	
	/**
	 * TYPE_ values are i_type codes and KEY_ values are i_key codes; numbers repeat across types
	 * (KEY_PASSNODE, KEY_TABLE_GROUP and KEY_ISBRANCH are all 1), so a key only has meaning
	 * together with its type.
	 */
	public static int TYPE_OPINION=1,
	TYPE_MESSAGE=2,
	TYPE_TABLE=3,
	TYPE_SWITCH=4,
	KEY_APPLY=0,KEY_PASSNODE=1,KEY_CHANGENODE=2,KEY_RETURNNODE=3,KEY_SKIPNODE=4,
	KEY_ENDAPPLY=5,KEY_READNODE=6,KEY_RECALLNODE=7,KEY_PAUSENODE=8,KEY_RESTORENODE=9,
	KEY_REAPPLY=10,
	KEY_HURRYNODE=30,
	KEY_HURRYREPLY=31,
	KEY_READREPLY=32,
	KEY_COMMISSION=33,
	KEY_RESTART=34,

	
	KEY_TABLE_GROUP=1,
	KEY_TABLE_USER=2,
	KEY_TABLE_ROLE=3,
	KEY_TABLE_USERROLE=4,
	KEY_FIELD_GROUPID=10,
	KEY_FIELD_GROUPNAME=11,
	KEY_FIELD_GROUPPARENTID=12,
	KEY_FIELD_USERID=20,
	KEY_FIELD_USERNAME=21,
	KEY_FIELD_USERGROUPID=22,
	KEY_FIELD_USERMOBILE=23,
	KEY_FIELD_USEREMAIL=24,
	KEY_FIELD_ROLEID=30,
	KEY_FIELD_ROLENAME=31,
	KEY_FIELD_MAPUSERID=40,
	KEY_FIELD_MAPROLEID=41,
	
	KEY_ISBRANCH=1,
	KEY_ISHANLEUSER=2;
	
	
	public static void initSysTable(){
		try{
			// The literal 3 is the same code as TYPE_TABLE.
			String strSql = "SELECT i_key,vc_value,vc_spec FROM flow_params WHERE i_type=3";
			String[][] data;
			data = Manager.doQuery(SysInit.dbname, strSql);
			// A null result ends the loop at once and leaves every field as it was.
			for (int i=0; data != null && i < data.length; i++) {
				// A key matching no branch below is ignored; if two rows carry the same key, the
				// later row in query order overwrites the earlier one.
				int key = Convert.getStringValueInt(data[i][0]);
				String value = Convert.getValue(data[i][1]);
				String spec = Convert.getValue(data[i][2]);
				if(key==KEY_TABLE_GROUP){
					TABLE_GROUP = value;
					CONDITION_GROUP = spec;
					}
				  else if(key==KEY_TABLE_USER) {
					  TABLE_USER =value;
					  CONDITION_USER = spec;
				  }	  
				  else if(key==KEY_TABLE_ROLE){
					  TABLE_ROLE = value;
					  CONDITION_ROLE = spec;
				  } 
				  else if(key==KEY_TABLE_USERROLE) {
					  TABLE_USERROLE = value;
					  CONDITION_USERROLE = spec;
				  }  
				  else if(key==KEY_FIELD_GROUPID) {
					  FIELD_GROUPID = value;
					  FIELDTYPE_GROUPID = spec;
				  }  
				  else if(key==KEY_FIELD_GROUPNAME) {
				  FIELD_GROUPNAME = value;
				  FIELDTYPE_GROUPNAME =spec;
				  }
				  else if(key==KEY_FIELD_GROUPPARENTID) {
				   FIELD_GROUPPARENTID = value;
				   FIELDTYPE_GROUPPARENTID = spec; 
				  }  
				  else if(key==KEY_FIELD_USERID) {
				   FIELD_USERID = value;
				   FIELDTYPE_USERID = spec;  
				  }  
				  else if(key==KEY_FIELD_USERNAME) {
				   FIELD_USERNAME = value; 
				   FIELDTYPE_USERNAME  = spec;
				  }  
				  else if(key==KEY_FIELD_USERGROUPID) {
				   FIELD_USERGROUPID = value;
				   FIELDTYPE_USERGROUPID = spec;  
				  }  
				  else if(key==KEY_FIELD_USERMOBILE) {
				   FIELD_USERMOBILE = value;
				   FIELDTYPE_USERMOBILE = spec;  
				  }  
				  else if(key==KEY_FIELD_USEREMAIL) {
				   FIELD_USEREMAIL = value;
				   FIELDTYPE_USEREMAIL = spec;  
				  }  
				  else if(key==KEY_FIELD_ROLEID) {
				   FIELD_ROLEID = value;  
				   FIELDTYPE_ROLEID = spec;
				  }  
				  else if(key==KEY_FIELD_ROLENAME) {
				   FIELD_ROLENAME = value;
				   FIELDTYPE_ROLENAME = spec;   
				  }  
				  else if(key==KEY_FIELD_MAPUSERID) {
				   FIELD_MAPUSERID =value; 
				   FIELDTYPE_MAPUSERID =spec; 
				  }  
				  else if(key==KEY_FIELD_MAPROLEID) {
				   FIELD_MAPROLEID =value;
				   FIELDTYPE_MAPROLEID =spec;
				  }  
			}
		}catch (Exception e) {
			// Errors are logged and swallowed, so fields assigned before the failure keep their
			// new values and the rest keep their old ones.
			LogWriter.error("ParamLogic initSysTable ERROR " + e, ParamLogic.class);
		}
	}
	
	/**
	 * Returns vc_value of the last matching row, or an empty string when no row matches or on any
	 * error, including a null query result, where data.length throws into the catch.
	 */
	public static String getKeyValue(int type,int key){
		try{
			String keyValue = "";
			String strSql = "SELECT vc_value FROM flow_params WHERE i_type=" + type + " AND i_key=" + key;
			String[][] data;
			data = Manager.doQuery(dbname, strSql);
			for(int i=0;i<data.length;i++){
				keyValue = data[i][0];
			}
			return keyValue;
		}catch (Exception e) {
			LogWriter.error("ParamLogic getKeyValue ERROR " + e, ParamLogic.class);
			return "";
		}
	}
	
	/**
	 * Upsert by type and key: for type 1, key 2 with no stored row, getKeyValue gives "" and a new
	 * row is inserted; otherwise that row is updated.
	 */
	public boolean updateKeyValue(int type,int key,String value,String spec){
		try{
			ParamsEntity en = new ParamsEntity();
			en.setI_type(type);
			en.setI_key(key);
			en.setVc_value(value);
			en.setVc_spec(spec);
	
			String keyvalue = getKeyValue(type,key);
			// The empty string stands for no row found or a failed lookup, and a stored row whose
			// value is empty also yields it.
			if(keyvalue.equals("")){
				doInsertExcute(en);
			}else{
				doUpdateExcute(en);
			}
			// True once either call has run; their own boolean results are not checked, so false
			// comes only from an exception here.
			return true;
		}catch(Exception e){
			LogWriter.error("ParamLogic updateKeyValue ERROR " + e, ParamLogic.class);
			return false;
		}
	}
	/**
	 * Returns the driver's rows of table and view names for the configured database type, or null
	 * when the type matches no branch or the query fails.
	 */
	public String[][] getTables() {
		try {
			String[][] tablename = null;
			if ("oracle".equals(SysInit.m_strDB_Type)) {
				tablename = Manager
					.doQuery(dbname,"SELECT table_name FROM user_tables union SELECT view_name FROM user_views");
			}
			else if ("mssql".equals(SysInit.m_strDB_Type)) {
				tablename = Manager
				.doQuery(dbname,
				"SELECT name FROM sysobjects WHERE xtype = 'U' or xtype = 'V'");
			}
			else if ("mysql".equals(SysInit.m_strDB_Type)) {
				tablename = Manager.doQuery(dbname,"SHOW TABLES");
			}
			else if ("sybase".equals(SysInit.m_strDB_Type)) {
				tablename = Manager
				.doQuery(dbname,
				"SELECT name FROM sysobjects WHERE type = 'U' or xtype = 'V'");
			}
			else if ("db2".equals(SysInit.m_strDB_Type)) {
				tablename = Manager.doQuery(dbname,"db2 list tables");
			}
			return tablename;
		}
		catch (Exception e) {
			LogWriter.error("ParamLogic getTableName Error:" + e, ParamLogic.class);
			return null;
		}
	}
	
	/**
	 * String.valueOf turns a null tableName into the text "null" instead of throwing.
	 */
	public String[][] getTableField(String tableName) {
		try {
			// escape single quotes so the name stays inside the SQL string literal
			String quotedName = String.valueOf(tableName).replace("'", "''");
			String[][] tablenamevalue = null;
			if ("oracle".equals(SysInit.m_strDB_Type)) {
				tablenamevalue = Manager.doQuery(dbname,
						"SELECT column_name FROM user_tab_columns WHERE table_name = '"
								+ quotedName + "' "
				);
			}
			else if ("mssql".equals(SysInit.m_strDB_Type)) {
				tablenamevalue = Manager
						.doQuery(dbname,
								"SELECT name FROM syscolumns WHERE id = OBJECT_ID('"
										+ quotedName + "')");
			}
			else if ("mysql".equals(SysInit.m_strDB_Type)) {
				// MySQL takes the name as a backquoted identifier, so embedded backquotes are
				// doubled here rather than single quotes.
				tablenamevalue = Manager.doQuery(dbname,"DESC `"
						+ String.valueOf(tableName).replace("`", "``") + "`");
			}
			else if ("sybase".equals(SysInit.m_strDB_Type)) {
				tablenamevalue = Manager
						.doQuery(dbname,
								"SELECT name FROM syscolumns WHERE id = OBJECT_ID('"
										+ quotedName + "')");
			}
			else if ("db2".equals(SysInit.m_strDB_Type)) {
				// This branch selects whole rows from syscat.tables for the name, not one column
				// name per row as the other branches do.
				tablenamevalue = Manager.doQuery(dbname,
						"SELECT * FROM syscat.tables WHERE tabname=('"
								+ quotedName + "')");
			}
			return tablenamevalue;
		}
		catch (Exception e) {
			LogWriter.error("ParamLogic gettableValue Error:" + e, ParamLogic.class);
			// Null is also the result when the database type matches no branch.
			return null;
		}
	}

	/**
	 * The argument must be a ParamsEntity; any other type throws a ClassCastException, which is
	 * caught and gives false.
	 */
	public boolean doInsertExcute(Object object) {
		try {
			if (object == null)
				return false;
			ParamsEntity paramsEntity = (ParamsEntity)object;
			InsertSql insql = new InsertSql("flow_params");
			insql.addInt("i_type",paramsEntity.getI_type());
			insql.addInt("i_key",paramsEntity.getI_key());
			insql.addString("vc_value",paramsEntity.getVc_value());
			insql.addString("vc_spec",paramsEntity.getVc_spec());
			Manager.doExcute(dbname,insql.getSql());
			// True once the statement has been sent; the boolean from doExcute is not consulted
			// here, unlike doUpdateExcute.
			return true;
		}
		catch (Exception e) {
			LogWriter.error("doInsertExcute" + e, ParamLogic.class);
			return false;
		}
	}

	public boolean doUpdateExcute(Object object) {
		try {
			if (object == null)
				return false;
			ParamsEntity paramsEntity = (ParamsEntity)object;
			// The type and key form the WHERE clause that finds the row; setting them again below
			// writes back the same values.
			UpdateSql upsql = new UpdateSql("flow_params","i_type="
					+ paramsEntity.getI_type()+" AND i_key="+paramsEntity.getI_key());
			upsql.addInt("i_type",paramsEntity.getI_type());
			upsql.addInt("i_key",paramsEntity.getI_key());
			upsql.addString("vc_value",paramsEntity.getVc_value());
			upsql.addString("vc_spec",paramsEntity.getVc_spec());
			// Unlike the insert path, the result of doExcute is passed straight to the caller.
			boolean bl = Manager.doExcute(dbname,upsql.getSql());
			return bl;
		}
		catch (Exception e) {
			LogWriter.error("doUpdateExcute" + e, ParamLogic.class);
			return false;
		}
	}
	
	/**
	 * Builds a new entity from the matching row, or from the last one if several match; with no
	 * rows it returns an empty entity rather than null, and null only after an exception such as a
	 * null argument.
	 */
	public ParamsEntity doSelectExcute(ParamsEntity paramsEntity) {
		try {
			String strSql = "SELECT i_type,i_key,vc_value,vc_spec FROM flow_params WHERE i_type="
					+ paramsEntity.getI_type()+" AND i_key="+paramsEntity.getI_key();
			String[][] data;

			data = Manager.doQuery(dbname, strSql);
			ParamsEntity paramsEntity1 = new ParamsEntity();
			for(int i=0;i<data.length;i++){
				paramsEntity1.setI_type(Convert.getStringValueInt(data[i][0]));
				// Only types 1 and 2 get a display label; other types leave typevalue unset.
				if(paramsEntity1.getI_type()==TYPE_OPINION)
					paramsEntity1.setTypevalue("处理意见");
				if(paramsEntity1.getI_type()==TYPE_MESSAGE)
					paramsEntity1.setTypevalue("短信内容");
				paramsEntity1.setI_key(Convert.getStringValueInt(data[i][1]));
				if(paramsEntity.getI_key()==KEY_APPLY)
					paramsEntity1.setKeyvalue("申请");
				else if(paramsEntity1.getI_key()==KEY_PASSNODE)
					paramsEntity1.setKeyvalue("通过");
				else if(paramsEntity1.getI_key()==KEY_CHANGENODE)
					paramsEntity1.setKeyvalue("转办");
				else if(paramsEntity1.getI_key()==KEY_RETURNNODE)
					paramsEntity1.setKeyvalue("退回");
				else if(paramsEntity1.getI_key()==KEY_SKIPNODE)
					paramsEntity1.setKeyvalue("跳转");
				else if(paramsEntity1.getI_key()==KEY_ENDAPPLY)
					paramsEntity1.setKeyvalue("终止");
				else if(paramsEntity1.getI_key()==KEY_READNODE)
					paramsEntity1.setKeyvalue("转阅");
				else if(paramsEntity1.getI_key()==KEY_RECALLNODE)
					paramsEntity1.setKeyvalue("撤回");
				else if(paramsEntity1.getI_key()==KEY_PAUSENODE)
					paramsEntity1.setKeyvalue("暂停");
				else if(paramsEntity1.getI_key()==KEY_RESTORENODE)
					paramsEntity1.setKeyvalue("恢复");
				
				// Convert.getValue is applied to the value and spec columns, while getKeyValue
				// returns its column as read.
				paramsEntity1.setVc_value(Convert.getValue(data[i][2]));
				paramsEntity1.setVc_spec(Convert.getValue(data[i][3]));		
				
			}
			return paramsEntity1;
		} catch (Exception e) {
			LogWriter.error("doSelectExcute" + e, ParamLogic.class);
			return null;
		}
	}
	
	//设置自定义字段条件
	public  String getFieldValue(String fieldtype,String value)
	{
	
		try
		{
			// Fieldtype "1" wraps the value in single quotes for use as an SQL string literal; any
			// other flag, null included, returns it bare, so ("1","abc") gives 'abc' and
			// ("0","12") gives 12.
			if("1".equals(fieldtype))
			{
				return  "'"+value+"'";
			}
			else
			{
				return value;
			}
		}
		catch(Exception e)
		{
			LogWriter.error("getFieldValue" + e, ParamLogic.class);
			return null;
		}
	}
}
