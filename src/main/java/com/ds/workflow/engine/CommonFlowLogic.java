/*
 * Moves a workflow application from one node to the next and records each step in the flow_*
 * tables. processNode is the main path. It closes the current flow_nodehandle row and finds the
 * next node, either the one the caller chose or one found by getNextNode. It then inserts an open
 * handle row for that node, updates flow_apply, and sends messages through sendMsg and
 * convertUsers. Last it calls triggerUrl and, when the next node is an end node, endApply. Handler
 * strings are comma-separated entries prefixed U|, G| or R|. Most writes go through the inherited
 * dt, user and group lookups query SysInit.dbname through Manager.doQuery, and URLResult keeps the
 * latest URL replies.
 */
package com.ds.workflow.engine;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.InstanceLineEntity;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.ModelLineEntity;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.OperaterEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.entity.UserEntity;
import com.ds.workflow.sys.ParamLogic;
import com.ds.workflow.util.UrlUtil;
import com.ds.workflow.util.Uuid;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>Title:工作流引擎公共系统类 </p>
 * <p>Description:业务逻辑 </p>
 */
public class CommonFlowLogic extends DBLogic {

    /**
     * Holds the reply text of the most recent triggerUrl call on this instance. After-event
     * replies overwrite it one by one, and before-event replies are appended with a "|" separator.
     * It starts as "" and is never reset between calls, so a reused instance shows the previous
     * call's value until triggerUrl runs again.
     */
    private String URLResult = "";

    /**
     * Returns the value that triggerUrl left in URLResult. Read it after processNode or endApply,
     * because both store triggerUrl's return here.
     */
    public String getURLResult() {
        return URLResult;
    }

    public CommonFlowLogic() {
        super();
    }

    /**
     * Builds the logic object over the given DBTransaction through the superclass constructor. The
     * dt used by the statements in this class comes from there.
     */
    public CommonFlowLogic(DBTransaction _dt) {
        super(_dt);
    }

    /**
     * 处理工作流节点
     *
     * @param handleEn NodeHandleEntity处理节点实体
     *                 处理步骤：1、判断输入参数格式，处理人表示是否正确，并更新当前节点处理信息；
     *                 2、取得下一节点信息；
     *                 3、增加处理后的下一节点处理信息；
     *                 4、更新申请表中下一节点信息；
     *                 5、增加下一节点处理人消息；
     *                 6、触发URL事件；
     *                 7、如果下一节点是结束节点则调用 endApply()
     * @return boolean 成功返回true
     */
    protected boolean processNode(NodeHandleEntity handleEn) throws Exception {
        // Every exception is logged and rethrown, so the method either returns true or throws. No
        // rollback happens in this method, so statements already run through dt stay as they are
        // unless the owner of dt undoes them.
        try {
            String applyid = Convert.getValue(handleEn.getVc_applyid()); //申请单流水号
            String handleid = Convert.getValue(handleEn.getVc_id()); //处理结点流水号
            String handlerid = Convert.getValue(handleEn.getVc_handlerid()); //处理人
            int i_mode = handleEn.getI_mode(); //处理类型
            int i_result = handleEn.getI_result(); //处理结果
            // A result of 0 is treated as 1. The value is only used at the end, where it is passed
            // to endApply as the application's final result when the next node is an end node.
            if (i_result == 0) {
                i_result = 1;
            }
            String nextuser = Convert.getValue(handleEn.getVc_nextuser()); //下一节点处理人
            // Both ids are required because every later UPDATE and SELECT is keyed on them. An
            // empty value stops the method before anything is written.
            if (applyid.equals("") || handleid.equals("")) {
                throw new Exception("[异常]流程申请流水号或处理节点流水号为空");
            }
            // A caller-supplied next handler must start with U|, G| or R|. Only the start of the
            // whole string is checked. In "U|a,b" the second entry passes this test and is later
            // treated by convertUsers as a plain user id.
            if (nextuser != null && !nextuser.equals("") && nextuser.startsWith("U|") == false && nextuser.startsWith("G|") == false && nextuser.startsWith("R|") == false) {
                throw new Exception("[异常]指定的下一节点处理人格式不符标准");
            }
            // One timestamp is shared by the current handle's end time, the next handle's begin
            // time and the application's submit time, so all three match exactly.
            String nowtime = com.ds.common.util.DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"); //当前时间
            //初始化流程 基础业务类
            BasicFlowLogic bfBlf = new BasicFlowLogic(dt);


            /*** 1、根据当前流水号更新处理后的节点处理信息 ***/
            String handleidSql = handleid.replace("'", "''"); //转义单引号
            // Quotes are doubled because the ids are pasted into SQL literals. For example, an id
            // a'b becomes 'a''b' in the WHERE clause.
            String applyidSql = applyid.replace("'", "''"); //转义单引号
            //判断是否超时
            String ontime = checkOnTime("flow_nodehandle", "dt_planendtime", "vc_id='" + handleidSql + "'");

            // The on-time flag was computed just before this update, from the plan end time stored
            // on the current row. This UPDATE closes the row: state 1, end time now, the handling
            // mode, and b_ontime 1 for on time or 2 for late.
            UpdateSql usql = new UpdateSql("flow_nodehandle", "vc_id='" + handleidSql + "'");
            usql.addString("dt_endtime", nowtime);
            usql.addInt("i_state", 1);
            usql.addInt("i_mode", i_mode);
            // parseInt cannot fail here because checkOnTime only returns "1" or "2".
            usql.addInt("b_ontime", Integer.parseInt(ontime));
            dt.execute(usql.getSql());//更新节点处理状况
            /*** 2、取得本流程的下一节点的信息 ***/
            //取得流程编码和当前节点编码
            String sql = "SELECT a.i_nodecode,b.vc_flowcode FROM flow_nodehandle a,flow_instancenode b  WHERE a.vc_applyid=b.vc_applyid AND a.i_nodecode = b.i_nodecode  AND a.vc_id='" + handleidSql + "'";
            // Joins the handle row to its instance node to recover the current node code and the
            // flow code. If no row matches, nodecode stays 0 and flowcode stays "", and
            // getNextNode then works from those values.
            String[][] data = dt.select(sql);
            int nodecode = 0; //当前节点编码
            String flowcode = ""; //流程编码
            if (data != null && data.length > 0) {
                nodecode = Convert.getStringValueInt(data[0][0]);
                flowcode = Convert.getValue(data[0][1]);
            }
            int nextnodecode = 0; //下一节点编码
            InstanceNodeEntity nextnodeEn = null;
            // A nonzero next node code from the caller wins. That node is looked up among this
            // application's instance nodes and the first match is used. Otherwise the graph is
            // followed through getNextNode, and only the first of possibly several next nodes is
            // taken.
            if (handleEn.getI_nextnodecode() != 0) { //由前台界面选择下一节点
                nextnodeEn = new InstanceNodeEntity();
                nextnodeEn.setVc_applyid(applyid);
                nextnodeEn.setI_nodecode(handleEn.getI_nextnodecode());
                ArrayList al = bfBlf.getInstanceNode(nextnodeEn);
                if (al != null && al.size() > 0) {
                    nextnodeEn = (InstanceNodeEntity) al.get(0);
                }
            } else {
                ArrayList al = getNextNode(flowcode, nodecode, applyid);
                if (al != null && al.size() > 0) {
                    nextnodeEn = (InstanceNodeEntity) al.get(0);
                }
            }
            // Failing here throws after the current handle row was already closed above. Keeping
            // that change or undoing it depends on how the caller handles dt.
            if (nextnodeEn == null || nextnodeEn.getI_nodecode() == 0) {
                throw new Exception("[异常]未找到下一节点信息");
            }

            nextnodecode = nextnodeEn.getI_nodecode();
            // The new handle id is generated before the insert because it is also written into
            // flow_apply and then used to reload the new row for the URL event.
            String nexthandleid = Uuid.getUUID();
            int nextrelation = handleEn.getI_nextrelation(); //节点关联关系
            int nextusertype = 0; //下一节点处理人类型
            // Without an explicit handler, the node's configured vc_user is used. A nonzero
            // handler type replaces it with getNodeUser's result: type 1 is the applicant, type 2
            // is the members of the handler's group, type 3 is the parent group.
            if (nextuser == null || nextuser.equals("")) {
                nextuser = nextnodeEn.getVc_user();
                nextusertype = nextnodeEn.getI_usertype();
                if (nextusertype != 0) {
                    nextuser = getNodeUser(handlerid, nextusertype, applyid);
                }
            }
            // A relation of 0 from the caller means the next node's own configured relation is
            // used.
            if (nextrelation == 0) {
                nextrelation = nextnodeEn.getI_relation();
            }
            // getPlanTime returns "" when the node has no time limit. checkOnTime later treats an
            // empty plan time as on time.
            String plantendime = getPlanTime(nextnodeEn.getI_limittime(), nextnodeEn.getI_timeunit()); //计划结束时间
            /*** 3、增加处理后的下一节点处理信息 ***/
            InsertSql isql = new InsertSql("flow_nodehandle");
            // Inserts the next node's handle row as open: state 0, empty end time and b_ontime 0.
            // It stays this way until processNode or endApply runs on it.
            isql.addString("vc_id", nexthandleid);
            isql.addString("vc_applyid", applyid);
            isql.addInt("i_nodecode", nextnodecode);
            isql.addString("vc_user", nextuser);
            isql.addInt("i_relation", nextrelation);
            isql.addString("dt_begintime", nowtime);
            isql.addString("dt_planendtime", plantendime);
            isql.addString("dt_endtime", "");
            isql.addInt("i_state", 0);
            isql.addInt("b_ontime", 0);
            dt.execute(isql.getSql());

            /*** 4、更新申请表中下一节点信息 ***/
            usql = new UpdateSql("flow_apply", "vc_id='" + applyidSql + "'");
            // Points the application at the new node and handle. vc_handleuser is reset to "0" so
            // that doUpdateHandUser starts appending handlers afresh for this node.
            usql.addInt("i_currentnode", nextnodecode); //当前节点编码
            usql.addString("vc_handleid", nexthandleid);
            usql.addString("dt_submittime", nowtime);
            usql.addString("vc_handleuser", "0"); //新节点的已处理人从空开始
            // On Oracle, vc_nodeuser is set through addClob here and filled by doClob after the
            // UPDATE runs, so the order of these two steps matters. The value written there has a
            // trailing comma: "U|a" is stored as "U|a,". Other databases store "U|a" directly.
            if (SysInit.m_strDB_Type.equals("oracle")) {
                usql.addClob("vc_nodeuser");
            } else {
                usql.addString("vc_nodeuser", nextuser);
            }
            usql.addInt("i_state", 0);
            dt.execute(usql.getSql());
            if (SysInit.m_strDB_Type.equals("oracle")) {
                String[] strFieldName = {"vc_nodeuser"};
                String[] strFieldValue = {nextuser + ","};
                String strTableName = "flow_apply";
                String strWhere = " vc_id='" + applyidSql + "'";
                dt.doClob(strFieldName, strFieldValue, strTableName, strWhere);
            }
            /*** 5、增加下一节点消息信息 ***/
            MessageEntity mEn = new MessageEntity();
            // The sender type is read from a newly built entity before anything sets it, so the
            // branch depends only on MessageEntity's initial value. In the other case the sender
            // id is the current handle id.
            if (mEn.getI_sendertype() == 2) {
                mEn.setVc_senderid("0");
            } else {
                mEn.setVc_senderid(handleid);
            }
            // The accepter is the full handler string. sendMsg expands it into individual users
            // through convertUsers and inserts one message row per user.
            mEn.setVc_accepterid(nextuser);
            // The message text is looked up by handling mode. If the lookup yields blank text,
            // sendMsg returns false and no message rows are written, and processNode continues.
            mEn.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE, i_mode)); //根据 节点处理表示 
            // 获取对应的 默认消息内容
            mEn.setVc_applyid(applyid);
            //增加下一节点处理人消息
            sendMsg(mEn);

