/*
 * Builds the HTML and JavaScript that draw a tree widget from rows of strings. A servlet request
 * gives the context path, which prefixes the stylesheet, script and icon URLs. Callers set the
 * rows, the optional root item and the click mode, then place getCssJs output in the page ahead of
 * startMztree output. startMztree wraps node declarations in a script block. ParserRootItems
 * writes the root node first, then the row parser writes one N["pid_id"] entry per valid row.
 */
package com.ds.mztree;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 调用MzTree的辅助类
 */
public class Mztree {
	/**
	 * Context path taken from the request in the constructor; it prefixes every resource URL
	 * written below.
	 */
	private String treePath = null;
	/**
	 * When true, a node with no url gets a C:L(id,pid,name) click action instead of nothing.
	 */
	private boolean jsOnClick = true;
	/**
	 * Rows of id, parent id, name, then an optional uri and an optional target.
	 */
	private String[][] mztreeData = null;
	private String rootItemID = null;
	private String rootItemName = null;
	private String rootItemUri = null;
	private String rootItemUriTarget = null;

	/**
	 * mztree的构造方法，初始化mztree对象
	 * 
	 * @param request
	 */
	public Mztree(HttpServletRequest request) {
		treePath = request.getContextPath();
	}

	/***
	 * 输出需要的css，js等必需文件
	 * 
	 * @return
	 */
	public String getCssJs() {
		StringBuilder s = new StringBuilder(
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"");
		s.append(treePath).append("/mztree/mztree.css\">");
		s.append("<script src=\"").append(treePath).append(
				"/mztree/MzTreeView12.js\"></script>");

		return s.toString();
	}

	/**
	 * 生成Mztree
	 * 
	 * @return
	 */
	public String startMztree() {
		// The script constructs MzTreeView, so it expects the script tag from getCssJs to be
		// loaded earlier in the page.
		StringBuffer s = new StringBuffer(128);

		s.append("<div id=\"_mztree\" name=\"_mztree\"></div>");
		s.append("<script language=\"javascript\">");
		s.append("var mztree = new MzTreeView(\"mztree\");");
		s.append("mztree.setIconPath(\"").append(treePath).append(
				"/mztree/images/\");");
		// Inside JavaScript's with block, the bare N[...] and L(...) names in the node lines
		// resolve against the mztree object first.
		s.append("with(mztree)");
		s.append("{");
		s.append(ParserMztreeData());
		s.append("}");
		s.append("document.getElementById(\"_mztree\").innerHTML");
		s.append("=mztree.toString();");
		s.append("</script>");

		return s.toString();
	}

	/**
	 * 把出入的二维数组转换成Mztree对象
	 * 
	 * @return
	 */
	private String ParserMztreeData() {
		String[][] data = getMztreeData();
		StringBuffer s = new StringBuffer();

		// With null or empty data, not even the root node is written, so the tree has no entries.
		if (data != null && data.length > 0) {
			boolean flag = isJsOnClick();

			s.append(ParserRootItems(flag));
			s.append(ParserMztreeData(data, flag));
		}

		return s.toString();
	}

