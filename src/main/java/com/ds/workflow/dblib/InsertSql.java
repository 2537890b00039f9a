/*
 * Builds an INSERT statement for one table by collecting column names and value literals in two
 * comma-separated buffers kept in call order. Each typed add method forwards to add with a
 * delimiter: single quotes for strings, none for numbers and for the EMPTY_CLOB() placeholder. The
 * placeholder is meant to be filled afterwards with DBTransaction.doClob. getSql joins both
 * buffers into the statement, and clear empties them so the same object can build another row for
 * the same table.
 */
package com.ds.workflow.dblib;

import com.ds.common.util.Convert;

public class InsertSql {

    private String table = "";
    private StringBuffer fieldNames = new StringBuffer();

    private StringBuffer fieldValues = new StringBuffer();

    /**
     * 构造函数
     */
    public InsertSql(String table) {
        this.table = table;
    }

    /**
     * 用字符串方式赋值
     * @param fieldName
     *            String
     * @param fieldValue
     *            String
     */
    public void addString(String fieldName, String fieldValue) {

        fieldName = Convert.getValue(fieldName);
        fieldValue = Convert.getValue(fieldValue);

        // Quotes are doubled before wrapping. addString("vc_name","O'Neil") adds the value
        // 'O''Neil'.
        add(fieldName, fieldValue.replaceAll("'", "''"), "'");
    }

    /**
     * 为Clob赋值的时候，先赋值空Clob。还需要用DBTransaction的doClob来实现真正的赋值。
     * @param fieldName
     *            String
     */
    public void addClob(String fieldName) {

        fieldName = Convert.getValue(fieldName);
        // Inserted unquoted so the database evaluates EMPTY_CLOB() as a function call.
        add(fieldName, "EMPTY_CLOB()", "");
    }

    public void addInt(String fieldName, int fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    public void addFloat(String fieldName, float fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    public void addDouble(String fieldName, double fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    public void addLong(String fieldName, long fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加字段名及字段值，值两侧加上分隔符
     * 
     * @param fieldName
     *            String
     * @param fieldValue
     *            String
     * @param delimiter
     *            String
     */
    private void add(String fieldName, String fieldValue, String delimiter) {
        fieldName = Convert.getValue(fieldName);
        fieldValue = Convert.getValue(fieldValue);

        // A blank name drops the whole pair, so the value buffer never gets a value without its
        // column.
        if (fieldName.trim().length() == 0) {
            return;
        }
        // A comma is written only when the buffer already holds text. addInt("i_id",5) followed by
        // addString("vc_name","a") gives i_id,vc_name and 5,'a'.
        if (!fieldNames.toString().trim().equals("")) {
            fieldNames.append(",");
        }
        fieldNames.append(fieldName);

        if (!fieldValues.toString().trim().equals("")) {
            fieldValues.append(",");
        }

        fieldValues.append(delimiter);
        fieldValues.append(fieldValue);
        fieldValues.append(delimiter);
    }

    /**
     * 得到sql语句
     * @return String
     */

    public String getSql() {
        String sql = "";

        // With nothing added this yields "INSERT INTO t() values()".
        sql = "INSERT INTO " + table + "(" + fieldNames.toString() + ") values("
                + fieldValues.toString() + ")";
        return sql;
    }

    /**
     * Keeps the table name; only the collected fields are reset.
     */
    public void clear() {
        fieldNames.delete(0, fieldNames.length());
        fieldValues.delete(0, fieldValues.length());
    }

    public static void main(String arg[]) {
    }

}
