<%@ page contentType="text/html;charset=UTF-8" import="java.io.File,com.ds.common.util.CommonUploadFile,com.ds.common.util.DateFormat" %><%@ include file="/main/inc/check.jsp" %><%@ include file="/main/workflow/inc/wf.jsp" %><%
// 表单附件上传：文件存于 upload/workflow/年/月/日/新文件名；从查询串中附件字段的各个列表值（以;结尾）开始，追加上传的文件后返回
File tmp = File.createTempFile("wfup", "");
tmp.delete();
tmp.mkdirs();
CommonUploadFile up = new CommonUploadFile(tmp.getPath(), "");
String[] names = { "oldnamelist", "newnamelist", "yearlist", "monthlist", "daylist", "typelist", "sizelist" };
String[] values = new String[names.length];
boolean uploaded = up.uploadFile(request);
for (int j = 0; j < names.length; j++)
	values[j] = Convert.getParameter(request, names[j]);
if (uploaded) {
	String[] files = up.getAllFileName();
	long[] sizes = up.getAllFileSize();
	String year = DateFormat.getStrCurrentDate("yyyy"), month = DateFormat.getStrCurrentDate("MM"), day = DateFormat.getStrCurrentDate("dd");
	File dir = new File(SysInfo.getRealPath(request) + "/upload/workflow/" + year + "/" + month + "/" + day);
	dir.mkdirs();
	for (int i = 0; i < files.length; i++) {
		String ext = files[i].lastIndexOf('.') >= 0 ? files[i].substring(files[i].lastIndexOf('.') + 1) : "";
		String newname = System.currentTimeMillis() + "" + i + (ext.length() > 0 ? "." + ext : "");
		new File(tmp, files[i]).renameTo(new File(dir, newname));
		String[] v = { files[i], newname, year, month, day, ext, String.valueOf(sizes[i]) };
		for (int j = 0; j < values.length; j++)
			values[j] += v[j] + ";";
	}
}
File[] rest = tmp.listFiles();
for (int i = 0; rest != null && i < rest.length; i++)
	rest[i].delete();
tmp.delete();
String query = "";
for (int j = 0; j < names.length; j++)
	query += "&" + names[j] + "=" + java.net.URLEncoder.encode(values[j], "UTF-8");
%><html><head><title>上传附件</title></head><body>
<form name="attach"><% for (int i = 0; i < names.length; i++) { %><input type="hidden" name="<%=names[i]%>" value="<%=h(values[i])%>">
<% } %></form>
<p><%=uploaded ? "上传成功：" + h(values[0]) : values[0].length() > 0 ? "已有附件：" + h(values[0]) : "请选择文件"%></p>
<form method="post" action="opr_upload.jsp?<%=h(query.substring(1))%>" enctype="multipart/form-data"><input type="file" name="file"> <input type="submit" value="上传"></form>
</body></html>
