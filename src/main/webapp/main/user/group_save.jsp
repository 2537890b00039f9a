<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.GroupLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
GroupLogic gl = new GroupLogic(request);
boolean ok = Convert.getParameter(request, "c_id").length() == 0 ? gl.doInsertExcute(request) : gl.doUpdateExcute(request);
%><html><head><title>保存机构</title></head>
<body>
<p><%=ok ? "保存成功" : "保存失败"%></p>
<script><%=gl.getMessage()%></script>
<a href="group.jsp">返回</a>
</body></html>
