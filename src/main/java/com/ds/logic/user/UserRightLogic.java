/*
 * Answers permission questions about the logged-in user or about a user looked up by ID. The
 * static request-based methods get the session user through LoginLogic: a system admin passes
 * every right check, others need a matching vc_modulerightid in their right list. Admin status
 * comes from login id "admin" or a role with i_webid 0 and c_type "0", group-admin status from
 * such a role with c_type "3"; the instance methods load user and roles by ID within strAppID
 * instead. Exceptions yield false, or an empty user entity for getUserInfo.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dao.RightDAO;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_Roleright_DefEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.LoginLogic;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 权限控制相关的逻辑类。
 */

public class UserRightLogic {
	/**
	 * Application ID used by the instance methods to create UserLogic, RoleLogic and RightDAO; the
	 * static methods do not read it.
	 */
	private String strAppID = "1";
	
	public UserRightLogic() {
		
	}

    public UserRightLogic(String strAppID){
        this.strAppID = strAppID;
    }
	
	/**
	 * 获取登录帐号实体信息。 
	 */
	public static Pub_UserEntity getUserInfo(HttpServletRequest request){
		try {
			
			// An exception here gives a fresh empty Pub_UserEntity instead of propagating.
			return LoginLogic.getUserInfo(request);
			
		} catch (Exception e) {
			LogWriter.error("getUserInfo Error:" + e, UserRightLogic.class);  
			return new Pub_UserEntity();
		}
	}
	
	/**
	 * 判断是否有某个权限。
	 */
	public static boolean haveThisRight(HttpServletRequest request,String strRightId){
		try {
			
			// Admins are granted every right without consulting the right list.
			if(isSysAdminUser(request)) return true;
			
			Pub_UserEntity entity = LoginLogic.getUserInfo(request);
			ArrayList al_rights = entity.getAl_rights();
			
			// Exact, case-sensitive match on vc_modulerightid; a null right list, or a null right
			// ID on an entry reached before a match, throws and is reported as false.
			for(int i = 0;i < al_rights.size();i++){
				Pub_Roleright_DefEntity rightEn = (Pub_Roleright_DefEntity)al_rights.get(i);
				if(rightEn != null && rightEn.getVc_modulerightid().equals(strRightId)){
					return true;
				}
			}
			
			return false;
			
		} catch (Exception e) {
			return false;
		}
	}

    /**
     * 判断是否是超级管理员，登录id为admin的是超管。
     */
    public static boolean isSysAdminUser(HttpServletRequest request) {
        try {

            Pub_UserEntity userEn = getUserInfo(request);
            return isSysAdminUser(userEn);
            
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断此用户是否是超级管理员，登录id为admin的是超管。
     */
    public static boolean isSysAdminUser(Pub_UserEntity userEn) {
        try {

            if (userEn == null) {
                return false;
            }
            // Login id "admin" alone makes a system admin, whatever the roles.
            if(userEn.getVc_loginid() != null && userEn.getVc_loginid().equals("admin")){
            	return true;
            }

            ArrayList al_roles = userEn.getAl_roles();
            for (int i = 0; i < al_roles.size(); i++) {
                Pub_RoleEntity role = (Pub_RoleEntity) al_roles.get(i);
                // Only roles with i_webid 0 count; a c_type "0" role with i_webid 1 does not make
                // the user an admin.
                if (role.getI_webid() == 0 && role.getC_type() != null && role.getC_type().equals("0")) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断此用户是否是超级管理员，角色类型为0的是超管。
     */
    public boolean isSysAdminUser(String userid) {

        // Unlike the entity overload this checks roles only, not the "admin" login id, and reads
        // them through RoleLogic rather than the entity's role list.
        userid = Convert.getValue(userid);
        if (userid.length() == 0) {
            return false;
        }

        try {

            UserLogic uLogic = new UserLogic(strAppID);
            Pub_UserEntity userEn = uLogic.getEntityByID(userid);
            RoleLogic roleLogic = new RoleLogic(this.strAppID);
            ArrayList al_roles = roleLogic.getUserRoles(userEn);
            for (int i = 0; i < al_roles.size(); i++) {
                Pub_RoleEntity role = (Pub_RoleEntity) al_roles.get(i);
                if (role.getI_webid() == 0 && role.getC_type() != null && role.getC_type().equals("0")) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    
    /**
     * 取得所有系统权限
     */
    public String[][] getAllDefRight()
    {
	RightDAO right = new RightDAO(this.strAppID);
	// Returns the DAO's table unchanged.
	return right.getDefRight();
    }
    
	
	
    /**
     * 判断是否是二级管理员，c_type = 3的是二级管理员。
     */
    public static boolean isGroupAdminUser(HttpServletRequest request) {
        try {

            Pub_UserEntity userEn = getUserInfo(request);
            return isGroupAdminUser(userEn);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断此用户是否是二级管理员，角色类型为3的是二级管理员。
     */
    public static boolean isGroupAdminUser(Pub_UserEntity userEn) {
        try {

            if (userEn == null) {
                return false;
            }

            ArrayList al_roles = userEn.getAl_roles();
            // Same scan as the system admin check but for c_type "3", with no login-id shortcut.
            for (int i = 0; i < al_roles.size(); i++) {
                Pub_RoleEntity role = (Pub_RoleEntity) al_roles.get(i);
                if (role.getI_webid() == 0 && role.getC_type() != null && role.getC_type().equals("3")) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    
    /**
     * 判断此用户是否是二级管理员，角色类型为3的是二级管理员。
     */
    public boolean isGroupAdminUser(String userid) {

        // A blank ID returns false before any lookup; otherwise the user is loaded by ID and its
        // roles from RoleLogic are checked for c_type "3".
        userid = Convert.getValue(userid);
        if (userid.length() == 0) {
            return false;
        }

        try {

            UserLogic uLogic = new UserLogic(strAppID);
            Pub_UserEntity userEn = uLogic.getEntityByID(userid);
            RoleLogic roleLogic = new RoleLogic(this.strAppID);
            ArrayList al_roles = roleLogic.getUserRoles(userEn);
            for (int i = 0; i < al_roles.size(); i++) {
                Pub_RoleEntity role = (Pub_RoleEntity) al_roles.get(i);
                if (role.getI_webid() == 0 && role.getC_type() != null && role.getC_type().equals("3")) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

	/**
	 * 检查当前用户是否合法。
	 */
	public static boolean checkValid(HttpServletRequest request){
		try {
            // Failures during the check are logged and count as not valid.
            return LoginLogic.checkValid(request);
		} catch (Exception e) {
			LogWriter.error("checkValid Error:" + e, UserRightLogic.class);
			return false;
		}
	}
}
