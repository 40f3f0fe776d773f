package com.eltatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eltatro.download.TalsaRenDownloadProgressListener;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/** APK update: asks the server for the game's latest version and, when it is newer than the game's, downloads the APK
 * with a progress dialog and opens it to be installed. */
public class EltaTroApkCheck {

	public static ProgressDialog pd;

	public static void EltaTroApkCheck(final Context context) {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNotice(context));
		pd.setCancelable(false);

		Bundle parameters = new Bundle();
		parameters.putString("product_id", TalsaRen.GAME_ID);
		TalsaRen.asyncRequestWithoutTicket(TalsaRen.UpdateApk, parameters, "GET",
				new TalsaRen.IRequestWithoutTicketListener() {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 0
									&& isNewer(json.getString("latest_version"), TalsaRen.ClientVersion)) {
								download(context, json.getString("down_url"));
							}
						} catch (Exception e) {
							pd.dismiss();
							TalsaRenExceptionUtil.handle(e);
						}
					}

					@Override
					public void onIOException(IOException ex) {
						TalsaRenExceptionUtil.handle(ex);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						TalsaRenExceptionUtil.handle(ex);
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						TalsaRenExceptionUtil.handle(ex);
					}
				});
	}

	// dotted numbers, compared segment by segment; a letter throws and so skips the update
	private static boolean isNewer(String latest, String current) {
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static void download(final Context context, String downUrl) throws IOException {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		TalsaRenDownloadProgressListener progressListener = new TalsaRenDownloadProgressListener() {
			public void onDownloadSize(final int size) {
				mainHandler.post(new Runnable() {
					public void run() {
						pd.setProgress(size);
					}
				});
			}
		};
		HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
		pd.setMax(conn.getContentLength());
		TalsaRen.TalsaRenHandler.sendEmptyMessage(18);

		final File apk = new File(context.getExternalFilesDir(null), "update.apk");
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(apk);
		byte[] buffer = new byte[4096];
		int size = 0;
		try {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				size += n;
				progressListener.onDownloadSize(size);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		mainHandler.post(new Runnable() {
			public void run() {
				pd.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		});
	}
}
