/*
 * Builds XML for a tree widget from SQL query results or from a String[][] of rows, and can write
 * that XML to a file. The full-tree builders recurse. For each item found under a parent, they set
 * the entity's parent-id value to that item's id and call themselves to nest its children. All of
 * this output is appended into the shared treeXML field, which is then wrapped in a tree element
 * with an optional negative-id root item. The Ajax builders return one level under a requested id.
 * A separate path turns CMS query rows into [id, fid, html, viewurl, dropable] arrays, collected
 * in the shared arraylist.
 */
package com.ds.xtree;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.InitPropLoader;
import com.ds.dblib.Query;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds xTree XML documents from database queries or string arrays.
 * @see XTreeEntity
 */
public class XTreeTag {
	/**
	 * Supplies the SQL, column names, row array, root item name and id, open attribute and file
	 * location for every builder.
	 */
	private XTreeEntity xtreeEntity = null;
	/**
	 * Rows as read by the array builders: column 0 id, 1 parent id, 2 text, optional 3 ("1" adds
	 * checked) and optional 4 ("0" adds nocheckbox).
	 */
	private String[][] treeArray = null;
	/**
	 * Collects rows from getCmsXTreeArrayList across calls on this instance, and is set to null
	 * when that query fails.
	 */
	ArrayList arraylist = null;
	private XTreeTag(){

	}


	public XTreeTag(XTreeEntity xtreeEntity){
		this.xtreeEntity = xtreeEntity;
		arraylist = new ArrayList();
	}

