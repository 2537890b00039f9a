/*
 * Holds one handling record as mutable fields with getter and setter pairs that store values
 * unchanged. The constructor presets only some fields and the rest keep Java defaults. So vc_id,
 * vc_applyid, vc_user, vc_handlerid and the three dt_ fields start as null, while i_nodecode,
 * i_state and b_ontime start at 0. al_step holds a list reference that is shared with whoever
 * supplied it.
 */
package com.ds.workflow.entity;

import java.util.ArrayList;

public class NodeHandleEntity {
    private String vc_id;
    private String vc_applyid;
    private int i_nodecode;
    private String vc_user;
    private int i_relation;
    /**
     * Times are held as Strings with no parsing or format check, so any ordering or comparison of
     * them is left to callers.
     */
    private String dt_begintime;
    private String dt_planendtime;
    private String dt_endtime;
    private int i_state;
    private int i_mode;
    private int b_ontime;
    private int i_nextnodecode;
    private String vc_nextuser;
    private int i_nextrelation;
    private String vc_handlerid;
    private String vc_nodename;
    private String vc_opinion;
    private int i_result;
    /**
     * This is a raw ArrayList, so the element type is unchecked and callers must cast what they
     * read from it.
     */
    private ArrayList al_step;
    private String vc_applyuserid;

    public String getVc_applyuserid() {
        return vc_applyuserid;
    }

    public void setVc_applyuserid(String vcApplyuserid) {
        vc_applyuserid = vcApplyuserid;
    }

    /**
     * Sets i_relation, i_mode, i_nextnodecode, i_nextrelation and i_result to 0, the value Java
     * would assign anyway. Sets vc_nextuser, vc_nodename, vc_opinion and vc_applyuserid to empty
     * strings, so their getters return "" rather than null on a new instance.
     */
    public NodeHandleEntity() {
        i_relation = 0;
        i_mode = 0;
        i_nextnodecode = 0;
        vc_nextuser = "";
        i_nextrelation = 0;
        vc_nodename = "";
        vc_opinion = "";
        i_result = 0;
        // al_step stays null until setAl_step is called, so getAl_step on a new instance returns
        // null, not an empty list.
        al_step = null;
        vc_applyuserid = "";
    }

    public int getI_result() {
        return i_result;
    }

    public void setI_result(int iResult) {
        i_result = iResult;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the returned list changes this
     * entity's contents too.
     */
    public ArrayList getAl_step() {
        return al_step;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list show through getAl_step.
     */
    public void setAl_step(ArrayList alStep) {
        al_step = alStep;
    }

    public String getVc_opinion() {
        return vc_opinion;
    }

    public void setVc_opinion(String vcOpinion) {
        vc_opinion = vcOpinion;
    }

    public String getVc_nodename() {
        return vc_nodename;
    }

    public void setVc_nodename(String vcNodename) {
        vc_nodename = vcNodename;
    }

    public String getVc_handlerid() {
        return vc_handlerid;
    }

    public void setVc_handlerid(String vcHandlerid) {
        vc_handlerid = vcHandlerid;
    }

    public int getI_nextrelation() {
        return i_nextrelation;
    }

    public void setI_nextrelation(int iNextrelation) {
        i_nextrelation = iNextrelation;
    }

    public int getI_nextnodecode() {
        return i_nextnodecode;
    }

    public void setI_nextnodecode(int iNextnodecode) {
        i_nextnodecode = iNextnodecode;
    }

    public String getVc_nextuser() {
        return vc_nextuser;
    }

    public void setVc_nextuser(String vcNextuser) {
        vc_nextuser = vcNextuser;
    }

    public int getB_ontime() {
        return b_ontime;
    }

    public void setB_ontime(int bOntime) {
        b_ontime = bOntime;
    }

    public String getDt_begintime() {
        return dt_begintime;
    }

    public void setDt_begintime(String dtBegintime) {
        dt_begintime = dtBegintime;
    }

    public String getDt_endtime() {
        return dt_endtime;
    }

    public void setDt_endtime(String dtEndtime) {
        dt_endtime = dtEndtime;
    }

    public String getDt_planendtime() {
        return dt_planendtime;
    }

    public void setDt_planendtime(String dtPlanendtime) {
        dt_planendtime = dtPlanendtime;
    }

    public int getI_mode() {
        return i_mode;
    }

    public void setI_mode(int iMode) {
        i_mode = iMode;
    }

    public int getI_nodecode() {
        return i_nodecode;
    }

    public void setI_nodecode(int iNodecode) {
        i_nodecode = iNodecode;
    }

    public int getI_relation() {
        return i_relation;
    }

    public void setI_relation(int iRelation) {
        i_relation = iRelation;
    }

    public int getI_state() {
        return i_state;
    }

    public void setI_state(int iState) {
        i_state = iState;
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

    public String getVc_user() {
        return vc_user;
    }

    public void setVc_user(String vcUser) {
        vc_user = vcUser;
    }
}
