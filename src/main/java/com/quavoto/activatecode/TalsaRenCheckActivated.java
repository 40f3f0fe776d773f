/*
 * Decides from a server response whether a limited registration still needs an activation code. It
 * either asks the main handler to show the code prompt or reports success or failure to the
 * listener. It also keeps that listener so TalsaRenCheckRegCode can report once a code is
 * accepted.
 */
package com.quavoto.activatecode;

import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import org.json.JSONObject;

public class TalsaRenCheckActivated {
	private static String TAG = "TalsaRenCheckActivated";
	/**
	 * Overwritten on each call; TalsaRenCheckRegCode reads it later to report the final result.
	 */
	static TalsaRen.ILemonRegCodeListener IlemonRegCodeListener;
	
	
	public static void TalsaRenCheckActivated(String resp,TalsaRen.ILemonRegCodeListener listener){
		IlemonRegCodeListener = listener;
		try {
		JSONObject jsonObject = TalsaRenUtil.parseJson(resp);
			if(jsonObject.has("limited_reg_activated")){
				int limited_reg_activated = jsonObject.getInt("limited_reg_activated");
				String limited_reg_desc = "请输入激活码";
				
				if(jsonObject.has("limited_reg_desc")){
					 limited_reg_desc = jsonObject.getString("limited_reg_desc");
				}

				TalsaRenLogUtil.i(TAG, "limited_reg_activated ." + jsonObject.getString("limited_reg_activated"));
				TalsaRenLogUtil.i(TAG, "limited_reg_desc ." + limited_reg_desc);
				// Value 0 sends what=13 with the prompt text, either the server's or the built-in
				// default. Value 1 reports success, and any other value reports nothing.
				if (limited_reg_activated == 0) {
					Message RegCodeMsg = new Message();
					RegCodeMsg.what= 13;
					RegCodeMsg.obj = limited_reg_desc;
					TalsaRen.TalsaRenHandler.sendMessage(RegCodeMsg);
				}else if(limited_reg_activated == 1){
					listener.oncomplete(0, "");
				}
			}else {
				listener.oncomplete(0, "");
			}
		} catch (Exception e) {
			listener.oncomplete(-1, "");
			TalsaRenExceptionUtil.handle(e);
		}	
	
	}	
	
	
	
	

}
