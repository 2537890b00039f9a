/* 小型替代品：代替外部代码 dhtmlXCommon.js（dhtmlX 公共脚本），只含本项目的树和菜单脚本要用的 XML 读取 */
function dhtmlxParseXML(text) {
	return new DOMParser().parseFromString(text, "text/xml");
}

/* 异步取 url 的 XML，取到后以 XML 文档调用 callback */
function dhtmlxLoadXML(url, callback) {
	var x = new XMLHttpRequest();
	x.open("GET", url, true);
	x.onreadystatechange = function () {
		if (x.readyState == 4 && x.status == 200)
			callback(dhtmlxParseXML(x.responseText));
	};
	x.send(null);
}

/* XML 节点的 item 子元素 */
function dhtmlxChildItems(node) {
	var r = [];
	for (var c = node.firstChild; c; c = c.nextSibling)
		if (c.nodeType == 1 && c.nodeName == "item")
			r.push(c);
	return r;
}
