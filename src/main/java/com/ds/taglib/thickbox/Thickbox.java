package com.ds.taglib.thickbox;

import com.ds.common.util.InitPropLoader;
import com.ds.taglib.baseclass.HTMLParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds HTML and script fragments for the thickbox popup, prefixing every resource URL with
 * filePath and ending each emitted line with nl2br.
 */
public class Thickbox {
	
	  //描述HTML 解析器
	  private HTMLParser hp = null;
	  //描述上下文路径
	  private String filePath = null;
	  //描述文件数据
	  private String[][] tbArray = null;
	  //描述换行符
	  private String nl2br = null;

	  /**
	   * 构造函数
	   * @param request HttpServletRequest
	   */
	  public Thickbox(HttpServletRequest request) {
	    // The context path starts with "/" or is empty, so "/css/..." appended below forms an
	    // absolute URL within this application.
	    filePath = request.getContextPath();
	    hp = new HTMLParser();
	    nl2br = hp.nl2br();
	  }

	  /**
	   * 构造函数
	   * @param ph String URL路径
	   * @param br String 换行符
	   */
	  public Thickbox(String ph, String br) {
	    // This constructor creates no HTMLParser, so hp stays null here.
	    this.filePath = ph;
	    this.nl2br = br;
	  }

	  /**
	   * 获取CSS和JS文件 
	   * @return String HTML代码
	   */
	  public String getCssJs() {

	    // The three tags are emitted in this order because thickbox.js is loaded after jquery.js,
	    // which it is written against.
	    StringBuffer sb = new StringBuffer(128);
	    sb.append(
	    "<link href=\"" + filePath +
	    "/css/thickbox.css\" type=text/css rel=stylesheet>" + nl2br);
	    sb.append("<script language=\"javascript\" src=\"" + filePath +
	              "/js/tbox/jquery.js\"></script>" + nl2br);
	    sb.append("<script language=\"javascript\" src=\"" + filePath +
	              "/js/tbox/thickbox.js\"></script>" + nl2br);

	    return sb.toString();
	  }

	  /**
	   * 获取异步提交链接
	   * @param name String 链接名
	   * @param file String 文件路径
	   * @param width String 宽度
	   * @param height String 长度
	   * @param title String 链接标题
	   * @return String HTML代码
	   */
	  public String getIframe(String name, String file, String width,
	                          String height, String title) {

	    StringBuffer sb = new StringBuffer(128);
	    // Parameters are joined with "&" when file already has a query string; for "a.jsp?id=1"
	    // the result is "a.jsp?id=1&TB_iframe=true&height=600&width=400".
	    String str = "?";
	    if (file.indexOf('?') >= 0)
	      str = "&";
	    // Null or empty width falls back to 400 and null or empty height to 600.
	    width = (width == null || width.length() == 0) ? "400" : width;
	    height = (height == null || height.length() == 0) ? "600" : height;
	    title = (title == null || title.length() == 0) ? "系统网页对话框" : title;

	    // The href and title are escaped for a double-quoted attribute, but name is inserted as
	    // given, so it may carry markup.
	    sb.append("<a href=\"" +
	              escapeHtmlAttr(file + str + "TB_iframe=true&height=" + height +
	                             "&width=" + width) + "\" title=\"" +
	              escapeHtmlAttr(title) +
	              "\" class=\"thickbox\">" + name + "</a>");
	    return sb.toString();
	  }

	  /**
	   * 创建JavaScript数组，只包含存在的文件
	   * @param path String URL地址
	   * @param fileal ArrayList 文件ID的数组
	   * @param nameal ArrayList 文件名的数组
	   * @param ids ArrayList 数组
	   * @return String JavaScript数组
	   */
	  public String getImgArray(String path, ArrayList fileal, ArrayList nameal,
	                            ArrayList ids) {
	    //用于创建数组
	    StringBuffer sb = new StringBuffer(128);

	    sb.append("<script>" + nl2br);
	    sb.append("<!--" + nl2br);
	    sb.append("var tbArray = new Array(" + nl2br);

	    String tmp = "";

	    // If any list is null, the output is an empty array "new Array(\n);".
	    if (fileal != null && nameal != null && ids != null) {
	      for (int i = 0; i < fileal.size(); i++) {
	      
	        try {
	        	// Only entries whose file exists on disk are emitted, so indexes in tbArray may
	        	// not match indexes in fileal.
	        	boolean flag=isFile(path+URLEncoder.encode((String)fileal.get(i),"utf-8"));
	        	if(flag){
	          // Each entry is prefixed with a comma and the first one is stripped afterwards, so
	          // skipped files never leave a stray separator.
	          tmp += ",new Array(\"" + escapeJs(path +
	              URLEncoder.encode((String)fileal.get(i), "utf-8")) + "\",\"" +
	              escapeJs(nameal.get(i)) + " - 图片预览\",\"" + escapeJs(ids.get(i)) + "\")";
	        	}
	        }
	        catch (UnsupportedEncodingException e) {
	          e.printStackTrace();
	        }

	      }
	      // An empty tmp means no file existed, and substring(1) would not apply.
	      if(!"".equals(tmp))
	      tmp = tmp.substring(1);
	      sb.append( tmp);
	    }
	    sb.append(");" + nl2br);
	    sb.append("//-->" + nl2br);
	    sb.append("</script>");
	    return sb.toString();
	  }

