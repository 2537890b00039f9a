/*
 * Authenticates users for one subsystem and keeps the signed-in user in the HTTP session.
 * validateLogin first honours the registration status that checkLincese stores in the static
 * checkLicence. It then looks the user up by login id, compares passwords, records failure or
 * success in pub_user, loads roles, rights and level-2 menus onto the entity, and saves it under
 * USERINFO. The static helpers read that attribute back, build the error page address and read the
 * version file.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsermenuEntity;
import com.ds.logic.user.RoleLogic;
import com.ds.logic.user.UserLogic;
import com.ds.logic.user.UserMenuLogic;
import com.ds.sys.SysInit;
import com.ds.workflow.util.TxtHandle;
import com.reg.Licence;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class LoginLogic {

	private HttpServletRequest request = null;
	/**
	 * Names the subsystem used for Manager calls and the logic classes; the request-only
	 * constructor keeps the default from SysInit.
	 */
	private String strAppID = SysInit.dbname;
	/**
	 * Filled only by the constructors that take a request; otherwise a login writes an empty IP.
	 */
	private String strIP = "";
	
	public static String USERINFO = "userinfo";
	public static String B_KICK = "0";
	/**
	 * Holds the registration message until checkLincese succeeds and sets it to "1". While licence
	 * checking is on, every login is refused until that method has run.
	 */
	public static String checkLicence = "系统未注册，不能继续使用，请联系管理员";
	public static String versionfile = "/version.txt";
	
	/**
	 * 构造函数
	 * @param strAppID 子系统id
	 */
	public LoginLogic(String strAppID){
		this.strAppID = strAppID;
	}
	
	public LoginLogic(String strAppID, Pub_UserEntity userEn){
		this.strAppID = strAppID;
	}
	
	/**
	 * 构造函数
	 * @param request Request对象
	 */
	public LoginLogic(HttpServletRequest request){
		this.request = request;
		this.strIP = Convert.getIp(request);
	}
	
	/**
	 * 构造函数
	 * @param request Request对象
	 * @param strAppID 子系统id
	 */
	public LoginLogic(HttpServletRequest request, String strAppID){
		this.request = request;
		this.strAppID = strAppID;
		this.strIP = Convert.getIp(request);
	}
	
	
	/**
	 * 获取用户信息
	 * @param request Request对象
	 * @return 会话中的用户对象，没有时返回空的用户对象
	 */
	public static Pub_UserEntity getUserInfo(HttpServletRequest request){
		try{
			Pub_UserEntity en = new Pub_UserEntity();
			if(request.getSession() != null){
				// getAttribute gives null when nobody is logged in, so the next check makes sure
				// an entity is always returned; a failed cast also yields an empty one.
				en = (Pub_UserEntity) request.getSession().getAttribute(USERINFO);
			}
			if(en == null){
				en = new Pub_UserEntity();
			}
			
			return en;
		}catch(Exception e){
			LogWriter.error("getUserInfo Error:"+e, LoginLogic.class);
			return new Pub_UserEntity();
		}
	}
	
	/**
	 * 设置用户信息
	 * @param request Request对象
	 * @param en 用户对象
	 */
	public void setUserInfo(HttpServletRequest request, Pub_UserEntity en){
		try{
			request.getSession().removeAttribute(USERINFO);
			request.getSession().setAttribute(USERINFO, en);
		}catch(Exception e){
			LogWriter.error("setUserInfo Error:"+e, LoginLogic.class);
		}
	}
	
	/**
	 * 检查用户登录信息
	 * 如果验证成功则会把该用户的ip,登录时间,以及各功能的权限保存到session中
	 * @param en 用户对象
	 * @param pwd_encrypt 是否是有加密
	 * @return 1 成功,0用户名或者密码错误,-2异常,系统未注册时返回注册提示信息
	 */
	public String validateLogin(Pub_UserEntity en, String pwd_encrypt){
		
		// A null flag is treated as "0", so the password is compared in plain form.
		if(pwd_encrypt == null) {
			pwd_encrypt = "0";
		}
		
		try{
			
			// 客户终端注册检查
			if(SysInit.checkLicence){
				if(!"1".equals(checkLicence)){
					return checkLicence;
				}
			}
			
			UserLogic userlogic = new UserLogic(strAppID);
			String strpwd = en.getVc_password();
			
			String strLoginID = en.getVc_loginid();
			// These setters act on the caller's object, which is then replaced by the database
			// copy. The caller is left with a cleared password, while the session gets the
			// looked-up entity.
			en.setVc_password("");
			en.setVc_usertype("0");
			en.setC_enable("1");
			
			en = userlogic.getEntityByLoginID(strLoginID);
			if(en == null) {
				return "0";
			}
			
			// Example: with pwd_encrypt "1" the caller must pass the hashed text, since it is
			// compared to vc_password_md5. An unknown login and a wrong password both return "0",
			// and a null password ends in the catch with "-2".
			if(("0".equals(pwd_encrypt) && !strpwd.equals(en.getVc_password()))
					|| ("1".equals(pwd_encrypt) && !strpwd.equals(en.getVc_password_md5()))){//判断密码
				UpdateSql upsql = new UpdateSql("pub_user", "c_id='"+en.getC_id()+"'");
				upsql.addField("n_loginfail", "n_loginfail+1");
				upsql.addString("c_failtime", DateFormat.getStrCurrentDate());
				Manager.doExcute(strAppID, upsql.getSql());
				return "0";
			}
			
			RoleLogic logic = new RoleLogic(strAppID);
			ArrayList al_roles = logic.getUserRoles(en);
			
			en.setAl_roles(al_roles);
			
			// Rights are requested after the roles are set on en, so getUserRights receives an
			// entity that already carries them.
			ArrayList al_rights = logic.getUserRights(en);
			en.setAl_rights(al_rights);
			
			UpdateSql upsql = new UpdateSql("pub_user", "c_id='"+en.getC_id()+"'");
			upsql.addString("c_accesstime",DateFormat.getStrCurrentDate());
			upsql.addString("vc_ip", strIP);
			upsql.addInt("n_loginfail", 0);
			Manager.doExcute(strAppID, upsql.getSql());
			
			en.setC_accesstime(DateFormat.getStrCurrentDate());
			en.setVc_ip(strIP);
			en.setAppid(strAppID);
			
			// The user is put in the session before UserMenuLogic is built from the request, and
			// stored again once the menus are attached.
			setUserInfo(request, en);
			
			UserMenuLogic logic2 = new UserMenuLogic(request);
			
			Pub_UsermenuEntity menuEntity = new Pub_UsermenuEntity();
			menuEntity.setC_grade("2");
			menuEntity.setVc_userid(en.getC_id());
			
			menuEntity.setC_enable("1");
			ArrayList al_menu = logic2.getUserMenuEntity(menuEntity);
			
			en.setAl_menus(al_menu);
			setUserInfo(request, en);
			
			return "1";
			
		}catch(Exception e){
			LogWriter.error("validateLogin Error:"+e, LoginLogic.class);
			return "-2";
		}
	} 
	
	public static void checkLincese(ServletContext context){
		try{
			// Looks for a file in the web root named after SysInit.m_strAppPath with a .reg
			// suffix; on an exception, checkLicence keeps its previous value.
			String filename = context.getRealPath("/" + SysInit.m_strAppPath + ".reg");
			File file = new File(filename);
			if(!file.exists()){
				checkLicence = "系统未注册，不能继续使用，请联系管理员";
				LogWriter.error(checkLicence);
			}else{
				Licence l = new Licence(filename, SysInit.m_strAppPath);
				if(!l.isValidMac()){
					checkLicence = "非法的注册文件，系统不能继续使用，请联系管理员";
					LogWriter.error(checkLicence);
				}else if(!l.isValidDate()){
					checkLicence = "注册文件已过期，系统不能继续使用，请联系管理员";
					LogWriter.error(checkLicence);
				}else{
					checkLicence = "1";
				}
			}
		}catch(Exception e){
			LogWriter.error("checkValid Error:"+e, LoginLogic.class);
		}
	}
	
	/**
	 * 检查用户是否已登录
	 * @param request Request对象
	 * @return 如果返回true则已经登录，返回false则没有登录
	 */
	public static boolean checkValid(HttpServletRequest request){
		try{
			boolean retval = false;
			if(request.getSession() != null){
				// Any value under USERINFO counts as logged in; a value of another type throws a
				// cast error and yields false.
				Pub_UserEntity en = (Pub_UserEntity) request.getSession().getAttribute(USERINFO);
				if(en != null){
					retval = true;
				}
			}
			return retval;
		}catch(Exception e){
			LogWriter.error("checkValid Error:"+e, LoginLogic.class);
			return false;
		}
	}
	
	/**
	 * 获取出错页面url
	 * @return 出错页面url
	 */
	public static String getErrorUrl(HttpServletRequest request, String id){
		// For context path "/app" and id "3" this gives "/app/main/error/error.jsp?type=3"; id is
		// appended without encoding.
		String strUrl = request.getContextPath() + "/main/error/error.jsp?type=" + id;
		return strUrl;
	}
	
	/**
	 * 获取当前版本
	 * @param request
	 * @return 当前版本号
	 */
	public static String getVersion(HttpServletRequest request){

		try{
			String version = "";
			TxtHandle txt = new TxtHandle();
			// Reads version.txt from the web root; any failure returns "1.0".
			version = txt.readTxt(request.getSession().getServletContext().getRealPath("") + versionfile);
			return version;
		}catch(Exception e){
			LogWriter.error("getVersion Error:"+e, LoginLogic.class);
			return "1.0";
		}
	}
	
}
