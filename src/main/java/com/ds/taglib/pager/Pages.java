/*
 * Builds the HTML for a list pager made of two forms in a table. The first form shows the total
 * record and page counts, and can also show a page-size select. The second form holds hidden
 * parameters, page-number links or previous/next buttons, and a jump-to-page box. Page size and
 * the number of page links come from ParserProperties in the constructor, the rest from setters.
 * showPages then clamps the current page, reads label text from property keys and writes markup
 * that calls the client-side functions goPage, checkCurrpage and setPageNum without defining them.
 */
package com.ds.taglib.pager;

import com.ds.common.util.Convert;
import com.ds.taglib.baseclass.ParserProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p/> Title: 页面处理 实现上下页和显示页码及跳转 添加新功能：可设定是否显示每页多少条数据的选择框，
 * 可选的条数由属性 page.nums 以逗号分隔配置。<br />
 * 如果isPageNum设置为true,请在页面JS中提供 setPageNum() 函数，选择框变化时会调用它。
 */
public class Pages {

    /**
     * 1-based page number; showPages clamps it in place, so after a call it holds the page
     * actually rendered.
     */
    private int currpage = 1; // 当前页数

    private int intTotalNum = 0; // 总共记录数

    private int intLineNum = 0; // 当前页显示数

    /**
     * Upper bound enforced by setIntLineNum on the page size.
     */
    private int intMaxLineNum = 800; // 当前页最大显示数

    /**
     * Zero makes showPages emit previous/next buttons instead of a window of numbered links.
     */
    private int intWhileNum = 0; // 页码个数

    /**
     * Raw HTML written verbatim into pageForm, normally the hidden inputs built by
     * setStrParam(String[][]).
     */
    private String strParam = ""; // 附加参数

    private String strBtnClass = "";

    private String strInpClass = "";

    /**
     * When true, numbered links to pages above 2 show this alert text instead of calling goPage.
     */
    private boolean licenceFlag = false; // false有效、true无效
    private String alert="软件没有注册或已经过期，请联系开发商！";

    //加入设置每页多少显示条数
    private boolean isPageNum = false;

    // 设置列表当前页保存在Cookie中,通过Cookie传值
    private boolean iscookies = false;
    /**
     * Set together with iscookies by setIscookies; only the getters read them in this class.
     */
    private String cookies_pageid = "";

    /**
     * With a null pp, page size and link count stay 0, so setIntLineNum must be called before
     * showPages because it divides by the page size; pager.linenum goes through the setter and so
     * is capped at 800.
     */
    public Pages(ParserProperties pp) {
        if (pp != null) {
            this.setIntLineNum(Convert.getStringValueInt(pp.getProperties("pager.linenum")));
            this.setIntWhileNum(Convert.getStringValueInt(pp.getProperties("pager.whilepage")));
        }
    }

    public String showPages(ParserProperties parser) {
        return showPages(parser, null);
    }

