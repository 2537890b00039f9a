<%@ page contentType="text/html;charset=UTF-8" %><%@ include file="/main/inc/check.jsp" %><%@ include file="/main/workflow/inc/flow.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "3008")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String result = "";
if ("POST".equals(request.getMethod())) {
	String start = Convert.getParameter(request, "starttime"), end = Convert.getParameter(request, "endtime");
	String notState = Convert.getParameter(request, "not_state", "0"), yesState = Convert.getParameter(request, "yes_state", "0");
	// 选择备份时先存入 his_flow_* 再删除
	result = "1".equals(Convert.getParameter(request, "backup"))
			? new com.ds.workflow.logic.BusinessLogic().clearForTime(start, end, notState, yesState)
			: new BusinessLogic().clearForTime(start, end, notState, yesState);
}
%><html><head><title>清理事宜</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<% if (result == null || result.length() > 0) { %><p class="msg"><%=result == null ? "清理出错！" : esc(result)%></p><% } %>
<form method="post" action="clear.jsp">
申请日期 <input name="starttime"> 至 <input name="endtime"> (yyyy-MM-dd)
<label><input type="checkbox" name="not_state" value="1">未办理完的</label> <label><input type="checkbox" name="yes_state" value="1">已办理完的</label>
<label><input type="checkbox" name="backup" value="1" checked>备份到历史表</label> <button type="submit">清理</button>
</form>
<p><a href="todo.jsp?type=manage">返回</a></p>
</body></html>
