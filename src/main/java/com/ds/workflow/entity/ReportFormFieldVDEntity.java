/*
 * Stores one draft value for a form field, linked by draft ID and field ID, with the value held
 * either as a short string or as large text in two separate fields. The accessors pass values
 * straight through, and clone copies all five strings into a new object, returning null after
 * logging if that fails.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

/**
 * 表单草稿字段值VO
 *
 *
 */
public class ReportFormFieldVDEntity implements Cloneable {
	
	private String vc_id = "";					//ID
	private String vc_drafts_id = "";			//草稿箱ID
	private String vc_rff_id = "";				//字段ID
	private String vc_char_value = "";			//字符型填值
	private String vc_blob_value = "";			//大文本型填值

	public String getVc_id() {
		return vc_id;
	}

	public void setVc_id(String vcId) {
		vc_id = vcId;
	}

	public String getVc_rff_id() {
		return vc_rff_id;
	}

	public void setVc_rff_id(String vcRffId) {
		vc_rff_id = vcRffId;
	}

	public String getVc_drafts_id() {
		return vc_drafts_id;
	}

	public void setVc_drafts_id(String vcDraftsId) {
		vc_drafts_id = vcDraftsId;
	}

	public String getVc_char_value() {
		return vc_char_value;
	}

	public void setVc_char_value(String vcCharValue) {
		vc_char_value = vcCharValue;
	}

	public String getVc_blob_value() {
		return vc_blob_value;
	}

	public void setVc_blob_value(String vcBlobValue) {
		vc_blob_value = vcBlobValue;
	}

	public Object clone(){
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常：" + e.getMessage(), ReportFormFieldVDEntity.class);
			return null;
		}
	}
}
