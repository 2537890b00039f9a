<%@ page contentType="text/html;charset=UTF-8" import="com.ds.taglib.thickbox.Thickbox,com.ds.dblib.Query" %><%@ include file="/main/inc/check.jsp" %><%
// 组织机构列表，链接在弹出层中打开机构表（layout.jsp）
Thickbox tb = new Thickbox(request);
String[][] rows = Query.select(SysInfo.getAppId(), "SELECT c_id, vc_usergroupname FROM pub_usergroup ORDER BY vc_order, c_id");
if (rows == null)
	rows = new String[0][];
%><html><head><title>弹出层（ThickBox）</title><%=tb.getCssJs()%></head>
<body>
<p><%=tb.getIframe("机构表", request.getContextPath() + "/main/widget/layout.jsp", "600", "400", "组织机构")%></p>
<ul>
<% for (int i = 0; i < rows.length; i++) { %><li><%=tb.getIframe(Convert.replaceHTMLcode(rows[i][1]),
		request.getContextPath() + "/main/widget/layout.jsp?c_id=" + java.net.URLEncoder.encode(rows[i][0], "UTF-8"), "600", "200", rows[i][1])%></li>
<% } %></ul>
</body></html>
