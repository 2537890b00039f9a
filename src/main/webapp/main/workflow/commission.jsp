<%@ page contentType="text/html;charset=UTF-8" %><%@ include file="/main/inc/check.jsp" %><%@ include file="/main/workflow/inc/flow.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "3004")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String uid = user.getC_id();
BusinessLogic bl = new BusinessLogic();
QueryFlow qf = new QueryFlow();
String act = Convert.getParameter(request, "act");
String msg = "";
if ("POST".equals(request.getMethod())) {
	boolean ok = false;
	if (act.equals("add")) {
		CommissionEntity c = new CommissionEntity();
		c.setVc_clientid(uid);
		c.setVc_trusteeid(Convert.getParameter(request, "vc_trusteeid"));
		c.setDt_begintime(Convert.getParameter(request, "dt_begintime"));
		c.setDt_endtime(Convert.getParameter(request, "dt_endtime"));
		c.setVc_flowcode(Convert.getParameter(request, "vc_flowcode"));
		c.setB_valid(1);
		ok = !c.getVc_trusteeid().equals("") && !c.getVc_trusteeid().equals(uid) && new WorkFlow().commissionFlow(c);
	} else if (act.equals("update")) { // 只能修改本人的委托
		CommissionEntity c = bl.getCommission(Convert.getParameter(request, "vc_id"));
		if (c != null && uid.equals(c.getVc_clientid())) {
			c.setDt_begintime(Convert.getParameter(request, "dt_begintime"));
			c.setDt_endtime(Convert.getParameter(request, "dt_endtime"));
			c.setB_valid(Convert.getStringValueInt(Convert.getParameter(request, "b_valid")));
			ok = bl.doUpdateComm(c);
		}
	} else if (act.equals("delete")) {
		String[] ids = request.getParameterValues("ids");
		String sel = "";
		for (int i = 0; ids != null && i < ids.length; i++) {
			CommissionEntity c = bl.getCommission(ids[i]);
			if (c != null && uid.equals(c.getVc_clientid()))
				sel += "," + ids[i];
		}
		ok = sel.length() > 0 && bl.doDeleteComm(sel.substring(1));
	}
	msg = ok ? "操作成功" : "操作失败";
}
CommissionEntity q = new CommissionEntity();
q.setVc_clientid(uid);
ArrayList al = qf.getCommissionInfo(q);
%><html><head><title>流程委托</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<% if (msg.length() > 0) { %><p class="msg"><%=msg%></p><% } %>
<table class="list"><tr><th>受托人</th><th>开始</th><th>结束</th><th>有效</th><th></th></tr>
<% for (int i = 0; i < al.size(); i++) { CommissionEntity c = (CommissionEntity) al.get(i); c = bl.getCommission(c.getVc_id()); %>
<tr><td><%=esc(c.getVc_trusteename())%></td><td colspan="3"><form method="post" action="commission.jsp"><input type="hidden" name="act" value="update"><input type="hidden" name="vc_id" value="<%=esc(c.getVc_id())%>">
<input name="dt_begintime" value="<%=esc(c.getDt_begintime())%>"> <input name="dt_endtime" value="<%=esc(c.getDt_endtime())%>">
<select name="b_valid"><option value="1">是</option><option value="0"<%=c.getB_valid() == 0 ? " selected" : ""%>>否</option></select> <button type="submit">修改</button></form></td>
<td><form method="post" action="commission.jsp"><input type="hidden" name="act" value="delete"><input type="hidden" name="ids" value="<%=esc(c.getVc_id())%>"><button type="submit">删除</button></form></td></tr>
<% } %></table>
<h4>新建委托</h4>
<form method="post" action="commission.jsp"><input type="hidden" name="act" value="add">
受托人ID <input name="vc_trusteeid"> 开始(yyyy-MM-dd) <input name="dt_begintime"> 结束 <input name="dt_endtime"> 流程编码 <input name="vc_flowcode"> <button type="submit">委托</button></form>
</body></html>
