/*
 * Reports the activation result to the login-center listener tagged "sinaweibo", carrying the
 * original request message and response rather than the message this callback receives.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class SinaWeiboCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String message;
	private final String data;

	SinaWeiboCheckListener(
			TalsaRen.ILemonLoginCenterListener listener,
			String message, String data) {
		this.listener = listener;
		this.message = message;
		this.data = data;
	}

	public void oncomplete(int errorcode, String message) {
		// Code 0 is forwarded as is; any other code is collapsed to -1.
		if (errorcode == 0) {
			this.listener.onComplete("sinaweibo", errorcode,this.message, this.data);
		} else {
			this.listener.onComplete("sinaweibo", -1, this.message,this.data);
		}

	}
}