	  /**
	   * 创建JavaScript数组
	   * @param path String URL路径
	   * @param strFileHearder String 文件头
	   * @param abspath ArrayList 绝对地址路径的数组
	   * @param fileal ArrayList 文件ID的数组
	   * @param nameal ArrayList 文件名的数组
	   * @param ids ArrayList 数组
	   * @return String JavaScript数组字符串
	   */
	  public String getImgArray(String path, String strFileHearder,
	                            ArrayList abspath, ArrayList fileal,
	                            ArrayList nameal, ArrayList ids) {

	    // A null header is treated as empty so that trim() below cannot fail.
	    if (strFileHearder == null)
	      strFileHearder = "";

	    // 用于创建数组
	    StringBuffer sb = new StringBuffer(128);

	    sb.append("<script>" + nl2br);
	    sb.append("<!--" + nl2br);
	    sb.append("var tbArray = new Array(" + nl2br);

	    if (fileal != null && nameal != null && ids != null) {
	      for (int i = 0; i < fileal.size(); i++) {

	        try {
	          // abspath, nameal and ids are read by the same index as fileal, so each must be at
	          // least as long as fileal.
	          sb.append("new Array(\"" + escapeJs(path + abspath.get(i) + "/" +
	                    strFileHearder.trim() +
	                    URLEncoder.encode( (String) fileal.get(i), "utf-8")) +
	                    "\",\"" + escapeJs(nameal.get(i)) + " - 图片预览\",\"" + escapeJs(ids.get(i)) +
	                    "\")" + nl2br);
	        }
	        catch (UnsupportedEncodingException e) {
	          e.printStackTrace();
	        }
	        // A comma goes after every entry except the last, so the literal ends without a
	        // trailing comma.
	        if (i < fileal.size() - 1)
	          sb.append(",");
	        sb.append(nl2br);
	      }
	    }
	    sb.append(");" + nl2br);
	    sb.append("//-->" + nl2br);
	    sb.append("</script>");
	    return sb.toString();
	  }

	  /**
	   * 创建Flash swf文件的数组
	   * @param path String URL路径
	   * @param fileal ArrayList 文件ID的数组
	   * @param nameal ArrayList 文件名并且数组
	   * @param ids ArrayList 数组
	   * @param args String 参数
	   * @return String JavaScript数组
	   */
	  public String getSwfArray(String path, ArrayList fileal, ArrayList nameal,
	                           ArrayList ids, String args) {
	    // 用于创建数组
	    StringBuffer sb = new StringBuffer(128);

	    sb.append("<script>" + nl2br);
	    sb.append("<!--" + nl2br);
	    sb.append("var tbArray = new Array(" + nl2br);

	    if (fileal != null && nameal != null && ids != null) {
	      for (int i = 0; i < fileal.size(); i++) {

	        // args is appended as given, so "width=400&height=300" stays two parameters.
	        sb.append("new Array(\"" + escapeJs(path +
	                  fileal.get(i) + "?TB_flash=true&" +
	                  args) + "\",\"" +
	                  escapeJs(nameal.get(i)) + " - Flash预览\",\"" + escapeJs(ids.get(i)) + "\")" +
	                  nl2br);
	        if (i < fileal.size() - 1)
	          sb.append(",");
	        sb.append(nl2br);
	      }
	    }
	    sb.append(");" + nl2br);
	    sb.append("//-->" + nl2br);
	    sb.append("</script>");
	    return sb.toString();
	  }

