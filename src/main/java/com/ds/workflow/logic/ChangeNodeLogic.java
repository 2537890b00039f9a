/*
 * Hands the current step of a running workflow application over to another user inside one
 * transaction. doExecute validates the ids from the NodeHandleEntity, records a step with mode 2,
 * points the node-handle record and the application at the new user, and sends that user a
 * message. Any exception rolls the transaction back and yields false.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;

/**
 * 转办流程类
 *
 */
public class ChangeNodeLogic extends CommonFlowLogic{

	public ChangeNodeLogic()
	{
		super();
	}
	
	public ChangeNodeLogic(DBTransaction dt)
	{
		super(dt);
	}
	
	//流程转办的入口
	/**
	 * 指定办理人，进行流程转办<br>
	 * 对应表进行更改：flow_step、flow_nodehandle、flow_apply<br>
	 * applyid：申请ID<br>
	 * nodehandleid：流程当前办理人节点处理ID<br>
	 * handlerid：办理人ID<br>
	 * opinion：流程审批意见<br>
	 * nextnodeuser：转办后的节点办理人<br>
	 */
	public boolean doExecute(NodeHandleEntity handleEn) throws Exception
	{
		try
		{
			// A null entity, like any missing id below, returns false before a transaction is
			// begun, so nothing needs rolling back.
			if (handleEn == null)
			{
				return false;
			}
			String applyid = Convert.getValue(handleEn.getVc_applyid());
			String nodehandleid = Convert.getValue(handleEn.getVc_id());
			String handlerid = Convert.getValue(handleEn.getVc_handlerid());
			String opinion = Convert.getValue(handleEn.getVc_opinion());
			String nextnodeuser = Convert.getValue(handleEn.getVc_nextuser());
			
			LogWriter.debug("调用转办流程接口", ChangeNodeLogic.class);
			LogWriter.debug("参数：applyid=" + applyid, ChangeNodeLogic.class);
			LogWriter.debug("参数：nodehandleid=" + nodehandleid, ChangeNodeLogic.class);
			LogWriter.debug("参数：handlerid=" + handlerid, ChangeNodeLogic.class);
			LogWriter.debug("参数：opinion=" + opinion, PassNodeLogic.class);
			LogWriter.debug("参数：nextnodeuser=" + nextnodeuser, ChangeNodeLogic.class);
			
			if (applyid.equals("") || nodehandleid.equals("") || handlerid.equals("") || nextnodeuser.equals(""))
			{
				LogWriter.error("ChangeNodeLogic doExecute Error:传入参数不完整!",ChangeNodeLogic.class);
				return false;
			}
			// An empty opinion is replaced by the configured default opinion for this operation.
			if(opinion.equals(""))
			{
				opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION, ParamLogic.KEY_CHANGENODE);
			}
			// Writes below run between beginTransaction and commitTransaction; an exception
			// anywhere sends control to the rollback in the catch.
			beginTransaction();
			BasicFlowLogic bBlf = new BasicFlowLogic(dt);
			
			StepEntity stepEn = new StepEntity();
			stepEn.setVc_applyid(applyid);
			stepEn.setVc_nodehandleid(nodehandleid);
			stepEn.setVc_handlerid(handlerid);
			// Mode 2 is the mode this class records for the handover step.
			stepEn.setI_mode(2);
			stepEn.setVc_opinion(opinion);
			processStep(stepEn);
			
			NodeHandleEntity handleEn1 = new NodeHandleEntity();
			handleEn1.setVc_id(nodehandleid);
			
			ArrayList al = bBlf.getNodeHandle(handleEn1);
			if (al != null && al.size() > 0)
			{
				// 获取流程当前办理人
				handleEn1 = (NodeHandleEntity)al.get(0);
			}			
			// Single quotes in the id are doubled before it is put into the WHERE text.
			UpdateSql usql = new UpdateSql("flow_nodehandle","vc_id='"+nodehandleid.replace("'", "''")+"' ");
			usql.addString("vc_user",nextnodeuser);
			dt.execute(usql.getSql());
			
			// The application now shows nextnodeuser as the node user and the handing-over user as
			// the last handler.
			usql = new UpdateSql("flow_apply","vc_id='"+applyid.replace("'", "''")+"' ");
			usql.addString("vc_nodeuser",nextnodeuser);
			usql.addString("vc_handleuser",handlerid);
			dt.execute(usql.getSql());
			
			// The notice to the new user uses the configured message text for this operation and
			// carries the application id.
			MessageEntity mEn = new MessageEntity();
			mEn.setVc_senderid(handlerid);
			mEn.setVc_accepterid(nextnodeuser);
			mEn.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE, ParamLogic.KEY_CHANGENODE));
			mEn.setVc_applyid(applyid);
			sendMsg(mEn);
			commitTransaction();

			return true;
		}
		catch (Exception e)
		{
			rollbackTransaction();
			LogWriter.error("[doExecute]" + e.toString(), ChangeNodeLogic.class);
			return false;
		}
	}
}
