/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns the response body as a
 * string decoded from UTF-8. Both send methods first pass the URL and parameter map to
 * getUrlAndParams, which splits off any query string and merges it with the URL-encoded
 * parameters. sendGet puts the merged string back on the URL, and sendPost writes it as the
 * request body. convertStreamToString then reads the response. No state is shared between calls,
 * and each call opens its own connection.
 */
package com.ds.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpBLF
{
    public String sendGet(String strUrl, HashMap parameters)
    {
        // getUrlAndParams runs outside the try, so a null URL, map, key or value throws to the
        // caller instead of returning "error".
        String[] parts = getUrlAndParams(strUrl, parameters);

        String strReturn = "";
        String strHttpUrl = "";
        try
        {
            strHttpUrl = parts[0];
            if (!"".equals(parts[1]))
            {
                strHttpUrl += "?" + parts[1];
            }
            System.out.println("发送地址：" + strHttpUrl + parts);

            URL url = new URL(strHttpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // Reading the response message sends the request. For a status of 400 or above,
            // getInputStream throws and the method returns "error".
            strReturn = conn.getResponseMessage();
            System.out.println("POST result = " + strReturn);

            InputStream ins2 = conn.getInputStream();
            strReturn = convertStreamToString(ins2);

            ins2.close();
            return strReturn;
        }
        catch (Exception e)
        {
            System.out.println("接收的URL " + strHttpUrl + " 不正确, 发送失败!");
            e.printStackTrace();
            return "error";
        }
    }

    /**
     * send post http request
     *
     * @param strUrl 请求地址，可带查询串
     * @param parameters 请求参数
     * @return 成功返回响应内容，失败返回""
     */
    public String sendPost(String strUrl, HashMap parameters)
    {
        // Same preconditions as sendGet, but failures inside the try return "" instead of "error".
        String[] parts = getUrlAndParams(strUrl, parameters);

        String strReturn = "";
        String strHttpUrl = "";

        for (int i = 0; i < parts.length; i++)
        {
        }
        try
        {
            strHttpUrl = parts[0];
            System.out.println("发送地址：" + strHttpUrl);

            URL url = new URL(strHttpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // 设置是否向httpUrlConnection输出
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(parts[1].getBytes("utf-8"));
            out.flush();
            out.close();

            strReturn = conn.getResponseMessage();
            System.out.println("POST result = " + strReturn);

            InputStream ins2 = conn.getInputStream();
            strReturn = convertStreamToString(ins2);

            ins2.close();
            return strReturn;
        }
        catch (Exception e)
        {
            System.out.println("接收的URL " + strHttpUrl + " 不正确, 发送失败!");
            return "";
        }
    }

    /**
     * 根据输入的strUrl和parameters 得到请求的url和需要post的信息
     *
     * @param strUrl
     * @param parameters
     * @return
     */
    private String[] getUrlAndParams(String strUrl, HashMap parameters)
    {
        String[] result =
        {"", ""};
        // 把strUrl分解
        String[] urlParts = strUrl.split("\\?");
        for (int i = 0; i < urlParts.length; i++)
        {
            result[i] = urlParts[i];
        }
        // 生成发送串
        StringBuffer params = new StringBuffer();
        Iterator iterator = parameters.entrySet().iterator();

        while (iterator.hasNext())
        {
            Map.Entry element = (Map.Entry) iterator.next();
            // Keys are appended without URL encoding; only values are encoded as UTF-8.
            params.append(element.getKey().toString());
            params.append("=");
            try
            {
                params.append(URLEncoder.encode(element.getValue().toString(), "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            params.append("&");
        }
        // 合并
        if ("".equals(result[1]) && params.length() > 0)
        {
            // With no original query, the trailing "&" is dropped. Example: {a=1} gives "a=1".
            params = params.deleteCharAt(params.length() - 1);
        }
        else
        {
            // With an original query, each parameter keeps its "&" and the query is joined on, so
            // {a=1} and "b=2" give "a=1&b=2". With no parameters the query is kept as it is.
            params.append(result[1]);
        }
        result[1] = params.toString();

        return result;
    }

    private String convertStreamToString(InputStream ins)
    {
        String strRet = "";
        try
        {
            StringBuffer sbuf = new StringBuffer();
            // The body is decoded as UTF-8 whatever charset the response declares; any exception
            // makes the result "".
            InputStreamReader reader = new InputStreamReader(ins, "UTF-8");
            Reader buf = new BufferedReader(reader);
            int iCharNum = 0;
            int ch;
            while ((ch = buf.read()) > -1)
            {
                iCharNum++;
                sbuf.append((char) ch);
            }
            buf.close();
            strRet = sbuf.toString();
            sbuf.delete(0, sbuf.length());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return strRet;
    }

    static public void main(String args[])
    {

    }
}
