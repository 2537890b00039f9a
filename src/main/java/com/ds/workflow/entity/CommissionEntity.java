/*
 * Mutable holder for one commission row: client and trustee ids, a validity window kept as two
 * date strings, a b_valid int, a flow code and a trustee display name. It has no logic, and every
 * field is stored as the setter receives it.
 */
package com.ds.workflow.entity;

public class CommissionEntity {
	private String vc_id;
	private String vc_clientid;
	private String vc_trusteeid;
	/**
	 * The begin and end times are Strings. Nothing here parses them or checks that begin comes
	 * before end.
	 */
	private String dt_begintime;
	private String dt_endtime;
	/**
	 * This int starts at 0 and accepts any value.
	 */
	private int b_valid;
	private String vc_flowcode;
	/**
	 * This name is set separately from vc_trusteeid. Changing one never updates the other.
	 */
	private String vc_trusteename;
	
	public String getVc_trusteename() {
		return vc_trusteename;
	}

	public void setVc_trusteename(String vc_trusteename) {
		this.vc_trusteename = vc_trusteename;
	}

	public int getB_valid() {
		return b_valid;
	}

	public void setB_valid(int b_valid) {
		this.b_valid = b_valid;
	}

	public String getDt_begintime() {
		return dt_begintime;
	}

	public void setDt_begintime(String dt_begintime) {
		this.dt_begintime = dt_begintime;
	}

	public String getDt_endtime() {
		return dt_endtime;
	}

	public void setDt_endtime(String dt_endtime) {
		this.dt_endtime = dt_endtime;
	}

	public String getVc_clientid() {
		return vc_clientid;
	}

	public void setVc_clientid(String vc_clientid) {
		this.vc_clientid = vc_clientid;
	}

	public String getVc_flowcode() {
		return vc_flowcode;
	}

	public void setVc_flowcode(String vc_flowcode) {
		this.vc_flowcode = vc_flowcode;
	}

	public String getVc_id() {
		return vc_id;
	}

	public void setVc_id(String vc_id) {
		this.vc_id = vc_id;
	}

	public String getVc_trusteeid() {
		return vc_trusteeid;
	}

	public void setVc_trusteeid(String vc_trusteeid) {
		this.vc_trusteeid = vc_trusteeid;
	}
}
