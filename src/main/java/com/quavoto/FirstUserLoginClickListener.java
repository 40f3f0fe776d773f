/*
 * Handles a click on the first-user login button by reading the username and password from the
 * static fields of TalsaRenLemonLoginCenter. If either is blank, it posts a message to
 * TalsaRen.TalsaRenHandler and stops. Otherwise it shows TalsaRen.mSpinner and sends an
 * asynchronous POST to the login URL with the credentials, device and game identifiers. A
 * TalsaRenLemonLoginCenterFirstUserLoginListener handles the reply.
 */
package com.quavoto;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.quavoto.util.TalsaRenLemonLanguageManage;

import java.util.HashMap;

class FirstUserLoginClickListener
  implements View.OnClickListener
{
  private final Context context;
  private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
  
   FirstUserLoginClickListener(Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener)
  {
    this.context = context;
    this.lemonloginCenterListener = lemonloginCenterListener;
  }
  
  public void onClick(View view)
  {
    // Both fields must already be set on TalsaRenLemonLoginCenter before a click. Trimming makes
    // whitespace-only input count as empty.
    String username = TalsaRenLemonLoginCenter.userName.getText().toString().trim();
    String userpwd = TalsaRenLemonLoginCenter.userPwd.getText().toString().trim();
    if ((TextUtils.isEmpty(username)) || (TextUtils.isEmpty(userpwd)))
    {
      // Ask the handler to show an "account is empty" toast
      Message msg = new Message();
      msg.what = 5;
      // The handler receives this map as msg.obj, under the keys "context" and "msg".
      HashMap toastMap = new HashMap();
      toastMap.put("context", this.context);
      toastMap.put("msg", TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull(this.context));
      msg.obj = toastMap;
      TalsaRen.TalsaRenHandler.sendMessage(msg);
      return;
    }
    // The spinner is not hidden in this method.
    TalsaRen.mSpinner.show();
    Bundle parameters = new Bundle();
    parameters.putString("username", username);
    parameters.putString("password", userpwd);
    // When getLocalDeviceId returns null, the MAC address is sent as "udid" instead.
    if (TalsaRenUtil.getLocalDeviceId(this.context) != null) {
      parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(this.context));
    } else {
      parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(this.context));
    }
    parameters.putString("product_id", TalsaRen.GAME_ID);
    parameters.putString("union_id", TalsaRen.UNION_ID);
    parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
    parameters.putString("game_code", TalsaRen.GAMECODE);
    parameters.putString("v", TalsaRen.SDK_VERSION);
    // The value comes from the http.agent system property.
    parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
    // The listener is given the username and password along with the caller's callback.
    TalsaRen.asyncRequest(TalsaRen.API_LOGIN_URL, parameters, "POST", new TalsaRenLemonLoginCenterFirstUserLoginListener(this.context, username, userpwd, this.lemonloginCenterListener));
  }
}
