<%@ page contentType="text/html;charset=UTF-8" import="com.ds.workflow.logic.ReportFormLogic,com.ds.workflow.logic.ReportFormFieldVLogic,com.ds.workflow.logic.ReportFfFileLogic" %><%@ include file="/main/inc/check.jsp" %><%@ include file="/main/workflow/inc/flow.jsp" %><%@ include file="/main/workflow/inc/wf.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "3001")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String uid = user.getC_id();
ArrayList models = new BusinessLogic().getMyModel(uid);
String flowcode = Convert.getParameter(request, "flowcode");
ModelEntity model = null;
for (int i = 0; models != null && i < models.size(); i++)
	if (((ModelEntity) models.get(i)).getVc_code().equals(flowcode))
		model = (ModelEntity) models.get(i);
if (!flowcode.equals("") && model == null) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
ReportFormLogic rfl = new ReportFormLogic();
boolean hasForm = model != null && rfl.getNewReportFormEntityByFlowCode(flowcode).size() > 0;
if (model != null && "POST".equals(request.getMethod())) {
	ApplyEntity a = new ApplyEntity();
	a.setVc_flowcode(flowcode);
	a.setVc_applyname(Convert.getParameter(request, "vc_applyname"));
	a.setVc_applyuserid(uid);
	a.setVc_content(Convert.getParameter(request, "vc_content"));
	a.setVc_opinion(Convert.getParameter(request, "vc_opinion"));
	String applyid = new WorkFlow().applyFlow(a);
	boolean ok = !"-1".equals(applyid);
	if (ok && hasForm) { // 保存表单填写的值及附件
		ArrayList[] vf = applyValues(request, flowcode, applyid);
		ok = vf[0].size() == 0 || new ReportFormFieldVLogic().doInsertExcute(vf[0]);
		ok = (vf[1].size() == 0 || new ReportFfFileLogic().doInsertExcute(vf[1])) && ok;
	}
%><html><head><title>流程申请</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body><p class="msg"><%=ok ? "申请成功" : "申请失败"%></p><p><a href="apply.jsp">返回流程申请</a> <a href="todo.jsp">待办事宜</a></p></body></html>
<%
	return;
}
%><html><head><title>流程申请</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<% if (model == null) { %>
<table class="list"><tr><th>流程</th><th>说明</th></tr>
<% for (int i = 0; models != null && i < models.size(); i++) { ModelEntity m = (ModelEntity) models.get(i); %>
<tr><td><a href="apply.jsp?flowcode=<%=esc(m.getVc_code())%>"><%=esc(m.getVc_modelname())%></a></td><td><%=esc(m.getVc_spec())%></td></tr>
<% } %></table>
<% } else {
	ModelReportFormEntity mr = new ModelReportFormEntity();
	mr.setVc_code_md(flowcode);
%>
<h3><%=esc(model.getVc_modelname())%></h3>
<form method="post" action="apply.jsp">
<input type="hidden" name="flowcode" value="<%=esc(flowcode)%>">
<p>名称 <input name="vc_applyname" value="<%=esc(rfl.getInitApplyName(flowcode, user))%>"></p>
<p>内容 <textarea name="vc_content"></textarea></p>
<% if (hasForm) { %><div class="reportform"><%=rfl.getReportFormEntityByModel(mr, user, user.getAl_roles())%></div><% } %>
<p>意见 <input name="vc_opinion"> <button type="submit">提交申请</button></p>
</form>
<% } %>
</body></html>
