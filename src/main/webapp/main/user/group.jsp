<%@ page contentType="text/html;charset=UTF-8" import="com.ds.taglib.listview.ListTable" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "c_id", "ID", 1, 0, null, null, null, 0, null);
lt.setHTMLParams(3, 3, "vc_usergroupname", "机构名称", 1, 1, 2, 0, null, null, null, null, null, "group_edit.jsp?c_id={2}", null, 0, null);
lt.setHTMLParams(4, 32, "(SELECT vc_usergroupname FROM pub_usergroup p WHERE p.c_id=pub_usergroup.vc_parid) vc_pargroupname", "上级机构", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 32, "vc_order", "编号", 0, 0, null, null, null, 0, null);
lt.setTableName("pub_usergroup");
lt.setPageNum(true);
lt.setOrderBy(" c_id DESC ");
String button = "<a href=\"group_edit.jsp\">新建</a> <a href=\"group_import.jsp\">导入</a> "
		+ "<input type=\"button\" value=\"删除\" onclick=\"delChecked(document." + lt.getListFormName() + ",document.delForm,'c_id')\">";
%><html><head><title>机构管理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script><script src="user.js"></script></head>
<body>
<%=lt.listtable(request, SysInfo.getAppId(request), "机构管理", button, null, null, null, "5")%>
<form name="delForm" method="post" action="group_del.jsp"><input type="hidden" name="c_id"></form>
</body></html>
