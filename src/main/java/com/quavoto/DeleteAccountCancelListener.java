package com.quavoto;

import android.content.DialogInterface;

/** "No" of the delete-account prompt: the dialog closes itself, nothing else to do. */
class DeleteAccountCancelListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
	}
}
