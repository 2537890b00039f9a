/*
 * Shared helpers for media management: a duplicate-name check that builds a COUNT query against
 * one of five media tables chosen by type code, a hex colour parser, and a display-width counter.
 * The application ID comes from SysInfo at construction and the site ID is fixed at 1; both are
 * used only by the duplicate check.
 */
package com.ds.logic.resource;

import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.sys.SysInfo;

import java.awt.Color;

/**
*关于多媒体管理的通用方法类
*/
public class MediumCommon
{
	private String strAppId = "1";
	private int iWebId = 1;

		/**
		*构造函数
		*/
	public MediumCommon()
	{
		strAppId = SysInfo.appId;
	}

	/** 判断多媒体的名字是否重名
	*  @param style 多媒体类型的值
	*  @param strField 数据库中的字段名称
	*  @param strValue 多媒体的名字
	*  @param styleId 多媒体类型的ID号
	*  @return true:表示重名 false:表示没有重名
	*/
	public boolean checkRepeat(int style, String strField
								, String strValue, int styleId)
	{
		String strTable = "";
		// Only codes 4, 5, 6, 8 and 9 map to a table; any other code returns true, so an unknown
		// type is treated as a duplicate and blocks the save.
		switch (style)
		{
			case 4:
				strTable = "picture"; //图片
				break;
			case 5:
				strTable = "flash"; //FLASH
				break;
			case 6:
				strTable = "attach"; //附件
				break;
			case 8:
				strTable = "media"; //影像
				break;
			case 9:
				strTable = "script"; //脚本
				break;
			default:
				LogWriter.debug("[checkRepeat] Can't match the type： " + style,MediumCommon.class);
				return true;
		}
		// The field name goes unquoted into the SQL as a column name, so it is checked first; a
		// rejected name is also reported as a duplicate.
		if (!isColumnName(strField))
		{
			LogWriter.debug("[checkRepeat] Invalid field name： " + strField,MediumCommon.class);
			return true;
		}
		StringBuffer sqlBuf = new StringBuffer();
		//查询该记录的条数
		sqlBuf.append("SELECT COUNT(i_id)").append(" FROM ").append(strTable);

		//筛选条件
		sqlBuf.append(" WHERE b_trashed=0 "
					  + "AND i_typeid=").append(styleId).append(" AND " + strField).append("='")
			  .append(strValue.replaceAll("'", "''")).append("'").append(" " +
			  "AND i_webid=").append(iWebId);

		boolean bl = false;
		try
		{
			// The first cell holds the count; no rows or a count of "0" means no clash, and a
			// query exception is logged and also reported as no clash.
			String[][] strData = Manager.doQuery(strAppId, sqlBuf.toString());
			//判断是否有该记录
			if (strData == null || strData.length == 0 || "0".equals(strData[0][0]))
			{
				bl = false;
			}
			else
			{
				bl = true;
			}
		}
		catch (Exception ex)
		{
			LogWriter.error("[checkRepeat] " + ex.getMessage(),MediumCommon.class);
			bl = false;
		}

		return bl;
	}

	/**
	* 判断字符串是否为合法的数据库字段名称(字母、数字或下划线,且不以数字开头)
	*/
	private static boolean isColumnName(String strField)
	{
		if (strField == null || strField.length() == 0 || Character.isDigit(strField.charAt(0)))
		{
			return false;
		}
		for (int i = 0; i < strField.length(); i++)
		{
			char c = strField.charAt(i);
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_'))
			{
				return false;
			}
		}
		return true;
	}

	/**
	* 得到颜色对象
	*  @param fontcolor 表示颜色的字符串
	* @return 颜色对象
	*/
	public Color getColor(String fontcolor)
	{
		// Expects at least six hex digits with no leading #; "FF8000" gives red 255, green 128,
		// blue 0, while a null or blank string returns null.
		if (fontcolor == null || fontcolor.trim().length() == 0)
		{
			return null;
		}
		//示例:000000:黑色; FFFFFF:白色
		String red = fontcolor.substring(0, 2);
		String green = fontcolor.substring(2, 4);
		String blue = fontcolor.substring(4, 6);
		int nred = 0;
		int ngreen = 0;
		int nblue = 0;
		// If a pair fails to parse, the pairs parsed before it keep their values and the rest stay
		// 0, so a colour is still returned.
		try
		{
			nred = Integer.parseInt(red, 16);
			ngreen = Integer.parseInt(green, 16);
			nblue = Integer.parseInt(blue, 16);
		}
		catch (Exception e)
		{
			LogWriter.error("[getColor] " + e.getMessage(),MediumCommon.class);
		}
		Color color = new Color(nred, ngreen, nblue);
		return color;
	}

	/** 获得字符串的宽度的方法。汉字为两个字节
	*  @param str 希望计算长度的字符串
	*  @return 字符串的长度
	*/
	public int getLenth(String str)
	{
		int nlen = 0;
		char[] ch = str.toCharArray();
		for (int i = 0; i < ch.length; i++)
		{
			// Any char above 127 counts as two columns, so "ab中" gives 1 + 1 + 2 = 4.
			if (ch[i] > 127)
			{
				nlen += 2;
			}
			else
			{
				nlen++;
			}
		}
		return nlen;
	}

	public static void main(String[] args)
	{

	}

}
