/*
 * Static helpers for pages: client IP lookup, the web root path, the application id taken from the
 * loaded settings, and a ready-made HTML alert box.
 */
package com.ds.sys;

import com.ds.common.util.Convert;

import javax.servlet.http.HttpServletRequest;

public final class SysInfo {

	/**
	 * Overwritten with SysInit.dbname each time getAppId is called.
	 */
	public static String appId = "1";
	public static String strWebName = "通用平台";

	public SysInfo() {

	}

	public static String getIp(HttpServletRequest req) {

		return Convert.getIp(req);
	}

	public static String getRealPath(HttpServletRequest req) {

		// getSession() creates a session if none exists; the empty path asks the context for the
		// real path of the web root.
		return req.getSession().getServletContext().getRealPath("");

	}

	public static String getAppId() {
		appId = SysInit.dbname;
		return appId;
	}

	public static String getAppId(HttpServletRequest req) {

		appId = SysInit.dbname;
		return appId;
	}

	/**
	 * Uses a box 70% wide and 300 high on a light blue border colour.
	 */
	public static String getAlert(HttpServletRequest req, String strMessage)
	{
		return getAlert(req, "70%", "300", "#94c3f7", strMessage);
	}

	/**
	 * Width, height and colour go straight into table attributes. The message goes into the middle
	 * row, below a heading and rule and above a list of suggested user actions. All of this is
	 * nested in an outer table centred on the page.
	 */
	public static String getAlert(HttpServletRequest req, String strWidth, String strHeight, String bgcolor, String strMessage)
	{
		StringBuffer sb = new StringBuffer(128);

		sb.append("<table width='100%' height='90%' border='0'><tr><td align='center' valign='middle'>");

		// Links global.css and the alert icon under the request's context path.
		sb.append("<link rel='stylesheet' href='" + req.getContextPath() + "/css/global.css' type='text/css'>");
		sb.append("<table width='" + strWidth + "' align='center' height='" + strHeight + "' border='0' cellpadding='1' cellspacing='1' bgcolor='" + bgcolor + "'>");

		sb.append("  <tr bgcolor='#ffffff'>");
		sb.append("    <td>");
		sb.append("    <table width='80%' border='0' align='center' cellpadding='2' cellspacing='2'>");

		sb.append("      <tr>");
		sb.append("        <td rowspan='3' align='center' valign='top'>");
		sb.append("          <table border='0' align='center' cellpadding='3' cellspacing='3'>");
		sb.append("            <tr>");
		sb.append("              <td><img src='" + req.getContextPath() + "/images/alert.gif' border='0'></td>");
		sb.append("            </tr>");
		sb.append("          </table>");
		sb.append("        </td>");
		sb.append("        <td valign='top'>");
		sb.append("          <table width='100%' border='0' cellpadding='0' cellspacing='0'>");
		sb.append("            <tr>");
		sb.append("              <td><a style='font-size:10.8pt;'><b>系统提示</b></a></td>");
		sb.append("            </tr>");
		sb.append("            <tr>");
		sb.append("              <td><hr size='1' /></td>");
		sb.append("            </tr>");
		sb.append("          </table>");
		sb.append("\t\t  </td>");
		sb.append("      </tr>");

		sb.append("      <tr>");
		sb.append("        <td height='60' valign='top'><a style='font-size:10.8pt;color:#6600ff'>" + strMessage + "</a>");
		sb.append("\t\t</td>");
		sb.append("      </tr>");

		sb.append("      <tr>");
		sb.append("        <td>请尝试以下操作");
		sb.append("\t\t  <ul style='line-height: 22px;'>");
		sb.append("\t\t  <li>单击系统 <u><i>注销</i></u> 按钮，退出重新登录。");
		sb.append("\t\t  <li>单击浏览器 <u><i>刷新</i></u> 按钮，或稍后重试。");
		sb.append("\t\t  <li>单击浏览器 <u><i>后退</i></u> 按钮，或尝试其他链接。");
		sb.append("\t\t  </ul>");
		sb.append("\t\t</td>");
		sb.append("      </tr>");

		sb.append("    </table>");
		sb.append("    </td>");
		sb.append("  </tr>");

		sb.append("</table>");

		sb.append("</td></tr></table>");

		return sb.toString();
	}

}
