/*
 * Static helpers over the Query layer: they run DML and queries, issue Oracle-specific sequence
 * and trigger DDL, write CLOB contents, probe for tables and pass pool calls through. Most methods
 * log failures through LogWriter and return false, null or nothing instead of throwing; the ranged
 * doQuery does not catch. dropSequence and createTrigger share one naming rule, where the
 * upper-cased table name plus "_SEQ" names the sequence. The doClob methods write through CLOB
 * locators and skip columns holding SQL NULL. They therefore need rows whose CLOB columns already
 * hold a value such as EMPTY_CLOB(), which the InsertSql and UpdateSql addClob methods produce.
 */
package com.ds.dbmanager;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dblib.Query;
import com.ds.sys.SysInit;

import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.sql.CLOB;

/**
 * <p>Title: Manager</p>
 * <p>Description: 数据库操作工具</p>
 */

public class Manager {
    public Manager() {
    }

    /**
     * 执行插入、更新、删除类操作
     *
     * @param strAppID  数据源标志
     * @param strSql 需要执行的SQL语句
     * @return boolean 如果执行成功,返回true,否则返回false
     */
    public static boolean doExcute(String strAppID, String strSql) {
        strAppID = Convert.getValue(strAppID);
        strSql = Convert.getValue(strSql);
        // A blank statement returns false before any database call.
        if (strSql.trim().length() == 0) {
            return false;
        }
        boolean blReturn = false;
        try {
            // The result is whatever Query.doDML reports. An exception is logged at debug level
            // with the SQL and leaves the result false, so callers see a failure and a false
            // return the same way.
            blReturn = Query.doDML(strAppID, strSql);
        } catch (Exception e) {
            LogWriter.debug(" doExcute exception :sql=" + strSql, Manager.class);
        }
        return blReturn;
    }

    /**
     * 执行查询SQL语句 返回查询结果的二维数组,如果没有记录,则返回Null
     *
     * @param strAppID String
     * @param strSql String
     * @return String [][]
     */
    public static String[][] doQuery(String strAppID, String strSql) {
        strAppID = Convert.getValue(strAppID);
        strSql = Convert.getValue(strSql);
        String[][] strData = null;
        // A blank data-source id or blank SQL skips the query and returns null, and so does an
        // exception from Query.select.
        if (strAppID.trim().length() > 0 && strSql.trim().length() > 0) {
            try {
                strData = Query.select(strAppID, strSql);
            } catch (Exception e) {
                LogWriter.debug(" doExcute doQuery :sql=" + strSql, Manager.class);
            }
        }
        return strData;
    }

    /**
     * <p>执行查询SQL语句 返回查询结果的二维数组
     * <p>
     * 对数据进行分段查询,节约内存
     *
     * @param strAppID %T 数据源
     * @param strSql %T 查询语句
     * @param nStart %T 起始值(从0开始)
     * @param nEnd %T 结束值(该值本身也显示)
     * @return %T 二维数组字符串
     */
    public static String[][] doQuery(String strAppID, String strSql, int nStart, int nEnd) {
        strAppID = Convert.getValue(strAppID);
        strSql = Convert.getValue(strSql);
        String[][] strData = null;
        if (strAppID.trim().length() > 0 && strSql.trim().length() > 0) {
            // This overload has no try/catch, so unlike the two-argument version, any runtime
            // exception from Query.selectHm reaches the caller.
            strData = Query.selectHm(strAppID, strSql, nStart, nEnd);
        }
        return strData;
    }

    /**
     * <p>删除SEQUENCE</p>
     *
     * @param strAppID String
     * @param strTableName String
     * @return boolean
     */

    public static boolean dropSequence(String strAppID, String strTableName) {
        strTableName = Convert.getValue(strTableName);
        boolean bl = false;
        if (strTableName.trim().length() == 0) {
            return bl;
        }
        // The comparison is exact and case-sensitive. For any other database type nothing runs and
        // false is returned.
        if (SysInit.m_strDB_Type.equals("oracle")) {
            // For example, table "shop" gives "DROP SEQUENCE SHOP_SEQ", the same sequence name the
            // trigger from createTrigger reads.
            String strSql = "DROP SEQUENCE " + strTableName.toUpperCase() + "_SEQ";
            bl = Manager.doExcute(strAppID, strSql);
        }
        return bl;
    }

