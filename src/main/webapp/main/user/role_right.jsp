<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.logic.user.RoleLogic,com.ds.entity.user.Pub_RoleEntity,com.ds.entity.user.Pub_Roleright_DefEntity" %><%@ include file="/main/inc/check.jsp" %><%!
// 按 vc_parid 递归输出权限树的复选框；def 的列为 {vc_modulerightid, vc_parid, vc_modulerightname}
String tree(String[][] def, String parid, String checked, int depth) {
	StringBuilder sb = new StringBuilder();
	for (int i = 0; def != null && i < def.length; i++) {
		String p = def[i][1] == null ? "" : def[i][1].trim();
		boolean root = parid.equals("0") && (p.equals("0") || p.length() == 0);
		if (!root && !p.equals(parid) || def[i][0].equals(p)) continue;
		sb.append("<div style=\"margin-left:").append(depth * 2).append("em\"><label><input type=\"checkbox\" name=\"box_right\" value=\"")
				.append(def[i][0]).append("\"").append(checked.indexOf("," + def[i][0] + ",") >= 0 ? " checked" : "")
				.append(">").append(def[i][2]).append("</label></div>");
		sb.append(tree(def, def[i][0], checked, depth + 1));
	}
	return sb.toString();
}
%><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
RoleLogic rl = new RoleLogic(request);
Pub_RoleEntity re = rl.getEntityByID(Convert.getParameter(request, "c_id"));
if (re == null) {
	out.print(SysInfo.getAlert(request, "角色不存在！"));
	return;
}
String message = "";
if ("POST".equals(request.getMethod())) {
	ArrayList rights = new ArrayList();
	String[] ids = Convert.getParameter(request, "vc_modulerightid").split(",");
	for (int i = 0; i < ids.length; i++) {
		if (ids[i].trim().length() == 0) continue;
		Pub_Roleright_DefEntity d = new Pub_Roleright_DefEntity();
		d.setVc_modulerightid(ids[i].trim());
		rights.add(d);
	}
	re.setAl_rights(rights);
	message = rl.modifyRoleRights(re) ? "保存成功" : "保存失败";
}
String checked = rl.getChecedRightIDs(re.getC_id());
String[][] def = new UserRightLogic(SysInfo.getAppId(request)).getAllDefRight();
%><html><head><title>角色权限</title><script src="user.js"></script></head>
<body>
<p><%=message%></p>
<p><%=re.getVc_rolename()%> 的权限：</p>
<form method="post" action="role_right.jsp" onsubmit="return joinChecked(this,'box_right',this.vc_modulerightid);">
<input type="hidden" name="c_id" value="<%=re.getC_id()%>"><input type="hidden" name="vc_modulerightid">
<%=tree(def, "0", checked, 0)%>
<input type="submit" value="保存"> <a href="role.jsp">返回</a>
</form>
</body></html>
