<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.entity.user.Pub_UsermenuEntity" %><%@ include file="/main/inc/check.jsp" %>
<html><head><title>主页</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<p><%=user.getVc_username()%> (<%=user.getVc_loginid()%>) <a href="<%=request.getContextPath()%>/logout.jsp">注销</a></p>
<ul class="menu">
<%
ArrayList menus = user.getAl_menus();
for (int i = 0; menus != null && i < menus.size(); i++) {
	Pub_UsermenuEntity m = (Pub_UsermenuEntity) menus.get(i);
	String url = m.getVc_menuurl();
%><li><% if (url.length() > 0) { %><a href="<%=request.getContextPath()%>/<%=url%>"><%=m.getVc_menuname()%></a><% } else { %><%=m.getVc_menuname()%><% } %></li>
<% } %>
</ul>
</body></html>
