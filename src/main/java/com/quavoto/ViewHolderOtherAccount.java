package com.quavoto;

import android.widget.TextView;

/**
 * TalsaRenLemonOptionsAdapter “其他帐号登录”行
 */
class ViewHolderOtherAccount {
	TextView textview;
}
