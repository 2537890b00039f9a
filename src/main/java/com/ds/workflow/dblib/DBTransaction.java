/*
 * Wraps one database connection, taken from Query when the object is constructed, for running SQL
 * and managing a transaction. select turns a query into a String[][] of cell values, reading CLOB
 * columns as text; execute runs statements that change data. doClob fills CLOB columns of existing
 * rows by selecting them FOR UPDATE and writing through each CLOB's stream. beginTransaction,
 * commitTransaction and rollbackTransaction switch auto-commit. Both commitTransaction and
 * rollbackTransaction hand the connection back through Query.freeConnection. The intended order
 * is: construct, begin, run statements, then commit or roll back once.
 */
package com.ds.workflow.dblib;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dblib.Query;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.sql.CLOB;

public class DBTransaction {
    private Connection conn = null;

    /**
     * 构造函数.
     */
    public DBTransaction(String dbName) throws Exception {
        // A failure to obtain the connection is logged and rethrown, so no instance exists without
        // a connection.
        try {
            conn = Query.getConnection(dbName);
        } catch (Exception e) {
            LogWriter.error("[dblib] DBTransaction SQLException Error : "
                    + e, DBTransaction.class);
            throw e;
        }
    }

    /**
     * 链接数据库，并且查询
     * @param sql
     *            String
     * @return String[][]
     */
    public String[][] select(String sql) throws Exception {
        String[][] strResult = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // A scroll-insensitive cursor is needed because the row count is found by jumping to
            // the last row and back to the first.
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sql);
            LogWriter.debug("[dblib] select sql : " + sql, DBTransaction.class);

