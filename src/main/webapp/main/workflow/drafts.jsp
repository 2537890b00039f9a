<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.taglib.listview.ListTable,com.ds.workflow.logic.FlowModelDraftsLogic,com.ds.workflow.design.ModelLogic,com.ds.workflow.entity.ModelEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3003")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
String msg = "";
String[] ids = arr(Convert.getParameter(request, "ids"));
FlowModelDraftsLogic logic = new FlowModelDraftsLogic(request);
boolean mine = true; // 只删除本人的草稿
for (int i = 0; i < ids.length; i++)
	mine &= user.getC_id().equals(logic.getFlowModelDraftsEntity(ids[i]).getVc_createrid());
if ("is.delete".equals(Convert.getParameter(request, "funcname")) && ids.length > 0)
	msg = mine && logic.doDeleteExcute(ids) ? "删除成功" : "删除失败";
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "vc_id", null, 1, 1, null, null, null, 0, null);
lt.setHTMLParams(3, 32, "vc_modelname", "标题", 0, 0, 2, 0, null, null, null, null, null, "draft.jsp?id={2}", null, 0, null);
lt.setHTMLParams(4, 32, "(SELECT m.vc_modelname FROM flow_model m WHERE m.vc_code=a.vc_code_md)", "流程", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 33, "dt_createtime", "保存时间", 0, 0, null, null, null, 0, null);
lt.setTableName("flow_model_drafts a");
lt.setWhere("vc_createrid='" + sq(user.getC_id()) + "'");
lt.setOrderBy("dt_createtime DESC");
ArrayList models = new ModelLogic(request).getModelEntity(new ModelEntity());
%><html><head><title>草稿箱</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<%=lt.listtable(request, SysInfo.getAppId(request), "草稿箱", lt.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除"), null, null, null, "5")%>
<p>新建草稿：<% for (int i = 0; models != null && i < models.size(); i++) { ModelEntity m = (ModelEntity) models.get(i); if (m.getB_valid() != 1) continue; %>
<a href="draft.jsp?vc_code_md=<%=h(java.net.URLEncoder.encode(m.getVc_code(), "UTF-8"))%>"><%=h(m.getVc_modelname())%></a> <% } %></p>
</body></html>
