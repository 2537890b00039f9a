/*
 * Handles the "forward for reading" action and the replies to it. doExecute records a step for the
 * requester, then for each responder inserts a flow_read row and sends that user a message, all in
 * one transaction. doReply updates one flow_read row with the responder's answer or read flag,
 * reloads that row to find both users, and messages the requester back. Both methods return false
 * instead of throwing, rolling back on any exception.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.ReadEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.entity.UserEntity;
import com.ds.workflow.sys.ParamLogic;
import com.ds.workflow.util.Uuid;

import java.util.ArrayList;

/**
 * Description:转阅文件
 */
public class ReadNodeLogic extends CommonFlowLogic {
	
	  public ReadNodeLogic()
	  {
	    super();
	  }
	  public ReadNodeLogic(DBTransaction dt){
	    super(dt);
	  }
  /**
   * Returns true when the step, every flow_read row and every message commit together.
   */
  public boolean doExecute(ReadEntity readEn) throws Exception {
    try {
      if (readEn == null) {
        return false;
      }
      String applyid = Convert.getValue(readEn.getVc_applyid());//申请ID
      String nodehandleid = Convert.getValue(readEn.getVc_nodehandleid());//节点处理ID
      String requserid = Convert.getValue(readEn.getVc_requestuserid());//请求用户ID
      String opinion = Convert.getValue(readEn.getVc_requestcontent());//请求意见
      String respuserid = Convert.getValue(readEn.getVc_responseuserid());//响应用户ID

      LogWriter.debug("调用转阅流程接口", ReadNodeLogic.class);
      LogWriter.debug("参数：applyid=" + applyid, ReadNodeLogic.class);
      LogWriter.debug("参数：nodehandleid=" + nodehandleid, ReadNodeLogic.class);
      LogWriter.debug("参数：requserid=" + requserid, ReadNodeLogic.class);
      LogWriter.debug("参数：opinion=" + opinion, ReadNodeLogic.class);
      LogWriter.debug("参数：respuserid=" + respuserid, ReadNodeLogic.class);
      
      // All four ids are required, including the responder list; only the opinion may be empty.
      if (applyid.equals("") || nodehandleid.equals("") ||
          requserid.equals("") || respuserid.equals("")) {
        LogWriter.error("ReadApplyLogic doExecute Error:传入参数不完整!",
                        ReadNodeLogic.class);
        return false;
      }
      
      // An empty opinion is replaced by the configured default opinion for this action, so the
      // step and every flow_read row carry that text.
      if (opinion.equals(""))
        opinion = ParamLogic.getKeyValue(ParamLogic.TYPE_OPINION,
                                         ParamLogic.KEY_READNODE);

      // The step, the rows and the messages share this transaction; a failure on the third
      // responder also undoes the rows of the first two.
      beginTransaction();
      //1.记录处理步骤
      StepEntity stepEn = new StepEntity();
      stepEn.setVc_applyid(applyid);
      stepEn.setVc_nodehandleid(nodehandleid);
      stepEn.setVc_handlerid(requserid);
      stepEn.setI_mode(6);
      stepEn.setVc_opinion(opinion);
      processStep(stepEn);

      //2.记录转阅列表
      String strUser = "";
      // respuserid may name several users; convertUsers yields one UserEntity per user, and a null
      // list skips the loop while the step is still committed.
      ArrayList al = convertUsers(respuserid);
      // For two responders this writes two flow_read rows with fresh UUIDs and sends two messages,
      // each row taking its own current time.
      for (int i = 0; (al != null && i < al.size()); i++) {
        UserEntity userEn = (UserEntity) al.get(i);
        strUser = userEn.getVc_id();
        //记录转阅登记表
        InsertSql isql = new InsertSql("flow_read");
        //转阅登记ID
        isql.addString("vc_id", Uuid.getUUID());
        //申请ID
        isql.addString("vc_applyid", applyid);
        //节点处理ID
        isql.addString("vc_nodehandleid", nodehandleid);
        //请求用户ID
        isql.addString("vc_requestuserid", requserid);
        //请求时间
        isql.addString("dt_requesttime",
                       DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
        //请求意见
        isql.addString("vc_requestcontent", opinion);
        //响应用户ID
        isql.addString("vc_responseuserid", strUser);
        dt.execute(isql.getSql());
        
        //发送消息
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setVc_senderid(requserid);
        messageEntity.setVc_accepterid(strUser);
        messageEntity.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE,
            ParamLogic.KEY_READNODE));
        messageEntity.setVc_applyid(applyid);
        // The message text comes from configuration and is the same for every responder; sender is
        // the requester.
        sendMsg(messageEntity);
      }
      commitTransaction();
      return true;
    }
    catch (Exception e) {
      rollbackTransaction();
      LogWriter.error("ReadApplyLogic doExecute Error:" + e, ReadNodeLogic.class);
    }
    return false;
  }

  
  
  /**
   * 转阅答复
   * @param readEn ReadEntity
   * @return boolean
   * @throws Exception
   */
  public boolean doReply(ReadEntity readEn) throws Exception{
    try{
      // The transaction is opened before the row is read, so the update, the lookup and the
      // message commit or roll back together.
      beginTransaction();
      String strid=readEn.getVc_id();
      String strresponsecontent=readEn.getVc_responsecontent();
      int iread=readEn.getB_read();
      UpdateSql upsql=new UpdateSql("flow_read","vc_id='"+escapeSqlLiteral(strid)+"'");
      // Response text and response time are written only together and only when text is supplied,
      // so a read-only acknowledgement leaves both untouched.
      if ((strresponsecontent!=null)&&(!strresponsecontent.equals(""))){
        upsql.addString("vc_responsecontent",strresponsecontent);
        upsql.addString("dt_responsetime",DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
      }
      // Only a value of 1 is written; any other value leaves b_read as stored, so this call can
      // set the flag but never clear it.
      if (iread==1)
        upsql.addInt("b_read",iread);
      dt.execute(upsql.getSql());
      
      ReadEntity readEntity=new ReadEntity();
      BasicFlowLogic basicFlowLogic=new BasicFlowLogic(dt);
      readEntity.setVc_id(strid);
      // The row is reloaded by id because the caller's entity need not carry the requester and
      // responder; an empty result makes get(0) throw, which the catch turns into a rollback and
      // false.
      ArrayList al=basicFlowLogic.getRead(readEntity);
      readEntity=(ReadEntity)al.get(0);
      String requserid=readEntity.getVc_requestuserid();
      String respuserid=readEntity.getVc_responseuserid();
      MessageEntity messageEntity = new MessageEntity();  
      // The direction is reversed from doExecute: the responder sends, the requester receives.
      messageEntity.setVc_senderid(respuserid);
      messageEntity.setVc_accepterid(requserid);
      messageEntity.setVc_content(ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE, ParamLogic.KEY_READREPLY));
      messageEntity.setVc_applyid(readEntity.getVc_applyid());
      sendMsg(messageEntity);
      commitTransaction();  
      return true;
    }catch(Exception e)  {
    	rollbackTransaction();
      LogWriter.error("ReadApplyLogic doReply Error:" + e, ReadNodeLogic.class);
    }
    return false;
  }  

  /**
   * Doubles single quotes for use inside a quoted SQL literal, e.g. it's becomes it''s; null stays
   * null.
   */
  private static String escapeSqlLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }
}
