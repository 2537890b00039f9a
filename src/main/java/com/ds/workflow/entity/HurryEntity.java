/*
 * Mutable holder for one hurry entry. It pairs a request side (requesting user id, request time,
 * request content) with a response side (responding user id, response time, response content).
 * Both sides are tied to an apply id and a node-handle id. Every field is a String that stays null
 * until its setter is called, and no checks are made.
 */
package com.ds.workflow.entity;

public class HurryEntity {
	private String vc_id;
	/**
	 * The two link ids are separate strings. Nothing here checks that the node-handle id belongs
	 * to the given apply id.
	 */
	private String vc_applyid;
	private String vc_nodehandleid;
	private String vc_requestuserid;	
	/**
	 * The request and response times are strings, so their format and order are left unchecked.
	 */
	private String dt_requesttime;
	private String vc_requestcontent;
	/**
	 * The response fields are independent of the request fields. Any of them can be set or left
	 * null without affecting the others.
	 */
	private String vc_responseuserid;
	private String dt_responsetime;
	private String vc_responsecontent;
	
	public String getDt_requesttime() {
		return dt_requesttime;
	}
	public void setDt_requesttime(String dt_requesttime) {
		this.dt_requesttime = dt_requesttime;
	}
	public String getDt_responsetime() {
		return dt_responsetime;
	}
	public void setDt_responsetime(String dt_responsetime) {
		this.dt_responsetime = dt_responsetime;
	}
	public String getVc_applyid() {
		return vc_applyid;
	}
	public void setVc_applyid(String vc_applyid) {
		this.vc_applyid = vc_applyid;
	}
	public String getVc_id() {
		return vc_id;
	}
	public void setVc_id(String vc_id) {
		this.vc_id = vc_id;
	}
	public String getVc_nodehandleid() {
		return vc_nodehandleid;
	}
	public void setVc_nodehandleid(String vc_nodehandleid) {
		this.vc_nodehandleid = vc_nodehandleid;
	}
	public String getVc_requestcontent() {
		return vc_requestcontent;
	}
	public void setVc_requestcontent(String vc_requestcontent) {
		this.vc_requestcontent = vc_requestcontent;
	}
	public String getVc_requestuserid() {
		return vc_requestuserid;
	}
	public void setVc_requestuserid(String vc_requestuserid) {
		this.vc_requestuserid = vc_requestuserid;
	}
	public String getVc_responsecontent() {
		return vc_responsecontent;
	}
	public void setVc_responsecontent(String vc_responsecontent) {
		this.vc_responsecontent = vc_responsecontent;
	}
	public String getVc_responseuserid() {
		return vc_responseuserid;
	}
	public void setVc_responseuserid(String vc_responseuserid) {
		this.vc_responseuserid = vc_responseuserid;
	}
}
