/*
 * Loads one XML file into a dom4j Document when constructed, then reads or rewrites element text
 * by path. A caller passes either an absolute XPath starting with "/" or a dotted name such as
 * "db.url", which getNodeName turns into "/<root>/db/url" using parsePropertyName. Each setter
 * changes the in-memory document, then saveProperty rewrites the whole file. The document held by
 * the instance is therefore the source for every later read and write.
 */
package com.ds.util.dom4j;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**  
 * <p>Description: [xml的增删修改的类]</p>  
 */
public class XMLProperties {

	/**
	 * xml的文件
	 */
	private File file;
	/**
	 * xml文档
	 */
	private Document doc = null;

	/**  
	 * <p>Description: [默认构造函数]</p>  
	 * @parameter  
	 *            fileName 传入的xml文件名
	 */
	public XMLProperties(String fileName) {

		// If reading fails, doc stays null. getProperty and getChildrenProperties then reach their
		// catch blocks and return empty results, while the setters only print the exception.
		file = new File(fileName);
		try {
			SAXReader saxReader = new SAXReader();
			// 禁止解析外部实体
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = saxReader.read(file);
		} catch (Exception e) {
			System.err.println("Error creating XML parser in XMLProperties.java");
			e.printStackTrace();
		}
	}

	/**  
	 * <p>Description: [根据传入的节点名称，获得对应的值]</p>  
	 * @parameter  
	 *            Name 传入的节点名称
	 * @return  
	 *            nodeText 返回节点的值
	 */
	public String getProperty(String name) {
		String tmp = null;
		try {
			String nodename = getNodeName(name);
			// A path that matches nothing yields null, so getText throws and the catch returns an
			// empty string instead of null.
			Element element = (Element) doc.selectSingleNode(nodename);
			tmp = element.getText();
			return tmp;

		} catch (Exception e) {
			System.out.println(" get node Error:" + getNodeName(name));
			e.printStackTrace();
			return "";
		}

	}

	/**  
	 * <p>Description: [获得该节点下的所有子节点名]</p>  
	 */
	public String[] getChildrenProperties(String parent) {

		try {
			Element element = (Element) doc.selectSingleNode(getNodeName(parent));
			List list = element.elements();
			Iterator it = element.elementIterator();
			// The array is sized from elements() and filled from elementIterator(); both walk the
			// same direct child elements, so each slot gets one child name in document order.
			String nodes[] = new String[list.size()];
			int i = 0;
			while (it.hasNext()) {
				Element _element = (Element) it.next();
				nodes[i] = _element.getName();
				i++;

			}
			return nodes;

		} catch (Exception e) {
			e.printStackTrace();

			return new String[0];
		}
	}

	/**  
	 * <p>Description: [设置节点的内容]</p>  
	 * @parameter  
	 *            name 节点名称
	 * @parameter  
	 *            value 节点值
	 */
	public void setProperty(String name, String value) {
		try {
			if (value == null) {
				value = "";
			}
			String nodename = getNodeName(name);
			Element element = (Element) doc.selectSingleNode(nodename);
			if (element != null) {
				// saveProperty still runs when no element matched the path.
				element.setText(value);
			}
			saveProperty();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * <p>Description: [以CDATA形式设置节点的内容]</p>  
	 * @parameter  
	 *            name 节点名称
	 * @parameter  
	 *            value 节点值
	 */
	public void setCDATAProperty(String name, String value) {
		try {
			if (value == null) {
				value = "";
			}
			String nodename = getNodeName(name);
			Element element = (Element) doc.selectSingleNode(nodename);
			if (element != null) {
				// Clearing the old text first makes the CDATA section stand in for it instead of
				// following it.
				element.setText("");
				element.addCDATA(value);
			}
			saveProperty();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void saveProperty() {

		try {
			XMLWriter writer = new XMLWriter(new FileOutputStream(file));
			writer.write(doc);
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**  
	 * <p>Description: [根据传入的名称，找到对应的节点路径]</p>  
	 * @parameter  
	 *            name 节点名称
	 */
	private String getNodeName(String name) {
		try {
			String node = "";
			// A null name or one starting with "/" is returned as given and used directly as the
			// XPath.
			if (name == null || name.startsWith("/")) {
				node = name;
				return node;
			}

			Element root = doc.getRootElement();
			String rootname = root.getName();

			String[] array = parsePropertyName(name);
			// Example: root element "config" and name "db.url" give "/config/db/url".
			node = "/" + rootname;
			for (int i = 0; i < array.length; i++) {
				node += ("/" + array[i]);
			}
			return node;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * <p>Description: [根据路径获取节点]</p>  
	 * @parameter  
	 *            d 传递过来的文档
	 * @parameter  
	 *            eleName 传递过来的节点名
	 */
	public Element getNode(Document d, String eleName) {
		// Searches the given document rather than this instance's doc; the result is null when
		// nothing matches, and the cast expects the match to be an element.
		Element ele = (Element) d.selectSingleNode(eleName);
		return ele;
	}

	/**
	 * <p>Description: [设置节点赋值]</p>  
	 * @parameter  
	 *            ele 传递过来的节点
	 * @parameter  
	 *            newValue 节点赋值的值
	 */
	public void setNodeText(Element ele, String newValue) {
		if (ele != null) {
			ele.setText(newValue);
		}
	}

	// 将属性名进行分割
	private String[] parsePropertyName(String name) {
		// size is one more than the number of dots, so "a.b.c" gives 3 slots, filled by the tokens
		// "a", "b" and "c".
		int size = 1;
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == '.')
				size++;
		}
		String[] propName = new String[size];
		StringTokenizer tokenizer = new StringTokenizer(name, ".");
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			propName[i] = tokenizer.nextToken();
			i++;
		}
		return propName;
	}

	/**
	 * Both paths start with "/", so getNodeName passes them through unchanged.
	 */
	public static void main(String[] args) {
		XMLProperties xml = new XMLProperties("c:/070716_104339.xml");
		System.out.println(xml.getProperty("/root/appdata/CategoryID"));
		System.out.println(xml.getProperty("/root/appdata/Name"));
	}
}
