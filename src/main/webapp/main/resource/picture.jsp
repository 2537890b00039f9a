<%@ page contentType="text/html;charset=UTF-8" import="java.io.File,com.ds.util.CommonUploadFile,com.ds.common.util.DateFormat,com.ds.entity.resource.PictureEntity,com.ds.logic.resource.PictureLogic,com.ds.logic.resource.MediumCommon,com.ds.logic.resource.Miniature,com.ds.unil.imagehandler.*,com.ds.view.resource.PictureView" %><% request.setCharacterEncoding("UTF-8"); %><%@ include file="/main/inc/check.jsp" %><%!
// 给图片加水印：kind 为 font（文字 text）或 image（水印图片 mark），位置 pos 为 tl..br
static boolean waterMark(String path, String kind, String text, String mark, String pos, String color) throws Exception {
	ImageWaterMarkPosition position = new ImageWaterMarkPosition();
	ImageHandlerEntity he = new ImageHandlerEntity();
	he.setSourceFilePath(path);
	he.setTansparants(0.8F);
	position.setSourceWH(path);
	position.setPosition(pos);
	if (kind.equals("image")) {
		he.setDestinationFilePath(mark);
		position.setWaterMarkWH(mark);
	} else {
		he.setFontType("SansSerif");
		he.setFontsize(20);
		he.setMarkContent(text);
		he.setMarkContentColor(new MediumCommon().getColor(color));
		he.setQualNum(1F);
		position.setFontWH(he.getFontType(), he.getFontsize(), text);
	}
	position.setXY();
	he.setX(position.getPosX());
	he.setY(position.getPosY());
	return ImageHandlerFactory.getInstance("ImageWaterMarkFactoryImp").getImageHandler(kind).waterMark(he);
}
%><%
if (!UserRightLogic.haveThisRight(request, "1002")) {
	out.print(SysInfo.getAlert(request, "没有操作权限！"));
	return;
}
int classid = Convert.getParameterInt(request, "classid", 0);
String func = Convert.getParameter(request, "funcname");
String msg = "";
String ctype = request.getContentType();
if (ctype != null && ctype.startsWith("multipart/form-data")) { // 上传：classid 在地址中
	String dir = SysInfo.getRealPath(request) + "/upfile/picture/" + classid + "/";
	new File(dir).mkdirs();
	CommonUploadFile up = new CommonUploadFile(dir, 10, "jpg,jpeg,gif,png,bmp,tif");
	if (!up.uploadFile(request)) {
		msg = "上传失败：文件类型或大小不符";
	} else {
		String[] names = up.getAllFileName();
		long[] sizes = up.getAllFileSize();
		String[] fields = up.getAllFileFormObjectName();
		String mark = null; // 水印图片
		for (int i = 0; i < names.length; i++) {
			if (fields[i].equals("wm_file"))
				mark = dir + names[i];
		}
		String text = Convert.getValue(up.getFormValue("wm_text"));
		String pos = Convert.getValue(up.getFormValue("wm_pos"));
		PictureLogic logic = new PictureLogic();
		for (int i = 0; i < names.length; i++) {
			if (fields[i].equals("wm_file"))
				continue;
			String path = dir + names[i];
			if (text.length() > 0 && !waterMark(path, "font", text, null, pos.length() > 0 ? pos : "br", Convert.getValue(up.getFormValue("wm_color"))))
				msg += "文字水印失败：" + names[i] + " ";
			if (mark != null && !waterMark(path, "image", null, mark, pos.length() > 0 ? pos : "br", null))
				msg += "图片水印失败：" + names[i] + " ";
			Miniature mini = new Miniature();
			mini.setNWidth(100);
			mini.buildMiniature(path);
			if (new MediumCommon().checkRepeat(4, "vc_filename", names[i], classid)) {
				msg += "已替换同名文件：" + names[i] + " ";
				continue;
			}
			String name = Convert.getValue(up.getFormValue("vc_name"));
			PictureEntity e = new PictureEntity();
			e.setVc_name(name.length() > 0 ? name : names[i]);
			e.setVc_filename(names[i]);
			e.setVc_fileinfo(Convert.getValue(up.getFormValue("vc_fileinfo")));
			e.setVc_filesize(String.valueOf(sizes[i]));
			e.setVc_filetype(names[i].substring(names[i].lastIndexOf('.') + 1).toLowerCase());
			e.setVc_userid(user.getC_id());
			e.setI_typeid(classid);
			e.setC_time(DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss"));
			msg += (logic.doInsertExcute(e) ? "已上传：" : "保存失败：") + names[i] + " ";
		}
		if (mark != null)
			new File(mark).delete();
	}
} else if (func.equals("is.delete")) { // 删除到回收站，ids 为文件名
	msg = new PictureLogic().doUpdateExcute(Convert.getParameter(request, "ids")) ? "已删除" : "删除失败";
}
%><html><head><title>图片管理</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/global.css">
<script src="<%=request.getContextPath()%>/js/list.js"></script></head>
<body>
<% if (msg.length() > 0) { %><p class="msg"><%=Convert.replaceHTMLcode(msg)%></p><% } %>
<% if (func.equals("is.add")) { %>
<form name="upForm" method="post" enctype="multipart/form-data" action="picture.jsp?classid=<%=classid%>">
<table class="list">
<tr><td>图片</td><td><input type="file" name="file"></td></tr>
<tr><td>名称</td><td><input name="vc_name"></td></tr>
<tr><td>说明</td><td><textarea name="vc_fileinfo"></textarea></td></tr>
<tr><td>文字水印</td><td><input name="wm_text"> 颜色 <input name="wm_color" value="FF0000" size="6"></td></tr>
<tr><td>图片水印</td><td><input type="file" name="wm_file"></td></tr>
<tr><td>水印位置</td><td><select name="wm_pos"><option>br</option><option>bl</option><option>bm</option><option>mm</option><option>tl</option><option>tm</option><option>tr</option><option>ml</option><option>mr</option></select></td></tr>
</table>
<input type="submit" value="上传"> <a href="picture.jsp?classid=<%=classid%>">返回</a>
</form>
<% } else {
	PictureView view = new PictureView(request);
	view.setTitle("图片管理");
	out.print(view.getContent());
} %>
</body></html>
