/*
 * Mutable holder for one model class row: an id, a class name, a parent id and name, and a spec
 * string. It has no logic. All fields have non-null starting values.
 */
package com.ds.workflow.entity;

public class ModelClassEntity {
	private String vc_id="";
	private String vc_classname="";
	/**
	 * The parent id starts as "0", not "". A fresh object therefore carries the string "0" as its
	 * parent.
	 */
	private String vc_parid="0";
	private String vc_spec="";
	/**
	 * The parent name is stored independently of vc_parid. Setting one never updates the other.
	 */
	private String vc_parname="";
	
	public String getVc_parname() {
		return vc_parname;
	}
	public void setVc_parname(String vc_parname) {
		this.vc_parname = vc_parname;
	}
	public String getVc_classname() {
		return vc_classname;
	}
	public void setVc_classname(String vc_classname) {
		this.vc_classname = vc_classname;
	}
	public String getVc_spec() {
		return vc_spec;
	}
	public void setVc_spec(String vc_spec) {
		this.vc_spec = vc_spec;
	}
	public String getVc_id() {
		return vc_id;
	}
	public void setVc_id(String vc_id) {
		this.vc_id = vc_id;
	}
	public String getVc_parid() {
		return vc_parid;
	}
	public void setVc_parid(String vc_parid) {
		this.vc_parid = vc_parid;
	}
}
