/*
 * Holds one node's settings as a plain mutable record of twenty-six private fields. Each field is
 * read and written only through its own getter and setter, which store or return the value as
 * given, with no checks and no derived values. The no-argument constructor is the only place
 * defaults are set, so a new instance carries them before any setter runs. Callers fill the record
 * field by field and read it back in any order.
 */
package com.ds.workflow.entity;

public class ModelNodeEntity {
    /**
     * String fields are never parsed or trimmed here, so any text passed to a setter, including
     * null, is stored unchanged.
     */
    private String vc_flowcode;
    /**
     * i_nodecode and the String vc_nodecode declared last are independent fields: setting one
     * never updates the other.
     */
    private int i_nodecode;
    private String vc_nodename;
    private int i_nodetype;
    private String vc_linecode;
    private String vc_childflowcode;
    private int i_usertype;
    private String vc_user;
    private int i_relation;
    private int b_agree;
    private int b_change;
    private int b_return;
    private int b_skip;
    private int b_end;
    private int b_read;
    private int i_changeusertype;
    private int i_limittime;
    private int i_timeunit;
    private String vc_spec;
    /**
     * i_nodex and i_nodey are plain ints with no range check, so negative or very large values are
     * kept as given.
     */
    private int i_nodex;
    private int i_nodey;
    private String vc_before_url;
    private String vc_after_url;
    private int b_before_impact;
    private int b_after_impact;
    /**
     * Unlike every other String field, vc_nodecode is not assigned in the constructor, so it reads
     * as null until setVc_nodecode is called.
     */
    private String vc_nodecode;

    public String getVc_childflowcode() {
        return vc_childflowcode;
    }

    /**
     * Setters assign directly, so passing null replaces an empty-string default with null, and the
     * matching getter then returns null.
     */
    public void setVc_childflowcode(String vcChildflowcode) {
        vc_childflowcode = vcChildflowcode;
    }

    public String getVc_nodecode() {
        return vc_nodecode;
    }

    public void setVc_nodecode(String vcNodecode) {
        vc_nodecode = vcNodecode;
    }

    /**
     * Sets every String field except vc_nodecode to the empty string and most int fields to 0. The
     * two exceptions, i_nodetype and i_relation, get other starting values.
     */
    public ModelNodeEntity() {
        vc_flowcode = "";
        i_nodecode = 0;
        vc_nodename = "";
        // i_nodetype starts at -1, not 0, so a check against 0 tells a new instance apart from one
        // whose type was explicitly set to 0.
        i_nodetype = -1;
        vc_linecode = "";
        vc_childflowcode = "";
        i_usertype = 0;
        vc_user = "";
        // i_relation starts at 1, the only int field besides i_nodetype whose starting value is
        // not 0.
        i_relation = 1;
        b_agree = 0;
        b_change = 0;
        b_return = 0;
        b_skip = 0;
        b_end = 0;
        b_read = 0;
        i_changeusertype = 0;
        i_limittime = 0;
        i_timeunit = 0;
        vc_spec = "";
        i_nodex = 0;
        i_nodey = 0;
        vc_before_url = "";
        vc_after_url = "";
        b_before_impact = 0;
        b_after_impact = 0;
    }

    public int getB_agree() {
        return b_agree;
    }

    public void setB_agree(int bAgree) {
        b_agree = bAgree;
    }

    public int getB_change() {
        return b_change;
    }

    public void setB_change(int bChange) {
        b_change = bChange;
    }

    public int getB_end() {
        return b_end;
    }

    public void setB_end(int bEnd) {
        b_end = bEnd;
    }

    public int getB_read() {
        return b_read;
    }

    public void setB_read(int bRead) {
        b_read = bRead;
    }

    public int getB_return() {
        return b_return;
    }

    public void setB_return(int bReturn) {
        b_return = bReturn;
    }

    public int getB_skip() {
        return b_skip;
    }

    public void setB_skip(int bSkip) {
        b_skip = bSkip;
    }

    public int getI_changeusertype() {
        return i_changeusertype;
    }

    public void setI_changeusertype(int iChangeusertype) {
        i_changeusertype = iChangeusertype;
    }

    public int getI_limittime() {
        return i_limittime;
    }

    public void setI_limittime(int iLimittime) {
        i_limittime = iLimittime;
    }

    public int getI_nodecode() {
        return i_nodecode;
    }

    public void setI_nodecode(int iNodecode) {
        i_nodecode = iNodecode;
    }

    public int getI_nodetype() {
        return i_nodetype;
    }

    public void setI_nodetype(int iNodetype) {
        i_nodetype = iNodetype;
    }

    public int getI_nodex() {
        return i_nodex;
    }

    public void setI_nodex(int iNodex) {
        i_nodex = iNodex;
    }

    public int getI_nodey() {
        return i_nodey;
    }

    public void setI_nodey(int iNodey) {
        i_nodey = iNodey;
    }

    public int getI_relation() {
        return i_relation;
    }

    public void setI_relation(int iRelation) {
        i_relation = iRelation;
    }

    public int getI_timeunit() {
        return i_timeunit;
    }

    public void setI_timeunit(int iTimeunit) {
        i_timeunit = iTimeunit;
    }

    public int getI_usertype() {
        return i_usertype;
    }

    public void setI_usertype(int iUsertype) {
        i_usertype = iUsertype;
    }

    public String getVc_after_url() {
        return vc_after_url;
    }

    public void setVc_after_url(String vcAfterUrl) {
        vc_after_url = vcAfterUrl;
    }

    public String getVc_before_url() {
        return vc_before_url;
    }

    public void setVc_before_url(String vcBeforeUrl) {
        vc_before_url = vcBeforeUrl;
    }

    public String getVc_flowcode() {
        return vc_flowcode;
    }

    public void setVc_flowcode(String vcFlowcode) {
        vc_flowcode = vcFlowcode;
    }

    public String getVc_linecode() {
        return vc_linecode;
    }

    public void setVc_linecode(String vcLinecode) {
        vc_linecode = vcLinecode;
    }

    public String getVc_nodename() {
        return vc_nodename;
    }

    public void setVc_nodename(String vcNodename) {
        vc_nodename = vcNodename;
    }

    public String getVc_spec() {
        return vc_spec;
    }

    public void setVc_spec(String vcSpec) {
        vc_spec = vcSpec;
    }

    public String getVc_user() {
        return vc_user;
    }

    public void setVc_user(String vcUser) {
        vc_user = vcUser;
    }

    public int getB_after_impact() {
        return b_after_impact;
    }

    public void setB_after_impact(int bAfterImpact) {
        b_after_impact = bAfterImpact;
    }

    public int getB_before_impact() {
        return b_before_impact;
    }

    public void setB_before_impact(int bBeforeImpact) {
        b_before_impact = bBeforeImpact;
    }


}
