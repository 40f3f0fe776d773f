package com.renvonix;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 悬浮按钮上的消息角标（默认隐藏）
 */
public class TalsaRenBadgeView extends TextView {

	public TalsaRenBadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
	}
}
