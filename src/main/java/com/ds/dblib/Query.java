/*
 * Resolves named database settings from an XML file and fronts a connection manager with static
 * helpers for queries, paged queries, updates, CLOB writes and connection handling. The first
 * config lookup finds the file through getDbconfigProps, parses it with ReadDBConfigXML and caches
 * the alias-to-properties table in a static field that later lookups share. Each query helper maps
 * a null database name to a default alias and delegates to DBManager. At DEBUG log level it also
 * times the call and logs the SQL when it runs longer than maxtime milliseconds. A Query instance
 * is the paged-result holder returned by the paging helpers, with page counters and a data grid.
 */
package com.ds.dblib;

import com.ds.common.log.LogWriter;
import com.ds.common.util.InitPropLoader;
import com.ds.dblib.core.DBManager;
import com.ds.dblib.core.ReadDBConfigXML;

import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class  Query
{
	/**
	 * Page counters of a paged result; CurPage starts at 1 and PageSize defaults to 20 rows.
	 */
	public  int PageCount=0; //總頁數
	public  int RowsCount=0; //總資料筆數
	public  int CurPage=1;	  //當前頁數
	public  int PageSize=20; //每頁最大筆數
	public  int PageRowsFrom=0;	//資料開始筆數
	public  int PagesRowsTo=0;  //資料結束筆數
	
	
	/**
	 * Row-major cell values of a paged result; null by default.
	 */
	public String[][] strData = null;	//資料
	public static String dbConfigName = "dbconfig.xml";//配置檔案名
	/**
	 * Static cache of alias to property table, filled by the first successful getDBConfigArgs
	 * parse and reused by later lookups; a failed parse leaves it null, so the next lookup parses
	 * again.
	 */
	private static Hashtable hashtable=null;

	/**
	 * Slow-query threshold in milliseconds, changed through setLimitTime.
	 */
	private static long  maxtime=1000; //查詢最大時間

		/**
	 * 將讀出的資料放在Hashtable中
	 * @param alias
	 * @return
	 */
	public static Hashtable getDbconfigProps(String alias)
	{
		// Tries three locations in order: the config folder derived from the class root resource,
		// then from the class loader root, then WEB-INF/config under the InitPropLoader home; that
		// last path is used without checking that the file exists.
		String path=Query.class.getResource("/").toString();
		path=getConfigPathFile(path);
		if(path != null)
		{
			return getDBConfigArgs(alias,path );
		}

		path=Query.class.getClassLoader().getResource("").toString();
		path=getConfigPathFile(path) ;
		if(path != null)
		{
			return getDBConfigArgs(alias,path);
		}

		InitPropLoader ip=new InitPropLoader();
		path=ip.getJiveHome()+File.separator+"WEB-INF"+File.separator+"config"+File.separator+dbConfigName;
		return getDBConfigArgs(alias,path);

	}

	private static String getConfigPathFile(String path)
	{
		// Cuts the 6-character URL prefix and the last 8 characters, so file:/x/WEB-INF/classes/
		// becomes x/WEB-INF/ and then x/WEB-INF/config/dbconfig.xml; the path is returned only if
		// that file exists, otherwise null.
		path=path.trim();
		path=path.substring(6,path.length()-8);
		path+="config/"+dbConfigName;
        File f= new File(path);
		if(f!=null && f.exists())
		{
			return path;
		}
		return null;
	}

	private static Hashtable getDBConfigArgs(String alias,String filepath)
	{
		try
		{
			// Parsing happens only while the cache is empty, so filepath is ignored once an
			// earlier call has succeeded.
			if(hashtable==null)
			{

				ReadDBConfigXML readDBConfigXML =   new ReadDBConfigXML();
				XMLReader xmlReader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
				xmlReader.setContentHandler(readDBConfigXML);
				xmlReader.parse(new InputSource(new FileReader(filepath)));
				hashtable=readDBConfigXML.getHashtable();

			}
			// With no alias the loop returns on its first pass, giving the group of the first key
			// in Hashtable iteration order, which is not the order of the file.
			if(alias==null || alias.equals(""))
			{//如未設alias
				Iterator it=hashtable.keySet().iterator();
				while(it.hasNext())
				{
					return (Hashtable)hashtable.get(it.next());
				}
			}

			// An alias that is not in the cache gives null.
			return (Hashtable)hashtable.get(alias);
		}
		catch(Exception e)
		{
			// Any parse or I/O error is logged and the method returns null.
			LogWriter.error("[dblib] getDbconfigProps DocumentException :"+e,Query.class);
		}
		return null;
	}

	/**
	 * The empty alias selects the first iterated group, as in getDBConfigArgs.
	 */
	public static String getXMLProperties(String tmp)
	{
		return getXMLProperties("",tmp);
	}

	public static String getXMLProperties(String alias,String tmp)
	{
		if(tmp==null || tmp.equals(""))
		{
			LogWriter.debug("[dblib] getXMLProperties xml lable is null",Query.class);
			return null;
		}
		Hashtable props=null;

		props=getDbconfigProps(alias);
		if(props==null)
		{
			LogWriter.error("[dblib] getXMLProperties xml(Path||Lable) is right?",Query.class);
			return null;
		}
		// Gives null when the group has no entry for the key.
		return (String)props.get(tmp);
	}

	private static String getDbName()
	{
		// Reads the group registered under alias 1 and returns its alias entry; ReadDBConfigXML
		// stores each group's own alias text under the key alias, so this yields 1 when that group
		// exists.
		return  getXMLProperties("1","alias");
	}
	private static String getDbName(String dbName)
	{
		if(dbName==null)
		{//如未設alias
			return getDbName();
		}
		return dbName;
	}

	private static int getDbStyle(String alias,String tmp)
	{
		// When tmp is blank the dbtype entry of the alias group is read, lower-cased and trimmed;
		// an unrecognised type is logged and falls back to 0, the oracle code.
		if(tmp==null || tmp.equals(""))
			tmp=getXMLProperties(alias,"dbtype").toLowerCase().trim();
		// style 0:oracle;1:mssql;2:mysql;3:db2;4:sybase
	    if(tmp.equals("oracle") )
			return 0;
		if(tmp.equals("mssql") )
			return 1;
		if(tmp.equals("mysql") )
			return 2;
		if(tmp.equals("db2") )
			return 3;
		if(tmp.equals("sybase") )
			return 4;
		LogWriter.error("[dblib] getDbStyle dbtype is error :"+tmp,Query.class);
		return 0;
	}

	/**
	 * 查詢資料庫
	 * @param sql
	 * @return
	 */
	public static String[][] select(String dbName,String sql)
	{
		// d1 is set only at DEBUG level and elapsed time is computed only under the same check, so
		// timing adds no work at other levels.
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			d1 = new Date();
		// A null dbName falls back to the default alias from getDbName().
		String[][] strReturn=DBManager.executeQuery(getDbName(dbName),sql);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			// Example: with the default limit of 1000, a 1500 ms query is logged and a 900 ms one
			// is not.
			if(l>maxtime)
			LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return strReturn;
	}
	/**
	 * 多頁查詢資料庫
	 * @param sql
	 * @param pageSize 每頁面資料量
	 * @param curPage 當前頁面
	 * @param flag 是否計算資料總數量,true計數,false不計數
	 * @return
	 */
	public static Query select(String dbName,String sql,int pageSize,int curPage,boolean flag)
	{
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			 d1 = new Date();
		Query q=DBManager.executeQueryEx(getDbName(dbName),sql,pageSize, curPage,flag);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			if(l>maxtime)
				LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return q;
	}
	/**
	 * 多頁查詢資料庫
	 * @param sql
	 * @param pageSize 每頁面資料量
	 * @param curPage 當前頁面
	 * @return
	 */
	public static Query select(String dbName,String sql,int pageSize,int curPage)
	{
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			 d1 = new Date();
		// Delegates with counting on; because the inner overload also times itself, a slow query
		// can be logged twice.
		Query q=select(dbName,sql,pageSize, curPage,true);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			if(l>maxtime)
				LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return q;
	}

	/**
	 * 查詢資料庫
	 * @param dbName
	 * @param sql
	 * @param startRow
	 * @param endRow
	 * @return
	 */
	public static String[][] selectHm(String dbName,String sql,int startRow, int endRow)
	{
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			d1 = new Date();
		// Row bounds are passed to DBManager.executeSelect unchanged.
		String[][] data=DBManager.executeSelect(getDbName(dbName),sql,startRow,endRow);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			if(l>maxtime)
				LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return   data;
	}

	/**
	 * 多頁查詢資料庫
	 * @param sql
	 * @param pageSize 每頁面資料量
	 * @param curPage 當前頁面
	 * @param flag 是否計算資料總數量,true計數,false不計數
	 * @return
	 */
	public static Query selectEx(String dbName,String sql,int pageSize,int curPage,boolean flag)
	{
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			 d1 = new Date();
		Query q=null;
		// Sybase and any type ending in mssql use the overload without a style code; other types
		// pass the code from getDbStyle.
		String tmp=getXMLProperties(dbName,"dbtype").toLowerCase();
		if(tmp.equals("sybase") || tmp.endsWith("mssql") )
			q=DBManager.executeQueryEx(getDbName(dbName),sql,pageSize, curPage,flag);
		else
			q=DBManager.executeQueryEx(getDbName(dbName),sql,pageSize, curPage,getDbStyle(dbName,tmp),flag);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			if(l>maxtime)
				LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return q;
	}
	/**
	 * 多頁查詢資料庫
	 * @param sql
	 * @param pageSize 每頁面資料量
	 * @param curPage 當前頁面
	 * @return
	 */
	public static Query selectEx(String dbName,String sql,int pageSize,int curPage)
	{
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			 d1 = new Date();
		Query q=selectEx(dbName,sql,pageSize, curPage,true);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			if(l>maxtime)
				LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return q;
	}


	/**
	 * 對資料庫進行增加,刪除,修改
	 * @param sql
	 * @return
	 */
	public static boolean doDML(String dbName,String sql)
	{
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			d1 = new Date();
		// Returns DBManager's success flag for the insert, update or delete.
		boolean b= DBManager.executeUpdate(getDbName(dbName),sql);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			if(l>maxtime)
				LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return b;
	}
	/**
	 * Passes straight through with a caller-supplied connection; the overload below passes a
	 * database name instead.
	 */
	public static void doClob(Connection conn,String[] strFieldName,String[] strFieldValue, String strTableName, String strWhere )
	{
		DBManager.doClob( conn, strFieldName, strFieldValue,  strTableName,  strWhere );
	}

	public static void doClob(String dbName,String[] strFieldName,String[] strFieldValue, String strTableName, String strWhere )
	{
		DBManager.doClob( dbName, strFieldName, strFieldValue,  strTableName,  strWhere );
	}
	public static String[][] executeQueryAscii(String dbName, String sql)
	{
		Date d1=null;
		if(LogWriter.getLevel() == LogWriter.DEBUG)
			d1 = new Date();
		String[][] strReturn= DBManager.executeQueryAscii(getDbName(dbName),sql);
		if(LogWriter.getLevel() == LogWriter.DEBUG)
		{
			Date d2 = new Date();
			long l=d2.getTime()-d1.getTime();
			if(l>maxtime)
				LogWriter.debug("[dblib] SQL execute time:"+l+ " ms,Please check sql:"+sql);
		}
		return strReturn;
	}
	/**
	 * 獲得一個連結
	 * @return
	 */
	public static Connection getConnection(   )
	{
		// Uses the default alias from getDbName(), while the overload below rejects a null or
		// empty name with a logged error and null.
		return DBManager.getConnection(getDbName());
	}
	/**
	 * 獲得一個連結
	 * @return
	 */
	public static Connection getConnection(String dbName )
	{
        if(dbName==null || dbName.equals(""))
		{
			 LogWriter.error("[dblib] getConnection dbName = null",Query.class);
		     return null;
		}
		else
		{	return DBManager.getConnection(dbName);
		}
	}
	/**
	 * 釋放一個連結
	 * @param conn
	 */
	public static boolean freeConnection(Connection  conn  )
	{
		return DBManager.freeConnection( conn );
	}

	/**
	 * 釋放所用的連結
	 */
	public static void clearConnection(  )
	{
		DBManager.clearConnection(  );
	}

	/**
	 * 重新設置log資料
	 * @param style
	 * @param value
	 * @param level
	 */
	public static void setLogParam(int style, String value, int level)
	{
		// Out-of-range values are replaced by defaults: style 5 becomes 0 and level 7 becomes 2;
		// style, file name and level are then applied in that order.
		if(style<0||style>3)
			style=0;
		if(level<0||level>4)
			level=2;
		LogWriter.setStyle(style );
		LogWriter.setLogFileName(value);
		LogWriter.setLevel(level );
	}

	/**
	 * 獲得欄位資料
	 * @param sql
	 * @return
	 */
	public static ArrayList getTBColumnName(String dbName,String sql)
	{
		// Unlike the query helpers, dbName is passed as given, without the default-alias fallback.
		return DBManager.getTBColumnName(dbName,sql  );
	}

	/**
	 * 設置 sql最大執行時間，超出這個時間會有LogWriter.debug
	 * @param maxtime
	 */
	public static void setLimitTime(long maxtime)
	{
		// Changes the static threshold for every caller of this class.
		Query.maxtime = maxtime;
	}
	
	public static void main(String [] args)
	{ 
	}
}
