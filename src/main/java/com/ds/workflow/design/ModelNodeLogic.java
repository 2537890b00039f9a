/*
 * Stores workflow model nodes in the flow_model_node table through Manager, building statements
 * with InsertSql, UpdateSql and hand-built SQL text. Each row is identified by the pair of flow
 * code and node code. insertDefNode calls checkSameNode to choose between updating and inserting.
 * NodeToDB deletes a flow's rows and inserts one row per node read from an XML file, using
 * attributes stored in the HTTP session. On Oracle the vc_user column is written in a second step
 * through Manager.doClob, after the main statement has run.
 */
package com.ds.workflow.design;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.util.ReadXML;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

public class ModelNodeLogic {

	public static String TABLE_NAME = "flow_model_node";
	/**
	 * Database key passed to every Manager call; it is taken from SysInit.dbname, or set to "1"
	 * when that is null.
	 */
	private String dbname = "";
	/**
	 * Only NodeToDB reads this, through its session; it stays null when the no-argument
	 * constructor is used.
	 */
	private HttpServletRequest request;
    /**
     * Thirteen user-type labels at positions 0 to 12.
     */
    public static String[] USERTYPE = {"指定操作人","申请人","本部门其他用户","直接上级机构","本部门领导 ",
                				"任意机构" , "任意用户" ,  "上级机构" ,  "上级机构用户"  ,
                				"同级机构" ,  "同级机构用户"  ,"下级机构" , "下级机构用户"  };
	
	/**
	 * Objects built this way have no request, so a NodeToDB call on them reaches a null session
	 * lookup and returns false.
	 */
	public ModelNodeLogic() {
		if (SysInit.dbname == null){
			dbname="1";
		}else{
		    dbname = SysInit.dbname;
		}
	}
	
	/**
	 * Keeps the request so that NodeToDB can read node entities stored in its session.
	 */
	public ModelNodeLogic(HttpServletRequest request_p) {
		request=request_p;
		if (SysInit.dbname == null){
			dbname="1";
		}else{
		    dbname = SysInit.dbname;
		}
	}
	
	/**
	 * 插入一个工作节点
	 * @param object 节点实体
	 * @return boolean 成功或失败
	 */
	public boolean doInsertExcute(Object object) {	
		try {
			if (object == null)
				return false;
			// Any argument that is not a ModelNodeEntity makes this cast throw, and the catch
			// below turns that into false.
			ModelNodeEntity modelnodeEntity = (ModelNodeEntity)object;
			InsertSql sql = new InsertSql(TABLE_NAME);
			sql.addString("vc_flowcode", modelnodeEntity.getVc_flowcode());
			sql.addString("vc_nodename", modelnodeEntity.getVc_nodename());
			sql.addInt("i_nodetype", modelnodeEntity.getI_nodetype());
			sql.addInt("i_nodecode", modelnodeEntity.getI_nodecode());
			sql.addString("vc_linecode", modelnodeEntity.getVc_linecode());
			// vc_childflowcode is only added for node type 3; for any other type the column is
			// left out of the insert.
			if(modelnodeEntity.getI_nodetype() == 3){
			    sql.addString("vc_childflowcode", modelnodeEntity.getVc_childflowcode());
			}
			sql.addInt("i_usertype", modelnodeEntity.getI_usertype());
			sql.addInt("i_relation", modelnodeEntity.getI_relation());
			sql.addInt("b_agree", modelnodeEntity.getB_agree());
			sql.addInt("b_change", modelnodeEntity.getB_change());
			sql.addInt("b_return", modelnodeEntity.getB_return());
			sql.addInt("b_skip", modelnodeEntity.getB_skip());
			sql.addInt("b_end", modelnodeEntity.getB_end());
			sql.addInt("b_read", modelnodeEntity.getB_read());
			sql.addInt("i_changeusertype", modelnodeEntity.getI_changeusertype());
			sql.addInt("i_limittime", modelnodeEntity.getI_limittime());
			sql.addInt("i_timeunit", modelnodeEntity.getI_timeunit());
			sql.addString("vc_spec", modelnodeEntity.getVc_spec());
			sql.addInt("i_nodex", modelnodeEntity.getI_nodex());
			sql.addInt("i_nodey", modelnodeEntity.getI_nodey());
			sql.addString("vc_before_url", modelnodeEntity.getVc_before_url());
			sql.addString("vc_after_url", modelnodeEntity.getVc_after_url());
			sql.addInt("b_before_impact", modelnodeEntity.getB_before_impact());
			sql.addInt("b_after_impact", modelnodeEntity.getB_after_impact());
			// On Oracle vc_user is registered through addClob without its value, and the text is
			// written by doClob once the row exists; other databases get the value inline.
			if (SysInit.m_strDB_Type.equals("oracle")){
				    sql.addClob("vc_user");
			}else{
				    sql.addString("vc_user", modelnodeEntity.getVc_user());
			}
			boolean b = Manager.doExcute(this.dbname, sql.getSql());
			if (SysInit.m_strDB_Type.equals("oracle")){
			    String[] strFieldName = new String[]{"vc_user"};
			    String[]  strFieldValue = new String[]{modelnodeEntity.getVc_user()};
	            // The new row is found again by flow code and node code, the same pair
	            // checkSameNode uses, so every row sharing that pair gets this vc_user.
	            String strWhere = " WHERE vc_flowcode='"+sqlString(modelnodeEntity.getVc_flowcode())+"' and i_nodecode="+modelnodeEntity.getI_nodecode();
	            // doClob is placed first in the && so the CLOB write still runs when the insert
	            // reported failure.
	            b = Manager.doClob(this.dbname, strFieldName, strFieldValue, TABLE_NAME, strWhere) && b;
			}
            // The result is false when either the main statement or the CLOB write fails.
            return b;
		} catch (Exception e) {
			LogWriter.error("doInsertExcute"+e,ModelNodeLogic.class);
		}
		return false;
	}
	
