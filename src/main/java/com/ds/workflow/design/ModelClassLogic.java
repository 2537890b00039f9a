/*
 * Reads and writes model classification records in flow_model_class, plus two counts and checks
 * against flow_model, all through Manager on the database named by SysInit.dbname, or "1" when
 * that is null. The constructor also stores the web application's real root path in the static
 * strpath. doInsertExcute creates the next key with TableKeyLogic, writes the row and keeps that
 * key in classId, so a caller reads it through getClassId after the insert. Queries are built as
 * SQL text, with string values quoted through esc, and String[][] results are mapped into
 * entities, counts or flags. Exceptions are logged and turned into false, an empty list or a
 * sentinel value.
 */
package com.ds.workflow.design;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.dblib.UpdateSql;
import com.ds.workflow.entity.ModelClassEntity;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class ModelClassLogic {

	// 广泛需要使用的变量
	public static String TABLE_NAME = "flow_model_class";

	/**
	 * Static, so every instance shares one value, and each new instance overwrites it with its
	 * request's context root.
	 */
	public static String strpath = "";

	private String dbname = "";

	/**
	 * Holds the key from the latest doInsertExcute on this instance, and stays null until one
	 * runs.
	 */
	private String classId;

	public static String ALL = "all";

	/**
	 * @param request
	 *            用于取得发布目录的实际路径
	 */
	public ModelClassLogic(HttpServletRequest request) {
		if (SysInit.dbname == null) {
			dbname = "1";
		} else {
			dbname = SysInit.dbname;
		}
		strpath = request.getSession().getServletContext()
				.getRealPath("/");
	}

	/**
	 * 实现增加一个记录到flow_model_class表中
	 * 
	 * @param object
	 *            需要增加的JAVABEAN(ModelClassEntity)
	 */
	public boolean doInsertExcute(Object object) {
		try {
			if (object == null) {
				return false;
			}
			ModelClassEntity modelclassEn = (ModelClassEntity) object;
			// 取得类表的最大编号
			String vc_id = TableKeyLogic.getStrMaxKey(dbname, TABLE_NAME,
					"vc_id", 5);
			// The key from TableKeyLogic replaces any vc_id the caller put on the entity.
			modelclassEn.setVc_id(vc_id);

			InsertSql sql = new InsertSql(TABLE_NAME);
			sql.addString("vc_id", modelclassEn.getVc_id());
			sql.addString("vc_classname", modelclassEn.getVc_classname());
			sql.addString("vc_spec", modelclassEn.getVc_spec());
			sql.addString("vc_parid", modelclassEn.getVc_parid());
			boolean b = Manager.doExcute(dbname, sql.getSql());
			// Runs whatever the execute returned, so classId holds the generated key even when the
			// insert failed.
			setClassId(vc_id);
			return b;
		} catch (Exception e) {
			LogWriter.error("doInsertExcute" + e, ModelClassLogic.class);
		}
		return false;
	}

	/**
	 * 从flow_model_class移除ID符合的成员
	 * 
	 * @param object
	 *            一个含有用‘，’分隔的多个ID
	 * @return 成功返回true，否则返回false
	 */
	public boolean doDeleteExcute(Object object) {
		try {
			if (object == null) {
				return false;
			} // 开始删除flow_model_class表中的记录
			// The argument's text goes into the IN list unchanged, so callers must pass ids
			// already quoted and comma-separated, for example 'A','B'.
			String strSql = "DELETE FROM " + TABLE_NAME + " WHERE  "
					+ " vc_id IN (" + object + ")";
			boolean b = Manager.doExcute(dbname, strSql);
			return b;
		} catch (Exception e) {
			LogWriter.error("doDeleteExcute" + e, ModelClassLogic.class);
		}
		return false;
	}

	/**
	 * 修改一个记录到flow_model_class表中
	 * 
	 * @param object
	 *            需要修改的JAVABEAN(ModelClassEntity)
	 */
	public boolean doUpdateExcute(Object object) {
		try {
			if (object == null) {
				return false;
			}
			ModelClassEntity modelclassEn = (ModelClassEntity) object;
			// 开始修改flow_model_class表
			UpdateSql sql = new UpdateSql(TABLE_NAME, " vc_id='"
					+ esc(modelclassEn.getVc_id()) + "'");

			// vc_id is only used in the WHERE clause, so the key itself never changes here.
			sql.addString("vc_classname", modelclassEn.getVc_classname());
			sql.addString("vc_spec", modelclassEn.getVc_spec());
			sql.addString("vc_parid", modelclassEn.getVc_parid());

			boolean b = Manager.doExcute(dbname, sql.getSql());
			return b;

		} catch (Exception ex) {
			LogWriter.error("doUpdateExcute error" + ex, ModelClassLogic.class);
		}
		return false;
	}

	/**
	 * 获取flow_model_class中符合条件的信息
	 * 
	 * @param entity
	 *            查询条件（编号、类别名称）
	 * @return flow_model_class表信息
	 */
	public ArrayList getModelclassEntity(ModelClassEntity entity) {
		ArrayList al = new ArrayList();
		try {
			String[][] strData = null;
			// The correlated subquery fills vc_parname with the parent row's class name, matched
			// on vc_parid.
			String strSql = "SELECT vc_id,vc_classname,vc_spec,vc_parid,(SELECT b.vc_classname FROM flow_model_class b WHERE b.vc_id =a.vc_parid) as vc_parname FROM "
					+ TABLE_NAME + " a WHERE 1=1 ";
			// Blank or null criteria add no filter, so an entity with no id and no name returns
			// every row.
			if (entity.getVc_id() != null
					&& entity.getVc_id().trim().length() != 0) {
				strSql += " AND vc_id = '" + esc(entity.getVc_id()) + "'";
			}
			if (entity.getVc_classname() != null
					&& entity.getVc_classname().trim().length() != 0) {
				strSql += " AND vc_classname = '" + esc(entity.getVc_classname())
						+ "'";
			}
			strData = Manager.doQuery(dbname, strSql);
			// A null result returns null. An exception, including a null entity, instead returns
			// the list built so far.
			if (strData == null) {
				return null;
			}
			for (int i = 0; i < strData.length; i++) {
				ModelClassEntity modelclassEn = new ModelClassEntity();
				modelclassEn.setVc_id(Convert.getValue(strData[i][0]));
				modelclassEn.setVc_classname(Convert.getValue(strData[i][1]));
				modelclassEn.setVc_spec(Convert.getValue(strData[i][2]));
				modelclassEn.setVc_parid(Convert.getValue(strData[i][3]));
				modelclassEn.setVc_parname(Convert.getValue(strData[i][4]));
				al.add(modelclassEn);
			}

		} catch (Exception e) {
			LogWriter.error("getModelEntity error:" + e, ModelClassLogic.class);
		}
		return al;
	}

	/**
	 * 获取某类别下模型总表中模型的个数
	 * @param classid
	 * @return
	 */
	public int getModelCount(String classid) {
		try {
			String sql = "SELECT count(vc_code) FROM flow_model where vc_classid ='"
					+ esc(classid) + "'";
			String[][] data = Manager.doQuery(dbname, sql);
			if (data != null && data.length > 0) {
				// Returns the counted value, 0 when no row comes back and -1 after an exception.
				return Convert.getStringValueInt(data[0][0]);
			}
		} catch (Exception e) {
			LogWriter.error("getModelCount Error:" + e, ModelClassLogic.class);
			return -1;
		}
		return 0;
	}

	/**
	 * 检查分类下面是否存在子分类
	 * @param object
	 * @return
	 */
	public boolean checkSubClass(Object object) {
		try {
			if (object == null) {
				return false;
			}
			Convert c = new Convert();
			// Tracing "a,b": strids becomes ",'a'" and then ",'a','b'". The leading comma is then
			// cut off, leaving 'a','b' for the IN list.
			String[] ids = c.convertStringToArray((String) object, ",");
			String strids = "";
			for (int i = 0; i < ids.length; i++) {
				strids = strids + ",'" + esc(ids[i]) + "'";
			}
			if (strids.length() > 0) {
				strids = strids.substring(1);
			}
			// 查询的SQL语句
			String strSql = "SELECT vc_id From flow_model_class WHERE 1=1";
			// Returns true when any row has one of the given ids as its parent.
			strSql += " AND vc_parid in (" + strids + ")";

			String[][] data = Manager.doQuery(dbname, strSql);
			if (data != null && data.length > 0) {
				return true;
			}
		} catch (Exception e) {
			LogWriter.error("checkSubClass Error:" + e, ModelClassLogic.class);
		}
		return false;
	}

	/**
	 * 检查是否在该分类下面存在子模型
	 * @param object
	 * @return
	 */
	public boolean checkSubModel(Object object) {
		try {
			if (object == null) {
				return false;
			}
			Convert c = new Convert();
			// Splits and quotes the ids as checkSubClass does, but tests them against vc_classid
			// in flow_model.
			String[] ids = c.convertStringToArray((String) object, ",");
			String strids = "";
			for (int i = 0; i < ids.length; i++) {
				strids = strids + ",'" + esc(ids[i]) + "'";
			}
			if (strids.length() > 0) {
				strids = strids.substring(1);
			}
			// 查询的SQL语句
			String strSql = "SELECT vc_code From flow_model WHERE 1=1";
			strSql += " AND vc_classid in (" + strids + ")";

			String[][] data = Manager.doQuery(dbname, strSql);
			if (data != null && data.length > 0) {
				return true;
			}
		} catch (Exception e) {
			LogWriter.error("checkSubModel Error:" + e, ModelClassLogic.class);
		}
		return false;
	}

	/**
	 * 判断是否存在相同的类型名称
	 * @param entity
	 * @return
	 */
	public String checkSameClass(ModelClassEntity entity) {
		// "0" means no match, a number as text gives the count of matching rows, and "-1" means
		// the query failed.
		String result = "0";
		try {
			String strSql = "SELECT vc_id FROM flow_model_class WHERE 1=1";
			if (entity.getVc_id() != null && !entity.getVc_id().equals("")) {
				// Leaves out the entity's own id, so an update can keep its current name without
				// counting itself. For example, id 00003 with name X counts only the other rows
				// named X.
				strSql += " and vc_id<>'" + esc(entity.getVc_id()) + "'";
			}
			// With no name given, the query counts all rows other than the excluded id.
			if (entity.getVc_classname() != null
					&& !entity.getVc_classname().equals("")) {
				strSql += " and vc_classname='" + esc(entity.getVc_classname()) + "'";
			}
			String[][] data = Manager.doQuery(dbname, strSql);
			if(data!=null&&data.length>0){
				result=String.valueOf(data.length);
			}
			return result;
		} catch (Exception e) {
			LogWriter.error("checkSameClass Error:" + e, ModelClassLogic.class);
		}
		return "-1";
	}

	/**
	 * @return the classId
	 */
	public String getClassId() {
		return classId;
	}

	/**
	 * @param classId the classId to set
	 */
	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * Doubles each single quote so a value stays inside its SQL literal: it's becomes it''s. Null
	 * stays null.
	 */
	private static String esc(String s) {
		return s == null ? null : s.replace("'", "''");
	}
}
