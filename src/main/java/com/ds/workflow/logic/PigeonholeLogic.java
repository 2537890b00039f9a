/*
 * Sets the i_pigeonhole flag to '1' on the flow_apply rows for a set of application ids, using the
 * application id chosen at construction. The delete and insert operations do nothing and return
 * false.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.sys.SysInfo;
import com.ds.workflow.entity.ReportEntity;

import javax.servlet.http.HttpServletRequest;

public class PigeonholeLogic {
	private String strAppID = "1"; 
	ReportEntity reportEn = new ReportEntity();
	HttpServletRequest request;


	public PigeonholeLogic() {
	}
	
	public PigeonholeLogic(String strAppID) {
		this.strAppID = strAppID;
	}
	
	public PigeonholeLogic(String strAppID,ReportEntity reportEn) {
		this.strAppID = strAppID;
		this.reportEn = reportEn;
	}
	
	public PigeonholeLogic(HttpServletRequest request){
		this.request=request;
		this.strAppID =SysInfo.getAppId(request);
	}

	public boolean doDeleteExcute(Object object){
		return false;
	}
	
	public boolean doInsertExcute(Object object){
		return false;
	}

	public boolean doUpdateExcute(Object object){
		try {
			if (object == null)
				return false;
			
			String[] ids= (String[])object;
			String strids="";
			for(int i=0;i<ids.length;i++)
			{
				// String.valueOf turns a null element into 'null' instead of throwing, and single
				// quotes are doubled; the leading comma is stripped below, as in ,'a','b' becoming
				// 'a','b'.
				strids+=",'"+String.valueOf(ids[i]).replace("'", "''")+"'";
			}
			if(strids.length()>0)
				strids=strids.substring(1);
			String strSql = "update flow_apply set i_pigeonhole = '1' WHERE   vc_id in ("+strids+")";
			// The result is whatever Manager.doExcute reports for the single UPDATE; exceptions
			// are logged and turned into false.
			boolean bl = Manager.doExcute(strAppID ,strSql);
			return bl;
	} catch (Exception e) {
		LogWriter.error("doDeleteExcute"+e, PigeonholeLogic.class);
		return false;
	}
	}
	

}
