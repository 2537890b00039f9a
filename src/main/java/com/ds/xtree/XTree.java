package com.ds.xtree;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * @description 生成dhtmlX xTree树，支持Java和Ajax加载。<br>
 *              为最为方便快捷的生成树，这个类里列出了一些常用<br>
 *              的函数来处理树，用户可根据需要自定义，只需要导入<br>
 *              com.ds.xtree.XTreeTag类。<br>
 * @see com.ds.xtree.XTreeTag
 * @see com.ds.xtree.XTreeEntity
 * 生成树的jsp页面代码如下:
 * <p>
 * <body>
 * <%<br>
 * &nbsp; XTree xtree=new XTree(request,"100%","100%","tree");<br>
 *
 * xtree.setXmenuArray(menuArray);<br>
 * xtree.setAttachEvent("onSelect","tree_onSelect");<br>
 * out.println(xtree.getAjaxXTree("action.jsp","treename=管网树&keyid=0000000183"));
 *<br>
 * %><br>
<br>
 * </body>
<br>
 * <br>
 * </p>
 * 需要导入：<br>
 * com.ds.xtree.XTree<br>
 */
public class XTree {
	private XTreeEntity xtreeEntity = null;
	private XTreeTag xtreeTag = null;
	private String treePath = null;
	private String sbXTree = null;
	private String treename = "tree"; //树名
	private String imagepath = ""; //树图标子路径名
	
	private String rightmenuname = "menu";
	private boolean b_rightxmenu = false;
	private String[][] xmenuarray = null;//右键菜单
	private String xmenuname = "menu";

	public XTree() {
		this.sbXTree = "";
		this.xtreeEntity = new XTreeEntity();
		this.xtreeTag = new XTreeTag(this.xtreeEntity);
	}
	/**
	 * 创建一个新的树构造器（新的树必须调用getAjaxXTree方法）
	 * <p>
	 * @param request
	 * @param width 树宽 (null或“”身不设置宽)
	 * @param height 树高 (null或“”身不设置高)
	 * @see #getAjaxXTree(java.lang.String,java.lang.String)
	 */
	public XTree(HttpServletRequest request,String width,String height) {
		this.sbXTree = "";
		this.xtreeEntity = new XTreeEntity();
		this.xtreeTag = new XTreeTag(this.xtreeEntity);
		this.treePath = request.getContextPath();
		this.startXTree(width,height);
	}
	/**
	 * 创建一个新的树构造器（新的树必须调用getAjaxXTree方法）
	 * <p>
	 * @param request
	 * @param width 树宽 (null或“”身不设置宽)
	 * @param height 树高 (null或“”身不设置高)
	 * @param treename 树名（默认为"tree"）
	 * @see #getAjaxXTree(java.lang.String,java.lang.String)
	 */
	public XTree(HttpServletRequest request,String width,String height,String treename) {
		this.sbXTree = "";
		this.xtreeEntity = new XTreeEntity();
		this.xtreeTag = new XTreeTag(this.xtreeEntity);
		this.treePath = request.getContextPath();
		if(treename != null && !treename.equals("")){ this.treename = treename; }
		this.startXTree(width,height);
	}
	
	/**
	 * 创建一个新的树构造器（新的树必须调用getAjaxXTree方法）
	 * 
	 * <p>
	 * @param request
	 * @param width 树宽 (null或“”身不设置宽)
	 * @param height 树高 (null或“”身不设置高)
	 * @param treename 树名（默认为"tree"）。
	 * @param imagepath 树图标子路径名。
	 * @param rightmenu 是否使用右键菜单
	 */
	public XTree(HttpServletRequest request,String width,String height,String treename,String imagepath,boolean rightmenu) {
		this.sbXTree = "";
		this.xtreeEntity = new XTreeEntity();
		this.xtreeTag = new XTreeTag(this.xtreeEntity);
		this.treePath = request.getContextPath();
		if(treename != null && !treename.equals("")){ this.treename = treename; }
		if(imagepath != null && !imagepath.equals("")){ this.imagepath = imagepath + "/";}
		this.b_rightxmenu = rightmenu;
		this.startXTree(width,height);
	}
	
	/**
	 * 创建一个新的树构造器(用于自定义方法,自己定义组xml)
	 * <p>
	 * @param treePath
	 * @param width 树宽 (null或“”身不设置宽)
	 * @param height 树高 (null或“”身不设置高)
	 * @see #getAjaxXTree(java.lang.String,java.lang.String)
	 */
	public XTree(String treePath,String width,String height) {
		this.sbXTree = "";
		this.xtreeEntity = new XTreeEntity();
		this.xtreeTag = new XTreeTag(this.xtreeEntity);
		this.treePath = treePath;
		this.startXTree(width,height);
	}
	
	/**
	 * 创建一个新的树构造器(用于自定义方法,自己定义组xml)
	 * <p>
	 * @param treePath
	 * @param width 树宽 (null或“”身不设置宽)
	 * @param height 树高 (null或“”身不设置高)
	 * @param treename 树名
	 * @see #getAjaxXTree(java.lang.String,java.lang.String)
	 */
	public XTree(String treePath,String width,String height,String treename) {
		this.sbXTree = "";
		this.xtreeEntity = new XTreeEntity();
		this.xtreeTag = new XTreeTag(this.xtreeEntity);
		this.treePath = treePath;
		this.treename = treename;
		this.startXTree(width,height);
	}
	
	/**
	 * 设置树名
	 * @param treename 树名
	 */
	public void setTreename(String treename){ this.treename =treename;}
	
	/**
	 * 创建xml树(ArrayList)
	 * @param fatherid 节点名
	 */
	public String getXTree(String fatherid){
		this.endXTree2(this.getXTreeBody(null, null, fatherid));
		return this.sbXTree;
	}
	
