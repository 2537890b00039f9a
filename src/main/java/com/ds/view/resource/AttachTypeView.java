/*
 * Builds the paged HTML list of attachment categories from the "attachtype" table. The constructor
 * reads the data source, the admin flag and the que_keywords parameter. getContent then checks
 * access, creates a fresh ListTable and sets up its columns. It then joins the buttons, search
 * form, WHERE clause and hidden fields in one listtable call. Non-admin users see only rows whose
 * vc_userid is their own id, only admins get the add and delete buttons, and setTitle must run
 * before getContent for the title to appear.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import javax.servlet.http.HttpServletRequest;

/**
 * 说明：本类主要用来显示各种资源分类列表
 */
public class AttachTypeView {

    private HttpServletRequest request = null;  //请求与应答
    private ListTable lpage = null;    //列表的对象
    private String strTitle = "";    //列表标题
    private String strDbName = "1";    //数据源
    private String strKeywords = "";    //查询关键字
    private int nWebID = 1;    //系统ID
    private boolean isAdminUser = false;    //是否有操作权限

    public AttachTypeView(HttpServletRequest req) {
        request = req;
        strDbName = SysInfo.appId;
        // The admin flag is fixed here and later decides both the row filter in getWhere and which
        // buttons getButton returns.
        isAdminUser = UserRightLogic.isSysAdminUser(request);
        strKeywords = Convert.getParameter(request, "que_keywords");
    }

    /**
     * 生成列表HTML内容
     *
     * @return
     */
    public String getContent() {
        // A view built without a request renders nothing instead of failing in the later calls
        // that read it.
        if (request == null) return "";
        if (!UserRightLogic.checkValid(request)) return SysInfo.getAlert(request, "没有操作权限！");
        // setList, getButton and getSearch all use lpage, so it must be created before them; each
        // getContent call starts from a new table.
        this.lpage = new ListTable(request);
        setList();
        String strButton = getButton();
        String strSearch = getSearch();
        String strAdvSearch = getAdvSearch();
        String strWhere = getWhere();
        String[][] strHidden = getHidden();
        lpage.setTableName("attachtype");
        lpage.setPageNum(true);
        lpage.setWhere(strWhere);
        lpage.setOrderBy(" i_id ASC ");
        String strReturn = lpage.listtable(request, strDbName, strTitle, strButton, strSearch, strAdvSearch, strHidden, "5");
        return strReturn;
    }

    /**
     * 设置要显示的表信息
     * 1.checkbox 是否显示选择框 2.ID
     */
    private void setList() {
        lpage.setHTMLParams(1, 1);    //设置显示选择框
        lpage.setHTMLParams(2, 31, "i_id", null, 1, 1, null, null, null, 0, null);    //是否显示记录ID
        lpage.setHTMLParams(3, 31, "vc_userid", null, 0, 1, null, null, null, 0, null);    //是否显示创建人ID
        lpage.setHTMLParams(4, 32, "vc_name", "类别名称", 2, 0, null, null, null, 0, null);    //类别名称，搜素的列
        lpage.setHTMLParams(5, 32, "b_trashed", null, 0, 1, null, null, null, 0, null);    //是否显示删除（存入回收站）
        lpage.setHTMLParams(6, 32, "vc_typeinfo", "说明", 0, 0, null, null, null, 0, null);    //显示说明
        lpage.setHTMLParams(7, 32, "vc_username", "创建人", 0, 0, null, null, null, 0, null);
        lpage.setHTMLParams(8, 33, "c_time", "创建时间", 0, 0, null, null, null, 0, null);
        // '{2}' in the edit call lines up with column 2 above, the i_id column, and the list form
        // name is passed as the second argument.
        lpage.setHTMLParams(11, 924, "编辑", null, null, "funEdit('{2}','" + lpage.getListFormName() + "')", "center", "center");
    }

    /**
     * 查询条件
     * @return
     */
    private String getWhere() {
        StringBuffer sbWhere = new StringBuffer(128);
        Pub_UserEntity userEntity = UserRightLogic.getUserInfo(request);
        String strUserID = "";
        // Without user info the id stays empty, so a non-admin then matches only rows whose
        // vc_userid is an empty string.
        if (userEntity != null) {
            strUserID = userEntity.getC_id();
        }
        // For a non-admin with id "u1" and keyword "a'b" the clause becomes " vc_userid = 'u1' AND
        // i_webid=1 AND b_trashed=0  AND vc_name LIKE '%a''b%' "; an admin gets the same text
        // without the first condition.
        if (!isAdminUser) {
            sbWhere.append(" vc_userid = '").append(strUserID).append("' AND");
        }
        // This part is always appended, so the trailing AND from the user filter always has a
        // right-hand side.
        sbWhere.append(" i_webid=").append(nWebID).append(" AND b_trashed=0 ");
        if (!strKeywords.equals("")) {
            //单引号转义，防止SQL注入
            sbWhere.append(" AND vc_name LIKE '%").append(strKeywords.replace("'", "''")).append("%' ");
        }
        return sbWhere.toString();
    }

    /**
     * 获取按钮数组
     *
     * @return
     */
    private String getButton() {
        String strTempButton = "";
        if (isAdminUser) {
            strTempButton = strTempButton + "&nbsp;" + lpage.getImageButton("", "", "", "btn_add", "新建", "is.add", "新建");    //新建 
            strTempButton = strTempButton + "&nbsp;" + lpage.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除");    //删除
        }
        return strTempButton;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        strTitle = title;
    }

    /**
     * 开始设置列表内的隐藏标签队列
     */
    private String[][] getHidden() {
        // The keyword and web id go back as hidden fields so paging keeps the same filter.
        String[][] queVal = {{"que_keywords", strKeywords}, {"i_WebID", nWebID + ""}};
        return queVal;
    }

    /**
     * 搜索表单
     *
     * @return
     */
    private String getSearch() {
        String strQueForm = "";
        strQueForm += "<span class=\"img_que\"></span>";
        strQueForm +=
                "<input name=\"que_keywords\" value=\"" + escapeHtml(strKeywords) + "\" class=\"txt_keywords\">";
        strQueForm += lpage.getBatchButton("is.query", "&nbsp;", "btn_que", null, null, null, null);
        return strQueForm;
    }

    /**
     * 高级搜索
     *
     * @return
     */
    private String getAdvSearch() {
        // Categories have no advanced search form; the empty string is passed to listtable as it
        // is.
        String strQueFormDet = "";
        return strQueFormDet;
    }

    /**
     * HTML 属性值编码
     *
     * @param value
     * @return
     */
    private static String escapeHtml(String value) {
        // Each of the five characters that can end a quoted attribute or open a tag becomes its
        // entity, e.g. a"<b becomes a&quot;&lt;b; a null value gives an empty string.
        if (value == null) return "";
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
