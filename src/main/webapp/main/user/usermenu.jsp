<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.logic.user.UserMenuLogic,com.ds.entity.user.Pub_UsermenuEntity" %><%@ include file="/main/inc/check.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "4002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
UserMenuLogic ml = new UserMenuLogic(request);
String message = "";
if ("POST".equals(request.getMethod())) {
	ArrayList menus = new ArrayList();
	String[] ids = Convert.getParameter(request, "vc_menuid").split(",");
	for (int i = 0; i < ids.length; i++) {
		if (ids[i].trim().length() == 0) continue;
		Pub_UsermenuEntity m = new Pub_UsermenuEntity();
		m.setVc_menuid(ids[i].trim());
		menus.add(m);
	}
	Pub_UserEntity u = new Pub_UserEntity();
	u.setC_id(user.getC_id());
	u.setAl_menus(menus);
	message = ml.modifyUserMenu(u, "2") ? "保存成功" : "保存失败";
	// 会话中的菜单随之更新
	Pub_UsermenuEntity f = new Pub_UsermenuEntity();
	f.setVc_userid(user.getC_id());
	f.setC_grade("2");
	f.setC_enable("1");
	user.setAl_menus(ml.getUserMenuEntity(f));
}
// 本人可用的全部二级菜单（含已隐藏的）
Pub_UsermenuEntity f = new Pub_UsermenuEntity();
f.setVc_userid(user.getC_id());
f.setC_grade("2");
ArrayList all = ml.getUserMenuEntity(f);
%><html><head><title>菜单设置</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"><script src="user.js"></script></head>
<body>
<p><%=message%></p>
<form method="post" action="usermenu.jsp" onsubmit="return joinChecked(this,'box_menu',this.vc_menuid);">
<input type="hidden" name="vc_menuid">
<% for (int i = 0; i < all.size(); i++) { Pub_UsermenuEntity m = (Pub_UsermenuEntity) all.get(i); %>
<label><input type="checkbox" name="box_menu" value="<%=m.getVc_menuid()%>"<%="1".equals(m.getC_enable()) ? " checked" : ""%>><%=m.getVc_menuname()%></label><br>
<% } %>
<input type="submit" value="保存">
</form>
</body></html>
