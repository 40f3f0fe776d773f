/*
 * Uploads a bitmap as a JPEG together with a status text in one multipart/form-data POST, using a
 * caller-supplied Authorization header. asyncRequestUpload checks the URL and runs uploadBitmap on
 * a new thread. uploadBitmap writes the parts, reads the response or error body, and reports a
 * code and text to the listener. read turns a response stream into a single string.
 */
package com.galdetro.twitterhttp;

import android.graphics.Bitmap;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TalsaRenTwitterUploadBitmapFile
{
	private static final String TAG = "TalsaRenUploadBitmapFile";
			
	public static void asyncRequestUpload(final String requestUrl, final String head, final String status, final Bitmap bitmap, final String fileName, final TalsaRen.IRequestUploadListener requestListener)
	{
		// An empty URL returns silently, with no thread started and no listener call.
		if (requestUrl.equals("")) 
		{
			TalsaRenLogUtil.i(TAG, "Async request url is empty.");
			return;
		}

		new Thread() 
		{
			public void run() 
			{
				// The listener is therefore called on this background thread, not the caller's
				// thread.
				uploadBitmap(requestUrl, head, status, bitmap, fileName, requestListener);
			}
		}.start();
	}
	
	public static String uploadBitmap(String requestUrl, String head, String status, Bitmap bitmap, String fileName, TalsaRen.IRequestUploadListener iRequestUploadListener)
	{
		TalsaRenLogUtil.i(TAG, "sendFile begin");
		
		// The boundary must not appear inside any part. The same string goes into the Content-Type
		// header and into every separator line.
		String strBoundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
		final String PREFIX = "--";
		final String endLine = "\r\n";
		final String CONTENT_TYPE = "multipart/form-data";
		// The timeout is in milliseconds, so 100000 means 100 seconds for both connecting and
		// reading.
		final int TIME_OUT = 100000;

		String result = "";
		int rescode = 0;
		
		try 
		{
			URL url = new URL(requestUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + strBoundary);
			conn.setRequestProperty("Authorization", head);

			if (bitmap != null) 
			{
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

				// First part: the boundary line, the "status" field header, a blank line, then the
				// status text followed by CRLF.
				StringBuffer sbStatus = new StringBuffer();
				sbStatus.append(PREFIX);
				sbStatus.append(strBoundary);
				sbStatus.append(endLine);
				sbStatus.append("Content-Disposition: form-data; name=\"status\"" + endLine + endLine + status + endLine);
				dos.write(sbStatus.toString().getBytes());

				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(strBoundary);
				sb.append(endLine);
				// Second part: the image, sent as field "media[]" with the given file name.
				sb.append("Content-Disposition: form-data; name=\"media[]\"; filename=\"" + fileName + "\"" + endLine);
				sb.append("Content-Type: application/octet-stream; charset=utf-8" + endLine);
				sb.append(endLine);
				dos.write(sb.toString().getBytes());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The bitmap is compressed at full JPEG quality into memory, then copied to the
				// request in 1024-byte chunks.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				InputStream is = new ByteArrayInputStream(baos.toByteArray());

				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) 
				{
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.write(endLine.getBytes());

				// The closing delimiter is the boundary with "--" after it, which ends the
				// multipart body.
				byte[] end_data = (PREFIX + strBoundary + PREFIX + endLine).getBytes();
				dos.write(end_data);
				dos.flush();

				int res = conn.getResponseCode();
				Log.e(TAG, "response code:" + res);
				// Only 200 counts as success (code 0). Any other status gives -1 with the error
				// body as the result.
				if (res == 200) 
				{
					Log.e(TAG, "request success");
					rescode = 0;
					result = read(conn.getInputStream());
				} 
				else 
				{
					Log.e(TAG, conn.getResponseMessage());
					rescode = -1;
					result = read(conn.getErrorStream());
				}
				Log.e(TAG, "result : " + result);
			}
			else 
			{
				// A null bitmap sends no body and yields -1 with a fixed message.
				rescode = -1;
				result = "bitmap file is null";
				TalsaRenLogUtil.i(TAG, "file is NULL");
			}
		} 
		catch (Exception e) 
		{
			// Any exception becomes -1 with its message. The listener below still runs, so every
			// path reports exactly once.
			rescode = -1;
			result = e.getMessage();
			e.printStackTrace();
		}
		
		iRequestUploadListener.onComplete(rescode, result);
		return result;
	}
	
	private static String read(InputStream in) throws IOException 
	{
		if (in != null) 
		{
			StringBuilder sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(in), 1024);
			// Lines are joined without their line breaks. A null stream gives "".
			for (String line = r.readLine(); line != null; line = r.readLine()) 
			{
				sb.append(line);
			}
			in.close();

			return sb.toString();
		}

		return "";
	}
}
