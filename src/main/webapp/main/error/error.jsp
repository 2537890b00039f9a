<%@ page contentType="text/html;charset=UTF-8" import="com.ds.sys.SysInfo,com.ds.common.util.Convert" %><%
String type = Convert.getParameter(request, "type");
String message = "1".equals(type) ? "您还没有登录或登录已超时，请重新登录。" : "2".equals(type) ? "没有操作权限！" : "系统出错。";
%><html><head><title>错误</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body><%=SysInfo.getAlert(request, message)%></body></html>
