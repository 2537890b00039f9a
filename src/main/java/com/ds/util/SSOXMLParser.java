/*
 * Loads an XML document with dom4j, with external entities and external DTD loading turned off,
 * and answers XPath queries against it. Both constructors parse once into the doc field; a parse
 * failure is printed and leaves doc null, and the query methods need a parsed document.
 * getChildsText turns each matched element into a map from child name to text, and getNodeValue
 * returns each matched element's trimmed text through getValue.
 */
package com.ds.util;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SSOXMLParser {
    private Document doc = null;

    public SSOXMLParser(String filePath) {
        SAXReader reader = createReader();
        try {
            doc = reader.read(filePath);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    public SSOXMLParser(Reader is) {
        SAXReader reader = createReader();
        try {
            doc = reader.read(is);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    // 关闭外部实体解析
    private static SAXReader createReader() {
        SAXReader reader = new SAXReader();
        // The three features are set in one try, so a feature the parser rejects skips the ones
        // after it; the reader is returned either way.
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return reader;
    }

    public ArrayList getChildsText(String nodePath) {
        ArrayList arrayList = new ArrayList();

        // A null or empty path returns an empty list without touching doc.
        if (nodePath == null || "".equals(nodePath))
            return arrayList;
        List list = doc.selectNodes(nodePath);
        for (int i = 0; list != null && i < list.size(); i++) {
            // Each match is cast to Element, so the path must select elements.
            Element element = (Element) list.get(i);
            Iterator iterator = element.elementIterator();
            HashMap hashMap = new HashMap();
            while (iterator.hasNext()) {
                Element element2 = (Element) iterator.next();
                if (element2 == null) {
                }
                else {
                    // Only direct children are read, and a repeated child name keeps the last
                    // text: <u><id>1</id><id>2</id></u> gives {id=2}.
                    hashMap.put(element2.getName(), element2.getText());
                }
            }
            arrayList.add(hashMap);

        }
        return arrayList;
    }

    public String[] getNodeValue(String nodePath) {
        try {
            // Any failure, such as an invalid XPath or an unparsed document, is printed and yields
            // null; no match gives an empty array.
            List list = doc.selectNodes(nodePath);
            String[] arr = null;
            if (list != null) {
                arr = new String[list.size()];
                for (int i = 0; list != null && i < list.size(); i++) {
                    Element element = (Element) list.get(i);

                    // Example: the text " abc " becomes "abc".
                    arr[i] = this.getValue(element.getText());
                }
            }
            return arr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null becomes "", so the array from getNodeValue never holds null.
     */
    public String getValue(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    static public void main(String[] args) {

    }
}
