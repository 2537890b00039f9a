<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,com.ds.taglib.listview.ListTable,com.ds.workflow.logic.ReportFormFieldLogic,com.ds.workflow.entity.ReportFormFieldEntity" %><%@ include file="/main/inc/check.jsp" %><%@ include file="inc/wf.jsp" %><%
if (!UserRightLogic.haveThisRight(request, "3007")) { out.print(SysInfo.getAlert(request, "没有操作权限！")); return; }
request.setCharacterEncoding("UTF-8");
String formid = Convert.getParameter(request, "formid");
String vc_id = Convert.getParameter(request, "vc_id");
ReportFormFieldLogic logic = new ReportFormFieldLogic(request);
ReportFormFieldEntity en = null;
if (vc_id.length() > 0) {
	ReportFormFieldEntity q = new ReportFormFieldEntity();
	q.setVc_id(vc_id);
	q.setVc_form_id(formid);
	ArrayList al = logic.getReportFormFieldEntity(q);
	if (al.size() > 0)
		en = (ReportFormFieldEntity) al.get(0);
}
String msg = "";
if (en != null && "save".equals(Convert.getParameter(request, "act"))) {
	en.setI_type(Convert.getParameterInt(request, "i_type", 1));
	en.setI_text_length(Convert.getParameterInt(request, "i_text_length"));
	en.setI_textarea_rows(Convert.getParameterInt(request, "i_textarea_rows"));
	en.setI_textarea_cols(Convert.getParameterInt(request, "i_textarea_cols"));
	en.setVc_datetime_type(Convert.getParameter(request, "vc_datetime_type"));
	en.setI_usertype(Convert.getParameterInt(request, "i_usertype"));
	en.setVc_user(Convert.getParameter(request, "vc_user"));
	en.setVc_bind_dic_TypeTableName(Convert.getParameter(request, "vc_bind_dic_typetablename"));
	en.setVc_bind_dic_TypeColName(Convert.getParameter(request, "vc_bind_dic_typecolname"));
	en.setVc_bind_dic_TypeColValue(Convert.getParameter(request, "vc_bind_dic_typecolvalue"));
	en.setVc_bind_dic_KeyValueTableName(Convert.getParameter(request, "vc_bind_dic_keyvaluetablename"));
	en.setVc_bind_dic_KeyValueColName(Convert.getParameter(request, "vc_bind_dic_keyvaluecolname"));
	en.setVc_bind_dic_Key(Convert.getParameter(request, "vc_bind_dic_key"));
	en.setVc_bind_dic_Value(Convert.getParameter(request, "vc_bind_dic_value"));
	en.setI_hidden(Convert.getParameterInt(request, "i_hidden"));
	en.setVc_text_width(Convert.getParameter(request, "vc_text_width"));
	en.setVc_default_value(Convert.getParameter(request, "vc_default_value"));
	en.setI_readonly(Convert.getParameterInt(request, "i_readonly"));
	msg = logic.doUpdateExcute(en) ? "保存成功" : "保存失败";
}
String[] types = { "", "单行文本", "多行文本", "日期时间", "现在时间", "上传附件", "电子签名", "正文页面", "员工编号", "员工姓名", "员工部门", "员工职务",
		"绑定数据字典", "绑定指定表的键值", "绑定与本部门同一上级的部门", "绑定本级及所有下级部门", "绑定本级及所有下级部门的用户", "部门编码" };
ListTable lt = new ListTable(request);
lt.setHTMLParams(1, 31, "vc_id", "编号", 1, 0, null, null, null, 0, null);
lt.setHTMLParams(2, 32, "vc_name", "字段名", 0, 0, 2, 0, null, null, null, null, null, "reportfield.jsp?formid=" + java.net.URLEncoder.encode(formid, "UTF-8") + "&vc_id={1}", null, 0, null);
String typeCase = "(CASE i_type";
for (int i = 1; i < types.length; i++)
	typeCase += " WHEN " + i + " THEN '" + types[i] + "'";
