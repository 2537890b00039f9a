<%@ page import="java.util.ArrayList,com.ds.workflow.entity.*,com.ds.workflow.external.WorkFlow,com.ds.workflow.external.QueryFlow,com.ds.workflow.business.BusinessLogic" %><%!
/* 流程页面公用：HTML 转义、申请是否在列表中、能否查看申请、状态及处理方式名称 */
static String esc(String s) {
	return com.ds.common.util.Convert.replaceHTMLcode(s);
}
static boolean has(ArrayList al, String applyid) {
	for (int i = 0; al != null && i < al.size(); i++)
		if (((ApplyEntity) al.get(i)).getVc_id().equals(applyid))
			return true;
	return false;
}
/* 申请人、办理过或正在办理的人、转阅人、流程管理员可以查看、处理该申请 */
static boolean mayView(String uid, ApplyEntity app) throws Exception {
	if (app == null || app.getVc_flowcode() == null)
		return false;
	QueryFlow qf = new QueryFlow();
	BusinessLogic bl = new BusinessLogic();
	StepEntity sq = new StepEntity();
	sq.setVc_applyid(app.getVc_id());
	sq.setVc_handlerid(uid);
	ReadEntity rq = new ReadEntity();
	rq.setVc_applyid(app.getVc_id());
	rq.setVc_responseuserid(uid);
	return uid.equals(app.getVc_applyuserid()) || qf.getStepInfo(sq).size() > 0 || qf.getReadInfo(rq).size() > 0
			|| has(bl.getMyPendingApply(uid), app.getVc_id()) || has(bl.getMyManageApply(uid), app.getVc_id());
}
static String state(int s) {
	return s >= 0 && s < BusinessLogic.STATE.length ? BusinessLogic.STATE[s] : String.valueOf(s);
}
static String mode(int m) {
	return m >= 0 && m < BusinessLogic.MODE.length ? BusinessLogic.MODE[m] : String.valueOf(m);
}
%>
