/*
 * Holds six fields for one record as a mutable object with getters, setters and a shallow clone.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

public class ReportFormEntity implements Cloneable{
    private String vc_id;
    private int b_start_flag;
    private String dt_define_time;
    private int dt_refer_flag;
    private String vc_content;
    private String vc_report_id;

    /**
     * Sets the four String fields to empty strings and dt_refer_flag to 0. b_start_flag is not
     * assigned here and so starts at 0 by Java default.
     */
    public ReportFormEntity() {
        vc_id = "";
        dt_define_time = "";
        dt_refer_flag = 0 ;
        vc_content = "";
        vc_report_id = "";
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vcId) {
        vc_id = vcId;
    }

    public int getB_start_flag() {
        return b_start_flag;
    }

    public void setB_start_flag(int bStartFlag) {
        b_start_flag = bStartFlag;
    }

    public String getDt_define_time() {
        return dt_define_time;
    }

    public void setDt_define_time(String dtDefineTime) {
        dt_define_time = dtDefineTime;
    }

    public int getDt_refer_flag() {
        return dt_refer_flag;
    }

    public void setDt_refer_flag(int dtReferFlag) {
        dt_refer_flag = dtReferFlag;
    }

    public String getVc_content() {
        return vc_content;
    }

    public void setVc_content(String vcContent) {
        vc_content = vcContent;
    }

    public String getVc_report_id() {
        return vc_report_id;
    }

    public void setVc_report_id(String vcReportId) {
        vc_report_id = vcReportId;
    }


    /**
     * 克隆
     * @return Object
     */
    public Object clone() {
        // Object.clone copies both int values and the four String references. Since the record
        // holds only primitives and immutable Strings, the clone can be changed through setters
        // without affecting the original.
        Object o = null;
        try {
            o = super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            LogWriter.error("clone异常：" + e.getMessage(), ReportFormEntity.class);
        }
        return o;
    }


}
