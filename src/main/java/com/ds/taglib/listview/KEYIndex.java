/*
 * Stores the column positions and field names of a list's key columns. The fields have package
 * access and no setters, so only code in this package can change the defaults 0, 1 and 2 and the
 * empty names.
 */
package com.ds.taglib.listview;

/**
 * <p>Title: 列表关键列</p>
 *
 * <p>Description: 数据行中ID、标题、创建时间所在的列号，以及排序链接用的标题、创建时间字段名</p>
 */
public class KEYIndex {

	int idIndex = 0; // ID列

	int titleIndex = 1; // 标题列

	int createtimeIndex = 2; // 创建时间列

	String titleName = ""; // 标题字段名

	String createtimeName = ""; // 创建时间字段名

	public KEYIndex() {
	}

	public int getIdIndex() {
		return idIndex;
	}

	public int getTitleIndex() {
		return titleIndex;
	}

	public int getCreatetimeIndex() {
		return createtimeIndex;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getCreatetimeName() {
		return createtimeName;
	}
}
