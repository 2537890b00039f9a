/* 小型替代品：代替外部代码 dhtmlXTree.js（dhtmlxTree），只含 com.ds.xtree.XTree 打印的脚本所调用的函数。
   树由 XML（<tree id="父"><item id text child open checked nocheckbox>…</item></tree>）建成；
   child="1" 而未带子项的节点在打开时按 setXMLAutoLoading 的地址加 id=节点ID 取其子项。 */
function dhtmlXTreeObject(htmlObject, width, height, rootId) {
	this.parentObject = typeof htmlObject == "string" ? document.getElementById(htmlObject) : htmlObject;
	this.rootId = String(rootId);
	this.items = {};
	this.events = {};
	this.selected = "";
	this.checkboxes = false;
	this.threeState = false;
	this.xmlUrl = null;
	var ul = document.createElement("ul");
	ul.className = "xt_list xt_root";
	this.parentObject.appendChild(ul);
	this.items[this.rootId] = { id: this.rootId, children: [], loaded: true, open: true, ul: ul };
}

(function (p) {
	p.setImagePath = function (path) { this.imagePath = path; };
	p.setXMLAutoLoading = function (url) { this.xmlUrl = url; };
	p.enableCheckBoxes = function (mode) { this.checkboxes = !!Number(mode); };
	p.enableThreeStateCheckboxes = function (mode) { this.threeState = mode === true || mode == 1; };
	p.attachEvent = function (name, fn) { this.events[name] = fn; };
	p.setOnClickHandler = function (fn) { this.events.onClick = fn; };
	p.callEvent = function (name, args) {
		var f = this.events[name];
		return f ? f.apply(this, args) : true;
	};

	p.loadXML = function (url, after) {
		var t = this;
		dhtmlxLoadXML(url, function (doc) {
			t.parseXML(doc);
			if (after) after();
			t.callEvent("onXLE", [t]);
		});
	};
	p.loadXMLString = function (text, after) {
		this.parseXML(dhtmlxParseXML(text));
		if (after) after();
	};
	p.parseXML = function (doc) {
		var top = doc.getElementsByTagName("tree")[0];
		if (!top) return;
		var parent = this.items[top.getAttribute("id")] || this.items[this.rootId];
		parent.loaded = true;
		this._addItems(parent, top);
		this._toggleMark(parent);
	};
	p._addItems = function (parent, node) {
		var list = dhtmlxChildItems(node);
		for (var i = 0; i < list.length; i++) {
			var c = list[i];
			var kids = dhtmlxChildItems(c).length > 0;
			var it = this._insert(parent, c.getAttribute("id"), c.getAttribute("text") || "",
				c.getAttribute("child") == "1" && !kids, c.getAttribute("checked") == "1", c.getAttribute("nocheckbox") == "1");
			this._addItems(it, c);
			if (c.getAttribute("open")) this._show(it, true);
		}
	};

	p._insert = function (parent, id, text, unloaded, checked, nocheck, before) {
		var t = this;
		var it = { id: String(id), text: text, parent: parent, children: [], loaded: !unloaded, open: false, checked: checked ? 1 : 0 };
		this.items[it.id] = it;
		var li = document.createElement("li");
		li.className = "xt_item";
		it.tg = document.createElement("span");
		it.tg.className = "xt_toggle";
		it.tg.onclick = function () { it.open ? t.closeItem(it.id) : t.openItem(it.id); };
		li.appendChild(it.tg);
		if (this.checkboxes && !nocheck) {
			it.cb = document.createElement("input");
			it.cb.type = "checkbox";
			it.cb.checked = checked;
			it.cb.onclick = function () {
				t.setCheck(it.id, it.cb.checked ? 1 : 0);
				t.callEvent("onCheck", [it.id, it.checked]);
			};
			li.appendChild(it.cb);
		}
		it.label = document.createElement("span");
		it.label.className = "xt_text";
		it.label.setAttribute("data-id", it.id);
		it.label.innerHTML = text;
		it.label.onclick = function () { t.selectItem(it.id, true); };
		it.label.ondblclick = function () { t.callEvent("onDblClick", [it.id, t]); };
		li.appendChild(it.label);
		it.ul = document.createElement("ul");
		it.ul.className = "xt_list";
		it.ul.style.display = "none";
		li.appendChild(it.ul);
		it.li = li;
		var pos = before ? parent.children.indexOf(before) : -1;
		if (pos < 0) {
			parent.children.push(it);
			parent.ul.appendChild(li);
		} else {
			parent.children.splice(pos, 0, it);
			parent.ul.insertBefore(li, before.li);
		}
		this._toggleMark(it);
		this._toggleMark(parent);
		return it;
	};
	p._toggleMark = function (it) {
		if (!it.tg) return;
		var has = it.children.length > 0 || !it.loaded;
		it.tg.innerHTML = has ? (it.open ? "&minus;" : "+") : "";
		it.tg.className = has ? "xt_toggle" : "xt_toggle xt_leaf";
	};
	p._show = function (it, open) {
		it.open = open;
		it.ul.style.display = open ? "" : "none";
		this._toggleMark(it);
		this.callEvent("onOpenEnd", [it.id, open ? 1 : -1]);
	};

	p.openItem = function (id) {
		var it = this.items[id];
		if (!it || !it.li) return;
		for (var up = it.parent; up && up.li; up = up.parent)
			if (!up.open) this._show(up, true);
		if (!it.loaded && this.xmlUrl) {
			it.loaded = true;
			var t = this;
			this.loadXML(this.xmlUrl + (this.xmlUrl.indexOf("?") < 0 ? "?" : "&") + "id=" + encodeURIComponent(id),
				function () { t._show(it, true); });
		} else {
			this._show(it, true);
		}
	};
	p.closeItem = function (id) {
		var it = this.items[id];
		if (it && it.li) this._show(it, false);
	};
	p._walk = function (id, fn) {
		var it = this.items[id == 0 || id == null ? this.rootId : id] || this.items[this.rootId];
		var stack = it.children.slice(0);
		while (stack.length) {
			var c = stack.shift();
			fn.call(this, c);
			stack = stack.concat(c.children);
		}
		return it;
	};
	p.openAllItems = function (id) {
		var it = this._walk(id, function (c) { if (c.children.length) this._show(c, true); });
		if (it.li) this._show(it, true);
	};
	p.closeAllItems = function (id) {
		var it = this._walk(id, function (c) { if (c.children.length) this._show(c, false); });
		if (it.li) this._show(it, false);
	};

	p.selectItem = function (id, fire) {
		var it = this.items[id];
		if (!it || !it.label) return;
		var old = this.items[this.selected];
		if (old && old.label) old.label.className = "xt_text";
		this.selected = it.id;
		it.label.className = "xt_text xt_selected";
		if (fire) {
			this.callEvent("onClick", [it.id, old ? old.id : ""]);
			this.callEvent("onSelect", [it.id]);
		}
	};
	p.getSelectedItemId = function () { return this.selected; };
	p.getSelectedItemText = function () { return this.getItemText(this.selected); };
	p.getItemText = function (id) {
		var it = this.items[id];
		return it && it.label ? it.label.innerHTML : "";
	};
	p.setItemText = function (id, text) {
		var it = this.items[id];
		if (it && it.label) it.label.innerHTML = it.text = text;
	};

	p.setCheck = function (id, state) {
		var it = this.items[id];
		if (!it) return;
		state = state === true || state == 1 ? 1 : 0;
		this._setOne(it, state);
		if (!this.threeState) return;
		this._walk(it.id, function (c) { this._setOne(c, state); });
		for (var up = it.parent; up && up.li; up = up.parent) {
			var n = 0, part = false;
			for (var i = 0; i < up.children.length; i++) {
				n += up.children[i].checked == 1 ? 1 : 0;
				part = part || up.children[i].checked == 2;
			}
			this._setOne(up, n == up.children.length ? 1 : (n > 0 || part ? 2 : 0));
		}
	};
	p._setOne = function (it, state) {
		it.checked = state;
		if (it.cb) {
			it.cb.checked = state == 1;
			it.cb.indeterminate = state == 2;
		}
	};
	p.isItemChecked = function (id) {
		var it = this.items[id];
		return it ? it.checked : 0;
	};
	p._collect = function (id, want) {
		var r = [];
		this._walk(id, function (c) { if ((c.checked == 1) == want) r.push(c.id); });
		return r.join(",");
	};
	p.getAllChecked = function () { return this._collect(0, true); };
	p.getAllUnchecked = function (id) { return this._collect(id, false); };

	p.insertNewChild = function (parentId, newId, text) {
		var parent = this.items[parentId] || this.items[this.rootId];
		parent.loaded = true;
		this._insert(parent, newId, text, false, false, false);
		if (parent.li) this._show(parent, true);
	};
	p.insertNewNext = function (afterId, newId, text) {
		var after = this.items[afterId];
		if (!after || !after.parent) return;
		var sibs = after.parent.children;
		this._insert(after.parent, newId, text, false, false, false, sibs[sibs.indexOf(after) + 1]);
	};
	p.deleteItem = function (id, selectParent) {
		var it = this.items[id];
		if (!it || !it.li) return;
		var self = this;
		this._walk(it.id, function (c) { delete self.items[c.id]; });
		delete this.items[it.id];
		it.li.parentNode.removeChild(it.li);
		it.parent.children.splice(it.parent.children.indexOf(it), 1);
		this._toggleMark(it.parent);
		if (this.selected == it.id) {
			this.selected = "";
			if (selectParent && it.parent.li) this.selectItem(it.parent.id, false);
		}
	};
})(dhtmlXTreeObject.prototype);
