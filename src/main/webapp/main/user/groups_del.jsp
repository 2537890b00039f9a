<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.Pub_GroupsLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2003")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
Pub_GroupsLogic pg = new Pub_GroupsLogic();
boolean ok = pg.doDelete(request);
%><html><head><title>删除群组</title></head>
<body>
<p><%=ok ? "删除成功" : "删除失败"%></p>
<a href="groups.jsp">返回</a>
</body></html>
