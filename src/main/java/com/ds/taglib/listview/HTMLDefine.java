package com.ds.taglib.listview;

import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.TD;
import com.ds.taglib.baseclass.TR;
import com.ds.taglib.baseclass.Table;

/**
 * 简化了代码,使HTML标签结构更合理,更易于阅读和修改
 * 在JSP中如用到特殊表格模式，则请继承本类
 * 使代码清晰，易读
 */
public class HTMLDefine {
	public HTMLDefine() {}
	//一行一列 在表格中添加一个单元格
  /**
   * 在表格中添加一行一列
   * @param hp HTMLParser 通过它的方法生成HTML标签
   * @param tb Table
   * @param tr TR
   * @param td TD
   * @param value String
   * @return String
   */
	public String getOneRowOneCol(HTMLParser hp, Table tb, TR tr, TD td,
									String value) {
		String s = "";

		s += hp.startTable(tb); //开始
		s += hp.startTR(tr);
		s += hp.startTD(td);

		// The value is inserted as is, without escaping, between the opening and closing tags.
		s += value;

		s += hp.endTD();
		s += hp.endTR();
		s += hp.endTable(); //结束

		return s;
	}

	//一行多列,(列数＝数组长）,奇数列和偶数列单元格格式不同
  /**
   * 在表格中添加多列
   * @param hp HTMLParser
   * @param tb Table
   * @param tr TR
   * @param td1 TD 在表格中插入的单元格格式奇数列
   * @param td2 TD 在表格中插入的单元格格式偶数列
   * @param value String[] 在表格中插入的内容（多列单元格）
   * @return String
   */
	public String getOneRowMoreCol(HTMLParser hp, Table tb, TR tr, TD td1,
									TD td2, String[] value) {
		// For a null or empty array, "" is returned and no table tags are written at all.
		if (value == null || value.length == 0)
			return "";

		String s = "";

		s += hp.startTable(tb); //开始
		s += hp.startTR(tr);
		TD td = null;
		// Even indexes use td1 and odd ones use td2, so with 3 values the cells are td1, td2, td1.
		for (int i = 0; i < value.length; i++) {
			if (i % 2 == 0)
				td = td1;
			else
				td = td2;

			s += hp.startTD(td);

			s += value[i];

			s += hp.endTD();
		}
		s += hp.endTR();
		s += hp.endTable(); //结束

		return s;
	}

	//多行一列,(行数＝数组长）,奇数行和偶数行单元格格式不同
  /**
   * 添加一列多行
   * @param hp HTMLParser
   * @param tb Table
   * @param tr TR
   * @param td1 TD
   * @param td2 TD
   * @param value String[]
   * @return String
   */
	public String getMoreRowOneCol(HTMLParser hp, Table tb, TR tr, TD td1,
									TD td2, String[] value) {
		if (value == null || value.length == 0)
			return "";

		String s = "";
		s += hp.startTable(tb); //开始

		TD td = null;
		// Each value gets its own row with the same tr; only the cell style alternates, td1 on
		// even indexes and td2 on odd ones.
		for (int i = 0; i < value.length; i++) {
			s += hp.startTR(tr);
			if (i % 2 == 0)
				td = td1;
			else
				td = td2;

			s += hp.startTD(td);

			s += value[i];

			s += hp.endTD();

			s += hp.endTR();
		}
		s += hp.endTable(); //结束

		return s;
	}

	//多行多列,(行数＝数组长，列数＝假设为等长）,奇数行和偶数行单元格格式不同
  /**
   * 在表格中插入多行多列
   * @param hp HTMLParser
   * @param tb Table
   * @param tr1 TR ，在表格中插入的奇数行
   * @param tr2 TR ，在表格中插入的偶数行
   * @param td1 TD，在表格中插入的单元格奇数列
   * @param td2 TD，在表格中插入的单元格偶数列
   * @param value String[][]，用于在表格中添加的多行多列
   * @return String
   */
	public String getMoreRowMoreCol(HTMLParser hp, Table tb, TR tr1, TR tr2,
									TD td1, TD td2, String[][] value) {
		if (value == null || value.length == 0)
			return "";

		String s = "";
		s += hp.startTable(tb); //开始

		TR tr = null;
		TD td = null;
		// Rows alternate tr1/tr2 and cells alternate td1/td2 by their own index, so cell [1][0]
		// gets tr2 with td1. Rows may have different lengths.
		for (int i = 0; i < value.length; i++) {
			if (i % 2 == 0)
				tr = tr1;
			else
				tr = tr2;
			s += hp.startTR(tr);

			for (int j = 0; j < value[i].length; j++) {
				if (j % 2 == 0)
					td = td1;
				else
					td = td2;

				s += hp.startTD(td); //开始

				s += value[i][j];

				s += hp.endTD(); //结束
			}

			s += hp.endTR(); //结束
		}
		s += hp.endTable(); //结束

		return s;
	}

	public static void main(String[] args) {
	}
}
