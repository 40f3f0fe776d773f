/*
 * Hosts the Google Play purchase in a bare activity with no title bar. onCreate shows a loading
 * spinner, reads productId, pay_ext and serverId from the launching intent and hands them,
 * together with this activity, to TalsaRenGoogleInAppPurchaseV3.googleInAppPurchasev3. The billing
 * listeners later finish this activity through the Context they were given. Purchase results come
 * back through onActivityResult, which forwards them to the shared static helper. A tap on the
 * layout or the back key also closes the activity.
 */
package com.talsaren.android.activitygooglepurchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

public class TalsaRenGooglePlayV3Activity extends Activity{
		
	/**
	 * Most recent instance, set by onCreate; being static, it keeps referring to that instance
	 * until the next assignment.
	 */
	static TalsaRenGooglePlayV3Activity ctx;

	private final static String TAG = "LemonGameGooglePlayV3Activity";
	static final class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	}

	LinearLayout layout;
	
	static Handler handler = new UIHandler();

	/**
	 * Set on entry to onCreate and cleared at its end, so it stays true only if an onCreate call
	 * threw before the reset, after which later onCreate calls return right after super.
	 */
	static boolean bCreated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","TalsaRenGooglePlayV3Activity oncreate");
		if(bCreated) {
			return;
		}		

		bCreated = true;
		ctx = this;
		//spinner示意启动屏幕
		googlemSpinner = new ProgressDialog(ctx);
		// The spinner stays up for the whole life of the activity and is dismissed in onDestroy.
		googlemSpinner.setMessage("Loading...");
		googlemSpinner.show();
		
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(layout);
		
		TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","new出来的透明的activity："+this);
		TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","new出来的透明的activity_context："+ctx);

		Intent intent = getIntent();
		// Missing extras come back as null and are passed on unchanged.
		String productId = intent.getStringExtra("productId");
		String pay_ext = intent.getStringExtra("pay_ext");
		String serverId = intent.getStringExtra("serverId");
		
		TalsaRenGoogleInAppPurchaseV3.googleInAppPurchasev3(TalsaRenGooglePlayV3Activity.this,productId, pay_ext, serverId, TalsaRen.googleplayv3Listener);
		
		// A tap anywhere on the layout ends the purchase screen.
		layout.setOnClickListener(new View.OnClickListener() {        		  
		    @Override
		    public void onClick(View v) {
		        Message msg = new Message();
				msg.what = 16;
				handler.sendMessage(msg);
				TalsaRenGooglePlayV3Activity.this.finish();
		    }
		});

		bCreated = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, because a repeat count of 0 excludes
		// auto-repeats while the key is held; other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Message msg = new Message();
			msg.what = 16;
			handler.sendMessage(msg);
			TalsaRenGooglePlayV3Activity.this.finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private ProgressDialog googlemSpinner;
	@Override
	protected void onDestroy() {
		// Dismissing the spinner here keeps the dialog from leaking its window when the activity
		// is destroyed.
		if (googlemSpinner != null) googlemSpinner.dismiss();
		super.onDestroy();
		Log.d(TAG, "called ondestroy");
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","执行onActivityResult方法");
		try {
			// Pass on the activity result to the helper for handling
			super.onActivityResult(requestCode, resultCode, intent);
			// A null helper means billing was disposed, so the result goes only to the base class;
			// otherwise the helper returns true when the request code belongs to its purchase
			// flow.
			if (TalsaRenGoogleInAppPurchaseV3.mHelper != null)
			{
			    // not handled by the helper, so pass it on to the default handling
				if (!TalsaRenGoogleInAppPurchaseV3.mHelper.handleActivityResult(requestCode,
						 resultCode, intent))
				{
					super.onActivityResult(requestCode, resultCode, intent);
					TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","onActivityResult1");
				}
				else {
					Log.d(TAG, "onActivityResult handled by IABUtil.");
					TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","onActivityResult2");
				}
			}
		} catch (Exception e) {
			// Any exception while handling the result finishes the activity and is passed to
			// TalsaRenExceptionUtil.
			Message msg = new Message();
			msg.what = 16;
			handler.sendMessage(msg);
			
			if(ctx != null){
				TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","TalsaRenGooglePlayV3Activity.this.finish");
				TalsaRenGooglePlayV3Activity.this.finish();
			}
			TalsaRenLogUtil.i("LemonGameGooglePlayV3Activity","onActivityResult3");
			TalsaRenExceptionUtil.handle(e);
		}
	}
}
