/*
 * Fills a drop-down list of saved accounts. Each TalsaRenPerson's list type picks one of two row
 * layouts: an account row with a type icon, a nickname and a delete icon, or a row that starts a
 * login with another account. getView inflates or recycles a row and fills it. Account rows go
 * through showIconAccordingToType, which sets icon and text colour by language and then by account
 * type, and wires taps to post messages to the handler given at construction. Other-account rows
 * go through clickOtherAccountLogin, which closes the popup and dialog held by
 * TalsaRenLemonLoginCenterTwice and starts the login flow.
 */
package com.quavoto;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.dao.TalsaRenPerson;

import java.util.ArrayList;

public class TalsaRenLemonOptionsAdapter extends BaseAdapter {
	/**
	 * The constructor assigns the caller's list reference itself, so positions passed to getView,
	 * getItem and getItemViewType index straight into whatever that list holds at the time.
	 */
	private ArrayList<TalsaRenPerson> list = new ArrayList<TalsaRenPerson>();
	LayoutInflater inflater;
	private Context context = null;
	/**
	 * Receives the messages built in showIconAccordingToType: what=1 carries the row index under
	 * "selIndex", and what=2 carries it under "delIndex".
	 */
	private Handler handler;
	/**
	 * View type codes returned by getItemViewType must lie in the range 0 to getViewTypeCount()-1.
	 * Here that means 0 for an account row and 1 for the other-account row.
	 */
	static final int VALUE_ACCOUNT = 0;
	static final int VALUE_OTHER_ACCOUNT_LOGIN = VALUE_ACCOUNT + 1;