	/**
	 * 载入树，通过载入已有的xml文件来生成树(ajax载树)
	 * 
	 * <p>
	 * @param treeFilename 树XML或jsp文件名
	 * @param uriParams 传给treeFilename参数（xml文件写null）
	 * @see #XTree(java.lang.String,java.lang.String,java.lang.String)
	 */
	public String getXTree(String treeFilename,String uriParams){
		// A query is added only when uriParams is non-empty, e.g. ("tree.xml", null) loads
		// "tree.xml" and ("a.jsp", "k=1") loads "a.jsp?k=1".
		if(uriParams != null && !uriParams.equals("")){
			this.endXTree(treeFilename + "?" + uriParams);
		}else{
			this.endXTree(treeFilename);
		}
		return this.sbXTree;
	}
	/**
	 * 载入树，通过载入动态树XML来生成树(ajax载树)
	 * <p>
	 * getAjaxXTree只动态载入树(加快初始加载树时间) 所用要直接用getAjaxXtreeBody<br>
	 * 把树数据写入xml载入
	 * @param treeFilename 树XML或jsp文件名
	 * @param uriParams 传给treeFilename参数
	 * @see #XTree(java.lang.String,java.lang.String,java.lang.String)
	 * @see #getAjaxXtreeBody(javax.servlet.http.HttpServletRequest)
	 */
	public String getAjaxXTree(String treeFilename,String uriParams){
		// The auto-loading URL carries the caller's parameters, and the first load adds id=0 for
		// the root, e.g. ("action.jsp", "keyid=5") gives "action.jsp?keyid=5" and
		// "action.jsp?id=0&keyid=5". This matches the tree id="0" wrapper written by getXML.
		if(uriParams != null && !uriParams.equals("")){
			this.setXMLAutoLoading(treeFilename + "?" + uriParams);
			this.endXTree(treeFilename + "?id=0&" + uriParams);
		}else{
			this.setXMLAutoLoading(treeFilename + "?" + uriParams);
			this.endXTree(treeFilename + "?id=0&" + uriParams);
		}
		// Both end methods close the script block opened by startXTree, so every call that appends
		// to sbXTree must come before this one.
		return this.sbXTree;
	}

	public ArrayList getCmsXTreeArrayList(HttpServletRequest request,
			String dbName, String sql, String document,
			String targetFile, String fatherid, String idFieldName,
			String fidFieldName, String titleFieldName) {
		return this.xtreeTag.getCmsXTreeArrayList(dbName, sql,document,targetFile, fatherid, idFieldName, fidFieldName,titleFieldName);
	}
	
	public String getCmsXTreeBody(HttpServletRequest request,
			String dbName, String sql, String document, String targetFile,
			String fatherid, String idFieldName,
			String fidFieldName, String titleFieldName) {
		this.setTreeArraylist(this.xtreeTag.getCmsXTreeArrayList(dbName, sql,document,targetFile,
				fatherid, idFieldName, fidFieldName, titleFieldName));
		// A non-null request makes getXTreeBody read the body through the request, not from the
		// list set just above.
		return this.getXTreeBody(request, null, fatherid);
	}
	
	public String getXTree(HttpServletRequest request, String dbName,
			String sql, String document, String targetFile, String fatherid,
			String idFieldName, String fidFieldName, String titleFieldName) {
		this.setTreeArraylist(this.xtreeTag.getCmsXTreeArrayList(dbName,sql, document, targetFile,
				fatherid, idFieldName, fidFieldName, titleFieldName));
		this.endXTree2(this.getXTreeBody(request, null, fatherid));
		return this.sbXTree;
	}
	/**
	 * 获得树XML内容（用数组生成）
	 * 
	 * <p>
	 * @param fatherid 树节点Id
	 * @return 树XML内容
	 */
	public String getXMLContent(String fatherid){
		return this.xtreeTag.getArrayXTreeBody(fatherid,false);
	}
	
	/**
	 *得到树XML内容
	 * @param tag 树XML内容
	 */
	public String getXML(String tag){
		// The root id "0" is the same id that getAjaxXTree asks for on its first load.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">" + tag + "</tree>";
	}
	/**
	 * 完整输出xtree树HTML代码
	 * <p>
	 * @param charset 编码
	 * @param title HTML标题
	 * @param treeXMLFilename 树节点Id
	 * @return <HTML>……</HTML>
	 * @see #getXTree(java.lang.String)
	 */
	public String getXTree(String charset, String title,String treeXMLFilename) {
		// treeXMLFilename is passed as the fatherid of the array-built body.
		this.endXTree2(this.getXTreeBody(null, null, treeXMLFilename));
		String strReturn = null;
		// A null or empty charset falls back to UTF-8 for the META tag.
		if (charset == null || charset.equals("")){ charset = "UTF-8";}
		
		strReturn = "<HTML>" + this.xtreeTag.nl2br() + "<HEAD>" + this.xtreeTag.nl2br();
        strReturn += "<META http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\">" + this.xtreeTag.nl2br();
        strReturn += "<TITLE>" + title + "</TITLE>" + this.xtreeTag.nl2br();
        strReturn += "</HEAD>" + this.xtreeTag.nl2br();
        strReturn += "<BODY>" + this.xtreeTag.nl2br();
        // sbXTree already holds the style links, the container div and the whole script block, so
        // it goes into BODY unchanged.
        strReturn += this.sbXTree + this.xtreeTag.nl2br();
        strReturn += "</BODY>" + this.xtreeTag.nl2br();
        strReturn += "</HTML>";
		
		return strReturn;
	}
	