	/**
	 * Accumulates item markup across all builder calls on this instance, including recursive ones.
	 * The recursive calls' return values are discarded, so their output reaches the caller only
	 * through this field.
	 */
	private String treeXML = "";
	/**
	 * Each recursion level opens its own connection and runs xtreeEntity.SQL() again after the
	 * parent id has been set. The number of connections open at once therefore equals the current
	 * nesting depth. Query and connection errors are logged, and the XML built so far is still
	 * returned.
	 */
	public String getXTreeBody(String dbName) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sql = xtreeEntity.SQL();
		String rootItemName = null;
		try {
			conn =
				Query.getConnection(dbName);
			stmt =
				conn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				// The id column is read as an int, so ids are rendered as integers.
				treeXML += "<item id='" + rs.getInt(xtreeEntity.getTreeID()) + "'";
				treeXML += " text=\"" + replaceHTMLcode(rs.getString(xtreeEntity.getTreeName()));
				treeXML += "\">";
				// This must come before the recursive call, because it points the next query at
				// this row's children.
				xtreeEntity.setTreeFIDValue(String.valueOf(rs.getInt(xtreeEntity.getTreeID())));

				getXTreeBody(dbName);

				treeXML += "</item>" + nl2br();
			}
		}catch(Exception e){
			LogWriter.error(
				"[xtree] getXTreeBody Exception Error : " + e + sql,XTreeTag.class);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (SQLException e) {
				LogWriter.error(
					"[xtree] getXTreeBody SQLException Error : " + e + sql,XTreeTag.class);
			}
		}
		// This is reached at every recursion level, but only the outermost return value is used.
		// The wrapper adds a root item whose id comes from getTreeRootItemID.
		rootItemName = xtreeEntity.getTreeRootItemName();
		if ((rootItemName != null) && (!rootItemName.equals(""))) {
			return "<tree id=\"0\"><item" + xtreeEntity.getOpen() + " id='" + getTreeRootItemID() + "' text=\"" + replaceHTMLcode(rootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + nl2br() + treeXML + "</item></tree>";
		} else {
			return "<tree id=\"0\">" + nl2br() + treeXML + "</tree>";
		}
	}

	public String getArrayXTreeBody(String fatherid){
		return getArrayXTreeBody(fatherid,true);
	}

	/**
	 * Example: rows {"1","0","A"} and {"2","1","B"} with fatherid "0" append <item id='1'
	 * text="A"><item id='2' text="B"></item> followed by A's closing tag, nesting B under A.
	 * Column 1 must be non-null in every row, since equals is called on it.
	 */
	public String getArrayXTreeBody(String fatherid,boolean isRootXml){
		treeArray = xtreeEntity.getTreeArray();
		String rootItemName = null;
		if ((treeArray == null) || (treeArray.length == 0)){
			return null;
		}else{
			for (int m=0;m < treeArray.length;m++){
				if (treeArray[m][1].equals(fatherid)){
					treeXML += "<item id='" + treeArray[m][0] + "'";
					treeXML += " text=\"" + replaceHTMLcode(treeArray[m][2])+ "\"";
					if (treeArray[m].length > 3 && treeArray[m][3] != null && treeArray[m][3].equals("1")){
						treeXML += " checked=\"1\"";
					}
					if (treeArray[m].length > 4 && treeArray[m][4] != null && treeArray[m][4].equals("0")){
						treeXML += " nocheckbox=\"1\"";
					}
					treeXML += ">";
					xtreeEntity.setTreeFIDValue(treeArray[m][0]);
					// Recursion goes through the one-argument overload, so the inner calls build
					// root-wrapped strings that are thrown away; only treeXML carries their items.
					getArrayXTreeBody(xtreeEntity.getTreeFIDValue());
					treeXML += "</item>" + nl2br();
				}
			}
			rootItemName = xtreeEntity.getTreeRootItemName();
			// With isRootXml false, the result can be spliced into another tree: it is just the
			// root item, or the bare items when no root name is set.
			if (isRootXml){
				if ((rootItemName != null) && (!rootItemName.equals(""))) {
						return "<tree id=\"0\"><item" + xtreeEntity.getOpen() + " id='" + getTreeRootItemID() + "' text=\"" + replaceHTMLcode(rootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + nl2br() + treeXML + "</item></tree>";
				} else {
						return "<tree id=\"0\">" + nl2br() + treeXML + "</tree>";
				}
			}else{
				if ((rootItemName != null) && (!rootItemName.equals(""))) {
						return "<item" + xtreeEntity.getOpen() + " id='" + getTreeRootItemID() + "' text=\"" + replaceHTMLcode(rootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + nl2br() + treeXML + "</item>";
				} else {
						return treeXML;
				}
			}
		}
	}

	/**
	 * Loads one level for lazy expansion, and marks every item child='1' without checking whether
	 * it actually has children.
	 */
	public String getAjaxXTreeBody(HttpServletRequest request,String dbName) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String rootItemName = null;
		String fatherid = request.getParameter("id");
		if ((fatherid == null) || (fatherid.equals(""))) {
			fatherid = "0";
		}
		try {
			// Normalises the id through a long, so only a plain integer value is set on the
			// entity. For example, " 007" becomes "7", and "abc" falls back to "0".
			fatherid = String.valueOf(Long.parseLong(fatherid.trim()));
		} catch (NumberFormatException e) {
			fatherid = "0";
		}
		xtreeEntity.setTreeFIDValue(fatherid);
		String sql = xtreeEntity.SQL();
		try {
			conn =
				Query.getConnection(dbName);
			stmt =
				conn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				treeXML += "<item child='1' id='"+ rs.getInt(xtreeEntity.getTreeID()) + "'";
				treeXML += " text=\"" + replaceHTMLcode(rs.getString(xtreeEntity.getTreeName()));
				treeXML += "\">";

				treeXML += "</item>" + nl2br();
			}
		}catch(Exception e){
			LogWriter.error(
				"[xtree] getAjaxXTreeBody Exception Error : " + e + sql,XTreeTag.class);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (SQLException e) {
				LogWriter.error(
					"[xtree] getAjaxXTreeBody SQLException Error : " + e + sql,XTreeTag.class);
			}
		}
		rootItemName = xtreeEntity.getTreeRootItemName();
		// Only a top-level request gets the root item wrapper. For deeper ids, the items are
		// returned inside a tree element carrying that id.
		if (fatherid != null && fatherid.equals("0")){
			if ((rootItemName != null) && (!rootItemName.equals(""))) {
					return "<tree id='" + fatherid + "'><item child='1'" + xtreeEntity.getOpen() + " id='" + getTreeRootItemID() + "' text=\"" + replaceHTMLcode(rootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + nl2br() + treeXML + "</item></tree>";
			} else {
					return "<tree id='" + fatherid + "'>" + nl2br() + treeXML + "</tree>";
			}
		}else{
				return "<tree id='" + fatherid + "'>" + nl2br() + treeXML + "</tree>";

		}
	}

	/**
	 * Array variant of the lazy loader. Unlike the database version, it checks each item for
	 * children and sets child='0' or '1' accordingly.
	 */
	public String getAjaxXTreeBody(HttpServletRequest request) {
		String fatherid = request.getParameter("id");
		if ((fatherid == null) || (fatherid.equals(""))) {
			fatherid = "0";
		}
		// Any id beginning with "-" is treated as the top level, which covers the negative ids
		// that getTreeRootItemID gives the root item.
		if (fatherid.substring(0,1).equals("-")){
			fatherid = "0";
		}

		treeArray = xtreeEntity.getTreeArray();
		if ((treeArray == null) || (treeArray.length == 0)){
			return null;
		}else{
			String rootItemName = null;
			boolean flag = false;
			for (int m=0;m < treeArray.length;m++){
				if (treeArray[m][1].equals(fatherid)){
					flag = checkItemHasChilds(treeArray,treeArray[m][0],0);
					String itemChild = "0";
					if (flag){
						itemChild = "1";
					}

					treeXML += "<item child='"+itemChild+"' id='" + treeArray[m][0] + "'";
					treeXML += " text=\"" + replaceHTMLcode(treeArray[m][2])+ "\"";
					if (treeArray[m].length > 3 && treeArray[m][3] != null && treeArray[m][3].equals("1")){
						treeXML += " checked=\"1\"";
					}
					if (treeArray[m].length > 4 && treeArray[m][4] != null && treeArray[m][4].equals("0")){
						treeXML += " nocheckbox=\"1\"";
					}
					treeXML += ">";
					treeXML += "</item>" + nl2br();
				}
			}
			rootItemName = xtreeEntity.getTreeRootItemName();
			// The id comes straight from the request, so it is escaped before being placed in the
			// tree attribute.
			fatherid = replaceHTMLcode(fatherid);
			if (fatherid != null && fatherid.equals("0")){
				if ((rootItemName != null) && (!rootItemName.equals(""))) {
						return "<tree id='" + fatherid + "'><item child='1'" + xtreeEntity.getOpen() + " id='" + getTreeRootItemID() + "' text=\"" + replaceHTMLcode(rootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + nl2br() + treeXML + "</item></tree>";
				} else {
						return "<tree id='" + fatherid + "'>" + nl2br() + treeXML + "</tree>";
				}
			}else{
					return "<tree id='" + fatherid + "'>" + nl2br() + treeXML + "</tree>";
			}
		}
	}

	/**
	 * Scans linearly from index count for any row whose parent column equals strFatherid, stopping
	 * at the first match. Callers here pass 0 to search the whole array.
	 */
	private boolean checkItemHasChilds(String[][] itemArray,String strFatherid,int count){
		boolean flag = false;
		for (int m=count;m < itemArray.length;m++){
			if (itemArray[m][1].equals(strFatherid)){
				flag = true;
				break;
			}
		}
		return flag;
	}


	/**
	 * When the body is null or empty, builds a default from treeXML, or an empty tree element if
	 * no root name is set. Either way, the body is returned prefixed by the UTF-8 XML declaration.
	 */
	public String getXTreeXML(String XMLBody){
		String rootItemName = null;
		if ((XMLBody == null) || (XMLBody.equals(""))){
			rootItemName = xtreeEntity.getTreeRootItemName();
			if ((rootItemName != null) && (!rootItemName.equals(""))) {
				XMLBody = "<tree id=\"0\"><item" + xtreeEntity.getOpen() + " id='" + getTreeRootItemID() + "' text=\"" + replaceHTMLcode(rootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + nl2br() + treeXML + "</item></tree>";
			} else {
					XMLBody = "<tree id=\"0\"></tree>";
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl2br() + XMLBody;
	}

	public boolean writeXML(String text){
		InitPropLoader ip = new InitPropLoader();
		Convert convert = new Convert();
		String path = ip.getJiveHome() + File.separator + "WEB-INF" + File.separator + xtreeEntity.getTreeXMLPath();
		Convert.createDirectory(path);
		path = path + File.separator + xtreeEntity.getTreeXMLFilename();
		try{
			// The text is encoded as UTF-8 to match the declaration added by getXTreeXML; any
			// exception makes this return false.
			return convert.writeByteStream(path,text.getBytes("UTF-8"));
		}catch(Exception e){
			LogWriter.error(
				"[xtree] writeXML Exception Error : " + e,XTreeTag.class);
			return false;
		}
	}

	/**
	 * Root ids are written as negative numbers: entity id 0 gives "-1", and 5 gives "-5".
	 */
	private String getTreeRootItemID(){
		if (xtreeEntity.getTreeRootItemID() == 0){
			return "-1";
		}else{
			return "-"+xtreeEntity.getTreeRootItemID();
		}
	}

	/**
	 * Escapes the five XML special characters so the text fits inside quoted attributes, and
	 * returns "" for null or empty input. Example: Tom & "Jerry" becomes Tom &amp;
	 * &quot;Jerry&quot;.
	 */
	public String replaceHTMLcode(String text) {
		StringBuffer StrUrl = new StringBuffer(512);
		if ((text == null) || (text.equals(""))){
			return "";
		}else{
			for (int i = 0; i < text.length(); i++) {
				switch (text.charAt(i)) {
					case '<' :
						StrUrl.append("&lt;");
						break;
					case '>' :
						StrUrl.append("&gt;");
						break;
					case '&' :
						StrUrl.append("&amp;");
						break;
					case '"' :
						StrUrl.append("&quot;");
						break;
					case '\'' :
						StrUrl.append("&apos;");
						break;
					default :
						StrUrl.append(text.charAt(i));
						break;
				}
			}
			return StrUrl.toString();
		}
	}

	/**
	 * Returns only a line feed; no br tag is produced.
	 */
	public String nl2br(){
		return "\n";
	}

	/**
	 * Expects result columns by position: 1 id, 2 parent id, 3 name, 4 to 6 per-view item
	 * settings, and 7 view type. Missing field names default to id, fid and name, and a missing
	 * dbName is logged and replaced by "1".
	 */
	public ArrayList getCmsXTreeArrayList(String dbName,String sql,String document,String targetFile,String fatherid,String idFieldName,String fidFieldName,String titleFieldName){
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String[] tmpArray = null;
		String[] getCmsItemsArray = null;
		String viewType = null;
		if (dbName == null || dbName.equals("")){
			LogWriter.error(
					"[xtree] getCmsXTreeArrayList dbName = null",XTreeTag.class);
			dbName = "1";
		}
		if (idFieldName == null || idFieldName.equals("")){
			idFieldName = "id";
		}
		if (fidFieldName == null || fidFieldName.equals("")){
			fidFieldName = "fid";
		}
		if (titleFieldName == null || titleFieldName.equals("")){
			titleFieldName = "name";
		}
		try {

			conn =
				Query.getConnection(dbName);
			// Returning here still runs the finally block.
			if (conn == null){
				return null;
			}
			stmt =
				conn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				tmpArray = new String[5];
				getCmsItemsArray = null;

				tmpArray[0] = rs.getString(1); //id
				tmpArray[1] = rs.getString(2); //fid
				// View type 1, 2 or 3 picks column 4, 5 or 6 as the item setting handed to
				// getCmsItems. Any other value, including null mapped to 999, gives a row with no
				// html.
				viewType = rs.getString(7); //viewtype
				if (viewType == null || viewType.equals("")){
					viewType = "999";
				}
				if (viewType.equals("1")){
					getCmsItemsArray = getCmsItems(rs.getString(4),rs.getString(1),rs.getString(3),rs.getString(2),document,targetFile,idFieldName,fidFieldName,titleFieldName);
					tmpArray[2] = getCmsItemsArray[0]; //html
					tmpArray[3] = null; //viewurl
					tmpArray[4] = getCmsItemsArray[1]; //dropable
				}else if (viewType.equals("2")){
					getCmsItemsArray = getCmsItems(rs.getString(5),rs.getString(1),rs.getString(3),rs.getString(2),document,targetFile,idFieldName,fidFieldName,titleFieldName);
					tmpArray[2] = getCmsItemsArray[0]; //html
					tmpArray[3] = null; //viewurl
					tmpArray[4] = getCmsItemsArray[1]; //dropable
				}else if (viewType.equals("3")){
					getCmsItemsArray = getCmsItems(rs.getString(6),rs.getString(1),rs.getString(3),rs.getString(2),document,targetFile,idFieldName,fidFieldName,titleFieldName);
					tmpArray[2] = getCmsItemsArray[0]; //html
					tmpArray[3] = null; //viewurl
					tmpArray[4] = getCmsItemsArray[1]; //dropable
				}else{
					tmpArray[2] = null; //html
					tmpArray[3] = null; //viewurl
					tmpArray[4] = null; //dropable
				}
				// Rows without html, whether from an unknown view type or an item setting of -1,
				// are left out of the list.
				if (tmpArray[2] != null){
					arraylist.add(tmpArray);
				}
			}
		}catch(Exception e){
			LogWriter.error(
				"[xtree] getXTreeBody Exception Error : " + sql,XTreeTag.class);
			// After a failure, the method returns null instead of a partial list.
			arraylist = null;
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (SQLException e) {
				LogWriter.error(
					"[xtree] getXTreeBody SQLException Error : " + sql,XTreeTag.class);
			}
		}
		return arraylist;
	}

	private String[] getCmsItems(String itemViewType,String itemId,String itemName,String itemParentId,String document,String targetFile,String idFieldName,String fidFieldName,String titleFieldName){
		//下面两个返回值，分别为节点名称和状态（0：不可点击；1：可点击；禁用时均为 null）
		String[] tmpArray = new String[2];
		// Becomes "&" when targetFile already has a query string. Example: targetFile list.jsp?a=1
		// with item 7 under parent 3 named News gives list.jsp?a=1&id=7&fid=3&name=News.
		String urlStr = "?";

		if (itemViewType == null || itemViewType.equals("")){
			itemViewType = "999";
		}

		if (itemViewType.equals("1")){
			if (targetFile != null && targetFile.indexOf("?") != -1){
				urlStr = "&";
			}
			try{
				// Without both a target file and a document, setting 1 yields plain escaped text,
				// though the status is still 1. The name is URL-encoded in the link and
				// HTML-escaped in the label.
				if (targetFile != null && !targetFile.trim().equals("") && document != null && !document.trim().equals("")){
					tmpArray[0] = "<div class='node' dropable='1'><a onClick=\"javascript:"+document+".location.href='"+targetFile+urlStr+idFieldName+"="+itemId+"&"+fidFieldName+"="+itemParentId+"&"+titleFieldName+"="+URLEncoder.encode(itemName.trim(),"utf-8")+"'\">"+replaceHTMLcode(itemName.trim())+"</a></div>";
				}else{
					tmpArray[0] = replaceHTMLcode(itemName.trim());
				}
			}catch(UnsupportedEncodingException e){
				LogWriter.error(
					"[xtree] getCmsItems UnsupportedEncodingException Error : " + e,XTreeTag.class);
			}
			tmpArray[1] = "1";
		}else if (itemViewType.equals("-1")){
			tmpArray[0] = null;
			tmpArray[1] = null;
		}else{
			// Every setting other than 1 and -1, including null mapped to 999, gives a
			// non-clickable node.
			tmpArray[0] =  "<div class='node' dropable='0'>"+replaceHTMLcode(itemName.trim())+"</div>";
			tmpArray[1] = "0";
		}
		return tmpArray;
	}
}
