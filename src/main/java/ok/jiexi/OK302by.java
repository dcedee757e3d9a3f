/*
 * Follows the same request flow as OK302 but delivers the body as raw bytes through the byte[]
 * overload of Onfanhui, with an empty header string. Each constructor stores its arguments and
 * starts a background thread at once, and results are posted to the static handler's thread. The
 * short constructor still fetches text through HtmlParser and returns it through the String
 * overload.
 */
package ok.jiexi;

import android.os.Handler;

import com.e4a2.文本操作;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.HtmlParser;

public class OK302by {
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
     * Bound to the Looper of the thread that first loads this class; every result is posted there.
     */
    private static Handler handler = new Handler();
    
		public OK302by(int c,String url,byte[] 数据,String[] 协议头1,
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
		public OK302by(int c,String url,String bianma,int t,Onyoukufanhui2 you) {
			requestId=c;
			this.url=url;
			times=t;
			encode=bianma;
			fanhui=you;
			new Thread(new jiexidizhi3()).start();
		}
		
		/**
		 * Copies a stream into a byte array 1024 bytes at a time and closes it even on error; an
		 * empty stream gives a zero-length array.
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
		        byte[] bytes;
		        try {
		            URL localURL = new URL(url);
		            localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
		            localHttpURLConnection.setRequestMethod(leixing);
		            // The same value, in milliseconds, bounds both connecting and each read; 0
		            // waits without limit.
		            localHttpURLConnection.setReadTimeout(times);
		            localHttpURLConnection.setConnectTimeout(times);
		            // With false, a 3xx response is returned as it is instead of being followed,
		            // so its own body is what gets read.
		            localHttpURLConnection.setInstanceFollowRedirects(chongding);
		            for (int j=0;j<headerNames.length;j++){
		            	localHttpURLConnection.addRequestProperty(headerNames[j], headerValues[j]);
					}
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setRequestProperty("Content-Length",body.length+"");
		          }
		          if (文本操作.寻找文本(leixing,"POST",0) > -1){
		        	  localHttpURLConnection.setDoOutput(true);
		        	  localHttpURLConnection.setDoInput(true);
		        	  OutputStream os = localHttpURLConnection.getOutputStream();
		        	  os.write(body);
		        	  os.flush();
		          }else {
					localHttpURLConnection.connect();
				}
				inStr = localHttpURLConnection.getInputStream();
		        } catch (Exception localException) {
		        localException.printStackTrace();
		        }
				// This runs after success and after a caught failure alike; if reading throws
				// IOException, the callback receives null instead of bytes.
				try {
					bytes = readBytes3(inStr);
				} catch (IOException e1) {
					e1.printStackTrace();
					bytes=null;
				}
		        final byte[] content=bytes;
              handler.post(new Runnable() {
					public void run() {
						fanhui.Onfanhui(content,"",requestId);
					}
				});
			}
		}
		
	}
