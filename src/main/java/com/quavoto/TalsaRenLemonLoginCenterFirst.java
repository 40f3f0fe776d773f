/*
 * Wires the click handlers of the login-center buttons held in static fields of
 * TalsaRenLemonLoginCenter, so the button fields must be set before lemonLoginCenterFirst is
 * called. The two social buttons pick a provider from TalsaRen.LANG, and Twitter, register and
 * forgot-password hand off directly. Fast login builds a device-based request and posts it to
 * API_FREGIST_URL. When the server answers need_bind 1, it stores the returned user id and sign in
 * TalsaRen's static session fields and writes a guest row into two local tables. It then runs the
 * activation check and reports to the listener with type "guest". Waiting, dialog and toast
 * updates all go through messages to TalsaRen.TalsaRenHandler.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnGooglePlus;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQweibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnTwitter;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.TalsaRenLemonMissPasswordObject;
import com.quavoto.authorization.TalsaRenLemonRegist;
import com.quavoto.util.TalsaRenLemonLanguageManage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Only static members; holds no instance state.
 */
public class TalsaRenLemonLoginCenterFirst {
	private static final String TAG = "TalsaRenLemonLoginCenterFirst";

	/**
	 * Only installs handlers and returns; all work happens later on clicks. The passed listener is
	 * captured by most handlers, but the register button and the need_bind 0 path use
	 * TalsaRenLemonLoginCenter.ilemonLoginCenterListener instead.
	 */
	public static void lemonLoginCenterFirst(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		/** sina weibo or facebook account login **/
		TalsaRenLemonLoginCenter.btnsinaweibofacebookLogin
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The spinner is shown before handing off; this handler never hides it
						// itself.
						TalsaRen.mSpinner.show();
						// String.equals is exact, so only "zh-cn" picks Sina Weibo; every other
						// LANG value, "zh-tw" included, goes to Facebook.
						if (TalsaRen.LANG.equals("zh-cn")) {
							TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context,
									lemonloginCenterListener);
						} else {
							TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context,
									lemonloginCenterListener);
						}
					}
				});

		/** qq weibo or google plus account login **/
        TalsaRenLemonLoginCenter.btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				// Same language rule as above: exactly "zh-cn" picks QQ Weibo, anything else
				// Google Plus.
				if (TalsaRen.LANG.equals("zh-cn")) {
					TalsaRenLemonBtnQQweibo.TalsaRenLemonbtnqqweibo(context,
							lemonloginCenterListener);
				} else {
					TalsaRenLemonBtnGooglePlus.TalsaRenLemonbtngoogleplus(context,lemonloginCenterListener);
				}
			}
		});
		
		/** twitter account login **/
		TalsaRenLemonLoginCenter.btnTwitterLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				// Twitter is used whatever the language.
				TalsaRenLemonBtnTwitter.TalsaRenLemonbtntwitter(context, lemonloginCenterListener);
				
			}
		});
		
		/** fast register/login **/
		TalsaRenLemonLoginCenter.btnFastLogin
				.setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
					public void onClick(View v) {
						TalsaRen.mSpinner.show();
						Bundle parameters = new Bundle();
						String mobid = null;
						// The device id is preferred; when it is null the MAC address is used, and
						// mobid holds whichever value was sent as mob_id.
						if ((TalsaRenUtil.getLocalDeviceId(context)) == null){
						    mobid = TalsaRenUtil.getLocalMacAddress(context);
							parameters.putString("mob_id", TalsaRenUtil.getLocalMacAddress(context));
						} else {
						    mobid = TalsaRenUtil.getLocalDeviceId(context);
							parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
						}
						// These two specific ids are refused before any request. The spinner is
						// stopped through message 4 and an alert is shown, and the listener is not
						// called in this branch.
						if (mobid.equals("352005048247251") || mobid.equals("00000000000000")) {
							Message pd_msg = new Message();
							pd_msg.what = 4;// stop waiting
							TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
							// accountShowAlert returns null for a finishing Activity, hence the
							// check before show().
							AlertDialog accountShowAlert = accountShowAlert(context);
							if (accountShowAlert != null) {
								accountShowAlert.show();
							}
						}else{
						parameters.putString("mob_id", mobid);
						parameters.putString("ip",TalsaRenUtil.getLocalIpAddress(context));
					    // udid follows the same fallback order as mob_id.
					    if (TalsaRenUtil.getLocalDeviceId(context) != null) {
					    	parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
					    }else{
					    	parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
					    }
					    parameters.putString("product_id", TalsaRen.GAME_ID);
						parameters.putString("union_id", TalsaRen.UNION_ID);
						parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
						parameters.putString("game_code", TalsaRen.GAMECODE);
						
						parameters.putString("clientVersion", TalsaRen.SDK_VERSION);
						// The signature is the MD5 of mobid, game code and key joined with no
						// separator in that order; for example, "A1", "G" and "K" hash the string
						// "A1GK".
						parameters.putString("sign", TalsaRenUtil.md5(mobid+TalsaRen.GAMECODE+TalsaRen.KEY));
						parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
						
				        // The IRequestListener below receives either the server reply or one of
				        // three transport exceptions.
				        TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST",
								new TalsaRen.IRequestListener() {
									@SuppressWarnings("deprecation")
									public void onComplete(int code,
											String message, String data) {
										// -1 means not parsed. It stays -1 when code is non-zero
										// or when parsing fails before it is set, which sends the
										// final branch to report -1.
										int need_bind = -1;
										Message pd_msg = new Message();
										pd_msg.what = 4;// stop waiting
										// The spinner stop is posted first on every completion,
										// success or failure.
										TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
										/**register failure infor**/
										if (code != 0 && !String.valueOf(code).equals(null)) {
											// The server text is posted as message 5, whose object
											// is a map with the context under "context" and the
											// text under "msg".
											Message msg1 = new Message();
											msg1.what = 5;
											HashMap<String, Object> ToastMap = new HashMap<String, Object>();
											ToastMap.put("context", context);
											ToastMap.put("msg", message);
											msg1.obj = ToastMap;
											TalsaRen.TalsaRenHandler.sendMessage(msg1);
										}
										if (code == 0) {
											try {
												// data must be JSON whose need_bind string parses as
												// an integer; a missing key or non-numeric text
												// throws into the catch below.
												JSONObject jsonObject = TalsaRenUtil.parseJson(data);
												String need_bind_str = jsonObject.getString("need_bind");
												need_bind = Integer.parseInt(need_bind_str);
												
												Message msg = new Message();
												// Message 2 carries the login-center dialog and is
												// sent for any parsed need_bind value.
												msg.what = 2;
												msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
												TalsaRen.TalsaRenHandler.sendMessage(msg);
										    	// For need_bind 0, the server message is shown as
										    	// message 5 and the account-login screen is opened
										    	// through runOnUiThread. The cast requires context
										    	// to be an Activity.
										    	if (need_bind == 0) {
										    		Message msg2 = new Message();
										    		msg2.what = 5;
										    		HashMap<String, Object> ToastMap = new HashMap<String, Object>();
										    		ToastMap.put("context", context);
										    		ToastMap.put("msg", message);
										    		msg2.obj = ToastMap;
											    	TalsaRen.TalsaRenHandler.sendMessage(msg2);
											    	((Activity) context).runOnUiThread(new Runnable() {
							
														public void run() {
															TalsaRenLemonLogin.TalsaRenLemonlogin(context, 
																	TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
														}
											    	});
										    	} else if (need_bind == 1) {
										    		// For need_bind 1, user_id and sign become the
										    		// session globals, with sign stored as the token and
										    		// the raw reply kept as LOGIN_AUTH_DATA.
										    		String userid = jsonObject.getString("user_id");
										    		String token = jsonObject.getString("sign");
										    		
										    		TalsaRen.LOGIN_AUTH_USERID = userid;
										    		TalsaRen.LOGIN_AUTH_TOKEN = token;
										    		TalsaRen.LOGIN_AUTH_DATA = data;
										    		// Reports the auto-registration action for ad
										    		// tracking; its result is only logged.
										    		TalsaRenAdstrack.initGet_adsTrack(context,TalsaRen.GAME_ID,TalsaRen.UNION_ID, TalsaRen.ActionNameAutoRegist, new TalsaRen.IInitCallbackListener() {
														
														@Override
														public void onComplete(int code, String msg) {
															TalsaRenLogUtil.i(TAG, "快速注册unionconfig：code="+code+";msg:"+msg);
														}
											    		});
										    		Message noticeMsg = new Message();
										    		// Message 7 carries the context.
										    		noticeMsg.what = 7;
										    		noticeMsg.obj = context;
										    		TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
													// The display name is a localized guest prefix plus
													// the user id. "zh-cn" or "zh-sg" use the simplified
													// prefix, "zh-tw" the traditional one, and anything
													// else "Guest"; for example, user id 42 becomes
													// "Guest42".
													StringBuilder sb = new StringBuilder();
													if( TalsaRen.LANG.equals("zh-cn") || TalsaRen.LANG.equals("zh-sg")){
											    			sb.append("游客").append(userid);
											    		}else if(TalsaRen.LANG.equals("zh-tw")){
											    			sb.append("遊客").append(userid);
											    		}else{
											    			sb.append("Guest").append(userid);
											    		}
													// isHaveLemonColumn decides between
													// insert_lemonaccount_pwd and updateLemonData for
													// this user id; both receive the same five values.
													if (TalsaRen.db
															.isHaveLemonColumn(userid)) {
														TalsaRen.db
																.insert_lemonaccount_pwd(
																		"guest",
																		sb.toString(),
																		"guest",
																		TalsaRen.LOGIN_AUTH_TOKEN,
																		userid);
													} else if (!TalsaRen.db
															.isHaveLemonColumn(userid)) {
														TalsaRen.db
																.updateLemonData(
																		"guest",
																		sb.toString(),
																		"guest",
																		TalsaRen.LOGIN_AUTH_TOKEN,
																		userid);
													}
													// A second table is kept as well. An empty cursor
													// from select_lemonaccountTwice leads to an insert,
													// and otherwise the existing data is updated with
													// the same values.
													Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
													if (cursor.getCount() == 0) {
														TalsaRen.db
																.insert_lemonaccount_pwdTwice(
																		"guest",
																		sb.toString(),
																		"guest",
																		TalsaRen.LOGIN_AUTH_TOKEN,
																		userid);
													} else {
														TalsaRen.db
																.updateLemonDataTwice(
																		"guest",
																		sb.toString(),
																		"guest",
																		TalsaRen.LOGIN_AUTH_TOKEN,
																		userid);

													}
													cursor.close();
										    	}
											} catch (Exception ex) {												
												// need_bind keeps any value set before the throw, so
												// a failure after it was parsed as 1 still reaches
												// the activation check below.
												TalsaRenLogUtil.i(TAG, ":Parse Json error:"+ ex.getMessage());
												Message exception_msg = new Message();
												exception_msg.what = 4;// stop waiting
												TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
											}
										}
										if(lemonloginCenterListener == null){
											TalsaRenLogUtil.i(TAG, "lemonloginCenterListener is null");
										}
										// Only code 0 with need_bind 1 runs the activation check
										// on LOGIN_AUTH_DATA, which maps its result to 0 or -1
										// while passing the server's message and data. Every other
										// outcome, including need_bind 0 after the login screen is
										// opened, reports -1 with type "guest".
										if (code == 0 && need_bind == 1) {
											TalsaRenCheckActivated.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA, new TalsaRen.ILemonRegCodeListener() {
												
												@Override
												public void oncomplete(int code, String msg) {
													if (code == 0) {
														lemonloginCenterListener.onComplete("guest", code, message, data);
													}else{
														lemonloginCenterListener.onComplete("guest", -1, message, data);
													}
													
												}
											});
											
										} else {
											lemonloginCenterListener.onComplete("guest", -1, message, data);
										}
									}

									// Transport failures map to distinct codes (-2 IO, -3 file not
									// found, -4 malformed URL), each sent with empty data after
									// the spinner stop.
									@Override
									public void onIOException(IOException ex) {
										Message exception_msg = new Message();
										exception_msg.what = 4;// stop waiting
										TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
										lemonloginCenterListener.onComplete("guest", -2, ex.getMessage(), "");
									}

									@Override
									public void onFileNotFoundException(
											FileNotFoundException ex) {
										Message exception_msg = new Message();
										exception_msg.what = 4;// stop waiting
										TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
										lemonloginCenterListener.onComplete("guest", -3, ex.getMessage(), "");
									}

									@Override
									public void onMalformedURLException(
											MalformedURLException ex) {
										Message exception_msg = new Message();
										exception_msg.what = 4;// stop waiting
										TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
										lemonloginCenterListener.onComplete("guest", -4, ex.getMessage(), "");
									}
								});
						
					}
				  }
				});

		/** user login **/
		TalsaRenLemonLoginCenter.btnUserLogin.setOnClickListener(new FirstUserLoginClickListener(context,
				lemonloginCenterListener));
		/** user register **/
		TalsaRenLemonLoginCenter.btnUserRegister
				.setOnClickListener(new View.OnClickListener() {
					// Message 2 with the dialog is posted before the register screen opens; the
					// screen receives the static ilemonLoginCenterListener, not the parameter.
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
						TalsaRenLemonRegist.TalsaRenLemonRegist(context,
								TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
					}
				});
		/** forgot the password **/
		TalsaRenLemonLoginCenter.btnForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires an Activity context.
				new TalsaRenLemonMissPasswordObject((Activity)context, lemonloginCenterListener).show();
			}

		});

	}
	/**
	 * Returns null without building anything when context is an Activity that is already
	 * finishing; other contexts skip the check.
	 */
	static AlertDialog accountShowAlert(final Context context){
		
		
		
		if (context instanceof Activity){   //在此处判断一次，再创建dialog
			
		if (((Activity) context).isFinishing()){	//界面已经销毁掉的Activity是不能创建该dialog的
		
		return null;
		
		}
		}
		// The style is resolved by name at runtime; getIdentifier returns 0 when no style of that
		// name exists.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				context.getResources().getIdentifier("Translucent_NoTitle",
						"style", context.getPackageName())));
		builder.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegCodeCheckAlertTitle(context));
		builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageAutoregistError(context));
		// The dialog is not cancelable, so the positive button, which dismisses it, is the only
		// way to close it.
		builder.setCancelable(false);
		builder.setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegCodeCheckAlertSure(context), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
