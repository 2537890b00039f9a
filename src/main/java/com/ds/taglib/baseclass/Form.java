package com.ds.taglib.baseclass;

/**
 * <p>Title: 表单</p>
 *
 * <p>Description: 列表表单，名称取自css.properties的form.name，由HTMLParser.startForm生成</p>
 */
public class Form {

	/**
	 * Holds no state. HTMLParser.startForm does not read its argument.
	 */
	public Form() {
	}
}
