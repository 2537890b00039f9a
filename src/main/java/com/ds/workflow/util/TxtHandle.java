/*
 * Reads a whole text file into a trimmed string and writes a string over a file, both using the
 * encoding field, which defaults to UTF-8 and can be changed between calls. Failures are printed
 * to standard output rather than thrown: readTxt then returns what it has read so far and saveTxt
 * returns false.
 */
package com.ds.workflow.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 操作txt
 */

public class TxtHandle {

	private String encoding = "UTF-8";
	private File file = null;



	/**
	 * Also stores the checked path in the file field as a side effect; returns true only for an
	 * existing regular file.
	 */
	public boolean checkFileValidity(String strFilePath) {
		boolean blnResult = false;

		if (strFilePath == null || strFilePath.trim().length() <= 0) {
			System.out.println("类:TxtHandle,方法:checkFileValidity,信息: 文件路径不能空");
		} else {
			file = new File(strFilePath);
			if (file.exists()) {
				if (file.isFile()) {
					blnResult = true;
				} else {
					System.out.println("类:TxtHandle,方法:checkFileValidity,"
							+ "信息: 不是文件,全路径:" + strFilePath);
				}
			} else {
				System.out.println("类:TxtHandle,方法:checkFileValidity,"
						+ "信息: 该文件不存在,全路径:" + strFilePath);
			}
		}

		return blnResult;

	}

	public String readTxt(String strFilePath) {
		String strResult = "";
		int intNum = 0;
		BufferedReader bufferedReader = null;

		if (checkFileValidity(strFilePath)) {
			try {

				// A null or blank encoding falls back to the platform default charset.
				if (encoding != null && encoding.trim().length() > 0) {
					bufferedReader = new BufferedReader(new InputStreamReader(
							new FileInputStream(strFilePath), encoding));
				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(
							new FileInputStream(strFilePath)));
				}
				// Reads one char at a time; on an error midway, the chars read so far are returned
				// untrimmed.
				while ((intNum = bufferedReader.read()) != -1) {
					strResult = (strResult + (char) intNum);
				}

				strResult = strResult.trim();
				bufferedReader.close();
			} catch (Exception e) {
				System.out.println("类:TxtHandle,方法:fileToString,信息:" + e);
			} finally {
				if (bufferedReader != null) {
					bufferedReader = null;
				}

			}

		}
		strFilePath = null;
		return strResult;
	}

	/**
	 * Creates or overwrites the file; returns true only if writing and both closes complete.
	 */
	public boolean saveTxt(String strFilePath, String strContent) {

		boolean blnResult = false;

		FileOutputStream fileOutputStream = null;
		Writer writer = null;

		try {

			fileOutputStream = new FileOutputStream(strFilePath);
			writer = new OutputStreamWriter(fileOutputStream, encoding);
			writer.write(strContent);
			writer.flush();
			writer.close();
			fileOutputStream.close();
			blnResult = true;
		} catch (Exception e) {
			System.out.println("类:TxtHandle；方法:stringToFile；信息:" + e);
		} finally {
			if (writer != null) {
				writer = null;
			}
			if (fileOutputStream != null) {
				fileOutputStream = null;
			}
		}
		return blnResult;
	}

	public final String getEncoding() {
		return encoding;
	}

	public final void setEncoding(String encoding) {
		this.encoding = encoding;
	}



}
