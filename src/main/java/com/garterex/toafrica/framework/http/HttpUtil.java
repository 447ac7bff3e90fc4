/*
 * Helpers for Apache HttpClient responses and URL checks. getResultString reads the body of a
 * status-200 response line by line in a given charset, and validateHTTP_URI parses a URL and
 * checks its scheme and port.
 */
package com.garterex.toafrica.framework.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpUtil {

	/**
	 * Returns null for a null response or a read failure, but an empty string for a non-200
	 * status. Each line gets "\r\n" appended, so "a\nb" becomes "a\r\nb\r\n".
	 */
	public static String getResultString(HttpResponse response,
			String resultEncoding) {
		if (response == null) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		// 请求成功处理返回数据
		if (response.getStatusLine().getStatusCode() == 200) {

			InputStream in = null;
			BufferedReader reader = null;

			HttpEntity httpEntity = response.getEntity();

			try {
				in = httpEntity.getContent();

				if (resultEncoding != null) {
					reader = new BufferedReader(new InputStreamReader(in,
							resultEncoding));
				} else {
					// A null encoding falls back to the platform default charset.
					reader = new BufferedReader(new InputStreamReader(in));
				}

				String readLine = "";

				while ((readLine = reader.readLine()) != null) {

					result.append(readLine);
					result.append("\r\n");
				}
			} catch (IllegalStateException e) {
				Log.e("HttpUtil.getResultString", Log.getStackTraceString(e));
				return null;
			} catch (IOException e) {
				Log.e("HttpUtil.getResultString", Log.getStackTraceString(e));
				return null;
			}

			finally {
				try {
					if (reader != null) {
						reader.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					Log.e("HttpUtil.getResultString", Log.getStackTraceString(e));
				}
			}
		}

		String rev = result.toString();

		return rev;
	}


	public static boolean validateHTTP_URI(String url, boolean withPort){
		URL URL = null;
		try{
			URL = new URL(url);
		}catch(Exception e){
			Log.e("", Log.getStackTraceString(e));
			return false;
		}
		if(URL.getPort() == -1 && withPort){
			return false;
		}
		return "http".equals(URL.getProtocol());
	}

}
