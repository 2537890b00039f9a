<%@ page import="com.ds.logic.LoginLogic,com.ds.logic.user.UserRightLogic,com.ds.entity.user.Pub_UserEntity,com.ds.common.util.Convert,com.ds.sys.SysInfo" %><%
if (!UserRightLogic.checkValid(request)) {
	response.sendRedirect(request.getContextPath() + "/login.jsp");
	return;
}
Pub_UserEntity user = LoginLogic.getUserInfo(request);
%>
