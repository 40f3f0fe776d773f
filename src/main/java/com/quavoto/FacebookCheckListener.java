/*
 * Relays the activation check's outcome to the login-center listener under the tag "facebook",
 * passing the message and response stored at construction instead of the check's own msg.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class FacebookCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String data;
	private final String message;

	FacebookCheckListener(
			TalsaRen.ILemonLoginCenterListener listener,
			String message, String data) {
		this.listener = listener;
		this.message = message;
		this.data = data;
	}
	
	public void oncomplete(int errorcode, String msg) {
		// A zero code passes through as 0; any other check code is reported as -1.
		if (errorcode == 0) {
			this.listener.onComplete("facebook", errorcode,
					this.message, this.data);
		} else {
			this.listener.onComplete("facebook", -1,
					this.message, this.data);
		}

	}
}
