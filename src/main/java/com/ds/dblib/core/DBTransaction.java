/*
 * Runs several statements on one pooled connection as a single transaction. The constructor takes
 * a connection from DBManager and turns auto-commit off, and select, execute and doClob then use
 * that connection without committing. commitTransaction or rollbackTransaction ends the unit of
 * work, turns auto-commit back on and frees the connection through DBManager. So each instance
 * serves one transaction and needs one of those two calls to release its connection.
 */
package com.ds.dblib.core;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;

import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.sql.CLOB;

/**
 *<p>Title: </p>
 *<p>Description:
 * 使用方式：
 * DBTransaction tran = new DBTransaction("6");
 *try
 *{
 *  String sql="delete from test where id=3456";
 *	boolean isOkay = tran.execute(sql);
 *	sql = "insert into test(id, val) values (3456587,'333')";
 *	isOkay = tran.execute(sql);
 *	if(isOkay)
 *	{
 *		tran.commitTransaction();
 *	}
 *	else
 *	{
 *		tran.rollbackTransaction();
 *	}
 *
 *}
 *catch (Exception exception)
 *{
 *	tran.rollbackTransaction();
 *}
 *
 *</p>
 */
public class DBTransaction
{
	/**
	 * The single connection used by every method; assigned once by the constructor.
	 */
	private Connection conn = null;

	public DBTransaction(String dbName )
	{
		conn = DBManager.getConnection(dbName);
		try
		{
			// Auto-commit is switched off only when it is on, so statements stay pending until
			// commit or rollback.
			if(conn.getAutoCommit())
				conn.setAutoCommit(false);
		}
		catch (SQLException e)
		{
			LogWriter.error("[dblib] DBTransaction SQLException Error : " + e, DBTransaction.class);
		}


	}

