<%@ page contentType="text/html;charset=UTF-8" import="com.ds.workflow.sys.ParamLogic,com.ds.workflow.entity.ParamsEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3008")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
ParamLogic logic = new ParamLogic();
String msg = "";
if ("save".equals(Convert.getParameter(request, "act"))) {
	int type = Convert.getParameterInt(request, "i_type");
	boolean b = logic.updateKeyValue(type, Convert.getParameterInt(request, "i_key"), Convert.getParameter(request, "vc_value"), Convert.getParameter(request, "vc_spec"));
	// 组织表及字段的对应关系在启动时载入，修改后重新载入
	if (b && type == ParamLogic.TYPE_TABLE)
		ParamLogic.initSysTable();
	msg = b ? "保存成功" : "保存失败";
}
String[] actions = { "0", "申请", "1", "通过", "2", "转办", "3", "退回", "4", "跳转", "5", "终止", "6", "转阅", "7", "撤回", "8", "暂停", "9", "恢复", "10", "重新申请", "34", "重新启动" };
String[] messages = { "30", "催办", "31", "催办回复", "32", "转阅回复", "33", "委托" };
String[] tables = { "1", "机构表", "2", "用户表", "3", "角色表", "4", "用户角色表" };
// 字段：键, 名称, 所属表的键
String[] fields = { "10", "机构编号", "1", "11", "机构名称", "1", "12", "上级机构编号", "1", "20", "用户编号", "2", "21", "用户姓名", "2", "22", "用户所属机构", "2",
		"23", "手机", "2", "24", "电子邮件", "2", "30", "角色编号", "3", "31", "角色名称", "3", "40", "用户编号", "4", "41", "角色编号", "4" };
String[] switches = { "1", "允许分支节点（0不允许，1允许）", "2", "节点必须指定处理人（1必须，0不必）" };
String[][] allTables = logic.getTables();
%><%!
String row(ParamLogic logic, int type, String key, String label, String[] options, String specLabel) {
	ParamsEntity q = new ParamsEntity();
	q.setI_type(type);
	q.setI_key(Integer.parseInt(key));
	ParamsEntity p = logic.doSelectExcute(q);
	String value = p == null ? "" : p.getVc_value(), spec = p == null ? "" : p.getVc_spec();
	StringBuffer sb = new StringBuffer();
	sb.append("<form method=\"post\" action=\"param.jsp\"><input type=\"hidden\" name=\"act\" value=\"save\"><input type=\"hidden\" name=\"i_type\" value=\"" + type + "\"><input type=\"hidden\" name=\"i_key\" value=\"" + key + "\">");
	sb.append(h(label) + "：");
	if (options == null)
		sb.append("<input name=\"vc_value\" size=\"50\" value=\"" + h(value) + "\">");
	else {
		sb.append("<select name=\"vc_value\"><option value=\"\"></option>");
		boolean found = false;
		for (int i = 0; i < options.length; i++) {
			found |= options[i].equals(value);
			sb.append("<option" + (options[i].equals(value) ? " selected" : "") + ">" + h(options[i]) + "</option>");
		}
		if (!found && value.length() > 0)
			sb.append("<option selected>" + h(value) + "</option>");
		sb.append("</select>");
	}
	sb.append(" " + specLabel + "<input name=\"vc_spec\" value=\"" + h(spec) + "\"> <input type=\"submit\" value=\"保存\"></form>\n");
	return sb.toString();
}
String[] col(String[][] data) {
	String[] r = new String[data == null ? 0 : data.length];
	for (int i = 0; i < r.length; i++)
		r[i] = data[i][0];
	return r;
}
%><html><head><title>流程参数</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<h3>默认处理意见</h3>
<% for (int i = 0; i < actions.length; i += 2) out.print(row(logic, ParamLogic.TYPE_OPINION, actions[i], actions[i + 1], null, "说明")); %>
<h3>消息内容（{applyname} 申请名称，{username} 用户姓名）</h3>
<% for (int i = 0; i < actions.length; i += 2) out.print(row(logic, ParamLogic.TYPE_MESSAGE, actions[i], actions[i + 1], null, "说明"));
for (int i = 0; i < messages.length; i += 2) out.print(row(logic, ParamLogic.TYPE_MESSAGE, messages[i], messages[i + 1], null, "说明")); %>
<h3>组织机构表</h3>
<% for (int i = 0; i < tables.length; i += 2) out.print(row(logic, ParamLogic.TYPE_TABLE, tables[i], tables[i + 1], col(allTables), "附加条件"));
for (int i = 0; i < fields.length; i += 3) {
	String table = ParamLogic.getKeyValue(ParamLogic.TYPE_TABLE, Integer.parseInt(fields[i + 2]));
	out.print(row(logic, ParamLogic.TYPE_TABLE, fields[i], fields[i + 1], table.length() == 0 ? null : col(logic.getTableField(table)), "类型（1字符）"));
} %>
<h3>开关</h3>
<% for (int i = 0; i < switches.length; i += 2) out.print(row(logic, ParamLogic.TYPE_SWITCH, switches[i], switches[i + 1], null, "说明")); %>
</body></html>
