/*
 * Carries one user's account record as a plain holder. Text columns default to empty strings,
 * numeric ones to fixed ints, and four ArrayList fields hold collections attached to the user.
 * Every getter returns the stored value or the list object itself, and every setter replaces it
 * without checks, so a null passed in is kept. In the login path an instance is looked up by login
 * id, then filled with roles, rights, menus, access time, IP and app id, and kept in the HTTP
 * session. clone gives a shallow copy.
 */
package com.ds.entity.user;

import com.ds.common.log.LogWriter;

import java.util.ArrayList;

/**
 * Implements Cloneable so that clone below can rely on Object.clone.
 */
public class Pub_UserEntity implements Cloneable {

	private String c_id = "";
	private String vc_username = "";
	private String vc_headship = "";
	/**
	 * validateLogin compares the submitted password with vc_password when its encryption flag is
	 * "0" and with vc_password_md5 when the flag is "1".
	 */
	private String vc_password = "";
	private String vc_password_md5 = "";
	private String vc_comptel = "";
	private String vc_compfax = "";
	private String vc_hometel = "";
	private String vc_mobile = "";
	private String vc_qq = "";
	private String vc_email = "";
	private String vc_msn = "";
	private String vc_usergroupid = "";
	private String vc_loginid = "";
	private String vc_roleid = "";
	private String vc_rolename = "";
	private String c_enable = "";
	/**
	 * vc_ip and c_accesstime are set from the client address and the current date on each
	 * successful login, both in the pub_user row and on the copy kept in the session.
	 */
	private String vc_ip = "";
	private String c_accesstime = "";
	/**
	 * Starts at 1 here. On login, the n_loginfail column in the database goes up by one for each
	 * wrong password and is reset to 0 on success, but validateLogin changes only the column and
	 * never calls this field's setter.
	 */
	private int n_loginfail = 1;
	/**
	 * validateLogin writes the current date to this column each time a password is wrong.
	 */
	private String c_failtime = "";
	private String c_alertflag = "";
	private int n_alertinterval = 1;
	private String vc_usertype = "";
    private String vc_firstspell = "";
    private String vc_grouprangeid = "";
    private String vc_grouprangename = "";
    private int i_defaultwebid = 0;
    private int i_age = 0;
    private String c_sex = "";
    private String vc_address = "";
    private String vc_post = "";
    private String vc_pwdquestion = "";
    private String vc_pwdanswer = "";
    private String c_createtime = "";
    private String vc_usergroupname = "";
	
	/**
	 * These are raw ArrayLists, so their element types are not fixed here. validateLogin fills
	 * al_roles, al_rights and al_menus after a good password, while al_groups is reached only
	 * through its getter and setter.
	 */
	private ArrayList al_roles = new ArrayList();
	private ArrayList al_menus = new ArrayList();
	private ArrayList al_rights = new ArrayList();
	private ArrayList al_groups = new ArrayList();
	
	/**
	 * Set by validateLogin to the subsystem id that the login ran under.
	 */
	private String appid = "";
	private String ids = "";
	private String c_id_old = "";
	private String modifyuser = "T";
	
	private String vc_grouprangeids = "";
    private String vc_grouprangenames = "";
	
	
	
	private String vc_order = "";
	
	
	public String getVc_order() {
		return vc_order;
	}

	public void setVc_order(String vc_order) {
		this.vc_order = vc_order;
	}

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

	public String getModifyuser() {
		return modifyuser;
	}

	public void setModifyuser(String modifyuser) {
		this.modifyuser = modifyuser;
	}

	public String getVc_password_md5() {
		return vc_password_md5;
	}