	/**
	 * 删除工作节点
	 * @param flowcode 流程编号
	 * @param object 节点编码数组
	 * @return boolean 成功或失败
	 */
	public boolean doDeleteExcute(String flowcode, Object object) {	
		try {
			if (object == null)
				return false;
			// object must be a String[] of node codes; each one is quoted with its single quotes
			// doubled, so {"3","5"} becomes ,'3','5' before the leading comma is cut.
			String[] ids = (String[])object;
			String strids = "";
			for (int i=0;i<ids.length;i++){
			    strids += ",'"+sqlString(ids[i])+"'";
			}
			// With an empty array nothing is cut and the statement ends in IN ().
			if (strids.length()>0)
			    strids = strids.substring(1);
			String strSql = "DELETE FROM "+ TABLE_NAME+" WHERE  "+
			                " vc_flowcode='"+sqlString(flowcode)+"' AND i_nodecode in ("+strids+")";
			boolean bl = Manager.doExcute(this.dbname, strSql);
			return bl;
		} catch (Exception e) {
			LogWriter.error("doDeleteExcute"+e, ModelNodeLogic.class);
		}
		return false;
	}
	
	/**
	 * Rewrites the row with the entity's flow code and node code from every field of the entity;
	 * returns false on null input, on failure of either statement, or on any exception.
	 */
	public boolean doUpdateExcute(Object object) {
		try {
			if(object == null) return false;
			ModelNodeEntity modelnodeEntity = (ModelNodeEntity)object;
			// The row is found by the same key values it is then set to, so this method cannot
			// move a node to another flow code or node code.
			UpdateSql updateSql = new UpdateSql(TABLE_NAME,"i_nodecode="+modelnodeEntity.getI_nodecode()+
					" AND vc_flowcode='"+sqlString(modelnodeEntity.getVc_flowcode())+"'");
			
			updateSql.addString("vc_flowcode", modelnodeEntity.getVc_flowcode());
			updateSql.addString("vc_nodename", modelnodeEntity.getVc_nodename());
			updateSql.addInt("i_nodetype", modelnodeEntity.getI_nodetype());
			updateSql.addInt("i_nodecode", modelnodeEntity.getI_nodecode());
			updateSql.addString("vc_linecode", modelnodeEntity.getVc_linecode());
			// For types other than 3 the column is left out, so a value already stored in
			// vc_childflowcode is kept.
			if(modelnodeEntity.getI_nodetype() == 3){
			    updateSql.addString("vc_childflowcode", modelnodeEntity.getVc_childflowcode());
			}
			updateSql.addInt("i_usertype", modelnodeEntity.getI_usertype());
			updateSql.addInt("i_relation", modelnodeEntity.getI_relation());
			updateSql.addInt("b_agree", modelnodeEntity.getB_agree());
			updateSql.addInt("b_change", modelnodeEntity.getB_change());
			updateSql.addInt("b_return", modelnodeEntity.getB_return());
			updateSql.addInt("b_skip", modelnodeEntity.getB_skip());
			updateSql.addInt("b_end", modelnodeEntity.getB_end());
			updateSql.addInt("b_read", modelnodeEntity.getB_read());
			updateSql.addInt("i_changeusertype", modelnodeEntity.getI_changeusertype());
			updateSql.addInt("i_limittime", modelnodeEntity.getI_limittime());
			updateSql.addInt("i_timeunit", modelnodeEntity.getI_timeunit());
			updateSql.addString("vc_spec", modelnodeEntity.getVc_spec());
			updateSql.addInt("i_nodex", modelnodeEntity.getI_nodex());
			updateSql.addInt("i_nodey", modelnodeEntity.getI_nodey());
			updateSql.addString("vc_before_url", modelnodeEntity.getVc_before_url());
			updateSql.addString("vc_after_url", modelnodeEntity.getVc_after_url());
			updateSql.addInt("b_before_impact", modelnodeEntity.getB_before_impact());
			updateSql.addInt("b_after_impact", modelnodeEntity.getB_after_impact());
			
			// Same two-step Oracle write as in doInsertExcute: addClob first, then doClob fills
			// vc_user.
			if (SysInit.m_strDB_Type.equals("oracle")){
			    updateSql.addClob("vc_user");
			}else{
		        updateSql.addString("vc_user", modelnodeEntity.getVc_user());
			}
			boolean b = Manager.doExcute(this.dbname, updateSql.getSql());

			if (SysInit.m_strDB_Type.equals("oracle")){
			    String[] strFieldName = new String[]{"vc_user"};
			    String[] strFieldValue = new String[]{modelnodeEntity.getVc_user()};
	            String strWhere = " WHERE vc_flowcode='"+sqlString(modelnodeEntity.getVc_flowcode())+"' and i_nodecode="+modelnodeEntity.getI_nodecode();
	            // doClob comes first in the && so the CLOB write runs even if the update failed.
	            b = Manager.doClob(this.dbname, strFieldName, strFieldValue, TABLE_NAME, strWhere) && b;
			}
			return b;
		} catch (Exception e) {
			LogWriter.error("doUpdateExcute error"+e,ModelNodeLogic.class);
		}
		return false;
	}
	
