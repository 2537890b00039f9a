/*
 * Builds database-specific SQL text around a caller's query: one row-count wrapper and one paging
 * wrapper per database. Every method only concatenates strings, so the query and numbers go into
 * the result unchanged, and pageIndex is 1-based in all paging methods.
 */
package com.ds.dblib.core;

/**
 * <p>
 * 按数据库类型生成统计总数SQL及分页SQL
 * 
 * @DBType 0 Oracle 1 MSSQL 2 Mysql 3 Db2 4 Sybase
 */
public class FormatSQL {

	/**
	 * 去掉最外层的 ORDER BY 子句
	 */
	private static String removeOrderBy(String sql) {
		// The search ignores case and needs spaces on both sides. If none is found, or a ')'
		// follows it, the text is returned unchanged. "select a from t order by a" becomes "select
		// a from t".
		int pos = sql.toLowerCase().lastIndexOf(" order by ");
		if (pos < 0 || sql.indexOf(')', pos) >= 0)
			return sql;
		return sql.substring(0, pos);
	}

	/**
	 * 生成统计总记录数的SQL
	 * 
	 * @param sql
	 *            查询SQL
	 * @param boolOrderBy
	 *            是否去掉ORDER BY子句（派生表中不允许ORDER BY的数据库需要）
	 */
	public static String createTotalCountSql(String sql, boolean boolOrderBy) {
		if (boolOrderBy)
			sql = removeOrderBy(sql);
		return "SELECT COUNT(*) FROM (" + sql + ") t_count";
	}

	/** Oracle 分页SQL，ROWNUM 列放在最后 */
	public static String createOraclePagingSql(String sql, int pageSize, int pageIndex) {
		// pageSize 10 and pageIndex 3 give end 30 and start 20, so rows 21 to 30 come back, with
		// an extra rn_page column at the end.
		int end = pageIndex * pageSize;
		int start = end - pageSize;
		return "SELECT * FROM (SELECT t_page.*, ROWNUM rn_page FROM (" + sql + ") t_page WHERE ROWNUM <= " + end + ") WHERE rn_page > " + start;
	}

	/** MSSQL 分页SQL：取前 n 条，再倒序取最后一页 */
	public static String createMssqlPagingSql(String sql, int pageSize, int pageIndex, boolean boolOrderBy) {
		if (boolOrderBy)
			sql = removeOrderBy(sql);
		// For pageSize 10 and pageIndex 3, the inner TOP 30 takes the first 30 rows by column 1,
		// the middle TOP 10 takes the last 10 of those in descending order, and the outer query
		// restores ascending order.
		int end = pageIndex * pageSize;
		return "SELECT * FROM (SELECT TOP " + pageSize + " * FROM (SELECT TOP " + end + " * FROM (" + sql
				+ ") t_a ORDER BY 1) t_b ORDER BY 1 DESC) t_c ORDER BY 1";
	}

	/** MySQL 分页SQL */
	public static String createMysqlPagingSql(String sql, int pageSize, int pageIndex) {
		// pageSize 10 and pageIndex 3 give LIMIT 20,10, an offset followed by a count.
		return sql + " LIMIT " + (pageIndex - 1) * pageSize + "," + pageSize;
	}

	/** DB2 分页SQL */
	public static String createDb2PagingSql(String sql, int pageSize, int pageIndex) {
		int end = pageIndex * pageSize;
		// pageSize 10 and pageIndex 3 give BETWEEN 21 AND 30.
		return "SELECT * FROM (SELECT t_page.*, ROWNUMBER() OVER() AS rn_page FROM (" + sql + ") AS t_page) AS t_r WHERE rn_page BETWEEN "
				+ (end - pageSize + 1) + " AND " + end;
	}

	/** Sybase 分页SQL（与 MSSQL 相同的 TOP 写法） */
	public static String createSybasePagingSql(String sql, int pageSize, int pageIndex) {
		// The ORDER BY is always stripped on this path.
		return createMssqlPagingSql(sql, pageSize, pageIndex, true);
	}
}
