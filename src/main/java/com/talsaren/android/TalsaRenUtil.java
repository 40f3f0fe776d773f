package com.talsaren.android;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具：网络请求、参数编码、md5、设备信息
 */
public class TalsaRenUtil {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 发送 GET/POST 请求，返回响应内容；404 抛出 FileNotFoundException
	 */
	public static String openUrl(String url, String method, Bundle params, String unused)
			throws MalformedURLException, IOException {
		String query = encodeUrl(params);
		boolean post = "POST".equalsIgnoreCase(method);
		if (!post && query.length() > 0) {
			url = url + "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				byte[] body = query.getBytes("UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
					os.flush();
				} finally {
					os.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new FileNotFoundException(url);
			}
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code + " " + url);
			}
			return read(in);
		} finally {
			conn.disconnect();
		}
	}

	/** The whole stream as UTF-8 text; closes it. */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Bundle 编码为 k=v&k2=v2（UTF-8，不带 "?"）
	 */
	public static String encodeUrl(Bundle params) {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(key)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * 32 位小写 md5（UTF-8）
	 */
	public static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((s == null ? "" : s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static JSONObject parseJson(String s) throws JSONException {
		return new JSONObject(s);
	}

	/**
	 * IMEI；取不到（无权限、无电话模块等）时返回 null
	 */
	public static String getLocalDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return (id == null || id.length() == 0) ? null : id;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 本机 IPv4 地址（第一个非回环地址），没有则返回 null
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return null;
	}

	/**
	 * SIM 卡运营商 MCC+MNC，如 "46001"
	 */
	public static String getLocalSimOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm == null ? null : tm.getSimOperator();
			return op == null ? "" : op;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 当前网络类型名（WIFI/MOBILE...），无网络返回 ""
	 */
	public static String getLocalNetwordTypeName(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
			return (ni == null || ni.getTypeName() == null) ? "" : ni.getTypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String RandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
