/*
 * Blocking static versions of the OK302 request: each call opens a connection with the given
 * method, timeout, redirect setting and headers, writes the body for POST, and returns the
 * response on the calling thread. OK302jing2 returns the text body followed by the header map, and
 * OK302jing3 returns the raw bytes using readBytes3. Failures come back as an empty string or null
 * rather than as exceptions. On Android's main thread the network call throws, so the result there
 * is empty.
 */
package ok.jiexi;

import com.e4a2.文本操作;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class OK302jing {

	public static String OK302jing2(String url,byte[] 数据,String[] 协议头,
			String[] 协议值,String bianma,int times,String leixing,boolean chongding) {
		       
		        StringBuffer contentBuffer = new StringBuffer();
		        String lines="";
		        try {
		            URL localURL = new URL(url);
		            HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
		            localHttpURLConnection.setRequestMethod(leixing);
		            localHttpURLConnection.setReadTimeout(times);
		            localHttpURLConnection.setConnectTimeout(times);
		            localHttpURLConnection.setInstanceFollowRedirects(chongding);
		            for (int j=0;j<协议头.length;j++){
		            	localHttpURLConnection.addRequestProperty(协议头[j], 协议值[j]);
					}
		          // The method string is checked for POST (a result above -1) before
		          // Content-Length is set from the body size; for other methods 数据 is never read
		          // and may be null.
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setRequestProperty("Content-Length",数据.length+"");
		          }
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setDoOutput(true);
		        	  localHttpURLConnection.setDoInput(true);
		        	  OutputStream os = localHttpURLConnection.getOutputStream();
		        	  os.write(数据);
		        	  os.flush();
		          }else {
					localHttpURLConnection.connect();
				}
				InputStream inStr = localHttpURLConnection.getInputStream();
				// The stream is closed even when reading it fails.
				try {
				InputStreamReader istreamReader = new InputStreamReader(inStr,bianma);
				BufferedReader buffStr = new BufferedReader(istreamReader);
				// Headers are taken as Map.toString text, in the form {Name=[value], ...}.
				lines =localHttpURLConnection.getHeaderFields().toString();
				for (;;) {
		        String str = buffStr.readLine();
		        if (str == null)
		        { 
		        break;
		        }
		        contentBuffer.append(str);
		        }
				} finally {
				inStr.close();
				}
		        } catch (Exception localException) {
		        localException.printStackTrace();
		        // Any failure, including an HTTP error status thrown by getInputStream, returns
		        // the empty string rather than partial text.
		        return "";
		        }
		// Body and headers are joined with no separator, so body hi with headers {A=[b]} gives
		// hi{A=[b]}.
		return contentBuffer.toString()+lines;
	}
	
	public static byte[] OK302jing3(String url,byte[] 数据,String[] 协议头,
			String[] 协议值,String bianma,int times,String leixing,boolean chongding) {
		       
		        byte[] ok=null;
		        try {
		            URL localURL = new URL(url);
		            HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
		            localHttpURLConnection.setRequestMethod(leixing);
		            localHttpURLConnection.setReadTimeout(times);
		            localHttpURLConnection.setConnectTimeout(times);
		            localHttpURLConnection.setInstanceFollowRedirects(chongding);
		            for (int j=0;j<协议头.length;j++){
		            	localHttpURLConnection.addRequestProperty(协议头[j], 协议值[j]);
					}
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setRequestProperty("Content-Length",数据.length+"");
		          }
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setDoOutput(true);
		        	  localHttpURLConnection.setDoInput(true);
		        	  OutputStream os = localHttpURLConnection.getOutputStream();
		        	  os.write(数据);
		        	  os.flush();
		          }else {
					localHttpURLConnection.connect();
				}
				InputStream inStr = localHttpURLConnection.getInputStream();
				try {
					// If reading fails, ok stays null and null is returned, the same result as a
					// connection failure.
					ok=readBytes3(inStr);
				} catch (IOException e) {
					e.printStackTrace();
				}
		        } catch (Exception localException) {
		        localException.printStackTrace();
		        return null;
		        }
		return ok;
	}
	
	/**
	 * Reads until the end of the stream, so it blocks until the server ends the body or the read
	 * timeout fires.
	 */
	public static byte[] readBytes3(InputStream in) throws IOException {
	    BufferedInputStream bufin = new BufferedInputStream(in);
	    int buffSize = 1024;
	    ByteArrayOutputStream out = new ByteArrayOutputStream(buffSize);
	   
	    byte[] temp =new byte[buffSize];
	    int size=0;
	    try {
	    while((size=bufin.read(temp)) != -1){
	        out.write(temp,0,size);
	    }
	    } finally {
	    bufin.close();
	    }
	    return out.toByteArray();
	}
}
