<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.resource.AttachLogic,com.ds.util.DownFile" %><% request.setCharacterEncoding("UTF-8"); %><%@ include file="/main/inc/check.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "1004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
// 下载 upfile/attach/<classid>/<file>，不允许下载的文件类型
String file = Convert.getParameter(request, "file");
if (!new AttachLogic().doCheakDownFile(file, "jsp,jspx,java,class,jar,xml,properties,ini,sql,sh,bat,exe")) {
	out.print(SysInfo.getAlert(request, "不允许下载该类型的文件！"));
	return;
}
String dir = SysInfo.getRealPath(request) + "/upfile/attach/" + Convert.getParameterInt(request, "classid", 0) + "/";
out.clear();
if (!DownFile.getFile(dir, file, file, response, "UTF-8"))
	out.print(SysInfo.getAlert(request, "文件不存在！"));
%>