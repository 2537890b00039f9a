/* 小型替代品：代替外部代码 dhtmlXMenu.js（dhtmlxMenu），只含 XTree 右键菜单脚本所调用的函数：
   由 <menu><item id text img/><item type="separator"/></menu> 建成一个弹出菜单，点击项时调用 onClick(项ID, 右键所在的树节点ID) */
function dhtmlXMenuObject(baseId) {
	this.events = {};
	this.iconsPath = "";
	this.context = false;
	this.box = document.createElement("div");
	this.box.className = "xm_menu";
	this.box.style.display = "none";
	var t = this;
	var attach = function () {
		document.body.appendChild(t.box);
		document.addEventListener("click", function () { t.hideContextMenu(); });
	};
	document.body ? attach() : window.addEventListener("load", attach);
}

(function (p) {
	p.setIconsPath = function (path) { this.iconsPath = path; };
	p.renderAsContextMenu = function (mode) { this.context = !!mode; };
	p.attachEvent = function (name, fn) { this.events[name] = fn; };
	p.loadXMLString = function (text) {
		var t = this;
		var items = dhtmlxChildItems(dhtmlxParseXML(text).documentElement);
		this.box.innerHTML = "";
		for (var i = 0; i < items.length; i++) {
			var el = document.createElement("div");
			if (items[i].getAttribute("type") == "separator") {
				el.className = "xm_sep";
			} else {
				el.className = "xm_item";
				el.appendChild(document.createTextNode(items[i].getAttribute("text") || ""));
				(function (id) {
					el.onclick = function () {
						t.hideContextMenu();
						if (t.events.onClick) t.events.onClick(id, t.contextZone);
					};
				})(items[i].getAttribute("id"));
			}
			this.box.appendChild(el);
		}
	};
	p.showContextMenu = function (x, y) {
		this.box.style.left = x + "px";
		this.box.style.top = y + "px";
		this.box.style.display = "block";
	};
	p.hideContextMenu = function () { this.box.style.display = "none"; };
})(dhtmlXMenuObject.prototype);
