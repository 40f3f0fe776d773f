/*
 * Publishes a message to the player's Facebook feed in three ways, each starting by opening the
 * active session and asking the Graph API for the current user. facebook_share posts a status
 * update through the SDK and also posts a message to TalsaRen's shared handler.
 * facebookShareTextWithLink first makes sure the session holds publish_stream, then posts to the
 * user's feed endpoint through TalsaRen.asyncRequestWithoutTicket. facebookPublishFeedDialog shows
 * the SDK feed dialog and lets the player post from it. The static access_token and user_id fields
 * are shared by all three methods and overwritten on every call. Results go back through
 * IFacebookShareListener.onComplete, with 0 for success and negative codes for failure.
 */
package com.talsaren.android.sdklogin.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:Facebook相关操作
 */
public class TalsaRenFaceBookShare{
    /**
     * Log tag for this class's TalsaRenLogUtil calls; the Graph response logging in
     * facebookShareTextWithLink uses android.util.Log directly.
     */
    static String TAG = "Talsaren_FcaebookShare";
    /**
     * Static token written whenever a session opens in any of the three methods; only
     * facebookShareTextWithLink reads it, as the access_token form field.
     */
    static String access_token;
    /**
     * Facebook id of the current user, reset to null on each /me reply and used by
     * facebookShareTextWithLink to build the feed path.
     */
    static String user_id;

    
    /**
     * 开启Facebook进行授权并进行分享
     */
    public static void facebook_share(final Context context, final String content, final TalsaRen.IFacebookShareListener fb_shareListener){

    	// Needs an Activity because of the cast. With allowLoginUI set to true the SDK may show
    	// its login screen, and this callback can fire once per session state change.
    	Session.openActiveSession((Activity) context, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                    if (session != null && session.isOpened()) {
                        TalsaRenLogUtil.i(TAG, "token received");
                        // Stored before the /me call, but this method posts with the active
                        // session rather than with this token.
                        access_token = session.getAccessToken();
                        
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                            
                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                TalsaRenLogUtil.i(TAG, "user:" + user);
                                
                                user_id = null;
                                
                                if(user != null){
                                    user_id = user.getId();
                                    TalsaRenLogUtil.i(TAG, "user_id:"+ user_id);

                                    // Posts content as a status update on the active session; the
                                    // two nulls leave out the request's optional extra arguments.
                                    Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), content, null, null, new
                                    		Request.Callback() {
										@Override
										public void onCompleted(Response response) {
											TalsaRenLogUtil.i(TAG, "publish :"+response);
											try{
												// Any exception while reading the HTTP status or
												// building the messages falls into the catch below
												// and is reported as -1 with the exception's
												// message.
												int responseCode = response.getConnection().getResponseCode();
												TalsaRenLogUtil.i(TAG, responseCode);
												// HTTP 200 counts as success. A what=5 message
												// carrying a map of the context and the success
												// notice goes to TalsaRen's shared handler, then the
												// listener gets 0 and the same notice.
												if (responseCode == HttpURLConnection.HTTP_OK) {
													Message msg_fb = new Message();
													msg_fb.what = 5;
													HashMap<String, Object> toastMap = new HashMap<String, Object>();
													toastMap.put("context",context);
													toastMap.put("msg",TalsaRen.NOTICE_LANAGE_7);
													msg_fb.obj = toastMap;
													TalsaRen.TalsaRenHandler.sendMessage(msg_fb);
													TalsaRenLogUtil.i(TAG, TalsaRen.NOTICE_LANAGE_7);
													fb_shareListener.onComplete(0, TalsaRen.NOTICE_LANAGE_7);
												}else{
													// Any other status is a failure. The SDK error text
													// is sent to the handler as a what=9 message whose
													// obj is that plain string, then the listener gets
													// -1 with the same text.
													FacebookRequestError msg_fail = response.getError();
													String msg = msg_fail.getErrorMessage();
													TalsaRenLogUtil.i(TAG, msg);
													Message msg_fb_fail = new Message();
													msg_fb_fail.what = 9;
													msg_fb_fail.obj = msg;
													TalsaRen.TalsaRenHandler.sendMessage(msg_fb_fail);
													TalsaRenLogUtil.i(TAG, msg);
													fb_shareListener.onComplete(-1, msg);
												}
											}catch(Exception e){
												TalsaRenExceptionUtil.handle(e);
												fb_shareListener.onComplete(-1, e.getMessage());
											}
										}
									});
                                    // The code above only builds the request; this call sends it,
                                    // and the outcome arrives in the callback.
                                    request.executeAsync();
                                } else {
                                    // A null /me user stops here with -1, so no post is attempted.
                                    fb_shareListener.onComplete(-1, "facebook user not found");
                                }
                            }
                        });
                    } else {
                        TalsaRenLogUtil.i(TAG, "token is NULL");
                        // As in the login flow, only a failed login reaches the listener; other
                        // non-open states wait for the next callback.
                        if (state == SessionState.CLOSED_LOGIN_FAILED) {
                            fb_shareListener.onComplete(-1, "facebook close login failed");
                        }
                    }
                }
            });
    	
    }

    
    
    /**
     * Publish permissions requested when a session lacks publish_stream. Both entries are
     * requested, but only publish_stream is checked afterwards.
     */
    static String[] permissions = {
        "publish_stream",
        "photo_upload"
    };
    
    /**
     * Posts message, with imageUrl as its link, to the user's feed through the game's own HTTP
     * helper, and asks for publish permission first when it is missing.
     */
    public static void facebookShareTextWithLink(final Context context, final String message, final String imageUrl, final TalsaRen.IFacebookShareListener fbShareListener){
        Session.openActiveSession((Activity)context, true, new Session.StatusCallback() {
            @Override
            public void call(final Session session, SessionState state, Exception exception) {
                    // Keeps a reference to this status callback so the permission callback can
                    // rerun the whole flow once permission is granted.
                    final Session.StatusCallback shareCallback = this;
                    if (session != null && session.isOpened()) {
                        TalsaRenLogUtil.i(TAG, "token received");
                        access_token = session.getAccessToken();
                        
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                            
                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                
                                // The check runs on every /me reply, so a session without
                                // publish_stream never reaches the post below.
                                if(!session.getPermissions().contains("publish_stream")){
                                    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest((Activity)context, permissions);
                                    // 玩家答复后再分享：授权则以新令牌重新分享，拒绝则通知游戏
                                    newPermissionsRequest.setCallback(new Session.StatusCallback() {
                                        @Override
                                        public void call(Session session, SessionState state, Exception exception) {
                                            // If permission is granted, rerunning the outer
                                            // callback repeats the /me request and the permission
                                            // check with the updated session, then posts. If it is
                                            // refused, the caller gets -1 and nothing is posted.
                                            if (session.getPermissions().contains("publish_stream")) {
                                                shareCallback.call(session, state, exception);
                                            } else {
                                                fbShareListener.onComplete(-1, "facebook publish permission denied");
                                            }
                                        }
                                    });
                                    // The return ends handling of this reply; posting waits for
                                    // the permission callback above.
                                    session.requestNewPublishPermissions(newPermissionsRequest);
                                    return;
                                }
                                
                                
                                TalsaRenLogUtil.i(TAG, "user:" + user);
                                TalsaRenLogUtil.i(TAG, "response:" + response);
                                
                                // Reset before the check so a failed lookup cannot reuse a
                                // previous user's id in the feed path.
                                user_id = null;
                                
                                if(user != null){
                                    user_id = user.getId();
                                    TalsaRenLogUtil.i(TAG, "user_id:"+ user_id);
                                    
                                    // Graph form: method=post marks the call as a post, imageUrl
                                    // is sent as the link, and the stored session token authorizes
                                    // it.
                                    Bundle params = new Bundle();
                                    params.putString("method", "post");
                                    params.putString("message", message);
                                    params.putString("link", imageUrl);
                                    params.putString("access_token", access_token);
                                    
                                    // The path is the Graph base from TalsaRenHttpConstant
                                    // followed by the user id and /feed; for user 42 it is the
                                    // base followed by "42/feed".
                                    String graphPath = TalsaRenHttpConstant.fb_graph+user_id+"/feed";
                                    
                                    // Transport errors map to -2 for a malformed URL, -3 for I/O
                                    // and -4 for file not found, which are different codes from
                                    // the login flow's.
                                    TalsaRen.asyncRequestWithoutTicket(graphPath, params, "POST", new TalsaRen.IRequestWithoutTicketListener(){
    
                                        @Override
                                        public void onMalformedURLException(
                                                MalformedURLException e) {
                                            fbShareListener.onComplete(-2, e.getMessage());
                                            e.printStackTrace();
                                        }
    
                                        @Override
                                        public void onIOException(IOException e) {
                                            fbShareListener.onComplete(-3, e.getMessage());
                                            e.printStackTrace();
                                        }
    
                                        @Override
                                        public void onFileNotFoundException(FileNotFoundException e) {
                                            fbShareListener.onComplete(-4, e.getMessage());
                                            e.printStackTrace();
                                        }
    
                                        @Override
                                        public void onComplete(String response) {
                                            Log.i(TAG, "response = "+response);
                                            
                                            try {
                                                JSONObject jsonObj = new JSONObject(response);
    
                                                // getString throws JSONException when the reply has
                                                // no id field, so an error reply lands in the catch
                                                // with -1 and the parser's message; an id that is
                                                // present but empty is reported as a plain failure.
                                                String retValue = jsonObj.getString("id");
                                                
                                                if(retValue != null && !"".equals(retValue)){
                                                    fbShareListener.onComplete(0, "分享成功");
                                                }else{
                                                    fbShareListener.onComplete(-1, "分享失败");
                                                }
                                            } catch (JSONException e) {
                                                fbShareListener.onComplete(-1, e.getMessage());
                                                e.printStackTrace();
                                            }
                                        }
                                        
                                    });
                                } else {
                                    fbShareListener.onComplete(-1, "facebook user not found");
                                }
                            }
                        });
                    } else {
                        TalsaRenLogUtil.i(TAG, "token is NULL");
                        if (state == SessionState.CLOSED_LOGIN_FAILED) {
                            fbShareListener.onComplete(-1, "facebook close login failed");
                        }
                    }
                }
            });
    }
    
    /**
     * Shows the SDK feed dialog, filled in with message and imageUrl, so the player confirms the
     * post. The listener gets 0 with the new post id, or -1 with a reason.
     */
    public static void facebookPublishFeedDialog(final Context context, final String message, final String imageUrl, final TalsaRen.IFacebookShareListener fbShareListener){
        Session.openActiveSession((Activity)context, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                    if (session != null && session.isOpened()) {
                        TalsaRenLogUtil.i(TAG, "token received");
                        access_token = session.getAccessToken();
                        
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                            
                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                TalsaRenLogUtil.i(TAG, "user:" + user);
                                
                                user_id = null;
                                if(user != null){
                                    user_id = user.getId();
                                    TalsaRenLogUtil.i(TAG, "user_id:"+ user_id);
                                    
                                    // The title is a fixed string; message becomes the
                                    // description, and imageUrl fills both the link and the
                                    // picture.
                                    Bundle params = new Bundle();
                                    params.putString("name", "shushan");
                                    params.putString("description", message);
                                    params.putString("link", imageUrl);
                                    params.putString("picture", imageUrl);

                                    // Built on the active session rather than on the session
                                    // passed to this callback.
                                    WebDialog feedDialog = (
                                        new WebDialog.FeedDialogBuilder(context,
                                                Session.getActiveSession(),
                                                params))
                                        .build();

                                    feedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {

                                        @Override
                                        public void onComplete(Bundle values,
                                                FacebookException error) {
                                            if (error == null) {
                                                // When the story is posted, pass the post Id on.
                                                final String postId = values.getString("post_id");
                                                if (postId != null) {
                                                    fbShareListener.onComplete(0, postId);
                                                } else {
                                                    // User clicked the Cancel button
                                                    fbShareListener.onComplete(-1, "user cancel");
                                                }
                                            } else if (error instanceof FacebookOperationCanceledException) {
                                                // User clicked the "x" button
                                                fbShareListener.onComplete(-1, "Publish cancelled");
                                            } else {
                                                // Generic, ex: network error
                                                fbShareListener.onComplete(-1, "Error posting story");
                                            }
                                        }
                                    });
                                    
                                    // show() only opens the dialog; the result comes later through
                                    // the listener set above.
                                    feedDialog.show();
                                } else {
                                    // A null /me user ends the flow with -1 before any dialog is
                                    // built.
                                    fbShareListener.onComplete(-1, "facebook user not found");
                                }
                                
                            }
                        });
                    } else {
                        TalsaRenLogUtil.i(TAG, "token is NULL");
                        if (state == SessionState.CLOSED_LOGIN_FAILED) {
                            fbShareListener.onComplete(-1, "facebook close login failed");
                        }
                    }
                }
            });
    }
    
}
