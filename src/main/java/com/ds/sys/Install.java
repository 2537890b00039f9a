/*
 * Prepares a web application for first use from its system directory. setMerpHome records that
 * directory in WEB-INF/classes/path.properties. setIniFile stamps server type, database type and
 * application path into WEB-INF/ini/properties.ini. setDBServer writes
 * WEB-INF/config/dbconfig.xml, then opens a JDBC connection and runs the SQL scripts under
 * setup/sql. main calls these three in that order; the private script runners add their errors to
 * the public strMessage field, which writeErrorLog saves, while the public overloads report each
 * statement to a caller's StringBuffer as <sql> fragments.
 */
package com.ds.sys;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.IniFile;
import com.ds.common.util.InitPropLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * 系统安装处理类
 * ---设置目录路径，设置第一次安装生产的props文件
 * ---设置数据连接信息及初始化数据库
 *
 */
public class Install {
	//数据库类型
	public static final int ORACLE = 1;
	/**
	 * Database codes run 1 to 5 in the same order as the name list in main, which turns a name
	 * into its code by list index plus one.
	 */
	public static final int MSSQL  = 2;
	public static final int DB2    = 3;
	public static final int SYBASE = 4;
	public static final int MYSQL  = 5;
	//应用服务器类型
	public static final int WEBSPHERE = 1;
	/**
	 * Server codes reuse the values 1 to 3, so the meaning of a number depends only on which
	 * parameter receives it.
	 */
	public static final int WEBLOGIC  = 2;
	public static final int TOMCAT    = 3;
	//工具类
	private Convert convert     = new Convert();
	//系统目录路径
	private String m_strSysPath = "";
	//错误信息
	public String strMessage    = "";
	/**
	 * Defaults to "1"; only the two-argument constructor replaces it.
	 */
	public String strAppID      = "1";//应用名称ID
	/**
	 * 设置相对路径
	 * @param strSysPath String
	 */
	public Install(String strSysPath) {
		// A null path throws NullPointerException at trim below, so callers must pass a non-null
		// path; the regex matches a single backslash, so C:\app\web becomes C:/app/web.
		m_strSysPath = strSysPath;
	 	//将传入路径  斜杠  全部modify为/
		m_strSysPath = m_strSysPath.trim().replaceAll("\\\\", "/");
	}
	/**
	 * 设置相对路径
	 * @param strSysPath String
	 */
	public Install(String strAppID, String strSysPath) {
		// Same normalisation as the one-argument constructor, plus the application id.
		this.strAppID = strAppID;
		m_strSysPath = strSysPath;
	 	//将传入路径  斜杠  全部modify为/
		m_strSysPath = m_strSysPath.trim().replaceAll("\\\\", "/");
	}

	/**
	 * 写入path.properties文件
	 */
	public void setMerpHome() {
		//路径错误
		if (m_strSysPath == null || m_strSysPath.trim().length() == 0) {
			return;
		}
		//创建创建路径
		String strFilePath = m_strSysPath + "/WEB-INF/classes/";
		// The directory is created first so the file write below has somewhere to go.
		Convert.createDirectory(strFilePath);
		//生产文件名称
		String strFileName = "path.properties";
		// For a system path of /opt/app this writes the single line webpath=/opt/app in UTF-8; any
		// write exception is swallowed, so the caller gets no failure signal.
		String strContent = "webpath="+m_strSysPath;
		try {
			convert.writeByteStream(strFilePath+strFileName, strContent.getBytes("UTF-8"));
		}
		catch (Exception ex) {}
	}

