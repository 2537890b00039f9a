/*
 * Mutable holder for the column values of one apply row, plus extra next-node, display-name,
 * node-list and handle-user fields. It has no logic, so every value is stored exactly as the
 * setter receives it, with no checks. Dates are kept as strings. Flag-like b_ fields are plain
 * ints, not booleans.
 */
package com.ds.workflow.entity;

import java.util.ArrayList;

public class ApplyEntity {
	private String vc_id;
	private String vc_flowcode;
	private String vc_applyname;
	private String vc_applyuserid;
	/**
	 * The dt_ fields are plain Strings, so nothing here parses them or checks their format. They
	 * are null until set.
	 */
	private String dt_starttime;
	private String dt_endtime;
	/**
	 * The int fields without initializers start at Java's default of 0. An object that was never
	 * filled therefore reads 0, not "missing".
	 */
	private int i_currentnode;
	private String vc_handleid;
	private String dt_submittime;
	private String vc_nodeuser;
	private String vc_opinion;
	private int i_result;
	private int i_state;
	private String vc_content;
	private String vc_reportid;
	/**
	 * The b_ fields accept any int. Nothing limits them to 0 and 1.
	 */
	private int b_public;
	private int b_top;
	private int b_del;
	private String dt_deltime;
	private String vc_delerid;
	private int b_ontime;
	
	/**
	 * These fields have explicit defaults of 0 or "". Unlike the uninitialized Strings above, they
	 * read as zero or empty rather than null on a fresh object.
	 */
	private int i_nextnodecode=0;
	private String vc_nextuser="";
	private int i_nextrelation=0;
	private String vc_applyusername="";
	private String vc_flowname="";
	/**
	 * This is a raw ArrayList with no element type, so readers must cast each element. It stays
	 * null until setAl_node is called.
	 */
	private ArrayList al_node;
	
	/**
	 * Despite its i_ prefix this field is a String, with a default of "0", not an int.
	 */
	private String i_handleuser="0";
	
	public String getI_handleuser() {
		return i_handleuser;
	}

	public void setI_handleuser(String i_handleuser) {
		this.i_handleuser = i_handleuser;
	}

	public String getVc_opinion() {
		return vc_opinion;
	}

	public void setVc_opinion(String vc_opinion) {
		this.vc_opinion = vc_opinion;
	}

	/**
	 * This returns the stored list itself, so a caller that adds to or removes from it changes
	 * this object's contents.
	 */
	public ArrayList getAl_node() {
		return al_node;
	}

	/**
	 * Only the reference is stored. Later changes the caller makes to the list are visible through
	 * getAl_node.
	 */
	public void setAl_node(ArrayList al_node) {
		this.al_node = al_node;
	}

	public String getVc_flowname() {
		return vc_flowname;
	}

	public void setVc_flowname(String vc_flowname) {
		this.vc_flowname = vc_flowname;
	}

	public String getVc_applyusername() {
		return vc_applyusername;
	}

	public void setVc_applyusername(String vc_applyusername) {
		this.vc_applyusername = vc_applyusername;
	}

	public int getI_nextnodecode() {
		return i_nextnodecode;
	}

	public void setI_nextnodecode(int i_nextnodecode) {
		this.i_nextnodecode = i_nextnodecode;
	}

	public int getI_nextrelation() {
		return i_nextrelation;
	}

	public void setI_nextrelation(int i_nextrelation) {
		this.i_nextrelation = i_nextrelation;
	}

	public String getVc_nextuser() {
		return vc_nextuser;
	}

	public void setVc_nextuser(String vc_nextuser) {
		this.vc_nextuser = vc_nextuser;
	}

	public int getB_del() {
		return b_del;
	}

	public void setB_del(int b_del) {
		this.b_del = b_del;
	}

	public int getB_ontime() {
		return b_ontime;
	}

	public void setB_ontime(int b_ontime) {
		this.b_ontime = b_ontime;
	}

	public int getB_public() {
		return b_public;
	}

	public void setB_public(int b_public) {
		this.b_public = b_public;
	}

	public int getB_top() {
		return b_top;
	}

	public void setB_top(int b_top) {
		this.b_top = b_top;
	}

	public String getDt_deltime() {
		return dt_deltime;
	}

	public void setDt_deltime(String dt_deltime) {
		this.dt_deltime = dt_deltime;
	}

	public String getDt_endtime() {
		return dt_endtime;
	}

	public void setDt_endtime(String dt_endtime) {
		this.dt_endtime = dt_endtime;
	}

	public String getDt_starttime() {
		return dt_starttime;
	}

	public void setDt_starttime(String dt_starttime) {
		this.dt_starttime = dt_starttime;
	}

	public String getDt_submittime() {
		return dt_submittime;
	}

	public void setDt_submittime(String dt_submittime) {
		this.dt_submittime = dt_submittime;
	}

	public int getI_currentnode() {
		return i_currentnode;
	}

	public void setI_currentnode(int i_currentnode) {
		this.i_currentnode = i_currentnode;
	}

	public int getI_result() {
		return i_result;
	}

	public void setI_result(int i_result) {
		this.i_result = i_result;
	}

	public int getI_state() {
		return i_state;
	}

	public void setI_state(int i_state) {
		this.i_state = i_state;
	}

	public String getVc_applyname() {
		return vc_applyname;
	}

	public void setVc_applyname(String vc_applyname) {
		this.vc_applyname = vc_applyname;
	}

	public String getVc_applyuserid() {
		return vc_applyuserid;
	}

	public void setVc_applyuserid(String vc_applyuserid) {
		this.vc_applyuserid = vc_applyuserid;
	}

	public String getVc_content() {
		return vc_content;
	}

	public void setVc_content(String vc_content) {
		this.vc_content = vc_content;
	}

	public String getVc_delerid() {
		return vc_delerid;
	}

	public void setVc_delerid(String vc_delerid) {
		this.vc_delerid = vc_delerid;
	}

	public String getVc_flowcode() {
		return vc_flowcode;
	}

	public void setVc_flowcode(String vc_flowcode) {
		this.vc_flowcode = vc_flowcode;
	}

	public String getVc_handleid() {
		return vc_handleid;
	}

	public void setVc_handleid(String vc_handleid) {
		this.vc_handleid = vc_handleid;
	}

	public String getVc_id() {
		return vc_id;
	}

	public void setVc_id(String vc_id) {
		this.vc_id = vc_id;
	}

	public String getVc_nodeuser() {
		return vc_nodeuser;
	}

	public void setVc_nodeuser(String vc_nodeuser) {
		this.vc_nodeuser = vc_nodeuser;
	}

	public String getVc_reportid() {
		return vc_reportid;
	}

	public void setVc_reportid(String vc_reportid) {
		this.vc_reportid = vc_reportid;
	}
}
