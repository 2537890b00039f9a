/*
 * Creates, updates, deletes, copies and validates workflow model rows in the flow_model table,
 * together with their rows in flow_model_node and flow_model_line and a per-model XML file under
 * /workflow/design/xml/ in the web root. Every SQL call goes through Manager with the database
 * name chosen in the constructor, and on an "oracle" database type the user-list columns are
 * registered as CLOBs and filled by a second doClob call after the row is written. checkModel
 * walks the nodes and lines of one model and builds a text report of rule violations. The static
 * session helpers cache node entities under "flowcode_nodecode" keys and set a "bz" marker that
 * checkSession tests.
 */
package com.ds.workflow.design;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.ModelEntity;
import com.ds.workflow.entity.ModelLineEntity;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.entity.OperaterEntity;
import com.ds.workflow.external.QueryFlow;
import com.ds.workflow.sys.ParamLogic;
import com.ds.workflow.util.dom4j.XmlHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ModelLogic {
	/**
	 * Table written and read by the model methods and passed to TableKeyLogic.getStrMaxKey when a
	 * new vc_code is generated.
	 */
	private static String TABLE_NAME = "flow_model";

	/**
	 * Static, so every instance shares it, and each constructor call overwrites it with the real
	 * path of the web root; all XML file paths are built from it.
	 */
	private static String strpath = "";

	/**
	 * Database name passed to every Manager and TableKeyLogic call; it is "1" when SysInit.dbname
	 * is null.
	 */
	private String dbname = "";

	private HttpServletRequest request;

	/**
	 * Stored in vc_user when the caller leaves it null or blank on insert, update or copy;
	 * getModelEntity turns it back into "" when reading.
	 */
	public static String ALL = "all";

	public ModelLogic(HttpServletRequest request) {
		this.request = request;
		if (SysInit.dbname == null)
			dbname = "1";
		else
			dbname = SysInit.dbname;
		// getSession() creates a session if the request has none, so constructing this object
		// always leaves the request with a session.
		strpath = request.getSession().getServletContext().getRealPath("/");
	}

	/**
	 * 新增流程
	 * 
	 * @param pParam
	 *            ModelEntity 流程实体
	 * @return boolean
	 */
	public boolean doInsertExcute(Object pParam) {
		// Returns false for null input or on any exception, including a failed XML copy after the
		// rows were already inserted.
		try {
			if (pParam == null)
				return false;
			ModelEntity modelEntity = (ModelEntity) pParam;
			// The generated key replaces any code the caller set on the entity; the same key names
			// the default nodes and the XML file. The 5 is passed through as given.
			String vc_code = TableKeyLogic.getStrMaxKey(dbname, TABLE_NAME,
					"vc_code", 5);
			modelEntity.setVc_code(vc_code);
			// The caller's entity is changed in place, so after the call its vc_user reads ALL
			// rather than blank.
			if (modelEntity.getVc_user() == null
					|| modelEntity.getVc_user().equals(""))
				modelEntity.setVc_user(ALL);
			InsertSql sql = new InsertSql(TABLE_NAME);
			sql.addString("vc_code", modelEntity.getVc_code());
			sql.addString("vc_modelname", modelEntity.getVc_modelname());
			sql.addString("vc_classid", modelEntity.getVc_classid());
			sql.addString("vc_createrid", modelEntity.getVc_createrid());
			sql.addString("dt_createtime", modelEntity.getDt_createtime());
			// Oracle path: the three columns are only declared here; their values are written by
			// doClob after the insert, so the row must exist before doClob runs.
			if (SysInit.m_strDB_Type.equals("oracle")) {
				sql.addClob("vc_admin");
				sql.addClob("vc_user");
				sql.addClob("vc_hurryuser");
			} else {
				sql.addString("vc_admin", modelEntity.getVc_admin());
				sql.addString("vc_user", modelEntity.getVc_user());
				sql.addString("vc_hurryuser", modelEntity.getVc_hurryuser());
			}
			sql.addInt("b_valid", modelEntity.getB_valid());
			sql.addInt("b_child", modelEntity.getB_child());
			sql.addString("vc_spec", modelEntity.getVc_spec());

			boolean b = Manager.doExcute(dbname, sql.getSql());

			if (SysInit.m_strDB_Type.equals("oracle")) {
				// Clob
				String[] strFieldName = { "vc_admin", "vc_user",
						"vc_hurryuser" };
				// Each value gets a trailing comma, so an admin list "u1,u2" is stored as
				// "u1,u2,".
				String[] strFieldValue = {
						modelEntity.getVc_admin() + ",",
						modelEntity.getVc_user() + ",",
						modelEntity.getVc_hurryuser() + "," };
				// The generated key comes from getStrMaxKey, not from the caller, so it is not
				// passed through escapeSql.
				String strWhere = " WHERE vc_code='" + vc_code + "'";
				Manager.doClob(dbname, strFieldName, strFieldValue, TABLE_NAME,
						strWhere);
			}
			// 新增开始结束点
			if (b) {
				// Both default nodes reuse one entity; only code, type and name change between the
				// two insertDefNode calls. Code 1 as start and code 2 as end is what checkModel
				// later assumes.
				ModelNodeEntity modelnodeEntity = new ModelNodeEntity();
				ModelNodeLogic nodeblf = new ModelNodeLogic(this.request);
				modelnodeEntity.setVc_flowcode(modelEntity.getVc_code());
				modelnodeEntity.setI_nodecode(1);
				modelnodeEntity.setI_nodetype(1);
				modelnodeEntity.setVc_nodename("开始节点");
				nodeblf.insertDefNode(modelnodeEntity);

				modelnodeEntity.setI_nodecode(2);
				modelnodeEntity.setI_nodetype(2);
				modelnodeEntity.setVc_nodename("结束节点");
				nodeblf.insertDefNode(modelnodeEntity);

				// 生成XML文件
				String defxmlpath = strpath + "/workflow/design/xml/"
						+ "defxml.xml";
				String newxmlpath = strpath + "/workflow/design/xml/"
						+ modelEntity.getVc_code() + ".xml";
				CopyFile(new File(defxmlpath), new File(newxmlpath));

			}
			// The result reflects only the main insert; the doClob and node results do not change
			// it.
			return b;
		} catch (Exception e) {
			LogWriter.error("doInsertExcute" + e, ModelLogic.class);
			return false;
		}
	}

	/**
	 * 删除流程
	 * 
	 * @param pParam
	 *            Object
	 * @return boolean
	 */
	public boolean doDeleteExcute(Object pParam) {
		try {
			if (pParam == null)
				return false;
			// pParam must be a String array of model codes; anything else throws
			// ClassCastException, which is caught and returns false.
			String[] ids = (String[]) pParam;
			String strids = "";
			// Builds a quoted list: {"00001","a'b"} gives ",'00001','a''b'", and dropping the
			// first character leaves "'00001','a''b'". An empty array leaves "" and returns false.
			for (int i = 0; i < ids.length; i++) {
				strids += ",'" + escapeSql(ids[i]) + "'";
			}
			if (strids.length() > 0) {
				strids = strids.substring(1);
			}
			if (strids.equals(""))
				return false;

			String strSql = "DELETE FROM " + TABLE_NAME + " WHERE  "
					+ " vc_code IN (" + strids + ")";
			boolean b = Manager.doExcute(dbname, strSql);
			// Node and line rows are removed only after the model delete succeeds, and their own
			// results do not affect the return value.
			if (b) {
				strSql = "DELETE FROM flow_model_node WHERE   vc_flowcode IN ("
						+ strids + ")";
				Manager.doExcute(dbname, strSql);
				strSql = "DELETE FROM flow_model_line WHERE   vc_flowcode IN ("
						+ strids + ")";
				Manager.doExcute(dbname, strSql);
				//删除XML文件
				if (strids != null && strids.length() > 0) {
					File xmlDir = new File(strpath + "/workflow/design/xml/");
					// Comparing canonical paths means a file is deleted only when it resolves
					// directly inside the XML directory; an id such as "../x" resolves elsewhere
					// and is skipped.
					File xmlDirCanonical = xmlDir.getCanonicalFile();
					for (int i = 0; i < ids.length; i++) {
						if (ids[i] == null)
							continue;
						File fi = new File(xmlDir, ids[i] + ".xml");
						if (xmlDirCanonical.equals(fi.getCanonicalFile()
								.getParentFile())) {
							fi.delete();
						}
					}
				}
			}
			return b;
		} catch (Exception e) {
			LogWriter.error("doDeleteExcute" + e, ModelLogic.class);
			return false;
		}
	}

	/**
	 * 更改流程
	 * 
	 * @param pParam
	 *            ModelEntity
	 * @return boolean
	 */
	public boolean doUpdateExcute(Object pParam) {
		// Updates by vc_code and leaves vc_code, creator and creation time as they are; returns
		// false for null input or on exception.
		try {
			if (pParam == null)
				return false;
			ModelEntity modelEntity = (ModelEntity) pParam;
			if (modelEntity.getVc_user() == null
					|| modelEntity.getVc_user().equals(""))
				modelEntity.setVc_user(ALL);
			UpdateSql sql = new UpdateSql(TABLE_NAME, " vc_code='"
					+ escapeSql(modelEntity.getVc_code()) + "'");
			sql.addString("vc_modelname", modelEntity.getVc_modelname());
			sql.addString("vc_classid", modelEntity.getVc_classid());
			if (SysInit.m_strDB_Type.equals("oracle")) {
				sql.addClob("vc_admin");
				sql.addClob("vc_user");
				sql.addClob("vc_hurryuser");
			} else {
				sql.addString("vc_admin", modelEntity.getVc_admin());
				sql.addString("vc_user", modelEntity.getVc_user());
				sql.addString("vc_hurryuser", modelEntity.getVc_hurryuser());
			}
			sql.addInt("b_valid", modelEntity.getB_valid());
			sql.addInt("b_child", modelEntity.getB_child());
			sql.addString("vc_spec", modelEntity.getVc_spec());

			boolean b = Manager.doExcute(dbname, sql.getSql());
			// Unlike the insert, the CLOB result is combined with the update result, so both must
			// succeed for true.
			if (SysInit.m_strDB_Type.equals("oracle")) {
				String[] strFieldName = { "vc_admin", "vc_user",
						"vc_hurryuser" };
				String[] strFieldValue = {
						modelEntity.getVc_admin() + ",",
						modelEntity.getVc_user() + ",",
						modelEntity.getVc_hurryuser() + "," };
				String strWhere = " WHERE vc_code='"
						+ escapeSql(modelEntity.getVc_code()) + "'";
				b = Manager.doClob(dbname, strFieldName, strFieldValue, TABLE_NAME,
						strWhere) && b;
			}
			return b;
		} catch (Exception ex) {
			LogWriter.error("doUpdateExcute error" + ex, ModelLogic.class);
			return false;
		}

	}

	/**
	 * 更新模型可用性
	 * 
	 * @param pParam
	 *            ModelEntity
	 * @return boolean
	 */
	public boolean updateValid(ModelEntity pParam) {
		// Changes only b_valid; a null argument throws inside the try and returns false.
		try {
			String strSql = "UPDATE " + TABLE_NAME + " SET b_valid="
					+ pParam.getB_valid() + " WHERE vc_code='"
					+ escapeSql(pParam.getVc_code()) + "'";
			boolean b = Manager.doExcute(dbname, strSql);
			return b;
		} catch (Exception ex) {
			LogWriter.error("updateValid error" + ex, ModelLogic.class);
			return false;
		}
	}

	/**
	 * 获得流程model
	 * 
	 * @param modelEntity
	 *            ModelEntity ModelEntity
	 * @return ArrayList
	 */
	public ArrayList getModelEntity(ModelEntity modelEntity) {
		// Returns an empty list on exception and null when doQuery returns null. The row array is
		// read by position in the SELECT order, and vc_classname comes from a correlated subquery
		// on flow_model_class.
		ArrayList al = new ArrayList();
		try {
			String[][] strData = null;
			String strSql;
			strSql = "SELECT vc_code,vc_modelname,vc_createrid,"
					+ "dt_createtime,vc_admin,vc_user,vc_hurryuser,"
					+ "b_valid,b_child,vc_spec,vc_classid,"
					+ "(SELECT vc_classname FROM flow_model_class b WHERE a.vc_classid=b.vc_id ) as vc_classname FROM "
					+ TABLE_NAME + " a WHERE 1=1 ";

			// A null or whitespace-only code adds no filter, so every model is returned.
			if (modelEntity.getVc_code() != null
					&& modelEntity.getVc_code().trim().length() != 0) {
				strSql += " AND vc_code = '" + escapeSql(modelEntity.getVc_code())
						+ "'";
			}
			// Only the value 1 narrows the result to child flows; any other b_child value adds no
			// condition.
			if (modelEntity.getB_child() == 1) {
				strSql += " AND b_child=1";
			}
			strData = Manager.doQuery(dbname, strSql);

			if (strData == null) {
				return null;
			}
			for (int i = 0; i < strData.length; i++) {
				ModelEntity modelentity = new ModelEntity();
				modelentity.setVc_code(Convert.getValue(strData[i][0]));
				modelentity.setVc_modelname(Convert.getValue(strData[i][1]));
				modelentity.setVc_createrid(Convert.getValue(strData[i][2]));
				modelentity.setDt_createtime(Convert.getValue(strData[i][3]));
				modelentity.setVc_admin(Convert.getValue(strData[i][4]));
				modelentity.setVc_user(Convert.getValue(strData[i][5]));
				modelentity.setVc_hurryuser(Convert.getValue(strData[i][6]));
				modelentity.setB_valid(Convert.getStringValueInt(strData[i][7]));
				modelentity.setB_child(Convert.getStringValueInt(strData[i][8]));
				modelentity.setVc_spec(Convert.getValue(strData[i][9]));
				modelentity.setVc_classid(Convert.getValue(strData[i][10]));
				modelentity.setVc_classname(Convert.getValue(strData[i][11]));
				// Reverses the ALL default applied on write, so callers see a blank user list.
				if (modelentity.getVc_user() != null
						&& modelentity.getVc_user().equals(ALL)) {
					modelentity.setVc_user("");
				}
				al.add(modelentity);
			}
		} catch (Exception e) {
			LogWriter.error("getModelEntity error:" + e, ModelLogic.class);
		}
		return al;
	}

	/**
	 * 流程复制
	 * 
	 * @param modelEntity
	 *            ModelEntity
	 * @return String
	 */
	public String getModelCopy(ModelEntity modelEntity) {
		// Copies the model row, all its nodes and lines, and its XML file under a new key. Returns
		// the new key, or null on any failure.
		ModelEntity modelEn = new ModelEntity();
		InsertSql sql;
		ArrayList al = new ArrayList();
		boolean b, bl = false;
		try {
			// The first matching row replaces the argument. An empty list makes get(0) throw,
			// which is caught and yields null.
			al = this.getModelEntity(modelEntity);
			if (al != null) {
				modelEntity = (ModelEntity) al.get(0);
			}
			String vc_code = TableKeyLogic.getStrMaxKey(dbname, TABLE_NAME,
					"vc_code", 5);
			modelEn.setVc_code(vc_code);
			if (modelEntity.getVc_user() == null
					|| modelEntity.getVc_user().equals(""))
				modelEntity.setVc_user(ALL);

			sql = new InsertSql(TABLE_NAME);
			sql.addString("vc_code", modelEn.getVc_code());
			// The copy's name gets the "[复件]" prefix, while creator and creation time are carried
			// over unchanged from the source.
			sql.addString("vc_modelname", "[复件]" + modelEntity.getVc_modelname());
			sql.addString("vc_classid", modelEntity.getVc_classid());
			sql.addString("vc_createrid", modelEntity.getVc_createrid());
			sql.addString("dt_createtime", modelEntity.getDt_createtime());
			if (SysInit.m_strDB_Type.equals("oracle")) {
				sql.addClob("vc_admin");
				sql.addClob("vc_user");
				sql.addClob("vc_hurryuser");
			} else {
				sql.addString("vc_admin", modelEntity.getVc_admin());
				sql.addString("vc_user", modelEntity.getVc_user());
				sql.addString("vc_hurryuser", modelEntity.getVc_hurryuser());
			}
			sql.addInt("b_valid", modelEntity.getB_valid());
			sql.addInt("b_child", modelEntity.getB_child());
			sql.addString("vc_spec", modelEntity.getVc_spec());

			b = Manager.doExcute(dbname, sql.getSql());
			if (SysInit.m_strDB_Type.equals("oracle")) {
				// Clob
				String[] strFieldName = { "vc_admin", "vc_user",
						"vc_hurryuser" };
				// Values are written as read back from the source row.
				String[] strFieldValue = { modelEntity.getVc_admin(),
						modelEntity.getVc_user(), modelEntity.getVc_hurryuser() };
				String strWhere = " WHERE vc_code='" + vc_code
						+ "'";
				Manager.doClob(dbname, strFieldName, strFieldValue, TABLE_NAME,
						strWhere);
			}
			// 复制node
			ModelNodeEntity mnEn = new ModelNodeEntity();
			mnEn.setVc_flowcode(vc_code);
			ModelNodeLogic mnBlf = new ModelNodeLogic();
			ModelNodeEntity modelnodeEntity = new ModelNodeEntity();
			modelnodeEntity.setVc_flowcode(modelEntity.getVc_code());
			// Nodes keep their original i_nodecode, so the copied lines' i_startnode and i_endnode
			// still point at the right nodes.
			ArrayList al_node = mnBlf.getNodeEntity(modelnodeEntity);
			for (int i = 0; i < al_node.size(); i++) {
				modelnodeEntity = (ModelNodeEntity) al_node.get(i);
				sql = new InsertSql("flow_model_node");
				sql.addString("vc_flowcode", mnEn.getVc_flowcode());
				sql.addString("vc_nodename", modelnodeEntity.getVc_nodename());
				sql.addInt("i_nodetype", modelnodeEntity.getI_nodetype());
				sql.addInt("i_nodecode", modelnodeEntity.getI_nodecode());
				sql.addString("vc_linecode", modelnodeEntity.getVc_linecode());
				// The child-flow code is copied only for nodes of type 3.
				if (modelnodeEntity.getI_nodetype() == 3) { // 子流程节点
					sql
							.addString("vc_childflowcode", modelnodeEntity
									.getVc_childflowcode());
				}
				sql.addInt("i_usertype", modelnodeEntity.getI_usertype());
				sql.addInt("i_relation", modelnodeEntity.getI_relation());
				sql.addInt("b_agree", modelnodeEntity.getB_agree());
				sql.addInt("b_change", modelnodeEntity.getB_change());
				sql.addInt("b_return", modelnodeEntity.getB_return());
				sql.addInt("b_skip", modelnodeEntity.getB_skip());
				sql.addInt("b_end", modelnodeEntity.getB_end());
				sql.addInt("b_read", modelnodeEntity.getB_read());
				sql.addInt("i_changeusertype", modelnodeEntity
						.getI_changeusertype());
				sql.addInt("i_limittime", modelnodeEntity.getI_limittime());
				sql.addInt("i_timeunit", modelnodeEntity.getI_timeunit());
				sql.addString("vc_spec", modelnodeEntity.getVc_spec());
				sql.addInt("i_nodex", modelnodeEntity.getI_nodex());
				sql.addInt("i_nodey", modelnodeEntity.getI_nodey());
				sql.addString("vc_before_url", modelnodeEntity
						.getVc_before_url());
				sql.addString("vc_after_url", modelnodeEntity.getVc_after_url());
				sql.addInt("b_before_impact", modelnodeEntity.getB_before_impact());
				sql.addInt("b_after_impact", modelnodeEntity.getB_after_impact());
				if (SysInit.m_strDB_Type.equals("oracle")) {
					sql.addClob("vc_user");
				} else {
					sql.addString("vc_user", modelnodeEntity.getVc_user());
				}
				bl = Manager.doExcute(dbname, sql.getSql());
				if (SysInit.m_strDB_Type.equals("oracle")) {
					// Clob
					String[] strFieldName = { "vc_user" };
					String[] strFieldValue = { modelnodeEntity.getVc_user() };
					// Node rows have no single key of their own here, so the CLOB update targets
					// the new flow code plus the node code.
					String strWhere = " WHERE vc_flowcode='"
							+ mnEn.getVc_flowcode()
							+ "' and i_nodecode="
							+ modelnodeEntity.getI_nodecode();
					Manager.doClob(dbname, strFieldName, strFieldValue,
							"flow_model_node", strWhere);
				}
				// The first failed node insert stops the copy; rows already inserted remain, and
				// the catch returns null.
				if (!bl)
					throw new Exception("[异常]复制流程节点失败");
			}
			// 复制line
			ModelLineEntity mlEn = new ModelLineEntity();
			mlEn.setVc_flowcode(vc_code);
			ModelLineLogic mlBlf = new ModelLineLogic();
			ModelLineEntity modellineEntity = new ModelLineEntity();
			modellineEntity.setVc_flowcode(modelEntity.getVc_code());
			// Lines are copied with their original codes, endpoints and order, under the new flow
			// code.
			ArrayList al_line = mlBlf.getLineEntity(modellineEntity);
			for (int j = 0; j < al_line.size(); j++) {
				modellineEntity = (ModelLineEntity) al_line.get(j);

				sql = new InsertSql("flow_model_line");
				sql.addString("vc_flowcode", mlEn.getVc_flowcode());
				sql.addInt("i_linecode", modellineEntity.getI_linecode());
				sql.addString("vc_linename", modellineEntity.getVc_linename());
				sql.addInt("i_startnode", modellineEntity.getI_startnode());
				sql.addInt("i_endnode", modellineEntity.getI_endnode());
				sql.addString("vc_condition", modellineEntity.getVc_condition());
				sql.addInt("i_order", modellineEntity.getI_order());

				bl = Manager.doExcute(dbname, sql.getSql());
				if (!bl)
					throw new Exception("[异常]复制流程连接线失败");
			}
			// 生成XML文件
			String defxmlpath = strpath + "/workflow/design/xml/"
					+ modelEntity.getVc_code() + ".xml";
			String newxmlpath = strpath + "/workflow/design/xml/"
					+ modelEn.getVc_code() + ".xml";
			CopyFile(new File(defxmlpath), new File(newxmlpath));

			// Nodes, lines and XML are processed whatever b is, but the new key is returned only
			// when the model insert reported success.
			if (b)
				return vc_code;
			return null;
		} catch (Exception e) {
			LogWriter.error("getModelCopy error:" + e, ModelLogic.class);
			return null;
		}

	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal: "O'Brien" becomes
	 * "O''Brien". Null stays null.
	 */
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		return Convert.replaceString(value, "'", "''");
	}

	/**
	 * Reads the source through XmlHandle and saves the content to the target path.
	 */
	public void CopyFile(String in, String out) throws Exception {
		XmlHandle xmlhandle = new XmlHandle();
		String conent = xmlhandle.readXml(in);
		xmlhandle.saveXml(out, conent);
	}

	/**
	 * Copies raw bytes in 1024-byte chunks and overwrites any existing target. The streams are
	 * closed only after the loop finishes without an exception.
	 */
	public void CopyFile(File in, File out) throws Exception {
		FileInputStream fis = new FileInputStream(in);
		FileOutputStream fos = new FileOutputStream(out);
		byte[] buf = new byte[1024];
		int i = 0;
		while ((i = fis.read(buf)) != -1) {
			fos.write(buf, 0, i);
		}
		fis.close();
		fos.close();
	}

	/**
	 * 转义用户返回用户名称
	 * 
	 * @param operater
	 *            String
	 * @return String
	 */
	public String convertOperater(String operater) {
		// Null or empty input returns "" without calling QueryFlow; an exception also returns "".
		String strHandlername = "";
		if (operater == null || operater.length() == 0)
			return "";
		try {
			QueryFlow qFlow = new QueryFlow();
			// 设置人员
			ArrayList list = qFlow.convertOperaters(operater);

			for (int i = 0; i < list.size(); i++) {
				OperaterEntity operaterEn = (OperaterEntity) list.get(i);
				// Handler names [A, B] build "A,B,", and the substring below trims it to "A,B".
				strHandlername += operaterEn.getHandlername() + ",";
			}
			if (strHandlername.length() > 0) {
				strHandlername = strHandlername.substring(0, strHandlername
						.lastIndexOf(","));
			}
			return strHandlername;

		} catch (Exception e) {
			LogWriter.error("convertOperater" + e, ModelLogic.class);
			return "";
		}
	}

	/**
	 * 流程验证
	 * 
	 * @param flowcode
	 *            String
	 * @return String
	 */
	public String checkModel(String flowcode) {
		// Returns "1" when no rule fails; otherwise returns one entry per failing node, each ended
		// by a backslash-n pair of characters. Returns "流程有误" on any exception.
		try {
			String info = "";
			ModelNodeLogic mnBlf = new ModelNodeLogic();
			ModelNodeEntity mnEn = new ModelNodeEntity();
			mnEn.setVc_flowcode(flowcode);
			ArrayList al_node = mnBlf.getNodeEntity(mnEn);
			ModelLineLogic mlBlf = new ModelLineLogic();
			ModelLineEntity mlEn = new ModelLineEntity();
			mlEn.setVc_flowcode(flowcode);
			ArrayList al_line = mlBlf.getLineEntity(mlEn);
			for (int i = 0; i < al_node.size(); i++) {// 取得每个节点
				mnEn = (ModelNodeEntity) al_node.get(i);
				int nodecode = mnEn.getI_nodecode();
				int usertype = mnEn.getI_usertype();
				int nodetype = mnEn.getI_nodetype();
				int b_skip = mnEn.getB_skip();
				String info_ = "";
				// For each node, the in and out lines are counted by scanning all lines of the
				// model.
				int beforeline_n = 0;// 此节点前一个连线个数
				int afterline_n = 0;// 此节点后一个连线个数
				// With several matching lines, beforenode and afternode hold the endpoint of the
				// last matching line only.
				int beforenode = 0;// 此节点线的上一个点，beforeline_n不为大于1时
				int afternode = 0;// 此节点线的下一个点，afterline_n不为大于1时
				for (int j = 0; j < al_line.size(); j++) {// 遍历所有连线
					mlEn = (ModelLineEntity) al_line.get(j);
					// A line that starts and ends at the same node counts toward both totals.
					if (mlEn.getI_endnode() == nodecode) {
						beforeline_n++;
						beforenode = mlEn.getI_startnode();
					}
					if (mlEn.getI_startnode() == nodecode) {
						afterline_n++;
						afternode = mlEn.getI_endnode();
					}
				}
				// The switch is read once per node; "0" forbids any node with more than one in or
				// out line.
				String isBranch = ParamLogic.getKeyValue(
						ParamLogic.TYPE_SWITCH, ParamLogic.KEY_ISBRANCH);
				if (isBranch.equals("0") && (beforeline_n > 1 || afterline_n > 1))
					info_ += " 不能有分支节点；";
				if (nodetype == 1 && afterline_n == 0)// 开始节点
					info_ += " 未设置流出节点；";
				if (nodetype == 2 && beforeline_n == 0)// 结束节点
					info_ += " 未设置流入节点；";
				// Relies on codes 1 and 2 being the start and end nodes, as created by
				// doInsertExcute.
				if (nodecode == 1 && afternode == 2)
					info_ += " 开始节点的下一个节点不能是结束节点";
				// Nodes that are neither start nor end need at least one line in and one line out.
				if (nodetype != 1 && nodetype != 2
						&& (beforeline_n == 0 || afterline_n == 0)) {
					if (beforeline_n == 0)
						info_ += " 未设置流入节点；";
					if (afterline_n == 0)
						info_ += " 未设置流出节点；";
				}
				String isHandleuser = ParamLogic.getKeyValue(
						ParamLogic.TYPE_SWITCH, ParamLogic.KEY_ISHANLEUSER);
				// 判断处理人是否设置
				if (isHandleuser.equals("1") && mnEn.getI_nodetype() == 0
						&& usertype == 0 && mnEn.getVc_user().equals(""))
					info_ += " 未指定节点处理人；";
				if (mnEn.getI_nodetype() == 3) {// 子流程节点
					if (mnEn.getVc_childflowcode().equals("")) {
						info_ += " 未指定子流程节点对应的流程；";
					} else {// 判断子流程是否存在
						ModelEntity mEn = new ModelEntity();
						mEn.setVc_code(mnEn.getVc_childflowcode());
						mEn.setB_child(1);
						// When the child flow is found, mEn is replaced by the stored row, so its
						// b_valid and name are what gets tested.
						ArrayList al_ = this.getModelEntity(mEn);
						if (al_ == null || al_.size() == 0) {
							info_ += " 子流程节点对应的子流程已不存在，请重新指定；";
						} else {
							mEn = (ModelEntity) al_.get(0);
						}
						if (mEn.getB_valid() == 0)
							info_ += " 子流程节点对应的子流程[" + mEn.getVc_modelname()
									+ "]未启用；";
					}
					if (beforeline_n > 1)
						info_ += " 子流程节点流入的线不能有多个；";
					if (afterline_n > 1)
						info_ += " 子流程节点流出的线不能有多个；";
					// 子流程节点前后不能为子流程节点
					for (int j = 0; j < al_node.size(); j++) {
						ModelNodeEntity mnEn2 = (ModelNodeEntity) al_node.get(j);
						if (mnEn2.getI_nodecode() == beforenode
								&& mnEn2.getI_nodetype() == 3)
							info_ += " 子流程节点前一个节点不能是子流程节点；";
						if (mnEn2.getI_nodecode() == afternode
								&& mnEn2.getI_nodetype() == 3)
							info_ += " 子流程节点后一个节点不能是子流程节点；";
					}

					// Code 1 is the start node, so a child-flow node fed straight from the start
					// is rejected.
					if (beforenode == 1)
						info_ += " 子流程节点前一个节点不能是开始节点；";
				}

				// A node whose recorded successor is the end node cannot have b_skip set.
				if (afternode == 2 && b_skip == 1)
					info_ += " 下一节点是结束节点，不能选择“跳转”属性；";

				// i_relation 2 is rejected when the node has more than one out line.
				if (mnEn.getI_relation() == 2 && afterline_n > 1)// 后面如果有多个分支节点，不能选择“与”操作关系
					info_ += " 后面有多个分支节点，不能选择“与”操作关系；";
				QueryFlow qf = new QueryFlow();
				ArrayList al = new ArrayList();
				// The range 5 to 12 is inclusive. Previous nodes with i_relation 2 are joined as
				// ",[a],[b]", and substring(1) drops the leading comma.
				if (mnEn.getI_usertype() >= 5 && mnEn.getI_usertype() <= 12) {// 前面节点，不能设置成和分支节点
					al = qf.getPreviousNode(flowcode, nodecode, null);
					String nodename = "";
					for (int j = 0; al != null && j < al.size(); j++) {
						InstanceNodeEntity insnodeEn = (InstanceNodeEntity) al
								.get(j);
						if (insnodeEn != null
								&& insnodeEn.getI_relation() == 2) {
							nodename += ",[" + insnodeEn.getVc_nodename() + "]";
						}
					}
					if (nodename.length() > 0)
						info_ += " 前面节点 "
								+ nodename.substring(1)
								+ " 操作关系是“与”，处理人不能设置成在运行时指定；";
				}

				// 后一个节点，不能设置成当前节点的上一个节点
				qf = new QueryFlow();
				// Asks for the successors of afternode; if one of them is this node, the flow
				// loops straight back. When the node has no out line, afternode is 0.
				al = qf.getNextNode(flowcode, afternode, null);
				int nextnode = 0;
				for (int j = 0; al != null && j < al.size(); j++) {
					InstanceNodeEntity insnodeEn = (InstanceNodeEntity) al
							.get(j);
					if (insnodeEn != null) {
						nextnode = insnodeEn.getI_nodecode();
						if (nextnode == nodecode) {
							info_ += " 节点的下一节点不能是它的上一节点！";
						}
					}
				}

				if (info_.length() > 0) {
					// Node entries are concatenated in the order getNodeEntity returned the nodes.
					info += "节点【" + mnEn.getVc_nodename() + "】" + info_ + "\\n";
				}

			}
			if (info.length() == 0)
				return "1";
			return info;
		} catch (Exception e) {
			LogWriter.error("checkModel Error:" + e, ModelLogic.class);
			return "流程有误";
		}
	}

	/**
	 * 获得流程申请停留数
	 * 
	 * @param flowcode
	 *            String
	 * @return int
	 */
	public int getApplyCount(String flowcode) {
		// Returns the number of flow_apply rows for the flow: 0 when the query gives no data, and
		// -1 on exception, so callers can tell an error from zero.
		try {
			String sql = "SELECT count(vc_id) FROM flow_apply where vc_flowcode='"
					+ escapeSql(flowcode) + "'";
			String[][] data = Manager.doQuery(dbname, sql);
			if (data == null || data.length <= 0)
				return 0;
			return Convert.getStringValueInt(data[0][0]);
		} catch (Exception e) {
			LogWriter.error("getApplyCount Error:" + e, ModelLogic.class);
			return -1;
		}
	}

	/**
	 * 校验子流程是否可以删除，判断该流程是否是某流程的子流程
	 * 
	 * @param flowcode
	 *            String
	 * @return String
	 */
	public String checkChildApply(String flowcode) {
		// Lists the models that use flowcode in a type 3 node, as "[A],[B]". Returns "1" when
		// there are none and "-1" on exception.
		try {
			String check = "";
			String sql = "SELECT vc_modelname FROM flow_model "
					+ " WHERE vc_code in (select distinct vc_flowcode from flow_model_node where i_nodetype=3 and vc_childflowcode='"
					+ escapeSql(flowcode) + "')";
			String[][] data = Manager.doQuery(dbname, sql);
			if (data != null && data.length > 0) {
				for (int i = 0; i < data.length; i++) {
					if (i > 0)
						check += ",";
					check += "[" + Convert.getValue(data[i][0]) + "]";
				}
				return check;
			}
			return "1";
		} catch (Exception e) {
			LogWriter.error("checkChildApply Error:" + e, ModelLogic.class);
			return "-1";
		}
	}

	/**
	 * 将节点信息通过session传递
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param al
	 *            ArrayList
	 * @param flowcode
	 *            String
	 */
	@SuppressWarnings("unchecked")
	public static void addSession(HttpServletRequest request, ArrayList al,
			String flowcode) {
		// Clears this flow's earlier node attributes, stores each node in al under
		// flowcode_nodecode (for example "00001_2"), then sets the "bz" marker that checkSession
		// looks for. Errors are only logged.
		try {
			HttpSession session = request.getSession();
			Enumeration e = session.getAttributeNames();
			// The names are copied into a list first, so removing attributes does not touch the
			// live enumeration.
			ArrayList al_ = Collections.list(e);
			for (int i = 0; i < al_.size(); i++) {// 删除之前流程时保存的信息
				String name = al_.get(i).toString();
				if (name.indexOf(flowcode + "_") != -1) {
					session.removeAttribute(name);
				}
			}
			// When two entities share a node code, the later one overwrites the earlier one.
			for (int i = 0; i < al.size(); i++) {
				ModelNodeEntity nodeEn = (ModelNodeEntity) al.get(i);
				int nodecode = nodeEn.getI_nodecode();
				session.setAttribute(flowcode + "_" + nodecode, nodeEn);
			}
			// 标志，session是否可用
			request.getSession().setAttribute("bz", new ArrayList());

		} catch (Exception e) {
			LogWriter.error("addSession" + e, ModelLogic.class);
		}
	}

	/**
	 * 从session中获得节点信息
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param flowcode
	 *            String
	 * @param nodecode
	 *            int
	 * @return ModelNodeEntity
	 */
	public static ModelNodeEntity getNodeFromSession(
			HttpServletRequest request, String flowcode, int nodecode) {
		// A missing attribute yields a new type 0 entity carrying the given flow and node code, so
		// callers never get null; an exception returns a blank entity.
		try {
			HttpSession session = request.getSession();
			ModelNodeEntity nodeEn = (ModelNodeEntity) session
					.getAttribute(flowcode + "_" + nodecode);
			if (nodeEn == null) {// 办文环节
				nodeEn = new ModelNodeEntity();
				nodeEn.setI_nodecode(nodecode);
				nodeEn.setI_nodetype(0);
				nodeEn.setVc_flowcode(flowcode);
			}
			return nodeEn;
		} catch (Exception e) {
			LogWriter.error("getNodeFromSession" + e, ModelLogic.class);
			return new ModelNodeEntity();
		}
	}

	/**
	 * 判断session是否存在
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return boolean
	 */
	public static boolean checkSession(HttpServletRequest request) {
		// Returns true only when the session holds a "bz" attribute, which addSession sets. A "bz"
		// value of another type throws ClassCastException and returns false.
		try {
			if (request.getSession() == null)
				return false;
			ArrayList bz = (ArrayList) request.getSession()
					.getAttribute("bz");
			if (bz != null)
				return true;
			return false;
		} catch (Exception e) {
			LogWriter.error("activeSession" + e, ModelLogic.class);
			return false;
		}
	}
}
