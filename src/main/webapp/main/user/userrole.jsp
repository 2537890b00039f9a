<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.logic.user.UserLogic,com.ds.logic.user.RoleLogic,com.ds.entity.user.Pub_RoleEntity" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
RoleLogic rl = new RoleLogic(request);
Pub_UserEntity ue = new UserLogic(request).getEntityByID(Convert.getParameter(request, "c_id"));
if (ue == null) {
	out.print(SysInfo.getAlert(request, "用户不存在！"));
	return;
}
String message = "";
if ("POST".equals(request.getMethod())) {
	ArrayList roles = new ArrayList();
	String[] ids = Convert.getParameter(request, "c_roleid").split(",");
	for (int i = 0; i < ids.length; i++) {
		if (ids[i].trim().length() == 0) continue;
		Pub_RoleEntity r = new Pub_RoleEntity();
		r.setC_id(ids[i].trim());
		roles.add(r);
	}
	ue.setAl_roles(roles);
	message = rl.modifyUserRoles(ue) ? "保存成功" : "保存失败";
}
// 角色，按站点分组；选中者 vc_userid 不为空
ArrayList roleGroups = rl.getUserRolesForChecked(ue);
%><html><head><title>用户角色</title><script src="user.js"></script></head>
<body>
<p><%=message%></p>
<form method="post" action="userrole.jsp" onsubmit="return joinChecked(this,'box_role',this.c_roleid);">
<input type="hidden" name="c_id" value="<%=ue.getC_id()%>"><input type="hidden" name="c_roleid">
<p><%=Convert.replaceHTMLcode(ue.getVc_username())%> (<%=Convert.replaceHTMLcode(ue.getVc_loginid())%>) 的角色：</p>
<% for (int i = 0; i < roleGroups.size(); i++) { ArrayList rs = (ArrayList) roleGroups.get(i);
	for (int j = 0; j < rs.size(); j++) { Pub_RoleEntity r = (Pub_RoleEntity) rs.get(j); %>
<label><input type="checkbox" name="box_role" value="<%=r.getC_id()%>"<%=r.getVc_userid().length() > 0 ? " checked" : ""%>><%=r.getVc_rolename()%></label><br>
<% } } %>
<input type="submit" value="保存"> <a href="user.jsp">返回</a>
</form>
</body></html>
