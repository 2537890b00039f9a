/*
 * Streams a file from disk to an HTTP response as an attachment named downFileName. The full-path
 * overload splits its argument at the last slash and delegates to the path-plus-name overload,
 * which checks that the resolved file lies inside the given directory and exists before writing
 * headers and copying bytes in 1 KB chunks. Read or write errors are logged rather than thrown.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/** 下载文件到客户端 */
public class DownFile {

	/** 下载文件到客户端
	 * 
	 * @param strFile
	 *            $strFile$:全路径文件名;
	 * @param downFileName
	 *            $filename$:下载时保存的文件名; @response:为当前页面response对象
	 */
	public static boolean getFile(String strFile, String downFileName,
			HttpServletResponse response, String charset) {
		String strFileName = "";
		strFile = Convert.getValue(strFile);
		downFileName = Convert.getValue(downFileName);

		
		if (strFile.length() == 0 || downFileName.length() == 0)
			return false;
		
		// For "/data/a.txt", nCnt is 5, giving name "a.txt" and path "/data/"; with no slash the
		// name stays empty and the delegate returns false.
		int nCnt = strFile.lastIndexOf("/");
		if (nCnt != -1)
		   strFileName = strFile.substring(nCnt + 1);

		String strFilePath = strFile.substring(0, strFile.length() - strFileName.length());

		return getFile(strFilePath, strFileName, downFileName, response, charset);
	}

	/** 下载文件到客户端 */
	public static boolean getFile(String strFilePath, String strFileName,
			String downFileName, HttpServletResponse response, String charset) {
		strFilePath = Convert.getValue(strFilePath);
		strFileName = Convert.getValue(strFileName);
		downFileName = Convert.getValue(downFileName);
		
		if (strFilePath.length() == 0 || strFileName.length() == 0 || downFileName.length()==0)
			return false;
		 
		// Ensures directory and name join with a separator.
		if (!strFilePath.endsWith("/")) {
			strFilePath += "/";
		}

		File file = new File(strFilePath + strFileName);
		// Compares canonical paths, so a name containing ".." that resolves outside the directory
		// makes this return false.
		if (!isInsideDirectory(new File(strFilePath), file))
			return false;
		if (!file.exists())
			return false;

		response.setContentType("application/octet-stream");
		// This second call replaces the octet-stream type set just above.
		response.setContentType("text/html;charset=" + charset); // 中文文件名
		response.setHeader("Content-Disposition",
		   "attachment; filename=\"" + downFileName + "\"");

		byte[] bytes = new byte[1024];
		int nBytesRead;
		BufferedInputStream inFile = null;
        BufferedOutputStream outStream = null ;
        boolean bReturn = true;
		try
		{  
			outStream = new BufferedOutputStream(response.getOutputStream());
			inFile = new BufferedInputStream(new FileInputStream(strFilePath + strFileName));
			
			
			// read returns -1 only at end of stream, ending the copy.
			while ((nBytesRead = inFile.read(bytes,0,1024)) > -1)
			{
				outStream.write(bytes,0,nBytesRead);
				
			}
			response.flushBuffer();
		} 
		catch(Exception e)
		{ 
			if (LogWriter.getLevel() == LogWriter.DEBUG)
				e.printStackTrace();  
			LogWriter.error("[downfile]:" + e.getMessage(),DownFile.class);
		} 
		finally
		{ 

			// Each stream is closed in its own try so a failure closing the input still lets the
			// output close.
			try {
				if (inFile != null)
					inFile.close();
			} catch (Exception ex) {
			}
			try {
				if (outStream != null)
					outStream.close();
			} catch (Exception ex) {
			}
		}

		return bReturn;

	}

	private static boolean isInsideDirectory(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			// The trailing separator keeps a base "/data" from matching a sibling such as
			// "/data2/x".
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}

}
