/*
 * Records one handling step of a process instance: the node, the handler, when it was handled and
 * read, the mode, the opinion and the handler's name. All strings start as "" and the node code at
 * 0. i_mode starts at -1, which its own comment lists as the rejected copy mode, so a step whose
 * mode was never set reads as that mode.
 */
package com.ds.workflow.entity;

public class StepEntity {
	private String vc_id = "";//节点ID
	private String vc_applyid = "";//流程实例ID
	private String vc_nodehandleid = "";//节点处理ID
	private int i_nodecode = 0;//节点标志
	private String vc_handlerid = "";//处理者ID
	/**
	 * Both times are kept as strings, so this class neither checks nor parses their format.
	 */
	private String dt_handletime = "";//处理时间
	private String dt_readtime = "";//驳回时间
	private int i_mode = -1;//处理方式：0是主送和1是抄送和-1是被驳回的抄送
	private String vc_opinion = "";//处理人意见
	private String vc_handlername = "";//处理人用户名
	
	/**
	 * A string kept apart from the int i_mode; nothing here converts one to the other, so each
	 * must be set on its own.
	 */
	private String vc_mode = "";
	public String getVc_mode() {
		return vc_mode;
	}

	public void setVc_mode(String vc_mode) {
		this.vc_mode = vc_mode;
	}

	public String getVc_handlername() {
		return vc_handlername;
	}

	public void setVc_handlername(String vc_handlername) {
		this.vc_handlername = vc_handlername;
	}

	public String getDt_handletime() {
		return dt_handletime;
	}

	public void setDt_handletime(String dt_handletime) {
		this.dt_handletime = dt_handletime;
	}

	public String getDt_readtime() {
		return dt_readtime;
	}

	public void setDt_readtime(String dt_readtime) {
		this.dt_readtime = dt_readtime;
	}

	public int getI_mode() {
		return i_mode;
	}

	public void setI_mode(int i_mode) {
		this.i_mode = i_mode;
	}

	public int getI_nodecode() {
		return i_nodecode;
	}

	public void setI_nodecode(int i_nodecode) {
		this.i_nodecode = i_nodecode;
	}

	public String getVc_applyid() {
		return vc_applyid;
	}

	public void setVc_applyid(String vc_applyid) {
		this.vc_applyid = vc_applyid;
	}

	public String getVc_handlerid() {
		return vc_handlerid;
	}

	public void setVc_handlerid(String vc_handlerid) {
		this.vc_handlerid = vc_handlerid;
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

	public String getVc_opinion() {
		return vc_opinion;
	}

	public void setVc_opinion(String vc_opinion) {
		this.vc_opinion = vc_opinion;
	}

	
}
