/*
 * Implements the workflow's data operations on the database. It marks and deletes in-app messages,
 * reads and edits delegation (commission) records, and lists the flow instances a user may start,
 * must handle, has handled, must read or administers. It also bulk-clears instances along with
 * their dependent rows. Each operation builds SQL text by concatenation, passes caller values
 * through quote, and runs it through Manager.doQuery/doExcute or a Transaction, with some methods
 * passing strAppID and others SysInit.dbname as the first argument. User matching goes through
 * getUserCondition, which turns a user's id, group and roles into LIKE tests on 'U|', 'G|' and
 * 'R|' tokens; getUserCondition_pending widens this with the delegator returned by getClientid.
 */
package com.ds.workflow.business;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dblib.Transaction;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.design.ModelLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.CommissionEntity;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.ModelEntity;
import com.ds.workflow.entity.ReadEntity;
import com.ds.workflow.entity.RoleEntity;
import com.ds.workflow.entity.UserEntity;
import com.ds.workflow.external.QueryFlow;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;

/**
 * Instances carry only qflow, which the user-matching and read-record methods need. clearFlow,
 * arrStr, getSql and quote are static and run without an instance.
 */
public class BusinessLogic {
    /**
     * 应用ID
     */
    private static String strAppID = "1";
    /**
     * Per-instance lookup helper. getUserCondition and getUserCondition_pending use it to read a
     * user's group and roles, and getResponseRead uses it to read read-request records.
     */
    private QueryFlow qflow = new QueryFlow();
    /**
     * Copied once from SysInit.dbname when the class loads. Many Manager calls and every clearFlow
     * select pass it in place of strAppID, so later changes to SysInit.dbname are not seen here.
     */
    private static String dbname = SysInit.dbname;
    /**
     * The entries are HTML fragments for page output, so anything built from them, such as
     * getStateMC, carries the font markup.
     */
    public static String[] STATE = {"<font color=green>正在处理 </font>", "处理完毕", "<font color=gray>暂停</font>"}; //实例状态:0正在处理,1处理完毕,2暂停
    public static String[] MODE = {"申请", "通过", "代理", "退回", "跳转", "终止", "转阅", "撤回", "暂停", "恢复", "重新申请", "重新启动"};

    /**
     * Joins STATE with commas. Each entry gets a leading comma and the first character is then
     * dropped: for three entries a, b, c the loop gives ",a,b,c" and the method returns "a,b,c".
     */
    public static String getStateMC() {
        String strstate = "";
        for (int i = 0; i < STATE.length; i++) {
            strstate += "," + STATE[i];
        }
        // Guards substring(1) so an empty STATE array yields "" instead of an exception.
        if (strstate.length() > 0) {
            strstate = strstate.substring(1);
        }
        return strstate;
    }

    /**
     * Sets both b_read and b_hint to 1 on the single message matched by vc_id. After this call
     * getAllCount no longer counts that message, because it counts only rows where both flags are
     * 0. Returns what Manager reports, or false after logging any exception.
     */
    public boolean doUpdateMessage(MessageEntity messageEn) {
        try {
            // quote doubles single quotes, so an id of O'N becomes O''N inside the where literal.
            UpdateSql upSQL = new UpdateSql("flow_message", "vc_id='" + quote(messageEn.getVc_id()) + "'");
            upSQL.addInt("b_read", 1);
            upSQL.addInt("b_hint", 1);
            boolean bl = Manager.doExcute(strAppID, upSQL.getSql());
            return bl;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic doUpdateMessage" + e, BusinessLogic.class);
            return false;
        }
    }


    /**
     * Counts the unread, un-hinted messages addressed to the user. Only the first cell of the
     * result is read. When the query returns null or no rows the count stays 0.
     */
    public int getAllCount(String userId) {
        int allcount = 0;
        // The condition must stay in step with doUpdateMessage, which flips exactly these two
        // flags.
        String strSql = "SELECT count(vc_id)  FROM  flow_message  WHERE vc_accepterid = '" + quote(userId) + "' AND b_hint=0 AND b_read= 0";
        String strData[][] = Manager.doQuery(strAppID, strSql);
        if (strData != null && strData.length > 0) {
            allcount = Convert.getStringValueInt(strData[0][0]);
        }
        return allcount;
    }

    //将选中的短信删除
    public boolean doDeleteMess(String[] strSelectedID) {
        boolean do_success = false;
        try {
            String strSql = "DELETE FROM flow_message  WHERE 1=2";
            // The loop ends at the first empty id, so ids after an empty entry are not added to
            // the statement.
            for (int i = 0; (i < strSelectedID.length) && (strSelectedID[i].length() > 0); i++) {
                strSql += " OR vc_id='" + quote(strSelectedID[i]) + "' ";
            }
            do_success = Manager.doExcute(strAppID, strSql);
        } catch (Exception e) {
            LogWriter.error("" + " BusinessLogic doDeleteMess Error:" + e, BusinessLogic.class);
            do_success = false;
        }
        return do_success;
    }

