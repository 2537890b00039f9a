/*
 * Holds one record's values as plain fields with getters and setters, and can copy itself.
 */
package com.ds.entity.user;

import com.ds.common.log.LogWriter;

public class Pub_GroupsEntity implements Cloneable {

	/**
	 * c_id and vc_parid are Strings and i_order is an int. All fields start as "" or 0, and
	 * setters store any value unchecked.
	 */
	private String c_id = "";
	private String vc_groupname = "";
	private String vc_parid = "";
	private int i_order = 0;
	private String c_createtime = "";
	private String vc_note = "";

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getVc_groupname() {
		return vc_groupname;
	}

	public void setVc_groupname(String vc_groupname) {
		this.vc_groupname = vc_groupname;
	}

	public String getVc_parid() {
		return vc_parid;
	}

	public void setVc_parid(String vc_parid) {
		this.vc_parid = vc_parid;
	}

	public int getI_order() {
		return i_order;
	}

	public void setI_order(int i_order) {
		this.i_order = i_order;
	}

	public String getC_createtime() {
		return c_createtime;
	}

	public void setC_createtime(String c_createtime) {
		this.c_createtime = c_createtime;
	}

	public String getVc_note() {
		return vc_note;
	}

	public void setVc_note(String vc_note) {
		this.vc_note = vc_note;
	}

	/**
	 * Object.clone copies each field. Since all fields are Strings or an int, the copy is
	 * independent. If cloning fails, the error is logged and null is returned.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常："+e.getMessage(), Pub_GroupsEntity.class);
			return null;
		}
	}

}
