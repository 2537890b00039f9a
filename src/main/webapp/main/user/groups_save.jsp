<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.Pub_GroupsLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2003")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
Pub_GroupsLogic pg = new Pub_GroupsLogic();
boolean ok = Convert.getParameter(request, "c_id").length() == 0 ? pg.doInsert(request) : pg.doUpdate(request);
%><html><head><title>保存群组</title></head>
<body>
<p><%=ok ? "保存成功" : "保存失败"%></p>
<script><%=pg.getMessage()%></script>
<a href="groups.jsp">返回</a>
</body></html>