    /**
     * Loads one commission by vc_id. A correlated subquery fetches the trustee's display name from
     * the user table and column names configured in ParamLogic. Returns null when no row matches
     * or any exception is logged.
     */
    public CommissionEntity getCommission(String id) {
        try {
            String strSql = "SELECT vc_id,vc_clientid,vc_trusteeid,dt_begintime,dt_endtime,b_valid,vc_flowcode, (select " + ParamLogic.FIELD_USERNAME + " from " + ParamLogic.TABLE_USER + " where " + ParamLogic.FIELD_USERID + "=a.vc_trusteeid) as f1 FROM flow_commission a WHERE vc_id='" + quote(id) + "'";
            String strData[][] = Manager.doQuery(strAppID, strSql);
            if (strData == null || strData.length == 0) {
                return null;
            }
            CommissionEntity entity = new CommissionEntity();
            entity.setVc_id(Convert.getValue(strData[0][0]));
            entity.setVc_clientid(Convert.getValue(strData[0][1]));
            entity.setVc_trusteeid(Convert.getValue(strData[0][2]));
            entity.setDt_begintime(Convert.getValue(strData[0][3]));
            entity.setDt_endtime(Convert.getValue(strData[0][4]));
            entity.setB_valid(Convert.getStringValueInt(strData[0][5]));
            entity.setVc_flowcode(Convert.getValue(strData[0][6]));
            // Index 7 is the f1 subquery column, the trustee's name, which is not a stored column
            // of flow_commission.
            entity.setVc_trusteename(Convert.getValue(strData[0][7]));
            return entity;
        } catch (Exception e) {
            LogWriter.error("" + " BusinessLogic getCommission Error:" + e, BusinessLogic.class);
            return null;
        }
    }

    /**
     * 功能说明：修改委托记录
     */
    public boolean doUpdateComm(CommissionEntity entity) {
        boolean b = false;
        try {
            UpdateSql upSQL = new UpdateSql("flow_commission", "vc_id='" + quote(entity.getVc_id()) + "'");
            upSQL.addString("vc_clientid", entity.getVc_clientid());
            upSQL.addString("vc_trusteeid", entity.getVc_trusteeid());
            upSQL.addString("dt_begintime", entity.getDt_begintime());
            upSQL.addString("dt_endtime", entity.getDt_endtime());
            upSQL.addInt("b_valid", entity.getB_valid());
            b = Manager.doExcute(strAppID, upSQL.getSql());
        } catch (Exception e) {
            LogWriter.error("" + " BusinessLogic doUpdateComm Error:" + e, BusinessLogic.class);
            return false;
        }
        return b;
    }

    /**
     * 按逗号分隔的ID删除委托记录
     */
    public boolean doDeleteComm(Object object) {
        String strSql = "";
        try {
            if (object == null) {
                return false;
            } else {
                String ids = (String) object;
                String[] strIds = ids.split(",");
                if (strIds == null) {
                    return false;
                }
                boolean b = false;
                for (int i = 0; i < strIds.length; i++) {
                    strSql = "DELETE FROM flow_commission WHERE vc_id ='" + quote(strIds[i]) + "'";
                    b = Manager.doExcute(dbname, strSql);
                }
                return b;
            }
        } catch (Exception e) {
            LogWriter.error("" + " BusinessLogic doDeleteComm" + e, BusinessLogic.class);
            return false;
        }
    }

    /**
     * Looks up the commission from a given client to a given trustee. Callers get null, not an
     * empty list, when none exists or an error is logged. Otherwise the list holds exactly one
     * entity built from the first row, carrying only id, client, trustee and trustee name.
     */
    public ArrayList checkCommission(String clientid, String trusteeid) {
        ArrayList al = new ArrayList();
        try {
            String strSql = "SELECT vc_id,vc_clientid,vc_trusteeid,(select " + ParamLogic.FIELD_USERNAME + " from " + ParamLogic.TABLE_USER + " where " + ParamLogic.FIELD_USERID + "=a.vc_trusteeid) as f1 FROM flow_commission a WHERE vc_clientid='" + quote(clientid) + "' AND vc_trusteeid='" + quote(trusteeid) + "'";
            String data[][] = Manager.doQuery(dbname, strSql);
            if (data == null || data.length == 0) {
                return null;
            }
            CommissionEntity entity = new CommissionEntity();
            entity.setVc_id(Convert.getValue(data[0][0]));
            entity.setVc_clientid(Convert.getValue(data[0][1]));
            entity.setVc_trusteeid(Convert.getValue(data[0][2]));
            entity.setVc_trusteename(Convert.getValue(data[0][3]));
            al.add(entity);
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic checkCommission Error:" + e, BusinessLogic.class);
            return null;
        }
        return al;
    }

