/*
 * Reads, queries and edits XML files and XML strings with dom4j, and writes documents back to disk
 * as indented text in a configurable encoding (UTF-8 unless changed). Each public operation checks
 * its arguments for blank values, parses its input into the shared document field with a reader
 * whose external general and parameter entities are switched off, does its XPath work, and clears
 * the shared fields in a finally block. Edits touch only the first node the XPath matches;
 * saveXmlFile then writes whatever the document field holds. Errors are printed to standard output
 * and reported as a null or false result rather than thrown.
 */
package com.ds.workflow.util.dom4j;

import com.ds.workflow.util.TxtHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 类：XmlHandle；信息：封装XML读写方法，用法：首先实例化此类，然后调用saveXml等方法对XML进行操作
 */
public class XmlHandle
{
    // XML文件默认编码格式
    private String encoding = "UTF-8";

    // Dom4j的文件输出格式
    private OutputFormat outputFormat = null;
    // Dom4j的XML文件对象
    private File file = null;
    // Dom4j的XML读取器对象
    private SAXReader saxReader = null;
    // Dom4j的XML文档对象
    private Document document = null;
    // Dom4j的XML编写器对象
    private XMLWriter xmlWriter = null;

    /**
     * 构造函数 功能：实例化对象，进行字符编码赋值，文件格式化对象赋值
     */
    public XmlHandle()
    {
        // Pretty print indents nested elements, so a saved file is laid out again and need not
        // keep the spacing of its input.
        this.outputFormat = OutputFormat.createPrettyPrint();
        this.outputFormat.setEncoding(this.encoding);
    }

