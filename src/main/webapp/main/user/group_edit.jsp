<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.logic.user.GroupLogic,com.ds.logic.ObjectBoxLogic,com.ds.entity.user.Pub_UsergroupEntity" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "2002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
Pub_UsergroupEntity ge = new GroupLogic(request).getEntityByID(Convert.getParameter(request, "c_id"));
if (ge == null) {
	ge = new Pub_UsergroupEntity();
}
ArrayList groups = new ObjectBoxLogic().getGroupEntity(new Pub_UsergroupEntity());
%><html><head><title>机构</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<form method="post" action="group_save.jsp">
<input type="hidden" name="c_id" value="<%=ge.getC_id()%>">
<table>
<tr><td>机构名称</td><td><input name="vc_usergroupname" value="<%=ge.getVc_usergroupname()%>"></td></tr>
<tr><td>上级机构</td><td><select name="vc_parid"><option value=""></option>
<% for (int i = 0; groups != null && i < groups.size(); i++) { Pub_UsergroupEntity g = (Pub_UsergroupEntity) groups.get(i); %>
<option value="<%=g.getC_id()%>"<%=g.getC_id().equals(ge.getVc_parid().trim()) ? " selected" : ""%>><%=g.getVc_usergroupname()%></option>
<% } %></select></td></tr>
<tr><td>机构描述</td><td><input name="vc_usergroupspec" value="<%=Convert.replaceHTMLcode(ge.getVc_usergroupspec())%>"></td></tr>
<tr><td>扩展</td><td><input name="vc_extend01" value="<%=Convert.replaceHTMLcode(ge.getVc_extend01())%>"></td></tr>
<tr><td>编号</td><td><input name="vc_order" value="<%=Convert.replaceHTMLcode(ge.getVc_order())%>"></td></tr>
</table>
<input type="submit" value="保存"> <a href="group.jsp">返回</a>
</form>
</body></html>
