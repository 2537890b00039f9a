<%@ page contentType="text/html;charset=UTF-8" %><%@ include file="/main/inc/check.jsp" %><%@ include file="/main/workflow/inc/flow.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "3002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String uid = user.getC_id();
String applyid = Convert.getParameter(request, "applyid");
QueryFlow qf = new QueryFlow();
ApplyEntity app = qf.getApply(applyid);
if (!mayView(uid, app)) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
ArrayList handles = qf.getProcessNode(applyid);
StepEntity all = new StepEntity();
all.setVc_applyid(applyid);
ArrayList steps = qf.getStepInfo(all);
%><html><head><title>流程记录</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<h3><%=esc(app.getVc_applyname())%></h3>
<p>状态：<%=state(app.getI_state())%>　开始：<%=esc(app.getDt_starttime())%>　结束：<%=esc(app.getDt_endtime())%></p>
<table class="list"><tr><th>节点</th><th>办理人</th><th>开始</th><th>结束</th><th>处理方式</th><th>步骤</th></tr>
<% for (int i = 0; i < handles.size(); i++) {
	NodeHandleEntity h = (NodeHandleEntity) handles.get(i);
	ArrayList ns = qf.getNode(app.getVc_flowcode(), h.getI_nodecode(), applyid);
	String name = ns != null && ns.size() > 0 ? ((InstanceNodeEntity) ns.get(0)).getVc_nodename() : String.valueOf(h.getI_nodecode());
	ArrayList hs = h.getAl_step();
%><tr class="handle"><td><%=esc(name)%></td><td><%=esc(h.getVc_user())%></td><td><%=esc(h.getDt_begintime())%></td><td><%=esc(h.getDt_endtime())%></td>
<td><%=h.getI_state() == 1 ? mode(h.getI_mode()) : "办理中"%></td><td><% for (int j = 0; hs != null && j < hs.size(); j++) { StepEntity s = (StepEntity) hs.get(j); %><%=esc(s.getVc_handlerid())%>：<%=mode(s.getI_mode())%> <%=esc(s.getVc_opinion())%><br><% } %></td></tr>
<% } %></table>
<h4>全部步骤</h4>
<table class="list"><tr><th>时间</th><th>办理人</th><th>处理方式</th><th>意见</th></tr>
<% for (int i = 0; i < steps.size(); i++) { StepEntity s = (StepEntity) steps.get(i); %>
<tr class="step"><td><%=esc(s.getDt_handletime())%></td><td><%=esc(s.getVc_handlerid())%></td><td><%=mode(s.getI_mode())%></td><td><%=esc(s.getVc_opinion())%></td></tr>
<% } %></table>
<p><a href="todo.jsp">返回待办事宜</a></p>
</body></html>
