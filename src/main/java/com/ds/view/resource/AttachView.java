/*
 * Builds the paged HTML list of uploaded attachments from the "attach" table, filtered by
 * category, keyword and date range. The constructor reads every filter parameter and the current
 * user id from the request. getContent checks access and creates a fresh ListTable. It builds the
 * category drop-down once and shares it between the simple and advanced search forms. It then
 * passes buttons, forms, WHERE clause and hidden fields to one listtable call. The type parameter
 * decides how many columns are shown and goes into the drop-down's onchange script, while the
 * category id selects both the rows and the file link path.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.entity.resource.AttachtypeEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.resource.AttachTypeLogic;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 说明：本类主要用来生成附件列表，附件分类视图
 */
public class AttachView {

    private HttpServletRequest request = null;
    private ListTable listpage = null;
    private String strTitle = "";
    private String strDbName = "1";
    private String strQueKeyWords = "";
    private String strQueKeyWords1 = "";    //高级查询
    private int nWebID = 1;
    private boolean isAdminUser = false;
    private String strType = "";    //1:图片    2:文件
    private int iClassId = 0;    //分类 ID
    /**
     * These current-date defaults are replaced in the constructor by the que_startdate and
     * que_enddate parameters.
     */
    private String strStartDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");   //开始时间
    private String strEndDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");   //结束时间
    private String strUserID = "";   //当前用户ID

    public AttachView(HttpServletRequest req) {
        request = req;
        strDbName = SysInfo.appId;
        isAdminUser = UserRightLogic.isSysAdminUser(request);
        strQueKeyWords = Convert.getParameter(request, "que_keywords");
        strQueKeyWords1 = Convert.getParameter(request, "que_keywords1");
        // A keyword from the advanced form wins over the simple one, so with que_keywords=a and
        // que_keywords1=b the filter uses b.
        strQueKeyWords = strQueKeyWords1.length() > 0 ? strQueKeyWords1 : strQueKeyWords;
        strStartDate = Convert.getParameter(request, "que_startdate");
        strEndDate = Convert.getParameter(request, "que_enddate");
        strType = Convert.getParameter(request, "type", "0");
        // The category id feeds the WHERE clause, the link path in setList and the selected option
        // of the drop-down.
        iClassId = Convert.getParameterInt(request, "classid", 0);    //选择的是根目录则为 0
        //获取当前用户的信息
        Pub_UserEntity userEn = UserRightLogic.getUserInfo(request);
        if (userEn != null) {
            this.strUserID = userEn.getC_id();
        }
    }

    /**
     * 生成列表HTML内容
     *
     * @return
     */
    public String getContent() {
        if (request == null) return "";
        if (!UserRightLogic.checkValid(request)) return SysInfo.getAlert(request, "没有操作权限！");
        this.listpage = new ListTable(request);
        setList();
        String strButton = getButton();
        String strOptions = getOption();
        // Both forms embed the same drop-down HTML, which is why it is built once and passed to
        // each.
        String strSearch = getSearch(strOptions);
        String strAdvSearch = getAdvSearch(strOptions);
        String strWhere = getWhere();
        String[][] strHidden = getHidden();
        listpage.setTableName("attach");
        listpage.setPageNum(true);
        listpage.setWhere(strWhere);
        listpage.setOrderBy(" i_id DESC ");
        String strReturn = listpage.listtable(request, strDbName, strTitle, strButton, strSearch, strAdvSearch, strHidden, "5");
        return strReturn;
    }

    /**
     * 设置显示的列表参数
     * 类型为1或2时只显示选择框、文件名
     */
    private void setList() {
        // File links point into the chosen category folder: with context path /app and category 3,
        // '{2}' lines up with column 2, vc_filename, so a file f.png gives
        // /app/upfile/attach/3/f.png.
        String strFilePath = request.getContextPath() + "/upfile/attach/" + iClassId + "/";
        listpage.setHTMLParams(1, 1);
        listpage.setHTMLParams(2, 3, "vc_filename", "vc_filename", 1, 1, 1, 1, null, null, null, null, null, null, null, null, 0, null);
        listpage.setHTMLParams(3, 3, "vc_name", "文件名", 1, 1, 2, 0, null, null, null, null, null, strFilePath + "{2}", "_blank", null, 0, null);
        // The default "0" or any value other than "1" and "2" adds the type, time, size, ID and
        // description columns; for "1" or "2" only the checkbox and the two name columns remain.
        if (!"2".equals(strType) && !"1".equals(strType)) {
            listpage.setHTMLParams(4, 3, "vc_filetype", "文件类型", 2, 0, 0, 0, null, null, null, null, null, null, null, null, 0, null);
            listpage.setHTMLParams(5, 3, "c_time", "时间", 2, 0, 0, 0, null, null, null, null, null, null, null, 0, null);
            listpage.setHTMLParams(6, 3, "vc_filesize", "大小", 2, 0, 0, 0, null, null, null, null, null, null, null, 0, null);
            listpage.setHTMLParams(7, 3, "i_id", "ID", 1, 0, 0, 1, null, null, null, null, null, null, null, 0, null);
            // '{7}' lines up with column 7, the i_id column, so the description call gets the
            // record id as its first argument.
            listpage.setHTMLParams(8, 9, "", "说明", 2, 4, 0, 0, null, null, null, null, null, null, null, "funDesc('{7}','6')", 0, null);
        }
    }

