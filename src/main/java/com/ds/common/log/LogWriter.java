package com.ds.common.log;

import com.ds.common.util.Convert;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static logger writing to the console, a single file or one file per day.
 * Levels: error, warning, message, debug.
 */


public final class LogWriter
{
    // application name shown in every log line
    private static String AppName ="WCMS";

    // log levels
    public static final int NONE = 0;
    /**
     * A call prints when the current level is at least its own level: at WARNING, error and
     * warning print, while message and debug do not. NONE silences everything.
     */
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int MESSAGE = 3;
    public static final int DEBUG = 4;
    
    // date formats for daily file names and log lines
    private static final String LogFileDateForamt = "yyyy-MM-dd";
    private static final String LogDateForamt = "MM-dd HH:mm:ss";
	
    // output style: 0 console, 1 single file, 2 daily files
    private static int style = 0;
    private static int level = WARNING;
    
    /**
     * The open writer for styles 1 and 2. While it is null, the next write tries to open the file
     * again.
     */
    private static PrintWriter out;
    
    private static String logFileName = ""; // file name (style 1) or directory (style 2)
    private static String logFileNamePrefix = ""; // prefix of daily file names

    /**
     * Starts at class load time. Style 2 compares it by day, not by time, to decide whether to
     * keep writing to the open file.
     */
    private static Date lastUpdateLogFileDate = new Date();
    
    /**
  	 * @param strName log file name or directory
  	 */
  	public static void setLogFileName(String strName){
  		logFileName = strName;
  	}
  	public static String getLogFileName(){
  		return logFileName;
  	}
  	
  	public static void setAppName(String appName){
  		
  		AppName = appName;
  	}
  	
  	
    public static void setLogFileNamePrefix(String value){
  		logFileNamePrefix = value;
  	}
  	
  	public static String getLogFileNamePrefix(){
  		return logFileNamePrefix;
  	}

  	
    /**
  	 * @param value output style
  	 */
  	public static void setStyle(int value){
  		// Closes any open file first, so the next write reopens the file under the new style.
  		// setLogFileName does not close it: an open file keeps receiving lines until setStyle is
  		// called.
  		outFree();
  		style = value;
  	}
  	
  	/**
  	 * @return output style
  	 */
  	public static int getStyle(){
  		return style;
  	}
  	
  	/**
  	 * @param value log level
  	 */
  	public static void setLevel(int value){
  		level = value;
  	}

  	/**
  	 * @return log level
  	 */
  	public static int getLevel(){
  		return level;
  	}
  	
    
    /**
  	 * @param obj object - error level
  	 */
  	public static final void error(Object obj)
  	{
  		error(obj.toString());
  	}
  	
    /**
	 * @param ex exception - error level
	 */
	public static final void error(Exception ex){
		error(ex.toString());
	}
  	/**
	 * @param s string and cls class - error level
	 */
	public static final void error(String s, Class cls){
		error(" (" + cls.toString() + ") " + s);
	}
	/**
	 * @param s string and clsName class name - error level
	 */
	public static final void error(String s, String  clsName){
		error(" (" + clsName + ") " + s);
	}

	/**
	 * @param strLog string - error level
	 */
	public static final void error(String strLog){
	    // error is the only level that passes its text through Convert.getValue.
	    strLog = Convert.getValue(strLog);
		
		// Error lines print at every level except NONE.
		if(level > NONE){
			LogWriter.print("[error]: " + strLog);
		}
	}
	//--------------warning-------------------------
	/**
	 * @param obj object - warning level
	 */
	public static final void warning(Object obj)
	{
		warning(obj.toString());
	}
	/**
	 * @param ex exception - warning level
	 */
	public static final void warning(Exception ex){
		warning(ex.toString());
	}
	
	/**
	 * @param s string and cls class - warning level
	 */
	public static final void warning(String s, Class cls){
		warning(" (" + cls.toString() + ") " + s);
	}
	/**
	 * @param s string and clsName class name - warning level
	 */
	public static final void warning(String s, String  clsName){
		warning(" (" + clsName + ") " + s);
	}

	
	/**
	 * @param s string - warning level
	 */
	public static final void warning(String s){
		if(level > ERROR){
			LogWriter.print("[warning]: " + s);
		}
	}

	//------------------message-------------
	/**
	 * @param obj object - message level
	 */
	public static final void message(Object obj)
	{
		message(obj.toString());
	}
	/**
	 * @param ex exception - message level
	 */
	public static final void message(Exception ex){
		message(ex.toString());
	}
  	/**
	 * @param s string and cls class - message level
	 */
	public static final void message(String s, Class cls){
		message(" (" + cls.toString() + ") " + s);
	}
	/**
	 * @param s string and clsName class name - message level
	 */
	public static final void message(String s, String  clsName){
		message(" (" + clsName + ") " + s);
	}

	/**
	 * @param s string - message level
	 */
	public static final void message(String s){
		if(level > WARNING){
			LogWriter.print("[message]: " + s);
		}
	}

	//-------------------debug------------
	/**
	 * @param obj object - debug level
	 */
	public static final void debug(Object obj)
	{
		debug(obj.toString());
	}
	/**
	 * @param ex exception - debug level
	 */
	public static final void debug(Exception ex){
		debug(ex.toString());
	}
	
