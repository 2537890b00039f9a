/*
 * Reads, creates, renames and deletes workflow model drafts with SQL run through Manager, using
 * the application id chosen at construction for every call. Reads join the draft row to its
 * flow_model row, and inserts take a new key from TableKeyLogic. Deletes also clear rows in two
 * other tables that point at the draft through vc_drafts_id. Each method catches its own
 * exceptions, logs them and reports failure through its return value instead of throwing.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.Manager;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.FlowModelDraftsEntity;
import com.ds.workflow.entity.ReportFormFieldVDEntity;

import javax.servlet.http.HttpServletRequest;

public class FlowModelDraftsLogic {
	private String strAppID = "1"; 
	FlowModelDraftsEntity FlowModelDraftsEntity = new FlowModelDraftsEntity();
	HttpServletRequest request;

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal, for example O'Neil
	 * becomes O''Neil; a null input returns null.
	 */
	private static String sqlEsc(String s) {
		return s == null ? null : s.replace("'", "''");
	}


	public FlowModelDraftsLogic() {
	}
	
	public FlowModelDraftsLogic(String strAppID) {
		this.strAppID = strAppID;
	}
	
	public FlowModelDraftsLogic(String strAppID,ReportFormFieldVDEntity reportFormFieldVDEntity) {
		this.strAppID = strAppID;
	}
	
	/**
	 * The application id comes from the request through SysInfo, so every later Manager call in
	 * this instance uses the id resolved for that request.
	 */
	public FlowModelDraftsLogic(HttpServletRequest request){
		this.request=request;
		this.strAppID =SysInfo.getAppId(request);
	}

	public FlowModelDraftsEntity getFlowModelDraftsEntity(String id) {
		FlowModelDraftsEntity entiry = new FlowModelDraftsEntity();
		try {
			// The inner join means a draft whose vc_code_md has no matching flow_model row returns
			// no data, and the caller gets an empty entity.
			String strSql = "SELECT a.vc_id, a.vc_code_md, b.vc_modelname, a.vc_modelname, a.dt_createtime, a.vc_user, a.vc_createrid FROM flow_model_drafts a join flow_model b on a.vc_code_md=b.vc_code WHERE a.vc_id='"+sqlEsc(id)+"'"; 	
			String[][] data = Manager.doQuery(strAppID, strSql);
			// Each row overwrites the same entity, so with several rows the last one wins; a null
			// or empty result leaves every field unset.
			for (int i = 0; (data != null) && (i < data.length); i++) {    	    	   	        				
					entiry.setVc_id(data[i][0]);
					entiry.setVc_code_md(data[i][1]);
					entiry.setVc_name_md(data[i][2]);
					entiry.setVc_modelname(data[i][3]);
					entiry.setDt_createtime(data[i][4]);
					entiry.setVc_user(data[i][5]);
					entiry.setVc_createrid(data[i][6]);
			}
		}
		catch (Exception e) {
			// The exception is only logged, so the caller still receives the entity, possibly
			// empty or partly filled.
			LogWriter.error("getFlowModelDraftsEntity Error:" + e, FlowModelDraftsLogic.class);
		}
		return entiry;
	}
	
	public boolean doDeleteExcute(Object object){
		try {
			if (object == null)
				return false;
			
			String[] ids= (String[])object;
			String strids="";
			for(int i=0;i<ids.length;i++)
			{
				// Each id is escaped and quoted with a leading comma, for example {"a","b"} builds
				// ,'a','b', and the substring below drops the first comma to give 'a','b'.
				strids+=",'"+sqlEsc(ids[i])+"'";
			}
			if(strids.length()>0)
				strids=strids.substring(1);
			String strSql = "DELETE FROM flow_model_drafts WHERE   vc_id in ("+strids+")";
			// The draft rows and their dependent rows are deleted in three separate calls; bl is
			// overwritten each time, so the return value reflects only the last DELETE.
			boolean bl = Manager.doExcute(strAppID ,strSql);
			strSql = "DELETE FROM flow_reportformfieldv_d WHERE   vc_drafts_id in ("+strids+")";
			bl = Manager.doExcute(strAppID ,strSql);
			strSql = "DELETE FROM flow_reportff_file_drf WHERE   vc_drafts_id in ("+strids+")";
			bl = Manager.doExcute(strAppID ,strSql);
			return bl;
	} catch (Exception e) {
		LogWriter.error("doDeleteExcute"+e, ReportFormFieldLogic.class);
		return false;
	}
	}
	
	public String doInsertDraftsExcute(Object object){
		try {
			if (object == null)
				return null;
			
			FlowModelDraftsEntity entity = (FlowModelDraftsEntity)object;
			InsertSql inql = new InsertSql("flow_model_drafts");
			// The key is generated before the insert and is also the value returned to the caller.
			String vc_id = TableKeyLogic.getStrMaxKey(strAppID,"flow_model_drafts", "vc_id", 5);
			inql.addString("vc_id", vc_id);
			inql.addString("vc_code_md", entity.getVc_code_md());
			inql.addString("vc_modelname", entity.getVc_modelname());
			inql.addString("vc_createrid", entity.getVc_createrid());
			inql.addString("dt_createtime", DateFormat.getStrCurrentDate());
			inql.addString("vc_user", entity.getVc_user());
			boolean blReturn = Manager.doExcute(strAppID,inql.getSql());
			// A failed insert returns an empty string, while null input or an exception returns
			// null, so callers can tell the two cases apart.
			if(!blReturn)
				vc_id="";
				return vc_id;
		}catch (Exception e) {
		LogWriter.error("doInsertDraftsExcute"+e, ReportFormFieldVDLogic.class);
		return null;
		}
	}

	public boolean doUpdateExcute(Object object){
		try {
			if (object == null)
				return false;

			boolean bl=false;
			FlowModelDraftsEntity entity = (FlowModelDraftsEntity)object;
			// Only vc_modelname and vc_user are updated; the row is matched by the escaped vc_id.
			UpdateSql upql = new UpdateSql("flow_model_drafts","vc_id='"+sqlEsc(entity.getVc_id())+"'");
			upql.addString("vc_modelname", entity.getVc_modelname());
			upql.addString("vc_user", entity.getVc_user());
			bl = Manager.doExcute(strAppID ,upql.getSql());
			return bl;
		} catch (Exception e) {
			LogWriter.error("doUpdateExcute"+e, ReportFormFieldVDLogic.class);
			return false;
		}
		
	}
}
