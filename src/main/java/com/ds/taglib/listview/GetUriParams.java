package com.ds.taglib.listview;

import com.ds.common.util.Convert;
import com.ds.taglib.baseclass.HTMLParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class GetUriParams {

	/**
	 * getGetParams方法用于获取HttpServletRequest中的参数，并处理这些参数的HTML标签。
	 * @param request HttpServletRequest
	 * @return Hashtable 处理后获取的参数
	 */
	private Hashtable getGetParams(HttpServletRequest request) {
		Enumeration e = request.getParameterNames();
		// Collections.list drains the enumeration, so all later work uses the list; e is still
		// non-null after this.
		ArrayList al = Collections.list(e);

		if (e == null)
			return null;
		HTMLParser hp = new HTMLParser();
		String hashtableKey = null;
		Hashtable hashtable = new Hashtable();
		for (int i = 0; i < al.size(); ++i) {
			hashtableKey = al.get(i).toString();
			//去掉以lvtrhidden开头的参数
			if (hashtableKey.length() < 10 ||
				hashtableKey.length() >= 10 &&
				!hashtableKey.substring(0, 10).equals("lvtrhidden")) {
				hashtable.put(hashtableKey,
							  hp.replaceHTMLcode(Convert.getParameter(request,
						hashtableKey)));
			}
		}
		return hashtable;
	}

	/**
	 * getUriParams 方法用于获取request中参数值，并转换为url串格式返回
	 * @param request HttpServletRequest
	 * @return String 参数的值
	 * @throws Exception
	 */
	public String getUriParams(HttpServletRequest request) throws Exception {
		String returnVal = "";
		Hashtable hashtable = null;
		hashtable = getGetParams(request);
		Enumeration e = null;
		if (hashtable != null && hashtable.size() > 0) {
			e = hashtable.keys();

			while (e.hasMoreElements()) {
				Object key = e.nextElement();

				// Each value goes through Convert.getValue and is URL-encoded as UTF-8; keys are
				// URL-encoded as UTF-8 too. Pair order follows Hashtable key order, not request order.
				returnVal += "&" + URLEncoder.encode(key.toString(), "UTF-8") + "=" +
					URLEncoder.encode( Convert.getValue( (String)
						hashtable.get(key)), "UTF-8");

			}
			// Strips the leading "&" that the first pair added, e.g. "&a=1&b=2" becomes "a=1&b=2".
			returnVal = returnVal.substring(1, returnVal.length());
		}
		if (returnVal == null)
			returnVal = "";

		return returnVal;
	}

}
