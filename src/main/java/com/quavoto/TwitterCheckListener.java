/*
 * Passes the activation check's verdict to the login-center listener tagged "twitter", sending the
 * saved request message and response and ignoring this callback's msg.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class TwitterCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String message;
	private final String data;

	TwitterCheckListener(
			TalsaRen.ILemonLoginCenterListener listener,
			String message, String data) {
		this.listener = listener;
		this.message = message;
		this.data = data;
	}

	@Override
	public void oncomplete(int errorcode, String msg) {
		 
		// Zero is passed through; any other check code is reported as -1.
		if (errorcode == 0) {
			this.listener.onComplete("twitter", errorcode, this.message,
					this.data);
		} else {
			this.listener.onComplete("twitter", -1, this.message, this.data);
		}

	}
}
