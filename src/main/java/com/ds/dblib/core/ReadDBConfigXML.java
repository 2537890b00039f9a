/*
 * SAX handler that groups database settings by alias. Each alias element opens a new property
 * table, registered under its text, and later elements with text are stored in that table by
 * element name. For example, <alias>db1</alias><dbtype>oracle</dbtype> yields {db1: {alias: db1,
 * dbtype: oracle}}.
 */
package com.ds.dblib.core;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReadDBConfigXML extends DefaultHandler
{
	/**
	 * The group currently being filled; entries before the first alias go into an initial table
	 * that getHashtable does not return.
	 */
	private Hashtable hashtable = new Hashtable();
	private Hashtable hashtable_alias = new Hashtable();
	private String currentElement = null;
	private String currentValue = null;

	public Hashtable getHashtable()
	{
		return hashtable_alias;
	}

	public void setHashtable(Hashtable hashtable)
	{
		this.hashtable = hashtable;
	}

	public void startDocument()
		throws SAXException
	{
	}

	public void endDocument()
		throws SAXException
	{
	}

	public void startElement(String namespaceURI, String localName,
							 String qName, Attributes attr) throws
		SAXException
	{
		currentElement = localName;
		String key;
		String value;
		for (int i = 0; i < attr.getLength(); i++)
		{
			// Attributes are read in pairs: the value of attribute i becomes a key and the value
			// of attribute i+1 its value, stored in the current group.
			key = attr.getValue(i);
			value = attr.getValue(i + 1);
			if (key != null && value != null)
			{
				i++;
				hashtable.put(key, value);
			}
		}

	}

	public void endElement(String namespaceURI, String localName,
						   String qName) throws SAXException
	{

		// Text is kept only when the closing tag matches the last opened element, so container
		// elements store nothing.
		if (currentElement.equals(localName))
		{
			if (currentValue != null && !currentValue.equals(""))
			{// 如果欄位和屬性匹配
				if("alias".equals(currentElement) )
				{	hashtable=new Hashtable();
					hashtable_alias.put(currentValue,hashtable );

				}

				hashtable.put(currentElement, currentValue);
			}
	}
}

public void characters(char[] ch, int start, int length)
throws SAXException
{
	// Keeps only the last text chunk delivered for an element.
	currentValue = new String(ch, start, length);
}
}
