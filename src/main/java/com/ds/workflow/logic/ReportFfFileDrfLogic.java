/*
 * Maintains draft attachment rows in flow_reportff_file_drf. Each entity packs several files into
 * semicolon-separated strings; the insert and update methods split these in parallel and write one
 * row per file, with a key from TableKeyLogic. Update first deletes the rows of the same draft and
 * form before reinserting. Every statement runs through Manager.doExcute against the application
 * id held by the instance.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.entity.ReportFfFileDrfEntity;
import com.ds.workflow.entity.ReportFfFileEntity;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Description:流程表单管理草稿文件表
 * </p>
 */
public class ReportFfFileDrfLogic {
    /**
     * Application id passed to every Manager and TableKeyLogic call; the no-argument constructor
     * keeps "1", the request constructor reads it from SysInfo.
     */
    private String strAppID = "1";
    ReportFfFileEntity reportFfFileEntity = new ReportFfFileEntity();
    HttpServletRequest request;

    public ReportFfFileDrfLogic() {
    }

    public ReportFfFileDrfLogic(String strAppID) {
        this.strAppID = strAppID;
    }

    public ReportFfFileDrfLogic(String strAppID, ReportFfFileEntity reportFfFileEntity) {
        this.strAppID = strAppID;
        this.reportFfFileEntity = reportFfFileEntity;
    }

    public ReportFfFileDrfLogic(HttpServletRequest request) {
        this.request = request;
        strAppID = SysInfo.getAppId(request);
    }

    /**
     * <p>
     * 根据参数动态生成表单删除逻辑
     * </p>
     */
    public boolean doDeleteExcute(Object object) {
        try {
            // The argument must be a ReportFfFileEntity; its vc_id is matched against
            // vc_drafts_id, so every file row of that draft is deleted. A wrong type is caught and
            // yields false.
            ReportFfFileEntity entity = (ReportFfFileEntity) object;

            String strSql = "DELETE FROM flow_reportff_file_drf WHERE   vc_drafts_id ='"
                    + escapeSqlLiteral(entity.getVc_id()) + "'";
            boolean bl = Manager.doExcute(strAppID, strSql);

            return bl;
        } catch (Exception e) {
            LogWriter.error("doDeleteExcute" + e, ReportFormFieldLogic.class);
        }
        return false;
    }


    /**
     * <p>
     * 根据参数动态生成表单新增逻辑
     * </p>
     */
    public boolean doInsertExcute(Object object) {
        try {

            // Null returns false; an empty list also returns false because bl is never set.
            if (object == null)
                return false;
            List list = (List) object;
            boolean bl = false;

            // The result is the value of the last statement executed, so earlier failures are not
            // reported if the last insert succeeds.
            for (int i = 0; i < list.size(); i++) {
                ReportFfFileDrfEntity entity = (ReportFfFileDrfEntity) list.get(i);
                // The seven strings are split in step and indexed by the old-name array, so each
                // must hold at least as many parts; a shorter one throws and the method returns
                // false.
                String[] vc_oldnameArr = entity.getVc_oldname().split(";");
                String[] vc_newnameArr = entity.getVc_newname().split(";");
                String[] vc_yearArr = entity.getVc_year().split(";");
                String[] vc_monthArr = entity.getVc_month().split(";");
                String[] vc_dayArr = entity.getVc_day().split(";");
                String[] vc_typeArr = entity.getVc_type().split(";");
                String[] vc_sizeArr = entity.getVc_size().split(";");
                // "a.doc;b.pdf" as old names, with matching parts in the other six, yields two
                // rows sharing the same draft and form ids.
                for (int j = 0; j < vc_oldnameArr.length; j++) {
                    InsertSql inql = new InsertSql("flow_reportff_file_drf");

                    // A new key is fetched per row so that rows inserted in the same loop get
                    // distinct ids.
                    String vc_id = TableKeyLogic.getStrMaxKey(strAppID,
                            "flow_reportff_file_drf", "vc_id", 5);
                    inql.addString("vc_id", vc_id);
                    inql.addString("vc_oldname", vc_oldnameArr[j]);
                    inql.addString("vc_newname", vc_newnameArr[j]);
                    inql.addString("vc_year", vc_yearArr[j]);
                    inql.addString("vc_month", vc_monthArr[j]);
                    inql.addString("vc_day", vc_dayArr[j]);
                    inql.addString("vc_type", vc_typeArr[j]);
                    // Size parts must parse as integers; an empty part throws
                    // NumberFormatException and the method returns false.
                    inql.addInt("vc_size", Integer.parseInt(vc_sizeArr[j]));
                    inql.addString("vc_drafts_id", entity.getVc_drafts_id());
                    inql.addString("vc_rff_id", entity.getVc_rff_id());

                    bl = Manager.doExcute(strAppID, inql.getSql());

                }

            }
            return bl;
        } catch (Exception e) {
            LogWriter.error("doInsertExcute" + e, ReportFfFileDrfLogic.class);
        }
        return false;
    }

