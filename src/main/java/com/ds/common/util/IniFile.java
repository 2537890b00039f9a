/*
 * Loads a flat key=value text file into memory, lets callers read and change values, and writes
 * every line back in its original order. readIni fills three structures that must stay in step:
 * the raw lines, a key-to-line-position map and a key-to-value map. setIniValue edits all three,
 * and nothing reaches disk until writeIni rewrites the whole file.
 */
package com.ds.common.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import com.ds.common.log.LogWriter;

/**
 * ini配置文件读写（无分节的 key=value 格式）
 * 写回时保持原有的行顺序，注释行和空行原样保留
 */
public class IniFile {

	private String strFullPath = "";
	// 文件的全部行
	private ArrayList al_lines = new ArrayList();
	// 键 -> 所在行号
	private HashMap map_index = new HashMap();
	// 键 -> 值
	private HashMap map_value = new HashMap();

	/**
	 * @param strFullPath ini文件全路径
	 */
	public IniFile(String strFullPath) {
		this.strFullPath = strFullPath;
	}

	/**
	 * 读取ini文件
	 * @return boolean 是否成功
	 */
	public boolean readIni() {
		// Clearing first makes a reread replace earlier state instead of merging with it; after a
		// failed read the maps hold only what was read before the error.
		al_lines.clear();
		map_index.clear();
		map_value.clear();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(strFullPath), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String str = line.trim();
				int n = str.indexOf('=');
				// n > 0 rejects lines that begin with '=', so "=x" is kept only as raw text. For "
				// port = 8080 " the key is "port" and the value "8080". A repeated key ends up
				// with the position and value of its last line.
				if (n > 0 && !str.startsWith("#") && !str.startsWith(";")) {
					String key = str.substring(0, n).trim();
					// The list size before the add below is this line's position.
					map_index.put(key, new Integer(al_lines.size()));
					map_value.put(key, str.substring(n + 1).trim());
				}
				al_lines.add(line);
			}
			return true;
		} catch (Exception e) {
			LogWriter.error("读取ini文件失败：" + strFullPath + " " + e.getMessage(), IniFile.class);
			return false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 取得键值
	 * @param key 键
	 * @return 值，键不存在时返回 null
	 */
	public String getIniValue(String key) {
		return (String) map_value.get(key);
	}

	/**
	 * 设置键值（需调用 writeIni 才写入文件），键不存在时加在末尾
	 * @param key 键
	 * @param value 值
	 */
	public void setIniValue(String key, String value) {
		// A null value is stored and written as an empty value.
		value = (value == null ? "" : value);
		Integer index = (Integer) map_index.get(key);
		if (index == null) {
			map_index.put(key, new Integer(al_lines.size()));
			al_lines.add(key + "=" + value);
		} else {
			// The whole line is replaced by key=value, so the original spacing around '=' is lost.
			al_lines.set(index.intValue(), key + "=" + value);
		}
		map_value.put(key, value);
	}

	/**
	 * 写回ini文件（全部键）
	 * @return boolean 是否成功
	 */
	public boolean writeIni() {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strFullPath), "UTF-8"));
			for (int i = 0; i < al_lines.size(); i++) {
				writer.write((String) al_lines.get(i));
				// newLine writes the platform line separator, whatever separator the file used
				// before.
				writer.newLine();
			}
			writer.flush();
			return true;
		} catch (Exception e) {
			LogWriter.error("写入ini文件失败：" + strFullPath + " " + e.getMessage(), IniFile.class);
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
