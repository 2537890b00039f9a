/*
 * Servlet session listener that keeps track of logged-in users in three static collections shared
 * by all instances: UserList holds user objects, UserHM maps session id to user, and SessionHM
 * maps session id to HttpSession. Binding the LoginLogic.USERINFO attribute registers the user and
 * may, through KickUser, force out another session with the same login id; removing that attribute
 * or destroying the session unregisters the user. The listener callbacks lock
 * OnLineListener.class, which is also the monitor used by the static synchronized methods.
 * getUserList and getSessionHM return the live collections without locking, while getUserHM
 * returns a copy.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class OnLineListener implements HttpSessionAttributeListener,
		HttpSessionListener {
	// 在线用户列表
	private static ArrayList UserList = new ArrayList();
	/**
	 * Maps session id to user entity; KickUser and getUserAL read it.
	 */
	private static HashMap UserHM = new HashMap();
	/**
	 * Maps session id to HttpSession; a session is added when it is created and again on any
	 * attribute addition.
	 */
	private static HashMap SessionHM = new HashMap();

	// 将登录用户放入 列表
	public void attributeAdded(HttpSessionBindingEvent be) {
		synchronized (OnLineListener.class) {
		if (LoginLogic.USERINFO.equals(be.getName())) {
			UserList.add(be.getValue());
			// KickUser runs before this session's own entry is stored, and it skips its own
			// session id anyway. Removing USERINFO from the other session fires attributeRemoved
			// for that session; the lock is reentrant, so the same thread can enter this monitor
			// again.
			KickUser(be.getSession().getId(), be.getValue());
			UserHM.put(be.getSession().getId(), be.getValue());

		}
		// Runs for any attribute, not only USERINFO.
		SessionHM.put(be.getSession().getId(), be.getSession());
		}
	}

	// 将注销用户及sesion 移除
	public void attributeRemoved(HttpSessionBindingEvent be) {
		synchronized (OnLineListener.class) {
		if (LoginLogic.USERINFO.equals(be.getName())) {
			UserList.remove(be.getValue());
			UserHM.remove(be.getSession().getId());
			// After logout the session is also dropped from SessionHM, so getSession returns null
			// for it even though the session itself stays alive.
			SessionHM.remove(be.getSession().getId());
		}
		}
	}

	// 将替换用户及Sess加入数列表
	public void attributeReplaced(HttpSessionBindingEvent be) {
		synchronized (OnLineListener.class) {
		if (LoginLogic.USERINFO.equals(be.getName())) {
			// In a replace event getValue() holds the old value, so the new value is read back
			// from the session.
			UserList.remove(be.getValue());
			Object newValue = be.getSession().getAttribute(be.getName());
			UserList.add(newValue);
			UserHM.put(be.getSession().getId(), newValue);
		}
		}
	}

	public void sessionCreated(HttpSessionEvent se) {
		synchronized (OnLineListener.class) {
		SessionHM.put(se.getSession().getId(), se.getSession());
		}
	}

	public void sessionDestroyed(HttpSessionEvent se) {
		synchronized (OnLineListener.class) {
		// 删除用户
		String id = se.getSession().getId();
		
		if (id != null) {
			UserList.remove(UserHM.get(id));
			UserHM.remove(id);

		}

		SessionHM.remove(se.getSession().getId());
		}

	}

	/**
	 * 获取UserHM
	 * 
	 * @return UserHM
	 */
	public static synchronized HashMap getUserHM() {
		// Returns a copy so callers can iterate it without holding the lock.
		return new HashMap(UserHM);
	}

	/**
	 * 获取UserList
	 * 
	 * @return UserList
	 */
	public static ArrayList getUserList() {
		return UserList;
	}

	/**
	 * 获取SessionHM
	 * 
	 * @return SessionHM
	 */
	public static HashMap getSessionHM() {

		return SessionHM;
	}

	/**
	 * 清空列表
	 * 
	 */
	public static synchronized void clearOL() {
		UserHM.clear();
		UserList.clear();

		// Iterates over a copy because invalidating a session fires sessionDestroyed, which
		// removes entries from SessionHM while the loop is running.
		Iterator iter = new HashMap(SessionHM).entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			HttpSession se = (HttpSession) entry.getValue();
			se.invalidate();
		}
		SessionHM.clear();

	}

	/**
	 * 获取在线用户
	 * 
	 * @return 用户列表
	 */
	public static synchronized ArrayList getUserAL() {
		ArrayList al_w = new ArrayList();

		try {
			Set set = UserHM.keySet();
			Iterator it = set.iterator();
			String key = "";
			while (it.hasNext()) {
				key = (String) it.next();
				// Users are collected in HashMap order, not in login order.
				al_w.add(UserHM.get(key));
			}
			return al_w;
		} catch (Exception e) {
			LogWriter.error(" getUserAL Error!" + e.getMessage(),
					OnLineListener.class);
		}

		return al_w;

	}

	/**
	 * 获取登录用户实体
	 * 
	 * @return 用户实体
	 */
	public static synchronized Pub_UserEntity getUserEntity(String sessionid) {

		return (Pub_UserEntity) UserHM.get(sessionid);

	}

	/**
	 * 获取在线用户的HttpSession
	 * 
	 * @return HttpSession
	 */
	public static synchronized HttpSession getSession(String sessionid) {

		return (HttpSession) SessionHM.get(sessionid);

	}

	/**
	 * 踢下在线用
	 * 
	 * @param sessionid
	 *            当前登录的session
	 * @param obj
	 *            当前登录的用户实体
	 * @return
	 */
	public static synchronized boolean KickUser(String sessionid, Object obj) {

		try {
			if (obj == null)
				return false;
			Pub_UserEntity nowentity = (Pub_UserEntity) obj;
			// 判断是否踢出
			if (SysInit.bkick) {
				Pub_UserEntity pufEntity_w = null;
				Set set = UserHM.keySet();
				Iterator it = set.iterator();
				String key = "";
				while (it.hasNext()) {
					key = (String) it.next();
					if (key.equals(sessionid))
						continue;
					pufEntity_w = (Pub_UserEntity) UserHM.get(key);
					if (pufEntity_w != null && pufEntity_w.getVc_loginid() != null
							&& pufEntity_w.getVc_loginid().equals(
									nowentity.getVc_loginid())) {
						UserHM.remove(key);
						// If this key has no entry in SessionHM, session is null; the resulting
						// exception is caught and the method returns false.
						HttpSession session = getSession(key);
						session.removeAttribute(LoginLogic.USERINFO);
						session.setAttribute(LoginLogic.B_KICK, "1");

						// Stops at the first match, so at most one other session is forced out per
						// login. The method also returns true when no match is found; it returns
						// false only for a null user or an exception.
						return true;
					}

				}
			}
		} catch (Exception e) {
			LogWriter.error(" KickUser Error!" + e.getMessage(),
					OnLineListener.class);
			return false;
		}

		return true;
	}

	public static void main(String[] args) {

	}
}
