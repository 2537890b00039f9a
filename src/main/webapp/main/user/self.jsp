<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.user.UserLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "4001")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
UserLogic ul = new UserLogic(request);
String message = "";
String act = Convert.getParameter(request, "act");
if ("POST".equals(request.getMethod()) && "password".equals(act)) {
	Pub_UserEntity p = new Pub_UserEntity();
	p.setC_id(user.getC_id());
	p.setVc_password(Convert.getParameter(request, "vc_password"));
	message = ul.ModifyUserPassword(p) ? "密码修改成功" : "密码修改失败";
} else if ("POST".equals(request.getMethod())) {
	// 从库中读取（含当前密码的明文），只改本页的字段
	Pub_UserEntity me = ul.getEntityByID(user.getC_id());
	me.setVc_comptel(Convert.getParameter(request, "vc_comptel"));
	me.setVc_compfax(Convert.getParameter(request, "vc_compfax"));
	me.setVc_hometel(Convert.getParameter(request, "vc_hometel"));
	me.setVc_mobile(Convert.getParameter(request, "vc_mobile"));
	me.setVc_email(Convert.getParameter(request, "vc_email"));
	me.setVc_qq(Convert.getParameter(request, "vc_qq"));
	me.setVc_msn(Convert.getParameter(request, "vc_msn"));
	me.setVc_address(Convert.getParameter(request, "vc_address"));
	me.setVc_post(Convert.getParameter(request, "vc_post"));
	message = ul.ModifyUserInfoSelf(me) ? "保存成功" : "保存失败";
}
Pub_UserEntity me = ul.getEntityByID(user.getC_id());
String[][] f = { { "办公电话", "vc_comptel", me.getVc_comptel() }, { "公司传真", "vc_compfax", me.getVc_compfax() },
		{ "家庭电话", "vc_hometel", me.getVc_hometel() }, { "移动电话", "vc_mobile", me.getVc_mobile() },
		{ "EMAIL", "vc_email", me.getVc_email() }, { "QQ", "vc_qq", me.getVc_qq() }, { "MSN", "vc_msn", me.getVc_msn() },
		{ "地址", "vc_address", me.getVc_address() }, { "邮编", "vc_post", me.getVc_post() } };
%><html><head><title>个人信息</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<p><%=message%></p>
<form method="post" action="self.jsp">
<p><%=Convert.replaceHTMLcode(me.getVc_username())%> (<%=Convert.replaceHTMLcode(me.getVc_loginid())%>)</p>
<table>
<% for (int i = 0; i < f.length; i++) { %>
<tr><td><%=f[i][0]%></td><td><input name="<%=f[i][1]%>" value="<%=Convert.replaceHTMLcode(f[i][2])%>"></td></tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
<form method="post" action="self.jsp"><input type="hidden" name="act" value="password">
新密码 <input type="password" name="vc_password"> <input type="submit" value="修改密码">
</form>
</body></html>
