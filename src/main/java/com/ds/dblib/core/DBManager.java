/*
 * Static helpers that run SQL through proxool connection pools and return the results as string
 * grids, paging metadata or update outcomes. Each public query method gets a pooled connection
 * from the pool alias, runs the statement, copies every cell into a String (CLOB columns go
 * through readClob), and closes the result set, statement and connection in a finally block in
 * that order. Paged queries either let PageableResultSet2 move to the requested page or wrap the
 * SQL in database-specific paging SQL from FormatSQL, after getTotalCount has counted the rows.
 * Most failures are logged through LogWriter and reported as null or false rather than thrown.
 */
package com.ds.dblib.core;

import com.ds.common.log.LogWriter;
import com.ds.dblib.Query;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import oracle.sql.CLOB;

import org.logicalcobwebs.proxool.ProxoolFacade;

/**
 * 数据库操作类，通过proxool连接池获取连接
 */
public class DBManager {
	/**
	 * 最大纪录数
	 */
	private static final int MAX_PAGE_SIZE = 4096;

	/**
	 * Private so the class is used only through its static methods.
	 */
	private DBManager() {

	}

	/**
	 * 获得数据库连接
	 * 
	 * @param strDBName
	 *            连接池别名
	 * @return 数据库连接，失败时返回null
	 */
	public static Connection getConnection(String strDBName) {
		// Callers do not check for null, so a null return here shows up as a NullPointerException
		// inside their own catch blocks, and they then return null or false.
		try {
			// If IProxoolManager.getInstance() yields null, no connection attempt is made and null
			// is returned.
			if (IProxoolManager.getInstance() == null) {
				LogWriter.error("[dblib] getConnection Error : IProxoolManager.getInstance() is null", DBManager.class);
				return null;
			}
			Connection conn = null;
			// The pool name becomes a proxool alias URL, for example "main" becomes
			// "proxool.main", which DriverManager hands to the proxool driver.
			String alias = new StringBuilder("proxool.").append(strDBName).toString();
			conn = DriverManager.getConnection(alias);
			if (conn != null)
				return conn;
			LogWriter.error("[dblib] getConnection Error : conn is null", DBManager.class);
			return null;
		} catch (SQLException e) {
			LogWriter.error(new StringBuilder("[dblib] getConnection SQLException Error : ").append(e).toString(), DBManager.class);
			return null;
		}
	}

	// 计算最大返回纪录数(字符串数组)如果超过了,则强行返回MaxRecord条记录.
	private static int getMaxRecord(int count) {
		// Caps a row count at MAX_PAGE_SIZE: 5000 gives 4096, while 10 stays 10.
		if (count > MAX_PAGE_SIZE) {
			count = MAX_PAGE_SIZE;
		}
		return count;
	}

