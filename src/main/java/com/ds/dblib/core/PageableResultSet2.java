/*
 * Wraps a scrollable JDBC ResultSet and places its cursor by page. The constructor counts the rows
 * once. Callers then set the page size, call gotoPage, read the current row and advance with
 * next(), using getPageRowsCount to know how many rows belong to the page. setPageSize must come
 * before gotoPage, because only gotoPage moves the cursor.
 */
package com.ds.dblib.core;

import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * <p>
 * 可分页的结果集：在可滚动的 ResultSet 上按页定位。<br>
 * gotoPage 之后游标停在该页的第一行，读完当前行再调用 next()。
 */
public class PageableResultSet2 {

	private ResultSet rs = null;

	private int rowsCount = 0;

	private int pageSize = 1;

	private int curPage = 1;

	public PageableResultSet2(ResultSet rs) throws SQLException {
		this.rs = rs;
		// The result set must be scrollable. getRow on the last row gives the row count, or 0 when
		// the set is empty. beforeFirst then restores the start position.
		rs.last();
		rowsCount = rs.getRow();
		rs.beforeFirst();
	}

	public void setPageSize(int pageSize) {
		// Values below 1 become 1, so the page count never divides by zero.
		this.pageSize = pageSize < 1 ? 1 : pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		// Ceiling division: 25 rows at 10 per page give (25+9)/10 = 3 pages.
		return rowsCount == 0 ? 0 : (rowsCount + pageSize - 1) / pageSize;
	}

	/**
	 * 跳到指定页（超出范围时取第一页或最后一页），游标停在该页第一行
	 */
	public void gotoPage(int page) throws SQLException {
		int pageCount = getPageCount();
		// With 25 rows at 10 per page, page 5 becomes 3 and page 0 becomes 1. With no rows the
		// count is 0, so the page ends at 1 and the cursor does not move.
		if (page > pageCount)
			page = pageCount;
		if (page < 1)
			page = 1;
		curPage = page;
		if (rowsCount > 0)
			rs.absolute((curPage - 1) * pageSize + 1);
	}

	/**
	 * 当前页的记录数
	 */
	public int getPageRowsCount() {
		if (rowsCount == 0)
			return 0;
		if (curPage < getPageCount())
			return pageSize;
		// The last page holds the remainder: 25 - 2*10 = 5 rows.
		return rowsCount - (curPage - 1) * pageSize;
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		return rs.getMetaData();
	}

	public Clob getClob(int columnIndex) throws SQLException {
		return rs.getClob(columnIndex);
	}

	public String getString(int columnIndex) throws SQLException {
		return rs.getString(columnIndex);
	}

	public boolean next() throws SQLException {
		return rs.next();
	}

	public void close() throws SQLException {
		rs.close();
	}
}
