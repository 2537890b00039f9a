/*
 * Records hurry requests on a workflow node and the replies to them, each inside a transaction
 * opened through the inherited CommonFlowLogic helpers. A request inserts one flow_hurry row for
 * each user in the response list and then sends a single notice. A reply updates one flow_hurry
 * row, reads it back through BasicFlowLogic and notifies the original requester. Both methods roll
 * back and return false on any exception, so callers see failure only as a return value.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.DateFormat;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.HurryEntity;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.UserEntity;
import com.ds.workflow.sys.ParamLogic;
import com.ds.workflow.util.Uuid;

import java.util.ArrayList;

public class HurryNodeLogic extends CommonFlowLogic{
	public HurryNodeLogic() {

	}

	public HurryNodeLogic(DBTransaction dt) {
		super(dt);
	}
	/**
	 * 功能：工作流系统-节点操作-催办
	 * 参数：HurryEntity huEn：催办信息实体集类
	 * 返回：boolean：true表示执行成功，false表示执行失败
	 */
	public boolean doExecute(HurryEntity huEn) throws Exception {
		try{
			beginTransaction();
			boolean bl = false;
			String strApplyid = huEn.getVc_applyid();
			String strNodeHandleid = huEn.getVc_nodehandleid();
			String strrequestuserid = huEn.getVc_requestuserid();
			String strrequestcontent = huEn.getVc_requestcontent();
			String strresponseuserid = huEn.getVc_responseuserid();
			LogWriter.debug("调用催办操作接口", HurryNodeLogic.class);
			LogWriter.debug("参数：strApplyid="+strApplyid, HurryNodeLogic.class);
			LogWriter.debug("参数：strNodeHandleid="+strNodeHandleid, HurryNodeLogic.class);
			LogWriter.debug("参数：strrequestuserid="+strrequestuserid, HurryNodeLogic.class);
			LogWriter.debug("参数：strrequestcontent="+strrequestcontent, HurryNodeLogic.class);
			LogWriter.debug("参数：strresponseuserid="+strresponseuserid, HurryNodeLogic.class);
			CommonFlowLogic commonFlowLogic = new CommonFlowLogic();
			// The response user string is split into UserEntity objects; each user gets its own
			// flow_hurry row with a fresh UUID and the current time.
			ArrayList al = commonFlowLogic.convertUsers(strresponseuserid);
			for(int i=0;i<al.size();i++){
				UserEntity userEntity = (UserEntity)al.get(i);
				//插入表：流程系统_节点操作_催办申请意见
				InsertSql inql = new InsertSql("flow_hurry");
				inql.addString("vc_id",Uuid.getUUID());
				inql.addString("vc_applyid",strApplyid);
				inql.addString("vc_nodehandleid", strNodeHandleid);
				inql.addString("vc_requestuserid",strrequestuserid);
				inql.addString("dt_requesttime",DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
				inql.addString("vc_requestcontent",strrequestcontent);
				inql.addString("vc_responseuserid",userEntity.getVc_id());
				inql.addString("dt_responsetime",huEn.getDt_responsetime());
				inql.addString("vc_responsecontent",huEn.getVc_responsecontent());
				// bl is overwritten on each pass, so it reports only the last insert; with no
				// users it stays false, yet the message is still sent and the transaction
				// committed.
				bl = dt.execute(inql.getSql());
			}

			MessageEntity messageEntity = new MessageEntity();
			messageEntity.setVc_senderid(strrequestuserid);
			// The notice goes to the full, unsplit response user string, not to each user from the
			// loop.
			messageEntity.setVc_accepterid(strresponseuserid);
			messageEntity.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE,ParamLogic.KEY_HURRYNODE));
			messageEntity.setVc_applyid(strApplyid);
			sendMsg(messageEntity);
			commitTransaction();
			// Commit comes after sendMsg, so a failure while sending rolls back the inserted rows
			// too.
			return bl;
		}catch(Exception e){
			rollbackTransaction();
			LogWriter.error("HurryNodeLogic doExecute Error:"+e, HurryNodeLogic.class);
			return false;
		}
	}

	/**
	 * 功能：工作流系统-节点操作-催办回复
	 * 参数：HurryEntity huEn：催办信息实体集类
	 * 返回：boolean：true表示执行成功，false表示执行失败
	 */
	public boolean doReply(HurryEntity huEn)throws Exception{
		try{
			beginTransaction();
			boolean bl = false;
			//参数获取
			String strid = huEn.getVc_id();
			String strresponsecontent = huEn.getVc_responsecontent();
			// String.valueOf turns a null id into the text null rather than throwing, and quotes
			// are doubled before the id goes into the WHERE clause.
			UpdateSql upql = new UpdateSql("flow_hurry","vc_id='"+String.valueOf(strid).replace("'", "''")+"'");
			upql.addString("dt_responsetime", DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
			upql.addString("vc_responsecontent", strresponsecontent);
			bl = dt.execute(upql.getSql());

			//查询_流程系统_节点操作_催办
			BasicFlowLogic basicFlowLogic = new BasicFlowLogic(dt);
			HurryEntity hurryEntity = new HurryEntity();
			hurryEntity.setVc_id(strid);
			ArrayList al = basicFlowLogic.getHurry(hurryEntity);
			// If no row matches, get(0) throws; the catch then rolls back the update and returns
			// false.
			hurryEntity = (HurryEntity)al.get(0);
			String strrequestuserid = hurryEntity.getVc_requestuserid();
			String strresponseuserid = hurryEntity.getVc_responseuserid();

			MessageEntity messageEntity = new MessageEntity();
			// The roles are reversed from doExecute: the responder sends the notice and the
			// original requester receives it.
			messageEntity.setVc_senderid(strresponseuserid);
			messageEntity.setVc_accepterid(strrequestuserid);
			messageEntity.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE,ParamLogic.KEY_HURRYREPLY));
			messageEntity.setVc_applyid(hurryEntity.getVc_applyid());
			sendMsg(messageEntity);
			commitTransaction();
			return bl;
		}catch(Exception e){
			rollbackTransaction();
			LogWriter.error("HurryNodeLogic doReply Error:"+e, HurryNodeLogic.class);
			return false;
		}
	}
}
