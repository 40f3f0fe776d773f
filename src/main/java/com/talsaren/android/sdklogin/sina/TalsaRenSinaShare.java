package com.talsaren.android.sdklogin.sina;

import android.content.Context;

import com.talsaren.android.TalsaRen;

public class TalsaRenSinaShare {
	
	private final static String TAG = "TalsaRen_sinashare";

	public static void sina_share(Context mContext,String content,TalsaRen.ISinaShareListener sina_shareListener){
	}

}
