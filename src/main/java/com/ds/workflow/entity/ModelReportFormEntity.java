/*
 * Carries four String values as a mutable record. The constructor sets each value to the empty
 * string, the getters and setters pass values through, and clone copies the whole record.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

public class ModelReportFormEntity implements Cloneable{
    private String vc_id;
    private String vc_code_md;
    private String vc_report_id;
    private String vc_content;

    public ModelReportFormEntity() {
        vc_id ="";
        vc_code_md ="";
        vc_report_id = "";
        vc_content = "";
    }

    public String getVc_content() {
        return vc_content;
    }

    public void setVc_content(String vcContent) {
        vc_content = vcContent;
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vcId) {
        vc_id = vcId;
    }

    public String getVc_code_md() {
        return vc_code_md;
    }

    public void setVc_code_md(String vcCodeMd) {
        vc_code_md = vcCodeMd;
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
        // super.clone() makes a field-by-field shallow copy, and since every field is an immutable
        // String, copy and original can then be changed independently. The catch cannot run while
        // the class implements Cloneable, so the result is not null in practice; callers cast it
        // back to this type.
        Object o = null;
        try {
            o = super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            LogWriter.error("clone异常：" + e.getMessage(), ModelReportFormEntity.class);
        }
        return o;
    }

}