	/**
	 * 检查是否有相同的节点存在
	 * @param vc_flowcode String
	 * @param i_nodecode 节点编码
	 * @return 0 不存在  -1 检查失败  大于0 存在 
	 */
	public String checkSameNode(String vc_flowcode,int i_nodecode) {
		String result = "0";
		try {
			// WHERE 1=1 lets each optional filter be added with a plain AND.
			String strSql = "SELECT i_nodecode FROM "+TABLE_NAME+" WHERE 1=1";
			// An empty flow code drops the flow filter and a node code of 0 or less drops the node
			// filter, so ("", 0) counts all rows; a null flow code throws and gives "-1".
			if (vc_flowcode.length() > 0){
		            strSql += " AND vc_flowcode='"+sqlString(vc_flowcode)+"'";
			}
			if (i_nodecode > 0){
			    strSql += " AND i_nodecode= "+i_nodecode;
			}
			String[][] s = Manager.doQuery(this.dbname, strSql);
			if (s != null && s.length > 0){
			    // The count is returned as text, e.g. "2" when two rows match.
			    result = String.valueOf(s.length);
			}
		} catch (Exception e) {
			LogWriter.error("checkSameNode error"+e, ModelNodeLogic.class);
			result = "-1";
		} 
		return result;
	}
	