    /**
     * Finds a user who is delegating to userid today, meaning a valid commission whose begin and
     * end dates enclose the current date as yyyy-MM-dd text. The loop overwrites vc_clientid on
     * each row, so when several rows match, the last one returned wins. Returns "" when none match
     * and null after a logged exception.
     */
    public String getClientid(String userid) throws Exception {
        try {
            String date = DateFormat.getStrCurrentDate("yyyy-MM-dd");
            String vc_clientid = "";
            String strSql = "SELECT vc_clientid FROM flow_commission WHERE vc_trusteeid='" + quote(userid) + "' AND b_valid=1" + " AND dt_begintime<='" + date + "' AND dt_endtime>='" + date + "'";
            String data[][] = Manager.doQuery(strAppID, strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                vc_clientid = Convert.getValue(data[i][0]);
            }
            return vc_clientid;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getClientid Error:" + e, BusinessLogic.class);
            return null;
        }
    }

    public ArrayList getMyModel(String userid) {
        try {
            ArrayList al = new ArrayList();
            // Selects valid top-level models (b_child=0) whose vc_user list either matches one of
            // the user's U/G/R tokens or contains the ModelLogic.ALL marker that opens a model to
            // everyone.
            String strSql = "SELECT vc_code,vc_modelname,vc_createrid,dt_createtime,vc_admin,vc_user,vc_hurryuser,b_valid,b_child,vc_spec FROM flow_model WHERE b_valid=1 AND b_child=0 AND (" + getUserCondition("vc_user", userid) + " OR vc_user LIKE '%" + ModelLogic.ALL + "%')";
            // Rows map to ModelEntity by column position, so the select list and the indices below
            // must change together.
            String data[][] = Manager.doQuery(dbname, strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                ModelEntity modelentity = new ModelEntity();
                modelentity.setVc_code(Convert.getValue(data[i][0]));
                modelentity.setVc_modelname(Convert.getValue(data[i][1]));
                modelentity.setVc_createrid(Convert.getValue(data[i][2]));
                modelentity.setDt_createtime(Convert.getValue(data[i][3]));
                modelentity.setVc_admin(Convert.getValue(data[i][4]));
                modelentity.setVc_user(Convert.getValue(data[i][5]));
                modelentity.setVc_hurryuser(Convert.getValue(data[i][6]));
                modelentity.setB_valid(Convert.getStringValueInt(data[i][7]));
                modelentity.setB_child(Convert.getStringValueInt(data[i][8]));
                modelentity.setVc_spec(Convert.getValue(data[i][9]));
                al.add(modelentity);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getMyModel Error:" + e, BusinessLogic.class);
            return null;
        }
    }

    /**
     * Returns null after logging an exception, even though the signature declares throws. Its
     * siblings getMyAlreadyApply, getMyReadApply and getMyManageApply rethrow instead.
     */
    public ArrayList getMyPendingApply(String userid) throws Exception {
        try {
            // This first entity is never added to the list; each row gets its own new entity
            // inside the loop.
            ApplyEntity appEn = new ApplyEntity();
            ArrayList al = new ArrayList();
            // Lists instances in states 0, 2 or 3 whose node users include this user or a client
            // who currently delegates to this user. Instances are left out when vc_handleuser
            // already contains the user id as a substring.
            String strSql = "SELECT vc_id,vc_flowcode,vc_applyname,vc_applyuserid,dt_starttime,dt_endtime,i_currentnode,vc_handleid,dt_submittime,vc_nodeuser," +
                    "i_result,i_state,vc_content,vc_reportid,b_public,b_top,b_del,dt_deltime,vc_delerid,b_ontime, (select " + com.ds.workflow.sys.ParamLogic.FIELD_USERNAME + " FROM " + ParamLogic.TABLE_USER +
                    " WHERE " + ParamLogic.FIELD_USERID + "=a.vc_applyuserid) as f1,(select vc_modelname from flow_model where vc_code=a.vc_flowcode) as f2" +
                     " FROM flow_apply a WHERE " + getUserCondition_pending("a.vc_nodeuser", userid) + " AND i_state in(0,2,3)" +
                    " AND vc_handleuser NOT LIKE '%" + quote(userid) + "%'";
            // Columns 20 and 21 are the f1 applicant name and the f2 model name from the
            // correlated subqueries, which become vc_applyusername and vc_flowname.
            String data[][] = Manager.doQuery(dbname, strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                appEn = new ApplyEntity();
                appEn.setVc_id(Convert.getValue(data[i][0]));
                appEn.setVc_flowcode(Convert.getValue(data[i][1]));
                appEn.setVc_applyname(Convert.getValue(data[i][2]));
                appEn.setVc_applyuserid(Convert.getValue(data[i][3]));
                appEn.setDt_starttime(Convert.getValue(data[i][4]));
                appEn.setDt_endtime(Convert.getValue(data[i][5]));
                appEn.setI_currentnode(Convert.getStringValueInt(data[i][6]));
                appEn.setVc_handleid(Convert.getValue(data[i][7]));
                appEn.setDt_submittime(Convert.getValue(data[i][8]));
                appEn.setVc_nodeuser(Convert.getValue(data[i][9]));
                appEn.setI_result(Convert.getStringValueInt(data[i][10]));
                appEn.setI_state(Convert.getStringValueInt(data[i][11]));
                appEn.setVc_content(Convert.getValue(data[i][12]));
                appEn.setVc_reportid(Convert.getValue(data[i][13]));
                appEn.setB_public(Convert.getStringValueInt(data[i][14]));
                appEn.setB_top(Convert.getStringValueInt(data[i][15]));
                appEn.setB_del(Convert.getStringValueInt(data[i][16]));
                appEn.setDt_deltime(Convert.getValue(data[i][17]));
                appEn.setVc_delerid(Convert.getValue(data[i][18]));
                appEn.setB_ontime(Convert.getStringValueInt(data[i][19]));
                appEn.setVc_applyusername(Convert.getValue(data[i][20]));
                appEn.setVc_flowname(Convert.getValue(data[i][21]));
                al.add(appEn);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getMyPendingApply Error:" + e, BusinessLogic.class);
            return null;
        }
    }

    /**
     * Lists instances the user has acted on, by joining flow_step rows where the user is the
     * handler and the step mode is one of 1 to 5. Errors are logged and rethrown.
     */
    public ArrayList getMyAlreadyApply(String userid) throws Exception {
        try {
            ArrayList al = new ArrayList();
            // Replaced on every row; the initial object is never added.
            ApplyEntity appEn = new ApplyEntity();
            // DISTINCT keeps one row per instance, even when the user handled it more than once.
            String strSql = "SELECT DISTINCT b.vc_id,b.vc_flowcode,b.vc_applyname,b.vc_applyuserid,b.dt_starttime,b.dt_endtime,b.i_currentnode,b.vc_handleid,b.dt_submittime,b.vc_nodeuser," +
                    "b.i_result,b.i_state,b.vc_content,b.vc_reportid,b.b_public,b.b_top,b.b_del,b.dt_deltime,b.vc_delerid,b.b_ontime, (select " + ParamLogic.FIELD_USERNAME + " FROM " + ParamLogic.TABLE_USER + " WHERE " + ParamLogic.FIELD_USERID + "=b.vc_applyuserid) as f1,(select vc_modelname from flow_model where vc_code=b.vc_flowcode) as f2 FROM flow_step a,flow_apply b" +
                    " WHERE a.vc_handlerid='" + quote(userid) + "' AND a.vc_applyid=b.vc_id AND a.i_mode in(1,2,3,4,5) AND a.i_mode <> 10";
            String data[][] = Manager.doQuery(dbname, strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                appEn = new ApplyEntity();
                appEn.setVc_id(Convert.getValue(data[i][0]));
                appEn.setVc_flowcode(Convert.getValue(data[i][1]));
                appEn.setVc_applyname(Convert.getValue(data[i][2]));
                appEn.setVc_applyuserid(Convert.getValue(data[i][3]));
                appEn.setDt_starttime(Convert.getValue(data[i][4]));
                appEn.setDt_endtime(Convert.getValue(data[i][5]));
                appEn.setI_currentnode(Convert.getStringValueInt(data[i][6]));
                appEn.setVc_handleid(Convert.getValue(data[i][7]));
                appEn.setDt_submittime(Convert.getValue(data[i][8]));
                appEn.setVc_nodeuser(Convert.getValue(data[i][9]));
                appEn.setI_result(Convert.getStringValueInt(data[i][10]));
                appEn.setI_state(Convert.getStringValueInt(data[i][11]));
                appEn.setVc_content(Convert.getValue(data[i][12]));
                appEn.setVc_reportid(Convert.getValue(data[i][13]));
                appEn.setB_public(Convert.getStringValueInt(data[i][14]));
                appEn.setB_top(Convert.getStringValueInt(data[i][15]));
                appEn.setB_del(Convert.getStringValueInt(data[i][16]));
                appEn.setDt_deltime(Convert.getValue(data[i][17]));
                appEn.setVc_delerid(Convert.getValue(data[i][18]));
                appEn.setB_ontime(Convert.getStringValueInt(data[i][19]));
                appEn.setVc_applyusername(Convert.getValue(data[i][20]));
                appEn.setVc_flowname(Convert.getValue(data[i][21]));
                al.add(appEn);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getMyAlreadyApply Error:" + e, BusinessLogic.class);
            throw e;
        }
    }

    /**
     * Lists instances sent to the user for reading whose b_read flag is still 0. Here f1 is the
     * name of vc_requestuserid, the user who asked for the read, so vc_applyusername on these
     * entities holds the requester's name rather than the applicant's.
     */
    public ArrayList getMyReadApply(String userid) throws Exception {
        try {
            ArrayList al = new ArrayList();
            ApplyEntity appEn = new ApplyEntity();
            String strSql = "SELECT b.vc_id,vc_flowcode,vc_applyname,b.vc_applyuserid,dt_starttime,dt_endtime,i_currentnode,vc_handleid,dt_submittime,vc_nodeuser,i_result,i_state,vc_content," +
                    "vc_reportid,b_public,b_top,b_del,dt_deltime,vc_delerid,b_ontime, (select " + com.ds.workflow.sys.ParamLogic.FIELD_USERNAME + " FROM " + ParamLogic.TABLE_USER + " WHERE " + ParamLogic.FIELD_USERID + "=a.vc_requestuserid) as f1,(select vc_modelname from flow_model where vc_code=b.vc_flowcode) as f2 FROM flow_read a,flow_apply b WHERE b.vc_id=a.vc_applyid " +
                    " AND vc_responseuserid ='" + quote(userid) + "' AND b_read = 0";
            String data[][] = Manager.doQuery(dbname, strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                appEn = new ApplyEntity();
                appEn.setVc_id(Convert.getValue(data[i][0]));
                appEn.setVc_flowcode(Convert.getValue(data[i][1]));
                appEn.setVc_applyname(Convert.getValue(data[i][2]));
                appEn.setVc_applyuserid(Convert.getValue(data[i][3]));
                appEn.setDt_starttime(Convert.getValue(data[i][4]));
                appEn.setDt_endtime(Convert.getValue(data[i][5]));
                appEn.setI_currentnode(Convert.getStringValueInt(data[i][6]));
                appEn.setVc_handleid(Convert.getValue(data[i][7]));
                appEn.setDt_submittime(Convert.getValue(data[i][8]));
                appEn.setVc_nodeuser(Convert.getValue(data[i][9]));
                appEn.setI_result(Convert.getStringValueInt(data[i][10]));
                appEn.setI_state(Convert.getStringValueInt(data[i][11]));
                appEn.setVc_content(Convert.getValue(data[i][12]));
                appEn.setVc_reportid(Convert.getValue(data[i][13]));
                appEn.setB_public(Convert.getStringValueInt(data[i][14]));
                appEn.setB_top(Convert.getStringValueInt(data[i][15]));
                appEn.setB_del(Convert.getStringValueInt(data[i][16]));
                appEn.setDt_deltime(Convert.getValue(data[i][17]));
                appEn.setVc_delerid(Convert.getValue(data[i][18]));
                appEn.setB_ontime(Convert.getStringValueInt(data[i][19]));
                appEn.setVc_applyusername(Convert.getValue(data[i][20]));
                appEn.setVc_flowname(Convert.getValue(data[i][21]));
                al.add(appEn);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getMyAlreadyApply Error:" + e, BusinessLogic.class);
            throw e;
        }
    }

    /**
     * Lists every instance of the models whose vc_admin list matches the user's U/G/R tokens,
     * newest dt_starttime first. It queries through strAppID rather than dbname. Errors are logged
     * and rethrown.
     */
    public ArrayList getMyManageApply(String userid) throws Exception {
        try {
            ApplyEntity appEn = new ApplyEntity();
            ArrayList al = new ArrayList();
            String strSql = "SELECT vc_id,vc_flowcode,vc_applyname,vc_applyuserid,dt_starttime,dt_endtime,i_currentnode,vc_handleid,dt_submittime,vc_nodeuser,i_result,i_state,vc_content,vc_reportid," +
                    "b_public,b_top,b_del,dt_deltime,vc_delerid,b_ontime, (select " + ParamLogic.FIELD_USERNAME + " FROM " + ParamLogic.TABLE_USER + " WHERE " + ParamLogic.FIELD_USERID + "=a.vc_applyuserid) as f1," +
                    "(select vc_modelname from flow_model where vc_code=a.vc_flowcode) as f2 FROM flow_apply a,flow_model b WHERE b.vc_code = a.vc_flowcode AND "
                    + getUserCondition("b.vc_admin", userid)
                    + " ORDER BY a.dt_starttime DESC";
            String data[][] = Manager.doQuery(strAppID, strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                appEn = new ApplyEntity();
                appEn.setVc_id(Convert.getValue(data[i][0]));
                appEn.setVc_flowcode(Convert.getValue(data[i][1]));
                appEn.setVc_applyname(Convert.getValue(data[i][2]));
                appEn.setVc_applyuserid(Convert.getValue(data[i][3]));
                appEn.setDt_starttime(Convert.getValue(data[i][4]));
                appEn.setDt_endtime(Convert.getValue(data[i][5]));
                appEn.setI_currentnode(Convert.getStringValueInt(data[i][6]));
                appEn.setVc_handleid(Convert.getValue(data[i][7]));
                appEn.setDt_submittime(Convert.getValue(data[i][8]));
                appEn.setVc_nodeuser(Convert.getValue(data[i][9]));
                appEn.setI_result(Convert.getStringValueInt(data[i][10]));
                appEn.setI_state(Convert.getStringValueInt(data[i][11]));
                appEn.setVc_content(Convert.getValue(data[i][12]));
                appEn.setVc_reportid(Convert.getValue(data[i][13]));
                appEn.setB_public(Convert.getStringValueInt(data[i][14]));
                appEn.setB_top(Convert.getStringValueInt(data[i][15]));
                appEn.setB_del(Convert.getStringValueInt(data[i][16]));
                appEn.setDt_deltime(Convert.getValue(data[i][17]));
                appEn.setVc_delerid(Convert.getValue(data[i][18]));
                appEn.setB_ontime(Convert.getStringValueInt(data[i][19]));
                appEn.setVc_applyusername(Convert.getValue(data[i][20]));
                appEn.setVc_flowname(Convert.getValue(data[i][21]));
                al.add(appEn);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getMyManageApply Error:" + e, BusinessLogic.class);
            throw e;
        }
    }

    /**
     * Widens getUserCondition with the delegator found by getClientid, so a user also sees items
     * addressed to the person delegating to them. With user u1 and delegator c1, each having no
     * group or roles, the result is "(( f LIKE '%U|u1%') OR ( f LIKE '%U|c1%'))". With no
     * delegator, the plain user condition is returned unchanged.
     */
    public String getUserCondition_pending(String field, String userid) throws Exception {
        try {
            String condition1 = "";
            String condition2 = "";
            StringBuffer temp = new StringBuffer();
            ArrayList al = null;
            condition1 = getUserCondition(field, userid);
            // Only one delegator is considered, because getClientid returns a single id.
            String clientid = getClientid(userid);
            if (!clientid.equals("")) {
                temp.append(" " + field + " LIKE '%U|" + quote(clientid) + "%'");
                // The delegator's group and roles are looked up the same way getUserCondition does
                // it for the user, so the token patterns match.
                UserEntity userEn = qflow.getUserInfo(clientid);
                if (!"".equals(userEn.getVc_usergroupid())) {
                    temp.append(" OR " + field + " LIKE '%G|" + quote(userEn.getVc_usergroupid()) + "%'");
                }
                al = qflow.getRole(clientid);
                for (int i = 0; (al != null) && (i < al.size()); i++) {
                    RoleEntity role = (RoleEntity) al.get(i);
                    temp.append(" OR " + field + " LIKE '%R|" + quote(role.getVc_id()) + "%'");
                }
                // Wrapping the delegator's OR terms keeps them grouped when the caller appends AND
                // clauses such as the i_state filter.
                condition2 = "(" + temp + ")";
            }
            if (condition2.length() == 0) {
                return condition1;
            }
            return "(" + condition1 + " OR " + condition2 + ")";
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getUserCondition Error:" + e, BusinessLogic.class);
            throw e;
        }
    }

    /**
     * Builds a parenthesized OR of LIKE tests that match the user's own token, their group token
     * and each of their role tokens. With user u1 in group g1 holding roles r1 and r2, it yields
     * "( f LIKE '%U|u1%' OR f LIKE '%G|g1%' OR f LIKE '%R|r1%' OR f LIKE '%R|r2%')". The outer
     * parentheses let callers safely join it with AND.
     */
    public String getUserCondition(String field, String userid) throws Exception {
        try {
            String condition = "";
            condition += " " + field + " LIKE '%U|" + quote(userid) + "%'";
            UserEntity userEn = qflow.getUserInfo(userid);
            // The group test is added only when the user has a non-empty group id.
            if (!"".equals(userEn.getVc_usergroupid()))
                condition += " OR " + field + " LIKE '%G|" + quote(userEn.getVc_usergroupid()) + "%'";
            java.util.ArrayList al = new ArrayList();
            al = qflow.getRole(userid);
            // A null role list from qflow adds no role tests.
            for (int i = 0; (al != null) && (i < al.size()); i++) {
                RoleEntity role = (RoleEntity) al.get(i);
                condition += " OR " + field + " LIKE '%R|" + quote(role.getVc_id()) + "%'";
            }
            return "(" + condition + ")";
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getUserCondition Error:" + e, BusinessLogic.class);
            throw e;
        }
    }

    /**
     * Keeps only the read records from qflow that have a response time, that is, reads the
     * recipient has answered. The parameter is used once as the query filter, then reused as the
     * loop variable.
     */
    public ArrayList getResponseRead(ReadEntity readEn) throws Exception {
        try {
            ArrayList al = new ArrayList();
            ArrayList al2 = qflow.getReadInfo(readEn);
            for (int i = 0; (al2 != null) && (i < al2.size()); i++) {
                readEn = (ReadEntity) al2.get(i);
                if (!readEn.getDt_responsetime().equals("")) {
                    al.add(readEn);
                }
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("" + "BusinessLogic getResponseRead Error:" + e, BusinessLogic.class);
            throw e;
        }
    }

    /**
     * Returns the given list itself with no change.
     */
    public static ArrayList getOperaterEntity(ArrayList al) {
        return al;
    }

    /**
     * 根据时间条件清理
     *
     * @param startTime
     * @param endTime
     * @param not_state
     * @param yes_state
     * @return
     */
    public String clearForTime(String startTime, String endTime, String not_state, String yes_state) {
        String strId = "";
        String result = "";
        boolean b = false;
        try {
            String strSql = "SELECT vc_id FROM flow_apply WHERE 1=1";
            //时间条件---
            if (endTime.equals(startTime)) {
                strSql += " AND dt_starttime > '" + quote(startTime) + " 00:00:00'" + " AND dt_starttime<'" + quote(startTime) + " 23:59:59'";
            } else {
                if ((startTime != null) && (!startTime.equals(""))) {
                    strSql += " AND dt_starttime > '" + quote(startTime) + " 00:00:00'";
                }
                if ((endTime != null) && (!endTime.equals(""))) {
                    strSql += " AND dt_starttime < '" + quote(endTime) + " 23:59:59'";
                }
            }
            //状态条件--
            if (not_state.equals("1") && yes_state.equals("0")) {
                strSql += " AND i_state IN (0,2)";
            } else if (not_state.equals("0") && yes_state.equals("1")) {
                strSql += " AND i_state = 1";
            } else if (not_state.equals("0") && yes_state.equals("0")) { //都不清理
                strSql += " AND 1=0";
            }
            String[][] strData = Manager.doQuery(dbname, strSql);
            //添加 ID
            for (int i = 0; (strData != null) && (i < strData.length); i++) {
                // Each id is quoted and prefixed with a comma; substring(1) below drops the
                // leading comma. Ids p and q give "'p','q'".
                strId += ",'" + quote(Convert.getValue(strData[i][0])) + "'";
            }
            if (strId.equals("")) {
                result = "对不起，没有找到你要清理的事宜！";
            }
            //再 删除事宜
            if (!strId.equals("")) {
                strSql = "DELETE FROM flow_apply WHERE vc_id IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_nodehandle WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_step WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_instancenode WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_instanceline WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_read WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_read WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_hurry WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
                strSql = "DELETE FROM flow_message WHERE vc_applyid IN (" + strId.substring(1) + ")";
                b = Manager.doExcute(dbname, strSql);
            }
            // b holds only the result of the last statement, the flow_message delete, so the
            // message reflects that step alone.
            if (b) {
                result = "清理成功！";
            } else if (!strId.equals("")) {
                result = "清理失败！";
            }
        } catch (Exception e) {
            LogWriter.error("" + " BusinessLogic clearForTime" + e, BusinessLogic.class);
            return null;
        }
        return result;
    }


    /****************清理流程的api***********************************/

    /**
     * 根据流程的状态清理流程（调用该方法要慎重）
     *
     * @param appid  应用id
     * @param state  实例状态
     * @param result 结果
     * @return boolean
     */
    public static boolean clearFlow(String appid, String state, String result) {
        boolean b = false;
        String strSql = "";
        try {
            //组装条件
            strSql = "SELECT vc_id FROM flow_apply WHERE i_state=" + Integer.parseInt(state.trim()) + " AND i_result=" + Integer.parseInt(result.trim());
            String[][] strData = Manager.doQuery(dbname, strSql);
            if (strData == null) {
                return false;
            }
            // Each id is wrapped in quotes so that arrStr can join the groups directly into IN
            // lists.
            String strIds[] = new String[strData.length];
            for (int i = 0; i < strData.length; i++) {
                strIds[i] = "'" + quote(Convert.getValue(strData[i][0])) + "'";
            }
            //分组拼接 in 条件，每组最多800个
            ArrayList list = arrStr(strIds, 800);
            if (list == null) {
                return false;
            }
            strSql = "DELETE FROM flow_apply WHERE " + getSql(list, "vc_id");
            b = Manager.doExcute(dbname, strSql);
            //节点处理
            strSql = "DELETE FROM flow_nodehandle WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
            //事宜步骤
            strSql = "DELETE FROM flow_step WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
            //事宜节点
            strSql = "DELETE FROM flow_instancenode WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
            //事宜线
            strSql = "DELETE FROM flow_instanceline WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
            strSql = "DELETE FROM flow_read WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
            //读取记录表
            strSql = "DELETE FROM flow_read WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
            //催办记录表
            strSql = "DELETE FROM flow_hurry WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
            strSql = "DELETE FROM flow_message WHERE " + getSql(list, "vc_applyid");
            b = Manager.doExcute(dbname, strSql);
        } catch (Exception e) {
            LogWriter.error("" + " BusinessLogic clearFlow" + e, BusinessLogic.class);
            return false;
        }
        return b;
    }

    /**
     * 事务处理
     * 根据流程的状态清理流程（把所有步骤删除）（调用该方法要慎重）
     *
     * @param appid     应用id
     * @param state     实例状态
     * @param result    结果
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static boolean clearFlow(String appid, String state, String result, String startTime, String endTime) {
        boolean b = false;
        String strSql = "";
        Transaction ts = null;
        try {
            ts = new Transaction(strAppID);
            //组装条件
            strSql = "SELECT vc_id FROM flow_apply WHERE 1=1";
            //时间条件---
            if (endTime.equals(startTime)) {
                strSql += " AND dt_starttime > '" + quote(startTime) + " 00:00:00'" + " AND dt_starttime<'" + quote(startTime) + " 23:59:59'";
            } else {
                if ((startTime != null) && (!startTime.equals(""))) {
                    strSql += " AND dt_starttime > '" + quote(startTime) + " 00:00:00'";
                }
                if ((endTime != null) && (!endTime.equals(""))) {
                    strSql += " AND dt_starttime < '" + quote(endTime) + " 23:59:59'";
                }
            }
            //实例状态和结果条件
            strSql += " AND i_state=" + Integer.parseInt(state.trim()) + " AND i_result=" + Integer.parseInt(result.trim());
            String[][] strData = Manager.doQuery(dbname, strSql);
            if (strData == null) {
                ts.rollback();
                return false;
            }
            //添加 ID
            String strIds[] = new String[strData.length];
            for (int i = 0; i < strData.length; i++) {
                strIds[i] = "'" + quote(Convert.getValue(strData[i][0])) + "'";
            }
            //分组拼接 in 条件，每组最多800个
            ArrayList list = arrStr(strIds, 800);
            // With zero matching ids, arrStr returns an empty list, so this exits before any
            // DELETE is built.
            if (list == null || list.size() == 0) {
                ts.rollback();
                return false;
            }
            strSql = "DELETE FROM flow_apply WHERE " + getSql(list, "vc_id");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            //节点处理
            strSql = "DELETE FROM flow_nodehandle WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            //事宜步骤
            strSql = "DELETE FROM flow_step WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            //事宜节点
            strSql = "DELETE FROM flow_instancenode WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            //事宜线
            strSql = "DELETE FROM flow_instanceline WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            strSql = "DELETE FROM flow_read WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            //读取记录表
            strSql = "DELETE FROM flow_read WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            //催办记录表
            strSql = "DELETE FROM flow_hurry WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            strSql = "DELETE FROM flow_message WHERE " + getSql(list, "vc_applyid");
            b = ts.execute(strSql);
            if (!b) {
                ts.rollback();
                return false;
            }
            // A failed commit triggers a rollback, and b stays false for the caller.
            b = ts.commit();
            if (!b) {
                ts.rollback();
            }
        } catch (Exception e) {
            LogWriter.error("" + " BusinessLogic clearFlow" + e, BusinessLogic.class);
            // ts is null only when the Transaction constructor itself threw.
            if (ts != null) {
                ts.rollback();
            }
            return false;
        }
        return b;
    }

    /**
     * 将数组分成若干组，每组最多 index 个元素，每组拼成逗号分隔的字符串，便于拼接多个 in 条件
     *
     * @param arrstr 字符数组
     * @param index  每组的最大元素个数
     * @return ArrayList 各组拼接后的字符串
     */
    private static ArrayList arrStr(String[] arrstr, int index) {
        ArrayList al = new ArrayList();
        int start = 0;
        int end = 0;
        int length = 0;
        if (arrstr == null) {
            return null;
        }
        // The first branch covers an index larger than or equal to the array, including an empty
        // array, which gets length 1 and index 0.
        if (index >= arrstr.length) {
            length = 1;
            index = arrstr.length;
        } else if ((arrstr.length % index) == 0) {//判断还要分几组
            length = arrstr.length / index;
        } else {
            length = (arrstr.length / index) + 1;
        }
        //初始化开头及结束位置
        end = index;
        for (int i = 0; i < length; i++) {
            StringBuffer sb = new StringBuffer(512);
            //取组
            for (int j = start; j < end; j++) {
                sb.append(",").append(arrstr[j]);
            }
            String temp = sb.toString();
            // An empty group happens only for an empty array, so the method returns an empty list
            // that callers can test with size().
            if (temp.equals("")) {
                return al;
            } else {
                al.add(temp.substring(1));
            }
            //下一个
            start = start + index;
            end = end + index;
            // Clamps the last group's end so a partial final group, such as 100 of 800, does not
            // read past the array.
            if (end >= arrstr.length) {
                end = arrstr.length;
            }
        }
        return al;
    }

    /**
     * 根据数据条件获取相应的sql
     *
     * @param list     数据条件
     * @param strFiled 字段名称
     * @return sql
     */
    private static String getSql(ArrayList list, String strFiled) {
        if (list == null) {
            return "";
        }
        StringBuffer inSql = new StringBuffer(512);
        String str = "";
        for (int j = 0; j < list.size(); j++) {
            if (j != 0) {
                str = " OR";
            }
            inSql.append(str + " " + strFiled + " IN " + "(" + list.get(j) + ")");
        }
        return inSql.toString();
    }

    /**
     * 将字符串值中的单引号转义，用于拼接到 SQL 字符串常量中
     */
    private static String quote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sample run of arrStr and getSql: four ids with a group size of 5 form one group, and it
     * prints "DELETE FROM flow_read WHERE  vc_applyid IN ('1','2','3','4')", with two spaces from
     * getSql's leading space.
     */
    public static void main(String[] args) {
        String[] arr = {"'1'" , "'2'" , "'3'" , "'4'"};
        ArrayList list = arrStr(arr , 5);
        String strSql = "DELETE FROM flow_read WHERE " + getSql(list , "vc_applyid");
        System.out.println(strSql);
    }
}
