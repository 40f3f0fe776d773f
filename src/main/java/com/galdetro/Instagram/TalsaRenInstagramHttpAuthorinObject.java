package com.galdetro.Instagram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.constant.TalsaRenHttpConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Instagram OAuth WebView dialog: the authorize page, the code in the redirect, the token exchange; the game gets
 * (0, "ok", user JSON, access token), a denial (1, "cmd_Denied"), an error (-1 / -2 / -3 / -4, message).
 */
@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenInstagramHttpAuthorinObject extends Dialog {

	private ProgressDialog mSpinner;
	private TalsaRen.IInstagramLoginListener instagramLoginListener;

	public TalsaRenInstagramHttpAuthorinObject(Activity context,
			TalsaRen.IInstagramLoginListener instagramLoginListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.instagramLoginListener = instagramLoginListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TYWebViewClient());
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.instagram_key);
		parameters.putString("redirect_uri", TalsaRenAdstrack.instagram_callbackurl);
		parameters.putString("response_type", "code");
		webView.loadUrl(TalsaRenHttpConstant.instagramRequestForCode + TalsaRenUtil.encodeUrl(parameters));
		addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void done(int code, String message, String user, String token) {
		mSpinner.dismiss();
		instagramLoginListener.onComplete(code, message, user, token);
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismiss();
			done(-1, "Network error", "", "");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mSpinner.show();
			if (!url.startsWith(TalsaRenAdstrack.instagram_callbackurl)) {
				return;
			}
			view.stopLoading();
			dismiss();
			String code = Uri.parse(url).getQueryParameter("code");
			if (code == null) {
				done(1, "cmd_Denied", "", "");
				return;
			}
			Bundle parameters = new Bundle();
			parameters.putString("client_id", TalsaRenAdstrack.instagram_key);
			parameters.putString("client_secret", TalsaRenAdstrack.instagram_secret);
			parameters.putString("grant_type", "authorization_code");
			parameters.putString("redirect_uri", TalsaRenAdstrack.instagram_callbackurl);
			parameters.putString("code", code);
			TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.instagramRequestForAccessToken, parameters, "POST",
					new TalsaRen.IRequestWithoutTicketListener() {
						public void onComplete(String response) {
							try {
								JSONObject json = new JSONObject(response);
								done(0, "ok", json.getJSONObject("user").toString(), json.getString("access_token"));
							} catch (Exception e) {
								done(-1, response, "", "");
							}
						}

						public void onIOException(IOException ex) {
							done(-2, ex.getMessage(), "", "");
						}

						public void onFileNotFoundException(FileNotFoundException ex) {
							done(-3, ex.getMessage(), "", "");
						}

						public void onMalformedURLException(MalformedURLException ex) {
							done(-4, ex.getMessage(), "", "");
						}
					});
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(TalsaRen.NOTICE_LANAGE_9);
		builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dismiss();
				done(1, "cmd_OnBackPressed", "", "");
			}
		});
		builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}
}