	public void setVc_password_md5(String vc_password_md5) {
		this.vc_password_md5 = vc_password_md5;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this entity; the
	 * other list getters behave the same way.
	 */
	public ArrayList getAl_groups() {
		return al_groups;
	}

	/**
	 * Keeps the caller's list by reference; after passing null, later getter calls return null.
	 */
	public void setAl_groups(ArrayList al_groups) {
		this.al_groups = al_groups;
	}

	public String getVc_firstspell() {
        return vc_firstspell;
    }

    public void setVc_firstspell(String vc_firstspell) {
        this.vc_firstspell = vc_firstspell;
    }

    public String getC_createtime() {
        return c_createtime;
    }

    public void setC_createtime(String c_createtime) {
        this.c_createtime = c_createtime;
    }

    public String getC_sex() {
        return c_sex;
    }

    public void setC_sex(String c_sex) {
        this.c_sex = c_sex;
    }

    public int getI_age() {
        return i_age;
    }

    public void setI_age(int i_age) {
        this.i_age = i_age;
    }

    public String getVc_address() {
        return vc_address;
    }

    public void setVc_address(String vc_address) {
        this.vc_address = vc_address;
    }

    public String getVc_post() {
        return vc_post;
    }

    public void setVc_post(String vc_post) {
        this.vc_post = vc_post;
    }

    public String getVc_pwdanswer() {
        return vc_pwdanswer;
    }

    public void setVc_pwdanswer(String vc_pwdanswer) {
        this.vc_pwdanswer = vc_pwdanswer;
    }

    public String getVc_pwdquestion() {
        return vc_pwdquestion;
    }

    public void setVc_pwdquestion(String vc_pwdquestion) {
        this.vc_pwdquestion = vc_pwdquestion;
    }

    public String getVc_msn() {
        return vc_msn;
    }

    public void setVc_msn(String vc_msn) {
        this.vc_msn = vc_msn;
    }

    public String getVc_qq() {
        return vc_qq;
    }

    public void setVc_qq(String vc_qq) {
        this.vc_qq = vc_qq;
    }

    public String getVc_grouprangeid() {
        return vc_grouprangeid;
    }

    public void setVc_grouprangeid(String vc_grouprangeid) {
        this.vc_grouprangeid = vc_grouprangeid;
    }

    public String getVc_grouprangename() {
        return vc_grouprangename;
    }

    public void setVc_grouprangename(String vc_grouprangename) {
        this.vc_grouprangename = vc_grouprangename;
    }

    public String getC_id_old() {
		return c_id_old;
	}

	public void setC_id_old(String c_id_old) {
		this.c_id_old = c_id_old;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	 public int getI_defaultwebid() {
        return i_defaultwebid;
    }

    public void setI_defaultwebid(int i_defaultwebid) {
        this.i_defaultwebid = i_defaultwebid;
    }

    public ArrayList getAl_rights() {
		return al_rights;
	}

	public void setAl_rights(ArrayList al_rights) {
		this.al_rights = al_rights;
	}

	public ArrayList getAl_menus() {
		return al_menus;
	}

	public void setAl_menus(ArrayList al_menus) {
		this.al_menus = al_menus;
	}

	public ArrayList getAl_roles() {
		return al_roles;
	}

	public void setAl_roles(ArrayList al_roles) {
		this.al_roles = al_roles;
	}
	

	public String getVc_usergroupname() {
		return vc_usergroupname;
	}

	public void setVc_usergroupname(String vc_usergroupname) {
		this.vc_usergroupname = vc_usergroupname;
	}

	public String getC_accesstime() {
		return c_accesstime;
	}

	public void setC_accesstime(String c_accesstime) {
		this.c_accesstime = c_accesstime;
	}

	public String getC_alertflag() {
		return c_alertflag;
	}

	public void setC_alertflag(String c_alertflag) {
		this.c_alertflag = c_alertflag;
	}

	public String getC_enable() {
		return c_enable;
	}

	public void setC_enable(String c_enable) {
		this.c_enable = c_enable;
	}

	public String getC_failtime() {
		return c_failtime;
	}

	public void setC_failtime(String c_failtime) {
		this.c_failtime = c_failtime;
	}

	public String getC_id() {
		return c_id;
	}

	/**
	 * c_id identifies the pub_user row; validateLogin builds its update condition from it.
	 */
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public int getN_alertinterval() {
		return n_alertinterval;
	}

	public void setN_alertinterval(int n_alertinterval) {
		this.n_alertinterval = n_alertinterval;
	}

	public int getN_loginfail() {
		return n_loginfail;
	}

	public void setN_loginfail(int n_loginfail) {
		this.n_loginfail = n_loginfail;
	}

	public String getVc_compfax() {
		return vc_compfax;
	}

	public void setVc_compfax(String vc_compfax) {
		this.vc_compfax = vc_compfax;
	}

	public String getVc_comptel() {
		return vc_comptel;
	}

	public void setVc_comptel(String vc_comptel) {
		this.vc_comptel = vc_comptel;
	}

	public String getVc_email() {
		return vc_email;
	}

	public void setVc_email(String vc_email) {
		this.vc_email = vc_email;
	}

	public String getVc_headship() {
		return vc_headship;
	}

	public void setVc_headship(String vc_headship) {
		this.vc_headship = vc_headship;
	}

	public String getVc_hometel() {
		return vc_hometel;
	}

	public void setVc_hometel(String vc_hometel) {
		this.vc_hometel = vc_hometel;
	}

	public String getVc_ip() {
		return vc_ip;
	}

	public void setVc_ip(String vc_ip) {
		this.vc_ip = vc_ip;
	}

	public String getVc_loginid() {
		return vc_loginid;
	}

	public void setVc_loginid(String vc_loginid) {
		this.vc_loginid = vc_loginid;
	}

	public String getVc_mobile() {
		return vc_mobile;
	}

	public void setVc_mobile(String vc_mobile) {
		this.vc_mobile = vc_mobile;
	}

	public String getVc_password() {
		return vc_password;
	}

	public void setVc_password(String vc_password) {
		this.vc_password = vc_password;
	}

	public String getVc_roleid() {
		return vc_roleid;
	}

	public void setVc_roleid(String vc_roleid) {
		this.vc_roleid = vc_roleid;
	}

	public String getVc_rolename() {
		return vc_rolename;
	}

	public void setVc_rolename(String vc_rolename) {
		this.vc_rolename = vc_rolename;
	}

	public String getVc_usergroupid() {
		return vc_usergroupid;
	}

	public void setVc_usergroupid(String vc_usergroupid) {
		this.vc_usergroupid = vc_usergroupid;
	}

	public String getVc_username() {
		return vc_username;
	}

	public void setVc_username(String vc_username) {
		this.vc_username = vc_username;
	}

	public String getVc_usertype() {
		return vc_usertype;
	}

	public void setVc_usertype(String vc_usertype) {
		this.vc_usertype = vc_usertype;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
	
	/**
	 * Object.clone copies each field value, so the copy shares the same four ArrayList objects
	 * with the original, and a role added through one is seen by both. The String fields are
	 * shared too, but they cannot be changed in place.
	 */
	public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        	// Because the class implements Cloneable, super.clone does not throw here; only if it
        	// did would this path log the error and return null.
        	LogWriter.error("clone异常："+e.getMessage(), Pub_UserEntity.class);
            return null;
        }
    }
	
}
