/*
 * Holds the code, message and data of a server reply, parsed from a JSON string when one is passed
 * in.
 */
package com.talsaren.android;

import com.talsaren.android.utils.TalsaRenLogUtil;

import org.json.JSONObject;

public class TalsaRenResponse {
	private static final String TAG = "TalsaRenResponse";

	public TalsaRenResponse() {

	}

	public TalsaRenResponse(String jsonstring) {
		parse(jsonstring);
	}

	/**
	 * These defaults remain when no JSON is given or parsing fails; initializers run before the
	 * constructor body, so parse results are kept.
	 */
	private int code = -1;
	private String message = "";
	private String data = "";

	private void parse(String jsonstring) {
		try {
			JSONObject jsonObject = TalsaRenUtil.parseJson(jsonstring);
			int retcode = jsonObject.getInt("code");
			String retmsg = jsonObject.getString("message");
			setCode(retcode);
			setMessage(retmsg);
			// Data is read only for code 0; if it is missing, code and message are already set but
			// data stays empty.
			if (retcode == 0) {
				data = jsonObject.getString("data");
				setResult(data);
			}
		} catch (Exception ex) {
			TalsaRenLogUtil.i(TAG, ":Parse Json error:" + ex.getMessage());
		}
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

}