    /**
     * <p>
     * 根据参数动态生成表单更新逻辑
     * </p>
     */
    public boolean doUpdateExcute(Object object) {
        try {

            if (object == null)
                return false;
            List list = (List) object;
            boolean bl = false;
            for (int i = 0; i < list.size(); i++) {
                ReportFfFileDrfEntity entity = (ReportFfFileDrfEntity) list.get(i);
                // Deletion is limited to the draft and form pair of this entity, so other forms'
                // files in the same draft are kept.
                String strSql = "DELETE FROM flow_reportff_file_drf WHERE   vc_drafts_id ='"
                        + escapeSqlLiteral(entity.getVc_drafts_id()) + "' and vc_rff_id ='"
                        + escapeSqlLiteral(entity.getVc_rff_id()) + "'";
                // The delete result is overwritten by the inserts that follow, since split always
                // yields at least one part.
                bl = Manager.doExcute(strAppID, strSql);
                String[] vc_oldnameArr = entity.getVc_oldname().split(";");
                String[] vc_newnameArr = entity.getVc_newname().split(";");
                String[] vc_yearArr = entity.getVc_year().split(";");
                String[] vc_monthArr = entity.getVc_month().split(";");
                String[] vc_dayArr = entity.getVc_day().split(";");
                String[] vc_typeArr = entity.getVc_type().split(";");
                String[] vc_sizeArr = entity.getVc_size().split(";");
                // Same parallel-split insert as doInsertExcute, replacing the rows just deleted.
                for (int j = 0; j < vc_oldnameArr.length; j++) {
                    InsertSql inql = new InsertSql("flow_reportff_file_drf");

                    String vc_id = TableKeyLogic.getStrMaxKey(strAppID,
                            "flow_reportff_file_drf", "vc_id", 5);
                    inql.addString("vc_id", vc_id);
                    inql.addString("vc_oldname", vc_oldnameArr[j]);
                    inql.addString("vc_newname", vc_newnameArr[j]);
                    inql.addString("vc_year", vc_yearArr[j]);
                    inql.addString("vc_month", vc_monthArr[j]);
                    inql.addString("vc_day", vc_dayArr[j]);
                    inql.addString("vc_type", vc_typeArr[j]);
                    inql.addInt("vc_size", Integer.parseInt(vc_sizeArr[j]));
                    inql.addString("vc_drafts_id", entity.getVc_drafts_id());
                    inql.addString("vc_rff_id", entity.getVc_rff_id());

                    bl = Manager.doExcute(strAppID, inql.getSql());

                }
            }
            return bl;
        } catch (Exception e) {
            LogWriter.error("doUpdateExcute" + e, ReportFfFileDrfLogic.class);
        }
        return false;
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal, e.g. it's becomes it''s; null
     * stays null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
