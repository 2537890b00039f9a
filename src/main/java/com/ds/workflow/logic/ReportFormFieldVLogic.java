/*
 * Keeps per-application field values in flow_reportformfieldv, where each row ties a field id
 * (vc_rff_id) to an apply id (vc_apply_id). The two content methods pass the entity and user to
 * ReportUtil, and getReportFormSign joins field metadata to the stored values to build a
 * "name=value;" string. Insertion writes one row per entity, then sets dt_refer_flag=1 on the
 * flow_reportform rows that own those fields. Exceptions are caught, logged and returned as false
 * or as an empty string.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInfo;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ReportFormFieldVEntity;
import com.ds.workflow.util.Constants;
import com.ds.workflow.util.ReportUtil;
import com.ds.workflow.util.Uuid;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ReportFormFieldVLogic { 
	/**
	 * Application id passed to every ReportUtil and Manager call; defaults to "1".
	 */
	private String strAppID = "1";

	ReportFormFieldVEntity reportFormFieldVEntity = new ReportFormFieldVEntity();

	HttpServletRequest request;

	public ReportFormFieldVLogic() { 
	}

	public ReportFormFieldVLogic(String strAppID) { 
		this.strAppID = strAppID;
	}

	public ReportFormFieldVLogic(String strAppID, ReportFormFieldVEntity reportFormFieldVEntity) { 
		this.strAppID = strAppID;
		this.reportFormFieldVEntity = reportFormFieldVEntity;
	}

	public ReportFormFieldVLogic(HttpServletRequest request) {
		this.request = request;
		this.strAppID = SysInfo.getAppId(request);
	}

	// Doubles single quotes so a value can be embedded in a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Same ReportUtil call as getReportFormFieldVEntity, but with a null role list.
	 */
	public String getReportFormFieldVViewEntity(ReportFormFieldVEntity entity,Pub_UserEntity pub_UserEntity) {
		String vc_content = "";
		vc_content = ReportUtil.getReportFormContentByApplyId(this.strAppID, entity,pub_UserEntity,null);
		return vc_content;
	}
	public String getReportFormSign(String applyid) {
		try {
			String strSql = "";
			String vc_form_id = "";
			String vc_content = "";
			String vc_id = "";
			String vc_name = "";
			String elementName = "";
			// The inner join keeps only fields that have a stored value for this apply id, and a
			// field with several stored values appears once per value.
			strSql = "SELECT a.vc_id, a.vc_name, a.vc_form_id FROM flow_reportformfield a  join flow_reportformfieldv b on a.vc_id=b.vc_rff_id  where vc_apply_id='"+escapeSql(applyid)+"'";
			String[][] dataRrf = Manager.doQuery(this.strAppID, strSql);
			
			// A null query result skips the loop and returns the empty string.
			for (int j = 0; dataRrf != null && j < dataRrf.length; j++) {
				vc_id = dataRrf[j][0];
				vc_name = dataRrf[j][1];
				vc_form_id = dataRrf[j][2];

				// 名称赋值
				elementName = Constants.REPORT_FORM + "_"
						+ vc_form_id+ "_"
						+ vc_id;
				vc_content += "" + (elementName + "=" + vc_name + ";")
						+ "";
			}
			return vc_content;
		} catch (Exception e) {
			LogWriter.error("getReportFormSign Error:"+e, ReportFormLogic.class);
			return "";
		}
	}

	public String getReportFormFieldVEntity(ReportFormFieldVEntity entity,Pub_UserEntity pub_UserEntity,ArrayList roleList) {
		String vc_content = "";
		vc_content = ReportUtil.getReportFormContentByApplyId(this.strAppID, entity,pub_UserEntity,roleList);
		return vc_content;
	}

	public boolean doDeleteExcute(Object object) {
		return false;

	}

	/**
	 * The argument must be a List of ReportFormFieldVEntity. Each entity becomes a row with a
	 * fresh UUID and a null blob, and its field id is collected for the flag update.
	 */
	public boolean doInsertExcute(Object object) {
		try{
		if (object == null) {
			return false;
		} else {
			List list = (List) object;
			boolean bl = false;
			String vc_form_id ="";
			for (int i = 0; i < list.size(); i++) {
				ReportFormFieldVEntity entity =(ReportFormFieldVEntity) list.get(i);
				InsertSql inql = new InsertSql("flow_reportformfieldv");
				inql.addString("vc_id", Uuid.getUUID());
				inql.addString("vc_rff_id", entity.getVc_rff_id());
				inql.addString("vc_apply_id", entity.getVc_apply_id());
				inql.addString("vc_char_value", entity.getVc_char_value());
				inql.addString("vc_blob_value", null);
				// The result is false if any row insert fails, because (i == 0 || bl) resets on
				// the first row and ANDs the rest.
				bl = Manager.doExcute(this.strAppID, inql.getSql()) && (i == 0 || bl);
			
				// Builds a comma-separated list of quoted field ids; for example, ids A and B give
				// 'A','B'.
				if(i==0){
					vc_form_id = "'"+escapeSql(entity.getVc_rff_id())+"'";
				}else{
					vc_form_id = vc_form_id+",'"+escapeSql(entity.getVc_rff_id())+"'";
				}
			}
			// 更新表单被参照标记
			
			String strSql = "update flow_reportform set dt_refer_flag=1 where vc_id in (select distinct vc_form_id from "
				+ "flow_reportformfield where vc_id in (" + vc_form_id + "))";
			// The flag update runs once after all inserts. For a non-empty list it must succeed
			// and every insert must have succeeded too, while for an empty list its own result
			// decides.
			bl = Manager.doExcute(this.strAppID, strSql) && (list.isEmpty() || bl);
			return bl;
		}
		}catch(Exception e){
			LogWriter.error("doInsertExcute" + e, ReportFormFieldVLogic.class);
			return false;
		}
		
	}

	/**
	 * Only vc_char_value changes, matched on field id and apply id; the form reference flag is
	 * left alone.
	 */
	public boolean doUpdateExcute(Object object) {
		try{
			
			if (object == null) {
				return false;
			} else {
				List list = (List) object;
				boolean bl = false;
			for (int i = 0; i < list.size(); i++) {
				ReportFormFieldVEntity entity =(ReportFormFieldVEntity) list.get(i);
				UpdateSql upql = new UpdateSql("flow_reportformfieldv",
						"vc_rff_id='"+escapeSql(entity.getVc_rff_id())+"' and vc_apply_id='"+escapeSql(entity.getVc_apply_id())+"'");
				upql.addString("vc_char_value", entity.getVc_char_value());
				// The result is false if any row's update fails, and an empty list gives false.
				bl = Manager.doExcute(this.strAppID, upql.getSql()) && (i == 0 || bl);
				
				}
			
			return bl;
			}
		}catch(Exception e){
			LogWriter.error("doUpdateExcute" + e, ReportFormFieldVLogic.class);
					
			return false;
		}

	}
}
