/*
 * Runs the application's startup and shutdown steps for the servlet container. On start it logs,
 * loads the system settings, starts the timer task and, if the settings ask for it, checks the
 * licence. On stop it stops the timer and then clears database connections.
 */
package com.ds.sys;

import com.ds.dbmanager.Manager;
import com.ds.logic.LoginLogic;
import com.ds.logic.TimerLogic;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 系统初始化的监听器，用于系统启动和停止时的监听事件。
 * 
 */
public class StartListener implements ServletContextListener {

	/**
	 * One timer instance is shared by start and stop, so stopTask acts on the task that startTask
	 * began.
	 */
	private TimerLogic timer = new TimerLogic();

	public StartListener() {
	}

	/**
	 * 系统启动的监听事件
	 * 
	 * @param event
	 */
	@SuppressWarnings("unchecked")
    public void contextInitialized(ServletContextEvent event) {
		String status = "SysInit start." ;
		event.getServletContext().log(status);
		System.out.println(status);
		
		// Settings are loaded before the timer starts and before checkLicence is read, so both see
		// the values from the ini file.
		SysInit.init();
		startTimer(event);
		if(SysInit.checkLicence){
			LoginLogic.checkLincese(event.getServletContext());
		}
	} 

	@SuppressWarnings("unchecked")
    private void startTimer(ServletContextEvent event) {
		timer.startTask(event);
	}

	@SuppressWarnings("unchecked")
    public void contextDestroyed(ServletContextEvent event) {
		String status = "SysInit stop." ;
		event.getServletContext().log(status);		
		System.out.println(status);
		
		endTimer(event);
		Manager.clearConnection();
	}

	@SuppressWarnings("unchecked")
    private void endTimer(ServletContextEvent event) {
		timer.stopTask();
	}

}
