<%@ page contentType="text/html;charset=UTF-8" import="java.io.File,java.util.ArrayList,com.ds.common.util.CommonUploadFile,com.ds.taglib.listview.ListTable,com.ds.workflow.design.*,com.ds.workflow.entity.ModelNodeEntity,com.ds.workflow.entity.ModelLineEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3006")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
String flowcode = Convert.getValue(request.getParameter("flowcode"));
String msg = "";
ModelNodeLogic nodeLogic = new ModelNodeLogic(request);
ModelLineLogic lineLogic = new ModelLineLogic();
String type = request.getContentType();
if (type != null && type.startsWith("multipart/form-data")) {
	// 导入设计器XML：保存为<流程编号>.xml，再把其中的节点、连线写入数据库
	File tmp = File.createTempFile("wfxml", "");
	tmp.delete();
	tmp.mkdirs();
	CommonUploadFile up = new CommonUploadFile(tmp.getPath(), "");
	if (flowcode.length() > 0 && up.uploadFile(request)) {
		File xml = new File(application.getRealPath("/workflow/design/xml/"), flowcode + ".xml");
		File in = new File(tmp, up.getFileName());
		new ModelLogic(request).CopyFile(in, xml);
		in.delete();
		ModelNodeEntity q = new ModelNodeEntity();
		q.setVc_flowcode(flowcode);
		ArrayList nodes = nodeLogic.getNodeEntity(q);
		ModelLogic.addSession(request, nodes == null ? new ArrayList() : nodes, flowcode);
		boolean b = nodeLogic.NodeToDB(xml.getPath(), flowcode) && lineLogic.LineXmlToDB(xml.getPath(), flowcode);
		msg = b ? "导入成功" : "导入失败";
	} else
		msg = "请选择文件";
	tmp.delete();
} else if ("line".equals(Convert.getParameter(request, "act"))) {
	ModelLineEntity q = new ModelLineEntity();
	q.setVc_flowcode(flowcode);
	ArrayList lines = lineLogic.getLineEntity(q);
	int code = 1;
	for (int i = 0; lines != null && i < lines.size(); i++)
		code = Math.max(code, ((ModelLineEntity) lines.get(i)).getI_linecode() + 1);
	ModelLineEntity en = new ModelLineEntity();
	en.setVc_flowcode(flowcode);
	en.setI_linecode(code);
	en.setVc_linename(Convert.getParameter(request, "vc_linename"));
	en.setI_startnode(Convert.getParameterInt(request, "i_startnode"));
	en.setI_endnode(Convert.getParameterInt(request, "i_endnode"));
	en.setVc_condition(Convert.getParameter(request, "vc_condition"));
	en.setI_order(Convert.getParameterInt(request, "i_order"));
	if (flowcode.length() == 0 || en.getI_startnode() < 1 || en.getI_endnode() < 1)
		msg = "请选择起止节点";
	else if (lineLogic.doInsertExcute(en) && nodeLogic.updateLineCode(flowcode, en.getI_startnode(), code))
		msg = "连线已添加";
	else
		msg = "连线添加失败";
} else if ("is.delete".equals(Convert.getParameter(request, "funcname"))) {
	String[] ids = arr(Convert.getParameter(request, "ids"));
	if (ids.length > 0)
		msg = nodeLogic.doDeleteExcute(flowcode, ids) ? "删除成功" : "删除失败";
}
ModelNodeEntity q = new ModelNodeEntity();
q.setVc_flowcode(flowcode);
ArrayList nodes = flowcode.length() == 0 ? null : nodeLogic.getNodeEntity(q);
ModelLineEntity lq = new ModelLineEntity();
lq.setVc_flowcode(flowcode);
ArrayList lines = flowcode.length() == 0 ? null : lineLogic.getLineEntity(lq);
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "i_nodecode", "节点编号", 1, 0, null, null, null, 0, null);
lt.setHTMLParams(3, 32, "vc_nodename", "节点名称", 0, 0, 2, 0, null, null, null, null, null, "node_edit.jsp?flowcode=" + java.net.URLEncoder.encode(flowcode, "UTF-8") + "&nodecode={2}", null, 0, null);
lt.setHTMLParams(4, 32, "(CASE i_nodetype WHEN 1 THEN '开始' WHEN 2 THEN '结束' WHEN 3 THEN '子流程' ELSE '普通' END)", "类型", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 32, "vc_user", "处理人", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(6, 32, "vc_linecode", "流出连线", 0, 0, null, null, null, 0, null);
lt.setTableName("flow_model_node");
lt.setWhere("vc_flowcode='" + sq(flowcode) + "'");
lt.setOrderBy("i_nodecode");
String button = "<a href=\"node_edit.jsp?flowcode=" + h(java.net.URLEncoder.encode(flowcode, "UTF-8")) + "\">新建节点</a>&nbsp;" + lt.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除");
String[][] hidden = { { "flowcode", flowcode } };
%><html><head><title>节点与连线</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<%=lt.listtable(request, SysInfo.getAppId(request), "流程" + h(flowcode) + "的节点", button, null, null, hidden, "5")%>
<h3>连线</h3>
<table class="list"><tr><th>编号</th><th>名称</th><th>起点</th><th>终点</th><th>条件</th></tr>
<% for (int i = 0; lines != null && i < lines.size(); i++) { ModelLineEntity l = (ModelLineEntity) lines.get(i); %>
<tr><td><%=l.getI_linecode()%></td><td><%=h(l.getVc_linename())%></td><td><%=l.getI_startnode()%></td><td><%=l.getI_endnode()%></td><td><%=h(l.getVc_condition())%></td></tr><% } %>
</table>
<form method="post" action="node.jsp"><input type="hidden" name="act" value="line"><input type="hidden" name="flowcode" value="<%=h(flowcode)%>">
名称<input name="vc_linename"> 起点<select name="i_startnode"><% for (int i = 0; nodes != null && i < nodes.size(); i++) { ModelNodeEntity n = (ModelNodeEntity) nodes.get(i); %><option value="<%=n.getI_nodecode()%>"><%=h(n.getVc_nodename())%></option><% } %></select>
终点<select name="i_endnode"><% for (int i = 0; nodes != null && i < nodes.size(); i++) { ModelNodeEntity n = (ModelNodeEntity) nodes.get(i); %><option value="<%=n.getI_nodecode()%>"><%=h(n.getVc_nodename())%></option><% } %></select>
条件<input name="vc_condition"> 顺序<input name="i_order" size="3"> <input type="submit" value="添加连线"></form>
<h3>导入设计器XML</h3>
<form method="post" action="node.jsp?flowcode=<%=h(java.net.URLEncoder.encode(flowcode, "UTF-8"))%>" enctype="multipart/form-data"><input type="file" name="xmlfile"> <input type="submit" value="导入"></form>
<p><a href="model.jsp">返回</a></p>
</body></html>
