package com.galdetro.sinahttp;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;

/** Multipart upload of a bitmap with text fields to Sina weibo. placeholder: issue 7 */
public class TalsaRenSinaUploadBitmap {

	public static void asyncRequestUpload(String url, Bundle params,
			Bitmap bitmap, String bitmapName,
			TalsaRen.IRequestUploadListener uploadListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
