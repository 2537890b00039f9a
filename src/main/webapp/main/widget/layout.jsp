<%@ page contentType="text/html;charset=UTF-8" import="com.ds.taglib.listview.HTMLDefine,com.ds.taglib.baseclass.*,com.ds.dblib.Query" %><%@ include file="/main/inc/check.jsp" %><%
// 组织机构表（pub_usergroup），用 HTMLDefine 的布局表格排出；参数 c_id 给出时标出该机构
request.setCharacterEncoding("UTF-8");
String cid = Convert.getParameter(request, "c_id");
String[][] rows = Query.select(SysInfo.getAppId(), "SELECT c_id, vc_usergroupname, vc_parid, vc_order FROM pub_usergroup ORDER BY vc_order, c_id");
if (rows == null)
	rows = new String[0][];
String[][] cells = new String[rows.length][];
String[] names = new String[rows.length];
for (int i = 0; i < rows.length; i++) {
	cells[i] = new String[rows[i].length];
	for (int j = 0; j < rows[i].length; j++)
		cells[i][j] = Convert.replaceHTMLcode(rows[i][j]);
	names[i] = (rows[i][0].equals(cid) ? "▶ " : "") + cells[i][1];
}
HTMLDefine hd = new HTMLDefine();
HTMLParser hp = new HTMLParser();
Table tb = new Table();
tb.setBorder("1");
TR odd = new TR(), even = new TR(), head = new TR();
even.setStyle("even");
head.setStyle("head");
TD td1 = new TD(), td2 = new TD();
td2.setAlign("center");
%><html><head><title>组织机构表</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css"></head>
<body>
<%=hd.getOneRowOneCol(hp, null, null, null, "组织机构")%>
<%=hd.getOneRowMoreCol(hp, tb, head, td1, td2, new String[] { "编号", "名称", "上级", "排序" })%>
<%=hd.getMoreRowMoreCol(hp, tb, odd, even, td1, td2, cells)%>
<%=hd.getMoreRowOneCol(hp, null, null, td1, td2, names)%>
</body></html>