	/**
	 * 完整输出xtree树HTML代码
	 * <p> 
	 * @param charset 编码
	 * @param title HTML标题
	 * @param filename 树bean文件 
	 * @param uriParams 传给filename参数
	 * @param type  true使用getAjaxXTree，false使用getXTree()
	 * @return <HTML>……</HTML>
	 * @see #getAjaxXTree(java.lang.String,java.lang.String)
	 */
	public String getXTree(String charset, String title,String filename,String uriParams,boolean type) {
		// The return value is not used because both methods leave their output in sbXTree.
		if(type){
			this.getAjaxXTree(filename, uriParams);
		}else{
			this.getXTree(filename, uriParams);
		}
		String strReturn = null;
		if (charset == null || charset.equals("")){ charset = "UTF-8";}
		
		strReturn = "<HTML>" + this.xtreeTag.nl2br() + "<HEAD>" + this.xtreeTag.nl2br();
        strReturn += "<META http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\">" + this.xtreeTag.nl2br();
        strReturn += "<TITLE>" + title + "</TITLE>" + this.xtreeTag.nl2br();
        strReturn += "</HEAD>" + this.xtreeTag.nl2br();
        strReturn += "<BODY>" + this.xtreeTag.nl2br();
        strReturn += this.sbXTree + this.xtreeTag.nl2br();
        strReturn += "</BODY>" + this.xtreeTag.nl2br();
        strReturn += "</HTML>";
		
		return strReturn;
	}

	/**
	 * 设置树为checkbox类型
	 * 
	 * <p>
	 * @param threeState 是否使用三态checkbox
	 * @see #setChecked(boolean)
	 * @see #getAllChecked()
	 * @see #getAllUnchecked(java.lang.String)
	 */
	public void enableCheckbox(boolean threeState) {
		// Appended to sbXTree, so this must run after construction and before getXTree or
		// getAjaxXTree closes the script block.
		StringBuffer sb = new StringBuffer(128);
		sb.append(this.xtreeTag.nl2br());	
		sb.append(this.treename + ".enableCheckBoxes(1);");
		sb.append(this.xtreeTag.nl2br());
		sb.append(this.treename + ".enableThreeStateCheckboxes(" + threeState + ");");
		sb.append(this.xtreeTag.nl2br());
		this.sbXTree += sb.toString();
	}
	/*************************************** 以下是在页面触发事件中调用********************************************/
	/*************************************** ******************* ********************************************/

	/**
	 * 被选中的节点选中(checkbox)
	 * 
	 * <p>
	 * @param state checkbox全选或全不选
	 * @see #enableCheckbox(boolean)
	 * @see #getAllChecked()
	 * @see #getAllUnchecked(java.lang.String)
	 */
	public String setChecked(boolean state){
		// The snippet acts on whatever item is selected when it runs in the browser, not when it
		// is built.
		return treename + ".setCheck(" + treename + ".getSelectedItemId()," + state + ");";
	}
	
	/**
	 * 得到所有checkbox被选中的节点
	 * 
	 * <p>
	 * @see #enableCheckbox(boolean)
	 * @see #setChecked(boolean)
	 * @see #getAllUnchecked(java.lang.String)
	 */
	public String getAllChecked(){
		return treename + ".getAllChecked();";
	}
	/**
	 * 得到所有checkbox没被选中的节点
	 * @param itemid
	 * @see #enableCheckbox(boolean)
	 * @see #setChecked(boolean)
	 * @see #getAllChecked()
	 */
	public String getAllUnchecked(String itemid){
		return treename + ".getAllUnchecked("+ itemid + ");";
	}
	/**
	 * 设置指定节点的选中状态（checkbox）
	 * 
	 * <p>
	 * @param itemid
	 * @param state checkbox状态
	 */
	public String setCheck(String itemid,int state){
		return treename + ".setCheck(" + itemid +"," + state + ");";
	}
	
	/**
	 * 被选中的节点选中(checkbox)
	 * @param itemid
	 */
	public void setCheck(String itemid){
		// Unlike the returning setCheck, this appends to the tree's startup script and always
		// checks the item (state 1).
		StringBuffer sb = new StringBuffer(128);
		sb.append(this.xtreeTag.nl2br());
		sb.append(this.treename + ".setCheck(" + itemid + ",1);");
		sb.append(this.xtreeTag.nl2br());
		this.sbXTree += sb.toString();
	}
	
	/**
	 * 得到节点的名称
	 * 
	 * <p>
	 * @param itemid
	 */
	public String getItemName(String itemid){
		return treename + ".getItemText(" + itemid +")";
	}
	
	/**
	 * 设置所有节点打开
	 */
	public String openAll(){
		return treename + ".openAllItems(0);";
	}
	
	/**
	 * 设置所有节点关闭
	 */
	public String closeAll(){
		return treename + ".closeAllItems(0);";
	}
	
	/**
	 * 设置所选的节点关闭
	 */
	public String closeItem(){
		return treename + ".closeItem(" + treename + ".getSelectedItemId());";
	}
	
	/**
	 * 设置打开所选节点
	 */
	public String openItem(){
		return treename + ".openItem(" + treename + ".getSelectedItemId());";
	}
	/**
	 * 设置打开指定的节点
	 */
	public String openItem(String itemId){
		return treename + ".openItem(" + itemId + ");";
	}
	
	/**
	 * 设置打开指定节点所有的子节点
	 */
	public String openAllItems(String itemId){
		return treename + ".openAllItems(" + itemId + ");";
	}
	
	/**
	 * 关闭所选节点所有的子节点
	 */
	public String closeAllItems(){
		return treename + ".closeAllItems(" + treename + ".getSelectedItemId());";
	}
	/**
	 * 打开所选节点所有的子节点
	 */
	public String openAllItems(){
		return treename + ".openAllItems(" + treename + ".getSelectedItemId());";
	}
	
	/**
	 * 返回被选中的节点ID
	 */
	public String getSelectedItemId(){
		return treename + ".getSelectedItemId();";
	}
	