	public TalsaRenLemonOptionsAdapter(Context context,
			Handler mHandlerDropSelect, ArrayList<TalsaRenPerson> list) {
		this.context = context;
		this.handler = mHandlerDropSelect;
		this.list = list;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type comes from the item's own list type. An item whose list type is neither 0 nor 1
		// falls to the default branches, which leave convertView as it was passed in.
		int type = getItemViewType(position);
		TalsaRenLogUtil.i("info", type + "");
		// A null convertView means no recycled row is available. The code inflates the layout for
		// this type, looks up the child views by resource name and caches them in a holder stored
		// as the view's tag.
		if (convertView == null) {
			switch (type) {
			case VALUE_ACCOUNT:
				ViewHolder holder = new ViewHolder();
				convertView = inflater.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context,"com_talsaren_options_item"), null);
				
				holder.imageType = (ImageView) convertView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"ImageType"));
				holder.textView = (TextView) convertView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"item_text"));
				holder.imageView = (ImageView) convertView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"delImage"));

				showIconAccordingToType(holder, position); // 根据帐号类型显示不同的图标
				convertView.setTag(holder);

				break;
			case VALUE_OTHER_ACCOUNT_LOGIN:
				ViewHolderOtherAccount viewHolderOtherAccount = new ViewHolderOtherAccount();
				convertView = inflater.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context,"com_talsaren_options_otheraccount"),null);
				
				viewHolderOtherAccount.textview = (TextView) convertView.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"listbottomText"));
				viewHolderOtherAccount.textview.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
				viewHolderOtherAccount.textview.setText(list.get(position).getNick_name());
				clickOtherAccountLogin(viewHolderOtherAccount);
				convertView.setTag(viewHolderOtherAccount);
				break;
			default:
				break;
			}

		} else {
			Log.d("baseAdapter", "Adapter_:"+ (convertView == null));
			// Because getViewTypeCount and getItemViewType let the list recycle rows per type, a
			// reused view has this type's layout and its tag can be cast to the matching holder.
			// The row is refilled so that text, colours and listeners match the new position.
			switch (type) {
			case VALUE_ACCOUNT:
				ViewHolder holder = (ViewHolder) convertView.getTag();
				showIconAccordingToType(holder, position);
				break;
			case VALUE_OTHER_ACCOUNT_LOGIN:
				ViewHolderOtherAccount viewHolderOtherAccount = (ViewHolderOtherAccount) convertView.getTag();
				viewHolderOtherAccount.textview.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
				viewHolderOtherAccount.textview.setText(list.get(position).getNick_name());
				clickOtherAccountLogin(viewHolderOtherAccount);
				break;
			default:
				break;
			}

		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		TalsaRenPerson selPerson = list.get(position);
		int i = selPerson.getListType();
		Log.e("TYPE:", "" + i);
		return i;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, matching VALUE_ACCOUNT and VALUE_OTHER_ACCOUNT_LOGIN.
		return 2;
	}

	/**
	 * Language sets the base icon and text colour first, then the account type overrides them.
	 * Guest text turns red, other named types use the button text colour, and social types replace
	 * the icon with their own. Example: with LANG "ko-kr" and type "facebook", the Korean icon is
	 * set first and then replaced by the facebook icon.
	 */
	private void showIconAccordingToType(final ViewHolder holder,final int position) {
		holder.textView.setText(list.get(position).getNick_name());
		if (TalsaRen.LANG.equals("zh-cn")) {
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_longtugame_icon"));
			if (list.get(position).getType().equals("guest")) {
				holder.textView.setTextColor(Color.RED);
			} else {
				holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			}
		}
		if (TalsaRen.LANG.equals("zh-tw")) {
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_tw_icon"));
			if (list.get(position).getType().equals("guest")) {
				holder.textView.setTextColor(Color.RED);
			} else {
				holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			}
		}
		if (TalsaRen.LANG.equals("vi")) {
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_lemon_vi_icon"));
			if (list.get(position).getType().equals("guest")) {
				holder.textView.setTextColor(Color.RED);
			} else {
				holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			}
		}
		if (TalsaRen.LANG.equals("ko-kr")) {
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_ko_kr_icon"));
			if (list.get(position).getType().equals("guest")) {
				holder.textView.setTextColor(Color.RED);
			} else {
				holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			}
		} else if (!TalsaRen.LANG.equals("zh-cn")
				&& !TalsaRen.LANG.equals("zh-tw")
				&& !TalsaRen.LANG.equals("vi")
				&& !TalsaRen.LANG.equals("ko-kr")) {
			// Reached only when LANG matches none of the four languages. The else binds to the
			// ko-kr test, so for zh-cn this condition is still evaluated but fails.
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_southeast_icon"));
			if (list.get(position).getType().equals("guest")) {
				holder.textView.setTextColor(Color.RED);
			} else {
				holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			}
		}
		// These checks run after the language blocks, so type-based colours win whatever the
		// language. A type with no branch here keeps the language-based colour and icon.
		if (list.get(position).getType().equals("guest")) {
			holder.textView.setTextColor(Color.RED);
		}
		if (list.get(position).getType().equals("lemon")) {
			holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
		}
		if (list.get(position).getType().equals("sinaweibo")) {
			holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_sinaweibo_icon"));
		}
		if (list.get(position).getType().equals("qqweibo")){
			holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_qqweibo_icon"));
		}
		if (list.get(position).getType().equals("facebook")){
			holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_facebook_icon"));
		}
		if (list.get(position).getType().equals("twitter")){
			holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_twitter_icon"));
		}
		if (list.get(position).getType().equals("googleplus")){
			holder.textView.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color"));
			holder.imageType.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_google_icon"));
		}
		// Rows of type "other" get no delete icon and no click listeners; every other type can be
		// selected or deleted. Each listener captures the final position, which is why recycled
		// rows must pass through here again.
		if (!list.get(position).getType().equals("other")) {
			holder.imageView.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_delete"));
			holder.textView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Tapping the nickname only posts what=1 with the row index. The owner of the
					// handler decides what selecting an account does.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("selIndex", position);
					msg.setData(bundle);
					msg.what = 1;
					handler.sendMessage(msg);
				}
			});
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("delIndex", position);
					msg.setData(bundle);
					// Tapping the delete icon posts what=2 with the same row index under
					// "delIndex".
					msg.what = 2;
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * The listener closes the popup and dialog held statically by TalsaRenLemonLoginCenterTwice
	 * before starting the login, so both must exist when the row is tapped. The login callback is
	 * the listener held statically by TalsaRenLemonLoginCenter.
	 */
	private void clickOtherAccountLogin(
			ViewHolderOtherAccount viewHolderOtherAccount) {
		viewHolderOtherAccount.textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
						TalsaRenLemonLoginCenterTwice.dialog.dismiss();
						TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
					}
				});
	}

}
