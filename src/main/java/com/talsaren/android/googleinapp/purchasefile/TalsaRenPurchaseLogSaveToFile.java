package com.talsaren.android.googleinapp.purchasefile;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 保存 Google Play 支付 log 的单例：每笔支付一行，存在应用自己的文件目录 */
public class TalsaRenPurchaseLogSaveToFile {

	private static TalsaRenPurchaseLogSaveToFile instance;

	public static synchronized TalsaRenPurchaseLogSaveToFile getInsatnce(Context context) {
		if (instance == null) {
			instance = new TalsaRenPurchaseLogSaveToFile();
		}
		return instance;
	}

	/** Appends the line to the log file and answers the whole file. */
	public synchronized String save(Context context, String line) throws IOException {
		File file = new File(context.getFilesDir(), "talsaren_purchase.log");
		FileOutputStream out = new FileOutputStream(file, true);
		try {
			out.write((line + "\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			byte[] all = new byte[(int) in.length()];
			in.readFully(all);
			return new String(all, "UTF-8");
		} finally {
			in.close();
		}
	}
}
