<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.RoleLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
boolean ok = new RoleLogic(request).doDeleteExcute(request);
%><html><head><title>删除角色</title></head>
<body>
<p><%=ok ? "删除成功" : "删除失败"%></p>
<a href="role.jsp">返回</a>
</body></html>
