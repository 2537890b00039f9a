<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.UserLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2001")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
UserLogic ul = new UserLogic(request);
boolean ok = Convert.getParameter(request, "c_id").length() == 0 ? ul.doInsertExcute(request) : ul.doUpdateExcute(request);
%><html><head><title>保存用户</title></head>
<body>
<p><%=ok ? "保存成功" : "保存失败"%></p>
<script><%=ul.getMessage()%></script>
<a href="user.jsp">返回</a>
</body></html>
