<%@ page contentType="text/html;charset=UTF-8" %><%@ include file="/main/inc/check.jsp" %><%@ include file="/main/workflow/inc/flow.jsp" %><%
request.setCharacterEncoding("UTF-8");
if (!UserRightLogic.haveThisRight(request, "3002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
String uid = user.getC_id();
String applyid = Convert.getParameter(request, "applyid");
QueryFlow qf = new QueryFlow();
BusinessLogic bl = new BusinessLogic();
ApplyEntity app = qf.getApply(applyid);
if (app == null || app.getVc_flowcode() == null) {
	out.print(SysInfo.getAlert(request, "没有该事宜！"));
	return;
}
String flowcode = app.getVc_flowcode();
int cur = app.getI_currentnode(), st = app.getI_state();
ArrayList nodes = qf.getNode(flowcode, cur, applyid);
InstanceNodeEntity node = nodes != null && nodes.size() > 0 ? (InstanceNodeEntity) nodes.get(0) : new InstanceNodeEntity();
boolean pending = has(bl.getMyPendingApply(uid), applyid);
boolean manager = has(bl.getMyManageApply(uid), applyid);
if (!pending && !manager && !mayView(uid, app)) { // 待办人、管理员之外按 mayView 查看
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
boolean applicant = uid.equals(app.getVc_applyuserid());
// 本人未回复的转阅、催办请求
ReadEntity rq = new ReadEntity();
rq.setVc_applyid(applyid);
rq.setVc_responseuserid(uid);
ArrayList reads = qf.getReadInfo(rq);
HurryEntity hq = new HurryEntity();
hq.setVc_applyid(applyid);
hq.setVc_responseuserid(uid);
ArrayList hurries = qf.getHurryInfo(hq);
for (int i = reads.size() - 1; i >= 0; i--)
	if (((ReadEntity) reads.get(i)).getB_read() == 1)
		reads.remove(i);
for (int i = hurries.size() - 1; i >= 0; i--)
	if (!"".equals(Convert.getValue(((HurryEntity) hurries.get(i)).getDt_responsetime())))
		hurries.remove(i);
// 本人最近申请或通过的节点（撤回到该节点）
StepEntity sq = new StepEntity();
sq.setVc_applyid(applyid);
sq.setVc_handlerid(uid);
ArrayList steps = qf.getStepInfo(sq);
int myNode = 0;
String last = "";
for (int i = 0; i < steps.size(); i++) {
	StepEntity s = (StepEntity) steps.get(i);
	if ((s.getI_mode() == 0 || s.getI_mode() == 1) && s.getDt_handletime().compareTo(last) >= 0) {
		last = s.getDt_handletime();
		myNode = s.getI_nodecode();
	}
}
// 只有当前节点是本人节点的下一节点时才能撤回
boolean recallable = false;
ArrayList after = myNode != 0 && st == 0 && !pending ? qf.getNextNode(flowcode, myNode, applyid) : new ArrayList();
for (int i = 0; i < after.size(); i++)
	recallable |= ((InstanceNodeEntity) after.get(i)).getI_nodecode() == cur;
boolean todo = pending && st == 0;
java.util.Map<String, Boolean> can = new java.util.LinkedHashMap<String, Boolean>();
can.put("pass", todo && cur != 1 && node.getB_agree() == 1);
can.put("change", todo && node.getB_change() == 1);
can.put("return", todo && cur != 1 && node.getB_return() == 1);
can.put("skip", todo && cur != 1 && node.getB_skip() == 1);
can.put("end", (todo && node.getB_end() == 1) || (manager && st != 1));
can.put("read", pending && node.getB_read() == 1);
can.put("reapply", todo && cur == 1 && applicant);
can.put("pause", (pending || manager) && st == 0);
can.put("restore", (pending || manager) && st == 2);
can.put("restart", manager && st == 1);
can.put("recall", recallable);
can.put("hurry", (applicant || manager) && st == 0);
can.put("readreply", reads.size() > 0);
can.put("hurryreply", hurries.size() > 0);
can.put("delete", manager);
String[][] names = {{"pass", "通过"}, {"change", "转办"}, {"return", "退回"}, {"skip", "跳转"}, {"end", "终止"}, {"read", "转阅"},
		{"reapply", "重新申请"}, {"pause", "暂停"}, {"restore", "恢复"}, {"restart", "重新启动"}, {"recall", "撤回"}, {"hurry", "催办"},
		{"readreply", "转阅回复"}, {"hurryreply", "催办回复"}, {"delete", "删除"}};

String act = Convert.getParameter(request, "act");
if ("POST".equals(request.getMethod())) {
	boolean ok = false;
	if (!Boolean.TRUE.equals(can.get(act))) {
		out.print(SysInfo.getAlert(request, "没有操作权限！"));
		return;
	}
	WorkFlow wf = new WorkFlow();
	String opinion = Convert.getParameter(request, "vc_opinion");
	String nextuser = Convert.getParameter(request, "nextuser");
	NodeHandleEntity h = new NodeHandleEntity();
	h.setVc_applyid(applyid);
	h.setVc_id(app.getVc_handleid());
	h.setVc_handlerid(uid);
	h.setVc_opinion(opinion);
	h.setI_nextnodecode(Convert.getStringValueInt(Convert.getParameter(request, "nextnode")));
	h.setVc_nextuser(nextuser);
	h.setI_result(Convert.getStringValueInt(Convert.getParameter(request, "result")));
	if (act.equals("pass")) ok = wf.passNode(h);
	else if (act.equals("change")) ok = wf.changeNode(h);
	else if (act.equals("return")) ok = wf.returnNode(h);
	else if (act.equals("skip")) ok = wf.skipNode(h);
	else if (act.equals("end")) ok = wf.endApply(h);
	else if (act.equals("pause")) ok = wf.pauseNode(h);
	else if (act.equals("restore")) ok = wf.restoreNode(h);
	else if (act.equals("restart")) ok = wf.restartApply(h);
	else if (act.equals("recall")) {
		h.setI_nextnodecode(myNode);
		h.setVc_nextuser("U|" + uid); // 撤回后由本人办理
		ok = wf.recallNode(h);
	} else if (act.equals("delete")) ok = wf.deleteApply(app);
	else if (act.equals("reapply")) {
		app.setVc_applyname(Convert.getParameter(request, "vc_applyname", app.getVc_applyname()));
		app.setVc_content(Convert.getParameter(request, "vc_content", app.getVc_content()));
		app.setVc_opinion(opinion);
		ok = wf.reApplyFlow(app);
	} else if (act.equals("read")) {
		ReadEntity r = new ReadEntity();
		r.setVc_applyid(applyid);
		r.setVc_nodehandleid(app.getVc_handleid());
		r.setVc_requestuserid(uid);
		r.setVc_requestcontent(opinion);
		r.setVc_responseuserid(nextuser);
		ok = !nextuser.equals("") && wf.readNode(r);
	} else if (act.equals("hurry")) {
		HurryEntity r = new HurryEntity();
		r.setVc_applyid(applyid);
		r.setVc_nodehandleid(app.getVc_handleid());
		r.setVc_requestuserid(uid);
		r.setVc_requestcontent(opinion);
		r.setVc_responseuserid(app.getVc_nodeuser());
		ok = wf.hurryNode(r);
	} else if (act.equals("readreply")) {
		ReadEntity r = (ReadEntity) reads.get(0);
		r.setVc_responsecontent(opinion);
		r.setB_read(1);
		ok = wf.replyRead(r);
	} else if (act.equals("hurryreply")) {
		HurryEntity r = (HurryEntity) hurries.get(0);
		r.setVc_responsecontent(opinion);
		ok = wf.replyHurry(r);
	}
%><html><head><title>事宜处理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body><p class="msg"><%=ok ? "操作成功" : "操作失败"%></p><p><a href="todo.jsp">返回待办事宜</a> <a href="history.jsp?applyid=<%=esc(applyid)%>">流程记录</a></p></body></html>
<%
	return;
}
%><html><head><title>事宜处理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<h3><%=esc(app.getVc_applyname())%></h3>
<p>当前节点：<%=esc(node.getVc_nodename())%>　状态：<%=state(st)%>　<a href="history.jsp?applyid=<%=esc(applyid)%>">流程记录</a></p>
<p><%=esc(app.getVc_content())%></p>
<% for (int k = 0; k < names.length; k++) {
	String a = names[k][0];
	if (!can.get(a))
		continue;
%><form method="post" action="handle.jsp" class="act-<%=a%>">
<input type="hidden" name="applyid" value="<%=esc(applyid)%>"><input type="hidden" name="act" value="<%=a%>">
<% if (a.equals("pass") || a.equals("return") || a.equals("skip")) {
	ArrayList al = a.equals("pass") ? qf.getNextNode(flowcode, cur, applyid) : a.equals("return") ? qf.getReturnNode(applyid) : qf.getUnProcessNode(applyid);
%>节点 <select name="nextnode"><option value="0">（默认）</option>
<% for (int i = 0; i < al.size(); i++) { InstanceNodeEntity n = (InstanceNodeEntity) al.get(i); %><option value="<%=n.getI_nodecode()%>"><%=esc(n.getVc_nodename())%></option><% } %></select>
<% }
if (a.equals("pass")) {
	ArrayList nx = qf.getNextNode(flowcode, cur, applyid);
%> 办理人 <select name="nextuser"><option value="">（节点默认）</option>
<% for (int j = 0; j < nx.size(); j++) {
	ArrayList us = qf.getNodeUser(flowcode, ((InstanceNodeEntity) nx.get(j)).getI_nodecode(), applyid, uid, false, false);
	for (int i = 0; i < us.size(); i++) { OperaterEntity o = (OperaterEntity) us.get(i); %><option value="<%=esc(o.getHandlerid())%>"><%=esc(o.getHandlername())%></option><% }
} %></select>
<% }
if (a.equals("change") || a.equals("read")) {
	ArrayList gs = qf.getChangeUser(applyid, cur, uid);
%> 人员 <select name="nextuser"><% for (int j = 0; j < gs.size(); j++) { GroupEntity g = (GroupEntity) gs.get(j); ArrayList us = g.getUser_al(); %><optgroup label="<%=esc(g.getVc_groupname())%>">
<% for (int i = 0; us != null && i < us.size(); i++) { UserEntity u = (UserEntity) us.get(i); %><option value="U|<%=esc(u.getVc_id())%>"><%=esc(u.getVc_username())%></option><% } %></optgroup><% } %></select>
<% }
if (a.equals("end")) { %> 结果 <select name="result"><option value="1">同意</option><option value="2">不同意</option></select><% }
if (a.equals("reapply")) { %> 名称 <input name="vc_applyname" value="<%=esc(app.getVc_applyname())%>"> 内容 <input name="vc_content" value="<%=esc(app.getVc_content())%>"><% }
if (a.equals("readreply") || a.equals("hurryreply")) { %> <%=esc(a.equals("readreply") ? ((ReadEntity) reads.get(0)).getVc_requestcontent() : ((HurryEntity) hurries.get(0)).getVc_requestcontent())%><% }
%> 意见 <input name="vc_opinion"> <button type="submit"><%=names[k][1]%></button>
</form>
<% } %>
</body></html>
