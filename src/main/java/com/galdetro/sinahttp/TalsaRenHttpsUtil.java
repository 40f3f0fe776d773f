package com.galdetro.sinahttp;

import android.util.Log;

import com.talsaren.android.TalsaRenUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP(S) 请求：非 2xx 返回错误内容，异常返回 null
 */
public class TalsaRenHttpsUtil {

	private static final String TAG = "TalsaRenHttpsUtil";

	public static String HttpsPost(String url, String body) {
		return request(url, "POST", body == null ? "" : body);
	}

	public static String HttpsGet(String url) {
		return request(url, "GET", null);
	}

	private static String request(String url, String method, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			if (body != null) {
				byte[] data = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream os = conn.getOutputStream();
				try {
					os.write(data);
				} finally {
					os.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.i(TAG, method + " " + url + " HTTP " + code);
				return TalsaRenUtil.read(conn.getErrorStream());
			}
			return TalsaRenUtil.read(conn.getInputStream());
		} catch (Exception e) {
			Log.i(TAG, method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
