/*
 * Holds the setup of one form field as plain mutable state: its ID and owning form, a numeric
 * control type, size settings, hidden and read-only flags, a default value, and a group of table
 * names, column names and key and value strings for binding the field to a dictionary lookup.
 * Every field starts non-null, with strings as "" and ints at fixed defaults. Each getter and
 * setter reads or writes one field directly, with no checks. clone gives a field-by-field copy,
 * and because every field is a String or an int, a later set call on the copy never changes the
 * original.
 */
package com.ds.workflow.entity;

import com.ds.common.log.LogWriter;

public class ReportFormFieldEntity implements Cloneable {
    private String vc_id = "";			//主键ID
    private String vc_name = "";		//字段名
    /**
     * Starts at 1, so a new entity is a text box until set. setI_type stores any int as given, so
     * a value outside 1 to 7 passes through unchanged.
     */
    private int i_type = 1;				//字段类型:1、文本框;2、多行文本框;3、单选框;4、复选框;5、下拉菜单;6、日期选择控件;7、用户选择控件
    /**
     * Held as an int, while the related vc_text_width below is a String, so the two size values
     * are read and set in different types.
     */
    private int i_text_length = 0;		//文本框长度或单行文本框的宽度
    private String vc_text_width = "";	//文本框高度
    /**
     * Only the value 1 is given a meaning; the default 0 leaves the field shown.
     */
    private int i_hidden = 0;			//隐藏标志:1、隐藏该字段,用于保存外部参数
    private int i_readonly = 0;			//字段是否只读:1、只读;0、可写
    private String vc_default_value = "";	//字段默认值
    /**
     * These two row and column counts start at 0, so a multi-line box has no size until both are
     * set.
     */
    private int i_textarea_rows = 0;		//多行文本框行数
    private int i_textarea_cols = 0;		//多行文本框列数
    /**
     * Starts at 0, the select-all choice in the list above.
     */
    private int i_usertype = 0;				//控件选择类型:0、全选;1、人员;2、部门;3、角色

    private String vc_datetime_type = "";  // 日期框存值格式
    private String vc_user = "";          // 是否所有用户可见

    private String vc_form_id  = "";     // 表单id
    /**
     * The seven vc_bind_dic_ values are only stored here; this class neither links them to each
     * other nor checks that a set is complete.
     */
    private String vc_bind_dic_TypeTableName = "";  // 绑定类型的表名
    private String vc_bind_dic_TypeColName = "";  // 绑定类型的列名
    private String vc_bind_dic_TypeColValue = "";  // 绑定类型的值
    private String vc_bind_dic_KeyValueTableName = "";  // 绑定类型选择项的表名
    private String vc_bind_dic_KeyValueColName = "";  // 绑定类型选择项的列名
    private String vc_bind_dic_Value  = "";// 绑定字典Value
    private String vc_bind_dic_Key = "";  // 绑定字典Key
    /**
     * vc_SelectValue and vc_SelectText start as "" like the other strings and are only passed
     * through their accessors.
     */
    private String vc_SelectValue = "";
    private String vc_SelectText = "";


    public int getI_readonly() {
        return i_readonly;
    }

    public void setI_readonly(int i_readonly) {
        this.i_readonly = i_readonly;
    }

    public String getVc_default_value() {
        return vc_default_value;
    }

    public void setVc_default_value(String vc_default_value) {
        this.vc_default_value = vc_default_value;
    }

    public String getVc_text_width() {
        return vc_text_width;
    }

    public void setVc_text_width(String vc_text_width) {
        this.vc_text_width = vc_text_width;
    }

    public int getI_hidden() {
        return i_hidden;
    }

    public void setI_hidden(int i_hidden) {
        this.i_hidden = i_hidden;
    }

    public String getVc_bind_dic_TypeColValue() {
        return vc_bind_dic_TypeColValue;
    }

    public void setVc_bind_dic_TypeColValue(String vc_bind_dic_TypeColValue) {
        this.vc_bind_dic_TypeColValue = vc_bind_dic_TypeColValue;
    }

    public String getVc_bind_dic_Key() {
        return vc_bind_dic_Key;
    }

