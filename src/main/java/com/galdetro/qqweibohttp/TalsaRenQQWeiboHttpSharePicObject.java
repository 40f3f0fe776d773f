package com.galdetro.qqweibohttp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;

/** Tencent weibo OAuth WebView dialog that then shares a picture. placeholder: issue 7 */
public class TalsaRenQQWeiboHttpSharePicObject extends Dialog {

	public TalsaRenQQWeiboHttpSharePicObject(Activity con, String text,
			Bitmap bitmap, String bitmapName,
			TalsaRen.IQQWeiboShareListener qqWeiboShareListener) {
		super(con, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		throw new UnsupportedOperationException("placeholder: issue 7");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