            ResultSetMetaData rsMeta = rs.getMetaData();
            int intColCount = rsMeta.getColumnCount();
            int intRowCount = 0;
            // For example, with three rows, next() succeeds, last() moves to row 3, getRow()
            // returns 3 and first() rewinds.
            if (rs.next()) {
                rs.last();
                intRowCount = rs.getRow();
            }
            if (intRowCount == 0) {
                // No rows gives a zero-length array rather than null.
                strResult = new String[intRowCount][intColCount];
                return strResult;
            } else {
                rs.first();
            }
            if (intRowCount > 0 && intColCount > 0) {
                strResult = new String[intRowCount][intColCount];

                for (int row = 0; row < intRowCount; row++) {
                    for (int col = 0; col < intColCount; col++) {
                        try {
                            int position = col + 1;
                            String string = null;
                            // CLOB columns are read through readClob; every other type goes
                            // through getString.
                            switch (rsMeta.getColumnType(position)) {
                            case Types.CLOB:
                                string = readClob(rs.getClob(position));
                                break;
                            default:
                                string = rs.getString(position);
                            }
                            strResult[row][col] = string;
                        } catch (SQLException e) {
                            // A cell whose read throws SQLException is stored as null while the
                            // rest of the row is still read.
                            strResult[row][col] = null;
                        }
                    }
                    // Stops early if the cursor runs out before the counted rows.
                    if (rs.next() == true) {
                        continue;
                    } else {
                        break;
                    }
                }

                return strResult;
            }
        } catch (Exception e) {
            LogWriter.error("[dblib] select Exception Error : " + sql + e,
                    DBTransaction.class);
            strResult = null;
            throw e;
        } finally {
            freeResultSet(rs);
            freeStatement(stmt);
        }
        // Reached only when the column count is zero, in which case null is returned.
        return strResult;
    }

    /**
     * 执行SQL语句，增加，更新，删除操作
     * @param sql
     *            String
     * @return boolean
     */
    public boolean execute(String sql) throws Exception {
        Statement stmt = null;
        // SQL that is null or shorter than six characters is logged and reported as false without
        // running. An empty string, for instance, returns false.
        if ((sql == null) || (sql.length() < 6)) {
            LogWriter.debug("[dblib] execute SQLException Error : " + sql,
                    DBTransaction.class);
            return false;
        }
        try {
            stmt = conn.createStatement();
            // The affected-row count is discarded; true means only that no exception occurred.
            stmt.executeUpdate(sql);
            LogWriter.debug("[dblib] execute sql : " + sql, DBTransaction.class);
        } catch (SQLException e) {
            LogWriter.error("[dblib] execute SQLException Error : " + sql + e,
                    DBTransaction.class);
            throw e;
        } finally {
            // Only the statement is closed; the connection stays open for later calls.
            freeStatement(stmt);
        }
        return true;
    }

    /**
     * 执行Clob语句
     * @param strFieldName
     *            String[]
     * @param strFieldValue
     *            String[]
     * @param strTableName
     *            String
     * @param strWhere
     *            String
     * @return boolean
     */
    public boolean doClob(String[] strFieldName, String[] strFieldValue,
            String strTableName, String strWhere) throws Exception {
        // Names and values are matched by index, so the arrays must have equal length. The table
        // name and the WHERE condition must also be non-blank.
        if (strFieldName == null || strFieldValue == null
                || strFieldName.length != strFieldValue.length) {
            LogWriter
                    .debug(
                            " doClob:strFieldName length != strFieldValue length . ",
                            DBTransaction.class);
            return false;
        }
        if (strTableName == null || strTableName.trim().length() == 0) {
            LogWriter.debug(" doClob:strTableName is null . ", DBTransaction.class);
            return false;
        }
        if (strWhere == null || strWhere.trim().length() == 0) {
            LogWriter.debug(" doClob:strWhere is null . ", DBTransaction.class);
            return false;
        }
        String strSql = " SELECT ";
        String strTemp = "";
        for (int i = 0; i < strFieldName.length; i++) {
            if (strFieldName[i] == null || strFieldName.length <= 0)
                continue;
            strTemp = strTemp
                    + (strTemp.length() == 0 ? strFieldName[i]
                            : ("," + strFieldName[i]));
        }
        strSql = strSql + strTemp;
        strSql = strSql + " FROM " + strTableName;
        // The condition follows WHERE with no space, so strWhere needs its own leading space. For
        // example, fields {"c_content"}, table "doc" and " i_id=5" build " SELECT c_content FROM
        // doc WHERE i_id=5 FOR UPDATE".
        strSql = strSql + " WHERE" + strWhere;
        strSql = strSql + " FOR UPDATE";

        LogWriter.debug(" clob sql : " + strSql, DBTransaction.class);

        Statement stmt = null;
        ResultSet rs = null;
        try {
            // Auto-commit is turned off so the locked rows and the CLOB writes stay in one
            // transaction. That transaction must then be ended with commitTransaction or
            // rollbackTransaction.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strSql);
            LogWriter.debug("[dblib] doClob sql : " + strSql, DBTransaction.class);

            String strBLOBContent = "";
            CLOB clob = null;
            while (rs.next()) {
                for (int i = 0; i < strFieldValue.length; i++) {
                    // Columns are read by position, so value i goes into the i-th selected column.
                    // The driver's Clob is cast to Oracle's CLOB to use its character output
                    // stream.
                    clob = (CLOB) rs.getClob(i + 1);
                    if (clob != null) {
                        BufferedWriter os = new BufferedWriter(clob
                                .getCharacterOutputStream());
                        // Each matching row gets the same values; null CLOBs are skipped.
                        strBLOBContent = Convert.getValue(strFieldValue[i]);
                        os.write(strBLOBContent);
                        os.close();
                    }
                }
            }
        } catch (Exception ex) {
            LogWriter.error(" doClob error! \n " + strSql + ex.getMessage(),
                    DBTransaction.class);
            throw ex;
        } finally {
            freeResultSet(rs);
            freeStatement(stmt);
        }
        // Also returns true when no rows matched, since nothing is checked beyond exceptions.
        return true;
    }

    /**
     * 开始事务（关闭自动提交）
     * @throws Exception
     */
    public void beginTransaction() throws Exception {
        try {
            // Only disables auto-commit; statements run afterwards wait for commitTransaction or
            // rollbackTransaction.
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            LogWriter.error(
                    "[dblib] beginTransaction SQLException Error : " + e,
                    DBTransaction.class);
            throw e;
        }
    }

    /**
     * 提交事务
     * @throws Exception
     */
    public void commitTransaction() throws Exception {
        try {
            conn.commit();
            // Auto-commit is restored before the connection goes back to Query.
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            LogWriter.error(
                    "[dblib] commitTransaction SQLException Error : " + e,
                    DBTransaction.class);
            throw e;
        } finally {
            // The connection is released even when commit fails, so the object cannot be reused
            // after this call.
            Query.freeConnection(conn);
        }
    }

    /**
     * 事务回滚
     * @throws Exception
     */
    public void rollbackTransaction() throws Exception {
        try {
            conn.rollback();
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            LogWriter.error("[dblib] rollbackTransaction SQLException Error : "
                    + e, DBTransaction.class);
            throw e;
        } finally {
            // As with commit, the connection is released whether or not the rollback succeeds.
            Query.freeConnection(conn);
        }
    }

    /**
     * 释放Statement
     * @param stmt
     *            Statement
     * @return boolean
     */
    private static boolean freeStatement(Statement stmt) {
        // Returns false only when close() throws. A null statement counts as success, and select,
        // execute and doClob ignore the result.
        if (stmt != null) {
            try {
                stmt.close();
                stmt = null;
                return true;
            } catch (SQLException e) {
                LogWriter.error(
                        "[dblib] freeStatement SQLException Error : " + e,
                        DBTransaction.class);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 释放资源集
     * @param rs
     *            ResultSet
     * @return boolean
     */
    private static boolean freeResultSet(ResultSet rs) {
        // Same contract as freeStatement: false only when close() throws.
        if (rs != null) {
            try {
                rs.close();
                rs = null;
                return true;
            } catch (SQLException e) {
                LogWriter.error(
                        "[dblib] freeResultSet SQLException Error : " + e,
                        DBTransaction.class);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 读取Clob内容，各行直接拼接（不保留换行）
     * @param clob
     *            Clob
     * @return String
     */
    private static String readClob(Clob clob) {
        // A null CLOB, or one whose toString() is empty, yields "" without reading the stream.
        if (clob != null && !clob.toString().equals("")) {
            try {
                StringBuffer buffer = new StringBuffer();
                Reader reader = clob.getCharacterStream();
                BufferedReader buffReader = new BufferedReader(reader);

                // readLine strips line terminators, so "a\nb" is read back as "ab".
                for (String line = buffReader.readLine(); line != null; line = buffReader
                        .readLine()) {
                    buffer.append(line);
                }
                buffReader.close();
                return buffer.toString();
            } catch (IOException iex) {
                LogWriter
                        .error("[dblib] readClob IOException Error : " + iex,
                                DBTransaction.class);
                // Read failures return null, which select stores as that cell's value.
                return null;
            } catch (SQLException sex) {
                LogWriter
                        .error("[dblib] readClob SQLException Error : " + sex,
                                DBTransaction.class);
                return null;
            }
        } else {
            return "";
        }
    }
}