            /*** 6、触发URL事件 ***/
            ApplyEntity appEn = new ApplyEntity();
            // The application, the just-closed handle and the new handle are reloaded from the
            // database. This gives triggerUrl the stored names, codes and states rather than the
            // partial entities built in this method.
            appEn.setVc_id(applyid);
            ArrayList al = bfBlf.getApply(appEn);
            if (al != null && al.size() > 0) {
                appEn = (ApplyEntity) al.get(0);
            }
            al = bfBlf.getNodeHandle(handleEn);
            if (al != null && al.size() > 0) {
                handleEn = (NodeHandleEntity) al.get(0);
            }
            NodeHandleEntity nexthandleEn = new NodeHandleEntity();
            nexthandleEn.setVc_id(nexthandleid);
            al = bfBlf.getNodeHandle(nexthandleEn);
            if (al != null && al.size() > 0) {
                nexthandleEn = (NodeHandleEntity) al.get(0);
            }
            // Reloading replaced handleEn with the stored row, so the handler id passed in by the
            // caller is set again. That way it appears in the XML user field.
            handleEn.setVc_handlerid(handlerid);
            // triggerUrl throws when a failing URL has its impact flag set to 1. The method then
            // stops before the end-node check, so endApply is never reached in that case.
            URLResult = triggerUrl(appEn, handleEn, nexthandleEn);
            /*** 7、如果下一节点为结束节点 ***/
            if (nextnodeEn.getI_nodetype() == 2) {
                nexthandleEn.setVc_handlerid(handlerid);
                nexthandleEn.setI_mode(i_mode);
                endApply(nexthandleEn, i_result);
            }
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic processNode Error:" + e, CommonFlowLogic.class);
            throw e;
        }
        return true;
    }

    /**
     * 处理工作流的节点审批步骤
     *
     * @param sEn StepEntity 节点审批步骤实体
     *            处理步骤：1、判断是否存在该节点当前流水号下的会签的 函件
     *            2、如果存在，则更新该会签记录
     *            3、否则新增节点审批步骤
     * @return boolean：成功返回true，失败返回false
     */
    protected boolean processStep(StepEntity sEn) throws Exception {
        // Like processNode, any failure is logged and rethrown, so true is the only value this
        // method returns.
        try {
            if (sEn == null) {
                LogWriter.error("CommonFlowLogic processStep 输入参数为空", CommonFlowLogic.class);
                throw new Exception();
            }
            // The input values are copied into locals first, because the loop below reassigns sEn
            // to the stored steps it reads.
            String applyid = sEn.getVc_applyid();
            String nodehandleid = sEn.getVc_nodehandleid();
            String userid = sEn.getVc_handlerid();
            int mode = sEn.getI_mode();
            String opinion = sEn.getVc_opinion();
            if (applyid.equals("") || nodehandleid.equals("")) {
                LogWriter.error("CommonFlowLogic processStep 输入参数不正确", CommonFlowLogic.class);
                throw new Exception();
            }
            String strHandleTime = com.ds.common.util.DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss");
            // The step id is generated up front but is only written if no existing step is
            // updated.
            String strStepid = Uuid.getUUID();
            /*** 1、判断是否存在该节点当前流水号下的会签的 函件 ***/
            int nodeCode = 0;
            BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
            // The first stored step returned for this entity with i_mode -1 is updated in place
            // with the new mode, opinion and time. After that, no new step row is inserted. Later
            // matches with i_mode -1 are left untouched because of the break.
            ArrayList al = bfBlf.getStep(sEn);
            boolean modify = false; //加会签标记
            if (al != null && al.size() > 0) {
                for (int i = 0; i < al.size(); i++) {
                    sEn = (StepEntity) al.get(i);
                    if (sEn.getI_mode() == -1) {
                        UpdateSql usql = new UpdateSql("flow_step", "vc_id='" + String.valueOf(sEn.getVc_id()).replace("'", "''") + "'");
                        usql.addInt("i_mode", mode);
                        usql.addString("vc_opinion", opinion);
                        usql.addString("dt_handletime", strHandleTime);
                        dt.execute(usql.getSql()); //更新会签信息
                        modify = true;
                        break;
                    }
                }
            }
            /*** 2、新增节点审批步骤 ***/
            if (!modify) { //没有会签
                // When no step was updated, a new flow_step row is inserted. Its node code comes
                // from the handle row; if that handle is not found, the code stays 0.
                NodeHandleEntity handleEn = new NodeHandleEntity();
                handleEn.setVc_id(nodehandleid);
                al = bfBlf.getNodeHandle(handleEn);
                if (al != null && al.size() > 0) {
                    handleEn = (NodeHandleEntity) al.get(0);
                    nodeCode = handleEn.getI_nodecode();
                }
                InsertSql isql = new InsertSql("flow_step");
                isql.addString("vc_id", strStepid);
                isql.addString("vc_applyid", applyid);
                isql.addString("vc_nodehandleid", nodehandleid);
                isql.addInt("i_nodecode", nodeCode);
                isql.addString("vc_handlerid", userid);
                isql.addString("dt_handletime", strHandleTime);
                isql.addInt("i_mode", mode);
                isql.addString("vc_opinion", opinion);
                dt.execute(isql.getSql());
            }
            return true;
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic processStep Error:" + e, CommonFlowLogic.class);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 生成下一节点处理信息
     *
     * @param flowcode 流程编码
     * @param nodecode 申请节点编码
     * @param applyid  流程申请流水号
     * @return ArrayList 包含节点信息列表
     *         处理步骤： 1、以申请流水号为条件，取得当前节点信息；
     *         2、查找当前节点后面相连的线编码；
     *         3、根据线编码查找下一节点编码
     */

    public ArrayList getNextNode(String flowcode, int nodecode, String applyid) throws Exception {
        try {
            // Node code 2 returns an empty list without any query. processNode treats an empty
            // list as "no next node" and throws.
            if (nodecode == 2) { //结束节点
                return new ArrayList();
            }
            ArrayList al = new ArrayList();
            BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
            InstanceNodeEntity inodeEn = null;
            InstanceLineEntity lineEn = null;
            String nextlinecode = "";
            /*** 1、以申请流水号为条件，取得当前节点信息 ***/
            if (applyid == null || applyid.equals("")) { //说明在使用模板开始模型定义过程
                ModelNodeEntity modelNodeEn = new ModelNodeEntity();
                modelNodeEn.setI_nodecode(nodecode);
                modelNodeEn.setVc_flowcode(flowcode);
                al = bfBlf.getModelNode(modelNodeEn);
                if (al != null && al.size() > 0) {
                    modelNodeEn = (ModelNodeEntity) al.get(0);
                    // The current node's vc_linecode names its outgoing line. All line rows with
                    // that code are read, and their end nodes are collected.
                    nextlinecode = modelNodeEn.getVc_linecode();
                }
                if (nextlinecode.equals("")) {
                    throw new Exception("[异常]未找到下一线信息");
                }

                ModelLineEntity modellineEn = new ModelLineEntity();
                modellineEn.setVc_flowcode(flowcode);
                modellineEn.setVc_linecode(nextlinecode);
                al = bfBlf.getModelLine(modellineEn);
                String nextnodes = "";
                // End nodes are joined as a comma list. For example, lines ending at 5 and 7 give
                // ",5,7", which becomes "5,7" once the leading comma is cut. That list is then
                // used as vc_nodecode to fetch all those nodes in one call.
                for (int i = 0; al != null && i < al.size(); i++) {
                    modellineEn = (ModelLineEntity) al.get(i);
                    nextnodes += "," + modellineEn.getI_endnode();
                }
                // No line rows means no next node, so the method throws instead of returning an
                // empty list.
                if (nextnodes.equals("")) {
                    throw new Exception("[异常]未找到下一节点信息");
                }

                if (nextnodes.length() > 0) {
                    nextnodes = nextnodes.substring(1);
                }
                modelNodeEn = new ModelNodeEntity();
                modelNodeEn.setVc_flowcode(flowcode);
                modelNodeEn.setVc_nodecode(nextnodes);
                ArrayList al_ = bfBlf.getModelNode(modelNodeEn);
                al = new ArrayList();
                // Each model node is copied into an InstanceNodeEntity, so both branches return
                // the same element type.
                for (int i = 0; i < al_.size(); i++) {
                    modelNodeEn = (ModelNodeEntity) al_.get(i);
                    InstanceNodeEntity insEn = convertNodeEntity(modelNodeEn);
                    al.add(insEn);
                }
                return al;
            } else {
                inodeEn = new InstanceNodeEntity();
                inodeEn.setVc_applyid(applyid);
                inodeEn.setI_nodecode(nodecode);
                inodeEn.setVc_flowcode(flowcode);
                // Same walk as the template branch, but filtered by apply id, and the instance
                // node rows are returned directly.
                al = bfBlf.getInstanceNode(inodeEn);
                if (al != null && al.size() > 0) {
                    inodeEn = (InstanceNodeEntity) al.get(0);
                    nextlinecode = inodeEn.getVc_linecode();
                }
                if (nextlinecode.equals("")) {
                    throw new Exception("[异常]未找到下一线信息");
                }

                lineEn = new InstanceLineEntity();
                lineEn.setVc_applyid(applyid);
                lineEn.setVc_flowcode(flowcode);
                lineEn.setVc_linecode(nextlinecode);
                al = bfBlf.getInstanceLine(lineEn);
                String nextnodes = "";
                for (int i = 0; al != null && i < al.size(); i++) {
                    lineEn = (InstanceLineEntity) al.get(i);
                    nextnodes += "," + lineEn.getI_endnode();
                }
                if (nextnodes.equals("")) {
                    throw new Exception("[异常]未找到下一节点信息");
                }

                if (nextnodes.length() > 0) {
                    nextnodes = nextnodes.substring(1);
                }
                inodeEn = new InstanceNodeEntity();
                inodeEn.setVc_applyid(applyid);
                inodeEn.setVc_flowcode(flowcode);
                inodeEn.setVc_nodecode(nextnodes);
                al = bfBlf.getInstanceNode(inodeEn);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic getNextNode Error:" + e, CommonFlowLogic.class);
            throw e;
        }
    }

    /**
     * 生成当前节点上一节点处理信息
     *
     * @param flowcode 流程编码
     * @param nodecode 申请节点编码
     * @param applyid  流程申请流水号
     * @return ArrayList 包含节点信息列表
     *         处理步骤： 1、查找以当前节点为终点的线；
     *         2、取得这些线的起始节点编码；
     *         3、根据起始节点编码查找上一节点信息
     */

    public ArrayList getPreviousNode(String flowcode, int nodecode, String applyid) throws Exception {
        try {
            // Node code 1 returns an empty list without any query.
            if (nodecode == 1) { //开始节点
                return new ArrayList();
            }
            ArrayList al = new ArrayList();
            BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
            InstanceNodeEntity inodeEn = null;
            InstanceLineEntity lineEn = null;
            String startnode = "";

            if (applyid == null || applyid.equals("")) { //说明在使用模板开始模型定义过程
                ModelLineEntity modellineEn = new ModelLineEntity();
                modellineEn.setVc_flowcode(flowcode);
                modellineEn.setI_endnode(nodecode);
                al = bfBlf.getModelLine(modellineEn);
                for (int i = 0; al != null && i < al.size(); i++) {
                    modellineEn = (ModelLineEntity) al.get(i);
                    startnode += "," + modellineEn.getI_startnode();
                }
                // No incoming line means an exception, not an empty list. Only node code 1 returns
                // empty.
                if (startnode.equals("")) {
                    throw new Exception("[异常]未找到上一节点信息");
                }

                if (startnode.length() > 0) {
                    startnode = startnode.substring(1);
                }
                ModelNodeEntity modelnodeEn = new ModelNodeEntity();
                modelnodeEn.setVc_flowcode(flowcode);
                modelnodeEn.setVc_nodecode(startnode);
                ArrayList al_ = bfBlf.getModelNode(modelnodeEn);
                al = new ArrayList();
                for (int i = 0; i < al_.size(); i++) {
                    modelnodeEn = (ModelNodeEntity) al_.get(i);
                    InstanceNodeEntity insEn = convertNodeEntity(modelnodeEn);
                    al.add(insEn);
                }
                return al;
            } else {
                lineEn = new InstanceLineEntity();
                lineEn.setVc_applyid(applyid);
                lineEn.setVc_flowcode(flowcode);
                lineEn.setI_endnode(nodecode);
                al = bfBlf.getInstanceLine(lineEn);
                for (int i = 0; al != null && i < al.size(); i++) {
                    lineEn = (InstanceLineEntity) al.get(i);
                    startnode += "," + lineEn.getI_startnode();
                }
                if (startnode.equals("")) {
                    throw new Exception("[异常]未找到上一节点信息");
                }

                if (startnode.length() > 0) {
                    startnode = startnode.substring(1);
                }
                inodeEn = new InstanceNodeEntity();
                inodeEn.setVc_nodecode(startnode);
                inodeEn.setVc_applyid(applyid);
                inodeEn.setVc_flowcode(flowcode);
                al = bfBlf.getInstanceNode(inodeEn);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic getPreviousNode Error:" + e, CommonFlowLogic.class);
            throw e;
        }
    }

    /**
     * 处理工作流程流程本身--流程结束
     *
     * @param handleEn NodeHandleEntity 处理节点实体
     * @param result   处理结果
     * @return boolean 成功返回true，失败返回false
     */
    protected boolean endApply(NodeHandleEntity handleEn, int result) throws Exception {
        // Closes the application first, then the given handle row, then fires the URL events. An
        // exception at any step is logged and rethrown, so true is the only return value.
        try {
            String applyid = handleEn.getVc_applyid();
            String handleid = handleEn.getVc_id();
            String nowtime = com.ds.common.util.DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss");
            /*** 1、更新流程申请表--状态，结束时间 ***/
            UpdateSql usql = new UpdateSql("flow_apply", "vc_id='" + String.valueOf(applyid).replace("'", "''") + "'");
            usql.addString("dt_endtime", nowtime);
            usql.addInt("i_result", result);
            usql.addInt("i_state", 1); //状态：结束
            usql.addString("vc_nodeuser", "");
            usql.addInt("b_ontime", 1);
            dt.execute(usql.getSql());
            /*** 2、更新节点留痕表 表更新时间和状态 ***/
            String handleidSql = String.valueOf(handleid).replace("'", "''"); //转义单引号
            // The handle row gets the same check as in processNode: "1" if its plan end time is
            // empty or not yet passed, otherwise "2".
            String ontime = checkOnTime("flow_nodehandle", "dt_planendtime", "vc_id='" + handleidSql + "'");
            usql = new UpdateSql("flow_nodehandle", "vc_id='" + handleidSql + "'");
            usql.addString("dt_endtime", nowtime);
            usql.addInt("i_state", 1);
            usql.addInt("i_mode", handleEn.getI_mode());
            usql.addInt("b_ontime", Integer.parseInt(ontime));
            dt.execute(usql.getSql());

            /*** 3、触发URL事件 ***/
            handleEn.setVc_id(handleid);
            ArrayList al = new ArrayList();
            BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
            // Reloads the closed handle and the application so triggerUrl reports the stored
            // state.
            al = bfBlf.getNodeHandle(handleEn);
            if (al != null && al.size() > 0) {
                handleEn = (NodeHandleEntity) al.get(0);
            }
            ApplyEntity appEn = new ApplyEntity();
            appEn.setVc_id(applyid);
            al = bfBlf.getApply(appEn);
            if (al != null && al.size() > 0) {
                appEn = (ApplyEntity) al.get(0);
            }

            // A new, unset NodeHandleEntity is passed as the next node. triggerUrl calls
            // before-event URLs only when that entity's node code is nonzero.
            NodeHandleEntity handleEn2 = new NodeHandleEntity();
            URLResult = triggerUrl(appEn, handleEn, handleEn2);
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic endApply Error:" + e, CommonFlowLogic.class);
            throw e;
        }
        return true;
    }

    /**
     * 触发URL事件
     *
     * @param aEn 申请流程实体
     * @param ne1 当前处理的节点
     * @param ne2 下一处理的节点
     */
    protected String triggerUrl(ApplyEntity aEn, NodeHandleEntity ne1, NodeHandleEntity ne2) throws Exception {
        try {
            // Builds one XML document with three blocks: the application, the current node and the
            // next node. Only string fields go through escapeXml; numeric codes, states and modes
            // are inserted as they are. The same document is sent to every URL.
            String xml = "";
            xml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\t";
            xml += "<root>";
            xml += "\t<apply> ";
            xml += "\t\t<id>" + aEn.getVc_id() + "</id> ";
            xml += "\t\t<state>" + aEn.getI_state() + "</state> ";
            xml += "\t\t<result>" + aEn.getI_result() + "</result> ";
            xml += "\t\t<applyname>" + escapeXml(aEn.getVc_applyname()) + "</applyname> ";
            xml += "\t</apply>";
            xml += "\t<node>";
            xml += "\t\t<code>" + ne1.getI_nodecode() + "</code> ";
            xml += "\t\t<name>" + escapeXml(ne1.getVc_nodename()) + "</name> ";
            xml += "\t\t<mode>" + ne1.getI_mode() + "</mode> ";
            xml += "\t\t<user>" + escapeXml(ne1.getVc_handlerid()) + "</user> ";
            xml += "\t\t<opinion>" + escapeXml(ne1.getVc_opinion()) + "</opinion> ";
            xml += "\t</node> ";
            xml += "\t<nextnode>";
            xml += "\t\t<code>" + ne2.getI_nodecode() + "</code> ";
            xml += "\t\t<name>" + escapeXml(ne2.getVc_nodename()) + "</name> ";
            xml += "\t\t<user>" + escapeXml(ne2.getVc_user()) + "</user> ";
            xml += "\t</nextnode> ";
            xml += "</root> ";

            // The URLs come from the current node's instance row, found by apply id and node code.
            // If no row is found, inEn remains the search entity built here.
            Convert c = new Convert();
            BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
            InstanceNodeEntity inEn = new InstanceNodeEntity();
            inEn.setVc_applyid(aEn.getVc_id());
            inEn.setI_nodecode(ne1.getI_nodecode());
            ArrayList al = bfBlf.getInstanceNode(inEn);
            String afterurl = "";
            String beforeurl = "";
            if (al != null && al.size() > 0) {
                inEn = (InstanceNodeEntity) al.get(0);
            }
            afterurl = inEn.getVc_after_url();
            // vc_after_url can hold several URLs separated by "|". Each one gets the XML,
            // URL-encoded as UTF-8, in an applyinfo parameter.
            String[] array = c.convertStringToArray(afterurl, "|");
            for (int i = 0; array != null && i < array.length; i++) {
                // Each after-event reply overwrites URLResult, so after this loop only the last
                // reply remains. An empty URL list leaves the field as it was before the call.
                URLResult = UrlUtil.sendUrl(array[i], "applyinfo=" + URLEncoder.encode(xml, "UTF-8"));
                // Any reply other than "OK" stops the flow only when the node's b_after_impact is
                // 1. Otherwise the reply is kept in URLResult and the loop continues.
                if (!URLResult.equals("OK")) { //没有返回"OK"
                    if (inEn.getB_after_impact() == 1) { //影响流程执行
                        throw new Exception("节点执行前事件URL发生异常");
                    }
                }
            }
            // A next node code of 0 skips the before-event URLs. endApply relies on this when it
            // passes an empty entity.
            if (ne2.getI_nodecode() != 0) { //不是正常结束节点
                inEn = new InstanceNodeEntity();
                inEn.setVc_applyid(aEn.getVc_id());
                inEn.setI_nodecode(ne2.getI_nodecode());
                al = bfBlf.getInstanceNode(inEn);
                if (al != null && al.size() > 0) {
                    inEn = (InstanceNodeEntity) al.get(0);
                }
                // The before-event URLs are taken from the next node's instance row and called
                // with the same XML.
                beforeurl = inEn.getVc_before_url();
                array = c.convertStringToArray(beforeurl, "|");
                for (int i = 0; array != null && i < array.length; i++) {
                    String reply = UrlUtil.sendUrl(array[i], "applyinfo=" + URLEncoder.encode(xml, "UTF-8"));
                    // Before-event replies are appended, not overwritten. For example, an after
                    // reply "OK" followed by before replies "OK" and "ERR" leaves "OK|OK|ERR".
                    URLResult += "|" + reply;
                    if (reply.equals("OK") == false) {
                        // A reply other than "OK" stops the flow only when the next node's
                        // b_before_impact is 1. The exception then carries up through processNode.
                        if (inEn.getB_before_impact() == 1) { //影响流程执行
                            throw new Exception("节点执行后事件URL发生异常");
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic triggerUrl Error:" + e, CommonFlowLogic.class);
            throw e;
        }
        // Returns the accumulated field. processNode and endApply store this return back into
        // URLResult.
        return URLResult;
    }

    /**
     * Replaces & first so that the entities added by the later replacements are not escaped again.
     * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. String.valueOf turns a null field
     * into the text "null", which then appears in the XML.
     */
    private static String escapeXml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * 转换组织架构
     *
     * @param userid   用户ID
     * @param usertype 类型
     * @param applyid  申请单编号
     */
    public String getNodeUser(String userid, int usertype, String applyid) throws Exception {
        try {
            // A null user id or type 0 returns null. Any type other than 1, 2 or 3 returns "".
            // processNode passes the result on as the next handler string.
            if (userid == null || usertype == 0) {
                return null;
            }
            String safeUserid = userid.replace("'", "''"); //转义单引号
            String strUser = "";
            String sql = "";
            if (usertype == 1) { //流程申请人
                ApplyEntity appEn = new ApplyEntity();
                // The applicant is read through a BasicFlowLogic built with the no-argument
                // constructor, not over dt as everywhere else in this class. The result is a
                // single "U|" entry built from the application's applicant id.
                BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
                appEn.setVc_id(applyid);
                ArrayList al = basicFlowLogic.getApply(appEn);
                if (al.size() > 0) {
                    appEn = (ApplyEntity) al.get(0);
                }
                strUser = "U|" + appEn.getVc_applyuserid();
            } else if (usertype == 2) { //与自己同组人
                // Selects every user in the same group as the given user except that user. It uses
                // ParamLogic's configurable table and field names, plus CONDITION_USER when that
                // is set. Only the first column is used, to build a list like "U|b,U|c".
                sql = "SELECT " + ParamLogic.FIELD_USERID //用户编号
                        + "," + ParamLogic.FIELD_USERNAME //用户名称
                        + "," + ParamLogic.FIELD_USERGROUPID //用户组编号
                        + "," + ParamLogic.FIELD_USERMOBILE //移动电话
                        + "," + ParamLogic.FIELD_USEREMAIL //邮件
                        + ",(SELECT " + ParamLogic.FIELD_GROUPNAME //用户组
                        + " FROM " + ParamLogic.TABLE_GROUP
                        + " where " + ParamLogic.FIELD_GROUPID + "=a." + ParamLogic.FIELD_USERGROUPID + ") groupname "
                        + " FROM " + ParamLogic.TABLE_USER + " a WHERE " + ParamLogic.FIELD_USERID + " !='" + safeUserid + "'"
                        + " AND "
                        + ParamLogic.FIELD_USERGROUPID
                        + " = ( SELECT " + ParamLogic.FIELD_USERGROUPID
                        + "  FROM " + ParamLogic.TABLE_USER
                        + " WHERE " + ParamLogic.FIELD_USERID + " = '" + safeUserid + "')";

                if (ParamLogic.CONDITION_USER != null && !"".equals(ParamLogic.CONDITION_USER)) {
                    sql += " AND " + ParamLogic.CONDITION_USER;
                }
                String[][] data = Manager.doQuery(SysInit.dbname, sql);
                for (int i = 0; data != null && i < data.length; i++) {
                    strUser += ",U|" + Convert.getValue(data[i][0]);
                }
                // The leading comma is cut off. When no user matches, the result stays "".
                if (strUser.length() > 0) {
                    strUser = strUser.substring(1);
                }
            } else if (usertype == 3) { //上级部门主管
                // Finds the parent of the user's group through nested subqueries: user → user's
                // group → that group's parent id → the parent group row. The first row becomes
                // "G|<id>". If there is no row, the result is "".
                String strSql = "SELECT " + ParamLogic.FIELD_USERGROUPID + " FROM " + ParamLogic.TABLE_USER + " WHERE " + ParamLogic.FIELD_USERID + "='" + safeUserid + "'";
                sql = "SELECT " + ParamLogic.FIELD_GROUPID
                        + "," + ParamLogic.FIELD_GROUPNAME
                        + " FROM " + ParamLogic.TABLE_GROUP
                        + " WHERE 1=1  "
                        + "AND " + ParamLogic.FIELD_GROUPID
                        + " = ( SELECT " + ParamLogic.FIELD_GROUPPARENTID
                        + "  FROM " + ParamLogic.TABLE_GROUP
                        + " WHERE " + ParamLogic.FIELD_GROUPID
                        + " =( " + strSql + "))";

                if (ParamLogic.CONDITION_GROUP != null && !"".equals(ParamLogic.CONDITION_GROUP)) {
                    sql += " AND " + ParamLogic.CONDITION_GROUP;
                }
                String[][] data = Manager.doQuery(SysInit.dbname, sql);
                if (data != null && data.length > 0) {
                    strUser = "G|" + Convert.getValue(data[0][0]);
                }
            }
            return strUser;
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic getNodeUser Error:" + e, CommonFlowLogic.class);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 转换多个用户成 UserEntity 列表
     *
     * @param users String 带有多个用户的组织架构类型的字符
     * @return ArrayList
     */
    public ArrayList convertUsers(String users) throws Exception {
        // Expands a handler string into user rows with one query over the user table. Because the
        // conditions are joined with OR in a single SELECT, a user matched both directly and
        // through a group is returned once, not twice.
        try {
            ArrayList al = new ArrayList();
            Convert c = new Convert();
            // An empty or unsplittable string returns an empty list without querying.
            String[] array = c.convertStringToArray(users, ",");
            if (array == null || array.length == 0) {
                return al;
            }
            String group = ""; //用户组
            String user = ""; //用户
            String role = ""; //角色
            // Each entry is sorted by its prefix into a quoted, quote-escaped IN list. An entry
            // without a known prefix counts as a plain user id. So "U|a,G|g,x" gives users 'a','x'
            // and group 'g'.
            for (int i = 0; i < array.length; i++) {
                String value = Convert.getValue(array[i]);
                if (value.startsWith("G|")) {
                    group += ",'" + value.substring(2).replace("'", "''") + "'";
                } else if (value.startsWith("U|")) {
                    user += ",'" + value.substring(2).replace("'", "''") + "'";
                } else if (value.startsWith("R|")) {
                    role += ",'" + value.substring(2).replace("'", "''") + "'";
                } else {
                    user += ",'" + value.replace("'", "''") + "'";
                }
            }
            String sql = "SELECT " + ParamLogic.FIELD_USERID //用户编号
                    + "," + ParamLogic.FIELD_USERNAME //用户名称
                    + "," + ParamLogic.FIELD_USERGROUPID //用户组编号
                    + "," + ParamLogic.FIELD_USERMOBILE //移动电话
                    + "," + ParamLogic.FIELD_USEREMAIL //邮件
                    + ",(SELECT " + ParamLogic.FIELD_GROUPNAME //用户组
                    + " FROM " + ParamLogic.TABLE_GROUP
                    + " where " + ParamLogic.FIELD_GROUPID + "=a." + ParamLogic.FIELD_USERGROUPID + ") groupname "
                    + " FROM " + ParamLogic.TABLE_USER + " a WHERE 1=1 ";
            // The clause starts with 1=2 so that each non-empty list can add an OR branch. Every
            // entry goes into one of the three lists, so at least one branch is always present.
            // Roles match users through the user-role mapping table.
            if (user.length() > 0 || group.length() > 0 || role.length() > 0) {
                sql += " AND (1=2";
                if (user.length() > 0) {
                    sql += " OR " + ParamLogic.FIELD_USERID
                            + " in (" + user.substring(1) + ")";
                }
                if (group.length() > 0) {
                    sql += " OR " + ParamLogic.FIELD_USERGROUPID
                            + " in (" + group.substring(1) + ")";
                }
                if (role.length() > 0) {
                    sql += " OR " + ParamLogic.FIELD_USERID
                            + " in (select " + ParamLogic.FIELD_MAPUSERID
                            + " from " + ParamLogic.TABLE_USERROLE
                            + " where " + ParamLogic.FIELD_MAPROLEID
                            + " in (" + role.substring(1) + "))";
                }
                sql += ")";
            }
            if (ParamLogic.CONDITION_USER != null && !"".equals(ParamLogic.CONDITION_USER)) {
                sql += " AND " + ParamLogic.CONDITION_USER;
            }
            String[][] data = Manager.doQuery(SysInit.dbname, sql);
            // The column order of the SELECT above fixes the mapping: id, name, group id, mobile,
            // email, then the group name from the subquery.
            for (int i = 0; data != null && i < data.length; i++) {
                UserEntity userEn = new UserEntity();
                userEn.setVc_id(Convert.getValue(data[i][0])); //用户编号
                userEn.setVc_username(Convert.getValue(data[i][1])); //用户名称
                userEn.setVc_usergroupid(Convert.getValue(data[i][2])); //用户组编号
                userEn.setVc_mobile(Convert.getValue(data[i][3])); //移动电话
                userEn.setVc_email(Convert.getValue(data[i][4])); //邮件
                userEn.setVc_groupname(Convert.getValue(data[i][5])); //用户组名称
                al.add(userEn);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic convertUsers Error:" + e, CommonFlowLogic.class);
            throw e;
        }
    }

    /**
     * 取多个处理人（用户组、用户、角色）的编号及名称列表
     *
     * @param operater String 组织架构图解析字符串 格式 ：G|组ID,U|用户ID,R|角色ID……
     * @return ArrayList
     */
    public ArrayList convertOperaters(String operater) throws Exception {
        // Resolves a handler string into display entries: one query per category, with results
        // appended as groups, then users, then roles. Unlike convertUsers, this does not expand
        // groups or roles into their members.
        try {
            ArrayList al = new ArrayList();
            Convert c = new Convert();
            OperaterEntity operaterEn = null;
            String[] array = c.convertStringToArray(operater, ",");
            if (array == null || array.length == 0) {
                return al;
            }
            String sql = "";
            String group = ""; //用户组
            String user = ""; //用户
            String role = ""; //角色
            // Entries without a G|, U| or R| prefix are ignored here, unlike in convertUsers. Ids
            // that the queries do not find are silently left out of the result.
            for (int i = 0; i < array.length; i++) {
                String value = Convert.getValue(array[i]);
                if (value.startsWith("G|")) {
                    group += ",'" + value.substring(2).replace("'", "''") + "'";
                }
                if (value.startsWith("U|")) {
                    user += ",'" + value.substring(2).replace("'", "''") + "'";
                }
                if (value.startsWith("R|")) {
                    role += ",'" + value.substring(2).replace("'", "''") + "'";
                }
            }
            if (group != null && !group.equals("")) { //用户组
                sql = "SELECT " + ParamLogic.FIELD_GROUPID + "," + ParamLogic.FIELD_GROUPNAME + "  FROM " + ParamLogic.TABLE_GROUP + " WHERE  " + ParamLogic.FIELD_GROUPID + " in (" + group.substring(1) + ")";

                if (ParamLogic.CONDITION_GROUP != null && !"".equals(ParamLogic.CONDITION_GROUP)) {
                    sql += " AND " + ParamLogic.CONDITION_GROUP;
                }
                String[][] data = Manager.doQuery(SysInit.dbname, sql);
                for (int i = 0; data != null && i < data.length; i++) {
                    operaterEn = new OperaterEntity();
                    // The prefix is added back so that the handler id keeps the same G|/U|/R| form
                    // as the input string.
                    operaterEn.setHandlerid("G|" + Convert.getValue(data[i][0]));
                    operaterEn.setHandlername("" + Convert.getValue(data[i][1]));
                    al.add(operaterEn);
                }
            }
            if (user != null && !user.equals("")) { //用户
                sql = "SELECT " + ParamLogic.FIELD_USERID + "," + ParamLogic.FIELD_USERNAME + " FROM " + ParamLogic.TABLE_USER + " WHERE " + ParamLogic.FIELD_USERID + " in (" + user.substring(1) + ")";

                if (ParamLogic.CONDITION_USER != null && !"".equals(ParamLogic.CONDITION_USER)) {
                    sql += " AND " + ParamLogic.CONDITION_USER;
                }
                String[][] data = Manager.doQuery(SysInit.dbname, sql);
                for (int i = 0; data != null && i < data.length; i++) {
                    operaterEn = new OperaterEntity();
                    operaterEn.setHandlerid("U|" + Convert.getValue(data[i][0]));
                    operaterEn.setHandlername("" + Convert.getValue(data[i][1]));
                    al.add(operaterEn);
                }
            }
            if (role != null && !role.equals("")) { //角色
                sql = "SELECT " + ParamLogic.FIELD_ROLEID + "," + ParamLogic.FIELD_ROLENAME + " FROM " + ParamLogic.TABLE_ROLE + " WHERE " + ParamLogic.FIELD_ROLEID + " in (" + role.substring(1) + ")";

                if (ParamLogic.CONDITION_ROLE != null && !"".equals(ParamLogic.CONDITION_ROLE)) {
                    sql += " AND " + ParamLogic.CONDITION_ROLE;
                }
                String[][] data = Manager.doQuery(SysInit.dbname, sql);
                for (int i = 0; data != null && i < data.length; i++) {
                    operaterEn = new OperaterEntity();
                    operaterEn.setHandlerid("R|" + Convert.getValue(data[i][0]));
                    operaterEn.setHandlername("" + Convert.getValue(data[i][1]));
                    al.add(operaterEn);
                }
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic convertOperaters Error:" + e, CommonFlowLogic.class);
            throw e;
        }
    }

    /**
     * 发送消息
     *
     * @param mEn MessageEntity消息实体
     */
    protected boolean sendMsg(MessageEntity mEn) throws Exception {
        // Returns false without writing anything when the accepter string or the content is blank
        // after trimming. Otherwise it returns true, even if no user was resolved and so no row
        // was inserted.
        try {
            String users = Convert.getValue(mEn.getVc_accepterid());
            if (users.trim().equals("")) {
                return false;
            }
            String content = Convert.getValue(mEn.getVc_content());
            if (content.trim().equals("")) {
                return false;
            }
            ArrayList al = convertUsers(users);
            // A missing send time is set to now. This changes the caller's entity, and all rows
            // inserted in this call share that time.
            if (mEn.getDt_sendtime() == null || mEn.getDt_sendtime().equals("")) {
                mEn.setDt_sendtime(com.ds.common.util.DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
            }
            // {applyname} in the text is replaced with the application's name, read through dt. If
            // no apply id is set, or no row is found, the name comes from a new, empty
            // ApplyEntity.
            if (content.indexOf("{applyname}") != -1) {
                ApplyEntity appEn = new ApplyEntity();

                if (mEn.getVc_applyid() != null && !mEn.getVc_applyid().equals("")) {
                    BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
                    appEn.setVc_id(mEn.getVc_applyid());
                    ArrayList al_app = bfBlf.getApply(appEn);
                    if (al_app != null && al_app.size() > 0) {
                        appEn = (ApplyEntity) al_app.get(0);
                    }
                }
                content = Convert.replaceString(content, "{applyname}", appEn.getVc_applyname());
            }
            // One flow_message row is inserted per resolved user, with that user's mobile and
            // email. The sender type is always stored as 2, and each message starts unread and
            // unhinted.
            for (int i = 0; al != null && i < al.size(); i++) {
                UserEntity userEn = (UserEntity) al.get(i);
                InsertSql isql = new InsertSql("flow_message");
                isql.addString("vc_id", Uuid.getUUID());
                isql.addString("vc_senderid", mEn.getVc_senderid());
                isql.addString("vc_accepterid", userEn.getVc_id());
                isql.addString("vc_mobilephone", userEn.getVc_mobile());
                isql.addString("vc_email", userEn.getVc_email());
                isql.addString("dt_sendtime", mEn.getDt_sendtime());
                isql.addInt("i_type", 0);
                isql.addString("vc_content", content);
                isql.addInt("b_hint", 0);
                isql.addInt("b_read", 0);
                isql.addInt("i_sendertype", 2);
                isql.addString("vc_applyid", mEn.getVc_applyid());
                isql.addString("vc_link", mEn.getVc_link());
                dt.execute(isql.getSql());
            }
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic sendMsg Error:" + e, CommonFlowLogic.class);
            throw e;
        }
        return true;
    }

    /**
     * 取计划结束时间
     *
     * @param limittime 限制时间
     * @param timeunit  时间单位
     * @return String yyyy-MM-dd HH:mm:ss格式的字符串时间
     */
    private String getPlanTime(int limittime, int timeunit) throws Exception {
        try {
            // A limit of 0 means no deadline, returned as "". checkOnTime then always reports on
            // time for that node.
            if (limittime == 0) {
                return "";
            }
            int hour = 0;
            // Unit 1 counts days and unit 2 counts hours. Any other unit leaves 0 hours, so the
            // plan time equals the current time.
            if (timeunit == 1) { //天
                hour = limittime * 24;
            } else if (timeunit == 2) { //小时
                hour = limittime;
            }
            Calendar cl = Calendar.getInstance();
            // 60L makes the multiplication use long arithmetic. For example, 3 days gives 72
            // hours, and 72 × 3,600,000 = 259,200,000 ms added to now.
            long clTemp = cl.getTimeInMillis() + hour * 60L * 60 * 1000;
            cl.setTimeInMillis(clTemp);
            Date date = cl.getTime();
            return com.ds.common.util.DateFormat.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic getPlanTime Error:" + e, CommonFlowLogic.class);
            throw e;
        }
    }

    /**
     * 检查是否在限制时间之内
     *
     * @param table 表
     * @param plandatefield 计划时间字段
     * @param where 查询条件
     * @return String 1:未超时;2:超时
     */
    private String checkOnTime(String table, String plandatefield, String where) throws Exception {
        try {
            // The WHERE text is pasted into the SQL as it is. Callers pass it with quotes already
            // escaped.
            String sql = "select " + plandatefield + " from " + table + " where " + where;
            String[][] data = dt.select(sql);
            String plandate = "";
            if (data != null && data.length > 0) {
                plandate = data[0][0];
            }
            String now = com.ds.common.util.DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss");
            // Returns "1" (on time) when the row is missing or its plan time is empty.
            if (plandate == null || plandate.equals("")) {
                return "1"; //没有设置限制时间都不超时
            }
            // The times are compared as strings. This orders them correctly only when the stored
            // value uses the same zero-padded yyyy-MM-dd HH:mm:ss form as now. A plan time equal
            // to now still counts as on time.
            if (plandate.compareTo(now) >= 0) {
                return "1";
            } else {
                return "2";
            }
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic checkOnTime Error:" + e, CommonFlowLogic.class);
            throw e;
        }
    }

    /**
     * 从实体 ModelNodeEntity模型到实例节点实体 InstanceNodeEntity的转换
     *
     * @param modelNodeEn 模型实体
     * @return InstanceNodeEntity 实例节点实体
     */
    public InstanceNodeEntity convertNodeEntity(ModelNodeEntity modelNodeEn) throws Exception {
        try {
            // Copies every model node field into an instance entity so that the template branches
            // of getNextNode and getPreviousNode return the same type as the instance branches.
            // The copy is not written to the database.
            InstanceNodeEntity inodeEn = new InstanceNodeEntity();
            /*** 参照 flow_instancenode 表结构 ***/
            inodeEn.setVc_flowcode(modelNodeEn.getVc_flowcode()); //流程编码
            inodeEn.setI_nodecode(modelNodeEn.getI_nodecode()); //节点编码
            inodeEn.setVc_nodename(modelNodeEn.getVc_nodename()); //节点名称
            inodeEn.setI_nodetype(modelNodeEn.getI_nodetype());	 //节点类型
            inodeEn.setVc_linecode(modelNodeEn.getVc_linecode()); // 线编码
            inodeEn.setVc_childflowcode(modelNodeEn.getVc_childflowcode());// 子流程编码
            inodeEn.setI_usertype(modelNodeEn.getI_usertype()); //处理人类型
            inodeEn.setVc_user(modelNodeEn.getVc_user()); //处理人信息
            inodeEn.setI_relation(modelNodeEn.getI_relation());	//结点关联关系
            inodeEn.setB_agree(modelNodeEn.getB_agree()); //同意
            inodeEn.setI_nodecode(modelNodeEn.getI_nodecode());
            inodeEn.setB_change(modelNodeEn.getB_change()); //转交
            inodeEn.setB_return(modelNodeEn.getB_return());	//退回
            inodeEn.setB_skip(modelNodeEn.getB_skip()); //跳转
            inodeEn.setB_end(modelNodeEn.getB_end()); //强制结束
            inodeEn.setB_read(modelNodeEn.getB_read()); //阅读
            inodeEn.setI_changeusertype(modelNodeEn.getI_changeusertype());// 可转交处理人类型
            inodeEn.setI_limittime(modelNodeEn.getI_limittime()); //时间限制
            inodeEn.setI_timeunit(modelNodeEn.getI_timeunit()); //时间单位
            inodeEn.setVc_spec(modelNodeEn.getVc_spec()); //特殊处理人情况-主管
            inodeEn.setI_nodex(modelNodeEn.getI_nodex());//节点 X 坐标
            inodeEn.setI_nodey(modelNodeEn.getI_nodey());//节点 Y 坐标
            inodeEn.setVc_before_url(modelNodeEn.getVc_before_url());//节点执行前事件URL
            inodeEn.setVc_after_url(modelNodeEn.getVc_after_url());//节点执行后事件URL
            inodeEn.setB_before_impact(modelNodeEn.getB_before_impact());//执行前事件失败时停止
            inodeEn.setB_after_impact(modelNodeEn.getB_after_impact());//执行后事件失败时停止
            inodeEn.setVc_nodecode(modelNodeEn.getVc_nodecode());//后续节点编码集合串
            /*** 模型节点实体不能提供的信息定义 ***/
            inodeEn.setVc_applyid(""); //申请流水号
            return inodeEn;
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic convertNodeEntity Error:" + e, CommonFlowLogic.class);
            throw e;
        }
    }

    /**
     * 节点,转交,跳转处理人
     * @param applyid 申请单流水编号
     * @param handleuser 处理人
     * @param type 处理类型:0为正常,1为流程结束
     */
    public boolean doUpdateHandUser(String applyid, String handleuser, int type) throws Exception {
        // Returns the result of dt.execute. An exception is logged and rethrown instead of
        // returning false.
        boolean bl = false;
        try {
            String safeApplyid = String.valueOf(applyid).replace("'", "''"); //转义单引号
            /*** 更新流程申请表下一节点处理人 ***/
            UpdateSql upsql = new UpdateSql("flow_apply", "vc_id='" + safeApplyid + "'");
            // Type 1 resets vc_handleuser to '0'. addField takes a raw SQL value, so the quotes
            // are part of the string passed in.
            if (type == 1) {
                upsql.addField("vc_handleuser", "'0'");
            } else {
                // Any other type reads the current value and appends the new handler. For example,
                // "0" plus "U|a" gives "0,U|a", and a later "U|b" gives "0,U|a,U|b". processNode
                // resets the column to "0" each time the application moves to a new node.
                String sql = "SELECT vc_handleuser FROM flow_apply WHERE vc_id='" + safeApplyid + "'";
                String[][] data = dt.select(sql);
                String olduser = "";
                if (data != null && data.length > 0) {
                    olduser = data[0][0];
                }
                // Both parts are quote-escaped here because addField inserts the value as written.
                // If the application row is missing, the stored value becomes ",U|a".
                upsql.addField("vc_handleuser", "'" + String.valueOf(olduser).replace("'", "''") + ","
                        + String.valueOf(handleuser).replace("'", "''") + "'");
            }
            bl = dt.execute(upsql.getSql());
        } catch (Exception e) {
            LogWriter.error("CommonFlowLogic doUpdateHandUser Error:" + e, CommonFlowLogic.class);
            throw e;
        }
        return bl;
    }

    public static void main(String[] args) {
    }
}
