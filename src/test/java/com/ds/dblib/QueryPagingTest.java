package com.ds.dblib;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 列表页所依赖的分页：Query.selectEx（分页SQL）与 Query.select（PageableResultSet2）
 */
public class QueryPagingTest {
	static final String SQL = "select id, name from t_paging order by id";

	@BeforeClass
	public static void table() {
		Query.doDML("1", "DROP TABLE IF EXISTS t_paging");
		assertTrue(Query.doDML("1", "CREATE TABLE t_paging (id int primary key, name varchar(20))"));
		for (int i = 1; i <= 12; i++)
			assertTrue(Query.doDML("1", "INSERT INTO t_paging VALUES (" + i + ", 'row" + i + "')"));
	}

	private static void assertPage(Query q, int page, int first, int rows) {
		assertEquals(12, q.RowsCount);
		assertEquals(page, q.CurPage);
		assertEquals(rows, q.strData.length);
		for (int i = 0; i < rows; i++)
			assertEquals("row" + (first + i), q.strData[i][1]);
		assertEquals(first, q.PageRowsFrom);
		assertEquals(first + rows - 1, q.PagesRowsTo);
	}

	@Test
	public void selectExPagesWithSql() {
		assertPage(Query.selectEx("1", SQL, 5, 2), 2, 6, 5);
		assertPage(Query.selectEx("1", SQL, 5, 99), 3, 11, 2);
	}

	@Test
	public void selectPagesTheResultSet() {
		assertPage(Query.select("1", SQL, 5, 2), 2, 6, 5);
		assertPage(Query.select("1", SQL, 5, 99), 3, 11, 2);
	}

	@Test
	public void emptyResultIsNull() {
		assertNull(Query.selectEx("1", "select id from t_paging where id > 100", 5, 1));
	}
}
