/*
 * Resolves the float view's drawable ids by resource name according to TalsaRen.LANG and keeps
 * them in static fields that TalsaRenMyfloatView reads. The fields are plain ints, so they stay 0
 * until addRescourceByLanguage runs. Menu items built earlier keep the values that were current
 * when they copied them.
 */
package com.renvonix;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/**
 * Static holder: one set of ids is shared by every float view in the process, and a later call
 * with another language overwrites it.
 */
public class TalsaRenRescourceManage {

	public static int forumResource;
	public static int userCenterResource;
	public static int customServiceAskQuestionResource;
	public static int customServiceFaceBook;
	public static int defaultResource;
	public static int focusLeftResource;
	public static int focusRightResource;
	public static int leftMenuResource;
	public static int rightMenuResource;
	
	public static void addRescourceByLanguage(Context context){
		
		// The two menu backgrounds use the same drawables for every language.
		rightMenuResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_menu_right_zh_cn");
		leftMenuResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_menu_left_zh_cn");

		// Each branch sets the same six ids with a language suffix; any language not matched by
		// the first three falls to the last branch.
		if(TalsaRen.LANG.equals("zh-cn")){
			defaultResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_default_zh_cn");
			focusLeftResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_left_zh_cn");
			focusRightResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_right_zh_cn");
			forumResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_forum_zh_cn_selector");
			userCenterResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_user_center_zh_cn_selector");
			customServiceAskQuestionResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_question_ask_zh_cn_selector");
		}else if(TalsaRen.LANG.equals("zh-tw")){
			defaultResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_default_zh_tw");
			focusLeftResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_left_zh_tw");
			focusRightResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_right_zh_tw");
			forumResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_forum_zh_tw_selector");
			userCenterResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_user_center_zh_tw_selector");
			customServiceAskQuestionResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_question_ask_zh_tw_selector");
		}else if(TalsaRen.LANG.equals("ko-kr")){
			defaultResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_default_ko_kr");
			focusLeftResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_left_ko_kr");
			focusRightResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_right_ko_kr");
			forumResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_forum_ko_kr_selector");
			userCenterResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_user_center_ko_kr_selector");
			customServiceAskQuestionResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_question_ask_ko_kr_selector");
		}else {
			defaultResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_default_southeast");
			focusLeftResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_left_southeast");
			focusRightResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_focus_right_southeast");
			forumResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_forum_southeast_selector");
			userCenterResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_user_center_southeast_selector");
			customServiceAskQuestionResource = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_question_ask_southeast_selector");
			customServiceFaceBook = TalsaRenResourceUtil.getDrawableId(context, "com_talsaren_float_fb_southeast_selector");
		}
	}
}