	/**
	 * 解析二维数组成mztree的可生成javascript array数组
	 * 
	 * @param data
	 * @param flag
	 * @return
	 */
	private String ParserMztreeData(String[][] data, boolean flag) {
		StringBuffer s = new StringBuffer();
		String[] array = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] != null && data[i].length > 0) {
				array = new String[data[i].length];
				array = data[i];

				// A row is skipped when id, pid or name is null; the node key joins pid and id, so
				// {"5","0","Docs"} becomes N["0_5"].
				if (array[0] != null && array[1] != null && array[2] != null) {
					String id = array[0], pid = array[1];
					String name = array[2];

					s.append("N[\"").append(escapeJs(pid)).append("_").append(escapeJs(id))
							.append("\"]");
					s.append("=\"T:").append(escapeJs(name));
					// Four or five entries allow a link. An empty uri falls back to the click
					// action only if flag is set. A target is added only when the row has exactly
					// five entries.
					if (array.length >= 4) {
						String uri = array[3];
						if (uri != null && !uri.equals("")) {
							s.append(";url:").append(escapeJs(uri));
							if (array.length == 5) {
								String target = array[4];
								if (target != null && !target.equals("")) {
									s.append(";target:").append(escapeJs(target));
								}
							}
						} else if (flag) {
							// Values are escaped twice, once for each level of quoting: the
							// single-quoted L(...) arguments sit inside the double-quoted node
							// string.
							s.append(";C:L('").append(escapeJs(escapeJs(id))).append("','")
									.append(escapeJs(escapeJs(pid))).append("','").append(escapeJs(escapeJs(name)))
									.append("')");
						}
					} else {
						// A three-entry row gets the click action whatever flag says;
						// {"5","0","Docs"} yields N["0_5"]="T:Docs;C:L('5','0','Docs')".
						s.append(";C:L('").append(escapeJs(escapeJs(id))).append("','").append(escapeJs(escapeJs(pid)))
								.append("','").append(escapeJs(escapeJs(name))).append("')");
					}
					s.append("\";");
				}
			}
		}

		return s.toString();
	}

	private static String escapeJs(String v) {
		StringBuilder b = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029)
				b.append(String.format("\\u%04X", (int) c));
			else
				b.append(c);
		}
		return b.toString();
	}

	/**
	 * 解析外部传递进来的rootItem内容
	 * 
	 * @param flag
	 *            是否使用js
	 * @return
	 */
	private String ParserRootItems(boolean flag) {
		String id = getRootItemID();
		String name = getRootItemName();
		String uri = getRootItemUri();
		String target = getRootItemUriTarget();

		// A null or empty root id becomes "0" and a null or empty name becomes "Root", so the
		// default root key is N["-1_0"].
		if (id == null || id.equals(""))
			id = "0";
		if (name == null || name.equals(""))
			name = "Root";

		String s = "N[\"-1_" + id + "\"]=\"T:" + name;
		if (uri != null && !uri.equals("")) {
			s = s + ";url:" + uri;
			if (target != null && !target.equals("")) {
				s = s + ";target:" + target;
			}
		} else if (flag) {
			// Here id is written without quotes and the parent is fixed at -1, so the defaults
			// give C:L(0,-1,'Root').
			s = s + ";C:L(" + id + ",-1,'" + name + "')";
		}
		s = s + "\";";

		return s;
	}

	/**
	 * Mztree数据二维数组。要求每行含有3个数据，依次为ID，PID，Name。
	 * 
	 * @return
	 */
	public String[][] getMztreeData() {
		return mztreeData;
	}

	/**
	 * 设置Mztree数据二维数组。
	 * 
	 * @param data
	 */
	public void setMztreeData(String[][] data) {
		mztreeData = data;
	}

	/**
	 * 返回使用js动作还是Mztree自身的超链接动作
	 * 
	 * @return true|false.
	 */
	public boolean isJsOnClick() {
		return jsOnClick;
	}

	/**
	 * 设置Mztree是否使用js动作或Mztree的超链接动作
	 * 
	 * @param onClick
	 */
	public void setJsOnClick(boolean onClick) {
		jsOnClick = onClick;
	}

	/**
	 * 获取根节点名称
	 * 
	 * @return
	 */
	public String getRootItemName() {
		return rootItemName;
	}

	/**
	 * 设置根节点名称
	 * 
	 * @param rootItemName
	 */
	@SuppressWarnings("unused")
	private void setRootItemName(String rootItemName) {
		this.rootItemName = rootItemName;
	}

	/**
	 * 获取根节点ID号
	 * 
	 * @return
	 */
	public String getRootItemID() {
		return rootItemID;
	}

	/**
	 * 设置根节点ID号
	 * 
	 * @param rootItemID
	 */
	@SuppressWarnings("unused")
	private void setRootItemID(String rootItemID) {
		this.rootItemID = rootItemID;
	}

	/**
	 * 获取根节点连接路径
	 * 
	 * @return
	 */
	public String getRootItemUri() {
		return rootItemUri;
	}

	/**
	 * 设置根节点点击连接路径
	 * 
	 * @param rootItemUri
	 */
	@SuppressWarnings("unused")
	private void setRootItemUri(String rootItemUri) {
		this.rootItemUri = rootItemUri;
	}

	/**
	 * 获取根节点点击跳转窗口
	 * 
	 * @return
	 */
	public String getRootItemUriTarget() {
		return rootItemUriTarget;
	}

	/**
	 * 设置根节点点击跳转窗口
	 * 
	 * @param target
	 */
	@SuppressWarnings("unused")
	private void setRootItemUriTarget(String target) {
		this.rootItemUriTarget = target;
	}

	/**
	 * 设置根节点试样数据
	 * 
	 * @param id
	 * @param name
	 * @param uri
	 * @param target
	 */
	public void setRootItem(String id, String name, String uri, String target) {
		setRootItemID(id);
		setRootItemName(name);
		setRootItemUri(uri);
		setRootItemUriTarget(target);
	}

}
