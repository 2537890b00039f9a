/*
 * Holds one record's values (three Strings and an int) with getters and setters, and can copy
 * itself.
 */
package com.ds.entity.user;

import com.ds.common.log.LogWriter;

public class Pub_Roleright_DefEntity implements Cloneable {

	/**
	 * Fields start as "" or 0, and setters store values unchecked.
	 */
	private String vc_modulerightid = "";
	private String vc_modulerightname = "";
	private String vc_parid = "";
	private int i_webid = 0;

	public String getVc_modulerightid() {
		return vc_modulerightid;
	}

	public void setVc_modulerightid(String vc_modulerightid) {
		this.vc_modulerightid = vc_modulerightid;
	}

	public String getVc_modulerightname() {
		return vc_modulerightname;
	}

	public void setVc_modulerightname(String vc_modulerightname) {
		this.vc_modulerightname = vc_modulerightname;
	}

	public String getVc_parid() {
		return vc_parid;
	}

	public void setVc_parid(String vc_parid) {
		this.vc_parid = vc_parid;
	}

	public int getI_webid() {
		return i_webid;
	}

	public void setI_webid(int i_webid) {
		this.i_webid = i_webid;
	}

	/**
	 * The copy is independent because every field is a String or an int. If cloning fails, the
	 * error is logged and null is returned.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常："+e.getMessage(), Pub_Roleright_DefEntity.class);
			return null;
		}
	}

}
