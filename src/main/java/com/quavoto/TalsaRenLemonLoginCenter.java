/*
 * Shows an account login dialog and picks which login screen to open next, based on two cursors
 * read from TalsaRen.db. lemonLoginCenter is the entry point: it stores the listener, builds or
 * reuses the progress spinner, and calls initlemonLoginCenter to inflate the dialog and bind its
 * widgets into static fields. It then styles those widgets by TalsaRen.LANG. With both cursors
 * empty it shows this dialog and hands off to TalsaRenLemonLoginCenterFirst; when c has rows it
 * hands off to TalsaRenLemonLoginCenterTwice; when only c_before has rows it carries older rows
 * over by a guest registration request, a direct insert, or a prompt built by accountShowAlert.
 * The widgets, dialog, cursors and listener are all static, so each call overwrites what the
 * previous call set.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenLemonLoginCenter {
	
	/**
	 * Filled by initlemonLoginCenter from the current dialog's layout, so these point at the views
	 * of the most recent dialog and stay null until that method has run once.
	 */
	static EditText userName;
	static EditText userPwd;
	static Button btnTwitterLogin;
	
	static Button btnFastLogin;
	static Button btnUserLogin;
	static Button btnUserRegister;
	static Button btnForgetPwd;
	
	static Button btnsinaweibofacebookLogin;
	static Button btnqqweibogoogleLogin;
	
	/**
	 * Reused across calls while its base context is the same Context; accountShowAlert's cancel
	 * button shows it, so lemonLoginCenter must have set it up before any prompt appears.
	 */
	public static Dialog dialogLoginCenter;
	
	public static View rootView;
	
	static ImageView image_logo2;
	
	/**
	 * Cursor from select_lemonaccount, opened in lemonLoginCenter and closed and reset to null in
	 * that method's finally block.
	 */
	public static Cursor c = null;
	
	/**
	 * Cursor from select_account_Cursor; when c is empty, these are the rows lemonLoginCenter
	 * carries over.
	 */
	public static Cursor c_before = null;
	
	static String before_account;
	static String before_pwd;
	static String before_type;
	
	/**
	 * Created once, on the first call; with no Looper given it binds to the calling thread's
	 * looper, so the guest registration callback can post a what == 1 message that opens
	 * TalsaRenLemonLoginCenterTwice on that thread.
	 */
	static Handler guest_handler;
	
	private static final String TAG = "TalsaRenLemonLoginCenter";
	
	 /**
	  * Written on every lemonLoginCenter call; guest_handler reads it only when its message
	  * arrives, so it uses the listener from the latest call, not the one current when the handler
	  * was made.
	  */
	 public static TalsaRen.ILemonLoginCenterListener ilemonLoginCenterListener;
	 
	 /**
	  * Dialog.getContext() returns a theme wrapper around the context the dialog was built with,
	  * so comparing its base context detects a different Context and builds a new dialog.
	  * Otherwise the old dialog is kept, but setContentView inflates fresh views each time, so
	  * every widget reference is looked up again. The theme and each view id are resolved by
	  * resource name at run time.
	  */
	 @SuppressWarnings("deprecation")
	private static void initlemonLoginCenter(Context context){
			
			if (dialogLoginCenter == null || ((ContextWrapper) dialogLoginCenter.getContext()).getBaseContext() != context) {
				dialogLoginCenter = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			}
			
			// The Back key does not dismiss this dialog.
			dialogLoginCenter.setCancelable(false);
			
			dialogLoginCenter.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_root2"));
			
			image_logo2 = (ImageView)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
			
			btnsinaweibofacebookLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonsinaweibofacebooklogin"));
			btnqqweibogoogleLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonqqweibogooglelogin"));
			btnTwitterLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemontwitterlogin"));
			
			btnUserLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonlogin"));
			btnFastLogin =  (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonfastlogin"));
			btnUserRegister = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregist"));
			btnForgetPwd = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonforgetpwd"));
			// The forgot-password button is kept only when LANG is "zh-cn"; for every other
			// language it is removed from the layout with GONE.
			if(!TalsaRen.LANG.equals("zh-cn")){
				btnForgetPwd.setVisibility(View.GONE);
			}
			
			
			userName = (EditText) dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginaccount"));
			userPwd = (EditText) dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginpassword"));
			
			// Hint texts come from the language manager for this context; hints are drawn in grey
			// 143,143,143 and typed text in dark grey 51,51,51.
			userName.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputName(context));
			userPwd.setHint(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputPwd(context));
			
			userName.setHintTextColor(Color.rgb(143, 143, 143));
			userPwd.setHintTextColor(Color.rgb(143, 143, 143));
			
			userName.setTextColor(Color.rgb(51,51,51));
			userPwd.setTextColor(Color.rgb(51,51,51));
			
		}
		 
		/**
		 * Order matters here: the styling below uses widget fields that initlemonLoginCenter sets,
		 * and accountShowAlert and the guest callback rely on mSpinner, guest_handler and
		 * ilemonLoginCenterListener being set first.
		 */
		public static void lemonLoginCenter(final Context context,final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
			
			if (guest_handler == null) {
				guest_handler= new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							TalsaRenLemonLoginCenterTwice.lemonLoginCenter((Context) msg.obj, ilemonLoginCenterListener);
							break;
						default:
							break;
						}
					}
				};
			}
	
			ilemonLoginCenterListener = lemonloginCenterListener;
			
			// Uses the same reuse test as the dialog, so a spinner tied to another Context is
			// replaced and the spinner always belongs to the context of the latest call.
			if (TalsaRen.mSpinner == null || ((ContextWrapper) TalsaRen.mSpinner.getContext()).getBaseContext() != context) {
	            TalsaRen.mSpinner = new ProgressDialog(context);
	            TalsaRen.mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            TalsaRen.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            TalsaRen.mSpinner.setMessage("Loading...");
	        }
			
			initlemonLoginCenter(context);
			
			// Each LANG branch picks a logo size helper, the button backgrounds and a logo by
			// drawable name. "zh-cn" uses a different pair of selector drawables for the two
			// social buttons than the other three branches, and only the last branch gives
			// btnTwitterLogin a background.
			if(TalsaRen.LANG.equals("zh-cn")){
				
				TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, image_logo2);//设置默认logo、背景宽高
				
				btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_login_selector"));
				 btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
				 btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_fastlogin_or_bind_selector"));
				 btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
				 btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qqweibo_selector"));
				 // INVISIBLE rather than GONE keeps the button's space, so the other buttons do
				 // not move.
				 btnTwitterLogin.setVisibility(View.INVISIBLE);
				 image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_longtugame_logo"));
			}else if(TalsaRen.LANG.equals("zh-tw")){
				
				TalsaRenSetImageLogo.setTWViewHeightAndWidth(context, image_logo2);//设置默认logo、背景宽高
				
				btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_login_selector"));
				btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_register_selector"));
				btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_fastlogin_or_bind_selector"));
				btnTwitterLogin.setVisibility(View.INVISIBLE);
				btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
				image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_logo"));
	
			}else if(TalsaRen.LANG.equals("ko-kr")){
				
				TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, image_logo2);//设置默认logo、背景宽高
				
				btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_login_selector"));
				btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_regist_selector"));
				btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_fastlogin_or_bind_selector"));
				btnTwitterLogin.setVisibility(View.INVISIBLE);
				btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
				image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_logo"));
			}
			else{
				
				TalsaRenSetImageLogo.setSEViewHeightAndWidth(context, image_logo2);//设置默认logo、背景宽高
				
				btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_login_selector"));
				btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_regist_selector"));
				btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_fastlogin_or_bind_selector"));
				btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
				btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_selector"));

				if(!TalsaRen.LANG.equals("vi")){//越南不设置东南亚logo
					image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_logo"));
				}
				
			}
			
			// Captions are set after the backgrounds and outside the LANG branches, so every
			// language gets them.
			TalsaRenLemonLanguageManage.TalsaRenLanguageManageFastLogin(context, btnFastLogin);
			TalsaRenLemonLanguageManage.TalsaRenLanguageManageLogin(context, btnUserLogin);
			TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
			
			if (TalsaRen.LANG.equals("zh-tw") || TalsaRen.LANG.equals("ko-kr")) {
				btnUserLogin.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
				btnUserRegister.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
			}else{
				btnUserLogin.setTextColor(Color.WHITE);
				btnUserRegister.setTextColor(Color.WHITE);
			}
			
			btnFastLogin.setTextColor(Color.WHITE);
			
			btnUserLogin.setTextColor(Color.rgb(255,255,255));
			btnUserRegister.setTextColor(Color.rgb(255,255,255));
			btnFastLogin.setTextColor(Color.rgb(255,255,255));
				
			// 同一个对象不能执行两次close 否则报错
			try {
				// Routing by count: when both cursors are empty, this dialog is shown and the
				// first-login flow starts; when c has rows, control goes to
				// TalsaRenLemonLoginCenterTwice whatever c_before holds; the last branch handles
				// an empty c with a non-empty c_before.
				c = TalsaRen.db.select_lemonaccount();
				c_before = TalsaRen.db.select_account_Cursor();

				TalsaRenLogUtil.i(TAG, "c.getCount():" + c.getCount());

				TalsaRenLogUtil.i(TAG, "c_before.getCount():" + c_before.getCount());

				if (c.getCount() == 0 && c_before.getCount() == 0) {// 1、当底板映射数据库数据为空时 && 2、备份数据为空时。

					// 非activity的context强转会出异常
					if (context != null && !((Activity) context).isFinishing()) {
						dialogLoginCenter.show();
					}
					TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context, lemonloginCenterListener);

				} else if (c.getCount() != 0 && c_before.getCount() == 0) {

					TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);

				} else if (c.getCount() != 0 && c_before.getCount() != 0) {

					TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);
				} else if (c_before.getCount() == 0) {

				} else if (c.getCount() == 0) {
					// 如果当前账号表为空 && 旧账号表不为空，则将旧账号数据导入
					try {
						// Rows are read by the column names "type", "account" and "pwd", and the
						// type decides how each row is carried over.
						for (int i = 0; i < c_before.getCount(); i++) {
							while (c_before.moveToNext()) {
								int nameColumnIndex_type = c_before.getColumnIndex("type");
								int nameColumnIndex_name = c_before.getColumnIndex("account");
								int nameColumnIndex_pwd = c_before.getColumnIndex("pwd");
								String db_type = c_before.getString(nameColumnIndex_type);

								String db_name = c_before.getString(nameColumnIndex_name);
								String db_pwd = c_before.getString(nameColumnIndex_pwd);
								Log.d(TAG, db_type);
								Log.d(TAG, db_name);

								if (db_type.equals("guest")) {
									// 游客账号，走快速注册
									Bundle parameters = new Bundle();
									// mob_id and udid both take the local device id when it is
									// non-null and fall back to the MAC address otherwise; mob_id
									// is also kept in a local because the sign is computed from
									// it.
									String mob_id = null;
									if (TalsaRenUtil.getLocalDeviceId(context) != null) {
										mob_id = TalsaRenUtil.getLocalDeviceId(context);

										parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
									} else {
										mob_id = TalsaRenUtil.getLocalMacAddress(context);
										parameters.putString("mob_id", TalsaRenUtil.getLocalMacAddress(context));
									}
									parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));

									if (TalsaRenUtil.getLocalDeviceId(context) != null) {
										parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
									} else {
										parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
									}
									parameters.putString("product_id", TalsaRen.GAME_ID);
									parameters.putString("union_id", TalsaRen.UNION_ID);
									parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
									parameters.putString("game_code", TalsaRen.GAMECODE);
									parameters.putString("clientVersion", TalsaRen.SDK_VERSION);

									// The sign is the md5 helper applied to mob_id, GAMECODE and
									// KEY joined in that order, e.g. mob_id "abc", GAMECODE "g1"
									// and KEY "k" are hashed as the string "abcg1k".
									parameters.putString("sign", TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
									// The JVM's http.agent system property is sent as
									// device_model.
									String navigatorUserAgent = System.getProperties().getProperty("http.agent");
									parameters.putString("device_model", navigatorUserAgent);

									// Transport failures reach the listener with type "guest" and
									// code -4 for a malformed URL, -3 for a missing file and -2
									// for other I/O errors, each with the exception message.
									TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", new TalsaRen.IRequestListener() {

										@Override
										public void onMalformedURLException(MalformedURLException ex) {
											lemonloginCenterListener.onComplete("guest", -4, ex.getMessage(), "");
										}

										@Override
										public void onIOException(IOException ex) {
											lemonloginCenterListener.onComplete("guest", -2, ex.getMessage(), "");
										}

										@Override
										public void onFileNotFoundException(FileNotFoundException ex) {
											lemonloginCenterListener.onComplete("guest", -3, ex.getMessage(), "");
										}

										@Override
										public void onComplete(int resultCode, String accessToken, String scope) {
											try {
												// A non-zero resultCode goes to the listener as -1
												// with the raw accessToken and scope. On 0, scope is
												// parsed into a JSONObject, and a missing user_id,
												// sign or need_bind key, or a non-numeric need_bind,
												// ends in the catch below.
												if (resultCode == 0) {
													JSONObject json = TalsaRenUtil.parseJson(scope);
													String userid = json.getString("user_id");
													String token = json.getString("sign");

													// The returned user id and sign become the
													// process-wide login credentials before the account
													// is stored.
													TalsaRen.LOGIN_AUTH_USERID = userid;
													TalsaRen.LOGIN_AUTH_TOKEN = token;
													String need_bind_str = json.getString("need_bind");
													int need_bind = Integer.parseInt(need_bind_str);
													if (need_bind == 0) {// 当“0”表示已经绑定，“1”表示未绑定
														// A bound guest is stored under "lemon" with its
														// server user name, through both
														// insert_lemonaccount_pwd and
														// insert_lemonaccount_pwdTwice.
														String user_name = json.getString("user_name");
														TalsaRen.db.insert_lemonaccount_pwd("lemon", user_name, "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);
														TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", user_name, "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

													} else {

														// Any need_bind other than 0 stores a display name
														// made of a localized guest prefix plus the user id,
														// e.g. LANG "en" with user_id "1024" gives
														// "Guest1024"; "zh-cn" and "zh-sg" share one prefix
														// and "zh-tw" uses another.
														StringBuilder sb = new StringBuilder();
														if (TalsaRen.LANG.equals("zh-cn") || TalsaRen.LANG.equals("zh-sg")) {
															sb.append("游客").append(userid);
														} else if (TalsaRen.LANG.equals("zh-tw")) {
															sb.append("遊客").append(userid);
														} else {
															sb.append("Guest").append(userid);
														}

														TalsaRen.db.insert_lemonaccount_pwd("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

														TalsaRen.db.insert_lemonaccount_pwdTwice("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);
													}

													// The next screen is opened by message instead of a
													// direct call, so TalsaRenLemonLoginCenterTwice runs
													// on guest_handler's thread with the context carried
													// in msg.obj.
													Message msg = new Message();
													msg.what = 1;
													msg.obj = context;
													guest_handler.sendMessage(msg);

												} else {
													lemonloginCenterListener.onComplete("guest", -1, accessToken, scope);
												}
											} catch (Exception e) {
												TalsaRenExceptionUtil.handle(e);
											}
										}
									});

								} else {

									// Rows of type "login" or "regist" are copied with no network
									// call: the account name goes in both the second and third
									// arguments, the stored password in the fourth and a single
									// space in the last. The Twice screen is then opened for each
									// such row.
									if ((db_type.equals("login") || db_type.equals("regist"))) {

										TalsaRen.db.insert_lemonaccount_pwd("lemon", db_name, db_name, db_pwd, " ");

										TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", db_name, db_name, db_pwd, " ");

										TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);

									} else if (db_type.equals("facebook")) {

										// Rows of type "facebook" or "sina" are not inserted; a
										// prompt from accountShowAlert offers to log in with that
										// type again, and continue moves the loop to the next row.
										TalsaRenLemonLoginCenter.accountShowAlert(context, db_type, lemonloginCenterListener).show();
										continue;

									} else if (db_type.equals("sina")) {

										TalsaRenLemonLoginCenter.accountShowAlert(context, db_type, lemonloginCenterListener).show();
										continue;

									}
								}
							}
						}
					} catch (Exception ex) {

					}
				}
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			} finally {
				// Runs after every branch, even after an exception was handled, so c is closed
				// once and the null assignment stops a second close through this field.
				if (c != null) {
					c.close();
					c = null;
				}
			}

		}
		
		
		/**
		 * Builds, but does not show, a prompt that can't be cancelled, for an older row of type
		 * "facebook" or "sina". It returns null when context is an Activity that is finishing, and
		 * for any other type the message is left unset.
		 */
		static AlertDialog accountShowAlert(final Context context,
				final String type,
				final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return null;
			}
			// getIdentifier returns 0 when no style of that name exists.
			int themeResId = context.getResources().getIdentifier("Translucent_NoTitle",
					"style", context.getPackageName());
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
					context, themeResId));
			builder.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountNotice(context));
			if(type.equals("facebook")){
				builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateFBAccountNotice(context));
			}else if(type.equals("sina")){
				builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateSinaAccountNotice(context));
			}
			builder.setCancelable(false);
			builder.setPositiveButton(
					TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountOK(context),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							
							// OK restarts login with the same type: "facebook" first shows
							// TalsaRen.mSpinner, which lemonLoginCenter must have created, then
							// calls the facebook button handler; "sina" calls the sina button
							// handler.
							if(type.equals("facebook")){
								TalsaRen.mSpinner.show();
								TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
							}
							
							if(type.equals("sina")){
								TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context, lemonloginCenterListener);
							}
						}
					});
			builder.setNegativeButton(
					TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountCancel(context),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel shows the main dialog and starts the first-login flow with
							// the same listener, the path taken when both cursors are empty;
							// dialogLoginCenter must already exist from initlemonLoginCenter.
							dialogLoginCenter.show();
							TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context, lemonloginCenterListener);
						}
					});
			AlertDialog alert = builder.create();
			return alert;
		}

	    
	}
