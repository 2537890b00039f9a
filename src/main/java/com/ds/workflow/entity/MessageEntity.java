/*
 * Mutable holder for one message. It holds sender and accepter ids, contact phone and email, a
 * send time, type and flag ints, content, a link, a sender type and an apply id. It has no logic;
 * its only behavior is the chosen starting values, which let an untouched object be told apart
 * from one set to 0.
 */
package com.ds.workflow.entity;

public class MessageEntity {
	private String vc_id;
	private String vc_senderid;
	private String vc_accepterid;
	private String vc_mobilephone;
	private String vc_email;
	private String dt_sendtime;
	/**
	 * i_type, b_hint and b_read start at -1 rather than Java's 0. A fresh object therefore reads
	 * -1 for each until a setter runs.
	 */
	private int i_type=-1;
	private String vc_content;
	private int b_hint=-1;
	private int b_read=-1;
	private String vc_link;
	/**
	 * The sender type defaults to 2, not 0. An object whose setter is never called keeps 2.
	 */
	private int i_sendertype=2;
	/**
	 * vc_applyid starts as "". The other Strings in this class start as null.
	 */
	private String vc_applyid="";
	public String getVc_applyid() {
		return vc_applyid;
	}
	public void setVc_applyid(String vc_applyid) {
		this.vc_applyid = vc_applyid;
	}
	public int getB_hint() {
		return b_hint;
	}
	public void setB_hint(int b_hint) {
		this.b_hint = b_hint;
	}
	public int getB_read() {
		return b_read;
	}
	public void setB_read(int b_read) {
		this.b_read = b_read;
	}
	public String getDt_sendtime() {
		return dt_sendtime;
	}
	public void setDt_sendtime(String dt_sendtime) {
		this.dt_sendtime = dt_sendtime;
	}
	public int getI_type() {
		return i_type;
	}
	public void setI_type(int i_type) {
		this.i_type = i_type;
	}
	public String getVc_accepterid() {
		return vc_accepterid;
	}
	public void setVc_accepterid(String vc_accepterid) {
		this.vc_accepterid = vc_accepterid;
	}
	public String getVc_content() {
		return vc_content;
	}
	public void setVc_content(String vc_content) {
		this.vc_content = vc_content;
	}
	public String getVc_email() {
		return vc_email;
	}
	public void setVc_email(String vc_email) {
		this.vc_email = vc_email;
	}
	public String getVc_id() {
		return vc_id;
	}
	public void setVc_id(String vc_id) {
		this.vc_id = vc_id;
	}
	public String getVc_link() {
		return vc_link;
	}
	public void setVc_link(String vc_link) {
		this.vc_link = vc_link;
	}
	public String getVc_mobilephone() {
		return vc_mobilephone;
	}
	public void setVc_mobilephone(String vc_mobilephone) {
		this.vc_mobilephone = vc_mobilephone;
	}
	public String getVc_senderid() {
		return vc_senderid;
	}
	public void setVc_senderid(String vc_senderid) {
		this.vc_senderid = vc_senderid;
	}
	public int getI_sendertype() {
		return i_sendertype;
	}
	public void setI_sendertype(int i_sendertype) {
		this.i_sendertype = i_sendertype;
	}
}
