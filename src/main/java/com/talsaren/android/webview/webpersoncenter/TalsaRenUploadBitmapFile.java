package com.talsaren.android.webview.webpersoncenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.talsaren.android.TalsaRen;

/** Background multipart upload of a bitmap to the SDK file server. placeholder: issue 7 */
public class TalsaRenUploadBitmapFile {

	public static void asyncRequestUpload(Context context, String url,
			Bitmap bitmap, String fileName,
			TalsaRen.IRequestUploadFbListener uploadListener) {
		throw new UnsupportedOperationException("placeholder: issue 7");
	}
}
