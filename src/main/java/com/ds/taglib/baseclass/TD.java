/*
 * Holds the class, align and width for one cell; HTMLParser.startTD leaves out any that are empty.
 */
package com.ds.taglib.baseclass;

/**
 * <p>Title: 单元格属性</p>
 *
 * <p>Description: 由HTMLParser.startTD生成&lt;td&gt;标签</p>
 */
public class TD {

	/**
	 * All three start empty, so a new TD gives a bare td tag.
	 */
	private String style = ""; // 样式类

	private String align = ""; // 对齐方式

	private String width = ""; // 宽度

	public TD() {
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
