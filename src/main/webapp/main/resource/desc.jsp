<%@ page contentType="text/html;charset=UTF-8" import="com.ds.entity.resource.PictureEntity,com.ds.entity.resource.AttachEntity,com.ds.logic.resource.PictureLogic,com.ds.logic.resource.AttachLogic" %><% request.setCharacterEncoding("UTF-8"); %><%@ include file="/main/inc/check.jsp" %><%
// 图片（style=4）或附件（style=6）的说明
int id = Convert.getParameterInt(request, "i_id", 0);
boolean pic = Convert.getParameter(request, "style").equals("4");
if (!UserRightLogic.haveThisRight(request, pic ? "1002" : "1004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String name = null, info = "", size = "", time = "", url = "";
if (pic) {
	PictureEntity e = new PictureLogic().getEntity(id);
	if (e != null) {
		name = e.getVc_name(); info = e.getVc_fileinfo(); size = e.getVc_filesize(); time = e.getC_time();
		url = request.getContextPath() + "/upfile/picture/" + e.getI_typeid() + "/" + e.getVc_filename();
	}
} else {
	AttachEntity e = new AttachLogic().getEntity(id);
	if (e != null) {
		name = e.getVc_name(); info = e.getVc_fileinfo(); size = e.getVc_filesize(); time = e.getC_time();
		url = "download.jsp?classid=" + e.getI_typeid() + "&file=" + java.net.URLEncoder.encode(e.getVc_filename(), "UTF-8");
	}
}
if (name == null) {
	out.print(SysInfo.getAlert(request, "记录不存在！"));
	return;
}
%><html><head><title>说明</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<table class="list">
<tr><td>名称</td><td><%=Convert.replaceHTMLcode(name)%></td></tr>
<tr><td>说明</td><td><%=Convert.replaceHTMLcode(info)%></td></tr>
<tr><td>大小</td><td><%=Convert.replaceHTMLcode(size)%></td></tr>
<tr><td>时间</td><td><%=Convert.replaceHTMLcode(time)%></td></tr>
</table>
<p><a href="<%=Convert.replaceHTMLcode(url)%>"><%=pic ? "查看" : "下载"%></a></p>
</body></html>
