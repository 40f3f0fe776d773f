/*
 * Builds and shows a login dialog for returning users: it inflates a layout by resource name,
 * restyles its buttons and logo for TalsaRen.LANG, and fills a text view with the last saved
 * account read from TalsaRen.db. lemonLoginCenter is the entry point. It takes the account from
 * the "twice" account cursor when that cursor has rows, and from the main account cursor
 * otherwise, and records it in the static person_* fields. It then calls initPopuWindow, which
 * rebuilds the shared mOriginalValues list through initDatas and wraps it in a drop-down
 * PopupWindow anchored under the parent layout. All widgets and state are static, so each call
 * rebinds them to the newest dialog and overwrites what an earlier call left.
 */
package com.quavoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.authorization.TalsaRenLemonBindAccount;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnGooglePlus;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQweibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnTwitter;
import com.quavoto.authorization.TalsaRenLemonMissPasswordObject;
import com.quavoto.authorization.TalsaRenLemonRegist;
import com.quavoto.dao.TalsaRenPerson;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every widget and value lives in a static field so that the click listeners and initPopuWindow
 * can reach what lemonLoginCenter set up; the class has no instance state.
 */
public class TalsaRenLemonLoginCenterTwice {
	private static final String TAG = "TalsaRenLemonLoginCenterTwice";
	/**
	 * Kept across calls. lemonLoginCenter reuses it when its base context is the same context
	 * passed in, and replaces it otherwise.
	 */
	public static Dialog dialog;
	static TextView lemontextView;
	static ImageView image_logo2;
	/**
	 * True while the account drop-down is open. The pull button and the parent layout open it only
	 * when this is false, and the dismiss listener resets it, so a second tap while the popup is
	 * open does not call showAsDropDown again.
	 */
	static boolean popupShown = false;

	/**
	 * The first two buttons serve different login services depending on the language; their
	 * backgrounds and click targets follow the same LANG test.
	 */
	static Button btnsinaweibofacebookLogin, btnqqweibogoogleLogin,
			btnTwitterLogin;

	static Button btnUserLogin, btnUserRegist, btnUserBind;
	/**
	 * Icon beside the account text. It is chosen first by language and then overridden by the
	 * account type.
	 */
	static ImageView EditTextImage;
	/**
	 * This row both anchors the drop-down and sets its size, so lemonLoginCenter must assign it
	 * before initPopuWindow measures it.
	 */
	private static RelativeLayout parent;
	private static int pwidth;
	/**
	 * Set to three times the measured height of parent in initPopuWindow, and used as the popup
	 * height.
	 */
	private static int pHeight;
	/**
	 * Backing list for the drop-down adapter. It is static and cleared on each initDatas, so it
	 * holds the latest cursor read plus one trailing "other" entry.
	 */
	static ArrayList<TalsaRenPerson> mOriginalValues = new ArrayList<TalsaRenPerson>();
	private static Handler handler;
	/**
	 * Created anew by every initPopuWindow call. The listeners set up in lemonLoginCenter read
	 * this field when they fire, so they act on whichever instance is current.
	 */
	public static PopupWindow selectPopupWindow = null;
	static TalsaRenLemonOptionsAdapter optionsAdapter = null;
	static ListView listView = null;
	/**
	 * Type, account name, nick and password of the last account row read in lemonLoginCenter. The
	 * bind button reads person_pwd when it is clicked, and initDatas checks person_type.
	 */
	static String person_type;
	static String person_name;
	static String person_nick;
	static String person_pwd;
	/**
	 * Holds the user_id of the last row read by either account branch in lemonLoginCenter.
	 */
	static String editText_userid;

