/*
 * Holds one record's scalar values plus two lists, al_users and al_rights, with getters and
 * setters, and can copy itself. The lists are raw ArrayLists, so nothing here restricts what they
 * contain.
 */
package com.ds.entity.user;

import com.ds.common.log.LogWriter;

import java.util.ArrayList;

public class Pub_RoleEntity implements Cloneable {

	/**
	 * The scalar fields start as "" or 0, and setters store values unchecked.
	 */
	private String c_id = "";
	private String vc_rolename = "";
	private String vc_rolespec = "";
	private String c_default = "";
	private int i_webid = 0;
	private String c_type = "";
	private String vc_userid = "";
	private String vc_userorgroup = "";
	/**
	 * Each list starts empty, so its getter is non-null unless a setter was given null.
	 */
	private ArrayList al_users = new ArrayList();
	private ArrayList al_rights = new ArrayList();

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getVc_rolename() {
		return vc_rolename;
	}

	public void setVc_rolename(String vc_rolename) {
		this.vc_rolename = vc_rolename;
	}

	public String getVc_rolespec() {
		return vc_rolespec;
	}

	public void setVc_rolespec(String vc_rolespec) {
		this.vc_rolespec = vc_rolespec;
	}

	public String getC_default() {
		return c_default;
	}

	public void setC_default(String c_default) {
		this.c_default = c_default;
	}

	public int getI_webid() {
		return i_webid;
	}

	public void setI_webid(int i_webid) {
		this.i_webid = i_webid;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getVc_userid() {
		return vc_userid;
	}

	public void setVc_userid(String vc_userid) {
		this.vc_userid = vc_userid;
	}

	public String getVc_userorgroup() {
		return vc_userorgroup;
	}

	public void setVc_userorgroup(String vc_userorgroup) {
		this.vc_userorgroup = vc_userorgroup;
	}

	public ArrayList getAl_users() {
		// The live list is returned, so adding to it changes this entity directly.
		return al_users;
	}

	public void setAl_users(ArrayList al_users) {
		// The given list is stored by reference, not copied.
		this.al_users = al_users;
	}

	public ArrayList getAl_rights() {
		return al_rights;
	}

	public void setAl_rights(ArrayList al_rights) {
		this.al_rights = al_rights;
	}

	/**
	 * Object.clone copies fields shallowly, so the copy shares al_users and al_rights with this
	 * object: adding to a list on one shows on both. If cloning fails, the error is logged and
	 * null is returned.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常："+e.getMessage(), Pub_RoleEntity.class);
			return null;
		}
	}

}
