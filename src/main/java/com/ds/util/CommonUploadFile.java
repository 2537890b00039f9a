/*
 * Parses a multipart servlet request with the cos MultipartRequest, which saves uploaded files
 * into uploadDirectory, then checks each saved file against a per-file size cap and an
 * allowed-extension string. Callers set limits through a constructor or the setters, call
 * uploadFile, and afterwards read the parallel name, size and form-field arrays, or plain form
 * values through the same stored request. If any file fails a check, every saved file of the
 * request is deleted and uploadFile returns false.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;
import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class CommonUploadFile {
	/**
	 * Relative to the servlet container's working directory unless a constructor replaces it.
	 */
	private String uploadDirectory = ".";
	private String m_strFileName = null;// 新的文件的名称
	private String[] m_strAllFileName = null;// 存放文件的名称

	private long[] m_strAllFileLen = null;// 存放文件的大小

	private String[] m_strAllFileFormObjectName = null;// 存放上传文件表单的名称

	private long m_lnFileLength = 0;// 文件大小
	private String m_filetype = "";// 限制上传文件类型
	/**
	 * Megabytes for the whole request, handed to MultipartRequest as its maximum post size.
	 */
	private int m_nLimitsize = 100;// 限制上传文件满大小

	/**
	 * Per-file cap in megabytes, checked against each saved file's length.
	 */
	private int m_nFilesize = 100;
	/**
	 * Stays null until uploadFile succeeds in parsing, so getFormValue returns null before then.
	 */
	MultipartRequest m_mrequest = null;

	public CommonUploadFile(String strPath) {
		this.uploadDirectory = strPath;
	}

	public CommonUploadFile(String strPath, int limitsize, String filetype) {
		this.uploadDirectory = strPath;
		this.m_nLimitsize = limitsize;
		this.m_filetype = filetype;
	}
	/** 设置最多可上传文件大小 */
	public void setM_nLimitsize(int limitsize) {
		this.m_nLimitsize = limitsize;
	}

	/** 设置单个文件大小上限 */
	public void setM_nFilesize(int filesize){
		this.m_nFilesize = filesize;
	}
	
	/** 设置可上传文件类型 */
	public void setM_filetype(String m_filetype) {
		this.m_filetype = m_filetype;
	}

	/** 获得上传文件名 */
	public String getFileName() {
		// After a multi-file upload this holds the last file accepted by the loop.
		return this.m_strFileName;
	}

	/** 获得上传文件的大小，只有在一个文件上传有效 */
	public long getFileSize() {
		return this.m_lnFileLength;
	}

	public String[] getAllFileFormObjectName() {
		return this.m_strAllFileFormObjectName;
	}

	public String[] getAllFileName() {
		return this.m_strAllFileName;
	}

	public long[] getAllFileSize() {
		return this.m_strAllFileLen;
	}

	/** 获得表单中自由组件的值 */
	public String getFormValue(String fieldName) {
		String fieldValue = null;
		try {
			if (m_mrequest != null) {
				// Any exception is swallowed, so a missing field and a failure both give null.
				fieldValue = m_mrequest.getParameter(fieldName);
			}
		} catch (Exception ex) {
		}
		return fieldValue;
	}
	/** 开始上传文件 */
	public boolean uploadFile(HttpServletRequest request)
			throws ServletException, IOException {

		try {
			// Files are already on disk once this constructor returns; a request over the total
			// limit throws and falls to the catch at the bottom.
			m_mrequest = new MultipartRequest(request, this.uploadDirectory,
					this.m_nLimitsize * 1024 * 1024, "UTF-8");// 第三个参数只能设置为int范围内的值
			Enumeration fileNames = m_mrequest.getFileNames();
			Vector vFileNames = new Vector();
			Vector vFileSizes = new Vector();
			Vector vFileFormObjectName = new Vector();
			boolean valid = true;
			while (fileNames.hasMoreElements()) {
				String fileName = (String) fileNames.nextElement();
				File file = m_mrequest.getFile(fileName);
				if (file == null) {
					continue;// 表单中有file类型的表单组件，用户没有选择文件，不会产生下面语句的错，因为getfile这时返回null
				}
				// For example m_nFilesize 2 gives a cap of 2097152 bytes.
				if (file.length() > this.m_nFilesize * 1024 * 1024) {// 限制文件大小
					valid = false;
					break;
				}

				// Text after the last dot, so "a.tar.gz" gives "gz"; a name with no dot yields the
				// whole name, since lastIndexOf returns -1.
				String extension = file.getName().substring(
						file.getName().lastIndexOf(".") + 1);
				// An empty or null type string allows every extension; otherwise the extension
				// only has to occur as a substring, such as "jpg" inside "jpg,gif".
				if (this.m_filetype != null && !this.m_filetype.equals("")
						&& this.m_filetype.indexOf(extension) == -1) {// 如果文件类型不符合要求将valid设为flase，删除上传的文件
					valid = false;
					break;
				}

				vFileNames.add(file.getName());
				vFileSizes.add(new Long(file.length()));
				vFileFormObjectName.add(fileName);// 为了和上面的数组相匹配......
				this.m_strFileName = file.getName();
				this.m_lnFileLength = file.length();
			}
			if (valid == false) {// valid为false将上传的文件删除
				// A fresh enumeration is needed because the first one may have been left part-way
				// by the break.
				fileNames = m_mrequest.getFileNames();
				while (fileNames.hasMoreElements()) {
					String fileName = (String) fileNames.nextElement();
					File file = m_mrequest.getFile(fileName);
					if (file != null && file.exists()) {
						file.delete();
					}
				}
				return false;
			}

			// The three vectors were filled together, so index i refers to the same file in each
			// array.
			int count = vFileNames.size();
			m_strAllFileName = new String[count];
			m_strAllFileLen = new long[count];
			m_strAllFileFormObjectName = new String[count];
			for (int iTemp = 0; iTemp < count; iTemp++) {
				m_strAllFileName[iTemp] = (String) vFileNames.get(iTemp);
				m_strAllFileLen[iTemp] = ((Long) vFileSizes.get(iTemp))
						.longValue();
				m_strAllFileFormObjectName[iTemp] = (String) vFileFormObjectName
						.get(iTemp);
			}
			return true;
		} catch (Exception ex) {
			LogWriter.error(" uploadFile error!"+ex.getMessage(),
					CommonUploadFile.class);
			return false;
		}
	}

}
