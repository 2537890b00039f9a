/*
 * Pairs a role ID with its name; unlike most entities here, both fields start as null.
 */
package com.ds.workflow.entity;

public class RoleEntity {
	private String vc_id;
	private String vc_rolename;
	public String getVc_id() {
		return vc_id;
	}
	public void setVc_id(String vc_id) {
		this.vc_id = vc_id;
	}
	public String getVc_rolename() {
		return vc_rolename;
	}
	public void setVc_rolename(String vc_rolename) {
		this.vc_rolename = vc_rolename;
	}
	
}
