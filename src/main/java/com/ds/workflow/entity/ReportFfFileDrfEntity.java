/*
 * Holds a file's descriptive values as ten String fields, each set to the empty string by the
 * constructor and read or written through plain getters and setters. clone produces a
 * field-by-field copy. Date parts and size are kept as text, so nothing here splits, parses or
 * validates them.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

public class ReportFfFileDrfEntity implements Cloneable{
    private String vc_id;
    private String vc_oldname;
    private String vc_newname;
    /**
     * Year, month and day are separate Strings with no padding or range enforced, and combining
     * them into one date is left to callers.
     */
    private String vc_year;
    private String vc_month;
    private String vc_day;
    private String vc_type;
    /**
     * Size is held as text, not a number, so callers must parse it before any arithmetic or
     * comparison.
     */
    private String vc_size;
    private String vc_drafts_id;
    private String vc_rff_id;

    public ReportFfFileDrfEntity() {
        vc_id ="";
        vc_oldname = "";
        vc_newname = "";
        vc_year = "";
        vc_month = "";
        vc_day = "";
        vc_type = "";
        vc_size = "";
        vc_drafts_id = "";
        vc_rff_id = "";
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vcId) {
        vc_id = vcId;
    }

    public String getVc_oldname() {
        return vc_oldname;
    }

    public void setVc_oldname(String vcOldname) {
        vc_oldname = vcOldname;
    }

    public String getVc_newname() {
        return vc_newname;
    }

    public void setVc_newname(String vcNewname) {
        vc_newname = vcNewname;
    }

    public String getVc_year() {
        return vc_year;
    }

    public void setVc_year(String vcYear) {
        vc_year = vcYear;
    }

    public String getVc_month() {
        return vc_month;
    }

    public void setVc_month(String vcMonth) {
        vc_month = vcMonth;
    }

    public String getVc_day() {
        return vc_day;
    }

    public void setVc_day(String vcDay) {
        vc_day = vcDay;
    }

    public String getVc_type() {
        return vc_type;
    }

    public void setVc_type(String vcType) {
        vc_type = vcType;
    }

    public String getVc_size() {
        return vc_size;
    }

    public void setVc_size(String vcSize) {
        vc_size = vcSize;
    }

    public String getVc_drafts_id() {
        return vc_drafts_id;
    }

    public void setVc_drafts_id(String vcDraftsId) {
        vc_drafts_id = vcDraftsId;
    }

    public String getVc_rff_id() {
        return vc_rff_id;
    }

    public void setVc_rff_id(String vcRffId) {
        vc_rff_id = vcRffId;
    }

    /**
     * 克隆
     * @return Object
     */
    public Object clone() {
        // Object.clone copies all ten String references into a new instance without running the
        // constructor. Because Strings are immutable, changing a field of the copy through a
        // setter leaves the original as it was. The result is typed Object and must be cast back.
        Object o = null;
        try {
            o = super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            LogWriter.error("clone异常：" + e.getMessage(), ReportFfFileDrfEntity.class);
        }
        return o;
    }






}
