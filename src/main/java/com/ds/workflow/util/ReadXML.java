/*
 * Parses an XML file, a file path or a UTF-8 string into a DOM with external entities turned off,
 * and the first two constructors also collect every element with a given tag name. Callers pick
 * one of those elements with item, which also stores it as the current node; getProperty then
 * searches beneath that stored node, and the attribute and text helpers read values from whatever
 * node they are passed. Parse errors are only logged, leaving the document and node list null.
 */
package com.ds.workflow.util;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 读取XML 工具类
 */
public class ReadXML{

    private Document doc = null;
    /**
     * Filled only by the two constructors that take a tag name; item and getLength need one of
     * those constructors.
     */
    private NodeList nodeList = null;
    /**
     * Current node set by item and read by getProperty, so item must be called before getProperty.
     */
    private Node node = null;

    /**
     * Lists all elements named nodeName, in document order, for later access through item and
     * getLength.
     */
    public ReadXML(File file,String nodeName){
        try {
            DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domfac.setExpandEntityReferences(false);
            DocumentBuilder dombuilder=domfac.newDocumentBuilder();
            InputStream is=new FileInputStream(file);
            doc=dombuilder.parse(is);
            nodeList=doc.getElementsByTagName(nodeName);

        } catch (Exception e) {
            LogWriter.error("ReadXML(一) error：",ReadXML.class);
        }
    }

    public ReadXML(String xmlContent,String nodeName) {
        try {
            DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domfac.setExpandEntityReferences(false);
            DocumentBuilder dombuilder=domfac.newDocumentBuilder();
            // Encodes the string as UTF-8 bytes before handing it to the parser.
            InputStream is=new ByteArrayInputStream(xmlContent.getBytes("utf-8"));
            doc=dombuilder.parse(is);
            nodeList=doc.getElementsByTagName(nodeName);

        } catch (Exception e) {
            LogWriter.error("ReadXML(二) error：",ReadXML.class);
        }
    }

    /**
     * Parses only; no node list is built here, so item and getLength cannot be used with this
     * constructor.
     */
    public ReadXML(String xmlPath){
        try {
            DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domfac.setExpandEntityReferences(false);
            DocumentBuilder dombuilder=domfac.newDocumentBuilder();
            InputStream is=new FileInputStream(new File(xmlPath));
            doc=dombuilder.parse(is);
        } catch (Exception e) {
            LogWriter.error("ReadXML(三) error：",ReadXML.class);
        }
    }

    public Node item(int i) {
        node = nodeList.item(i);
        return node;
    }

    public int getLength() {
        return nodeList.getLength();
    }

    /**
     * Returns elements named tagArray[n] anywhere below ele, but only when n is the last index;
     * for any earlier index the array is empty because the n+1 == count test fails for every
     * match.
     */
    private Node[] getInfo(Element ele,String[] tagArray,int n,int count){

         NodeList noteL = ele.getElementsByTagName(tagArray[n]);
         ArrayList value = new ArrayList();
         for (int j = 0; j < noteL.getLength(); j++) {
             Element T_node = (Element) noteL.item(j);
             if ((T_node.getNodeType() == Node.ELEMENT_NODE)&&(n+1 == count)) {
                 value.add(T_node);
            }
        }

        return (Node[]) value.toArray(new Node[0]);
    }

     public Node[] getProperty(String tag) {

            String[] tagArray = new Convert().convertStringToArray(tag,".");
            Node[] node = (Node[]) null;
            if(tagArray != null && tagArray.length != 0){
                // Each pass searches from the same current node and overwrites node, so only the
                // last segment counts: for "form.field" the result is every "field" element below
                // the current node, at any depth.
                for (int j = 0; j < tagArray.length; j++) {

                    Element ele = (Element) this.node;
                    node = getInfo(ele,tagArray,j,tagArray.length);
                }
            }else{
               return null;
           }

            // Returns null rather than an empty array when nothing matches.
            if (node == null || node.length == 0) {
             return null;
            }
         return node;
     }

     /**
      * Returns "" when the node is null, has no attributes, or lacks attrName.
      */
     public String getAttributes(Node node,String attrName){
         if (node != null && node.hasAttributes()) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Node node2 = namedNodeMap.getNamedItem(attrName);

            if (node2 == null) {
               return "";
            }
            return Convert.getValue(node2.getNodeValue());
         }else{
           return "";
         }
     }

     /**
      * Maps each attribute name to its raw value; a null or non-element node gives an empty map.
      */
     public HashMap getAttributes(Node node){
         HashMap hm = new HashMap();
         if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            for(int i=0;i<namedNodeMap.getLength();i++)
            {
              Node node2 = namedNodeMap.item(i);
              hm.put(node2.getNodeName(),node2.getNodeValue());
            }
            return hm;
       } else {
           return hm;
       }
     }

     public String getNodeValue(Node node) {
        // Only text and CDATA nodes yield a value, so for an element the caller must pass its text
        // child.
        if ((node == null) || ((node.getNodeType() != Node.TEXT_NODE) && (node.getNodeType() != Node.CDATA_SECTION_NODE))) {
           return "";
        }
        return Convert.getValue(node.getNodeValue());
    }

    public static void main(String[] args){

          // With this input indexOf gives 4, substring keeps ": 40px", and cutting its last two
          // characters prints ": 40".
          String pos = "LEFT: 40px";

          int i = pos.indexOf(":");
              System.out.println("i::"+i);
          String lefpos = pos.substring(i);
              System.out.println("lefpos:1:"+lefpos);
            lefpos = lefpos.trim().substring(0,lefpos.length()-2);
              System.out.println("lefpos::"+lefpos);
    }
}
