/*
 * Starts a workflow instance from a flow model inside one database transaction. doExecute checks
 * the request, copies the model's nodes and lines into the instance tables under a fresh apply id,
 * splices child-flow models in place of subflow nodes and applies per-node user overrides. It then
 * writes the apply record and the start node handle, and hands off to the inherited processNode
 * and processStep to move the flow on. All helpers run their statements through the superclass
 * transaction object dt, and each one logs and rethrows, so a failure anywhere rolls back the
 * whole application. Call order matters: doChildFlow reads the node rows that doCopyModelNode has
 * just written.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.ModelLineEntity;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.sys.ParamLogic;
import com.ds.workflow.util.Uuid;

import java.util.ArrayList;

/**
 * 流程申请实现类<br>
 * 流程申请功能提供流程的开始<br>
 * @see     com.ds.workflow.engine.CommonFlowLogic
 * @see     com.ds.workflow.dblib.DBTransaction
 * @see     com.ds.workflow.dblib.InsertSql
 */
public class ApplyFlowLogic extends CommonFlowLogic {
    /**
     * Scratch SQL text shared by the two model-copy helpers; each call overwrites it, so it holds
     * only the last statement built.
     */
    private String strSql = "";
    /**
     * Insert builder reassigned by doInsertApply and doInseNoHandle on each call; neither reads
     * the other's value.
     */
    InsertSql inSql = null;
    /**
     * Copy of the superclass URL result, taken right after processNode in doExecute; null until a
     * doExecute call has reached that point.
     */
    private String URLResult;

    /**
     * Returns the locally saved copy, so it reflects the last doExecute call that got past
     * processNode.
     */
    @Override
    public String getURLResult() {
        return URLResult;
    }

    public void setURLResult(String result) {
        URLResult = result;
    }

    /**
     * ApplyFlowLogic类的构造方法<br>
     */
    public ApplyFlowLogic() {
    }

    /**
     * ApplyFlowLogic类的构造方法<br>
     * @param dt 数据库事务传递器
     * @see     com.ds.workflow.dblib.DBTransaction
     */
    public ApplyFlowLogic(DBTransaction dt) {
        // Hands the shared transaction to CommonFlowLogic; every statement in this class runs
        // through that inherited dt, so they commit or roll back together.
        super(dt);
    }

