/*
 * Sends an HTTP POST with Apache HttpClient and returns the response body as a string, or null
 * when the request does not succeed. The two static overloads differ only in the body: a map
 * becomes a form-encoded body, and a string becomes a UTF-8 JSON body. Each call builds its own
 * DefaultHttpClient, sets its timeouts, runs one request and shuts down that client's connection
 * manager, so calls share no connection state. Errors are caught and printed rather than thrown.
 */
package com.tw.FenreVex.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
    
    /**
     * Form-encodes postParam and returns the body only on status 200. Any other status, a network
     * error or a timeout is printed and yields null, never an exception. A null postParam also
     * ends in null.
     */
    @SuppressWarnings("deprecation")
    public static String post(String httpUrl,Map<String, String> postParam){
        System.out.println(",postParam:"+postParam);
        HttpPost httpRequest =new HttpPost(httpUrl);
        String strResult = null;
        try{
            List <NameValuePair> params=new ArrayList <NameValuePair>();
            // Pairs keep the map's iteration order in the encoded body, and an empty map sends an
            // empty form.
            Iterator<Map.Entry<String, String>> iter = postParam.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
             
            // With no charset argument, the library's default content charset encodes the pairs,
            // unlike the explicit UTF-8 of the JSON overload.
            HttpEntity httpentity = new UrlEncodedFormEntity(params);
            httpRequest.setEntity(httpentity);           
            // Connect timeout is 10 000 ms and socket read timeout is 30 000 ms.
            HttpClient httpclient = new DefaultHttpClient();          
            //设置连接超时和 Socket 超时
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000*10);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 1000*30);
           
            // The call blocks until the response arrives or a timeout fires, and a timeout
            // surfaces as an exception caught below.
            HttpResponse httpResponse =httpclient.execute(httpRequest);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                // The whole body is read into memory, using the charset from the response
                // Content-Type when one is given.
                strResult = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("request success ---"+strResult);
                // Shutdown comes only after the entity is read, because closing the manager first
                // would release the connection the body streams from.
                httpclient.getConnectionManager().shutdown();
            }else{
                System.out.println("request faiuld statusCode:"+httpResponse.getStatusLine().getStatusCode());
                httpclient.getConnectionManager().shutdown();
                // Thrown only to reach the catch below, which turns it into a null return.
                throw new Exception("Http Response StatusCode Error,Code["+httpResponse.getStatusLine().getStatusCode()+"]");
            }
             
        }catch(Exception e){
            e.printStackTrace();
        }
         
        return strResult;
         
    }
    
    /**
     * Sends str as a UTF-8 application/json body. It returns null on failure like the form
     * variant, but both timeouts here are 10 000 ms.
     */
    public static String post(String httpUrl,String str){
        
        String strResult = null;
        try{
            System.out.println(",\ufffd\ufffd\ufffd\u073a\ufffd,"+str);
            
            // These timeouts are set on params handed to the constructor, not on the client
            // afterwards: 1000*10 gives 10 000 ms for both connect and read.
            HttpParams params = new BasicHttpParams();
            params.setParameter("charset", "utf-8");
            HttpConnectionParams.setConnectionTimeout(params, 1000*10);
            HttpConnectionParams.setSoTimeout(params, 1000*10);
            
            HttpClient httpclient = new DefaultHttpClient(params);  
      
            HttpPost httppost = new HttpPost(httpUrl);  
            httppost.addHeader("Content-Type", "application/json");
            httppost.addHeader("charset", "utf-8");
            
            // A null str makes the StringEntity constructor throw, and the catch turns that into a
            // null return.
            httppost.setEntity(new StringEntity(str,"utf-8"));
            
            HttpResponse httpResponse =httpclient.execute(httppost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            //返回成功
            if(statusCode == HttpStatus.SC_OK){
                strResult = EntityUtils.toString(httpResponse.getEntity());
                httpclient.getConnectionManager().shutdown();
            }else{
                httpclient.getConnectionManager().shutdown();
                throw new Exception("Http Response StatusCode Error,Code["+statusCode+"]");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Stays null unless the status-200 branch assigned the body.
        return strResult;
    }
    
}
