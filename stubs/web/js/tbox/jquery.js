/* 小型替代品：原 /js/tbox/jquery.js 是外部代码。此文件不含 jQuery，只从 Maven Central 的 webjar
   org.webjars:jquery（由 Servlet 3 从 META-INF/resources 提供于 /webjars/jquery/3.7.1/）载入它。版本须与 pom.xml 一致。 */
(function () {
	var s = document.currentScript || (function () {
		var all = document.getElementsByTagName("script");
		return all[all.length - 1];
	})();
	var base = s.src.replace(/js\/tbox\/jquery\.js(\?.*)?$/, "");
	document.write("<script src=\"" + base + "webjars/jquery/3.7.1/jquery.min.js\"><\/script>");
})();
