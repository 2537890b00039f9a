/*
 * Builds HTML strings for a paged list view: an optional banner with option text and a query form,
 * then a table inside a form with hidden fields, a header row, one row per record, and pager and
 * button markup. The public listable overloads take the page size from the pager and turn query
 * pairs into hidden inputs. They then call the private listable, which draws rows from a supplied
 * array or from one page fetched by SQL through Query.selectEx. Labels such as "is.checkbox" or
 * "is.title" select built-in cells, while any other label shows a data column. The shared
 * HTMLParser keeps hidden-field name and value between its setters and getInputHidden, so each use
 * sets them and then clears them.
 */
package com.ds.taglib.listview;

import com.ds.common.util.Convert;
import com.ds.dblib.Query;
import com.ds.taglib.baseclass.Form;
import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.ParserProperties;
import com.ds.taglib.baseclass.TD;
import com.ds.taglib.baseclass.TR;
import com.ds.taglib.pager.Pages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class HTMLDefault {
	
	/**
	 * Shared builder whose hidden name and value persist across calls; methods that set them reset
	 * them to empty afterwards so the next getInputHidden does not repeat stale data.
	 */
	private HTMLParser hp = new HTMLParser();
	
	/**
	 * Source of CSS class names, header labels, image paths and the form name, each looked up by
	 * key.
	 */
	private ParserProperties pp = ParserProperties.getInstance();
	
	/**
	 * Holds which row columns carry the id, title and create time, and the column names sent for
	 * sorting; filled through the setters near the end.
	 */
	private KEYIndex ki = new KEYIndex();
	
	/**
	 * Pager built over the same properties; its line count is the page size passed on by the
	 * public listable overloads.
	 */
	private Pages pg = new Pages(pp);
	
	/**
	 * Row count from the last SQL listing; only the SQL path of listValueTR writes it.
	 */
	public int intTotalNum = 0;
	
	public HTMLDefault() {
	}
	
	public String startTable(String style) {
		return hp.startTable(pp, style);
	}
	
	public String endTable() {
		return hp.endTable();
	}
	
	public String startForm() {
		Form form = new Form();
		return hp.startForm(pp, form);
	}
	
	public String startQueForm() {
		return hp.startQueForm(pp);
	}
	
	public String endForm() {
		return hp.endForm();
	}
	
	public String getLineTD(String height, String bgcolor) {
		return hp.getLineTD(height, bgcolor);
	}
	
	public String getLableTD(String style, String value) {
		return hp.getLableTD(pp, style, value);
	}
	//!list with sql, query parameters given as array
	public String listable(HttpServletRequest request, String[][] lableVal, String sql, String[] optionVal, int page, String[][] queVal, String[] aryQueForm) {
		String strQueVal = getQueVal(queVal);
		return listable(request, lableVal, null, sql, optionVal, pg.getIntLineNum(), page, strQueVal, aryQueForm);
	}
	//!list with array, query parameters given as array
	public String listable(HttpServletRequest request, String[][] lableVal, String[][] whileVal, String[] optionVal, int page, String[][] queVal, String[] aryQueForm) {
		String strQueVal = getQueVal(queVal);
		return listable(request, lableVal, whileVal, null, optionVal, pg.getIntLineNum(), page, strQueVal, aryQueForm);
	}
	//!list with sql, query parameters given as html string
	public String listable(HttpServletRequest request, String[][] lableVal, String sql, String[] optionVal, int page, String queVal, String[] aryQueForm) {
		return listable(request, lableVal, null, sql, optionVal, pg.getIntLineNum(), page, queVal, aryQueForm);
	}
	//!list with array, query parameters given as html string
	public String listable(HttpServletRequest request, String[][] lableVal, String[][] whileVal, String[] optionVal, int page, String queVal, String[] aryQueForm) {
		return listable(request, lableVal, whileVal, null, optionVal, pg.getIntLineNum(), page, queVal, aryQueForm);
	}
	
	/**
	 * Fetches one page of intLineNum rows with Query.selectEx and saves RowsCount in intTotalNum.
	 * It renders with flag false, so every returned row is drawn and row numbers are offset by the
	 * page.
	 */
	public String listValueTR(TR tr, TD td, String[][] lableVal, String sql, int intLineNum, int page) {
		//!获得sql对应的数据
		Query strReturn = null;
		strReturn = Query.selectEx(null, sql, intLineNum, page);
		// On a null result the method returns early and intTotalNum keeps its previous value.
		if(strReturn == null)
			return null;
		//!获得总记录数
		intTotalNum = strReturn.RowsCount;
		return listValueTR(tr, td, lableVal, strReturn.strData, intLineNum, page, false);
	}
	//!get queVal with array
	public String getQueVal(String[][] queVal) {
		String strQueVal = "";
		if(queVal != null) {
			if (queVal.length > 0) {
				for (int i = 0; i < queVal.length; i++) {
					if (queVal[i][0]!=null && queVal[i][1]!=null && queVal[i][0].length()>0) {
						hp.setHiddenName(queVal[i][0]);
						hp.setHiddenValue(queVal[i][1]);
						strQueVal += hp.getInputHidden();
					}
				}
			}
		}
		// Reset so the last pair is not written again by later hidden inputs.
		hp.setHiddenName("");
		hp.setHiddenValue("");
		
		return strQueVal;
	}
	
	public String listValueTR(TR tr, TD td, String[][] lableVal, String[][] whileVal, int intLineNum, int page) {
		// flag true means whileVal holds every record, so only the slice for this page is drawn.
		return listValueTR(tr, td, lableVal, whileVal, intLineNum, page, true);
	}
	/*
	分页列表的标签行（表头）
	 * @param TR TR参数
	 * @param TD TD参数
	 * @param val[][] 二维数组，0标签名称，1对齐方式，2宽度
	 */
	public String listLableTR(HttpServletRequest request, TR tr, TD td, String[][] lableVal) {
		StringBuffer sb = new StringBuffer(256);
		String tmp = "";
		tr.setStyle(pp.getProperties("list.tr.label.class"));
		sb.append(hp.startTR(tr));
		// Flips the requested direction so a second click on a sortable header reverses it. "ASC"
		// becomes "DESC", any other non-empty value becomes "ASC", and a missing or empty value
		// starts at "ASC".
		String orderby = request.getParameter("orderby");
		if (orderby != null && !orderby.equals("")) {
			orderby = orderby.equals("ASC") ? "DESC" : "ASC";
		} else {
			orderby = "ASC";
		}
		for(int i = 0; i < lableVal.length; i++) {
			td.setAlign(lableVal[i][1]);
			td.setWidth(lableVal[i][2]);
			if (lableVal[i][0].equalsIgnoreCase("is.checkbox")) {
				// The header checkbox calls checkAll on the form named by the form.name property.
				tmp  = "<input name=\"is.checkbox\" type=\"checkbox\" onclick=\"javascript:checkAll(document.";
				tmp += pp.getProperties("form.name");
				tmp += ");\" title=\"全选/全不选\">";
			} else if (lableVal[i][0].equalsIgnoreCase("is.counter")) {
				tmp  = pp.getProperties("is.counter");
			} else if (lableVal[i][0].equalsIgnoreCase("is.title")) {
				// An empty filename makes an href starting with "?", so the link reloads the
				// current page with orderby and the sort column name from ki.
				tmp = getHref("", "orderby=" + orderby + "&orderbyname=" + ki.getTitleName(), null, pp.getProperties("is.title"), null);
			} else if (lableVal[i][0].equalsIgnoreCase("is.createtime")) {
				tmp = getHref("", "orderby=" + orderby + "&orderbyname=" + ki.getCreatetimeName(), null, pp.getProperties("is.createtime"), null);
			} else if (lableVal[i][0].equalsIgnoreCase("is.check")) {
				tmp  = pp.getProperties("is.check");
			} else if (lableVal[i][0].equalsIgnoreCase("is.delete")) {
				tmp  = pp.getProperties("is.delete");
			} else if (lableVal[i][0].equalsIgnoreCase("is.update")) {
				tmp  = pp.getProperties("is.update");
			} else if (lableVal[i][0].equalsIgnoreCase("is.detail")) {
				tmp  = pp.getProperties("is.detail");
			} else {
				tmp = lableVal[i][0];
			}
			sb.append(hp.startTD(td));
			sb.append(tmp);
			sb.append(hp.endTD());
			// td is reused for the next column and later for data rows, so align and width are
			// cleared here.
			td.setAlign("");
			td.setWidth("");
		}
		sb.append(hp.endTR());
		return sb.toString();
	}
	/*
	list方法
	 * 生成完整的列表：横幅、表单、隐藏字段、表头和数据行。
	 * whileVal为空时从sql取数据。
	 * return String
	 */
	private String listable(HttpServletRequest request, String[][] lableVal, String[][] whileVal, String sql, String[] optionVal, int intLineNum, int page, String queVal, String[] aryQueForm) {
		TR tr = new TR();
		TD td = new TD();
		StringBuffer sb = new StringBuffer(2048);
		if ((optionVal[0]!=null && !optionVal[0].equals("")) || aryQueForm != null) {
			sb.append(getBannerTable(tr, td, optionVal[0], aryQueForm));
		}
		//!start table
		sb.append(startTable(pp.getProperties("list.table.class")));
		sb.append(startForm());
		// ids, funcname and funclable are written with hp's current hidden value. Only currpage
		// sets one explicitly, and it is cleared right after so row inputs start blank.
		hp.setHiddenName("ids");
		sb.append(hp.getInputHidden());
		
		hp.setHiddenName("funcname");
		sb.append(hp.getInputHidden());
		
		hp.setHiddenName("funclable");
		sb.append(hp.getInputHidden());
		
		hp.setHiddenName("currpage");
		hp.setHiddenValue(String.valueOf(page));
		sb.append(hp.getInputHidden());
		hp.setHiddenName("");
		hp.setHiddenValue("");
		
		// Inserted raw inside the form, so query parameters or caller markup are submitted with
		// each list action.
		sb.append(queVal);
		
		sb.append(listLableTR(request, tr, td, lableVal));
		// A non-null array takes priority; sql is used only when whileVal is null.
		if(whileVal != null)
			sb.append(listValueTR(tr, td, lableVal, whileVal, intLineNum, page));
		else
			sb.append(listValueTR(tr, td, lableVal, sql, intLineNum, page));
		sb.append(endForm());
		sb.append(endTable());
		if(optionVal[1] != null && !optionVal[1].equals("")) {
			sb.append(getLineTD("5", ""));
			sb.append(getLableTD(null, optionVal[1]));
			sb.append(getLineTD("5", ""));
		}
		
		return sb.toString();
	}
	//! get a Title table with an icon
	public String getTitleTable(String str) {
		// One-row table with a 20-wide right-aligned icon cell from is.title.img and a second cell
		// holding str unchanged.
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR();
		TD td = new TD();
		
		//! start table
		sb.append(startTable(pp.getProperties("list.title.table.class")));
		
		sb.append(hp.startTR(tr));
		
		td.setWidth("20");
		td.setAlign("right");
		sb.append(hp.startTD(td));
		sb.append("<img src=\"" + pp.getProperties("is.title.img") + "\" border=\"0\" align=\"absmiddle\">");
		sb.append(hp.endTD());
		td.setAlign("");
		td.setWidth("");
		sb.append(hp.startTD(td));
		sb.append(str);
		sb.append(hp.endTD());
		
		sb.append(hp.endTR());
		
		sb.append(endTable());
		
		return sb.toString();
	}
	
	public String getPageTable() {
		// Wraps pg.showPages in a one-cell table; pager values should be set first through
		// setPagesParams and setIntLineNum.
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR();
		TD td = new TD();
		//! start table
		sb.append(startTable(pp.getProperties("list.page.table.class")));
		
		sb.append(hp.startTR(tr));
		
		sb.append(hp.startTD(td));
		sb.append(pg.showPages(pp));
		sb.append(hp.endTD());
		
		sb.append(hp.endTR());
		
		sb.append(endTable());
		return sb.toString();
	}
	
	public String getPageTable(String str) {
		// Same layout as the pager table, but holds caller markup instead.
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR();
		TD td = new TD();
		//! start table
		sb.append(startTable(pp.getProperties("list.page.table.class")));
		
		sb.append(hp.startTR(tr));
		
		sb.append(hp.startTD(td));
		sb.append(str);
		sb.append(hp.endTD());
		
		sb.append(hp.endTR());
		
		sb.append(endTable());
		return sb.toString();
	}
	
	private String getBannerTable(TR tr, TD td, String topOptionVal, String[] aryQueForm) {
		// Draws the option cell, then opens the query form around the query cell and closes it
		// before the row ends. The tr and td styles are cleared at the end because the caller
		// reuses both objects for the header and data rows.
		StringBuffer sb = new StringBuffer(1024);
		sb.append(getLineTD("5", ""));
		
		sb.append(startTable(pp.getProperties("list.banner.table.class")));
		
		tr.setStyle(pp.getProperties("list.banner.tr.class"));
		sb.append(hp.startTR(tr));
		
		td.setStyle(pp.getProperties("list.option.td.class"));
		sb.append(hp.startTD(td));
		sb.append(topOptionVal);
		sb.append(hp.endTD());
		
		sb.append(startQueForm());
		
		td.setStyle(pp.getProperties("list.que.td.class"));
		sb.append(hp.startTD(td));
		sb.append(listQueForm(tr, td, aryQueForm));
		sb.append(hp.endTD());
		
		sb.append(endForm());
		
		sb.append(hp.endTR());
		
		sb.append(endTable());
		
		sb.append(getLineTD("5", ""));
		td.setStyle("");
		tr.setStyle("");
		
		return sb.toString();
	}
	
	/**
	 * Index 0 is the inline query HTML. A non-null index 1 adds a link and the div_quedetail
	 * block, which showQueDetail(true) opens and the close span passes false to. A non-null array
	 * needs at least two elements.
	 */
	private String listQueForm(TR tr, TD td, String[] aryQueForm) {
		StringBuffer sb = new StringBuffer(1024);
		if (aryQueForm != null) {
			if(aryQueForm[0] != null) {
				sb.append(aryQueForm[0]);
			}
			if (aryQueForm[1] != null) {
				sb.append("<span class=\"" + pp.getProperties("list.quedetail.link.class") + "\" onclick=\"showQueDetail(true);\">" + pp.getProperties("link.quedetail") + "</span>");
				
				sb.append("<div id=\"div_quedetail\" class=\"" + pp.getProperties("list.quedetail.div.class") + "\">");
				
				sb.append("<table width=\"100%\" align=\"center\" cellpadding=\"3\"><tr><td align=\"right\">");
				sb.append("<span class=\"" + pp.getProperties("list.quedetail.close.class") + "\" onclick=\"showQueDetail(false);\"></span></td></tr>");
				sb.append("<tr><td>" + aryQueForm[1] + "</td></tr></table></div>");
			}
		}
		return sb.toString();
	}
	/*
	list方法
	 * @param lableVal 列定义：0标签名称，1对齐方式，2宽度，3样式
	 * @param whileVal 数据行
	 * @param intLineNum 每页记录数
	 * @param page 当前翻页值
	 * @param flag 为true时whileVal含全部数据，只输出当前页
	 * return String
	 */
	private String listValueTR(TR tr, TD td, String[][] lableVal, String[][] whileVal, int intLineNum, int page, boolean flag) {
		StringBuffer sb = new StringBuffer(1024);
		String tmp = "";
		int m = 0;
		int iValue = 0;
		int counter = 0;
		if (flag) {iValue = intLineNum * (page - 1);}
		if(whileVal != null) {
			for (int i = iValue; i < whileVal.length; i++) {
				String no = String.valueOf((flag ? 0 : intLineNum * (page - 1)) + i + 1);
				tr.setId("lvtr" + no);
				tr.setName("lvtr" + no);
				hp.setHiddenName("lvtrhidden" + no);
				// The per-row hidden input holds the id with tags stripped, the row number, the
				// row style class and the stripped title as its extra values.
				hp.setHiddenValue(removeHTMLTag(whileVal[i][ki.getIdIndex()]));
				hp.setHiddenValue1(no);
				hp.setHiddenValue2(pp.getProperties("list.tr.value.odd.class"));
				tr.setStyle(pp.getProperties("list.tr.value.odd.class"));
				// Row style follows the parity of i, which is the absolute array index when flag
				// is true.
				if (i % 2 == 0) {
					hp.setHiddenValue2(pp.getProperties("list.tr.value.even.class"));
					tr.setStyle(pp.getProperties("list.tr.value.even.class"));
				}
				hp.setHiddenValue3(removeHTMLTag(whileVal[i][ki.getTitleIndex()]));
				sb.append(hp.startTR(tr));
				sb.append(hp.getInputHidden());
				// m points to the data column shown by the next plain label. Checkbox, title and
				// create-time cells also advance it, but counter and operation cells do not. For
				// example, with labels {is.checkbox, Name, is.update}, Name shows column 1.
				m = 0;
				for (int j = 0; j < lableVal.length; j++) {
					td.setStyle(pp.getProperties("list.td_main_value"));
					// Align and width are applied only when given; otherwise the values cleared
					// after the last column stay.
					if(lableVal[j][1] != null)
						td.setAlign(lableVal[j][1]);
					if(lableVal[j][2] != null)
						td.setWidth(lableVal[j][2]);
					if (lableVal[j][0].equalsIgnoreCase("is.checkbox")) {
						tmp = "<INPUT type=\"checkbox\" name=\"id\" value=\"" + removeHTMLTag(whileVal[i][ki.getIdIndex()]) + "\">";
						m++;
					} else if (lableVal[j][0].equalsIgnoreCase("is.counter")) {
						tmp = no;
					} else if (lableVal[j][0].equalsIgnoreCase("is.title")) {
						// Title and operation cells read lableVal[j][3] as the span class, so
						// those entries need four elements.
						tmp = getHref(lableVal[j], whileVal[i][ki.getIdIndex()], whileVal[i][ki.getTitleIndex()], no);
						m++;
					} else if (lableVal[j][0].equalsIgnoreCase("is.createtime")) {
						tmp = formatDate(whileVal[i][ki.getCreatetimeIndex()]);
						m++;
					} else if (lableVal[j][0].equalsIgnoreCase("is.check") || lableVal[j][0].equalsIgnoreCase("is.delete")
								|| lableVal[j][0].equalsIgnoreCase("is.update") || lableVal[j][0].equalsIgnoreCase("is.detail")) {
						tmp = getHref(lableVal[j], whileVal[i][ki.getIdIndex()], "", no);
					} else {
						// Type 1 sends the raw label instead of its configured function and shows
						// the cell text.
						tmp = getHref(lableVal[j], whileVal[i][ki.getIdIndex()], whileVal[i][m], no, 1);
						m++;
					}
					sb.append(hp.startTD(td));
					sb.append(tmp);
					sb.append(hp.endTD());
					td.setAlign("");
					td.setWidth("");
				}
				sb.append(hp.endTR());
				// Only the array path stops at the page size; the SQL path draws every row it got.
				if(flag){
					if (++counter == intLineNum) {
						break;
					}
				}
			}
		} else {
			tmp = pp.getProperties("no.record.message");
		}
		return sb.toString();
	}
	//!return a span that calls doOption with the configured function of the lable, showing an image or the title
	private String getHref(String[] lable, String value, String title, String no) {
		// The title goes through Convert.replaceHTMLcode before it is used as both attribute and
		// text; an empty title leaves out the title attribute.
		title = Convert.replaceHTMLcode(title);
		StringBuffer sb = new StringBuffer(256);
		sb.append("<span class=\"" + lable[3] + "\" onclick=");
		sb.append("\"javascript:doOption(document.");
		sb.append(pp.getProperties("form.name") + ",'");
		sb.append(pp.getProperties(lable[0]) + "',");
		sb.append(value + ",");
		sb.append(no + ",'");
		sb.append(lable[0] + "')\"");
		sb.append((title!=null && !title.equals("") ? " title=\"" + title + "\"" : "") + ">");
		if (!lable[0].equalsIgnoreCase("is.title")) {
			String img = pp.getProperties(lable[0] + ".img");
			sb.append("<IMG src=\"" + img + "\" border=\"0\">");
		} else {
			sb.append(title);
		}
		sb.append("</span>");
		return sb.toString();
	}
	//!return an anchor to filename with the given url params appended after "?"
	public String getHref(String filename, String argcs, String target, String value, String title) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("<A href=\"" + filename + "?");
		sb.append(argcs + "\"");
		sb.append(target!=null && !target.equals("") ? " target=\"" + target + "\"" : "");
		sb.append(title!=null && !title.equals("") ? " title=\"" + title + "\"" : "");
		sb.append(">" + value + "</A>");
		return sb.toString();
	}
	//!return a span that calls doOption with the lable itself, showing the title
	private String getHref(String[] lable, String value, String title, String no, int type) {
		// Type 0 falls back to the image or title span.
		if (type == 0) {
			return getHref(lable, value, title, no);
		}
		title = Convert.replaceHTMLcode(title);
		StringBuffer sb = new StringBuffer(256);
		sb.append("<span class=\"" + lable[3] + "\" onclick=");
		sb.append("\"javascript:doOption(document.");
		sb.append(pp.getProperties("form.name") + ",'");
		sb.append(lable[0] + "',");
		sb.append(value + ",");
		sb.append(no + ",'");
		sb.append(lable[0] + "'");
		sb.append(")\"");
		sb.append((title!=null && !title.equals("") ? " title=\"" + title + "\"" : "") + ">");
		sb.append(title);
		sb.append("</span>");
		return sb.toString();
	}
	//!return a button for batch operate
	public String getBatchBtn(String name) {
		return "<input type=\"button\" value=\"" + name + "\" onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + name + "');\"" + " class=\"" + pp.getProperties("list.btn.class") + "\">";
	}
	
	//!return a button for batch operate
	public String getBatchBtn(String name, String label) {
		if(label != null && label.length() > 0)
			return "<input type=\"button\" value=\"" + name + "\" class=\"" + pp.getProperties("list.btn.class") + "\" onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + label + "');\">";
		else
			return getBatchBtn(name);
	}
	
	//!return a button for batch operate
	public String getBatchBtn(String name, String label, String cls) {
		if(cls != null && cls.length() > 0 && label != null && label.length() > 0)
			return "<input type=\"button\" value=\"" + name + "\" class=\"" + cls + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + label + "');\">";
		else if(label != null && label.length() > 0)
			return getBatchBtn(name, label);
		else if(cls != null && cls.length() > 0)
			return "<input type=\"button\" value=\"" + name + "\" class=\"" + cls + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + name + "');\">";
		else
			return getBatchBtn(name);
	}
	
	//!return a button for batch operate
	public String getBatchBtn(String name, String label, String cls, String mouseover) {
		// A non-empty mouseover only adds doMouse over and out handlers, which pass name and cls;
		// its text is not written.
		if(mouseover != null && mouseover.length() > 0) {
			if(cls != null && cls.length() > 0 && label != null && label.length() > 0)
				return "<input type=\"button\" value=\"" + name + "\" class=\"" + cls + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + label + "');\"" + " onmouseover=\"doMouse(this, '" + name + "', '" + cls + "', 'over');\" onmouseout=\"doMouse(this, '" + name + "', '" + cls + "', 'out');\">";
			else if(label != null && label.length() > 0)
				return getBatchBtn(name, label);
			else if(cls != null && cls.length() > 0)
				return "<input type=\"button\" value=\"" + name + "\" class=\"" + cls + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + name + "');\"" + " onmouseover=\"doMouse(this, '" + name + "', '" + cls + "', 'over');\" onmouseout=\"doMouse(this, '" + name + "', '" + cls + "', 'out');\">";
			else
				return getBatchBtn(name);
		} else {
			return getBatchBtn(name, label, cls);
		}
	}
	
	//!return a image button for batch operate
	public String getImageBtn(String name) {
		// Empty span drawn only by its CSS class, with no text.
		return "<span onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + name + "');\" " + " class=\"" + pp.getProperties("list.btn.class") + "\"></span>";
	}
	
	//!return a image button for batch operate
	public String getImageBtn(String name, String label) {
		// An empty label falls back to getBatchBtn, which gives a text button rather than a span.
		if(label != null && label.length() > 0)
			return "<span class=\"" + pp.getProperties("list.btn.class") + "\"" + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + label + "');\"></span>";
		else
			return getBatchBtn(name);
	}
	
	//!return a image button for batch operate
	public String getImageBtn(String name, String label, String cls) {
		if(cls != null && cls.length() > 0 && label != null && label.length() > 0)
			return "<span class=\"" + cls + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + label + "');\"></span>";
		else if(label != null && label.length() > 0)
			return getImageBtn(name, label);
		else if(cls != null && cls.length() > 0)
			return "<span class=\"" + pp.getProperties("list.btn.class") + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + name + "');\"></span>";
		else 
			return getBatchBtn(name);
	}
	//!return a image button for batch operate
	public String getImageBtn(String name, String label, String cls, String mouseover) {
		// A non-empty mouseover adds the doMouse handlers; otherwise the call goes to the
		// three-argument form.
		if(mouseover != null && mouseover.length() > 0) {
			if(cls != null && cls.length() > 0 && label != null && label.length() > 0)
				return "<span class=\"" + cls + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + label + "');\"" + "  onmouseover=\"doMouse(this, '" + name + "', '" + cls + "', 'over');\" onmouseout=\"doMouse(this, '" + name + "', '" + cls + "', 'out');\"></span>";
			else if(label != null && label.length() > 0)
				return getImageBtn(name, label);
			else if(cls != null && cls.length() > 0)
				return "<span class=\"" + pp.getProperties("list.btn.class") + "\" " + " onclick=\"javascript:doOption(document." + pp.getProperties("form.name") + ",'" + name + "','','','" + name + "');\"" + "  onmouseover=\"doMouse(this, '" + name + "', '" + cls + "', 'over');\" onmouseout=\"doMouse(this, '" + name + "', '" + cls + "', 'out');\"></span>";
			else 
				return getBatchBtn(name);
		} else {
			return getImageBtn(name, label, cls);
		}
	}

	//!return the date unchanged
	public String formatDate(String datetime) {
		// Create-time cells therefore show the raw column text.
		return datetime;
	}
	//!删除文本中的html标签和控制字符
	public String removeHTMLTag(String tmp) {
		// Removes each run from "<" to the next ">", each "</" with one following character, and
		// form feed, newline, carriage return and tab. For example "<b>A</b>\n" becomes "A".
		String regEx="<[^>]+>|</[^>]|[\f\n\r\t]"; // 定义HTML标签的正则表达式 
		Pattern p=Pattern.compile(regEx);
		Matcher m = p.matcher(tmp);
		return m.replaceAll(""); // 过滤html标签 
	}
	
	public String getOprClass(String lable) {
		// Returns the property value for any key, such as a label's configured class.
		return pp.getProperties(lable);
	}

	/**
	 * These setters write straight into ki and affect only rows and headers rendered afterwards.
	 */
	public void setCreatetimeName(String createtimeName) {
		this.ki.createtimeName = createtimeName;
	}

	public void setTitleName(String titleName) {
		this.ki.titleName = titleName;
	}
	public void setCreatetimeIndex(int createtimeIndex) {
		this.ki.createtimeIndex = createtimeIndex;
	}
	public void setIdIndex(int idIndex) {
		this.ki.idIndex = idIndex;
	}
	public void setTitleIndex(int titleIndex) {
		this.ki.titleIndex = titleIndex;
	}
	/*
	 * 设置分页参数
	 * strParams 分页链接附带的参数
	 * totalNum  总记录数
	 * curpage   当前页
	 * whileNum  传给分页器的显示数目
	 */
	public void setPagesParams(String[][] strParams, int totalNum, int curpage, int whileNum) {
		pg.setStrParam(strParams);
		pg.setIntTotalNum(totalNum);
		pg.setCurrpage(curpage);
		pg.setIntWhileNum(whileNum);
	}
	/**
	 * Sets the page size used by the pager and by the public listable overloads.
	 */
	public void setIntLineNum(int intLineNum) {
		pg.setIntLineNum(intLineNum);
	}
	
	public static void main(String[] args) {
	}

}
