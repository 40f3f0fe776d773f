/*
 * Shows a modal dialog where the user enters an account name and a password twice to bind an
 * account, with third-party login buttons whose images and targets depend on TalsaRen.LANG.
 * TalsaRenLemonBindAccount first builds or reuses the static dialog and its views through
 * initTalsaRenLemonBindAccount, applies locale styling, shows the dialog and then attaches click
 * listeners. Submitting runs two chained POST requests: the first sends device and game
 * identifiers and returns a sign, which the second sends with the credentials to the bind
 * endpoint. On success the result goes into TalsaRen's static login fields and the local database,
 * and the activation check decides what the caller's listener receives. UI changes are requested
 * through messages to TalsaRen.TalsaRenHandler.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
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
import com.talsaren.android.utils.TalsaRenExceptionUtil;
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

/**
 * 绑定账号界面。
 */
public class TalsaRenLemonBindAccount {
	/**
	 * Log tag used only when the bind response cannot be parsed or saved.
	 */
	private final static String TAG = "TalsaRenLemonLoginCenterBindaccount";
	/**
	 * One dialog shared across calls; it is replaced only when it is null or its base context
	 * differs from the context passed in, so repeated calls from one Activity reuse it.
	 */
	static Dialog dialogBindAccount;
	static Button btnForgetPwd;
	/**
	 * These view fields are static and rebound on every init, so they point into the dialog's
	 * latest content view; the click listeners read them through these fields at click time.
	 */
	static EditText edtRegistAccount, edtRegistPassword, edtRegistRePassword;
	/**
	 * Two buttons each serve two providers, Sina Weibo or Facebook and QQ Weibo or Google+, chosen
	 * by LANG both for their images and for their click targets.
	 */
	static Button registsubmit, btnsinaweibofacebookLogin,
			btnqqweibogoogleLogin, btnTwitterLogin;
	static ImageButton lemonregistback;
	static ImageView logo;

