<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.taglib.listview.ListTable,com.ds.workflow.logic.ReportFormFieldStaLogic,com.ds.workflow.entity.ReportFormFieldStaEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3007")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
// 当前用户保存的表单统计条件
ReportFormFieldStaLogic logic = new ReportFormFieldStaLogic(request);
String msg = "";
ReportFormFieldStaEntity en = new ReportFormFieldStaEntity();
en.setVc_id(Convert.getParameter(request, "vc_id"));
en.setVc_userid(user.getC_id());
ReportFormFieldStaEntity mine = null;
if (en.getVc_id().length() > 0) {
	ArrayList al = logic.getReportFormFieldStaEntity(en);
	if (al.size() > 0)
		mine = (ReportFormFieldStaEntity) al.get(0);
}
String[] ids = arr(Convert.getParameter(request, "ids"));
if ("save".equals(Convert.getParameter(request, "act"))) {
	en.setVc_form_id(Convert.getParameter(request, "vc_form_id"));
	en.setVc_condition(Convert.getParameter(request, "vc_condition"));
	msg = (en.getVc_id().length() == 0 ? logic.doInsertExcute(en) : logic.doUpdateExcute(en)) ? "保存成功" : "保存失败";
	mine = null;
} else if ("is.delete".equals(Convert.getParameter(request, "funcname")) && ids.length > 0) {
	msg = logic.doDeleteExcute(ids) ? "删除成功" : "删除失败";
}
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "vc_id", "编号", 1, 0, null, null, null, 0, null);
lt.setHTMLParams(3, 32, "vc_form_id", "表单", 0, 0, 2, 0, null, null, null, null, null, "reportsta.jsp?vc_id={2}", null, 0, null);
lt.setHTMLParams(4, 32, "vc_condition", "条件", 0, 0, null, null, null, 0, null);
lt.setTableName("flow_reportff_sta");
lt.setWhere("vc_userid='" + sq(user.getC_id()) + "'");
lt.setOrderBy("vc_id");
if (mine == null)
	mine = new ReportFormFieldStaEntity();
%><html><head><title>统计条件</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<%=lt.listtable(request, SysInfo.getAppId(request), "我的统计条件", lt.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除") + "&nbsp;<a href=\"reportform.jsp\">返回</a>", null, null, null, "5")%>
<form method="post" action="reportsta.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="vc_id" value="<%=h(mine.getVc_id())%>">
表单编号<input name="vc_form_id" value="<%=h(mine.getVc_form_id())%>"> 条件<input name="vc_condition" size="60" value="<%=h(mine.getVc_condition())%>"> <input type="submit" value="保存"></form>
</body></html>
