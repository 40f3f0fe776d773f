/*
 * Logs a player in through Facebook and then sends the Facebook identity to the game's own server.
 * facebook_login opens the active Facebook session, keeps its access token in a static field, asks
 * the Graph API for the current user and passes that user's id with the token to
 * FaceBook_autoRegist. FaceBook_autoRegist posts a signed form to TalsaRen.API_FREGIST_URL, and on
 * a zero result code saves the returned user id and sign into TalsaRen's static login fields.
 * Results reach the caller through IFaceBookLoginListener.onComplete, where negative codes mark
 * Facebook or transport failures.
 */
package com.talsaren.android.sdklogin.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 功能描述:利用FaceBook账号授权登陆
 */
public class TalsaRenFaceBookAuthorization{
    
    /**
     * Log tag used by every TalsaRenLogUtil call in this class.
     */
    static String TAG = "Talsaren_Fcaebook";
    /**
     * Static and shared by all login attempts: it is set when the session opens and read later
     * inside the Graph user callback.
     */
    static String access_token;
    /**
     * Cleared and refilled on each Graph user reply; FaceBook_autoRegist takes its own user_id
     * parameter instead of reading this field.
     */
    static String user_id;
    
    /**
     * 启动Facebook进行授权登陆
     */
    public static void facebook_login(final Context context, final TalsaRen.IFaceBookLoginListener facebook_loginListener){
            
        // The cast requires context to be an Activity. Passing true lets the SDK show its login
        // UI, and this callback may run several times as the session state changes.
        Session.openActiveSession((Activity) context, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                    if (session != null && session.isOpened()) {
                        TalsaRenLogUtil.i(TAG, "token received");
                        access_token = session.getAccessToken();
                        
                        // The token is saved before this call because the /me request completes
                        // asynchronously and its callback reads access_token from the static
                        // field.
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                            
                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                TalsaRenLogUtil.i(TAG, "user:" + user);
                                
                                // Reset before the check so a failed lookup never leaves the
                                // previous player's id behind.
                                user_id = null;
                                
                                if(user != null){
                                    user_id = user.getId();
                                    TalsaRenLogUtil.i(TAG, "user_id:"+ user_id);
            
                                    FaceBook_autoRegist(context, user_id, access_token,facebook_loginListener);
                                } else {
                                    // A null user ends the flow with code -1 and an empty id,
                                    // without contacting the game server.
                                    facebook_loginListener.onComplete(-1, "facebook user not found", null, "");
                                }
                            }
                        });
                    } else {
                        TalsaRenLogUtil.i(TAG, "token is NULL");
                        // Only a failed login is reported. Other non-open states, such as an
                        // opening session, just wait for the next callback, so the listener is not
                        // called for them.
                        if (state == SessionState.CLOSED_LOGIN_FAILED) {
                            facebook_loginListener.onComplete(-1, "facebook close login failed", null, "");
                        }
                    }
                }
            });
    }
    
    
    /**
     * 利用Facebook账号进行体系内注册
     */
    public static void FaceBook_autoRegist(Context context, final String user_id,String access_token, final TalsaRen.IFaceBookLoginListener facebook_listener){
        
        // Form fields for the game server: the Facebook id is sent as mob_id, and the game, union
        // and version values come from TalsaRen's static configuration.
        Bundle params = new Bundle();
        params.putString("mob_id",user_id);
        params.putString("access_token",access_token);
        params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
        params.putString("expand_mark", "facebook");
        params.putString("product_id", TalsaRen.GAME_ID);
        params.putString("union_id", TalsaRen.UNION_ID);
        params.putString("child_union_id",TalsaRen.UNION_SUB_ID);
        params.putString("game_code", TalsaRen.GAMECODE);
        params.putString("v", TalsaRen.SDK_VERSION);
        
        
        // The sign is the MD5 of the plain concatenation user_id + GAMECODE + KEY; for id 42 and
        // game code G it hashes "42G" followed by the key, so the server must rebuild the same
        // string in the same order.
        String sign = TalsaRenUtil.md5(user_id+TalsaRen.GAMECODE+TalsaRen.KEY);
        params.putString("sign", sign);

        // Transport failures map to fixed codes, each reported with the Facebook user id: -4 for a
        // malformed URL, -2 for an I/O error and -3 for file not found.
        TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener() {
            @Override
            public void onMalformedURLException(MalformedURLException e) {
            	facebook_listener.onComplete(-4, e.getMessage(), null, user_id);
            }
            @Override
            public void onIOException(IOException e) {
            	facebook_listener.onComplete(-2, e.getMessage(), null, user_id);
            }
            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
            	facebook_listener.onComplete(-3, e.getMessage(), null, user_id);
            }
            
            @Override
            public void onComplete(int code, String msg, String data) {
                TalsaRenLogUtil.i(TAG, "code:"+code);
                TalsaRenLogUtil.i(TAG, "msg:"+msg);
                TalsaRenLogUtil.i(TAG, "data:"+data);
                
                // Only a zero code counts as success. In that case data must be JSON holding
                // user_id and sign, which are stored as the global login id and token.
                if(code == 0){
					try {
						JSONObject json_data = new JSONObject(data);
						String userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						TalsaRen.LOGIN_AUTH_USERID = userid;
						TalsaRen.LOGIN_AUTH_TOKEN = token;
					} catch (Exception e) {
						// A parse failure is only handed to the exception utility: the listener
						// below still receives code 0, and the global login fields keep their
						// earlier values.
						TalsaRenExceptionUtil.handle(e);
					}
                }
                // Runs for every server reply and passes the server's code, message and raw data
                // through unchanged, together with the Facebook user id.
                facebook_listener.onComplete(code, msg, data,user_id);
            }
        });
    }
}
