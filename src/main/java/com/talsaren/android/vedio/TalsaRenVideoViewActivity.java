/*
 * Shows a full-screen splash video from the app's raw resources and closes the activity when
 * playback ends or fails. onCreate calls addView first. addView reads the requested orientation
 * from the launching intent and picks a portrait or landscape clip from the display's current
 * width and height. playLogo then points the VideoView at that clip and starts it. The two Boolean
 * fields carry these choices from addView to playLogo, so addView must run before playLogo.
 */
package com.talsaren.android.vedio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.VideoView;

import com.talsaren.android.utils.TalsaRenRhelperUtil;

public class TalsaRenVideoViewActivity extends Activity {

	private static final String TAG = "TalsaRenVideoView";
	/**
	 * Intent extra key for a boolean; when the extra is absent, the activity locks to portrait.
	 */
	public static String KEY_SCREEN_ORIENTATION = "key_screen_orientation";
	private VideoView mVideoView;

	/** 要不要竖排展示 */
	private Boolean bScreenOrientationVertical = true;
	// 动画是否竖向，由屏幕宽高决定
	private Boolean bAnimationVertical = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		addView();

		playLogo();

		super.onCreate(savedInstanceState);
	}

	// 添加控件
	private void addView() {
		// The no-title feature must be requested before any content is added, which is why it
		// comes before addContentView at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 充满全屏的布局
		LinearLayout mContent = new LinearLayout(this);
		mContent.setBackgroundColor(Color.WHITE);
		mContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		mContent.setGravity(Gravity.CENTER);

		// 视频播放器
		mVideoView = new VideoView(this);
		mVideoView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mVideoView.setBackgroundColor(Color.WHITE);
		// Draws the video surface above the window, so the white layout behind it does not hide
		// the picture.
		mVideoView.setZOrderOnTop(true);

		// 屏蔽触摸
		mVideoView.setClickable(false);
		// Neither clicks nor focus reach the player, so the splash cannot be paused or skipped by
		// touch.
		mVideoView.setFocusable(false);

		mContent.addView(mVideoView);

		// 设置视频播放器的屏幕位置是横啊是竖
		Intent inIntent = getIntent();
		if (inIntent != null) {
			bScreenOrientationVertical = inIntent.getBooleanExtra(
					KEY_SCREEN_ORIENTATION, true);
		}

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		// The display is measured before the orientation requested below takes effect, so the clip
		// follows the screen as it is at launch. A 720 by 1280 display picks the vertical clip and
		// a 1280 by 720 display picks the horizontal one; equal sides count as vertical.
		int screenWidth = display.getWidth();
		int screenHeigh = display.getHeight();

		Log.i(TAG, "screenWidth=" + screenWidth + ",screenHeigh=" + screenHeigh);

		// 可用宽大于可用搞
		if (screenWidth > screenHeigh) {
			// 横视频
			bAnimationVertical = false;
		} else {
			// 竖视频
			bAnimationVertical = true;
		}

		if (bScreenOrientationVertical) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		addContentView(mContent, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	private void playLogo() {

		String videoUri = "android.resource://" + getPackageName() + "/"
				+ TalsaRenRhelperUtil.getRawResIDByName(this, "com_lemon_logo_vertical");

		if (bAnimationVertical) {

			videoUri = "android.resource://"
					+ getPackageName()
					+ "/"
					+ TalsaRenRhelperUtil.getRawResIDByName(this, "com_lemon_logo_vertical");

		} else {
			videoUri = "android.resource://"
					+ getPackageName()
					+ "/"
					+ TalsaRenRhelperUtil.getRawResIDByName(this, "com_lemon_logo_horizontal");
		}

		Log.i(TAG, "videoviewLogo uri = " + videoUri);

		// 设置展示的文件
		mVideoView.setVideoURI(Uri.parse(videoUri));

		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});
		mVideoView
				.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						Log.i(TAG, "videoviewLogo finish");

						// Finishing is the only exit from the splash; no result is set for the
						// caller.
						finish();
					}
				});
		mVideoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i(TAG, "videoviewLogo finish");

				finish();

				return false;
			}
		});
		mVideoView.start();
	}
}
