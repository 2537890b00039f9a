<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.workflow.design.ModelClassLogic,com.ds.workflow.entity.ModelClassEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3005")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
ModelClassLogic logic = new ModelClassLogic(request);
ModelClassEntity en = new ModelClassEntity();
en.setVc_id(Convert.getParameter(request, "vc_id"));
String msg = "";
if ("save".equals(Convert.getParameter(request, "act"))) {
	en.setVc_classname(Convert.getParameter(request, "vc_classname"));
	en.setVc_spec(Convert.getParameter(request, "vc_spec"));
	en.setVc_parid(Convert.getParameter(request, "vc_parid", "0"));
	if (en.getVc_classname().length() == 0)
		msg = "请填写分类名称！";
	else if (!"0".equals(logic.checkSameClass(en)))
		msg = "分类名称已存在！";
	else if (en.getVc_id().length() == 0 ? logic.doInsertExcute(en) : logic.doUpdateExcute(en)) {
		response.sendRedirect("modelclass.jsp");
		return;
	} else
		msg = "保存失败！";
} else if (en.getVc_id().length() > 0) {
	ArrayList al = logic.getModelclassEntity(en);
	if (al != null && al.size() > 0)
		en = (ModelClassEntity) al.get(0);
}
ArrayList all = logic.getModelclassEntity(new ModelClassEntity());
%><html><head><title>流程分类</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<form method="post" action="modelclass_edit.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="vc_id" value="<%=h(en.getVc_id())%>">
<table class="form">
<tr><td>分类名称</td><td><input name="vc_classname" value="<%=h(en.getVc_classname())%>"></td></tr>
<tr><td>上级分类</td><td><select name="vc_parid"><option value="0">（无）</option>
<% for (int i = 0; all != null && i < all.size(); i++) { ModelClassEntity c = (ModelClassEntity) all.get(i); if (c.getVc_id().equals(en.getVc_id())) continue; %>
<option value="<%=h(c.getVc_id())%>"<%=c.getVc_id().equals(en.getVc_parid()) ? " selected" : ""%>><%=h(c.getVc_classname())%></option><% } %></select></td></tr>
<tr><td>说明</td><td><input name="vc_spec" value="<%=h(en.getVc_spec())%>"></td></tr>
</table><input type="submit" value="保存"> <a href="modelclass.jsp">返回</a></form>
</body></html>
