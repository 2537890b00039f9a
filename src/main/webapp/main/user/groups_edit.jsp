<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.Pub_GroupsLogic,com.ds.logic.ObjectBoxLogic,com.ds.entity.user.Pub_GroupsEntity" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2003")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
Pub_GroupsLogic pg = new Pub_GroupsLogic();
Pub_GroupsEntity ge = pg.getEntityByID(Convert.getParameter(request, "c_id"));
if (ge == null) {
	ge = new Pub_GroupsEntity();
}
String[] members = ge.getC_id().length() > 0 ? pg.getUserInfoByGroupsName(ge.getC_id()) : null;
String checked = "," + (members == null ? "" : members[0]) + ",";
// 用户选择：c_id, vc_username, vc_usergroupid, vc_loginid
String[][] users = new ObjectBoxLogic().getUserList(new Pub_UserEntity());
%><html><head><title>群组</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"><script src="user.js"></script></head>
<body>
<form method="post" action="groups_save.jsp" onsubmit="return joinChecked(this,'box_user',this.c_userid);">
<input type="hidden" name="c_id" value="<%=ge.getC_id()%>"><input type="hidden" name="c_userid">
<input type="hidden" name="vc_parid" value="<%=Convert.replaceHTMLcode(ge.getVc_parid())%>">
<table>
<tr><td>群组名称</td><td><input name="vc_groupname" value="<%=Convert.replaceHTMLcode(ge.getVc_groupname())%>"></td></tr>
<tr><td>说明</td><td><input name="vc_note" value="<%=Convert.replaceHTMLcode(ge.getVc_note())%>"></td></tr>
<tr><td>成员</td><td>
<% for (int i = 0; users != null && i < users.length; i++) { %>
<label><input type="checkbox" name="box_user" value="<%=users[i][0]%>"<%=checked.indexOf("," + users[i][0] + ",") >= 0 ? " checked" : ""%>><%=Convert.replaceHTMLcode(users[i][1])%></label>
<% } %></td></tr>
</table>
<input type="submit" value="保存"> <a href="groups.jsp">返回</a>
</form>
</body></html>
