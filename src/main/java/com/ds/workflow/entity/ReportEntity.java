/*
 * Holds four String values as a mutable record with getters, setters and a clone method. The
 * constructor sets all four values to the empty string, so getters on a new instance return ""
 * rather than null.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

public class ReportEntity implements Cloneable{
    private String vc_id;
    private String vc_name;
    private String dt_createtime;
    private String vc_comment;

    public ReportEntity() {
        vc_id ="";
        vc_name = "";
        dt_createtime = "";
        vc_comment = "";
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vcId) {
        vc_id = vcId;
    }

    public String getVc_name() {
        return vc_name;
    }

    public void setVc_name(String vcName) {
        vc_name = vcName;
    }

    public String getDt_createtime() {
        return dt_createtime;
    }

    public void setDt_createtime(String dtCreatetime) {
        dt_createtime = dtCreatetime;
    }

    public String getVc_comment() {
        return vc_comment;
    }

    public void setVc_comment(String vcComment) {
        vc_comment = vcComment;
    }


    /**
     * 克隆
     * @return Object
     */
    public Object clone() {
        // super.clone() copies each field reference into a new instance, and since all fields are
        // immutable Strings, the copy is independent of the original. The catch only runs if
        // cloning is refused, which Object.clone does not do for a class implementing Cloneable.
        Object o = null;
        try {
            o = super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            LogWriter.error("clone异常：" + e.getMessage(), ReportEntity.class);
        }
        return o;
    }
}
