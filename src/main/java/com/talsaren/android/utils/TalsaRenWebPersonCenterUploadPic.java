package com.talsaren.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.talsaren.android.TalsaRen;
import com.quavoto.util.TalsaRenLemonLanguageManage;

/** Opens the gallery to pick an image for the web person center. */
public class TalsaRenWebPersonCenterUploadPic {

	public static final int REQUEST_CODE = 3021;

	public static void talsaRenCheckSDcard(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		} else {
			TalsaRen.ShowToast(context,
					TalsaRenLemonLanguageManage.TalsaRenLanguageManageHaveNoSDcard(context));
		}
	}
}
