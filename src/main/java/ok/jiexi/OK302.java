/*
 * Runs one HTTP request per instance on a new background thread that the constructor starts, then
 * hands the text result to an Onyoukufanhui2 on the static handler's thread. The full constructor
 * sends the given method, headers, optional body and redirect setting, and returns the joined body
 * lines plus the response header map. The short constructor fetches through HtmlParser and returns
 * no headers. requestId lets the receiver match each result to its request.
 */
package ok.jiexi;

import android.os.Handler;

import com.e4a2.文本操作;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.HtmlParser;

public class OK302 {
	 String url;//URL地址
     String[] headerNames;//协议头
     String[] headerValues;//协议值
     byte[] body;//post数据
     String cookString;//cookie
     String encode;//网页编码
     int times;//超时
     int requestId;
     Onyoukufanhui2 fanhui;
     String leixing;
     boolean chongding;
    /**
     * Created when the class is first loaded and bound to that thread's Looper, so the class must
     * first be used on a thread that has one; every result is posted there.
     */
    private static Handler handler = new Handler();
    
		public OK302(int c,String url,byte[] 数据,String[] 协议头1,
                String[] 协议值1,String bianma,int t,Onyoukufanhui2 you,String 类型,boolean 重定){
			requestId=c;
			this.url=url;
			times=t;
			headerNames=协议头1;
			headerValues=协议值1;
			body=数据;
			fanhui=you;
			leixing=类型;
			chongding=重定;
			encode=bianma;
			new Thread(new jiexidizhi2()).start();
		}
		
		public OK302(int c,String url,String bianma,int t,Onyoukufanhui2 you) {
			requestId=c;
			this.url=url;
			times=t;
			encode=bianma;
			fanhui=you;
			new Thread(new jiexidizhi3()).start();
		}
		
		public class jiexidizhi3 implements Runnable {

			@Override
			public void run() {
              String content=HtmlParser.getHtmlContent(url,encode);
              handler.post(new Runnable() {
					public void run() {
						fanhui.Onfanhui(content,"",requestId);
					}
				});
			}
		}
		
		public class jiexidizhi2 implements Runnable {

			@Override
			public void run() {
		        InputStream inStr = null;
		        HttpURLConnection localHttpURLConnection = null;
		        String Header="";
		        StringBuffer contentBuffer = new StringBuffer();
		        try {
		            URL localURL = new URL(url);
		            localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
		            localHttpURLConnection.setRequestMethod(leixing);
		            localHttpURLConnection.setReadTimeout(times);
		            localHttpURLConnection.setConnectTimeout(times);
		            localHttpURLConnection.setInstanceFollowRedirects(chongding);
		            // Names and values are parallel arrays paired by index, and addRequestProperty
		            // adds to a name rather than replacing it; a values array shorter than names
		            // throws, which gives an empty result.
		            for (int j=0;j<headerNames.length;j++){
		            	localHttpURLConnection.addRequestProperty(headerNames[j], headerValues[j]);
					}
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setRequestProperty("Content-Length",body.length+"");
		          }
		          // For POST, writing the body opens the connection; other methods call connect
		          // explicitly.
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setDoOutput(true);
		        	  localHttpURLConnection.setDoInput(true);
		        	  OutputStream os = localHttpURLConnection.getOutputStream();
		        	  os.write(body);
		        	  os.flush();
		          }else {
					localHttpURLConnection.connect();
				}
				// Status codes of 400 and above make this throw, so such responses reach the
				// callback as empty content with empty headers.
				inStr = localHttpURLConnection.getInputStream();
				// The stream is closed even when reading it fails.
				try {
				InputStreamReader istreamReader = new InputStreamReader(inStr,encode);
				BufferedReader buffStr = new BufferedReader(istreamReader);
				Header =localHttpURLConnection.getHeaderFields().toString();
				for (;;) {
		        String str = buffStr.readLine();
		        if (str == null)
		        { 
		        break;
		        }
		        // readLine drops line breaks, so a body of a, newline, b arrives as ab.
		        contentBuffer.append(str);
		        }
				} finally {
				inStr.close();
				}
		        } catch (Exception localException) {
		        localException.printStackTrace();
		        }
		        // This is reached after a caught exception too, so the callback still fires, with
		        // whatever content was read before the failure.
		        final String content=contentBuffer.toString();
		        final String headers=Header;
              handler.post(new Runnable() {
					public void run() {
						fanhui.Onfanhui(content,headers,requestId);
					}
				});
			}
		}
		
	}
