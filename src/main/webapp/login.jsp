<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.LoginLogic,com.ds.entity.user.Pub_UserEntity,com.ds.common.util.Convert" %><%
request.setCharacterEncoding("UTF-8");
String message = "";
if ("POST".equals(request.getMethod())) {
	Pub_UserEntity en = new Pub_UserEntity();
	en.setVc_loginid(Convert.getParameter(request, "vc_loginid"));
	en.setVc_password(Convert.getParameter(request, "vc_password"));
	String result = new LoginLogic(request).validateLogin(en, "0");
	if ("1".equals(result)) {
		response.sendRedirect(request.getContextPath() + "/main/main.jsp");
		return;
	}
	message = "0".equals(result) ? "用户名或密码错误" : "-2".equals(result) ? "登录出错" : result;
}
%><html><head><title>登录</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<p class="message"><%=message%></p>
<form method="post" action="login.jsp">
用户名 <input name="vc_loginid"> 密码 <input type="password" name="vc_password"> <input type="submit" value="登录">
</form>
</body></html>
