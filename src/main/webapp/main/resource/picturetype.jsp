<%@ page contentType="text/html;charset=UTF-8" import="com.ds.logic.resource.PictureTypeLogic,com.ds.entity.resource.PicturetypeEntity,com.ds.view.resource.PictureTypeView" %><% request.setCharacterEncoding("UTF-8"); %><%@ include file="/main/inc/check.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "1001")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
PictureTypeLogic logic = new PictureTypeLogic();
String func = Convert.getParameter(request, "funcname");
String msg = "";
if (func.equals("is.delete")) { // 列表表单把选中的ID放在 i_id
	msg = logic.doDeleteExcute(request) ? "已删除" : "删除失败";
} else if (func.equals("is.save")) {
	int id = Convert.getParameterInt(request, "i_ID", 0);
	String name = Convert.getParameter(request, "vc_Name");
	if (id > 0 ? logic.isNameIn(name, id) : logic.isNameIn(name)) {
		msg = "名称已存在：" + Convert.replaceHTMLcode(name);
	} else {
		msg = (id > 0 ? logic.doUpdateExcute(request) : logic.doInsertExcute(request)) ? "已保存" : "保存失败";
	}
}
%><html><head><title>图片分类</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head>
<body>
<% if (msg.length() > 0) { %><p class="msg"><%=msg%></p><% } %>
<% if (func.equals("is.add") || func.equals("is.update")) {
	int id = func.equals("is.update") ? Convert.getParameterInt(request, "i_id", 0) : 0;
	PicturetypeEntity e = id > 0 ? logic.getEntityByID(id) : null;
	if (e == null) e = new PicturetypeEntity();
%><form name="editForm" method="post" action="picturetype.jsp">
<input type="hidden" name="funcname" value="is.save"><input type="hidden" name="i_ID" value="<%=e.getI_id()%>">
<table class="list">
<tr><td>名称</td><td><input name="vc_Name" value="<%=Convert.replaceHTMLcode(e.getVc_name())%>"></td></tr>
<tr><td>说明</td><td><textarea name="vc_TypeInfo"><%=Convert.replaceHTMLcode(e.getVc_typeinfo())%></textarea></td></tr>
</table>
<input type="submit" value="保存"> <a href="picturetype.jsp">返回</a>
</form>
<% } else {
	PictureTypeView view = new PictureTypeView(request);
	view.setTitle("图片分类");
	out.print(view.getContent());
} %>
</body></html>
