/*
 * Renders a complete paged list page as one HTML string. Callers set the table, condition, order
 * and columns, where every setHTMLParams overload funnels into addColumn, and then call listtable.
 * listtable sorts a copy of the columns by idx, collects the distinct field names, runs one paged
 * SELECT through Query.selectEx, and writes the title, the banner, the list form with its hidden
 * inputs, one row per record, and the pager. columns is never cleared, so every setHTMLParams call
 * adds a column to all later listtable output.
 */
package com.ds.taglib.listview;

import com.ds.common.util.Convert;
import com.ds.dblib.Query;
import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.ParserProperties;
import com.ds.taglib.baseclass.TD;
import com.ds.taglib.baseclass.TR;
import com.ds.taglib.pager.Pages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: 分页列表</p>
 *
 * <p>Description: 按setHTMLParams设置的列，从表tableName中查询数据，
 * 生成标题、按钮、查询表单、列表及分页的完整页面内容</p>
 *
 * 列类型：1 选择框；3、31、32 字段列；33 日期字段列；9 无字段的链接列；92x 操作列（921预览、924编辑）。
 * href、onclick中的{n}替换为本行第n列（setHTMLParams的idx）字段的值。
 */
public class ListTable extends HTMLDefault {

	private HttpServletRequest request = null;

	/**
	 * Shared by every row and hidden input. Its hidden name and value are set just before
	 * getInputHidden and cleared right after.
	 */
	private HTMLParser hp = new HTMLParser();

	private ParserProperties pp = ParserProperties.getInstance();

	/**
	 * Built from the same properties. listtable sets its page size on every call, and the rest of
	 * its paging state only when records exist.
	 */
	private Pages pg = new Pages(pp);

	private String tableName = ""; // 表名

	/**
	 * where and orderBy are appended to the SQL verbatim, so they must already be valid SQL for
	 * the target database.
	 */
	private String where = ""; // 条件，不含WHERE

	private String orderBy = ""; // 排序，不含ORDER BY

	private boolean isPageNum = false; // 是否显示每页条数选择框

	/**
	 * Kept in call order. listtable works on a copy sorted by idx, so only idx decides the column
	 * order, not the call order.
	 */
	private ArrayList columns = new ArrayList(); // 列定义

