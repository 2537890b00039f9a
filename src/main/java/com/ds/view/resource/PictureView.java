/*
 * Builds the HTML list page for picture records in one folder, where the folder is chosen by the
 * classid request parameter. The constructor reads the current user, the admin flag and every
 * filter from the request. getContent then checks the user's rights and creates the ListTable.
 * Only after that does it configure columns, toolbar, search forms, WHERE clause and hidden
 * fields, and render the "picture" table newest first. getContent must run before getListTable
 * returns anything other than null. setTitle only takes effect if it is called before getContent.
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

public class PictureView {
    /**
     * Set only by the constructor; getContent returns an empty string when it is null.
     */
    private HttpServletRequest request = null;

    private ListTable listpage = null; //列表对象

    private String strTitle = ""; //标题

    /**
     * The default is replaced in the constructor by SysInfo.appId, which is then passed to
     * listtable as the database name.
     */
    private String strDbName = "1"; //数据库名

    private String strQueKeyWords = ""; //查询条件

    private String strQueKeyWords1 = ""; //查询条件

    /**
     * Never reassigned, so every query is limited to i_webid=1.
     */
    private int nWebID = 1; //网站

    /**
     * Controls two things: whether upload/delete buttons appear and whether rows are limited to
     * the current user's own records.
     */
    private boolean isAdminUser = false;

    private int iClassId = 0; //文件夹id

    /**
     * The constructor overwrites this with the que_startdate parameter, so the current date holds
     * only until then.
     */
    private String strStartDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");

    private String strEndDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");

    private String strType = ""; //类型，为1时不显示文件类型、时间、大小、说明等列

    /**
     * Stays empty when no user info is found; non-admin queries then compare vc_userid with an
     * empty string.
     */
    private String strUserID = "";

    /**
     * 构造函数
     * @param req
     */
    public PictureView(HttpServletRequest req) {
        request = req;
        Pub_UserEntity userEn = UserRightLogic.getUserInfo(request);
        if (userEn != null) {
            strUserID = userEn.getC_id();
        }
        strDbName = SysInfo.appId;
        isAdminUser = UserRightLogic.isSysAdminUser(request);
        // The advanced form posts que_keywords1 and takes precedence when it is non-empty. For
        // example, que_keywords="cat" with que_keywords1="dog" gives "dog".
        strQueKeyWords = Convert.getParameter(request, "que_keywords");
        strQueKeyWords1 = Convert.getParameter(request, "que_keywords1");
        strQueKeyWords = strQueKeyWords1.length() > 0 ? strQueKeyWords1
                : strQueKeyWords;
        strStartDate = Convert.getParameter(request, "que_startdate");
        strEndDate = Convert.getParameter(request, "que_enddate");
        // Defaults to "0", which keeps the full column set; only "1" hides the extra columns.
        strType = Convert.getParameter(request, "type", "0");
        // Defaults to 0, which is the "默认类别" entry in the class drop-down and also the folder used
        // in the file path.
        iClassId = Convert.getParameterInt(request, "classid", 0);
    }

    /**
     * 返回列表对象
     * @return
     */
    public ListTable getListTable() {
        return listpage;
    }

    /**
     * 主流程
     * @return
     */
    public String getContent() {
        if (request == null)
            return "";
        // The rights check runs before any list object exists, so a refused user gets only the
        // alert markup and listpage stays null.
        if (UserRightLogic.checkValid(request) == false) {
            return SysInfo.getAlert(request, "没有操作权限！");
        }
        // setList, getButton, getSearch and getAdvSearch all call listpage, so it must be created
        // first.
        listpage = new ListTable(request);
        this.setList();

        String str, strButton = this.getButton();
        String strHidden[][] = null;
        // The class drop-down HTML is built once and embedded in both the quick and the advanced
        // search forms.
        String strOptions = getOption();

        String strSearch = getSearch(strOptions);

        String strAdvSearch = getAdvSearch(strOptions);

        String strWhere = getWhere();
        strHidden = getHidden();

        listpage.setTableName("picture");
        listpage.setPageNum(true);
        listpage.setWhere(strWhere);
        listpage.setOrderBy("  i_id DESC ");
        str = listpage.listtable(request, strDbName, strTitle, strButton,
                strSearch, strAdvSearch, strHidden, "5");
        return str;
    }

    /**
     * 设置列表
     */
    private void setList() {
        // The preview URL prefix depends on the folder. For example, context "/app" and classid 3
        // give "/app/upfile/picture/3/".
        String strFilePath = request.getContextPath() + "/upfile/picture/"
                + iClassId + "/";

        listpage.setHTMLParams(1, 1);

        listpage.setHTMLParams(2, 3, "vc_filename", "vc_filename", 1, 1, 1, 1,
                null, null, null, null, null, null, null, null, 0, null);
        listpage
                .setHTMLParams(
                        3,
                        3,
                        "vc_name",
                        "文件名",
                        1,
                        1,
                        2,
                        0,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "funcPrv('"
                                + strFilePath
                                + "{2}','{3}','{2}')",
                        0, null);

        // With type "1", only the filename, name and preview columns are configured.
        if (!"1".equals(strType)) {
            listpage.setHTMLParams(4, 3, "vc_filetype", "文件类型", 2, 0, 0, 0, null,
                    null, null, null, null, null, null, null, 0, null);
            listpage.setHTMLParams(5, 3, "c_time", "时间", 2, 0, 0, 0, null, null,
                    null, null, null, null, null, 0, null);
            listpage.setHTMLParams(6, 3, "vc_filesize", "大小", 2, 0, 0, 0, null,
                    null, null, null, null, null, null, 0, null);
            listpage.setHTMLParams(7, 3, "i_id", "ID", 1, 0, 0, 1, null, null, null,
                    null, null, null, null, 0, null);
            listpage
                    .setHTMLParams(8, 9, "", "说明", 2, 4, 0, 0, null, null, null, null,
                            null, null, null, "funDesc('{7}','4')", 0, null);
        }
        // The preview column is added whatever the type, and reuses the same funcPrv call as the
        // name column.
        listpage.setHTMLParams(8, 921, "预览", null, null, "funcPrv('"
                + strFilePath + "{2}','{3}','{2}')", "center", "center");

    }

    /**
     * 查询条件
     * @return String
     */
    private String getWhere() {
        StringBuffer sbWhere = new StringBuffer(125);
        // Base filter: for classid 3 this yields " i_webid=1 AND b_trashed=0 AND i_typeid=3".
        // Every optional clause is appended after it with AND.
        sbWhere.append(" i_webid=").append(nWebID).append(
                " AND b_trashed=0 AND i_typeid=").append(iClassId);
        if (strQueKeyWords.trim().length() > 0) {
            // Single quotes are doubled so the keyword stays inside the literal. For example,
            // O'Neil becomes vc_name LIKE '%O''Neil%'.
            sbWhere.append(" AND vc_name LIKE '%").append(strQueKeyWords.replace("'", "''"))
                    .append("%' ");
        }
        // The date range applies only when both ends are given; a single date is ignored.
        // Comparison is on c_time as text; the end date covers its whole day.
        if (strStartDate.trim().length() > 0
                && strEndDate.trim().length() > 0) {
            sbWhere.append(" AND c_time>='").append(strStartDate.replace("'", "''"))
                    .append("' AND c_time<='").append(strEndDate.replace("'", "''")).append(" 23:59:59'");
        }
        // Non-admins see only rows whose vc_userid equals their own id.
        if (!isAdminUser) {
            sbWhere.append(" AND vc_userid='").append(strUserID).append(
                    "'");
        }
        return sbWhere.toString();
    }

    /**
     * 工具栏按钮
     * @return String
     */
    private String getButton() {
        String strOptionVal = "";

        // Non-admins get an empty toolbar.
        if (isAdminUser == true) {

            strOptionVal = strOptionVal
                    + "&nbsp;"
                    + listpage.getImageButton("", "", "", "btn_add", "上传",
                            "is.add", "上传");

            strOptionVal = strOptionVal
                    + "&nbsp;"
                    + listpage.getImageButton("", "", "", "btn_delete", "删除",
                            "is.delete", "删除");
        }

        return strOptionVal;
    }

    public void setTitle(String title) {
        strTitle = title;
    }

    /**
     * 设置查询隐藏域
     * @return
     */
    private String[][] getHidden() {
        // These values are posted back so paging keeps the current keyword, dates, class and column mode.
        String queVal[][] = { { "que_keywords", strQueKeyWords },
                { "que_startdate", strStartDate }, { "que_enddate", strEndDate },
                { "classid", iClassId + "" }, { "type", strType } };
        return queVal;
    }

    /**
     * 快速查询表单
     * @param strType
     * @return String
     */
    private String getSearch(String strType) {
        // The strType parameter here receives the class drop-down HTML, not the type field, which
        // it shadows.
        String strQueForm = "";
        strQueForm = strQueForm + "<span class=\"img_que\"></span>";
        // The current keyword is attribute-encoded before being placed in value="...".
        strQueForm = strQueForm + "<input name=\"que_keywords\" value=\""
                + encodeAttr(strQueKeyWords) + "\" class=\"txt_keywords\">&nbsp;"
                + strType + "&nbsp;";

        strQueForm = strQueForm
                + listpage.getBatchButton("is.query", "&nbsp;", "btn_que", null,
                        null, null, null);
        return strQueForm;
    }

    /**
     * 高级查询表单
     * @param strType
     * @return String
     */
    private String getAdvSearch(String strType) {
        String strQueFormDet = "";
        // This field is named que_keywords1, which the constructor prefers over que_keywords on
        // the next request.
        strQueFormDet = strQueFormDet
                + "关键字：<input name=\"que_keywords1\" value=\""
                + encodeAttr(strQueKeyWords) + "\" class=\"inp\">";
        strQueFormDet = strQueFormDet.concat("类&nbsp;&nbsp;&nbsp;&nbsp;型："
                + strType);
        // The date inputs carry no value attribute; the chosen dates are posted back through the
        // hidden fields instead.
        strQueFormDet = strQueFormDet
                + "<br>时&nbsp;&nbsp;&nbsp;&nbsp;间："
                + "<input name=\"que_startdate\" class=\"inp\" "
                + "onclick=\"popUpCalendarDlg(que_startdate,1,'"
                + request.getContextPath() + "');return false;\" size=\"10\">"
                + "-"
                + "<input name=\"que_enddate\" "
                + " class=\"inp\" onclick=\"popUpCalendarDlg(que_enddate,1,'"
                + request.getContextPath()
                + "');return false;\" size=\"10\"><br>";

        strQueFormDet = strQueFormDet
                + "<center>"
                + listpage.getBatchButton("is.query", "检索", null, null, null,
                        null, null) + "</center>";
        return strQueFormDet;
    }

    /**
     * HTML属性值编码
     * @param str
     * @return String
     */
    private static String encodeAttr(String str) {
        // Null yields an empty string, so callers can pass the raw field directly.
        if (str == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Five characters are replaced and all others are copied unchanged. For example, a"b<c
            // becomes a&quot;b&lt;c.
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 查询下拉
     * @return String
     */
    private String getOption() {
        PictureTypeLogic typeLogic = new PictureTypeLogic();
        PicturetypeEntity entity = null;
        // Lists the picture types; a null list or null entries leave only the default option.
        ArrayList list = typeLogic.getEntitysByWebID();
        StringBuffer sbType = new StringBuffer();
        sbType.append("<select name=\"classid\" onchange=\"loadSrc(this,")
                .append(strType.matches("-?\\d+") ? strType : "0").append(")\" class=\"inp\" >");
        sbType.append("<option value=\"0\" ").append(
                iClassId == 0 ? "selected" : "").append(">默认类别</option>");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                entity = (PicturetypeEntity) list.get(i);
                if (entity != null) {
                    sbType.append("<option value=\"");
                    sbType.append(entity.getI_id());
                    sbType.append("\"");
                    // Marks the option whose id matches classid, so the drop-down reflects the
                    // folder being listed.
                    if (entity.getI_id() == iClassId) {
                        sbType.append(" selected ");
                    }
                    sbType.append(" >");
                    sbType.append(entity.getVc_name()).append("</option>");
                }
            }
        }
        sbType.append("</select>");
        return sbType.toString();
    }
}