lt.setHTMLParams(3, 32, typeCase + " ELSE '未设置' END)", "类型", 0, 0, null, null, null, 0, null);
lt.setHTMLParams(4, 32, "vc_user", "权限", 0, 0, null, null, null, 0, null);
lt.setTableName("flow_reportformfield");
lt.setWhere("vc_form_id='" + sq(formid) + "'");
lt.setOrderBy("vc_id");
String[][] hidden = { { "formid", formid } };
%><html><head><title>表单字段</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head><body>
<% if (msg.length() > 0) { %><p class="msg"><%=h(msg)%></p><% } %>
<%=lt.listtable(request, SysInfo.getAppId(request), "表单" + h(formid) + "的字段", "<a href=\"reportform.jsp\">返回</a>", null, null, hidden, "5")%>
<% if (en != null) { String[] perm = logic.getVc_perm_arr(en.getVc_user()); %>
<h3>字段 [<%=h(en.getVc_name())%>]</h3>
<form method="post" action="reportfield.jsp"><input type="hidden" name="act" value="save"><input type="hidden" name="formid" value="<%=h(formid)%>"><input type="hidden" name="vc_id" value="<%=h(en.getVc_id())%>">
<table class="form">
<tr><td>类型</td><td><select name="i_type"><% for (int i = 1; i < types.length; i++) { %><option value="<%=i%>"<%=en.getI_type() == i ? " selected" : ""%>><%=types[i]%></option><% } %></select></td></tr>
<tr><td>文本长度</td><td><input name="i_text_length" value="<%=en.getI_text_length()%>"> 宽度<input name="vc_text_width" value="<%=h(en.getVc_text_width())%>"></td></tr>
<tr><td>多行文本行数/列数</td><td><input name="i_textarea_rows" value="<%=en.getI_textarea_rows()%>"> <input name="i_textarea_cols" value="<%=en.getI_textarea_cols()%>"></td></tr>
<tr><td>日期格式</td><td><select name="vc_datetime_type"><% String[] fmts = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM-dd", "yyyy年MM月dd日 HH时mm分ss秒" }; for (int i = 0; i < fmts.length; i++) { %><option<%=fmts[i].equals(en.getVc_datetime_type()) ? " selected" : ""%>><%=fmts[i]%></option><% } %></select></td></tr>
<tr><td>默认值</td><td><input name="vc_default_value" value="<%=h(en.getVc_default_value())%>"></td></tr>
<tr><td>隐藏/只读</td><td><label><input type="checkbox" name="i_hidden" value="1"<%=en.getI_hidden() == 1 ? " checked" : ""%>>隐藏</label> <label><input type="checkbox" name="i_readonly" value="1"<%=en.getI_readonly() == 1 ? " checked" : ""%>>只读</label></td></tr>
<tr><td>填写人</td><td><select name="i_usertype"><option value="0">指定的机构、角色、用户</option><option value="1"<%=en.getI_usertype() == 1 ? " selected" : ""%>>申请人</option><option value="6"<%=en.getI_usertype() == 6 ? " selected" : ""%>>所有人</option></select>
<input name="vc_user" value="<%=h(en.getVc_user())%>" size="40"> <a href="objectbox.jsp" target="_blank">选择</a>
（机构：<%=h(perm[0])%>；角色：<%=h(perm[1])%>；用户：<%=h(perm[2])%>）</td></tr>
<tr><td>数据字典类型表/列/值</td><td><input name="vc_bind_dic_typetablename" value="<%=h(en.getVc_bind_dic_TypeTableName())%>"> <input name="vc_bind_dic_typecolname" value="<%=h(en.getVc_bind_dic_TypeColName())%>"> <input name="vc_bind_dic_typecolvalue" value="<%=h(en.getVc_bind_dic_TypeColValue())%>"></td></tr>
<tr><td>键值表/列</td><td><input name="vc_bind_dic_keyvaluetablename" value="<%=h(en.getVc_bind_dic_KeyValueTableName())%>"> <input name="vc_bind_dic_keyvaluecolname" value="<%=h(en.getVc_bind_dic_KeyValueColName())%>"></td></tr>
<tr><td>键/值列</td><td><input name="vc_bind_dic_key" value="<%=h(en.getVc_bind_dic_Key())%>"> <input name="vc_bind_dic_value" value="<%=h(en.getVc_bind_dic_Value())%>"></td></tr>
</table><input type="submit" value="保存"></form>
<% } %>
</body></html>