    /**
     * Creates one flow instance and returns its new apply id, or "-1" when the entity is null, a
     * required field is blank, or any later step throws.
     */
    public String doExecute(ApplyEntity appEn) throws Exception {
        try {
            if (appEn == null)
                return "-1";
            String flowcode = Convert.getValue(appEn.getVc_flowcode());
            String appname = Convert.getValue(appEn.getVc_applyname());
            String appuserid = Convert.getValue(appEn.getVc_applyuserid());
            String content = Convert.getValue(appEn.getVc_content());
            String reportid = Convert.getValue(appEn.getVc_reportid());
            String nextnodeuser = Convert.getValue(appEn.getVc_nextuser());
            String opinion = Convert.getValue(appEn.getVc_opinion());
            int nextnodecode = appEn.getI_nextnodecode();
            ArrayList al_node = appEn.getAl_node();
            LogWriter.debug("调用申请流程接口",ApplyFlowLogic.class);
            LogWriter.debug("参数：flowcode="+flowcode,ApplyFlowLogic.class);
            LogWriter.debug("参数：appname="+appname,ApplyFlowLogic.class);
            LogWriter.debug("参数：appuserid="+appuserid,ApplyFlowLogic.class);
            LogWriter.debug("参数：content="+content,ApplyFlowLogic.class);
            LogWriter.debug("参数：reportid="+reportid,ApplyFlowLogic.class);
            LogWriter.debug("参数：opinion="+opinion,ApplyFlowLogic.class);
            LogWriter.debug("参数：nextnodecode="+nextnodecode,ApplyFlowLogic.class);
            LogWriter.debug("参数：nextnodeuser="+nextnodeuser,ApplyFlowLogic.class);
            // Flow code, apply name and applicant id are required; this check runs before
            // beginTransaction, so an early "-1" here leaves nothing to roll back.
            if (flowcode.equals("") || appname.equals("") || appuserid.equals("")) {
                LogWriter.error("ApplyFlowLogic doExecute Error:传入参数不完整!",
                                ApplyFlowLogic.class);
                return "-1";
            }
            // A blank opinion falls back to the configured apply opinion; this local value reaches
            // only the step record, because doInsertApply reads the opinion from appEn instead.
            if (opinion.equals("")) {
                opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION,
                                                 ParamLogic.KEY_APPLY);
            }
            // Everything from here to commitTransaction is one transaction; the catch below rolls
            // it back if any step fails.
            beginTransaction();
            // The new UUID keys every instance row written below, which keeps this instance's
            // copies apart from other applications of the same flow.
            String applyid = Uuid.getUUID();
            // Nodes and lines must be copied before doChildFlow, which reads the copied nodes and
            // rewires the copied lines; doNodeUser then updates the resulting node rows.
            doCopyModelNode(applyid, flowcode);
            doCopyModelLine(applyid, flowcode);
            doChildFlow(applyid, flowcode);
            doNodeUser(applyid, al_node);
            // The apply id and handler are written back into the caller's entity before the apply
            // row is inserted, so the caller also sees them.
            appEn.setVc_id(applyid);
            appEn.setVc_handleid(appuserid);
            doInsertApply(appEn);
            // The start handle gets its own id, which is reused below as the step's node handle id
            // to tie the step to this handle.
            String strNodeHandleId = Uuid.getUUID();
            NodeHandleEntity handleEn = new NodeHandleEntity();
            handleEn.setVc_applyid(applyid);
            handleEn.setVc_id(strNodeHandleId);
            // The handle's user is stored with a "U|" prefix, e.g. applicant 42 becomes "U|42";
            // the handler id set after the insert stays unprefixed.
            handleEn.setVc_user("U|" + appuserid);
            doInseNoHandle(handleEn);
            // These fields are set only after doInseNoHandle, so they are not part of the inserted
            // row; they are passed to processNode together with the chosen next node and next
            // user.
            handleEn.setVc_handlerid(appuserid);
            handleEn.setI_mode(0);
            handleEn.setVc_nextuser(nextnodeuser);
            handleEn.setI_nextnodecode(nextnodecode);
            processNode(handleEn);
            // Read immediately after processNode so that its result is kept for getURLResult.
            setURLResult(super.getURLResult());
            // Records the applicant's step at the start handle in mode 0, with the opinion
            // resolved above.
            StepEntity stepEntity = new StepEntity();
            stepEntity.setVc_applyid(applyid);
            stepEntity.setVc_nodehandleid(strNodeHandleId);
            stepEntity.setVc_handlerid(appuserid);
            stepEntity.setI_mode(0);
            stepEntity.setVc_opinion(opinion);
            processStep(stepEntity);
            commitTransaction();
            return applyid;
        } catch (Exception e) {
            rollbackTransaction();
            LogWriter.error("[doExecute]" + e.toString(), ApplyFlowLogic.class);
            return "-1";
        }
    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling backslashes and single quotes,
     * e.g. O'Neil\x becomes O''Neil\\x; null becomes the empty string.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Copies every node of the flow model into flow_instancenode with one INSERT ... SELECT,
     * stamping each row with the apply id as a literal; returns dt.execute's result and rethrows
     * after logging.
     */
    private boolean doCopyModelNode(String applyid, String flowcode) throws Exception {
        boolean bl = false;
        try {
            strSql =
            "INSERT INTO flow_instancenode(vc_flowcode,vc_applyid,i_nodecode,vc_nodename,i_nodetype,vc_linecode,i_usertype,vc_user,i_relation,b_agree,b_change,b_return,b_skip,b_end,b_read,i_changeusertype,i_limittime,i_timeunit,vc_spec,vc_before_url,vc_after_url,vc_childflowcode,b_before_impact,b_after_impact) ";
            strSql += "SELECT vc_flowcode,'" + applyid + "',i_nodecode,vc_nodename,i_nodetype,vc_linecode,i_usertype," +
                    "vc_user,i_relation,b_agree,b_change,b_return,b_skip," +
                    "b_end,b_read,i_changeusertype,i_limittime,i_timeunit,vc_spec," +
                    "vc_before_url,vc_after_url,vc_childflowcode,b_before_impact,b_after_impact ";
            strSql += "  FROM flow_model_node WHERE vc_flowcode='" +
                    quoteLiteral(flowcode) + "'";
            bl = dt.execute(strSql);
            return bl;
        } catch (Exception e) {
            LogWriter.error("[doCopyModelNode]" + e.toString(), ApplyFlowLogic.class);
            throw e;
        }
    }

