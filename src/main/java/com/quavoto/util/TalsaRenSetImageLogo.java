/*
 * Sizes a logo ImageView for one region by looking up width and height dimension resources by name
 * and halving them. Each method reuses the view's current LayoutParams, overwrites its height and
 * width in pixels, and assigns the params back so the view is laid out again.
 */
package com.quavoto.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

public class TalsaRenSetImageLogo {
	
	private static final String TAG = "TalsaRenSetImageLogo";

	/** 中国大陆前缀 */
	public static void setCNViewHeightAndWidth(Context context, ImageView imageView) {
		ViewGroup.LayoutParams para;
        // getLayoutParams returns null until the view has params, so the view must already be
        // inflated into a layout or given params.
        para = imageView.getLayoutParams();
		TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "floatViewHandleView"))));
		TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "floatViewHandleView"))));
		// The resource is resolved to whole pixels and then halved with integer division, so a
		// dimension of 121 px gives a height of 60 px.
		para.height = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_cn_imageLogo_height"))/2;
		para.width = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_cn_imageLogo_width"))/2;
		// The params object is assigned back so the view requests a new layout with the changed
		// size.
		imageView.setLayoutParams(para);
		
	}
	
	/** 繁体前缀 */
	public static void setTWViewHeightAndWidth(Context context, ImageView imageView) {
		ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
		TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_tw_imageLogo_height"))));
		TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_tw_imageLogo_width"))));
		// This uses the same halving rule: 90 px becomes 45.
		para.height = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_tw_imageLogo_height"))/2;
		para.width = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "zh_tw_imageLogo_width"))/2;
		imageView.setLayoutParams(para);
	}
	
	/**
	 * Reads the ko_kr height and width resources and halves each one.
	 */
	public static void setKRViewHeightAndWidth(Context context, ImageView imageView) {
		ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "ko_kr_imageLogo_width"))));
		TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "ko_kr_imageLogo_height"))));
		// An odd pixel count loses its half pixel, so 75 becomes 37.
		para.height = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "ko_kr_imageLogo_height"))/2;
		para.width = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "ko_kr_imageLogo_width"))/2;
		imageView.setLayoutParams(para);
	}
	
	/**
	 * Reads the southeast height and width resources and halves each one.
	 */
	public static void setSEViewHeightAndWidth(Context context, ImageView imageView) {
		ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "southeast_imageLogo_height"))));
		TalsaRenLogUtil.i(TAG, "setImageViewHeightAndWidth" + String.valueOf(context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "southeast_imageLogo_width"))));
		para.height = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "southeast_imageLogo_height"))/2;
		para.width = context.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(context, "southeast_imageLogo_width"))/2;
		// Setting the params again is what applies the new size on screen.
		imageView.setLayoutParams(para);
	}
	
}
