<%@ page contentType="text/html;charset=UTF-8" import="com.ds.xtree.XTree" %><%@ include file="/main/inc/check.jsp" %>
<html><head><title>组织机构树（dhtmlXTree）</title></head>
<body>
<script>function onMenuClick(menuId, itemId) { document.getElementById("gid").value = itemId; document.getElementById("gname").value = tree.getItemText(itemId); }</script>
<%
// 树由 AJAX 从 xtree_xml.jsp 取组织机构（pub_usergroup），节点打开时再取其下级；右键菜单“选择”
XTree xtree = new XTree(request, "300px", "400px", "tree", null, true);
xtree.setXmenuArray(new String[][] { { "pick", "选择" } });
xtree.jsOnClickReturn("document.getElementById('gid')", "document.getElementById('gname')", false);
out.println(xtree.getAjaxXTree(request.getContextPath() + "/main/widget/xtree_xml.jsp", "t=group"));
%>
<p>选中：<input id="gid" size="6"> <input id="gname"></p>
</body></html>
