<%@ page contentType="text/html;charset=UTF-8" import="java.io.File,java.nio.file.Files,com.ds.util.CommonUploadFile,com.ds.logic.user.GroupLogic" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String result = null;
if ("POST".equals(request.getMethod())) {
	File dir = Files.createTempDirectory("ds_import").toFile();
	CommonUploadFile up = new CommonUploadFile(dir.getPath(), 10, "xls");
	if (up.uploadFile(request) && up.getFileName() != null) {
		// 导入后文件由 importExcelGroup 删除
		result = new GroupLogic(request).importExcelGroup(new File(dir, up.getFileName()).getPath());
	} else {
		result = "请选择EXCEL(.xls)文件";
	}
	dir.delete();
}
%><html><head><title>导入机构</title></head>
<body>
<% if (result != null) { %><div><%=result%></div><% } %>
<form method="post" action="group_import.jsp" enctype="multipart/form-data">
EXCEL文件(.xls，首行为标题：ID 编号 机构名称 上级机构 机构描述)
<input type="file" name="file"> <input type="submit" value="导入">
</form>
<a href="group.jsp">返回</a>
</body></html>
