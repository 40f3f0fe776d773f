package com.talsaren.android.constant;

/** Sets the SDK backend URLs in TalsaRen per language and debug flag. placeholder: issue 3 */
public class TalsaRenURLMessage {

	public static void getUrlMessage(String lang, boolean isDebug) {
		throw new UnsupportedOperationException("placeholder: issue 3");
	}
}
