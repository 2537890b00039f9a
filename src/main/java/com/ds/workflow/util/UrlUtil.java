/*
 * Sends a string body to a URL and returns the reply as one string, with each line trimmed and
 * joined without separators.
 */
package com.ds.workflow.util;

import com.ds.common.log.LogWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * url 工具类
 *
 */
public class UrlUtil {
    /**
     * 通过url和参数向web网站发送请求
     * @param urlstr
     * @param param
     */
    public static String sendUrl(String urlstr,String param){
        String retmessage = "";
        try {
            URL url = new URL(urlstr);
            URLConnection connection = url.openConnection();
            // Enabling output makes an HTTP connection send a POST; param is written as-is, so the
            // caller must encode it.
            connection.setDoOutput(true);
            OutputStreamWriter output = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            output.write(param);
            output.flush();
            output.close();

            InputStream ins = connection.getInputStream();
            BufferedReader bf = new BufferedReader(new InputStreamReader(ins,"UTF-8"));
            String strLine ="";
            StringBuffer strBuf = new StringBuffer();
            while((strLine=bf.readLine())!=null){
                strBuf.append(strLine.trim());
            }
            ins.close();
            retmessage = strBuf.toString();

        } catch (Exception e) {
            LogWriter.error("UrlUtil sendUrl Error:"+e ,UrlUtil.class);
            // Any failure yields "-1", which callers cannot tell apart from a reply whose body is
            // exactly -1.
            retmessage = "-1" ;
        }
        return retmessage;
    }


}
