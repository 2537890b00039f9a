/*
 * Mutable, cloneable holder for one draft row. It holds a model code and name, a model name, a
 * creator id, a create time and a user string. Its clone method gives callers a field-for-field
 * copy they can edit without touching the source object.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

/**
 * 草稿暂存表
 */

public class FlowModelDraftsEntity implements Cloneable{
    /**
     * Every field starts as "" instead of null. A getter returns null only after a setter has
     * explicitly been passed null.
     */
    private String vc_id = "";
    private String vc_code_md = "";
    private String vc_name_md = "";
    private String vc_modelname = "";
    private String vc_createrid = "";
    private String dt_createtime = "";
    private String vc_user = "";

    public FlowModelDraftsEntity() {
    	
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

    public String getVc_modelname() {
        return vc_modelname;
    }

    public void setVc_modelname(String vcModelname) {
        vc_modelname = vcModelname;
    }

    public String getVc_createrid() {
        return vc_createrid;
    }

    public void setVc_createrid(String vcCreaterid) {
        vc_createrid = vcCreaterid;
    }

    public String getDt_createtime() {
        return dt_createtime;
    }

    public void setDt_createtime(String dtCreatetime) {
        dt_createtime = dtCreatetime;
    }

    public String getVc_name_md() {
        return vc_name_md;
    }

    public void setVc_name_md(String vcNameMd) {
        vc_name_md = vcNameMd;
    }

	public String getVc_user() {
		return vc_user;
	}

	public void setVc_user(String vcUser) {
		vc_user = vcUser;
	}
	
	/**
	 * This is a shallow copy through Object.clone. All fields are immutable Strings, so the copy
	 * and the source never share state that either one can change.
	 */
	public Object clone(){
        Object o=null;
        try {
            o=(FlowModelDraftsEntity)super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only when the class does not implement Cloneable. This
            // class does implement it, so the log-and-return-null path is not reached for it.
            LogWriter.error("clone异常：" + e.getMessage(), FlowModelDraftsEntity.class);
        }
       // The return type is Object, so callers must cast the result back to FlowModelDraftsEntity.
       return o;
    }

}
