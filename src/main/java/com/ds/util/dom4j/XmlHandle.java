/*
 * Reads, queries and edits XML held in files or strings through dom4j, writing files
 * pretty-printed in a configurable encoding, UTF-8 unless changed. Every file-based edit follows
 * one path: check the arguments, parse the file with external entities turned off, select nodes by
 * XPath, change the first match, then call saveXmlFile. saveXmlFile writes whatever the document
 * field holds back to the same path. The reader, document, file and writer fields are set at the
 * start of a call and cleared in its finally block, so no state carries between calls. Failures
 * are printed and reported as false or null rather than thrown.
 */
package com.ds.util.dom4j;

import com.ds.workflow.util.TxtHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 类：XmlHandle；
 * 作用：自定义XML处理类；包括XML读取；XML新建，修改，删除，保存；
 */
public class XmlHandle {

	/**
	 * Serves as the writer's charset and, through outputFormat, as the encoding declared in
	 * written files; setEncoding keeps the two in step.
	 */
	private String encoding = "UTF-8";
	
	private OutputFormat outputFormat = null;
	
	private File file = null;
	
	private SAXReader saxReader = null;
	
	private Document document = null;
	
	private XMLWriter xmlWriter = null;
	
	public XmlHandle(){
		// createPrettyPrint starts with its own default encoding, so the field's value is copied
		// in here.
		outputFormat = OutputFormat.createPrettyPrint();
		outputFormat.setEncoding(encoding);
	}
	
