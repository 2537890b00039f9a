/*
 * Reads and writes form field definitions in flow_reportformfield, building SQL text that Manager
 * runs under the instance's app id. Queries filter by an optional id or form id and copy each
 * result row into an entity by column position. Only the size or format columns that match the
 * field's i_type are loaded. Insert and update handle vc_user in two steps on Oracle: the
 * statement only reserves a CLOB column, and Manager.doClob then writes the value to the row
 * matched by vc_id. Delete takes an array of ids, and getVc_perm_arr splits a vc_user string into
 * group, role and user lists.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ReportFormFieldEntity;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ReportFormFieldLogic {
    /**
     * Passed to every Manager and TableKeyLogic call made by this instance.
     */
    private String strAppID = "1";
    ReportFormFieldEntity reportFormFieldEntity = new ReportFormFieldEntity();
    HttpServletRequest request;

    public ReportFormFieldLogic() {
    }

    public ReportFormFieldLogic(String strAppID) {
        this.strAppID = strAppID;
    }

    public ReportFormFieldLogic(String strAppID, ReportFormFieldEntity reportFormFieldEntity) {
        this.strAppID = strAppID;
        this.reportFormFieldEntity = reportFormFieldEntity;
    }

    /**
     * Takes the app id from the request through SysInfo.getAppId, so later queries and writes use
     * it instead of "1".
     */
    public ReportFormFieldLogic(HttpServletRequest request) {
        this.request = request;
        this.strAppID = SysInfo.getAppId(request);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, so a'b
        // becomes a''b; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * getReportFormFieldEntity:(获取ReportFormFieldEntity对象列表). <br/>
     * 
     * @return
     */
    public ArrayList getReportFormFieldEntity(
            ReportFormFieldEntity ReportFormFieldEntity) {
        // Returns the matching entities, an empty list when nothing matches, and a fresh empty
        // list when any step throws.
        ArrayList al = new ArrayList();
        try {
            // The column order in this SELECT fixes the data[i][n] indexes read below. Adding or
            // moving a column means renumbering every index after it.
            String strSql = "SELECT vc_id,vc_name,i_type,i_text_length,i_textarea_rows,i_textarea_cols,"
                    + "vc_datetime_type,i_usertype,vc_user,vc_form_id,"
                    + "vc_bind_dic_typetablename,vc_bind_dic_typecolname,vc_bind_dic_typecolvalue,vc_bind_dic_keyvaluetablename,"
                    + "vc_bind_dic_keyvaluecolname,vc_bind_dic_key,vc_bind_dic_value,i_hidden,vc_text_width,vc_default_value,i_readonly"
                    + " FROM  flow_reportformfield a WHERE 1=1";
            // Null or empty filters are skipped, so an entity with neither vc_id nor vc_form_id
            // lists every field. "WHERE 1=1" lets each filter start with AND.
            if (ReportFormFieldEntity.getVc_id() != null && !ReportFormFieldEntity.getVc_id().equals("")) {
                strSql += " AND vc_id='" + escapeSql(ReportFormFieldEntity.getVc_id()) + "'";
            }
            if (ReportFormFieldEntity.getVc_form_id() != null 
            		&& !ReportFormFieldEntity.getVc_form_id().equals("")) {
                strSql += " AND vc_form_id='" + escapeSql(ReportFormFieldEntity.getVc_form_id()) + "'";
            }          
            strSql += " ORDER BY a.vc_id";

            String[][] data = Manager.doQuery(strAppID,strSql);
            // A null result from doQuery is handled by the loop condition and gives an empty list.
            for (int i = 0; data != null && i < data.length; i++) {
                ReportFormFieldEntity reportFormFieldObj = new ReportFormFieldEntity();
                reportFormFieldObj.setVc_id(data[i][0]);
                reportFormFieldObj.setVc_name(data[i][1]);               
                int i_type = Convert.getStringValueInt(data[i][2]);
                reportFormFieldObj.setI_type(i_type);
                // Copies only the columns for the field's type: type 1 reads i_text_length, type 2
                // reads the textarea rows and cols, and types 3 and 4 read vc_datetime_type. For
                // any other type these properties keep the new entity's defaults.
                if (i_type == 1) {
                    reportFormFieldObj.setI_text_length(Convert.getStringValueInt(data[i][3]));
                } else if (i_type == 2) {
                    reportFormFieldObj.setI_textarea_rows(Convert.getStringValueInt(data[i][4]));
                    reportFormFieldObj.setI_textarea_cols(Convert.getStringValueInt(data[i][5]));
                } else if (i_type == 3 || i_type == 4) {
                    reportFormFieldObj.setVc_datetime_type(data[i][6]);
                }
                // Every column from index 7 on is copied for each row whatever its type. Flags go
                // through getStringValueInt and the text columns go through getValue.
                reportFormFieldObj.setI_usertype(Convert.getStringValueInt(data[i][7]));
                reportFormFieldObj.setVc_user(data[i][8]);
                reportFormFieldObj.setVc_form_id(data[i][9]);
                
                reportFormFieldObj.setVc_bind_dic_TypeTableName(Convert.getValue(data[i][10]));
                reportFormFieldObj.setVc_bind_dic_TypeColName(Convert.getValue(data[i][11]));
                reportFormFieldObj.setVc_bind_dic_TypeColValue(Convert.getValue(data[i][12]));
                reportFormFieldObj.setVc_bind_dic_KeyValueTableName(Convert.getValue(data[i][13]));                
                reportFormFieldObj.setVc_bind_dic_KeyValueColName(Convert.getValue(data[i][14]));
                reportFormFieldObj.setVc_bind_dic_Key(Convert.getValue(data[i][15]));
                reportFormFieldObj.setVc_bind_dic_Value(Convert.getValue(data[i][16]));           
                reportFormFieldObj.setI_hidden(Convert.getStringValueInt(data[i][17]));
                reportFormFieldObj.setVc_text_width(Convert.getValue(data[i][18]));
                reportFormFieldObj.setVc_default_value(Convert.getValue(data[i][19]));
                reportFormFieldObj.setI_readonly(Convert.getStringValueInt(data[i][20]));
                al.add(reportFormFieldObj);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("getReportFormFieldEntity Error:" + e, ReportFormFieldLogic.class);
            return new ArrayList();
        }
    }
    
    /**
     * getReportFormFieldMap:(获取字段id与名称的HashMap). <br/>
     * 
     * @return
     */
    public HashMap getReportFormFieldMap(String strFormId) {
        // Maps vc_id to vc_name. A HashMap does not keep the ORDER BY order of the query, so
        // callers must not rely on iteration order.
        HashMap FiledMap = new HashMap();
        try {
            String strSql = "SELECT vc_id,vc_name FROM  flow_reportformfield a WHERE 1=1";
            // Without a form id the map covers every field in the table.
            if (strFormId != null && !strFormId.equals("")) {
                strSql += " AND vc_form_id='" + escapeSql(strFormId) + "'";
            }          
            strSql += " ORDER BY a.vc_id";

            String[][] data = Manager.doQuery(strAppID,strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                FiledMap.put(Convert.getValue(data[i][0]),
                		Convert.getValue(data[i][1]));
            }
            return FiledMap;
        } catch (Exception e) {
            LogWriter.error("getReportFormFieldMap Error:" + e, ReportFormFieldLogic.class);
            // On an exception this returns the map built so far, so it may hold only part of the
            // rows.
            return FiledMap;
        }
    }

    /**
     * doInsertExcute:(增加一条记录). 
     * 
     */
    public boolean doInsertExcute(Object object) {
        try {
            if (object == null) {
                return false;
            }
            ReportFormFieldEntity entity = (ReportFormFieldEntity) object;
            // A missing id is generated and set on the passed entity, so the caller can read the
            // new key after the call.
            if (entity.getVc_id() == null || entity.getVc_id().equals("")) {
                String vc_id = TableKeyLogic.getStrMaxKey(strAppID, "flow_reportformfield",
                        "vc_id", 5);
                entity.setVc_id(vc_id);
            }
            
            String strTableName = "flow_reportformfield";            
            boolean bl = false;
            InsertSql inSql = new InsertSql(strTableName);
            
            inSql.addString("vc_id", entity.getVc_id());           
            inSql.addString("vc_name", entity.getVc_name());
            inSql.addInt("i_type", entity.getI_type());
            inSql.addInt("i_text_length", entity.getI_text_length());
            inSql.addInt("i_textarea_rows", entity.getI_textarea_rows());
            inSql.addInt("i_textarea_cols", entity.getI_textarea_cols());           
            inSql.addString("vc_datetime_type", entity.getVc_datetime_type());
            inSql.addInt("i_usertype", entity.getI_usertype());
            // On Oracle the insert only names vc_user as a CLOB column and carries no value for
            // it; the value is written by doClob below.
            if (SysInit.m_strDB_Type.equals("oracle")) {
                inSql.addClob("vc_user");
            } else {
                inSql.addString("vc_user", entity.getVc_user());
            }          
            inSql.addString("vc_form_id", entity.getVc_form_id());   
            
            inSql.addString("vc_bind_dic_typetablename", entity.getVc_bind_dic_TypeTableName());
            inSql.addString("vc_bind_dic_typecolname", entity.getVc_bind_dic_TypeColName());
            inSql.addString("vc_bind_dic_typecolvalue", entity.getVc_bind_dic_TypeColValue());
            inSql.addString("vc_bind_dic_keyvaluetablename", entity.getVc_bind_dic_KeyValueTableName());
            inSql.addString("vc_bind_dic_keyvaluecolname", entity.getVc_bind_dic_KeyValueColName());
            inSql.addString("vc_bind_dic_key", entity.getVc_bind_dic_Key());
            inSql.addString("vc_bind_dic_value", entity.getVc_bind_dic_Value()); 
            inSql.addInt("i_hidden", entity.getI_hidden());
            inSql.addString("vc_text_width", entity.getVc_text_width()); 
            inSql.addString("vc_default_value", entity.getVc_default_value()); 
            inSql.addInt("i_readonly", entity.getI_readonly());
            
            bl = Manager.doExcute(strAppID,inSql.getSql());
            
            // The CLOB write runs only after a successful insert, because it locates the row by
            // vc_id; its result becomes bl.
            if(bl && SysInit.m_strDB_Type.equals("oracle"))
            {
            	String[] strFieldName={"vc_user"};
            	String[] strFieldValue={entity.getVc_user()};
            	// The same escaped vc_id is used here as in the insert, so the WHERE names the row
            	// that was just written.
            	String strWhere=" WHERE vc_id = '" + escapeSql(entity.getVc_id()) + "' ";
                bl = Manager.doClob(strAppID,
                				strFieldName, 
                				strFieldValue, 
                				strTableName,
                				strWhere);
            }
            return bl;
        } catch (Exception e) {
            LogWriter.error("doInsertExcute" + e, ReportFormFieldLogic.class);
            return false;
        }
    }

    /**
     * doUpdateExcute:(更新一条数据).
     *
     * 
     */
    public boolean doUpdateExcute(Object object) {
        try {
            if (object == null) {
                return false;
            }
            ReportFormFieldEntity entity = (ReportFormFieldEntity) object;
            
            String strTableName = "flow_reportformfield";          
            boolean bl = false;
            // The entity's vc_id selects the row. Each column listed below is overwritten with
            // whatever the entity holds, including zero ints.
            UpdateSql upSql = new UpdateSql(strTableName," vc_id = '" + escapeSql(entity.getVc_id()) + "'");
            
            // vc_form_id is not updated, so a field cannot be moved to another form here;
            // i_usertype is written here as on insert.
            upSql.addString("vc_name", entity.getVc_name());
            upSql.addInt("i_type", entity.getI_type());
            upSql.addInt("i_text_length", entity.getI_text_length());
            upSql.addInt("i_textarea_rows", entity.getI_textarea_rows());
            upSql.addInt("i_textarea_cols", entity.getI_textarea_cols());
            upSql.addInt("i_usertype", entity.getI_usertype());
            upSql.addString("vc_datetime_type", entity.getVc_datetime_type());
            
            // Same two-step Oracle handling as insert: the update reserves vc_user, and doClob
            // fills it only after doExcute reports success.
            if (SysInit.m_strDB_Type.equals("oracle")) {
                upSql.addClob("vc_user");
            } else {
                upSql.addString("vc_user", entity.getVc_user());
            }
            upSql.addString("vc_bind_dic_typetablename", entity.getVc_bind_dic_TypeTableName());
            upSql.addString("vc_bind_dic_typecolname", entity.getVc_bind_dic_TypeColName());
            upSql.addString("vc_bind_dic_typecolvalue", entity.getVc_bind_dic_TypeColValue());
            upSql.addString("vc_bind_dic_keyvaluetablename", entity.getVc_bind_dic_KeyValueTableName());
            upSql.addString("vc_bind_dic_keyvaluecolname", entity.getVc_bind_dic_KeyValueColName());
            upSql.addString("vc_bind_dic_key", entity.getVc_bind_dic_Key());
            upSql.addString("vc_bind_dic_value", entity.getVc_bind_dic_Value()); 
            upSql.addInt("i_hidden", entity.getI_hidden());
            upSql.addString("vc_text_width", entity.getVc_text_width()); 
            upSql.addString("vc_default_value", entity.getVc_default_value()); 
            upSql.addInt("i_readonly", entity.getI_readonly());
            
            // On Oracle, bl is replaced below by the doClob result, so true means both steps
            // succeeded.
            bl = Manager.doExcute(strAppID,upSql.getSql());
            
            if(bl && SysInit.m_strDB_Type.equals("oracle"))
            {
            	String[] strFieldName={"vc_user"};
            	String[] strFieldValue={entity.getVc_user()};
            	String strWhere=" WHERE vc_id = '" + escapeSql(entity.getVc_id()) + "' ";
                bl = Manager.doClob(strAppID,
                				strFieldName, 
                				strFieldValue, 
                				strTableName,
                				strWhere);
            }
            return bl;
        } catch (Exception e) {
            LogWriter.error("doUpdateExcute" + e, ReportFormFieldLogic.class);
            return false;
        }
    }

    /**
     * doDeleteExcute:(删除记录). 
     * 
     */
    public boolean doDeleteExcute(Object object) {
        try {
            if (object == null) {
                return false;
            }
            // Expects a String[] of ids; any other type fails the cast and returns false.
            String ids[] = (String[]) object;
            String strids = "";
            // Builds a comma list of quoted, escaped ids. For {"a","b'c"} the loop gives
            // ",'a','b''c'", and the substring below drops the leading comma.
            for (int i = 0; i < ids.length; i++) {
                strids += ",'" + escapeSql(ids[i]) + "'";
            }
            if (strids.length() > 0) {
                strids = strids.substring(1);
            }
            String strSql = "DELETE FROM flow_reportformfield WHERE   vc_id in (" + strids + ")";
            boolean bl = Manager.doExcute(strAppID,strSql);
            return bl;
        } catch (Exception e) {
            LogWriter.error("doDeleteExcute" + e, ReportFormFieldLogic.class);
            return false;
        }
    }
    
    /**
     * getVc_perm_arr:(将vc_user中的值解析成组，角色，用户). 
     * 
     * @param vc_user
     * @return
     */
	public String[] getVc_perm_arr(String vc_user) {
		
		String str="";
		StringBuffer vc_perm_group = new StringBuffer();
		StringBuffer vc_perm_role = new StringBuffer();
		StringBuffer vc_perm_user = new StringBuffer();
		
		// Each slot is assigned only in the non-empty branch, so for null or empty input all three
		// elements stay null, not empty strings.
		String []vc_perm_arr = new String[3];//0为组，1为角色，2为用户
		
		if(vc_user!=null&&!"".equals(vc_user)){//即没有为空时
		
	        // Each comma-separated entry is a prefix plus a value. "G|g1,R|r1,U|u1,U|u2" yields
	        // group "g1", role "r1" and user "u1,u2", and entries with any other prefix are
	        // skipped.
	        String []vc_user_arr = vc_user.split(",");
		
		      for(int i=0;i<vc_user_arr.length;i++){
		    	  str=vc_user_arr[i];
		    	  if(str.startsWith("G|")){
		    		  vc_perm_group.append(str.substring(2));
		    		  vc_perm_group.append(",");
		    	  }else if(str.startsWith("R|")){
		    		  vc_perm_role.append(str.substring(2));
		    		  vc_perm_role.append(",");
		    	  }else if(str.startsWith("U|")){
		    		  vc_perm_user.append(str.substring(2));
		    		  vc_perm_user.append(",");
		    	  }
		      }
            // Drops the comma appended after the last value. A kind with no entries stays an empty
            // string in the result.
            if(vc_perm_group.length()>0){
            	vc_perm_group = vc_perm_group.deleteCharAt(vc_perm_group.length()-1);
            }
            
            if(vc_perm_role.length()>0){
            	vc_perm_role = vc_perm_role.deleteCharAt(vc_perm_role.length()-1);
            }
            
            if(vc_perm_user.length()>0){
            	vc_perm_user = vc_perm_user.deleteCharAt(vc_perm_user.length()-1);
            }
            
            vc_perm_arr[0]=vc_perm_group.toString();
		    vc_perm_arr[1]=vc_perm_role.toString();
		    vc_perm_arr[2]=vc_perm_user.toString();		   
            
            return vc_perm_arr;
		}else{//如果没有权限则全为空
			
			 return vc_perm_arr;
		}
	}
}
