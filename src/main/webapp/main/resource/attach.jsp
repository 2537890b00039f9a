<%@ page contentType="text/html;charset=UTF-8" import="java.io.File,com.ds.util.CommonUploadFile,com.ds.common.util.DateFormat,com.ds.entity.resource.AttachEntity,com.ds.logic.resource.AttachLogic,com.ds.logic.resource.MediumCommon,com.ds.view.resource.AttachView" %><% request.setCharacterEncoding("UTF-8"); %><%@ include file="/main/inc/check.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "1004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
int classid = Convert.getParameterInt(request, "classid", 0);
String func = Convert.getParameter(request, "funcname");
String msg = "";
String ctype = request.getContentType();
if (ctype != null && ctype.startsWith("multipart/form-data")) { // 上传：classid 在地址中
	String dir = SysInfo.getRealPath(request) + "/upfile/attach/" + classid + "/";
	new File(dir).mkdirs();
	CommonUploadFile up = new CommonUploadFile(dir, 10, "txt,doc,docx,xls,xlsx,ppt,pptx,pdf,zip,rar,jpg,jpeg,gif,png,bmp");
	if (!up.uploadFile(request)) {
		msg = "上传失败：文件类型或大小不符";
	} else {
		String[] names = up.getAllFileName();
		long[] sizes = up.getAllFileSize();
		AttachLogic logic = new AttachLogic();
		logic.setUserinfo(user);
		for (int i = 0; i < names.length; i++) {
			if (new MediumCommon().checkRepeat(6, "vc_filename", names[i], classid)) {
				msg += "已替换同名文件：" + names[i] + " ";
				continue;
			}
			String name = Convert.getValue(up.getFormValue("vc_name"));
			AttachEntity e = new AttachEntity();
			e.setVc_name(name.length() > 0 ? name : names[i]);
			e.setVc_filename(names[i]);
			e.setVc_fileinfo(Convert.getValue(up.getFormValue("vc_fileinfo")));
			e.setVc_filesize(String.valueOf(sizes[i]));
			e.setVc_filetype(names[i].substring(names[i].lastIndexOf('.') + 1).toLowerCase());
			e.setI_typeid(classid);
			e.setC_time(DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
			msg += (logic.doInsertExcute(e) ? "已上传：" : "保存失败：") + names[i] + " ";
		}
	}
} else if (func.equals("is.delete")) { // 删除到回收站，ids 为文件名
	msg = new AttachLogic().doUpdateExcute(Convert.getParameter(request, "ids")) ? "已删除" : "删除失败";
}
%><html><head><title>附件管理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head>
<body>
<% if (msg.length() > 0) { %><p class="msg"><%=Convert.replaceHTMLcode(msg)%></p><% } %>
<% if (func.equals("is.add")) { %>
<form name="upForm" method="post" enctype="multipart/form-data" action="attach.jsp?classid=<%=classid%>">
<table class="list">
<tr><td>附件</td><td><input type="file" name="file"></td></tr>
<tr><td>名称</td><td><input name="vc_name"></td></tr>
<tr><td>说明</td><td><textarea name="vc_fileinfo"></textarea></td></tr>
</table>
<input type="submit" value="上传"> <a href="attach.jsp?classid=<%=classid%>">返回</a>
</form>
<% } else {
	AttachView view = new AttachView(request);
	view.setTitle("附件管理");
	out.print(view.getContent());
} %>
</body></html>
