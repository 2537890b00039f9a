<%@ page contentType="text/html;charset=UTF-8" import="com.ds.taglib.listview.ListTable,com.ds.workflow.design.ModelClassLogic" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3005")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
String msg = "";
String[] ids = arr(Convert.getParameter(request, "ids"));
if ("is.delete".equals(Convert.getParameter(request, "funcname")) && ids.length > 0) {
	ModelClassLogic logic = new ModelClassLogic(request);
	String strIds = String.join(",", ids);
	if (logic.checkSubClass(strIds) || logic.checkSubModel(strIds))
		msg = "所选分类下有子分类或流程，不能删除！";
	else
		msg = logic.doDeleteExcute(quoted(ids)) ? "删除成功" : "删除失败";
}
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "vc_id", null, 1, 1, null, null, null, 0, null);
lt.setHTMLParams(3, 32, "vc_classname", "分类名称", 0, 0, 2, 0, null, null, null, null, null, "modelclass_edit.jsp?vc_id={2}", null, 0, null);
lt.setHTMLParams(4, 32, "(SELECT b.vc_classname FROM flow_model_class b WHERE b.vc_id=a.vc_parid)", "上级分类", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 32, "vc_spec", "说明", 0, 0, null, null, null, 0, null);
lt.setTableName("flow_model_class a");
lt.setOrderBy("vc_id");
String button = "<a href=\"modelclass_edit.jsp\">新建</a>&nbsp;" + lt.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除");
%><html><head><title>流程分类</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<%=lt.listtable(request, SysInfo.getAppId(request), "流程分类", button, null, null, null, "5")%>
</body></html>
