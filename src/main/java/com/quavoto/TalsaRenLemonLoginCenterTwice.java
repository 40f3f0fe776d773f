package com.quavoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import com.talsaren.android.utils.TalsaRenHelperUtil;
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

public class TalsaRenLemonLoginCenterTwice {
	private static final String TAG = "TalsaRenLemonLoginCenterTwice";
	public static Dialog dialog;
	static TextView lemontextView;
	static ImageView image_logo2;
	static boolean flag = false;

	static Button btnsinaweibofacebookLogin, btnqqweibogoogleLogin,
			btnTwitterLogin;

	static Button btnUserLogin, btnUserRegist, btnUserBind;
	static ImageView EditTextImage;
	private static RelativeLayout parent;
	private static int pwidth;
	private static int pHeight;
	static ArrayList<TalsaRenPerson> mOriginalValues = new ArrayList<TalsaRenPerson>();
	private static Handler handler;
	public static PopupWindow selectPopupWindow = null;
	static TalsaRenLemonOptionsAdapter optionsAdapter = null;
	static ListView listView = null;
	static String person_type;
	static String person_name;
	static String person_nick;
	static String person_pwd;
	static String editText_userid;

	private static void initDatas(Context context) {
		mOriginalValues.clear();
		try {
			Cursor c = TalsaRen.db.select_lemonaccount_Cursor();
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
						String db_userid = c.getString(index_userid);
						TalsaRenLogUtil.i(TAG, db_type);
						TalsaRenLogUtil.i(TAG, db_nick);
						TalsaRenLogUtil.i(TAG, db_name);
						TalsaRenLogUtil.i(TAG, db_userid);
						if (person_type.equals("guest")) {
							lemontextView.setTextColor(Color.RED);
						}
						TalsaRenPerson mPerson = new TalsaRenPerson();
						mPerson.setType(db_type);
						mPerson.setNick_name(db_nick);
						mPerson.setName(db_name);
						mPerson.setPwd(db_pwd);
						mPerson.setUser_id(db_userid);
						mPerson.setListType(0);
						mOriginalValues.add(mPerson);
					}
				}
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}

		TalsaRenPerson map = new TalsaRenPerson();
		map.setType("other");
		map.setNick_name(TalsaRen.NOTICE_LANAGE_13);
		map.setName("");
		map.setPwd("");
		map.setListType(1);
		mOriginalValues.add(map);

	}
	/**
	 * 初始化下拉列表
	 */
	private static void initPopuWindow(final Context context) {

		initDatas(context);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String itemtext = bundle.getString("itemtext");
				String itemnick = bundle.getString("itemnick");
				((TextView) TalsaRenLemonLoginCenterTwice.parent
						.findViewById(TalsaRenRhelperUtil
								.getIdResIDByName(context,
										TalsaRenRhelperUtil.ID_lemontextView)))
						.setText(itemnick);
				if (TalsaRen.LANG.equals("zh-cn")) {
					if (itemtext.equals("sinaweibo")) {
						((TextView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_lemontextView)))
								.setTextColor(Color.WHITE);
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(
												context,
												TalsaRenRhelperUtil.LAYOUT_lemonsinaweibo));
					} else if (itemtext.equals("qqweibo")) {
						((TextView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_lemontextView)))
								.setTextColor(Color.WHITE);
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(
												context,
												TalsaRenRhelperUtil.LAYOUT_lemonqqweibo));
					} else if (itemtext.equals("guest")) {
						((TextView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_lemontextView)))
								.setTextColor(Color.RED);
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(
												context,
												TalsaRenRhelperUtil.LAYOUT_lemon));
					} else if (itemtext.equals("lemon")) {
						((TextView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_lemontextView)))
								.setTextColor(Color.WHITE);
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(
												context,
												TalsaRenRhelperUtil.LAYOUT_lemon));
					}
				} else {
					if (itemtext.equals("sinaweibo")) {
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(
												context,
												TalsaRenRhelperUtil.LAYOUT_facebook));
						((TextView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_lemontextView)))
								.setTextColor(Color.WHITE);
					} else if (itemtext.equals("qqweibo")) {
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(
												context,
												TalsaRenRhelperUtil.LAYOUT_google));
						((TextView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_lemontextView)))
								.setTextColor(Color.WHITE);
					} else if (itemtext.equals("facebook")
							|| itemtext.equals("twitter")
							|| itemtext.equals("googleplus")) {
						if (itemtext.equals("facebook")) {
							((ImageView) TalsaRenLemonLoginCenterTwice.parent
									.findViewById(TalsaRenRhelperUtil
											.getIdResIDByName(
													context,
													TalsaRenRhelperUtil.ID_editTextImage)))
									.setBackgroundResource(TalsaRenRhelperUtil
											.getDrawableResIDByName(
													context,
													TalsaRenRhelperUtil.LAYOUT_facebook));
						} else if (itemtext.equals("twitter")) {
							((ImageView) TalsaRenLemonLoginCenterTwice.parent
									.findViewById(TalsaRenRhelperUtil
											.getIdResIDByName(
													context,
													TalsaRenRhelperUtil.ID_editTextImage)))
									.setBackgroundResource(TalsaRenRhelperUtil
											.getDrawableResIDByName(
													context,
													TalsaRenRhelperUtil.LAYOUT_twitter));
						} else if (itemtext.equals("googleplus")) {
							((ImageView) TalsaRenLemonLoginCenterTwice.parent
									.findViewById(TalsaRenRhelperUtil
											.getIdResIDByName(
													context,
													TalsaRenRhelperUtil.ID_editTextImage)))
									.setBackgroundResource(TalsaRenRhelperUtil
											.getDrawableResIDByName(
													context,
													TalsaRenRhelperUtil.LAYOUT_google));
						}
						((TextView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_lemontextView)))
								.setTextColor(Color.WHITE);

					}
				}
				if (itemtext.equals("guest")) {
					((TextView) TalsaRenLemonLoginCenterTwice.parent
							.findViewById(TalsaRenRhelperUtil
									.getIdResIDByName(context,
											TalsaRenRhelperUtil.ID_lemontextView)))
							.setTextColor(Color.RED);
					if (!TalsaRen.LANG.equals("zh-cn")) {
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(context,
												TalsaRenRhelperUtil.ID_iconguest));
					}
				} else {
					if (!itemtext.equals("sinaweibo")
							&& !itemtext.equals("qqweibo")
							&& !itemtext.equals("googleplus")
							&& !itemtext.equals("facebook")
							&& !itemtext.equals("twitter")) {
						if (!TalsaRen.LANG.equals("zh-cn")) {
							if (TalsaRen.LANG.equals("zh-tw")) {
								image_logo2
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														TalsaRenRhelperUtil.ID_com_talsaren_tw_logo));
								((ImageView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_editTextImage)))
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														TalsaRenRhelperUtil.ID_iconTW));
								((TextView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemontextView)))
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemon_btn_text_color));
							} else if (TalsaRen.LANG.equals("vi")) {
								image_logo2
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														TalsaRenRhelperUtil.ID_com_talsaren_southeast_logo));
								((ImageView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_editTextImage)))
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														TalsaRenRhelperUtil.ID_com_talsaren_lemon_vi_icon));
								((TextView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemontextView)))
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemon_btn_text_color));
							} else if (TalsaRen.LANG.equals("ko-kr")) {
								((ImageView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_editTextImage)))
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														TalsaRenRhelperUtil.ID_com_talsaren_ko_kr_icon));
								((TextView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemontextView)))
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemon_btn_text_color));
							} else {
								((ImageView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_editTextImage)))
										.setBackgroundResource(TalsaRenRhelperUtil
												.getDrawableResIDByName(
														context,
														TalsaRenRhelperUtil.ID_iconlemon));
								((TextView) TalsaRenLemonLoginCenterTwice.parent
										.findViewById(TalsaRenRhelperUtil
												.getIdResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemontextView)))
										.setTextColor(TalsaRenRhelperUtil
												.getColorResIDByName(
														context,
														TalsaRenRhelperUtil.ID_lemon_btn_text_color));
							}
						}
					} else {
						((ImageView) TalsaRenLemonLoginCenterTwice.parent
								.findViewById(TalsaRenRhelperUtil
										.getIdResIDByName(
												context,
												TalsaRenRhelperUtil.ID_editTextImage)))
								.setBackgroundResource(TalsaRenRhelperUtil
										.getDrawableResIDByName(
												context,
												TalsaRenRhelperUtil.LAYOUT_lemon));
					}
				}
				selectPopupWindow.dismiss();
				String btn_text = ((TextView) TalsaRenLemonLoginCenterTwice.parent
						.findViewById(TalsaRenRhelperUtil
								.getIdResIDByName(context,
										TalsaRenRhelperUtil.ID_lemontextView)))
						.getText().toString();
				String old_account = "";
				String old_pwd="";
				String old_user_id="";
				String old_type="";
				String old_nick="";
				String now_account = "";
				String now_pwd="";
				String now_user_id="";
				String now_type="";
				String now_nick="";
				Cursor editText_cursor = TalsaRen.db.select_lemonaccountTwice_Cursor();
				if (editText_cursor != null) {
					for (int i = 0; i < editText_cursor.getCount(); i++) {
						editText_cursor.moveToNext();
						old_account = editText_cursor.getString(editText_cursor
								.getColumnIndex("account"));
						old_pwd = editText_cursor.getString(editText_cursor
								.getColumnIndex("pwd"));
						old_user_id = editText_cursor.getString(editText_cursor
								.getColumnIndex("user_id"));
						old_type = editText_cursor.getString(editText_cursor
								.getColumnIndex("type"));
						old_nick = editText_cursor.getString(editText_cursor
								.getColumnIndex("nick"));
					}
				}

				ContentValues values = new ContentValues();
				values.put("account", now_account);
				values.put("pwd", now_pwd);
				values.put("user_id", now_user_id);
				values.put("type", now_type);
				values.put("nick", now_nick);
				TalsaRen.db.insert(values);
			
				if (!btn_text.equals(TalsaRen.NOTICE_LANAGE_13)) {
					
					ContentValues values_editText = new ContentValues();
					values_editText.put("account", old_account);
					values_editText.put("pwd", old_pwd);
					values_editText.put("user_id", old_user_id);
					values_editText.put("type", old_type);
					values_editText.put("nick", old_nick);
					TalsaRen.db.insert_lemonaccount(values_editText);
					
					TalsaRen.db.deleteAllTwiceDate();
					flag = false;

					ContentValues values_EditText = new ContentValues();
					values_EditText.put("account", now_account);
					values_EditText.put("pwd", now_pwd);
					values_EditText.put("user_id", now_user_id);
					values_EditText.put("type", now_type);
					values_EditText.put("nick", now_nick);
					TalsaRen.db.insert_lemonaccountTwice(values_EditText);
					TalsaRenLogUtil.i(TAG, "TalsaRen.db.deleteAllDate();");
				} else {
					ContentValues values_EditText = new ContentValues();
					values_EditText.put("account", now_account);
					values_EditText.put("pwd", now_pwd);
					values_EditText.put("user_id", now_user_id);
					values_EditText.put("type", now_type);
					values_EditText.put("nick", now_nick);
					TalsaRen.db.insert_lemonaccountTwice(values_EditText);
				}
				

			}

		};
		// 下拉列表
		parent.measure(0, 0);
		int parent_width = parent.getMeasuredWidth();
		TalsaRenLogUtil.i(TAG, "parent_width:" + parent_width);
		pwidth = parent_width;
		int parent_height = parent.getMeasuredHeight();
		TalsaRenLogUtil.i(TAG, "parent_width:" + parent_height);
		pHeight = parent_height * 3;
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
		
		if (selectPopupWindow == null) {
			selectPopupWindow = new PopupWindow(loginwindow, pwidth, pHeight,
					true);
		}
		TalsaRenLogUtil.i(TAG, "slectwindow_width:"
				+ selectPopupWindow.getWidth());
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public static void lemonLoginCenter(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		if (dialog == null) {
			dialog = new Dialog(
					context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName()));
			TalsaRenLogUtil.i("Dialog", "" + dialog);
		}
		dialog.setCancelable(false);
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
			if (!TalsaRen.LANG.equals("vi")) {
				image_logo2.setBackgroundResource(TalsaRenRhelperUtil
						.getDrawableResIDByName(context,
								"com_talsaren_southeast_logo"));
			}

		}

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

		if (!TalsaRen.LANG.equals("zh-tw") && !TalsaRen.LANG.equals("ko-kr")) {
			btnUserLogin.setTextColor(0xFFFFFFFF);
			btnUserRegist.setTextColor(0xFFFFFFFF);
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
		btnUserBind.setTextColor(0xFFFFFFFF);
		lemontextView.setPadding(10, 12, 0, 8);

		/**
		 * 将editText中的内容赋予登录按钮
		 */
		Cursor c_lemonAccount = TalsaRen.db.select_lemonaccount();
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

		btnUserRegist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TalsaRenLemonRegist.TalsaRenLemonRegist(context,
						TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
			}
		});

		if (c_lemonAccountTwice_int != 0) {
			try {
				Cursor c = TalsaRen.db.select_lemonaccountTwice_Cursor();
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

							lemontextView.setText(db_nick);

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

		lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context,
						"com_talsaren_downpull"));
		dialog.setCanceledOnTouchOutside(false);
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
		initPopuWindow(context);
		selectPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				lemonbtnpull
						.setBackgroundResource(TalsaRenRhelperUtil
								.getDrawableResIDByName(
										context,
										"com_talsaren_downpull"));
				selectPopupWindow.dismiss();
				flag = false;
			}
		});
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
				if (!flag) {
					TalsaRenLogUtil.i(TAG, "此时向上");
					lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_uppull"));
					selectPopupWindow.showAsDropDown(parent, 0, 0);
					flag = true;
				}

			}

		});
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
				if (!flag) {
					TalsaRenLogUtil.i(TAG, "此时向上");
					lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil
							.getDrawableResIDByName(context,
									"com_talsaren_uppull"));
					selectPopupWindow.showAsDropDown(parent, 0, 0);
					flag = true;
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
		btnUserLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String db_type_CN = "";
				String db_Account_CN = "";
				String db_pwd_CN = "";
				String db_user_id_CN = "";
				String db_nick_CN = "";
				boolean db_flag = false;
				String db_type_otherCountry = "";
				String db_Account_otherCountry = "";
				String db_pwd_otherCountry = "";
				String db_user_id_otherCountry = "";
				String db_nick__otherCountry = "";
				Cursor c = TalsaRen.db
						.select_lemonaccountTwice("com_talsaren_server='CN'");
				if (c != null) {
					for (int i = 0; i < c.getCount(); i++) {
						c.moveToNext();
						db_type_CN = c.getString(c.getColumnIndex("type"));
						db_Account_CN = c.getString(c.getColumnIndex("account"));
						db_pwd_CN = c.getString(c.getColumnIndex("pwd"));
						db_user_id_CN = c.getString(c.getColumnIndex("user_id"));
						db_nick_CN = c.getString(c.getColumnIndex("nick"));
					}
				}
				if (c == null) {
					db_flag = true;
				} else if (c.getCount() == 0) {
					db_flag = true;
				}
				Cursor c_otherCountry = TalsaRen.db
						.select_lemonaccountTwiceNotInCN("com_talsaren_server='CN'");
				if (c_otherCountry != null) {
					for (int i = 0; i < c_otherCountry.getCount(); i++) {
						c_otherCountry.moveToNext();
						db_type_otherCountry = c_otherCountry.getString(c_otherCountry
								.getColumnIndex("type"));
						db_Account_otherCountry = c_otherCountry
								.getString(c_otherCountry
										.getColumnIndex("account"));
						db_pwd_otherCountry = c_otherCountry
								.getString(c_otherCountry.getColumnIndex("pwd"));
						db_user_id_otherCountry = c_otherCountry
								.getString(c_otherCountry
										.getColumnIndex("user_id"));
						db_nick__otherCountry = c_otherCountry
								.getString(c_otherCountry
										.getColumnIndex("nick"));
					}
				}
				if (db_Account_CN != null
						&& db_type_CN.equals(db_type_otherCountry)) {
					TalsaRen.db
							.deleteLemonaccountTwiceServerNotInCN("com_talsaren_server='CN'");
					TalsaRen.db
							.deleteAllLemonaccountTwiceServerLemonInCN("com_talsaren_server='CN' OR com_talsaren_server!='CN'");
					ContentValues values_CN = new ContentValues();
					values_CN
							.put("account",
									""+ db_Account_CN);
					values_CN.put("pwd", "" + db_pwd_CN);
					values_CN.put("user_id", "" + db_user_id_CN);
					values_CN.put("type", "" + db_type_CN);
					values_CN.put("nick", "" + db_nick_CN);
					TalsaRen.db.insert_lemonaccountTwice(values_CN);
					TalsaRenLemonInfo.lemon_user_name = db_nick_CN;
				}

				TalsaRenLogUtil.i(TAG, "db_flag:" + db_flag + "     "
						+ db_type_CN.equals(db_type_otherCountry));
				if (db_type_otherCountry.equals("comeon")) {
					db_type_otherCountry = "lemon";
				}
				if (!db_flag || db_type_CN.equals(db_type_otherCountry)) {
					if (db_flag || db_type_otherCountry.equals(null)
							|| person_type.equals("guest")) {
						TalsaRenLogUtil.i(TAG, "进入person_type0");
						TalsaRenLogUtil.i(TAG, "person_type:" + person_type);
						person_type = db_type_CN;
					}
					TalsaRenLogUtil.i(TAG, "进入person_type");
					TalsaRenLogUtil.i(TAG, "person_type:" + person_type);
					if (person_type.equals(null)) {
					} else if (person_type.equals(person_type)) {
						TalsaRenLogUtil.i(TAG, "person_type0");
						TalsaRenLogUtil.i(TAG, "person_name:" + person_name);
						TalsaRenLogUtil.i(TAG, "person_nick:" + person_nick);
						if (!TalsaRen.LANG.equals("zh-cn")) {
							TalsaRen.TalsaRenOrignAccount = person_name;
							if (person_type.equals("guest")) {
								TalsaRen.TalsaRenBindAccount = false;
							} else {
								TalsaRen.TalsaRenBindAccount = true;
							}
							TalsaRenLemonInfo.lemon_user_name = person_nick;
							TalsaRen.TalsaRenUserName = person_nick;
						} else {
							if (person_type.equals("lemon")
									|| person_type.equals("guest")
									|| person_type.equals("comeon")) {
								TalsaRen.TalsaRenOrignAccount = person_name;
								if (person_type.equals("guest")) {
									TalsaRen.TalsaRenBindAccount = false;
								} else {
									TalsaRen.TalsaRenBindAccount = true;
								}
								TalsaRenLemonInfo.lemon_user_name = person_nick;
								TalsaRen.TalsaRenUserName = person_nick;
							}
						}
						if (person_type.equals("lemon")) {
							TalsaRenLemonInfo.lemon_user_name = person_name;
							TalsaRen.TalsaRenUserName = person_name;
						} else if (person_type.equals("guest")) {
							TalsaRenLemonInfo.lemon_user_name = person_nick;
							TalsaRen.TalsaRenUserName = person_nick;
						} else {
							TalsaRenLemonInfo.lemon_user_name = person_nick;
							TalsaRen.TalsaRenUserName = person_nick;
						}
						TalsaRenLemonInfo.lemon_user_id = editText_userid;
						TalsaRen.TalsaRenUserId = editText_userid;
						TalsaRen.TalsaRenRole = "";
						TalsaRen.TalsaRenLevel = "";
						TalsaRen.TalsaRenServer = "";
						TalsaRen.TalsaRenServerName = "";
						TalsaRen.TalsaRenToken = "";
						TalsaRenLemonInfo.TalsaRenType = person_type;
						TalsaRen.TalsaRenType = person_type;
					}
				}

				TalsaRenLogUtil.i(TAG, "TalsaRen.TalsaRenOrignAccount:  "
						+ TalsaRen.TalsaRenOrignAccount);
				TalsaRenLogUtil.i(TAG, "TalsaRen.TalsaRenUserName:  "
						+ TalsaRen.TalsaRenUserName);
				TalsaRenLogUtil.i(TAG, "TalsaRen.TalsaRenUserId:  "
						+ TalsaRen.TalsaRenUserId);
				Toast toast = Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT);
				HashMap<String, String> success_data = new HashMap<String, String>();
				success_data.put("loginTime", "");
				success_data.put("user_id", editText_userid);
				success_data.put("token", db_pwd_CN);
				TalsaRenLogUtil.i(TAG, "TalsaRen.LANG;:" + TalsaRen.LANG);
				TalsaRenLogUtil.i(TAG,
						"TalsaRen.LANG.equals():" + TalsaRen.LANG.equals("zh-cn"));
				if (TalsaRen.LANG.equals("zh-cn")) {
					success_data.put("lemon_account", person_nick);
				} else if (TalsaRen.LANG.equals("zh-tw")
						|| TalsaRen.LANG.equals("ko-kr")
						|| TalsaRen.LANG.equals("vi")) {
					success_data.put("lemon_account", person_nick);
				} else {
					success_data.put("lemon_account", "");
				}
				success_data.put("sina_id", "");
				success_data.put("sina_access_token", "");
				success_data.put("sina_uid", "");
				success_data.put("qq_openid", "");
				success_data.put("qq_openkey", "");
				success_data.put("qq_accesstoken", "");
				success_data.put("sina_access_token", "");
				success_data.put("sina_access_token", "");
				success_data.put("sina_access_token", "");
				success_data.put("type", person_type);
				TalsaRenHelperUtil.save_Login_Data_Local(
						TalsaRen.lemon_login_data_file_name, success_data);
				toast.show();
				String result = TalsaRen.TalsaRenOrignAccount;
				String name = TalsaRen.TalsaRenUserName;
				String userId = TalsaRen.TalsaRenUserId;
				Map map = new HashMap();
				map.put("account", result);
				map.put("nick", name);
				map.put("user_id", userId);
				dialog.dismiss();
				TalsaRen.mSpinner.dismiss();
				// 触发登陆成功回调
				lemonloginCenterListener.loginSuccess(map);
				flag = false;
			}
		});
	}

}
