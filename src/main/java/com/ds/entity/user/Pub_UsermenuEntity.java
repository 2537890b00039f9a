/*
 * Holds one record's values with getters and setters, and can copy itself.
 */
package com.ds.entity.user;

import com.ds.common.log.LogWriter;

public class Pub_UsermenuEntity implements Cloneable {

	/**
	 * Strings start as "" and the ints i_order and n_visitnum start at 0. Setters store values
	 * unchecked, so getters return null only after a setter was given null.
	 */
	private String vc_userid = "";
	private String vc_menuid = "";
	private String vc_menuname = "";
	private String vc_menuurl = "";
	private String c_grade = "";
	/**
	 * i_order is an int, so sorting on it is numeric; vc_menuid and vc_parentid are Strings.
	 */
	private int i_order = 0;
	private String vc_parentid = "";
	private String c_enable = "";
	private int n_visitnum = 0;

	public String getVc_userid() {
		return vc_userid;
	}

	public void setVc_userid(String vc_userid) {
		this.vc_userid = vc_userid;
	}

	public String getVc_menuid() {
		return vc_menuid;
	}

	public void setVc_menuid(String vc_menuid) {
		this.vc_menuid = vc_menuid;
	}

	public String getVc_menuname() {
		return vc_menuname;
	}

	public void setVc_menuname(String vc_menuname) {
		this.vc_menuname = vc_menuname;
	}

	public String getVc_menuurl() {
		return vc_menuurl;
	}

	public void setVc_menuurl(String vc_menuurl) {
		this.vc_menuurl = vc_menuurl;
	}

	public String getC_grade() {
		return c_grade;
	}

	public void setC_grade(String c_grade) {
		this.c_grade = c_grade;
	}

	public int getI_order() {
		return i_order;
	}

	public void setI_order(int i_order) {
		this.i_order = i_order;
	}

	public String getVc_parentid() {
		return vc_parentid;
	}

	public void setVc_parentid(String vc_parentid) {
		this.vc_parentid = vc_parentid;
	}

	public String getC_enable() {
		return c_enable;
	}

	public void setC_enable(String c_enable) {
		this.c_enable = c_enable;
	}

	public int getN_visitnum() {
		return n_visitnum;
	}

	public void setN_visitnum(int n_visitnum) {
		this.n_visitnum = n_visitnum;
	}

	/**
	 * Object.clone copies each String and int field, so setting a field on the copy does not
	 * affect this object. If cloning fails, the error is logged and null is returned, so callers
	 * must handle null before casting.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常："+e.getMessage(), Pub_UsermenuEntity.class);
			return null;
		}
	}

}
