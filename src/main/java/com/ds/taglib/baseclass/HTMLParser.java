/*
 * Produces HTML fragments as strings for tables, forms, rows, cells and hidden inputs. Most
 * methods keep no state. The hidden-input fields are the exception: callers set a name, a value
 * and up to three extra values, then call getInputHidden, and those values stay in place for later
 * calls until they are reset. Attribute values go through attr and escapeAttr, which drop empty
 * attributes and escape quotes and markup characters.
 */
package com.ds.taglib.baseclass;

import com.ds.common.util.Convert;

/**
 * <p>Title: HTML标签生成</p>
 *
 * <p>Description: 生成表格、表单、行、单元格及隐藏域等HTML标签，样式取自css.properties</p>
 */
public class HTMLParser {

	/**
	 * Read by getInputHidden and kept until the next setter call, so an instance reused across
	 * rows must reset these fields.
	 */
	private String hiddenName = "";

	private String hiddenValue = "";

	private String hiddenValue1 = ""; // 附加值1（列表中为行号）

	private String hiddenValue2 = ""; // 附加值2（列表中为行样式）

	private String hiddenValue3 = ""; // 附加值3（列表中为行标题）

	public HTMLParser() {
	}

	/**
	 * 开始表格，style为空时取css.properties的table.class
	 */
	public String startTable(ParserProperties pp, String style) {
		// The fallback applies only when pp is given. If the property is empty too, no class
		// attribute is written.
		if (isEmpty(style) && pp != null)
			style = pp.getProperties("table.class");
		return "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\""
				+ attr("class", style) + ">" + nl2br();
	}

	/**
	 * 按Table的属性开始表格
	 */
	public String startTable(Table tb) {
		// Each attribute is left out when empty. A default Table gives width="100%" border="0"
		// cellspacing="0" cellpadding="0" and no class.
		if (tb == null)
			return "<table>" + nl2br();
		return "<table" + attr("width", tb.getWidth()) + attr("border", tb.getBorder())
				+ attr("cellspacing", tb.getCellspacing()) + attr("cellpadding", tb.getCellpadding())
				+ attr("class", tb.getStyle()) + ">" + nl2br();
	}

	public String endTable() {
		return "</table>" + nl2br();
	}

	/**
	 * 开始列表表单，名称为css.properties的form.name
	 */
	public String startForm(ParserProperties pp, Form form) {
		// The form argument is not read. pp must not be null, because it is dereferenced.
		return "<form name=\"" + pp.getProperties("form.name") + "\" method=\"post\" action=\"\">" + nl2br();
	}

	/**
	 * 开始查询表单queForm
	 */
	public String startQueForm(ParserProperties pp) {
		// pp is not read. The name queForm is fixed, and ListTable submits to it by that name.
		return "<form name=\"queForm\" method=\"post\" action=\"\">" + nl2br();
	}

	public String endForm() {
		return "</form>" + nl2br();
	}

	/**
	 * 间隔行（指定高度的空表格）
	 */
	public String getLineTD(String height, String bgcolor) {
		// height and bgcolor are each left out when empty.
		return "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td"
				+ attr("height", height) + attr("bgcolor", bgcolor) + "></td></tr></table>" + nl2br();
	}

	/**
	 * 标签表格：一行一列，内容为value，style为空时取css.properties的list.lable.table.class
	 */
	public String getLableTD(ParserProperties pp, String style, String value) {
		if (isEmpty(style) && pp != null)
			style = pp.getProperties("list.lable.table.class");
		// value is written as HTML without escaping; null gives an empty cell.
		return "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\""
				+ attr("class", style) + "><tr><td>" + (value == null ? "" : value)
				+ "</td></tr></table>" + nl2br();
	}

	public String startTR(TR tr) {
		if (tr == null)
			return "<tr>";
		// Start tags for rows and cells end without a newline and only endTR adds one, so each row
		// comes out on one line.
		return "<tr" + attr("id", tr.getId()) + attr("name", tr.getName())
				+ attr("class", tr.getStyle()) + ">";
	}

	public String endTR() {
		return "</tr>" + nl2br();
	}

	public String startTD(TD td) {
		if (td == null)
			return "<td>";
		return "<td" + attr("class", td.getStyle()) + attr("align", td.getAlign())
				+ attr("width", td.getWidth()) + ">";
	}

	public String endTD() {
		return "</td>";
	}

	public void setHiddenName(String hiddenName) {
		this.hiddenName = hiddenName;
	}

	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
	}

	public void setHiddenValue1(String hiddenValue1) {
		this.hiddenValue1 = hiddenValue1;
	}

	public void setHiddenValue2(String hiddenValue2) {
		this.hiddenValue2 = hiddenValue2;
	}

	public void setHiddenValue3(String hiddenValue3) {
		this.hiddenValue3 = hiddenValue3;
	}

	/**
	 * 隐藏域：&lt;input type="hidden" name=.. value=..&gt;，附加值1~3非空时作为value1~value3属性输出
	 */
	public String getInputHidden() {
		// The name and value attributes are always written, even when empty, while value1 to
		// value3 appear only when non-empty. For name a and value x"y the output is name="a"
		// value="x&quot;y".
		return "<input type=\"hidden\" name=\"" + escapeAttr(hiddenName == null ? "" : hiddenName)
				+ "\" value=\"" + escapeAttr(hiddenValue == null ? "" : hiddenValue) + "\""
				+ attr("value1", hiddenValue1)
				+ attr("value2", hiddenValue2) + attr("value3", hiddenValue3) + ">" + nl2br();
	}

	/**
	 * 转换HTML特殊字符
	 */
	public String replaceHTMLcode(String text) {
		return Convert.replaceHTMLcode(text);
	}

	/**
	 * 换行符
	 */
	public String nl2br() {
		// Every table, form and row end calls this, so changing it changes all line breaks in the
		// output.
		return "\n";
	}

	//属性非空时输出 name="value"
	private String attr(String name, String value) {
		// Both null and "" give an empty string, so the attribute is omitted.
		if (isEmpty(value))
			return "";
		return " " + name + "=\"" + escapeAttr(value) + "\"";
	}

	//双引号属性值转义
	private String escapeAttr(String value) {
		// Only &, ", < and > are replaced, and single quotes pass through, so results belong in
		// double-quoted attributes. value must not be null.
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