    /**
     * A null action becomes an empty string in both form action attributes.
     */
    public String showPages(ParserProperties parser, String action) {
        StringBuffer sb = new StringBuffer(512);
        // 参数
        int tn = getIntTotalNum(); // 总数
        int ln = getIntLineNum(); // 每页行数
        int wn = this.getIntWhileNum(); // 页码个数
        // Ceiling division: 45 records at 20 per page give 45/20+1 = 3, while 40 records give 3
        // first and are then reset to 40/20 = 2.
        int pc = tn / ln + 1; // 总页数
        if (tn % ln == 0)
            pc = tn / ln; // 总页数
        int offset = 0;
        // Clamps currpage into 1..pc and derives the first record offset, e.g. page 3 at 20 rows
        // gives offset 40; offset 0 later marks the first page in the button branch.
        if (currpage == 0) {
            this.currpage = 1;
            offset = 0;
        } else {
            if (currpage <= 0)
                this.currpage = 1;
            if (currpage > pc)
                this.currpage = pc;
            offset = ln * (currpage - 1); // 起始记录
        }
        if (action == null)
            action = "";
        sb.append("<table width=100% border=0 cellspacing=0 cellpadding=0>");
        sb.append("<tr><td>");
        sb.append(this.nl2br());
        sb.append("<table border=0 cellspacing=0 cellpadding=0>");
        sb.append(this.nl2br());

        sb.append("<form method=post name='_pageForm_'");
        sb.append(" action='" + action + "'>");
        sb.append(this.nl2br());
        sb.append("<tr><td>");
        //显示：共有多少条数据
        sb.append(parser.getProperties("is.page.word1") + tn + parser.getProperties("is.page.word2"));
        //显示：共有多少页
        sb.append(parser.getProperties("is.page.word3") + pc + parser.getProperties("is.page.word4"));
        // Removes any existing _pagenum_ hidden input (1 to 4 digits, any case) from a copy of
        // strParam, so the select added next is the only _pagenum_ field in _pageForm_; pageForm
        // below still receives the full strParam.
        if (this.isPageNum) {
            String tmpHidden = this.strParam;
            String regEx = "<input type=\"hidden\" name=\"_pagenum_\" value=\"[0-9]{1,4}\">";
            Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(tmpHidden);
            tmpHidden = m.replaceAll("");
            sb.append(tmpHidden);
            sb.append("</td><td>");
            sb.append(this.getPageNum(parser, ln));
            sb.append("</td><td>");
            sb.append(parser.getProperties("is.page.word12") + "/" + parser.getProperties("is.page.word4"));
        }
        sb.append("</td><td>");
        //显示：第多少页
        sb.append(parser.getProperties("is.page.word5") + currpage + parser.getProperties("is.page.word6"));
        sb.append("</td></tr></form></table>");
        sb.append(this.nl2br());
        sb.append("</td><td>");
        sb.append(this.nl2br());
        sb.append("<table width=100% border=0 cellspacing=0 cellpadding=0>");
        sb.append(this.nl2br());
        sb.append("<form method=post name='pageForm' action='" + action + "' onsubmit='return checkCurrpage();'>");
        sb.append(this.nl2br());
        sb.append(strParam);
        if (wn != 0) {
            // 修改分页的页码显示 在原来分页显示的基础上再加上一个设置
            // 添加显示当前页相关页码个数变量
            int preNum = wn / 2 + 1; // 当前页之前（含当前页）的页码个数
            int nextNum = wn - preNum; // 当前页之后的页码个数
            int startPage = 0, endPage = 0;
            String tmp = "";
            if ((currpage - preNum + 1) < 1) { // 如果：减去前面的页码之后的页码数需要小于等于0
                startPage = 1;
                // 判断后面的页码是否大于总页数
                endPage = (startPage + wn) <= pc ? (startPage + wn - 1) : pc;
            } else if (currpage + nextNum > pc) { // 如果：当前页码 + 后一个页码数大于 总页数 则
                endPage = pc;
                startPage = ((pc - wn + 1) > 0 ? (pc - wn + 1) : 1);
            } else {
                startPage = currpage - preNum + 1;
                endPage = currpage + nextNum;
            }
            // 跳转到第一页
            if (startPage > 1) {
                tmp += "<a href=";
                tmp += "\"Javascript:goPage(1);\">1</a>";
                tmp += "&nbsp;&nbsp;...&nbsp;&nbsp;";
            }
            sb.append("<td align=\"right\">" + tmp);
            for (int i = startPage; i <= endPage; i++) {
                if (i == currpage) {
                    sb.append("<a class=\"page_currpage\">[ " + i + " ]</a>");
                    sb.append("&nbsp;&nbsp;");
                } else {
                    String tmpJS = "goPage(" + i + ")";
                    // Only non-current links are affected; pages 1 and 2 stay navigable.
                    if (this.isLicenceFlag()) {
                        if (i > 2)
                            tmpJS = "alert('" + this.alert + "')";
                    }
                    sb.append("<a href=");
                    sb.append("\"Javascript:" + tmpJS + ";\">" + i + "</a>");
                    sb.append("&nbsp;&nbsp;");
                }
            }
            tmp = "";
            if (endPage < pc) {// 结束页码小于总页数才显示
                tmp += "...&nbsp;&nbsp;";
                tmp += "<a href=";
                tmp += "\"Javascript:goPage(" + pc + ");\">" + pc + "</a>";
            }
            sb.append(tmp + "</td>");
        } else { // 下一页 上一页
            // The four cases combine first page (offset 0) or not with last page or not. Each case
            // writes exactly two cells, so the row keeps the same number of columns. The middle
            // case uses literal labels rather than is.page.word7/word8.
            if (offset == 0 && currpage == pc) {
                sb.append("<td>&nbsp;</td>");
                sb.append("<td>&nbsp;</td>");
            } else if (offset == 0 && currpage < pc) {
                sb.append("<td>&nbsp;</td>");
                sb.append("<td><input type=\"submit\" value=\""
                        + (parser.getProperties("is.page.word7")) + "\" onclick=\"goPage("
                        + (currpage + 1) + ");\""
                        + this.getClass(strBtnClass) + ">" + "</td>");
            } else if (offset > 0 && currpage == pc) {
                sb.append("<td><input type=\"submit\" value=\""
                        + (parser.getProperties("is.page.word8")) + "\" onclick=\"goPage("
                        + (currpage - 1) + ");\""
                        + this.getClass(strBtnClass) + ">" + "</td>");
                sb.append("<td>&nbsp;</td>");
            } else if (offset > 0 && currpage < pc) {
                sb.append("<td><input type=\"submit\" value=\""
                        + "上一页" + "\" onclick=\"goPage("
                        + (currpage - 1) + ");\""
                        + this.getClass(strBtnClass) + ">" + "</td>");
                sb.append("<td><input type=\"submit\" value=\""
                        + "下一页" + "\" onclick=\"goPage("
                        + (currpage + 1) + ");\""
                        + this.getClass(strBtnClass) + ">" + "</td>");
            }
        }
        sb.append("<td align=\"right\">");
        sb.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
        sb.append("<tr>");
        sb.append("<td>" + parser.getProperties("is.page.word9") + "</td>");
        // The box is sized to the digits of currpage, limited to the digits of pc and prefilled
        // with the next page, or the current one on the last page: pc=120 and page 9 give size 1,
        // maxlength 3 and value 10.
        sb.append("<td><input type=\"text\" name=\"currpage\" size=\""
                + String.valueOf(currpage).length() + "\" maxlength=\""
                + String.valueOf(pc).length() + "\" value=\""
                + (currpage < pc ? String.valueOf(currpage + 1) : String
                .valueOf(currpage)) + "\""
                + this.getClass(parser.getProperties("list.page.inp.class"))
                + ">" + "</td>");
        sb.append("<td>" + parser.getProperties("is.page.word10") + "</td>");
        sb.append("<td><input type=\"submit\" value=\""
                + (parser.getProperties("is.page.word11")) + "\""
                + this.getClass(parser.getProperties("list.page.btn.class"))
                + " onClick=\"return(checkCurrpage())\">" + "");
        sb.append(this.nl2br());
        sb.append("</td></tr></table>");
        sb.append(this.nl2br());
        sb.append("</td></tr></form></table>");
        sb.append(this.nl2br());
        sb.append("</td></tr></table>");
        return sb.toString();
    }

