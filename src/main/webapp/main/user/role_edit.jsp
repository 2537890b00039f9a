<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.logic.user.RoleLogic,com.ds.logic.ObjectBoxLogic,com.ds.entity.user.Pub_RoleEntity" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
RoleLogic rl = new RoleLogic(request);
Pub_RoleEntity re = rl.getEntityByID(Convert.getParameter(request, "c_id"));
if (re == null) {
	re = new Pub_RoleEntity();
}
String checked = ",";
ArrayList members = re.getC_id().length() > 0 ? rl.getRoleUsers(re) : new ArrayList();
for (int i = 0; i < members.size(); i++) checked += ((Pub_UserEntity) members.get(i)).getC_id() + ",";
// 用户选择：c_id, vc_username, vc_usergroupid, vc_loginid
String[][] users = new ObjectBoxLogic().getUserList(new Pub_UserEntity());
%><html><head><title>角色</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"><script src="user.js"></script></head>
<body>
<form method="post" action="role_save.jsp" onsubmit="return joinChecked(this,'box_user',this.c_userid);">
<input type="hidden" name="c_id" value="<%=re.getC_id()%>"><input type="hidden" name="c_userid">
<input type="hidden" name="i_webid" value="<%=re.getI_webid()%>">
<table>
<tr><td>角色名称</td><td><input name="vc_rolename" value="<%=re.getVc_rolename()%>"></td></tr>
<tr><td>说明</td><td><input name="vc_rolespec" value="<%=Convert.replaceHTMLcode(re.getVc_rolespec())%>"></td></tr>
<tr><td>默认角色</td><td><select name="c_default"><option value="0">否</option><option value="1"<%="1".equals(re.getC_default()) ? " selected" : ""%>>是</option></select></td></tr>
<tr><td>成员</td><td>
<% for (int i = 0; users != null && i < users.length; i++) { %>
<label><input type="checkbox" name="box_user" value="<%=users[i][0]%>"<%=checked.indexOf("," + users[i][0] + ",") >= 0 ? " checked" : ""%>><%=Convert.replaceHTMLcode(users[i][1])%></label>
<% } %></td></tr>
</table>
<input type="submit" value="保存"> <a href="role.jsp">返回</a>
</form>
</body></html>
