/*
 * Hosts a person center web page, loaded from the personcenter_url intent extra, and reports each
 * way it ends to TalsaRen.web_Person_CenterListener as a code and a text. The codes are 0 for
 * logout success, 1 for logout failure or load error, 2 for a confirmed back press, 3 for close
 * and 4 for finish. The page calls into Java through a bridge that can log out, close the page or
 * start an avatar upload. The chosen picture comes back through onActivityResult and is decoded to
 * a Bitmap. It is handed to an upload call whose response sets imageLink and posts message 12 to
 * TalsaRen.TalsaRenHandler.
 */
package com.talsaren.android.webview.webpersoncenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenWebPersonCenterUploadPic;
import com.quavoto.util.TalsaRenLemonLanguageManage;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenWebviewPersonCenter extends Activity {

	private final static String TAG = "TalsaRenPersonCenterObject";

	public static String funcJs;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	private ProgressDialog mSpinner;
	/**
	 * Public and static, so code outside the activity can reach the current page; each onCreate
	 * replaces it.
	 */
	public static WebView mWebView;
	private FrameLayout mContent;
	static String pageUrl;

	static Context context;
	/**
	 * Set by doUploadImage together with funcJs; in this activity both are only logged after the
	 * upload answers.
	 */
	public static String Image_name;
	public static String imageLink;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		Intent intent = getIntent();
		pageUrl = intent.getStringExtra("personcenter_url");

		TalsaRenLogUtil.i(TAG, "url:" + pageUrl);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		setUpWebView();
		TalsaRenLogUtil.i(TAG, "LayoutParams.FILL_PARENT = "
				+ ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {

		LinearLayout webViewContainer = new LinearLayout(this);
		mWebView = new WebView(this);
		mWebView.loadUrl(pageUrl);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts call the bridge through the object name _script_2_java_, which needs
		// JavaScript enabled as set just above.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");

		mWebView.setLayoutParams(FILL);
		// Stays invisible until onPageFinished; a load error finishes the activity before the page
		// is ever shown.
		mWebView.setVisibility(View.INVISIBLE);

		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(PluginState.ON);
		mWebView.requestFocus();

		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	final class JavaScriptInterface {
		JavaScriptInterface() {
		}

		@JavascriptInterface
		public void LM_Logout() {
			TalsaRenLogUtil.i(TAG, "logout执行");
			// Closes the page first, then clears the stored login token and user id on TalsaRen
			// and reports the outcome.
			finish();
			TalsaRen.LOGIN_AUTH_TOKEN = "";
			TalsaRen.LOGIN_AUTH_USERID = "";
			if (TalsaRen.LOGIN_AUTH_TOKEN.equals("")
					&& TalsaRen.LOGIN_AUTH_USERID.equals("")) {
				TalsaRen.web_Person_CenterListener.oncomplete(0,
						"cmd_logout_success");
			} else {
				TalsaRen.web_Person_CenterListener.oncomplete(1,
						"cmd_logout_fail");
			}

		}

		// 关闭打开的webview
		@JavascriptInterface
		public void doClose() {
			finish();
			TalsaRen.web_Person_CenterListener.oncomplete(3, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {
			finish();
			TalsaRen.web_Person_CenterListener.oncomplete(4, "cmd_finish");
		}

		// 上传用户头像
		@JavascriptInterface
		public void doUploadImage(String funcName, String imageName) {
			TalsaRenLogUtil.i(TAG, "开始上传图片");
			// The SD card check runs first; the function and image names are stored afterwards and
			// are logged when the picked image returns to onActivityResult.
			TalsaRenWebPersonCenterUploadPic.talsaRenCheckSDcard(context);
			funcJs = funcName;
			Image_name = imageName;

		}
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		// This override skips the default back behaviour, so back never closes the page directly
		// and asks for confirmation instead.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(TalsaRen.NOTICE_LANAGE_9);
		alert.setPositiveButton(TalsaRen.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
						// Confirming closes the page and reports code 2 with onBackPressed; the
						// negative button leaves the page open.
						TalsaRen.web_Person_CenterListener.oncomplete(2, "onBackPressed");
					}
				});
		alert.setNegativeButton(TalsaRen.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// do not thing.
					}
				});
		alert.create().show();
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// another site's page opens outside, away from the page's bridge
			if (!Uri.parse(pageUrl).getHost().equals(Uri.parse(url).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error closes the page and reports code 1.
			finish();
			TalsaRen.web_Person_CenterListener.oncomplete(1, "onReceivedError");
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Built once and reused across every page start.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(TalsaRenWebviewPersonCenter.this);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels that load.
			handler.cancel();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 调用相册 完成
		if (requestCode == TalsaRenWebPersonCenterUploadPic.REQUEST_CODE
				&& resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();

				try {
					InputStream inputstream = getContentResolver()
							.openInputStream(uri);
					// The full picture is decoded before upload, and the stream is closed right
					// after decoding.
					Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
					inputstream.close();

					// 异步上传头像图片
					TalsaRenUploadBitmapFile.asyncRequestUpload(
							context, TalsaRen.PURCHASE_LOG_FILE,
							bitmap,
							"wf",new TalsaRen.IRequestUploadFbListener() {
								
								@Override
								public void onComplete(String response) {
								TalsaRenLogUtil.i(TAG, response);
								try {
									JSONObject responseJsonObj = new JSONObject(
											response);
									String codeString = responseJsonObj
											.getString("code");
									String message = responseJsonObj
											.getString("message");
									Log.i(TAG, "uploadimageFile code="
											+ codeString + ",message=" + message);

									// The code arrives as text, so "0" becomes 0 here; only code 0
									// goes on to read data and file_link.
									int codeInt = Integer.parseInt(codeString);
									if (codeInt == 0) {
										// getString also returns a nested object as its JSON text,
										// so data parses whether the server sends it as a string
										// or as an object.
										String data = responseJsonObj
												.getString("data");
										JSONObject dataJsonObj = new JSONObject(
												data);
										imageLink = dataJsonObj
												.getString("file_link");
										Log.i(TAG, "uploadimageFile imageLink="
												+ imageLink);
										TalsaRenLogUtil.i(TAG, "js方法："
												+ TalsaRenWebviewPersonCenter.funcJs);
										TalsaRenLogUtil
												.i(TAG,
														"js 图片名字："
																+ TalsaRenWebviewPersonCenter.Image_name);
									}
									// Message 12 is sent for every code once code and message are
									// read, failures included; a JSONException skips it and shows
									// the toast instead.
									Message msg = new Message();
									msg.what = 12;
									TalsaRen.TalsaRenHandler
											.sendMessage(msg);

								} catch (JSONException e) {
									TalsaRen.ShowToast(
											context,
											TalsaRenLemonLanguageManage
													.TalsaRenLanguageManageHaveNoSDcard(context));
									e.printStackTrace();
								}

								}
							});

				} catch (IOException e) {
					// If the image stream cannot be opened or closed, the same localized toast is
					// shown and nothing is uploaded.
					TalsaRen.ShowToast(
							context,
							TalsaRenLemonLanguageManage
									.TalsaRenLanguageManageHaveNoSDcard(context));
					e.printStackTrace();
				}

			}
		}
	}
}