	 	/**
	 * @param s string and cls class - debug level
	 */
	public static final void debug(String s, Class cls){
		debug(" (" + cls.toString() + ") " + s);
	}
	/**
	 * @param s string and clsName class name - debug level
	 */
	public static final void debug(String s, String  clsName){
		debug(" (" + clsName + ") " + s);
	}

	/**
	 * @param s string - debug level
	 */
	public static final void debug(String s){
		if(level > MESSAGE){
			LogWriter.print("[debug]: " + s);
		}
	}
	
	/**
	 * Writes one line according to the current style.
	 *
	 * @param message log text
	 */
	private static final void print(String message)
	{
		Date date = new Date();
		// A new SimpleDateFormat is made on each call because the class is not thread-safe, and
		// print can run on several threads.
		SimpleDateFormat formatter = new SimpleDateFormat(LogDateForamt);
		String strDate = "[" +formatter.format(date) + "]";
		String strMsg = strDate;
		// An empty AppName leaves out the bracketed name.
		if (!AppName.equalsIgnoreCase("")){
			strMsg += " ["+AppName+"]";
		}
		
		strMsg += " " + message;
		
		switch(style){
			case 0: // console
				System.out.println(strMsg);
				break;
			case 2: // one file per day in the logFileName directory
				// Style 2 with no directory writes to the console.
				if (logFileName == null || logFileName.equalsIgnoreCase(""))
				{
					System.out.println(strMsg);
				}
				else
				{

					SimpleDateFormat dateFormatter = new SimpleDateFormat(LogFileDateForamt);
					String currentDate =  dateFormatter.format(date);
					String lastUpdateDate = dateFormatter.format(lastUpdateLogFileDate);
					// Day strings use the default time zone. A new file starts at the first write
					// after the date changes, not at midnight itself.
					if (currentDate.equalsIgnoreCase(lastUpdateDate)&& out !=null)
					{
						out.println(strMsg);		
					}
					else if (currentDate.equalsIgnoreCase(lastUpdateDate)&& out !=null)
					{
						System.out.println(strMsg);	
					}
					else
					{
                        String strFileName = logFileName;
						// Adds a separator only when the path does not already end with one. With
						// directory "logs" and prefix "app", the file is logs + separator + "app"
						// + yyyy-MM-dd + ".txt".
						if (strFileName.lastIndexOf(File.separator) != (strFileName.length() -1))
						{
							strFileName += File.separator;
						}
						strFileName += logFileNamePrefix + currentDate + ".txt";
						
						if (out !=null)
						{
							outFree();
						}
						try{
							// Append mode keeps earlier lines when the same day's file is
							// reopened. Autoflush writes each println straight to the file.
							out = new PrintWriter(new FileWriter(strFileName, true), true);
							out.println(strMsg);
						}catch(IOException ex){
							System.out.println("Can not open log file:" + strFileName);
							out = null;
							System.out.println(strMsg);
						}	
					}
				}
				// Updated after every style 2 line, including console fallbacks.
				lastUpdateLogFileDate = date;
				break;
			case 1: // single file
				if (out !=null)
				{
					out.println(strMsg);
				}
				else
				{
				    if (logFileName == null || logFileName.equalsIgnoreCase(""))
				    {
						System.out.println(strMsg);	
				    }	
				    else
				    {
						try{
							// After a failed open, out stays null and every later call tries to
							// open the file again.
							out = new PrintWriter(new FileWriter(logFileName, true), true);
							out.println(strMsg);
						}catch(IOException ex){
							System.out.println("Can not open log file:" + logFileName);
							out = null;
							System.out.println(strMsg);
						}	
				    }
				}
				break;
			// Any style other than 0, 1 or 2 writes to the console.
			default:
   				System.out.println(strMsg);	
		}
	}
	
	/** 
	 * Closes the current log file, if any.
	 */
	private static void outFree(){
		try{
			if (out !=null)
				{
					out.close();
					// Set to null so that print opens a fresh writer.
					out = null;
				}
		}catch(Exception ex){
			System.out.println("Can not close log file:" + logFileName);
			ex.printStackTrace();
			out = null;
		}
	}
	
	public static void main(String[] args) {
	   // console
	   LogWriter.setStyle(0);
	   LogWriter.setLevel(LogWriter.DEBUG);

	   LogWriter.error("error");
	   LogWriter.warning("warning");
	   LogWriter.message("message");
	   LogWriter.debug("debug");
	   LogWriter.debug("class", LogWriter.class);

	   // single file
	   LogWriter.setStyle(1);
	   String strName = "c:\\1.txt";
	   LogWriter.setLogFileName(strName);
	   LogWriter.setLevel(LogWriter.DEBUG);

	   LogWriter.error("error");
	   LogWriter.warning("warning");
	   LogWriter.message("message");
	   LogWriter.debug("debug");

	   // daily files
	   LogWriter.setStyle(2);
	   String strPath = "c:\\";
	   LogWriter.setLogFileName(strPath);
	   LogWriter.setLevel(LogWriter.DEBUG);

	   LogWriter.error("error");
	   LogWriter.warning("warning");
	   LogWriter.message("message");
	   LogWriter.debug("debug");
	}

}
