package com.ds.workflow.util;

/**
 * 常量类
 *
 */
public class Constants {
    //类型定义
    public static String REPORT_FORM="reportForm";

    /**
     * 后台用文字表单
     * 自定义表单字段类型 1：文本字段 2：多文本字段 3：日期类型 4:当前时间 8：当前用户id 9：当前用户名称
     * 10：当前用户所有部门 11：当前用户主部门
     */
    public static int RFF_TYPE_TEXT = 1 ; //文本字段
    /**
     * Type codes 1 to 11 are plain ints, so any code compared against them must use the same
     * numbers; changing one changes the meaning of stored field types.
     */
    public static int RFF_TYPE_TEXTAREA = 2 ; //多文本字段
    public static int RFF_TYPE_DATE = 3 ; //日期类型
    public static int RFF_TYPE_NOW = 4 ; //当前时间
    public static int RFF_TYPE_UPFILE = 5 ; //上传文件
    public static int RFF_TYPE_SIGN = 6 ; //电子签名
    public static int RFF_TYPE_DOC = 7 ; //内嵌文件
    public static int RFF_TYPE_USERID = 8 ; //当前用户id
    public static int RFF_TYPE_USERNAME = 9 ; //当前用户名称
    public static int RFF_TYPE_USERDEP = 10 ; //当前用户所有部门
    public static int RFF_TYPE_USERBUS = 11 ; //当前用户主部门

    /**
     * These strings are map keys, so readers and writers of upload data must use the same
     * spelling.
     */
    public static String UPFILE_LIMITSIZE = "limitsize"; //上传文件限制大小
    public static String UPFILE_TYPELIST = "typelist"; //上传配置文件list
    public static String UPFILE_YEARLIST = "yearlist"; //上传文件年份
    public static String UPFILE_MONTHLIST = "monthlist"; //上传文件月份
    public static String UPFILE_DAYLIST = "daylist"; //上传文件日
    public static String UPFILE_SIZELIST = "sizelist"; //上传文件大小list
    public static String UPFILE_NEWNAMELIST = "newnamelist"; //上传文件新文件名list
    public static String UPFILE_OLDNAMELIST = "oldnamelist"; //上传文件原文件名list
}
