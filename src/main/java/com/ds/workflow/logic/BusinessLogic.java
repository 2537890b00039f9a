/*
 * Moves workflow records whose application started within a date range, optionally filtered by
 * completion state, from the live flow tables into matching his_ tables through clearForTime. The
 * method first selects the application ids from flow_apply. For each related table it then copies
 * the rows into the his_ table and deletes them, backing up before deleting every time. All
 * statements run through Manager against the database named by the static dbname, and the returned
 * text tells the caller whether anything was found and whether the last step succeeded.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.Manager;

/**
 * 業務层的流程处理方法公共部分
 *
 */
public class BusinessLogic {
	/**
	 * Read once from SysInit when the class is initialised, so every call uses the same database
	 * name.
	 */
	private static String dbname = SysInit.dbname;
	
	/**
	 * 清理指定时间段内的办理完、未办理完的流程
	 * 先备份再删除<br>
	 * 清理表项：flow_apply、flow_nodehandle、flow_step、flow_instancenode、flow_instanceline、
	 *		flow_read、flow_hurry、flow_message、flow_reportformfieldv、flow_reportff_file、flow_reportff_sign
	 * @param startTime		查询、清理的起始时间
	 * @param endTime		查询、清理的结束时间
	 * @param not_state		是否清理未办理完的流程数据，0不清理，1清理
	 * @param yes_state		是否清理已办理完的流程数据，0不清理，1清理
	 * @return 清理结果提示文本，出错时为null
	 */
	public String clearForTime(String startTime, String endTime, String not_state, String yes_state){
		String strId = "";		//流程ID字符串
		String result = "";		//返回文本
		boolean flag = false;
		try
		{
			// The constant 1=1 lets every later filter be appended the same way, as " AND ...".
			String strSql = "SELECT vc_id FROM flow_apply WHERE 1=1";
			// Equal dates select one whole day, between its 00:00:00 and 23:59:59; a null endTime
			// throws here, and the catch turns that into a null return.
			if(endTime.equals(startTime)){
				String safeStart = startTime.replace("'", "''");
				strSql += " AND dt_starttime > '"+safeStart+" 00:00:00' AND dt_starttime<'"+safeStart+" 23:59:59'";
			}else{
				// With different dates, an empty or null bound is simply left out, so only one end
				// of the range may be limited.
				if(startTime!=null && !startTime.equals("")){
					strSql += " AND dt_starttime > '"+startTime.replace("'", "''")+" 00:00:00'";
				}
				if(endTime!=null && !endTime.equals("")){
					strSql += " AND dt_starttime < '"+endTime.replace("'", "''")+" 23:59:59'";
				}
			}
			
			// Only the two mixed flag combinations filter by i_state; "1"/"1" adds no state filter,
			// so every flow in the date range is selected, and "0"/"0" selects none.
			if(not_state.equals("1") && yes_state.equals("0")){		//清理未办理完的事宜
				strSql += " AND i_state IN (0,2)";
			}else if(not_state.equals("0") && yes_state.equals("1")){	//清理已办理完的事宜
				strSql += " AND i_state = 1";
			}else if(not_state.equals("0") && yes_state.equals("0")){	//都不清理
				strSql += " AND 1=0";
			}
			// A null result from Manager.doQuery is treated like an empty one by the loop guard.
			String[][] strData = Manager.doQuery(dbname,strSql);
			for(int i=0;strData!=null&&i<strData.length;i++){
				// Ids are quoted and comma-prefixed, so ids a and b give ",'a','b'"; substring(1)
				// below drops the leading comma to form the IN list.
				strId += ",'"+Convert.getValue(strData[i][0])+"'";	//流程ID
			}
			// With no ids the result text is set here and flag stays false, so the final checks
			// leave this text unchanged.
			if(strId.equals("")){
				result = "对不起，没有找到你要清理的事宜！";
			}
			
			//执行删除语句
			if(!strId.equals("")){
				//备份删除
				strSql = "INSERT INTO his_flow_apply SELECT * FROM flow_apply WHERE vc_id IN ("+strId.substring(1)+")";
				// Each table is backed up before its rows are deleted; a failed backup returns the
				// failure text at once, before that table's DELETE runs.
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_apply WHERE vc_id IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				// The child tables are keyed by vc_applyid, and the three report tables further
				// down by vc_apply_id, both matched against the same id list.
				strSql = "INSERT INTO his_flow_nodehandle SELECT * FROM flow_nodehandle WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_nodehandle WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_step SELECT * FROM flow_step WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_step WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_instancenode SELECT * FROM flow_instancenode WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_instancenode WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_instanceline SELECT * FROM flow_instanceline WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_instanceline WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_read SELECT * FROM flow_read WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_read WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_hurry SELECT * FROM flow_hurry WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_hurry WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_message SELECT * FROM flow_message WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_message WHERE vc_applyid IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_reportformfieldv SELECT * FROM flow_reportformfieldv WHERE vc_apply_id IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_reportformfieldv WHERE vc_apply_id IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_reportff_file SELECT * FROM flow_reportff_file WHERE vc_apply_id IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_reportff_file WHERE vc_apply_id IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				
				strSql = "INSERT INTO his_flow_reportff_sign SELECT * FROM flow_reportff_sign WHERE vc_apply_id IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
				if(!flag) return "清理失败！";
				strSql = "DELETE FROM flow_reportff_sign WHERE vc_apply_id IN ("+strId.substring(1)+")";
				flag = Manager.doExcute(dbname,strSql);
			}
			
			// flag holds only the result of the last DELETE; a failed backup INSERT returns the
			// failure text earlier, and the earlier DELETEs do not affect the returned text.
			if(flag){
				result = "清理成功！";
			}else if(!strId.equals("")){
				result = "清理失败！";
			}
			// Returns the not-found text, the success text or the failure text; null comes only
			// from the catch.
			return result;
		}catch(Exception e){
			LogWriter.error(" BusinessLogic clearForTime"+e, BusinessLogic.class);
			return null;
		}
	}
	

}
