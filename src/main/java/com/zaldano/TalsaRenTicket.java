/*
 * Builds signed ticket requests and checks signed responses. A ticket stores a cert, the MD5 of
 * the app key and secret plus the uid when there is one, and toJson signs the wrapped request data
 * with it. sendTicket builds a ticket from a Bundle on a new thread and posts it through
 * TalsaRenUtil.openUrl. It recomputes the response signature over the raw ticket_sdata text, code
 * and message, and reports either the result or the caught exception to the listener.
 */
package com.zaldano;

import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenTicket {
	private static final String TAG = "TalsaRenTicket";

	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * The cert is rebuilt whenever the uid changes, so a sign made earlier no longer matches the
	 * current cert.
	 */
	public String cert;
	
	private Bundle params;
	private String uid = "";
	private int code;
	private String sData;
	private String message;
	private String sign;
	
	public TalsaRenTicket() {
		generateCert();
	}
	
	public void setUid(String uid) {
		this.uid = uid;
		// Regenerating here keeps the cert in step with the uid that toJson sends.
		generateCert();
	}
	
	/**
	 * 生成cert，如果uid存在，再加上uid
	 */
	private void generateCert() {
		String concat = APP_KEY+APP_SECRET;
		// A null or empty uid leaves the cert as the MD5 of key plus secret only.
		if(uid != null && !uid.equals("")) {
			concat += uid;
		}
		cert = TalsaRenUtil.md5(concat);
		TalsaRenLogUtil.i(TAG, "generateCert");
	}
	
	public void setParams(Bundle bundle) {
		this.params = bundle;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setSData(String sData) {
		this.sData = sData;
	}
	
	public String getSData() {
		return sData;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public String getSign() {
		return sign;
	}
	
	/**
	 * 将Bundle参数封装为Json数据
	 */
	private JSONObject paramToJsonData(Bundle bundle) {
		JSONObject json = new JSONObject();
		// Each Bundle entry is copied under its own key; a null Bundle gives an empty "data"
		// object.
		if(bundle != null) {
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				try {
					json.put(key, bundle.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("data", json);
			jsonData.put("plat", "android");
			jsonData.put("sdk_version", "Android1.2.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TalsaRenLogUtil.i(TAG, "bundleToJson: keys=" + json.names());
		return jsonData;
	}
	
	/**
	 * 将Bundle参数封装为Json字符串
	 */
	public String toJson(){
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonData = paramToJsonData(params);
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("app_key", APP_KEY);
			// The sign is the MD5 of the cert followed by the serialized jsonData, and the same
			// jsonData object is sent as ticket_sdata. The server must therefore hash the exact
			// text it receives.
			jsonObject.put("ticket_sign", TalsaRenUtil.md5(cert+jsonData.toString()));
			TalsaRenLogUtil.i(TAG, "md5 sign: " + jsonObject.optString("ticket_sign"));
			jsonObject.put("ticket_sdata", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TalsaRenLogUtil.i(TAG, "jsonObject.toString: keys=" + jsonObject.names());
		return jsonObject.toString();
	}
	
	/**
	 * 提取服务端返回的ticket_sdata
	 */
	public static String extractTicketSdata(String response) {
		// The raw text between the two markers is taken, so the check hashes the server's own
		// bytes and not a re-serialized object. For example,
		// `{"ticket":{"ticket_sdata":{"a":1},"ticket_sign":"s"}}` yields `{"a":1}`. Both markers
		// must be present, in this order, with no whitespace around the colons.
		String beginString = "\"ticket_sdata\":";
		String endString = ",\"ticket_sign\":";
		int begin = response.indexOf(beginString) + beginString.length();
		int end = response.indexOf(endString);
		String ticketSdata = response.substring(begin, end);
		Log.i("TalsaRenTicket", "extractTicketSdata: length=" + ticketSdata.length());
		return ticketSdata;
	}
	
	/**
	 * 发送ticket请求
	 * @param requestUrl 厂商服务器地址，不包含参数
	 * @param parameters 包含请求参数的Bundle
	 * @param httpMethod 传递参数方式GET、POST
	 * @param requestListener Callback
	 */
	public static void sendTicket(final String requestUrl, final Bundle parameters,
			final String httpMethod, final TalsaRen.ITicketRequestListener requestListener) {
		// An empty URL only logs, and the listener is never called.
		if(requestUrl.equals("")) {
			TalsaRenLogUtil.i(TAG, "Async request url is empty.");
		} else {
			// The request runs on its own thread, so the listener callbacks also arrive on that
			// thread.
			new Thread(){
				@Override
				public void run() {
					try {
						TalsaRenTicket newTicket = new TalsaRenTicket();
						if(parameters != null) {
							String uid = parameters.getString("uid");
							// A non-empty uid in the parameters is folded into the cert before
							// signing.
							if(uid != null && !uid.equals("")) {
								newTicket.setUid(uid);
							}
						}
						newTicket.setParams(parameters);
						Bundle params = new Bundle();
						// The whole signed ticket goes out as one "ticket" parameter.
						params.putString("ticket", newTicket.toJson());
						String resp = TalsaRenUtil.openUrl(requestUrl, httpMethod, params, "");
						Log.i(TAG, "sendTicket Response:" + (resp == null ? "null" : "received"));
						JSONObject jsonObject = new JSONObject(resp);
						JSONObject body = jsonObject.getJSONObject("ticket");
						int code = body.getInt("code");
						String message = body.getString("msg");
						String sData = body.getString("ticket_sdata");
						String sign = body.getString("ticket_sign");
						
						String sDataToSign = extractTicketSdata(resp);
						// The verification source is the cert, then the raw sdata, then the code
						// as decimal text, then the message. For example, code 0 and msg "ok"
						// append "0ok".
						String md5Source = newTicket.cert + sDataToSign + code + message;
						String mySign = TalsaRenUtil.md5(md5Source);
						TalsaRenLogUtil.i(TAG, "服务器 code/msg："+ code + message);
						TalsaRenLogUtil.i(TAG, "服务器sign："+sign);
						TalsaRenLogUtil.i(TAG, "客户端sign：" + mySign);
						if(sign.equals(mySign)) {
							Log.i(TAG, "验证签名成功");
						} else {
							// On a signature mismatch the server's code and message are replaced,
							// so the listener sees -1.
							code = -1;
							message = "验证签名失败";
							Log.i(TAG, "验证签名失败");
						}
						
						newTicket.setCode(code);
						newTicket.setMessage(message);
						newTicket.setSData(sData);
						newTicket.setSign(sign);
						requestListener.onComplete(newTicket);
					} catch (FileNotFoundException e) {
						TalsaRenLogUtil.i(TAG, "onFileNotFoundException:" + e.getMessage());
						requestListener.onFileNotFoundException(e);
					} catch (MalformedURLException e) {
						TalsaRenLogUtil.i(TAG, "MalformedURLException:" + e.getMessage());
						requestListener.onMalformedURLException(e);
					} catch (IOException e) {
						TalsaRenLogUtil.i(TAG, "IOException:" + e.getMessage());
						requestListener.onIOException(e);
					} catch (JSONException e) {
						TalsaRenLogUtil.i(TAG, "JSONException:" + e.getMessage());
						requestListener.onJSONException(e);
					}
				}
			}.start();
		}
	}
}