	/**
	 * 获取系统路径
	 * @return
	 */
	public String getMerpHome() {
		//路径错误
		if (m_strSysPath == null || m_strSysPath.trim().length() == 0) {
			// Reads back the webpath value written by setMerpHome; an empty string means no path,
			// no file or a read error.
			return "";
		}
		//生产文件名称
		String strFilePath = m_strSysPath + "/WEB-INF/classes/path.properties";
		File file = new File(strFilePath);
		//是否存在
		if(!file.exists() ) {
			LogWriter.message(" not fount path.properties  ", Install.class);
			return "";
		}
		// Stays empty if loading fails, since the catch below only logs.
		String strMerpHome= "";
	  Properties p = new Properties();
	 	InputStream in = null;
	 	InputStreamReader isr = null;
	 	try {
	 		in = new BufferedInputStream(new FileInputStream(strFilePath));
			isr = new InputStreamReader(in, "UTF-8");
			p.load(isr);
			strMerpHome = p.getProperty("webpath");
			p.clear();
			isr.close();
			in.close();
		}
		catch (Exception ex) {
			LogWriter.debug(" read path.properties error: "+ex.getMessage(), Install.class);
		}
		finally {
			// The finally block closes the streams on the exception path as well.
			try {
				if (isr != null) {
					isr.close();
				}
			}
			catch (Exception ex2) {}
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (Exception ex2) {}
		}
		// Re-applies the constructor's slash normalisation in case the file was edited by hand.
		strMerpHome = strMerpHome.replaceAll("\\\\", "/");
		return strMerpHome;
	}

	/**
	 * 写入properties ini
	 * @param nServerType int 应用服务器类型
	 * @param nDBType int 数据库类型
	 * @param strAppPath String 应用路径
	 */
	public void setIniFile(int nServerType, int nDBType,String strAppPath) {
		//路径错误
		if (m_strSysPath == null || m_strSysPath.trim().length() == 0) {
			return;
		}
		strAppPath = Convert.getValue(strAppPath);
		// A blank application path falls back to "complate".
		strAppPath = strAppPath.trim().length()==0?"complate":strAppPath;
		String strIniPath = m_strSysPath + "/WEB-INF/ini/properties.ini";
		File file = new File(strIniPath);
		//是否存在
		if(!file.exists() ) {
			LogWriter.message(" not fount properties.ini "+strIniPath, Install.class);
			return;
		}
		IniFile inifile = new IniFile(strIniPath);
		String strServer = "";
		// An unknown server code leaves strServer empty, and that empty value is still written as
		// WebServer.
		switch (nServerType) {
			case WEBSPHERE: strServer = "websphere";break;
			case WEBLOGIC:	strServer = "weblogic"; break;
			case TOMCAT : 	strServer = "tomcat";   break;
		}
		String strDB = "";
		// Likewise an unknown database code writes an empty DBType.
		switch (nDBType) {
			case ORACLE: strDB = "oracle";  break;
			case MSSQL:  strDB = "mssql";   break;
			case DB2:    strDB = "db2";     break;
			case SYBASE: strDB = "sybase";  break;
			case MYSQL:  strDB = "mysql";  break;
		}
		// The file is read before the three keys are set and then written back to strIniPath.
		inifile.readIni();
		inifile.setIniValue("WebServer", strServer);
		inifile.setIniValue("DBType", strDB);
		inifile.setIniValue("AppPath", strAppPath);
		inifile.writeIni();
	}

