package com.renvonix;

import android.content.Context;

import com.talsaren.android.utils.TalsaRenRhelperUtil;

public class TalsaRenResourceUtil {

	public static int getDrawableId(Context context, String name) {
		return TalsaRenRhelperUtil.getDrawableResIDByName(context, name);
	}
}
