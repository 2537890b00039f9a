<%@ page contentType="text/html;charset=UTF-8" import="com.ds.mztree.Mztree,com.ds.dblib.Query" %><%@ include file="/main/inc/check.jsp" %><%
// 组织机构（pub_usergroup）整棵树：每行 ID、上级ID（空为根 0）、名称
String[][] rows = Query.select(SysInfo.getAppId(), "SELECT c_id, vc_parid, vc_usergroupname FROM pub_usergroup ORDER BY vc_order, c_id");
if (rows == null)
	rows = new String[0][];
for (int i = 0; i < rows.length; i++)
	if (rows[i][1] == null || rows[i][1].length() == 0)
		rows[i][1] = "0";
Mztree mztree = new Mztree(request);
mztree.setRootItem("0", "组织机构", null, null);
mztree.setMztreeData(rows);
%><html><head><title>组织机构树（MzTree）</title><%=mztree.getCssJs()%></head>
<body>
<script>function L(id, pid, name) { document.getElementById("picked").innerHTML = name + "（" + id + "）"; }</script>
<%=mztree.startMztree()%>
<p>选中：<span id="picked"></span></p>
</body></html>
