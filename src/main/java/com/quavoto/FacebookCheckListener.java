package com.quavoto;

import com.talsaren.android.TalsaRen;

class FacebookCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String data;
	private final String message;

	FacebookCheckListener(
			TalsaRen.ILemonLoginCenterListener paramILemonLoginCenterListener,
			String paramString1, String paramString2) {
		this.listener = paramILemonLoginCenterListener;
		this.message = paramString1;
		this.data = paramString2;
	}
	
	public void oncomplete(int errorcode, String msg3) {
		if (errorcode == 0) {
			this.listener.onComplete("facebook", errorcode,
					this.message, this.data);
		} else {
			this.listener.onComplete("facebook", -1,
					this.message, this.data);
		}

	}
}
