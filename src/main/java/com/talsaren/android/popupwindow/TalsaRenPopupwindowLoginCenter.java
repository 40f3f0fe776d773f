/*
 * Runs the SDK's login center. It first reads the stored account rows from TalsaRen.db. If no row
 * gives a type, it shows a chooser popup (guest, Facebook, account) and a second popup for
 * entering an account; otherwise it logs in again with the stored values and shows no UI. The
 * guest, login and register buttons call TalsaRenPopupwindowLoginCenter_SendRequestToServer
 * directly, and the Facebook button reaches it through openSession and facebook_login. That method
 * posts to the server, stores the account on success and sets TalsaRen.LOGIN_AUTH_USERID and
 * LOGIN_AUTH_TOKEN. The stored-account path uses
 * TalsaRenPopupwindowLoginCenter_ReSendRequestToServer instead, and both report to the caller's
 * listener.
 */
package com.talsaren.android.popupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TalsaRenPopupwindowLoginCenter {
	private static final String TAG = "TalsaRen_LoginCenter";
	/**
	 * Set in facebook_login from the open session before the Graph "me" request, and read in that
	 * request's callback.
	 */
	static String fb_token;
	/**
	 * Filled from the Graph user id once the "me" request returns a non-null user.
	 */
	static String fb_user_id;
	/**
	 * Passed only to openForPublish, so a newly opened session asks for publish rights.
	 */
	protected static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * 切换账号控制器
	 * @param context   
	 * @param loginCenterListener
	 */
	public static void popupLoginCenter(final Context context, final  TalsaRen.IPopupwindowLoginCenterListener loginCenterListener){
			// A new spinner is built on every call and kept in the static TalsaRen.mSpinner. The
			// button handlers and SendRequestToServer show it, and the network-failure callbacks
			// dismiss it, so this method must run before any of them.
			TalsaRen.mSpinner =new  ProgressDialog(context);
			TalsaRen.mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			TalsaRen.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			TalsaRen.mSpinner.setMessage("Loading...");
			int count ;
			String db_type = null;
            String db_name=null;
            String db_pwd=null;
            Log.e(TAG,"databaseName:"+db_name);
            Cursor mCursor = null;
		    try {
		    	// The inner while walks every row with moveToNext. After the first pass the cursor
		    	// is exhausted, so the outer for does nothing more. The three db_ values end up
		    	// holding the last row; for example, rows "guest" then "login" leave db_type as
		    	// "login". If the table is empty, count is 0 and all three stay null.
		    	mCursor = TalsaRen.db.select_account_Cursor();
                count = mCursor.getCount();
                for(int i = 0;i < count&&(mCursor != null);i++)
                {
                    while (mCursor.moveToNext()) {
						int nameColumnIndex_type = mCursor.getColumnIndex("type");
						int nameColumnIndex_name = mCursor.getColumnIndex("account");
						int nameColumnIndex_pwd = mCursor.getColumnIndex("pwd");
						db_type = mCursor.getString(nameColumnIndex_type);
						db_name = mCursor.getString(nameColumnIndex_name);
						db_pwd = mCursor.getString(nameColumnIndex_pwd);
						Log.d(TAG,db_type);
                		Log.d(TAG,db_name);
                    }
                }
                
                // The cursor is closed and nulled on the normal path, so the finally block only
                // closes it when the try threw first. That includes a null cursor, whose getCount
                // throws and is handed to TalsaRenExceptionUtil.
                if (mCursor != null) {
        			mCursor.close();
        			mCursor = null;
        		}
        	} catch (Exception e) {
        		TalsaRenExceptionUtil.handle(e);
        	} finally {
        		if (mCursor != null) {
        			mCursor.close();
        			mCursor = null;
        		}
        	}
		    // A null type means no usable stored row, so the chooser UI is shown. Otherwise the
		    // stored type picks the silent re-login branch, and a type matching none of the
		    // branches leads to no request and no listener call.
		    if (db_type==null) {
		    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
		    	final View rootView = inflater.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_lemon_skin_root"), null);
		    	final View rootViewLogin = inflater.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_lemon_skin_login"), null);
		    	// rootView is the chooser and rootViewLogin is the account form. Both are
		    	// focusable popups with a null background; the form uses ADJUST_PAN so the
		    	// keyboard can cover the fields.
		    	final PopupWindow popup =new PopupWindow(rootView , LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT  , true);
		    	popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		    	final PopupWindow popup_main =new PopupWindow(rootViewLogin, LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT  , true);
		    	popup_main.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		    	popup_main.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			    popup.setFocusable(true);
			    popup.setBackgroundDrawable(null);
			    popup_main.setFocusable(true);
			    popup_main.setBackgroundDrawable(null);
				// Context is cast to Activity here and in the click handlers, so a non-Activity
				// context throws ClassCastException.
				popup.showAtLocation(((Activity) context).getWindow().getDecorView(),	Gravity.CENTER, 0, 0);  
				Button btnFastLogin = (Button)rootView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonfastlogin"));
				Button btnFacebookLogin = (Button)rootView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonfacebooklogin"));
				// The id "lemonlogin" is looked up in both layouts. In the chooser it opens the
				// account form; in the form (btnUserLogin) it submits the credentials.
				Button btnLogin = (Button)rootView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonlogin"));
				Button btnClose = (Button)rootView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "b1_btn_close"));
				ImageButton imageBtnBack=(ImageButton)rootViewLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtnback"));
				final EditText edtAccount=(EditText)rootViewLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginaccount"));
				final EditText edtPassword=(EditText)rootViewLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonloginpassword"));
				Button btnUserRegister=(Button)rootViewLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregister"));
				Button btnUserLogin=(Button)rootViewLogin.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonlogin"));
				btnClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
					}
				});
				btnFastLogin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Guest login sends empty user id, token, username and password; its
							// request identity comes from the device id or MAC that
							// SendRequestToServer derives.
							TalsaRenPopupwindowLoginCenter_SendRequestToServer(popup,context,"guest", TalsaRen.API_FREGIST_URL, "", "", "", "",loginCenterListener);
						}
					});
				btnFacebookLogin.setOnClickListener(new View.OnClickListener() {	
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							TalsaRen.mSpinner.show();
							// Goes through the Facebook session first; the server request starts
							// only after a Graph user id comes back.
							openSession((Activity)context,popup,loginCenterListener);
						}
					});	
				btnLogin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Hands the chooser to TalsaRenHandler as what=1 and then shows the
							// form popup. The back button below does the same the other way round.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = popup;
							TalsaRen.TalsaRenHandler.sendMessage(msg); 
							popup_main.showAtLocation(((Activity) context).getWindow().getDecorView(),	Gravity.CENTER, 0, 0); 
						}
					});	
				imageBtnBack.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {  
							Message msg = new Message();
							msg.what = 1;
							msg.obj = popup_main;
							TalsaRen.TalsaRenHandler.sendMessage(msg); 
							popup.showAtLocation(((Activity) context).getWindow().getDecorView(),	Gravity.CENTER, 0, 0);  
						}
					});
				btnUserLogin.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {  
						TalsaRen.mSpinner.show();
						String username=edtAccount.getText().toString();
						String password=edtPassword.getText().toString();
						// Login and register pass popup_main, so the form popup is the one sent to
						// the handler with what=1 after a successful reply.
						TalsaRenPopupwindowLoginCenter_SendRequestToServer(popup_main,context,"login", TalsaRen.API_LOGIN_URL, "", "", username, password,loginCenterListener);
					}
				});
				btnUserRegister.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {  
						TalsaRen.mSpinner.show();
						String username=edtAccount.getText().toString();
						String password=edtPassword.getText().toString();
						// Registration differs from login only in its type and URL; both send the
						// typed username and password.
						TalsaRenPopupwindowLoginCenter_SendRequestToServer(popup_main,context,"regist", TalsaRen.API_REGIST_URL, "", "", username, password,loginCenterListener);
					}
				});
				
		    }
			else if(db_type.equals("login") || db_type.equals("regist")){
				// A "regist" row re-logs in through the login URL with the stored username and
				// password, because the stored columns are the same for both types.
				TalsaRenPopupwindowLoginCenter_ReSendRequestToServer(context,"login", TalsaRen.API_LOGIN_URL,loginCenterListener, db_name, db_pwd);
			}
			else if (db_type.equals("facebook")) {
				// For a Facebook row, the stored account and pwd columns hold the Facebook user id
				// and access token.
				TalsaRenPopupwindowLoginCenter_ReSendRequestToServer(context,"facebook", TalsaRen.API_FREGIST_URL,loginCenterListener, db_name, db_pwd);
			}
			else if(db_type.equals("guest")){
				// A guest row stores "guest" in every column, and the re-login recomputes its
				// identity from the device.
				TalsaRenPopupwindowLoginCenter_ReSendRequestToServer(context,"guest", TalsaRen.API_FREGIST_URL,loginCenterListener, db_name, db_pwd);
			}
	}
	/**
	 * FaceBook Login
	 * @param activity
	 * @param popup
	 * @param faceBookLoginListener
	 */
	@SuppressWarnings("deprecation")
	public static void openSession(final Activity activity,final PopupWindow popup,final  TalsaRen.IPopupwindowLoginCenterListener faceBookLoginListener){
		// Reuses the active session unless it is null or closed, then registers the session as
		// active. This is why clearing a failed session in the callback makes the next click start
		// a fresh one.
		Session session = Session.getActiveSession();
	    if (session == null || session.isClosed()) {
	        session = new Session(activity);
	    }
	    Session.setActiveSession(session);
	    // An already-open session skips the login dialog and goes straight to the token and user
	    // lookup.
	    if(session.isOpened()){
	    	facebook_login(activity,popup,session, faceBookLoginListener);
	    }else if (!session.isOpened() && !session.isClosed()) {
	    	Log.i(TAG, "session openForPublish call");
	        // Opens with SSO suppressed and publish permission. The callback continues only on
	        // OPENED and clears token data on CLOSED_LOGIN_FAILED; other states are just logged.
	        session.openForPublish(new Session.OpenRequest(activity).setCallback(new Session.StatusCallback() {

				@Override
	            public void call(Session session, SessionState state, Exception exception) {
	                   Log.i(TAG, "facebook state:"+state.toString());
	                   if(state == SessionState.OPENED){
	                	   facebook_login(activity,popup,session, faceBookLoginListener);
	                   }
	                   if(state == SessionState.CLOSED_LOGIN_FAILED){
	                          session.closeAndClearTokenInformation();
	                   }
	            }

	        }).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO).setPermissions(PERMISSIONS));
	    } else {
	        Session.openActiveSession(activity, true, new Session.StatusCallback() {
	        	@Override
	            public void call(Session session, SessionState state, Exception exception) {
	                   Log.i(TAG, "facebook state:"+state.toString());
	                   if(state == SessionState.OPENED){
	                	   facebook_login(activity,popup,session, faceBookLoginListener);
	                   }
	                   if(state == SessionState.CLOSED_LOGIN_FAILED){
	                          session.closeAndClearTokenInformation();
	                   }
	            }
	        });
	        Log.i(TAG, "session openActiveSession call");
	    }

	}
	/**
	 * FaceBook token,user_id,register
	 * @param context
	 * @param popup
	 * @param session
	 * @param loginCenterListener
	 */
	public static void facebook_login(final Context context,final PopupWindow popup,Session session,final TalsaRen.IPopupwindowLoginCenterListener loginCenterListener){
		// Requires an open session; otherwise it only logs, and no server request or listener call
		// follows.
		if (session != null && session.isOpened()) {
			Log.i(TAG, "token received");
			fb_token = session.getAccessToken();
			// The "me" request is asynchronous. A null user (for example, a failed request) stops
			// the flow silently, with the spinner left as it was.
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
		        @Override
		        public void onCompleted(GraphUser user, Response response) {
		        	TalsaRenLogUtil.i(TAG,"user:"+user);
		            if (user != null) {
		                fb_user_id = user.getId();
		                TalsaRenLogUtil.i(TAG,"user_id:"+fb_user_id);
		                FaceBook_autoRegist(context,fb_user_id,fb_token, loginCenterListener);
		            }
		        }
		        /**
		         * FaceBook autoRegister
		         * @param context
		         * @param user_id
		         * @param access_token
		         * @param choose_skinListener
		         */
			   private void FaceBook_autoRegist(Context context, String user_id,String access_token,final TalsaRen.IPopupwindowLoginCenterListener choose_skinListener){
				   		// The chooser popup captured by facebook_login is passed on, so on success
				   		// it is the one handed to the handler.
				   		TalsaRenPopupwindowLoginCenter_SendRequestToServer(popup,context,"facebook", TalsaRen.API_FREGIST_URL, user_id, access_token, "", "",choose_skinListener);
		        }
		    });
		    
		} else {
			TalsaRenLogUtil.i(TAG,"Token is NULL");
		}
	}
	/**
	 * 发送请求  注册/登陆
	 * @param popup
	 * @param context
	 * @param login_type
	 * @param url
	 * @param user_id
	 * @param access_token
	 * @param username
	 * @param pwd
	 * @param loginCenterListener
	 */
	private static void TalsaRenPopupwindowLoginCenter_SendRequestToServer(final PopupWindow popup,final Context context,final String login_type,final String url,final String user_id,final String access_token,final String username,final String pwd,final TalsaRen.IPopupwindowLoginCenterListener loginCenterListener){
		// Shows the spinner again, even where a click handler already did. The parameters every
		// type shares are added first, and then the type-specific ones.
		TalsaRen.mSpinner.show();
		Bundle parameters = new Bundle();
		parameters.putString("ip",TalsaRenUtil.getLocalIpAddress(context));
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("v", TalsaRen.SDK_VERSION);
		String mob_id;
		// The device id is preferred and the MAC address is the fallback. The value kept in mob_id
		// feeds the guest signature below.
		if(TalsaRenUtil.getLocalDeviceId(context)!=null){
			mob_id = TalsaRenUtil.getLocalDeviceId(context);
			parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
		}else{
			mob_id = TalsaRenUtil.getLocalMacAddress(context);
			parameters.putString("mob_id", TalsaRenUtil.getLocalMacAddress(context));
		}
		if(login_type.equals("guest")){
			// The guest signature is md5 of mob_id, then GAMECODE, then KEY, concatenated; for
			// example, mob_id "abc" and code "g1" hash "abcg1" followed by KEY.
			parameters.putString("sign", TalsaRenUtil.md5(mob_id+TalsaRen.GAMECODE+TalsaRen.KEY));
		}else if(login_type.equals("facebook")){
			parameters.putString("expand_mark", "facebook");
			// putString replaces the device-based mob_id with the Facebook user id, and the
			// signature is built from that user id the same way as for guests.
			parameters.putString("mob_id", user_id);
			parameters.putString("access_token", access_token);
			parameters.putString("sign",  TalsaRenUtil.md5(user_id+TalsaRen.GAMECODE+TalsaRen.KEY));
		}else if(login_type.equals("login")){
			// Login and register add plain username and password and no sign.
			parameters.putString("username", username);
			parameters.putString("password", pwd);
		}
		else if(login_type.equals("regist")){
			parameters.putString("username", username);
			parameters.putString("password", pwd);
		}
		TalsaRen.asyncRequest(url, parameters, "POST", new TalsaRen.IRequestListener() {
			@Override
			public void onIOException(IOException ex) {
				// Each transport failure dismisses the spinner and reports null data with its own
				// code: -2 for IO, -3 for file not found, -4 for a malformed URL.
				TalsaRen.mSpinner.dismiss();
				loginCenterListener.onComplete(login_type, -2, ex.getMessage(), null);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				TalsaRen.mSpinner.dismiss();
				loginCenterListener.onComplete(login_type, -3, ex.getMessage(), null);
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				TalsaRen.mSpinner.dismiss();
				loginCenterListener.onComplete(login_type, -4, ex.getMessage(), null);
			}

			@Override
			public void onComplete(int code, String message, String data) {
				// Posts what=4 to the handler on every server reply, before the code is checked.
				Message pd_msg = new Message();
				pd_msg.what = 4;
				TalsaRen.TalsaRenHandler.sendMessage(pd_msg); 
				try {
					// Code 0 is success: the account is stored per type so popupLoginCenter can
					// re-login next time. Guest and register also report an ads-tracking action,
					// and its result is only logged.
					if (code == 0) {
						if(login_type.equals("guest")){
							TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameAutoRegist,new  TalsaRen.IInitCallbackListener() {
								public void onComplete(int code, String msg){
									TalsaRenLogUtil.i(TAG,"快速注册unionconfig：code="+code+";msg:"+msg);
								}
							});
							// The guest row holds "guest" in all three columns; re-login ignores
							// them and rebuilds the device signature.
							TalsaRen.db.insert_account_pwd(login_type, login_type, login_type);
						}
						else if(login_type.equals("facebook")){
							// The user id and token are stored in the account and pwd columns that
							// ReSendRequestToServer later sends as mob_id and access_token.
							TalsaRen.db.insert_account_pwd(login_type, user_id, access_token);
						}
						else if(login_type.equals("login")){
							TalsaRen.db.insert_account_pwd(login_type, username, pwd);
						}
						else if(login_type.equals("regist")){
							TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameRegist,new  TalsaRen.IInitCallbackListener() {
								public void onComplete(int code, String msg){
									TalsaRenLogUtil.i(TAG,"注册unionconfig：code="+code+";msg:"+msg);
								}
							});
							TalsaRen.db.insert_account_pwd(login_type, username, pwd);
						}
						// Sends the popup that started this request to the handler as what=1.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = popup;
						TalsaRen.TalsaRenHandler.sendMessage(msg); 
						Cursor mCursor = null;
			            int count = 0;
			            // Re-reads the stored rows only to log them, with the same
			            // exhausted-cursor loop as in popupLoginCenter.
			            mCursor = TalsaRen.db.select_account_Cursor();
		                count = mCursor.getCount();
		                for(int i = 0;i < count&&(mCursor != null);i++)
		                {
		                    while (mCursor.moveToNext()) {
								int nameColumnIndex_type = mCursor.getColumnIndex("type");
								int nameColumnIndex_name = mCursor.getColumnIndex("account");
								String type = mCursor.getString(nameColumnIndex_type);
		                		String name = mCursor.getString(nameColumnIndex_name);
		                		Log.d(TAG,type);
		                		Log.d(TAG,name);  	
		                    }
		                }
		                try {
							// The reply's user_id and sign become the global auth fields. A parse
							// failure is handled here, and the listener is still called below.
							JSONObject json_data = new JSONObject(data);
							String userid = json_data.getString("user_id");
							String token = json_data.getString("sign");
							TalsaRen.LOGIN_AUTH_USERID = userid;
							TalsaRen.LOGIN_AUTH_TOKEN = token;
						} catch (Exception e) {
							TalsaRenExceptionUtil.handle(e);
						}
					}
					else{
						   // On a non-zero code, a map with keys "context" and "msg" is posted to
						   // the handler as what=5, carrying the server message.
						   Message msg = new Message();
						   msg.what = 5;
						   HashMap ToastMap = new HashMap();
						   ToastMap.put("context", context);
						   ToastMap.put("msg", message);
						   msg.obj = ToastMap;
						   TalsaRen.TalsaRenHandler.sendMessage(msg);
					}
					// Runs for success and for server errors alike. Anything thrown in this block,
					// including by the listener, goes to TalsaRenExceptionUtil.
					loginCenterListener.onComplete(login_type, code, message, data);
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				}
			}
		});
	}
	/**重新发送请求登录
	 * @param context
	 * @param Login_type 登录方式
	 * @param url 
	 * @param loginCenterListener
	 * @param db_name
	 * @param db_pwd
	 */
	private static void TalsaRenPopupwindowLoginCenter_ReSendRequestToServer(final Context context,final String Login_type,final String url,final TalsaRen.IPopupwindowLoginCenterListener loginCenterListener,String db_name,String db_pwd){
		// Builds the request from the stored row, with no popup, no spinner calls and no "ip"
		// parameter. A guest ignores db_name and db_pwd and recomputes its device signature
		// exactly as SendRequestToServer does.
		Bundle parameters = new Bundle();
		if(Login_type.equals("login")){
			parameters.putString("username", db_name);
			parameters.putString("password", db_pwd);
		}else if(Login_type.equals("guest")){
			String mob_id;
			if(TalsaRenUtil.getLocalDeviceId(context)!=null){
				mob_id = TalsaRenUtil.getLocalDeviceId(context);
				parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(context));
			}else{
				mob_id = TalsaRenUtil.getLocalMacAddress(context);
				parameters.putString("mob_id", TalsaRenUtil.getLocalMacAddress(context));
			}
			parameters.putString("sign", TalsaRenUtil.md5(mob_id+TalsaRen.GAMECODE+TalsaRen.KEY));
		}else if(Login_type.equals("facebook")){
			// The stored Facebook user id and token are sent under the same keys and signature
			// scheme as the first Facebook login.
			parameters.putString("mob_id", db_name);
			parameters.putString("access_token", db_pwd);
			parameters.putString("expand_mark", "facebook");
			parameters.putString("sign", TalsaRenUtil.md5(db_name+TalsaRen.GAMECODE+TalsaRen.KEY));
		}
		// "udid" is sent for every type, with the same device-id-then-MAC fallback;
		// SendRequestToServer does not send it.
		if(TalsaRenUtil.getLocalDeviceId(context)!=null){
			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
		}else{
			parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
		}
		
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("v", TalsaRen.SDK_VERSION);
		TalsaRen.asyncRequest(url, parameters, "POST", new TalsaRen.IRequestListener() {
			@Override
			public void onComplete(int code, String message, String data) {
				// On success the auth fields are parsed via TalsaRenUtil.parseJson. A parse
				// failure is only logged, and the listener below is called in every case.
				if (code == 0) {
					try {
						JSONObject jsonObject = TalsaRenUtil.parseJson(data);
						String userid = jsonObject.getString("user_id");
						String token = jsonObject.getString("sign");
						TalsaRen.LOGIN_AUTH_USERID = userid;
						TalsaRen.LOGIN_AUTH_TOKEN = token;
					} catch (Exception ex) {
						TalsaRenLogUtil.i(TAG,":Parse Json error:" + ex.getMessage());
					}
				} 
				loginCenterListener.onComplete(Login_type, code, message, data);
			}
			@Override
			public void onIOException(IOException ex) {
				// Transport failures use the same -2, -3 and -4 codes as SendRequestToServer but
				// do not dismiss the spinner.
				loginCenterListener.onComplete(Login_type, -2, ex.getMessage(), null);
			}
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				loginCenterListener.onComplete(Login_type, -3, ex.getMessage(), null);
			}
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				loginCenterListener.onComplete(Login_type, -4, ex.getMessage(), null);
			}
		});
	}
}
