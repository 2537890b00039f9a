<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.resource.PictureLogic,com.ds.view.resource.PictureChooseView" %><% request.setCharacterEncoding("UTF-8"); %><%@ include file="/main/inc/check.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "1002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
// 图片选择器：确定时把选中图片的地址交给打开者的 setPicture(url)
int classid = Convert.getParameterInt(request, "classid", 0);
String func = Convert.getParameter(request, "funcname");
if (func.equals("is.add")) {
	response.sendRedirect("picture.jsp?funcname=is.add&classid=" + classid);
	return;
}
String msg = "";
if (func.equals("is.delete"))
	msg = new PictureLogic().doUpdateExcute(Convert.getParameter(request, "ids")) ? "已删除" : "删除失败";
%><html><head><title>选择图片</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head>
<body>
<% if (msg.length() > 0) { %><p class="msg"><%=msg%></p><% }
if (func.equals("is.enter")) {
	String[] files = Convert.getParameter(request, "ids").split(",");
	String base = request.getContextPath() + "/upfile/picture/" + classid + "/";
%><ul id="chosen"><% for (int i = 0; i < files.length; i++) { %><li><%=Convert.replaceHTMLcode(base + files[i])%></li><% } %></ul>
<script>
var items = document.getElementById('chosen').getElementsByTagName('li');
for (var i = 0; i < items.length; i++) {
	if (window.opener && window.opener.setPicture) window.opener.setPicture(items[i].innerText);
}
</script>
<% } else {
	PictureChooseView view = new PictureChooseView(request);
	view.setClassID(classid);
	view.setTitle("选择图片");
	out.print(view.getContent());
} %>
</body></html>
