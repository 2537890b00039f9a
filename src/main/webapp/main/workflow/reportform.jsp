<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.taglib.listview.ListTable,com.ds.workflow.logic.ReportFormLogic,com.ds.workflow.logic.ReportLogic,com.ds.workflow.entity.ReportEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3007")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
String msg = "";
String act = Convert.getParameter(request, "act"), func = Convert.getParameter(request, "funcname");
String[] ids = arr(Convert.getParameter(request, "ids"));
ReportLogic reportLogic = new ReportLogic(request);
ReportFormLogic logic = new ReportFormLogic(request);
if ("addreport".equals(act)) {
	ReportEntity r = new ReportEntity();
	r.setVc_name(Convert.getParameter(request, "vc_name"));
	r.setVc_comment(Convert.getParameter(request, "vc_comment"));
	msg = r.getVc_name().length() == 0 ? "请填写报表名称！" : reportLogic.doInsertExcute(r).length() > 0 ? "报表已添加" : "报表添加失败";
} else if ("delreport".equals(act)) {
	msg = reportLogic.doDeleteExcute(Convert.getParameter(request, "vc_id")) ? "报表已删除" : "报表删除失败";
} else if (ids.length > 0 && "is.delete".equals(func)) {
	msg = !logic.doDeleteCheck(ids) ? "所选表单已启用或已被引用，不能删除！" : logic.doDeleteExcute(ids) ? "删除成功" : "删除失败";
} else if (ids.length > 0 && ("start".equals(func) || "stop".equals(func))) {
	msg = logic.doStartOrStopExcute("start".equals(func) ? 1 : 0, ids) ? "设置成功" : "设置失败";
}
ArrayList reports = reportLogic.getReportEntity(null);
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "vc_id", "表单编号", 1, 0, null, null, null, 0, null);
lt.setHTMLParams(3, 32, "(SELECT r.vc_name FROM flow_report r WHERE r.vc_id=a.vc_report_id)", "报表", 0, 0, 2, 0, null, null, null, null, null, "reportform_edit.jsp?vc_id={2}", null, 0, null);
lt.setHTMLParams(4, 32, "(CASE WHEN b_start_flag=1 THEN '启用' ELSE '停用' END)", "状态", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 33, "dt_define_time", "发布时间", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(6, 32, "(CASE WHEN dt_refer_flag=1 THEN '是' ELSE '否' END)", "已引用", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(7, 9, null, "字段", 0, 0, 0, 0, null, null, null, null, null, "reportfield.jsp?formid={2}", null, 0, null);
lt.setTableName("flow_reportform a");
lt.setOrderBy("vc_id");
String button = "<a href=\"reportform_edit.jsp\">新建表单</a>&nbsp;<a href=\"reportsta.jsp\">统计条件</a>";
String[][] ops = { { "start", "启用" }, { "stop", "停用" }, { "is.delete", "删除" } };
for (int i = 0; i < ops.length; i++)
	button += "&nbsp;" + lt.getImageButton("", "", "", "", ops[i][1], ops[i][0], ops[i][1]);
%><html><head><title>表单管理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<h3>报表</h3><table class="list"><tr><th>编号</th><th>名称</th><th>说明</th><th></th></tr>
<% for (int i = 0; i < reports.size(); i++) { ReportEntity r = (ReportEntity) reports.get(i); %>
<tr><td><%=h(r.getVc_id())%></td><td><%=h(r.getVc_name())%></td><td><%=h(r.getVc_comment())%></td><td><a href="reportform.jsp?act=delreport&vc_id=<%=h(r.getVc_id())%>">删除</a></td></tr><% } %>
</table>
<form method="post" action="reportform.jsp"><input type="hidden" name="act" value="addreport">名称<input name="vc_name"> 说明<input name="vc_comment"> <input type="submit" value="添加报表"></form>
<%=lt.listtable(request, SysInfo.getAppId(request), "表单", button, null, null, null, "5")%>
</body></html>
