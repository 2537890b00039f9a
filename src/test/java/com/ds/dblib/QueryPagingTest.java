package com.ds.dblib;

import static org.junit.Assert.*;

import com.ds.taglib.listview.ListTable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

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

	@Test
	public void listTableRendersSecondPageWithPager() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("currpage", "2");
		request.addParameter("_pagenum_", "5");
		ListTable list = new ListTable(request);
		list.setHTMLParams(1, 1);
		list.setHTMLParams(2, 31, "id", null, 1, 1, null, null, null, 0, null);
		list.setHTMLParams(3, 32, "name", "名称", 0, 0, null, null, null, 0, null);
		list.setTableName("t_paging");
		list.setOrderBy("id");
		String html = list.listtable(request, "1", "分页", "", "", "", null, "5");
		for (int i = 1; i <= 12; i++)
			assertEquals("row" + i, i >= 6 && i <= 10, html.contains(">row" + i + "<"));
		assertTrue(html, html.contains("名称"));
		assertTrue(html, html.contains("goPage(3)"));
	}
}
