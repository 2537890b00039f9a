<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.workflow.logic.ReportFormLogic,com.ds.workflow.logic.ReportLogic,com.ds.workflow.entity.ReportEntity,com.ds.workflow.entity.ReportFormEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3007")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
ReportFormLogic logic = new ReportFormLogic(request);
ReportFormEntity en = new ReportFormEntity();
en.setVc_id(Convert.getParameter(request, "vc_id"));
String msg = "";
if ("save".equals(Convert.getParameter(request, "act"))) {
	// 表单内容中的 [字段名] 即为字段
	en.setVc_report_id(Convert.getParameter(request, "vc_report_id"));
	en.setVc_content(Convert.getParameterNoTrim(request, "vc_content", false, false));
	if (en.getVc_report_id().length() == 0)
		msg = "请选择报表！";
	else if (en.getVc_id().length() == 0 ? logic.doInsertExcute(en) : logic.doUpdateExcute(en)) {
		response.sendRedirect("reportfield.jsp?formid=" + java.net.URLEncoder.encode(en.getVc_id(), "UTF-8"));
		return;
	} else
		msg = "保存失败！";
} else if (en.getVc_id().length() > 0) {
	ArrayList al = logic.getReportFormEntity(en);
	if (al.size() > 0)
		en = (ReportFormEntity) al.get(0);
}
ArrayList reports = new ReportLogic(request).getReportEntity(null);
%><html><head><title>表单</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<form method="post" action="reportform_edit.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="vc_id" value="<%=h(en.getVc_id())%>">
<p>报表 <select name="vc_report_id"><% for (int i = 0; i < reports.size(); i++) { ReportEntity r = (ReportEntity) reports.get(i); %><option value="<%=h(r.getVc_id())%>"<%=r.getVc_id().equals(en.getVc_report_id()) ? " selected" : ""%>><%=h(r.getVc_name())%></option><% } %></select></p>
<p>表单内容（用 [字段名] 标出字段）<br><textarea name="vc_content" rows="15" cols="90"><%=h(en.getVc_content())%></textarea></p>
<input type="submit" value="保存"> <a href="reportform.jsp">返回</a></form>
</body></html>
