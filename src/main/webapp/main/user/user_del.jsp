<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.UserLogic,com.ds.logic.user.Pub_GroupsLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2001")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
boolean ok = new UserLogic(request).doDeleteExcute(request);
// 用户删除不含群组关系，另行删除
new Pub_GroupsLogic().doDeleteUserInGroups(Convert.getParameter(request, "c_id"));
%><html><head><title>删除用户</title></head>
<body>
<p><%=ok ? "删除成功" : "删除失败"%></p>
<a href="user.jsp">返回</a>
</body></html>
