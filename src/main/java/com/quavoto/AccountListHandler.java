/*
 * Drives the account picker of a login dialog from messages posted to this handler: what 1 copies
 * the chosen saved account into shared fields and redraws its label and icon, and what 2 asks for
 * confirmation before deleting a saved account. Both cases read and write static state owned by
 * TalsaRenLemonLoginCenterTwice (the account list, its adapter, the popup, the dialog, the label,
 * the icon view and the person_* fields), so that class must have built those views before any
 * message arrives. The label colour and icon are chosen first from TalsaRen.LANG and then replaced
 * for social-login account types. Guest accounts get a visible bind button that closes the dialog
 * and starts account binding with the stored password.
 */
package com.quavoto;

import static com.quavoto.TalsaRenLemonLoginCenter.ilemonLoginCenterListener;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.EditTextImage;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.btnUserBind;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.dialog;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.editText_userid;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.lemontextView;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.mOriginalValues;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.optionsAdapter;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.person_name;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.person_nick;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.person_pwd;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.person_type;
import static com.quavoto.TalsaRenLemonLoginCenterTwice.selectPopupWindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.authorization.TalsaRenLemonBindAccount;
import com.quavoto.dao.TalsaRenPerson;
import com.quavoto.util.TalsaRenLemonLanguageManage;

class AccountListHandler extends Handler {

	/**
	 * The log tag is the dialog class's name, so entries from this handler appear under that
	 * class.
	 */
	private static final String TAG = "TalsaRenLemonLoginCenterTwice";

	/**
	 * Used to resolve colour and drawable resource ids by name, to build the confirmation dialog
	 * and to start the bind and login flows.
	 */
	private final Context context;

	AccountListHandler(final Context context)
	{
		this.context = context;
	}



