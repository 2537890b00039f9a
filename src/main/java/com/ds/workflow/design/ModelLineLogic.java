/*
 * Stores a flow model's connection lines in flow_model_line, on the database named by
 * SysInit.dbname or "1". LineXmlToDB rebuilds one flow's lines from a design XML file. It first
 * deletes that flow's rows, then reads each Action element's BaseProperties nodes and turns
 * prefixed ids into integers. It inserts each line through doInsertExcute and has ModelNodeLogic
 * add the line code to the start node's outgoing lines. getLineEntity builds a filtered query,
 * where a zero int or a blank string means no filter on that column.
 */
package com.ds.workflow.design;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.InsertSql;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.entity.ModelLineEntity;
import com.ds.workflow.util.ReadXML;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Node;

public class ModelLineLogic {

	// 广泛需要使用的变量
	public static String TABLE_NAME = "flow_model_line";

	private String dbname = "";

	public ModelLineLogic() {
		if (SysInit.dbname == null) {
			dbname = "1";
		} else {
			dbname = SysInit.dbname;
		}
	}

	/**
	 * 实现增加一个记录到flow_model_line表中
	 * 
	 * @param object
	 *            需要增加的JAVABEAN(ModelLineEntity)
	 */
	public boolean doInsertExcute(Object object) {
		try {
			if (object == null) {
				return false;
			}
			ModelLineEntity modellineEntity = (ModelLineEntity) object;

			InsertSql sql = new InsertSql(TABLE_NAME);

			sql.addString("vc_flowcode", modellineEntity.getVc_flowcode());
			// Integer fields are written with addInt and string fields with addString. Every
			// column comes straight from the entity.
			sql.addInt("i_linecode", modellineEntity.getI_linecode());
			sql.addString("vc_linename", modellineEntity.getVc_linename());
			sql.addInt("i_startnode", modellineEntity.getI_startnode());
			sql.addInt("i_endnode", modellineEntity.getI_endnode());
			sql.addString("vc_condition", modellineEntity.getVc_condition());
			sql.addInt("i_order", modellineEntity.getI_order());

			boolean b = Manager.doExcute(dbname, sql.getSql());
			return b;
		} catch (Exception e) {
			LogWriter.error("doInsertExcute" + e, ModelLineLogic.class);
		}
		return false;
	}

	/**
	 * 将连线的XML格式转换为DB格式，并且将其连线编号添加到节点的连出线编号中
	 * 
	 * @param xmlpath
	 * @param flowcode
	 * @return
	 */
	public boolean LineXmlToDB(String xmlpath, String flowcode) {
		try {
			ModelNodeLogic mnBlf = new ModelNodeLogic();
			ModelLineEntity modellineEntity = new ModelLineEntity();

			// The delete runs before the file is read, so if parsing fails later, the flow's old
			// lines are already gone and the method returns false.
			String sql = "DELETE FROM flow_model_line WHERE vc_flowcode='" + escapeSql(flowcode) + "'";
			Manager.doExcute(dbname, sql);

			File file = new File(xmlpath);

			ReadXML xml = new ReadXML(file, "Action");

			for (int i = 0; i < xml.getLength(); i++) {
				// item(i) must run first, because getProperty reads from the element it selects.
				xml.item(i);
				Node[] s = xml.getProperty("BaseProperties");
				for (int j = 0; j < s.length; j++) {

					// One entity is reused for every line, and each pass overwrites its fields.
					// vc_condition and i_order are never set in this loop, so each row gets the
					// entity's initial values for them.
					modellineEntity.setVc_flowcode(flowcode);
					String linecode = xml.getAttributes(s[j], "id");
					// Strips the prefix to get the number: action12 becomes 12, and node3 becomes
					// 3 below.
					linecode = Convert.replaceString(linecode, "action", "");
					modellineEntity.setI_linecode(Convert.getStringValueInt(linecode));
					modellineEntity.setVc_linename(xml.getAttributes(s[j], "objtitle"));
					String startnodeid = xml.getAttributes(s[j], "fromnode");
					startnodeid = Convert.replaceString(startnodeid, "node", "");
					modellineEntity.setI_startnode(Convert.getStringValueInt(startnodeid));
					String endnodeid = xml.getAttributes(s[j], "tonode");
					endnodeid = Convert.replaceString(endnodeid, "node", "");
					modellineEntity.setI_endnode(Convert.getStringValueInt(endnodeid));
					// The insert's result is ignored, so one failed line does not stop the loop or
					// change the return value.
					doInsertExcute(modellineEntity);

					// 将连线编号添加到节点的连出线中
					mnBlf.updateLineCode(flowcode, Convert.getStringValueInt(startnodeid), Convert
							.getStringValueInt(linecode));
				}
			}

			// Returns true once every element has been processed without an exception.
			return true;
		} catch (Exception e) {
			LogWriter.error("LineXmlToDB error" + e, ModelLineLogic.class);
		}
		return false;
	}

	/**
	 * 获取模型连线中的信息
	 * 
	 * @param modellineEn
	 *            查询条件（流程编号、连线编号、起止节点等）
	 * @return 获取模型连接点
	 */
	public ArrayList getLineEntity(ModelLineEntity modellineEn) {
		if (modellineEn == null) {
			return null;
		}

		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT vc_flowcode,i_linecode,vc_linename,i_startnode,i_endnode, vc_condition,i_order  FROM flow_model_line WHERE 1=1";

			if (modellineEn.getVc_flowcode() != null && !"".equals(modellineEn.getVc_flowcode())) {
				strSql += " AND vc_flowcode = '" + escapeSql(modellineEn.getVc_flowcode()) + "'";
			}

			// Zero means no filter, so line code 0 itself can never be selected.
			if (modellineEn.getI_linecode() != 0) {
				strSql += " AND i_linecode = " + modellineEn.getI_linecode();
			}

			if (modellineEn.getVc_linecode() != null && !modellineEn.getVc_linecode().equals("")) {
				// toIntList parses each entry as an integer. A non-numeric entry throws, which is
				// caught, and the method returns an empty list.
				strSql += " AND i_linecode in ( " + toIntList(modellineEn.getVc_linecode()) + " )";
			}

			if (modellineEn.getI_startnode() != 0) {
				strSql += " AND i_startnode = " + modellineEn.getI_startnode();
			}

			if (modellineEn.getI_endnode() != 0) {
				strSql += " AND i_endnode = " + modellineEn.getI_endnode();
			}

			String[][] data = null;

			data = Manager.doQuery(dbname, strSql);

			// A null result throws here and is caught, giving an empty list.
			for (int i = 0; i < data.length; i++) {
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
		} catch (Exception e) {
			LogWriter.error("getNodeEntity error" + e, ModelNodeLogic.class);
		}
		return al;
	}

	private static String escapeSql(String value) {
		// Doubles single quotes so the flow code stays one SQL literal.
		return Convert.replaceString(value, "'", "''");
	}

	/**
	 * Trims and parses each entry, so " 3, 5" becomes "3,5" and only integers reach the SQL.
	 */
	private static String toIntList(String codes) {
		String[] parts = codes.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(Integer.parseInt(parts[i].trim()));
		}
		return sb.toString();
	}

}
