<%@ page import="com.ds.logic.LoginLogic" %><%
session.removeAttribute(LoginLogic.USERINFO);
session.invalidate();
response.sendRedirect(request.getContextPath() + "/login.jsp");
%>
