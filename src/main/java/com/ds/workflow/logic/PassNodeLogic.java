/*
 * Approves a workflow node. After checking the input, it records a pass step, then either moves
 * the flow on at once or, for a countersign node, only once every configured signer has passed.
 * All work after validation runs in one transaction from CommonFlowLogic. The next-step result
 * from the engine is copied into URLResult before commit so callers can read it after doExecute
 * returns.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;

public class PassNodeLogic extends CommonFlowLogic {
	/**
	 * Holds the engine's next-step result captured at the end of a successful doExecute; it stays
	 * null until then.
	 */
	private  String URLResult;
	
	/**
	 * 返回下一步执行结果
	 */
	@Override
	public String getURLResult() {
		return URLResult;
	}
	
	/**
	 * 设置下一步执行结果
	 */
	public void setURLResult(String result) {
		URLResult = result;
	}
	
	public PassNodeLogic() {

	}

	public PassNodeLogic(DBTransaction dt) {
		super(dt);
	}
	/**
	 * 功能：工作流系统-节点操作-通过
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
			int nextnodecode = handleEn.getI_nextnodecode();
			String nextnodeuser = Convert.getValue(handleEn.getVc_nextuser());
			LogWriter.debug("调用通过流程接口", PassNodeLogic.class);
			LogWriter.debug("参数：applyid="+applyid, PassNodeLogic.class);
			LogWriter.debug("参数：nodehandleid="+nodehandleid, PassNodeLogic.class);
			LogWriter.debug("参数：handleuserid="+handleuserid, PassNodeLogic.class);
			LogWriter.debug("参数：opinion="+opinion, PassNodeLogic.class);
			LogWriter.debug("参数：nextnodecode="+nextnodecode, PassNodeLogic.class);
			LogWriter.debug("参数：nextnodeuser="+nextnodeuser, PassNodeLogic.class);

			// These checks run before beginTransaction, so an early return never leaves a
			// transaction open.
			if(applyid.equals("")||nodehandleid.equals("")||handleuserid.equals("")){
				LogWriter.error("PassNodeLogic doExecute Error:传入参数不完整!", PassNodeLogic.class);
				return false;
			}
			if(opinion.equals("")){ //未填写意见时使用默认意见
				opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION,ParamLogic.KEY_PASSNODE);
			}

			beginTransaction();
			StepEntity stepEn = new StepEntity();
			stepEn.setVc_applyid(applyid);
			stepEn.setVc_nodehandleid(nodehandleid);
			stepEn.setVc_handlerid(handleuserid);
			stepEn.setI_mode(1);
			stepEn.setVc_opinion(opinion);
			// Mode 1 marks a pass step; this record is written before the node's relation type is
			// read.
			processStep(stepEn);
			int inRelation = 0;
			NodeHandleEntity handleEntity =  new NodeHandleEntity();
			handleEntity.setVc_id(nodehandleid);
			BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
			ArrayList al = bfBlf.getNodeHandle(handleEntity);
			// If no node-handle row is found, inRelation stays 0, so only the step is recorded and
			// the flow does not move on.
			if(al!=null && al.size()>0){
				handleEntity = (NodeHandleEntity)al.get(0);
				inRelation = handleEntity.getI_relation();
			}
			//通过
			handleEn.setI_mode(1);
			if(inRelation==1)
				processNode(handleEn);
			else if(inRelation==2){
				//如果是会签类节点，只有当会签意见都通过时，才能流向下一节点。
				String strUser = handleEntity.getVc_user();
				ArrayList al_user = convertUsers(strUser);//节点中设置的会签用户
				// N1 is the number of signers configured on the node; N2, below, counts the mode-1
				// steps on this node handle. For example, with three signers the flow moves on
				// only when the third pass brings N2 to 3.
				int N1 = al_user.size();
				stepEn = new StepEntity();
				stepEn.setVc_nodehandleid(nodehandleid);
				stepEn.setI_mode(1);
				ArrayList list = bfBlf.getStep(stepEn);
				int N2 = list.size();
				// The handler is always updated with value 2 first; only when all signers have
				// passed is the node processed and the handler updated again with value 1.
				doUpdateHandUser(applyid,handleuserid,2);
				if(N1==N2){
					processNode(handleEn);
					doUpdateHandUser(applyid,handleuserid,1);
				}
			}
			// The superclass result is copied because getURLResult is overridden here and would
			// otherwise return this class's own field.
			setURLResult(super.getURLResult());
			commitTransaction();
			return true;
		}catch(Exception e){
			rollbackTransaction();
			LogWriter.error("PassNodeLogic doExecute Error:"+e, PassNodeLogic.class);
			return false;
		}
	}
}
