/*
 * Extends ModelLineEntity with one extra vc_applyid string, with its getter and setter.
 */
package com.ds.workflow.entity;

public class InstanceLineEntity extends ModelLineEntity {
	private String vc_applyid;

	public String getVc_applyid() {
		return vc_applyid;
	}

	public void setVc_applyid(String vc_applyid) {
		this.vc_applyid = vc_applyid;
	}
}
