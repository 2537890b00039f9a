/*
 * Holds one user's ID, name, group ID and group name, email and mobile, plus a group range given
 * both as IDs and as names. The first six fields start as null while the two range fields start as
 * "", so code reading a new object must allow null only for the first six. Each accessor reads or
 * writes one field directly.
 */
package com.ds.workflow.entity;

public class UserEntity {
    private String vc_id;
    private String vc_username;
    private String vc_usergroupid;
    private String vc_email;
    private String vc_mobile;
    private String vc_groupname;

    /**
     * Each range is held as one string; this class does not split it, and does not keep the IDs
     * and the names in step with each other.
     */
    private String vc_grouprangeids = "";
    private String vc_grouprangenames = "";

    public String getVc_grouprangeids() {
        return vc_grouprangeids;
    }

    public void setVc_grouprangeids(String vc_grouprangeids) {
        this.vc_grouprangeids = vc_grouprangeids;
    }

    public String getVc_grouprangenames() {
        return vc_grouprangenames;
    }

    public void setVc_grouprangenames(String vc_grouprangenames) {
        this.vc_grouprangenames = vc_grouprangenames;
    }

    public String getVc_groupname() {
        return vc_groupname;
    }

    public void setVc_groupname(String vc_groupname) {
        this.vc_groupname = vc_groupname;
    }

    public String getVc_username() {
        return vc_username;
    }

    public void setVc_username(String vc_username) {
        this.vc_username = vc_username;
    }

    public String getVc_email() {
        return vc_email;
    }

    public void setVc_email(String vc_email) {
        this.vc_email = vc_email;
    }

    public String getVc_usergroupid() {
        return vc_usergroupid;
    }

    public void setVc_usergroupid(String vc_usergroupid) {
        this.vc_usergroupid = vc_usergroupid;
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vc_id) {
        this.vc_id = vc_id;
    }

    public String getVc_mobile() {
        return vc_mobile;
    }

    public void setVc_mobile(String vc_mobile) {
        this.vc_mobile = vc_mobile;
    }
}
