<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,java.util.Iterator,java.util.Map,com.ds.logic.OnLineListener" %><%@ include file="/main/inc/check.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "4003")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String kick = Convert.getParameter(request, "kick");
if (kick.length() > 0 && UserRightLogic.isSysAdminUser(request)) {
	OnLineListener.KickUser(session.getId(), OnLineListener.getUserEntity(kick));
}
%><html><head><title>在线用户</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<table class="list">
<tr><th>用户</th><th>登录名</th><th>IP</th><th>登录时间</th><th></th></tr>
<%
ArrayList list = OnLineListener.getUserList();
for (Iterator it = OnLineListener.getUserHM().entrySet().iterator(); it.hasNext();) {
	Map.Entry e = (Map.Entry) it.next();
	Pub_UserEntity u = (Pub_UserEntity) e.getValue();
%><tr><td><%=u.getVc_username()%></td><td><%=u.getVc_loginid()%></td><td><%=u.getVc_ip()%></td><td><%=u.getC_accesstime()%></td>
<td><a href="online.jsp?kick=<%=e.getKey()%>">踢出</a></td></tr>
<% } %>
</table>
<p>在线人数：<%=list.size()%></p>
</body></html>
