/*
 * Servlet context listener that writes a start or stop line to both the servlet log and standard
 * output. On start it loads the flow_params table settings into ParamLogic, but only when SysInit
 * reports it is initialised.
 */
package com.ds.workflow.sys;

import com.ds.sys.SysInit;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class StartListener implements ServletContextListener {
	String strSetPath = "";

	public void contextInitialized(ServletContextEvent event) {
		String status = "workflow start.";
		ServletContext cxt = event.getServletContext();
		cxt.log(status);
		System.out.println(status);
		// When this is false the ParamLogic table and field names keep their empty defaults.
		boolean b = SysInit.isInited();
		if(b){
			ParamLogic.initSysTable();
		}
		startTimer(event);
	}

	private void startTimer(ServletContextEvent event) {

	}

	public void contextDestroyed(ServletContextEvent event) {
		String status = "workflow stop.";
		ServletContext cxt = event.getServletContext();
		cxt.log(status);
		System.out.println(status);
		endTimer(event);
	}

	private void endTimer(ServletContextEvent event) {

	}

}