    /**
     * 写入clob字段的内容
     *
     * @param strAppID String 数据源标志
     * @param strFieldName String[]
     * @param strFieldValue String[]
     * @param strTableName String
     * @param strWhere String
     */
    public static void doClob(String strAppID, String[] strFieldName, String[] strFieldValue,
                              String strTableName, String strWhere) {
        // Each check logs and returns before a connection is taken, so invalid input never touches
        // the database.
        if (strAppID == null || strAppID.trim().length() == 0) {
            LogWriter.debug(" doClob:strAppID is null . ", Manager.class);
            return;
        }
        // The lengths must match because value j is written to result column j+1.
        if (strFieldName == null || strFieldValue == null ||
                strFieldName.length != strFieldValue.length) {
            LogWriter.debug(" doClob:strFieldName length != strFieldValue length . ", Manager.class);
            return;
        }
        if (strTableName == null || strTableName.trim().length() == 0) {
            LogWriter.debug(" doClob:strTableName is null . ", Manager.class);
            return;
        }
        if (strWhere == null || strWhere.trim().length() == 0) {
            LogWriter.debug(" doClob:strWhere is null . ", Manager.class);
            return;
        }

        String strSql = " SELECT ";
        String strTemp = "";
        // Null names are left out of the column list, so {"a", null, "c"} yields "a,c".
        for (int i = 0; i < strFieldName.length; i++) {
            if (strFieldName[i] != null && strFieldName.length > 0) {
                strTemp += (strTemp.length() == 0 ? strFieldName[i] : "," + strFieldName[i]);
            }
        }
        strSql += strTemp + " FROM " + strTableName;
        // The where part is appended with no separator, so it must carry its own leading space and
        // WHERE keyword. For example, " WHERE id=5" gives "SELECT a FROM t WHERE id=5 FOR UPDATE".
        strSql += strWhere;
        // FOR UPDATE locks the selected rows, so their CLOB locators can be written within this
        // transaction.
        strSql += " FOR " + "UPDATE";
        LogWriter.debug(" clob sql : " + strSql, Manager.class);
        Connection conn = Query.getConnection(strAppID);
        Statement stmt = null;
        ResultSet rs = null;

        try {
            // With autocommit off, the row locks and all CLOB writes belong to one transaction
            // that ends at the commit below.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strSql);
            BufferedWriter os;
            String strBLOBContent = "";
            CLOB clob = null;
            // Every row matched by the where part receives the same values.
            while (rs.next()) {
                for (int j = 0; j < strFieldValue.length; j++) {
                    // JDBC columns are 1-based, so value j goes to the j-th selected column. The
                    // cast requires the Oracle driver's CLOB class.
                    clob = (CLOB) rs.getClob(j + 1);
                    // A column holding SQL NULL has no locator, so its value is silently not
                    // written.
                    if (clob != null) {
                        os = new BufferedWriter(clob.getCharacterOutputStream());
                        strBLOBContent = Convert.getValue(strFieldValue[j]);
                        os.write(strBLOBContent);
                        // Closing the writer flushes the buffered characters into the CLOB before
                        // the commit.
                        os.close();
                    }
                }
            }
            conn.commit();
            conn.setAutoCommit(true);
            rs.close();
            stmt.close();
            conn.close();
        } catch (Exception ex) {
            // On failure, rollback discards any partial writes and autocommit is restored. Errors
            // from the rollback itself are ignored.
            LogWriter.error(" doClob error! \n " + ex.getMessage(), Manager.class);
            try {
                conn.rollback();
                conn.setAutoCommit(true);
            } catch (Exception e) {
            }
        } finally {
            // The finally block closes whatever is still open and swallows close errors, so
            // resources are released on both the success and failure paths.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ex) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
    }
    /**
     * 当连续执行多个连接切换数据库的sql时请使用以下该重载方法
     * doClob
     *
     * @param conn Connection 连接
     * @param strFieldName String[] 字段名集合
     * @param strFieldValue String[] 字段值集合
     * @param strTableName String 表名
     * @param strWhere String 条件部分
     */
    public static void doClob(Connection conn, String[] strFieldName, String[] strFieldValue,
                              String strTableName, String strWhere) {
        // This overload works on the caller's connection. It commits or rolls back and restores
        // autocommit there, but never closes the connection, which stays owned by the caller.
        if (conn == null) {
            LogWriter.debug(" doClob:connection is null . ", Manager.class);
            return;
        }
        if (strFieldName == null || strFieldValue == null ||
                strFieldName.length != strFieldValue.length) {
            LogWriter.debug(" doClob:strFieldName length != strFieldValue length . ", Manager.class);
            return;
        }
        if (strTableName == null || strTableName.trim().length() == 0) {
            LogWriter.debug(" doClob:strTableName is null . ", Manager.class);
            return;
        }
        if (strWhere == null || strWhere.trim().length() == 0) {
            LogWriter.debug(" doClob:strWhere is null . ", Manager.class);
            return;
        }

        String strSql = " SELECT ";
        String strTemp = "";
        for (int i = 0; i < strFieldName.length; i++) {
            if (strFieldName[i] != null && strFieldName.length > 0) {
                strTemp += (strTemp.length() == 0 ? strFieldName[i] : "," + strFieldName[i]);
            }
        }
        strSql += strTemp + " FROM " + strTableName;
        strSql += strWhere;
        strSql += " FOR " + "UPDATE";
        LogWriter.debug(" clob sql : " + strSql, Manager.class);
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strSql);
            BufferedWriter os;
            String strBLOBContent = "";
            CLOB clob = null;
            while (rs.next()) {
                for (int j = 0; j < strFieldValue.length; j++) {
                    clob = (CLOB) rs.getClob(j + 1);
                    if (clob != null) {
                        os = new BufferedWriter(clob.getCharacterOutputStream());
                        strBLOBContent = Convert.getValue(strFieldValue[j]);
                        os.write(strBLOBContent);
                        os.close();
                    }
                }
            }
            conn.commit();
            conn.setAutoCommit(true);
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            LogWriter.error(" doClob error! \n " + ex.getMessage(), Manager.class);
            try {
                conn.rollback();
                conn.setAutoCommit(true);
            } catch (Exception e) {
            }
        } finally {
            // Only the result set and statement are closed here. The connection is left open for
            // the caller.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ex) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            }
        }
    }


    /**
     * 判断表格是否存在 存在表格,返回true,不存在,返回false
     * @param strAppID String 数据库appid
     * @param strTableName String 表名
     * @return boolean true :表格存在
     *         false:表格不存在
     */
    public static boolean existsTable(String strAppID, String strTableName) {
        // The table is probed with a query whose condition is always false, so no rows come back.
        // Any exception, including a failure to connect, is reported as the table not existing.
        Statement stmt = null;
        Connection conn = null;
        boolean bl = false;

        try {
            conn = Query.getConnection(strAppID);
            stmt = conn.createStatement();
            // For example, "shop" gives "SELECT 1 FROM shop WHERE 1=2 ".
            stmt.execute("SELECT 1 FROM " + strTableName + " WHERE 1=2 ");
            stmt.close();
            conn.close();
            bl = true;
        } catch (Exception ex) {
            bl = false;
            LogWriter.message(" existsTable:table not exists ", Manager.class);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }

        return bl;
    }

    /**
     * 创建插入前从序列取值填充i_id的触发器
     *
     * @param strAppID String
     * @param strTableName String
     */
    public static void createTrigger(String strAppID, String strTableName) {
        // A null or blank table name returns without any database call.
        if (strTableName == null || strTableName.trim().length() == 0) {
            return;
        }
        // The name is upper-cased and then double-quoted in the DDL, so the quoted identifiers
        // match the upper-case form Oracle stores for unquoted names.
        strTableName = strTableName.toUpperCase();
        StringBuffer strSqlBuf = new StringBuffer();
        // The trigger, named TABLE_SETID, fires before each inserted row and sets :new.i_id from
        // TABLE_SEQ.NEXTVAL. Any i_id given in the INSERT is replaced, and the sequence must
        // already exist.
        strSqlBuf.append("CREATE OR REPLACE TRIGGER \"" + strTableName + "_SETID\"\n");
        strSqlBuf.append(" BEFORE INSERT ON \"" + strTableName + "\" FOR EACH ROW\n");
        strSqlBuf.append(" DECLARE\n");
        strSqlBuf.append("   next_id NUMBER;\n");
        strSqlBuf.append(" BEGIN\n");
        strSqlBuf.append("   SELECT " + strTableName + "_SEQ.NEXTVAL\n");
        strSqlBuf.append("   INTO next_id\n");
        strSqlBuf.append("   FROM dual;\n");
        strSqlBuf.append("   :new.i_id := next_id;\n");
        strSqlBuf.append(" END;");

        Connection conn = Query.getConnection(strAppID);
        Statement stmt = null;

        try {
            stmt = conn.createStatement();
            stmt.execute(strSqlBuf.toString());
            stmt.close();
            conn.close();
        } catch (Exception e) {
            // A failure, for example a missing sequence or table, is only logged. The caller gets
            // no signal.
            LogWriter.error("createTrigger error!" + e.getMessage(), Manager.class);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * <p>从连接池获得一个连接</p>
     *
     * @param strAppID String
     * @return Connection
     */
    public static Connection getConnection(String strAppID) {
        // This returns a pooled connection. It should be paired with closeConnection or the
        // connection-taking doClob overload.
        return Query.getConnection(strAppID);
    }

    /**
     * <p>关闭一个连接</p>
     *
     * @param conn Connection
     */
    public static void closeConnection(Connection conn) {
        // The connection is handed back through Query.freeConnection instead of being closed
        // directly here.
        Query.freeConnection(conn);
    }

    /**
     * <p>清空连接池</p>
     */
    public static void clearConnection() {
        Query.clearConnection();
    }
}