	/**
	 * 设置节点名称
	 * 
	 * <p> 
	 * @param itemid 节点ID
	 * @param text 节点将要显示的名称
	 */
	public String setItemText(String itemid, String text){
		return treename + ".setItemText(" + itemid + "," + this.xtreeTag.replaceHTMLcode(text) + ");";
	}

	
	/*************************************** ******************* ********************************************/
	/*************************************** 以下是在页面触发事件中调用********************************************/
	
	
	
	
	/***************************************尽量禁止子类调用 ******************** ********************************************/
	
	/**
	 * 添加新的子节点
	 * 
	 * <p>
	 * 函数语法格式如下：<br>
	 * string insertNewChild(<br>
	 * int id/string id,<br>
	 *  int new_id,<br>
	 *  string content[,int position][,string image1,string image2,string image3]<br>
	 * );
	 * <p><p>
	 * &nbsp;&nbsp;<br>
	 * id - 添加新子节点的节点ID<br>
	 * new_id - 添加节点的ID(唯一 - 利用它来调用函数得到该节点)<br>
	 * content - 节点名称<br>
	 * position - 在子节点中放置节点的位置<br>
	 * 0 - 添加新节点到最前列<br>
	 * 1 - 添加新节点到最后列<br>
	 * 其他情况 - 具体的数字,节点将被插入到指定的位置<br>
	 * 默认为0<br>
	 * image1 - 该节点的图标，有关的图标的解释见<A href="#" >setImagePath</A> <br>
	 * image2 - 当移开光标节点的图标 <br>
	 * image3 - 选择该节点的图标 <br>
	 * <p> 
	 * @param hostItemId 节点ID，为null和""时设它为当前节点）
	 * @param itemId  添加节点的ID(唯一 - 利用它来调用函数得到该节点)
	 * @param itemname 节点名称
	 */
	public String insertNewChild(String hostItemId,String itemId,String itemname) {
		// itemId and itemname are written into the call as raw JavaScript, so text names must
		// arrive as quoted literals. A null or empty host means the item selected in the browser;
		// a given host is trimmed.
		if (hostItemId != null && !hostItemId.equals("")) {
			return treename + ".insertNewChild(" + hostItemId.trim() + "," + itemId + "," + itemname + ",0,0,0,0,'SELECT');";
		}else{
			return treename + ".insertNewChild(" + treename + ".getSelectedItemId()," + itemId + "," + itemname + ",0,0,0,0,'SELECT');";
		}
	}
	
	/**    
	 * 在节点后面添加一个兄弟节点
	 * 
	 * <p>
	 * 函数语法格式如下：<br>
	 * string insertNewNext(<br>
	 *  int id/string id,<br>
	 *  int new_id,<br>
	 *  string content[,string image1,string image2,string image3]<br>
	 * );
	 * <p><p>
	 * &nbsp;&nbsp;<br>
	 * id - 添加新兄弟节点的节点ID<br>
	 * new_id - 添加节点的ID(唯一 - 利用它来调用函数得到该节点)<br>
	 * content - 节点名称<br>
	 * image1 - 该节点的图标，有关的图标的解释见<A href="#" >setImagePath</A> <br>
	 * image2 - 当移开光标节点的图标 <br>
	 * image3 - 选择该节点的图标 <br>
	 * <p> 
	 * @param afterItemId 节点ID，为null和""时设它为当前节点
	 * @param newItemId 添加节点的ID(唯一 - 利用它来调用函数得到该节点)
	 * @param itemname 节点名称
	 */
	public String insertNewNext(String afterItemId,String newItemId,String itemname) {
		// Same rules as insertNewChild: raw JavaScript arguments, and the selected item when
		// afterItemId is null or empty.
		if (afterItemId != null && !afterItemId.equals("")) {
			return treename + ".insertNewNext(" + afterItemId.trim() + "," + newItemId + "," + itemname + ",0,0,0,0,'SELECT');";
		}else{
			return treename + ".insertNewNext(" + treename + ".getSelectedItemId()," + newItemId + "," + itemname + ",0,0,0,0,'SELECT');";
		}
	}
	
	/**
	 * 删除当前所选节点
	 */
	public String deleteItem(){
		return treename + ".deleteItem(" + treename + ".getSelectedItemId(),true);";
	}
	
	/**
	 * 删除指定节点
	 */
	public String deleteItem(String itemId){
		return treename + ".deleteItem(" + itemId + ",true);";
	}
	
	/**
	 * 添加树的onClick事件
	 * 
	 * <p>
	 * 设置函数  ieDocObjectname[框架]，如果ieDocObjectname=null或ieDocObjectname=""，则ieDocObjectname设为document
	 * <br><p>
	 * <textarea rows="10" cols="50">
	 * function jsOnClickUri(){
	 * 		ieDocObjectname.location = 'uri?id=选择节点的id&name=编码后中文名';
	 * }
	 * </textarea>
	 * <p>
	 * default: id/name
	 * <p>
	 * @param ieDocObjectname 跳转的对象
	 * @param uri 单击事件触发后请求的链接(id和name默认名为id和name)
	 * @see #jsOnClickUri(java.lang.String,java.lang.String,java.lang.String,java.lang.String)
	 */
	public void jsOnClickUri(String ieDocObjectname,String uri) {
		StringBuffer sb = new StringBuffer(128);
		// Joins the node parameters with "&" when the URI already has a query, e.g. "a.jsp?x=1"
		// gives "a.jsp?x=1&id=...&name=...", otherwise with "?".
		String token = "?";
		if(uri.indexOf("?") != -1){token = "&"; }
		if(ieDocObjectname == null || ieDocObjectname.equals("")){ ieDocObjectname = "document"; }
		// The function name is fixed, so a second call writes a second definition with the same
		// name and registers the handler again.
		sb.append("function jsOnClickUri(){" + this.xtreeTag.nl2br());
		sb.append(ieDocObjectname + ".location = '" + escapeJs(uri) + token);
		sb.append("id='+" + this.treename + ".getSelectedItemId()+'&");
		// The node text goes through encodeURI because it is placed inside a URL; the id is
		// inserted as it is.
		sb.append("name='+encodeURI(" + this.treename + ".getSelectedItemText());" + this.xtreeTag.nl2br());
		sb.append("}" + this.xtreeTag.nl2br());
		this.sbXTree += sb.toString();
		
		this.setOnClickHandler("jsOnClickUri");
	}
	
