<%@ page import="java.util.ArrayList,com.ds.workflow.entity.*,com.ds.workflow.external.WorkFlow,com.ds.workflow.external.QueryFlow,com.ds.workflow.business.BusinessLogic" %><%!
/* 流程页面公用：HTML 转义、申请是否在列表中、状态及处理方式名称 */
static String esc(String s) {
	return com.ds.common.util.Convert.replaceHTMLcode(s);
}
static boolean has(ArrayList al, String applyid) {
	for (int i = 0; al != null && i < al.size(); i++)
		if (((ApplyEntity) al.get(i)).getVc_id().equals(applyid))
			return true;
	return false;
}
static String state(int s) {
	return s >= 0 && s < BusinessLogic.STATE.length ? BusinessLogic.STATE[s] : String.valueOf(s);
}
static String mode(int m) {
	return m >= 0 && m < BusinessLogic.MODE.length ? BusinessLogic.MODE[m] : String.valueOf(m);
}
%>
