package com.galdetro.facebookauth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.constant.TalsaRenHttpConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户分享facebook
 */

public class TalsaRenFacebookShareForPublish {
	//facebook分享权限 
	protected final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	//返回给游戏的分享状态参数
	private TalsaRen.IFacebookShareListener facebookShareListener;
	//子activity对象（游戏activity）
	private Activity activity;

	//用户access_token 
	private static String access_token;

	//facebook会话session 
	public Session session;

	private UiLifecycleHelper uiHelper;
	//log 标签
	private final static String TAG = "TalsaRenFacebookShareForPublish";
	private SessionStatusCallback statusCallback = new SessionStatusCallback();
	
	//facebook分享的链接和内容  
	private String shareUrl,shareText;

	//构造函数
	public TalsaRenFacebookShareForPublish(Activity act, String text, String url, TalsaRen.IFacebookShareListener facebookShareListener) {
		this.activity = act;
		
		this.shareUrl = url;
		this.shareText = text;
		
		this.facebookShareListener = facebookShareListener;
		uiHelper = new UiLifecycleHelper(act, callback);
	}

	//facebook分享的准备工作
	private void facebookShare(final Session session) {

		if (session.isOpened() && session.getPermissions().contains("publish_actions")) {// Facebook分享需要publish权限
			Log.i(TAG, "session.getPermissions.contains Publlish_action call");
			facebookShareAction(session,shareText,shareUrl,facebookShareListener);
		} 
		else if (session.isOpened()) {// 缺少publish权限时先申请
			Log.i(TAG, "facebook request to permission");
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);
			
			newPermissionsRequest.setCallback(new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.getPermissions().contains("publish_actions")) {
						facebookShare(session);
					} else {// 用户拒绝了publish权限
						facebookShareListener.onComplete(-1, "facebook publish permission denied");
					}
				}
			});
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.i(TAG, "Session.StatusCallback callback state:" + state);
		}
	};

	//登录接口  确认用户登陆facebook状态
	public void openSession() {
		session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(activity);
		}
		Session.setActiveSession(session);
		if (session.isOpened()) {
			facebookShare(session);
		} else if (!session.isOpened() && !session.isClosed()) {
			Log.i(TAG, "session openForPublish call");
			session.openForPublish(new Session.OpenRequest(activity)
					.setCallback(statusCallback).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO)
					.setPermissions(PERMISSIONS));
		} else {
			Session.openActiveSession(activity, true, statusCallback);
			Log.i(TAG, "session openActiveSession call");

		}
	}

	//Facebook状态监听
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.i(TAG, "facebook state:" + state.toString());
			if (state == SessionState.OPENING) {

			}
			if (state == SessionState.OPENED) {
				facebookShare(session);
			}
			if (state == SessionState.CLOSED_LOGIN_FAILED) {
				facebookShareListener.onComplete(-1, "facebook close login failed");
				session.closeAndClearTokenInformation();
			}
		}
	}

	//facebook分享动作 
	private static void facebookShareAction(Session session,String text,final String imageLink, final TalsaRen.IFacebookShareListener   fbShareListener) {
		access_token = session.getAccessToken();
		Bundle params = new Bundle();
		params.putString("method", "post");
		params.putString("message", text);
		params.putString("picture", imageLink);
		params.putString("access_token", access_token);

		TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.fb_share, params, "POST", new TalsaRen.IRequestWithoutTicketListener() {
			
			//处理返回结果
			@Override
			public void onComplete(String response) {
				Log.i(TAG, "response = " + response);
				JSONObject object;
				try {
					object = new JSONObject(response);
					String id = object.getString("id");
					if (id != null && !id.equals("")) {
						fbShareListener.onComplete(0, TalsaRen.NOTICE_LANAGE_7);
					}else{
						fbShareListener.onComplete(-1, TalsaRen.NOTICE_LANAGE_12);
					}
				} catch (JSONException e) {
					fbShareListener.onComplete(-1, e.getMessage());
					e.printStackTrace();
				}

			}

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
		});
	}
}