	/**
	 * 添加树的onClick事件
	 * 
	 * <p>
	 * 设置函数  ieDocObjectname[框架]，如果ieDocObjectname=null或ieDocObjectname=""，则ieDocObjectname设为document
	 * <br><p>
	 * <textarea rows="10" cols="50">
	 * function jsOnClickUri(){
	 * 		ieDocObjectname.location = 'uri?id=选择节点的id&name=编码后中文名';
	 * }
	 * </textarea>
	 * <p>
	 * @param ieDocObjectname 跳转的对象
	 * @param uri 单击事件触发后请求的链接
	 * @param idName 获取节点ID的名称
	 * @param nameName 获取节点名称的名称
	 * @see #jsOnClickUri(java.lang.String,java.lang.String)
	 */
	public void jsOnClickUri(String ieDocObjectname,String uri,String idName,String nameName) {
		StringBuffer sb = new StringBuffer(128);
		if(ieDocObjectname == null || ieDocObjectname.equals("")){ ieDocObjectname = "document"; }
		// uri must be non-null; indexOf fails on null.
		String token = "?";
		if(uri.indexOf("?") != -1){token = "&"; }
		sb.append("function jsOnClickUri(){" + this.xtreeTag.nl2br());
		sb.append(ieDocObjectname + ".location = '" + escapeJs(uri) + token);
		sb.append(escapeJs(idName) + "='+" + this.treename + ".getSelectedItemId()+'");
		// Without a name parameter the string literal is closed right after the id, so the URL
		// carries only idName=<id>.
		if(nameName != null && !nameName.equals("")){
			sb.append("&" + escapeJs(nameName) + "='+encodeURI(" + this.treename + ".getSelectedItemText());" + this.xtreeTag.nl2br());		
		}else{
			sb.append("';" + this.xtreeTag.nl2br());
		}
		sb.append("}" + this.xtreeTag.nl2br());
		this.sbXTree += sb.toString();
		this.setOnClickHandler("jsOnClickUri");
	}
	
	/**
	 * 添加树的onClick事件
	 * 
	 * <p>
	 * 设置函数  documentIdObject和documentNameObject，如果documentIdObject为null或""，则不添加
	 * <br><p>
	 * <textarea rows="10" cols="50">
	 * function jsOnClickReturn(){
	 * 		documentIdObject.value = 选择节点的id;
	 * 		documentNameObject.value = 选择节点的名称;
	 * }
	 * </textarea>
	 * <p>
	 * @param documentIdObject 接收节点ID的对象
	 * @param documentNameObject 接收节点名称的对象
	 * @param isMultiple 是否支持多选
	 */
	public void jsOnClickReturn(String documentIdObject,String documentNameObject,boolean isMultiple) {
		StringBuffer sb = new StringBuffer(128);
		// A null or empty id target writes nothing and registers no handler, even when a name
		// target is given.
		if(documentIdObject == null || documentIdObject.equals("")){ return; }
		String token = "=";
		String split = "";
		// In multiple mode each click appends the value and a comma and never clears it, e.g.
		// clicking items 3 then 7 leaves "3,7,".
		if(isMultiple){ token = "+="; split= " + \",\"";}		
		sb.append("function jsOnClickReturn(){" + this.xtreeTag.nl2br());
		sb.append(documentIdObject + ".value " + token + " " + this.treename + ".getSelectedItemId()" + split + ";" + this.xtreeTag.nl2br());
		
	  if(documentNameObject != null && !documentNameObject.equals("")){
		sb.append(documentNameObject + ".value " + token + " " + this.treename + ".getSelectedItemText()" + split + ";" + this.xtreeTag.nl2br());
	  }
		sb.append("}" + this.xtreeTag.nl2br());
		this.sbXTree += sb.toString();
		this.setOnClickHandler("jsOnClickReturn");
	}
	
	/**
	 * 设置事件处理函数(onclick事件)
	 * <p>
	 * @param fun
	 */
	public void setOnClickHandler(String fun){
		// fun is written unquoted, so it must be the name of a JavaScript function defined on the
		// page.
		this.sbXTree += this.treename + ".setOnClickHandler(" + fun + ");";
	}
	
	/**
	 * 树自动加载XML文件
	 * <p>
	 * 用于对动态树
	 * @param filename 树节点XML或jsp
	 */
	private void setXMLAutoLoading(String filename){
		// Private: only getAjaxXTree calls it, before endXTree, so the auto-loading URL is set
		// before the first loadXML.
		this.sbXTree += this.treename + ".setXMLAutoLoading(\"" + escapeJs(filename) + "\");";
	}
	