	  /**
	   * 建立多媒体文件数组
	   * @param path String URL路径
	   * @param fileal ArrayList 文件ID的数组
	   * @param nameal ArrayList 文件名的数组
	   * @param ids ArrayList 数组
	   * @param args String 参数
	   * @return String JavaScript数组
	   */
	  public String getMediaArray(String path, ArrayList fileal, ArrayList nameal,
	                              ArrayList ids, String args) {
	    // 用于创建数组
	    StringBuffer sb = new StringBuffer(128);

	    sb.append("<script>" + nl2br);
	    sb.append("<!--" + nl2br);
	    sb.append("var tbArray = new Array(" + nl2br);

	    if (fileal != null && nameal != null && ids != null) {
	      for (int i = 0; i < fileal.size(); i++) {

	        // The same layout as getSwfArray, but the flag TB_media=true is sent instead of
	        // TB_flash=true.
	        sb.append("new Array(\"" + escapeJs(path +
	                  fileal.get(i) + "?TB_media=true&" +
	                  args) + "\",\"" +
	                  escapeJs(nameal.get(i)) + " - 视频预览\",\"" + escapeJs(ids.get(i)) + "\")" +
	                  nl2br);
	        if (i < fileal.size() - 1)
	          sb.append(",");
	        sb.append(nl2br);
	      }
	    }
	    sb.append(");" + nl2br);
	    sb.append("//-->" + nl2br);
	    sb.append("</script>");
	    return sb.toString();
	  }

	  /**
	   * 获取文件数据列表 
	   * @return 返回文件列表数组
	   */
	  public String[][] getListArray() {
	    return this.tbArray;
	  }

	  /**
	   * 设置文件数据列表
	   * @param tbArray String[][] 列表数组
	   */
	  public void setListArray(String[][] tbArray) {
	    this.tbArray = tbArray;
	  }
	  
	  /**
	   * 判断文件是否存在
	   * @param path String 文件路径
	   * @return boolean 如果文件存在，则返回TRUE，否则返回FALSE
	   */
	  private boolean isFile(String path){
		  // A null or blank path counts as a missing file.
		  if(path==null||path.trim().equals("")){
			  return false;
		  }
		  File f=null;
		  InitPropLoader ip=new InitPropLoader();
		  // 去掉上下文路径，换成应用根目录
		  path=ip.getJiveHome()+path.substring(path.indexOf("/", 1),path.length());
			 f=new File(path);
			 if(f!=null&&f.exists()){
				 return true;
			 }
			 return false;
	  }

	  /**
	   * Escapes a value for a double- or single-quoted JavaScript string; a null value becomes the
	   * text "null".
	   */
	  private static String escapeJs(Object value) {
		  String s = String.valueOf(value);
		  StringBuffer out = new StringBuffer(s.length() + 16);
		  for (int i = 0; i < s.length(); i++) {
			  char c = s.charAt(i);
			  switch (c) {
			  case '\\': out.append("\\\\"); break;
			  case '"': out.append("\\\""); break;
			  case '\'': out.append("\\'"); break;
			  // Angle brackets and "&" become unicode escapes so that text such as "</script>"
			  // cannot close the surrounding script block.
			  case '<': out.append("\\u003c"); break;
			  case '>': out.append("\\u003e"); break;
			  case '&': out.append("\\u0026"); break;
			  case '\n': out.append("\\n"); break;
			  case '\r': out.append("\\r"); break;
			  // U+2028 and U+2029 end a line in older JavaScript, so they are escaped along with
			  // \n and \r.
			  case '\u2028': out.append("\\u2028"); break;
			  case '\u2029': out.append("\\u2029"); break;
			  default: out.append(c);
			  }
		  }
		  return out.toString();
	  }

	  /**
	   * Escapes text for a quoted HTML attribute; null yields the text "null", not an empty
	   * string.
	   */
	  private static String escapeHtmlAttr(String s) {
		  if (s == null) {
			  return "null";
		  }
		  StringBuffer out = new StringBuffer(s.length() + 16);
		  for (int i = 0; i < s.length(); i++) {
			  char c = s.charAt(i);
			  switch (c) {
			  case '&': out.append("&amp;"); break;
			  case '"': out.append("&quot;"); break;
			  case '\'': out.append("&#39;"); break;
			  case '<': out.append("&lt;"); break;
			  case '>': out.append("&gt;"); break;
			  default: out.append(c);
			  }
		  }
		  return out.toString();
	  }

	public static void main(String[] args) {
	}

}
