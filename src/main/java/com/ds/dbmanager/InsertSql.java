package com.ds.dbmanager;

import com.ds.common.util.Convert;

/**
 * <p>Title: InsertSql</p> <p>Description: 定义插入语句</p>
 */

public class InsertSql {

    private String table = "";

    private StringBuffer fieldNames = new StringBuffer();  //存放字段名
    private StringBuffer fieldValues = new StringBuffer(); //存放字段值

    /**
     *
     * @param table String 要插入的表名(Shop)
     */
    public InsertSql(String table) {
        this.table = table;
    }

    /**
     * 添加一个字符型字段 eg:name varchar2 <p> 如果字段值中有'符号,自动替换为两个'
     *
     * @param fieldName String 字段名
     * @param fieldValue String 字段值
     */
    public void addString(String fieldName, String fieldValue) {
        fieldName = Convert.getValue(fieldName);
        fieldValue = Convert.getValue(fieldValue);
        // Each single quote is doubled so the value stays inside one quoted literal; for example,
        // O'Neil is written as 'O''Neil'. The numeric adders pass an empty delimiter, so their
        // values go in unquoted.
        add(fieldName, fieldValue.replaceAll("'", "''"), "'");
    }

    /**
     * 插入一个clob类型字段 <p> 不能插入具体的值,如要插入一个具体的clob值,在update里面实现
     *
     * @param fieldName String 字段名
     */
    public void addClob(String fieldName) {
        fieldName = Convert.getValue(fieldName);
        // EMPTY_CLOB() goes in unquoted as a SQL call, so the row gets an empty CLOB. Its content
        // is written afterwards, for example with Manager.doClob.
        add(fieldName, "EMPTY_CLOB()", "");
    }

    /**
     * 添加一个int类型字段
     *
     * @param fieldName String 字段名
     * @param fieldValue int 字段值
     */
    public void addInt(String fieldName, int fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加一个float类型字段
     *
     * @param fieldName String 字段名
     * @param fieldValue float 字段值
     */
    public void addFloat(String fieldName, float fieldValue) {
        fieldName = Convert.getValue(fieldName);
        // String.valueOf may give exponent form, such as 1.0E-5, and that text goes into the
        // statement as is.
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加一个double类型字段
     *
     * @param fieldName String 字段名
     * @param fieldValue double 字段值
     */
    public void addDouble(String fieldName, double fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加一个long类型字段
     *
     * @param fieldName String 字段名
     * @param fieldValue long 字段值
     */
    public void addLong(String fieldName, long fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加一个字段
     *
     * @param fieldName String 字段名
     * @param fieldValue String 字段值
     * @param delimiter String 字段值两侧的分隔符
     */
    private void add(String fieldName, String fieldValue, String delimiter) {
        fieldName = Convert.getValue(fieldName);
        fieldValue = Convert.getValue(fieldValue);
        // A blank field name is dropped together with its value, so the n-th name always pairs
        // with the n-th value.
        if (fieldName.trim().length() == 0) {
            return;
        }
        // The comma is added only once the buffer already holds text, so the list reads a,b with
        // no leading comma.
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
     * 返回该SQL语句 insert into table (fieldName,fieldName) values(fieldValue,fieldValue)
     *
     * @return String
     */
    public String getSql() {
        String sql = "";
        // Example: new InsertSql("shop") with addString("name","a") and addInt("id",1) gives
        // INSERT INTO shop(name,id) values('a',1). With nothing added, the lists are empty: INSERT
        // INTO shop() values().
        sql = "INSERT INTO " + table + "(" + fieldNames.toString() + ") values(" +
                fieldValues.toString() + ")";
        return sql;
    }

    /**
     * 清除所有设置
     */
    public void clear() {
        // The table is kept, so the same object can build another insert into it.
        fieldNames.delete(0, fieldNames.length());
        fieldValues.delete(0, fieldValues.length());
    }

    /**
     *
     * @param arg String[]
     */
    public static void main(String[] arg) {

    }
}
