/*
 * Deletes a workflow application and its rows in the instance, node-handle, step, read and hurry
 * tables, in one transaction, without backing them up.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.ApplyEntity;

public class DeleteApplyLogic extends CommonFlowLogic {
	
	public DeleteApplyLogic()
	{
		super();
	}
	
	public DeleteApplyLogic(DBTransaction dt)
	{
		super(dt);
	}
	
	/**
	 * 流程发起人删除流程申请,删除流程申请的所有相关数据
	 */
	public boolean doExecute(ApplyEntity appEn) throws Exception
	{
		try
		{
			beginTransaction();
			
			String strapplyid = appEn.getVc_id();
			
			// The transaction is already begun here, so an empty or null id rolls it back before
			// returning false; a null appEn throws and reaches the catch instead.
			if(strapplyid == null || "".equals(strapplyid))
			{
				rollbackTransaction();
				return false;
			}
			// Quotes are doubled once so the same value can go into every statement below.
			strapplyid = strapplyid.replace("'", "''");
			
			//同步删除所有流程表的数据记录
			String strSql = "DELETE FROM flow_apply WHERE vc_id = '" + strapplyid + "'";
			boolean bl = dt.execute(strSql);
			strSql = "DELETE FROM flow_instancenode WHERE vc_applyid = '" + strapplyid + "'";
			bl = dt.execute(strSql);
			strSql = "DELETE FROM flow_instanceline WHERE vc_applyid = '" + strapplyid + "'";
			bl = dt.execute(strSql);
			strSql = "DELETE FROM flow_nodehandle WHERE vc_applyid = '" + strapplyid + "'";
			bl = dt.execute(strSql);
			// All steps of the application are deleted.
			strSql = "DELETE FROM flow_step WHERE vc_applyid = '" + strapplyid + "'";
			bl = dt.execute(strSql);
			strSql = "DELETE FROM flow_read WHERE vc_applyid = '" + strapplyid + "'";
			bl = dt.execute(strSql);
			strSql = "DELETE FROM flow_hurry WHERE vc_applyid = '" + strapplyid + "'";
			bl = dt.execute(strSql);
			
			commitTransaction();
			// bl holds only the result of the last DELETE, on flow_hurry; earlier results are
			// overwritten.
			return bl;
		}
		catch (Exception e)
		{
			rollbackTransaction();
			LogWriter.error("[doExecute]" + e.toString(), DeleteApplyLogic.class);
			return false;
		}
	}
}