    /**
     * Returns an unquoted " class=name" fragment with a leading space, or an empty string for a
     * null or empty name.
     */
    private String getClass(String className) {
        return (className == null || className.equals("")) ? "" : " class="
                + className;
    }

    public int getCurrpage() {
        return currpage;
    }

    public void setCurrpage(int currpage) {
        this.currpage = currpage;
    }

    public int getIntLineNum() {
        return intLineNum;
    }

    /**
     * Only values above intMaxLineNum are clamped; zero or negative values are stored as given.
     */
    public void setIntLineNum(int intLineNum) {
        if (intLineNum > this.intMaxLineNum)
            intLineNum = this.intMaxLineNum;
        this.intLineNum = intLineNum;
    }

    public int getIntTotalNum() {
        return intTotalNum;
    }

    public void setIntTotalNum(int intTotalNum) {
        this.intTotalNum = intTotalNum;
    }

    public int getIntWhileNum() {
        return intWhileNum;
    }

    public void setIntWhileNum(int intWhileNum) {
        this.intWhileNum = intWhileNum;
    }

    public String getStrParam() {
        return strParam;
    }

    /**
     * Replaces strParam with one hidden input per row, each followed by a newline, and
     * HTML-escapes both name and value. Rows whose name or value is null are skipped, and each row
     * must have at least two elements. A null or empty array yields an empty string.
     */
    public void setStrParam(String[][] aryParam) {
        String str = "";
        String tmpval = "";
        if (aryParam != null && aryParam.length > 0) {
            for (int i = 0; i < aryParam.length; i++) {
                if (aryParam[i][0] != null && aryParam[i][1] != null) {
                    tmpval = aryParam[i][1] != null ? aryParam[i][1] : "";
                    str += "<input type=\"hidden\" name=\"" + this.escapeAttr(aryParam[i][0])
                            + "\" value=\"" + this.escapeAttr(tmpval) + "\">" + this.nl2br();
                }
            }

        }
        strParam = str;
    }

