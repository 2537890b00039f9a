/*
 * Holds one record's values as plain fields with getters and setters, and can copy itself. Its
 * fields are the same as PicturetypeEntity's.
 */
package com.ds.entity.resource;

import com.ds.common.log.LogWriter;

public class AttachtypeEntity implements Cloneable {

	/**
	 * Every field starts as 0 or an empty string. Setters store values unchecked, so only a null
	 * passed in makes a getter return null.
	 */
	private int i_id = 0;
	private String vc_name = "";
	private int b_trashed = 0;
	private String vc_typeinfo = "";
	private String vc_userid = "";
	private int i_webid = 0;
	private String vc_username = "";
	private String c_time = "";

	public int getI_id() {
		return i_id;
	}

	public void setI_id(int i_id) {
		this.i_id = i_id;
	}

	public String getVc_name() {
		return vc_name;
	}

	public void setVc_name(String vc_name) {
		this.vc_name = vc_name;
	}

	public int getB_trashed() {
		return b_trashed;
	}

	public void setB_trashed(int b_trashed) {
		this.b_trashed = b_trashed;
	}

	public String getVc_typeinfo() {
		return vc_typeinfo;
	}

	public void setVc_typeinfo(String vc_typeinfo) {
		this.vc_typeinfo = vc_typeinfo;
	}

	public String getVc_userid() {
		return vc_userid;
	}

	public void setVc_userid(String vc_userid) {
		this.vc_userid = vc_userid;
	}

	public int getI_webid() {
		return i_webid;
	}

	public void setI_webid(int i_webid) {
		this.i_webid = i_webid;
	}

	public String getVc_username() {
		return vc_username;
	}

	public void setVc_username(String vc_username) {
		this.vc_username = vc_username;
	}

	public String getC_time() {
		return c_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	/**
	 * Object.clone copies each int and String field, so setting a field on the copy does not touch
	 * this object. On failure the error is logged and null is returned, and callers must handle
	 * that before casting.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常："+e.getMessage(), AttachtypeEntity.class);
			return null;
		}
	}

}
