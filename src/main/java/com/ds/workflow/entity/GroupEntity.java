/*
 * Mutable holder for a group: its id, name and parent id, a raw list of users, and an ids string.
 * It has no logic of its own.
 */
package com.ds.workflow.entity;

import java.util.ArrayList;

public class GroupEntity {
	private String vc_id;
	private String vc_groupname;
	private String vc_parid;
	/**
	 * This is an untyped list that stays null until set. The getter and setter pass the same
	 * reference in and out, so edits made through either one are shared.
	 */
	private ArrayList user_al;
	/**
	 * This field starts as "" rather than null.
	 */
	private String ids="";
	
	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public ArrayList getUser_al() {
		return user_al;
	}

	public void setUser_al(ArrayList user_al) {
		this.user_al = user_al;
	}

	public String getVc_groupname() {
		return vc_groupname;
	}

	public void setVc_groupname(String vc_groupname) {
		this.vc_groupname = vc_groupname;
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
