package com.quavoto;

import android.content.DialogInterface;

/** "No" of the delete-account prompt: the dialog closes itself, nothing else to do. */
class TalsaRenLemonLoginCenterTwiceClosure1x3 implements DialogInterface.OnClickListener {
	final TalsaRenLemonLoginCenterTwiceClosure outer;

	TalsaRenLemonLoginCenterTwiceClosure1x3(final TalsaRenLemonLoginCenterTwiceClosure outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
