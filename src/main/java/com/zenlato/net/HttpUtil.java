/*
 * Sends HTTP GET and form-encoded POST requests and returns the results in a raw Map keyed by
 * strings: "content" holds the body text and "cookie" holds the sessionid segment of Set-Cookie.
 * get runs on HttpURLConnection, also decodes the "hd", "dt" and "u" headers through
 * AppUtils.decode, and swallows every exception. post runs on Apache HttpClient and lets
 * IOException reach the caller. Both unzip the body when Content-Encoding mentions gzip and join
 * lines with "\n" with no trailing newline; post reads through readStream.
 */
package com.zenlato.net;

import android.text.TextUtils;

import com.zenlato.ui.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class HttpUtil {
	
    /**
     * Decodes as UTF-8 and rejoins lines with a single "\n". The separator is empty on the first
     * pass, so no newline precedes the first line; for example, "a\r\nb\n" becomes "a\nb". The
     * stream is left open for the caller.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, "utf-8"));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        String separator = "";
        while ((line = reader.readLine()) != null) {
            buffer.append(separator).append(line);
            separator = "\n";
        }
        return buffer.toString();
    }

    /**
     * Callers see three outcomes: "content" mapped to the body on status 200, "content" mapped to
     * null on other codes, or no "content" key at all when an exception occurred before it was
     * stored.
     */
    public static Map get(String url, String cookie) {
    	Map result = new HashMap();
        HttpURLConnection httpConn = null;
        try {
            httpConn = (HttpURLConnection) new URL(url)
            .openConnection();
            httpConn.setUseCaches(true);
            // Only the connect phase is bounded, to 10 seconds; no read timeout is set here.
            httpConn.setConnectTimeout(10000);
            if (cookie != null) {
                httpConn.setRequestProperty("Cookie", cookie);
            }
            httpConn.addRequestProperty("Accept-Charset", "utf-8");
            httpConn.addRequestProperty("Accept-Encoding", "gzip, deflate");
            httpConn.setUseCaches(true);
            //1.connect
            httpConn.connect();
            //2.response
            if (httpConn.getResponseCode() == 200) {
                // Each of these headers, when present and non-empty, goes through AppUtils.decode.
                // A null result skips it; otherwise the bytes become a String in the platform
                // default charset, stored under the same key.
                String[] headers = new String[]{"hd", "dt", "u"};
                for (int i = 0; i < headers.length; i++) {
                    String k = headers[i];
                    String v = httpConn.getHeaderField(k);
                    if (!TextUtils.isEmpty(v)) {
                        byte[] bufbyte = AppUtils.decode(v);
                        if (bufbyte != null) {
                            String str = new String(bufbyte);
                            result.put(k, str);
                        }
                    }
                }
                // HttpURLConnection returns only the last Set-Cookie value here. Segments are
                // matched case-insensitively but keep their leading space after split. So in "a=1;
                // sessionid=x" the segment " sessionid=x" does not match, while "sessionid=x;
                // Path=/" yields "sessionid=x".
                String sc = httpConn.getHeaderField("Set-Cookie");
                if (!TextUtils.isEmpty(sc)) {
                    String[] cookies = sc.split(";");
                    for (int i = 0; i < cookies.length; i++) {
                        if (cookies[i].toLowerCase().startsWith("sessionid")) {
                            result.put("cookie", cookies[i]);
                            break;
                        }
                    }
                }
                String contentEncoding = httpConn.getHeaderField("Content-Encoding");
                // This is a substring match, so "GZIP" or "x-gzip" also select the decompressing
                // branch.
                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.toLowerCase().indexOf("gzip")>=0) {
                    InputStream responseStream = httpConn.getInputStream();
                    GZIPInputStream stream = new GZIPInputStream(responseStream);
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(stream, "utf-8"));
                    StringBuffer input = new StringBuffer();
                    String line = "";
                    boolean firstLine = true;
                    while ((line = reader.readLine()) != null) {
                        if (firstLine) {
                            firstLine = false;
                        } else {
                            input.append("\n");
                        }
                        input.append(line);
                    }
                    reader.close();
                    result.put("content", input.toString());
                }else{
                	InputStream responseStream = httpConn.getInputStream();
                	BufferedReader reader = new BufferedReader(
                            new InputStreamReader(responseStream, "utf-8"));
                    StringBuffer input = new StringBuffer();
                    String line = "";
                    boolean firstLine = true;
                    while ((line = reader.readLine()) != null) {
                        if (firstLine) {
                            firstLine = false;
                        } else {
                            input.append("\n");
                        }
                        input.append(line);
                    }
                    result.put("content", input.toString());
                }
            } else {
                result.put("content", null);
            }
        } catch (Exception ex) {
            // Any failure, such as a bad URL or a corrupt gzip body, is printed, and the partly
            // filled map is still returned.
            ex.printStackTrace();
        }finally{
        	if(httpConn != null) {
        		httpConn.disconnect();
        	}
        }
        return result;
    }

    /**
     * Every key and value in params must be a String, since each is cast for the form pair.
     * Another type throws ClassCastException, and a null params throws NullPointerException.
     */
    public static Map post(String url, Map params, String cookie) throws IOException {
    	Map result = new HashMap();
        //创建参数队列 
        List<NameValuePair> formparams = new ArrayList<NameValuePair>(); 
        Iterator it = params.entrySet().iterator();
        while(it.hasNext()){
         Entry entry = (Entry) it.next();
         Object value = entry.getValue();
         formparams.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue())); 
        } 
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8"); 

        HttpPost httppost = new HttpPost(url); 
        if (cookie != null) {
        	httppost.addHeader("Cookie", cookie);
        	// Accept-Charset is added only when a cookie is given, whereas get always sends it.
        	httppost.addHeader("Accept-Charset", "utf-8");
        }
        httppost.addHeader("Accept-Encoding", "gzip, deflate");
        httppost.setEntity(entity); 
        HttpClient httpclient = new DefaultHttpClient(); 

        HttpResponse response = httpclient.execute(httppost);
        //获取返回的数据
        Header sc = response.getFirstHeader("Set-Cookie");
        if(sc != null){
        	String[] cookies = sc.getValue().split(";");
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].toLowerCase().startsWith("sessionid")) {
                    result.put("cookie", cookies[i]);
                    break;
                }
            }
        }
        
        org.apache.http.Header contentEncoding = response.getFirstHeader("Content-Encoding");
        // A null entity maps "content" to null in either branch, so the key is always present once
        // execute returns.
        if (contentEncoding != null && contentEncoding.getValue().toLowerCase().indexOf("gzip")>=0) {
        	HttpEntity en = response.getEntity();
            if (en != null) { 
            	InputStream responseStream = en.getContent();
            	String content = readStream(new GZIPInputStream(responseStream));
            	result.put("content", content);
            }else{
            	 result.put("content", null);
            }
        }else{
        	HttpEntity en = response.getEntity();
            if (en != null) { 
            	String content = readStream(en.getContent());
            	result.put("content", content);
            }else{
            	 result.put("content", null);
            }
        }
        // Releases the connections of this client, which is created per call, so nothing is pooled
        // across posts.
        httpclient.getConnectionManager().shutdown();
        return result;
    }
}