	/**
	 * 将XML里的节点保存到数据库中
	 * @param xmlpath XML文件路径
	 * @param flowcode 流程编号
	 * @return boolean 成功或失败
	 */
	public boolean NodeToDB(String xmlpath,String flowcode) {
		try {
			ModelNodeEntity nodeentity = new ModelNodeEntity();
			
			// All of the flow's rows are removed before the XML is read, so an exception partway
			// through leaves only the nodes inserted up to that point.
			String sql="DELETE FROM flow_model_node WHERE vc_flowcode='"+sqlString(flowcode)+"'";
			Manager.doExcute(this.dbname, sql);
			
			File file = new File(xmlpath);
		    ReadXML xml = new ReadXML(file, "Node");
		    // item(i) selects the i-th Node element before getProperty reads its BaseProperties
		    // entries; each entry produces one inserted row.
		    for(int i=0;i<xml.getLength();i++){
			xml.item(i);
			Node[] s=xml.getProperty("BaseProperties");
			String nodeid = ""; 
			for(int j=0;j<s.length;j++){
			  nodeentity.setVc_flowcode(flowcode);
			  nodeid = xml.getAttributes(s[j], "id");
			  // The first four characters of the id are dropped to get the node code, e.g. "xxxx7"
			  // gives "7"; an id shorter than four characters throws, and the method returns
			  // false.
			  nodeid = nodeid.substring(4, nodeid.length());
			  // 节点属性可能已在会话中编辑过，否则使用默认值
			  nodeentity = (ModelNodeEntity)request.getSession().getAttribute(flowcode+"_"+nodeid);
			  // Defaults for a node with no session entry: name built from the id, type 0, b_agree
			  // 1, i_relation 1.
			  if (nodeentity == null){
				  nodeentity = new ModelNodeEntity();
				    nodeentity.setVc_nodename("工作节点"+nodeid);
					nodeentity.setI_nodecode(Convert.getStringValueInt(nodeid));
					nodeentity.setI_nodetype(0);
					nodeentity.setVc_flowcode(flowcode);
					nodeentity.setB_agree(1);
					nodeentity.setI_relation(1);
			  }
			  // Line codes are cleared for every node, including session entities; updateLineCode
			  // adds them back one at a time.
			  nodeentity.setVc_linecode("");
			  doInsertExcute(nodeentity);
			}
		  }
		  // true means no exception escaped; the results of the delete and of each insert are not
		  // read.
		  return true;
		} catch (Exception e) {
			LogWriter.error("NodeToDB error"+e,ModelNodeLogic.class);
		}
		return false;
	}
	
	/**
	 * 获取流程的所有节点
	 * @param modelnodeEntity 查询条件
	 * @return 节点列表，查询结果为空时返回null
	 */
	public ArrayList getNodeEntity(ModelNodeEntity modelnodeEntity) {
		// A null filter gives null instead of an empty list.
		if (modelnodeEntity == null)
			return null;
		ArrayList al = new ArrayList();
		String[][] strData = null;
		try {
			// The column order here fixes the indexes 0 to 24 used in the loop below, so both must
			// change together.
			String strSql = "SELECT vc_flowcode,i_nodecode,vc_nodename,i_nodetype,vc_linecode,i_usertype,vc_user,i_relation,b_agree,b_change,b_return,b_skip,b_end,b_read,i_changeusertype,i_limittime,i_timeunit,vc_spec,i_nodex,i_nodey,vc_before_url,vc_after_url,vc_childflowcode,b_before_impact,b_after_impact FROM "+ TABLE_NAME+" WHERE 1=1 ";
			// Blank text filters and numeric filters of 0 or less are skipped, so node type 0
			// cannot be used as a filter.
			if (modelnodeEntity.getVc_flowcode() != null && modelnodeEntity.getVc_flowcode().trim().length() != 0)
				strSql += " AND vc_flowcode = '"+sqlString(modelnodeEntity.getVc_flowcode())+"'";
			if (modelnodeEntity.getI_nodecode() > 0)
				strSql += " AND i_nodecode = "+modelnodeEntity.getI_nodecode();
			if (modelnodeEntity.getVc_childflowcode() != null && modelnodeEntity.getVc_childflowcode().trim().length() != 0)
				strSql += " AND vc_childflowcode = '"+sqlString(modelnodeEntity.getVc_childflowcode())+"'";

			if (modelnodeEntity.getI_nodetype() > 0)
				strSql += " AND i_nodetype = "+modelnodeEntity.getI_nodetype();
			
			strData = Manager.doQuery(this.dbname, strSql);
			// A null from doQuery gives null, while a zero-length array gives an empty list.
			if ( strData == null)
				return null;
			
			for (int i = 0; i < strData.length; i++){
			    ModelNodeEntity nodeEntity = new ModelNodeEntity();
			    nodeEntity.setVc_flowcode(Convert.getValue(strData[i][0]));
			    nodeEntity.setI_nodecode(Convert.getStringValueInt(strData[i][1]));
			    nodeEntity.setVc_nodename(Convert.getValue(strData[i][2]));
			    nodeEntity.setI_nodetype(Convert.getStringValueInt(strData[i][3]));
			    nodeEntity.setVc_linecode(Convert.getValue(strData[i][4]));
			    nodeEntity.setI_usertype(Convert.getStringValueInt(strData[i][5]));
			    nodeEntity.setVc_user(Convert.getValue(strData[i][6]));
			    nodeEntity.setI_relation(Convert.getStringValueInt(strData[i][7]));
			    nodeEntity.setB_agree(Convert.getStringValueInt(strData[i][8]));
			    nodeEntity.setB_change(Convert.getStringValueInt(strData[i][9]));
			    nodeEntity.setB_return(Convert.getStringValueInt(strData[i][10]));
			    nodeEntity.setB_skip(Convert.getStringValueInt(strData[i][11]));
			    nodeEntity.setB_end(Convert.getStringValueInt(strData[i][12]));
			    nodeEntity.setB_read(Convert.getStringValueInt(strData[i][13]));
			    nodeEntity.setI_changeusertype(Convert.getStringValueInt(strData[i][14]));
			    nodeEntity.setI_limittime(Convert.getStringValueInt(strData[i][15]));
			    nodeEntity.setI_timeunit(Convert.getStringValueInt(strData[i][16]));
			    nodeEntity.setVc_spec(Convert.getValue(strData[i][17]));
			    nodeEntity.setI_nodex(Convert.getStringValueInt(strData[i][18]));
			    nodeEntity.setI_nodey(Convert.getStringValueInt(strData[i][19]));
			    nodeEntity.setVc_before_url(Convert.getValue(strData[i][20]));
			    nodeEntity.setVc_after_url(Convert.getValue(strData[i][21]));
			    nodeEntity.setVc_childflowcode(Convert.getValue(strData[i][22]));
			    nodeEntity.setB_before_impact(Convert.getStringValueInt(strData[i][23]));
			    nodeEntity.setB_after_impact(Convert.getStringValueInt(strData[i][24]));
			    al.add(nodeEntity);
			}
		} catch (Exception e) {
			LogWriter.error("getNodeEntity error"+e,ModelNodeLogic.class);
		}
		// After an exception the list still holds the rows converted before it.
		return al;
	}
	