	/**
	 * 设置数据库配置文件
	 * @param nDBType 数据库类型
	 * @param ip String
	 * @param port String
	 * @param strDBName String  ---SQLSERVER/ORACLE     DB2/SYBASE
	 * @param strUserName String
	 * @param strPwd String
	 * @return boolean
	 */
	public boolean setDBServer(int nDBType,
														 String ip, String port, String strDBName,
														 String strUserName, String strPwd) {
		// Validates ip, port, database name and user, builds the driver and URL, writes
		// dbconfig.xml, then connects and runs table.sql, alter.sql, the Oracle sequence script,
		// init.sql and index.sql in that order.
		boolean bl = false;
		//参数传入测试
		ip = Convert.getValue(ip);
		if (ip.trim().length() == 0) {
			LogWriter.message(" db serverip is null !", Install.class);
			return false;
		}
		port = Convert.getValue(port);
		if (port.trim().length() == 0) {
			LogWriter.message(" db serverport is null !", Install.class);
			return false;
		}
		strDBName = Convert.getValue(strDBName);
		if (strDBName.trim().length() == 0) {
			LogWriter.message(" db servername is null !", Install.class);
			return false;
		}
		strUserName = Convert.getValue(strUserName);
		if (strUserName.trim().length() == 0) {
			LogWriter.message(" db server username is null !", Install.class);
			return false;
		}
		// The password may be empty; only the other four values are required.
		strPwd = Convert.getValue(strPwd).trim();
		//数据库链接字符串定义
		String strDriver  = "";    //连接驱动
		String serverURL  = "";    //JDBC 连接URL
		String strDBType  = "";

		//根据数据库类型连接URL定义驱动
		switch(nDBType) {
			case ORACLE:
				strDriver  = "oracle.jdbc.driver.OracleDriver";	//ORACLE
				serverURL  = "jdbc:oracle:thin:@"+ip+":"+port+":"+strDBName;//ORACLE JDBC 连接URL
				strDBType  = "oracle";
				break;
			case MSSQL:
				strDriver  = "com.microsoft.sqlserver.jdbc.SQLServerDriver";//SQLServer
				serverURL  = "jdbc:sqlserver://"+ip+":"+port+";DatabaseName="+strDBName+";charset=UTF-8;SendStringParametersAsUnicode=false";//SQL JDBC 连接URL
				strDBType  = "mssql";
				break;
			case DB2:
				strDriver  = "com.ibm.db2.jcc.DB2Driver";	//DB2
				serverURL  = "jdbc:db2://"+ip+":"+port+"/"+strDBName;			//JDBC 连接URL
				strDBType  = "db2";
				break;
			case SYBASE:
				strDriver  = "com.sybase.jdbc3.jdbc.SybDriver"; //SYbase
				serverURL  = "jdbc:sybase:Tds:"+ip+":"+port+"/"+strDBName+"?charset=utf8";					//JDBC 连接URL
				strDBType  = "sybase";
				break;
			case MYSQL:
				strDriver  = "com.mysql.jdbc.Driver";
				serverURL  = "jdbc:mysql://"+ip+":"+port+"/"+strDBName+"?characterEncoding=utf8";			//JDBC 连接URL
				strDBType  = "mysql";
				break;
		}

		//写入文件
		bl = creatDBXML(serverURL,strDriver,strUserName,strPwd,strDBType);

		//执行sql语句创建表格操作
		if (bl) {
			//取得数据连接
			Connection conn = getConnection(strDriver,serverURL,strDBName,strUserName,strPwd);
			if (conn == null) {
				LogWriter.error("getconnection is null !", Install.class);
				return false;
			}
			//文件名定义
			//创建sql
			String strSqlPath = m_strSysPath+"/setup/sql/"+strDBType;
			//创建表格sql
			String strCreatTable = strSqlPath+"/table.sql";
			//创建增量表sql
			String strAlterSql   = strSqlPath+"/alter.sql";
			String strSeq        = strSqlPath+"/seq_trigger.sql";
			//创建表格
			bl = initDBData(conn, strCreatTable);
			if (!bl) {
				LogWriter.debug("initDBData create table error!", Install.class);
				return false;
			}
			//执行增量脚本
			initDBData(conn, strAlterSql);
			if (!bl) {
				LogWriter.debug("initDBData create module table error!", Install.class);
				return false;
			}
			// Only Oracle gets sequences and insert triggers; its seq_trigger.sql holds table
			// names, not SQL.
			if (nDBType == ORACLE) {
				bl = createTriggerSequence( conn, strSeq);
				if (!bl) {
					LogWriter.debug("initDBData create TriggerSequence error!", Install.class);
					return false;
				}
			}
			String strInitSql = m_strSysPath + "/setup/sql/init/init.sql";
			bl = initDBData(conn, strInitSql);
			if (!bl) {
				LogWriter.debug("initDBData: init sql error!", Install.class);
				return false;
			}
			String strIndexSql = m_strSysPath + "/setup/sql/init/index.sql";
			bl = initDBData(conn, strIndexSql);
			if (!bl) {
				LogWriter.debug("initDBData: create index error!", Install.class);
				return false;
			}
			//关闭连接对象
			closeConnection(conn);
		}
		else {
			LogWriter.debug(" creatDBXML error!", Install.class);
		}
		//返回处理结果
		return bl;
	}

