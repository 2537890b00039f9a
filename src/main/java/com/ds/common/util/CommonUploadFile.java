/*
 * Receives a multipart HTTP upload into a fixed directory and records what was saved there.
 * uploadFile must run first: it parses the request, keeps the parser for later getFormValue calls
 * and fills three parallel arrays (saved name, size, form field name) that the getters return. The
 * single-file getters report the last file seen in that pass.
 */
package com.ds.common.util;

import com.ds.common.log.LogWriter;
import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.multipart.DefaultFileRenamePolicy;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class CommonUploadFile {
	
	private String uploadDirectory = "."; 
	
	private String m_strFileName = null; 
	private String[] m_strAllFileName = null;   
	private long[] m_strAllFileLen = null;  
	private String[] m_strAllFileFormObjectName = null; 
	private long m_lnFileLength = 0; 
	/**
	 * Multiplied by 1024*1024 as an int in uploadFile, so values above 2047 overflow; the default
	 * 100 gives 104857600 bytes.
	 */
	int	m_nLimitsize = 100;  // upload limit in MB
	MultipartRequest m_mrequest = null;
	
	
	public CommonUploadFile(String strPath, String strFile) {
		uploadDirectory = strPath; 
		m_strFileName = strFile; 
	}
	
	public void setM_nLimitsize(int limitsize) {  
		m_nLimitsize = limitsize; 
	}
	
	public String getFileName() 
	{
		return m_strFileName; 
	}
	
	public long getFileSize() 
	{
		return m_lnFileLength; 
	}
	public String[] getAllFileFormObjectName() {  
		return m_strAllFileFormObjectName;  
		}
	public String[] getAllFileName() {  
		return m_strAllFileName;  
	       }
	
	public long[] getAllFileSize() {  
		return m_strAllFileLen;  
	       }	
	
	/**
	 * Returns null before uploadFile has built the parser, when the field is absent, or when the
	 * lookup throws.
	 */
	public String getFormValue(String fieldName)
	{
		String fieldValue = null;
		try {
			if (m_mrequest!=null)
			{
				fieldValue = m_mrequest.getParameter(fieldName);
			}
		} catch (Exception e) {
		}
		
		return fieldValue;
	}
	public boolean uploadFile(HttpServletRequest request)
			throws ServletException, IOException 
	{
		try {
			
			// DefaultFileRenamePolicy saves a file under a new name when that name already exists
			// in the directory, so file.getName() below can differ from the name the client sent.
			m_mrequest = new MultipartRequest(request,uploadDirectory,m_nLimitsize*1024*1024,"UTF-8",new DefaultFileRenamePolicy());
			Enumeration fileNameEnum = m_mrequest.getFileNames();
			Vector vFileNames = new Vector();
			Vector vFileSizes = new Vector();
			Vector vFileFormObjectName = new Vector();
			while(fileNameEnum.hasMoreElements())    
			{       
			 String fileName = (String)fileNameEnum.nextElement();    
			 File file = m_mrequest.getFile(fileName);    
			 // getFile returns null for file fields that received no file, and those fields are
			 // left out of all three lists, keeping them the same length.
			 if(file!=null)    
			 {   
				 vFileNames.add(file.getName());   
				 vFileSizes.add(new Long(file.length()));   
				 vFileFormObjectName.add(fileName);  
				 m_strFileName = file.getName();  
				 m_lnFileLength = file.length();  
			 }    
			}
			
			int nLen = vFileNames.size(); 
			// When no file was saved, the arrays keep whatever an earlier call stored, or stay
			// null on a first call.
			if (nLen==0)
				return false; 
			
			m_strAllFileName = new String[nLen]; 
			m_strAllFileLen = new long[nLen]; 
			m_strAllFileFormObjectName = new String[nLen]; 
			for (int n=0; n<nLen; n++)
			{
				m_strAllFileName[n] = (String)vFileNames.get(n); 
				m_strAllFileLen[n] = ((Long)vFileSizes.get(n)).longValue(); 
				m_strAllFileFormObjectName[n] = (String)vFileFormObjectName.get(n); 
			}
			return true; 
		}
		catch(Exception ex) {
			LogWriter.error(" uploadFile error!" + ex.getMessage(),
					CommonUploadFile.class);
		}
		return false; 
	}
}