    /**
     * 查询条件
     *
     * @return
     */
    private String getWhere() {
        // Repeats the constructor's keyword choice, so the clause uses the same value the forms
        // show.
        strQueKeyWords = strQueKeyWords1.length() > 0 ? strQueKeyWords1 : strQueKeyWords;
        StringBuffer sbWhere = new StringBuffer(125);
        // Rows are always limited to this site, undeleted records and exactly the selected
        // category, so category 0 lists only rows whose i_typeid is 0.
        sbWhere.append(" i_webid=").append(nWebID).append(" AND b_trashed=0 AND i_typeid=").append(iClassId);
        //单引号转义，防止SQL注入
        if (strQueKeyWords.trim().length() > 0) {
            sbWhere.append(" AND vc_name LIKE '%").append(strQueKeyWords.replace("'", "''")).append("%' ");
        }
        // The range applies only when both ends are given; the end date gets 23:59:59 appended so
        // that records from the whole last day are included.
        if (strStartDate.trim().length() > 0 && strEndDate.trim().length() > 0) {
            sbWhere.append(" AND c_time").append(">='").append(strStartDate.replace("'", "''")).append("'");
            sbWhere.append(" AND c_time<='").append(strEndDate.replace("'", "''")).append(" 23:59:59'");
        }
        // The owner filter applies only to non-admins in category 0; in any other category a
        // non-admin sees the files of every user.
        if (!isAdminUser && iClassId == 0) {
            sbWhere.append(" AND vc_userid='").append(strUserID).append("'");
        }
        return sbWhere.toString();
    }

    /**
     * 获取按钮数组
     *
     * @return
     */
    private String getButton() {
        String strOptionVal = "";
        if (isAdminUser) {
            strOptionVal = strOptionVal + "&nbsp;" + listpage.getImageButton("", "", "", "btn_add", "上传", "is.add", "上传");
            strOptionVal = strOptionVal + "&nbsp;" + listpage.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除");
        }
        return strOptionVal;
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
        // Keyword, dates, type and category go back as hidden fields so paging keeps the same filter.
        String[][] queVal = {{"que_keywords", strQueKeyWords}, {"que_startdate", strStartDate}, {"que_enddate", strEndDate}, {"type", strType}, {"classid", iClassId + ""}};
        return queVal;
    }

    /**
     * 搜索表单
     *
     * @return
     */
    private String getSearch(String strType) {
        String strQueForm = "";
        strQueForm += "<span class=\"img_que\"></span>";
        // The strType parameter here holds the category drop-down from getOption and hides the
        // field of the same name.
        strQueForm +=
                "<input name=\"que_keywords\" value=\"" + escapeHtml(strQueKeyWords) + "\" class=\"txt_keywords\">&nbsp;" + strType + "&nbsp;";
        strQueForm += listpage.getBatchButton("is.query", "&nbsp;", "btn_que", null, null, null, null);
        return strQueForm;
    }

    /**
     * 高级搜索
     *
     * @return
     */
    private String getAdvSearch(String strType) {
        // The keyword shown is the effective one, which may have come from either form.
        String strQueFormDet =
                "关键字：<input name=\"que_keywords1\" value=\"" + escapeHtml(strQueKeyWords) + "\" class=\"inp\">";
        strQueFormDet += "类&nbsp;&nbsp;&nbsp;&nbsp;型：" + strType;
        strQueFormDet += "<br>时&nbsp;&nbsp;&nbsp;&nbsp;间：<input name=\"que_startdate\" class=\"inp\" size=\"10\" onclick=\"popUpCalendarDlg(que_startdate,1,'" + request.getContextPath() + "');return false;\">-<input name=\"que_enddate\" class=\"inp\" size=\"10\" onclick=\"popUpCalendarDlg(que_enddate,1,'" + request.getContextPath() + "');return false;\"><br>";
        strQueFormDet += "<center>" +
                listpage.getBatchButton("is.query", "检索", null, null, null, null, null) +
                "</center>";
        return strQueFormDet;
    }

    /**
     * @return String 文件分类选择下拉框
     */
    private String getOption() {
        AttachTypeLogic typeLogic = new AttachTypeLogic();
        AttachtypeEntity entity = null;
        ArrayList list = typeLogic.getEntityByWebID();
        StringBuffer sbType = new StringBuffer();
        // Only an optionally signed integer is written into the onchange script; any other value,
        // e.g. type=abc, is passed as 0.
        String strTypeArg = (strType != null && strType.matches("-?\\d+")) ? strType : "0";
        sbType.append("<select name=\"classid\" onchange=\"loadSrc(this," + strTypeArg + ")\" class=\"inp\" >");
        // The default category 0 is always the first option and is selected when no other category
        // is chosen.
        sbType.append("<option value=\"0\" " + (iClassId == 0 ? "selected" : "") + " >默认类别</option>");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                entity = (AttachtypeEntity) list.get(i);
                if (entity != null) {
                    sbType.append("<option value=\"");
                    sbType.append(entity.getI_id());
                    sbType.append("\"");
                    // A listed category is marked selected when its id equals the classid read
                    // from the request.
                    if (entity.getI_id() == iClassId) {
                        sbType.append(" selected ");
                    }
                    sbType.append(">");
                    sbType.append(entity.getVc_name()).append("</option>");
                }
            }
        }
        sbType.append("</select>");
        return sbType.toString();
    }

    /**
     * HTML 属性值编码
     *
     * @param value
     * @return
     */
    private static String escapeHtml(String value) {
        // Uses the same entity replacement as the category view, e.g. Tom's becomes Tom&#39;s and
        // null becomes an empty string.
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
