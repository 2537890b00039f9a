/*
 * Reads the first sheet of an .xls workbook through POI's HSSF model into a list of rows. Each row
 * is a list of cell texts, formatted the way Excel shows them, with formulas evaluated and values
 * trimmed. Missing or all-blank rows are skipped without leaving a placeholder, so list positions
 * do not match sheet row numbers.
 */
package com.ds.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * EXCEL(.xls) 读取工具
 */
public class ExcelUtil {

	/**
	 * 读取EXCEL文件第一个工作表
	 * @param filename 文件全路径
	 * @return 行的列表，第一行为标题行；每行是单元格文本(String)的ArrayList，空单元格为""；
	 *         行尾的空单元格去掉，全空的行跳过
	 */
	public static ArrayList ReadExcel(String filename) throws Exception {
		ArrayList al = new ArrayList();
		// The stream is opened before the try, so the finally block can close it even when the
		// HSSFWorkbook constructor throws.
		InputStream in = new FileInputStream(filename);
		HSSFWorkbook wb = null;
		try {
			wb = new HSSFWorkbook(in);
			if (wb.getNumberOfSheets() == 0) {
				return al;
			}
			Sheet sheet = wb.getSheetAt(0);
			DataFormatter formatter = new DataFormatter();
			// With the evaluator, formula cells yield their computed value rather than the formula
			// text.
			FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
			for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				ArrayList al_row = new ArrayList();
				// Example: the cells "a", "", "b", "" set last to 3, so the row is cut to ["a",
				// "", "b"]; inner blanks are kept.
				int last = 0; // 最后一个非空单元格之后的位置
				// getLastCellNum is one past the last cell index, or -1 for a row with no cells,
				// so the loop is then skipped.
				for (int j = 0; j < row.getLastCellNum(); j++) {
					Cell cell = row.getCell(j);
					String value = "";
					if (cell != null) {
						value = formatter.formatCellValue(cell, evaluator).trim();
					}
					al_row.add(value);
					if (value.length() > 0) {
						last = j + 1;
					}
				}
				if (last == 0) {
					continue;
				}
				while (al_row.size() > last) {
					al_row.remove(al_row.size() - 1);
				}
				al.add(al_row);
			}
		} finally {
			if (wb != null) {
				wb.close();
			}
			in.close();
		}
		return al;
	}
}
