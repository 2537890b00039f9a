/*
 * Holds one record's values, all Strings, with getters and setters, and can copy itself.
 */
package com.ds.entity.user;

import com.ds.common.log.LogWriter;

public class Pub_UsergroupEntity implements Cloneable {

	/**
	 * Every field starts as an empty string, and setters store values unchecked, so getters return
	 * null only after a setter was given null.
	 */
	private String c_id = "";
	private String vc_usergroupname = "";
	private String vc_usergroupspec = "";
	private String vc_parid = "";
	private String vc_extend01 = "";
	/**
	 * vc_order is stored as a String; nothing here parses it as a number.
	 */
	private String vc_order = "";
	private String vc_pargroupname = "";
	private String ids = "";

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getVc_usergroupname() {
		return vc_usergroupname;
	}

	public void setVc_usergroupname(String vc_usergroupname) {
		this.vc_usergroupname = vc_usergroupname;
	}

	public String getVc_usergroupspec() {
		return vc_usergroupspec;
	}

	public void setVc_usergroupspec(String vc_usergroupspec) {
		this.vc_usergroupspec = vc_usergroupspec;
	}

	public String getVc_parid() {
		return vc_parid;
	}

	public void setVc_parid(String vc_parid) {
		this.vc_parid = vc_parid;
	}

	public String getVc_extend01() {
		return vc_extend01;
	}

	public void setVc_extend01(String vc_extend01) {
		this.vc_extend01 = vc_extend01;
	}

	public String getVc_order() {
		return vc_order;
	}

	public void setVc_order(String vc_order) {
		this.vc_order = vc_order;
	}

	public String getVc_pargroupname() {
		return vc_pargroupname;
	}

	public void setVc_pargroupname(String vc_pargroupname) {
		this.vc_pargroupname = vc_pargroupname;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	/**
	 * Object.clone copies each String field, and Strings cannot change, so the copy is independent
	 * of this object. If cloning fails, the error is logged and null is returned, so callers must
	 * handle null before casting.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常："+e.getMessage(), Pub_UsergroupEntity.class);
			return null;
		}
	}

}
