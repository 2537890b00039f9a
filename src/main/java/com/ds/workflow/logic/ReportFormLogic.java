/*
 * Keeps report-form definitions in flow_reportform in step with the text-field rows in
 * flow_reportformfield that are parsed out of each form's content, and links flow models to
 * reports through flow_model_report. The insert and update paths first write the form row. On
 * Oracle they then write the content in a second CLOB call. After that they add or remove field
 * rows to match the names that ReportUtil.getFieldByContent finds. The lookups by flow code all
 * start from getNewReportFormEntityByFlowCode and build element keys of the form
 * REPORT_FORM_formId_fieldId. Every statement is built as a string with values passed through
 * escapeSql and run by Manager against strAppID, and failures are logged and turned into false, ""
 * or an empty collection.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.sys.SysInit;
import com.ds.util.StringUtil;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ModelEntity;
import com.ds.workflow.entity.ModelReportFormEntity;
import com.ds.workflow.entity.ReportFormEntity;
import com.ds.workflow.entity.ReportFormFieldEntity;
import com.ds.workflow.external.QueryFlow;
import com.ds.workflow.util.Constants;
import com.ds.workflow.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ReportFormLogic {
	/**
	 * Every Manager and TableKeyLogic call uses this application id, so all statements run against
	 * the database chosen by it; the request constructor takes it from SysInfo.getAppId instead of
	 * this default.
	 */
	private String strAppID = "1";
	ReportFormEntity reportFormEntity = new ReportFormEntity();
	HttpServletRequest request = null;

	public ReportFormLogic() {

	}

	public ReportFormLogic(String strAppID) {
		this.strAppID = strAppID;
	}

	public ReportFormLogic(String strAppID, ReportFormEntity reportFormEntity) {
		this.strAppID = strAppID;
		this.reportFormEntity = reportFormEntity;
	}

	public ReportFormLogic(HttpServletRequest request) {
		this.request = request;
		this.strAppID = SysInfo.getAppId(request);
	}

	/**
	 * 获得表单定义
	 */
	public ArrayList getReportFormEntity(ReportFormEntity entity) {
		// With a null or empty vc_id no filter is added, so every form is returned, ordered by
		// vc_id.
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT vc_id,b_start_flag,dt_define_time,dt_refer_flag,vc_content,vc_report_id FROM  flow_reportform a WHERE 1=1";
			if (entity.getVc_id() != null && !entity.getVc_id().equals("")) {
				strSql += " and vc_id='" + escapeSql(entity.getVc_id()) + "'";
			}
			strSql += " order by a.vc_id";

			String[][] data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				ReportFormEntity entity1 = new ReportFormEntity();
				entity1.setVc_id(data[i][0]);
				// Integer.parseInt on the flag columns throws on null or non-numeric values, and
				// the catch then returns an empty list, not the rows read so far.
				entity1.setB_start_flag(Integer.parseInt(data[i][1]));
				entity1.setDt_define_time(Convert.getValue(data[i][2]));
				entity1.setDt_refer_flag(Integer.parseInt(data[i][3]));
				entity1.setVc_content(Convert.getValue(data[i][4]));
				entity1.setVc_report_id(Convert.getValue(data[i][5]));
				al.add(entity1);
			}
		} catch (Exception e) {
			LogWriter.error("getReportFormEntity Error:" + e,
					ReportFormLogic.class);
			return new ArrayList();
		}
		return al;
	}

	/**
	 * 新增表单
	 */
	public boolean doInsertExcute(Object object) {
		// The return value is the result of the form insert, or of the CLOB write on Oracle; the
		// field-row inserts do not change it, but an exception in one returns false after the form
		// row is already written.
		try {
			if (object == null)
				return false;
			ReportFormEntity entity = (ReportFormEntity) object;

			// A missing id is generated from the current keys of flow_reportform, with 5 passed to
			// getStrMaxKey, so callers may leave vc_id empty.
			if (entity.getVc_id() == null || entity.getVc_id().equals("")) {
				String vc_id = TableKeyLogic.getStrMaxKey(strAppID,
						"flow_reportform", "vc_id", 5);
				entity.setVc_id(vc_id);
			}

			// 先将报表信息新增至flow_reportform表中
			String strTableName = "flow_reportform"; // 表名称
			boolean bl = false; // 反回标志

			// 构造新增对象
			InsertSql inSql = new InsertSql(strTableName);
			inSql.addString("vc_id", entity.getVc_id()); // 表单编码
			inSql.addInt("b_start_flag", 0); // 启用标记,默认为0
			String strCurrPublishTime = DateFormat.getStrCurrentDate();
			inSql.addString("dt_define_time", strCurrPublishTime); // 表单发布时间为当前时间
			inSql.addInt("dt_refer_flag", 0); // 表单是否被引用标记
			// On Oracle the insert only reserves vc_content with addClob, and the text is written
			// by a later doClob call; other databases take the text inline.
			if (SysInit.m_strDB_Type.equals("oracle"))
				inSql.addClob("vc_content"); // 表单内容
			else
				inSql.addString("vc_content", entity.getVc_content()); // 表单内容
			inSql.addString("vc_report_id", entity.getVc_report_id()); // 报表ID

			bl = Manager.doExcute(strAppID, inSql.getSql());

			// On Oracle the insert only reserves vc_content, and the text is written by a second
			// doClob call. The CLOB write runs only if the insert succeeded, and its result becomes bl.
			if (bl && SysInit.m_strDB_Type.equals("oracle")) {
				String[] strFieldName = { "vc_content" };
				String[] strFieldValue = { entity.getVc_content() };
				String strWhere = " WHERE vc_id='" + escapeSql(entity.getVc_id()) + "' ";
				bl = Manager.doClob(strAppID, strFieldName, strFieldValue,
						strTableName, strWhere);
			}

			// 获取表单内容中标签所包含的文本元素
			String[] fieldArr = ReportUtil.getFieldByContent(entity
					.getVc_content());

			// 解析表单内容中的文本元素并将对应信息保存至数据库中
			if (fieldArr != null && fieldArr.length > 0) {
				// Each non-empty name, with HTML removed, becomes its own field row with a fresh
				// key, text length "10", usertype "1" and the form id; repeated names in the
				// content are inserted once per occurrence.
				for (int i = 0; i < fieldArr.length; i++) {
					String fieldName = fieldArr[i]; // 获取文本元素名称
					if (!"".equals(fieldName)) {
						fieldName = StringUtil.stripHtml(fieldName); // 去掉文本元素名称中的HTML标签
						try {
							String vc_id_rff = TableKeyLogic.getStrMaxKey(
									strAppID, "flow_reportformfield", "vc_id",
									5);
							InsertSql inql = new InsertSql(
									"flow_reportformfield");
							inql.addString("vc_id", vc_id_rff); // 唯页编码
							inql.addString("vc_name", fieldName); // 文本框名称
							inql.addString("i_text_length", "10"); // 长度
							inql.addString("i_usertype", "1");
							inql.addString("vc_form_id", entity.getVc_id());
							Manager.doExcute(strAppID, inql.getSql());
						} catch (Exception e) {
							LogWriter.error("doInsertExcute" + e,
									ReportFormLogic.class);
							return false;
						}
					}
				}
				return bl;
			} else {
				return bl;
			}
		} catch (Exception e) {
			LogWriter.error("doInsertExcute" + e, ReportFormLogic.class);
			return false;
		}
	}

	/**
	 * 修改表单
	 */
	public boolean doUpdateExcute(Object object) {
		// Field rows are synced in three passes: existing rows are loaded into a name-to-id map,
		// each parsed name is either inserted when new or removed from the map when found, and
		// whatever stays in the map is deleted. For example, with existing A=00001 and B=00002 and
		// content holding A and C, C is inserted, A is kept and row 00002 is deleted.
		try {
			if (object == null)
				return false;

			ReportFormEntity entity = (ReportFormEntity) object;
			String rpid = entity.getVc_id(); // 表单编码
			String content = entity.getVc_content(); // 表单内容

			// 先将表单信息更新至flow_reportform表中
			String strTableName = "flow_reportform"; // 表名称
			boolean bl = false; // 反回标志
			UpdateSql upSql = new UpdateSql(strTableName, " vc_id = '" + escapeSql(rpid)
					+ "'");// 构造更新对象
			upSql.addString("dt_define_time", DateFormat.getStrCurrentDate()); // 表单发布时间为当前时间
			if (SysInit.m_strDB_Type.equals("oracle"))
				upSql.addClob("vc_content"); // 表单内容
			else
				upSql.addString("vc_content", content); // 表单内容

			bl = Manager.doExcute(strAppID, upSql.getSql());

			if (bl && SysInit.m_strDB_Type.equals("oracle")) {
				String[] strFieldName = { "vc_content" };
				String[] strFieldValue = { content };
				String strWhere = " WHERE vc_id = '" + escapeSql(rpid) + "' ";
				bl = Manager.doClob(strAppID, strFieldName, strFieldValue,
						strTableName, strWhere);
			}

			String strSql = "";
			strSql = "SELECT vc_id, vc_name FROM  flow_reportformfield where vc_form_id='"
					+ escapeSql(rpid) + "'";
			String[][] data = Manager.doQuery(strAppID, strSql);
			Map mapTable = new HashMap();
			for (int i = 0; data != null && i < data.length; i++) {
				// The map is keyed by vc_name, so when two stored rows share a name only the id
				// read last stays; the other row is neither matched nor deleted.
				mapTable.put(data[i][1], data[i][0]);
			}

			// 获取表单内容中标签所包含的文本元素
			String[] fieldArr = ReportUtil.getFieldByContent(content);
			// 解析表单内容中的文本元素并将对应信息保存至数据库中
			if (fieldArr != null && fieldArr.length > 0) {
				for (int i = 0; i < fieldArr.length; i++) {
					String fieldName = fieldArr[i]; // 获取文本元素名称
					if (!"".equals(fieldName)) {
						fieldName = StringUtil.stripHtml(fieldName); // 去掉文本元素名称中的HTML标签
						if (!mapTable.containsKey(fieldName)) {
							try {
								String vc_id_rff = TableKeyLogic.getStrMaxKey(
										strAppID, "flow_reportformfield",
										"vc_id", 5);
								InsertSql inql = new InsertSql(
										"flow_reportformfield");
								inql.addString("vc_id", vc_id_rff); // 唯页编码
								inql.addString("vc_name", fieldName); // 文本框名称
								inql.addString("i_text_length", "10"); // 长度
								inql.addString("vc_form_id", rpid);
								inql.addString("i_usertype", "1");
								Manager.doExcute(strAppID, inql.getSql());
							} catch (Exception e) {
								LogWriter.error("doUpdateExcute" + e,
										ReportFormLogic.class);
								return false;
							}
						} else {
							mapTable.remove(fieldName);
						}
					}
				}
			}

			String vc_ids = "";
			Iterator keyValuePairs = mapTable.entrySet().iterator();
			// The loop runs mapTable.size() times and takes one entry per pass, building a quoted
			// list such as '00002','00005', for the IN clause.
			for (int i = 0; i < mapTable.size(); i++) {
				Map.Entry mapentry = (Map.Entry) keyValuePairs.next();
				vc_ids += "'" + escapeSql((String) mapentry.getValue()) + "',";
			}

			// A trailing comma only exists when at least one stale field remains, so the delete
			// runs only then.
			if (vc_ids.endsWith(",")) {
				vc_ids = vc_ids.substring(0, vc_ids.length() - 1);
				strSql = "delete from  flow_reportformfield where vc_id in ("
						+ vc_ids + ")";
				bl = Manager.doExcute(strAppID, strSql);
			}

			// bl holds the delete result when stale fields were removed, otherwise the update or
			// CLOB result.
			return bl;

		} catch (Exception e) {
			LogWriter.error("doUpdateExcute" + e, ReportFormLogic.class);
			return false;
		}
	}

	/**
	 * 删除表单(同时删除被绑定的文本框)
	 */
	public boolean doDeleteExcute(Object object) {
		// The ids become a quoted IN list: {"a","b"} first builds ",'a','b'", then the leading
		// comma is dropped. The form rows are deleted first and their field rows second, and only
		// the second delete's result is returned.
		try {
			if (object == null)
				return false;

			String[] ids = (String[]) object;
			String strids = "";
			for (int i = 0; i < ids.length; i++) {
				strids += ",'" + escapeSql(ids[i]) + "'";
			}
			if (strids.length() > 0) {
				strids = strids.substring(1);
			}
			String strSql = "DELETE FROM flow_reportform WHERE   vc_id in ("
					+ strids + ")";

			boolean bl = Manager.doExcute(strAppID, strSql);
			strSql = "DELETE FROM flow_reportformfield WHERE   vc_form_id in ("
					+ strids + ")";
			bl = Manager.doExcute(strAppID, strSql);
			return bl;
		} catch (Exception e) {
			LogWriter.error("doDeleteExcute" + e, ReportFormLogic.class);
			return false;
		}
	}

	/**
	 * 删除前检查
	 */
	public boolean doDeleteCheck(Object object) {
		// Returns true only when no listed form is enabled (b_start_flag=1) or referenced
		// (dt_refer_flag=1); query errors also return false, so a failed check reads the same as a
		// blocked delete.
		try {
			if (object == null)
				return false;

			String[] ids = (String[]) object;
			String strids = "";
			for (int i = 0; i < ids.length; i++) {
				strids += ",'" + escapeSql(ids[i]) + "'";
			}
			if (strids.length() > 0) {
				strids = strids.substring(1);
			}

			String strSql = "select vc_id FROM flow_reportform WHERE (b_start_flag=1 or dt_refer_flag=1) and  vc_id in ("
					+ strids + ")";

			String[][] data = Manager.doQuery(strAppID, strSql);

			if (data == null || data.length == 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			LogWriter.error("doDeleteCheck" + e, ReportFormLogic.class);
			return false;
		}
	}

	/**
	 * 启用或停用执行方法
	 */
	public boolean doStartOrStopExcute(int type, Object object) {
		// type is written straight into b_start_flag. Enabling (type 1) also sets dt_define_time
		// to now, which makes the form the newest enabled one for its report in
		// getNewReportFormEntityByFlowCode.
		try {
			if (object == null)
				return false;

			String[] ids = (String[]) object;
			String strids = "";
			for (int i = 0; i < ids.length; i++) {
				strids += ",'" + escapeSql(ids[i]) + "'";
			}
			if (strids.length() > 0) {
				strids = strids.substring(1);
			}

			String strSql = "update flow_reportform set b_start_flag=" + type
					+ " ";

			if (type == 1) {
				strSql += " , dt_define_time='"
						+ DateFormat.getStrCurrentDate() + "' ";
			}
			strSql += " WHERE   vc_id in (" + strids + ")";
			boolean bl = Manager.doExcute(strAppID, strSql);
			return bl;
		} catch (Exception e) {
			LogWriter.error("doStartOrStopExcute" + e, ReportFormLogic.class);
			return false;
		}
	}

	/**
	 * 报表配置
	 */
	public boolean doInsertModelReport(String vc_code_md, String vc_report_ids) {
		// All existing links for the model are deleted, then one row is inserted per
		// comma-separated report id. An empty vc_report_ids still inserts one row with an empty
		// id, because split returns one empty element. The result is that of the last statement
		// run.
		try {
			if (vc_code_md == null)
				return false;

			String strSql = "delete from flow_model_report where vc_code_md='"
					+ escapeSql(vc_code_md) + "'";
			boolean bl = Manager.doExcute(strAppID, strSql);

			String[] vc_report_id_arr = vc_report_ids.split(",");
			for (int i = 0; i < vc_report_id_arr.length; i++) {
				String vc_id = TableKeyLogic.getStrMaxKey(strAppID,
						"flow_model_report", "vc_id", 5);
				InsertSql inql = new InsertSql("flow_model_report");
				inql.addString("vc_id", vc_id); // 唯页编码
				inql.addString("vc_code_md", vc_code_md);
				inql.addString("vc_report_id", vc_report_id_arr[i]);
				bl = Manager.doExcute(strAppID, inql.getSql());
			}
			return bl;
		} catch (Exception e) {
			LogWriter
					.error("doInsertModelReport" + e, ReportFormLogic.class);
			return false;
		}
	}

	/**
	 * 通过流程编号获取表单ID
	 */
	public String getReportFormByFlowCode(String vc_code_md) {
		// The ids come back as a quoted comma list ready for an IN clause, such as
		// '00001','00002'; when there are no rows or an error occurs the result is "".
		String ids = "";
		try {
			String strSql = "select b.vc_id  from flow_model_report a  join flow_report b on vc_report_id=b.vc_id  where 1=1 and vc_code_md='"
					+ escapeSql(vc_code_md) + "'";
			String[][] data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				ids += "'" + escapeSql(data[i][0]) + "',";
			}

			if (!"".equals(ids)) {
				ids = ids.substring(0, ids.length() - 1);
			}
		} catch (Exception e) {
			LogWriter.error(
					"getReportFormByFlowCode Error:" + e, ReportFormLogic.class);
		}
		return ids;
	}

	/**
	 * 获得表单模板解释后的内容
	 */
	public String getReportFormEntityByModel(ModelReportFormEntity entity,
			Pub_UserEntity pub_UserEntity, ArrayList roleList) {
		// All parsing and user or role handling happens in ReportUtil.getReportFormContentByModId;
		// this class only supplies its application id.
		String vc_content = ReportUtil.getReportFormContentByModId(strAppID,
				entity, pub_UserEntity, roleList);
		return vc_content;
	}

	/**
	 * 根据流程模型编号获取其所对应的表单报表数据
	 */
	public String getReportFormSign(String vc_code_md) {
		// Produces name=value pairs ending in semicolons, one per field of each current form. For
		// example, form 00003 with field 00007 named Amount adds REPORT_FORM_00003_00007=Amount;
		// using the value of Constants.REPORT_FORM as the prefix.
		try {
			List list = getNewReportFormEntityByFlowCode(vc_code_md);
			String strSql = "";
			String vc_form_id = "";
			String vc_id = "";
			String vc_content = "";
			String elementName = "";
			String vc_name = "";
			for (int i = 0; i < list.size(); i++) {
				ReportFormEntity entity1 = (ReportFormEntity) list.get(i);
				vc_form_id = entity1.getVc_id();
				strSql = "SELECT vc_id, vc_name FROM  flow_reportformfield  where vc_form_id='"
						+ escapeSql(vc_form_id) + "'";
				String[][] dataRrf = Manager.doQuery(this.strAppID, strSql);
				for (int j = 0; dataRrf != null && j < dataRrf.length; j++) {
					vc_id = dataRrf[j][0];
					vc_name = dataRrf[j][1];
					elementName = Constants.REPORT_FORM + "_" + vc_form_id
							+ "_" + vc_id;
					vc_content += elementName + "=" + vc_name + ";";
				}
			}
			return vc_content;
		} catch (Exception e) {
			LogWriter.error(
					"getReportFormSign Error:" + e, ReportFormLogic.class);
			return "";
		}
	}

	public String checkUserPerm(List list, String vc_user) {
		// A null or empty user string yields "", meaning no restriction.
		if (vc_user == null || "".equals(vc_user)) {
			return "";
		}

		String perm = "readonly";

		List vc_userList = new ArrayList();
		// vc_user is a comma-separated list in which role entries carry an R| prefix. The prefix
		// is stripped, so users and roles are compared the same way. For example, "R|admin,u1"
		// against list ["admin"] returns "".
		String[] vc_userArr = vc_user.split(",");
		for (int i = 0; i < vc_userArr.length; i++) {
			String vc_userTemp = vc_userArr[i];
			if (vc_userTemp.startsWith("R|")) {
				vc_userTemp = vc_userTemp.substring(2);
			}
			vc_userList.add(vc_userTemp);
		}

		for (int i = 0; i < list.size(); i++) {
			String str = (String) list.get(i);
			if (vc_userList.contains(str)) {
				perm = "";
				break;
			}
		}

		return perm;
	}

	/**
	 * 根据流程模型编号获取最新表单的元素编码
	 * 
	 * @return Map<String,String> key为REPORT_FORM + "_" + form_id + "_" +
	 *         field_id，value为field_id
	 */
	public Map getRffEntityByFlowCode(String flowCode) {
		// Keys follow the same naming as getReportFormSign, so both describe the same element
		// names. When a query fails part-way, the entries already added are still returned.
		Map map = new HashMap();
		try {
			List list = getNewReportFormEntityByFlowCode(flowCode);

			String strSql = "";
			String vc_form_id = "";
			String elementName = "";
			for (int i = 0; i < list.size(); i++) {
				ReportFormEntity entity1 = (ReportFormEntity) list.get(i);
				vc_form_id = entity1.getVc_id();
				strSql = "SELECT a.vc_id FROM  flow_reportformfield a  where a.vc_form_id='"
						+ escapeSql(vc_form_id) + "'";
				String[][] data = Manager.doQuery(strAppID, strSql);
				for (int j = 0; data != null && j < data.length; j++) {
					elementName = Constants.REPORT_FORM + "_" + vc_form_id
							+ "_" + data[j][0];
					map.put(elementName, data[j][0]);
				}
			}
			return map;
		} catch (Exception e) {
			LogWriter.error(
					"getRffEntityByFlowCode Error:" + e, ReportFormLogic.class);
		}
		return map;
	}

	public Map getRffElementByFlowCode(String flowCode) {
		// Same keys as getRffEntityByFlowCode, but each value is a ReportFormFieldEntity holding
		// the field id and its i_type. A non-numeric i_type ends the scan, and the partly filled
		// map is returned.
		Map map = new HashMap();
		try {
			List list = getNewReportFormEntityByFlowCode(flowCode);

			String strSql = "";
			String vc_form_id = "";
			String vc_id = "";
			String elementName = "";
			int i_type = 0;
			for (int i = 0; i < list.size(); i++) {
				ReportFormEntity entity1 = (ReportFormEntity) list.get(i);
				vc_form_id = entity1.getVc_id();
				strSql = "SELECT a.vc_id, a.i_type FROM  flow_reportformfield a  WHERE a.vc_form_id='"
						+ escapeSql(vc_form_id) + "'";
				String[][] data = Manager.doQuery(strAppID, strSql);
				for (int j = 0; data != null && j < data.length; j++) {
					vc_id = data[j][0];

					i_type = Integer.parseInt(data[j][1]);

					elementName = Constants.REPORT_FORM + "_" + vc_form_id
							+ "_" + vc_id;

					ReportFormFieldEntity reportFormFieldEntity = new ReportFormFieldEntity();
					reportFormFieldEntity.setVc_id(data[j][0]);
					reportFormFieldEntity.setI_type(i_type);

					map.put(elementName, reportFormFieldEntity);
				}
			}
			return map;
		} catch (Exception e) {
			LogWriter.error(
					"getRffElementByFlowCode Error:" + e, ReportFormLogic.class);
		}
		return map;
	}

	/**
	 * 根据流程模型编号获取最新的表单报表数据
	 */
	public ArrayList getNewReportFormEntityByFlowCode(String flowCode) {
		// For each vc_report_id, the subquery finds the latest dt_define_time among enabled forms.
		// Joining back on both columns keeps only that form, but two enabled forms with the same
		// timestamp would both be kept. The condition on c.vc_code_md then limits the result to
		// reports linked to this flow model.
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT a.vc_id,a.b_start_flag,a.dt_define_time,a.dt_refer_flag,"
					+ "a.vc_content,a.vc_report_id FROM flow_reportform a JOIN (SELECT vc_report_id, max(dt_define_time) dt_define_time"
					+ " FROM flow_reportform"
					+ " WHERE b_start_flag=1"
					+ " GROUP BY vc_report_id) tmp ON a.vc_report_id=tmp.vc_report_id AND a.dt_define_time=tmp.dt_define_time"
					+ " LEFT JOIN flow_report b ON a.vc_report_id=b.vc_id"
					+ " LEFT JOIN flow_model_report c ON b.vc_id=c.vc_report_id"
					+ " WHERE 1=1" + " AND c.vc_code_md='" + escapeSql(flowCode) + "'"
					+ " AND a.b_start_flag=1";

			String[][] data = Manager.doQuery(strAppID, strSql);
			for (int i = 0; data != null && i < data.length; i++) {
				ReportFormEntity entity1 = new ReportFormEntity();
				entity1.setVc_id(data[i][0]);
				entity1.setB_start_flag(Integer.parseInt(data[i][1]));
				entity1.setDt_define_time(Convert.getValue(data[i][2]));
				entity1.setDt_refer_flag(Integer.parseInt(data[i][3]));
				entity1.setVc_content(Convert.getValue(data[i][4]));
				entity1.setVc_report_id(Convert.getValue(data[i][5]));
				al.add(entity1);
			}
		} catch (Exception e) {
			LogWriter.error(
					"getNewReportFormEntityByFlowCode Error:" + e,
					ReportFormLogic.class);
		}
		return al;
	}

	/**
	 * 获取初始申请名称:流程名称_申请人_申请日期
	 */
	public String getInitApplyName(String flowCode, Pub_UserEntity pub_UserEntity) {
		// The name has the form modelname_username_yyyy-MM-dd. It stays "" when no model matches
		// the code or when any step throws, including a null user.
		String initApplyName = "";

		ModelEntity me = new ModelEntity();
		me.setVc_code(flowCode);
		QueryFlow qf = new QueryFlow();
		try {
			ArrayList list = qf.getModel(me);
			if (list.size() > 0) {
				me = (ModelEntity) list.get(0);
				initApplyName = me.getVc_modelname() + "_"
						+ pub_UserEntity.getVc_username() + "_"
						+ DateFormat.getStrCurrentDate("yyyy-MM-dd");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return initApplyName;
	}

	/**
	 * 转义SQL字符串常量中的特殊字符
	 */
	private static String escapeSql(String value) {
		// null passes through unchanged. Single quotes are doubled so that a value such as O'Brien
		// becomes O''Brien inside a quoted literal.
		if (value == null)
			return null;
		String result = value;
		// MySQL reads a backslash as an escape inside string literals, so backslashes are doubled
		// first. Doing this before the quote step keeps a trailing backslash from escaping the
		// added quote.
		if ("mysql".equalsIgnoreCase(SysInit.m_strDB_Type))
			result = result.replace("\\", "\\\\");
		return result.replace("'", "''");
	}
}
