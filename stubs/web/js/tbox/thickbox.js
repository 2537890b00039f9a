/* 小型替代品：代替外部代码 thickbox.js（ThickBox 弹出层），只含 com.ds.taglib.thickbox.Thickbox 打印的 HTML 所用的功能：
   点击 class="thickbox" 的链接时在遮罩层上弹出窗口，窗口中按地址显示 iframe（TB_iframe=true）、图片、
   Flash/视频（TB_flash=true / TB_media=true）、页内元素（TB_inline=true&inlineId=…）或 AJAX 取回的内容；
   图片在 tbArray（[地址, 标题, ID] 的数组）中时可翻到上一张、下一张。用 jQuery（由 jquery.js 载入；尚未就绪时待页面 load 后再初始化）。 */
(function (init) {
	window.jQuery ? init(window.jQuery) : window.addEventListener("load", function () { init(window.jQuery); });
})(function ($) {
	function params(url) {
		var r = {}, q = url.indexOf("?") < 0 ? "" : url.substring(url.indexOf("?") + 1);
		$.each(q.split("&"), function (i, kv) {
			var at = kv.indexOf("=");
			if (at > 0) r[decodeURIComponent(kv.substring(0, at))] = decodeURIComponent(kv.substring(at + 1).replace(/\+/g, " "));
		});
		return r;
	}

	window.tb_remove = function () {
		$("#TB_window,#TB_overlay").remove();
		$(document).off("keyup.tb");
		return false;
	};

	window.tb_show = function (caption, url, group) {
		tb_remove();
		$("body").append("<div id=\"TB_overlay\"></div><div id=\"TB_window\"><div id=\"TB_title\"><span id=\"TB_ajaxWindowTitle\"></span>"
			+ "<a href=\"#\" id=\"TB_closeWindowButton\" title=\"关闭\">关闭</a></div><div id=\"TB_content\"></div></div>");
		$("#TB_ajaxWindowTitle").text(caption || "");
		$("#TB_overlay,#TB_closeWindowButton").on("click", tb_remove);
		$(document).on("keyup.tb", function (e) { if (e.keyCode == 27) tb_remove(); });

		var p = params(url), w = parseInt(p.width, 10) || 630, h = parseInt(p.height, 10) || 440;
		var path = url.split("?")[0], box = $("#TB_content");
		if (p.TB_iframe) {
			box.append($("<iframe id=\"TB_iframeContent\" frameborder=\"0\"></iframe>")
				.attr("src", url.split("TB_")[0].replace(/[?&]$/, "")).css({ width: w, height: h }));
		} else if (p.TB_flash || p.TB_media) {
			box.append($("<embed>").attr({ src: path, width: w, height: h }));
		} else if (p.TB_inline) {
			box.css({ width: w, height: h }).append($("#" + p.inlineId).children().clone(true));
		} else if (/\.(jpe?g|png|gif|bmp)$/i.test(path)) {
			w = null;
			box.append($("<img id=\"TB_Image\">").attr({ src: url, alt: caption || "" }));
			var list = window.tbArray || [], at = -1;
			for (var i = 0; i < list.length; i++)
				if (list[i][0] == url) at = i;
			if (at >= 0 && list.length > 1) {
				var nav = $("<div id=\"TB_nav\"></div>").appendTo(box);
				if (at > 0)
					$("<a href=\"#\" id=\"TB_prev\">&lt; 上一张</a>").appendTo(nav).on("click", function () { return tb_show(list[at - 1][1], list[at - 1][0]) && false; });
				if (at < list.length - 1)
					$("<a href=\"#\" id=\"TB_next\">下一张 &gt;</a>").appendTo(nav).on("click", function () { return tb_show(list[at + 1][1], list[at + 1][0]) && false; });
			}
		} else {
			box.css({ width: w, height: h, overflow: "auto" }).load(url);
		}
		if (w) $("#TB_window").css({ width: w + 2, marginLeft: -Math.round((w + 2) / 2) });
		$("#TB_window").show();
		return false;
	};

	window.tb_init = function (selector) {
		$(document).on("click", selector, function () {
			this.blur();
			return tb_show(this.title || this.name || null, this.href || this.alt, this.rel || false);
		});
	};

	$(function () { tb_init("a.thickbox, area.thickbox, input.thickbox"); });
});
