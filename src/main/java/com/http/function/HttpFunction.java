/*
 * Sends form-style HTTP requests through HttpURLConnection and returns the response body as one
 * string, or null when the request fails. GET and POST both build the same "key=value&..." string
 * from a map and apply a timeout taken from static state set by the two setters. Each then reads
 * the answer line by line into the buffer that held the parameters. Each call also stores its URL
 * and parameter string in the public static fields, so they reflect only the most recent request
 * from any caller.
 */
package com.http.function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http函数请求类
 */
public class HttpFunction {
    /**
     * Overwritten by every request: GET stores the full URL including its query string, POST the
     * bare URL.
     */
    public static String testUrl;
    /**
     * Holds the encoded parameters, saved before the buffer is reused for the response; POST sets
     * it even when the URL then proves malformed.
     */
    public static String testParams;
    private static final short MILLIS_PER_SECOND = 1000;//一秒对应的毫秒数
    /**
     * -1 means unset; at most one of this and timeMilSecond is positive at a time, because each
     * setter resets the other to -1.
     */
    private static short timeSecond = -1;//超时时间秒数
    private static int timeMilSecond = -1;//超时时间毫秒数

    /**
     * 设置上网超时的毫秒数，超时时间设置的范围为[0,int最大值]
     * 注：设定超时毫秒数，将立即生效，并取代已设定的超时秒数
     *
     * @param value 超时毫秒数
     */
    public static void SetTimeoutMilSecond(int value) {
        timeSecond = -1;
        timeMilSecond = value;
    }

    /**
     * 设置上网超时的秒数，超时时间设置的范围为[0,short最大值]
     * 注：设定超时秒数，将立即生效，并取代已设定的超时毫秒数
     *
     * @param value 超时秒数
     */
    public static void SetTimeoutSecond(short value) {
        timeSecond = value;
        timeMilSecond = -1;
    }


    public static String httpGet(String reqUrl, Map<String, Object> parameters) {
        // Parameter values are encoded as UTF-8.
        return httpGet(reqUrl, parameters, "UTF-8");
    }

    /**
     * Builds "key=value&..." from the map in its iteration order. Only values are URL-encoded;
     * keys are appended as given. For example, {a=1, b="x y"} becomes "a=1&b=x+y", giving
     * reqUrl?a=1&b=x+y. Returns the answer's lines joined, read as UTF-8, or null when the
     * request fails.
     */
    public static String httpGet(String reqUrl, Map<String, Object> parameters, String encoding) {
        StringBuffer params = new StringBuffer();
        if (parameters != null && parameters.size() > 0) {//封装请求参数
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                params.append(entry.getKey());
                params.append("=");
                try {
                    params.append(URLEncoder.encode(entry.getValue().toString(), encoding));
                    params.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            //删除最后一个"&"
            params.deleteCharAt(params.length() - 1);
        }
        HttpURLConnection urlConn = null;
        BufferedReader in = null;
        InputStreamReader isr = null;
        try {
            URL url;
            if (params != null && params.length() > 0)
                url = new URL(reqUrl + "?" + params.toString());
            else
                url = new URL(reqUrl);
            testUrl = url.toString();
            testParams = params.toString();
            urlConn = (HttpURLConnection) url.openConnection();
            //发送表单数据
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //设置http连接超时，未设定时为0(不超时)
            int timeout = 0;
            // Milliseconds take priority; otherwise seconds are scaled, e.g. SetTimeoutSecond(30)
            // gives 30 * 1000 = 30000 ms. The product is an int, so even 32767 s gives 32767000
            // without overflow.
            if (timeMilSecond > 0)
                timeout = timeMilSecond;
            else if (timeSecond > 0)
                timeout = timeSecond * MILLIS_PER_SECOND;
            urlConn.setConnectTimeout(timeout);
            //设置http读数据超时
            urlConn.setReadTimeout(timeout);
            // getInputStream is what actually sends the request; the answer is decoded as UTF-8
            // whatever encoding was used for the parameters.
            isr = new InputStreamReader(urlConn.getInputStream(), "UTF-8");
            in = new BufferedReader(isr);
            // The parameter buffer is emptied and reused to collect the response; readLine drops
            // line breaks, so "a\nb" comes back as "ab".
            if (params.length() != 0) {
                params.delete(0, params.length());
            }
            String line = null;
            while ((line = in.readLine()) != null) {
                params.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null makes the final return report failure instead of a partial body.
            params = null;
        } finally {
            // Closing sits in its own try so that disconnect in the inner finally still runs when
            // a close throws.
            try {
                if (in != null)
                    in.close();
                if (isr != null)
                    isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConn != null)
                    urlConn.disconnect();
            }
        }
        return params == null ? null : params.toString();
    }

    //远程接口方法，主要是提供接口Post调用
    public static String httpPost(String url, Map<String, Object> parameters) {
        // Parameter values are encoded as UTF-8.
        return httpPost(url, parameters, "UTF-8");
    }

    /**
     * Builds the same encoded string as httpGet but sends it as the body of a POST to the bare
     * URL; the body writer uses the platform default charset.
     */
    public static String httpPost(String reqUrl, Map<String, Object> parameters, String encoding) {
        StringBuffer params = new StringBuffer();
        if (parameters != null && parameters.size() > 0) {//封装请求参数
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                params.append(entry.getKey());
                params.append("=");
                try {
                    params.append(URLEncoder.encode(entry.getValue().toString(), encoding));
                    params.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            //删除最后一个"&"
            params.deleteCharAt(params.length() - 1);
        }
        testParams = params.toString();
        HttpURLConnection urlConn = null;
        BufferedReader in = null;
        InputStreamReader isr = null;
        try {
            URL url = new URL(reqUrl);
            testUrl = url.toString();
            urlConn = (HttpURLConnection) url.openConnection();
            //设置发送方式:POST
            urlConn.setRequestMethod("POST");
            //设置是否向httpUrlConnection输出
            urlConn.setDoOutput(true);
            //设置是否从httpUrlConnection读入，默认情况下是true
            urlConn.setDoInput(true);
            //设置是否使用缓存
            urlConn.setUseCaches(false);
            //发送表单数据
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //设置http连接超时，未设定时为0(不超时)
            int timeout = 0;
            if (timeMilSecond > 0)
                timeout = timeMilSecond;
            else if (timeSecond > 0)
                timeout = timeSecond * MILLIS_PER_SECOND;
            urlConn.setConnectTimeout(timeout);
            //设置http读数据超时
            urlConn.setReadTimeout(timeout);


            // With no parameters nothing is written, and the POST goes out with an empty body when
            // the headers are read below.
            if (params != null && params.length() > 0) {
                OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream());
                out.write(params.toString());
                out.flush();
            }
            // The body is read unless the response declares a Content-Length of 0. Without the
            // header (a chunked answer) it is read to its end.
            String contentLength = urlConn.getHeaderField("Content-Length");
            // Reading a header completes the request, so this must follow the body write; a
            // non-numeric Content-Length throws here and the call returns null.
            int fileLength = contentLength == null ? -1 : Integer.parseInt(contentLength);
            // Cleared so that the response replaces the sent parameters.
            if (params.length() != 0) {
                params.delete(0, params.length());
            }
            if (fileLength != 0) {
                isr = new InputStreamReader(urlConn.getInputStream(), "UTF-8");
                in = new BufferedReader(isr);
                String line = null;
                while ((line = in.readLine()) != null) {
                    params.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (isr != null)
                    isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConn != null)
                    urlConn.disconnect();
            }
        }
        return params == null ? null : params.toString();
    }
}
