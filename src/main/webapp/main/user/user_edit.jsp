<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.logic.user.UserLogic,com.ds.logic.user.RoleLogic,com.ds.logic.ObjectBoxLogic,com.ds.entity.user.Pub_RoleEntity,com.ds.entity.user.Pub_UsergroupEntity" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2001")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
Pub_UserEntity ue = new UserLogic(request).getEntityByID(Convert.getParameter(request, "c_id"));
if (ue == null) {
	ue = new Pub_UserEntity();
	ue.setC_enable("1");
}
// 机构（选择框）及管辖机构（复选框）
ArrayList groups = new ObjectBoxLogic().getGroupEntity(new Pub_UsergroupEntity());
String ranges = "," + ue.getVc_grouprangeid() + ",";
// 角色，按站点分组；选中者 vc_userid 不为空
ArrayList roleGroups = new RoleLogic(request).getUserRolesForChecked(ue);
%><html><head><title>用户</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"><script src="user.js"></script></head>
<body>
<form name="userForm" method="post" action="user_save.jsp"
 onsubmit="joinChecked(this,'box_grouprange',this.vc_grouprangeid);return joinChecked(this,'box_role',this.c_roleid);">
<input type="hidden" name="c_id" value="<%=ue.getC_id()%>">
<input type="hidden" name="vc_grouprangeid"><input type="hidden" name="c_roleid">
<table>
<tr><td>登录名</td><td><input name="vc_loginid" value="<%=Convert.replaceHTMLcode(ue.getVc_loginid())%>"></td></tr>
<tr><td>密码</td><td><input type="password" name="vc_password" value="<%=Convert.replaceHTMLcode(ue.getVc_password())%>"></td></tr>
<tr><td>姓名</td><td><input name="vc_username" value="<%=Convert.replaceHTMLcode(ue.getVc_username())%>"></td></tr>
<tr><td>机构</td><td><select name="vc_usergroupid"><option value=""></option>
<% for (int i = 0; groups != null && i < groups.size(); i++) { Pub_UsergroupEntity g = (Pub_UsergroupEntity) groups.get(i); %>
<option value="<%=g.getC_id()%>"<%=g.getC_id().equals(ue.getVc_usergroupid()) ? " selected" : ""%>><%=g.getVc_usergroupname()%></option>
<% } %></select></td></tr>
<tr><td>管辖机构</td><td>
<% for (int i = 0; groups != null && i < groups.size(); i++) { Pub_UsergroupEntity g = (Pub_UsergroupEntity) groups.get(i); %>
<label><input type="checkbox" name="box_grouprange" value="<%=g.getC_id()%>"<%=ranges.indexOf("," + g.getC_id() + ",") >= 0 ? " checked" : ""%>><%=g.getVc_usergroupname()%></label>
<% } %></td></tr>
<tr><td>角色</td><td>
<% for (int i = 0; i < roleGroups.size(); i++) { ArrayList rs = (ArrayList) roleGroups.get(i);
	for (int j = 0; j < rs.size(); j++) { Pub_RoleEntity r = (Pub_RoleEntity) rs.get(j); %>
<label><input type="checkbox" name="box_role" value="<%=r.getC_id()%>"<%=r.getVc_userid().length() > 0 ? " checked" : ""%>><%=r.getVc_rolename()%></label>
<% } } %></td></tr>
<tr><td>职务</td><td><input name="vc_headship" value="<%=Convert.replaceHTMLcode(ue.getVc_headship())%>"></td></tr>
<tr><td>办公电话</td><td><input name="vc_comptel" value="<%=Convert.replaceHTMLcode(ue.getVc_comptel())%>"></td></tr>
<tr><td>移动电话</td><td><input name="vc_mobile" value="<%=Convert.replaceHTMLcode(ue.getVc_mobile())%>"></td></tr>
<tr><td>EMAIL</td><td><input name="vc_email" value="<%=Convert.replaceHTMLcode(ue.getVc_email())%>"></td></tr>
<tr><td>公司传真</td><td><input name="vc_compfax" value="<%=Convert.replaceHTMLcode(ue.getVc_compfax())%>"></td></tr>
<tr><td>家庭电话</td><td><input name="vc_hometel" value="<%=Convert.replaceHTMLcode(ue.getVc_hometel())%>"></td></tr>
<tr><td>QQ</td><td><input name="vc_qq" value="<%=Convert.replaceHTMLcode(ue.getVc_qq())%>"></td></tr>
<tr><td>MSN</td><td><input name="vc_msn" value="<%=Convert.replaceHTMLcode(ue.getVc_msn())%>"></td></tr>
<tr><td>性别</td><td><input name="c_sex" value="<%=Convert.replaceHTMLcode(ue.getC_sex())%>"></td></tr>
<tr><td>地址</td><td><input name="vc_address" value="<%=Convert.replaceHTMLcode(ue.getVc_address())%>"></td></tr>
<tr><td>邮编</td><td><input name="vc_post" value="<%=Convert.replaceHTMLcode(ue.getVc_post())%>"></td></tr>
<tr><td>提醒</td><td><input name="c_alertflag" value="<%=Convert.replaceHTMLcode(ue.getC_alertflag())%>"></td></tr>
<tr><td>年龄</td><td><input name="i_age" value="<%=ue.getI_age()%>"></td></tr>
<tr><td>提醒间隔</td><td><input name="n_alertinterval" value="<%=ue.getN_alertinterval()%>"></td></tr>
<tr><td>编号</td><td><input name="vc_order" value="<%=Convert.replaceHTMLcode(ue.getVc_order())%>"></td></tr>
<tr><td>可用</td><td><select name="c_enable"><option value="1">是</option><option value="0"<%="0".equals(ue.getC_enable()) ? " selected" : ""%>>否</option></select></td></tr>
</table>
<input type="submit" value="保存"> <a href="user.jsp">返回</a>
</form>
</body></html>
