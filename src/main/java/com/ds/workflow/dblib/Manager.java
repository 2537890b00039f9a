/*
 * Runs SQL against a database picked by an application ID, getting connections, plain DML and
 * selects from Query. Query results come back as String[][] (one String[] of column values per
 * row) and DML results as booleans. Most methods catch failures, log them through LogWriter and
 * return false or null instead of throwing. The CLOB writers select the target rows FOR UPDATE on
 * a connection with auto-commit off, write each value into its locked CLOB, then commit.
 * dropSequence and createTrigger both build Oracle object names from the upper-cased table name
 * plus "_SEQ".
 */
package com.ds.workflow.dblib;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dblib.Query;
import com.ds.sys.SysInit;

import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import oracle.sql.CLOB;

public class Manager {

 
    /**
     * Returns true only when Query.doDML reports success. A blank statement returns false without
     * touching the database, and an exception is logged at debug level and also yields false.
     */
    public static boolean doExcute(String strAppID, String strSql) {
        strAppID=Convert.getValue(strAppID);
        strSql=Convert.getValue(strSql);
        if (strSql.trim().length() == 0) {
            return false;
        }
        boolean blReturn = false;

        try {
            blReturn = Query.doDML(strAppID, strSql);
        } catch (Exception ex) {
            LogWriter.debug(" doExcute exception :sql=" + strSql,Manager.class);
        }
        return blReturn;
    }

    /**
     * Returns null, not an empty array, when the application ID or SQL is blank or Query.select
     * throws. Callers must null-check before reading rows.
     */
    public static String[][] doQuery(String strAppID, String strSql) {
        strAppID=Convert.getValue(strAppID);
        strSql=Convert.getValue(strSql);
        
        String strData[][] = null;
        if(strAppID.trim().length()>0&&strSql.trim().length()>0){
            try {
                strData = Query.select(strAppID, strSql);
            } catch (Exception ex) {
                LogWriter.debug(" doExcute doQuery :sql=" + strSql,Manager.class);
            }
        }
        return strData;
    }

