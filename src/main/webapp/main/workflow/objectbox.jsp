<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.workflow.sys.ObjectBoxLogic,com.ds.workflow.entity.*" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3006") && !UserRightLogic.haveThisRight(request, "3007")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
// 组织选择：机构（G|编号）、机构下的用户或按姓名查找的用户（U|编号）、角色（R|编号）
String type = Convert.getParameter(request, "type", "group");
ObjectBoxLogic box = new ObjectBoxLogic();
ArrayList items = new ArrayList(); // {值, 名称, 下级链接}
if ("group".equals(type)) {
	GroupEntity g = new GroupEntity();
	g.setVc_parid(Convert.getParameter(request, "parid"));
	ArrayList al = box.getGroupEntity(g);
	for (int i = 0; al != null && i < al.size(); i++) {
		GroupEntity e = (GroupEntity) al.get(i);
		String id = java.net.URLEncoder.encode(e.getVc_id(), "UTF-8");
		items.add(new String[] { "G|" + e.getVc_id(), e.getVc_groupname(), "objectbox.jsp?type=group&parid=" + id + "|下级机构|objectbox.jsp?type=user&groupid=" + id + "|用户" });
	}
} else if ("user".equals(type)) {
	UserEntity u = new UserEntity();
	u.setVc_usergroupid(Convert.getParameter(request, "groupid"));
	u.setVc_username(Convert.getParameter(request, "name"));
	if (u.getVc_usergroupid().length() > 0) {
		ArrayList al = box.getGroupUser(u);
		for (int i = 0; al != null && i < al.size(); i++) {
			UserEntity e = (UserEntity) al.get(i);
			items.add(new String[] { "U|" + e.getVc_id(), e.getVc_username(), "" });
		}
	} else {
		String[][] data = box.getUserList(u);
		for (int i = 0; data != null && i < data.length; i++)
			items.add(new String[] { "U|" + data[i][0], data[i][1], "" });
	}
} else if ("role".equals(type)) {
	ArrayList al = box.getRoleEntity(new RoleEntity());
	for (int i = 0; al != null && i < al.size(); i++) {
		RoleEntity e = (RoleEntity) al.get(i);
		items.add(new String[] { "R|" + e.getVc_id(), e.getVc_rolename(), "" });
	}
}
%><html><head><title>选择处理人</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<p><a href="objectbox.jsp?type=group">机构</a> | <a href="objectbox.jsp?type=role">角色</a> |
<form method="get" action="objectbox.jsp" style="display:inline"><input type="hidden" name="type" value="user">用户姓名<input name="name" value="<%=h(Convert.getParameter(request, "name"))%>"><input type="submit" value="查找"></form></p>
<form name="boxForm"><table class="list">
<% for (int i = 0; i < items.size(); i++) { String[] it = (String[]) items.get(i); String[] links = it[2].length() == 0 ? new String[0] : it[2].split("\\|"); %>
<tr><td><label><input type="checkbox" name="handler" value="<%=h(it[0])%>"><%=h(it[1])%></label></td><td><% for (int j = 0; j + 1 < links.length; j += 2) { %><a href="<%=h(links[j])%>"><%=links[j + 1]%></a> <% } %></td></tr><% } %>
</table></form>
</body></html>
