<%@ page contentType="text/html;charset=UTF-8" import="com.ds.taglib.listview.ListTable" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2003")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "c_id", null, 1, 1, null, null, null, 0, null);
lt.setHTMLParams(3, 3, "vc_groupname", "群组名称", 1, 1, 2, 0, null, null, null, null, null, "groups_edit.jsp?c_id={2}", null, 0, null);
lt.setHTMLParams(4, 32, "vc_note", "说明", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 33, "c_createtime", "创建时间", 0, 0, null, null, null, 0, null);
lt.setTableName("pub_groups");
lt.setPageNum(true);
lt.setOrderBy(" c_id DESC ");
String button = "<a href=\"groups_edit.jsp\">新建</a> "
		+ "<input type=\"button\" value=\"删除\" onclick=\"delChecked(document." + lt.getListFormName() + ",document.delForm,'ids')\">";
%><html><head><title>群组管理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script><script src="user.js"></script></head>
<body>
<%=lt.listtable(request, SysInfo.getAppId(request), "群组管理", button, null, null, null, "5")%>
<form name="delForm" method="post" action="groups_del.jsp"><input type="hidden" name="ids"></form>
</body></html>