    /**
     * Copies the model's lines into flow_instanceline in the same way, keeping line codes and
     * start/end node codes unchanged so they still match the copied nodes.
     */
    private boolean doCopyModelLine(String applyid, String flowcode) throws Exception {
        boolean bl = false;
        try {
            strSql =
            "INSERT INTO flow_instanceline(vc_flowcode,i_linecode,vc_applyid,vc_linename,i_startnode,i_endnode,vc_condition,i_order) ";
            strSql += " SELECT vc_flowcode,i_linecode,'" + applyid +
                    "',vc_linename,i_startnode," +
                    "i_endnode,vc_condition,i_order ";
            strSql += "FROM flow_model_line WHERE vc_flowcode='" + quoteLiteral(flowcode) +
                    "'";
            bl = dt.execute(strSql);
            return bl;
        } catch (Exception e) {
            LogWriter.error("[doCopyModelLine]" + e.toString(), ApplyFlowLogic.class);
            throw e;
        }

    }

    /**
     * doChildFlow 子流程结点处理操作
     *
     * @param applyid String
     * @param flowcode String
     * @return boolean
     * @throws Exception
     */
    private boolean doChildFlow(String applyid, String flowcode) throws Exception {
        // Replaces each subflow node (type 3) with a copy of its child flow. Child nodes and lines
        // are renumbered by an offset of childflowcode*100, the child's nodes 1 and 2 are mapped
        // onto the parent's neighbouring nodes, and the parent lines into and out of the subflow
        // node are removed along with the node.
        boolean bl = false;
        try {
            BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
            InstanceNodeEntity inodeEn = new InstanceNodeEntity();
            inodeEn.setVc_applyid(applyid);
            // The node list is read once, before any insert, so subflow nodes copied in from a
            // child flow are not expanded by this call.
            ArrayList al = bfBlf.getInstanceNode(inodeEn);
            for (int i = 0; i < al.size(); i++) {
                inodeEn = (InstanceNodeEntity) al.get(i);
                int nodecode = inodeEn.getI_nodecode();
                if (inodeEn.getI_nodetype()== 3) {
                    String childflowcode = inodeEn.getVc_childflowcode();
                    ModelNodeEntity mnodeEn = new ModelNodeEntity();
                    mnodeEn.setVc_flowcode(childflowcode);
                    ArrayList al_node = bfBlf.getModelNode(mnodeEn);
                    // Offset that keeps child codes apart from the parent's; e.g. childflowcode
                    // "7" gives 700, so child node 3 becomes 703 and the line list "4,5" becomes
                    // "704,705".
                    int child = Convert.getStringValueInt(childflowcode) * 100;
                    for (int j = 0; j < al_node.size(); j++) {
                        mnodeEn = (ModelNodeEntity) al_node.get(j);
                        // The child's nodes of type 1 and 2 are not copied; the line rewiring
                        // below attaches their lines to the parent's neighbouring nodes instead.
                        if (mnodeEn.getI_nodetype() != 1 &&
                            mnodeEn.getI_nodetype() != 2) {
                            String linecode = mnodeEn.getVc_linecode();
                            Convert c = new Convert();
                            String[] array = c.convertStringToArray(linecode, ",");
                            linecode = "";
                            for (int n = 0; array != null && n < array.length;
                                    n++) {
                                linecode = linecode + "," +
                                        (child + Convert.getStringValueInt(array[n]));
                            }
                            // Strips the leading comma left by the join; when there are no line
                            // codes, linecode stays empty.
                            if (linecode.length() > 0) {
                                linecode = linecode.substring(1);
                            }
                            InsertSql isql = new InsertSql(
                                    "flow_instancenode");
                            // Rows take the parent flowcode, so the spliced nodes belong to the
                            // parent instance.
                            isql.addString("vc_flowcode", flowcode);
                            isql.addString("vc_applyid", applyid);
                            isql.addInt("i_nodecode",
                                        child + mnodeEn.getI_nodecode());
                            isql.addString("vc_nodename",
                                           mnodeEn.getVc_nodename());
                            isql.addInt("i_nodetype", mnodeEn.getI_nodetype());
                            isql.addString("vc_linecode", linecode);
                            if (mnodeEn.getI_nodetype()==3) {
                                isql.addString("vc_childflowcode", mnodeEn.getVc_childflowcode());
                            }

                            isql.addInt("i_usertype",
                                        mnodeEn.getI_usertype());
                            isql.addInt("i_relation",
                                        mnodeEn.getI_relation());
                            isql.addInt("b_agree",
                                        mnodeEn.getB_agree());
                            isql.addInt("b_change",
                                        mnodeEn.getB_change());
                            isql.addInt("b_return",
                                        mnodeEn.getB_return());
                            isql.addInt("b_skip", mnodeEn.getB_skip());
                            isql.addInt("b_end", mnodeEn.getB_end());
                            isql.addInt("b_read",
                                        mnodeEn.getB_read());
                            isql.addInt("i_changeusertype",
                                        mnodeEn.getI_changeusertype());
                            isql.addInt("i_limittime",
                                        mnodeEn.getI_limittime());
                            isql.addInt("i_timeunit",
                                        mnodeEn.getI_timeunit());
                            isql.addString("vc_spec",
                                           mnodeEn.getVc_spec());
                            isql.addString("vc_before_url", mnodeEn.getVc_before_url());
                            isql.addString("vc_after_url", mnodeEn.getVc_after_url());
                            isql.addInt("b_before_impact", mnodeEn.getB_before_impact());
                            isql.addInt("b_after_impact", mnodeEn.getB_after_impact());
                            // On Oracle vc_user is inserted as a CLOB placeholder and its text is
                            // written afterwards by doClob, matched on apply id and the offset
                            // node code; other databases store it as a plain string.
                            if (SysInit.m_strDB_Type.equals("oracle"))
                                isql.addClob("vc_user");
                            else
                                isql.addString("vc_user",
                                               mnodeEn.getVc_user());
                            dt.execute(isql.getSql());
                            if (SysInit.m_strDB_Type.equals("oracle")) {
                                String[] strFieldName = {"vc_user"};
                                String[] strFieldValue = {mnodeEn.getVc_user()};
                                String strWhere =
                                        " vc_applyid='" + applyid +
                                        "' and i_nodecode=" +
                                        (child + mnodeEn.getI_nodecode());
                                dt.doClob(strFieldName, strFieldValue,
                                          "flow_instancenode", strWhere);
                            }
                        }

                    }
                    String sql =
                            "SELECT i_linecode,i_startnode ,i_endnode FROM flow_model_line WHERE vc_flowcode='" +
                            quoteLiteral(flowcode) + "' " +
                            "AND (i_startnode=" + nodecode + " or i_endnode =" +
                            nodecode + ")";
                    String[][] data = dt.select(sql);
                    int beforeline = 0;
                    int beforeline_node = 0;
                    int afterline = 0;
                    int afterline_node = 0;
                    for (int j = 0; j < data.length; j++) {
                        if (nodecode == Convert.getStringValueInt(data[j][1])){
                            afterline=Convert.getStringValueInt(data[j][0]);
                            afterline_node=Convert.getStringValueInt(data[j][2]);
                        }
                        if (nodecode == Convert.getStringValueInt(data[j][2])) {
                            beforeline = Convert.getStringValueInt(data[j][0]);
                            beforeline_node = Convert.getStringValueInt(data[j][1]);
                        }
                    }
                    ModelLineEntity lineEn = new ModelLineEntity();
                    lineEn.setVc_flowcode(childflowcode);
                    ArrayList al_line = bfBlf.getModelLine(lineEn);
                    for (int j = 0; j < al_line.size(); j++) {
                        lineEn = (ModelLineEntity) al_line.get(j);
                        InsertSql isql = new InsertSql("flow_instanceline");
                        isql.addString("vc_flowcode", flowcode);
                        isql.addString("vc_applyid", applyid);
                        isql.addInt("i_linecode",
                                    child + lineEn.getI_linecode());
                        isql.addString("vc_linename",
                                       lineEn.getVc_linename());
                        if (lineEn.getI_startnode() == 1) {
                            lineEn.setI_startnode(beforeline_node);
                        }
                        else
                            lineEn.setI_startnode(child + lineEn.getI_startnode());
                        isql.addInt("i_startnode", lineEn.getI_startnode());
                        if (lineEn.getI_endnode() == 2) {
                            lineEn.setI_endnode(afterline_node);
                        }
                        else
                            lineEn.setI_endnode(child + lineEn.getI_endnode());
                        isql.addInt("i_endnode", lineEn.getI_endnode());
                        isql.addString("vc_condition",
                                       lineEn.getVc_condition());
                        isql.addInt("i_order", lineEn.getI_order());
                        dt.execute(isql.getSql());
                    }
//                    删除线
                    sql =
                            "DELETE FROM flow_instanceline WHERE vc_applyid ='" +
                            applyid+"' and  i_linecode in (" + beforeline + "," + afterline + ")";
                    // Removes the two parent lines that attached to the subflow node; their codes
                    // come from the model table and match the copied instance lines.
                    dt.execute(sql);
//                    删除节点
                    sql =
                            "DELETE FROM flow_instancenode WHERE vc_applyid ='" +
                            applyid + "' and i_nodecode =" + nodecode;
                    // The subflow node itself goes, since the spliced child nodes now take its
                    // place between the predecessor and the successor.
                    dt.execute(sql);
//                    修改前一节点联出线
                    sql =
                            "SELECT i_linecode FROM flow_instanceline WHERE vc_applyid ='" +
                            applyid + "' and i_startnode=" + beforeline_node;
                    // Rebuilds the predecessor's vc_linecode from all instance lines that now
                    // start at it, which includes the new child lines and leaves out the deleted
                    // before line; if none are found, the node row is left as it is.
                    data = dt.select(sql);
                    String beforeline_new="";
                    for (int j = 0; j < data.length; j++) {
                        beforeline_new+=","+data[j][0];
                    }
                    if (beforeline_new.length() > 0) {
                        beforeline_new = beforeline_new.substring(1);
                        sql="UPDATE flow_instancenode SET vc_linecode='"+beforeline_new+"' WHERE vc_applyid ='" +
                            applyid + "' and i_nodecode="+beforeline_node;
                        dt.execute(sql);
                     }

                }

            }
            return bl;
        } catch (Exception e) {
            LogWriter.error("[doChildFlow]" + e.toString(), ApplyFlowLogic.class);
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Applies per-node user overrides from the request to the copied instance nodes, matching rows
     * by node code and apply id. A non-empty user forces usertype 0; an empty one writes an empty
     * vc_user and keeps the entity's usertype. A null or empty list changes nothing and returns
     * true; otherwise the method returns the result of the last statement run.
     */
    private boolean doNodeUser(String applyid, ArrayList al_node) throws
            Exception {
        boolean bl = false;
        try {
            if (al_node != null && al_node.size() != 0) {
                for (int i = 0; i < al_node.size(); i++) {
                    ModelNodeEntity nodeEn = (ModelNodeEntity) al_node.get(i);
                    int nodecode = nodeEn.getI_nodecode();
                    int usertype = nodeEn.getI_usertype();
                    String user = Convert.getValue(nodeEn.getVc_user());
                    if (user.length() > 0) {
                        usertype = 0;
                    }
                    UpdateSql sql = new UpdateSql("flow_instancenode",
                            "i_nodecode=" + nodecode + " AND vc_applyid='" +
                            applyid + "'");
                    sql.addInt("i_usertype", usertype);
                    // Same two-step CLOB write as in doChildFlow: a placeholder in the update on
                    // Oracle, then doClob fills in the text.
                    if (SysInit.m_strDB_Type.equals("oracle"))
                        sql.addClob("vc_user");
                    else
                        sql.addString("vc_user", user);
                    bl = dt.execute(sql.getSql());
                    if (SysInit.m_strDB_Type.equals("oracle")) {
                        String[] strFieldName = {"vc_user"};
                        String[] strFieldValue = {user};
                        String strWhere = " i_nodecode=" + nodecode +
                                          " AND vc_applyid='" + applyid + "'";
                        bl = dt.doClob(strFieldName, strFieldValue,
                                       "flow_instancenode",
                                       strWhere);
                    }
                }
            } else {
                bl = true;
            }
            return bl;
        } catch (Exception e) {
            LogWriter.error("[doNodeUser]" + e.toString(), ApplyFlowLogic.class);
            throw e;
        }
    }

    /**
     * Inserts the flow_apply header row with the current start time and i_result and i_state both
     * 0. The opinion comes from appEn; on Oracle it is written into the CLOB afterwards, matched
     * by vc_id.
     */
    private boolean doInsertApply(ApplyEntity appEn) throws Exception {
        boolean bl = false;
        try {
            inSql = new InsertSql("flow_apply");
            inSql.addString("vc_id", appEn.getVc_id());
            inSql.addString("vc_flowcode", appEn.getVc_flowcode());
            inSql.addString("vc_applyname", appEn.getVc_applyname());
            inSql.addString("vc_applyuserid", appEn.getVc_applyuserid());
            inSql.addString("vc_content", appEn.getVc_content());
            if (SysInit.m_strDB_Type.equals("oracle"))
                inSql.addClob("vc_opinion");
            else
                inSql.addString("vc_opinion", appEn.getVc_opinion());
            inSql.addString("dt_starttime", DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
            inSql.addString("vc_reportid", appEn.getVc_reportid());
            inSql.addInt("i_result", 0);
            inSql.addInt("i_state", 0);
            bl = dt.execute(inSql.getSql());
            if (SysInit.m_strDB_Type.equals("oracle")) {
                String[] strFieldName = {"vc_opinion"};
                String[] strFieldValue = {appEn.getVc_opinion()};
                String strWhere = " vc_id='" + appEn.getVc_id() + "'";
                bl = dt.doClob(strFieldName, strFieldValue, "flow_apply",
                               strWhere);
            }
            return bl;
        } catch (Exception e) {
            LogWriter.error("[doInsertApply]" + e.toString(), ApplyFlowLogic.class);
            throw e;
        }
    }

    /**
     * doInseNoHandle 插入开始结点
     *
     * @param handleEntity NodeHandleEntity
     * @return boolean
     * @throws Exception
     */
    private boolean doInseNoHandle(NodeHandleEntity handleEntity) throws
            Exception {
        boolean bl = false;
        try {
            // Inserts the start handle as node 1 with relation 1, state 0, mode 0, b_ontime 0 and
            // the current begin time; doExecute passes this handle's id on to processNode and
            // processStep.
            inSql = new InsertSql("flow_nodehandle ");
            inSql.addString("vc_id", handleEntity.getVc_id());
            inSql.addString("vc_applyid", handleEntity.getVc_applyid());
            inSql.addInt("i_nodecode", 1);
            inSql.addString("vc_user", handleEntity.getVc_user());
            inSql.addInt("i_relation", 1);
            inSql.addString("dt_begintime", DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
            inSql.addInt("i_state", 0);
            inSql.addInt("i_mode", 0);
            inSql.addInt("b_ontime", 0);
            bl = dt.execute(inSql.getSql());
            return bl;
        }
        catch (Exception e) {
            LogWriter.error("[doInseNoHandle]" + e.toString(), ApplyFlowLogic.class);
            throw e;
        }
    }

}
