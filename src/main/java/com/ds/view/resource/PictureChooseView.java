/*
 * Builds the HTML for a paged picture picker. The constructor reads the current user, the admin
 * flag and the query parameters from the request, and setClassID picks the category folder.
 * getContent then creates a ListTable, sets up its columns, and renders buttons, quick and
 * advanced search forms, a category select, hidden fields and a SQL filter before asking the
 * ListTable to draw the picture table. The filter limits rows to the site, to untrashed entries
 * and to the chosen category, and limits non-admin users to their own uploads. getListtable
 * returns a table only after getContent has run.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.entity.resource.PicturetypeEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.resource.PictureTypeLogic;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 资源管理器视图层
 * 
 */
public class PictureChooseView {
	// 请 求
	private HttpServletRequest request = null;

	// List Table对象
	private ListTable lt = null;

	// 页面标题
	private String strTitle = "";

	// 所属数据库
	private String strDbName = "1";

	// 查询条件
	private String strQueKeyWords = "";
	/**
	 * Second keyword field, posted by the advanced search form; when it is non-empty it overrides
	 * que_keywords in the constructor.
	 */
	private String strQueKeyWords1 = "";

	// 站点标识
	private int nWebID = 1;

	// 用户权限
	private boolean isAdminUser = false;

	// 当前所属类别
	private int iClassId = 0;

	// 开始日期
	private String strStartDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");

	// 结束日期
	private String strEndDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");

	// 资源器类型
	private String strType = "";

	// 用户ID
	private String strUserID = "";

	/**
	 * Reads everything from the request up front, so later calls to getContent use values fixed at
	 * construction.
	 */
	public PictureChooseView(HttpServletRequest req) {
		this.request = req;
		Pub_UserEntity userEn = UserRightLogic.getUserInfo(request);
		if (userEn != null) {
			strUserID = userEn.getC_id();
		}
		strDbName = SysInfo.appId;
		isAdminUser = UserRightLogic.isSysAdminUser(request);
		strQueKeyWords = Convert.getParameter(request, "que_keywords");
		strQueKeyWords1 = Convert.getParameter(request, "que_keywords1");
		// The advanced-form keyword wins when non-empty: que_keywords=a with que_keywords1=b gives
		// b. The .length() call relies on getParameter returning a non-null string.
		strQueKeyWords = strQueKeyWords1.length() > 0 ? strQueKeyWords1
				: strQueKeyWords;
		// These replace the current-date initializers, so when either parameter is absent or
		// blank, getWhere adds no date clause.
		strStartDate = Convert.getParameter(request, "que_startdate");
		strEndDate = Convert.getParameter(request, "que_enddate");
		// A missing type defaults to "0", which takes the full-column branch in setList.
		strType = Convert.getParameter(request, "type", "0");

	}

	/**
	 * 设置操作所在类别ID值
	 * 
	 * @param nClassID
	 *            当前类别ID
	 */
	public void setClassID(int nClassID) {
		this.iClassId = nClassID;
	}

	/**
	 * 输出页面内容
	 * 
	 * @return 页面内容
	 */
	public String getContent() {
		// With no request nothing can be read, so an empty page is returned; a failed rights check
		// returns an alert instead of the table.
		if (request == null) {
			return "";
		}
		if (!UserRightLogic.checkValid(request)) {
			return SysInfo.getAlert(request, "没有操作权限！");
		}
		// lt must exist before setList and the helpers below, because they all call into it;
		// getOption's select HTML is passed to both search builders.
		lt = new ListTable(request);
		setList();
		String strButton = getButton();
		String strOptions = getOption();
		String strSearch = getSearch(strOptions);
		String strAdvSearch = getAdvSearch(strOptions);
		String strWhere = getWhere();
		String[][] strHidden = getHidden();
		lt.setTableName("picture");
		lt.setPageNum(true);
		lt.setWhere(strWhere);
		lt.setOrderBy("  i_id DESC ");
		String strReturn = lt.listtable(request, strDbName, strTitle, strButton,
				strSearch, strAdvSearch, strHidden, "5");

		return strReturn ;
	}