	/**
	 * The Bundle is kept in a final local so the confirm listener in case 2 can still read
	 * delIndex later, when the user clicks.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final Bundle data = msg.getData();

		switch (msg.what) {

			case 1://选择下拉框之后对应填写，并给editText前面图标处加上图标
				// selIndex indexes mOriginalValues directly, so the sender must post a position
				// valid for the current list; Bundle.getInt gives 0 if the key is absent.
				int selIndex = data.getInt("selIndex");
				lemontextView.setText(mOriginalValues.get(selIndex).getNick_name());
				//点击之后改变person_type、person_nick、person_name以及person_pwd
				person_type = mOriginalValues.get(selIndex).getType();
				// The person_* fields hold the account now shown to the rest of the login dialog;
				// the bind button reads person_pwd when it is clicked, not here.
				person_nick = mOriginalValues.get(selIndex).getNick_name();
				person_name = mOriginalValues.get(selIndex).getName();
				person_pwd = mOriginalValues.get(selIndex).getPwd();

				selectPopupWindow.dismiss();//只要点击了一个都把pop删除消失
				//zh-cn登录自动配置图标
				if (TalsaRen.LANG.equals("zh-cn") ) {
					// For zh-cn only the guest and lemon types set a colour; any other type keeps
					// the label's previous colour unless a social type below sets one.
					if (person_type.equals("guest"))
						lemontextView.setTextColor(Color.RED);
					if (person_type.equals("lemon"))
						lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));

					// The zh-cn icon is set whatever the account type; a social type further down
					// can still replace it.
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_longtugame_icon"));
				}
				//tw登录自动配置图标
				if (TalsaRen.LANG.equals("zh-tw") ) {
					if (person_type.equals("guest"))
						lemontextView.setTextColor(Color.RED);
					else
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_tw_icon"));
				}

				//vi登录自动配置图标
				if (TalsaRen.LANG.equals("vi")) {
					if (person_type.equals("guest"))
						lemontextView.setTextColor(Color.RED);
					else
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_lemon_vi_icon"));
				}
				//韩语登录自动配置图标
				if (TalsaRen.LANG.equals("ko-kr")) {
					// The else-if attached here excludes all four languages again, so it acts as a
					// separate fallback: zh-cn, zh-tw and vi skip it, any other LANG gets the
					// southeast icon, and exactly one language block runs per selection.
					if (person_type.equals("guest"))
						lemontextView.setTextColor(Color.RED);
					else
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_ko_kr_icon"));

				} else if ( !TalsaRen.LANG.equals("zh-cn") && !TalsaRen.LANG.equals("zh-tw") && !TalsaRen.LANG.equals("vi") && !TalsaRen.LANG.equals("ko-kr") ) {//其它
					if (person_type.equals("guest"))
						lemontextView.setTextColor(Color.RED);
					else
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_southeast_icon"));
				}

				// Social types are tested after the language block, so their icon and colour
				// override the language defaults; e.g. LANG "vi" with type "facebook" first sets
				// the vi icon, then the facebook icon.
				if (person_type.equals("sinaweibo")) {
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_sinaweibo_icon"));
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
				}
				if (person_type.equals("qqweibo")) {
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_qqweibo_icon"));
				}
				if (person_type.equals("facebook")) {
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));

				}
				if (person_type.equals("twitter")) {
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));

				}
				if (person_type.equals("googleplus")) {
					lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
					EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_google_icon"));
				}

				TalsaRenLogUtil.i(TAG, "此时textview上类型：" + person_type);

				//判断是否是游客账号，依据在此
				if (person_type.equals("guest")) {//游客置为0
					btnUserBind.setVisibility(View.VISIBLE);
					// A new listener replaces the earlier one each time a guest is selected; since
					// it reads the static person_pwd on click, it binds whichever account is shown
					// at that moment.
					btnUserBind.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The login dialog is dismissed before the bind call, and the same
							// ilemonLoginCenterListener is passed on for that flow's result.
							dialog.dismiss();

							TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, ilemonLoginCenterListener, person_pwd);

						}
					});

				} else {//其他用户置为4
					// INVISIBLE keeps the button's layout space, so switching between guest and
					// other accounts does not shift the surrounding views.
					btnUserBind.setVisibility(View.INVISIBLE);

				}

				break;
			case 2://删除下拉框中选中的账号并对应改变EditText上填充的信息

				// Nothing is deleted until the positive button is pressed; all removal work lives
				// in that button's listener.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(TalsaRen.NOTICE_LANAGE_14);
				builder.setPositiveButton(TalsaRen.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int whichButton) {
						// delIndex is looked up in mOriginalValues as the list stands at click
						// time, not when the message was posted.
						int delIndex = data.getInt("delIndex");

						TalsaRenLogUtil.i(TAG, "剩下的size：" + mOriginalValues.size());
						for (TalsaRenPerson p : mOriginalValues) {//输出列表中所有账号的id
							String id = p.getUser_id();
							TalsaRenLogUtil.i(TAG, "剩下的id：" + id);
						}
						TalsaRenLogUtil.i(TAG, "要删除的对应userid：" + mOriginalValues.get(delIndex).getUser_id());

						//按列表位置删除数据库中对应的账号
						TalsaRen.db.delete_lemonaccount(mOriginalValues.get(delIndex).getUser_id());
						// The account is removed from both stores by user id before the in-memory
						// list changes, so get(delIndex) still names the account being deleted.
						TalsaRen.db.delete_lemonaccountTwice(mOriginalValues.get(delIndex).getUser_id());

						// editText_userid is compared with the deleted id; only on a match are the
						// label and person_type cleared, and that empty label is what triggers the
						// refill below.
						if (mOriginalValues.get(delIndex).getUser_id().equals(editText_userid)) {
							TalsaRenLogUtil.i(TAG, "现在删除的是editText上显示的用户");
							//删除的是当前显示的账号，清空editText上的内容
							lemontextView.setText("");
							person_type = null;

							// The transparent background blanks the old icon until the refill sets
							// the first remaining account's icon.
							EditTextImage.setBackgroundColor(Color.TRANSPARENT);

						}

						selectPopupWindow.dismiss();

						// Removal comes before notifyDataSetChanged so the adapter redraws from
						// the shortened list; entries after delIndex shift down by one.
						mOriginalValues.remove(delIndex);


						optionsAdapter.notifyDataSetChanged();
						TalsaRenLogUtil.i(TAG, "剩下的size：" + mOriginalValues.size());

						for (int i = 0; i < mOriginalValues.size(); i++) {//输出列表中剩余账号的type、id、name
							TalsaRenPerson p1 = mOriginalValues.get(i);
							TalsaRenLogUtil.i(TAG, "剩下的type：" + p1.getType());
							TalsaRenLogUtil.i(TAG, "剩下的id：" + p1.getUser_id());
							TalsaRenLogUtil.i(TAG, "剩下的name：" + p1.getNick_name());

						}
						//editText已被清空时，用列表中第一个账号重新填充
						if (lemontextView.getText().equals("") || lemontextView.getText().equals(null)) {

							// The refill takes index 0 of the shortened list; e.g. deleting the
							// shown account at index 0 of three promotes the former index 1.
							person_nick = mOriginalValues.get(0).getNick_name();
							person_type = mOriginalValues.get(0).getType();
							person_name = mOriginalValues.get(0).getName();
							person_pwd = mOriginalValues.get(0).getPwd();
							lemontextView.setText(person_nick);//填充第一个

							//zh-cn登录自动配置图标
							if (TalsaRen.LANG.equals("zh-cn") ) {
								if (person_type.equals("guest"))
									lemontextView.setTextColor(Color.RED);
								if (person_type.equals("lemon"))
									lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));

								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_longtugame_icon"));
							}
							//tw登录自动配置图标
							if (TalsaRen.LANG.equals("zh-tw") ) {
								if (person_type.equals("guest"))
									lemontextView.setTextColor(Color.RED);
								else
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_tw_icon"));
							}
							//vi登录自动配置图标
							if (TalsaRen.LANG.equals("vi")) {
								if (person_type.equals("guest"))
									lemontextView.setTextColor(Color.RED);
								else
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_lemon_vi_icon"));
							}
							//韩语登录自动配置图标
							if (TalsaRen.LANG.equals("ko-kr")) {
								if (person_type.equals("guest"))
									lemontextView.setTextColor(Color.RED);
								else
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));

								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_ko_kr_icon"));

							} else if ( !TalsaRen.LANG.equals("zh-cn") && !TalsaRen.LANG.equals("zh-tw") && !TalsaRen.LANG.equals("vi") && !TalsaRen.LANG.equals("ko-kr") ) {//其它
								if (person_type.equals("guest"))
									lemontextView.setTextColor(Color.RED);
								else
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_southeast_icon"));
							}

							if (person_type.equals("sinaweibo")) {
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_sinaweibo_icon"));
							}
							if (person_type.equals("qqweibo")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,  "com_talsaren_qqweibo_icon"));
							}
							if (person_type.equals("facebook")) {
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));

							}
							if (person_type.equals("twitter")) {
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));

							}
							if (person_type.equals("googleplus")) {
								lemontextView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_google_icon"));
							}
							//判断是否是游客账号，依据在此
							if (person_type.equals("guest")) {//游客置为0
								btnUserBind.setVisibility(View.VISIBLE);
								// Unlike case 1, this path also passes the bind button to
								// TalsaRenLanguageManageBindAccount before attaching the click
								// listener.
								TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserBind);

								btnUserBind.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
										TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, ilemonLoginCenterListener, person_pwd);

									}
								});

							} else {//其他用户置为4
								btnUserBind.setVisibility(View.INVISIBLE);

							}
						}
						//删除后只剩一个账号时，关闭弹框并重新进入登录中心
						TalsaRenLogUtil.i(TAG, "列表长度：" + mOriginalValues.size());
						// Checked after every confirmed delete, whether or not the refill ran;
						// e.g. two accounts minus one leaves size 1, so the popup and dialog close
						// and lemonLoginCenter is called again with the same listener.
						if (mOriginalValues.size() == 1) {
							selectPopupWindow.dismiss();
							dialog.dismiss();
							TalsaRenLemonLoginCenter.lemonLoginCenter(context, ilemonLoginCenterListener);
						}
					}
				});
				builder.setNegativeButton(TalsaRen.NOTICE_LANAGE_11, new DeleteAccountCancelListener());
				builder.create().show();

				break;
		}//switch
	}//handleMessage
}//handler
