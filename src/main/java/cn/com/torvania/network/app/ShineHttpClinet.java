/*
 * Makes blocking HTTP calls through Apache HttpClient and HttpURLConnection and returns response
 * bodies as strings. Each HttpClient-based method builds its own client with a 2000 ms connect and
 * 5000 ms read timeout, reads the whole body into memory, and shuts that client down in finally.
 * httpGet and the form httpPost also store their client statically so shotdown can reach the
 * latest one. Failures are logged and become fallback return values instead of being thrown.
 */
package cn.com.torvania.network.app;

import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.protocol.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;


public class ShineHttpClinet {

	private static boolean enabled = false;
	/**
	 * Holds the client most recently created by httpGet or the form httpPost; the multipart
	 * httpPost never stores its client here.
	 */
	private static HttpClient httpClient;
	public static final String UTF_8 = "UTF-8";

	/**
	 * Acts only on the client last stored in httpClient; it does nothing if no such request has
	 * run yet.
	 */
	public static void shotdown() {

		if (httpClient != null) {
			LogUtil.i("shotdown", "httpClient  shotdown");
			httpClient.getConnectionManager().shutdown();

		}
	}

	/**
	 * Returns the decoded body, or "" if connecting, sending or reading throws an IOException,
	 * timeouts included.
	 */
	public static String httpGet(String url) {

		String back = "";
		HttpClient httpClient = new DefaultHttpClient();
		// A client per call: calls run on several threads at once, so none may use another's client.
		ShineHttpClinet.httpClient = httpClient;

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				2000);
		HttpConnectionParams.setSoTimeout(httpParams,
				5000);

		InputStream is = null;
		BufferedInputStream bis = null;
		InputStreamReader isr =null;
		try {
			HttpGet httpGet = new HttpGet(url);
			// This is only a request header named charset; it does not control how the reply is
			// decoded.
			httpGet.addHeader("charset", UTF_8);
			httpGet.setParams(httpParams);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			bis=new BufferedInputStream(is);
			// Decodes in the platform default charset; the reader carries partial multi-byte
			// sequences between reads, so a character split across 1024-char chunks still comes
			// out whole.
			isr = new InputStreamReader(is);
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[1024];
			int count = isr.read(buffer);
			while (count != -1) {
				sb.append(new String(buffer, 0, count));
				count = isr.read(buffer);
			}
			back = sb.toString();
		} catch (IOException e) {
			LogUtil.i("ShineHttpClinet", "httpGet IOException:" + e.toString());
			e.printStackTrace();
		} finally {
			CommonUtils.close(bis);
			CommonUtils.close(is);
			CommonUtils.close(isr);
			httpClient.getConnectionManager().shutdown();
		}
 
		return back;
	}
     
	
	/**
	 * Sends mParams as a UTF-8 URL-encoded form body and returns the reply, or "" after an
	 * IOException; reply bytes are collected first and converted in one step by
	 * CommonUtils.bytesToString.
	 */
	public static String httpPost(String url, List<NameValuePair> mParams) {

		String back = "";
		HttpClient httpClient = new DefaultHttpClient();
		// A client per call: calls run on several threads at once, so none may use another's client.
		ShineHttpClinet.httpClient = httpClient;
		
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);

		HttpPost httpPost;
		InputStream is = null;
		 BufferedInputStream bis = null;

		try {
			httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(mParams, UTF_8));
			httpPost.setParams(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
			bis = new BufferedInputStream(is);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = bis.read(buffer, 0, buffer.length)) > -1) {
				bos.write(buffer, 0, length);
			}
			back = CommonUtils.bytesToString(bos.toByteArray(), 0, bos.size(), null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			CommonUtils.close(bis);
			CommonUtils.close(is);
			httpClient.getConnectionManager().shutdown();
		}
		
		return back;
	}
	
	
	/**
	 * Sends only the first entry of parameters as a text part, plus the file as part fileUpload
	 * named upload.jpg. An empty list makes get(0) throw IndexOutOfBoundsException, which the
	 * IOException handler does not catch. After an IOException the result is null rather than "".
	 */
	public static String httpPost(String uri,File file,List<NameValuePair> parameters) {
		String back = null;
		HttpClient httpclient = new DefaultHttpClient();
		
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		
		BufferedInputStream bis = null;
		InputStream is = null;
		
		try {
			NameValuePair nameValuePair = parameters.get(0);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create(); 
			builder.addTextBody(nameValuePair.getName(), nameValuePair.getValue()); 
			builder.addBinaryBody("fileUpload", file, ContentType.create("jpg/jpeg"), "upload.jpg"); 
			HttpPost httppost = new HttpPost(uri);
			httppost.setParams(httpParams);
			httppost.setEntity(builder.build());
			HttpResponse response = httpclient.execute(httppost);
			is = response.getEntity().getContent();
			bis = new BufferedInputStream(is);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = bis.read(buffer, 0, buffer.length)) > -1) {
				bos.write(buffer, 0, length);
			}
			back = CommonUtils.bytesToString(bos.toByteArray(), 0, bos.size(), null);
			LogUtil.i("httpPost", "http result=> "+back);
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			CommonUtils.close(bis);
			CommonUtils.close(is);
			httpclient.getConnectionManager().shutdown();
		}
		
		return back;
	}
	

	/**
	 * Turns the reachability check into a string, "saaa" when the URL answered and "" otherwise,
	 * so callers only test for emptiness.
	 */
	public static String httpGetforcheck(String url) {

		if (readContentFromGet(url)) {

			return "saaa";
		} else {
			return "";
		}

	}

	
	
    /**
     * Reports whether path answers a GET within 1000 ms connect and read limits. getInputStream
     * throws for status 400 and above, so true means a non-error response; a malformed URL or any
     * I/O failure gives false.
     */
    public static boolean readContentFromGet(String path)
            
    {
            
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            conn.connect(); 
            // Forces the request out and the status line in; the code itself is discarded.
            conn.getResponseCode();
          
            InputStream in =  conn.getInputStream();
            if(in != null){
                return true;
                
            }
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        

        } 
        finally
        {
            // conn stays null if the URL could not be parsed or opened.
            if (conn != null) {
                conn.disconnect();
            }

        }
        
        return false;

        
        
    }
	
}
