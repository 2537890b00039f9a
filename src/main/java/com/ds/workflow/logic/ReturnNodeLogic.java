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
 * 流程退回类：退回到之前的节点（处理方式3）
 */
public class ReturnNodeLogic extends CommonFlowLogic {
	private String URLResult;

	@Override
	public String getURLResult() {
		return URLResult;
	}

	public void setURLResult(String result) {
		URLResult = result;
	}

	public ReturnNodeLogic() {
		super();
	}

	public ReturnNodeLogic(DBTransaction dt) {
		super(dt);
	}

	/**
	 * 退回流程<br>
	 * handleEn：vc_applyid 申请ID，vc_id 当前节点处理ID，vc_handlerid 办理人ID，vc_opinion 意见，
	 * i_nextnodecode 退回到的节点（为0时取当前节点的第一个上一节点），vc_nextuser 退回后的办理人
	 * （为空时：退回开始节点交申请人，其他节点按节点设置的办理人）
	 */
	public boolean doExecute(NodeHandleEntity handleEn) throws Exception {
		try {
			if (handleEn == null)
				return false;
			String applyid = Convert.getValue(handleEn.getVc_applyid());
			String nodehandleid = Convert.getValue(handleEn.getVc_id());
			String handleuserid = Convert.getValue(handleEn.getVc_handlerid());
			String opinion = Convert.getValue(handleEn.getVc_opinion());
			int nextnodecode = handleEn.getI_nextnodecode();
			String nextnodeuser = Convert.getValue(handleEn.getVc_nextuser());
			LogWriter.debug("调用退回流程接口", ReturnNodeLogic.class);
			LogWriter.debug("参数：applyid=" + applyid + ",nodehandleid=" + nodehandleid + ",handleuserid=" + handleuserid
					+ ",nextnodecode=" + nextnodecode + ",nextnodeuser=" + nextnodeuser, ReturnNodeLogic.class);
			if (applyid.equals("") || nodehandleid.equals("") || handleuserid.equals("")) {
				LogWriter.error("ReturnNodeLogic doExecute Error:传入参数不完整!", ReturnNodeLogic.class);
				return false;
			}
			if (opinion.equals("")) {
				opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION, ParamLogic.KEY_RETURNNODE);
			}
			beginTransaction();
			BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
			ApplyEntity appEn = new ApplyEntity();
			appEn.setVc_id(applyid);
			ArrayList al = bfBlf.getApply(appEn);
			if (al != null && al.size() > 0)
				appEn = (ApplyEntity) al.get(0);
			//未指定退回节点时，退回到上一节点
			if (nextnodecode == 0) {
				al = getPreviousNode(appEn.getVc_flowcode(), appEn.getI_currentnode(), applyid);
				if (al != null && al.size() > 0)
					nextnodecode = ((InstanceNodeEntity) al.get(0)).getI_nodecode();
			}
			if (nextnodecode == 0) {
				rollbackTransaction();
				LogWriter.error("ReturnNodeLogic doExecute Error:未找到可退回的节点", ReturnNodeLogic.class);
				return false;
			}
			//退回到开始节点时由申请人办理
			if (nextnodeuser.equals("") && nextnodecode == 1) {
				nextnodeuser = "U|" + appEn.getVc_applyuserid();
			}
			StepEntity stepEn = new StepEntity();
			stepEn.setVc_applyid(applyid);
			stepEn.setVc_nodehandleid(nodehandleid);
			stepEn.setVc_handlerid(handleuserid);
			stepEn.setI_mode(3);
			stepEn.setVc_opinion(opinion);
			processStep(stepEn);
			//离开当前节点，清除会签记录
			doUpdateHandUser(applyid, handleuserid, 1);
			NodeHandleEntity entity = new NodeHandleEntity();
			entity.setVc_applyid(applyid);
			entity.setVc_id(nodehandleid);
			entity.setVc_handlerid(handleuserid);
			entity.setI_mode(3);
			entity.setI_nextnodecode(nextnodecode);
			entity.setVc_nextuser(nextnodeuser);
			processNode(entity);
			setURLResult(super.getURLResult());
			commitTransaction();
			return true;
		} catch (Exception e) {
			rollbackTransaction();
			LogWriter.error("ReturnNodeLogic doExecute Error:" + e, ReturnNodeLogic.class);
			return false;
		}
	}
}
