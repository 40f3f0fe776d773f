package com.galdetro.qqweibohttp;

import android.app.Activity;
import android.graphics.Bitmap;

import com.talsaren.android.TalsaRen;

/** Tencent weibo OAuth WebView dialog that then shares a picture: the picture-link dialog, uploading the bitmap instead. */
public class TalsaRenQQWeiboHttpSharePicObject extends TalsaRenQQWeiboHttpSharePicLinkObject {

	private Bitmap mBitmap;
	private String mBitmapName;

	public TalsaRenQQWeiboHttpSharePicObject(Activity con, String text,
			Bitmap bitmap, String bitmapName,
			TalsaRen.IQQWeiboShareListener qqWeiboShareListener) {
		super(con, text, null, qqWeiboShareListener);
		mBitmap = bitmap;
		mBitmapName = bitmapName;
	}

	@Override
	protected void share(String openid, String accessToken) {
		TalsaRenQQWeiboRequest.qqWeiboSharePic(mContext, openid, accessToken, mShareText, mBitmap, mBitmapName, iShareListener);
	}
}
