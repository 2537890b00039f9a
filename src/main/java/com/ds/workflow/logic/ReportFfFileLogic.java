/*
 * Stores file records in flow_reportff_file. One entity can carry several files as parallel
 * ';'-joined strings, and insert splits each field and writes one row per position, each with a
 * fresh vc_id from TableKeyLogic. Delete removes one row by vc_id. The upload update deletes every
 * row of an apply id and then goes through the same insert path. The app id set by the
 * constructor, "1" unless given or read from the request, is passed to every Manager and
 * TableKeyLogic call.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.entity.ReportFfFileEntity;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ReportFfFileLogic {
    /**
     * Passed to every Manager and TableKeyLogic call made by this instance.
     */
    private String strAppID = "1";
    ReportFfFileEntity reportFfFileEntity = new ReportFfFileEntity();
    HttpServletRequest request;

    public ReportFfFileLogic() {
    }

    public ReportFfFileLogic(String strAppID) {
        this.strAppID = strAppID;
    }

    public ReportFfFileLogic(String strAppID, ReportFfFileEntity reportFfFileEntity) {
        this.strAppID = strAppID;
        this.reportFfFileEntity = reportFfFileEntity;
    }

    /**
     * Takes the app id from the request through SysInfo.getAppId, so later calls use that id
     * instead of "1".
     */
    public ReportFfFileLogic(HttpServletRequest request) {
        this.request = request;
        this.strAppID = SysInfo.getAppId(request);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, so O'Brien
        // becomes O''Brien; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * doDeleteExcute:(删除记录). <br/>
     * 
     */
    public boolean doDeleteExcute(Object object) {
        try {            
            // Any argument that is not a ReportFfFileEntity fails this cast, and the catch turns
            // that into false, the same as a failed execute.
            ReportFfFileEntity entity = (ReportFfFileEntity) object;
            String strSql = "DELETE FROM flow_reportff_file WHERE   vc_id ='"
                    + escapeSql(entity.getVc_id()) + "'";
            boolean bl = Manager.doExcute(strAppID, strSql) ;
            return bl;
        } catch (Exception e) {
            LogWriter.error("doDeleteExcute" + e, ReportFormFieldLogic.class);
            return false;
        }
    }

    /**
     * doInsertExcute:(增加记录).
     * 
     */
    public boolean doInsertExcute(Object object) {
        try {
            if (object == null) {
                return false;
            }
            // Expects a List of ReportFfFileEntity. A list holding any other type fails the cast
            // and returns false.
            List list = (List) object;
            
            // bl is overwritten by each execute, so the result is that of the last row written. It
            // is false when the list is empty.
            boolean bl =false;            
            for (int i=0;i<list.size();i++) {
            ReportFfFileEntity entity = (ReportFfFileEntity) list.get(i);
            // split drops trailing empty strings, so "a.doc;b.pdf;" gives two parts. Every other
            // array needs at least as many parts as this one, or indexing by j throws and the
            // whole call returns false.
            String vc_oldnameArr[] = entity.getVc_oldname().split(";");
            String vc_newnameArr[] = entity.getVc_newname().split(";");
            String vc_yearArr[] = entity.getVc_year().split(";");
            String vc_monthArr[] = entity.getVc_month().split(";");
            String vc_dayArr[] = entity.getVc_day().split(";");
            String vc_typeArr[] = entity.getVc_type().split(";");
            String vc_sizeArr[] = entity.getVc_size().split(";"); 
            
            // Writes one row per position. With vc_oldname "a;b" and vc_size "10;20", j=0 writes a
            // with size 10 and j=1 writes b with size 20, and both rows carry the entity's apply
            // id and rff id.
            for (int j=0;j<vc_oldnameArr.length;j++) {
            	InsertSql inql = new InsertSql("flow_reportff_file");
                // A new key is fetched for every row, just before that row's insert runs.
                String vc_id = TableKeyLogic.getStrMaxKey(strAppID, "flow_reportff_file",
    					"vc_id", 5);
                inql.addString("vc_id",vc_id);
            	inql.addString("vc_oldname",vc_oldnameArr[j]);
            	inql.addString("vc_newname",vc_newnameArr[j]);
            	inql.addString("vc_year",vc_yearArr[j]);
            	inql.addString("vc_month",vc_monthArr[j]);
            	inql.addString("vc_day",vc_dayArr[j]);
            	inql.addString("vc_type",vc_typeArr[j]);
            	// Each size part must be integer text. parseInt throws on anything else, which
            	// ends the whole call with false.
            	inql.addInt("vc_size",Integer.parseInt(vc_sizeArr[j]));
            	inql.addString("vc_apply_id",entity.getVc_apply_id());
            	inql.addString("vc_rff_id",entity.getVc_rff_id());
            	
            	bl = Manager.doExcute(strAppID, inql.getSql());            	
            }
            
            }

            return bl;
        } catch (Exception e) {
            LogWriter.error("doInsertExcute" + e, ReportFfFileLogic.class);
            return false;
        }
    }

    public boolean doUpdateExcute(Object object) {       
    	return false;
    }
    
    /**
     * 先删除该申请的附件记录，再重新插入
     */
    public boolean doUpdateUpFileExcute(String applyid,Object object) {
        try {        
        	// Removes every file row of the apply id first, so the list inserted next replaces
        	// what was stored for that application.
        	String strSql = "DELETE FROM flow_reportff_file WHERE   vc_apply_id ='"
        		+ escapeSql(applyid) + "'";
        	boolean bl = Manager.doExcute(strAppID, strSql) ; 
        	
        	// The delete result is overwritten, so only the insert outcome is returned. With a
        	// null object the rows are still deleted and the call returns false.
        	bl = doInsertExcute(object);
        
        	return bl;
        } catch (Exception e) {
            LogWriter.error("doDeleteExcute" + e, ReportFormFieldLogic.class);
            return false;
        }
    }      
}