    // 禁止读取器解析外部实体
    private void disableExternalEntities(SAXReader reader) throws SAXException
    {
        // setFeature throws SAXException if the underlying parser does not recognise a feature;
        // every caller catches that as a general Exception and treats it as a failed call.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }

    // 解析XML字符串（不解析外部实体）
    private Document parseXmlText(String strXmlContent) throws Exception
    {
        // A fresh reader per call, so string parsing does not use the saxReader field that the
        // file methods use.
        SAXReader reader = new SAXReader();
        disableExternalEntities(reader);
        return reader.read(new StringReader(strXmlContent));
    }

    // 读取XML文件
    public String readXml(String strFilePath)
    {
        // The text is read through TxtHandle in this instance's current encoding, so a setEncoding
        // call made earlier also changes how files are read here.
        TxtHandle txt = new TxtHandle();
        txt.setEncoding(this.encoding);

        return txt.readTxt(strFilePath);
    }

    // 保存文件
    public boolean saveXml(String strFilePath, String strXmlContent)
    {
        // Whitespace-only path or content counts as empty; in that case nothing is parsed or
        // written and false is returned.
        boolean blnResult = false;
        if (strFilePath != null
                && strFilePath.trim().length() > 0
                && strXmlContent != null
                && strXmlContent.trim().length() > 0)
        {
            try
            {
                // The content is parsed before anything is written, so malformed XML causes an
                // exception here and leaves any existing file at the path unchanged.
                this.document = parseXmlText(strXmlContent);
                // saveXmlFile writes this.document, so the assignment above has to come first.
                blnResult = saveXmlFile(strFilePath);
            }
            catch (Exception e)
            {
                System.out
                        .println("类：XmlHandle；方法：saveXmlFile；信息：生成XML时发生异常," + e);
            }
            finally
            {
                // Cleared whether or not the write succeeded, so no later call sees this document.
                this.document = null;
            }
        }
        else
        {
            System.out
                    .println("类：XmlHandle；方法：saveXmlFile；信息：文件名与内容均不能为空,文件名:"
                            + strFilePath + ";内容：" + strXmlContent);
        }
        strFilePath = null;
        strXmlContent = null;

        return blnResult;
    }

    /**
     * Writes the document held in this.document to the path. The caller must assign that field
     * first. FileOutputStream creates the file or overwrites its contents.
     */
    private boolean saveXmlFile(String strFilePath)
    {
        boolean blnResult = false;
        try
        {
            // The stream writer's charset and outputFormat's encoding both come from the encoding
            // field, so the bytes written match the encoding named in the XML declaration.
            this.xmlWriter = new XMLWriter(new OutputStreamWriter(
                    new FileOutputStream(strFilePath), this.encoding),
                    this.outputFormat);
            this.xmlWriter.write(this.document);
            this.xmlWriter.close();
            // True is set only after write and close both succeed; any failure before that leaves
            // the result false.
            blnResult = true;
        }
        catch (Exception e)
        {
            System.out
                    .println("类：XmlHandle；方法：saveXmlFile；信息：生成XML时发生异常," + e);
        }
        finally
        {
            if (this.xmlWriter != null)
            {
                this.xmlWriter = null;
            }
        }
        strFilePath = null;

        return blnResult;
    }

    // 根据XPATH读取节点对象
    public List selectElementesByFile(String strFilePath, String strXpath)
    {
        // Null is returned for blank arguments, a missing path, a path that is a directory, or any
        // parse or XPath error. A valid expression that matches nothing gives an empty list.
        List listResult = null;
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0)
        {
            this.file = new File(strFilePath);
            // exists() and isFile() together reject both missing paths and directories.
            if (this.file.exists() && this.file.isFile())
            {
                this.saxReader = new SAXReader();
                try
                {
                    disableExternalEntities(this.saxReader);
                    this.document = this.saxReader.read(this.file);
                    // The returned nodes still belong to the parsed tree; clearing the document
                    // field in finally does not detach them, so callers can still read their
                    // values.
                    listResult = this.document.selectNodes(strXpath);
                }
                catch (Exception e)
                {
                    System.out
                            .println("类：XmlHandle；方法：selectElementesByFile；信息：" + e);
                    listResult = null;
                }
                finally
                {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            }
            else
            {
                System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：指定文件不存在；");
            }
        }
        else
        {
            System.out
                    .println("类：XmlHandle；方法：selectElementesByFile；信息：文件名与查询路径均不能为空,文件名:"
                            + strFilePath
                            + ";查询路径："
                            + strXpath);
        }

        strFilePath = null;
        strXpath = null;
        return listResult;
    }

    // 根据XPATH读取节点对象
    public List selectElementesByString(String strXmlContent, String strXpath)
    {
        // Same contract as selectElementesByFile, but the XML comes from a string parsed by
        // parseXmlText.
        List listResult = null;
        if (strXmlContent != null && strXmlContent.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0)
        {
            try
            {
                this.document = parseXmlText(strXmlContent);
                listResult = this.document.selectNodes(strXpath);
            }
            catch (Exception e)
            {
                System.out.println("类：XmlHandle；方法：selectElementesByString；信息："
                        + e);
                listResult = null;
            }
            finally
            {
                this.document = null;
            }
        }
        else
        {
            System.out.println("类：XmlHandle；方法：selectElementesByString；信息：内容与查询路径均不能为空,内容:"
                    + strXmlContent
                    + ";查询路径："
                    + strXpath);
        }

        strXmlContent = null;
        strXpath = null;

        return listResult;
    }

    // 根据XPATH去取节点对象中的值
    public String selectElementByFile(String strFilePath, String strXpath)
    {
        // Returns the text of the first matching node, or null when nothing matches, an argument
        // is blank, the file is missing or an error occurs.
        String strResult = null;
        List listNodes = null;
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0)
        {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile())
            {
                this.saxReader = new SAXReader();
                try
                {
                    disableExternalEntities(this.saxReader);
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);

                    if (listNodes != null && listNodes.size() > 0)
                    {
                        // Only the first match is read. If the XPath selects an attribute or text
                        // node, the Element cast throws ClassCastException, the catch block
                        // handles it, and null is returned. For example, "/cfg/name/@id" gives
                        // null rather than the attribute value.
                        strResult = ((Element) listNodes.get(0)).getText();
                    }
                }
                catch (Exception e)
                {
                    System.out
                            .println("类：XmlHandle；方法：selectElementesByFile；信息：" + e);
                    listNodes = null;
                }
                finally
                {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            }
            else
            {
                System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：指定文件不存在；");
            }
        }
        else
        {
            System.out
                    .println("类：XmlHandle；方法：selectElementesByFile；信息：文件名与查询路径均不能为空,文件名:"
                            + strFilePath
                            + ";查询路径："
                            + strXpath);
        }
        listNodes = null;
        strFilePath = null;
        strXpath = null;

