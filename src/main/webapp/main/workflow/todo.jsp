<%@ page contentType="text/html;charset=UTF-8" import="com.ds.workflow.logic.PigeonholeLogic" %><%@ include file="/main/inc/check.jsp" %><%@ include file="/main/workflow/inc/flow.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "3002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String uid = user.getC_id();
BusinessLogic bl = new BusinessLogic();
QueryFlow qf = new QueryFlow();
String type = Convert.getParameter(request, "type", "pending");
String act = Convert.getParameter(request, "act");
String[] ids = request.getParameterValues("ids");
if (ids == null)
	ids = new String[0];
String msg = "";
MessageEntity mq = new MessageEntity();
mq.setVc_accepterid(uid);
if ("POST".equals(request.getMethod())) {
	if (act.equals("batchpass")) { // 批量通过：只处理本人待办中的事宜
		ArrayList mine = bl.getMyPendingApply(uid), al = new ArrayList();
		for (int i = 0; mine != null && i < mine.size(); i++) {
			ApplyEntity e = (ApplyEntity) mine.get(i);
			for (int j = 0; j < ids.length; j++)
				if (e.getVc_id().equals(ids[j]) && e.getI_state() == 0) {
					NodeHandleEntity h = new NodeHandleEntity();
					h.setVc_applyid(e.getVc_id());
					h.setVc_id(e.getVc_handleid());
					h.setVc_handlerid(uid);
					h.setVc_opinion(Convert.getParameter(request, "vc_opinion"));
					al.add(h);
				}
		}
		msg = new WorkFlow().passBathNode(al) ? "已通过 " + al.size() + " 项" : "没有可通过的事宜";
	} else if (act.equals("readmsg") || act.equals("delmsg")) { // 只处理发给本人的消息
		ArrayList own = qf.getMsgInfo(mq), sel = new ArrayList();
		for (int i = 0; i < own.size(); i++)
			for (int j = 0; j < ids.length; j++)
				if (((MessageEntity) own.get(i)).getVc_id().equals(ids[j]))
					sel.add(ids[j]);
		boolean ok = sel.size() > 0;
		for (int i = 0; act.equals("readmsg") && i < sel.size(); i++) {
			MessageEntity m = new MessageEntity();
			m.setVc_id((String) sel.get(i));
			ok = bl.doUpdateMessage(m) && ok;
		}
		if (act.equals("delmsg") && ok)
			ok = bl.doDeleteMess((String[]) sel.toArray(new String[0]));
		msg = ok ? "操作成功" : "操作失败";
	} else if (act.equals("pigeonhole")) { // 归档：只处理本人管理的流程
		ArrayList mine = bl.getMyManageApply(uid), sel = new ArrayList();
		for (int j = 0; j < ids.length; j++)
			if (has(mine, ids[j]))
				sel.add(ids[j]);
		msg = sel.size() > 0 && new PigeonholeLogic().doUpdateExcute(sel.toArray(new String[0])) ? "归档成功" : "归档失败";
	}
}
String[][] tabs = {{"pending", "待办事宜"}, {"done", "已办事宜"}, {"read", "待阅事宜"}, {"manage", "我管理的流程"}, {"msg", "消息(" + bl.getAllCount(uid) + ")"}};
%><html><head><title>待办事宜</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<p><% for (int i = 0; i < tabs.length; i++) { %><a href="todo.jsp?type=<%=tabs[i][0]%>"><%=tabs[i][1]%></a> <% } %>
<% if (UserRightLogic.haveThisRight(request, "3008")) { %><a href="clear.jsp">清理事宜</a><% } %></p>
<% if (msg.length() > 0) { %><p class="msg"><%=esc(msg)%></p><% } %>
<form method="post" action="todo.jsp?type=<%=esc(type)%>">
<table class="list">
<% if (type.equals("msg")) {
	ArrayList al = qf.getMsgInfo(mq);
%><tr><th></th><th>内容</th><th>时间</th><th>已读</th></tr>
<% for (int i = 0; i < al.size(); i++) { MessageEntity m = (MessageEntity) al.get(i); %>
<tr><td><input type="checkbox" name="ids" value="<%=esc(m.getVc_id())%>"></td><td><%=esc(m.getVc_content())%></td><td><%=esc(m.getDt_sendtime())%></td><td><%=m.getB_read() == 1 ? "是" : "否"%></td></tr>
<% } %></table>
<button name="act" value="readmsg">标为已读</button> <button name="act" value="delmsg">删除</button>
<% } else {
	ArrayList al = type.equals("done") ? bl.getMyAlreadyApply(uid) : type.equals("read") ? bl.getMyReadApply(uid)
			: type.equals("manage") ? bl.getMyManageApply(uid) : bl.getMyPendingApply(uid);
%><tr><th></th><th>事宜</th><th>流程</th><th>申请人</th><th>状态</th><th>提交时间</th><th></th></tr>
<% for (int i = 0; al != null && i < al.size(); i++) { ApplyEntity e = (ApplyEntity) al.get(i); %>
<tr><td><input type="checkbox" name="ids" value="<%=esc(e.getVc_id())%>"></td>
<td><a href="handle.jsp?applyid=<%=esc(e.getVc_id())%>"><%=esc(e.getVc_applyname())%></a></td><td><%=esc(e.getVc_flowname())%></td>
<td><%=esc(e.getVc_applyusername())%></td><td><%=state(e.getI_state())%></td><td><%=esc(e.getDt_submittime())%></td>
<td><a href="history.jsp?applyid=<%=esc(e.getVc_id())%>">流程记录</a></td></tr>
<% } %></table>
<% if (type.equals("pending")) { %>意见 <input name="vc_opinion"> <button name="act" value="batchpass">批量通过</button><% } %>
<% if (type.equals("manage")) { %><button name="act" value="pigeonhole">归档</button><% } %>
<% } %>
</form>
</body></html>
