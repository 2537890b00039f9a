/*
 * Holds one record of request and response details as mutable fields with getter and setter pairs
 * that store values unchanged. Only b_read is set in the constructor. Every String field,
 * including both time fields, starts as null until its setter runs.
 */
package com.ds.workflow.entity;

public class ReadEntity {
    private String vc_id;
    private String vc_applyid;
    private String vc_nodehandleid;
    private String vc_requestuserid;
    /**
     * Request and response times are plain Strings that are neither parsed nor checked, and each
     * stays null until its own setter is called.
     */
    private String dt_requesttime;
    private String vc_requestcontent;
    private String vc_responseuserid;
    private String dt_responsetime;
    private String vc_responsecontent;
    private int b_read;

    /**
     * Setting b_read to 0 matches the Java default for an int field, so this line only makes the
     * starting value explicit.
     */
    public ReadEntity() {
        b_read = 0;
    }

    public int getB_read() {
        return b_read;
    }

    /**
     * Accepts any int; nothing here limits b_read to 0 or 1.
     */
    public void setB_read(int bRead) {
        b_read = bRead;
    }

    public String getDt_requesttime() {
        return dt_requesttime;
    }

    public void setDt_requesttime(String dtRequesttime) {
        dt_requesttime = dtRequesttime;
    }

    public String getDt_responsetime() {
        return dt_responsetime;
    }

    public void setDt_responsetime(String dtResponsetime) {
        dt_responsetime = dtResponsetime;
    }

    public String getVc_applyid() {
        return vc_applyid;
    }

    public void setVc_applyid(String vcApplyid) {
        vc_applyid = vcApplyid;
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vcId) {
        vc_id = vcId;
    }

    public String getVc_nodehandleid() {
        return vc_nodehandleid;
    }

    public void setVc_nodehandleid(String vcNodehandleid) {
        vc_nodehandleid = vcNodehandleid;
    }

    public String getVc_requestcontent() {
        return vc_requestcontent;
    }

    public void setVc_requestcontent(String vcRequestcontent) {
        vc_requestcontent = vcRequestcontent;
    }

    public String getVc_requestuserid() {
        return vc_requestuserid;
    }

    public void setVc_requestuserid(String vcRequestuserid) {
        vc_requestuserid = vcRequestuserid;
    }

    public String getVc_responsecontent() {
        return vc_responsecontent;
    }

    public void setVc_responsecontent(String vcResponsecontent) {
        vc_responsecontent = vcResponsecontent;
    }

    public String getVc_responseuserid() {
        return vc_responseuserid;
    }

    public void setVc_responseuserid(String vcResponseuserid) {
        vc_responseuserid = vcResponseuserid;
    }
}
