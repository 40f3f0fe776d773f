package com.talsaren.android.constant;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

/**
 * 设置 SDK 服务器的各接口地址和签名 KEY。
 * 服务器地址由游戏在 AndroidManifest 的 meta-data "LMSDK_SERVER_URL" 中给出。
 */
public class TalsaRenURLMessage {

	public static final String META_SERVER_URL = "LMSDK_SERVER_URL";

	public static void getUrlMessage(String lang, boolean isDebug) {
		TalsaRen.KEY = isDebug ? TalsaRen.DEBUG_KEY : TalsaRen.MOBILE_KEY;
		String host = serverUrl();

		TalsaRen.API_LOGIN_URL = host + "/user/login";
		TalsaRen.API_REGIST_URL = host + "/user/register";
		TalsaRen.API_FREGIST_URL = host + "/user/fastregister";
		TalsaRen.BIND_ACCOUNT = host + "/user/bind";
		TalsaRen.CHANGE_PWD = host + "/user/changepwd";
		TalsaRen.REG_Code = host + "/user/regcode";
		TalsaRen.API_FIND_PW_URL = host + "/user/findpwd";
		TalsaRen.ADS_CONFIGURATION = host + "/ads/config";
		TalsaRen.ADD_EVENT_LOG = host + "/event/add";
		TalsaRen.REQUEST_NOTICE_MSG = host + "/notice";
		TalsaRen.PURCHASE_LOG_FILE = host + "/upload";
		TalsaRen.GOOGLEPLAYV3_CALLBACK_URL = host + "/pay/googleplayv3/callback";
		TalsaRen.Google_Verify = host + "/pay/googleverify";
		TalsaRen.PAY_MARK = host + "/pay/mark";
		TalsaRen.WEB_USERCENTER_URL = host + "/usercenter";
		TalsaRen.WEB_QUESTION_ASK_URL = host + "/question";
		TalsaRen.UpdateApk = host + "/apk/update";
	}

	// 游戏 manifest 中的服务器地址，没有时为 ""
	private static String serverUrl() {
		try {
			ApplicationInfo ai = TalsaRen.LM_ctx.getPackageManager().getApplicationInfo(
					TalsaRen.LM_ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.getString(META_SERVER_URL) != null) {
				return meta.getString(META_SERVER_URL);
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return "";
	}
}
