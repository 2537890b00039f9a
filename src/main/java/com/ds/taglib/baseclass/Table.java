/*
 * Holds the attributes that HTMLParser.startTable(Table) writes. The defaults make a full-width
 * table with no border, padding, spacing or class. Setting a value to "" or null drops that
 * attribute from the tag.
 */
package com.ds.taglib.baseclass;

/**
 * <p>Title: 表格属性</p>
 *
 * <p>Description: 由HTMLParser.startTable(Table)生成&lt;table&gt;标签</p>
 */
public class Table {

	private String style = ""; // 样式类

	/**
	 * Kept as text, so a percentage or a plain number passes through unchanged.
	 */
	private String width = "100%";

	private String border = "0";

	private String cellpadding = "0";

	private String cellspacing = "0";

	public Table() {
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getCellpadding() {
		return cellpadding;
	}

	public void setCellpadding(String cellpadding) {
		this.cellpadding = cellpadding;
	}

	public String getCellspacing() {
		return cellspacing;
	}

	public void setCellspacing(String cellspacing) {
		this.cellspacing = cellspacing;
	}
}
