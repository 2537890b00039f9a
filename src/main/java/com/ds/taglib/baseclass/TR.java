/*
 * Holds the class, id and name for one row; HTMLParser.startTR writes only the non-empty ones.
 */
package com.ds.taglib.baseclass;

/**
 * <p>Title: 表格行属性</p>
 *
 * <p>Description: 由HTMLParser.startTR生成&lt;tr&gt;标签</p>
 */
public class TR {

	private String style = ""; // 样式类

	private String id = "";

	private String name = "";

	public TR() {
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
