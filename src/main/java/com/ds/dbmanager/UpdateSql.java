package com.ds.dbmanager;

import com.ds.common.util.Convert;

/**
 * <p>Title: UpdateSql</p>
 * <p>Description: 定义更新sql</p>
 */

public class UpdateSql {

    private String table = "";
    private StringBuffer items = new StringBuffer();
    private String where = "";

    /**
     * 创建一个update 对象
     * @param table String 表名(shop)
     * @param where String 更新条件(user_id=10)
     */
    public UpdateSql(String table, String where) {
        this.table = table;
        this.where = where;
    }

    /**
     * 添加更新项
     * @param fieldName String 字段名(user_name)
     * @param fieldValue String 字段值 (如果字段值中有'符号,自动替换为两个'')
     */
    public void addString(String fieldName, String fieldValue) {
        fieldName = Convert.getValue(fieldName);
        fieldValue = Convert.getValue(fieldValue);
        // Quotes are doubled so the value stays one literal; for example, O'Neil becomes
        // user_name='O''Neil'.
        add(fieldName, fieldValue.replaceAll("'", "''"), "\'");
    }

    /**
     * 将一个clob类型字段设为EMPTY_CLOB()
     *
     * @param fieldName String 字段名
     */
    public void addClob(String fieldName) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, "EMPTY_CLOB()", "");
    }

    /**
     * 添加更新项
     * @param fieldName String 字段名
     * @param fieldValue int 字段值
     */
    public void addInt(String fieldName, int fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加更新项
     * @param fieldName String 字段名
     * @param fieldValue float 字段值
     */
    public void addFloat(String fieldName, float fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加更新项
     * @param fieldName String 字段名
     * @param fieldValue double 字段值
     */
    public void addDouble(String fieldName, double fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加更新项
     * @param fieldName String 字段名
     * @param fieldValue long 字段值
     */
    public void addLong(String fieldName, long fieldValue) {
        fieldName = Convert.getValue(fieldName);
        add(fieldName, String.valueOf(fieldValue), "");
    }

    /**
     * 添加不加引号的更新项(如sql函数或表达式)
     * @param fieldName String
     * @param fieldValue String
     */
    public void addField(String fieldName, String fieldValue) {
        fieldName = Convert.getValue(fieldName);
        fieldValue = Convert.getValue(fieldValue);
        // The value goes in unquoted and unescaped, so it can be an expression such as
        // count=count+1. It must already be valid SQL text.
        add(fieldName, fieldValue, "");
    }

    /**
     * 添加更新项
     * @param fieldName String 字段名(user_name)
     * @param fieldValue String 字段值(zhangsan)
     * @param delimiter String 字段值两侧的分隔符
     */
    private void add(String fieldName, String fieldValue, String delimiter) {
        fieldName = Convert.getValue(fieldName);
        fieldValue = Convert.getValue(fieldValue);
        delimiter = Convert.getValue(delimiter);
        // A blank field name is dropped together with its value, and no comma is added for it.
        if (fieldName.toString().trim().equals("")) {
            return;
        }

        if (!items.toString().trim().equals("")) {
            items.append(",");
        }
        items.append(fieldName);
        items.append("=");
        items.append(delimiter);
        items.append(fieldValue);
        items.append(delimiter);
    }

    /**
     * 返回更新sql语句 update table set fieldname1='fieldvalue1',fieldname2=fieldvalue2 where
     * user_id=10
     * @return String
     */
    public String getSql() {
        // Example: new UpdateSql("shop","user_id=10") with addString("user_name","a") and
        // addInt("age",3) gives UPDATE shop SET user_name='a',age=3 WHERE user_id=10. With no
        // items added, SET is followed by nothing.
        String sql = "UPDATE " + table + " SET " + items.toString();
        // A null or blank where leaves out the WHERE clause, so the update applies to every row in
        // the table.
        if (where != null && !where.trim().equals("")) {
            sql += " WHERE " + where;
        }
        return sql;
    }

    /**
     * 清除更新项
     */
    public void clear() {
        // The table and where are kept, so the same update can be rebuilt with new items.
        items.delete(0, items.length());
    }

    /**
     *
     * @param arg String[]
     */
    public static void main(String[] arg) {
    }
}
