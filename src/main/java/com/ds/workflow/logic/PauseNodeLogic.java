/*
 * Pauses a workflow application. It validates the input and does nothing if flow_apply already
 * shows state 2. Otherwise it records a step with mode 8, sets the application state to 2 and
 * notifies the applicant, all in one transaction. The application is read before the transaction
 * begins, so validation failures and the already-paused case never open one.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;

public class PauseNodeLogic extends CommonFlowLogic {
	public PauseNodeLogic() {

	}

	public PauseNodeLogic(DBTransaction dt) {
		super(dt);
	}

	/**
	 * 功能：工作流系统-节点操作-暂停申请
	 * 参数：NodeHandleEntity handleEn：节点处理信息实体集类
	 * 返回：boolean：true表示执行成功，false表示执行失败
	 */
	public boolean doExecute(NodeHandleEntity handleEn) throws Exception {
		try{
			if (handleEn == null)
				return false;
			//参数获取
			String applyid = Convert.getValue(handleEn.getVc_applyid());
			String nodehandleid = Convert.getValue(handleEn.getVc_id());
			String handleuserid = Convert.getValue(handleEn.getVc_handlerid());
			String opinion = Convert.getValue(handleEn.getVc_opinion());
			LogWriter.debug("调用暂停申请接口", PauseNodeLogic.class);
			LogWriter.debug("参数：applyid="+applyid, PauseNodeLogic.class);
			LogWriter.debug("参数：nodehandleid="+nodehandleid, PauseNodeLogic.class);
			LogWriter.debug("参数：handleuserid="+handleuserid, PauseNodeLogic.class);
			LogWriter.debug("参数：opinion="+opinion, PauseNodeLogic.class);
			// Applicant id, node-handle id and handler id are all required; an empty one is logged
			// and rejected.
			if(applyid.equals("")||nodehandleid.equals("")||handleuserid.equals("")){
				LogWriter.error("PauseNodeLogic doExecute Error:传入参数不完整!", PauseNodeLogic.class);
				return false;
			}
			if(opinion.equals("")){ //未填写意见时使用默认意见
				opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION,ParamLogic.KEY_PAUSENODE);
			}

			BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
			ApplyEntity appEn =  new ApplyEntity();
			appEn.setVc_id(applyid);
			ArrayList al = bfBlf.getApply(appEn);
			// If no application row is found, appEn keeps only the id set above, and its state and
			// applicant come from the entity's defaults.
			if(al!=null && al.size()>0)
				appEn = (ApplyEntity)al.get(0);
			// Returning true for an already-paused application makes repeated pause calls succeed
			// without adding another step or message.
			if(appEn.getI_state()==2)
				return true;

			beginTransaction();
			StepEntity stepEn = new StepEntity();
			stepEn.setVc_applyid(applyid);
			stepEn.setVc_nodehandleid(nodehandleid);
			stepEn.setVc_handlerid(handleuserid);
			stepEn.setI_mode(8);
			stepEn.setVc_opinion(opinion);
			processStep(stepEn);
			//更新--流程系统流程实例--是否暂停
			UpdateSql usql = new UpdateSql("flow_apply","vc_id='"+applyid.replace("'", "''")+"'");
			usql.addInt("i_state",2);
			// The result of the state update is not checked; only an exception causes a rollback.
			dt.execute(usql.getSql());
			MessageEntity messageEntity = new MessageEntity();
			messageEntity.setVc_senderid(handleuserid);
			// The notice goes to the applicant recorded on the application, sent in the handler's
			// name.
			messageEntity.setVc_accepterid(appEn.getVc_applyuserid());
			messageEntity.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE,ParamLogic.KEY_PAUSENODE));
			messageEntity.setVc_applyid(applyid);
			sendMsg(messageEntity);
			commitTransaction();
			return true;
		}catch(Exception e){
			rollbackTransaction();
			LogWriter.error("PauseNodeLogic doExecute Error:"+e, PauseNodeLogic.class);
			return false;
		}
	}
}
