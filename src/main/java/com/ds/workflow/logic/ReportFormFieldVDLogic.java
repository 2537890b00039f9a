/*
 * Stores, reads and renders per-draft field values in table flow_reportformfieldv_d, where each
 * row ties a field id (vc_rff_id) to a draft id (vc_drafts_id) with a character value. Every
 * ReportUtil and Manager call receives strAppID as its first argument. Rendering is handed to
 * ReportUtil, while delete, insert and update build SQL text and run it through Manager.doExcute.
 * Each write method catches any exception, logs it and returns false.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInfo;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ReportFormFieldVDEntity;
import com.ds.workflow.util.ReportUtil;
import com.ds.workflow.util.Uuid;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ReportFormFieldVDLogic { 
	/**
	 * Application id for every database call; stays "1" unless a constructor replaces it.
	 */
	private String strAppID = "1";

	ReportFormFieldVDEntity ReportFormFieldVDEntity = new ReportFormFieldVDEntity();

	HttpServletRequest request;

	public ReportFormFieldVDLogic() { 
	}

	public ReportFormFieldVDLogic(String strAppID) { 
		this.strAppID = strAppID;
	}

	public ReportFormFieldVDLogic(String strAppID, ReportFormFieldVDEntity entity) { 
		this.strAppID = strAppID;
		this.ReportFormFieldVDEntity = entity;
	}

	/**
	 * The application id is read from the request through SysInfo, so the request must be set
	 * before any query runs.
	 */
	public ReportFormFieldVDLogic(HttpServletRequest request) {
		this.request = request;
		this.strAppID = SysInfo.getAppId(request);
	}

	// Doubles single quotes so a value can be embedded in a quoted SQL literal
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Passes the entity, user and role list straight to ReportUtil and returns its content
	 * unchanged.
	 */
	public String getReportFormFieldVDContent(ReportFormFieldVDEntity entity,Pub_UserEntity pub_UserEntity,ArrayList roleList) {
		String vc_content = ReportUtil.getReportFormContentByDrfId(this.strAppID, entity,pub_UserEntity,roleList);
		return vc_content;
	}

	/**
	 * Deletes every row of the entity's draft id, whatever its field id. A non-entity argument
	 * throws a ClassCastException, which is caught and gives false.
	 */
	public boolean doDeleteExcute(Object object) {
		try {
				ReportFormFieldVDEntity entity =(ReportFormFieldVDEntity) object;
			    String	strSql = "DELETE FROM flow_reportformfieldv_d WHERE   vc_drafts_id ='"+
					escapeSql(entity.getVc_drafts_id())+"'";
			boolean bl= Manager.doExcute(this.strAppID, strSql);
			return bl;

		} catch (Exception e) {
			LogWriter.error("doDeleteExcute" + e, ReportFormFieldLogic.class);
			return false;
		}

	}

	/**
	 * The argument must be a List of ReportFormFieldVDEntity; null gives false. Each entity
	 * becomes one new row with a fresh UUID as vc_id and a null blob value.
	 */
	public boolean doInsertExcute(Object object) {
		try {
			if (object == null) {
				return false;
			} else {
				List list = (List) object;
				boolean bl = false;
				for (int i = 0; i < list.size(); i++) {
					ReportFormFieldVDEntity entity = (ReportFormFieldVDEntity) list
							.get(i);

					InsertSql inql = new InsertSql("flow_reportformfieldv_d");
					inql.addString("vc_id", Uuid.getUUID());
					inql.addString("vc_rff_id", entity.getVc_rff_id());
					inql.addString("vc_drafts_id", entity.getVc_drafts_id());
					inql.addString("vc_char_value", entity.getVc_char_value());
					inql.addString("vc_blob_value", null);
					// Each row is its own statement; the result is false if any row fails, an
					// empty list returns false, and the other rows are still written.
					bl = Manager.doExcute(this.strAppID, inql.getSql()) && (i == 0 || bl);
				}
				return bl;
			}

		} catch (Exception e) {
			LogWriter.error("doInsertExcute" + e, ReportFormFieldVDLogic.class);
			return false;
		}

	}

	/**
	 * Each entity changes only vc_char_value on rows that match both its field id and its draft
	 * id. Rows are never created here.
	 */
	public boolean doUpdateExcute(Object object) {
		try {

			if (object == null) {
				return false;
			} else {
				List list = (List) object;
				boolean bl = false;
				for (int i = 0; i < list.size(); i++) {
					ReportFormFieldVDEntity entity = (ReportFormFieldVDEntity) list
							.get(i);
					UpdateSql upql = new UpdateSql("flow_reportformfieldv_d",
							"vc_rff_id='" + escapeSql(entity.getVc_rff_id())
									+ "' and vc_drafts_id='"
									+ escapeSql(entity.getVc_drafts_id()) + "'");
					upql.addString("vc_char_value", entity.getVc_char_value());
					// On the first row (i == 0 || bl) drops the starting false, and each later row
					// is ANDed in. For example, results true, false, true give false.
					bl = Manager.doExcute(this.strAppID, upql.getSql()) && (i == 0 || bl);
				}
				return bl;
			}
		} catch (Exception e) {
			LogWriter.error("doUpdateExcute" + e, ReportFormFieldVDLogic.class);

			return false;
		}

	}
}
