/*
 * Gives callers one entry point for workflow operations. Each public method builds the logic
 * object for its operation, passes it the caller's entity, and turns any thrown Exception into a
 * logged failure value ("-1" or false) instead of letting it propagate. An instance either holds a
 * DBTransaction given at construction, which every logic object then receives, or holds none, in
 * which case the logic objects use their no-argument constructors. Some operations copy the logic
 * object's URL result into URLResult, so getURLResult reflects the most recent such call, which is
 * not always the last call made. addStep writes flow_step rows directly through Manager, and
 * passBathNode loops over passNode.
 */
package com.ds.workflow.external;

import com.ds.common.log.LogWriter;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.CommissionEntity;
import com.ds.workflow.entity.HurryEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.ReadEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.logic.ApplyFlowLogic;
import com.ds.workflow.logic.ChangeNodeLogic;
import com.ds.workflow.logic.CommissionFlowLogic;
import com.ds.workflow.logic.DeleteApplyLogic;
import com.ds.workflow.logic.EndApplyLogic;
import com.ds.workflow.logic.HurryNodeLogic;
import com.ds.workflow.logic.PassNodeLogic;
import com.ds.workflow.logic.PauseNodeLogic;
import com.ds.workflow.logic.ReApplyNodeLogic;
import com.ds.workflow.logic.ReadNodeLogic;
import com.ds.workflow.logic.RecallNodeLogic;
import com.ds.workflow.logic.RestartApplyLogic;
import com.ds.workflow.logic.RestoreNodeLogic;
import com.ds.workflow.logic.ReturnNodeLogic;
import com.ds.workflow.logic.SkipNodeLogic;

import java.util.ArrayList;

/**
 * 工作流调用统一接口
 */
public class WorkFlow {
	
	/**
	 * Read from SysInit once per instance, when the instance is built. Only addStep uses it, so a
	 * later change to SysInit.dbname does not reach an existing instance.
	 */
	private String dbname = SysInit.dbname;
	/**
	 * Stays null with the no-argument constructor. Every operation tests it to choose which logic
	 * constructor to call, so one instance always works either with the shared transaction or
	 * without it.
	 */
	DBTransaction dt = null;
	/**
	 * Written only by applyFlow, passNode, returnNode, skipNode, endApply, recallNode, reApplyFlow
	 * and restartApply. The other operations leave it unchanged, so after readNode, for example,
	 * it still holds the value from an earlier call.
	 */
	private String URLResult;

	public String getURLResult() {
		return URLResult;
	}

	public void setURLResult(String result) {
		URLResult = result;
	}

	public WorkFlow() {
	}

	/**
	 * Passing null here behaves the same as the no-argument constructor, because each method
	 * checks dt for null.
	 */
	public WorkFlow(DBTransaction dt) {
		this.dt = dt;
	}
	
	/**
	 * 申请流程
	 * @param	appEn	ApplyEntity：流程申请实体
	 * @return	pi_applyid	String：申请ID，失败返回"-1"
	 */	
	public String applyFlow(ApplyEntity appEn) {
		// Only Exception is caught, and the log holds the exception's string form without a stack
		// trace. Whatever applyid the logic returns, including null, is passed through unchanged;
		// "-1" marks only a thrown exception.
		try {
			ApplyFlowLogic blf = null;
			if (dt == null) {
				blf = new ApplyFlowLogic();
			} else {
				blf = new ApplyFlowLogic(dt);
			}			
			String applyid = blf.doExecute(appEn);	
			// Copied only after doExecute returns normally, so a thrown exception leaves the
			// previous URLResult in place.
			setURLResult(blf.getURLResult());			
			return applyid;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow applyFlow Error:" + e, WorkFlow.class);
			return "-1";
		}
	}
	
