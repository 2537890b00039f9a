/*
 * Provides string conversion, file reading and writing, and servlet request parameter helpers,
 * most of them static, in a class with no fields. getValue is the shared normalizer: many methods
 * pass input through it so that null or the text "null" in any case becomes an empty, trimmed
 * string before further work. A bracketed text format links several methods. convertTwoArray and
 * writeCompInfo turn a two-dimensional array into CRLF-separated lines of "[cell]" values.
 * readCompInfo, convertOneArray, getEditStringArray, getColumnNum and setColumnData parse that
 * text back into rows and columns. The parameter helpers set UTF-8 as the request encoding, read
 * one parameter and convert it, and can optionally double single quotes and replace angle
 * brackets.
 */
package com.ds.common.util;

import com.ds.common.log.LogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Has no fields, so the static methods share no state and the instance methods can be called on
 * any new Convert().
 */
public class Convert {
	/**
	 * 产生一个随机的颜色值，格式为字符串
	 * 
	 * @return String 颜色值
	 */
	public static String getRondomColor() {
		int i = 0;
		int iLength = 6;
		Random ran = new Random();
		String strRandom = "";
		int iValue = 0;
		for (i = 0; i < iLength; i++) {
			// nextInt(103) draws 0 to 102, and the loop below redraws until the value falls in
			// 49–56, 66–70 or 98–102, so each of the six characters is one of '1'–'8', 'B'–'F' or
			// 'b'–'f'.
			iValue = ran.nextInt(103);
			while (!(iValue < 71 && iValue > 65) && !(iValue < 103 && iValue > 97) && !(iValue < 57 && iValue > 48)) {
				iValue = ran.nextInt(103);
			}
			// The int is cast to a char, so for example 66 appends 'B'.
			strRandom += (char) iValue;
		}
		return strRandom;
	}

	/**
	 * 拷贝文件
	 * 
	 * @param strInFile
	 * @param strOutFile
	 * @return boolean
	 */
	public boolean copyFile(String strInFile, String strOutFile) {
		// Passes null as the charset, which the three-argument overload normalizes to an empty
		// string.
		return copyFile(strInFile, strOutFile, null);
	}

	/**
	 * 产生iLength长度的随机数字字符串
	 * 
	 * @param iLength
	 * @return String
	 */
	public static String getRondomNumber(int iLength) {
		Random ran = new Random();
		String strRandom = "";
		int i = 0;
		for (i = 0; i < iLength; i++) {
			// Each step appends one decimal digit 0–9, so leading zeros are kept: a length of 4
			// may give "0071", and a length of zero or less gives an empty string.
			strRandom += ran.nextInt(10);
		}
		return strRandom;
	}

	/**
	 * 从vector生成string[]
	 * 
	 * @param vector
	 * @return String[]
	 */
	public static String[] getStringFromVector(Vector vector) {
		String[] strResult = null;
		// A null vector yields null, not an empty array.
		if (vector == null) {
			return strResult;
		}
		int nLen = vector.size();
		strResult = new String[nLen];
		for (int i = 0; i < nLen; i++) {
			// Each element is cast to String, so a non-String element throws ClassCastException.
			strResult[i] = (String) vector.elementAt(i);
		}
		return strResult;
	}

	/**
	 * 把常用的二维数组转换成字符数组
	 * 
	 * @param strData
	 * @return String
	 */
	public static String convertTwoArray(String[][] strData) {
		String strResult = "";
		for (int i = 0; i < strData.length; i++) {
			for (int j = 0; j < strData[i].length; j++) {
				// Each cell is wrapped in brackets and each row ends with CRLF, so
				// {{"a","b"},{"c"}} becomes "[a][b]\r\n[c]\r\n"; a null cell is written as
				// "[null]".
				strResult += "[" + strData[i][j] + "]";
			}
			strResult += "\r\n";
		}
		return strResult;
	}

	/**
	 * 把字符串转换成二维的字符串数组，每行以 \r\n 分隔，每个值用 [ ] 包围
	 * 
	 * @param strData
	 * @return String[][]
	 */
	public static String[][] convertOneArray(String strData) {
		// Null and blank input return null rather than an empty array.
		strData = (strData == null ? "" : strData.trim());
		if (strData.length() == 0) {
			return null;
		}
		// Lines are split only on CRLF, which matches what convertTwoArray writes.
		String[] strLine = getEditStringArray(strData);
		int nLine = 0;
		int nColumn = 0;
		// The first pass counts non-empty rows and takes the column count from the number of '['
		// characters in the first non-empty row; every row is allocated that width.
		for (int n = 0; n < strLine.length; n++) {
			String strOneLine = strLine[n].trim();
			if (strOneLine.equals("")) {
				continue;
			}
			if (nColumn == 0) {
				nColumn = getColumnNum(strOneLine, "[");
			}
			nLine++;
		}
		// For "[a][b]\r\n\r\n[c][d]" this gives two rows by two columns, with the blank middle
		// line skipped.
		String[][] strResult = new String[nLine][nColumn];
		int nRow = 0;
		for (int n = 0; n < strLine.length; n++) {
			String strOneLine = strLine[n].trim();
			if (!strOneLine.equals("")) {
				// nRow advances only for non-empty lines, so rows stay packed with no gaps for
				// blank lines.
				setColumnData(strResult, strOneLine, nRow++, "[", "]");
			}
		}
		return strResult;

	}

