/*
 * Generates the next key for a table by reading MAX(field), adding one and left-padding the result
 * with zeros up to length.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;

public class TableKeyLogic {

	/**
	 * 读取表中关键字字段最大值，取其加一为关键字
	 * 
	 * @param strAppID
	 * @param tablename
	 * @param field
	 * @param length
	 * @return
	 */
	public static String getStrMaxKey(String strAppID, String tablename,
			String field, int length) {
		try {

			String sql = "SELECT MAX(" + field + ") FROM " + tablename;
			String data[][] = Manager.doQuery(strAppID, sql);
			int max = 0;
			// An empty result leaves max at 0, so the first key becomes 1.
			if (data != null && data.length > 0) {
				max = Convert.getStringValueInt(data[0][0]);
			}
			max = max + 1;

			String str_max = String.valueOf(max);
			// Example: a max of 41 with length 5 gives "00042"; values already at or beyond length
			// are returned unpadded.
			if (str_max.length() < length) {
				int nowlen = str_max.length();
				for (int i = 0; i < (length - nowlen); i++)
					str_max = "0" + str_max;
				return str_max;
			} else {
				return str_max;
			}

		} catch (Exception e) {
			LogWriter.error("getStrMaxKey Error:", TableKeyLogic.class);
			// "0" is returned on any failure.
			return "0";
		}
	}

	public static void main(String[] args) {

	}

}
