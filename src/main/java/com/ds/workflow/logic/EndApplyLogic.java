/*
 * Forcibly ends a running workflow application by routing it to its end node. doExecute validates
 * the input, records a mode 5 step and finds the application's instance node of type 2. It then
 * updates the handler and processes the node toward that end node, all inside one transaction. The
 * URL result the superclass holds after that processing is copied into URLResult for callers.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;

/**
 *流程强制终止类
 *
 */
public class EndApplyLogic extends CommonFlowLogic {

	/**
	 * Set at the end of doExecute from the superclass value, or by setURLResult.
	 */
	private String URLResult;

	/**
	 * 获取调用业务表达式之后返回的URL参数
	 * 
	 * @return String 业务表达式之后返回的URL参数
	 */
	@Override
	public String getURLResult()
	{
		return this.URLResult;
	}

	/**
	 * 设置调用业务表达式之后返回的URL参数
	 * 
	 * @param URLResult String
	 *            传递业务表达式之后返回的URL参数
	 */
	public void setURLResult(String URLResult)
	{
		this.URLResult = URLResult;
	}
	
	public EndApplyLogic()
	{
		super();
	}
	
	public EndApplyLogic(DBTransaction dt)
	{
		super(dt);
	}
	
	/**
	 * 流程强制终止<br>
	 * handleEn实体类字段：vc_applyid 申请ID，vc_id 流程办理人节点处理ID，
	 * vc_handlerid 办理人ID，vc_opinion 流程审批意见，i_result 流程结果<br>
	 * 流程转到结束节点
	 */
	public boolean doExecute(NodeHandleEntity handleEn) throws Exception
	{
		try
		{
			if (handleEn == null)
			{
				return false;
			}

			String applyid = Convert.getValue(handleEn.getVc_applyid());
			String nodehandleid = Convert.getValue(handleEn.getVc_id());
			String handleuserid = Convert.getValue(handleEn.getVc_handlerid());
			String opinion = Convert.getValue(handleEn.getVc_opinion());
			int result = handleEn.getI_result();
			LogWriter.debug("调用终止流程接口", EndApplyLogic.class);
			LogWriter.debug("参数：applyid=" + applyid, EndApplyLogic.class);
			LogWriter.debug("参数：nodehandleid=" + nodehandleid, EndApplyLogic.class);
			LogWriter.debug("参数：handleuserid=" + handleuserid, EndApplyLogic.class);
			LogWriter.debug("参数：opinion=" + opinion, EndApplyLogic.class);
			LogWriter.debug("参数：result=" + result, EndApplyLogic.class);
			
			// Only the three ids are required; opinion gets a default below and result is passed
			// on as given.
			if (applyid.equals("") || nodehandleid.equals("") || handleuserid.equals("")){
				LogWriter.error("EndApplyLogic doExecute Error:传入参数不完整!",EndApplyLogic.class);
				return false;
			}
			if(opinion.equals("")){
				opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION, ParamLogic.KEY_ENDAPPLY);
			}
			beginTransaction();
			StepEntity stepEn = new StepEntity();
			stepEn.setVc_applyid(applyid);
			stepEn.setVc_nodehandleid(nodehandleid);
			stepEn.setVc_handlerid(handleuserid);
			stepEn.setI_mode(5);
			stepEn.setVc_opinion(opinion);
			processStep(stepEn);
			
			int endnode = 0;//目标节点ID
			BasicFlowLogic bfBlf = new BasicFlowLogic(dt);
			InstanceNodeEntity inodeEn = new InstanceNodeEntity();
			inodeEn.setVc_applyid(applyid);
			// Type 2 is the node type looked up as the end node; the first match supplies its node
			// code.
			inodeEn.setI_nodetype(2);
			ArrayList al = bfBlf.getInstanceNode(inodeEn);
			if (al != null && al.size() > 0)
			{
				inodeEn = (InstanceNodeEntity) al.get(0);
				endnode = inodeEn.getI_nodecode();
			}
			// A code of 0 means no such node was found; the rollback also undoes the step already
			// recorded.
			if (endnode == 0)
			{
				rollbackTransaction();
				LogWriter.error("EndApplyLogic doExecute Error:未设定结束节点，不能进行终止操作",EndApplyLogic.class);
				return false;
			}
			doUpdateHandUser(applyid, handleuserid, 1);
			NodeHandleEntity entity = new NodeHandleEntity();
			entity.setVc_applyid(applyid);
			entity.setVc_id(handleEn.getVc_id());
			entity.setVc_handlerid(handleuserid);
			entity.setI_mode(5);
			// The node is processed in mode 5 with the end node as its next node, carrying the
			// caller's result.
			entity.setI_nextnodecode(endnode);
			entity.setI_result(result);
			processNode(entity);
			// Read after processNode, so it reflects the superclass value as left by that call.
			setURLResult(super.getURLResult());
			commitTransaction();
			return true;
		}
		catch (Exception e)
		{
			rollbackTransaction();
			LogWriter.error("EndApplyLogic doExecute Error:" + e, EndApplyLogic.class);
			return false;
		}
	}
}
