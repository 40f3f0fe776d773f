package com.melvirex;

import android.content.Context;

import java.util.HashMap;

/** Shows one push message (keys jpushId, jpushContent, jpushMsgTime). placeholder: issue 10 */
public class TalsaRenJpushMessageDetail {

	public static void TalsaRenJpushMessageDetail(Context context,
			HashMap<String, String> jpushMessage) {
		throw new UnsupportedOperationException("placeholder: issue 10");
	}
}
