package com.quavoto;

import com.talsaren.android.TalsaRen;

class GooglePlusCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String data;
	private final String message;

	GooglePlusCheckListener(
			TalsaRen.ILemonLoginCenterListener paramILemonLoginCenterListener,
			String paramString1, String paramString2) {
		this.listener = paramILemonLoginCenterListener;
		this.message = paramString1;
		this.data = paramString2;
	}
	
	public void oncomplete(int errorcode, String message) {
		 
		if (errorcode == 0) {
			this.listener.onComplete("googleplus", errorcode,
					this.message, this.data);
		} else {
			this.listener.onComplete("googleplus", -1,
					this.message, this.data);
		}

	}

}
