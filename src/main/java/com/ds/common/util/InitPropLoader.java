/*
 * Reads one property from a properties file at the classpath root and returns its value trimmed,
 * with all trailing "/" or "\" removed. The no-argument getJiveHome reads the webpath key from
 * path.properties. Blank arguments give "", and a missing file or key gives null.
 */
package com.ds.common.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 * Title: InitPropLoader
 * </p>
 * <p>
 * Description: 该类主要用于提取类路径下属性文件path.properties中的webpath属性值
 * </p>
 */
public class InitPropLoader {
    public String getJiveHome() {
        String strPropertiesFileName = "path.properties";
        String strKey = "webpath";
        String jiveHome = getJiveHome(strPropertiesFileName, strKey);
        return (jiveHome);
    }

    public String getJiveHome(String strPropertiesFileName, String strKey) {
        if (strPropertiesFileName == null
                || strPropertiesFileName.trim().length() == 0)
            return ("");

        if (strKey == null || strKey.trim().length() == 0)
            return ("");

        String jiveHome = null;
        Properties initProps = new Properties();
        InputStream in = null;

        try {
            in = getClass()
                    .getResourceAsStream("/" + strPropertiesFileName);
            // If the file is missing the stream is null, load fails, the error is printed, and the
            // empty Properties yields null below.
            initProps.load(in);
        } catch (Exception e) {
            System.err.println("Error reading "+strPropertiesFileName+"in InitPropLoader!");
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }

        jiveHome = initProps.getProperty(strKey);
        // Every trailing separator is stripped, not just one: "a/b//" becomes "a/b".
        if (jiveHome != null) {
            // 去掉首尾空白
            jiveHome = jiveHome.trim();
            // 去掉字符串尾部"/"或"\"
            while (jiveHome.endsWith("/") || jiveHome.endsWith("\\"))
                jiveHome = jiveHome.substring(0, jiveHome.length() - 1);
        }

        if (jiveHome == null) {
            // 此处需显示错误信息
            System.getProperty("user.dir");
        }
        return (jiveHome);
    }
}
