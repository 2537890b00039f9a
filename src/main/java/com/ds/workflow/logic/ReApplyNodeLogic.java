/*
 * Applies a resubmission of a workflow application inside one database transaction. It rewrites
 * the application's name, report id and content in flow_apply, records a step, then records the
 * node handling with the chosen next node and user. Any exception rolls back all three writes. The
 * URL produced by the parent's node handling is copied into this class's own field.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;

/**
 * Description:重新申请节点
 */
public class ReApplyNodeLogic extends CommonFlowLogic {
  /**
   * Holds the URL that the parent flow logic reports after processNode; callers read it through
   * getURLResult only after a successful doExecute.
   */
  private String URLResult;

  public String getURLResult() {
    return URLResult;
  }

  public void setURLResult(String result) {
    URLResult = result;
  }

  public ReApplyNodeLogic() {
    super();
  }

  public ReApplyNodeLogic(DBTransaction dt) {
   super(dt);
  }

  /**
   * Returns true only when all writes commit; null input, a missing required field or any
   * exception yields false.
   */
  public boolean doExecute(ApplyEntity appEn) throws Exception {
    try {
      if (appEn == null) {
        return false;
      }
      String applyid = Convert.getValue(appEn.getVc_id());//申请ID
      String handleid = Convert.getValue(appEn.getVc_handleid());//节点处理ID
      String appname = Convert.getValue(appEn.getVc_applyname());//申请单名称
      String appuserid = Convert.getValue(appEn.getVc_applyuserid());//申请用户ID
      String content = Convert.getValue(appEn.getVc_content());//申请文本内容
      String opinion = Convert.getValue(appEn.getVc_opinion());//意见
      String reportid = Convert.getValue(appEn.getVc_reportid());//表单ID
      //下一节点编号及用户
      String nextnodeuser = Convert.getValue(appEn.getVc_nextuser());
      int nextnodecode = appEn.getI_nextnodecode();

      LogWriter.debug("调用申请流程接口", ApplyFlowLogic.class);
      LogWriter.debug("参数：applyid=" + applyid, ApplyFlowLogic.class);
      LogWriter.debug("参数：handleid=" + handleid, ApplyFlowLogic.class);
      LogWriter.debug("参数：appname=" + appname, ApplyFlowLogic.class);
      LogWriter.debug("参数：appuserid=" + appuserid, ApplyFlowLogic.class);
      LogWriter.debug("参数：content=" + content, ApplyFlowLogic.class);
      LogWriter.debug("参数：opinion=" + opinion, ApplyFlowLogic.class);
      LogWriter.debug("参数：reportid=" + reportid, ApplyFlowLogic.class);
      LogWriter.debug("参数：nextnodeuser=" + nextnodeuser, ApplyFlowLogic.class);
      LogWriter.debug("参数：nextnodecode=" + nextnodecode, ApplyFlowLogic.class);

      // Handle id, content, opinion and report id may be empty; only the application id, name and
      // applying user are required, and this check runs before any transaction is opened, so no
      // rollback is needed here.
      if (applyid.equals("") || appname.equals("") || appuserid.equals("")) {
        LogWriter.error("ReApplyNodeLogic doExecute Error:传入参数不完整!",
            ReApplyNodeLogic.class);
        return false;
      }
      // Everything from here to commitTransaction is one unit, so a failure in processStep or
      // processNode also undoes the flow_apply update.
      beginTransaction();
      //0.更新流程申请单表
      UpdateSql usql = new UpdateSql("flow_apply",
                                     "vc_id='" +
                                     escapeSqlLiteral(applyid) + "'");
      usql.addString("vc_applyname", appname);
      usql.addString("vc_reportid", reportid);
      usql.addString("vc_content", content);
      // The id is quoted for the WHERE literal, while the SET values go through
      // UpdateSql.addString.
      dt.execute(usql.getSql());
      //1.记录处理步骤
      StepEntity stepEntity = new StepEntity();
      stepEntity.setVc_applyid(applyid);
      stepEntity.setVc_nodehandleid(handleid);
      stepEntity.setVc_handlerid(appuserid);
      stepEntity.setI_mode(10);
      stepEntity.setVc_opinion(opinion);
      processStep(stepEntity);

      //2.记录当前处理节点
      NodeHandleEntity handleEn = new NodeHandleEntity();
      handleEn.setVc_applyid(applyid);
      handleEn.setVc_id(handleid);
      handleEn.setVc_handlerid(appuserid);
      // Uses the same mode value as the step record above, so the step and the node handling
      // describe the same action.
      handleEn.setI_mode(10);
      handleEn.setVc_nextuser(nextnodeuser);
      handleEn.setI_nextnodecode(nextnodecode);
      processNode(handleEn);
      // This class declares its own URLResult field, so without this copy getURLResult would not
      // return the parent's result.
      setURLResult(super.getURLResult());
      commitTransaction();
      return true;
    }
    catch (Exception e) {
      // Rolling back here also covers failures in beginTransaction itself; the error is logged and
      // the method falls through to return false.
      rollbackTransaction();
      LogWriter.error("ReApplyNodeLogic doExecute Error:" +
                      e, ReApplyNodeLogic.class);
    }
    return false;
  }

  /**
   * Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. it's becomes
   * it''s; null stays null.
   */
  private static String escapeSqlLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }
}
