<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.workflow.external.QueryFlow,com.ds.workflow.entity.*,com.ds.workflow.logic.ReportFormFieldVLogic,com.ds.workflow.logic.ReportFfFileLogic" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%@ include file="inc/flow.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3001") && !UserRightLogic.haveThisRight(request, "3002")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
// 申请的表单：显示填写的值，保存提交的值及附件
String applyid = Convert.getParameter(request, "applyid");
ApplyEntity apply = applyid.length() == 0 ? null : new QueryFlow().getApply(applyid);
if (apply == null || Convert.getValue(apply.getVc_flowcode()).length() == 0) { out.print(SysInfo.getAlert(request, "申请不存在！")); return; }
if (!mayView(user.getC_id(), apply)) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
ReportFormFieldVLogic logic = new ReportFormFieldVLogic(request);
String msg = "";
if ("save".equals(Convert.getParameter(request, "act"))) {
	ArrayList[] vf = applyValues(request, apply.getVc_flowcode(), applyid);
	// 尚未保存过值的申请新增，否则更新
	boolean b = logic.getReportFormSign(applyid).length() == 0 ? logic.doInsertExcute(vf[0]) : logic.doUpdateExcute(vf[0]);
	if (vf[1].size() > 0) // 未提交附件列表时保留已有附件
		new ReportFfFileLogic(request).doUpdateUpFileExcute(applyid, vf[1]);
	msg = b ? "保存成功" : "保存失败";
}
ReportFormFieldVEntity q = new ReportFormFieldVEntity();
q.setVc_apply_id(applyid);
String content = logic.getReportFormFieldVEntity(q, user, user.getAl_roles());
%><html><head><title>申请表单</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<h3><%=h(apply.getVc_applyname())%></h3>
<form method="post" action="formvalue.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="applyid" value="<%=h(applyid)%>">
<%=content%>
<input type="submit" value="保存"></form>
</body></html>