	/**
	 * 创建数据库配置应用文件
	 * @param strDriverURL String
	 * @param strDriver String
	 * @param strUserName String
	 * @param strPWD String
	 * @return boolean
	 */
	private boolean creatDBXML(String strDriverURL,String strDriver,
														 String strUserName,String strPWD,
														 String strDBType) {
		// Builds a connection-pool block with alias 1 and 10 to 30 connections; the housekeeping
		// query is chosen by type: oracle uses select CURRENT_DATE from dual, mssql uses select
		// getdate(), and every other type uses select CURRENT_DATE.
		StringBuffer sbContent = new StringBuffer(512);
		sbContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sbContent.append("<something-else-entirely>\n");
		sbContent.append("<proxool>\n");
		sbContent.append("<alias>1</alias>\n");
		// URL, user and password are escaped because they come from the caller; a password a<b&c
		// is written as a&lt;b&amp;c. Driver class and dbtype come from fixed literals in
		// setDBServer.
		sbContent.append("<driver-url>"+escapeXml(strDriverURL)+"</driver-url>\n");
		sbContent.append("<driver-class>"+strDriver+"</driver-class>\n");
		sbContent.append("<driver-properties>\n");
		sbContent.append("<property name=\"user\" value=\""+escapeXml(strUserName)+"\"/>\n");
		sbContent.append("<property name=\"password\" value=\""+escapeXml(strPWD)+"\"/>\n");
		sbContent.append("</driver-properties>\n");
		sbContent.append("<minimum-connection-count>10</minimum-connection-count>\n");
		sbContent.append("<maximum-connection-count>30</maximum-connection-count>\n");
		sbContent.append("<house-keeping-test-sql>"+("oracle".equals(strDBType)?"select CURRENT_DATE from dual":"mssql".equals(strDBType)?"select getdate()":"select CURRENT_DATE")+"</house-keeping-test-sql>\n");
		//数据库类型
		sbContent.append("<dbtype>"+strDBType+"</dbtype>\n");
		sbContent.append("</proxool>\n");
		sbContent.append("</something-else-entirely>");
		String strFileName = m_strSysPath+"/WEB-INF/config/dbconfig.xml";
		boolean bl = false;
		try {
			bl = convert.writeByteStream(strFileName,
																	 sbContent.toString().getBytes("UTF-8")
																	);
		}
		catch (Exception ex) {
			LogWriter.error(" create db xml file err:"+ex.toString(), Install.class);
		}
		// The result is whatever writeByteStream reported, or false if it threw.
		return bl;
	}

	/**
	 * 转义XML特殊字符，防止写入配置文件时破坏XML结构
	 * @param strValue String
	 * @return String
	 */
	private static String escapeXml(String strValue) {
		// Null is returned unchanged; string concatenation at the callers then writes the text
		// null.
		if (strValue == null) return null;
		// "&" is replaced first; doing it later would turn the "&lt;" produced for "<" into
		// "&amp;lt;".
		return strValue.replace("&", "&amp;")
									 .replace("<", "&lt;")
									 .replace(">", "&gt;")
									 .replace("\"", "&quot;")
									 .replace("'", "&apos;");
	}

	/**
	 * 根据JDBC驱动及连接URL取得数据库连接对象
	 * @param strDriver String
	 * @param serverURL String
	 * @param strDBName String
	 * @param strUserName String
	 * @param strPwd String
	 * @return Connection
	 */
	private Connection getConnection(String strDriver,
																	 String serverURL,
																	 String strDBName,
																	 String strUserName,
																	 String strPwd) {
		//1.err check
		strDriver = Convert.getValue(strDriver).trim();
		serverURL = Convert.getValue(serverURL).trim();
		// An empty driver or URL, as produced by an unknown database type, yields null without a
		// connection attempt.
		if (strDriver.length() == 0) return null;
		if (serverURL.length() == 0) return null;
		//2.声明
		Connection conn = null;
		try{
			// Loading the driver class lets it register with DriverManager before the connection
			// is requested; every failure is logged by kind and leaves conn null.
			Class.forName(strDriver).newInstance();
			conn = DriverManager.getConnection(serverURL,strUserName,strPwd);
		}catch (ClassNotFoundException e1) {
			LogWriter.error("ClassNotFoundException in Connecting:\n "+e1.toString(), Install.class);
		} catch (SQLException e2) {
			LogWriter.error("SQLException in Connecting:\n  "+e2.toString(), Install.class);
		} catch (Exception e3) {
			LogWriter.error(" getConnection :\n "+e3.toString(), Install.class);
		}
		return conn;
	}

