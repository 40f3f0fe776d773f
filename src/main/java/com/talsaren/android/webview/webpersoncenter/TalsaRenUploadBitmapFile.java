package com.talsaren.android.webview.webpersoncenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.galdetro.twitterhttp.TalsaRenTwitterUploadBitmapFile;
import com.talsaren.android.TalsaRen;

/** Background multipart upload of a bitmap to the SDK file server; the answer comes back on the main thread. */
public class TalsaRenUploadBitmapFile {

	public static void asyncRequestUpload(Context context, String url,
			Bitmap bitmap, String fileName,
			final TalsaRen.IRequestUploadFbListener uploadListener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		TalsaRenTwitterUploadBitmapFile.asyncRequestUpload(url, "", "", bitmap, fileName,
				new TalsaRen.IRequestUploadListener() {
					@Override
					public void onComplete(int code, final String response) {
						mainHandler.post(new Runnable() {
							public void run() {
								uploadListener.onComplete(response);
							}
						});
					}
				});
	}
}
