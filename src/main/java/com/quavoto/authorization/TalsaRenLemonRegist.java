/*
 * Shows and drives an account registration dialog for the SDK's login flow. The public entry
 * method first rebuilds the dialog views through a private init step, then skins them for the
 * current LANG value, shows the dialog and attaches click listeners. A submit posts the account,
 * password and device and channel identifiers through asyncRequest. On success it stores the
 * returned user id, sign and raw data in TalsaRen's shared fields and the local account tables,
 * and runs an activation check. Every outcome, including local validation toasts, reaches the UI
 * through messages on TalsaRen.TalsaRenHandler and reaches the caller through the listener with
 * the action name "regist".
 */
package com.quavoto.authorization;

import static com.talsaren.android.TalsaRen.API_REGIST_URL;
import static com.talsaren.android.TalsaRen.ActionNameRegist;
import static com.talsaren.android.TalsaRen.GAME_ID;
import static com.talsaren.android.TalsaRen.LANG;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_DATA;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_TOKEN;
import static com.talsaren.android.TalsaRen.LOGIN_AUTH_USERID;
import static com.talsaren.android.TalsaRen.UNION_ID;
import static com.talsaren.android.TalsaRen.UNION_SUB_ID;
import static com.talsaren.android.TalsaRen.asyncRequest;
import static com.talsaren.android.TalsaRen.db;
import static com.quavoto.util.TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull;
import static com.quavoto.util.TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountPwdIsNotSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.IInitCallbackListener;
import com.talsaren.android.TalsaRen.ILemonLoginCenterListener;
import com.talsaren.android.TalsaRen.ILemonRegCodeListener;
import com.talsaren.android.TalsaRen.IRequestListener;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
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
import java.util.Map;

import org.json.JSONObject;

public class TalsaRenLemonRegist {
	private static final String TAG = "TalsaRenLemonLoginCenterRegist";
	/**
	 * All view fields are static and are reassigned on each init call, so they always point at the
	 * views of the most recently built dialog; the listeners read them when clicked, not when
	 * attached.
	 */
	static Dialog dialogRegist;//注冊界面
	static Button btnForgetPwd;//忘记密码
	static EditText edtRegistAccount;//帐号输入框
	static EditText edtRegistPassword;//密码输入框
	static EditText edtRegistRePassword;//重复密码输入框
	static Button registsubmit;//提交操作
	static ImageButton lemonregistback;//注冊返回按钮
	static Button  btnsinaweibofacebookLogin;//新浪微博／facebook帐号登录
	static Button  btnqqweibogoogleLogin;//腾讯微博/google帐号登录
	static Button btnTwitterLogin;//Twitter帐号登录
	static ImageView logo;

