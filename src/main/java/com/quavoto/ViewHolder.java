package com.quavoto;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * TalsaRenLemonOptionsAdapter 帐号行
 */
class ViewHolder {
	ImageView imageType;
	TextView textView;
	ImageView imageView;
}
