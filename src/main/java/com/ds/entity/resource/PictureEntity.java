/*
 * Holds one record's values as plain fields with getters and setters, and can copy itself. Its
 * fields and types are the same as AttachEntity's.
 */
package com.ds.entity.resource;

import com.ds.common.log.LogWriter;

public class PictureEntity implements Cloneable {

	/**
	 * Every field starts as 0 or an empty string, so getters return non-null Strings unless a
	 * setter was given null. Setters store values without any checks.
	 */
	private int i_id = 0;
	private String vc_name = "";
	private String vc_filename = "";
	private int b_trashed = 0;
	private String vc_fileinfo = "";
	private String vc_filesize = "";
	private String vc_filetype = "";
	private String vc_userid = "";
	private int i_typeid = 0;
	/**
	 * c_time is kept as text; no format is checked or converted here.
	 */
	private String c_time = "";
	private int i_webid = 0;

	public int getI_id() {
		return i_id;
	}

	public void setI_id(int i_id) {
		this.i_id = i_id;
	}

	public String getVc_name() {
		return vc_name;
	}

	public void setVc_name(String vc_name) {
		this.vc_name = vc_name;
	}

	public String getVc_filename() {
		return vc_filename;
	}

	public void setVc_filename(String vc_filename) {
		this.vc_filename = vc_filename;
	}

	public int getB_trashed() {
		return b_trashed;
	}

	public void setB_trashed(int b_trashed) {
		this.b_trashed = b_trashed;
	}

	public String getVc_fileinfo() {
		return vc_fileinfo;
	}

	public void setVc_fileinfo(String vc_fileinfo) {
		this.vc_fileinfo = vc_fileinfo;
	}

	public String getVc_filesize() {
		return vc_filesize;
	}

	public void setVc_filesize(String vc_filesize) {
		this.vc_filesize = vc_filesize;
	}

	public String getVc_filetype() {
		return vc_filetype;
	}

	public void setVc_filetype(String vc_filetype) {
		this.vc_filetype = vc_filetype;
	}

	public String getVc_userid() {
		return vc_userid;
	}

	public void setVc_userid(String vc_userid) {
		this.vc_userid = vc_userid;
	}

	public int getI_typeid() {
		return i_typeid;
	}

	public void setI_typeid(int i_typeid) {
		this.i_typeid = i_typeid;
	}

	public String getC_time() {
		return c_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public int getI_webid() {
		return i_webid;
	}

	public void setI_webid(int i_webid) {
		this.i_webid = i_webid;
	}

	/**
	 * Object.clone copies each field. All fields are ints or Strings, so setting a field on the
	 * copy leaves this object unchanged. Callers must cast the returned Object.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// If cloning fails, the error is logged and null is returned, so callers that cast and
			// use the result must handle null.
			LogWriter.error("clone异常："+e.getMessage(), PictureEntity.class);
			return null;
		}
	}

}