	/**
	 * 设置ListTable类的各项参数
	 */
	private void setList() {
		// Folder URL for the current category: context /app and class 5 give
		// /app/upfile/picture/5/. It prefixes the row click, title link and preview scripts.
		String strFilePath = request.getContextPath() + "/upfile/picture/"
				+ iClassId + "/";
		String strFunc = "";
		// Only types 1, 2 and 3 attach funClick to the row-number column; any other type leaves
		// strFunc empty.
		if (strType.trim().equals("2") || strType.trim().equals("1")
				|| strType.trim().equals("3")) {
			strFunc = "funClick( '" + strFilePath + "','{3}',this );";
		}

		// 列表行号
		lt.setHTMLParams(1, 1, null, null, 0, 0, 0, 0, "20", null, null, null,
				null, null, strFunc, 0, null);

		// 唯一ID
		lt.setHTMLParams(2, 3, "vc_filename", "vc_filename", 1, 1, 1, 1, null,
				null, null, null, null, null, null, null, 0, null);

		// 标题
		lt.setHTMLParams(3, 3, "vc_name", "文件名", 1, 1, 2, 0, null, null, null,
				null, null, null, null, "setIDChecked('"
						+ lt.getListFormName() + "','{2}','" + strFilePath
						+ "','{3}')", 0, null);

		// 文件类型
		if ("3".equals(strType) || "2".equals(strType) || "1".equals(strType)) {

		} else {

			// The type, time and size columns are configured only when the type is not 1, 2 or 3.
			lt.setHTMLParams(4, 3, "vc_filetype", "文件类型", 2, 0, 0, 0, null,
					null, null, null, null, null, null, null, 0, null);

			// 上传时间
			lt.setHTMLParams(5, 3, "c_time", "时间", 2, 0, 0, 0, null, null,
					null, null, null, null, null, 0, null);
			// 文件大小
			lt.setHTMLParams(6, 3, "vc_filesize", "大小", 2, 0, 0, 0, null, null,
					null, null, null, null, null, 0, null);
		}
		// 操作
		lt.setHTMLParams(8, 921, "预览", null, null, "funcPrv('" + strFilePath
				+ "{2}','{3}','{2}');", "center", "center");
	}

	private String getWhere() {
		// Optional exact-file filter from parameter f; a blank value or the literal undefined adds
		// no clause below.
		String filename = Convert.getParameter(request, "f");
		if (filename.startsWith("s")) filename = filename.substring(1); // 缩略图名去掉前缀 s
		StringBuffer sbWhere = new StringBuffer(125);
		// The fixed clauses come first, so every later part can start with AND.
		sbWhere.append(" i_webid=").append(nWebID)
				.append(" AND b_trashed=0 AND i_typeid=").append(iClassId);

		if (strQueKeyWords.trim().length() > 0) {
			// Single quotes are doubled, so O'Neil becomes O''Neil and stays inside the LIKE
			// literal.
			sbWhere.append(" AND vc_name LIKE '%" + escapeSql(strQueKeyWords) + "%' ");
		}

		if (filename.trim().length() > 0
				&& !filename.trim().equals("undefined")) {
			sbWhere.append(" AND vc_filename='" + escapeSql(filename) + "'");
		}

		// Both dates must be non-blank; a single date on its own adds no date clause.
		if (strStartDate.trim().length() > 0
				&& strEndDate.trim().length() > 0) {
			sbWhere.append(" AND c_time>='" + escapeSql(strStartDate) + "' AND c_time<='"
					+ escapeSql(strEndDate) + " 23:59:59'"); // 结束日期含当天
		}

		if (!isAdminUser) { // 非管理权限只能看到自己上传文件
			// strUserID stays empty when no user is found, so a non-admin then matches only rows
			// with an empty vc_userid.
			sbWhere.append(" AND vc_userid='").append(strUserID).append("'");
		}
		return sbWhere.toString();
	}

	// 转义单引号，防止SQL注入
	private static String escapeSql(String value) {
		// Null passes through unchanged; otherwise each single quote is doubled.
		return value == null ? null : value.replace("'", "''");
	}

	// 转义HTML特殊字符，用于属性值输出
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		// Each of the five special characters becomes its entity, so a<b"c becomes a&lt;b&quot;c;
		// all other characters are copied. The extra 16 characters of capacity leave room for the
		// longer entities.
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 获得按钮内容
	 * 
	 * @return 按钮内容
	 */
	private String getButton() {
		// The confirm, upload and delete buttons are added whatever the user's rights.
		String topOptionVal = "";
		
		topOptionVal += "&nbsp;"
				+ lt.getImageButton("", "", "", "btn_enter", "确定", "is.enter",
						"确定");
		topOptionVal += "&nbsp;"
				+ lt.getImageButton("", "", "", "btn_add", "上传", "is.add",
						"上传");
		topOptionVal += "&nbsp;"
				+ lt.getImageButton("", "", "", "btn_delete", "删除",
						"is.delete", "删除");
		return topOptionVal;
	}

	/**
	 * 设置页面标题
	 * 
	 * @param title
	 *            页面标题
	 */
	public void setTitle(String title) {
		this.strTitle = title;
	}

