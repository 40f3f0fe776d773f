package com.quavoto;

import com.talsaren.android.TalsaRen;

class TalsaRenLemonLoginCenterTwiceClosure12x1x1 implements TalsaRen.ILemonRegCodeListener {
	final TalsaRenLemonLoginCenterTwice$12$1 outer;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	private final String message;
	private final String data;

	TalsaRenLemonLoginCenterTwiceClosure12x1x1(final TalsaRenLemonLoginCenterTwice$12$1 outer, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, final String message, final String data)//const
	{
		this.outer = outer;
		this.lemonloginCenterListener = lemonloginCenterListener;
		this.message = message;
		this.data = data;
	}   //const

	public void oncomplete(int code, String msg) {
		if (code == 0) {
			lemonloginCenterListener.onComplete("login", code, message, data);
		} else {
			lemonloginCenterListener.onComplete("login", -1, message,
					data);
		}

	}
}
