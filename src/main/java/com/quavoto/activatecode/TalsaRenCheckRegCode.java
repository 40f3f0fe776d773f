/*
 * Shows a dialog that cannot be cancelled, asking for an activation code, and submits the code to
 * the server. The dialog and its views live in static fields, so one dialog instance is reused and
 * its content is rebuilt on each call. Pressing the button shows the shared spinner. An empty
 * entry is then reported to the main handler; otherwise the code is posted with the user and
 * device details. The reply's message goes to the main handler, and code 0 closes the dialog and
 * reports success through the listener stored by TalsaRenCheckActivated.
 */
package com.quavoto.activatecode;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.util.TalsaRenSetImageLogo;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenCheckRegCode{
	public static Context ctx;
	static Dialog dialogRegCode ;
	static String TAG = "TalsaRenCheckRegCode";
	static ImageView regCodeLogo;
	static Button sure;
	static String regCode;
	static int code;
	static TextView tv;
	static EditText editText;

	public static void TalsaRenCheckRegCode(final Context context,String limited_reg_desc) {
		ctx = context;
		// Created only once and reused on later calls. setContentView below replaces its layout,
		// so the lookups that follow find fresh views.
		if(dialogRegCode == null){
		// The style is resolved by name at run time; getIdentifier returns 0 if no such style
		// exists.
		dialogRegCode = new Dialog(context,
				context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
		}
		
		// The back key and outside taps do not close the dialog. In this class only a reply with
		// code 0 dismisses it.
		dialogRegCode.setCancelable(false);
		dialogRegCode.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context,"com_talsaren_checkregcode_layout"));
		
		regCodeLogo = (ImageView) dialogRegCode.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregcodelogo"));
		sure = (Button) dialogRegCode.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregcodebtnsure"));
		tv = (TextView) dialogRegCode.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregcodetv"));
		editText =(EditText) dialogRegCode.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonregcodeedit"));
		
		tv.setText(limited_reg_desc);
		// Each of zh-cn, zh-tw and ko-kr gets its own logo size, logo and button. vi keeps the
		// layout's logo but gets the shared button. Any other language gets the generic logo at
		// the Korean size.
		if (TalsaRen.LANG.equals("zh-cn")) {
			TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, regCodeLogo);
			regCodeLogo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_longtugame_logo"));
			sure.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_login_selector"));
		} else if (TalsaRen.LANG.equals("zh-tw")) {
			TalsaRenSetImageLogo.setTWViewHeightAndWidth(context, regCodeLogo);
			regCodeLogo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_logo"));
			sure.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_tw_login_selector"));
		} else if (TalsaRen.LANG.equals("ko-kr")) {
			TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, regCodeLogo);
			regCodeLogo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_logo"));
			sure.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_ko_kr_login_selector"));
		} else if (!TalsaRen.LANG.equals("zh-cn")
				&& !TalsaRen.LANG.equals("zh-tw")
				&& !TalsaRen.LANG.equals("ko-kr")) {
			if (!TalsaRen.LANG.equals("vi")) {
				TalsaRenSetImageLogo.setKRViewHeightAndWidth(context,regCodeLogo);
				regCodeLogo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_lemon_logo"));
			}
			sure.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_southeast_login_selector"));
		}
		editText.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_regcode_input"));
		// context must be an Activity because it is cast here. The dialog is shown only while that
		// Activity is not finishing.
		if( !((Activity) context).isFinishing()){
			dialogRegCode.show();
		}
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The spinner is shared through TalsaRen and is created on first use with this
				// dialog's context.
				if(TalsaRen.mSpinner == null){
					TalsaRen.mSpinner = new ProgressDialog(context);
					TalsaRen.mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					TalsaRen.mSpinner.requestWindowFeature( Window.FEATURE_NO_TITLE);
					TalsaRen.mSpinner.setMessage("Loading...");
				}
				TalsaRen.mSpinner.show();
				// An empty entry skips the request and sends what=17 so the main handler can
				// react.
				if(TextUtils.isEmpty(editText.getText().toString())){
					TalsaRenLogUtil.i(TAG, "此时激活码输入内容为空");
					TalsaRen.mSpinner.dismiss();
					Message msg = new Message();
				msg.what = 17;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				}else{
					regCode = editText.getText().toString();
				Bundle parameters = new Bundle();
				parameters.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);// 乐檬通行证id
	
				parameters.putString("card_no", regCode);// 激活码
	
				parameters.putString("card_type","1000");// 此处请填写 1000
	
				parameters.putString("product_id", TalsaRen.GAME_ID);//app_id
	
				parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));// 玩家 udid
	
				parameters.putString("mac", TalsaRenUtil.getLocalMacAddress(context));// 玩家 mac 地址

				// The three error callbacks only hide the spinner, leaving the dialog open for
				// another try.
				TalsaRen.asyncRequestWithoutTicket(TalsaRen.REG_Code, parameters,
						"POST", new TalsaRen.IRequestWithoutTicketListener() {
	
							@Override
							public void onIOException(IOException e) {
								TalsaRen.mSpinner.dismiss();
							}
	
							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								TalsaRen.mSpinner.dismiss();
							}
	
							@Override
							public void onMalformedURLException(MalformedURLException e) {
								TalsaRen.mSpinner.dismiss();
							}
	
							@Override
							public void onComplete(String response) {
								TalsaRen.mSpinner.dismiss();
								try {
									JSONObject json = new JSONObject(response);
									code = json.getInt("code");
	
									String msg = json.getString("message");

									TalsaRenLogUtil.i(TAG, "玩家输入的激活码长度:" + regCode.length());
									TalsaRenLogUtil.i(TAG, "激活码code:" + code);
									TalsaRenLogUtil.i(TAG, "激活码msg:" + msg);

									// what=14 with the server's message is sent for every parsed
									// reply, success or not, so the result text always reaches the
									// main handler.
									Message REGpttp = new Message();
									REGpttp.what= 14;
									REGpttp.obj = msg;
									TalsaRen.TalsaRenHandler.sendMessage(REGpttp);
									// Only code 0 closes the dialog and reports success; any other
									// code leaves it open for a new entry.
									if (code == 0) {
										dialogRegCode.dismiss();
										TalsaRenCheckActivated.IlemonRegCodeListener.oncomplete(0, "");
									}
								} catch(Exception e) {
									// A reply that is not JSON, or that lacks code or message,
									// reports -1 to the listener while the dialog stays open.
									TalsaRenCheckActivated.IlemonRegCodeListener.oncomplete(-1, "");
									TalsaRenExceptionUtil.handle(e);
								}
							}	
						});
				}
			}
		});

	}
}
