/*
 * Mutable holder for one model row. It holds a code and name, creator and create time, admin, user
 * and hurry-user strings, validity and child flags, a spec, and a class id with its class name. It
 * has no logic. Every String starts as "" and both int flags start at -1, so a fresh object never
 * returns null or 0 from its getters.
 */
package com.ds.workflow.entity;

public class ModelEntity {
	private String vc_code="";
	private String vc_modelname="";
	private String vc_createrid="";
	private String dt_createtime="";
	private String vc_admin="";
	/**
	 * The admin, user and hurry-user values are single strings. This class does not split or parse
	 * them.
	 */
	private String vc_user="";
	private String vc_hurryuser="";
	/**
	 * b_valid and b_child start at -1. A reader can therefore tell a never-set flag from one
	 * explicitly set to 0 or 1.
	 */
	private int b_valid=-1;
	private int b_child=-1;
	private String vc_spec="";
	private String vc_classid="";
	
	/**
	 * The class name is kept beside vc_classid but is set separately. Nothing keeps the two in
	 * agreement.
	 */
	private String vc_classname=""; 
	
	public String getVc_classname() {
		return vc_classname;
	}
	public void setVc_classname(String vc_classname) {
		this.vc_classname = vc_classname;
	}
	public int getB_child() {
		return b_child;
	}
	public void setB_child(int b_child) {
		this.b_child = b_child;
	}
	public int getB_valid() {
		return b_valid;
	}
	public void setB_valid(int b_valid) {
		this.b_valid = b_valid;
	}
	public String getDt_createtime() {
		return dt_createtime;
	}
	public void setDt_createtime(String dt_createtime) {
		this.dt_createtime = dt_createtime;
	}
	public String getVc_admin() {
		return vc_admin;
	}
	public void setVc_admin(String vc_admin) {
		this.vc_admin = vc_admin;
	}
	public String getVc_code() {
		return vc_code;
	}
	public void setVc_code(String vc_code) {
		this.vc_code = vc_code;
	}
	public String getVc_createrid() {
		return vc_createrid;
	}
	public void setVc_createrid(String vc_createrid) {
		this.vc_createrid = vc_createrid;
	}
	public String getVc_hurryuser() {
		return vc_hurryuser;
	}
	public void setVc_hurryuser(String vc_hurryuser) {
		this.vc_hurryuser = vc_hurryuser;
	}
	public String getVc_modelname() {
		return vc_modelname;
	}
	public void setVc_modelname(String vc_modelname) {
		this.vc_modelname = vc_modelname;
	}
	public String getVc_spec() {
		return vc_spec;
	}
	public void setVc_spec(String vc_spec) {
		this.vc_spec = vc_spec;
	}
	public String getVc_user() {
		return vc_user;
	}
	public void setVc_user(String vc_user) {
		this.vc_user = vc_user;
	}
	public String getVc_classid() {
		return vc_classid;
	}
	public void setVc_classid(String vc_classid) {
		this.vc_classid = vc_classid;
	}
}
