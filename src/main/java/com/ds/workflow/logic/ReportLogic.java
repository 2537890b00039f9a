/*
 * Creates, updates, deletes and lists rows of flow_report on the connection that Manager gives for
 * strAppID. Every write goes through update, which opens a connection, runs one parameterised
 * statement and closes the connection. Errors are logged and reported as false or "", never
 * thrown.
 */
package com.ds.workflow.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.Manager;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.workflow.entity.ReportEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Description: 报表（flow_report）的增删改查，表单（flow_reportform）按vc_report_id归属于报表</p>
 */
public class ReportLogic {
	/**
	 * Used as the application ID when the no-argument constructor is chosen.
	 */
	private String strAppID = "1";

	public ReportLogic() {
	}

	public ReportLogic(String strAppID) {
		this.strAppID = strAppID;
	}

	public ReportLogic(HttpServletRequest request) {
		this.strAppID = SysInfo.getAppId(request);
	}

	/**
	 * 新增报表，返回新编号，失败返回""
	 */
	public String doInsertExcute(ReportEntity entity) {
		// The key is taken before the insert; if the insert fails, "" is returned and the key is
		// not passed back.
		String vc_id = TableKeyLogic.getStrMaxKey(strAppID, "flow_report", "vc_id", 5);
		boolean b = update("INSERT INTO flow_report (vc_id, vc_name, dt_createtime, vc_comment) VALUES (?,?,?,?)",
				new String[] { vc_id, Convert.getValue(entity.getVc_name()), DateFormat.getStrCurrentDate(),
						Convert.getValue(entity.getVc_comment()) });
		return b ? vc_id : "";
	}

	public boolean doUpdateExcute(ReportEntity entity) {
		// Returns true even when no row has this vc_id, because update ignores the affected-row
		// count.
		return update("UPDATE flow_report SET vc_name=?, vc_comment=? WHERE vc_id=?", new String[] {
				Convert.getValue(entity.getVc_name()), Convert.getValue(entity.getVc_comment()), entity.getVc_id() });
	}

	/**
	 * 删除报表及其与流程的关联
	 */
	public boolean doDeleteExcute(String vc_id) {
		// Two separate statements on separate connections; the && means flow_model_report is
		// cleaned only if the first delete returned true.
		return update("DELETE FROM flow_report WHERE vc_id=?", new String[] { vc_id })
				&& update("DELETE FROM flow_model_report WHERE vc_report_id=?", new String[] { vc_id });
	}

	/**
	 * 报表列表，vc_id为空时取全部
	 */
	public ArrayList getReportEntity(String vc_id) {
		ArrayList al = new ArrayList();
		Connection conn = Manager.getConnection(strAppID);
		try {
			// A null or empty id drops the WHERE clause, so every report is returned, ordered by
			// vc_id.
			boolean all = vc_id == null || vc_id.length() == 0;
			PreparedStatement ps = conn.prepareStatement("SELECT vc_id, vc_name, dt_createtime, vc_comment FROM flow_report"
					+ (all ? "" : " WHERE vc_id=?") + " ORDER BY vc_id");
			// The parameter is bound only when the WHERE placeholder was appended.
			if (!all)
				ps.setString(1, vc_id);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ReportEntity en = new ReportEntity();
				en.setVc_id(rs.getString(1));
				en.setVc_name(Convert.getValue(rs.getString(2)));
				en.setDt_createtime(Convert.getValue(rs.getString(3)));
				en.setVc_comment(Convert.getValue(rs.getString(4)));
				al.add(en);
			}
			rs.close();
			ps.close();
		} catch (Exception e) {
			LogWriter.error("getReportEntity Error:" + e, ReportLogic.class);
		} finally {
			// The connection is released on both the success and the error path.
			Manager.closeConnection(conn);
		}
		// After an error the rows read so far are returned, which may be an empty list but never
		// null.
		return al;
	}

	/**
	 * Binds every value as a string in array order to placeholders 1..n. It returns true whenever
	 * executeUpdate does not throw, and logs any exception and returns false.
	 */
	private boolean update(String sql, String[] values) {
		Connection conn = Manager.getConnection(strAppID);
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ps.executeUpdate();
			ps.close();
			return true;
		} catch (Exception e) {
			LogWriter.error("ReportLogic Error:" + e, ReportLogic.class);
			return false;
		} finally {
			Manager.closeConnection(conn);
		}
	}
}
