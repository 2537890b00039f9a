<%@ page contentType="text/html;charset=UTF-8" %><%@ include file="/main/inc/check.jsp" %><html><head><title>附件</title>
<script>
// 表单附件对话框：框架中打开 dialogArguments.targetWindow（上传页），确定时以上传页中附件字段的各个列表值作为 returnValue
var keys = ["oldnamelist", "newnamelist", "yearlist", "monthlist", "daylist", "typelist", "sizelist"];
window.returnValue = dialogArguments;
function done() {
	var form = frames["upload"].document.forms["attach"], ret = new Array();
	for (var i = 0; i < keys.length; i++)
		ret[keys[i]] = form ? form.elements[keys[i]].value : dialogArguments[keys[i]];
	window.returnValue = ret;
	window.close();
}
</script></head><body>
<iframe name="upload" width="100%" height="200" frameborder="0"></iframe>
<p><button onclick="done()">确定</button> <button onclick="window.close()">取消</button></p>
<script>frames["upload"].location.href = dialogArguments.targetWindow;</script>
</body></html>
