/*
 * Shows a server-supplied announcement as a floating window over the current activity.
 * talsaRenNotice first inflates the layout, sizes the window from the screen orientation and
 * creates a Handler; only then does it request the notice. On a successful response the title is
 * set, and the HTML content and a "show" step are posted as two messages. The Handler then loads
 * the WebView and adds the window, in that order. The inflated views, the Handler and the root
 * view live in static fields, so each call replaces those from the previous call.
 */
package com.quavoto.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class TalsaRenLemonNotice {

	private static final String TAG = "TalsaRenLemonNotice";

	// 公告的布局view
	public static View rootViewNotice;

	// 公告webview
	static WebView lemonnoticewebview;

	// 公告title
	static TextView lemonnoticetitle;

	// 公告关闭按钮
	static ImageButton lemonnoticeclose;

	// 公告消息处理器
	static Handler handler;

	/**
	 * The context must be an Activity, since the orientation branches cast it. The call must also
	 * run on a thread with a Looper, since the Handler created below binds to the calling thread's
	 * Looper.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void talsaRenNotice(final Context context) {
		// 抛框的布局
		rootViewNotice = LayoutInflater.from(context).inflate(
				TalsaRenRhelperUtil.getLayoutResIDByName(context,
						"com_talsaren_skin_notice"), null);
		// 抛框的标题
		lemonnoticetitle = (TextView) rootViewNotice.findViewById(TalsaRenRhelperUtil
				.getIdResIDByName(context, "lemonnoticetitle"));
		lemonnoticewebview = (WebView) rootViewNotice.findViewById(TalsaRenRhelperUtil
				.getIdResIDByName(context, "lemonnoticewebview"));

		// Scripts inside the server's HTML content will run, because that content is loaded as-is
		// by loadData in case 1 of the Handler.
		lemonnoticewebview.getSettings().setJavaScriptEnabled(true);
		lemonnoticewebview.setBackgroundColor(Color.BLACK);
		lemonnoticewebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// 抛框的关闭按钮
		lemonnoticeclose = (ImageButton) rootViewNotice
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonnoticeclose"));
		// 在此获取WindowManager服务
		final WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 设置LayoutParams相关参数
		final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();

		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

		// 设置背景透明
		windowManagerParams.alpha = 0.8f;
		// 设置浮动窗口位置
		windowManagerParams.gravity = Gravity.CENTER;
		windowManagerParams.x = 0;
		windowManagerParams.y = 0;

		// Both branches size the box from the screen's shorter side. In landscape that side is the
		// display height, so the box is 80% of it high and 4/3 of that wide. For 1920x1080
		// landscape: 1080*8/10=864 high and 864*4/3=1152 wide. Integer division truncates at each
		// step.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			TalsaRenLogUtil.i(TAG, "当前是横屏");
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight();
			int screenHeigth = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getWidth();
			TalsaRenLogUtil.i(TAG, "screenWidth：" + screenWidth);
			TalsaRenLogUtil
					.i(TAG, "screenHeigth：" + screenHeigth);
			TalsaRenLogUtil.i(TAG,
					"screenWidth*0.8：" + screenWidth * 8 / 10);
			TalsaRenLogUtil.i(TAG,
					"screenHeight：" + screenWidth * 8 / 10 * 4 / 3);
			windowManagerParams.height = screenWidth * 8 / 10;
			windowManagerParams.width = screenWidth * 8 / 10 * 4 / 3;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			TalsaRenLogUtil.i(TAG, "当前是竖屏");
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getWidth();
			int screenHeigth = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight();
			TalsaRenLogUtil.i(TAG, "screenWidth：" + screenWidth);
			TalsaRenLogUtil
					.i(TAG, "screenHeigth：" + screenHeigth);
			TalsaRenLogUtil.i(TAG,
					"screenWidth：" + screenWidth * 8 / 10);
			TalsaRenLogUtil.i(TAG,
					"screenlength：" + screenWidth * 8 / 10 * 4 / 3);
			windowManagerParams.width = screenWidth * 8 / 10;
			windowManagerParams.height = screenWidth * 8 / 10 * 4 / 3;
		}

		// Window and WebView changes triggered by the request callback are routed through this
		// Handler, on the Looper of the thread that ran talsaRenNotice.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				switch (msg.what) {

				// Message 1 carries the HTML string in obj. It is sent before message 2, so the
				// content is loaded before the window appears.
				case 1:
					lemonnoticewebview.loadData((String) msg.obj,
							"text/html; charset=utf-8", "UTF-8");
					TalsaRenLogUtil.i(TAG, "handler " + "content:"
							+ msg.obj);
					break;

				// Adding the view makes the window visible. This only happens after a successful
				// response.
				case 2:
					// 显示公告抛框
					mWindowManager
							.addView(rootViewNotice, windowManagerParams);
					break;
				default:
					break;
				}
			}
		};

		lemonnoticeclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes whatever view the static field holds at click time, which is the root
				// from the latest call.
				mWindowManager.removeView(rootViewNotice);
			}

		});

		Bundle parameters2 = new Bundle();
		parameters2.putString("sdk_version", TalsaRen.SDK_VERSION);
		parameters2.putString("client_version", TalsaRen.ClientVersion);
		parameters2.putString("product_id", TalsaRen.GAME_ID);
		parameters2.putString("platform", "android");
		// 向乐元游戏中心请求公告消息内容
		TalsaRen.asyncRequest(TalsaRen.REQUEST_NOTICE_MSG, parameters2, "GET",
				new TalsaRen.IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {

					}

					@Override
					public void onIOException(IOException ex) {

					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {

					}

					@Override
					public void onComplete(int code, String msg, String response) {

						try {
							// Only code 0 is handled. Other codes show nothing. If title, content
							// or can_close is missing, getString throws, nothing is shown, and the
							// exception goes to the shared handler.
							if (code == 0) {

								JSONObject jsonObject = new JSONObject(response);
								String title = jsonObject.getString("title");
								String content = jsonObject
										.getString("content");
								String can_close = jsonObject
										.getString("can_close");

								// can_close is a numeric string. "0" hides the close button, so
								// the window has no close control. A non-numeric value throws
								// before anything is shown.
								if (Integer.parseInt(can_close) == 0) {
									lemonnoticeclose.setVisibility(View.GONE);
								}

								TalsaRenLogUtil.i(TAG, "title："
										+ title);
								TalsaRenLogUtil.i(TAG, "content："
										+ content);

								// The title is set directly in this callback, while the WebView
								// load and window display go through the Handler.
								lemonnoticetitle.setText(title);
								Message msg_webview = new Message();
								msg_webview.what = 1;
								msg_webview.obj = content;
								handler.sendMessage(msg_webview);

								Message msg_pop = new Message();
								msg_pop.what = 2;
								handler.sendMessage(msg_pop);
							}
						} catch (Exception e) {
							TalsaRenExceptionUtil.handle(e);
						}

					}

				});
	}
}
