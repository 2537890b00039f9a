/*
 * Renders the paged list of picture categories from table picturetype. The constructor reads the
 * admin flag and the keyword. getContent builds a ListTable, sets up its columns, adds buttons and
 * a keyword search, and filters rows by site, trash flag, keyword and, for non-admins, the owner.
 * Only admins get the new and delete buttons, and the advanced search section is empty.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import javax.servlet.http.HttpServletRequest;

/**
 * 用途：文件类别管理视图层
 */

public class PictureTypeView {
	// 请 求
	private HttpServletRequest request = null;

	// List Table对象
	private ListTable listpage = null;

	// 页面标题
	private String strTitle = "";

	// 所属数据库
	private String strDbName = "1";

	// 查询关键字
	private String strKeywords = "";

	// 站点标识
	private int nWebID = 1;

	// 用户权限
	private boolean isAdminUser = false;

	/**
	 * 构造函数
	 * 
	 * @param req
	 *            请求
	 */
	public PictureTypeView(HttpServletRequest req) {
		// Only the admin flag and keyword are read here; the user ID is fetched later in getWhere.
		this.request = req;
		strDbName = SysInfo.appId;
		isAdminUser = UserRightLogic.isSysAdminUser(request);
		strKeywords = Convert.getParameter(request, "que_keywords");
	}

	/**
	 * 获得页面内容
	 * 
	 * @return 页面内容
	 */
	public String getContent() {
		// With no request an empty page is returned; a failed rights check returns an alert
		// instead of the table.
		if (request == null) {
			return "";
		}
		if (!UserRightLogic.checkValid(request)) {
			return SysInfo.getAlert(request, "没有操作权限！");
		}
		// listpage must be created before setList and the helpers that call into it.
		listpage = new ListTable(request);
		setList();
		String strButton = getButton();
		String strSearch = getSearch();
		String strAdvSearch = getAdvSearch();
		String strWhere = getWhere();
		String[][] strHidden = getHidden();
		listpage.setTableName("picturetype");
		listpage.setPageNum(true);
		listpage.setWhere(strWhere);
		listpage.setOrderBy(" i_id ASC ");
		String strReturn = listpage.listtable(request, strDbName, strTitle,
				strButton, strSearch, strAdvSearch, strHidden, "5");
		return strReturn;
	}

	/**
	 * 设置ListTable类的各项参数
	 */
	private void setList() {
		// 列表行号
		listpage.setHTMLParams(1, 1);

		listpage.setHTMLParams(2, 31, "i_id", null, 1, 1, null, null, null, 0,
				null);
		listpage.setHTMLParams(3, 31, "vc_userid", null, 0, 1, null, null,
				null, 0, null);
		// The name column calls funEdit with the row's {2} value and the list form name.
		listpage.setHTMLParams(3, 3, "vc_name", "名称", 2, 1, 2, 0, null, null,
				null, null, null, null, "funEdit('{2}','"
						+ listpage.getListFormName() + "')", 0, null, 1);
		listpage.setHTMLParams(5, 32, "b_trashed", null, 0, 1, null, null,
				null, 0, null);
		listpage.setHTMLParams(6, 32, "vc_typeinfo", "说明", 0, 0, null, null,
				null, 0, null);
		listpage.setHTMLParams(7, 32, "vc_username", "创建人", 0, 0, null, null,
				null, 0, null);
		listpage.setHTMLParams(8, 33, "c_time", "创建时间", 0, 0, null, null, null,
				0, null);
	}

	/**
	 * 获得条件语句
	 * 
	 * @return 条件语句
	 */
	private String getWhere() {
		// When no user is found, strUserID stays empty.
		Pub_UserEntity userEntity = UserRightLogic.getUserInfo(request);
		String strUserID = "";
		if (userEntity != null) {
			strUserID = userEntity.getC_id();
		}
		StringBuffer sbWhere = new StringBuffer(128);
		if (!isAdminUser) { // 非管理权限只能看到自己创建的分类
			// The owner clause ends in AND so it joins the site clause: user u1 gives vc_userid =
			// 'u1' AND i_webid = 1 AND b_trashed = 0.
			sbWhere.append(" vc_userid = '").append(strUserID).append("' AND");
		}
		sbWhere.append(" i_webid = ").append(nWebID).append(" AND b_trashed = 0 ");
		if (!"".equals(strKeywords)) { // 查询名称
			// Single quotes are doubled so the keyword stays inside the LIKE literal; an empty
			// keyword adds no clause.
			sbWhere.append(" AND vc_name LIKE '%" + strKeywords.replace("'", "''") + "%' ");
		}
		return sbWhere.toString();
	}

	private String getButton() {
		String strOptionVal = "";
		// Non-admins get an empty button bar.
		if (isAdminUser == true) {
			strOptionVal += "&nbsp;"
					+ listpage.getImageButton("", "", "", "btn_add", "新建",
							"is.add", "新建");
			strOptionVal += "&nbsp;"
					+ listpage.getImageButton("", "", "", "btn_delete", "删除",
							"is.delete", "删除");
		}
		return strOptionVal;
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
		// 默认参数
		String[][] queVal = { { "que_keywords", strKeywords },
				{ "i_WebID", nWebID + "" }, };
		// The keyword and site ID are passed to listtable as hidden fields.
		return queVal;
	}

	/**
	 * 获得快速查询表单内容
	 * 
	 * @return 查询表单内容
	 */
	private String getSearch() {
		String strQueForm = "";
		// 关键字
		strQueForm += "<span class=\"img_que\"></span>";
		// The keyword is HTML-escaped, so a double quote in it stays inside the value attribute.
		strQueForm += "<input name=\"que_keywords\" value=\"" + escapeHtml(strKeywords)
				+ "\" class=\"txt_keywords\">";
		strQueForm += listpage.getBatchButton("is.query", "&nbsp;", "btn_que",
				null, null, null, null);
		return strQueForm;
	}

	/**
	 * 获得高级查询表单内容
	 * 
	 * @return 查询表单内容
	 */
	private String getAdvSearch() {
		String strQueFormDet = "";

		// Always returns an empty string, so the page gets no advanced search content.
		return strQueFormDet;
	}

	// 转义HTML特殊字符，用于属性值输出
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		// Uses the same five-entity escaping as PictureChooseView: &, <, >, " and ' are replaced,
		// other characters are copied, and null is returned as null.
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

}
