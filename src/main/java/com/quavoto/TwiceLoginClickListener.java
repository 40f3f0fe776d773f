/*
 * Handles a click that logs in again with the account remembered in
 * TalsaRenLemonLoginCenterTwice's static person fields. When person_type is unset, it first fills
 * all four fields from the database's stored record. Based on person_type, it builds a POST
 * parameter Bundle and starts an asynchronous request. A lemon account with a real name goes to
 * the login URL with its username and password. A guest, a lemon account named "guest", or a
 * social type goes to the register URL with device or token data and an MD5 sign. Each kind has
 * its own response listener, built from the same context and login-centre listener.
 */
package com.quavoto;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;

class TwiceLoginClickListener implements View.OnClickListener {
	/**
	 * Passed unchanged to every request listener this handler creates, so the login result reaches
	 * the caller that built this handler.
	 */
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	/**
	 * Used to read the device ID, MAC address and IP address, and handed to the request listeners.
	 */
	private final Context context;
	
	TwiceLoginClickListener(Context context,TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.context =context;
		this.lemonloginCenterListener=lemonloginCenterListener;
	}
	
	/**
	 * The spinner is shown before any branch. A person_type that matches none of the branches
	 * sends no request and no message.
	 */
	public void onClick(View v) {
		TalsaRen.mSpinner.show();	
	
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type1:" + TalsaRenLemonLoginCenterTwice.person_type);
		// Fills the static fields only when the type is unset. A type set earlier is reused as is,
		// even if the database record has changed since.
		if (TalsaRenLemonLoginCenterTwice.person_type == null) {
			HashMap<String, String> person_info = TalsaRen.db.select_lemonaccountTwiceNick();
			TalsaRenLemonLoginCenterTwice.person_type = person_info.get("type");
			TalsaRenLemonLoginCenterTwice.person_nick = person_info.get("nick");
			TalsaRenLemonLoginCenterTwice.person_name = person_info.get("name");
			TalsaRenLemonLoginCenterTwice.person_pwd = person_info.get("pwd");
			TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "默认：" + TalsaRenLemonLoginCenterTwice.person_type);
			TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "默认：" + TalsaRenLemonLoginCenterTwice.person_nick);
			TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "默认：" + TalsaRenLemonLoginCenterTwice.person_name);
		}

		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type2:" + TalsaRenLemonLoginCenterTwice.person_type);
		//点击
		if (TalsaRenLemonLoginCenterTwice.person_type != null) {

			if (TalsaRenLemonLoginCenterTwice.lemontextView.getText().toString().trim() == null) {
				Message exception_msg = new Message();
				// Message code 4 is the same code the no-account branch below sends to the shared
				// handler.
				exception_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
			}
			
			// A lemon account whose stored name is "guest" skips this branch and falls to the
			// guest registration branch below.
			if (TalsaRenLemonLoginCenterTwice.person_type.equals("lemon") && TalsaRenLemonLoginCenterTwice.person_name.equals("guest") == false) {
				// 账号
				Bundle parameters1 = new Bundle();
				parameters1.putString("username", TalsaRenLemonLoginCenterTwice.person_name);
				parameters1.putString("password", TalsaRenLemonLoginCenterTwice.person_pwd);
				// The udid is the device ID when one is available, and the local MAC address
				// otherwise.
				if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					parameters1.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
				} else {
					parameters1.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
				}
				parameters1.putString("product_id", TalsaRen.GAME_ID);
				parameters1.putString("union_id", TalsaRen.UNION_ID);
				parameters1.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters1.putString("game_code", TalsaRen.GAMECODE);
				parameters1.putString("v", TalsaRen.SDK_VERSION);
				// The device model is taken from the JVM's http.agent system property, not from
				// the Build fields.
				parameters1.putString("device_model", System.getProperties().getProperty("http.agent"));

				// The request runs asynchronously. The login result comes back through
				// AccountLoginRequestListener, not from this method.
				TalsaRen.asyncRequest(TalsaRen.API_LOGIN_URL, parameters1, "POST", new AccountLoginRequestListener(context, lemonloginCenterListener));

			}

			else if (TalsaRenLemonLoginCenterTwice.person_type.equals("guest") || (TalsaRenLemonLoginCenterTwice.person_type.equals("lemon") && TalsaRenLemonLoginCenterTwice.person_name.equals("guest"))) {
				// guest
				Bundle parameters1 = new Bundle();
				// mob_id is kept in a local variable because the same value is sent as mob_id and
				// is also used to build the sign below.
				String mob_id;
				if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					mob_id = TalsaRenUtil.getLocalDeviceId(context);
					parameters1.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
				} else {
					mob_id = TalsaRenUtil.getLocalMacAddress(context);
					parameters1.putString("mob_id", TalsaRenUtil.getLocalMacAddress(context));
				}

				parameters1.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					parameters1.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
				} else {
					parameters1.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
				}
				parameters1.putString("product_id", TalsaRen.GAME_ID);
				parameters1.putString("union_id", TalsaRen.UNION_ID);
				parameters1.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters1.putString("game_code", TalsaRen.GAMECODE);
				// This branch sends the version as clientVersion, while the other branches send it
				// as v.
				parameters1.putString("clientVersion", TalsaRen.SDK_VERSION);
				// The sign is the MD5 of the plain string concatenation of the device identifier,
				// the game code and the key. For example, mob_id "abc" with game code "g1" hashes
				// "abcg1" followed by the key.
				parameters1.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
				parameters1.putString("device_model", System.getProperties().getProperty("http.agent"));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters1, "POST", new GuestRequestListener(context, lemonloginCenterListener));

			}

			else if (TalsaRenLemonLoginCenterTwice.person_type.equals("qqweibo")) {
				// qq
				Bundle parameters1 = new Bundle();
				// For social accounts, the stored name is sent as mob_id and the stored password
				// as access_token. The sign is built from the stored name instead of a device
				// identifier.
				parameters1.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
				parameters1.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
				parameters1.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				// The expand_mark value tells the register endpoint which provider the token
				// belongs to. Here it is "qq", while the stored type is "qqweibo".
				parameters1.putString("expand_mark", "qq");
				parameters1.putString("product_id", TalsaRen.GAME_ID);
				parameters1.putString("union_id", TalsaRen.UNION_ID);
				parameters1.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters1.putString("game_code", TalsaRen.GAMECODE);
				parameters1.putString("v", TalsaRen.SDK_VERSION);
				parameters1.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
				parameters1.putString("device_model", System.getProperties().getProperty("http.agent"));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters1, "POST", new QQWeiboRequestListener(context, lemonloginCenterListener));

			}
			
			else if (TalsaRenLemonLoginCenterTwice.person_type.equals("sinaweibo")) {
				// sina
				Bundle parameters1 = new Bundle();
				// Same fields as the QQ branch. Only expand_mark ("sina") and the response
				// listener differ.
				parameters1.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
				parameters1.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
				parameters1.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				parameters1.putString("expand_mark", "sina");
				parameters1.putString("product_id", TalsaRen.GAME_ID);
				parameters1.putString("union_id", TalsaRen.UNION_ID);
				parameters1.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters1.putString("game_code", TalsaRen.GAMECODE);
				parameters1.putString("v", TalsaRen.SDK_VERSION);
				parameters1.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
				parameters1.putString("device_model", System.getProperties().getProperty("http.agent"));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters1, "POST", new SinaWeiboRequestListener(context, lemonloginCenterListener));

			}
			
			else if (TalsaRenLemonLoginCenterTwice.person_type.equals("facebook")) {

				// facebook
				TalsaRen.mSpinner.show();
				// The Facebook, Google+ and Twitter branches show the spinner a second time,
				// although it was already shown at the start of onClick.
				Bundle parameters1 = new Bundle();
				parameters1.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
				parameters1.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
				parameters1.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				parameters1.putString("expand_mark", "facebook");
				parameters1.putString("product_id", TalsaRen.GAME_ID);
				parameters1.putString("union_id", TalsaRen.UNION_ID);
				parameters1.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters1.putString("game_code", TalsaRen.GAMECODE);
				parameters1.putString("v", TalsaRen.SDK_VERSION);
				parameters1.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
				parameters1.putString("device_model", System.getProperties().getProperty("http.agent"));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters1, "POST", new FacebookRequestListener(context, lemonloginCenterListener));

			}
			
			else if (TalsaRenLemonLoginCenterTwice.person_type.equals("googleplus")) {
				// googleplus
				TalsaRen.mSpinner.show();
				Bundle parameters1 = new Bundle();
				parameters1.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
				parameters1.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
				parameters1.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				// The register endpoint gets expand_mark "google", while the stored type is
				// "googleplus".
				parameters1.putString("expand_mark", "google");
				parameters1.putString("product_id", TalsaRen.GAME_ID);
				parameters1.putString("union_id", TalsaRen.UNION_ID);
				parameters1.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters1.putString("game_code", TalsaRen.GAMECODE);
				parameters1.putString("v", TalsaRen.SDK_VERSION);
				parameters1.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
				parameters1.putString("device_model", System.getProperties().getProperty("http.agent"));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters1, "POST", new GooglePlusRequestListener(context, lemonloginCenterListener));

			 } 
			
			else if (TalsaRenLemonLoginCenterTwice.person_type.equals("twitter")) {
				// twitter
				TalsaRen.mSpinner.show();
				// Same request as the other social branches, marked "twitter", with the result
				// handled by TwitterRequestListener.
				Bundle parameters1 = new Bundle();
				parameters1.putString("mob_id", TalsaRenLemonLoginCenterTwice.person_name);
				parameters1.putString("access_token", TalsaRenLemonLoginCenterTwice.person_pwd);
				parameters1.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
				parameters1.putString("expand_mark", "twitter");
				parameters1.putString("product_id", TalsaRen.GAME_ID);
				parameters1.putString("union_id", TalsaRen.UNION_ID);
				parameters1.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				parameters1.putString("game_code", TalsaRen.GAMECODE);
				parameters1.putString("v", TalsaRen.SDK_VERSION);
				parameters1.putString("sign", TalsaRenUtil.md5(TalsaRenLemonLoginCenterTwice.person_name + TalsaRen.GAMECODE + TalsaRen.KEY));
				parameters1.putString("device_model", System.getProperties().getProperty("http.agent"));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters1, "POST", new TwitterRequestListener(context, lemonloginCenterListener));

			}
			

		}

		else {
			// 无账号登录状态
			Message exception_msg = new Message();
			// Reached when person_type is still null after the database lookup, meaning no
			// remembered account exists. No request is started in this case.
			exception_msg.what = 4;
			TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
		}

	}
}