    public void setVc_bind_dic_Key(String vc_bind_dic_Key) {
        this.vc_bind_dic_Key = vc_bind_dic_Key;
    }

    public String getVc_bind_dic_Value() {
        return vc_bind_dic_Value;
    }

    public void setVc_bind_dic_Value(String vc_bind_dic_Value) {
        this.vc_bind_dic_Value = vc_bind_dic_Value;
    }

    public String getVc_bind_dic_TypeTableName() {
        return vc_bind_dic_TypeTableName;
    }

    public void setVc_bind_dic_TypeTableName(String vc_bind_dic_TypeTableName) {
        this.vc_bind_dic_TypeTableName = vc_bind_dic_TypeTableName;
    }

    public String getVc_bind_dic_TypeColName() {
        return vc_bind_dic_TypeColName;
    }

    public void setVc_bind_dic_TypeColName(String vc_bind_dic_TypeColName) {
        this.vc_bind_dic_TypeColName = vc_bind_dic_TypeColName;
    }

    public String getVc_bind_dic_KeyValueTableName() {
        return vc_bind_dic_KeyValueTableName;
    }

    public void setVc_bind_dic_KeyValueTableName(String vc_bind_dic_KeyValueTableName) {
        this.vc_bind_dic_KeyValueTableName = vc_bind_dic_KeyValueTableName;
    }

    public String getVc_bind_dic_KeyValueColName() {
        return vc_bind_dic_KeyValueColName;
    }

    public void setVc_bind_dic_KeyValueColName(String vc_bind_dic_KeyValueColName) {
        this.vc_bind_dic_KeyValueColName = vc_bind_dic_KeyValueColName;
    }

    public String getVc_SelectText() {
        return vc_SelectText;
    }

    public void setVc_SelectText(String vc_SelectText) {
        this.vc_SelectText = vc_SelectText;
    }

    public String getVc_SelectValue() {
        return vc_SelectValue;
    }

    public void setVc_SelectValue(String vc_SelectValue) {
        this.vc_SelectValue = vc_SelectValue;
    }

    public String getVc_id() {
        return vc_id;
    }

    /**
     * Setters accept null, after which the matching getter returns null rather than the ""
     * default; this holds for every String field in the class.
     */
    public void setVc_id(String vcId) {
        vc_id = vcId;
    }

    public String getVc_name() {
        return vc_name;
    }

    public void setVc_name(String vcName) {
        vc_name = vcName;
    }

    public int getI_type() {
        return i_type;
    }

    /**
     * No range check: for example setI_type(9) stores 9, and getI_type then returns 9.
     */
    public void setI_type(int iType) {
        i_type = iType;
    }

    public int getI_text_length() {
        return i_text_length;
    }

    public void setI_text_length(int iTextLength) {
        i_text_length = iTextLength;
    }

    public int getI_textarea_rows() {
        return i_textarea_rows;
    }

    public void setI_textarea_rows(int iTextareaRows) {
        i_textarea_rows = iTextareaRows;
    }

    public int getI_textarea_cols() {
        return i_textarea_cols;
    }

    public void setI_textarea_cols(int iTextareaCols) {
        i_textarea_cols = iTextareaCols;
    }

    public int getI_usertype() {
        return i_usertype;
    }

    public void setI_usertype(int iUsertype) {
        i_usertype = iUsertype;
    }

    public String getVc_datetime_type() {
        return vc_datetime_type;
    }

    public void setVc_datetime_type(String vcDatetimeType) {
        vc_datetime_type = vcDatetimeType;
    }

    public String getVc_user() {
        return vc_user;
    }

    public void setVc_user(String vcUser) {
        vc_user = vcUser;
    }

    public String getVc_form_id() {
        return vc_form_id;
    }

    public void setVc_form_id(String vcFormId) {
        vc_form_id = vcFormId;
    }

    /**
     * Returns Object rather than ReportFormFieldEntity, so callers must cast the result.
     */
    public Object clone(){
        try {
            // Object.clone copies each field's value into a new instance; the String references
            // are shared, which is harmless because String is immutable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the message is logged and null is returned instead of
            // throwing, so a caller must allow for a null copy.
            LogWriter.error("clone异常：" + e.getMessage(), ReportFormFieldEntity.class);
            return null;
        }
    }
}