    /**
     * Stored verbatim without escaping, unlike the array overload.
     */
    public void setStrParam(String strParam) {
        this.strParam = strParam;
    }

    public String getStrBtnClass() {
        return strBtnClass;
    }

    public void setStrBtnClass(String strBtnClass) {
        this.strBtnClass = strBtnClass;
    }

    public String getStrInpClass() {
        return strInpClass;
    }

    public void setStrInpClass(String strInpClass) {
        this.strInpClass = strInpClass;
    }

    public boolean isLicenceFlag() {
        return licenceFlag;
    }

    public void setLicenceFlag(boolean licenceFlag) {
        this.licenceFlag = licenceFlag;
    }

    /**
     * Builds a select from the comma-separated page.nums values and marks the entry equal to
     * _pagenum as selected. Returns null when the property is missing or empty. Empty entries such
     * as the middle of "10,,20" become empty options. A non-empty, non-numeric entry makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String getPageNum(ParserProperties parser, int _pagenum) {
        StringBuffer sb = new StringBuffer(128);
        String pagenums = parser.getProperties("page.nums");
        if (pagenums == null || pagenums.equals(""))
            return null;
        sb.append(this.nl2br());
        sb.append("<div class=\"slt_div\">");
        sb.append("<select name=\"_pagenum_\" class=\"slt_page\"");
        sb.append(" onChange=\"setPageNum();\">");
        String ary[] = pagenums.split(",");
        if (ary != null && ary.length > 0) {
            for (int i = 0; i < ary.length; i++) {
                String tmp = "";
                if (!ary[i].equals("") && _pagenum == Integer.parseInt(ary[i]))
                    tmp = " selected";
                sb.append("<option value=\"" + ary[i] + "\"" + tmp + ">"
                        + ary[i] + "</option>");
            }
        }
        sb.append("</select></div>");
        sb.append(this.nl2br());
        return sb.toString();
    }

    public boolean isPageNum() {
        return isPageNum;
    }

    public void setPageNum(boolean isPageNum) {
        this.isPageNum = isPageNum;
    }

    /**
     * Supplies the line separator placed between markup chunks; no br tag is produced.
     */
    private String nl2br() {
        return "\n";
    }

    /**
     * Escapes the five characters that can break out of a quoted HTML attribute, e.g. a"b becomes
     * a&quot;b; value must be non-null.
     */
    private String escapeAttr(String value) {
        StringBuilder out = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public boolean getIscookies() {
        return iscookies;
    }

    public String getCookies_pageid() {
        return cookies_pageid;
    }

    /**
     * The flag and the page id are always replaced together.
     */
    public void setIscookies(boolean iscookies, String cookies_pageid) {
        this.iscookies = iscookies;
        this.cookies_pageid = cookies_pageid;
    }

}
