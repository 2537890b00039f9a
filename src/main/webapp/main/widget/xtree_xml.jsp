<%@ page contentType="text/xml;charset=UTF-8" trimDirectiveWhitespaces="true" import="com.ds.xtree.XTree" %><%@ include file="/main/inc/check.jsp" %><%
// xtree.jsp 的 AJAX 数据：参数 id 为父节点（0 为根），返回其下级机构的树 XML
XTree xtree = new XTree();
xtree.setSql("c_id", "vc_usergroupname", "vc_parid", "0", "pub_usergroup");
xtree.setRootItem(0, "组织机构");
out.print(xtree.getXTreeBody(request, SysInfo.getAppId(), null));
%>
