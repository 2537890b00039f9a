<%@ page contentType="text/html;charset=UTF-8" import="com.ds.taglib.listview.ListTable,com.ds.workflow.design.ModelLogic,com.ds.workflow.entity.ModelEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3006")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
String msg = "";
String func = Convert.getParameter(request, "funcname");
String[] ids = arr(Convert.getParameter(request, "ids"));
ModelLogic logic = new ModelLogic(request);
if (ids.length > 0) {
	if ("is.delete".equals(func)) {
		for (int i = 0; i < ids.length; i++) {
			String child = logic.checkChildApply(ids[i]);
			if (!"1".equals(child))
				msg += "流程" + ids[i] + "是流程" + child + "的子流程，不能删除！";
		}
		if (msg.length() == 0)
			msg = logic.doDeleteExcute(ids) ? "删除成功" : "删除失败";
	} else if ("valid".equals(func) || "invalid".equals(func)) {
		for (int i = 0; i < ids.length; i++) {
			ModelEntity en = new ModelEntity();
			en.setVc_code(ids[i]);
			en.setB_valid("valid".equals(func) ? 1 : 0);
			msg = logic.updateValid(en) ? "设置成功" : "设置失败";
		}
	} else if ("copy".equals(func)) {
		for (int i = 0; i < ids.length; i++) {
			ModelEntity en = new ModelEntity();
			en.setVc_code(ids[i]);
			String code = logic.getModelCopy(en);
			msg += code == null ? "复制" + ids[i] + "失败；" : "已复制为" + code + "；";
		}
	} else if ("check".equals(func)) {
		for (int i = 0; i < ids.length; i++) {
			String r = logic.checkModel(ids[i]);
			msg += ids[i] + ("1".equals(r) ? "：流程正确；" : "：" + r.replace("\\n", "；"));
		}
	}
}
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "vc_code", "编号", 1, 0, null, null, null, 0, null);
lt.setHTMLParams(3, 32, "vc_modelname", "流程名称", 0, 0, 2, 0, null, null, null, null, null, "model_edit.jsp?vc_code={2}", null, 0, null);
lt.setHTMLParams(4, 32, "(SELECT b.vc_classname FROM flow_model_class b WHERE b.vc_id=a.vc_classid)", "分类", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 32, "(CASE WHEN b_valid=1 THEN '启用' ELSE '停用' END)", "状态", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(6, 9, null, "节点与连线", 0, 0, 0, 0, null, null, null, null, null, "node.jsp?flowcode={2}", null, 0, null);
lt.setHTMLParams(7, 9, null, "表单", 0, 0, 0, 0, null, null, null, null, null, "modelreport.jsp?vc_code_md={2}", null, 0, null);
lt.setTableName("flow_model a");
lt.setOrderBy("vc_code");
String button = "<a href=\"model_edit.jsp\">新建</a>";
String[][] ops = { { "valid", "启用" }, { "invalid", "停用" }, { "copy", "复制" }, { "check", "检查" }, { "is.delete", "删除" } };
for (int i = 0; i < ops.length; i++)
	button += "&nbsp;" + lt.getImageButton("", "", "", "", ops[i][1], ops[i][0], ops[i][1]);
%><html><head><title>流程设计</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<%=lt.listtable(request, SysInfo.getAppId(request), "流程设计", button, null, null, null, "5")%>
</body></html>
