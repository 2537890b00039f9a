package com.ds.workflow.util.dom4j;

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
 * Reads an XML file with dom4j and writes it back after each property change.
 */
public class XMLProperties {
    private File file;
    private Document doc = null;
    public XMLProperties(String filename) {
        this.file = new File(filename);
        try{
          SAXReader saxReader = new SAXReader();
            // 禁止解析外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // On a read failure doc stays null, so every later call fails inside its own catch.
            doc = saxReader.read(file);
        }catch (Exception e) {
            System.err
                    .println("Error creating XML parser in XMLProperties.java");
            e.printStackTrace();
        }

    }

    /**
     * 得到一个Property
     *
     * @param name
     *            XML的Property name ，`.` Stands for `fd`
     *            ,Don`t put it in title header.Stand for a node
     * @return Property's value
     */
    public String getProperty(String name){
        try{
            String nodename = this.getNodeName(name);
            Element element = (Element) this.doc.selectSingleNode(nodename);
            // A missing node throws NullPointerException here, which is caught and turned into "".
            return element.getText();
        }catch (Exception e) {
            System.out.println(" get node Error:"+getNodeName(name));
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 得到子Property
     *
     * @param parent
     *            Property's name ，`.` Stands for `fd`
     *            ,Don`t put it in title header.Stand for a node
     * @return Children Property array
     */
    public String[] getChildrenProperties(String parent) {
        try {
            Element element = (Element) doc.selectSingleNode(getNodeName(parent));
            List list = element.elements();
            Iterator it = element.elementIterator();
            // Array size comes from elements(), and the iterator walks the same child elements, so
            // each slot is filled once.
            String[] array = new String[list.size()];
            int i = 0;
            while (it.hasNext()) {
                Element _element = (Element) it.next();
                array[i] = _element.getName();
                i++;
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            return new String[0];
        }

    }


    /**
     * 设置Property的值
     *
     * @param name
     *            XML的Property name ，`.` Stands for `fd`
     *            ,Don`t put it in title header.Stand for a node
     * @param value
     *            property的值
     * @return void
     */
    public void setProperty(String name, String value) {
       try{
        if (value==null)
            value="";
        String nodename = this.getNodeName(name);
        Element element = (Element) this.doc.selectSingleNode(nodename);
        // A missing node is skipped silently, yet the file is still rewritten.
        if (element!=null){
            element.setText(value);
        }
        this.saveProperty();
      }catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * 设置Property的CDATA值
     *
     * @param name
     *            XML的Property name ，`.` Stands for `fd`
     *            ,Don`t put it in title header.Stand for a node
     * @param value
     *            property的值
     * @return void
     */
    public void setCDATAProperty(String name, String value) {
       try{
        if (value==null)
            value="";
        String nodename = this.getNodeName(name);
        Element element = (Element) this.doc.selectSingleNode(nodename);
        if (element!=null){
            // Text is cleared first so the CDATA section replaces the old content instead of
            // adding to it.
            element.setText("");
            element.addCDATA(value);
        }
        this.saveProperty();
      }catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * 将doc保存到文件去
     */
    private void saveProperty()  {
     try{
        // Rewrites the whole file from the in-memory doc, so unsaved edits made elsewhere to the
        // file are lost.
        XMLWriter writer = new XMLWriter(new FileOutputStream(this.file));
        writer.write(doc);
        writer.close();
      }catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    /**
     * 根据一个名称得到节点的名称路径
     */
    private String getNodeName(String name)  {
        try{
            String node = "";
            // Names starting with "/" are taken as XPath as given; a null name returns null.
            if (name != null && !name.startsWith("/")) {
                Element root = doc.getRootElement();
                String rootname = root.getName();
                String array[] = this.parsePropertyName(name);
                node = "/" + rootname;
                for (int i = 0; i < array.length; i++) {
                    node += "/" + array[i];
                }
            }else{
                node = name;
            }
           return node;
        }catch(Exception e){
             e.printStackTrace();
             return "";
        }
    }

    public Element getNode(Document d,String eleName){
         Element ele = (Element)d.selectSingleNode(eleName);
         return ele;

    }

   public void setNodeText(Element ele,String newValue){
        if (ele != null){
          ele.setText(newValue);
       }
   }

    /**
     * Breaks apart a property name that is delimited by dots (.) into its
     * parent sections.
     *
     * @param name
     *            the name of the property to parse.
     * @return the parent sections of the property name.
     */
    private String[] parsePropertyName(String name) {
        // Size counts dots plus one, but StringTokenizer skips empty tokens, so "a..b" leaves a
        // trailing null slot and the path gains "/null".
        int size = 1;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) == '.') {
                size++;
            }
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

    public static void main(String[] args) {

        XMLProperties xml = new XMLProperties("c:/070716_104339.xml");

        System.out.println(xml.getProperty("/root/appdata/CategoryID"));

        System.out.println(xml.getProperty("/root/appdata/Name"));

    }
}
