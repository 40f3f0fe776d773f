/*
 * Fetches a user's display name from the Sina user-show endpoint. It builds the URL with uid and
 * access token as query parameters, performs an HTTPS GET, and reads screen_name from the JSON
 * reply.
 */
package com.quavoto.util;

import com.galdetro.sinahttp.TalsaRenHttpsUtil;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import org.json.JSONObject;

public class TalsaRenLemonGetUserInfoFromSina {
	private static final String TAG = "TalsaRenSinaUserInfo";

	static String screen_name;

	public static String talsarenGetUserFromSina(final String uid,
			final String access_token) {

		final String command_url = TalsaRenHttpConstant.SINA_USER_SHOW
				+ "?format=json&uid=" + uid + "&access_token=" + access_token;

		String res = TalsaRenHttpsUtil.HttpsGet(command_url);
		
		TalsaRenLogUtil.i(TAG, res);

		try {
			// 将response转换成json
			JSONObject jsonObject = new JSONObject(res);
			screen_name = jsonObject.getString("screen_name");

		} catch (Exception e) {
			// Any failure, such as a null or non-JSON reply or a missing screen_name, yields an
			// empty string. The result is also left in the static field.
			TalsaRenExceptionUtil.handle(e);
			screen_name = "";

		}

		return screen_name;
	}
}
