<%@ page contentType="text/html;charset=UTF-8" import="com.ds.taglib.listview.ListTable" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2001")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 1);
lt.setHTMLParams(2, 31, "c_id", null, 1, 1, null, null, null, 0, null);
lt.setHTMLParams(3, 3, "vc_loginid", "登录名", 1, 1, 2, 0, null, null, null, null, null, "user_edit.jsp?c_id={2}", null, 0, null);
lt.setHTMLParams(4, 32, "vc_username", "姓名", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(5, 32, "(SELECT vc_usergroupname FROM pub_usergroup g WHERE g.c_id=pub_user.vc_usergroupid) vc_groupname", "机构", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(6, 32, "c_enable", "可用", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(7, 9, null, "角色", 1, 1, 0, 0, null, null, null, null, null, "userrole.jsp?c_id={2}", null, 0, null);
lt.setTableName("pub_user");
lt.setPageNum(true);
lt.setWhere(" c_id<>'00000' ");
lt.setOrderBy(" c_id DESC ");
String button = "<a href=\"user_edit.jsp\">新建</a> <a href=\"user_import.jsp\">导入</a> "
		+ "<input type=\"button\" value=\"删除\" onclick=\"delChecked(document." + lt.getListFormName() + ",document.delForm,'c_id')\">";
%><html><head><title>用户管理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script><script src="user.js"></script></head>
<body>
<%=lt.listtable(request, SysInfo.getAppId(request), "用户管理", button, null, null, null, "5")%>
<form name="delForm" method="post" action="user_del.jsp"><input type="hidden" name="c_id"></form>
</body></html>