	/**
	 * 断开数据库连接,程序结束
	 *
	 * @param    conn  数据库连接对象
	 */
	private void closeConnection(Connection conn){
		try{
			// An already-closed connection is left alone; close errors are only logged.
			if ((conn != null) && (!conn.isClosed())){
				conn.close();
		 }
		}catch(Exception e){
			LogWriter.error(" closeConnection :\n "+e.toString(), Install.class);
		}
	}

	/**
	 * 通过数据库的连接对象，数据库脚本文件位置来执行SQL操作
	 * @param conn Connection
	 * @param strFilePath String
	 */
	private boolean initDBData(Connection conn,String strFilePath) {
		//错误处理
		if (conn == null) {
			LogWriter.debug("initDBData: conn is null ", Install.class);
			return false;
		}
		// The private runner rejects a null connection or a blank path before touching the file.
		strFilePath = Convert.getValue(strFilePath);
		if (strFilePath.trim().length() == 0) {
			LogWriter.debug("initDBData: filepath is null ", Install.class);
			return false;
		}
		File file = new File(strFilePath);
		//是否存在
		if(!file.exists() ) {
			LogWriter.error(" file not found ! "+strFilePath, Install.class);
			return false;
		}

		//读取文件
		String strContent = convert.readInputStream(strFilePath, "UTF-8");
		// An empty script counts as success.
		if (strContent == null || strContent.length() == 0) return true;
		strContent = strContent.replaceAll("\n", "");
		strContent = strContent.replaceAll("\r", "");
		String[] strArr = strContent.split(";");
		if (strArr == null || strArr.length == 0) return false;
		Statement stmt = null;
		StringBuffer sberror = new StringBuffer(512);
		boolean bl = true;
		try {
			stmt = conn.createStatement();
			// Execution continues after a failing statement; bl turns false and the statement text
			// and exception are collected in sberror.
			for (int i = 0; i < strArr.length; i++) {
				if (strArr[i] == null || strArr[i].trim().length() == 0)
					continue;
				//更新数据库类
				try {
					stmt.executeUpdate(strArr[i].trim());
			 	}
			 	catch (Exception se) {
					bl = false;
					LogWriter.error("initdataDB error!"+se.getMessage(), Install.class);
					sberror.append(" \n执行SQL报错\ufffd?"+strArr[i]+"    \n "+se.toString());
				}
			}
			stmt.close();
		}
		catch(Exception e7){
			bl = false;
			LogWriter.error(" executeUpdate err :\n "+e7.toString(), Install.class);
	  }
	  finally{
	   	if (stmt != null) {
	   		try{
	     		stmt.close();
	     	}
	     	catch(Exception e7){}
	    }
	  }
	  // Errors add to strMessage, so it grows across every script run on this instance.
	  strMessage += sberror.toString();
	  return bl;
	}

