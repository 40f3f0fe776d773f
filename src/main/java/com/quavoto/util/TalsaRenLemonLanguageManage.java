/*
 * Picks a string resource for the language code held in TalsaRen.LANG, then either sets it on a
 * caller's Button or returns it as text. Every method runs the same chain of exact comparisons:
 * zh-cn, zh-tw, vi, id, en or en-sea, th, zh-sg and ko-kr. Each match selects a resource name made
 * of a language prefix plus a fixed suffix, and any other code falls to the zh_other prefix.
 * TalsaRenRhelperUtil.getStringResIDByName turns that name into an id, which goes to
 * Button.setText or Context.getString. Nothing is stored here, so each call reads LANG again and
 * text already shown does not follow later changes.
 */
package com.quavoto.util;

import android.content.Context;
import android.widget.Button;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * Has only static lookup methods and no fields, so it keeps no state between calls. Five methods
 * write onto a Button through setText with a resource id and return nothing. The rest resolve the
 * id with Context.getString and return the String, leaving display to the caller.
 */
public class TalsaRenLemonLanguageManage {
    /**
     * Sets the submit button's label for the current language. The id goes straight to
     * Button.setText(int), which resolves it against the button's own resources, not against the
     * context passed in. Because this changes a view, Android requires the call on the thread that
     * owns the button's view hierarchy. A null button throws NullPointerException only after a
     * branch is chosen, since LANG is compared first.
     */
    public static void TalsaRenLanguageManageSubmit(Context context, Button mTalsaRenSubmitButton) {
        // LANG is the receiver of equals, so a null LANG throws NullPointerException here before
        // any text changes. The match must cover the whole string with the same case, so "zh-CN"
        // or "zh_cn" do not select this branch.
        if (TalsaRen.LANG.equals("zh-cn")) {
            // Android resource names cannot contain hyphens, so the code "zh-cn" maps to the
            // prefix zh_cn. The same hyphen-to-underscore rule gives zh_tw, zh_sg and ko_kr in the
            // other branches.
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_login_submit"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_login_submit"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_login_submit"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_login_submit"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_login_submit"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_login_submit"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_login_submit"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_login_submit"));
        } else {
            mTalsaRenSubmitButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_login_submit"));
        }
    }

    /**
     * Labels the fast-login button through the same chain as the submit label, but with the suffix
     * "fastlogin", which has no "login_" before it. A new language branch needs a string named
     * with this exact suffix under its own prefix.
     */
    public static void TalsaRenLanguageManageFastLogin(Context context, Button mTalsaRenFastLoginButton) {
        // Example: LANG "zh-tw" fails the first comparison and matches the second, so the button
        // shows the zh_tw_com_talsaren_fastlogin string.
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_fastlogin"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_fastlogin"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_fastlogin"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_fastlogin"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_fastlogin"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_fastlogin"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_fastlogin"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_fastlogin"));
        } else {
            mTalsaRenFastLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_fastlogin"));
        }
    }

    /**
     * Sets the login button label. It returns nothing and never calls Context.getString, so the
     * button resolves the text during setText. The label stays as it is when LANG changes later,
     * until this method runs again.
     */
    public static void TalsaRenLanguageManageLogin(Context context, Button mTalsaRenLoginButton) {
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_login"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_login"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_login"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_login"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_login"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_login"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_login"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_login"));
        } else {
            mTalsaRenLoginButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_login"));
        }
    }

    /**
     * Labels the registration button. The suffix is spelled "regist" in every branch, giving names
     * such as zh_cn_com_talsaren_regist, so a resource added under another spelling is not the one
     * looked up here.
     */
    public static void TalsaRenLanguageManageRegist(Context context, Button mTalsaRenRegistButton) {
        // Branches are tried top to bottom with String.equals. A code costs one comparison for
        // zh-cn, up to nine for ko-kr and nine for any fallback value.
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_regist"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_regist"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_regist"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_regist"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_regist"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_regist"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_regist"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_regist"));
        } else {
            mTalsaRenRegistButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_regist"));
        }
    }

    /**
     * Returns the text under the suffix name_is_null, even though the method name says Account.
     * The value comes from Context.getString, so the returned String already carries the current
     * language, and later changes to LANG do not alter a string already returned.
     */
    public static String TalsaRenLanguageManageAccountIsNull(Context context) {
        // Declared without a value and assigned in each of the nine branches. Java's
        // definite-assignment check requires that before the return, so a new branch that forgets
        // to assign will not compile.
        String mTalsaRenAccountIsNullString;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_name_is_null"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_name_is_null"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_name_is_null"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_name_is_null"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_name_is_null"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_name_is_null"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_name_is_null"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_name_is_null"));
        } else {
            mTalsaRenAccountIsNullString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_name_is_null"));
        }
        // Exactly one branch sets the returned value. If the helper yields an id that names no
        // string resource, getString throws Resources.NotFoundException instead of returning.
        return mTalsaRenAccountIsNullString;
    }

    /**
     * Returns the text stored under the pwd_isnot_same suffix for the current language. It only
     * fetches text; no passwords are compared here, so the caller decides when to show it.
     */
    public static String TalsaRenLanguageManageAccountPwdIsNotSame(Context context) {
        String mTalsaRenPwdIsNotSameString;
        // Example: LANG "vi" fails the zh-cn and zh-tw tests, matches on the third, and returns
        // the vi_com_talsaren_pwd_isnot_same string.
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_pwd_isnot_same"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_pwd_isnot_same"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_pwd_isnot_same"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_pwd_isnot_same"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_pwd_isnot_same"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_pwd_isnot_same"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_pwd_isnot_same"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_pwd_isnot_same"));
        } else {
            mTalsaRenPwdIsNotSameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_pwd_isnot_same"));
        }
        return mTalsaRenPwdIsNotSameString;
    }

    /**
     * Returns the input_name text for the current language. It is the only method here that calls
     * TalsaRenLogUtil.i first, passing "info" and a fixed message.
     */
    public static String TalsaRenLanguageManageInputName(Context context) {
        String mTalsaRenInputNameString;
        // This call runs before LANG is read, so it still happens when a null LANG then throws
        // NullPointerException at the first equals, or when the lookup fails.
        TalsaRenLogUtil.i("info", "开始查找string");
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_input_name"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_input_name"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_input_name"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_input_name"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_input_name"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_input_name"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_input_name"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_input_name"));
        } else {
            // The fallback reads zh_other_com_talsaren_input_name for codes such as "ko" that only
            // look like a listed one.
            mTalsaRenInputNameString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_input_name"));
        }
        return mTalsaRenInputNameString;
    }

    /**
     * Returns the input_pwd string. Together with input_name and input_repwd these are three
     * separate lookups, so code that needs all three runs the language chain three times and reads
     * LANG on each call.
     */
    public static String TalsaRenLanguageManageInputPwd(Context context) {
        String mTalsaRenInputPwdString;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_input_pwd"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_input_pwd"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_input_pwd"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_input_pwd"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            // Both English codes resolve to en_com_talsaren_input_pwd, so this one resource serves
            // both.
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_input_pwd"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_input_pwd"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_input_pwd"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_input_pwd"));
        } else {
            mTalsaRenInputPwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_input_pwd"));
        }
        return mTalsaRenInputPwdString;
    }

    /**
     * Returns the text stored under the input_repwd suffix. This name is distinct from input_pwd
     * in the method above, so each language prefix needs both entries.
     */
    public static String TalsaRenLanguageManageInputRePwd(Context context) {
        String mTalsaRenInputRePwdString;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_input_repwd"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_input_repwd"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_input_repwd"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_input_repwd"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_input_repwd"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_input_repwd"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_input_repwd"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_input_repwd"));
        } else {
            // Codes outside the nine listed ones read zh_other_com_talsaren_input_repwd.
            mTalsaRenInputRePwdString = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_input_repwd"));
        }
        return mTalsaRenInputRePwdString;
    }

    /**
     * Labels a button with the bind_account string. Like the other Button methods it hands the id
     * to setText(int), so an id that names no string raises the exception from the button's
     * Resources rather than from a getString call here.
     */
    public static void TalsaRenLanguageManageBindAccount(Context context, Button mTalsaRenBindActionButton) {
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_bind_account"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_bind_account"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_bind_account"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_bind_account"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            // LANG "en" matches on the fifth comparison and "en-sea" on the sixth. Both set
            // en_com_talsaren_bind_account on the button.
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_bind_account"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_bind_account"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_bind_account"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_bind_account"));
        } else {
            mTalsaRenBindActionButton.setText(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_bind_account"));
        }
    }

    /**
     * Returns the version_update_notice text. This method and the four after it use resource names
     * starting with version_update_ (notice, text1, text2, ok, cancel), but each makes its own
     * lookup. Nothing ties them to one language if LANG changes between their calls.
     */
    public static String TalsaRenLanguageManageVersionUpdateNotice(Context context) {
        // The same local name appears in the text1 and text2 methods. Each is a separate local, so
        // they share no value.
        String mLemonGameversionupdatenotice;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_notice"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_notice"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_notice"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_notice"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_notice"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_notice"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_notice"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_notice"));
        } else {
            // The fallback for unlisted codes is zh_other_com_talsaren_version_update_notice.
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_notice"));
        }
        return mLemonGameversionupdatenotice;
    }

    /**
     * Returns the version_update_text1 string. Example: LANG "th" fails six comparisons (zh-cn,
     * zh-tw, vi, id, en, en-sea), matches on the seventh and selects
     * th_com_talsaren_version_update_text1.
     */
    public static String TalsaRenLanguageManageVersionUpdateNoticeText1(Context context) {
        String mLemonGameversionupdatenotice;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_text1"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_text1"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_text1"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_text1"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_text1"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_text1"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_text1"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_text1"));
        } else {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_text1"));
        }
        return mLemonGameversionupdatenotice;
    }

    /**
     * Returns version_update_text2. It is built like the text1 method with only the trailing digit
     * changed, so each prefix that can be selected needs a resource under both names.
     */
    public static String TalsaRenLanguageManageVersionUpdateNoticeText2(Context context) {
        String mLemonGameversionupdatenotice;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_text2"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_text2"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_text2"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_text2"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_text2"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_text2"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            // Reached for "zh-sg" on the eighth comparison. The prefix is zh_sg, with an
            // underscore where the code has a hyphen.
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_text2"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_text2"));
        } else {
            mLemonGameversionupdatenotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_text2"));
        }
        return mLemonGameversionupdatenotice;
    }

    /**
     * Returns the text under version_update_ok. Example: LANG "id" matches on the fourth
     * comparison and returns id_com_talsaren_version_update_ok, while "in", a different code,
     * matches nothing and falls back to zh_other.
     */
    public static String TalsaRenLanguageManageVersionUpdateNoticeOK(Context context) {
        String mLemonGameok;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_ok"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_ok"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_ok"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_ok"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_ok"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_ok"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_ok"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_ok"));
        } else {
            mLemonGameok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_ok"));
        }
        return mLemonGameok;
    }

    /**
     * Returns the version_update_cancel text, whose name pairs with version_update_ok. The two
     * come from separate calls, so code that fills two buttons with them reads LANG twice.
     */
    public static String TalsaRenLanguageManageVersionUpdateNoticeCancel(Context context) {
        String mLemonGameversionupdatecancel;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_cancel"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_cancel"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_cancel"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_cancel"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_cancel"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_cancel"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_cancel"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_cancel"));
        } else {
            mLemonGameversionupdatecancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_cancel"));
        }
        return mLemonGameversionupdatecancel;
    }

    /**
     * Returns version_update_account_notice. It starts a second set of names under
     * version_update_account_ (notice, text_facebook, text_sina, ok, cancel), kept apart from the
     * version_update_ ok and cancel strings above, so each needs its own entries per language.
     */
    public static String TalsaRenLanguageManageVersionUpdateAccountNotice(Context context) {
        String mLemonGameversionupdateaccountnotice;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_account_notice"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_account_notice"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_account_notice"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_account_notice"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_account_notice"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_account_notice"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_account_notice"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_notice"));
        } else {
            mLemonGameversionupdateaccountnotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_account_notice"));
        }
        return mLemonGameversionupdateaccountnotice;
    }

    /**
     * Returns the string under version_update_account_text_facebook. The method name says
     * FBAccountNotice while the resource suffix uses text_facebook, so searching resources by the
     * method name will not find it.
     */
    public static String TalsaRenLanguageManageVersionUpdateFBAccountNotice(Context context) {
        String mLemonGameversionupdateaccountfacebooknotice;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_account_text_facebook"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_account_text_facebook"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_account_text_facebook"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_account_text_facebook"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_account_text_facebook"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_account_text_facebook"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_account_text_facebook"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_text_facebook"));
        } else {
            mLemonGameversionupdateaccountfacebooknotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_account_text_facebook"));
        }
        return mLemonGameversionupdateaccountfacebooknotice;
    }

    /**
     * Returns the version_update_account_text_sina string, built like the facebook variant with
     * only the last word changed. Example: for LANG "ko-kr" the ninth comparison matches and
     * ko_kr_com_talsaren_version_update_account_text_sina is read.
     */
    public static String TalsaRenLanguageManageVersionUpdateSinaAccountNotice(Context context) {
        String mLemonGameversionupdateaccountsinanotice;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_account_text_sina"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_account_text_sina"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_account_text_sina"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_account_text_sina"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_account_text_sina"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_account_text_sina"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_account_text_sina"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_text_sina"));
        } else {
            mLemonGameversionupdateaccountsinanotice = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_account_text_sina"));
        }
        return mLemonGameversionupdateaccountsinanotice;
    }

    /**
     * Returns version_update_account_ok, a different resource from the version_update_ok text that
     * TalsaRenLanguageManageVersionUpdateNoticeOK returns. Calling one in place of the other
     * changes the shown text without any error.
     */
    public static String TalsaRenLanguageManageVersionUpdateAccountOK(Context context) {
        String mLemonGameversionupdateaccountok;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_account_ok"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_account_ok"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_account_ok"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_account_ok"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_account_ok"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_account_ok"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_account_ok"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_ok"));
        } else {
            mLemonGameversionupdateaccountok = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_account_ok"));
        }
        return mLemonGameversionupdateaccountok;
    }

    /**
     * Returns version_update_account_cancel, whose name pairs with the account_ok text above. Both
     * are chosen by the same nine-test chain.
     */
    public static String TalsaRenLanguageManageVersionUpdateAccountCancel(Context context) {
        String mLemonGameversionupdateaccountcancel;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_version_update_account_cancel"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_version_update_account_cancel"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_version_update_account_cancel"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_version_update_account_cancel"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_version_update_account_cancel"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_version_update_account_cancel"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_version_update_account_cancel"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_cancel"));
        } else {
            mLemonGameversionupdateaccountcancel = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_version_update_account_cancel"));
        }
        return mLemonGameversionupdateaccountcancel;
    }

    /**
     * Returns the float_forum text. This and the next six methods all use a float_ suffix (forum,
     * user_center, question_ask, facebook, home, custom_service, question_list), and each resolves
     * its string with its own call.
     */
    public static String TalsaRenLanguageManageFloatForum(Context context) {
        String myFloatCenterForumText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_float_forum"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_float_forum"));
        } else if (TalsaRen.LANG.equals("vi")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_float_forum"));
        } else if (TalsaRen.LANG.equals("id")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_float_forum"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_float_forum"));
        } else if (TalsaRen.LANG.equals("th")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_float_forum"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_float_forum"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_float_forum"));
        } else {
            myFloatCenterForumText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_float_forum"));
        }
        return myFloatCenterForumText;
    }

    /**
     * Returns the float_user_center text. Example: LANG "zh-cn" matches on the first comparison
     * and returns zh_cn_com_talsaren_float_user_center without testing the rest of the chain.
     */
    public static String TalsaRenLanguageManageFloatUserCenter(Context context) {
        String myFloatCenterUserCenterText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_float_user_center"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_float_user_center"));
        } else if (TalsaRen.LANG.equals("vi")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_float_user_center"));
        } else if (TalsaRen.LANG.equals("id")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_float_user_center"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_float_user_center"));
        } else if (TalsaRen.LANG.equals("th")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_float_user_center"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_float_user_center"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_float_user_center"));
        } else {
            myFloatCenterUserCenterText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_float_user_center"));
        }
        return myFloatCenterUserCenterText;
    }

    /**
     * Returns the text under float_question_ask. The method name puts the words the other way
     * round (AskQuestion), but the resource keeps question_ask.
     */
    public static String TalsaRenLanguageManageFloatAskQuestion(Context context) {
        String myFloatCenterQuestionAskText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_float_question_ask"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_float_question_ask"));
        } else if (TalsaRen.LANG.equals("vi")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_float_question_ask"));
        } else if (TalsaRen.LANG.equals("id")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_float_question_ask"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_float_question_ask"));
        } else if (TalsaRen.LANG.equals("th")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_float_question_ask"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_float_question_ask"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_float_question_ask"));
        } else {
            myFloatCenterQuestionAskText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_float_question_ask"));
        }
        return myFloatCenterQuestionAskText;
    }

    /**
     * Returns float_facebook. This is a different resource from
     * version_update_account_text_facebook, used by the FB account notice method, though both
     * names contain facebook.
     */
    public static String TalsaRenLanguageManageFloatFaceBook(Context context) {
        String myFloatCenterFacebookText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_float_facebook"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_float_facebook"));
        } else if (TalsaRen.LANG.equals("vi")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_float_facebook"));
        } else if (TalsaRen.LANG.equals("id")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_float_facebook"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_float_facebook"));
        } else if (TalsaRen.LANG.equals("th")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_float_facebook"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_float_facebook"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_float_facebook"));
        } else {
            myFloatCenterFacebookText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_float_facebook"));
        }
        return myFloatCenterFacebookText;
    }

    /**
     * Returns the float_home text. An upper-case LANG such as "EN" fails the "en" test because
     * equals is case-sensitive, and so yields the zh_other_com_talsaren_float_home string.
     */
    public static String TalsaRenLanguageManageFloatHome(Context context) {
        String myFloatCenterFloatHomeText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_float_home"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_float_home"));
        } else if (TalsaRen.LANG.equals("vi")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_float_home"));
        } else if (TalsaRen.LANG.equals("id")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_float_home"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_float_home"));
        } else if (TalsaRen.LANG.equals("th")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_float_home"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_float_home"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_float_home"));
        } else {
            myFloatCenterFloatHomeText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_float_home"));
        }
        return myFloatCenterFloatHomeText;
    }

    /**
     * Returns the float_custom_service string. Each call does one getStringResIDByName lookup and
     * one getString for the chosen name with no caching, so repeated calls repeat both steps.
     */
    public static String TalsaRenLanguageManageFloatCustomService(Context context) {
        String myFloatCenterCustomServiceText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_float_custom_service"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_float_custom_service"));
        } else if (TalsaRen.LANG.equals("vi")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_float_custom_service"));
        } else if (TalsaRen.LANG.equals("id")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_float_custom_service"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_float_custom_service"));
        } else if (TalsaRen.LANG.equals("th")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_float_custom_service"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_float_custom_service"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_float_custom_service"));
        } else {
            myFloatCenterCustomServiceText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_float_custom_service"));
        }
        return myFloatCenterCustomServiceText;
    }

    /**
     * Returns float_question_list, the last of the float_ set. As elsewhere, its ko-kr branch
     * needs the underscore form ko_kr in the resource name.
     */
    public static String TalsaRenLanguageManageFloatQuestionList(Context context) {
        String myFloatCenterQuestionListText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_float_question_list"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_float_question_list"));
        } else if (TalsaRen.LANG.equals("vi")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_float_question_list"));
        } else if (TalsaRen.LANG.equals("id")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_float_question_list"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_float_question_list"));
        } else if (TalsaRen.LANG.equals("th")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_float_question_list"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_float_question_list"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_float_question_list"));
        } else {
            myFloatCenterQuestionListText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_float_question_list"));
        }
        return myFloatCenterQuestionListText;
    }

    /**
     * Returns the text stored under have_no_sdcard. It only supplies a message and does not check
     * storage itself, so the caller decides when it applies.
     */
    public static String TalsaRenLanguageManageHaveNoSDcard(Context context) {
        String mTalsaRenHaveNoSDcardText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_have_no_sdcard"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_have_no_sdcard"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_have_no_sdcard"));
        } else if (TalsaRen.LANG.equals("id")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_have_no_sdcard"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_have_no_sdcard"));
        } else if (TalsaRen.LANG.equals("th")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_have_no_sdcard"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_have_no_sdcard"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_have_no_sdcard"));
        } else {
            mTalsaRenHaveNoSDcardText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_have_no_sdcard"));
        }
        return mTalsaRenHaveNoSDcardText;
    }

    /**
     * Returns the string under the suffix uploadfile_file. That name contains neither failure nor
     * img, so edit the resource with this suffix to change the message.
     */
    public static String TalsaRenLanguageManageUploadImgFailure(Context context) {
        String mLemonGameuploadimgfailureText;
        if (TalsaRen.LANG.equals("zh-cn")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_com_talsaren_uploadfile_file"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_com_talsaren_uploadfile_file"));
        } else if (TalsaRen.LANG.equals("vi")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_com_talsaren_uploadfile_file"));
        } else if (TalsaRen.LANG.equals("id")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_com_talsaren_uploadfile_file"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_com_talsaren_uploadfile_file"));
        } else if (TalsaRen.LANG.equals("th")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_com_talsaren_uploadfile_file"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_com_talsaren_uploadfile_file"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_com_talsaren_uploadfile_file"));
        } else {
            mLemonGameuploadimgfailureText = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_com_talsaren_uploadfile_file"));
        }
        return mLemonGameuploadimgfailureText;
    }

    /**
     * Returns the checkRegcode_input string. From here to the end of the class the resource names
     * have no com_talsaren_ middle: the language prefix joins the suffix directly, as in
     * en_checkRegcode_input, and the mixed case is part of the name passed to the helper.
     */
    public static String TalsaRenLanguageManageRegCodeCheckInput(Context context) {
        String getregcodetext;
        if (TalsaRen.LANG.equals("zh-cn")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_checkRegcode_input"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_checkRegcode_input"));
        } else if (TalsaRen.LANG.equals("vi")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_input"));
        } else if (TalsaRen.LANG.equals("id")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_checkRegcode_input"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_checkRegcode_input"));
        } else if (TalsaRen.LANG.equals("th")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_checkRegcode_input"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_checkRegcode_input"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_checkRegcode_input"));
        } else {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_checkRegcode_input"));
        }
        return getregcodetext;
    }

    /**
     * Returns the checkRegcode_alert_title text. It shares the checkRegcode_alert_ start with the
     * msg and sure strings that follow, and each is fetched separately.
     */
    public static String TalsaRenLanguageManageRegCodeCheckAlertTitle(Context context) {
        String getregcodetitletext;
        if (TalsaRen.LANG.equals("zh-cn")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_checkRegcode_alert_title"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_checkRegcode_alert_title"));
        } else if (TalsaRen.LANG.equals("vi")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_alert_title"));
        } else if (TalsaRen.LANG.equals("id")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_checkRegcode_alert_title"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_checkRegcode_alert_title"));
        } else if (TalsaRen.LANG.equals("th")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_checkRegcode_alert_title"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_checkRegcode_alert_title"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_checkRegcode_alert_title"));
        } else {
            getregcodetitletext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_checkRegcode_alert_title"));
        }
        return getregcodetitletext;
    }

    /**
     * Returns the string named with the suffix checkRegcode_alert_msg; the method name says Text
     * but the resource says msg. Example: LANG "en-sea" returns en_checkRegcode_alert_msg.
     */
    public static String TalsaRenLanguageManageRegCodeCheckAlertText(Context context) {
        String getregcodetext;
        if (TalsaRen.LANG.equals("zh-cn")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_checkRegcode_alert_msg"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_checkRegcode_alert_msg"));
        } else if (TalsaRen.LANG.equals("vi")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_alert_msg"));
        } else if (TalsaRen.LANG.equals("id")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_checkRegcode_alert_msg"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_checkRegcode_alert_msg"));
        } else if (TalsaRen.LANG.equals("th")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_checkRegcode_alert_msg"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_checkRegcode_alert_msg"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_checkRegcode_alert_msg"));
        } else {
            getregcodetext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_checkRegcode_alert_msg"));
        }
        return getregcodetext;
    }

    /**
     * Returns checkRegcode_alert_sure. Example: LANG "zh-sg" matches on the eighth comparison and
     * reads zh_sg_checkRegcode_alert_sure, while "zh-SG" falls back to
     * zh_other_checkRegcode_alert_sure.
     */
    public static String TalsaRenLanguageManageRegCodeCheckAlertSure(Context context) {
        String getregcodesuretext;
        if (TalsaRen.LANG.equals("zh-cn")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_checkRegcode_alert_sure"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_checkRegcode_alert_sure"));
        } else if (TalsaRen.LANG.equals("vi")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_checkRegcode_alert_sure"));
        } else if (TalsaRen.LANG.equals("id")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_checkRegcode_alert_sure"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_checkRegcode_alert_sure"));
        } else if (TalsaRen.LANG.equals("th")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_checkRegcode_alert_sure"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_checkRegcode_alert_sure"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_checkRegcode_alert_sure"));
        } else {
            getregcodesuretext = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_checkRegcode_alert_sure"));
        }
        return getregcodesuretext;
    }

    /**
     * Returns autoregist_error for the current language, named without the com_talsaren_ part. For
     * example, LANG "th" reads th_autoregist_error.
     */
    public static String TalsaRenLanguageManageAutoregistError(Context context) {
        String returnautoregisterror;
        if (TalsaRen.LANG.equals("zh-cn")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_autoregist_error"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_autoregist_error"));
        } else if (TalsaRen.LANG.equals("vi")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_autoregist_error"));
        } else if (TalsaRen.LANG.equals("id")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_autoregist_error"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_autoregist_error"));
        } else if (TalsaRen.LANG.equals("th")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_autoregist_error"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_autoregist_error"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_autoregist_error"));
        } else {
            returnautoregisterror = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_autoregist_error"));
        }
        return returnautoregisterror;
    }

    /**
     * Returns the push_msg_detail_title string. It takes only a Context, so no Button is needed,
     * and the language of the result is fixed when the call is made.
     */
    public static String TalsaRenLanguageManagePushMsgDetailTitle(Context context) {
        String returnpushmsgdetailtitle;
        if (TalsaRen.LANG.equals("zh-cn")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_cn_push_msg_detail_title"));
        } else if (TalsaRen.LANG.equals("zh-tw")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_tw_push_msg_detail_title"));
        } else if (TalsaRen.LANG.equals("vi")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "vi_push_msg_detail_title"));
        } else if (TalsaRen.LANG.equals("id")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "id_push_msg_detail_title"));
        } else if (TalsaRen.LANG.equals("en") || TalsaRen.LANG.equals("en-sea")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "en_push_msg_detail_title"));
        } else if (TalsaRen.LANG.equals("th")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "th_push_msg_detail_title"));
        } else if (TalsaRen.LANG.equals("zh-sg")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_sg_push_msg_detail_title"));
        } else if (TalsaRen.LANG.equals("ko-kr")) {
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "ko_kr_push_msg_detail_title"));
        } else {
            // Codes outside the chain read zh_other_push_msg_detail_title, the same fallback
            // prefix the other lookups use.
            returnpushmsgdetailtitle = context.getString(TalsaRenRhelperUtil.getStringResIDByName(context, "zh_other_push_msg_detail_title"));
        }
        return returnpushmsgdetailtitle;
    }
}
