package com.quavoto;

import com.talsaren.android.TalsaRen;

class SinaWeiboCheckListener implements TalsaRen.ILemonRegCodeListener {
	private final TalsaRen.ILemonLoginCenterListener listener;
	private final String message;
	private final String data;

	SinaWeiboCheckListener(
			TalsaRen.ILemonLoginCenterListener paramILemonLoginCenterListener,
			String paramString1, String paramString2) {
		this.listener = paramILemonLoginCenterListener;
		this.message = paramString1;
		this.data = paramString2;
	}

	public void oncomplete(int errorcode, String message) {
		if (errorcode == 0) {
			this.listener.onComplete("sinaweibo", errorcode,this.message, this.data);
		} else {
			this.listener.onComplete("sinaweibo", -1, this.message,this.data);
		}

	}
}