	public ListTable(HttpServletRequest request) {
		this.request = request;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setPageNum(boolean isPageNum) {
		this.isPageNum = isPageNum;
	}

	/**
	 * 列表表单名称
	 */
	public String getListFormName() {
		return pp.getProperties("form.name");
	}

	/**
	 * 选择框列
	 */
	public void setHTMLParams(int idx, int type) {
		// A checkbox column has no field, so it adds nothing to the SELECT.
		addColumn(idx, type, null, null, 0, 0, 0, null, null, null, null, 0, null);
	}

	/**
	 * 字段列
	 * @param keyRole 1 ID列，2 标题列
	 * @param hidden 1 隐藏（只取数据）
	 * @param width 宽度
	 * @param align 对齐方式
	 * @param onclick 点击时执行的JS
	 * @param len 显示的最大长度，0不限
	 * @param tail 超长截断后的后缀
	 */
	public void setHTMLParams(int idx, int type, String field, String label, int keyRole, int hidden,
			String width, String align, String onclick, int len, String tail) {
		Column col = addColumn(idx, type, field, label, 0, keyRole, hidden, width, null, null, onclick, len, tail);
		// addColumn received align code 0, which sets nothing, so this string is the cell
		// alignment.
		col.cellAlign = align;
	}

	/**
	 * 字段列
	 * @param align 1 左，2 中，3 右
	 * @param keyRole 1 ID列，2 标题列
	 * @param hidden 1 隐藏（只取数据）
	 * @param width 宽度
	 * @param href 链接
	 * @param onclick 点击时执行的JS
	 */
	public void setHTMLParams(int idx, int type, String field, String label, int align, int i2, int keyRole,
			int hidden, String width, String s2, String s3, String s4, String s5, String href,
			String onclick, int len, String tail) {
		// The int align code is mapped to left, center or right in addColumn.
		addColumn(idx, type, field, label, align, keyRole, hidden, width, href, null, onclick, len, tail);
	}

	public void setHTMLParams(int idx, int type, String field, String label, int align, int i2, int keyRole,
			int hidden, String width, String s2, String s3, String s4, String s5, String href,
			String onclick, int len, String tail, int i5) {
		addColumn(idx, type, field, label, align, keyRole, hidden, width, href, null, onclick, len, tail);
	}

	/**
	 * 字段列，target为链接的目标窗口
	 */
	public void setHTMLParams(int idx, int type, String field, String label, int align, int i2, int keyRole,
			int hidden, String width, String s2, String s3, String s4, String s5, String href,
			String target, String onclick, int len, String tail) {
		// target is written into the link only when it is non-empty.
		addColumn(idx, type, field, label, align, keyRole, hidden, width, href, target, onclick, len, tail);
	}

	/**
	 * 操作列
	 * @param label 标签，也是链接文字
	 * @param onclick 点击时执行的JS
	 * @param headAlign 表头对齐方式
	 * @param cellAlign 数据对齐方式
	 */
	public void setHTMLParams(int idx, int type, String label, String s1, String s2, String onclick,
			String headAlign, String cellAlign) {
		// With no field, the column never joins the SELECT. getValueRow shows label as the link
		// text when the type is 9 or 900 and above.
		Column col = addColumn(idx, type, null, label, 0, 0, 0, null, null, null, onclick, 0, null);
		col.headAlign = headAlign;
		// headAlign overrides cellAlign for the header cell only.
		col.cellAlign = cellAlign;
	}

	private Column addColumn(int idx, int type, String field, String label, int align, int keyRole, int hidden,
			String width, String href, String target, String onclick, int len, String tail) {
		Column col = new Column();
		col.idx = idx;
		col.type = type;
		// Field names are trimmed, and null becomes "", which marks a column without data.
		col.field = field == null ? "" : field.trim();
		col.label = label == null ? "" : label;
		col.keyRole = keyRole;
		// Only the value 1 hides a column. A hidden column still joins the SELECT, so its field
		// can feed {n} placeholders and the ID or title.
		col.hidden = hidden == 1;
		col.width = width;
		col.href = href;
		col.target = target;
		col.onclick = onclick;
		col.len = len;
		col.tail = tail;
		// Codes 1, 2 and 3 map to left, center and right. Any other code leaves cellAlign null,
		// and startTD then omits align.
		if (align == 1)
			col.cellAlign = "left";
		else if (align == 2)
			col.cellAlign = "center";
		else if (align == 3)
			col.cellAlign = "right";
		columns.add(col);
		return col;
	}

	/**
	 * 图片按钮，点击时调用doOption(列表表单,opName,'','',label)
	 */
	public String getImageButton(String s1, String s2, String s3, String cls, String title, String opName,
			String label) {
		// An empty class falls back to list.btn.class. The title attribute is written only when
		// title is non-empty.
		if (cls == null || cls.length() == 0)
			cls = pp.getProperties("list.btn.class");
		return "<span class=\"" + cls + "\"" + (title != null && title.length() > 0 ? " title=\"" + title + "\"" : "")
				+ " onclick=\"javascript:doOption(document." + getListFormName() + ",'" + opName + "','','','"
				+ label + "');\">" + (label == null ? "" : label) + "</span>";
	}

	/**
	 * 按钮，点击时调用doOption(表单,opName,'','',value)；is.query提交查询表单queForm
	 */
	public String getBatchButton(String opName, String value, String cls, String s4, String s5, String s6,
			String s7) {
		if (cls == null || cls.length() == 0)
			cls = pp.getProperties("list.btn.class");
		// Only is.query posts the banner's queForm; every other operation posts the list form.
		String form = "is.query".equals(opName) ? "queForm" : getListFormName();
		return "<input type=\"button\" value=\"" + value + "\" class=\"" + cls + "\""
				+ " onclick=\"javascript:doOption(document." + form + ",'" + opName + "','','','" + value + "');\">";
	}

	/**
	 * 生成完整的列表页面内容
	 * @param request 请求，读取currpage、_pagenum_
	 * @param dbName 数据库名
	 * @param title 标题
	 * @param button 按钮
	 * @param queForm 快速查询表单内容
	 * @param queFormDet 高级查询表单内容
	 * @param hidden 随表单提交的隐藏参数{名称,值}
	 * @param whileNum 分页显示的页码个数
	 * @return String
	 */
	public String listtable(HttpServletRequest request, String dbName, String title, String button,
			String queForm, String queFormDet, String[][] hidden, String whileNum) {
		// When null is passed, the constructor's request stays in use.
		if (request != null)
			this.request = request;
		StringBuffer sb = new StringBuffer(4096);

		//!列排序，取字段列
		ArrayList cols = new ArrayList(columns);
		// Sorting ascending by idx fixes both the display order and which ID or title column is
		// found first.
		Collections.sort(cols, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Column) o1).idx - ((Column) o2).idx;
			}
		});
		ArrayList fields = new ArrayList();
		HashMap idxMap = new HashMap(); // idx -> 数据列号
		Column idCol = null;
		Column titleCol = null;
		for (int i = 0; i < cols.size(); i++) {
			Column col = (Column) cols.get(i);
			// Only columns with a field and a type other than 1, 9 or 900 and above read data, so
			// operation columns never add to the SELECT even when a field was given.
			if (col.field.length() > 0 && col.type != 1 && col.type != 9 && col.type < 900) {
				int n = -1;
				// Matching ignores case, so "Title" and "TITLE" share one selected column and one
				// dataIndex.
				for (int j = 0; j < fields.size(); j++) {
					if (((String) fields.get(j)).equalsIgnoreCase(col.field))
						n = j;
				}
				if (n < 0) {
					fields.add(col.field);
					n = fields.size() - 1;
				}
				col.dataIndex = n;
				// idxMap lets fill turn {idx} in href and onclick into this row's value for that
				// column.
				idxMap.put(new Integer(col.idx), new Integer(n));
				// The first ID column and the first title column in idx order win; later columns
				// with the same role are ignored.
				if (col.keyRole == 1 && idCol == null)
					idCol = col;
				if (col.keyRole == 2 && titleCol == null)
					titleCol = col;
			}
		}

		//!分页参数
		int pageSize = 0;
		int curPage = 1;
		if (this.request != null) {
			// The page size comes from the _pagenum_ request parameter, then from pg's current
			// value, then 20. It is read back from pg afterwards, so pageSize matches what pg
			// holds.
			pageSize = Convert.getParameterInt(this.request, "_pagenum_", 0);
			curPage = Convert.getParameterInt(this.request, "currpage", 1);
		}
		if (pageSize <= 0)
			pageSize = pg.getIntLineNum();
		if (pageSize <= 0)
			pageSize = 20;
		pg.setIntLineNum(pageSize);
		pageSize = pg.getIntLineNum();
		// Page numbers below 1 become 1.
		if (curPage < 1)
			curPage = 1;

		//!查询数据
		String[][] data = null;
		int total = 0;
		// With no field columns no query runs: data stays null, total stays 0, and the table shows
		// the no-record row.
		if (fields.size() > 0) {
			StringBuffer sql = new StringBuffer(256);
			sql.append("SELECT ");
			for (int i = 0; i < fields.size(); i++) {
				sql.append(i > 0 ? ", " : "").append(fields.get(i));
			}
			// Fields id and title, table news, where a=1 and order id desc give SELECT id, title
			// FROM news WHERE a=1 ORDER BY id desc.
			sql.append(" FROM ").append(tableName);
			if (where != null && where.trim().length() > 0)
				sql.append(" WHERE ").append(where);
			if (orderBy != null && orderBy.trim().length() > 0)
				sql.append(" ORDER BY ").append(orderBy);
			Query q = Query.selectEx(dbName, sql.toString(), pageSize, curPage);
			if (q != null) {
				total = q.RowsCount;
				// The page returned by Query replaces the requested one and is used for row
				// numbers, the currpage input and the pager. If q is null, total stays 0 and data
				// null.
				curPage = q.CurPage;
				data = q.strData;
			}
		}
		// Copied into the inherited intTotalNum, so it is 0 whenever no query ran or the query
		// returned null.
		intTotalNum = total;

		//!隐藏参数，加上每页条数
		ArrayList hiddenList = new ArrayList();
		boolean hasPageNum = false;
		if (hidden != null) {
			for (int i = 0; i < hidden.length; i++) {
				// An entry is kept only when both its name and its value are non-null; other
				// entries are dropped silently.
				if (hidden[i] != null && hidden[i].length > 1 && hidden[i][0] != null && hidden[i][1] != null) {
					hiddenList.add(hidden[i]);
					if (hidden[i][0].equals("_pagenum_"))
						hasPageNum = true;
				}
			}
		}
		// The page size is added unless the caller passed _pagenum_, so it survives the next post.
		// {{"type","2"}} with page size 20 becomes {{"type","2"},{"_pagenum_","20"}}.
		if (!hasPageNum)
			hiddenList.add(new String[] { "_pagenum_", String.valueOf(pageSize) });
		String[][] aryHidden = (String[][]) hiddenList.toArray(new String[hiddenList.size()][]);

		//!标题
		if (title != null && title.length() > 0)
			sb.append(getTitleTable(title));

		//!按钮及查询表单
		if (notEmpty(button) || notEmpty(queForm) || notEmpty(queFormDet))
			sb.append(getBanner(button, queForm, queFormDet, aryHidden));

		//!列表表单
		sb.append(startForm());
		// These four inputs are always present in the list form, and currpage carries the page
		// actually shown.
		sb.append(hiddenInput("ids", ""));
		sb.append(hiddenInput("funcname", ""));
		sb.append(hiddenInput("funclable", ""));
		sb.append(hiddenInput("currpage", String.valueOf(curPage)));
		if (idCol != null) {
			// idname holds the ID field's name. An empty input named after that field is added as
			// well, unless the field is ids, which would repeat the input above.
			sb.append(hiddenInput("idname", idCol.field));
			if (!idCol.field.equals("ids"))
				sb.append(hiddenInput(idCol.field, ""));
		}
		sb.append(getQueVal(aryHidden));

		sb.append(startTable(pp.getProperties("list.table.class")));
		sb.append(getLableRow(cols));
		// Counts the visible columns for the colspan of the no-record row.
		int visible = 0;
		for (int i = 0; i < cols.size(); i++) {
			if (!((Column) cols.get(i)).hidden)
				visible++;
		}
		if (data != null && data.length > 0) {
			for (int i = 0; i < data.length; i++) {
				// Row numbers continue across pages: page 3 at 20 per page starts at 41. The
				// zero-based i picks the even or odd row class.
				sb.append(getValueRow(cols, idxMap, idCol, titleCol, data[i], (curPage - 1) * pageSize + i + 1, i));
			}
		} else {
			sb.append("<tr><td colspan=\"" + visible + "\" align=\"center\">" + pp.getProperties("no.record.message")
					+ "</td></tr>");
		}
		sb.append(endTable());
		sb.append(endForm());

		//!分页
		if (total > 0) {
			pg.setPageNum(isPageNum);
			pg.setStrParam(aryHidden);
			pg.setIntTotalNum(total);
			pg.setCurrpage(curPage);
			// Only a positive value overrides pg's default count of page links.
			int wn = Convert.getStringValueInt(whileNum);
			if (wn > 0)
				pg.setIntWhileNum(wn);
			sb.append(getLineTD("5", ""));
			sb.append(getPageTable(pg.showPages(pp)));
		}
		return sb.toString();
	}

	//按钮及查询表单
	private String getBanner(String button, String queForm, String queFormDet, String[][] aryHidden) {
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR();
		TD td = new TD();
		sb.append(getLineTD("5", ""));
		sb.append(startTable(pp.getProperties("list.banner.table.class")));
		tr.setStyle(pp.getProperties("list.banner.tr.class"));
		sb.append(hp.startTR(tr));

		td.setStyle(pp.getProperties("list.option.td.class"));
		sb.append(hp.startTD(td));
		sb.append(button == null ? "" : button);
		sb.append(hp.endTD());

		td.setStyle(pp.getProperties("list.que.td.class"));
		sb.append(hp.startTD(td));
		sb.append(startQueForm());
		// The two query forms are joined here only to search them for inputs that already exist.
		String que = (queForm == null ? "" : queForm) + (queFormDet == null ? "" : queFormDet);
		if (notEmpty(queForm))
			sb.append(queForm);
		if (notEmpty(queFormDet)) {
			sb.append("<span class=\"" + pp.getProperties("list.quedetail.link.class")
					+ "\" onclick=\"showQueDetail(true);\">" + pp.getProperties("link.quedetail") + "</span>");
			sb.append("<div id=\"div_quedetail\" class=\"" + pp.getProperties("list.quedetail.div.class") + "\">");
			sb.append("<table width=\"100%\" align=\"center\" cellpadding=\"3\"><tr><td align=\"right\">");
			sb.append("<span class=\"" + pp.getProperties("list.quedetail.close.class")
					+ "\" onclick=\"showQueDetail(false);\"></span></td></tr>");
			sb.append("<tr><td>" + queFormDet + "</td></tr></table></div>");
		}
		//查询表单中没有的参数随查询一并提交
		ArrayList list = new ArrayList();
		for (int i = 0; i < aryHidden.length; i++) {
			// A parameter becomes a hidden input only if no name="x" in double quotes appears in
			// either query form, so inputs the caller already wrote are not repeated.
			if (que.indexOf("name=\"" + aryHidden[i][0] + "\"") < 0)
				list.add(aryHidden[i]);
		}
		sb.append(getQueVal((String[][]) list.toArray(new String[list.size()][])));
		sb.append(endForm());
		sb.append(hp.endTD());

		sb.append(hp.endTR());
		sb.append(endTable());
		sb.append(getLineTD("5", ""));
		return sb.toString();
	}

	//表头
	private String getLableRow(ArrayList cols) {
		StringBuffer sb = new StringBuffer(512);
		TR tr = new TR();
		tr.setStyle(pp.getProperties("list.tr.label.class"));
		sb.append(hp.startTR(tr));
		for (int i = 0; i < cols.size(); i++) {
			Column col = (Column) cols.get(i);
			if (col.hidden)
				continue;
			TD td = new TD();
			// The header uses headAlign when set, otherwise the data alignment.
			td.setAlign(col.headAlign != null ? col.headAlign : col.cellAlign);
			td.setWidth(col.width);
			sb.append(hp.startTD(td));
			if (col.type == 1) {
				// The checkbox column gets a select-all box that calls checkAll on the list form;
				// every other header writes its label as HTML.
				sb.append("<input name=\"is.checkbox\" type=\"checkbox\" onclick=\"javascript:checkAll(document."
						+ getListFormName() + ");\" title=\"全选/全不选\">");
			} else {
				sb.append(col.label);
			}
			sb.append(hp.endTD());
		}
		sb.append(hp.endTR());
		return sb.toString();
	}

	//数据行
	private String getValueRow(ArrayList cols, HashMap idxMap, Column idCol, Column titleCol, String[] row,
			int no, int i) {
		StringBuffer sb = new StringBuffer(512);
		// The ID and title come from the first ID and title columns, or are empty when there are
		// none.
		String id = idCol != null ? value(row, idCol.dataIndex) : "";
		String rowTitle = titleCol != null ? value(row, titleCol.dataIndex) : "";
		// The zero-based position alternates rows between the even and odd classes, starting with
		// even.
		String cls = pp.getProperties(i % 2 == 0 ? "list.tr.value.even.class" : "list.tr.value.odd.class");
		TR tr = new TR();
		tr.setId("lvtr" + no);
		tr.setName("lvtr" + no);
		tr.setStyle(cls);
		sb.append(hp.startTR(tr));
		boolean first = true;
		for (int j = 0; j < cols.size(); j++) {
			Column col = (Column) cols.get(j);
			if (col.hidden)
				continue;
			TD td = new TD();
			td.setStyle(pp.getProperties("list.td_main_value"));
			td.setAlign(col.cellAlign);
			td.setWidth(col.width);
			sb.append(hp.startTD(td));
			// The row's hidden input goes into the first visible cell only. value1 to value3 are
			// cleared afterwards because hiddenInput resets only the name and value, and these
			// values would otherwise appear on later inputs.
			if (first) {
				//行的隐藏域：值为ID，附加值为行号、行样式、标题
				hp.setHiddenName("lvtrhidden" + no);
				hp.setHiddenValue(removeHTMLTag(id));
				hp.setHiddenValue1(String.valueOf(no));
				hp.setHiddenValue2(cls);
				hp.setHiddenValue3(removeHTMLTag(rowTitle));
				sb.append(hp.getInputHidden());
				hp.setHiddenValue1("");
				hp.setHiddenValue2("");
				hp.setHiddenValue3("");
				first = false;
			}
			if (col.type == 1) {
				// Every row checkbox is named id and carries the row ID.
				sb.append("<input type=\"checkbox\" name=\"id\" value=\"" + escape(removeHTMLTag(id)) + "\"");
				if (notEmpty(col.onclick))
					sb.append(" onclick=\"" + escape(fill(col.onclick, row, idxMap, true)) + "\"");
				sb.append(">");
			} else if (col.type == 9 || col.type >= 900) {
				sb.append(getLink(col, col.label, row, idxMap));
			} else {
				String val = value(row, col.dataIndex);
				if (col.type == 33)
					val = formatDate(val);
				// Truncation happens before escaping, so an entity is never cut: len 5, text
				// abcdefgh and tail ... give abcde....
				if (col.len > 0 && val.length() > col.len)
					val = val.substring(0, col.len) + (col.tail == null ? "" : col.tail);
				sb.append(getLink(col, escape(val), row, idxMap));
			}
			sb.append(hp.endTD());
		}
		sb.append(hp.endTR());
		return sb.toString();
	}

	//有href或onclick时生成链接
	private String getLink(Column col, String text, String[] row, HashMap idxMap) {
		// Without href or onclick the text is returned as it is.
		if (!notEmpty(col.href) && !notEmpty(col.onclick))
			return text;
		StringBuffer sb = new StringBuffer(256);
		sb.append("<a href=\"");
		// href is filled without JS escaping and then HTML-escaped. A missing href becomes
		// javascript:void(0); so the onclick can still fire.
		sb.append(notEmpty(col.href) ? escape(fill(col.href, row, idxMap, false)) : "javascript:void(0);");
		sb.append("\"");
		if (notEmpty(col.target))
			sb.append(" target=\"" + col.target + "\"");
		if (notEmpty(col.onclick))
			sb.append(" onclick=\"" + escape(fill(col.onclick, row, idxMap, true)) + "\"");
		sb.append(">" + text + "</a>");
		return sb.toString();
	}

	//把{n}替换为第n列字段的值，js为true时转义为JS字符串内容
	private String fill(String tpl, String[] row, HashMap idxMap, boolean js) {
		Matcher m = Pattern.compile("\\{(\\d+)\\}").matcher(tpl);
		StringBuffer sb = new StringBuffer(tpl.length() + 32);
		while (m.find()) {
			// n is a column idx, not a data index. An idx with no field column leaves its
			// placeholder, such as {7}, in place.
			Integer n = (Integer) idxMap.get(new Integer(m.group(1)));
			String val = n == null ? m.group(0) : value(row, n.intValue());
			// In JS mode backslashes and single quotes are escaped, so O'Neil becomes O\'Neil
			// inside a quoted JS string.
			if (n != null && js)
				val = val.replace("\\", "\\\\").replace("'", "\\'");
			// quoteReplacement stops a $ or \ in a value from being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(val));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private String value(String[] row, int n) {
		// Returns "" for a null row, a dataIndex of -1 or out of range, or a null cell, so callers
		// never get null.
		if (row == null || n < 0 || n >= row.length || row[n] == null)
			return "";
		return row[n];
	}

	private String hiddenInput(String name, String value) {
		hp.setHiddenName(name);
		hp.setHiddenValue(value);
		String s = hp.getInputHidden();
		// Resetting keeps this name and value from leaking into the next getInputHidden call.
		hp.setHiddenName("");
		hp.setHiddenValue("");
		return s;
	}

	//HTML转义
	private String escape(String s) {
		// Makes the same four replacements as HTMLParser.escapeAttr; s must not be null.
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}

	//列定义
	private static class Column {
		int idx;
		int type;
		String field;
		String label;
		int keyRole; // 1 ID，2 标题
		boolean hidden;
		String width;
		String href;
		String target;
		String onclick;
		int len;
		String tail;
		String headAlign;
		String cellAlign;
		/**
		 * Stays -1 for columns without a field, so value returns "" for them.
		 */
		int dataIndex = -1; // 在查询结果中的列号
	}
}