	/**
	 * Rebuilds mOriginalValues from TalsaRen.db.select_lemonaccount_Cursor(), with one
	 * VALUE_ACCOUNT entry per row in cursor order. A final VALUE_OTHER_ACCOUNT_LOGIN entry is
	 * appended after every rebuild, so a cursor with two rows gives a list of three entries. It
	 * expects lemonLoginCenter to have set lemontextView and person_type already.
	 */
	private static void initDatas(Context context) {
		// The list is static, so clearing it first matters: without this, each reopening would
		// append the same accounts again.
		mOriginalValues.clear();
		try {
			Cursor c = TalsaRen.db.select_lemonaccount_Cursor();
			// The inner while consumes every row on the first outer pass. Later passes find
			// moveToNext false and add nothing, so each row is read once.
			for (int i = 0; i < c.getCount(); i++) {
				if (c == null)
					break;
				if (c != null) {
					while (c.moveToNext()) {
						// Columns are looked up by name on each row, so the column order of the
						// query does not affect which value goes where.
						int index_type = c.getColumnIndex("type");
						int index_nick = c.getColumnIndex("nick");
						int index_name = c.getColumnIndex("account");
						int index_pwd = c.getColumnIndex("pwd");
						int index_userid = c.getColumnIndex("user_id");
						String db_type = c.getString(index_type);
						String db_nick = c.getString(index_nick);
						String db_name = c.getString(index_name);
						String db_pwd = c.getString(index_pwd);
						String db_userid = c.getString(index_userid);
						TalsaRenLogUtil.i(TAG, db_type);
						TalsaRenLogUtil.i(TAG, db_nick);
						TalsaRenLogUtil.i(TAG, db_name);
						TalsaRenLogUtil.i(TAG, db_userid);
						// This compares the saved person_type, not the type of this row, and turns
						// the text view red for a guest. It relies on lemonLoginCenter having set
						// both person_type and lemontextView before the drop-down is built.
						if (person_type.equals("guest")) {
							lemontextView.setTextColor(Color.RED);
						}
						TalsaRenPerson mPerson = new TalsaRenPerson();
						mPerson.setType(db_type);
						mPerson.setNick_name(db_nick);
						mPerson.setName(db_name);
						mPerson.setPwd(db_pwd);
						mPerson.setUser_id(db_userid);
						// Marks the entry as a stored account so the adapter can tell it apart
						// from the trailing "other" entry.
						mPerson.setListType(TalsaRenLemonOptionsAdapter.VALUE_ACCOUNT);
						mOriginalValues.add(mPerson);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading goes to TalsaRenExceptionUtil.handle. The rows added so
			// far stay, and the "other" entry below is still appended.
			TalsaRenExceptionUtil.handle(e);
		}

		// Appended last on every rebuild. Its label comes from TalsaRen.NOTICE_LANAGE_13, and its
		// name and password are empty strings.
		TalsaRenPerson otherAccount = new TalsaRenPerson();
		otherAccount.setType("other");
		otherAccount.setNick_name(TalsaRen.NOTICE_LANAGE_13);
		otherAccount.setName("");
		otherAccount.setPwd("");
		otherAccount.setListType(TalsaRenLemonOptionsAdapter.VALUE_OTHER_ACCOUNT_LOGIN);
		mOriginalValues.add(otherAccount);

	}
	/**
	 * 初始化下拉列表
	 */
	private static void initPopuWindow(final Context context) {

		// Rebuilds the account list first, so the adapter created below wraps fresh data, and then
		// sizes and creates the drop-down. This must run after lemonLoginCenter has assigned
		// parent and lemontextView.
		initDatas(context);

		// A new handler is built on every call and handed to the options adapter together with the
		// list, tied to the context of this call.
		handler = new AccountListHandler(context);
		// 下拉列表
		parent.measure(0, 0);
		// The preceding measure(0, 0) passes UNSPECIFIED specs, so the measured size is the
		// parent's own desired size, which is available even before layout has run.
		int parent_width = parent.getMeasuredWidth();
		TalsaRenLogUtil.i(TAG, "parent_width:" + parent_width);
		pwidth = parent_width;
		int parent_height = parent.getMeasuredHeight();
		TalsaRenLogUtil.i(TAG, "parent_width:" + parent_height);
		// Example: a parent measuring 600 by 80 gives a popup 600 wide and 240 tall.
		pHeight = parent_height * 3;
		// The cast requires context to be an Activity. The options layout is inflated without a
		// parent view, and its resource is resolved by name.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View loginwindow = inflater.inflate(
				TalsaRenRhelperUtil.getLayoutResIDByName(context,
						"com_talsaren_options"), null);
		listView = ((ListView) loginwindow.findViewById(TalsaRenRhelperUtil
				.getIdResIDByName(context, "list")));
		listView.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context, "com_talsaren_listskin"));
		optionsAdapter = new TalsaRenLemonOptionsAdapter(context, handler,
				mOriginalValues);
		
		listView.setAdapter(optionsAdapter);
		
		// The final true makes the popup focusable, so it takes touch and key focus while it is
		// shown.
		selectPopupWindow = new PopupWindow(loginwindow, pwidth, pHeight,
				true);
		TalsaRenLogUtil.i(TAG, "slectwindow_width:"
				+ selectPopupWindow.getWidth());
		selectPopupWindow.setOutsideTouchable(true);
		// With outside touch enabled, a non-null background is what lets PopupWindow dismiss
		// itself on outside taps and the back key on older platform versions. Dismissing fires the
		// listener that restores the pull arrow and clears popupShown.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Order matters here. It binds the widgets, styles them for TalsaRen.LANG, wires the social
	 * and register buttons, picks the account to display from the database, and shows the dialog.
	 * Only then does it build the drop-down, which depends on parent and person_type being set
	 * earlier. The listener passed in goes to the forgot-password and social-login flows.
	 */
	public static void lemonLoginCenter(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		// Dialog.getContext() returns a wrapper around the context the dialog was built with, so
		// comparing its base context with context decides reuse. A call from the same activity
		// keeps the dialog; a call from another builds a new one with the Translucent_NoTitle
		// style looked up by name.
		if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
			dialog = new Dialog(
					context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName()));
			TalsaRenLogUtil.i("Dialog", "" + dialog);
		}
		// Applied on every call, whether the dialog is reused or new, so the back key never
		// cancels it.
		dialog.setCancelable(false);
		// Setting the content view again replaces any views from a previous call. Every
		// findViewById below therefore returns fresh widgets, which overwrite the static fields.
		dialog.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(
				context, "com_talsaren_skinlayout_root2_twice"));

		btnsinaweibofacebookLogin = (Button) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonsinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemontwitterlogin"));
		image_logo2 = (ImageView) dialog.findViewById(TalsaRenRhelperUtil
				.getIdResIDByName(context,
						"root2_logo"));
		btnUserLogin = (Button) dialog.findViewById(TalsaRenRhelperUtil
				.getIdResIDByName(context, "lemonlogin"));
		btnUserRegist = (Button) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonregist"));
		btnUserBind = (Button) dialog.findViewById(TalsaRenRhelperUtil
				.getIdResIDByName(context, "lemonbind"));
		Button btnForgetPwd = (Button) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonforgetpwd"));
		// Opens the password-recovery flow with the caller's listener. The button is then hidden
		// for every language other than zh-cn.
		btnForgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new TalsaRenLemonMissPasswordObject((Activity) context,
						lemonloginCenterListener).show();
			}
		});

		if (!TalsaRen.LANG.equals("zh-cn")) {
			btnForgetPwd.setVisibility(View.GONE);
		}
		// Looked up here because initPopuWindow and both drop-down click handlers rely on it.
		parent = (RelativeLayout) dialog.findViewById(TalsaRenRhelperUtil
				.getIdResIDByName(context, "parent"));

		lemontextView = (TextView) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonTwiceEditTextInput"));
		EditTextImage = (ImageView) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"editTextImage"));
		Button lemonbtnpull = (Button) dialog
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonbtnpull"));
		// Exactly one branch runs: zh-cn, zh-tw, ko-kr, or any other value. The last condition
		// only repeats the exclusion of the first three, so it acts as the else branch. The first
		// three hide the Twitter button, and only the fallback gives it a background.
		if (TalsaRen.LANG.equals("zh-cn")) {
			TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, image_logo2);

			btnUserLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_login_selector"));
			btnUserRegist
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_regist_selector"));
			btnUserBind
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_fastlogin_or_bind_selector"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_sinaweibo_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_qqweibo_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			image_logo2.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_longtugame_logo"));
		} else if (TalsaRen.LANG.equals("zh-tw")) {
			// zh-tw and ko-kr use the same two social backgrounds as the fallback branch. They
			// differ only in the login, register, bind and logo resources.
			TalsaRenSetImageLogo.setTWViewHeightAndWidth(context, image_logo2);

			btnUserLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_tw_login_selector"));
			btnUserRegist
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_tw_register_selector"));
			btnUserBind
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_tw_fastlogin_or_bind_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_googleplus_selector"));
			image_logo2.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_tw_logo"));
		} else if (TalsaRen.LANG.equals("ko-kr")) {
			TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, image_logo2);

			btnUserLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_ko_kr_login_selector"));
			btnUserRegist
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_ko_kr_regist_selector"));
			btnUserBind
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_ko_kr_fastlogin_or_bind_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_googleplus_selector"));
			image_logo2.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_ko_kr_logo"));
		} else if (!TalsaRen.LANG.equals("zh-cn")
				&& !TalsaRen.LANG.equals("zh-tw")
				&& !TalsaRen.LANG.equals("ko-kr")) {
			// This branch also covers vi, whose only difference at this stage is the logo check
			// below.
			TalsaRenSetImageLogo.setSEViewHeightAndWidth(context, image_logo2);

			btnUserLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_southeast_login_selector"));
			btnUserRegist
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_southeast_regist_selector"));
			btnUserBind
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_southeast_fastlogin_or_bind_selector"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(TalsaRenRhelperUtil
					.getDrawableResIDByName(context,
							"com_talsaren_twitter_selector"));
			// vi keeps whatever logo background the layout supplies, because the southeast logo is
			// skipped for it.
			if (!TalsaRen.LANG.equals("vi")) {
				image_logo2.setBackgroundResource(TalsaRenRhelperUtil
						.getDrawableResIDByName(context,
								"com_talsaren_southeast_logo"));
			}

		}

		// Both social buttons show the shared spinner before handing off. The flow chosen follows
		// the same LANG test used for their backgrounds: zh-cn opens the Sina Weibo and QQ Weibo
		// flows, and every other language opens the Facebook and Google+ flows.
		btnsinaweibofacebookLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				if (TalsaRen.LANG.equals("zh-cn")) {
					TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(
							context, lemonloginCenterListener);
				} else {
					TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(
							context, lemonloginCenterListener);
				}

			}
		});
		btnqqweibogoogleLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				if (TalsaRen.LANG.equals("zh-cn")) {
					TalsaRenLemonBtnQQweibo.TalsaRenLemonbtnqqweibo(context,
							lemonloginCenterListener);
				} else {
					TalsaRenLemonBtnGooglePlus.TalsaRenLemonbtngoogleplus(
							context, lemonloginCenterListener);
				}

			}
		});
		// This listener is set for every language, but in zh-cn, zh-tw and ko-kr the button is
		// INVISIBLE and so takes no taps; only other languages can reach it.
		btnTwitterLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRen.mSpinner.show();
				TalsaRenLemonBtnTwitter.TalsaRenLemonbtntwitter(context,
						lemonloginCenterListener);

			}
		});

		// 将按钮文字放入语言管理类进行语言选择
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageLogin(context,
				btnUserLogin);
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context,
				btnUserRegist);
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(
				context, btnUserBind);

		// Only zh-tw and ko-kr take the lemon_btn_text_color resource for the login and register
		// text; every other language uses white.
		if (!TalsaRen.LANG.equals("zh-tw") && !TalsaRen.LANG.equals("ko-kr")) {
			btnUserLogin.setTextColor(Color.WHITE);
			btnUserRegist.setTextColor(Color.WHITE);
		} else {
			btnUserLogin.setTextColor(TalsaRenRhelperUtil
					.getColorResIDByName(context,
							"lemon_btn_text_color"));
			btnUserRegist.setTextColor(TalsaRenRhelperUtil
					.getColorResIDByName(context,
							"lemon_btn_text_color"));
		}
		/**
		 * 有下拉列表后文本框移到左边沿
		 */
		btnUserBind.setTextColor(Color.WHITE);
		// The padding values are in pixels.
		lemontextView.setPadding(10, 12, 0, 8);

		/**
		 * 将editText中的内容赋予登录按钮
		 */
		Cursor c_lemonAccount = TalsaRen.db.select_lemonaccount();
		// The two counts decide which table supplies the displayed account. The twice table is
		// used when it has any rows, and the main account table otherwise. When both are empty,
		// neither branch runs, and the person_* fields keep whatever an earlier call left.
		Cursor c_lemonAccountTwice = TalsaRen.db
				.select_lemonaccountTwice_Cursor();
		TalsaRenLogUtil.i(TAG, "editText中数据：" + c_lemonAccountTwice.getCount());
		TalsaRenLogUtil.i(TAG, "下拉列表中数据：" + c_lemonAccount.getCount());
		int c_lemonAccount_int = 0;
		int c_lemonAccountTwice_int = 0;
		if (c_lemonAccount != null) {
			c_lemonAccount_int = c_lemonAccount.getCount();
		}

		if (c_lemonAccountTwice != null) {
			c_lemonAccountTwice_int = c_lemonAccountTwice.getCount();
		}
		TalsaRenLogUtil.i(TAG, "editText中数据数量：" + c_lemonAccountTwice_int);
		TalsaRenLogUtil.i(TAG, "下拉列表中数据数量：" + c_lemonAccount_int);

		// Registration starts with the static listener held by TalsaRenLemonLoginCenter, not with
		// the lemonloginCenterListener passed to this method.
		btnUserRegist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TalsaRenLemonRegist.TalsaRenLemonRegist(context,
						TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
			}
		});

		// Each row of the twice cursor is applied in turn and overwrites the text, colors, icon,
		// bind button and person_* fields. The last row is therefore what the dialog shows and
		// what the bind button and drop-down use. A fresh cursor is queried here; the one counted
		// above is used only for its count.
		if (c_lemonAccountTwice_int != 0) {
			try {
				Cursor c = TalsaRen.db.select_lemonaccountTwice_Cursor();
				// As in initDatas, the inner while consumes all rows on the first outer pass.
				for (int i = 0; i < c.getCount(); i++) {
					if (c == null)
						break;
					if (c != null) {
						while (c.moveToNext()) {
							int index_type = c.getColumnIndex("type");
							int index_nick = c.getColumnIndex("nick");
							int index_name = c.getColumnIndex("account");
							int index_pwd = c.getColumnIndex("pwd");
							int index_userid = c.getColumnIndex("user_id");
							String db_type = c.getString(index_type);
							String db_nick = c.getString(index_nick);
							String db_name = c.getString(index_name);
							String db_pwd = c.getString(index_pwd);
							editText_userid = c.getString(index_userid);
							TalsaRenLogUtil.i(TAG,
									"edittext:c_lemonAccountTwice_int!=0");
							TalsaRenLogUtil.i(TAG, "edittext:" + db_type);
							TalsaRenLogUtil.i(TAG, "edittext:" + db_nick);
							TalsaRenLogUtil.i(TAG, "edittext:" + db_name);
							TalsaRenLogUtil.i(TAG, "edittext:" + editText_userid);

							// The text view shows the nick, not the account name.
							lemontextView.setText(db_nick);

							// Language styling runs first and sets the icon, plus red text for a
							// guest; the type checks further down then override both for social
							// account types. In zh-cn only "guest" and "lemon" set a color, so any
							// other type keeps the earlier color unless a social check sets one.
							// Example: in zh-tw a "facebook" row first gets the tw icon and the
							// button color, then the facebook icon.
							if (TalsaRen.LANG.equals("zh-cn")) {
								if (db_type.equals("guest")) {
									TalsaRenLogUtil.i(TAG, "1");
									lemontextView.setTextColor(Color.RED);
								}
								if (db_type.equals("lemon")) {
									TalsaRenLogUtil.i(TAG, "2");
									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_longtugame_icon"));
							}
							if (TalsaRen.LANG.equals("zh-tw")) {
								if (db_type.equals("guest")) {
									lemontextView.setTextColor(Color.RED);
								} else {
									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_tw_icon"));
							}
							// vi is checked on its own here, unlike the button styling above,
							// where it shares the fallback branch.
							if (TalsaRen.LANG.equals("vi")) {
								if (db_type.equals("guest")) {
									lemontextView.setTextColor(Color.RED);
								} else {
									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_lemon_vi_icon"));
							}
							// The else-if attached to this check covers every language other than
							// zh-cn, zh-tw, vi and ko-kr, and gives them the southeast icon.
							if (TalsaRen.LANG.equals("ko-kr")) {
								if (db_type.equals("guest")) {
									lemontextView.setTextColor(Color.RED);
								} else {
									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_ko_kr_icon"));
							} else if (!TalsaRen.LANG.equals("zh-cn")
									&& !TalsaRen.LANG.equals("zh-tw")
									&& !TalsaRen.LANG.equals("vi")
									&& !TalsaRen.LANG.equals("ko-kr")) {
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_southeast_icon"));
								TalsaRenLogUtil.i(TAG, "进入国家：" + db_type);
								if (db_type.equals("guest")) {
									lemontextView.setTextColor(Color.RED);
								} else {
									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
							}

							// These type checks run for every language and replace the icon and
							// text color chosen above.
							if (db_type.equals("sinaweibo")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_sinaweibo_icon"));
							}
							if (db_type.equals("qqweibo")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_qqweibo_icon"));
							}
							if (db_type.equals("facebook")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_facebook_icon"));
							}
							if (db_type.equals("twitter")) {

								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_twitter_icon"));
								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
							}
							if (db_type.equals("googleplus")) {

								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_google_icon"));
								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
							}

							// Only guest accounts show the bind button. Its click closes the
							// dialog and starts account binding with the static
							// TalsaRenLemonLoginCenter listener and the value person_pwd holds at
							// click time, which is the last row's password. Other types hide the
							// button with INVISIBLE, so it keeps its space in the layout.
							if (db_type.equals("guest") && !db_type.equals(null)) {
								btnUserBind.setVisibility(View.VISIBLE);
								TalsaRenLemonLanguageManage
										.TalsaRenLanguageManageBindAccount(
												context, btnUserBind);
								btnUserBind
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												TalsaRenLemonBindAccount
														.TalsaRenLemonBindAccount(
																context,
																TalsaRenLemonLoginCenter.ilemonLoginCenterListener,
																person_pwd);
											}
										});
							} else {
								btnUserBind.setVisibility(View.INVISIBLE);
							}

							// Recorded after the styling so that initDatas, which runs later, sees
							// the type of the displayed account.
							person_type = db_type;
							person_name = db_name;
							person_nick = db_nick;
							person_pwd = db_pwd;
							TalsaRenLogUtil.i(TAG, "进入1");
							TalsaRenLogUtil.i(TAG, "person_type:"
									+ person_type);
						}
					}
				}
			} catch (Exception e) {
				// A failure on any row stops the reading. Rows already applied stay on screen.
				TalsaRenExceptionUtil.handle(e);
			}

		} else if (c_lemonAccountTwice_int == 0 && c_lemonAccount_int != 0) {
			try {
				Cursor c = TalsaRen.db.select_lemonaccount();
				for (int i = 0; i < c.getCount(); i++) {
					if (c == null)
						break;
					if (c != null) {
						while (c.moveToNext()) {
							int index_type = c.getColumnIndex("type");
							int index_nick = c.getColumnIndex("nick");
							int index_name = c.getColumnIndex("account");
							int index_pwd = c.getColumnIndex("pwd");
							int index_userid = c.getColumnIndex("user_id");
							String db_type = c.getString(index_type);
							String db_nick = c.getString(index_nick);
							String db_name = c.getString(index_name);
							String db_pwd = c.getString(index_pwd);
							editText_userid = c.getString(index_userid);
							TalsaRenLogUtil.i(TAG, "输入框中没有数据，现在从下拉列表数据表中取数据");
							TalsaRenLogUtil.i(TAG, "edittext:" + db_type);
							TalsaRenLogUtil.i(TAG, "edittext:" + db_nick);
							TalsaRenLogUtil.i(TAG, "edittext:" + db_name);
							TalsaRenLogUtil.i(TAG, "edittext:" + editText_userid);

							// As in the first branch, the nick is shown, and each later row
							// replaces it.
							lemontextView.setText(db_nick);

							if (TalsaRen.LANG.equals("zh-cn")) {

								if (db_type.equals("guest")) {

									lemontextView.setTextColor(Color.RED);

								}
								if (db_type.equals("lemon")) {

									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_longtugame_icon"));
							}
							if (TalsaRen.LANG.equals("zh-tw")) {

								if (db_type.equals("guest")) {

									lemontextView.setTextColor(Color.RED);
								} else {

									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_tw_icon"));
							}
							if (TalsaRen.LANG.equals("vi")) {

								if (db_type.equals("guest")) {

									lemontextView.setTextColor(Color.RED);
								} else {

									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_lemon_vi_icon"));
							}
							if (TalsaRen.LANG.equals("ko-kr")) {

								if (db_type.equals("guest")) {

									lemontextView.setTextColor(Color.RED);
								} else {

									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_ko_kr_icon"));
							} else if (!TalsaRen.LANG.equals("zh-cn")
									&& !TalsaRen.LANG.equals("zh-tw")
									&& !TalsaRen.LANG.equals("vi")
									&& !TalsaRen.LANG.equals("ko-kr")) {

								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_southeast_icon"));
								if (db_type.equals("guest")) {

									lemontextView.setTextColor(Color.RED);

								} else {

									lemontextView
											.setTextColor(TalsaRenRhelperUtil
													.getColorResIDByName(
															context,
															"lemon_btn_text_color"));
								}
							}

							if (db_type.equals("sinaweibo")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_sinaweibo_icon"));
							}
							if (db_type.equals("qqweibo")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_qqweibo_icon"));
							}
							if (db_type.equals("facebook")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_facebook_icon"));
							}
							if (db_type.equals("twitter")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_twitter_icon"));
							}
							if (db_type.equals("googleplus")) {

								lemontextView
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														"lemon_btn_text_color"));
								EditTextImage
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														"com_talsaren_google_icon"));
							}

							// The bind button behaves as in the first branch: visible with the
							// binding flow for a guest, INVISIBLE otherwise.
							if (db_type.equals("guest") && !db_type.equals(null)) {
								btnUserBind.setVisibility(View.VISIBLE);
								TalsaRenLemonLanguageManage
										.TalsaRenLanguageManageBindAccount(
												context, btnUserBind);
								btnUserBind
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												TalsaRenLemonBindAccount
														.TalsaRenLemonBindAccount(
																context,
																TalsaRenLemonLoginCenter.ilemonLoginCenterListener,
																person_pwd);
											}
										});

							} else {
								btnUserBind.setVisibility(View.INVISIBLE);
							}

							// Stored last, as in the first branch, so the drop-down built
							// afterwards sees this account's type.
							person_type = db_type;
							person_name = db_name;
							person_nick = db_nick;
							person_pwd = db_pwd;
							TalsaRenLogUtil.i(TAG, "进入2");
							TalsaRenLogUtil.i(TAG, "person_type:"
									+ person_type);
						}

					}
				}
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			}
		}

		// Starts the pull button in its downward state. The popup's dismiss listener restores this
		// image each time the popup closes.
		lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context,
						"com_talsaren_downpull"));
		dialog.setCanceledOnTouchOutside(false);
		// Showing a dialog for an activity that is finishing can fail because its window is being
		// torn down, so the dialog is shown only while the activity is still active. The cast
		// again requires an Activity.
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
		// This call must come after the account branches, because initDatas reads person_type. It
		// must also come before the listener line, because it creates selectPopupWindow.
		initPopuWindow(context);
		// Restores the arrow and clears popupShown whenever the popup closes, including after
		// outside taps, so the next tap on the pull button or the parent can open it again.
		selectPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				lemonbtnpull
						.setBackgroundResource(TalsaRenRhelperUtil
								.getDrawableResIDByName(
										context,
										"com_talsaren_downpull"));
				selectPopupWindow.dismiss();
				popupShown = false;
			}
		});
		// Opens the drop-down directly under parent with zero offset and flips the arrow up. While
		// popupShown is already true, a tap does nothing.
		lemonbtnpull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenLogUtil.i(TAG, "v.getId()");
				TalsaRenLogUtil.i(TAG, "" + v.getId());
				TalsaRenLogUtil.i(TAG,
						"down:"
								+ TalsaRenRhelperUtil.getDrawableResIDByName(
										context,
										"com_talsaren_downpull"));
				TalsaRenLogUtil.i(TAG,
						"up:"
								+ TalsaRenRhelperUtil.getDrawableResIDByName(
										context,
										"com_talsaren_uppull"));
				if (!popupShown) {
					TalsaRenLogUtil.i(TAG, "此时向上");
					lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_uppull"));
					// The popup was sized in initPopuWindow, so its width matches what parent
					// measured at that time.
					selectPopupWindow.showAsDropDown(parent, 0, 0);
					popupShown = true;
				}

			}

		});
		// A tap anywhere on the parent row does the same as the pull button, guarded by the same
		// popupShown flag.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenLogUtil.i(TAG, "v.getId()");
				TalsaRenLogUtil.i(TAG, "" + v.getId());
				TalsaRenLogUtil.i(TAG,
						"down:"
								+ TalsaRenRhelperUtil.getDrawableResIDByName(
										context,
										"com_talsaren_downpull"));
				TalsaRenLogUtil.i(TAG,
						"up:"
								+ TalsaRenRhelperUtil.getDrawableResIDByName(
										context,
										"com_talsaren_uppull"));
				if (!popupShown) {
					TalsaRenLogUtil.i(TAG, "此时向上");
					lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_uppull"));
					selectPopupWindow.showAsDropDown(parent, 0, 0);
					popupShown = true;
				}

			}

		});

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View rootViewLogin = inflater.inflate(
				TalsaRenRhelperUtil.getLayoutResIDByName(context,
						"com_talsaren_skinlayout_login"), null);
		final PopupWindow popup_login = new PopupWindow(rootViewLogin,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popup_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_login.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 用户登录
		btnUserLogin.setOnClickListener(new TwiceLoginClickListener(context, lemonloginCenterListener));
	}

}
