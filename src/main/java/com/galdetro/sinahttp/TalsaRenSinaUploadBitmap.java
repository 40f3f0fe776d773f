package com.galdetro.sinahttp;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Multipart upload on a worker thread: one text part per params key and the bitmap as the file part "pic";
 * the listener gets (0, body) on HTTP 200, else (-1, error body or exception message).
 */
public class TalsaRenSinaUploadBitmap {
	private static final String TAG = "TalsaRenSinaUploadBitmap";
	private static final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

	public static void asyncRequestUpload(final String url, final Bundle params,
			final Bitmap bitmap, final String bitmapName,
			final TalsaRen.IRequestUploadListener uploadListener) {
		new Thread() {
			public void run() {
				int code = -1;
				String response;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
					OutputStream out = conn.getOutputStream();
					for (String key : params.keySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
								+ params.getString(key) + "\r\n").getBytes("UTF-8"));
					}
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + bitmapName
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode() == 200 ? 0 : -1;
					InputStream in = code == 0 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; in != null && (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
					response = body.toString("UTF-8");
				} catch (Exception e) {
					code = -1;
					response = String.valueOf(e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect(); // closes its streams and socket, also after a failed write or read
					}
				}
				TalsaRenLogUtil.i(TAG, "upload code=" + code + ", response=" + response);
				uploadListener.onComplete(code, response);
			}
		}.start();
	}
}