    // Same as doQuery, with each ? in strSql bound in order to a value of params.
    public static String[][] doQuery(String strAppID, String strSql, String[] params) {
        // The connection is released through closeConnection in the finally block, so it goes back
        // through Query.freeConnection, not conn.close().
        Connection conn = Query.getConnection(strAppID);
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(strSql);
            // JDBC parameters are 1-based: params {"a","b"} bind "a" to the first ? and "b" to the
            // second.
            for (int i = 0; i < params.length; i++)
                stmt.setString(i + 1, params[i]);
            ResultSet rs = stmt.executeQuery();
            // Every column is read with getString, so numbers and dates arrive in the driver's
            // string form.
            int nCols = rs.getMetaData().getColumnCount();
            ArrayList rows = new ArrayList();
            while (rs.next()) {
                String[] row = new String[nCols];
                for (int i = 0; i < nCols; i++)
                    row[i] = rs.getString(i + 1);
                rows.add(row);
            }
            // A query that matches nothing gives a zero-length array. Null is returned only on an
            // exception.
            return (String[][]) rows.toArray(new String[rows.size()][]);
        } catch (Exception ex) {
            LogWriter.debug(" doQuery exception :sql=" + strSql, Manager.class);
            return null;
        } finally {
            if (stmt != null) {
                try { stmt.close(); } catch (Exception e) { }
            }
            closeConnection(conn);
        }
    }

    /**
     * Passes the row window nStart..nEnd straight to Query.selectHm. There is no try block here,
     * so anything that call throws reaches the caller.
     */
    public static String[][] doQuery(String strAppID, String strSql,int nStart,int nEnd)
    {
        strAppID=Convert.getValue(strAppID);
        strSql=Convert.getValue(strSql);
        
        String strData[][] = null;
        if(strAppID.trim().length()>0&&strSql.trim().length()>0){
            strData = Query.selectHm(strAppID, strSql,nStart,nEnd);
        }
        return strData;
    }

    /**
     * Only acts when SysInit.m_strDB_Type is "oracle". On any other database type, or with a blank
     * table name, it returns false without running SQL.
     */
    public static boolean dropSequence(String strAppID, String strTableName) {
        strTableName=Convert.getValue(strTableName);
        
        boolean bl = false;
        if (strTableName.trim().length() == 0) {
            return bl;
        }
        if (SysInit.m_strDB_Type.equals("oracle")) {
            // Example: table "orders" gives "DROP SEQUENCE ORDERS_SEQ", the same sequence name
            // that createTrigger reads NEXTVAL from.
            String strSql = "DROP SEQUENCE " + strTableName.toUpperCase() + "_SEQ";
            bl = doExcute(strAppID, strSql);
        } 
        return bl;
    }

    // Selects the given CLOB columns FOR UPDATE and writes the matching values into them; false when the write fails.
    public static boolean doClob(String strAppID, String strFieldName[],
            String strFieldValue[], String strTableName, String strWhere) {

        if (strAppID == null || strAppID.trim().length() == 0) {
            LogWriter.debug(" doClob:strAppID is null . " ,Manager.class);
            return false;
        }
        // The two arrays are paired by index, so the lengths must match before any SQL is built.
        if (strFieldName == null || strFieldValue == null
                || strFieldName.length != strFieldValue.length) {
            LogWriter.debug(" doClob:strFieldName length != strFieldValue length . " ,Manager.class);
            return false;
        }
        if (strTableName == null || strTableName.trim().length() == 0) {
            LogWriter.debug(" doClob:strTableName is null . " ,Manager.class);
            return false;
        }
        if (strWhere == null || strWhere.trim().length() == 0) {
            LogWriter.debug(" doClob:strWhere is null . " ,Manager.class);
            return false;
        }

        String strSql = " SELECT ";
        String strTemp = "";
        for (int i = 0; i < strFieldName.length; i++) {
            if (strFieldName[i] == null || strFieldName.length <= 0) {
                continue;
            }
            // Null names are skipped and the rest are joined with commas. For names {"C1","C2"},
            // table "T" and where " WHERE ID=1", the result is " SELECT C1,C2 FROM T WHERE ID=1
            // FOR UPDATE".
            strTemp += (strTemp.length() == 0) ? strFieldName[i] : ","
                    + strFieldName[i];
        }
        strSql += strTemp + " FROM " + strTableName;
        // strWhere is appended with no separator, so it must begin with a space and its own WHERE
        // keyword.
        strSql += strWhere;
        strSql += " FOR UPDATE";
        LogWriter.debug(" clob sql : " + strSql ,Manager.class);

        Connection conn = Query.getConnection(strAppID);
        Statement stmt = null;
        ResultSet rs = null;

        try {
            // Auto-commit is turned off so the FOR UPDATE row locks last until the commit below,
            // after all CLOB writes.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strSql);
            String strBLOBContent = "";
            CLOB clob = null;
            while (rs.next()) {
                for (int i = 0; i < strFieldValue.length; i++) {
                    // Selected column i+1 is paired with strFieldValue[i]. The cast requires the
                    // Oracle driver's CLOB type, and a column holding a null CLOB is skipped, so
                    // it must already contain a LOB locator to be written.
                    clob = ((oracle.sql.CLOB)
                            rs.getClob(i + 1));
                    if (clob == null) {
                        continue;
                    }
                    BufferedWriter os = new BufferedWriter(clob
                            .getCharacterOutputStream());
                    strBLOBContent = Convert.getValue(strFieldValue[i]);
                    os.write(strBLOBContent);
                    // Closing the writer flushes the buffered text into the CLOB. Without it, the
                    // end of the value could be missing when the commit runs.
                    os.close();
                }
            }
            conn.commit();
            conn.setAutoCommit(true);

        } catch (Exception ex) {
            try {
                // Rollback releases the locks and discards partial writes. Auto-commit is restored
                // even on failure, and errors during this cleanup are ignored.
                conn.rollback();
                conn.setAutoCommit(true);
            } catch (Exception e) {
            }
            LogWriter.error(" doClob error! \n " + ex.getMessage(),Manager.class);
            return false;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            } if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            } if (conn != null) {
                try {
                    // Unlike the parameterised doQuery, this closes the connection directly
                    // instead of returning it through closeConnection.
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    // Same as above on a caller-owned connection, which is left open.
    public static void doClob(Connection conn, String strFieldName[],
            String strFieldValue[], String strTableName, String strWhere) {

        // Failures here are only logged because the method returns nothing, so the caller cannot
        // tell whether the write happened.
        if (conn == null) {
            LogWriter.debug(" doClob:connection is null . ",Manager.class);
            return;
        }
        if (strFieldName == null || strFieldValue == null
                || strFieldName.length != strFieldValue.length) {
            LogWriter.debug(" doClob:strFieldName length != strFieldValue length . " ,Manager.class);
            return;
        }
        if (strTableName == null || strTableName.trim().length() == 0) {
            LogWriter.debug(" doClob:strTableName is null . " ,Manager.class);
            return;
        }
        if (strWhere == null || strWhere.trim().length() == 0) {
            LogWriter.debug(" doClob:strWhere is null . " ,Manager.class);
            return;
        }

        String strSql = " SELECT ";
        String strTemp = "";
        for (int i = 0; i < strFieldName.length; i++) {
            if (strFieldName[i] == null || strFieldName.length <= 0) {
                continue;
            }
            strTemp += (strTemp.length() == 0) ? strFieldName[i] : ","
                    + strFieldName[i];
        }
        strSql += strTemp + " FROM " + strTableName;
        strSql += strWhere;
        strSql += " FOR UPDATE";
        LogWriter.debug(" clob sql : " + strSql ,Manager.class);

        Statement stmt = null;
        ResultSet rs = null;

        try {
            // Because the connection belongs to the caller, this commit also commits any
            // uncommitted work the caller had on it. Afterwards auto-commit is set to true
            // whatever it was before the call.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(strSql);
            String strBLOBContent = "";
            CLOB clob = null;

            while (rs.next()) {
                for (int i = 0; i < strFieldValue.length; i++) {
                   clob = ((oracle.sql.CLOB)
                            rs.getClob(i + 1));
                    
                    if (clob == null) {
                        continue;
                    }
                    java.io.BufferedWriter os = new BufferedWriter(clob
                            .getCharacterOutputStream());
                    strBLOBContent = Convert.getValue(strFieldValue[i]);
                    os.write(strBLOBContent);
                    os.close();
                }
            }
            conn.commit();
            conn.setAutoCommit(true);

        } catch (Exception ex) {
            try {
                // The rollback likewise discards any earlier uncommitted work on the caller's
                // connection, not just this method's writes.
                conn.rollback();
                conn.setAutoCommit(true);
            } catch (Exception e) {
            }
            LogWriter.error(" doClob error! \n " + ex.getMessage(),Manager.class);
            return;
        } finally {
            // Only the result set and statement are closed, and the connection stays open for the
            // caller.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }

            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean existsTable(String strAppID, String strTableName) {
        Statement stmt = null;
        Connection conn = null;
        boolean bl = false;
        try {
            conn = Query.getConnection(strAppID);
            stmt = conn.createStatement();
            // "WHERE 1=2" matches no rows, so the statement only checks that the table can be
            // queried. Any exception, including a connection failure, is reported as the table not
            // existing.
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
                } catch (Exception e) {
                }
            }
            // The statement and connection were already closed on success. Closing them again here
            // covers the exception path, and errors from the repeat close are swallowed.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return bl;
    }

    // Creates an Oracle trigger that fills i_id from the table's sequence on insert.
    public static void createTrigger(String strAppID, String strTableName) {
        if(strTableName==null||strTableName.trim().length()==0)
            return;
        // The name is upper-cased and then double-quoted in the DDL, so it must match the stored
        // upper-case table name exactly. Example: "orders" gives trigger "ORDERS_SETID" on table
        // "ORDERS".
        strTableName=strTableName.toUpperCase();
        StringBuffer strSqlBuf=new StringBuffer();
        
        strSqlBuf.append("CREATE OR REPLACE TRIGGER \"" +strTableName + "_SETID\"\n");
        strSqlBuf.append(" BEFORE INSERT ON \""+strTableName+"\" FOR EACH ROW\n");
        strSqlBuf.append(" DECLARE\n");
        strSqlBuf.append("   next_id NUMBER;\n");
        strSqlBuf.append(" BEGIN\n");
        // ORDERS_SEQ (table name plus "_SEQ") must already exist, and the table needs an i_id
        // column. Otherwise creating or firing the trigger fails.
        strSqlBuf.append("   SELECT " + strTableName + "_SEQ.NEXTVAL\n");
        strSqlBuf.append("   INTO next_id\n");
        strSqlBuf.append("   FROM dual;\n");
        strSqlBuf.append("   :new.i_id := next_id;\n");
        strSqlBuf.append(" END;");

        Connection conn = Query.getConnection(strAppID);
        Statement stmt = null;
        try{
            stmt = conn.createStatement();
            // CREATE OR REPLACE overwrites an existing trigger of the same name. Failures are only
            // logged, so callers get no signal.
            stmt.execute(strSqlBuf.toString());
            stmt.close();
            conn.close();
          }catch(Exception e){
              LogWriter.error("createTrigger error!"+e.getMessage(),Manager.class);
          }finally {
              if (stmt != null) {
                  try { stmt.close();} catch (Exception e) { }
              }
              if (conn != null) {
                  try { conn.close(); } catch (Exception e) { }
              }
          }
    }

    /**
     * Connections taken here should be handed back through closeConnection so they pass through
     * Query.freeConnection.
     */
    public static Connection getConnection(String strAppID){
        return Query.getConnection(strAppID);
    }
    public static void closeConnection(Connection conn){
        Query.freeConnection(conn);
    }
}
