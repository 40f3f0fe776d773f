package com.galdetro.googleplushttp;

import android.content.Context;
import android.os.Bundle;

import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/** Google OAuth requests of googlePlusHttpLogin: the code, the access token, the user and the SDK's own register. */
public class TalsaRenGoogleHttpRequest {

	public static String requestForCode(Context context,
			TalsaRen.IGooglePlusLoginListener googlePlusLoginListener) {
		return TalsaRenLemonGoogleHttpRequest.requestForCode(context, null);
	}

	public static void requestForAccessToken(final Context context, String code,
			final TalsaRen.IGooglePlusLoginListener googlePlusLoginListener) {
		TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(TalsaRenHttpConstant.requestForAccessToken,
				TalsaRenLemonGoogleHttpRequest.accessTokenData(code), new TalsaRen.IRequestUploadListener() {
					public void onComplete(int code, String message) {
						if (code != 0) {
							done(googlePlusLoginListener, code, message, "", "");
							return;
						}
						try {
							final String accessToken = new JSONObject(message).getString("access_token");
							Bundle parameters = new Bundle();
							parameters.putString("alt", "json");
							parameters.putString("access_token", accessToken);
							TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.requestForUserInfo, parameters, "GET",
									new TalsaRen.IRequestWithoutTicketListener() {
										public void onComplete(String response) {
											try {
												googlePlusAutoRegister(context, new JSONObject(response).getString("id"),
														accessToken, googlePlusLoginListener);
											} catch (Exception e) {
												done(googlePlusLoginListener, -5, e.getMessage(), "", "");
											}
										}

										public void onIOException(IOException ex) {
											done(googlePlusLoginListener, -2, ex.getMessage(), "", "");
										}

										public void onFileNotFoundException(FileNotFoundException ex) {
											done(googlePlusLoginListener, -3, ex.getMessage(), "", "");
										}

										public void onMalformedURLException(MalformedURLException ex) {
											done(googlePlusLoginListener, -4, ex.getMessage(), "", "");
										}
									});
						} catch (Exception e) {
							done(googlePlusLoginListener, -1, e.getMessage(), "", "");
						}
					}
				});
	}

	// registers the google account with the SDK server (expand_mark google)
	private static void googlePlusAutoRegister(Context context, final String id, String accessToken,
			final TalsaRen.IGooglePlusLoginListener googlePlusLoginListener) {
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", id);
		parameters.putString("access_token", accessToken);
		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "google");
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("v", TalsaRen.SDK_VERSION);
		parameters.putString("sign", TalsaRenUtil.md5(id + TalsaRen.GAMECODE + TalsaRen.KEY));
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {
			public void onComplete(int code, String message, String data) {
				if (code == 0) {
					try {
						JSONObject json = new JSONObject(data);
						TalsaRen.LOGIN_AUTH_USERID = json.getString("user_id");
						TalsaRen.LOGIN_AUTH_TOKEN = json.getString("sign");
					} catch (Exception e) {
						TalsaRenExceptionUtil.handle(e);
					}
				}
				done(googlePlusLoginListener, code, message, data, id);
			}

			public void onIOException(IOException ex) {
				done(googlePlusLoginListener, -2, ex.getMessage(), null, id);
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				done(googlePlusLoginListener, -3, ex.getMessage(), null, id);
			}

			public void onMalformedURLException(MalformedURLException ex) {
				done(googlePlusLoginListener, -4, ex.getMessage(), null, id);
			}
		});
	}

	// closes the google dialog (what=1) and tells the game
	private static void done(TalsaRen.IGooglePlusLoginListener googlePlusLoginListener, int code, String message,
			String data, String id) {
		TalsaRenGoogleHttpAuthoOjbect.handler.sendEmptyMessage(1);
		googlePlusLoginListener.onComplete(code, message, data, id);
	}
}
