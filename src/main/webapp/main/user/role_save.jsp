<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.RoleLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
RoleLogic rl = new RoleLogic(request);
boolean ok = Convert.getParameter(request, "c_id").length() == 0 ? rl.doInsertExcute(request) : rl.doUpdateExcute(request);
%><html><head><title>保存角色</title></head>
<body>
<p><%=ok ? "保存成功" : "保存失败"%></p>
<script><%=rl.getMessage()%></script>
<a href="role.jsp">返回</a>
</body></html>
