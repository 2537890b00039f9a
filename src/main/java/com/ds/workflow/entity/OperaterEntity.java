/*
 * Holds a handler identifier and its display name; neither field has a default value or any
 * validation.
 */
package com.ds.workflow.entity;

/**
 * 处理人：处理人标识（"U|"、"G|"、"R|" 加编号）与显示名称
 */
public class OperaterEntity {
	private String handlerid;
	private String handlername;

	public String getHandlerid() {
		return handlerid;
	}

	public void setHandlerid(String handlerid) {
		this.handlerid = handlerid;
	}

	public String getHandlername() {
		return handlername;
	}

	public void setHandlername(String handlername) {
		this.handlername = handlername;
	}
}
