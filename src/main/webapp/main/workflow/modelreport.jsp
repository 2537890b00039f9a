<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.workflow.logic.ReportFormLogic,com.ds.workflow.logic.ReportLogic,com.ds.workflow.entity.ReportEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3006")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
// 流程使用的报表（其最新启用的表单即为申请表单）
String code = Convert.getParameter(request, "vc_code_md");
ReportFormLogic logic = new ReportFormLogic(request);
String msg = "";
if ("save".equals(Convert.getParameter(request, "act")) && code.length() > 0) {
	String[] sel = request.getParameterValues("vc_report_id");
	msg = logic.doInsertModelReport(code, sel == null ? "" : String.join(",", sel)) ? "保存成功" : "保存失败";
}
String linked = logic.getReportFormByFlowCode(code);
ArrayList reports = new ReportLogic(request).getReportEntity(null);
%><html><head><title>流程表单</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<form method="post" action="modelreport.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="vc_code_md" value="<%=h(code)%>">
<p>流程<%=h(code)%>使用的报表：</p>
<% for (int i = 0; i < reports.size(); i++) { ReportEntity r = (ReportEntity) reports.get(i); %>
<label><input type="checkbox" name="vc_report_id" value="<%=h(r.getVc_id())%>"<%=linked.contains("'" + r.getVc_id() + "'") ? " checked" : ""%>><%=h(r.getVc_name())%></label><br>
<% } %>
<input type="submit" value="保存"> <a href="model.jsp">返回</a></form>
</body></html>