	/**
	 * 设定某一行的值
	 * 
	 * @param strData
	 * @param strOneLine
	 * @param nLocadLine
	 * @param strLabel_F
	 * @param strLabel_T
	 */
	private static void setColumnData(String[][] strData, String strOneLine, int nLocadLine, String strLabel_F, String strLabel_T) {
		// Called once per row by convertOneArray; nLocadLine is the target row index in the array
		// that is already allocated.
		if (strData == null || strData.length == 0) {
			return;
		}
		// getValue trims the line and both labels, and turns a line reading "null" into an empty
		// string so that the line is skipped.
		strOneLine = getValue(strOneLine);
		strLabel_F = getValue(strLabel_F);
		strLabel_T = getValue(strLabel_T);
		if (strOneLine.trim().length() == 0) {
			return;
		}
		if (strLabel_F.length() == 0) {
			return;
		}
		int nIndex_F = strOneLine.indexOf(strLabel_F);
		int nIndex_T = strOneLine.indexOf(strLabel_T);
		int nColumn = 0;
		while (nIndex_F != -1) {
			// The cell starts one character after the opening label, so the parsing assumes
			// single-character labels; in "[x][y]" the first cell is "x", taken between index 0
			// and 2.
			String strValue = strOneLine.substring(nIndex_F + 1, nIndex_T);
			strData[nLocadLine][nColumn++] = strValue;
			// The prefix up to and including the closing label is dropped, so "[x][y]" becomes
			// "[y]" and the next indexOf calls find the following cell.
			strOneLine = strOneLine.substring(nIndex_T + 1);
			nIndex_F = strOneLine.indexOf(strLabel_F);
			nIndex_T = strOneLine.indexOf(strLabel_T);
		}

	}

	/**
	 * 获取一定分隔符后面的包含内容的个数
	 * 
	 * @param strData
	 * @param strLabel_F
	 * @return
	 */
	private static int getColumnNum(String strData, String strLabel_F) {
		// Counts occurrences of the opening label, stepping one character past each match, so
		// "[a][b][c]" gives 3; empty data or an empty label gives 0.
		strData = getValue(strData);
		strLabel_F = getValue(strLabel_F);
		if (strData.length() == 0 || strLabel_F.length() == 0) {
			return 0;
		}
		int nResult = 0;
		int nIndex_F = strData.indexOf(strLabel_F);
		while (nIndex_F != -1) {
			nResult++;
			strData = strData.substring(nIndex_F + 1);
			nIndex_F = strData.indexOf(strLabel_F);
		}
		return nResult;
	}

	/**
	 * 替换字符串
	 * 
	 * @param strData
	 *            要操作的字符串
	 * @param strFrom
	 *            要替换的字符串
	 * @param strTo
	 *            替换成字符串
	 * @return 替换后的字符串<br/>
	 * 
	 */
	public static String replaceString(String strData, String strFrom, String strTo) {
		// Null or blank data returns an empty string, so whitespace-only input loses its spaces.
		if (strData == null || strData.trim().length() == 0) {
			return "";
		}
		strFrom = (strFrom == null ? "" : strFrom);
		strTo = (strTo == null ? "" : strTo);
		// Each pattern is trimmed unless it is exactly one of tab, CR, LF, backspace or form feed,
		// which trimming would erase; other surrounding whitespace is dropped, so " a " searches
		// for "a".
		if (!(strFrom.equals("\t") || strFrom.equals("\r") || strFrom.equals("\n") || strFrom.equals("\b") || strFrom.equals("\f"))) {
			strFrom = strFrom.trim();
		}
		if (!(strTo.equals("\t") || strTo.equals("\r") || strTo.equals("\n") || strTo.equals("\b") || strTo.equals("\f"))) {
			strTo = strTo.trim();
		}
		// Identical patterns, or an empty search string, return the data unchanged; the empty
		// check matters because indexOf("") always matches at 0 and the loop would never end.
		if (strFrom.equals(strTo)) {
			return strData;
		}
		if (strFrom.length() == 0) {
			return strData;
		}
		int n = strData.indexOf(strFrom);
		String strResult = "";
		// Each match is consumed as it is found, so matches do not overlap and replaced text is
		// never rescanned: replacing "a" with "aa" in "aa" gives "aaaa".
		while (n != -1) {
			strResult += strData.substring(0, n) + strTo;
			strData = strData.substring(n + strFrom.length());
			n = strData.indexOf(strFrom);
		}
		strResult += strData;
		return strResult;
	}
	
	public static String replaceDomain(HttpServletRequest request,String strContent){
		
		strContent = getValue(strContent);		
		// Blank content, or the text "null", returns an empty string before the request is read.
		if(strContent.length() ==0) return "";
		String strHostDomain = getValue(request.getHeader("X-Forwarded-Host"));
		String stServerDomain = getValue(request.getHeader("X-Forwarded-Server"));
		if(!"".equals(strHostDomain)){
			strContent = replaceStringNoCase(strContent,"http://"+strHostDomain,"");
		}
		if(!"".equals(stServerDomain)){
			strContent =  replaceStringNoCase(strContent,"http://"+stServerDomain,"");
		}
		return strContent;
	}

	/**
	 * 忽略大小写替换字符串
	 * 
	 * @param strData
	 * @param strFrom
	 * @param strTo
	 * @return String
	 */
	public static String replaceStringNoCase(String strData, String strFrom, String strTo) {
		if (strData == null || strData.trim().length() == 0) {
			return "";
		}
		strFrom = getValue(strFrom);
		strTo = getValue(strTo);
		// Patterns that differ only in case or in outer spaces return the data unchanged.
		if (strFrom.toLowerCase().trim().equals(strTo.toLowerCase().trim())) {
			return strData;
		}
		if (strFrom.length() == 0) {
			return strData;
		}

		// Matches are found in upper-cased copies but cut from the original text, so unmatched
		// parts keep their case; replacing "ab" with "x" in "Ab-aB" gives "x-x".
		int n = strData.toUpperCase().indexOf(strFrom.toUpperCase());
		String strResult = "";
		while (n != -1) {
			strResult += strData.substring(0, n) + strTo;
			strData = strData.substring(n + strFrom.length());
			n = strData.toUpperCase().indexOf(strFrom.toUpperCase());
		}
		strResult += strData;
		return strResult;
	}

