/*
 * Stores one submitted value of a form field for a process instance, linked by field ID and
 * instance ID, with a short string value and a large text value held apart. It matches the draft
 * value entity except that it keys on the instance ID instead of a draft ID; its accessors and
 * clone behave the same way.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

/**
 * 表单值VO
 *
 *
 */
public class ReportFormFieldVEntity implements Cloneable {
	
	private String vc_id = "";					// 表单值ID
	private String vc_rff_id = "";				// 字段ID
	private String vc_apply_id = "";			// 流程实例ID
	private String vc_char_value = "";			// 字符型填值
	private String vc_blob_value = "";			// 大文本型填值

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

	public String getVc_apply_id() {
		return vc_apply_id;
	}

	public void setVc_apply_id(String vcApplyId) {
		vc_apply_id = vcApplyId;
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
			LogWriter.error("clone异常：" + e.getMessage(), ReportFormFieldVEntity.class);
			return null;
		}
	}
}
