/*
 * Reads workflow data from the database and turns each result row into an entity object. The data
 * covers apply instances, instance and model nodes and lines, node handles, steps, groups, users,
 * reminders, read records, models, roles and report field values. Each query method builds a
 * SELECT from the non-empty fields of a filter entity and runs it. Most of them use the shared
 * DBTransaction when one was given to the constructor, and Manager.doQuery on dbname otherwise.
 * They then copy each row of the String[][] result into a new entity by column position. String
 * filters pass through sqlEsc before they are quoted. On failure the list getters log and return
 * an empty list, while getUserInfo, getModel and getRole log and rethrow.
 */
package com.ds.workflow.engine;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.DBTransaction;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.GroupEntity;
import com.ds.workflow.entity.HurryEntity;
import com.ds.workflow.entity.InstanceLineEntity;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.ModelEntity;
import com.ds.workflow.entity.ModelLineEntity;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.ReadEntity;
import com.ds.workflow.entity.RoleEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.entity.UserEntity;
import com.ds.workflow.external.QueryFlow;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <p>标题: 基础数据逻辑层</p>
 */
public class BasicFlowLogic {

	/**
	 * Read from SysInit.dbname when each instance is created. It names the database used by every
	 * query that does not go through dt.
	 */
	private String dbname = SysInit.dbname;
	
	/**
	 * Stays null with the no-arg constructor, so each query runs on its own through
	 * Manager.doQuery. When set, getApply, getInstanceNode, getInstanceLine, getNodeHandle,
	 * getModelNode, getModelLine, getStep, getGroup, getUser, getHurry and getRead run through
	 * dt.select instead.
	 */
	private DBTransaction dt = null;
	
	/**
	 * Leaves dt null, so every query goes through Manager.doQuery on dbname.
	 */
	public BasicFlowLogic(){
		
	}

