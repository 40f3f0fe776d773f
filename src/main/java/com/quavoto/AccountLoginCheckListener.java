/*
 * Adapts a reg-code callback to the login-center listener: it always reports "login" with the
 * stored message and data, passing code 0 through, mapping any other code to -1, and ignoring msg.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class AccountLoginCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	private final String message;
	private final String data;

	AccountLoginCheckListener(final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, final String message, final String data)
	{
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.message = message;
		this.data = data;
	}

	public void oncomplete(int code, String msg) {
		if (code == 0) {
			lemonloginCenterListener.onComplete("login", code, message, data);
		} else {
			lemonloginCenterListener.onComplete("login", -1, message,
					data);
		}

	}
}