	/**
	 * <p>禁止解析外部实体</p>
	 */
	private static void disableExternalEntities(SAXReader reader) throws SAXException {
		// Turning off both SAX features stops the parser from loading external general and
		// parameter entities referenced in the input.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
	
	/**
	 * <p>解析XML字符串</p>
	 */
	private static Document parseText(String strXmlContent) throws Exception {
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		// Parsing from a StringReader reads the string's characters directly, so an encoding
		// declared inside the XML text does not change how it is decoded.
		return reader.read(new StringReader(strXmlContent));
	}
	
	/**
	 * <p>读取XML</p>
	 * <p>此方法返回读取的XML内容</p>
	 * @param strFilePath
	 * <p>文本文件路径，包括文件的所有路径及名称</p>
	 * @return
	 * <p>XML的全部内容（String）</p>
	 */
	public String readXml(String strFilePath){
		// Delegates to TxtHandle with this instance's encoding and returns what it reads; no XML
		// parsing happens here.
		TxtHandle txt = new TxtHandle();
		txt.setEncoding(encoding);
		return txt.readTxt(strFilePath);
	}
	
	/**
	 * <p>生成XML文件</p>
	 * <p>此方法根据传入的参数，按当前编码生成XML文件</p>
	 * @param strFilePath
	 * <p>XML文件路径，包括文件的所有路径及名称</p>
	 * @param strXmlContent
	 * <p>XMl内容</p>
	 * @return
	 * <p>true：成功；false：失败；</p>
	 */
	public boolean saveXml(String strFilePath,String strXmlContent){
		boolean blnResult = false;
		// A blank path or blank content returns false without touching the file.
		if (strFilePath != null && strFilePath.trim().length() > 0 && strXmlContent != null && strXmlContent.trim().length() > 0) {
			try{
				// Parsing first means text that is not well-formed XML throws here and no file is
				// written. saveXmlFile then serializes the parsed tree, so the written text is
				// reformatted rather than copied verbatim.
				document = parseText(strXmlContent);
				blnResult = saveXmlFile(strFilePath);
			}catch(Exception e){
				System.out.println("类：XmlHandle；方法：saveXmlFile；信息：生成XML时发生异常," + e);
			}finally{
				document = null;
			}
		}else{
			System.out.println("类：XmlHandle；方法：saveXmlFile；信息：文件名与内容均不能为空,文件名:" + strFilePath + 
					";内容：" + strXmlContent);
		}
		strFilePath = null;
		strXmlContent = null;
		return blnResult;
	}
	
	/**
	 * <p>生成XML文件</p>
	 * <p>此方法按当前编码生成XML文件</p>
	 * @param strFilePath
	 * <p>XML文件路径，包括文件的所有路径及名称</p>
	 * @return
	 * <p>true：成功；false：失败；</p>
	 */
	private boolean saveXmlFile(String strFilePath){
		boolean blnResult = false;
		try{
			// The OutputStreamWriter uses the same encoding as outputFormat, so the bytes written
			// match the encoding named in the XML declaration. An I/O failure is printed and the
			// method returns false.
			xmlWriter = new XMLWriter(new OutputStreamWriter(new FileOutputStream(strFilePath),encoding),outputFormat);
			xmlWriter.write(document);
			xmlWriter.close();
			blnResult = true;
		}catch(Exception e){
			System.out.println("类：XmlHandle；方法：saveXmlFile；信息：生成XML时发生异常," + e);
		}finally{
			if (xmlWriter != null) {
				xmlWriter = null;
			}
		}
		strFilePath = null;
		return blnResult;
	}
	
	/**
	 * <p>查询XML文件中查询节点</p>
	 * <p>此方法查询文件中所有符合条件的节点,返回查询结果集合</p>
	 * @param strFilePath
	 * <p>XML文件路径，包括文件的所有路径及名称</p>
	 * @param strXpath
	 * <p>XML查询路径</p>
	 * @return
	 * <p>查询结果集合，失败返回null</p>
	 */
	@SuppressWarnings("unchecked")
	public List selectElementesByFile(String strFilePath,String strXpath){
		List listResult = null;
		// Returns null for blank arguments, for a path that is missing or is a directory, and on
		// any parse or XPath error. A valid query with no matches gives an empty list.
		if (strFilePath != null && strFilePath.trim().length() > 0 && strXpath != null && strXpath.trim().length() > 0) {
			file = new File(strFilePath);
			if (file.exists() && file.isFile()) {//判断指定文件是否存在
				saxReader = new SAXReader();
				try {
					disableExternalEntities(saxReader);
					document = saxReader.read(file);
					// The returned nodes still belong to the parsed tree after the document field
					// is cleared, so callers can read them.
					listResult = document.selectNodes(strXpath);
				}catch(Exception e){
					System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：" + e);
					listResult = null;
				}finally{
					saxReader = null;
					document = null;
					file = null;
				}//try
			}else{
				System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：指定文件不存在；");
			}//if
		}else{
			System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：文件名与查询路径均不能为空,文件名:" + strFilePath + ";查询路径：" + strXpath);
		}//if
		strFilePath = null;
		strXpath = null;
		return listResult;
	}
	
	/**
	 * <p>查询字符串中查询节点</p>
	 * <p>此方法查询字符串中所有符合条件的节点,返回查询结果集合</p>
	 * @param strXmlContent
	 * <p>XML内容</p>
	 * @param strXpath
	 * <p>XML查询路径</p>
	 * @return
	 * <p>查询结果集合，失败返回null</p>
	 */
	@SuppressWarnings("unchecked")
	public List selectElementesByString(String strXmlContent,String strXpath){
		List listResult = null;
		// Same checks and results as selectElementesByFile, but the XML comes from a string parsed
		// by parseText.
		if (strXmlContent != null && strXmlContent.trim().length() > 0 && strXpath != null && strXpath.trim().length() > 0) {
			try{
				document = parseText(strXmlContent);
				listResult = document.selectNodes(strXpath);
			}catch(Exception e){
				System.out.println("类：XmlHandle；方法：selectElementesByString；信息：" + e);
				listResult = null;
			}finally{
				document = null;
			}//try
		}else{
			System.out.println("类：XmlHandle；方法：selectElementesByString；信息：内容与查询路径均不能为空,内容:" + strXmlContent + ";查询路径：" + strXpath);
		}//if
		strXmlContent = null;
		strXpath = null;
		return listResult;
	}
	
	/**
	 * <p>查询XML文件中查询节点</p>
	 * <p>此方法查询文件中符合条件的节点，只返回第一个节点的值</p>
	 * @param strFilePath
	 * <p>XML文件路径，包括文件的所有路径及名称</p>
	 * @param strXpath
	 * <p>XML查询路径</p>
	 * @return
	 * <p>查询结果（String格式），失败返回null</p>
	 */
	@SuppressWarnings("unchecked")
	public String selectElementByFile(String strFilePath,String strXpath){
		String strResult = null;
		List listNodes = null;
		if (strFilePath != null && strFilePath.trim().length() > 0 && strXpath != null && strXpath.trim().length() > 0) {
			file = new File(strFilePath);
			if (file.exists() && file.isFile()) {//判断指定文件是否存在
				saxReader = new SAXReader();
				try {
					disableExternalEntities(saxReader);
					document = saxReader.read(file);
					listNodes = document.selectNodes(strXpath);
					if (listNodes != null && listNodes.size() > 0) {
						// Only the first match's text is returned. If that match is not an
						// element, such as an attribute selected by the XPath, the cast throws and
						// the result stays null.
						strResult = ((Element)listNodes.get(0)).getText();
					}
				}catch(Exception e){
					System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：" + e);
					listNodes = null;
				}finally{
					saxReader = null;
					document = null;
					file = null;
				}//try
			}else{
				System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：指定文件不存在；");
			}//if
		}else{
			System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：文件名与查询路径均不能为空,文件名:" + strFilePath + ";查询路径：" + strXpath);
		}//if
		listNodes = null;
		strFilePath = null;
		strXpath = null;
		return strResult;
	}
	
	/**
	 * <p>查询字符串中查询节点</p>
	 * <p>此方法查询字符串中符合条件的节点，只返回第一个节点的值</p>
	 * @param strXmlContent
	 * <p>查询内容</p>
	 * @param strXpath
	 * <p>XML查询路径</p>
	 * @return
	 * <p>查询结果（String格式），失败返回null</p>
	 */
	@SuppressWarnings("unchecked")
	public String selectElementByString(String strXmlContent,String strXpath){
		String strResult = null;
		List listNodes = null;
		if (strXmlContent != null && strXmlContent.trim().length() > 0 && strXpath != null && strXpath.trim().length() > 0) {
			try{
				document = parseText(strXmlContent);
				listNodes = document.selectNodes(strXpath);
				if (listNodes != null && listNodes.size() > 0) {
					// As in selectElementByFile, null means blank input, a parse error, no match,
					// or a first match that is not an element.
					strResult = ((Element)listNodes.get(0)).getText();
				}
			}catch(Exception e){
				System.out.println("类：XmlHandle；方法：selectElementesByString；信息：" + e);
				listNodes = null;
			}finally{
				document = null;
			}//try
		}else{
			System.out.println("类：XmlHandle；方法：selectElementesByString；信息：内容与查询路径均不能为空,内容:" + strXmlContent + ";查询路径：" + strXpath);
		}//if
		listNodes = null;
		strXmlContent = null;
		strXpath = null;
		return strResult;
	}
	
	/**
	 * <p>修改XML文件中查询节点</p>
	 * <p>此方法查询文件中符合条件的节点，修改第一个节点的值</p>
	 * @param strFilePath
	 * <p>XML文件路径，包括文件的所有路径及名称</p>
	 * @param strXpath
	 * <p>XML查询路径</p>
	 * @param strText
	 * <p>需要修改的值</p>
	 * @return
	 * <p>true：成功；false：失败；</p>
	 */
	@SuppressWarnings("unchecked")
	public boolean updateElementByFile(String strFilePath,String strXpath,String strText){
		boolean blnResult = false;
		List listNodes = null;
		// An empty strText is accepted and clears the node's text; only null is rejected.
		if (strFilePath != null && strFilePath.trim().length() > 0 && strXpath != null && strXpath.trim().length() > 0 && strText != null) {
			file = new File(strFilePath);
			if (file.exists() && file.isFile()) {//判断指定文件是否存在
				saxReader = new SAXReader();
				try {
					disableExternalEntities(saxReader);
					document = saxReader.read(file);
					listNodes = document.selectNodes(strXpath);
					// If nothing matches, the file is left untouched but the method still returns
					// true. A failed write returns false.
					if (listNodes != null && listNodes.size() > 0) {
						((Element)listNodes.get(0)).setText(strText);
						// Only the first match gets the new text, and saveXmlFile writes the
						// edited tree back to the same file.
						blnResult = saveXmlFile(strFilePath);
					}else{
						blnResult = true;
					}//if
				}catch(Exception e){
					System.out.println("类：XmlHandle；方法：updateElementesByFile；信息：" + e);
					listNodes = null;
				}finally{
					saxReader = null;
					document = null;
					file = null;
				}//try				
			}else{
				System.out.println("类：XmlHandle；方法：updateElementesList；信息：指定文件不存在；");
			}//if
		}else{
			System.out.println("类：XmlHandle；方法：updateElementesByFile；信息：文件名,查询路径与值均不能为空,文件名:" + strFilePath + ";查询路径：" + strXpath + ";值：" + strText);
		}//if
		strFilePath = null;
		strXpath = null;
		strText = null;
		return blnResult;
	}
	
	/**
	 * <p>删除XML文件中的指定子节点</p>
	 * <p>此方法在查询到的父节点下查询子节点，查询到后删除</p>
	 * @param strFilePath
	 * <p>XML文件路径，包括文件的所有路径及名称</p>
	 * @param strXpath
	 * <p>XML查询路径</p>
	 * @param strChildElement
	 * <p>需要删除的子节点名称</p>
	 * @return
	 * <p>true：成功；false：失败；</p>
	 */
	@SuppressWarnings("unchecked")
	public boolean deleteElementByFile(String strFilePath,String strXpath,String strChildElement){
		boolean blnResult = false;
		List listNodes = null;
		List listChildren = null;
		Iterator iter = null;
		Element element = null;
		Element elementChild = null;
		if (strFilePath != null && strFilePath.trim().length() > 0 && strXpath != null && strXpath.trim().length() > 0 
				&& strChildElement != null && strChildElement.trim().length() > 0) {
			file = new File(strFilePath);
			if (file.exists() && file.isFile()) {//判断指定文件是否存在
				saxReader = new SAXReader();
				try {
					disableExternalEntities(saxReader);
					document = saxReader.read(file);
					listNodes = document.selectNodes(strXpath);//获取指定路径节点
					if (listNodes != null && listNodes.size() > 0) {
						// The parent is the first node that strXpath matches.
						element = (Element)listNodes.iterator().next();
						listChildren = document.selectNodes(strXpath + "/" + strChildElement);
						if(listChildren != null && listChildren.size() > 0){
							iter = listChildren.iterator();
							while (iter.hasNext()) {
								elementChild = (Element) iter.next();
								// The children come from the XPath strXpath + "/" +
								// strChildElement. For example, "/root/items" and "item" give
								// "/root/items/item". That path can reach children of every
								// matching parent, but remove is called only on the first parent,
								// and dom4j's remove leaves in place a node that is not that
								// element's child.
								element.remove(elementChild);
							}//while
						}else{
							System.out.println("类：XmlHandle；方法：deleteElementesByFile；信息：无此元素,路径:" + strXpath + "/" + strChildElement);
						}
					}else{
						System.out.println("类：XmlHandle；方法：deleteElementesByFile；信息：无此元素,路径:" + strXpath);
					}//if
					// The file is saved, and the result of saving it returned, even when nothing was found to delete.
					blnResult = saveXmlFile(strFilePath);
				}catch(Exception e){
					System.out.println("类：XmlHandle；方法：deleteElementesList；信息：删除元素时发生错误," + e);
				}finally{
					saxReader = null;
					document = null;
					file = null;
				}//try
			}else{
				System.out.println("类：XmlHandle；方法：deleteElementByFile；信息：指定文件不存在；");
			}//if
		}else{
			System.out.println("类：XmlHandle；方法：deleteElementesByFile；信息：文件名,查询路径与子元素均不能为空,文件名:" + strFilePath + ";查询路径：" + strXpath + ";子元素:" + strChildElement);
		}//if
		listChildren = null;
		listNodes = null;
		iter = null;
		element = null;
		elementChild = null;
		strFilePath = null;
		strChildElement = null;
		strXpath = null;
		return blnResult;
	}
	
	/**
	 * <p>插入XML文件中的指定子节点</p>
	 * <p>此方法在查询到的父节点下插入子节点（节点名与节点值）</p>
	 * @param strFilePath
	 * <p>XML文件路径，包括文件的所有路径及名称</p>
	 * @param strXpath
	 * <p>XML查询路径</p>
	 * @param strArrayElement
	 * <p>需要插入的元素：index[0]：节点名称；index[1]：节点值</p>
	 * @return
	 * <p>true：成功；false：失败；</p>
	 */
	@SuppressWarnings("unchecked")
	public boolean insertElementByFile(String strFilePath,String strXpath,String[] strArrayElement){
		boolean blnResult = false;
		List listNodes = null;
		Element element = null;
		int i = 0;
		if (strFilePath != null && strFilePath.trim().length() > 0 && strXpath != null && strXpath.trim().length() > 0 
				&& strArrayElement != null && strArrayElement.length > 0 && strArrayElement[0] != null && strArrayElement[0].trim().length() > 0) {
			file = new File(strFilePath);
			if (file.exists() && file.isFile()) {//判断指定文件是否存在
				saxReader = new SAXReader();
				try {
					disableExternalEntities(saxReader);
					document = saxReader.read(file);
					listNodes = document.selectNodes(strXpath);//获取指定路径节点
					if (listNodes != null && listNodes.size() > 0) {
						element = (Element)listNodes.iterator().next();
						// i++ reads index 0 as the new element's name and leaves i at 1 for its
						// text, and the new element is appended as the last child of the first
						// match. With a one-element array, strArrayElement[1] throws; the catch
						// means nothing is saved and false is returned.
						element = element.addElement(strArrayElement[i++]);
						element.setText(strArrayElement[i]);
						blnResult = saveXmlFile(strFilePath);
					}else{
						System.out.println("类：XmlHandle；方法：insertElementesByFile；信息：路径不存在:" + strXpath);
					}//if
				}catch(Exception e){
					System.out.println("类：XmlHandle；方法：insertElementesByFile；信息：插入元素时发生错误," + e);
				}finally{
					saxReader = null;
					document = null;
					file = null;
				}//try
			}else{
				System.out.println("类：XmlHandle；方法：insertElementByFile；信息：指定文件不存在；");
			}//if
		}else{
			System.out.println("类：XmlHandle；方法：insertElementesByFile；信息：文件名,查询路径与值均不能为空,文件名:" + strFilePath + ";查询路径：" + strXpath);
		}//if
		element = null;
		listNodes = null;
		strXpath = null;
		strFilePath = null;
		strArrayElement = null;
		return blnResult;
	}

	/**
	 * @return
	 * <p>XML编码</p>
	 */
	public final String getEncoding() {
		return encoding;
	}

	/**
	 * @param encoding
	 * <p>XML编码</p>
	 */
	public final void setEncoding(String encoding) {
		// A null or blank value is ignored, so the writer never gets an empty charset name. A
		// valid one also updates outputFormat, so later saves and readXml both use it.
		if (encoding != null && encoding.trim().length() > 0) {
			this.encoding = encoding;
			outputFormat.setEncoding(this.encoding);
		}
	}
}
