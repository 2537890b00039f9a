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
 * 流程跳转类：越过下一节点（处理方式4）
 */
public class SkipNodeLogic extends CommonFlowLogic {
	private String URLResult;

	@Override
	public String getURLResult() {
		return URLResult;
	}

	public void setURLResult(String result) {
		URLResult = result;
	}

	public SkipNodeLogic() {
		super();
	}

	public SkipNodeLogic(DBTransaction dt) {
		super(dt);
	}

	/**
	 * 跳转流程<br>
	 * handleEn：vc_applyid 申请ID，vc_id 当前节点处理ID，vc_handlerid 办理人ID，vc_opinion 意见，
	 * i_nextnodecode 跳转到的节点（为0时越过下一节点，取其后的第一个节点），vc_nextuser 跳转后的办理人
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
			LogWriter.debug("调用跳转流程接口", SkipNodeLogic.class);
			LogWriter.debug("参数：applyid=" + applyid + ",nodehandleid=" + nodehandleid + ",handleuserid=" + handleuserid
					+ ",nextnodecode=" + nextnodecode + ",nextnodeuser=" + nextnodeuser, SkipNodeLogic.class);
			if (applyid.equals("") || nodehandleid.equals("") || handleuserid.equals("")) {
				LogWriter.error("SkipNodeLogic doExecute Error:传入参数不完整!", SkipNodeLogic.class);
				return false;
			}
			if (opinion.equals("")) {
				opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION, ParamLogic.KEY_SKIPNODE);
			}
			beginTransaction();
			//未指定跳转节点时，越过下一节点
			if (nextnodecode == 0) {
				BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
				ApplyEntity appEn = new ApplyEntity();
				appEn.setVc_id(applyid);
				ArrayList al = bfBlf.getApply(appEn);
				if (al != null && al.size() > 0)
					appEn = (ApplyEntity) al.get(0);
				al = getNextNode(appEn.getVc_flowcode(), appEn.getI_currentnode(), applyid);
				if (al != null && al.size() > 0) {
					int next = ((InstanceNodeEntity) al.get(0)).getI_nodecode();
					al = getNextNode(appEn.getVc_flowcode(), next, applyid);
					if (al != null && al.size() > 0)
						nextnodecode = ((InstanceNodeEntity) al.get(0)).getI_nodecode();
				}
			}
			if (nextnodecode == 0) {
				rollbackTransaction();
				LogWriter.error("SkipNodeLogic doExecute Error:未找到可跳转的节点", SkipNodeLogic.class);
				return false;
			}
			StepEntity stepEn = new StepEntity();
			stepEn.setVc_applyid(applyid);
			stepEn.setVc_nodehandleid(nodehandleid);
			stepEn.setVc_handlerid(handleuserid);
			stepEn.setI_mode(4);
			stepEn.setVc_opinion(opinion);
			processStep(stepEn);
			//离开当前节点，清除会签记录
			doUpdateHandUser(applyid, handleuserid, 1);
			NodeHandleEntity entity = new NodeHandleEntity();
			entity.setVc_applyid(applyid);
			entity.setVc_id(nodehandleid);
			entity.setVc_handlerid(handleuserid);
			entity.setI_mode(4);
			entity.setI_nextnodecode(nextnodecode);
			entity.setVc_nextuser(nextnodeuser);
			entity.setI_result(handleEn.getI_result());
			processNode(entity);
			setURLResult(super.getURLResult());
			commitTransaction();
			return true;
		} catch (Exception e) {
			rollbackTransaction();
			LogWriter.error("SkipNodeLogic doExecute Error:" + e, SkipNodeLogic.class);
			return false;
		}
	}
}
