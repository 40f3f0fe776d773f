package com.talsaren.android.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class TalsaRenRhelperUtil {

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	/**
	 * 返回颜色值（调用方都直接传给 setTextColor）
	 */
	public static int getColorResIDByName(Context context, String name) {
		return context.getResources().getColor(getResId(context, name, "color"));
	}

	public static int getDimenResIDByName(Context context, String name) {
		return getResId(context, name, "dimen");
	}

	public static int getRawResIDByName(Context context, String name) {
		return getResId(context, name, "raw");
	}
}
