/*
 * Opens a Sina share screen with the given text over the activity, after placing the listener in
 * TalsaRen's static iSinaShareListener field.
 */
package com.talsaren.android.sdklogin.sina;

import android.app.Activity;
import android.content.Context;

import com.galdetro.sinahttp.TalsaRenSinaHttpShareObject;
import com.talsaren.android.TalsaRen;

public class TalsaRenSinaShare {
	
	private final static String TAG = "TalsaRen_sinashare";

	public static void sina_share(Context mContext,String content,TalsaRen.ISinaShareListener sina_shareListener){
		// Replaces any listener stored by an earlier share call.
		TalsaRen.iSinaShareListener = sina_shareListener;
		new TalsaRenSinaHttpShareObject((Activity) mContext, content, sina_shareListener).show();
	}

}