	/**
	 * 把字符串按分隔符拆分成字符数组
	 * 
	 * @param strData
	 * @param strDev
	 * @return String[]
	 */
	public String[] convertStringToArray(String strData, String strDev) {
		String[] strResult = null;
		int nLen = 0;
		String strDataF = getValue(strData);
		int nDevLen = getValue(strDev).length();
		// Returns null when the data or the delimiter is blank.
		if (strDataF.length() == 0 || nDevLen == 0) {
			return null;
		}
		int n = 0;
		// 数组长度
		while (strDataF.indexOf(strDev) != -1) {
			n = strDataF.indexOf(strDev);
			nLen++;
			strDataF = strDataF.substring(n + nDevLen);

		}
		nLen++;
		strResult = new String[nLen];
		int m = 0;
		// The second pass cuts the untrimmed input at each delimiter: "a,b,,c" split on "," gives
		// ["a","b","","c"], and a trailing delimiter adds a final empty element.
		while (strData.indexOf(strDev) != -1) {
			n = strData.indexOf(strDev);
			strResult[m++] = strData.substring(0, n);
			strData = strData.substring(n + nDevLen);
		}
		strResult[m] = strData;
		return strResult;
	}

	/**
	 * 获取编辑框的内容数组
	 * 
	 * @param strData
	 *            字符串数组
	 * @return String[] 字符串数组
	 */
	public static String[] getEditStringArray(String strData) {
		String[] strResult = null;
		int nLen = 0;
		String strDataF = getValue(strData);
		// Null, blank or "null" input returns null.
		if (strDataF.length() == 0) {
			return null;
		}
		// Both the sizing pass and the split pass work on the original untrimmed text, so leading
		// and trailing spaces survive in the first and last elements.
		strDataF = strData;
		int n = 0;
		// 数组长度
		while (strDataF.indexOf("\r\n") != -1) {
			n = strDataF.indexOf("\r\n");
			nLen++;
			strDataF = strDataF.substring(n + 2);
		}
		nLen++;
		strResult = new String[nLen];
		int m = 0;
		// Splits only on CRLF, so a lone "\n" stays inside an element; "x\r\ny\r\n" gives
		// ["x","y",""].
		while (strData.indexOf("\r\n") != -1) {
			n = strData.indexOf("\r\n");
			strResult[m++] = strData.substring(0, n);
			strData = strData.substring(n + 2);
		}
		strResult[m] = strData;
		return strResult;
	}

