/* 小型替代品：代替外部代码 dhtmlXTree_menu.js：树节点上右键时记下节点（tree.contextID）并弹出菜单 */
dhtmlXTreeObject.prototype.enableContextMenu = function (menu) {
	var t = this;
	this.parentObject.oncontextmenu = function (e) {
		var el = e.target;
		while (el && el != t.parentObject && !(el.getAttribute && el.getAttribute("data-id")))
			el = el.parentNode;
		if (!el || el == t.parentObject) return true;
		t.contextID = menu.contextZone = el.getAttribute("data-id");
		t.selectItem(t.contextID, false);
		menu.showContextMenu(e.pageX, e.pageY);
		return false;
	};
};
