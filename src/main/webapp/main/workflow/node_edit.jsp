<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.workflow.design.ModelNodeLogic,com.ds.workflow.entity.ModelNodeEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3006")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
String flowcode = Convert.getParameter(request, "flowcode");
int nodecode = Convert.getParameterInt(request, "nodecode");
ModelNodeLogic logic = new ModelNodeLogic(request);
ModelNodeEntity en = null;
ModelNodeEntity q = new ModelNodeEntity();
q.setVc_flowcode(flowcode);
ArrayList nodes = flowcode.length() == 0 ? null : logic.getNodeEntity(q);
int next = 1;
for (int i = 0; nodes != null && i < nodes.size(); i++) {
	ModelNodeEntity n = (ModelNodeEntity) nodes.get(i);
	next = Math.max(next, n.getI_nodecode() + 1);
	if (n.getI_nodecode() == nodecode)
		en = n;
}
boolean isNew = en == null;
if (isNew) {
	en = new ModelNodeEntity();
	en.setVc_flowcode(flowcode);
	en.setI_relation(1);
	en.setB_agree(1);
	en.setI_timeunit(1);
}
String msg = "";
if ("save".equals(Convert.getParameter(request, "act"))) {
	if (isNew)
		en.setI_nodecode(next);
	en.setVc_nodename(Convert.getParameter(request, "vc_nodename"));
	en.setI_nodetype(Convert.getParameterInt(request, "i_nodetype"));
	en.setVc_childflowcode(Convert.getParameter(request, "vc_childflowcode"));
	en.setI_usertype(Convert.getParameterInt(request, "i_usertype"));
	en.setVc_user(Convert.getParameter(request, "vc_user"));
	en.setI_relation(Convert.getParameterInt(request, "i_relation", 1));
	en.setB_agree(Convert.getParameterInt(request, "b_agree"));
	en.setB_change(Convert.getParameterInt(request, "b_change"));
	en.setB_return(Convert.getParameterInt(request, "b_return"));
	en.setB_skip(Convert.getParameterInt(request, "b_skip"));
	en.setB_end(Convert.getParameterInt(request, "b_end"));
	en.setB_read(Convert.getParameterInt(request, "b_read"));
	en.setI_changeusertype(Convert.getParameterInt(request, "i_changeusertype"));
	en.setI_limittime(Convert.getParameterInt(request, "i_limittime"));
	en.setI_timeunit(Convert.getParameterInt(request, "i_timeunit", 1));
	en.setVc_spec(Convert.getParameter(request, "vc_spec"));
	en.setVc_before_url(Convert.getParameter(request, "vc_before_url"));
	en.setVc_after_url(Convert.getParameter(request, "vc_after_url"));
	en.setB_before_impact(Convert.getParameterInt(request, "b_before_impact"));
	en.setB_after_impact(Convert.getParameterInt(request, "b_after_impact"));
	if (flowcode.length() == 0 || en.getVc_nodename().length() == 0)
		msg = "请填写节点名称！";
	else if (isNew ? logic.doInsertExcute(en) : logic.doUpdateExcute(en)) {
		response.sendRedirect("node.jsp?flowcode=" + java.net.URLEncoder.encode(flowcode, "UTF-8"));
		return;
	} else
		msg = "保存失败！";
}
String[] flags = { "b_agree", "同意", "b_change", "转办", "b_return", "退回", "b_skip", "跳转", "b_end", "终止", "b_read", "转阅", "b_before_impact", "进入事件失败时停止", "b_after_impact", "离开事件失败时停止" };
int[] flagVals = { en.getB_agree(), en.getB_change(), en.getB_return(), en.getB_skip(), en.getB_end(), en.getB_read(), en.getB_before_impact(), en.getB_after_impact() };
String[] nodetypes = { "普通节点", "开始节点", "结束节点", "子流程节点" };
%><html><head><title>节点</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<form method="post" action="node_edit.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="flowcode" value="<%=h(flowcode)%>"><input type="hidden" name="nodecode" value="<%=isNew ? "" : String.valueOf(en.getI_nodecode())%>">
<table class="form">
<tr><td>节点名称</td><td><input name="vc_nodename" value="<%=h(en.getVc_nodename())%>"></td></tr>
<tr><td>节点类型</td><td><select name="i_nodetype"><% for (int i = 0; i < nodetypes.length; i++) { %><option value="<%=i%>"<%=en.getI_nodetype() == i ? " selected" : ""%>><%=nodetypes[i]%></option><% } %></select>
子流程<input name="vc_childflowcode" value="<%=h(en.getVc_childflowcode())%>" size="6"></td></tr>
<tr><td>处理人类型</td><td><select name="i_usertype"><% for (int i = 0; i < ModelNodeLogic.USERTYPE.length; i++) { %><option value="<%=i%>"<%=en.getI_usertype() == i ? " selected" : ""%>><%=ModelNodeLogic.USERTYPE[i]%></option><% } %></select></td></tr>
<tr><td>处理人</td><td><input name="vc_user" value="<%=h(en.getVc_user())%>" size="40"> <a href="objectbox.jsp" target="_blank">选择</a></td></tr>
<tr><td>操作关系</td><td><select name="i_relation"><option value="1">或（一人处理即可）</option><option value="2"<%=en.getI_relation() == 2 ? " selected" : ""%>>与（会签）</option></select></td></tr>
<tr><td>操作</td><td><% for (int i = 0; i < flagVals.length; i++) { %><label><input type="checkbox" name="<%=flags[2 * i]%>" value="1"<%=flagVals[i] == 1 ? " checked" : ""%>><%=flags[2 * i + 1]%></label> <% } %></td></tr>
<tr><td>转办人范围</td><td><input name="i_changeusertype" value="<%=en.getI_changeusertype()%>" size="3"></td></tr>
<tr><td>办理时限</td><td><input name="i_limittime" value="<%=en.getI_limittime()%>" size="3"><select name="i_timeunit"><option value="1">天</option><option value="2"<%=en.getI_timeunit() == 2 ? " selected" : ""%>>小时</option></select></td></tr>
<tr><td>进入时调用URL（多个用|分隔）</td><td><input name="vc_before_url" value="<%=h(en.getVc_before_url())%>" size="60"></td></tr>
<tr><td>离开时调用URL（多个用|分隔）</td><td><input name="vc_after_url" value="<%=h(en.getVc_after_url())%>" size="60"></td></tr>
<tr><td>说明</td><td><input name="vc_spec" value="<%=h(en.getVc_spec())%>"></td></tr>
</table><input type="submit" value="保存"> <a href="node.jsp?flowcode=<%=h(java.net.URLEncoder.encode(flowcode, "UTF-8"))%>">返回</a></form>
</body></html>
