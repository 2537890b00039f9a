/*
 * Holds the system settings as public static fields, most with defaults, plus CSS class names
 * shared by page-building code. init reads properties.ini once and overwrites the database type,
 * app path, log level, init flag, web server, dbname and kick setting. The m_blInited flag guards
 * the read, so later calls return at once. getInstance builds a singleton whose constructor also
 * renders the default table start and end markup before calling init.
 */
package com.ds.sys;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.IniFile;
import com.ds.common.util.InitPropLoader;
import com.ds.taglib.listview.ListTable;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

/**
 * 系统初始化的通用类，用于读取系统参数等各个统一设置
 * 
 * 
 */
public class SysInit {

    /**
     * Built with a null request and shared by the singleton constructor and getHeader(String).
     */
    private static ListTable lt = new ListTable(null);

    private static SysInit instance;
    public static String m_strDB_Type = "oracle";	// 数据库类型
    public static String m_strAppPath = "ds";		// 根目录
    public static String m_logLevel = "0";			// 日志跟踪
    public static int m_b_init = 0;					// 数据库是否初始化
    public static String m_strWebServer = "";

    public static boolean m_blInited = false;

    /**
     * Set from the ini key kick: true only when it converts to 1.
     */
    public static boolean bkick = true;				// 用户登录是否踢出其他同名者
    public static String dbname = "1";				// 用户组相关的登录属性 
    public static boolean checkLicence = true;		// 启动时是否验证许可证

    public static String maintable = "";
    public static String endtable = "";

    //listcss
    public static String tablecss = "opr_tb";
    public static String headcss = "opr_head";
    public static String trcss = "opr_tr";
    public static String defaulttdcss = "opr_td";

    public static String tdleftcss = "opr_left_td";
    public static String tdmidcss = "opr_center_td";
    public static String tdrightcss = "opr_right_td";

    public static String gridstyle = "gridstyle.css";


    //inputcss
    public static String inputcss = "input_text";
    public static String inputdatecss = "input_date_text";
    public static String textareacss = "input_textarea";
    public static String selectcss = "input_select";

    //buttoncss
    public static String btnokcss = "btn_ok";
    public static String btncancelcss = "btn_cancel";
    public static String btnresetcss = "btn_reset";

    public static boolean sso = false;

    /**
     * Synchronized so concurrent first calls create one instance, whose constructor fills
     * maintable and endtable.
     */
    public static synchronized SysInit getInstance() {
        if (instance == null)
            instance = new SysInit();

        return instance;
    }

    private SysInit() {
        //default table attributes
        maintable = lt.startTable(null);
        endtable = lt.endTable();

        init();
    }

    public static boolean isInited() {
        return m_blInited;
    }

    /**
     * Builds a header cell with the headcss class; getHeader(request, ...) instead builds a title
     * table from a new request-bound ListTable.
     */
    public static String getHeader(String strTitle) {
        String strHeader = lt.getLableTD(headcss, strTitle);
        return strHeader;
    }

    public static String getHeader(HttpServletRequest request, String strTitle) {
        ListTable lt = new ListTable(request);
        String strHeader = lt.getTitleTable(strTitle);
        return strHeader;
    }

    /**
     * The base is the jive home when the loader returns one, else user.dir. For example, /opt/app
     * gives /opt/app/WEB-INF/ini/properties.ini. The directory is created first, and a missing
     * file is only logged at debug level before the path is returned.
     */
    private static String getIniFileFullName(String strIniFileName)
            throws Exception {

        InitPropLoader initProp = new InitPropLoader();
        String strSetPath = null;

        //get jivehome firstly.
        strSetPath = initProp.getJiveHome();

        if (strSetPath == null) {
            strSetPath = System.getProperty("user.dir");
        }

        //WEB-INF folder
        String strPath =
                strSetPath + System.getProperty("file.separator") + "WEB-INF" + System.getProperty("file.separator") + "ini";

        Convert.createDirectory(strPath);

        String strFullName = strPath + System.getProperty("file.separator") + strIniFileName;
        File f = new File(strFullName);
        if (f.exists() != true)
            LogWriter.debug(strFullName + " do not exist!", SysInit.class);
        return strFullName;
    }

    public static void init() {
        if (isInited() == true)
            return;
        try {

            // Set before reading, so a failed read is not retried, and fields assigned before the
            // exception keep their new values.
            m_blInited = true;

            String strInitFileName = getIniFileFullName("properties.ini");

            IniFile ini = new IniFile(strInitFileName);
            ini.readIni();
            m_strDB_Type = ini.getIniValue("DBType");
            m_strAppPath = ini.getIniValue("AppPath");

            m_logLevel = ini.getIniValue("loglevel");
            // The level is applied at once, so later log calls in this method already use it.
            LogWriter.setLevel(Convert.getStringValueInt(m_logLevel));
            LogWriter.setAppName(m_strAppPath);

            m_b_init = Convert.getStringValueInt(ini.getIniValue("b_init"));

            m_strWebServer = ini.getIniValue("WebServer");

            dbname = ini.getIniValue("dbname");
            bkick = Convert.getStringValueInt(ini.getIniValue("kick")) == 1;
        }
        catch (Exception ex) {
            // Any failure, such as a bad path or ini read, is logged and the remaining fields keep
            // their defaults.
            LogWriter.error(" init() fail ...", SysInit.class);
        }

    }


}