	// 初始化绑定界面布局的元素
	private static void initTalsaRenLemonBindAccount(final Context context) {

		// 绑定的弹出框
		if (dialogBindAccount == null || ((ContextWrapper) dialogBindAccount.getContext()).getBaseContext() != context) {

			// The dialog theme is resolved by name at run time from the host app's resources.
			dialogBindAccount = new Dialog(context, context.getResources()
					.getIdentifier("Translucent_NoTitle", "style",
							context.getPackageName()));
		}
		// Not cancelable, so the back key and outside taps do not close it; the back ImageButton's
		// listener is the way out.
		dialogBindAccount.setCancelable(false);

		// Setting the content view on each call replaces any earlier views, which is why every
		// findViewById lookup below must run after it.
		dialogBindAccount.setContentView(TalsaRenRhelperUtil
				.getLayoutResIDByName(context, "com_talsaren_skinlayout_regist"));
		// Views are found by resource name; if a name is absent from the layout, findViewById
		// returns null and the later setHint or listener call throws.
		edtRegistAccount = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregistaccount"));
		edtRegistPassword = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregistpassword"));
		edtRegistRePassword = (EditText) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregistrepassword"));
		registsubmit = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregistsubmit"));
		lemonregistback = (ImageButton) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregistback"));
		btnForgetPwd = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonforgetpwd"));
		logo = (ImageView) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
		btnsinaweibofacebookLogin = (Button) dialogBindAccount.findViewById(
				TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonsinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil
						.getIdResIDByName(context, "lemonqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialogBindAccount.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,	"lemontwitterlogin"));

		// 多语言处理
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(															
				context, registsubmit);
		// Hint texts come from the language manager and follow the current locale, while the
		// colours below are fixed.
		edtRegistAccount.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputName(context));
		edtRegistPassword.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputPwd(context));
		edtRegistRePassword.setHint(TalsaRenLemonLanguageManage
				.TalsaRenLanguageManageInputRePwd(context));

		// Hint grey is rgb(143,143,143) and typed text rgb(51,51,51), the same for all three
		// fields.
		edtRegistAccount.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistPassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistRePassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistAccount.setTextColor(Color.rgb(51, 51, 51));
		edtRegistPassword.setTextColor(Color.rgb(51, 51, 51));
		edtRegistRePassword.setTextColor(Color.rgb(51, 51, 51));
		// Only zh-cn keeps the forgot-password button; for every other LANG it is GONE and takes
		// no layout space.
		if(!TalsaRen.LANG.equals("zh-cn")){
			//国外忘记密码按钮不显示
			btnForgetPwd.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定账号
	 * 
	 * @param context
	 *            当前activity的引用
	 * @param lemonloginCenterListener
	 *            TalsaRen.ILemonLoginCenterListener接口
	 * @param token 票据（未使用）
	 */
	public static void TalsaRenLemonBindAccount(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, final String token) {
		// Must run first: every view used below comes from the fields it fills.
		initTalsaRenLemonBindAccount(context);

		// 判断语言，做变更
		if (TalsaRen.LANG.equals("zh-cn")) {
			// 中国
			TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, logo);
			// For zh-cn the Sina Weibo and QQ Weibo images are used, and Twitter is INVISIBLE,
			// which hides it but keeps its space in the layout.
			registsubmit.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_login_selector"));
			logo.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_longtugame_logo"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_sinaweibo_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_qqweibo_selector"));

		} else if (TalsaRen.LANG.equals("zh-tw")) {
			// 台湾
			TalsaRenSetImageLogo.setTWViewHeightAndWidth(context, logo);
			// zh-tw uses the Facebook and Google+ images like the other non-Chinese branches, but
			// also hides Twitter.
			registsubmit.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_tw_login_selector"));
			logo.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context, "com_talsaren_tw_logo"));

			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_googleplus_selector"));

		} else if (TalsaRen.LANG.equals("ko-kr")) {
			// 韩国
			TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, logo);
			// ko-kr is the one named locale that shows all three third-party buttons.
			registsubmit.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_ko_kr_login_selector"));
			logo.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context, "com_talsaren_ko_kr_logo"));

			btnsinaweibofacebookLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_twitter_selector"));

		} else if (!(TalsaRen.LANG.equals("zh-cn"))
				&& !(TalsaRen.LANG.equals("zh-tw"))
				&& !(TalsaRen.LANG.equals("ko-kr"))) {
			// 东南亚
			if (TalsaRen.LANG.equals("vi")) {
				// 越南
			} else {
				// 其他东南亚国家
				TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, logo);
				logo.setBackgroundResource(TalsaRenRhelperUtil
						.getDrawableResIDByName(context,
								"com_talsaren_lemon_logo"));
			}
			// Reached for any LANG other than the three above; for "vi" the logo keeps the size
			// and image the layout gives it, while other values reuse the Korean sizing with the
			// lemon logo.
			registsubmit.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_southeast_login_selector"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_twitter_selector"));

		}

		// 显示绑定界面
		if (!((Activity) context).isFinishing()) {
			// The cast requires context to be an Activity and throws ClassCastException otherwise;
			// the dialog is shown only while that Activity is not finishing, but the listeners
			// below are attached either way.
			dialogBindAccount.show();
		}

		// 忘记密码
		btnForgetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the forgot-password screen; the cast again assumes the context is an
				// Activity.
				new TalsaRenLemonMissPasswordObject((Activity) context,
						lemonloginCenterListener).show();

			}
		});

		// sina weibo or facebook 登录
		btnsinaweibofacebookLogin
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TalsaRen.mSpinner.show();
						// Same LANG test as the image choice, so a tap reaches the provider whose
						// picture the button shows.
						if (TalsaRen.LANG.equals("zh-cn")) {
							// sina weibo
							TalsaRenLemonBtnSinaWeibo
									.TalsaRenLemonbtnsinaweibo(
											context,
											lemonloginCenterListener);

						} else {
							// facebook
							TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(
											context,
											lemonloginCenterListener);
						}
					}
				});
		// qq weibo or googleplus 登录
		btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				if (TalsaRen.LANG.equals("zh-cn")) {
					// qq weibo
					TalsaRenLemonBtnQQweibo.TalsaRenLemonbtnqqweibo(
									context, lemonloginCenterListener);

				} else {
					// googleplus
					TalsaRenLemonBtnGooglePlus
							.TalsaRenLemonbtngoogleplus(context,
									lemonloginCenterListener);

				}
			}
		});
		// twitter 登录
		btnTwitterLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				// Twitter has a single target whatever the LANG; in zh-cn and zh-tw the button is
				// invisible and cannot be tapped.
				TalsaRenLemonBtnTwitter.TalsaRenLemonbtntwitter(context,
						lemonloginCenterListener);

			}
		});

		// 返回登录
		lemonregistback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Message msg = new Message();
				// Code 2 carries the dialog itself as obj; the bind success path sends the same
				// pair.
				msg.what = 2;
				msg.obj = dialogBindAccount;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// The cursor is closed right after counting. Example: with no saved lemon account
				// the first-time login dialog is shown, with one or more rows the Twice dialog is
				// shown.
				Cursor accounts = TalsaRen.db.select_lemonaccount();
				int count = accounts.getCount();
				accounts.close();
				if (count == 0) {
					// 第一次弹出用户切换界面
					TalsaRenLemonLoginCenter.dialogLoginCenter.show();
				} else if (count != 0) {
					// 第二次弹出用户切换到界面
					TalsaRenLemonLoginCenterTwice.dialog.show();
				}

			}
		});

		// 绑定账号按钮
		registsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inputs are read at click time, so the latest typed text is used; they are final
				// because the request callbacks below capture them.
				final String username = edtRegistAccount.getText().toString();
				final String userpwd = edtRegistPassword.getText().toString();
				final String reuserpwd = edtRegistRePassword.getText()
						.toString();

				// Empty means null or zero length; input made only of spaces passes this check.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd)
						|| TextUtils.isEmpty(reuserpwd)) {
					// 账号密码不能为空
					Message msg = new Message();
					// Code 5 carries a map with "context" and "msg" keys; the mismatch case and
					// the server-side bind error use the same shape.
					msg.what = 5;
					HashMap ToastMap = new HashMap();
					ToastMap.put("context", context);
					ToastMap.put("msg",TalsaRenLemonLanguageManage
									.TalsaRenLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					TalsaRen.TalsaRenHandler.sendMessage(msg);

				} else {
					// Exact string comparison, case and spaces included.
					if (!userpwd.equals(reuserpwd)) {
						// 密码不一样
						Message msg = new Message();
						msg.what = 5;
						HashMap ToastMap = new HashMap();
						ToastMap.put("context", context);
						ToastMap.put("msg",TalsaRenLemonLanguageManage
										.TalsaRenLanguageManageAccountPwdIsNotSame(context));
						msg.obj = ToastMap;
						TalsaRen.TalsaRenHandler.sendMessage(msg);

					} else {
						// 进行绑定
						TalsaRen.mSpinner.show();
						Bundle parameters = new Bundle();
						// mob_id prefers the device id and falls back to the MAC address; the same
						// value goes under "udid" and feeds the sign, so all three come from one
						// source.
						String mob_id = null;
						if(TalsaRenUtil.getLocalDeviceId(context) != null){
							mob_id = TalsaRenUtil.getLocalDeviceId(context);
							parameters.putString("mob_id",
									TalsaRenUtil.getLocalDeviceId(context));
						}else{
							mob_id = TalsaRenUtil.getLocalMacAddress(context);
							parameters.putString("mob_id",
									TalsaRenUtil.getLocalMacAddress(context));
						}
						parameters.putString("ip",
								TalsaRenUtil.getLocalIpAddress(context));
						
						if(TalsaRenUtil.getLocalDeviceId(context) != null){
							parameters.putString("udid",TalsaRenUtil.getLocalDeviceId(context));
						}else{
							parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
						}
						
						parameters.putString("product_id", TalsaRen.GAME_ID);
						parameters.putString("union_id", TalsaRen.UNION_ID);
						parameters.putString("child_union_id",
								TalsaRen.UNION_SUB_ID);
						parameters.putString("game_code", TalsaRen.GAMECODE);
						parameters.putString("clientVersion", TalsaRen.SDK_VERSION);						
						// The first request's sign is the MD5 of mob_id, GAMECODE and KEY joined
						// in that order with no separators; changing the order or the mob_id
						// source changes the sign.
						parameters
								.putString(
										"sign",
										TalsaRenUtil.md5(mob_id
												+ TalsaRen.GAMECODE
												+ TalsaRen.KEY));

						// The device model sent is the system property http.agent.
						String devicemodel = System.getProperties().getProperty(
								"http.agent");
						
						parameters.putString("device_model", devicemodel);
						// First of two chained requests: its response supplies the sign that goes
						// with the bind call.
						TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL,
										parameters, "POST",
										new TalsaRen.IRequestListener() {

											@Override
											public void onMalformedURLException(
													MalformedURLException ex) {
												// Each transport failure sends code 4 and reports a
												// fixed code to the listener: -4 malformed URL, -2
												// I/O error, -3 file not found; the bind request
												// uses the same mapping.
												TalsaRen.TalsaRenHandler.sendEmptyMessage(4);
												lemonloginCenterListener.onComplete("login", -4, ex.getMessage(), "");
											}

											@Override
											public void onIOException(
													IOException ex) {
												TalsaRen.TalsaRenHandler.sendEmptyMessage(4);
												lemonloginCenterListener.onComplete("login", -2, ex.getMessage(), "");
											}

											@Override
											public void onFileNotFoundException(
													FileNotFoundException ex) {
												TalsaRen.TalsaRenHandler.sendEmptyMessage(4);
												lemonloginCenterListener.onComplete("login", -3, ex.getMessage(), "");
											}

											@Override
											public void onComplete(int code,
													String message, String data) {
												try {
													// 调用绑定接口
													JSONObject jsonObject = TalsaRenUtil.parseJson(data);
													// getString throws JSONException if user_id is
													// missing, which jumps to the catch at the end
													// without starting the bind request.
													jsonObject.getString("user_id");
													// This response sign, not the method's token
													// parameter, is what the bind request sends.
													String token = jsonObject.getString("sign");

													// A new Bundle; udid and mob_id carry the same
													// device id or MAC fallback, and the SDK version
													// goes under "v" rather than "clientVersion".
													Bundle parameters = new Bundle();
													parameters.putString("username", username);
													// The password is sent as typed, and the same value
													// is later written to the local database.
													parameters.putString("password", userpwd);
													
													String mob_id_f = null ;
													if(TalsaRenUtil.getLocalDeviceId(context) != null){
														mob_id_f = TalsaRenUtil.getLocalDeviceId(context);
														parameters.putString("udid",TalsaRenUtil.getLocalDeviceId(context));
													}else{
														mob_id_f =TalsaRenUtil.getLocalMacAddress(context);
														parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
													}
													parameters.putString("mob_id", mob_id_f);
													parameters.putString("sign",token);
													parameters.putString("product_id", TalsaRen.GAME_ID);
													parameters.putString("union_id", TalsaRen.UNION_ID);
													parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
													parameters.putString("game_code", TalsaRen.GAMECODE);
													parameters.putString("v",TalsaRen.SDK_VERSION);

													TalsaRen.asyncRequest(TalsaRen.BIND_ACCOUNT,
														parameters,"POST",
														new TalsaRen.IRequestListener() {
															@Override
															public void onMalformedURLException(
																	MalformedURLException ex) {
																// 关闭进度条
																Message exception_msg = new Message();
																exception_msg.what = 4;
																TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
																lemonloginCenterListener.onComplete("login", -4, ex.getMessage(), "");
															}

															@Override
															public void onIOException(IOException ex) {
																// 关闭进度条
																Message exception_msg = new Message();
																exception_msg.what = 4;
																TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
																lemonloginCenterListener.onComplete("login", -2, ex.getMessage(), "");

															}

															@Override
															public void onFileNotFoundException(FileNotFoundException ex) {
																// 关闭进度条
																Message exception_msg = new Message();
																exception_msg.what = 4;
																TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
																lemonloginCenterListener.onComplete("login",-3, ex.getMessage(), "");
															}

															@Override
															public void onComplete(int code,String message,String data) {
																
																// Code 4 goes out for every completed bind response,
																// success or error, before the code is examined.
																Message pd_msg = new Message();
																pd_msg.what = 4;
																TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
																
																// Zero is the only success code; any other code
																// shows the server message, is passed unchanged to
																// the listener, and the return skips saving and the
																// activation check.
																if (code == 0) {
																	// 绑定成功，关闭绑定界面
																	Message msg2 = new Message();
																	// Success closes the bind dialog the same way the
																	// back button does, then sends code 7 with the
																	// context.
																	msg2.what = 2;
																	msg2.obj = dialogBindAccount;
																	TalsaRen.TalsaRenHandler.sendMessage(msg2);
																	Message msgEnd = new Message();
																	msgEnd.what = 7;
																	msgEnd.obj = context;
																	TalsaRen.TalsaRenHandler.sendMessage(msgEnd);
																} else {
																	// 提示错误信息
																	Message msg = new Message();
																	msg.what = 5;
																	HashMap ToastMap = new HashMap();
																	ToastMap.put("context",context);
																	ToastMap.put("msg", message);
																	msg.obj = ToastMap;
																	TalsaRen.TalsaRenHandler.sendMessage(msg);
																	lemonloginCenterListener.onComplete("login", code, message, data);
																	return;
																}
																// 保存用户信息
																try {

																	JSONObject jsonObject = TalsaRenUtil
																			.parseJson(data);
																	String userid = jsonObject
																			.getString("user_id");
																	String token = jsonObject
																			.getString("sign");
																	// These static fields become the current login
																	// state, so other code reading LOGIN_AUTH_* sees
																	// this account; this token is the bind response's
																	// sign.
																	TalsaRen.LOGIN_AUTH_USERID = userid;
																	TalsaRen.LOGIN_AUTH_TOKEN = token;
																	TalsaRen.LOGIN_AUTH_DATA = data;
																	// When isHaveLemonColumn returns true the account is
																	// inserted, otherwise the row is updated; both calls
																	// store type "lemon", the username twice, the
																	// password and the user id.
																	if (TalsaRen.db
																			.isHaveLemonColumn(userid)) {
																		// 账号插入数据
																		TalsaRen.db.insert_lemonaccount_pwd(
																				"lemon",
																				username,
																				username,
																				userpwd,
																				userid);

																	} else if (!TalsaRen.db
																			.isHaveLemonColumn(userid)) {
																		// 更新资料
																		TalsaRen.db.updateLemonData("lemon",
																				username, username, userpwd, userid);
																	}
																	// The Twice table is inserted into only when it has
																	// no rows; otherwise updateLemonDataTwice writes
																	// this account over it.
																	if (TalsaRen.db
																			.select_lemonaccountTwice()
																			.getCount() == 0) {
																		TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",
																		username, username, userpwd, userid);
																	} else {
																		TalsaRen.db.updateLemonDataTwice("lemon",
																		username, username, userpwd, userid);
																	}

																} catch (Exception exception) {
																	// A parse or database failure here only logs and
																	// sends code 4 again; execution still continues to
																	// the activation check.
																	Message exception_msg = new Message();
																	exception_msg.what = 4;
																	TalsaRen.TalsaRenHandler.sendMessage(exception_msg);																	
																	TalsaRenLogUtil
																			.i(TAG,
																					":Parse Json error:"
																							+ exception
																									.getMessage());
																}

																// 判断激活状态
																TalsaRenCheckActivated.TalsaRenCheckActivated(
																data,
																new TalsaRen.ILemonRegCodeListener() {
																@Override
																public void oncomplete( int code, String msg)
																{
																	// The listener receives message and data from the
																	// bind response, not this callback's msg; activation
																	// code 0 is passed as 0, and any other code is
																	// reported as -1.
																	if (code == 0) {
																		lemonloginCenterListener
																				.onComplete(
																						"login",
																						code,
																						message,
																						data);
																	} else {
																		lemonloginCenterListener
																				.onComplete(
																						"login",
																						-1,
																						message,
																						data);
																	}
																}
																});
															}
														});
												} catch (Exception e) {
													// If the first response cannot be parsed, the error
													// goes to the exception utility and code 9 carries
													// the first request's message text; the listener is
													// not called on this path.
													TalsaRenExceptionUtil
															.handle(e);
													TalsaRen.TalsaRenHandler.sendEmptyMessage(4);
													TalsaRen.TalsaRenHandler.sendMessage(TalsaRen.TalsaRenHandler.obtainMessage(9, message));
												}
											}

										});
					}
				}
			}
		});

	}

}
