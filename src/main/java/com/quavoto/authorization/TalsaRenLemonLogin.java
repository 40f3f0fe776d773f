/*
 * Shows the account login dialog, styles it for the current TalsaRen.LANG, and wires its buttons
 * to password login, third-party login, forgotten-password and back actions. The dialog and its
 * views are kept in static fields. Each call to TalsaRenLemonlogin re-runs initTalsaRenLemonLogin,
 * which refills those fields before any listener is attached. Password login posts the form to
 * TalsaRen.API_LOGIN_URL, saves the returned user id and sign in TalsaRen, stores the account in
 * two database tables and runs the activation check before telling the game. UI work goes through
 * TalsaRen.TalsaRenHandler as numbered messages; the last two methods let the social login flows
 * close the start screens or report an early failure.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnGooglePlus;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQweibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnTwitter;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class TalsaRenLemonLogin {
	private static final String TAG = "TalsaRenLemonLoginCenterLogin";

	/**
	 * 玩家登录按钮
	 */
	static Button loginsubmit;
	/**
	 * 玩家忘记密码
	 */
	static Button btnForgetPwd;
	/**
	 * 玩家三方登录
	 */
	static Button btnsinaweibofacebookLogin, btnqqweibogoogleLogin,btnTwitterLogin;
	/**
	 * logo
	 */
	static ImageView logo;
	/**
	 * 玩家登录界面的Dialog
	 */
	static Dialog dialogLogin;
	/**
	 * 玩家输入
	 */
	static EditText edtLoginAccount, edtLoginPassword;
	static ImageButton lemonloginback;

	/**
	 * A Dialog built with a theme wraps its context in a ContextThemeWrapper, so getBaseContext
	 * gives back the context it was built for. The dialog is reused only when that context is the
	 * one passed in; otherwise a new one is made. setContentView runs on every call, so the view
	 * fields always point at the newly inflated views.
	 */
	private static void initTalsaRenLemonLogin(Context context) {
		if (dialogLogin == null || ((ContextWrapper) dialogLogin.getContext()).getBaseContext() != context) {
			dialogLogin = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
		}
		dialogLogin.setCancelable(false);
		dialogLogin.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_login"));
		edtLoginAccount = (EditText) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginaccount"));
		edtLoginPassword = (EditText) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginpassword"));
		loginsubmit = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginsubmit"));
		lemonloginback=(ImageButton) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginback"));
		btnForgetPwd = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonforgetpwd"));
		logo = (ImageView) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
		// The forgotten-password button stays visible only for "zh-cn".
		if (!TalsaRen.LANG.equals("zh-cn")) {
			btnForgetPwd.setVisibility(View.GONE);
		}
		btnsinaweibofacebookLogin = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonsinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonqqweibogooglelogin"));
		btnTwitterLogin=(Button) dialogLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemontwitterlogin"));
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context, loginsubmit);
		edtLoginAccount.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputName(context));
		edtLoginPassword.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputPwd(context));
		edtLoginAccount.setHintTextColor(Color.rgb(143, 143, 143));
		edtLoginPassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtLoginAccount.setTextColor(Color.rgb(51, 51, 51));
		edtLoginPassword.setTextColor(Color.rgb(51, 51, 51));
	}

	/**
	 * The context must be an Activity, because it is cast to Activity when the forgotten-password
	 * button is clicked and before the dialog is shown. Listeners are attached on every call
	 * because initTalsaRenLemonLogin inflates fresh views each time.
	 */
	public static void TalsaRenLemonlogin(final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		/**
		 * 初始化界面资源
		 */
		initTalsaRenLemonLogin(context);
		 
		/**
		 * 玩家忘记密码
		 */
		btnForgetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TalsaRenLemonMissPasswordObject((Activity) context, lemonloginCenterListener).show();
			}
		});
		 
		/**
		 * 各国家界面显示修改
		 */
		if (TalsaRen.LANG.equals("zh-cn")) {
			TalsaRenSetImageLogo.setCNViewHeightAndWidth(context,logo);
			loginsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_login_selector"));
			logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_longtugame_logo"));
			 btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qqweibo_selector"));
		} else if (TalsaRen.LANG.equals("zh-tw")) {
			TalsaRenSetImageLogo.setTWViewHeightAndWidth(context,logo);
			loginsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_login_selector"));
			logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_logo"));
			 btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
		} else if (TalsaRen.LANG.equals("ko-kr")) {
			TalsaRenSetImageLogo.setKRViewHeightAndWidth(context,logo);
			loginsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_login_selector"));
			logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_logo"));
			btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_selector"));
		} else if (!TalsaRen.LANG.equals("zh-cn") && !TalsaRen.LANG.equals("zh-tw") && !TalsaRen.LANG.equals("ko-kr")) {
			if (!TalsaRen.LANG.equals("vi")){
				TalsaRenSetImageLogo.setKRViewHeightAndWidth(context,logo);
				logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_lemon_logo"));
			}
			loginsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_login_selector"));
			btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_selector"));
		}
		
		// The dialog is not shown when the Activity is already finishing.
		if (!((Activity)context).isFinishing()) {
			dialogLogin.show();
		}

		/**
		 * 玩家三方登录--新浪微博或者Facebook登录
		 */
		btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is shown before handing off; socialLoginFailed below posts message 4
				// when such a flow fails before it finishes.
				TalsaRen.mSpinner.show();
				if (TalsaRen.LANG.equals("zh-cn")) {
					TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context, lemonloginCenterListener);
				} else {
					TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
				}
			}
		});

		/**
		 * 玩家三方登录--QQ微博或者goole+登录
		 */
		btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				if (TalsaRen.LANG.equals("zh-cn")) {
					TalsaRenLemonBtnQQweibo.TalsaRenLemonbtnqqweibo(context, lemonloginCenterListener);
				} else {
					TalsaRenLemonBtnGooglePlus.TalsaRenLemonbtngoogleplus(context, lemonloginCenterListener);
				}
			}
		});
		
		/**
		 * 玩家三方登录--Twitter登录
		 */
		btnTwitterLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				TalsaRenLemonBtnTwitter.TalsaRenLemonbtntwitter(context, lemonloginCenterListener);
			}
		});
		
		/**
		 * 玩家返回
		 */
		lemonloginback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login dialog is posted as message 2. The next screen depends on the stored
				// accounts: with 0 rows TalsaRenLemonLoginCenter opens, otherwise
				// TalsaRenLemonLoginCenterTwice.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogLogin;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				if (TalsaRen.db.select_lemonaccount().getCount() == 0) {
					TalsaRenLemonLoginCenter.lemonLoginCenter(context, lemonloginCenterListener);
				} else if (TalsaRen.db.select_lemonaccount().getCount() != 0) {
					TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);
				}
			}
		});
		
		
		
		
		
		
		/**
		 * 玩家登录
		 */
		loginsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so input made only of spaces counts as empty and leads
				// to the localized "account is null" toast in the else branch.
				final String username = edtLoginAccount.getText().toString().trim();
				final String userpwd = edtLoginPassword.getText().toString().trim();
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpwd)) {
					TalsaRen.mSpinner.show();
					Bundle parameters = new Bundle();
					parameters.putString("username", username);
					parameters.putString("password", userpwd);
					// When no device id is available, the MAC address is sent as udid instead.
					if (TalsaRenUtil.getLocalDeviceId(context) != null) {
						parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
					} else {
						parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
					}

					parameters.putString("product_id", TalsaRen.GAME_ID);
					parameters.putString("union_id", TalsaRen.UNION_ID);
					parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
					parameters.putString("game_code", TalsaRen.GAMECODE);
					parameters.putString("v", TalsaRen.SDK_VERSION);
					// The "http.agent" system property is sent as the device model.
					parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
					// Each exception callback posts message 4 and reports a fixed negative code
					// with an empty data string: -4 for a malformed URL, -2 for an IO error, -3
					// for file-not-found.
					TalsaRen.asyncRequest(TalsaRen.API_LOGIN_URL, parameters, "POST", new TalsaRen.IRequestListener() {
						@Override
						public void onMalformedURLException(MalformedURLException e) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
							lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
						}

						@Override
						public void onIOException(IOException e) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
							lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
						}

						@Override
						public void onFileNotFoundException(FileNotFoundException e) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
							lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
						}

						@Override
						public void onComplete(final int code, final String message, final String data) {
							Message pd_msg = new Message();
							pd_msg.what = 4;
							TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
							if (code == 0) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = dialogLogin;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								Message noticeMsg = new Message();
								noticeMsg.what = 7;
								noticeMsg.obj = context;
								TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
							} else {
								Message msg = new Message();
								msg.what = 5;
								HashMap<String, Object> ToastMap = new HashMap<String, Object>();
								ToastMap.put("context", context);
								ToastMap.put("msg", message);
								msg.obj = ToastMap;
								TalsaRen.TalsaRenHandler.sendMessage(msg);
								lemonloginCenterListener.onComplete("login", code, message, data);
								return;
							}
							try {
								// getString throws when "user_id" or "sign" is missing; the catch
								// below handles that. The TalsaRen auth fields are set only when
								// both keys are present.
								JSONObject jsonObject = TalsaRenUtil.parseJson(data);
								String userid = jsonObject.getString("user_id");
								String token = jsonObject.getString("sign");
								TalsaRen.LOGIN_AUTH_USERID = userid;
								TalsaRen.LOGIN_AUTH_TOKEN = token;
								TalsaRen.LOGIN_AUTH_DATA = data;

								// When isHaveLemonColumn returns true for this user id a new row
								// is inserted; otherwise the existing row is updated. Either way
								// the username is passed twice and the plain password once.
								if (TalsaRen.db.isHaveLemonColumn(userid)) {
									TalsaRen.db.insert_lemonaccount_pwd("lemon", username, username, userpwd, userid);

								} else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
									TalsaRen.db.updateLemonData("lemon", username, username, userpwd, userid);
								}

								// The second table gets an insert when it holds no rows; otherwise
								// updateLemonDataTwice is called.
								if (TalsaRen.db.select_lemonaccountTwice().getCount() == 0) {
									TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", username, username, userpwd, userid);

								} else {
									TalsaRen.db.updateLemonDataTwice("lemon", username, username, userpwd, userid);
								}

							} catch (Exception e) {
								// A parse or database error is only logged after posting message
								// 4; the activation check below still runs with the raw data.
								Message exception_msg = new Message();
								exception_msg.what = 4;
								TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
								TalsaRenLogUtil.i(TAG, ":Parse Json error:" + e.getMessage());
							}
							// The activation result decides the final code: 0 passes through, and
							// any other value becomes -1. For example, an actvited_code of 3
							// reaches the game as -1 with the server message and data.
							TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ILemonRegCodeListener() {
								@Override
								public void oncomplete(int actvited_code, String content) {
									if (actvited_code == 0) {
										lemonloginCenterListener.onComplete("login", actvited_code, message, data);
									} else {
										lemonloginCenterListener.onComplete("login", -1, message, data);
									}
								}
							});

						}
					});
				} else {
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					TalsaRen.TalsaRenHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 三方登录成功后关闭发起它的登录、注册或绑定界面
	 */
	public static void dismissSocialStartScreens() {
		// Covers the login, register and bind dialogs. A dialog that is null (never built) or not
		// showing is skipped; each of the others is posted as message 2.
		Dialog[] screens = { dialogLogin, TalsaRenLemonRegist.dialogRegist, TalsaRenLemonBindAccount.dialogBindAccount };
		for (Dialog screen : screens) {
			if (screen != null && screen.isShowing()) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = screen;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 三方登录在注册前失败：关闭等待框并告诉游戏
	 */
	public static void socialLoginFailed(TalsaRen.ILemonLoginCenterListener listener, String type, int code, String message) {
		// Message 4 is posted first, then the listener gets the caller's type, code and message
		// with an empty data string.
		Message msg = new Message();
		msg.what = 4;
		TalsaRen.TalsaRenHandler.sendMessage(msg);
		listener.onComplete(type, code, message, "");
	}

}