	/**
	 * 通过数据库的连接对象，数据库脚本文件位置来执行SQL操作
	 * @param conn Connection  数据库连接对像
	 * @param strFilePath String  脚本文件路径
	 * @param msgBuf StringBuffer  生产xml格式信息
	 */
	public boolean initDBData(Connection conn,String strFilePath,StringBuffer msgBuf) {
		//错误处理
		if (conn == null) {
			return false;
		}
		// Unlike the private runner there is no blank-path check, and msgBuf must be non-null; an
		// empty file appends No SQL? and still returns true.
		strFilePath = Convert.getValue(strFilePath);
		File file = new File(strFilePath);
		//是否存在
		if(!file.exists() ) {
			LogWriter.error(" File not found ! "+strFilePath, Install.class);
			return false;
		}
		//读取文件
		String strContent = convert.readInputStream(strFilePath, "UTF-8");
		if (strContent == null || strContent.length() == 0) {
			msgBuf.append("<sql>No SQL?</sql>\n");
			return true;
		}
		strContent = strContent.replaceAll("\n", "");
		strContent = strContent.replaceAll("\r", "");
		String[] strArr = strContent.split(";");
		if (strArr == null || strArr.length == 0) {
			msgBuf.append("<sql>No SQL?</sql>\n");
			return false;
		}
		Statement stmt = null;
		boolean bl = true;
		try {
			stmt = conn.createStatement();
			for (int i = 0; i < strArr.length; i++) {
				if (strArr[i] == null || strArr[i].trim().length() == 0)
					continue;
				//更新数据库类
				try {
					// Each statement appends one success or failure fragment to msgBuf; the
					// statement text is inserted without XML escaping.
					stmt.executeUpdate(strArr[i].trim());
					msgBuf.append("\n<sql>执行SQL?").append(strArr[i]).append("成功\ufffd?</sql>\n");
			 	}
			 	catch (Exception se) {
					bl = false;
					msgBuf.append(" \n<sql>执行SQL报错\ufffd?"+strArr[i]);
					msgBuf.append("   "+se.toString()+"</sql>\n");
				}
			}
			stmt.close();
		}
	 	catch (Exception e7) {
	 		bl = false;
			LogWriter.error(" executeUpdate err :\n "+e7.toString(), Install.class);
		}
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (Exception e7) {}
			}
		}
		return bl;
	}

	/**
	 * 写入初始化过程中产生的错误日志信息
	 */
	public void writeErrorLog() {
		try {
			// Writes the collected errors to a fixed file path; any failure is ignored.
			convert.writeByteStream("d:/error.txt", strMessage.getBytes("UTF-8"));
		}
		catch (Exception ex) {}
	}

	/**
	 * 写入初始化过程中产生的错误日志信息
	 * @param strPath String
	 */
	public void writeErrorLog(String strPath) {
		File file = new File(strPath);
		try {
			// The parent directory is created first so a path such as logs/install/error.txt can
			// be written.
			Convert.createDirectory(file.getParent());
			convert.writeByteStream(strPath, strMessage.getBytes("UTF-8"));
		}
		catch (Exception ex) {}
	}

	/**
	 * 创建数据序列/////增加触发器
	 * @param conn Connection
	 * @param strFilePath String
	 */
	private boolean createTriggerSequence(Connection conn,String strFilePath) {
		if (conn == null) return false;
		strFilePath = Convert.getValue(strFilePath);
		File file = new File(strFilePath);
		//是否存在
		if(!file.exists() ) {
			LogWriter.error(" file not found ! "+strFilePath, Install.class);
			return false;
		}

		//读取文件
		String strContent = convert.readInputStream(strFilePath, "UTF-8");
		if (strContent == null || strContent.length() == 0) return true;
		strContent = strContent.replaceAll("\n", "");
		strContent = strContent.replaceAll("\r", "");
		// After line breaks are removed, the content is split on semicolons into table names, for
		// example t_user;t_role.
		String[] strArr = strContent.split(";");
		if (strArr == null || strArr.length == 0) return false;

		StringBuffer strSqlBuf = new StringBuffer(256);
		Statement stmt = null;
		boolean bl = true;
		StringBuffer sberror = new StringBuffer(256);
		try {
			stmt = conn.createStatement();
			for (int i = 0; i < strArr.length; i++) {
				if (strArr[i] == null || strArr[i].trim().length() == 0)
					continue;
				//更新数据库类
				try {
					LogWriter.debug(" tablename == "+strArr[i]);
					// For t_user this creates sequence T_USER_SEQ starting at 1 with cache 20; the
					// quoted upper-case names match the unquoted T_USER_SEQ in the trigger body
					// because Oracle folds unquoted identifiers to upper case.
					strSqlBuf.append("CREATE SEQUENCE \""+strArr[i].toUpperCase().trim()+"_SEQ\" "
													 +"MINVALUE 1 MAXVALUE 9999999999999999999999999999 "
													 +"INCREMENT BY 1 START WITH 1 CACHE 20 "
													 +"ORDER NOCYCLE");
					//执行
					stmt.execute(strSqlBuf.toString());
					strSqlBuf.delete(0, strSqlBuf.length());

					//创建触发器
					strSqlBuf.append("CREATE OR REPLACE TRIGGER \""+strArr[i].toUpperCase().trim()+"_SETID\"\n");
					strSqlBuf.append(" BEFORE INSERT ON \""+strArr[i].toUpperCase().trim()+"\" FOR EACH ROW\n");
					strSqlBuf.append(" DECLARE\n");
					strSqlBuf.append("   next_id NUMBER;\n");
					strSqlBuf.append(" BEGIN\n");
					strSqlBuf.append("   SELECT "+strArr[i].toUpperCase().trim()+"_SEQ.NEXTVAL\n");
					strSqlBuf.append("   INTO next_id\n");
					strSqlBuf.append("   FROM dual;\n");
					strSqlBuf.append("   :new.i_id := next_id;\n");//注意，具体的表还得分析
					strSqlBuf.append(" END;");

					//执行
					stmt.execute(strSqlBuf.toString());
					strSqlBuf.delete(0, strSqlBuf.length());

					// The trigger is enabled explicitly after creation.
					strSqlBuf.append("ALTER TRIGGER \""+strArr[i].toUpperCase() + "_SETID\"  ENABLE");
					//执行
					stmt.execute(strSqlBuf.toString());
					strSqlBuf.delete(0, strSqlBuf.length());
		    }
			 	catch (Exception se) {
		    	bl = false;
		    	LogWriter.error(" ERROR createTriggerSequence : "+se.toString());
		    	// A failure marks the whole run false but the loop moves on to the next table
		    	// name.
		    	sberror.append(" \n 创建序列/触发器出错："+strArr[i]+" \ufffd? "+ se.toString());
				}
			}
			stmt.close();
		}
		catch(Exception e7){
			bl = false;
			LogWriter.error(" createTriggerSequence error! \n"+e7.toString(), Install.class);
	  }
		finally{
			if (stmt != null) {
				try{
					stmt.close();
				}
				catch(Exception e7){}
			}
		}
		// Errors are added to the shared strMessage like the other private runner.
		strMessage += sberror.toString();
		return bl;
	}

	/**
	 * 通过数据库的连接对象，数据库脚本文件位置来创建序列和触发器
	 * @param conn Connection  数据连接
	 * @param strFilePath String  脚本文
	 * @param msgBuf StringBuffer  输出信息格式串
	 * @return boolean
	 */
	public boolean createTriggerSequence(Connection conn,String strFilePath,StringBuffer msgBuf) {
		// Same sequence and trigger steps as the private version, but it reports to msgBuf instead
		// of strMessage; a missing file appends No SQL! and returns false.
		if (conn == null) return false;
		strFilePath = Convert.getValue(strFilePath);
		File file = new File(strFilePath);
		//是否存在
		if(!file.exists() ) {
			LogWriter.error(" File not found ! "+strFilePath, Install.class);
			msgBuf.append("<sql>No SQL!</sql>\n");
			return false;
		}

		//读取文件
		String strContent = convert.readInputStream(strFilePath, "UTF-8");
		if (strContent == null || strContent.length() == 0) {
			msgBuf.append("<sql>No SQL!</sql>\n");
			return true;
		}
		strContent = strContent.replaceAll("\n", "");
		strContent = strContent.replaceAll("\r", "");
		String[] strArr = strContent.split(";");
		if (strArr == null || strArr.length == 0) {
			msgBuf.append("<sql>No SQL!</sql>\n");
			return false;
		}

		StringBuffer strSqlBuf = new StringBuffer(256);
		Statement stmt = null;
		boolean bl = true;
		try {
			stmt = conn.createStatement();
			for (int i = 0; i < strArr.length; i++) {
				if (strArr[i] == null || strArr[i].trim().length() == 0)
					continue;
				//更新数据库类
				try {
					strSqlBuf.append("CREATE SEQUENCE \""+strArr[i].toUpperCase().trim()+"_SEQ\" "
													 +"MINVALUE 1 MAXVALUE 9999999999999999999999999999 "
													 +"INCREMENT BY 1 START WITH 1 CACHE 20 "
													 +"ORDER NOCYCLE");
					//执行
					stmt.execute(strSqlBuf.toString());
					strSqlBuf.delete(0, strSqlBuf.length());

					//创建触发器
					strSqlBuf.append("CREATE OR REPLACE TRIGGER \""+strArr[i].toUpperCase().trim()+"_SETID\"\n");
					strSqlBuf.append(" BEFORE INSERT ON \""+strArr[i].toUpperCase().trim()+"\" FOR EACH ROW\n");
					strSqlBuf.append(" DECLARE\n");
					strSqlBuf.append("   next_id NUMBER;\n");
					strSqlBuf.append(" BEGIN\n");
					strSqlBuf.append("   SELECT "+strArr[i].toUpperCase().trim()+"_SEQ.NEXTVAL\n");
					strSqlBuf.append("   INTO next_id\n");
					strSqlBuf.append("   FROM dual;\n");
					strSqlBuf.append("   :new.i_id := next_id;\n");//注意，具体的表还得分析
					strSqlBuf.append(" END;");

					//执行
					stmt.execute(strSqlBuf.toString());
					strSqlBuf.delete(0, strSqlBuf.length());

					strSqlBuf.append("ALTER TRIGGER \""+strArr[i].toUpperCase() + "_SETID\"  ENABLE");
					//执行
					stmt.execute(strSqlBuf.toString());
					strSqlBuf.delete(0, strSqlBuf.length());
					// One success fragment is appended for each table whose sequence and trigger
					// statements all succeeded.
					msgBuf.append(" \n<sql>创建序列/触发器成功："+strArr[i]+" \ufffd?</sql>\n");
		    }
			 	catch (Exception se) {
			 		bl = false;
		    	LogWriter.error(" ERROR createTriggerSequence : "+se.toString());
		    	msgBuf.append(" \n<sql>创建序列/触发器出错："+strArr[i]+" \ufffd? "+ se.toString()+"</sql>");
				}
			}
			stmt.close();
		}
		catch(Exception e7){
			bl = false;
			LogWriter.error(" createTriggerSequence error! \n"+e7.toString(), Install.class);
	  }
		finally{
			if (stmt != null) {
				try{
					stmt.close();
				}
				catch(Exception e7){}
			}
		}
		return bl;
	}

	/**
	 * 读取properties.ini中指定键的值
	 * @param strKey String 键名
	 * @return String 键值，不存在时返回空串
	 */
	public static String getInitValue(String strKey) {
		//生成ini文件路径
		InitPropLoader initProp = new InitPropLoader();
	  // Takes the application home from InitPropLoader and falls back to the working directory
	  // when it is null.
	  String strSetPath = initProp.getJiveHome();
	  //未取得WEB路径时使用当前目录
	  if ( strSetPath == null) {
	  	strSetPath = System.getProperty("user.dir");
	  }

	  // Uses the platform separator, unlike the forward slashes used elsewhere; with user.dir
	  // /opt/app this gives /opt/app/WEB-INF/ini/properties.ini.
	  String strPath = strSetPath+System.getProperty("file.separator")
				  					 +"WEB-INF"+System.getProperty("file.separator")
					  				 +"ini"+System.getProperty("file.separator")
					  				 +"properties.ini";
	  //获取配置文件
	  IniFile ini = new IniFile(strPath);
		ini.readIni();
		//获取键值
		String strType = ini.getIniValue(strKey);
		// A missing key comes back as a trimmed empty string.
		strType = Convert.getValue(strType).trim();
		return strType;
	}

	/**
	 * 程序入口
	 * @param args String[]
	 */
	public static void main(String[] args) {
		// Six arguments are required; the password is an optional seventh.
		if (args.length < 6) {
			System.out.println("usage: Install <系统路径> <oracle|mssql|db2|sybase|mysql> <host> <port> <database> <user> [password]");
			System.exit(2);
		}
		// The type name is matched case-insensitively: MySQL becomes mysql at index 4, giving 5,
		// which is MYSQL; an unknown name gives index -1 and so code 0.
		int nDBType = java.util.Arrays.asList("oracle", "mssql", "db2", "sybase", "mysql").indexOf(args[1].toLowerCase()) + 1;
		Install install = new Install(args[0]);
		install.setMerpHome();
		// The existing AppPath is read so setIniFile writes it back unchanged, or as complate when
		// blank; the server type is always TOMCAT.
		IniFile ini = new IniFile(install.m_strSysPath + "/WEB-INF/ini/properties.ini");
		ini.readIni();
		install.setIniFile(TOMCAT, nDBType, ini.getIniValue("AppPath"));
		// Code 0 short-circuits setDBServer and reports a failure, though setIniFile above has
		// already written an empty DBType.
		boolean bl = nDBType > 0 && install.setDBServer(nDBType, args[2], args[3], args[4], args[5], args.length > 6 ? args[6] : "");
		System.out.println(install.strMessage);
		System.out.println(bl ? "install ok" : "install failed");
		// The exit code is 0 on success, 1 on failure and 2 for a usage error.
		System.exit(bl ? 0 : 1);
	}
}
