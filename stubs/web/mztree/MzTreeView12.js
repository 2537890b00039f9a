/* 小型替代品：代替外部代码 MzTreeView12.js（梅花雪 MzTreeView 1.2），只含 com.ds.mztree.Mztree 打印的脚本所调用的函数。
   节点写在 N["父ID_ID"] = "T:名称;url:地址;target:窗口;C:点击时执行的脚本" 中，toString() 返回整棵树的 HTML */
function MzTreeView(name) {
	this.name = name;
	this.N = {};
	this.iconPath = "";
}

(function (p) {
	p.setIconPath = function (path) { this.iconPath = path; };

	function esc(s) {
		return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;");
	}

	/* "T:a;url:b;C:c" -> {T:"a",url:"b",C:"c"}；不以已知键开头的片段属于前一个值 */
	p._parse = function (text) {
		var r = {}, last = null, parts = String(text).split(";");
		for (var i = 0; i < parts.length; i++) {
			var m = /^(T|url|target|C):/.exec(parts[i]);
			if (m) {
				last = m[1];
				r[last] = parts[i].substring(m[0].length);
			} else if (last) {
				r[last] += ";" + parts[i];
			}
		}
		return r;
	};

	p.toString = function () {
		this.kids = {};
		for (var key in this.N) {
			var at = key.indexOf("_");
			var node = this._parse(this.N[key]);
			node.id = key.substring(at + 1);
			var pid = key.substring(0, at);
			(this.kids[pid] = this.kids[pid] || []).push(node);
		}
		return "<div class=\"mzt_tree\">" + this._html("-1", 0) + "</div>";
	};

	p._html = function (pid, level) {
		var list = this.kids[pid] || [], s = "";
		for (var i = 0; i < list.length; i++) {
			var n = list[i], has = !!this.kids[n.id], open = level < 1;
			var link = n.url
				? "<a href=\"" + esc(n.url) + "\"" + (n.target ? " target=\"" + esc(n.target) + "\"" : "") + ">"
				: "<a href=\"#\"" + (n.C ? " onclick=\"" + esc(n.C) + ";return false;\"" : " onclick=\"return false;\"") + ">";
			s += "<div class=\"mzt_node\"><span class=\"mzt_toggle\"" + (has ? " onclick=\"" + esc(this.name) + ".toggle('" + esc(n.id) + "')\"" : "")
				+ " id=\"" + esc(this.name + "_tg_" + n.id) + "\">" + (has ? (open ? "&minus;" : "+") : "") + "</span>"
				+ link + esc(n.T || "") + "</a></div>";
			if (has)
				s += "<div class=\"mzt_kids\" id=\"" + esc(this.name + "_kids_" + n.id) + "\"" + (open ? "" : " style=\"display:none\"") + ">"
					+ this._html(n.id, level + 1) + "</div>";
		}
		return s;
	};

	p.toggle = function (id) {
		var kids = document.getElementById(this.name + "_kids_" + id);
		if (!kids) return;
		var open = kids.style.display == "none";
		kids.style.display = open ? "" : "none";
		document.getElementById(this.name + "_tg_" + id).innerHTML = open ? "&minus;" : "+";
	};
})(MzTreeView.prototype);
