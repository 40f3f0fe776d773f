/*
 * Forwards the activation check's result to the login-center listener tagged "googleplus", reusing
 * the request's message and response; the message parameter it receives is shadowed by the field
 * and unused.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class GooglePlusCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String data;
	private final String message;

	GooglePlusCheckListener(
			TalsaRen.ILemonLoginCenterListener listener,
			String message, String data) {
		this.listener = listener;
		this.message = message;
		this.data = data;
	}
	
	public void oncomplete(int errorcode, String message) {
		 
		// Only a zero code passes through unchanged; every other value becomes -1.
		if (errorcode == 0) {
			this.listener.onComplete("googleplus", errorcode,
					this.message, this.data);
		} else {
			this.listener.onComplete("googleplus", -1,
					this.message, this.data);
		}

	}

}
