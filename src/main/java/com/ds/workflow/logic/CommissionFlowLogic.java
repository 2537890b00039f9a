/*
 * Stores a delegation record, in which a client hands flow handling to a trustee for a time
 * window, and notifies the trustee. doExecute inserts the flow_commission row and sends the
 * message inside one transaction, rolling back and returning false on any exception.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.CommissionEntity;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.UserEntity;
import com.ds.workflow.sys.ParamLogic;
import com.ds.workflow.util.Uuid;

import java.util.ArrayList;

/**
 * 委托流程处理类
 *
 */
public class CommissionFlowLogic extends CommonFlowLogic{

	public CommissionFlowLogic(){
		super();
	}
	public CommissionFlowLogic(DBTransaction dt){
		super(dt);
	}
	/**
	 * 保存委托记录，并向被委托人发送消息
	 */
	public boolean doExecute(CommissionEntity comEn) throws Exception
	{
		try
		{
			beginTransaction();
			boolean bl = false;
			InsertSql insql = new InsertSql("flow_commission");
			// Each record gets a fresh UUID, so repeated calls with the same data insert separate
			// rows.
			insql.addString("vc_id", Uuid.getUUID());
			insql.addString("vc_clientid",comEn.getVc_clientid());
			insql.addString("vc_trusteeid",comEn.getVc_trusteeid());
			insql.addString("dt_begintime",comEn.getDt_begintime());
			insql.addString("dt_endtime",comEn.getDt_endtime());
			insql.addInt("b_valid",comEn.getB_valid());
			insql.addString("vc_flowcode",comEn.getVc_flowcode());
			bl = dt.execute(insql.getSql());
			
			BasicFlowLogic bfblf = new BasicFlowLogic();
			UserEntity userEntity = new UserEntity();
			ArrayList al = new ArrayList();
			String clientname = "";
			String content = ParamLogic.getKeyValue(ParamLogic.TYPE_MESSAGE, ParamLogic.KEY_COMMISSION);
			// If the configured message contains {username}, it is filled with the client's user
			// name, or with an empty string when no user is found.
			if(content.indexOf("{username}")!=-1){
				userEntity.setVc_id(comEn.getVc_clientid());
				al = bfblf.getUser(userEntity);
				if(al!=null&&al.size()>0){
					clientname = ((UserEntity)al.get(0)).getVc_username();
				}
				content = Convert.replaceString(content, "{username}", clientname);
			}
			MessageEntity mEn = new MessageEntity();
			mEn.setVc_senderid(comEn.getVc_clientid());	//委托人
			mEn.setVc_accepterid(comEn.getVc_trusteeid());
			mEn.setVc_content(content);
			sendMsg(mEn);
			
			commitTransaction();
			// The return value is the insert result; the user lookup and the message do not change
			// it.
			return bl;
		}
		catch (Exception e)
		{
			rollbackTransaction();
			LogWriter.error("[doExecute]" + e.toString(), CommissionFlowLogic.class);
			return false;
		}
	}
}