	/**
	 * 通过流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		通过流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean passNode(NodeHandleEntity handleEn) {
		// passBathNode also calls this method once per list element, so any change here applies to
		// batch passing too.
		try {
			PassNodeLogic blf = null;
			if (dt == null) {
				blf = new PassNodeLogic();
			} else {
				blf = new PassNodeLogic(dt);
			}
			boolean b = blf.doExecute(handleEn);
			setURLResult(blf.getURLResult());
			return b;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow passNode Error:" + e, WorkFlow.class);
			return false;
		}
	}	
	
	/**
	 * 修改流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		修改流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean changeNode(NodeHandleEntity handleEn) {
		// Unlike passNode, this copies no URL result, so URLResult keeps whatever an earlier call
		// set.
		try {
			ChangeNodeLogic blf = null;
			if (dt == null) {
				blf = new ChangeNodeLogic();
			} else {
				blf = new ChangeNodeLogic(dt);
			}			
			return blf.doExecute(handleEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow changeNode Error:" + e, WorkFlow.class);
			return false;
		}
	}		
	
	/**
	 * 回退流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		回退流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean returnNode(NodeHandleEntity handleEn) {
		try {
			ReturnNodeLogic blf = null;
			if (dt == null) {
				blf = new ReturnNodeLogic();
			} else {
				blf = new ReturnNodeLogic(dt);
			}			
			boolean b = blf.doExecute(handleEn);
			setURLResult(blf.getURLResult());
			return b;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow returnNode Error:" + e, WorkFlow.class);
			return false;
		}
	}
	
	/**
	 * 跳转流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		跳转流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean skipNode(NodeHandleEntity handleEn) {
		try {
			SkipNodeLogic blf = null;
			if (dt == null) {
				blf = new SkipNodeLogic();
			} else {
				blf = new SkipNodeLogic(dt);
			}			
			boolean b = blf.doExecute(handleEn);
			setURLResult(blf.getURLResult());
			return b;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow skipNode Error:" + e, WorkFlow.class);
			return false;
		}
	}	
	
	/**
	 * 结束流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		结束流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean endApply(NodeHandleEntity handleEn) {
		try {
			EndApplyLogic blf = null;
			if (dt == null) {
				blf = new EndApplyLogic();
			} else {
				blf = new EndApplyLogic(dt);
			}			
			boolean b = blf.doExecute(handleEn);
			setURLResult(blf.getURLResult());
			return b;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow endApply Error:" + e, WorkFlow.class);
			return false;
		}
	}	
	
	/**
	 * 知会、阅办
	 * @param	readEn		ReadEntity：阅办
	 * @return	boolean		阅办返回boolean：true＝通过成功，false＝fail
	 */
	public boolean readNode(ReadEntity readEn) {
		// readNode and replyRead share ReadNodeLogic. This method calls doExecute and replyRead
		// calls doReply.
		try {
			ReadNodeLogic blf = null;
			if (dt == null) {
				blf = new ReadNodeLogic();
			} else {
				blf = new ReadNodeLogic(dt);
			}			
			return blf.doExecute(readEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow readNode Error:" + e, WorkFlow.class);
			return false;
		}
	}	
	
	/**
	 * 撤回流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		撤回流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean recallNode(NodeHandleEntity handleEn) {
		try {
			RecallNodeLogic blf = null;
			if (dt == null) {
				blf = new RecallNodeLogic();
			} else {
				blf = new RecallNodeLogic(dt);
			}			
			boolean b = blf.doExecute(handleEn);
			setURLResult(blf.getURLResult());
			return b;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow recallNode Error:" + e, WorkFlow.class);
			return false;
		}
	}
	
	/**
	 * 挂起流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		挂起流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean pauseNode(NodeHandleEntity handleEn) {
		// pauseNode and restoreNode return the logic result directly and set no URL result.
		try {
			PauseNodeLogic blf = null;
			if (dt == null) {
				blf = new PauseNodeLogic();
			} else {
				blf = new PauseNodeLogic(dt);
			}			
			return blf.doExecute(handleEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow pauseNode Error:" + e, WorkFlow.class);
			return false;
		}
	}	
	
	/**
	 * 恢复挂起流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		恢复挂起流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean restoreNode(NodeHandleEntity handleEn) {
		try {
			RestoreNodeLogic blf = null;
			if (dt == null) {
				blf = new RestoreNodeLogic();
			} else {
				blf = new RestoreNodeLogic(dt);
			}			
			return blf.doExecute(handleEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow restoreNode Error:" + e, WorkFlow.class);
			return false;
		}
	}		

	/**
	 * 重新发起流程
	 * @param	appEn	ApplyEntity：流程实体
	 * @return	boolean	重新发起流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean reApplyFlow(ApplyEntity appEn) {
		// Takes an ApplyEntity, as applyFlow does, but returns a boolean rather than an applyid.
		try {
			ReApplyNodeLogic blf = null;
			if (dt == null) {
				blf = new ReApplyNodeLogic();
			} else {
				blf = new ReApplyNodeLogic(dt);
			}			
			boolean b = blf.doExecute(appEn);
			setURLResult(blf.getURLResult());
			return b;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow reApplyFlow Error:" + e, WorkFlow.class);
			return false;
		}
	}

	/**
	 * 催办
	 * @param	huEn		HurryEntity：催办
	 * @return	boolean		催办返回boolean：true＝通过成功，false＝fail
	 */
	public boolean hurryNode(HurryEntity huEn) {
		// hurryNode and replyHurry both build HurryNodeLogic and differ only in calling doExecute
		// or doReply.
		try {
			HurryNodeLogic blf = null;
			if (dt == null) {
				blf = new HurryNodeLogic();
			} else {
				blf = new HurryNodeLogic(dt);
			}			
			return blf.doExecute(huEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow hurryNode Error:" + e, WorkFlow.class);
			return false;
		}
	}
	
	/**
	 * 催办回复
	 * @param	huEn		HurryEntity：催办
	 * @return	boolean		催办回复返回boolean：true＝通过成功，false＝fail
	 */
	public boolean replyHurry(HurryEntity huEn) {
		try {
			HurryNodeLogic blf = null;
			if (dt == null) {
				blf = new HurryNodeLogic();
			} else {
				blf = new HurryNodeLogic(dt);
			}			
			return blf.doReply(huEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow replyHurry Error:" + e, WorkFlow.class);
			return false;
		}
	}	
	
	/**
	 * 知会、阅办回复
	 * @param	readEn		ReadEntity：阅办
	 * @return	boolean		阅办回复返回boolean：true＝通过成功，false＝fail
	 */
	public boolean replyRead(ReadEntity readEn) {
		try {
			ReadNodeLogic blf = null;
			if (dt == null) {
				blf = new ReadNodeLogic();
			} else {
				blf = new ReadNodeLogic(dt);
			}			
			return blf.doReply(readEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow replyRead Error:" + e, WorkFlow.class);
			return false;
		}
	}	
	
	/**
	 * 删除实例
	 * @param	appEn	ApplyEntity：流程申请实体
	 * @return	boolean	deleteApply返回boolean：true＝成功，false＝fail
	 */
	public boolean deleteApply(ApplyEntity appEn) {
		// Deletion goes through DeleteApplyLogic with the same dt choice as the other operations,
		// and it records no URL result.
		try {
			DeleteApplyLogic blf = null;
			if (dt == null) {
				blf = new DeleteApplyLogic();
			} else {
				blf = new DeleteApplyLogic(dt);
			}			
			return blf.doExecute(appEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow deleteApply Error:" + e, WorkFlow.class);
			return false;
		}
	}
	
	/**
	 * 重启流程
	 * @param	handleEn	NodeHandleEntity：当前节点实例实体
	 * @return	boolean		重启流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean restartApply(NodeHandleEntity handleEn) {
		try {
			RestartApplyLogic blf = null;
			if (dt == null) {
				blf = new RestartApplyLogic();
			} else {
				blf = new RestartApplyLogic(dt);
			}			
			boolean b = blf.doExecute(handleEn);
			setURLResult(blf.getURLResult());
			return b;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow restartApply Error:" + e, WorkFlow.class);
			return false;
		}
	}
	
	/**
	 * 委托流程
	 * @param	comEn		CommissionEntity：委托流程实体
	 * @return	boolean		委托流程返回boolean：true＝通过成功，false＝fail
	 */
	public boolean commissionFlow(CommissionEntity comEn) {
		// The commission result is returned as is; URLResult is not touched.
		try {
			CommissionFlowLogic blf = null;
			if (dt == null) {
				blf = new CommissionFlowLogic();
			} else {
				blf = new CommissionFlowLogic(dt);
			}			
			return blf.doExecute(comEn);
		} catch (Exception e) {	
			LogWriter.error("WorkFlow commissionFlow Error:" + e, WorkFlow.class);
			return false;
		}
	}		
	
	/**
	 * 添加步骤，已存在则更新
	 * @param	sEn	StepEntity：步骤实体
	 * @return	boolean	添加步骤返回boolean：true＝成功，false＝fail
	 */	
	public boolean addStep(StepEntity sEn) {		
		// Inserts or updates a row in flow_step. getStep looks up existing rows for the step: an
		// empty list leads to an INSERT of all nine columns, and a non-empty one to an UPDATE of
		// the same columns. Neither path uses dt, since BasicFlowLogic is built without it and the
		// statement goes to Manager with dbname.
		try {
			ArrayList al = new ArrayList();
			BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
			al = basicFlowLogic.getStep(sEn);
			boolean bl = false;
			if (al.size() == 0) {
				InsertSql insql = new InsertSql("flow_step");
				insql.addString("vc_id", sEn.getVc_id());								
				insql.addString("vc_applyid", sEn.getVc_applyid());
				insql.addString("vc_nodehandleid", sEn.getVc_nodehandleid());								
				insql.addInt("i_nodecode", sEn.getI_nodecode());
				insql.addString("vc_handlerid", sEn.getVc_handlerid());
				insql.addString("dt_handletime", sEn.getDt_handletime());
				insql.addString("dt_readtime", sEn.getDt_readtime());
				insql.addInt("i_mode", sEn.getI_mode());
				insql.addString("vc_opinion", sEn.getVc_opinion());
				bl = Manager.doExcute(dbname, insql.getSql());
			} else {
				// The WHERE clause is built by hand from vc_id, vc_applyid and vc_handlerid, and
				// escapeSql doubles each single quote, so O'Brien becomes O''Brien. The SET list
				// writes these same three key columns back with their current values.
				UpdateSql upsql = new UpdateSql("flow_step", "vc_id='" + escapeSql(sEn.getVc_id()) + "' AND vc_applyid='" + escapeSql(sEn.getVc_applyid()) + "' AND vc_handlerid='" + escapeSql(sEn.getVc_handlerid()) + "'");
				upsql.addString("vc_id", sEn.getVc_id());								
				upsql.addString("vc_applyid", sEn.getVc_applyid());
				upsql.addString("vc_nodehandleid", sEn.getVc_nodehandleid());								
				upsql.addInt("i_nodecode", sEn.getI_nodecode());
				upsql.addString("vc_handlerid", sEn.getVc_handlerid());
				upsql.addString("dt_handletime", sEn.getDt_handletime());
				upsql.addString("dt_readtime", sEn.getDt_readtime());
				upsql.addInt("i_mode", sEn.getI_mode());
				upsql.addString("vc_opinion", sEn.getVc_opinion());
				bl = Manager.doExcute(dbname, upsql.getSql());
			}
			// bl is whatever Manager.doExcute reports, and false does not show whether the insert
			// or the update path ran.
			return bl;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow addStep Error:" + e, WorkFlow.class);
			return false;
		}
	}
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Null comes back as null, and string concatenation in the caller turns it into the text
		// null inside the quotes, for example vc_id='null'.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 批量通过流程
	 * @param	al	ArrayList：节点实体
	 * @return	boolean	批量通过流程返回boolean：列表为空返回false，否则true
	 */	
	public boolean passBathNode(ArrayList al) {		
		try {			
			// This first entity is replaced on the first pass through the loop and only gives
			// nodeEn a non-null starting value.
			NodeHandleEntity nodeEn = new NodeHandleEntity();
			// An empty list returns false without touching any node. A null list throws here, is
			// caught below and also yields false.
			if (al.size() == 0) {
				return false;
			}
			// Each passNode result is ignored, so a non-empty list returns true even if every pass
			// failed, and URLResult ends up holding the value from the last element. An element
			// that is not a NodeHandleEntity throws ClassCastException, which leads to false after
			// the earlier elements were already passed.
			for (int i=0;i<al.size();i++) {
				nodeEn = (NodeHandleEntity)al.get(i);
				passNode(nodeEn);
			}
			return true;
		} catch (Exception e) {	
			LogWriter.error("WorkFlow passBathNode Error:" + e, WorkFlow.class);
			return false;
		}
	}	
}
