<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.GroupLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
GroupLogic gl = new GroupLogic(request);
boolean ok = gl.doDeleteExcute(request);
%><html><head><title>删除机构</title></head>
<body>
<p><%=ok ? "删除成功" : "删除失败"%></p>
<% if (gl.getMessage().length() > 0) { %><script>alert('<%=gl.getMessage()%>');</script><pre><%=gl.getMessage().replace("\\n", "\n")%></pre><% } %>
<a href="group.jsp">返回</a>
</body></html>
