package com.galdeno;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：腾讯微博/新浪 token、悬浮窗位置
 */
public class TalsaRenSharedPreferencesUtil {

	private static final String PREFS_NAME = "talsaren_prefs";

	private static final String KEY_TECENT_ACCESS_TOKEN = "tecent_access_token";
	private static final String KEY_TECENT_OPEN_ID = "tecent_open_id";
	private static final String KEY_TECENT_REFRESH_TOKEN = "tecent_refresh_token";
	private static final String KEY_TECENT_CREATE_TIME = "tecent_create_time";
	private static final String KEY_TECENT_EXPIRES_IN = "tecent_expires_in";
	private static final String KEY_SINA_ACCESS_TOKEN = "sina_access_token";
	private static final String KEY_FLOAT_X = "float_position_x";
	private static final String KEY_FLOAT_Y = "float_position_y";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	private static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	// 腾讯微博
	public static String getTecentAccessToken(Context context) {
		return getString(context, KEY_TECENT_ACCESS_TOKEN);
	}

	public static void setTecentAccessToken(Context context, String value) {
		putString(context, KEY_TECENT_ACCESS_TOKEN, value);
	}

	public static String getTecentOpenId(Context context) {
		return getString(context, KEY_TECENT_OPEN_ID);
	}

	public static void setTecentOpenId(Context context, String value) {
		putString(context, KEY_TECENT_OPEN_ID, value);
	}

	public static String getTecentRefreshToken(Context context) {
		return getString(context, KEY_TECENT_REFRESH_TOKEN);
	}

	public static void setTecentRefreshToken(Context context, String value) {
		putString(context, KEY_TECENT_REFRESH_TOKEN, value);
	}

	public static long getTecentCreateTime(Context context) {
		return getLong(context, KEY_TECENT_CREATE_TIME);
	}

	public static void setTecentCreateTime(Context context, long value) {
		putLong(context, KEY_TECENT_CREATE_TIME, value);
	}

	public static long getTecentExpiresIn(Context context) {
		return getLong(context, KEY_TECENT_EXPIRES_IN);
	}

	public static void setTecentExpiresIn(Context context, long value) {
		putLong(context, KEY_TECENT_EXPIRES_IN, value);
	}

	// 新浪微博
	public static String getSinaAccessToken(Context context) {
		return getString(context, KEY_SINA_ACCESS_TOKEN);
	}

	public static void setSinaAccessToken(Context context, String value) {
		putString(context, KEY_SINA_ACCESS_TOKEN, value);
	}

	// 悬浮窗位置
	public static int getFloatPositionX(Context context) {
		return prefs(context).getInt(KEY_FLOAT_X, 0);
	}

	public static int getFloatPositionY(Context context) {
		return prefs(context).getInt(KEY_FLOAT_Y, 0);
	}

	public static void setFloatPositionX(Context context, int value) {
		prefs(context).edit().putInt(KEY_FLOAT_X, value).commit();
	}

	public static void setFloatPositionY(Context context, int value) {
		prefs(context).edit().putInt(KEY_FLOAT_Y, value).commit();
	}
}