	/**
	 * 转义放入JS字符串字面量中的文本
	 */
	private static String escapeJs(String s){
		if(s == null){ return s; }
		// The extra 16 characters leave room for a few escapes before the buffer has to grow.
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * 得到载树（树样式和树脚本文件）
	 */
	private String getCssJs(){
		StringBuffer sb = new StringBuffer(128);
		sb.append("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"" + this.treePath + "/xtree/dhtmlXTree.css\">" + this.xtreeTag.nl2br());
		// dhtmlXCommon.js comes before dhtmlXTree.js in the page, and the menu files are linked
		// only when the right-click menu is on.
		sb.append("<SCRIPT src=\"" + this.treePath + "/xtree/dhtmlXCommon.js\"></SCRIPT>" + this.xtreeTag.nl2br());
		sb.append("<SCRIPT src=\"" + this.treePath + "/xtree/dhtmlXTree.js\"></SCRIPT>" + this.xtreeTag.nl2br());
		if(b_rightxmenu){
			// These lines end in a plain "\n" rather than nl2br(), unlike the tree lines above.
			sb.append("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"" + this.treePath + "/xtree/dhtmlXMenu.css\">" + "\n");
			sb.append("<SCRIPT src=\"" + this.treePath + "/xtree/dhtmlXMenu.js\"></SCRIPT>" + "\n");
			sb.append("<SCRIPT src=\"" + this.treePath + "/xtree/dhtmlXTree_menu.js\"></SCRIPT>" + "\n");
		}
		return sb.toString();
	}
	
	
	/**
	 * 创建生成树内容初始部分
	 * <p>
	 * width或height为"100%"时外面再包一层table
	 * @param width 树宽 (null或“”身不设置宽)
	 * @param height 树高 (null或“”身不设置高)
	 */
	private void startXTree(String width,String height){
		// Reads treename, imagepath and b_rightxmenu, so the constructors set them before calling
		// this. Changing them later does not alter the markup already written here.
		StringBuffer sb = new StringBuffer(1024);
		sb.append(this.getCssJs());
		
		String widthStyle = "";
		String widthTb = "";
		String heightStyle = "";
		String heightTb = "";
		
		if(width != null && width.length() > 0){
			widthStyle = "width:"+width+";";
			widthTb = "width=\"" + width + "\" ";
		}
		
		if(height != null && height.length() > 0){
			heightStyle = "height:"+height+";";
			heightTb = "height=\"" + height + "\" ";
		}
		// The table wrapper is added only when width or height is exactly "100%"; other values
		// only go into the div style.
		if((width != null && width.equals("100%")) || (height != null && height.equals("100%"))){
			sb.append("<table cellpadding=\"0\" cellspacing=\"0\" "+widthTb+heightTb+"><tr><td>");
		}
		
	// The container id is always "xtree", and both the tree and the menu are bound to it.
	sb.append("<div id=\"xtree\" name=\"xtree\" style=\""+widthStyle + heightStyle+"\" class=\"xtree_div\"></div>");
				
		if((width != null && width.equals("100%")) || (height != null && height.equals("100%"))){
			sb.append("</td></tr></table>");
		}
		
		sb.append("<SCRIPT LANGUAGE=\"JavaScript\" ");
		// The script is deferred only when the right-click menu is on.
		if(this.b_rightxmenu){
			sb.append(" defer=\"defer\"");
		}
		// This opens the script block and HTML comment that endXTree or endXTree2 closes.
		sb.append(">" + this.xtreeTag.nl2br() + "<!--" + this.xtreeTag.nl2br());
		
		if(this.b_rightxmenu){
			// The menu object is created before the tree so that enableContextMenu below can be
			// given it. It is registered under xmenuname and passed in as rightmenuname, and the
			// two names stay the same only while both keep their default "menu". onMenuClick is
			// not written here, so the page must define it.
			sb.append(this.xmenuname + " = new dhtmlXMenuObject(\"xtree\");\n");
			sb.append(this.xmenuname + ".setIconsPath(\"" + this.treePath + "/xtree/images/xmenu/menuicon/\");\n");
			sb.append(this.xmenuname + ".renderAsContextMenu(true);\n");
			sb.append(this.xmenuname + ".attachEvent(\"onClick\",onMenuClick);\n\n");
		}
		
		sb.append(this.treename + " = new dhtmlXTreeObject(\"xtree\",\"100%\",\"100%\",0);" + this.xtreeTag.nl2br());
		// imagepath already ends in "/" when set, e.g. "blue" gives
		// ".../xtree/images/xtree/blue/".
		sb.append(this.treename + ".setImagePath(\"" + treePath + "/xtree/images/xtree/" + this.imagepath + "\");" + this.xtreeTag.nl2br());
		
		if(this.b_rightxmenu){	
			sb.append("\n" + this.treename + ".enableContextMenu(" + this.rightmenuname + ");\n\n");
		}
		this.sbXTree += sb.toString();
	}
	/**
	 * 创建生成树内容结束部分
	 * @param filename 树节点XML或jsp
	 */
	private void endXTree(String filename){
		StringBuffer sb = new StringBuffer(128);
		
		if(this.b_rightxmenu){	
			// The menu XML is built here and not at construction, so setXmenuArray can be called
			// any time before the tree is ended.
			String strXML = this.getArrayXMenuBody();
			// Line breaks are removed and double quotes turned into single quotes so the XML fits
			// in the double-quoted strXmenuXML literal.
			strXML = strXML.replaceAll("\n","");
			strXML = strXML.replace('"','\'');	
			sb.append("var strXmenuXML = \"" + strXML + "\";\n");
			sb.append(this.xmenuname + ".loadXMLString(strXmenuXML);\n\n");
		}
		sb.append(this.treename + ".loadXML(\"" + escapeJs(filename) + "\");" + this.xtreeTag.nl2br());
		sb.append("//-->" + this.xtreeTag.nl2br());
		sb.append("</SCRIPT>" + this.xtreeTag.nl2br());
		this.sbXTree += sb.toString();
	}
	
	private void endXTree2(String strXML){
		// For a null or empty body nothing is appended, not even the tags that close the script
		// block.
		if(strXML==null || strXML.equals("")){ return; }
		StringBuffer sb = new StringBuffer(2048);
		
		if(this.b_rightxmenu){	
			String xml = this.getArrayXMenuBody();
				xml = xml.replaceAll("\n","");
				xml = xml.replace('"','\''); 
			sb.append("var strXmenuXML = \"" + xml + "\";\n");
			sb.append(this.xmenuname + ".loadXMLString(strXmenuXML);\n");
		}
		// replaceAll reads the nl2br() value as a regular expression.
		strXML = strXML.replaceAll(this.xtreeTag.nl2br(),"");
		// 双引号换成单引号，以便放进JS字符串
		strXML = strXML.replace('"','\'');
		sb.append("var strXML = \""+ strXML + "\";" + this.xtreeTag.nl2br());
		sb.append(this.treename + ".loadXMLString(strXML);" + this.xtreeTag.nl2br());
		sb.append("//-->" + this.xtreeTag.nl2br());
		sb.append("</SCRIPT>" + this.xtreeTag.nl2br());
		this.sbXTree += sb.toString();
	}
	
	
	/**
	 * java得到树XML内容
	 * <p>
	 * 用request方法取参,dbName是xml中字段名(或取预设值)
	 */
	public String getXTreeBody(HttpServletRequest request,String dbName,String fatherid){ 	
		// The source is chosen by which arguments are null: array data (both null), a named source
		// (dbName only), or request parameters, with or without dbName. The result is always
		// passed through getXTreeXML.
		String XMLBody = null;
		if(request == null){ 
			if(dbName == null){ XMLBody = this.xtreeTag.getArrayXTreeBody(fatherid); } 
			else{ XMLBody = this.xtreeTag.getXTreeBody(dbName); }
		} else{ 
			if(dbName == null){ XMLBody = this.xtreeTag.getAjaxXTreeBody(request);	}
			else{ XMLBody = this.xtreeTag.getAjaxXTreeBody(request,dbName); }
		}
		return this.xtreeTag.getXTreeXML(XMLBody);
	}
	/**
	 * 预设树XML内容
	 * <p>
	 * 
	 * @see #getXTree(java.lang.String)
	 */
	public String getXtreeBody(String fatherid){
		return this.xtreeTag.getArrayXTreeBody(fatherid);
	}
	
	/**
	 * java读取参数(打开xml)动态树的内容(ajax调用)
	 * 
	 * <p> 
	 * @see #XTree(javax.servlet.http.HttpServletRequest,java.lang.String,java.lang.String)
	 */
	public String getAjaxXtreeBody(HttpServletRequest request){
		return this.xtreeTag.getAjaxXTreeBody(request);
	}
	
	/**
	 * java读取数据库(打开xml)动态树的内容(ajax调用)
	 * 
	 * <p>
	 * @see #XTree(javax.servlet.http.HttpServletRequest,java.lang.String,java.lang.String)
	 */
	public String getAjaxXtreeBody(HttpServletRequest request,String xtreename){
		return this.xtreeTag.getAjaxXTreeBody(request,xtreename);
	}
	
	/**
	 * 写入树XML内容
	 * 
	 * <p>
	 * 一般输出：xtree.getXTreeBody（）
	 * <p>
	 * @param body 树XML
	 * @return 是否成功
	 */
	public boolean writeXML(String body){
		return this.xtreeTag.writeXML(body);
	}
	
	
	/**
	 * 设置读树SQL语句的ID，名称，FID，更表名，和FIDNAME的值
	 * <p>
	 * SQL语句必须为这种格式：<br>
	 * SELECT 树id,树name,树父ID as fid FROM parm WHERE 树父ID = [#fidvalue]<br>
	 * 其中…… [#fidvalue]值必须为parmFIDNAME(树父ID)<br>
	 * <br>
	 * <table>
	 *	<th>列名</th> <th>描述</th>
	 *	<tr><td>树id</td> <td>这列是唯一。它可以是树节点的"ID"属性，所以每个节点将会有一个唯一的ID号。(必须是int型)</td></tr>
	 * 	<tr><td>树name </td> <td>这列包含树节点名</td></tr>
	 * 	<tr><td>树父ID</td> <td>id的值(一个指向父节点)</td></tr>
	 * </table>
	 * <p>
	 * <br><p>
	 * @param parmID 指定树id
	 * @param parmName 指定树name
	 * @param parmFID 指定树父ID
	 * @param parmFIDNAME 指定树父ID对应的字段（SQL语句中）
	 * @param parmTABLE 指定表名
	 */
	public void setSql(String parmID, String parmName, String parmFID, String parmFIDNAME, String parmTABLE){
		// parmFIDNAME is stored as the FID value, i.e. the column in the WHERE clause.
		this.xtreeEntity.setTreeID(parmID);
		this.xtreeEntity.setTreeName(parmName);
		this.xtreeEntity.setTreeFID(parmFID);
		this.xtreeEntity.setTreeFIDValue(parmFIDNAME);
		this.xtreeEntity.setTableName(parmTABLE);		
	}
	
	/**
	 * 设置根节点
	 * <p>
	 * @param rootItemID 根ID
	 * @param rootItemName 根Name
	 */
	public void setRootItem (int rootItemID,String rootItemName){
		this.xtreeEntity.setTreeRootItemID(rootItemID);
		this.xtreeEntity.setTreeRootItemName(rootItemName);			
	}
	
	/**
	 * 设置树ID
	 * <p>
	 * @param treeID 树ID
	 */
	public void setTreeID(String treeID) {
		this.xtreeEntity.setTreeID(treeID);
	}
	/**
	 * 设置树Name
	 * <p>
	 * @param treeName 树Name
	 */
	public void setTreeName(String treeName) {
		this.xtreeEntity.setTreeName(treeName);
	}
	/**
	 * 设置树父ID
	 * <p>
	 * @param treeFID 树父ID
	 */
	public void setTreeFID(String treeFID) {
		this.xtreeEntity.setTreeFID(treeFID);
	}
	/**
	 * 设置树父ID对应的字段（SQL语句中）
	 * 
	 * <p>
	 * @param treeFIDValue 树父ID对应的字段（SQL语句中）
	 */
	public void setTreeFIDValue(String treeFIDValue) {
		this.xtreeEntity.setTreeFIDValue(treeFIDValue);
	}
	/**
	 * 设置查询语句表名
	 * <p>
	 * 就可以重新设置查询哪一个表树的值。（方便动态切换查询表） 
	 * <p>SQL将会变成：<br>
	 * SELECT 树id,树name,树父ID as fid FROM setTableName() WHERE 树父ID = [#fidvalue]<br>
	 * 其中…… [#fidvalue]值必须为parmFIDNAME(树父ID)<br>
	 */
	public void setTableName(String tableName) {
		this.xtreeEntity.setTableName(tableName);
	}
	/**
	 * 设置查询语句
	 * <p>
	 * 第一个 * 表id，name，fid的值，第二个 * 表SQL语句表名，第三个*表id对应的字段名<br>
	 * 如“SELECT 图id,图标题内容,图父id as fid FROM 图层 WHERE 图父id = [#keyid]，keyid表示当前id的值”<br>
	 * 一定要加[#keyid]<br>
	 * 格式为：<br>
	 * （第一个 * 表id，name，fid的值，第二个 * 表SQL语句表名，第三个*表id对应的字段名）
	 * <p>
	 * @param sql
	 */
	public void setSql(String sql){
		this.xtreeEntity.setSql(sql);
	}
	
	/**
	 * 设置树高
	 * <p>
	 * @param treeheight 树高
	 */
	public void setHeight(int treeheight) {
		this.xtreeEntity.setHeight(treeheight);
	}
	
	/**
	 * 设置树宽
	 * <p>
	 * @param treewidth 树宽
	 */
	public void setWidth(int treewidth) {
		this.xtreeEntity.setWidth(treewidth);
	}
	
	/**
	 * 注入树数组
	 * <p>
	 * @param treeArray String[][] 数组
	 */
	public void setTreeArray(String[][] treeArray) {
		this.xtreeEntity.setTreeArray(treeArray);
	}
	
	/**
	 * 注入树ArrayList
	 * <p>
	 * @param treeArraylist 树数据
	 */
	public void setTreeArraylist(ArrayList treeArraylist) {
		this.xtreeEntity.setArraylist(treeArraylist);
	}
	/**
	 * 注入树XML文件名称
	 * @param treeXMLFilename 树XML文件名称
	 */
	public void setTreeXMLFilename(String treeXMLFilename) {
		this.xtreeEntity.setTreeXMLFilename(treeXMLFilename);
	}
	 
	/**
	 * 设置树路径
	 * @param treeXMLPath
	 */
	public void setTreeXMLPath(String treeXMLPath) {
		this.xtreeEntity.setTreeXMLPath(treeXMLPath);
	}
	/**
	 * 设置树根ID
	 * @param treeRootItemID
	 */
	public void setTreeRootItemID(int treeRootItemID) {
		this.xtreeEntity.setTreeRootItemID(treeRootItemID);
	}
	/**
	 * 设置树根Name
	 * @param treeRootItemName
	 */
	public void setTreeRootItemName(String treeRootItemName) {
		this.xtreeEntity.setTreeRootItemName(treeRootItemName);
	}
	
	/**
	 * 设置树的打开节点层数
	 * @param o
	 */
	public void setIntOpen(int o){ this.xtreeEntity.setIntOpen(o);	}
	
	/**
	 * 根据右键菜单数组生成菜单XML（每项：id、名称、可选图标）
	 */
	private String getArrayXMenuBody()
	{
		// A null or empty array gives an empty string, which the end methods still write as an
		// empty strXmenuXML before loading it.
		if(this.xmenuarray==null || this.xmenuarray.length==0){return ""; }
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><menu>";
		String img;
		
		for(int m=0;m<this.xmenuarray.length;m++){
			// Each row needs at least an id and a name. The icon is optional and falls back to
			// default.gif when it is missing, null or empty.
			img = "default.gif";
			if(this.xmenuarray[m].length > 2 && this.xmenuarray[m][2] != null && !this.xmenuarray[m][2].equals("")){ img = this.xmenuarray[m][2]; }
			xml += "<item id=\"" + this.xmenuarray[m][0] + "\" text=\"" + this.xmenuarray[m][1] + "\" img=\"" + img + "\"/>" ;
			// A separator follows every item, the last one included, e.g. two rows give item,
			// separator, item, separator.
			xml += "<item type=\"separator\"/>";			
		}
		xml += "</menu>";
		return xml;
	}	
	/**
	 * 设置右键菜单 
	 * <p>
	 * @param array 菜单项数组（id、名称、图标）
	 */
	public void setXmenuArray(String[][] array)
	{	this.xmenuarray =array;	}
	
	/**
	 * 设置树事件回调<br>
	 * 
	 * 如：onSelect,onDblClick,loadXML....
	 * <p><p>
	 * 例子：<br>
	 * <div align="left">
	 * <textarea rows="10" cols="50">
	 * 		function test_onSelect(id){
	 * 		
	 * 		}
	 * </textarea></div><p>
	 * 然后setAttachEvent("onSelect","test_onSelect");
	 * <p>
	 * @param event 内建事件名或xml节点内自定义属性名
	 * @param function_name 事件回调函数名
	 */
	public void setAttachEvent(String event,String function_name)
	{ this.sbXTree += this.treename + ".attachEvent(\"" + event + "\"," + function_name + ");"; }
}
