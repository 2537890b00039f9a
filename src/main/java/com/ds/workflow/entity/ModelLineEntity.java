/*
 * Mutable holder for one line of a flow model: a flow code, a line code, a name, start and end
 * node numbers, a condition string and an order. InstanceLineEntity inherits all of these and adds
 * an apply id.
 */
package com.ds.workflow.entity;

public class ModelLineEntity {
	private String vc_flowcode;
	/**
	 * There are two independent line codes, an int with a default of 0 and a String vc_linecode
	 * that starts as null. Setting one never changes the other.
	 */
	private int i_linecode=0;
	private String vc_linename;
	/**
	 * The start and end nodes are ints that default to 0. Nothing checks that they differ or that
	 * they exist.
	 */
	private int i_startnode=0;
	private int i_endnode=0;
	private String vc_condition;
	/**
	 * i_order has no initializer, so it starts at 0 like Java's default. The String fields start
	 * as null.
	 */
	private int i_order;
	private String vc_linecode;
	
	public String getVc_linecode() {
		return vc_linecode;
	}
	public void setVc_linecode(String vc_linecode) {
		this.vc_linecode = vc_linecode;
	}
	public int getI_endnode() {
		return i_endnode;
	}
	public void setI_endnode(int i_endnode) {
		this.i_endnode = i_endnode;
	}
	public int getI_linecode() {
		return i_linecode;
	}
	public void setI_linecode(int i_linecode) {
		this.i_linecode = i_linecode;
	}
	public int getI_order() {
		return i_order;
	}
	public void setI_order(int i_order) {
		this.i_order = i_order;
	}
	public int getI_startnode() {
		return i_startnode;
	}
	public void setI_startnode(int i_startnode) {
		this.i_startnode = i_startnode;
	}
	public String getVc_condition() {
		return vc_condition;
	}
	public void setVc_condition(String vc_condition) {
		this.vc_condition = vc_condition;
	}
	public String getVc_flowcode() {
		return vc_flowcode;
	}
	public void setVc_flowcode(String vc_flowcode) {
		this.vc_flowcode = vc_flowcode;
	}
	public String getVc_linename() {
		return vc_linename;
	}
	public void setVc_linename(String vc_linename) {
		this.vc_linename = vc_linename;
	}
}
