/*
 * Carries one report display record: its ID, its form ID, a condition string and an owning group
 * ID, each starting as "" and passed straight through getters and setters. clone returns a
 * field-by-field copy, or null after logging if cloning fails.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

/**
 * 报表显示VO
 *
 *
 */

public class ReportFormFieldStaEntity implements Cloneable {
    private String vc_id = "";				//报表ID
    private String vc_form_id = "";			//表单ID
    private String vc_condition = "";		//复写条件
    /**
     * Starts as "", not '0', so a new record is not open to every group until '0' is set.
     */
    private String vc_userid = "";			//所属分组ID:'0'代表所有的分组都可以查看

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vcId) {
        vc_id = vcId;
    }

    public String getVc_form_id() {
        return vc_form_id;
    }

    public void setVc_form_id(String vcFormId) {
        vc_form_id = vcFormId;
    }

    public String getVc_condition() {
        return vc_condition;
    }

    public void setVc_condition(String vcCondition) {
        vc_condition = vcCondition;
    }

    public String getVc_userid() {
        return vc_userid;
    }

    public void setVc_userid(String vcUserid) {
        vc_userid = vcUserid;
    }

    public Object clone(){
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            LogWriter.error("clone异常：" + e.getMessage(), ReportFormFieldStaEntity.class);
            return null;
        }
    }
}
