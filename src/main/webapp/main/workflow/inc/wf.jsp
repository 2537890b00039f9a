<%!
/** HTML转义 */
static String h(Object o) {
	String s = o == null ? "" : String.valueOf(o);
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
}
/** 逗号分隔的编号转为数组 */
static String[] arr(String ids) {
	java.util.ArrayList l = new java.util.ArrayList();
	String[] a = ids == null ? new String[0] : ids.split(",");
	for (int i = 0; i < a.length; i++)
		if (a[i].trim().length() > 0)
			l.add(a[i].trim());
	return (String[]) l.toArray(new String[l.size()]);
}
/** 编号数组转为SQL IN 列表 'a','b' */
static String quoted(String[] ids) {
	String s = "";
	for (int i = 0; i < ids.length; i++)
		s += (i > 0 ? "," : "") + "'" + ids[i].replace("\\", "\\\\").replace("'", "''") + "'";
	return s;
}
/** SQL字符串常量转义 */
static String sq(String s) {
	return s == null ? "" : s.replace("\\", "\\\\").replace("'", "''");
}
%>
<%!
/**
 * 按流程最新启用表单的字段（元素名 reportForm_表单_字段）取提交的值：
 * 普通字段为 {字段编号, 值}，附件字段为 {字段编号, 原名列表, 新名列表, 年, 月, 日, 类型, 大小}（附件列表为空时不返回）
 */
static java.util.ArrayList formValues(javax.servlet.http.HttpServletRequest request, String flowcode) {
	java.util.ArrayList al = new java.util.ArrayList();
	java.util.Map map = new com.ds.workflow.logic.ReportFormLogic(request).getRffElementByFlowCode(flowcode);
	String[] lists = { "oldnamelist", "newnamelist", "yearlist", "monthlist", "daylist", "typelist", "sizelist" };
	for (java.util.Iterator it = map.entrySet().iterator(); it.hasNext();) {
		java.util.Map.Entry e = (java.util.Map.Entry) it.next();
		String name = (String) e.getKey();
		com.ds.workflow.entity.ReportFormFieldEntity rff = (com.ds.workflow.entity.ReportFormFieldEntity) e.getValue();
		if (rff.getI_type() == com.ds.workflow.util.Constants.RFF_TYPE_UPFILE) {
			String[] f = new String[8];
			f[0] = rff.getVc_id();
			for (int i = 0; i < lists.length; i++)
				f[i + 1] = com.ds.common.util.Convert.getParameter(request, name + "_" + lists[i]);
			if (f[1].length() > 0)
				al.add(f);
		} else {
			String v = request.getParameter(name);
			al.add(new String[] { rff.getVc_id(), v == null ? "" : v });
		}
	}
	return al;
}
/** 申请 applyid 的表单提交值：{字段值 ReportFormFieldVEntity 列表, 附件 ReportFfFileEntity 列表} */
static java.util.ArrayList[] applyValues(javax.servlet.http.HttpServletRequest request, String flowcode, String applyid) {
	java.util.ArrayList values = new java.util.ArrayList(), files = new java.util.ArrayList(), all = formValues(request, flowcode);
	for (int i = 0; i < all.size(); i++) {
		String[] v = (String[]) all.get(i);
		if (v.length == 2) {
			com.ds.workflow.entity.ReportFormFieldVEntity e = new com.ds.workflow.entity.ReportFormFieldVEntity();
			e.setVc_rff_id(v[0]);
			e.setVc_apply_id(applyid);
			e.setVc_char_value(v[1]);
			values.add(e);
		} else {
			com.ds.workflow.entity.ReportFfFileEntity f = new com.ds.workflow.entity.ReportFfFileEntity();
			f.setVc_rff_id(v[0]);
			f.setVc_apply_id(applyid);
			f.setVc_oldname(v[1]); f.setVc_newname(v[2]); f.setVc_year(v[3]); f.setVc_month(v[4]); f.setVc_day(v[5]); f.setVc_type(v[6]); f.setVc_size(v[7]);
			files.add(f);
		}
	}
	return new java.util.ArrayList[] { values, files };
}
%>
