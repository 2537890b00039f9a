/*
 * Reopens a finished workflow application in one transaction. It checks the inputs, loads the
 * application and accepts only state 1, then picks the node to resume at. It records a mode-11
 * step, clears the end time and result, routes the application to the new node and notifies that
 * node's user. Every failure after the transaction begins rolls back and returns false. Input
 * errors return false before any transaction starts.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;

/**
 * 重新启动已结束的流程（处理方式11，默认意见及消息参数 KEY_RESTART）
 */
public class RestartApplyLogic extends CommonFlowLogic {
	/**
	 * Copied from the superclass only after processNode runs, so it stays null until doExecute
	 * gets that far.
	 */
	private String URLResult;

	@Override
	public String getURLResult() {
		return URLResult;
	}

	public void setURLResult(String result) {
		URLResult = result;
	}

	public RestartApplyLogic() {
		super();
	}

	public RestartApplyLogic(DBTransaction dt) {
		super(dt);
	}

	/**
	 * 重启流程<br>
	 * handleEn：vc_applyid 申请ID，vc_id 结束节点的处理ID（flow_apply.vc_handleid），vc_handlerid 操作人ID，
	 * vc_opinion 意见，i_nextnodecode 重启后的节点（为0时取开始节点的下一节点），vc_nextuser 办理人
	 */
	public boolean doExecute(NodeHandleEntity handleEn) throws Exception {
		try {
			// Returns before beginTransaction, so no rollback is needed here.
			if (handleEn == null)
				return false;
			String applyid = Convert.getValue(handleEn.getVc_applyid());
			String nodehandleid = Convert.getValue(handleEn.getVc_id());
			String handleuserid = Convert.getValue(handleEn.getVc_handlerid());
			String opinion = Convert.getValue(handleEn.getVc_opinion());
			int nextnodecode = handleEn.getI_nextnodecode();
			String nextnodeuser = Convert.getValue(handleEn.getVc_nextuser());
			LogWriter.debug("调用重启流程接口", RestartApplyLogic.class);
			LogWriter.debug("参数：applyid=" + applyid + ",nodehandleid=" + nodehandleid + ",handleuserid=" + handleuserid
					+ ",nextnodecode=" + nextnodecode + ",nextnodeuser=" + nextnodeuser, RestartApplyLogic.class);
			// Opinion, next node and next user are optional, but these three values are required.
			if (applyid.equals("") || nodehandleid.equals("") || handleuserid.equals("")) {
				LogWriter.error("RestartApplyLogic doExecute Error:传入参数不完整!", RestartApplyLogic.class);
				return false;
			}
			if (opinion.equals("")) {
				opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION, ParamLogic.KEY_RESTART);
			}
			beginTransaction();
			BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
			ApplyEntity appEn = new ApplyEntity();
			appEn.setVc_id(applyid);
			// The application is looked up by id; if no row matches, the state check runs on the
			// query object itself.
			ArrayList al = bfBlf.getApply(appEn);
			if (al != null && al.size() > 0)
				appEn = (ApplyEntity) al.get(0);
			//只有已结束的流程才能重启
			if (appEn.getI_state() != 1) {
				rollbackTransaction();
				LogWriter.error("RestartApplyLogic doExecute Error:流程未结束，不能重启", RestartApplyLogic.class);
				return false;
			}
			//未指定节点时从开始节点的下一节点重新办理
			if (nextnodecode == 0) {
				// The first entry returned for node code 1 gives the resume node.
				al = getNextNode(appEn.getVc_flowcode(), 1, applyid);
				if (al != null && al.size() > 0)
					nextnodecode = ((InstanceNodeEntity) al.get(0)).getI_nodecode();
			}
			// If no node was given and none was found, it rolls back, because routing needs a real
			// node code.
			if (nextnodecode == 0) {
				rollbackTransaction();
				LogWriter.error("RestartApplyLogic doExecute Error:未找到重启后的节点", RestartApplyLogic.class);
				return false;
			}
			StepEntity stepEn = new StepEntity();
			stepEn.setVc_applyid(applyid);
			stepEn.setVc_nodehandleid(nodehandleid);
			stepEn.setVc_handlerid(handleuserid);
			// Mode 11 is set both on this step record and on the node entity below, so both carry
			// the same handling mode.
			stepEn.setI_mode(11);
			stepEn.setVc_opinion(opinion);
			processStep(stepEn);
			//清除结束信息
			UpdateSql usql = new UpdateSql("flow_apply", "vc_id='" + applyid.replace("'", "''") + "'");
			usql.addString("dt_endtime", "");
			usql.addInt("i_result", 0);
			dt.execute(usql.getSql());
			doUpdateHandUser(applyid, handleuserid, 1);
			NodeHandleEntity entity = new NodeHandleEntity();
			entity.setVc_applyid(applyid);
			entity.setVc_id(nodehandleid);
			entity.setVc_handlerid(handleuserid);
			entity.setI_mode(11);
			entity.setI_nextnodecode(nextnodecode);
			entity.setVc_nextuser(nextnodeuser);
			processNode(entity);
			// Must follow processNode, which sets the superclass URL result that getURLResult
			// returns.
			setURLResult(super.getURLResult());
			//通知新的办理人（处理方式11没有消息参数，使用重启消息）
			al = bfBlf.getApply(appEn);
			if (al != null && al.size() > 0)
				appEn = (ApplyEntity) al.get(0);
			MessageEntity mEn = new MessageEntity();
			mEn.setVc_senderid(handleuserid);
			mEn.setVc_accepterid(appEn.getVc_nodeuser());
			mEn.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE, ParamLogic.KEY_RESTART));
			mEn.setVc_applyid(applyid);
			sendMsg(mEn);
			// The commit comes after sendMsg, so the message is sent within the same transaction
			// as the restart.
			commitTransaction();
			return true;
		} catch (Exception e) {
			// Any exception, including one from processStep, processNode or sendMsg, undoes the
			// whole restart.
			rollbackTransaction();
			LogWriter.error("RestartApplyLogic doExecute Error:" + e, RestartApplyLogic.class);
			return false;
		}
	}
}
