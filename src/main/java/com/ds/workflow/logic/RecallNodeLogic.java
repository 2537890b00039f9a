/*
 * Recalls an application to a chosen next node, allowed only when the application's current node
 * is one of the nodes that follow that next node. Inside one transaction it checks that condition,
 * records a step, fills in the next node's user from the instance node if none was given, and
 * records the node handling. Failing checks or exceptions roll back and return false.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;

/**
 * Description:申请流程撤回节点
 */
public class RecallNodeLogic extends CommonFlowLogic {
  private String URLResult;

  public String getURLResult() {
    return URLResult;
  }

  public void setURLResult(String result) {
    URLResult = result;
  }

  public RecallNodeLogic() {
    super();
  }

  public RecallNodeLogic(DBTransaction dt) {
    super(dt);
  }

  /**
   * Returns true only when the check passes and both the step and the node handling commit.
   */
  public boolean doExecute(NodeHandleEntity handleEn) throws Exception {
    try {
      if (handleEn == null) {
        return false;
      }
      String applyid = Convert.getValue(handleEn.getVc_applyid());//申请ID
      String nodehandleid = Convert.getValue(handleEn.getVc_id());//节点处理ID
      String handleuserid = Convert.getValue(handleEn.getVc_handlerid());//处理用户ID
      int nextnodecode = handleEn.getI_nextnodecode();//下一节点编号
      String nextnodeuser = Convert.getValue(handleEn.getVc_nextuser());//下一节点用户ID
      String opinion = Convert.getValue(handleEn.getVc_opinion());//意见

      LogWriter.debug("调用撤回申请接口", RecallNodeLogic.class);
      LogWriter.debug("参数：applyid=" + applyid, RecallNodeLogic.class);
      LogWriter.debug("参数：nodehandleid=" + nodehandleid, RecallNodeLogic.class);
      LogWriter.debug("参数：handleuserid=" + handleuserid, RecallNodeLogic.class);
      LogWriter.debug("参数：opinion=" + opinion, RecallNodeLogic.class);
      LogWriter.debug("参数：nextnodecode=" + nextnodecode, RecallNodeLogic.class);
      LogWriter.debug("参数：nextnodeuser=" + nextnodeuser, RecallNodeLogic.class);

      // Next node code, next user and opinion are optional; the three ids are not.
      if (applyid.equals("") || nodehandleid.equals("") ||
          handleuserid.equals("")) {
        LogWriter.error("RecallNodeLogic doExecute Error:传入参数不完整!",
                        RecallNodeLogic.class);
        return false;
      }
      if (opinion.equals(""))
        opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION,
                                         ParamLogic.KEY_RECALLNODE);
      // The transaction starts before the checks because the lookups below run on dt.
      beginTransaction();
      //校验下一节点
      ArrayList al=getNextNode("",nextnodecode,applyid);
      //校验当前节点
      int currentnode=0;
      BasicFlowLogic bfBlf=new BasicFlowLogic(dt);
      ApplyEntity appEn=new ApplyEntity();
      appEn.setVc_id(applyid);
      ArrayList AppList=bfBlf.getApply(appEn);
      // If the application is not found, currentnode stays 0 and the check passes only if a
      // following node has code 0.
      if (AppList!=null&&AppList.size()>0){
        appEn=(ApplyEntity)AppList.get(0);
        currentnode=appEn.getI_currentnode();
      }
      // Linear search: with following nodes coded 3 and 4 and a current node of 4, same becomes
      // true and the recall goes ahead.
      boolean same = false;
      for (int i = 0; i < al.size(); i++) {
        InstanceNodeEntity iEn=(InstanceNodeEntity)al.get(i);
        if (iEn.getI_nodecode()==currentnode){
          same=true;
          break;
        }
      }
      // The transaction is already open, so this path must roll back itself before returning.
      if (!same) {
        LogWriter.error("当前处理节点不是待撤回节点的下一节点，不能撤回",
                        RecallNodeLogic.class);
        rollbackTransaction();
        return false;
      }
      //1.记录处理步骤
      StepEntity stepEn = new StepEntity();
      stepEn.setVc_applyid(applyid);
      stepEn.setVc_nodehandleid(nodehandleid);
      stepEn.setVc_handlerid(handleuserid);
      stepEn.setI_mode(7);
      stepEn.setVc_opinion(opinion);
      processStep(stepEn);

      //获取下一节点用户ID
      if (nextnodeuser.equals("")) {
        // With no next user given, the user configured on that node of this application instance
        // is used; the first match is taken when several exist.
        InstanceNodeEntity nextnodeEn = new InstanceNodeEntity();
        nextnodeEn.setVc_applyid(applyid);
        nextnodeEn.setI_nodecode(nextnodecode);
        ArrayList InCodeList = bfBlf.getInstanceNode(nextnodeEn);
        if (InCodeList != null && InCodeList.size() > 0) {
          nextnodeEn = (InstanceNodeEntity) InCodeList.get(0);
        }
        nextnodeuser = nextnodeEn.getVc_user();
      }
      //2.记录当前处理节点
      NodeHandleEntity nodeHandleEn = new NodeHandleEntity();
      nodeHandleEn.setVc_applyid(applyid);
      nodeHandleEn.setVc_id(nodehandleid);
      nodeHandleEn.setI_mode(7);
      nodeHandleEn.setI_nextnodecode(nextnodecode);
      nodeHandleEn.setVc_nextuser(nextnodeuser);
      processNode(nodeHandleEn);
      // Copies the parent's URL result into this class's own field so getURLResult returns it.
      setURLResult(super.getURLResult());
      commitTransaction();
      return true;
    } catch (Exception e) {
      // Covers exceptions from the lookups as well as the writes.
      rollbackTransaction();
      LogWriter.error("RecallNodeLogic doExecute Error:" +
                      e, RecallNodeLogic.class);
    }
    return false;
  }
}
