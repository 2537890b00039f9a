/*
 * Returns the next key for a table as text by reading MAX of a column through Manager, adding 1
 * and left-padding the result with zeros to a requested length.
 */
package com.ds.workflow.design;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.workflow.dblib.Manager;

/**
 * 描述 :表号生成组
 */
public class TableKeyBLF {

	/**
	 * Example: a max of 41 with length 5 gives "00042", and a number already at least length
	 * digits is returned unpadded; no rows give 1 padded, and any exception gives "0".
	 */
	public static String getStrMaxKey(String strAppID,String tablename,String field,int length) {
		try {
			String sql="SELECT MAX("+field+") FROM "+tablename;
			String[][] data = Manager.doQuery(strAppID, sql);
			int max=0;
			if (data != null && data.length > 0){
				max=Convert.getStringValueInt(data[0][0]);
			}
			max = max + 1;
			String str_max=String.valueOf(max);			
			if (str_max.length() < length){
				int nowlen=str_max.length();
				for (int i=0;i<(length-nowlen);i++){
				  str_max="0"+str_max;
				}
				return str_max;
			}else{
				return str_max;
			}
		} catch (Exception e) {
			LogWriter.error("getStrMaxKey Error:",TableKeyBLF.class);
		}
		return "0";
	}

	public static void main(String[] args) {
	}
}
