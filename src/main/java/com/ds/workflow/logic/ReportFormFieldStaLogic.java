/*
 * Lists, inserts, updates and deletes rows of flow_reportff_sta, each holding a form id, a
 * condition and a user id. Each method builds SQL text and runs it through Manager with the
 * instance's app id. Queries filter by an optional id and user id, and insert fills a missing id
 * from TableKeyLogic. Update changes only vc_form_id and vc_condition of the row named by vc_id,
 * and delete takes an array of ids. Failures are logged and reported as false or an empty list.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ReportFormFieldStaEntity;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class ReportFormFieldStaLogic {
    /**
     * Passed to every Manager and TableKeyLogic call made by this instance.
     */
    private String strAppID = "1";
    ReportFormFieldStaEntity reportFormFieldStaEntity = new ReportFormFieldStaEntity();
    HttpServletRequest request;

    public ReportFormFieldStaLogic() {
    }

    public ReportFormFieldStaLogic(String strAppID) {
        this.strAppID = strAppID;
    }

    public ReportFormFieldStaLogic(String strAppID, ReportFormFieldStaEntity reportFormFieldStaEntity) {
        this.strAppID = strAppID;
        this.reportFormFieldStaEntity = reportFormFieldStaEntity;
    }

    public ReportFormFieldStaLogic(HttpServletRequest request) {
        this.request = request;
        // Reads the app id from the request through SysInfo.getAppId, replacing the default "1".
        this.strAppID = SysInfo.getAppId(request);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal; null is
        // returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * getReportFormFieldStaEntity:(获取ReportFormFieldStaEntity对象列表). <br/>
     * 
     * @return
     */
    public ArrayList getReportFormFieldStaEntity(
    		ReportFormFieldStaEntity ReportFormFieldStaEntity) {
        ArrayList al = new ArrayList();
        try {
            String strSql = "SELECT vc_id,vc_form_id,vc_condition,vc_userid"
                    + " FROM  flow_reportff_sta a WHERE 1=1";
            // Blank filters are skipped. With both vc_id and vc_userid blank every row is listed,
            // ordered by vc_id.
            if (ReportFormFieldStaEntity.getVc_id() != null && !ReportFormFieldStaEntity.getVc_id().equals("")) {
                strSql += " and vc_id='" + escapeSql(ReportFormFieldStaEntity.getVc_id()) + "'";
            }
            if (ReportFormFieldStaEntity.getVc_userid() != null 
            		&& !ReportFormFieldStaEntity.getVc_userid().equals("")) {
                strSql += " and vc_userid='" + escapeSql(ReportFormFieldStaEntity.getVc_userid()) + "'";
            }
            strSql += " order by a.vc_id";

            // A null result is treated as no rows by the loop condition.
            String[][] data = Manager.doQuery(strAppID,strSql);
            for (int i = 0; data != null && i < data.length; i++) {
            	ReportFormFieldStaEntity reportFormFieldStaObj = new ReportFormFieldStaEntity();
                // Indexes follow the SELECT order: id, form id, condition, user id.
                reportFormFieldStaObj.setVc_id(data[i][0]);
                reportFormFieldStaObj.setVc_form_id(data[i][1]);
                reportFormFieldStaObj.setVc_condition(data[i][2]);
                reportFormFieldStaObj.setVc_userid(data[i][3]);             
                al.add(reportFormFieldStaObj);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("getReportFormFieldStaEntity Error:" + e, ReportFormFieldStaLogic.class);
            // Any exception yields a fresh empty list, so callers cannot tell an error from no
            // matches.
            return new ArrayList();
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
            ReportFormFieldStaEntity entity = (ReportFormFieldStaEntity) object;
 
            // A missing id is generated and set on the passed entity, so the caller can read the
            // new key after the insert.
            if (entity.getVc_id() == null || entity.getVc_id().equals("")) {
                String vc_id = TableKeyLogic.getStrMaxKey(strAppID, "flow_reportff_sta",
                        "vc_id", 5);
                entity.setVc_id(vc_id);
            }
            InsertSql inql = new InsertSql("flow_reportff_sta");
            inql.addString("vc_id", entity.getVc_id());
            inql.addString("vc_form_id", entity.getVc_form_id());
            inql.addString("vc_condition", entity.getVc_condition());
            inql.addString("vc_userid", entity.getVc_userid());
            boolean bl = Manager.doExcute(strAppID,inql.getSql());
            return bl;
        } catch (Exception e) {
            LogWriter.error("doInsertExcute" + e, ReportFormFieldStaLogic.class);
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
            ReportFormFieldStaEntity entity = (ReportFormFieldStaEntity) object;
            // Only vc_form_id and vc_condition are set, so the stored vc_userid is kept and the
            // entity's user id is ignored here.
            UpdateSql upql = new UpdateSql("flow_reportff_sta","vc_id='"+escapeSql(entity.getVc_id())+"'");     
            upql.addString("vc_form_id", entity.getVc_form_id());
            upql.addString("vc_condition", entity.getVc_condition());            
            boolean bl = Manager.doExcute(strAppID,upql.getSql());
            return bl;
        } catch (Exception e) {
            LogWriter.error("doUpdateExcute" + e, ReportFormFieldStaLogic.class);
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
            // Expects a String[] of ids. For {"a","b"} the loop gives ",'a','b'", and the
            // substring drops the leading comma before the IN list is built.
            String ids[] = (String[]) object;
            String strids = "";
            for (int i = 0; i < ids.length; i++) {
                strids += ",'" + escapeSql(ids[i]) + "'";
            }
            if (strids.length() > 0) {
                strids = strids.substring(1);
            }
            String strSql = "DELETE FROM flow_reportff_sta WHERE   vc_id in (" + strids + ")";
            boolean bl = Manager.doExcute(strAppID,strSql);
            return bl;
        } catch (Exception e) {
            LogWriter.error("doDeleteExcute" + e, ReportFormFieldStaLogic.class);
            return false;
        }
    } 
}
