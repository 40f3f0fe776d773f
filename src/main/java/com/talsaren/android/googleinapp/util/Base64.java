package com.talsaren.android.googleinapp.util;

/**
 * 标准 Base64 编码（无换行）
 */
public class Base64 {

	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