        return strResult;
    }

    /**
     * Same as selectElementByFile but parses the XML from a string; the first match must be an
     * element, or null is returned.
     */
    public String selectElementByString(String strXmlContent, String strXpath)
    {
        String strResult = null;
        List listNodes = null;

        if (strXmlContent != null && strXmlContent.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0)
        {
            try
            {
                this.document = parseXmlText(strXmlContent);
                listNodes = this.document.selectNodes(strXpath);
                if (listNodes != null && listNodes.size() > 0)
                {
                    // With <a><b>x</b><b>y</b></a> and XPath "/a/b", two nodes match and only the
                    // first one's text, "x", is returned.
                    strResult = ((Element) listNodes.get(0)).getText();
                }
            }
            catch (Exception e)
            {
                System.out.println("类：XmlHandle；方法：selectElementesByString；信息："
                        + e);
                listNodes = null;
            }
            finally
            {
                this.document = null;
            }
        }
        else
        {
            System.out.println("类：XmlHandle；方法：selectElementesByString；信息：内容与查询路径均不能为空,内容:"
                    + strXmlContent
                    + ";查询路径："
                    + strXpath);
        }

        listNodes = null;
        strXmlContent = null;
        strXpath = null;

        return strResult;
    }

    // 根据XPATH更新节点对象中的值
    public boolean updateElementByFile(String strFilePath, String strXpath,
            String strText)
    {
        // strText may be empty, which clears the element's text, but it may not be null.
        boolean blnResult = false;
        List listNodes = null;

        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0
                && strText != null)
        {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile())
            {
                this.saxReader = new SAXReader();
                try
                {
                    disableExternalEntities(this.saxReader);
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);

                    // Set before the match check, so an XPath that matches nothing returns true
                    // and the file is not rewritten. True therefore means "no error", not "a node
                    // changed".
                    blnResult = true;
                    if (listNodes != null && listNodes.size() > 0)
                    {
                        ((Element) listNodes.get(0)).setText(strText);
                        // The whole document is written back to the same path, so formatting and
                        // encoding of the entire file follow outputFormat, not only the edited
                        // node.
                        blnResult = saveXmlFile(strFilePath);
                    }
                }
                catch (Exception e)
                {
                    System.out
                            .println("类：XmlHandle；方法：updateElementesByFile；信息："
                                    + e);
                    listNodes = null;
                }
                finally
                {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            }
            else
            {
                System.out.println("类：XmlHandle；方法：updateElementesList；信息：指定文件不存在；");
            }
        }
        else
        {
            System.out
                    .println("类：XmlHandle；方法：updateElementesByFile；信息：文件名,查询路径与值均不能为空,文件名:"
                            + strFilePath
                            + ";查询路径："
                            + strXpath
                            + ";值："
                            + strText);
        }
        strFilePath = null;
        strXpath = null;
        strText = null;

        return blnResult;
    }

    // 根据XPATH删除操作
    public boolean deleteElementByFile(String strFilePath, String strXpath,
            String strChildElement)
    {
        // Removes children named strChildElement from the first node the XPath matches, then
        // rewrites the file.
        boolean blnResult = false;
        List listNodes = null;
        List listChildren = null;
        Element element = null;
        Element elementChild = null;

        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0
                && strChildElement != null && strChildElement.trim().length() > 0)
        {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile())
            {
                this.saxReader = new SAXReader();
                try
                {
                    disableExternalEntities(this.saxReader);
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);

                    if (listNodes != null && listNodes.size() > 0)
                    {
                        Iterator iterNodes = listNodes.iterator();
                        // Only the first match is used as the parent, even when the XPath selects
                        // several nodes.
                        if (iterNodes.hasNext())
                        {
                            element = (Element) iterNodes.next();
                            // The child query is built by string concatenation and searches the
                            // whole document, so it returns children of every match, not only of
                            // the first. With "/root/item" and "name", it selects the name
                            // children of all item elements.
                            listChildren = this.document
                                    .selectNodes(strXpath + "/" + strChildElement);
                            if (listChildren != null && listChildren.size() > 0)
                            {
                                Iterator iter = listChildren.iterator();
                                while (iter.hasNext())
                                {
                                    elementChild = (Element) iter.next();
                                    // remove only detaches a node that is a direct child of this
                                    // element and has no effect on others. In the example above,
                                    // only the name children of the first item are removed; those
                                    // under later items stay.
                                    element.remove(elementChild);
                                }
                            }
                            else
                            {
                                System.out
                                        .println("类：XmlHandle；方法：deleteElementesByFile；信息：无此元素,路径:"
                                                + strXpath
                                                + "/"
                                                + strChildElement);
                            }
                        }
                    }
                    else
                    {
                        System.out
                                .println("类：XmlHandle；方法：deleteElementesByFile；信息：无此元素,路径:"
                                        + strXpath);
                    }
                    // The file is rewritten, and the result of writing it is returned, even when
                    // no parent or child was found.
                    blnResult = saveXmlFile(strFilePath);
                }
                catch (Exception e)
                {
                    System.out
                            .println("类：XmlHandle；方法：deleteElementesList；信息：删除元素时发生错误,"
                                    + e);
                }
                finally
                {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            }
            else
            {
                System.out.println("类：XmlHandle；方法：deleteElementByFile；信息：指定文件不存在；");
            }
        }
        else
        {
            System.out
                    .println("类：XmlHandle；方法：deleteElementesByFile；信息：文件名,查询路径与子元素均不能为空,文件名:"
                            + strFilePath
                            + ";查询路径："
                            + strXpath
                            + ";子元素:" + strChildElement);
        }
        listChildren = null;
        listNodes = null;
        element = null;
        elementChild = null;
        strFilePath = null;
        strChildElement = null;
        strXpath = null;

        return blnResult;
    }

    // 根据XPATH插入操作
    public boolean insertElementByFile(String strFilePath, String strXpath,
            String[] strArrayElement)
    {
        // strArrayElement must hold the new child's name at index 0 and its text at index 1.
        boolean blnResult = false;
        List listNodes = null;
        Element element = null;

        // 若strArrayElement存在，则：strArrayElement[0]:子元素;strArrayElement[1]:值
        int i = 0;
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0
                && strArrayElement != null && strArrayElement.length > 0
                && strArrayElement[0] != null
                && strArrayElement[0].trim().length() > 0)
        {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile())
            {
                this.saxReader = new SAXReader();
                try
                {
                    disableExternalEntities(this.saxReader);
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);

                    // Nothing is written when the XPath matches no node, and the result stays
                    // false.
                    if (listNodes != null && listNodes.size() > 0)
                    {
                        Iterator iterNodes = listNodes.iterator();
                        if (iterNodes.hasNext())
                        {
                            element = (Element) iterNodes.next();
                            // addElement appends the new child after the parent's existing content
                            // and returns the child, so element now refers to the new node. For
                            // XPath "/config" and {"item", "A"}, <item>A</item> becomes the last
                            // child of the first config element.
                            element = element.addElement(strArrayElement[i]);
                            i++;
                            // A one-element array passes the check above but throws
                            // ArrayIndexOutOfBoundsException here. The catch block handles it, the
                            // result is false, and since the write comes later, the file on disk
                            // is unchanged.
                            element.setText(strArrayElement[i]);
                            // The save runs only after both the name and the text have been
                            // applied, so the file never contains the new element without its
                            // text.
                            blnResult = saveXmlFile(strFilePath);
                        }
                    }
                    else
                    {
                        System.out
                                .println("类：XmlHandle；方法：insertElementesByFile；信息：路径不存在:"
                                        + strXpath);
                    }
                }
                catch (Exception e)
                {
                    System.out
                            .println("类：XmlHandle；方法：insertElementesByFile；信息：插入元素时发生错误,"
                                    + e);
                }
                finally
                {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            }
            else
            {
                System.out.println("类：XmlHandle；方法：insertElementByFile；信息：指定文件不存在；");
            }
        }
        else
        {
            System.out
                    .println("类：XmlHandle；方法：insertElementesByFile；信息：文件名,查询路径与值均不能为空,文件名:"
                            + strFilePath
                            + ";查询路径："
                            + strXpath);
        }
        element = null;
        listNodes = null;
        strXpath = null;
        strFilePath = null;
        strArrayElement = null;

        return blnResult;
    }

    /**
     * 获取XML文件默认的编码格式 返回String型的编码格式代码
     */
    public final String getEncoding()
    {
        // Returns the encoding used both for reading files through readXml and for writing through
        // saveXmlFile.
        return this.encoding;
    }

    /**
     * 设置文件默认的字符编码格式 参数encoding为要设定的字符编码名称
     */
    public final void setEncoding(String encoding)
    {
        // Null or blank names are ignored and keep the current encoding. An unsupported name is
        // not checked here; it fails later when a writer or reader is created, and that call
        // returns false or null.
        if (encoding != null && encoding.trim().length() > 0)
        {
            this.encoding = encoding;
            // Keeps the XML declaration written by outputFormat in step with the charset used by
            // the stream writer.
            this.outputFormat.setEncoding(this.encoding);
        }
    }

}