	/**
	 * 获取指定查询列的名称之列表. 将查询结果的列名依次作为列表的元素。
	 * 
	 * @param strSql
	 *            查询SQL
	 * @return 属性名列表, 列表的第一个属性占用第一个元素,依此类推。
	 */
	public static ArrayList getTBColumnName(String strDBName, String strSql) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		ArrayList arraylist = new ArrayList();
		try {
			conn = getConnection(strDBName);
			// A scrollable, read-only statement is opened, although only the metadata of the
			// result is read here.
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(strSql);
			ResultSetMetaData rsMeta = rs.getMetaData();
			// 查询结果的列数
			int intColCount = rsMeta.getColumnCount();
			for (int i = 1; i <= intColCount; i++) {
				// JDBC columns are 1-based and the list is 0-based, so column i goes to index i-1.
				arraylist.add(i - 1, rsMeta.getColumnName(i));
			}
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] getTBColumnName Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
			// On any failure the caller gets null rather than a partial list.
			arraylist = null;
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
		return arraylist;
	}

	/**
	 * <p>
	 * 按照所给的起始和终止行数来执行查询结果
	 * 
	 * @param strDBName
	 *            数据库
	 * @param strSql
	 *            SQL语句
	 * @param intStartRow
	 *            起始行号
	 * @param intEndRow
	 *            终止行号
	 * 
	 * @return 查询得到的字符串数组，第一个维是行，第二个维是列
	 */
	public static String[][] executeSelect(String strDBName, String strSql, int intStartRow, int intEndRow) {

		String[][] strResult = null;
		String[][] strTmpResult = null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		int intTmp = 0; // 返回结果的纪录数

		// The end row is exclusive; when it is below the start row, null is returned before any
		// connection is taken.
		if (intEndRow < intStartRow) {
			LogWriter.error("[dblib] executeSelect : endRow < startRow", DBManager.class);
			return null;
		}
		try {
			conn = getConnection(strDBName);
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			rs = stmt.executeQuery(strSql);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int intColCount = rsMeta.getColumnCount();
			// Equal start and end rows also return null, since they would select zero rows.
			if (intEndRow <= intStartRow) {
				LogWriter.error(new StringBuilder("[dblib] executeSelect Exception Error : ").append(intEndRow).append("<=")
						.append(intStartRow).toString(), DBManager.class);
				return strResult;
			}
			// Worked case: start 3 and end 7 give 4 rows, which are rows 3 to 6.
			int intRowCount = intEndRow - intStartRow; // 需要返回的纪录数
			if (intStartRow > 1) {
				// Moves to the row before the start row, so the next() below lands on the start
				// row; for start 3, absolute(2) and then next() reaches row 3. With start 1,
				// next() alone reaches row 1.
				rs.absolute(intStartRow - 1); // 指针移到起始行
			}
			// If nothing exists at the start row, the result is null, not an empty array.
			if (!rs.next()) {
				return strResult;
			}
			if ((intRowCount > 0) && (intColCount > 0)) {
				strResult = new String[intRowCount][intColCount];
				for (int row = 0; row < intRowCount; row++) {
					for (int col = 0; col < intColCount; col++) {
						try {
							int position = col + 1;
							String value = null;
							// 判断是否为LOB字段
							switch (rsMeta.getColumnType(position)) {
							case Types.CLOB:
								value = readClob(rs.getClob(position));
								break;
							default:
								value = rs.getString(position);
								break;
							}
							strResult[row][col] = value;
						} catch (SQLException e) {
							// A failure reading one cell leaves only that cell null and the row
							// keeps going.
							strResult[row][col] = null;
						}
					}
					// intTmp counts rows actually filled, so the grid can be trimmed if the result
					// set runs out first.
					intTmp = row + 1;
					if (!rs.next())
						break;
				}
			}

			// When fewer rows existed than asked for, the grid is cut to the filled rows. For
			// example, 4 requested and 2 present gives a 2-row array whose row arrays are shared
			// with the larger one.
			if (intTmp < strResult.length) {
				strTmpResult = new String[intTmp][intColCount];
				for (int row = 0; row < strTmpResult.length; row++) {
					strTmpResult[row] = strResult[row];
				}
				strResult = null;
				strResult = strTmpResult;
				return strResult;
			}
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] executeSelect Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
			strResult = null;
			return strResult;
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
		return strResult;
	}

	/**
	 * 返回指定查询的所有的数据。 将查询返回的每一个纪录作为结果字符串数组的第一维，每行对应的列的值作为第二维。
	 * 
	 * @param strDBName
	 *            数据库名称
	 * @param strSql
	 *            查询SQL
	 * 
	 * @retutrn 查询得到的字符串数组，第一个维是行，第二个维是列
	 */
	public static String[][] executeQuery(String strDBName, String strSql) {
		String[][] strResult = null; // 最后字符数组

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection(strDBName);
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(strSql);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int intColCount = rsMeta.getColumnCount();
			int intRowCount = 0;
			// 返回结果的纪录数
			if (rs.next()) {
				rs.last();
				intRowCount = rs.getRow();
			}
			// An empty result returns a zero-row array, unlike errors, which return null.
			if (intRowCount == 0) {
				strResult = new String[intRowCount][intColCount];
				return strResult;
			}
			// The cursor must go back to row 1 after counting, or the copy loop would start at the
			// last row.
			rs.first(); // 将指针移到第一行
			if ((intRowCount > 0) && (intColCount > 0)) {
				// The capped value is not assigned back, so intRowCount keeps the full row count.
				getMaxRecord(intRowCount);
				strResult = new String[intRowCount][intColCount];

				for (int row = 0; row < intRowCount; row++) {
					for (int col = 0; col < intColCount; col++) {
						try {
							int position = col + 1;
							String value = null;
							// 判断是否为LOB字段
							switch (rsMeta.getColumnType(position)) {
							case Types.CLOB:
								value = readClob(rs.getClob(position));
								break;
							default:
								value = rs.getString(position);
								break;
							}
							strResult[row][col] = value;
						} catch (SQLException e) {
							strResult[row][col] = null;
						}
					}
					// Stops early if the result set has fewer rows than were counted.
					if (!rs.next())
						break;
				}
			}
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] executeQuery Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
			strResult = null;
			return strResult;
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
		return strResult;
	}

	/**
	 * 返回指定查询中某一页的数据，分页由PageableResultSet2在结果集上完成。<br>
	 * 
	 * @param strDBName
	 *            数据库连接池ID
	 * @param strSql
	 *            查询SQL
	 * @param pageSize
	 *            每页记录数
	 * @param curPage
	 *            当前页号
	 * @return 查询得到的字符串数组，第一个维是行，第二个维是列
	 */
	public static String[][] executeQuery(String strDBName, String strSql, int pageSize, int curPage) {
		String[][] strResult = null; // 最后字符数组

		Connection conn = null;
		PreparedStatement stmt = null;
		PageableResultSet2 rs = null;

		try {
			conn = getConnection(strDBName);

			// The statement is prepared with no parameters bound, so strSql is run as given.
			stmt = conn.prepareStatement(strSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// PageableResultSet2 wraps the scrollable result; the page size is set, then gotoPage
			// moves to the requested page before the page's row count is read.
			rs = new PageableResultSet2(stmt.executeQuery());
			rs.setPageSize(pageSize);
			rs.gotoPage(curPage);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int intColCount = rsMeta.getColumnCount();
			int intRowCount = rs.getPageRowsCount();

			if ((intRowCount > 0) && (intColCount > 0)) {
				getMaxRecord(intRowCount);
				strResult = new String[intRowCount][intColCount];

				// Copying starts at the cursor position left by gotoPage, with no next() before
				// the first row.
				for (int row = 0; row < intRowCount; row++) {
					for (int col = 0; col < intColCount; col++) {
						try {
							int position = col + 1;
							String value = null;
							// 判断是否为LOB字段
							switch (rsMeta.getColumnType(position)) {
							case Types.CLOB:
								value = readClob(rs.getClob(position));
								break;
							default:
								value = rs.getString(position);
								break;
							}
							strResult[row][col] = value;
						} catch (SQLException e) {
							strResult[row][col] = null;
						}
					}
					if (!rs.next())
						break;
				}
			}
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] executeQuery Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
			strResult = null;
			return strResult;
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
		return strResult;
	}

	/**
	 * 返回指定查询中某一页的数据及分页信息，分页由PageableResultSet2在结果集上完成。<br>
	 * 
	 * @param strDBName
	 *            数据库连接池ID
	 * @param strSql
	 *            查询SQL
	 * @param pageSize
	 *            每页记录数
	 * @param curPage
	 *            当前页号
	 * @param boolOrderBy
	 *            生成统计总数SQL时使用的标志
	 * @return 查询结果，无记录或出错时返回null
	 */
	public static Query executeQueryEx(String strDBName, String strSql, int pageSize, int curPage, boolean boolOrderBy) {
		// Starts as an empty Query that is filled with counts and data; errors and empty results
		// replace it with null.
		Query strResult = new Query(); // 最后字符数组

		Connection conn = null;
		PreparedStatement stmt = null;
		PageableResultSet2 rs = null;

		try {
			conn = getConnection(strDBName);

			// -- 获得查询结果总记录数
			int intCount = getTotalCount(conn, strSql, curPage, boolOrderBy);
			// A count below 1 returns null; this also covers a failed count query, which leaves
			// the count at 0.
			if (intCount < 1)
				return null;

			stmt = conn.prepareStatement(strSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			rs = new PageableResultSet2(stmt.executeQuery());
			rs.setPageSize(pageSize);
			rs.gotoPage(curPage);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int intColCount = rsMeta.getColumnCount();
			int intRowCount = rs.getPageRowsCount();
			strResult.RowsCount = intCount; // 返回总记录数
			// Page number and size are taken back from PageableResultSet2, so they reflect any
			// adjustment it made in gotoPage.
			strResult.CurPage = rs.getCurPage(); // 返回当前页号
			strResult.PageSize = rs.getPageSize();
			// First and last row numbers of the page: page 2 with size 10 and 10 rows gives 11 to
			// 20.
			strResult.PageRowsFrom = ((strResult.CurPage - 1) * strResult.PageSize + 1);
			strResult.PagesRowsTo = (strResult.PageRowsFrom + intRowCount - 1);

			if ((intRowCount > 0) && (intColCount > 0)) {
				getMaxRecord(intRowCount);
				strResult.strData = new String[intRowCount][intColCount];
				for (int row = 0; row < intRowCount; row++) {
					for (int col = 0; col < intColCount; col++) {
						try {
							int position = col + 1;
							String value = null;
							// 判断是否为LOB字段
							switch (rsMeta.getColumnType(position)) {
							case Types.CLOB:
								value = readClob(rs.getClob(position));
								break;
							default:
								value = rs.getString(position);
								break;
							}
							strResult.strData[row][col] = value;
						} catch (SQLException e) {
							strResult.strData[row][col] = null;
						}
					}
					if (!rs.next())
						break;
				}
			}
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] executeQueryEx Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
			strResult = null;
			return strResult;
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
		return strResult;
	}

	/**
	 * 返回指定查询中某一页的数据及分页信息，重载函数，分页由按数据库类型生成的分页SQL完成
	 * 
	 * @DBType 0 Oracle 1 MSSQL 2 Mysql 3 Db2 4 Sybase
	 * @param strDBName
	 *            数据库连接池ID
	 * @param strSql
	 *            查询SQL
	 * @param pageSize
	 * @param curPage
	 * @param iDBStyle
	 * @param boolOrderBy
	 * @return
	 */
	public static Query executeQueryEx(String strDBName, String strSql, int pageSize, int curPage, int iDBStyle, boolean boolOrderBy) {
		Query strResult = new Query(); // 最后字符数组

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = getConnection(strDBName);

			// -- 获得查询结果总记录数
			int intCount = getTotalCount(conn, strSql, curPage, boolOrderBy);
			if (intCount < 1)
				return null;

			// -- 获得查询结果总页数
			if (curPage <= 0) {
				curPage = 1;
			}
			int pageCount = getPageCount(intCount, pageSize);
			if (curPage > pageCount) {
				curPage = pageCount;
			}

			// The database itself does the paging here: the SQL is rewritten for iDBStyle, so the
			// result holds only the requested page.
			stmt = conn.prepareStatement(getQuerySQL(iDBStyle, strSql, pageSize, curPage), ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			rs = stmt.executeQuery();
			ResultSetMetaData rsMeta = rs.getMetaData();
			int intColCount = rsMeta.getColumnCount();
			int intRowCount = 0;
			// The row count of the fetched page is found by scrolling to its last row.
			if (rs.next()) {
				rs.last(); // 当前页纪录数
				intRowCount = rs.getRow();
			}

			strResult.RowsCount = intCount; // 返回总记录数
			strResult.CurPage = curPage; // 返回当前页号
			strResult.PageSize = pageSize;
			strResult.PageRowsFrom = ((strResult.CurPage - 1) * strResult.PageSize + 1);
			strResult.PagesRowsTo = (strResult.PageRowsFrom + intRowCount - 1);

			if ((intRowCount > 0) && (intColCount > 0)) {
				getMaxRecord(intRowCount);
				strResult.strData = new String[intRowCount][intColCount];

				// Returns the cursor to the first row of the page before copying.
				rs.first(); // 将指针移到第一行

				for (int row = 0; row < intRowCount; row++) {
					for (int col = 0; col < intColCount; col++) {
						try {  
							int position = col + 1;
							String value = null;
							// 判断是否为LOB字段
							switch (rsMeta.getColumnType(position)) {
							case Types.CLOB:
								value = readClob(rs.getClob(position));
								break;
							default:
								value = rs.getString(position);
								break;
							}
							strResult.strData[row][col] = value;
						} catch (SQLException e) {
							strResult.strData[row][col] = null;
						}
					}
					if (!rs.next())
						break;
				}
			}
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] executeQueryEx Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
			strResult = null;
			return strResult;
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
		return strResult;
	}

	// -------------------------------------------------------
	// 根据数据记录数，计算页面总页数
	// 参数：rowsCount：记录数，
	// pageSize：页面记录数
	// -------------------------------------------------------
	private static int getPageCount(int rowsCount, int pageSize) {
		// Ceiling division: 25 rows with size 10 gives 2.5, truncated to 2 and bumped to 3. Zero
		// rows give 0 pages, and a zero page size gives 1 page.
		if (rowsCount == 0)
			return 0;
		if (pageSize == 0)
			return 1;
		int tmpI;
		double tmpD;

		tmpD = (rowsCount * 1.0) / pageSize;
		tmpI = (int) tmpD;

		if (tmpD > tmpI)
			tmpI = tmpI + 1;

		return tmpI;
	}

	/**
	 * <p>
	 * 获得查询结果总记录数
	 * 
	 * @param conn
	 *            数据库连接
	 * @param strSql
	 *            SQL语句
	 */
	private static int getTotalCount(Connection conn, String strSql, int curPage, boolean boolOrderBy) {
		// Without a connection the count is 0, which makes both executeQueryEx methods return
		// null.
		if (conn == null)
			return 0;

		// FormatSQL derives a counting query from strSql; boolOrderBy is passed through to it.
		String strSqlCount = FormatSQL.createTotalCountSql(strSql, boolOrderBy);

		int intCount = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement(strSqlCount);

			rs = stmt.executeQuery();
			if (rs.next()) {
				// The first column of the first row is taken as the total.
				intCount = rs.getInt(1);
			} else {
				intCount = 0;
			}
		} catch (Exception e) {
			// Failures are logged and 0 is returned; the connection is left open, because the
			// caller owns it.
			LogWriter.error(new StringBuilder("[dblib] getTotalCount Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
		}
		return intCount;
	} // end getTotalCount

	/**
	 * Maps the style code to a paging SQL builder: 0 Oracle, 1 MSSQL, 2 MySQL, 3 DB2, 4 Sybase.
	 * Any other code leaves the SQL as an empty string. Page numbers below 1 become 1.
	 */
	private static String getQuerySQL(int dbType, String sql, int iPageSize, int iPageIndex) {
		if (iPageIndex < 1)
			iPageIndex = 1;
		String querySQL = "";
		switch (dbType) {
		case 0: // "Oracle";
			querySQL = FormatSQL.createOraclePagingSql(sql, iPageSize, iPageIndex);
			break;
		case 1: // "MSSQL";
			querySQL = FormatSQL.createMssqlPagingSql(sql, iPageSize, iPageIndex, false);
			break;
		case 2: // "MySQL";
			querySQL = FormatSQL.createMysqlPagingSql(sql, iPageSize, iPageIndex);
			break;
		case 3: // "Db2";
			querySQL = FormatSQL.createDb2PagingSql(sql, iPageSize, iPageIndex);
			break;
		case 4: // "Sybase";
			querySQL = FormatSQL.createSybasePagingSql(sql, iPageSize, iPageIndex);
			break;
		default:
			break;
		}
		LogWriter.debug(new StringBuilder("[dblib] getQuerySQL sql : ").append(querySQL).toString(), DBManager.class);
		return querySQL;
	}

	/**
	 * 读 oracle 的 clob 字段的 内容
	 * 
	 * @param clob
	 * @return
	 */
	public static String readClob(Clob clob) {
		// A null CLOB, or one whose toString() is empty, gives an empty string. Read errors give
		// null, so callers can tell the two apart.
		if ((clob == null) || (clob.toString().equals("")))
			return "";
		else {
			try {
				Reader reader = clob.getCharacterStream();// 取得字符流
				BufferedReader in = new BufferedReader(reader);
				StringWriter out = new StringWriter();
				int c;
				// Copies the character stream one char at a time until end of stream.
				while ((c = in.read()) != -1) {
					out.write(c);
				}
				return out.toString(); // 输出文本
			} catch (IOException iex) {
				LogWriter.error(new StringBuilder("[dblib] readClob IOException Error : ").append(iex).toString(), DBManager.class);
				return null;
			} catch (SQLException sex) {
				LogWriter.error(new StringBuilder("[dblib] readClob SQLException Error : ").append(sex).toString(), DBManager.class);
				return null;
			}
		}
	}

	/**
	 * <p>
	 * 普通的update 和 delete方法
	 * 
	 * @param strDBName
	 *            数据库名称
	 * @param strSQL
	 *            SQL语句
	 * 
	 * @return 执行成功则返回true,否则返回false
	 */
	public static boolean executeUpdate(String strDBName, String strSql) {
		Connection conn = null;
		Statement stmt = null;
		// A null statement fails at once with false, before a connection is taken.
		if (strSql == null) {
			LogWriter.debug(new StringBuilder("[dblib] executeUpdate SQLException Error : ").append(strSql).toString(), DBManager.class);
			return false;
		}
		try {
			conn = getConnection(strDBName);
			stmt = conn.createStatement();
			// The affected row count is ignored: any statement that runs without an exception
			// gives true.
			stmt.executeUpdate(strSql);
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] executeUpdate SQLException Error : ").append(strSql).append(e).toString(), DBManager.class);
			return false;
		} finally {
			freeStatement(stmt);
			freeConnection(conn);
		}
		return true;
	}

	/**
	 * COB 字段处理，可处理多个CLOB字段
	 * 
	 * @param strDBName
	 *            数据库名称
	 * @param strFieldName
	 *            字段
	 * @param strFieldValue
	 *            字段的内容
	 * @param strTableName
	 *            表
	 * @param strWhere
	 *            查询条件
	 */
	public static void doClob(String strDBName, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere) {
		// 验证参数
		if ((strFieldName == null) || (strFieldValue == null) || (strFieldName.length != strFieldValue.length)) {
			LogWriter.debug("[dblib] doClob : strFieldName length != strFieldValue length", DBManager.class);
			return;
		}
		if ((strTableName == null) || (strTableName.trim().length() == 0)) {
			LogWriter.error("[dblib] doClob : strTableName is null", DBManager.class);
			return;
		}
		if ((strWhere == null) || (strWhere.trim().length() == 0)) {
			LogWriter.error("[dblib] doClob : strWhere is null", DBManager.class);
			return;
		}
		// 组装更新的SQL
		String strSql = " SELECT ";
		String strTemp = "";
		for (int i = 0; i < strFieldName.length; i++) {
			// Null names are left out of the column list, but values are still matched to columns
			// by position.
			if ((strFieldName[i] != null) && (strFieldName.length > 0))
				strTemp += ((strTemp.length() == 0) ? strFieldName[i] : "," + strFieldName[i]);
		}
		strSql += strTemp + " FROM " + strTableName;
		strSql += strWhere;
		strSql = strSql + " FOR UPDATE";

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		// 连接数据库
		conn = getConnection(strDBName);
		try {
			/**
			 * 从数据库中查找出该条的对应的记录，然后将要对CLOB的内容更新至数据库中去
			 */
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSql);

			String strBLOBContent = "";
			CLOB clob = null;
			// Every matched row gets the same values written into its CLOB columns.
			while (rs.next()) {
				for (int i = 0; i < strFieldValue.length; i++) {
					// 获取对应字段的CLOB对象
					clob = (CLOB) rs.getClob(i + 1);
					// 向clob对象中写内容，提交后更新到数据库表中
					BufferedWriter os = new BufferedWriter(clob.getCharacterOutputStream());
					// A null value is written as an empty string.
					strBLOBContent = (strFieldValue[i] == null) ? "" : strFieldValue[i];
					os.write(strBLOBContent);
					// Closing the writer flushes the text into the locked CLOB before the commit.
					os.close();
				}
			}
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			// On failure nothing is rolled back here; the connection is just closed in finally.
			LogWriter.error(new StringBuilder("[dblib] doClob Exception Error : ").append(strSql).append(ex).toString(), DBManager.class);
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
	}

	/**
	 * ClOB处理，可处理多个CLOB字段
	 * 
	 * @param conn
	 *            数据库连接（调用方负责关闭）
	 * @param strFieldName
	 *            字段
	 * @param strFieldValue
	 *            字段的内容
	 * @param strTableName
	 *            表
	 * @param strWhere
	 *            查询条件
	 * 
	 */
	public static void doClob(Connection conn, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere) {
		// 验证参数
		if ((strFieldName == null) || (strFieldValue == null) || (strFieldName.length != strFieldValue.length)) {
			LogWriter.debug("[dblib] doClob : strFieldName length != strFieldValue length", DBManager.class);
			return;
		}
		if ((strTableName == null) || (strTableName.trim().length() == 0)) {
			LogWriter.error("[dblib] doClob : strTableName is null", DBManager.class);
			return;
		}
		if ((strWhere == null) || (strWhere.trim().length() == 0)) {
			LogWriter.error("[dblib] doClob : strWhere is null", DBManager.class);
			return;
		}
		// 组装更新的SQL
		String strSql = " SELECT ";
		String strTemp = "";
		for (int i = 0; i < strFieldName.length; i++) {
			if ((strFieldName[i] != null) && (strFieldName.length > 0))
				strTemp += ((strTemp.length() == 0) ? strFieldName[i] : "," + strFieldName[i]);
		}
		strSql += strTemp + " FROM " + strTableName;
		strSql += strWhere;
		strSql = strSql + " FOR UPDATE";

		Statement stmt = null;
		ResultSet rs = null;
		try {
			/**
			 * 从数据库中查找出该条的对应的记录， 然后将要对CLOB的内容更新至数据库中去
			 */
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSql);

			String strBLOBContent = "";
			CLOB clob = null;
			while (rs.next()) {
				for (int i = 0; i < strFieldValue.length; i++) {
					// The cast to oracle.sql.CLOB needs the Oracle driver's CLOB type.
					clob = (CLOB) rs.getClob(i + 1);
					BufferedWriter os = new BufferedWriter(clob.getCharacterOutputStream());
					strBLOBContent = (strFieldValue[i] == null) ? "" : strFieldValue[i];
					os.write(strBLOBContent);
					os.close();
				}
			}
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			LogWriter.error(new StringBuilder("[dblib] doClob Exception Error : ").append(strSql).append(ex).toString(), DBManager.class);
			try {
				// Undoes partial CLOB writes and releases the row locks before restoring
				// autocommit.
				conn.rollback();
				conn.setAutoCommit(true);
			} catch (Exception e) {
				LogWriter.error(new StringBuilder("[dblib] doClob rollback Exception Error : ").append(e).toString(), DBManager.class);
			}
		} finally {
			// Only the statement and result set are closed; the connection stays open for the
			// caller.
			freeResultSet(rs);
			freeStatement(stmt);
		}

	}

	/**
	 * 返回指定查询的所有的数据，非CLOB列按ASCII流读取。 将查询返回的每一个纪录作为结果字符串数组的第一维，每行对应的列的值作为第二维。
	 * 
	 * @param strDBName
	 *            数据库名称
	 * @param strSql
	 *            查询SQL
	 * 
	 * @retutrn 查询得到的字符串数组，第一个维是行，第二个维是列
	 */
	public static String[][] executeQueryAscii(String strDBName, String strSql) {
		String[][] strResult = null; // 最后字符数组
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection(strDBName);
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(strSql);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int intColCount = rsMeta.getColumnCount();
			int intRowCount = 0;
			// 返回结果的纪录数
			if (rs.next()) {
				rs.last();
				intRowCount = rs.getRow();
			}
			if (intRowCount == 0) {
				strResult = new String[intRowCount][intColCount];
				return strResult;
			}
			rs.first(); // 将指针移到第一行
			if ((intRowCount > 0) && (intColCount > 0)) {
				getMaxRecord(intRowCount);
				strResult = new String[intRowCount][intColCount];

				for (int row = 0; row < intRowCount; row++) {
					for (int col = 0; col < intColCount; col++) {
						try {
							int position = col + 1;
							String value = null;
							// 判断是否为LOB字段
							switch (rsMeta.getColumnType(position)) {
							case Types.CLOB:
								value = readClob(rs.getClob(position));
								break;

							// Non-CLOB columns are read as ASCII streams, so a column whose stream
							// is null becomes "" rather than null.
							default:
								value = "";
								BufferedReader reader = null;
								if (rs.getAsciiStream(position) != null) {
									// The ASCII stream is decoded with the platform default
									// charset.
									reader = new BufferedReader(new InputStreamReader(rs.getAsciiStream(position)));
									StringWriter out = new StringWriter();
									int c;
									while ((c = reader.read()) != -1) {
										out.write(c);
									}
									value = out.toString();
									reader.close();
								}
								break;
							}
							strResult[row][col] = value;
						} catch (SQLException e) {
							strResult[row][col] = null;
						}
					}
					if (!rs.next())
						break;
				}
			}
		} catch (Exception e) {
			LogWriter.error(new StringBuilder("[dblib] executeQueryAscii Exception Error : ").append(strSql).append(e).toString(), DBManager.class);
			strResult = null;
			return strResult;
		} finally {
			freeResultSet(rs);
			freeStatement(stmt);
			freeConnection(conn);
		}
		return strResult;
	}

	/**
	 * <p>
	 * 关闭资源
	 * 
	 * @param rs
	 *            结果集
	 * @param stmt
	 *            回话
	 * @param conn
	 *            连接
	 */
	public static void close(ResultSet rs, PreparedStatement stmt, Connection conn) {
		// Closes in dependency order: result set, then statement, then connection.
		freeResultSet(rs);
		freeStatement(stmt);
		freeConnection(conn);
	}

	/**
	 * <p>
	 * 释放连接
	 * 
	 * @param conn
	 *            数据库连接
	 * 
	 * @return 成功则返回true,否则返回false
	 */
	public static boolean freeConnection(Connection conn) {
		// A null connection counts as success; a close failure is logged and gives false.
		if (conn != null) {
			try {
				conn.close();
				conn = null;
				return true;
			} catch (SQLException e) {
				LogWriter.error(new StringBuilder("[dblib] freeConnection SQLException Error : ").append(e).toString(), DBManager.class);
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * 释放回话
	 * 
	 * @param stmt
	 *            声明的回话对象
	 * 
	 * @return 成功则返回true,否则返回false
	 */
	public static boolean freeStatement(Statement stmt) {
		// Same contract as freeConnection: null is success, and a close error is logged and gives
		// false.
		if (stmt != null) {
			try {
				stmt.close();
				stmt = null;
				return true;
			} catch (SQLException e) {
				LogWriter.error(new StringBuilder("[dblib] freeStatement SQLException Error : ").append(e).toString(), DBManager.class);
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * 释放预执行回话
	 * 
	 * @param stmt
	 *            声明的预执行回话对象
	 * 
	 * @return 成功则返回true,否则返回false
	 */
	private static boolean freeStatement(PreparedStatement stmt) {
		// Overload chosen at compile time for PreparedStatement arguments; it behaves like the
		// Statement version.
		if (stmt != null) {
			try {
				stmt.close();
				stmt = null;
				return true;
			} catch (SQLException e) {
				LogWriter.error(new StringBuilder("[dblib] freeStatement SQLException Error : ").append(e).toString(), DBManager.class);
				return false;
			}
		}
		return true;
	}

	/**
	 * Closes a plain result set, with the same null and error handling as the other free methods.
	 */
	public static boolean freeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
				rs = null;
				return true;
			} catch (SQLException e) {
				LogWriter.error(new StringBuilder("[dblib] freeResultSet SQLException Error : ").append(e).toString(), DBManager.class);
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * 释放PageableResultSet2结果集
	 * 
	 * @param stmt
	 *            PageableResultSet2结果集对象
	 * 
	 * @return 成功则返回true,否则返回false
	 */
	private static boolean freeResultSet(PageableResultSet2 stmt) {
		// Overload picked when the declared type is PageableResultSet2, as in the paged
		// executeQuery variants.
		if (stmt != null) {
			try {
				stmt.close();
				stmt = null;
				return true;
			} catch (SQLException e) {
				LogWriter.error(new StringBuilder("[dblib] freeResultSet SQLException Error : ").append(e).toString(), DBManager.class);
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * 转义字符串中的单引号
	 * 
	 * @param inStr
	 *            输入字符串
	 * 
	 * @return
	 */
	public static String chkStr(String inStr) {
		// Doubles each single quote for SQL string literals: "O'Brien" becomes "O''Brien". A null
		// input gives "".
		StringBuffer result = new StringBuffer("");
		if (inStr != null) {
			for (int i = 0; i < inStr.length(); i++) {
				char cc = inStr.charAt(i);
				if (cc == '\'')
					result.append('\'');
				result.append(cc);
			}
		}
		return result.toString();
	}

	/**
	 * <p>
	 * 关闭数据库连接池
	 */
	public static void clearConnection() {
		// Shuts down the proxool pools; getConnection cannot be expected to work after this.
		ProxoolFacade.shutdown();
	}

	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String[] args) {

	}

}