	/**
	 * 加载默认的节点的属性信息
	 * @param modelnodeEntity 节点实体
	 * @return boolean 成功或失败
	 */
	public boolean insertDefNode(ModelNodeEntity modelnodeEntity){
		boolean b = false;
		if (modelnodeEntity == null)
			return false;
		try {
			// checkSameNode returns "-1" on error, which is not above 0, so a failed check leads
			// to an insert.
			String result = checkSameNode(modelnodeEntity.getVc_flowcode(), modelnodeEntity.getI_nodecode());
			if (result != null && Convert.getStringValueInt(result) > 0){
				b = doUpdateExcute(modelnodeEntity);
			}else{ 
				b = doInsertExcute(modelnodeEntity);
			}
		} catch (Exception e) {
			LogWriter.error("insertDefNode error"+e, ModelNodeLogic.class);
		}
		return b;
	}

	/**
	 * 更新节点的线编码
	 * @param flowcode 流程编号
	 * @param  nodecode 节点编号
	 * @param linecode 线编号
	 * @return boolean 成功或失败
	 */
	public boolean updateLineCode(String flowcode,int  nodecode,int linecode) {
		try {
			// An empty flow code or a code below 1 returns false without touching the database.
			if (Convert.getValue(flowcode).equals("") || nodecode < 1 || linecode < 1 )
				return false;
			String strSql = "SELECT vc_linecode FROM "+TABLE_NAME+" WHERE vc_flowcode='"+sqlString(flowcode)+"' "+
							" AND i_nodecode= "+nodecode;
			String oldlinecode = "";
			String[][]  s =Manager.doQuery(this.dbname, strSql);
			// Only the first matching row's line code is used.
			if (s != null && s.length > 0)
				oldlinecode = Convert.getValue(s[0][0]);
			// Codes are appended with a comma, e.g. a stored "2,5" plus 8 gives "2,5,8", and an
			// empty value gives "8"; a code already in the list is added again.
			if (oldlinecode.length() > 0)
				oldlinecode += ",";
			oldlinecode += linecode;
			UpdateSql usql = new UpdateSql(TABLE_NAME,"vc_flowcode='"+sqlString(flowcode)+"' "+
					    " AND i_nodecode= "+nodecode);
			usql.addString("vc_linecode", oldlinecode);
			// The update's result is not read, so true is returned whenever no exception occurs,
			// even if no row matched.
			Manager.doExcute(this.dbname, usql.getSql()) ;
			return true;
		} catch (Exception e) {
			LogWriter.error("updateLineCode error"+e,ModelNodeLogic.class);
			return false;
		}
	}

	/**
	 * Doubles single quotes for quoted SQL literals, e.g. it's becomes it''s; String.valueOf turns
	 * null into the text "null".
	 */
	private static String sqlString(String value) {
		return String.valueOf(value).replace("'", "''");
	}
}