	/**
	 * Binds this instance to a caller-owned transaction. The list getters named at the dt field
	 * then run their SELECTs through it; this class never commits or closes it.
	 */
	public BasicFlowLogic(DBTransaction dt){
		this.dt = dt;
	}
	/***
	 * 查询单个申请实例或申请实例列表
	 * @param appEn
	 * @return
	 */
	public ArrayList getApply(ApplyEntity appEn){
		// Any exception is logged and turned into an empty list, so a caller cannot tell a failed
		// query from one that matched no rows.
		try{
			ArrayList al = new ArrayList();
			// The column order here is the index contract for data[i][k] below: 23 columns, 0 to
			// 22. Index 20 is the applicant's name from the configured user table, and index 21 is
			// the model name looked up in flow_model by vc_flowcode.
			String strSql = "SELECT vc_id,vc_flowcode,vc_applyname,vc_applyuserid,dt_starttime,dt_endtime,i_currentnode," +
			        "vc_handleid,dt_submittime,vc_nodeuser,i_result,i_state,vc_content,vc_reportid,b_public,b_top,b_del," +
			        "dt_deltime,vc_delerid,b_ontime, (select " + ParamLogic.FIELD_USERNAME + " FROM " + ParamLogic.TABLE_USER + " WHERE " + ParamLogic.FIELD_USERID +
			        "=a.vc_applyuserid)," +
			        "(select vc_modelname from flow_model where vc_code=a.vc_flowcode),vc_opinion" +
			        " FROM flow_apply a WHERE 1=1 "; 
			// A filter is added only when its field is non-null and non-empty. "WHERE 1=1" lets
			// every filter start with AND, for example vc_id "A1" adds " AND vc_id = 'A1'". With
			// no filters set, all rows of flow_apply are returned.
			if(appEn.getVc_id() != null && !appEn.getVc_id().equals("")){
				strSql += " AND vc_id = '" + sqlEsc(appEn.getVc_id()) + "'";
			}
			if(appEn.getVc_flowcode() != null && !appEn.getVc_flowcode().equals("")){
				strSql += " AND vc_flowcode = '" + sqlEsc(appEn.getVc_flowcode()) + "'";
			}
			if(appEn.getVc_applyuserid() != null && !appEn.getVc_applyuserid().equals("")){
				strSql += " AND vc_applyuserid = '" + sqlEsc(appEn.getVc_applyuserid()) + "'";
			}
			if(appEn.getVc_reportid() != null && !appEn.getVc_reportid().equals("")){
				strSql += " AND vc_reportid = '" + sqlEsc(appEn.getVc_reportid()) + "'";
			}
			String[][] data = null;
			// Run the query through the caller's transaction when one was supplied, or else
			// through Manager.doQuery on dbname.
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			// The data!=null check makes a null query result come back as an empty list.
			for(int i=0;data!=null && i<data.length;i++){
				// The parameter is reassigned to a fresh entity for each row, so the caller's
				// filter object is not changed.
				appEn = new ApplyEntity();
				appEn.setVc_id(Convert.getValue(data[i][0]));
				appEn.setVc_flowcode(Convert.getValue(data[i][1]));
				appEn.setVc_applyname(Convert.getValue(data[i][2]));
				appEn.setVc_applyuserid(Convert.getValue(data[i][3]));
				appEn.setDt_starttime(Convert.getValue(data[i][4]));
				appEn.setDt_endtime(Convert.getValue(data[i][5]));
				appEn.setI_currentnode(Convert.getStringValueInt(data[i][6]));
				appEn.setVc_handleid(Convert.getValue(data[i][7]));
				appEn.setDt_submittime(Convert.getValue(data[i][8]));
				appEn.setVc_nodeuser(Convert.getValue(data[i][9]));
				appEn.setI_result(Convert.getStringValueInt(data[i][10]));
				appEn.setI_state(Convert.getStringValueInt(data[i][11]));
				appEn.setVc_content(Convert.getValue(data[i][12]));
				appEn.setVc_reportid(Convert.getValue(data[i][13]));
				appEn.setB_public(Convert.getStringValueInt(data[i][14]));
				appEn.setB_top(Convert.getStringValueInt(data[i][15]));
				appEn.setB_del(Convert.getStringValueInt(data[i][16]));
				appEn.setDt_deltime(Convert.getValue(data[i][17]));
				appEn.setVc_delerid(Convert.getValue(data[i][18]));
				appEn.setB_ontime(Convert.getStringValueInt(data[i][19]));			
				// Indexes 20 to 22 are the two subselects and vc_opinion, which come last in the
				// SELECT.
				appEn.setVc_applyusername(Convert.getValue(data[i][20]));
				appEn.setVc_flowname(Convert.getValue(data[i][21]));
				appEn.setVc_opinion(Convert.getValue(data[i][22]));
				al.add(appEn);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getApply Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	
	/***
	 * 查询实例节点或节点列表
	 * @param inodeEn
	 * @return
	 */
	public ArrayList getInstanceNode(InstanceNodeEntity inodeEn){
		try{
			ArrayList al = new ArrayList();
			// There are 24 columns, indexed 0 to 23 in the row mapping below.
			String strSql = "SELECT vc_flowcode,vc_applyid,i_nodecode,vc_nodename,i_nodetype," +
					"vc_linecode,i_usertype,vc_user,i_relation,b_agree,b_change,b_return,b_skip,b_end,b_read," +
					"i_changeusertype,i_limittime,i_timeunit,vc_spec,vc_before_url,vc_after_url,vc_childflowcode,b_before_impact,b_after_impact" +
					" FROM flow_instancenode WHERE 1=1 ";
			if(inodeEn.getVc_applyid() != null && !inodeEn.getVc_applyid().equals("")){
				strSql += " AND vc_applyid = '" + sqlEsc(inodeEn.getVc_applyid()) + "'";
			}
			if(inodeEn.getVc_flowcode() != null && !inodeEn.getVc_flowcode().equals("")){
				strSql += " AND vc_flowcode = '" + sqlEsc(inodeEn.getVc_flowcode()) + "'";
			}
			// Zero means "no node filter", so node code 0 itself can never be selected through
			// this field.
			if(inodeEn.getI_nodecode() != 0){
				strSql += " AND i_nodecode = " + inodeEn.getI_nodecode();
			}
			// Here -1 is the "any type" marker, so node type 0 is a valid filter value.
			if(inodeEn.getI_nodetype() != -1){
				strSql += " AND i_nodetype = " + inodeEn.getI_nodetype();
			}
			// vc_nodecode goes into the IN list exactly as given, without sqlEsc. For example,
			// "3,4" yields " AND i_nodecode in (3,4)", so the caller must pass a comma-separated
			// list of codes.
			if(inodeEn.getVc_nodecode() != null && !inodeEn.getVc_nodecode().equals("")){
				strSql += " AND i_nodecode in (" + inodeEn.getVc_nodecode() + ")";
			}
			// The same raw IN-list rule applies, here matched against the node's vc_linecode
			// column.
			if(inodeEn.getVc_linecode() != null && !inodeEn.getVc_linecode().equals("")){
				strSql += " AND vc_linecode in (" + inodeEn.getVc_linecode() + ")";
			}
			String[][] data = null;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				inodeEn = new InstanceNodeEntity();
				inodeEn.setVc_flowcode(Convert.getValue(data[i][0]));
				inodeEn.setVc_applyid(Convert.getValue(data[i][1]));
				inodeEn.setI_nodecode(Convert.getStringValueInt(data[i][2]));
				inodeEn.setVc_nodename(Convert.getValue(data[i][3]));
				inodeEn.setI_nodetype(Convert.getStringValueInt(data[i][4]));
				inodeEn.setVc_linecode(Convert.getValue(data[i][5]));
				inodeEn.setI_usertype(Convert.getStringValueInt(data[i][6]));
				inodeEn.setVc_user(Convert.getValue(data[i][7]));
				inodeEn.setI_relation(Convert.getStringValueInt(data[i][8]));
				inodeEn.setB_agree(Convert.getStringValueInt(data[i][9]));
				inodeEn.setB_change(Convert.getStringValueInt(data[i][10]));
				inodeEn.setB_return(Convert.getStringValueInt(data[i][11]));
				inodeEn.setB_skip(Convert.getStringValueInt(data[i][12]));
				inodeEn.setB_end(Convert.getStringValueInt(data[i][13]));
				inodeEn.setB_read(Convert.getStringValueInt(data[i][14]));
				inodeEn.setI_changeusertype(Convert.getStringValueInt(data[i][15]));
				inodeEn.setI_limittime(Convert.getStringValueInt(data[i][16]));
				inodeEn.setI_timeunit(Convert.getStringValueInt(data[i][17]));
				inodeEn.setVc_spec(Convert.getValue(data[i][18]));
				inodeEn.setVc_before_url(Convert.getValue(data[i][19]));
				inodeEn.setVc_after_url(Convert.getValue(data[i][20]));
				inodeEn.setVc_childflowcode(Convert.getValue(data[i][21]));
				inodeEn.setB_before_impact(Convert.getStringValueInt(data[i][22]));
				inodeEn.setB_after_impact(Convert.getStringValueInt(data[i][23]));
				al.add(inodeEn);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getInstanceNode Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	
	/***
	 * 查询实例连线或连线列表
	 * @param lineEn
	 * @return
	 */
	public ArrayList getInstanceLine(InstanceLineEntity lineEn){
		try{
			ArrayList al = new ArrayList();
			// The text has no trailing space after "1=1", which is why every appended filter
			// begins with a space.
			String strSql = "SELECT vc_flowcode,i_linecode,vc_applyid,vc_linename,i_startnode," +
					"i_endnode,vc_condition,i_order FROM flow_instanceline WHERE 1=1";
			
			// trim() is called before the emptiness test, so both vc_applyid and vc_flowcode must
			// be non-null, with "" meaning no filter. The test uses the trimmed value, but the SQL
			// gets the untrimmed value.
			if(!lineEn.getVc_applyid().trim().equals("") && lineEn.getVc_applyid().trim() != null ){
				strSql += " AND vc_applyid = '" + sqlEsc(lineEn.getVc_applyid()) + "'";
			}
			if(!lineEn.getVc_flowcode ().trim().equals("") && lineEn.getVc_flowcode ().trim() != null ){
				strSql += " AND vc_flowcode = '" + sqlEsc(lineEn.getVc_flowcode()) + "'";
			}
			if(lineEn.getI_linecode() != 0){
				strSql += " AND i_linecode = " +  lineEn.getI_linecode();
			}
			if(lineEn.getVc_linecode() != null && !lineEn.getVc_linecode().equals("")){
				// vc_linecode is inserted as given. For example, "1,2" yields " AND i_linecode in
				// ( 1,2 )".
				strSql += " AND i_linecode in ( " +  lineEn.getVc_linecode() + " )";
			}
			// A non-zero i_endnode keeps only lines entering that node. For example, 7 adds " AND
			// i_endnode = 7".
			if(lineEn.getI_endnode() != 0){
				strSql += " AND i_endnode = " + lineEn.getI_endnode();
			}
			// Sorting by i_order returns the lines in their configured order.
			strSql += " ORDER BY i_order";
			String[][] data = null;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				lineEn = new InstanceLineEntity();
				lineEn.setVc_flowcode(Convert.getValue(data[i][0]));
				lineEn.setI_linecode(Convert.getStringValueInt(data[i][1]));
				lineEn.setVc_applyid(Convert.getValue(data[i][2]));
				lineEn.setVc_linename(Convert.getValue(data[i][3]));
				lineEn.setI_startnode(Convert.getStringValueInt(data[i][4]));
				lineEn.setI_endnode(Convert.getStringValueInt(data[i][5]));
				lineEn.setVc_condition(Convert.getValue(data[i][6]));
				lineEn.setI_order(Convert.getStringValueInt(data[i][7]));
				al.add(lineEn);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getInstanceLine Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	
	/***
	 * 查询节点操作实例或节点操作实例列表
	 * @param handleEn
	 * @return
	 */
	public ArrayList getNodeHandle(NodeHandleEntity handleEn){
		try{
			ArrayList al = new ArrayList();
			// The nodename subselect matches on both vc_applyid and i_nodecode, because node codes
			// repeat across apply instances.
			String strSql = "SELECT vc_id,vc_applyid,i_nodecode,vc_user,i_relation," +
					"dt_begintime,dt_planendtime,dt_endtime,i_state,i_mode,b_ontime," +
					"(select vc_nodename from flow_instancenode where vc_applyid = a.vc_applyid and i_nodecode=a.i_nodecode) nodename" +
					" FROM flow_nodehandle a WHERE 1=1";
			
			if(handleEn.getVc_id() != null && !handleEn.getVc_id().equals("")){
				strSql += " AND vc_id = '" + sqlEsc(handleEn.getVc_id()) + "'";
			}
			if(handleEn.getVc_applyid() != null && !handleEn.getVc_applyid().equals("")){
				strSql += " AND vc_applyid = '" + sqlEsc(handleEn.getVc_applyid()) + "'";
			}
			if(handleEn.getI_nodecode() != 0){
				strSql += " AND i_nodecode = " + handleEn.getI_nodecode();
			}
			// The sort is by start time, with ties broken by node code, so handles come back in
			// the order they began.
			strSql += " ORDER BY dt_begintime ASC,i_nodecode ASC ";
			String[][] data = null;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				handleEn = new NodeHandleEntity();
				handleEn.setVc_id(Convert.getValue(data[i][0]));
				handleEn.setVc_applyid(Convert.getValue(data[i][1]));
				handleEn.setI_nodecode(Convert.getStringValueInt(data[i][2]));
				handleEn.setVc_user(Convert.getValue(data[i][3]));
				handleEn.setI_relation(Convert.getStringValueInt(data[i][4]));
				handleEn.setDt_begintime(Convert.getValue(data[i][5]));
				handleEn.setDt_planendtime(Convert.getValue(data[i][6]));
				handleEn.setDt_endtime(Convert.getValue(data[i][7]));
				handleEn.setI_state(Convert.getStringValueInt(data[i][8]));
				handleEn.setI_mode(Convert.getStringValueInt(data[i][9]));
				handleEn.setB_ontime(Convert.getStringValueInt(data[i][10]));
				handleEn.setVc_nodename(Convert.getValue(data[i][11]));
				al.add(handleEn);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getNodeHandle Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	
	/***
	 * 查询模板节点或节点列表
	 * @param modelNodeEntity
	 * @return
	 */
	public ArrayList getModelNode(ModelNodeEntity modelNodeEntity){
		try{
			ArrayList al = new ArrayList();
			// There are 25 columns, indexed 0 to 24. Unlike the instance node query, this one also
			// returns the node's x and y positions at indexes 18 and 19.
			String strSql = "SELECT vc_flowcode,i_nodecode,vc_nodename,i_nodetype,vc_linecode, " +
					"i_usertype,vc_user,i_relation,b_agree,b_change, " +
					"b_return,b_skip,b_end,b_read,i_changeusertype, " +
					"i_limittime,i_timeunit,vc_spec,i_nodex,i_nodey, " +
					"vc_before_url,vc_after_url ,vc_childflowcode,b_before_impact,b_after_impact " +
					" FROM flow_model_node WHERE 1=1";
			if(modelNodeEntity.getVc_flowcode()!=null && !"".equals(modelNodeEntity.getVc_flowcode())){
				strSql += " AND vc_flowcode = '" + sqlEsc(modelNodeEntity.getVc_flowcode()) + "'";
			}
			if(modelNodeEntity.getI_nodecode()!= 0){
				strSql += " AND i_nodecode = " + modelNodeEntity.getI_nodecode();
			}
			// vc_nodecode is placed into the IN list unchanged, for example "2,5" gives " AND
			// i_nodecode in ( 2,5 )".
			if(modelNodeEntity.getVc_nodecode()!= null && ! "".equals(modelNodeEntity.getVc_nodecode())){
				strSql += " AND i_nodecode in ( " + modelNodeEntity.getVc_nodecode() + " )";
			}
			// Any negative node type turns this filter off, not only -1. Node type 0 adds " AND
			// i_nodetype = 0".
			if(modelNodeEntity.getI_nodetype() >=0){
				strSql += " AND i_nodetype = " + modelNodeEntity.getI_nodetype();
			}
			// Rows are grouped by flow and ordered by node code within each flow.
			strSql += " ORDER BY vc_flowcode ASC,i_nodecode ASC";
			String[][] data = null;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				modelNodeEntity = new ModelNodeEntity();
				modelNodeEntity.setVc_flowcode(Convert.getValue(data[i][0]));
				modelNodeEntity.setI_nodecode(Convert.getStringValueInt(data[i][1]));
				modelNodeEntity.setVc_nodename(Convert.getValue(data[i][2]));
				modelNodeEntity.setI_nodetype(Convert.getStringValueInt(data[i][3]));
				modelNodeEntity.setVc_linecode(Convert.getValue(data[i][4]));
				modelNodeEntity.setI_usertype(Convert.getStringValueInt(data[i][5]));
				modelNodeEntity.setVc_user(Convert.getValue(data[i][6]));
				modelNodeEntity.setI_relation(Convert.getStringValueInt(data[i][7]));
				modelNodeEntity.setB_agree(Convert.getStringValueInt(data[i][8]));
				modelNodeEntity.setB_change(Convert.getStringValueInt(data[i][9]));
				modelNodeEntity.setB_return(Convert.getStringValueInt(data[i][10]));
				modelNodeEntity.setB_skip(Convert.getStringValueInt(data[i][11]));
				modelNodeEntity.setB_end(Convert.getStringValueInt(data[i][12]));
				modelNodeEntity.setB_read(Convert.getStringValueInt(data[i][13]));
				modelNodeEntity.setI_changeusertype(Convert.getStringValueInt(data[i][14]));
				modelNodeEntity.setI_limittime(Convert.getStringValueInt(data[i][15]));
				modelNodeEntity.setI_timeunit(Convert.getStringValueInt(data[i][16]));
				modelNodeEntity.setVc_spec(Convert.getValue(data[i][17]));
				modelNodeEntity.setI_nodex(Convert.getStringValueInt(data[i][18]));
				modelNodeEntity.setI_nodey(Convert.getStringValueInt(data[i][19]));
				modelNodeEntity.setVc_before_url(Convert.getValue(data[i][20]));
				modelNodeEntity.setVc_after_url(Convert.getValue(data[i][21]));
				modelNodeEntity.setVc_childflowcode(Convert.getValue(data[i][22]));
				modelNodeEntity.setB_before_impact(Convert.getStringValueInt(data[i][23]));
				modelNodeEntity.setB_after_impact(Convert.getStringValueInt(data[i][24]));
				al.add(modelNodeEntity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getModelNode Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	
	/***
	 * 查询模板连线或连线列表
	 * @param modellineEn
	 * @return
	 */
	public ArrayList getModelLine(ModelLineEntity modellineEn){
		try{
			ArrayList al = new ArrayList();
			String strSql = "SELECT vc_flowcode,i_linecode,vc_linename,i_startnode,i_endnode, " +
					"vc_condition,i_order  FROM flow_model_line WHERE 1=1";
			// Filters follow the usual sentinels: empty string for text and 0 for codes and node
			// numbers.
			if(modellineEn.getVc_flowcode()!=null && !"".equals(modellineEn.getVc_flowcode())){
				strSql += " AND vc_flowcode = '" + sqlEsc(modellineEn.getVc_flowcode()) + "'";
			}
			if(modellineEn.getI_linecode()!=0){
				strSql += " AND i_linecode = " + modellineEn.getI_linecode();
			}
			if(modellineEn.getVc_linecode()!=null && !modellineEn.getVc_linecode().equals("")){
				strSql += " AND i_linecode in ( " + modellineEn.getVc_linecode() + " )";
			}
			// A non-zero i_startnode keeps the lines leaving that node. Combined with i_endnode,
			// it finds the line between two nodes.
			if(modellineEn.getI_startnode()!=0){
				strSql += " AND i_startnode = " + modellineEn.getI_startnode();
			}
			if(modellineEn.getI_endnode()!=0){
				strSql += " AND i_endnode = " + modellineEn.getI_endnode();
			}
			// This query has no ORDER BY, so the list comes back in whatever order the database
			// returns.
			String[][] data = null;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				modellineEn = new ModelLineEntity();
				modellineEn.setVc_flowcode(Convert.getValue(data[i][0]));
				modellineEn.setI_linecode(Convert.getStringValueInt(data[i][1]));
				modellineEn.setVc_linename(Convert.getValue(data[i][2]));
				modellineEn.setI_startnode(Convert.getStringValueInt(data[i][3]));
				modellineEn.setI_endnode(Convert.getStringValueInt(data[i][4]));
				modellineEn.setVc_condition(Convert.getValue(data[i][5]));
				modellineEn.setI_order(Convert.getStringValueInt(data[i][6]));
				al.add(modellineEn);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getModelLine Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	
	/**
	 * 查询所有已操作过申请的步奏
	 * @param stepEntity
	 * @return
	 */
	public ArrayList getStep(StepEntity stepEntity){
		try{
			ArrayList al = new ArrayList();
			// Index 9 is the handler's name, taken from the configured user table by vc_handlerid.
			String strSql = "SELECT vc_id,vc_applyid,vc_nodehandleid,i_nodecode,vc_handlerid,dt_handletime," +
				"dt_readtime,i_mode,vc_opinion, (select "+ ParamLogic.FIELD_USERNAME +" FROM " + ParamLogic.TABLE_USER + " WHERE "+ ParamLogic.FIELD_USERID +"=a.vc_handlerid)" 
				+" FROM flow_step a WHERE 1=1";
			if(stepEntity.getVc_id()!=null && !"".equals(stepEntity.getVc_id())){
				strSql += " AND vc_id='" + sqlEsc(stepEntity.getVc_id()) + "'";
			}
			if(stepEntity.getVc_applyid()!=null && !"".equals(stepEntity.getVc_applyid())){
				strSql += " AND vc_applyid='" + sqlEsc(stepEntity.getVc_applyid()) + "'";
			}
			if(stepEntity.getVc_handlerid()!=null && !"".equals(stepEntity.getVc_handlerid())){
				strSql += " AND vc_handlerid ='" + sqlEsc(stepEntity.getVc_handlerid()) + "'";
			}
			if(stepEntity.getVc_nodehandleid()!=null && !"".equals(stepEntity.getVc_nodehandleid())){
				strSql += " AND vc_nodehandleid ='" + sqlEsc(stepEntity.getVc_nodehandleid()) + "'";
			}
			if(stepEntity.getI_nodecode()!= 0){
				strSql += " AND i_nodecode = " + stepEntity.getI_nodecode();
			}
			// Here -1 is the "any mode" marker, so mode 0 can be filtered on.
			if(stepEntity.getI_mode()!= -1){
				strSql += " AND i_mode = " + stepEntity.getI_mode();
			}
			// vc_mode is a raw IN list, such as "1,3". If i_mode is also set, both conditions are
			// ANDed.
			if(stepEntity.getVc_mode() != null && !"".equals(stepEntity.getVc_mode())){
				strSql += " AND i_mode IN (" + stepEntity.getVc_mode() + ")";
			}
			// Steps come back in the order they were handled, oldest first.
			strSql += " ORDER BY dt_handletime asc";
			String[][] data;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				stepEntity = new StepEntity();
				// The first three columns are stored as returned, without Convert.getValue.
				stepEntity.setVc_id(data[i][0]);
				stepEntity.setVc_applyid(data[i][1]);
				stepEntity.setVc_nodehandleid(data[i][2]);
				stepEntity.setI_nodecode(Convert.getStringValueInt(data[i][3]));
				stepEntity.setVc_handlerid(Convert.getValue(data[i][4]));
				stepEntity.setDt_handletime(Convert.getValue(data[i][5]));
				stepEntity.setDt_readtime(Convert.getValue(data[i][6]));
				// -1 is passed as the second argument, the same value the i_mode filter above
				// treats as "any mode".
				stepEntity.setI_mode(Convert.getStringValueInt(data[i][7],-1));
				stepEntity.setVc_opinion(Convert.getValue(data[i][8]));
				stepEntity.setVc_handlername(Convert.getValue(data[i][9]));
				al.add(stepEntity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getStep Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	

	/**
	 * 查询所有部门的关系
	 * @param groupEntity
	 * @return
	 */
	public ArrayList getGroup(GroupEntity groupEntity){
		try{
			ArrayList al = new ArrayList();
			// The table and column names come from ParamLogic, so the group table can be
			// configured.
			String strSql = "SELECT "+ParamLogic.FIELD_GROUPID+","+ParamLogic.FIELD_GROUPNAME+","+ParamLogic.FIELD_GROUPPARENTID+
							" FROM "+ParamLogic.TABLE_GROUP+" WHERE 1=1";
			if(groupEntity.getVc_id()!=null && !"".equals(groupEntity.getVc_id())){
				strSql += " " +
						"AND "+ParamLogic.FIELD_GROUPID+" = '" + sqlEsc(groupEntity.getVc_id()) + "'";
			}
			if(groupEntity.getVc_parid()!=null && !"".equals(groupEntity.getVc_parid())){
				strSql += " " +
						"AND "+ParamLogic.FIELD_GROUPPARENTID+" = '" + sqlEsc(groupEntity.getVc_parid()) + "'";
			}
			// CONDITION_GROUP is a configured SQL condition, appended as is when it is non-empty.
			if(ParamLogic.CONDITION_GROUP!=null && !"".equals(ParamLogic.CONDITION_GROUP)){
				strSql += " AND "+ParamLogic.CONDITION_GROUP;
			}
			String[][] data;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				groupEntity = new GroupEntity();
				// Values are stored as returned, without Convert.getValue, in the SELECT order:
				// id, name, parent id.
				groupEntity.setVc_id(data[i][0]);
				groupEntity.setVc_groupname(data[i][1]);
				groupEntity.setVc_parid(data[i][2]);
				al.add(groupEntity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getGroup Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	/***
	 * 查询所有人员
	 * @param userEntity
	 * @return
	 */
	public ArrayList getUser(UserEntity userEntity){
		try{
			ArrayList al = new ArrayList();
			// The columns in order are id, name, group id, email and mobile. Note that getUserInfo
			// selects mobile before email.
			String strSql = "SELECT "+ParamLogic.FIELD_USERID+","+ParamLogic.FIELD_USERNAME+","+ParamLogic.FIELD_USERGROUPID+
							","+ParamLogic.FIELD_USEREMAIL+","+ParamLogic.FIELD_USERMOBILE+" FROM "+ParamLogic.TABLE_USER+" WHERE 1=1";
			// The configured CONDITION_USER is applied before the caller's own filters and is
			// appended as is.
			if(ParamLogic.CONDITION_USER!=null && !"".equals(ParamLogic.CONDITION_USER)){
				strSql += " AND "+ParamLogic.CONDITION_USER;
			}
			if(userEntity.getVc_id()!=null && !"".equals(userEntity.getVc_id())){
				strSql += " AND "+ParamLogic.FIELD_USERID+" = '" + sqlEsc(userEntity.getVc_id()) + "'";
			}
			if(userEntity.getVc_usergroupid()!=null && !"".equals(userEntity.getVc_usergroupid())){
				strSql += " AND "+ParamLogic.FIELD_USERGROUPID+" = '" + sqlEsc(userEntity.getVc_usergroupid()) + "'";
			}
			String[][] data;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				userEntity = new UserEntity();
				userEntity.setVc_id(data[i][0]);
				userEntity.setVc_username(data[i][1]);
				userEntity.setVc_usergroupid(data[i][2]);
				userEntity.setVc_email(data[i][3]);
				userEntity.setVc_mobile(data[i][4]);
				al.add(userEntity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getUser Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	/***
	 * 根据userid获取人员信息及所在部门名称
	 * @param userid
	 * @return
	 */
	public UserEntity getUserInfo(String userid) throws Exception{
		try{
			UserEntity userEn = new UserEntity();
			// The groupname subselect looks up the name of the user's group in the configured
			// group table. It is column 5 of the result.
			String strSql = "SELECT "+ParamLogic.FIELD_USERID+","+ParamLogic.FIELD_USERNAME+","+ParamLogic.FIELD_USERGROUPID 
							+","+ParamLogic.FIELD_USERMOBILE +"," + ParamLogic.FIELD_USEREMAIL 
							+",(SELECT "+ParamLogic.FIELD_GROUPNAME+" FROM "+ParamLogic.TABLE_GROUP+" WHERE " 
							+ParamLogic.FIELD_GROUPID+"=a."+ParamLogic.FIELD_USERGROUPID+") groupname " +
							" FROM "+ParamLogic.TABLE_USER+" a" +
							" WHERE "+ParamLogic.FIELD_USERID+"='"+sqlEsc(userid)+"'";
			// This query always uses Manager.doQuery on SysInit.dbname, even when dt is set.
			String[][] data = Manager.doQuery(SysInit.dbname,strSql);
			// Only the first row is read. When data is null, an empty UserEntity is returned
			// rather than null.
			if(data!=null){
				userEn.setVc_id(Convert.getValue(data[0][0]));
				userEn.setVc_username(Convert.getValue(data[0][1]));
				userEn.setVc_usergroupid(Convert.getValue(data[0][2]));
				userEn.setVc_mobile(Convert.getValue(data[0][3]));
				userEn.setVc_email(Convert.getValue(data[0][4]));
				userEn.setVc_groupname(Convert.getValue(data[0][5]));
			}
			return userEn;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getUserInfo Error:" + e,BasicFlowLogic.class);
			// Unlike the list getters, failures are rethrown after logging.
			throw e;
		}
	}
	
	/**
	 * 查询所有节点催办信息
	 * @param hurryEntity
	 * @return
	 */
	public ArrayList getHurry(HurryEntity hurryEntity){
		try{
			ArrayList al = new ArrayList();
			String strSql = "SELECT vc_id,vc_applyid,vc_nodehandleid,vc_requestuserid," +
					"dt_requesttime,vc_requestcontent,vc_responseuserid,dt_responsetime," +
					"vc_responsecontent FROM flow_hurry WHERE 1=1";
			if(hurryEntity.getVc_id() != null && !"".equals(hurryEntity.getVc_id())){
				strSql += " AND vc_id = '" + sqlEsc(hurryEntity.getVc_id()) + "'";
			}
			if(hurryEntity.getVc_applyid() != null && !"".equals(hurryEntity.getVc_applyid())){
				strSql += " AND vc_applyid = '" + sqlEsc(hurryEntity.getVc_applyid()) + "'";
			}
			if(hurryEntity.getVc_nodehandleid() != null && !"".equals(hurryEntity.getVc_nodehandleid())){
				strSql += " AND vc_nodehandleid = '" + sqlEsc(hurryEntity.getVc_nodehandleid()) + "'";
			}
			if(hurryEntity.getVc_requestuserid() != null && !"".equals(hurryEntity.getVc_requestuserid())){
				strSql += " AND vc_requestuserid = '" + sqlEsc(hurryEntity.getVc_requestuserid()) + "'";
			}
			if(hurryEntity.getVc_responseuserid() != null && !"".equals(hurryEntity.getVc_responseuserid())){
				strSql += " AND vc_responseuserid = '" + sqlEsc(hurryEntity.getVc_responseuserid()) + "'";
			}
			// Reminders come back newest request first.
			strSql += " ORDER BY dt_requesttime DESC";
			String[][] data = null;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				hurryEntity = new HurryEntity();
				hurryEntity.setVc_id(data[i][0]);
				hurryEntity.setVc_applyid(data[i][1]);
				hurryEntity.setVc_nodehandleid(data[i][2]);
				hurryEntity.setVc_requestuserid(data[i][3]);
				hurryEntity.setDt_requesttime(data[i][4]);
				hurryEntity.setVc_requestcontent(data[i][5]);
				hurryEntity.setVc_responseuserid(data[i][6]);
				hurryEntity.setDt_responsetime(data[i][7]);
				hurryEntity.setVc_responsecontent(data[i][8]);
				al.add(hurryEntity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getHurry Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	
	/**
	 * 查询所有阅读信息
	 * @param readEntity
	 * @return
	 */
	public ArrayList getRead(ReadEntity readEntity){
		try{
			ArrayList al = new ArrayList();
			String strSql = "SELECT vc_id,vc_applyid,vc_nodehandleid,vc_requestuserid," +
					"dt_requesttime,vc_requestcontent,vc_responseuserid,dt_responsetime," +
					"vc_responsecontent,b_read FROM flow_read WHERE 1=1";
			if(readEntity.getVc_id() != null && !"".equals(readEntity.getVc_id())){
				strSql += " AND vc_id = '" + sqlEsc(readEntity.getVc_id()) + "'";
			}
			// "".endsWith(x) is true only when x is empty, so this test behaves like the
			// equals("") checks used elsewhere.
			if(readEntity.getVc_applyid() != null && !"".endsWith(readEntity.getVc_applyid())){
				strSql += " AND vc_applyid = '" + sqlEsc(readEntity.getVc_applyid()) + "'";
			}
			if(readEntity.getVc_nodehandleid() != null && !"".endsWith(readEntity.getVc_nodehandleid())){
				strSql += " AND vc_nodehandleid = '" + sqlEsc(readEntity.getVc_nodehandleid()) + "'";
			}
			if(readEntity.getVc_requestuserid() != null && !"".endsWith(readEntity.getVc_requestuserid())){
				strSql += " AND vc_requestuserid = '" + sqlEsc(readEntity.getVc_requestuserid()) + "'";
			}
			if(readEntity.getVc_responseuserid() != null && !"".endsWith(readEntity.getVc_responseuserid())){
				strSql += " AND vc_responseuserid = '" + sqlEsc(readEntity.getVc_responseuserid()) + "'";
			}
			// Read records come back newest response first.
			strSql += " ORDER BY dt_responsetime DESC";
			String[][] data = null;
			if(dt != null)	data = dt.select(strSql);
			else data = Manager.doQuery(dbname,strSql);
			for(int i=0;i<data.length;i++){
				readEntity = new ReadEntity();
				readEntity.setVc_id(Convert.getValue(data[i][0]));
				readEntity.setVc_applyid(Convert.getValue(data[i][1]));
				readEntity.setVc_nodehandleid(Convert.getValue(data[i][2]));
				readEntity.setVc_requestuserid(Convert.getValue(data[i][3]));
				readEntity.setDt_requesttime(Convert.getValue(data[i][4]));
				readEntity.setVc_requestcontent(Convert.getValue(data[i][5]));
				readEntity.setVc_responseuserid(Convert.getValue(data[i][6]));
				readEntity.setDt_responsetime(Convert.getValue(data[i][7]));
				readEntity.setVc_responsecontent(Convert.getValue(data[i][8]));
				readEntity.setB_read(Convert.getStringValueInt(data[i][9]));
				al.add(readEntity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("BasicFlowLogic getRead Error:" + e,BasicFlowLogic.class);
			return new ArrayList();
		}
	}
	/***
	 * 获取模板
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public ArrayList getModel(ModelEntity entity)throws Exception{
		try {
			ArrayList al = new ArrayList();
			String strSql = "SELECT vc_code,vc_modelname,vc_createrid,dt_createtime,vc_admin,vc_user," +
					"vc_hurryuser,b_valid,b_child,vc_spec,vc_classid " +
					"FROM flow_model " +
					"WHERE 1=1 ";
			// The filter rules are: an empty string skips a text filter, and -1 skips a flag
			// filter.
			if(entity.getVc_code()!=null && !entity.getVc_code().equals("")){
				strSql += " AND vc_code ='" + sqlEsc(entity.getVc_code()) + "'";
			}
			// -1 marks b_valid and b_child as unfiltered. 0 and 1 add " AND b_valid=0" and " AND
			// b_valid=1" respectively.
			if(entity.getB_valid() !=-1){
				strSql += " AND b_valid=" + entity.getB_valid(); 
			}
			if(entity.getB_child() !=-1){
				strSql += " AND b_child=" + entity.getB_child(); 
			}
			// vc_admin in the filter entity holds a whole SQL condition, not a value. It is
			// appended after AND with no quoting.
			if(entity.getVc_admin()!=null && !entity.getVc_admin().equals("")){
				strSql += " AND " + entity.getVc_admin();
			}
			if(entity.getVc_classid()!=null && !entity.getVc_classid().equals("")){
				strSql += " AND vc_classid ='" + sqlEsc(entity.getVc_classid()) + "'";
			}
			// The query ignores dt and always runs through Manager.doQuery. A null result gives an
			// empty list through the loop guard.
			String[][] data = Manager.doQuery(dbname,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				ModelEntity modelentity = new ModelEntity();
				modelentity.setVc_code(Convert.getValue(data[i][0]));
				modelentity.setVc_modelname(Convert.getValue(data[i][1]));
				modelentity.setVc_createrid(Convert.getValue(data[i][2]));
				modelentity.setDt_createtime(Convert.getValue(data[i][3]));
				modelentity.setVc_admin(Convert.getValue(data[i][4]));
				modelentity.setVc_user(Convert.getValue(data[i][5]));
				modelentity.setVc_hurryuser(Convert.getValue(data[i][6]));
				modelentity.setB_valid(Convert.getStringValueInt(data[i][7]));
				modelentity.setB_child(Convert.getStringValueInt(data[i][8]));
				modelentity.setVc_spec(Convert.getValue(data[i][9]));
				modelentity.setVc_classid(Convert.getValue(data[i][10]));
				al.add(modelentity);
			}
			return al;
		} catch (Exception e) {
			// Errors are logged with QueryFlow.class as the source class and then rethrown to the
			// caller.
			LogWriter.error("BasicFlow getModel error:" + e,QueryFlow.class);
			throw e;
		}
	}
	/***
	 * 查询人员所有角色
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	public ArrayList getRole(String userid)throws Exception{
		try {
			ArrayList al = new ArrayList();
			// Only the role id column is selected, so each RoleEntity in the result carries just
			// vc_id.
			String strSql = "SELECT "+ParamLogic.FIELD_MAPROLEID+" FROM " + ParamLogic.TABLE_USERROLE +" WHERE "+ParamLogic.FIELD_MAPUSERID+"='" + sqlEsc(userid) + "'";
			if(ParamLogic.CONDITION_ROLE!=null && !"".equals(ParamLogic.CONDITION_ROLE)){
				strSql += " AND " + ParamLogic.CONDITION_ROLE;
			}
			// The query always runs on SysInit.dbname outside any transaction. A null result gives
			// an empty list.
			String[][] data = Manager.doQuery(SysInit.dbname,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				RoleEntity roleEn = new RoleEntity();
				roleEn.setVc_id(Convert.getValue(data[i][0]));
				al.add(roleEn);
			}
			return al;
		} catch (Exception e) {
			LogWriter.error("BasicFlow getRole Error:" + e,BasicFlowLogic.class);
			throw e;
		}
	}
	
	/**
	 * 根据申请实例号获得业务数据
	 * @param strApplyid 
	 * @return
	 */
	public HashMap getReportInfoByApplyId(String strApplyid){
		// The map is keyed by field name with the stored value as the entry. An apply with no
		// field values gives an empty map.
		HashMap rpInfo = new HashMap();
		try{
			// The LEFT JOIN keeps value rows even when no field definition matches. Such rows fail
			// the empty-name check below only if their name comes back empty.
			String strSql = "SELECT vc_rff_id,b.vc_name, vc_char_value" +
					" FROM flow_reportformfieldv a" +
					" LEFT JOIN flow_reportformfield b ON b.vc_id = a.vc_rff_id" +
					" WHERE vc_apply_id='" + sqlEsc(strApplyid) + "'";
			String[][] data = Manager.doQuery(dbname,strSql);
			String strTempName="";
			String strTempValue="";
			for(int i=0;data!=null && i<data.length;i++){
				strTempName = Convert.getValue(data[i][1]);
				strTempValue = Convert.getValue(data[i][2]);
				// Rows with an empty name are skipped. If two rows share a name, the later row's
				// value replaces the earlier one in the map.
				if(strTempName.length() != 0)
					rpInfo.put(strTempName, strTempValue);
			}
		}catch(Exception e){
			e.printStackTrace();
			LogWriter.error("BasicFlow getReportInfoByApplyId Error:" + e,BasicFlowLogic.class);
			// null is returned on failure, which differs from the empty map returned when nothing
			// matched.
			rpInfo = null;
		}
		
		return rpInfo;
	}
	
	/**
	 * Each single quote is doubled so the value stays inside its SQL string literal: "it's"
	 * becomes "it''s". A null input returns null, which string concatenation would write as the
	 * text null.
	 */
	private static String sqlEsc(String s){
		return s == null ? null : s.replace("'", "''");
	}
	
}