	/**
	 * 从文件获取数据并以字符数组形式返回
	 * 
	 * @param strFile
	 * @return String[]
	 */
	public String[] getStringArrayFromFile(String strFile) {
		String[] strResult = null;

		try {
			// The file bytes are decoded as UTF-8. For a missing file readByteStream returns null,
			// the String constructor throws, and the catch leaves the result null.
			byte[] byteData = readByteStream(strFile);
			String strData = new String(byteData, "UTF-8");
			strResult = getEditStringArray(strData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * 把二维数组保存到指定的文件中
	 * 
	 * @param filename
	 * @param strData
	 * @return boolean
	 */
	public boolean writeCompInfo(String filename, String[][] strData) {
		String strResult = convertTwoArray(strData);
		// An empty array produces an empty string, which writeByteStream rejects, so the method
		// returns false and writes nothing.
		boolean bResult = writeByteStream(filename, strResult.getBytes(Charset.forName("UTF-8")));
		return bResult;
	}

	/**
	 * 把输出数据流保存到指定文件中
	 * 
	 * @param filename
	 *            文件名（完整名称）
	 * @param byteArray
	 *            字节数组
	 * @return boolean 是否保存成功
	 */
	public boolean writeByteStream(String filename, byte[] byteArray) {
		filename = (filename == null ? "" : filename);
		// An empty file name or empty data returns false without touching the disk.
		if (filename.length() == 0) {
			return false;
		}
		if (byteArray == null || byteArray.length == 0) {
			return false;
		}
		FileOutputStream fileStream = null;
		boolean blResult = false;
		try {
			// The one-argument FileOutputStream truncates an existing file, so its content is
			// replaced, not appended.
			fileStream = new FileOutputStream(filename);
			fileStream.write(byteArray);
			fileStream.close();
			blResult = true;
		} catch (Exception ex) {
			blResult = false;
			LogWriter.error(" writeByteStream Exception! \n" + ex.toString(), Convert.class);
		} finally {
			if (fileStream != null) {
				try {
					// The close in finally also covers the path where write throws; after the
					// close in try, a second close has no effect.
					fileStream.close();
				} catch (Exception ex) {

				}
			}
		}
		return blResult;
	}

	/**
	 * 读取文件，并以二维的字符数组形式返回
	 * 
	 * @param filename
	 *            文件名（完整名称）
	 * @return String[][]
	 */
	public String[][] readCompInfo(String filename) {
		byte[] byteData = readByteStream(filename);

		String strData = "";
		try {
			// When readByteStream returns null the constructor throws, strData stays empty, and
			// convertOneArray then returns null.
			strData = new String(byteData, "UTF-8");
		} catch (Exception e) {
			if (LogWriter.getLevel() == LogWriter.DEBUG) {
				e.printStackTrace();
			}
			LogWriter.error(" readCompInfo Exception! \n" + e.toString(), Convert.class);
		}
		String[][] strResult = convertOneArray(strData);
		return strResult;
	}

	/**
	 * 读取文件，并以字符的形式返回
	 * 
	 * @param strInFile
	 *            源文件
	 * @param strCharType
	 *            字符集
	 * @return String
	 */
	public String readInputStream(String strInFile, String strCharType) {
		strInFile = (strInFile == null ? "" : strInFile.trim());
		if (strInFile.length() == 0) {
			return "";
		}
		File file = new File(strInFile);
		// A missing path or a directory logs a warning and returns an empty string.
		if (!file.exists() || !file.isFile()) {
			LogWriter.warning(" readInputStream 文件不存在: " + strInFile, Convert.class);
			return "";
		}
		strCharType = (strCharType == null ? "" : strCharType);
		// A null or empty charset falls back to UTF-8. An unknown charset name makes
		// InputStreamReader throw, which is logged, and an empty result is returned.
		strCharType = (strCharType.length() == 0 ? "UTF-8" : strCharType);
		FileInputStream fis = null;
		InputStreamReader isr = null;
		Reader in = null;
		StringBuffer buffer = new StringBuffer();
		int iCharNum = 0;

		try {
			// 创建文件输入流
			fis = new FileInputStream(strInFile);
			isr = new InputStreamReader(fis, strCharType);
			in = new BufferedReader(isr);
			// 读取输入流写入到字符串输出流中
			for (int ch; (ch = in.read()) > -1;) {
				iCharNum++;
				// Characters are appended one at a time through the buffered reader; if a read
				// fails, the text gathered so far is returned.
				buffer.append((char) ch);
			}
			in.close();
			isr.close();
			fis.close();
		} catch (Exception e) {
			LogWriter.error(" readInputStream Exception! \n" + e.toString(), Convert.class);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (Exception e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * 拷贝文件
	 * 
	 * @param strInFile
	 * @param strOutFile
	 * @param strCharType
	 * @return boolean
	 */
	public boolean copyFile(String strInFile, String strOutFile, String strCharType) {
		boolean blreturn = false;
		strInFile = (strInFile == null ? "" : strInFile.trim());
		strOutFile = (strOutFile == null ? "" : strOutFile.trim());
		strCharType = (strCharType == null ? "" : strCharType.trim());
		// Blank paths return false; a missing or non-regular source logs a warning and returns
		// false.
		if (strInFile.length() == 0 || strOutFile.length() == 0) {
			return false;
		}
		File file = new File(strInFile);
		if (!file.exists() || !file.isFile()) {
			LogWriter.warning(" copyFile 文件不存在: " + strInFile, Convert.class);
			return false;
		}
		InputStream inStream = null;
		FileOutputStream fs = null;
		int bytesum = 0;
		int byteread = 0;
		try {
			inStream = new FileInputStream(strInFile);
			// 创建一个文件输出流对象,用于将流内容输出到目的地
			fs = new FileOutputStream(strOutFile);
			byte[] buffer = new byte[1024];
			// Bytes are copied unchanged in 1024-byte chunks, and only the count each read returns
			// is written, so the last partial chunk is not padded.
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread; // 字节数 文件大小
				fs.write(buffer, 0, byteread);
			}
			fs.close();
			inStream.close();
			blreturn = true;
		} catch (IOException e) {
			blreturn = false;
			// Only IOException is caught here; the finally block still closes both streams.
			LogWriter.error(" copyFile Exception! \n " + e.getMessage(), Convert.class);
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e) {
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
		}
		return blreturn;
	}

	/**
	 * 读取文件 返回byte数组
	 * 
	 * @param filename
	 *            文件名（完整路径）
	 * @return byte[]
	 */
	public byte[] readByteStream(String filename) {
		filename = (filename == null ? "" : filename);
		File file = new File(filename);
		// A missing path returns null. In readCompInfo and getStringArrayFromFile, that null makes
		// the String conversion throw inside their try blocks.
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		byte[] buff = null;
		try {
			// 得到源文件的长度
			buff = new byte[(int) file.length()];
			in = new FileInputStream(filename);
			in.read(buff);
			in.close();
		} catch (Exception e) {
			LogWriter.error(" readByteStream Exception! \n " + e.getMessage(), Convert.class);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return buff;
	}

	/**
	 * 把 file2 目录下的内容拷贝到 file1 目录下面
	 * 
	 * @param file1
	 *            目标目录
	 * @param file2
	 *            源目录
	 */
	public void copyDirectiory(String file1, String file2) {
		// file1 is the target and file2 the source; blank arguments are logged at debug level and
		// the call returns.
		file1 = getValue(file1);
		file2 = getValue(file2);
		if (file1.length() == 0 || file2.length() == 0) {
			LogWriter.debug("copyDirectiory:参数有误!", Convert.class);
			return;
		}
		File dirTarget = new File(file1);
		// The target tree is created before the source is checked, so a missing source still
		// leaves an empty target directory.
		if (!dirTarget.exists()) {
			dirTarget.mkdirs();
		}
		File dirSource = new File(file2);
		if (!dirSource.exists() || !dirSource.isDirectory()) {
			LogWriter.debug("copyDirectiory:" + file2 + "不存在或不是目录!", Convert.class);
			return;
		}
		File[] file = dirSource.listFiles();
		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			for (int i = 0; file != null && i < file.length; i++) {
				if (file[i].isFile()) {
					input = new FileInputStream(file[i]);
					// Each file keeps its name under the target and overwrites any existing file
					// of that name.
					output = new FileOutputStream(file1 + "/" + (file[i].getName()));
					byte[] buffer = new byte[1024 * 5];
					int len;
					while ((len = input.read(buffer)) != -1) {
						output.write(buffer, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (file[i].isDirectory()) {
					// Subdirectories are copied by recursion, with both paths extended by the same
					// child name, so the structure is mirrored to any depth.
					copyDirectiory(file1 + "/" + file[i].getName(), file2 + "/" + file[i].getName());
				}
			}
		} catch (Exception e) {
			// One failing file ends the loop, so later entries at this level are not copied.
			LogWriter.error(" copyDirectiory error! " + e.getMessage(), Convert.class);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 创建文件夹
	 * 
	 * @param strPath
	 *            创建路径
	 */
	public static void createDirectory(String strPath) {
		File path = new File(strPath);
		// mkdirs also creates any missing parents; an existing path is left alone.
		if (!path.exists()) {
			path.mkdirs();
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param strFilePath
	 */
	public static void deleteFile(String strFilePath) {
		File file = new File(strFilePath);
		// Only regular files are deleted; directories and missing paths are ignored, and the
		// boolean returned by delete is not reported.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 把字符串转换成整型， 如果出现异常，返回0
	 * 
	 * @param strValue
	 * @return int
	 */
	public static int getStringValueInt(String strValue) {
		try {
			// Only the exact lower-case "null" is treated as empty here, unlike getValue, which
			// ignores case; "NULL" reaches parseInt, fails, and returns 0.
			if (strValue == null || strValue.equals("null") || strValue.trim().length() == 0) {
				return 0;
			}
			strValue = strValue.trim();
			// Parsing is strict: " 42 " gives 42 after the trim, but "4.2" or "12a" throws and
			// falls through to 0.
			int nResult = Integer.parseInt(strValue);
			return nResult;
		} catch (Exception e) {
			LogWriter.debug(" number format int  error!", Convert.class);
		}
		return 0;
	}

	/**
	 * 把字符串转换成float， 如果为字符串null，或者出现异常，返回0
	 * 
	 * @param strValue
	 * @return float
	 */
	public static float getStringValueFloat(String strValue) {
		try {
			if (strValue == null || strValue.equals("null") || strValue.trim().length() == 0) {
				return 0;
			}
			strValue = strValue.trim();
			// Float.parseFloat also accepts forms such as "1e3" and "NaN"; any text it rejects
			// returns 0.
			float nResult = Float.parseFloat(strValue);
			return nResult;
		} catch (Exception e) {
			LogWriter.debug(" number format int  error!", Convert.class);
		}
		return 0;
	}

	/**
	 * 把字符串转换成double， 如果为字符串null，或者出现异常，返回0
	 * 
	 * @param strValue
	 * @return double
	 */
	public static double getStringValueDouble(String strValue) {
		try {
			if (strValue == null || strValue.equals("null") || strValue.trim().equals("")) {
				return 0;
			}
			strValue = strValue.trim();
			// Follows the same rules as the float variant but with double precision.
			double nResult = Double.parseDouble(strValue);
			return nResult;
		} catch (Exception e) {
			LogWriter.debug(" number format double error!", Convert.class);
		}
		return 0;
	}

	/**
	 * 获取string 的字节长度
	 * 
	 * @param strValue
	 * @return
	 */
	public int getStringByteLen(String strValue) {
		int nLen = 0;
		char[] charStr = strValue.toCharArray();
		for (int i = 0; i < charStr.length; i++) {
			// A character with a code above 256 counts as two bytes and every other character as
			// one, so "a中" gives 3; a null argument throws NullPointerException.
			if (charStr[i] > 256) {
				nLen += 2;
			} else {
				nLen++;
			}
		}
		return nLen;
	}

	/**
	 * 去除网页中的html 标签
	 * 
	 * @param tmp
	 * @return String
	 */
	public static String removeHTMLTag(String tmp) {
		// Besides anything between angle brackets, the pattern removes form feed, newline, CR and
		// tab characters, and removes "</" plus one following character when no closing bracket
		// ends it; "<b>hi</b>\n" becomes "hi".
		String regEx = "<[^>]+>|</[^>]|[\f\n\r\t]"; // 正则表达式，代表尖括号里的所有字符
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(tmp);
		return matcher.replaceAll("");
	}

	/**
	 * 获取子字符串出现的次数
	 * 
	 * @param strData
	 * @param strFlag
	 * @return
	 */
	public int getSubstringNum(String strData, String strFlag) {
		strData = (strData == null ? "" : strData.trim());
		strFlag = (strFlag == null ? "" : strFlag.trim());
		if (strData.length() == 0 || strFlag.length() == 0) {
			return 0;
		}
		int nCount = 0;
		// Both arguments are trimmed, and counting resumes after each match, so matches never
		// overlap: "aaaa" with "aa" gives 2.
		int nIndex = strData.indexOf(strFlag);
		while (nIndex != -1) {
			nCount++;
			strData = strData.substring(nIndex + strFlag.length());
			nIndex = strData.indexOf(strFlag);
		}
		return nCount;
	}

	/**
	 * 把按ISO-8859-1读入的字符串以UTF-8重新解码，返回两者中较短的一个
	 * 
	 * @param strInput
	 * @return
	 */
	public String getHashCode8(String strInput) {
		try {
			if (strInput == null) {
				return "";
			}
			// UTF-8 text that was decoded as ISO-8859-1 has each multi-byte character spread over
			// several characters, and reversing that yields fewer characters, so the shorter
			// string is chosen. For "ä" stored as two UTF-8 bytes, the input has length 2 and the
			// decoded form has length 1. Plain ASCII decodes to the same length, so the input is
			// returned.
			String strDecoded = new String(strInput.getBytes("ISO-8859-1"), "UTF-8");
			int lenInput = strInput.length();
			int lenDecoded = strDecoded.length();
			String strResult = lenInput > lenDecoded ? strDecoded : strInput;
			return strResult;
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * 从请求中获取一个值 统一处理UTF-8 的编码格式
	 * 
	 * @param request
	 * @param id
	 * @return String
	 */
	public static String getParameter(HttpServletRequest request, String id) {
		String strResult = null;
		try {
			// The encoding takes effect only if it is set before the parameters are first read;
			// once the container has parsed them, this call does not change them.
			request.setCharacterEncoding("UTF-8");
			strResult = request.getParameter(id);
		} catch (Exception e) {
			LogWriter.error("getParameter " + e.toString(), Convert.class);
		}
		// The result is trimmed, and a missing parameter or the text "null" in any case becomes an
		// empty string.
		strResult = getValue(strResult);
		return strResult;
	}

	/**
	 * 从请求中获取一个值 统一处理UTF-8 的编码格式，保留空格
	 * 
	 * @param request
	 * @param id
	 * @return String
	 */
	public static String getParameterNoTrim(HttpServletRequest request, String id,boolean checkSql ,boolean checkXSS) {
		String strResult = null;
		try {
			request.setCharacterEncoding("UTF-8");
			strResult = request.getParameter(id);
		} catch (Exception e) {
			LogWriter.error("getParameter " + e.toString(), Convert.class);
		}
		// Quote doubling runs before HTML escaping, and both run on the raw untrimmed value.
		if(checkSql){
			strResult = sql_inj(strResult);
		}
		if(checkXSS){
			// replaceString returns an empty string for null or blank input, so with this flag a
			// whitespace-only value is emptied and its spaces are not kept.
			strResult = replaceString(strResult, "<", "&#60;");
			strResult = replaceString(strResult, ">", "&#62;");
			strResult = replaceString(strResult, "XSS:expression", "");
		}
		// Null becomes empty and only the exact lower-case "null" is cleared; any other value
		// keeps its surrounding spaces.
		strResult = (strResult == null ? "" : strResult);
		strResult = ("null".equals(strResult) ? "" : strResult);
		return strResult;
	}

	/**
	 * 从请求中获取一个值 统一处理UTF-8 的编码格式 含有默认值
	 * 
	 * @param request
	 * @param id
	 * @return String
	 */
	public static String getParameter(HttpServletRequest request, String id, String strDefault) {
		String strResult = null;
		try {
			request.setCharacterEncoding("UTF-8");
			strResult = request.getParameter(id);
			strResult = getValue(strResult);
			// Blank values and "null" take the default; strDefault is returned as given, so a null
			// default makes the result null.
			if (strResult.trim().length() == 0) {
				strResult = strDefault;
			}
		} catch (Exception e) {
			LogWriter.error("getParameter " + e.toString(), Convert.class);
		}
		return strResult;
	}

	/**
	 * 获取一个整数值
	 * 
	 * @param request
	 * @param id
	 * @return int
	 */
	public static int getParameterInt(HttpServletRequest request, String id) {
		int nResult = 0;
		try {
			request.setCharacterEncoding("UTF-8");
			String strResult = request.getParameter(id);
			// Missing, blank, "null" and non-numeric values all return 0.
			nResult = getStringValueInt(strResult);
		} catch (Exception e) {
			LogWriter.error("getParameter " + e.toString(), Convert.class);
		}
		return nResult;
	}

	/**
	 * 获取一个整数值,默认值
	 * 
	 * @param request
	 * @param id
	 * @param nDefault
	 * @return int
	 */
	public static int getParameterInt(HttpServletRequest request, String id, int nDefault) {
		int nResult = 0;
		try {
			request.setCharacterEncoding("UTF-8");
			String strResult = request.getParameter(id);
			// The default applies only when the parameter is absent or blank; a non-numeric value
			// such as "abc" still yields 0, not nDefault.
			if (strResult == null || strResult.trim().length() == 0) {
				nResult = nDefault;
			} else {
				nResult = getStringValueInt(strResult);
			}
		} catch (Exception e) {
			LogWriter.error("getParameter " + e.toString(), Convert.class);
		}
		return nResult;
	}

	/**
	 * 从请求中获取一个值 含有默认值
	 * 
	 * @param request
	 * @param id
	 * @param strDefault
	 * @param checkSql
	 * @param checkXSS
	 * @return String
	 */
	public static String getParameter(HttpServletRequest request, String id, String strDefault, boolean checkSql, boolean checkXSS) {
		String strReturn = "";
		try {
			// The value is trimmed and null-normalized first, so the filters below always receive
			// a non-null string.
			strReturn = getParameter(request, id);
			if(checkSql){
				strReturn=sql_inj(strReturn);
			}
			if(checkXSS){
				strReturn=replaceString(strReturn,"<","&#60;");
				strReturn=replaceString(strReturn,">","&#62;");
				strReturn=replaceString(strReturn,"XSS:expression","");
			}
			// The default is chosen after filtering and is not filtered itself; input that
			// filtering empties, such as "XSS:expression", also takes the default.
			if (strReturn.trim().length() == 0) {
				strReturn = strDefault;
			}
		} catch (Exception e) {
			if (LogWriter.getLevel() == LogWriter.DEBUG) {
				e.printStackTrace();
			}
			LogWriter.debug("[getParameter]:" + e.getMessage(), Convert.class);
		}
		return strReturn;
	}
	
	public static String[] split(String s, String delimiter){
		// A null input or a null delimiter returns an empty array.
		if(s == null || delimiter == null) return new String[0];
		s = s.trim();
		// s is trimmed first, then a closing delimiter is appended so that the loop captures the
		// last piece: "a,b" becomes "a,b," and yields ["a","b"], while "a,,b," yields
		// ["a","","b"].
		if(!s.endsWith(delimiter)){
			s += delimiter;
		}
		// Input that is empty after trimming, or that is just the delimiter, gives an empty array.
		if(s.equals(delimiter)) return new String[0];
		List<String> nodeValues = new ArrayList<String>();
		// For a newline or CR delimiter, BufferedReader.readLine splits on LF, CR and CRLF alike,
		// so mixed line endings are handled.
		if(delimiter.equals("\n") || delimiter.equals("\r")){
			try {
				BufferedReader br = new BufferedReader(new StringReader(s));
				String line = null;
				while ((line=br.readLine()) != null) {
					nodeValues.add(line);
				}
				br.close();
			} catch (IOException ioe) {
				if (LogWriter.getLevel() == LogWriter.DEBUG) {
					ioe.printStackTrace();
		        }
				LogWriter.debug("[split]:" + ioe.getMessage(), Convert.class);
			}
		}else{
			// indexOf from a moving offset cuts each piece without copying the remainder; adjacent
			// delimiters give empty pieces.
			int offset = 0;
			int pos = s.indexOf(delimiter, offset);
			while(pos != -1){
				nodeValues.add(s.substring(offset, pos));
				offset = pos + delimiter.length();
				pos = s.indexOf(delimiter, offset);
			}
		}
		return nodeValues.toArray(new String[0]);
	}
	/**
	 * 转义SQL中的单引号
	 * @param strValue
	 * @return
	 */
	private static String sql_inj(String strValue){
		if(strValue==null || strValue.trim().length()==0){
			return strValue;
		}
		// Doubles each single quote, so "it's" becomes "it''s"; null and blank values pass through
		// unchanged.
		strValue=replaceStringNoCase(strValue,"'","''");
		return strValue;
	}
	/**
	 * 过滤 ' 等SQL字符
	 * @param strSql
	 * @return
	 */
	public static String filterSQL(String strSql) {
		// getValue runs after quoting, so null yields an empty string and the result is trimmed.
		return getValue(sql_inj(strSql));
	}
	
	/**
	 * 过滤XSS攻击字符
	 * @param strContent
	 * @return
	 */
	public static String filterXSS(String strContent){
		strContent = getValue(strContent);
		// Only the two angle brackets become numeric character references, so "<b>" becomes
		// "&#60;b&#62;"; quotes and ampersands pass through, unlike in replaceHTMLcode.
		// "XSS:expression" is removed only in that exact case.
		strContent=replaceString(strContent,"<","&#60;");
		strContent=replaceString(strContent,">","&#62;");
		strContent=replaceString(strContent,"XSS:expression","");
		return strContent;
	}

	/**
	 * 获取一个浮点数值,默认值
	 * 
	 * @param request
	 * @param id
	 * @param nDefault
	 * @return float
	 */
	public static float getParameterFloat(HttpServletRequest request, String id, float nDefault) {
		float nResult = 0;
		try {
			request.setCharacterEncoding("UTF-8");
			String strResult = request.getParameter(id);
			// An absent or blank value takes nDefault; an unparsable value yields 0.
			if (strResult == null || strResult.trim().length() == 0) {
				nResult = nDefault;
			} else {
				nResult = getStringValueFloat(strResult);
			}
		} catch (Exception e) {
			LogWriter.error("getParameter " + e.toString(), Convert.class);
		}
		return nResult;
	}

	/**
	 * 获取一个double值,默认值
	 * 
	 * @param request
	 * @param id
	 * @param nDefault
	 * @return double
	 */
	public static double getParameterDouble(HttpServletRequest request, String id, double nDefault) {
		double nResult = 0;
		try {
			request.setCharacterEncoding("UTF-8");
			String strResult = request.getParameter(id);
			if (strResult == null || strResult.trim().length() == 0) {
				nResult = nDefault;
			} else {
				nResult = getStringValueDouble(strResult);
			}
		} catch (Exception e) {
			LogWriter.error("getParameter " + e.toString(), Convert.class);
		}
		return nResult;
	}
	
	/**
	 * 获取客户端IP
	 * 
	 * @param request
	 * @return String
	 */
	public static String getIp(HttpServletRequest request) {
		if (request == null) {
			return "";
		}
		String ip_for = request.getHeader("x-forwarded-for");
		String ip_client = request.getHeader("http_client_ip");
		String unknownText = "unknown";
		// x-forwarded-for wins when it is present and not "unknown"; it is returned whole, so a
		// proxy chain comes back as the full comma-separated list.
		if (ip_for != null && !ip_for.equalsIgnoreCase(unknownText) && ip_for.trim().length() > 0) {
			return ip_for;
		}
		if (ip_client != null && !ip_client.equalsIgnoreCase(unknownText) && ip_client.trim().length() > 0) {

			return ip_client;
		}

		// Without either header, the address of the direct peer is returned; behind a proxy, that
		// is the proxy's address.
		return request.getRemoteAddr(); // 获得发出请求请求的客户端的ip地址
	}

	/**
	 * 获取字符串的值，null 显示为空
	 * 
	 * @param strValue
	 * @return String
	 */
	public static String getValue(String strValue) {
		if (strValue == null) {
			strValue = "";
		}
		// Any case of "null" counts as empty, so "NULL" and "Null" both become ""; the final trim
		// applies to all other input as well.
		if (strValue.toLowerCase().equals("null")) {
			strValue = "";
		}
		return strValue.trim();
	}

	/**
	 * 把字符串转换成整型， 如果为空或出现异常，返回默认值
	 * 
	 * @param strValue
	 * @param nDefault
	 * @return int
	 */
	public static int getStringValueInt(String strValue, int nDefault) {
		try {
			// Returns nDefault for null, the exact "null", blank or unparsable input; "7 " parses
			// to 7.
			if (strValue == null || strValue.equals("null") || strValue.trim().length() == 0) {
				return nDefault;
			}
			strValue = strValue.trim();
			int nResult = Integer.parseInt(strValue);
			return nResult;
		} catch (Exception e) {
			LogWriter.debug(" number format int  error!", Convert.class);
		}
		return nDefault;
	}

	/**
	 * 生成 script 脚本提示内容
	 * 
	 * @param strAlter
	 * @return
	 */
	public static String getAlterScript(String strAlter) {
		strAlter = getValue(strAlter);
		String strReturn = "";
		// Blank input returns an empty string; otherwise the text is placed unescaped inside a
		// script block and HTML comment markers, so it must already be valid script.
		if (strAlter.trim().length() > 0) {
			strReturn = "<script language='javascript'>\n";
			strReturn += "<!--\n";
			strReturn += strAlter + "\n";
			strReturn += "//-->\n";
			strReturn += "</script>\n";
		}
		return strReturn;
	}

	/**
	 * 按字节长度截取字符串
	 * 
	 * @param str
	 *            字符串
	 * @param toCount
	 *            指定字节长度
	 * @param charset
	 *            字符集名称
	 * @return
	 */
	public static String limitLen(String str, int toCount, String charset) {
		int reInt = 0;
		String reStr = "";
		if (str != null && str.length() > 0) {
			if (charset == null || charset.length() == 0) {
				charset = "UTF-8";
			}
			try {
				int nLen = 0;
				nLen = str.getBytes(charset).length;
				// A string already within toCount bytes in the given charset is returned whole.
				if (nLen > toCount) {
					char[] tempChar = str.toCharArray();
					for (int kk = 0; kk < tempChar.length; kk++) {
						String s1 = String.valueOf(tempChar[kk]);
						// Each char is measured in UTF-8, and the loop stops before the char that
						// brings the running total to toCount, so the result stays below toCount
						// bytes: "abcdef" with toCount 4 gives "abc".
						byte[] b = s1.getBytes("UTF-8");
						reInt += b.length;
						if (reInt >= toCount) {
							break;
						}
						reStr += tempChar[kk];
					}
				} else {
					reStr = str;
				}
			} catch (Exception ex) {
				LogWriter.error("截取字符串长度时发生异常!", Convert.class);
			}
		}
		return reStr;
	}

	/**
	 * 按字节长度截取字符串，截取后追加指定字符串
	 * 
	 * @param str
	 *            字符串
	 * @param toCount
	 *            指定字节长度
	 * @param charset
	 *            字符集名称
	 * @param strTag
	 *            默认添加字符串
	 * @return
	 */
	public static String limitLen(String str, int toCount, String charset, String strTag) {
		strTag = getValue(strTag);
		int reInt = 0;
		String reStr = "";
		if (str != null && str.length() > 0) {
			if (charset == null || charset.length() == 0) {
				charset = "UTF-8";
			}
			try {
				int nLen = 0;
				nLen = str.getBytes(charset).length;
				if (nLen > toCount) {
					char[] tempChar = str.toCharArray();
					for (int kk = 0; kk < tempChar.length; kk++) {
						String s1 = String.valueOf(tempChar[kk]);
						byte[] b = s1.getBytes("UTF-8");
						reInt += b.length;
						if (reInt >= toCount) {
							break;
						}
						reStr += tempChar[kk];
					}
					// The tag is appended only after truncation and does not count toward toCount,
					// so "abcdef" with 4 and "..." gives "abc...".
					reStr += strTag;
				} else {
					reStr = str;
				}
			} catch (Exception ex) {
				LogWriter.error("截取字符串长度时发生异常!", Convert.class);
			}
		}
		return reStr;
	}

	/**
	 * 替换回车标记
	 * 
	 * @param strValue
	 * @return
	 */
	public static String replaceEnterTag(String strValue) {
		strValue = getValue(strValue);
		// replaceAll takes a regular expression, but these patterns have no special characters, so
		// each LF and CR is removed literally; getValue has already trimmed the input.
		strValue = strValue.replaceAll("\n", "");
		strValue = strValue.replaceAll("\r", "");
		return strValue;
	}

	/**
	 * 替换特殊标记
	 * 
	 * @param strValue
	 * @return
	 */
	public static String replaceCommonTag(String strValue) {
		strValue = getValue(strValue);
		strValue = strValue.replaceAll("\n", "");
		strValue = strValue.replaceAll("\r", "");
		strValue = strValue.replaceAll("\t", "");
		// Double quotes become single quotes, so x="1" becomes x='1', after tabs and line breaks
		// have been removed.
		strValue = strValue.replaceAll("\"", "'");
		return strValue;
	}

	/**
	 * 替换HTML 标记 > -> &gt; < -> &lt;
	 * 
	 * @param text
	 * @return
	 */
	public static String replaceHTMLcode(String text) {
		StringBuffer StrUrl = new StringBuffer(512);

		// Null or empty text returns an empty string.
		if (text == null || text.equals("")) {
			return "";
		}

		// Each character is escaped in one pass, so an existing "&lt;" becomes "&amp;lt;"; the
		// five listed characters map to named entities and all others are copied.
		for (int i = 0; i < text.length(); i++) {

			switch (text.charAt(i)) {
			case '"':
				StrUrl.append("&quot;");
				break;
			case '&':
				StrUrl.append("&amp;");
				break;
			case '\'':
				StrUrl.append("&apos;");
				break;
			case '<':
				StrUrl.append("&lt;");
				break;
			case '>':
				StrUrl.append("&gt;");
				break;
			default:
				StrUrl.append(text.charAt(i));
				break;
			}

		}

		return StrUrl.toString();

	}

	/**
	 * 把对象转化成字符串，null 或非字符串对象返回空串
	 * 
	 * @param obj
	 * @return String
	 */
	public static String convertString(Object obj) {
		if (obj == null) {
			return "";
		}
		String strReturn = "";
		try {
			// A non-String object throws ClassCastException here, which is swallowed, so the
			// method returns an empty string; toString is never called, so an Integer gives "".
			strReturn = (String) obj;
		} catch (Exception e) {
		}
		return strReturn;
	}

	public static void main(String[] args) {
	}
}
