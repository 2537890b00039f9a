<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.common.util.DateFormat,com.ds.workflow.design.ModelLogic,com.ds.workflow.design.ModelClassLogic,com.ds.workflow.entity.ModelEntity,com.ds.workflow.entity.ModelClassEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3006")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
ModelLogic logic = new ModelLogic(request);
ModelEntity en = new ModelEntity();
en.setVc_code(Convert.getParameter(request, "vc_code"));
en.setB_valid(1);
en.setB_child(0);
String msg = "";
if ("save".equals(Convert.getParameter(request, "act"))) {
	en.setVc_modelname(Convert.getParameter(request, "vc_modelname"));
	en.setVc_classid(Convert.getParameter(request, "vc_classid"));
	en.setVc_admin(Convert.getParameter(request, "vc_admin"));
	en.setVc_user(Convert.getParameter(request, "vc_user"));
	en.setVc_hurryuser(Convert.getParameter(request, "vc_hurryuser"));
	en.setB_valid(Convert.getParameterInt(request, "b_valid", 1));
	en.setB_child(Convert.getParameterInt(request, "b_child", 0));
	en.setVc_spec(Convert.getParameter(request, "vc_spec"));
	boolean isNew = en.getVc_code().length() == 0;
	if (isNew) {
		en.setVc_createrid(user.getC_id());
		en.setDt_createtime(DateFormat.getStrCurrentDate());
	}
	if (en.getVc_modelname().length() == 0)
		msg = "请填写流程名称！";
	else if (isNew ? logic.doInsertExcute(en) : logic.doUpdateExcute(en)) {
		response.sendRedirect("model.jsp");
		return;
	} else
		msg = "保存失败！";
} else if (en.getVc_code().length() > 0) {
	ArrayList al = logic.getModelEntity(en);
	if (al != null && al.size() > 0)
		en = (ModelEntity) al.get(0);
}
ArrayList classes = new ModelClassLogic(request).getModelclassEntity(new ModelClassEntity());
%><html><head><title>流程设计</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<form method="post" action="model_edit.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="vc_code" value="<%=h(en.getVc_code())%>">
<table class="form">
<tr><td>流程名称</td><td><input name="vc_modelname" value="<%=h(en.getVc_modelname())%>"></td></tr>
<tr><td>分类</td><td><select name="vc_classid"><option value=""></option>
<% for (int i = 0; classes != null && i < classes.size(); i++) { ModelClassEntity c = (ModelClassEntity) classes.get(i); %>
<option value="<%=h(c.getVc_id())%>"<%=c.getVc_id().equals(en.getVc_classid()) ? " selected" : ""%>><%=h(c.getVc_classname())%></option><% } %></select></td></tr>
<tr><td>管理人</td><td><input name="vc_admin" value="<%=h(en.getVc_admin())%>"> <a href="objectbox.jsp" target="_blank">选择</a></td></tr>
<tr><td>使用人（空为所有人）</td><td><input name="vc_user" value="<%=h(en.getVc_user())%>"></td></tr>
<tr><td>催办人</td><td><input name="vc_hurryuser" value="<%=h(en.getVc_hurryuser())%>"></td></tr>
<tr><td>状态</td><td><select name="b_valid"><option value="1">启用</option><option value="0"<%=en.getB_valid() == 0 ? " selected" : ""%>>停用</option></select></td></tr>
<tr><td>子流程</td><td><select name="b_child"><option value="0">否</option><option value="1"<%=en.getB_child() == 1 ? " selected" : ""%>>是</option></select></td></tr>
<tr><td>说明</td><td><input name="vc_spec" value="<%=h(en.getVc_spec())%>"></td></tr>
</table><input type="submit" value="保存"> <a href="model.jsp">返回</a></form>
</body></html>
