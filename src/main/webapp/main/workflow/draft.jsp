<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.workflow.entity.*,com.ds.workflow.logic.*" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3003")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
// 草稿：按流程的表单新建，或打开已保存的草稿；保存标题、表单值及附件
FlowModelDraftsLogic logic = new FlowModelDraftsLogic(request);
String id = Convert.getParameter(request, "id");
FlowModelDraftsEntity draft = id.length() > 0 ? logic.getFlowModelDraftsEntity(id) : new FlowModelDraftsEntity();
if (id.length() == 0)
	draft.setVc_code_md(Convert.getParameter(request, "vc_code_md"));
String code = Convert.getValue(draft.getVc_code_md());
if (code.length() == 0 || id.length() > 0 && !user.getC_id().equals(draft.getVc_createrid())) { out.print(SysInfo.getAlert(request, "草稿不存在！")); return; }
String msg = "";
if ("save".equals(Convert.getParameter(request, "act"))) {
	draft.setVc_modelname(Convert.getParameter(request, "vc_modelname"));
	draft.setVc_user(Convert.getParameter(request, "vc_user"));
	ArrayList values = new ArrayList(), files = new ArrayList(), all = formValues(request, code);
	boolean isNew = id.length() == 0;
	if (isNew) {
		draft.setVc_createrid(user.getC_id());
		id = Convert.getValue(logic.doInsertDraftsExcute(draft));
	} else
		logic.doUpdateExcute(draft);
	for (int i = 0; id.length() > 0 && i < all.size(); i++) {
		String[] v = (String[]) all.get(i);
		if (v.length == 2) {
			ReportFormFieldVDEntity e = new ReportFormFieldVDEntity();
			e.setVc_rff_id(v[0]);
			e.setVc_drafts_id(id);
			e.setVc_char_value(v[1]);
			values.add(e);
		} else {
			ReportFfFileDrfEntity f = new ReportFfFileDrfEntity();
			f.setVc_rff_id(v[0]);
			f.setVc_drafts_id(id);
			f.setVc_oldname(v[1]); f.setVc_newname(v[2]); f.setVc_year(v[3]); f.setVc_month(v[4]); f.setVc_day(v[5]); f.setVc_type(v[6]); f.setVc_size(v[7]);
			files.add(f);
		}
	}
	if (id.length() == 0)
		msg = "保存失败！";
	else {
		ReportFormFieldVDLogic vd = new ReportFormFieldVDLogic(request);
		ReportFfFileDrfLogic fd = new ReportFfFileDrfLogic(request);
		if (isNew) {
			vd.doInsertExcute(values);
			fd.doInsertExcute(files);
		} else {
			vd.doUpdateExcute(values);
			fd.doUpdateExcute(files);
		}
		response.sendRedirect("draft.jsp?id=" + java.net.URLEncoder.encode(id, "UTF-8"));
		return;
	}
}
String content;
if (id.length() > 0) {
	ReportFormFieldVDEntity q = new ReportFormFieldVDEntity();
	q.setVc_drafts_id(id);
	content = new ReportFormFieldVDLogic(request).getReportFormFieldVDContent(q, user, user.getAl_roles());
} else {
	ModelReportFormEntity q = new ModelReportFormEntity();
	q.setVc_code_md(code);
	content = new ReportFormLogic(request).getReportFormEntityByModel(q, user, user.getAl_roles());
	draft.setVc_modelname(new ReportFormLogic(request).getInitApplyName(code, user));
}
%><html><head><title>草稿</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<form method="post" action="draft.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="id" value="<%=h(id)%>"><input type="hidden" name="vc_code_md" value="<%=h(code)%>">
<p>标题 <input name="vc_modelname" size="60" value="<%=h(draft.getVc_modelname())%>"></p>
<%=content%>
<p>下一步处理人 <input name="vc_user" value="<%=h(draft.getVc_user())%>"></p>
<input type="submit" value="保存草稿"> <a href="drafts.jsp">返回</a></form>
</body></html>