	/**
	 * Must run before any view field is used. It rebuilds the content view every time, so the
	 * fields below are re-found even when the Dialog object itself is reused.
	 */
	private static void initTalsaRenLemonRegist(Context context){
		//lemonaccount表中有数据时关闭二次登录界面
		if(TalsaRen.db.select_lemonaccount().getCount() != 0){
			// A what=2 message carrying a dialog is the same kind of message logged here as a
			// dismiss. It is sent only when the saved-account table has rows, the case in which
			// the second-login dialog is the one on screen.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
			TalsaRenLogUtil.i("Dialog","dismiss:"+TalsaRenLemonLoginCenterTwice.dialog);
			TalsaRen.TalsaRenHandler.sendMessage(msg);
		}
		// The Dialog is reused only if it was built on this same context; Dialog.getContext()
		// returns a wrapper, so its base context is what gets compared. A different Activity, or
		// the first call, gets a new Dialog with the translucent no-title style.
		if (dialogRegist == null || ((ContextWrapper) dialogRegist.getContext()).getBaseContext() != context) {
			dialogRegist = new Dialog(context,context.getResources().getIdentifier("Translucent_NoTitle", "style",context.getPackageName()));
		}
		dialogRegist.setCancelable(false);
		dialogRegist.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_regist"));
		edtRegistAccount = (EditText) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistaccount"));
		edtRegistPassword = (EditText) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistpassword"));
		edtRegistRePassword = (EditText) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistrepassword"));
		registsubmit = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistsubmit"));
		lemonregistback = (ImageButton) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistback"));
		btnForgetPwd = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonforgetpwd"));
		logo = (ImageView) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
		// The forget-password button stays in the layout but is hidden on this screen; INVISIBLE
		// keeps its space so the other views do not shift.
		btnForgetPwd.setVisibility(View.INVISIBLE);
		btnsinaweibofacebookLogin = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonsinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemontwitterlogin"));
		//设置语言
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageSubmit(context, registsubmit);
		edtRegistAccount.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputName(context));
		edtRegistPassword.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputPwd(context));
		edtRegistRePassword.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputRePwd(context));
		// Hint and text colours are set in code on each init, so they override whatever the layout
		// defines.
		edtRegistAccount.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistPassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistRePassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistAccount.setTextColor(Color.rgb(51, 51, 51));
		edtRegistPassword.setTextColor(Color.rgb(51, 51, 51));
		edtRegistRePassword.setTextColor(Color.rgb(51, 51, 51));
	}
			
	/**
	 * Each call re-initialises the views and attaches fresh listeners, replacing the ones from any
	 * earlier call. The context must be an Activity, because it is cast to one before showing the
	 * dialog; any other Context throws ClassCastException there.
	 */
	public static void TalsaRenLemonRegist(final Context context, final ILemonLoginCenterListener lemonloginCenterListener){
		initTalsaRenLemonRegist(context);
		//设置相应地区的图片
			if(LANG.equals("zh-cn")){
				TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, logo);
				registsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_login_selector"));
				logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_longtugame_logo"));
				btnTwitterLogin.setVisibility(View.INVISIBLE);
				btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qqweibo_selector"));
			}else if(LANG.equals("zh-tw")){
				TalsaRenSetImageLogo.setTWViewHeightAndWidth(context, logo);
				registsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_login_selector"));
				logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_logo"));
				btnTwitterLogin.setVisibility(View.INVISIBLE);
				btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
			}else if(LANG.equals("ko-kr")){
				TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, logo);
				registsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_login_selector"));
				logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_logo"));
				btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
				btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_selector")); 
			}else if(!LANG.equals("zh-cn") && !LANG.equals("zh-tw") && !LANG.equals("ko-kr")){
				if(!LANG.equals("vi")){
					TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, logo);
	 				logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_lemon_logo"));
				}
				registsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_login_selector"));
				btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
				btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_selector")); 	
		}
		// Showing a dialog on a finishing Activity would fail, so the dialog is shown only while
		// the Activity is alive. The listeners are attached either way.
		if(!((Activity) context).isFinishing()){
			dialogRegist.show();
		}
		/*
		 *sina weibo／facebook
		 */
		btnsinaweibofacebookLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The spinner is shown before the third-party flow starts. Hiding it is left to
				// that flow.
				TalsaRen.mSpinner.show();
				if(LANG.equals("zh-cn")){
				TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context,lemonloginCenterListener);
				}else{
				TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context,lemonloginCenterListener);
				}
			}
		});
		/*
		 * QQ weibo／Google plus
		 */
		btnqqweibogoogleLogin.setOnClickListener(new  OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TalsaRen.mSpinner.show();
					if(LANG.equals("zh-cn")){
					TalsaRenLemonBtnQQweibo.TalsaRenLemonbtnqqweibo(context,lemonloginCenterListener);
					}else{
					TalsaRenLemonBtnGooglePlus.TalsaRenLemonbtngoogleplus(context,lemonloginCenterListener);
					}
				}
			});
		/*
		 * Twitter
		 */
		btnTwitterLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TalsaRen.mSpinner.show();
				TalsaRenLemonBtnTwitter.TalsaRenLemonbtntwitter(context, lemonloginCenterListener);
			}
		});
			/*
			 * 注冊返回按钮
			 */
			lemonregistback.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends this dialog in a what=2 message, then reopens the screen the user came
					// from. The saved-account table decides which one: no rows returns to the
					// first login center, any rows return to the second-login dialog.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = dialogRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg);
					if(TalsaRen.db.select_lemonaccount().getCount() == 0){
						TalsaRenLemonLoginCenter.dialogLoginCenter.show();//返回登录界面
					}else if(TalsaRen.db.select_lemonaccount().getCount() != 0){
						TalsaRenLemonLoginCenterTwice.dialog.show();//返回二次登录界面
					}
				}
			});
			/*
			 * 注冊按钮
			 */
			registsubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// All three fields are trimmed before checking and comparing, so "abc " and
					// "abc" count as the same password, and the trimmed values are what get sent
					// and saved.
					final String RegistAccount = edtRegistAccount.getText().toString().trim();
					final String Registpwd = edtRegistPassword.getText().toString().trim();
					String RegistRepwd = edtRegistRePassword.getText().toString().trim();
					// Any blank field, including one holding only spaces, skips the request and
					// shows the account-is-null toast at the bottom of this method.
					if(!TextUtils.isEmpty(RegistAccount) && !TextUtils.isEmpty(Registpwd)&& !TextUtils.isEmpty(RegistRepwd)){
						// A password mismatch is reported through a what=5 message whose map holds
						// the context and the text. This is the same toast form used for server
						// errors below.
						if(!Registpwd.equals(RegistRepwd)){
							Message msg = new Message();
							msg.what = 5;
							Map<String, Object> ToastMap = new HashMap<String, Object>();
							ToastMap.put("context", context);
							ToastMap.put("msg", TalsaRenLanguageManageAccountPwdIsNotSame(context));
							msg.obj = ToastMap;
							TalsaRen.TalsaRenHandler.sendMessage(msg);
						}else{
						// The spinner is shown only once local validation passes, so the
						// validation toasts never leave it visible.
						TalsaRen.mSpinner.show();
							Bundle parameters = new Bundle();
							parameters.putString("username", RegistAccount);
							parameters.putString("password", Registpwd);
							// The udid is the device id when one is available; if getLocalDeviceId
							// returns null, the MAC address is sent instead.
							if((TalsaRenUtil.getLocalDeviceId(context)) != null){
								parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
							}else{
								parameters.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
							}
							parameters.putString("product_id", GAME_ID);
							parameters.putString("union_id", UNION_ID);
							parameters.putString("child_union_id", UNION_SUB_ID);
							parameters.putString("game_code", TalsaRen.GAMECODE);
							parameters.putString("v",TalsaRen.SDK_VERSION);
							// The http.agent system property is sent as the device model.
							parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
							// The request runs asynchronously, so this click handler returns at
							// once. Each callback below sends a what=4 message first and then
							// reports to the listener. The exception callbacks use -4 for a
							// malformed URL, -2 for I/O and -3 for file not found, each with the
							// exception message and empty data.
							asyncRequest(API_REGIST_URL, parameters, "POST", new IRequestListener() {
								
								@Override
								public void onMalformedURLException(MalformedURLException ex) {
									Message exception_msg = new Message();
									exception_msg.what = 4;
									TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
									lemonloginCenterListener.onComplete("regist", -4, ex.getMessage(), "");
								}
								
								@Override
								public void onIOException(IOException ex) {
									Message exception_msg = new Message();
									exception_msg.what = 4;
									TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
									lemonloginCenterListener.onComplete("regist", -2, ex.getMessage(),"");
								}
								
								@Override
								public void onFileNotFoundException(FileNotFoundException ex) {
									Message exception_msg = new Message();
									exception_msg.what = 4;
									TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
									lemonloginCenterListener.onComplete("regist", -3, ex.getMessage(),"");
								}
								
								@Override
								public void onComplete(int code, final String message,final String data) {
									// The what=4 message goes out before the result is examined,
									// so the handler gets it on both the failure and the success
									// path.
									Message pd_msg = new Message();
									pd_msg.what = 4;
									TalsaRen.TalsaRenHandler.sendMessage(pd_msg);
									// A non-zero server code is shown as a toast with the server's
									// message and passed unchanged to the listener. The early
									// return means no saving and no activation check happen.
									if(code!=0){
										Message msg = new Message();
										msg.what = 5;
										Map<String, Object> ToastMap = new HashMap<String, Object>();
										ToastMap.put("context", context);
										ToastMap.put("msg", message);
										msg.obj = ToastMap;
										TalsaRen.TalsaRenHandler.sendMessage(msg);
										lemonloginCenterListener.onComplete("regist", code, message, data);
										return;
									}
									if(code == 0){
										// Reports the registration action for ad tracking. Its
										// callback only logs, so its outcome has no effect on the
										// registration result.
										TalsaRenAdstrack.initGet_adsTrack(context, GAME_ID,UNION_ID,
												ActionNameRegist,new IInitCallbackListener() {
											
											@Override
											public void onComplete(int code, String msg){
												TalsaRenLogUtil.i(TAG, "注册unionconfig：code="+code+";msg:"+msg);
											} 
										});
										
									//将注冊界面影藏
									Message msg = new Message();
									msg.what = 2;
									msg.obj = dialogRegist;
									TalsaRen.TalsaRenHandler.sendMessage(msg);
									try {
												// user_id and sign are both read before any shared
												// field is set, so if either is missing the
												// JSONException skips all three assignments and
												// every database write. The catch then logs and
												// sends another what=4 message.
												JSONObject jsonObject = TalsaRenUtil.parseJson(data);
												String userid = jsonObject.getString("user_id");
												String token = jsonObject.getString("sign");
												LOGIN_AUTH_USERID = userid;
												LOGIN_AUTH_TOKEN = token;
												LOGIN_AUTH_DATA = data;
												if(db.isHaveLemonColumn(userid)){
													db.insert_lemonaccount_pwd("lemon", RegistAccount, RegistAccount,Registpwd,userid);
												}else if(!db.isHaveLemonColumn(userid)){
													db.updateLemonData("lemon", RegistAccount, RegistAccount,Registpwd,userid);
												}
												//二次登录缓存
												if(db.select_lemonaccountTwice().getCount() == 0){
													db.insert_lemonaccount_pwdTwice("lemon", RegistAccount, RegistAccount,Registpwd, userid);
												}else{
													db.updateLemonDataTwice("lemon", RegistAccount, RegistAccount,Registpwd, userid);
												}
									} catch (Exception ex) {
										Message exception_msg = new Message();
										exception_msg.what = 4;
										TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
										TalsaRenLogUtil.i(TAG, ":Parse Json error:" + ex.getMessage());
									}
									
									}
									// Runs on the success path even when parsing or saving failed
									// in the try block above, since the catch does not return. The
									// raw data is passed to the activation check.
									TalsaRenCheckActivated.TalsaRenCheckActivated(data,new ILemonRegCodeListener() {
										
										@Override
										public void oncomplete(int code, String msg) {
											// The listener gets code 0 only when activation also
											// succeeds; otherwise it gets -1. Either way it
											// receives the server's original message and data, not
											// the activation message.
											if(code == 0){
												lemonloginCenterListener.onComplete("regist", code, message,data);
											}else{
												lemonloginCenterListener.onComplete("regist", -1, message,data);
											}
										}
									});
								}

																
							});
						}
					}else{
						// Covers the blank-field case from the check above. No request is made and
						// the spinner is not shown.
						Message msg = new Message();
						msg.what = 5;
						Map<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("context", context);
						ToastMap.put("msg", TalsaRenLanguageManageAccountIsNull(context));
						msg.obj = ToastMap;
						TalsaRen.TalsaRenHandler.sendMessage(msg);
					}
				} 
			});
		}

}