	/**
	 * 查询資料庫
	 * @param sql String
	 * @return String[][]
	 */
	public String[][] select(String sql)
	{
		String[][] strResult = null;
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			LogWriter.debug(sql);
			// A scrollable result set is needed so last() can give the row count and first() can
			// rewind before copying.
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
										ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsMeta = rs.getMetaData();
			int intColCount = rsMeta.getColumnCount();
			int intRowCount = 0;
			if (rs.next())
			{
				rs.last();
				intRowCount = rs.getRow();
			}
			// An empty result returns a 0-row array sized to the column count, not null; null is
			// returned only when an exception is caught.
			if (intRowCount == 0)
			{
				strResult = new String[intRowCount][intColCount];
				return strResult;
			}
			rs.first();
			if (intRowCount > 0 && intColCount > 0)
			{
				strResult = new String[intRowCount][intColCount];
				for (int row = 0; row < intRowCount; row++)
				{
					for (int col = 0; col < intColCount; col++)
					{
						try
						{
							int position = col + 1;
							String string = null;
							// CLOB columns are read through DBManager.readClob and other types
							// through getString; a cell whose read fails becomes null without
							// stopping the row. Example: 3 rows of 2 columns fill a 3x2 array row
							// by row.
							switch (rsMeta.getColumnType(position))
							{
								case Types.CLOB:
									string = DBManager.readClob(rs.getClob(position));
									break;
								default:
									string = rs.getString(position);
							}

							strResult[row][col] = string;
						}
						catch (SQLException e)
						{
							strResult[row][col] = null;
						}
					}
					if (!rs.next())
						return strResult;
				}
			}
		}
		catch (Exception e)
		{
			LogWriter.error("[dblib] select Exception Error : " + sql + e,DBTransaction.class);
			strResult = null;
			return strResult;
		}
		finally
		{
			DBManager.freeResultSet(rs);
			DBManager.freeStatement(stmt);
		}
		return strResult;
	}

	/**
	 * 执行语句
	 * @param sql String
	 * @return boolean true:執行成功, false:執行失敗
	 */
	public boolean execute(String sql)
	{
		Statement stmt = null;
		// A null statement is rejected before the connection is touched.
		if(sql==null)
		{
		    LogWriter.debug("[dblib] execute SQLException Error : " + sql, DBTransaction.class);
		    return false;
		}

		try
		{
			stmt = conn.createStatement();
			LogWriter.debug(sql);
			stmt.executeUpdate(sql);
		}catch (SQLException e){
			// Failure returns false without rolling back; the caller chooses commit or rollback,
			// as in the class comment.
			LogWriter.error("[dblib] execute SQLException Error : " + sql+e, DBTransaction.class);
			return false;
		}
		finally
		{
			DBManager.freeStatement(stmt);
		}

		return true;
	}

	public void doClob(String strAppID,
					   String[] strFieldName, String[] strFieldValue,
					   String strTableName, String strWhere)
	{
		if (strAppID == null || strAppID.trim().length()== 0)
		{
			LogWriter.debug(" doClob:strAppID is null . ",DBTransaction.class);
			return;
		}
		if (strFieldName == null || strFieldValue == null ||
			strFieldName.length != strFieldValue.length)
		{
			LogWriter.debug(" doClob:strFieldName length != strFieldValue length . ",DBTransaction.class);
			return;
		}
		if (strTableName == null || strTableName.trim().length()== 0)
		{
			LogWriter.debug(" doClob:strTableName is null . ",DBTransaction.class);
			return;
		}
		if (strWhere == null || strWhere.trim().length()== 0)
		{
			LogWriter.debug(" doClob:strWhere is null . ",DBTransaction.class);
			return;
		}
		// Builds a SELECT of the named columns with FOR UPDATE to lock the rows. strWhere follows
		// the table name directly, so it needs its own leading space: fields a,b, table t and
		// where " WHERE id=1" give " SELECT a,b FROM t WHERE id=1 FOR UPDATE".
		String strSql = " SELECT ";
		String strTemp = "";
		for (int i = 0; i < strFieldName.length; i++)
		{
			if (strFieldName[i] != null && strFieldName.length > 0)
			{
				strTemp += (strTemp.length() == 0 ? strFieldName[i] :
							("," + strFieldName[i]));

			}
		}
		strSql += strTemp + " FROM " + strTableName;
		strSql += strWhere;
		strSql += " FOR UPDATE";
		LogWriter.debug(" clob sql : " +strSql);

		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSql);
			String strBLOBContent = "";
			CLOB clob = null;
			BufferedWriter os = null;
			// For each locked row, the text from Convert.getValue for value i is written into
			// column i+1 through the Oracle CLOB character stream; null CLOB columns are skipped.
			while (rs.next())
			{

				for (int i = 0; i < strFieldValue.length; i++)
				{
					clob = (CLOB) rs.getClob(i + 1);
					if (clob != null)
					{
						os = new BufferedWriter( clob.getCharacterOutputStream());
						strBLOBContent = Convert.getValue(strFieldValue[i]);
						os.write(strBLOBContent);
						os.close();
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Errors are logged and rethrown unchecked, so the caller must catch them and roll
			// back.
			LogWriter.error(" doClob error! \n "+ex.getMessage(),DBTransaction.class);
			throw new RuntimeException(" doClob error! ", ex);
		}
		finally
		{
			DBManager.freeResultSet(rs);
			DBManager.freeStatement(stmt);
		}
	}
	/**
	 * 提交事务
	 * @return boolean
	 */
	public boolean commitTransaction()
	{
		if(conn==null) return false;
		try
		{
			// After the commit, auto-commit is restored before the connection is freed.
			conn.commit();
			if(!conn.getAutoCommit())
				conn.setAutoCommit(true);
		}
		catch (SQLException e)
		{
			LogWriter.error("[dblib] commitTransaction SQLException Error : " + e, DBTransaction.class);
			// A failed commit is rolled back and reported as false; the finally block frees the
			// connection in both outcomes.
			rollbackTransaction();
			return false;
		}
		finally
		{
		    DBManager.freeConnection(conn);
		}
	    return true;
	}

    /**
	 * 回滾事务
	 */
	public void rollbackTransaction()
	{
		if(conn==null) return;
		try {
			// Rolls back and restores auto-commit; the connection is freed even if rollback
			// throws.
			conn.rollback();
			if(!conn.getAutoCommit())
				conn.setAutoCommit(true);
		}
		catch (SQLException e)
		{
			LogWriter.error("[dblib] rollbackTransaction SQLException Error : " + e,DBTransaction.class);
		}
		finally
		{
			DBManager.freeConnection(conn);
		}
	}

}