	/**
	 * 一些页面参数
	 * 
	 * @return 参数集
	 */
	private String[][] getHidden() {
		// The current keyword, dates, class, type and upload root are handed to listtable as
		// hidden name/value pairs.
		String strSitePath = request.getContextPath() + "/upfile";
		// 默认参数
		String[][] queVal = { { "que_keywords", strQueKeyWords },
				{ "que_startdate", strStartDate }, { "que_enddate", strEndDate },
				{ "classid", iClassId + "" }, { "type", strType },
				{ "sitepath", strSitePath } };
		return queVal;
	}

	/**
	 * 获得快速查询表单内容
	 * 
	 * @param strType
	 * 
	 * @return 查询表单内容
	 */
	private String getSearch(String strType) {
		// The parameter receives the category select from getContent, but the quick form builds
		// only the keyword box and a query button.
		String strQueForm = "";
		// 关键字
		strQueForm += "<span class=\"img_que\"></span>";
		// The keyword is HTML-escaped, so a double quote in it stays inside the value attribute.
		strQueForm += "<input name=\"que_keywords\" value=\"" + escapeHtml(strQueKeyWords)
				+ "\" class=\"txt_keywords\">";
		strQueForm += lt.getBatchButton("is.query", "&nbsp;", "btn_que", null,
				null, null, null);
		return strQueForm;
	}

	/**
	 * 获得高级查询表单内容
	 * 
	 * @param strType
	 *            类别下拉列表内容
	 * 
	 * @return 查询表单内容
	 */
	private String getAdvSearch(String strType) {
		// Here the parameter holds the category select HTML from getOption and is inserted as is.
		// The keyword box is named que_keywords1, which the constructor prefers on the next
		// request.
		String strQueFormDet = "";
		// 关键字
		strQueFormDet += "关键字：<input name=\"que_keywords1\" value=\""
				+ escapeHtml(strQueKeyWords) + "\" class=\"inp\">";
		// 类型

		strQueFormDet += "类&nbsp;&nbsp;&nbsp;&nbsp;型：" + strType;

		// 时间

		strQueFormDet += "<br>时&nbsp;&nbsp;&nbsp;&nbsp;间："
				+ "<input name=\"que_startdate\" class=\"inp\" size=\"10\">-"
				+ "<input name=\"que_enddate\" class=\"inp\" size=\"10\">"
				+ "<br>";

		strQueFormDet += "<center>"
				+ lt.getBatchButton("is.query", "检索", null, null, null, null,
						null) + "</center>";
		return strQueFormDet;

	}

	/**
	 * 获得类别下拉列表内容
	 * 
	 * @return 类别
	 */
	private String getOption() {
		// Loads the picture types for the site; the loop keeps only those an admin may see or the
		// current user owns.
		PictureTypeLogic typeLogic = new PictureTypeLogic();
		PicturetypeEntity entity = null;
		ArrayList list = typeLogic.getEntitysByWebID();

		StringBuffer sbType = new StringBuffer();
		// strType goes into a single-quoted JavaScript string inside an HTML attribute.
		// Backslashes are doubled before quotes are escaped, so the added backslashes are not
		// doubled again, and the result is then HTML-escaped: a'b becomes a\'b and then a\&#39;b.
		sbType
				.append("<select name=\"classid\" style=\"width:105px;\" class=\"inp\" onchange=\"changeClass(this,'"
						+ escapeHtml(strType.replace("\\", "\\\\").replace("'", "\\'")) + "');\">");
		// Two fixed options, 0 and -1, come before the stored types; whichever one equals iClassId
		// is marked selected.
		sbType.append("<option value=\"0\" "
				+ (iClassId == 0 ? "selected" : "") + ">默认类别</option>");
		sbType.append("<option value=\"-1\" "
				+ (iClassId == -1 ? "selected" : "") + ">外部类别</option>");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				entity = (PicturetypeEntity) list.get(i);
				if (entity != null) {
					// Admins see every type; other users see only the types whose vc_userid equals
					// their user ID.
					if (isAdminUser || entity.getVc_userid().equals(strUserID)) {
						sbType.append("<option value=\"");
						sbType.append(entity.getI_id());
						sbType.append("\"");
						if (entity.getI_id() == iClassId) {
							sbType.append(" selected ");
						}
						sbType.append(" >");
						sbType.append(entity.getVc_name()).append("</option>");
					}
				}
			}
		}
		sbType.append("</select>");
		// 设置默认值
		sbType.append(Convert.getAlterScript("document.all.queForm.classid.value="
				+ iClassId));

		// The returned HTML includes a script after the select that sets classid to iClassId again
		// in the browser.
		return sbType.toString();
	}

	/**
	 * 获得内容表格
	 * 
	 * @return ListTable类
	 */
	public ListTable getListtable() {
		// Null until getContent has run; after that, the table configured by the last call.
		return lt;
	}

}
