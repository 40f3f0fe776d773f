/*
 * Handles the server reply to a guest quick registration, with the same handler-message order as
 * the account login reply. On success it also starts an ads-track request and chooses what to
 * store from the reply's need_bind field. A value of 0 stores the returned user_name with type
 * "lemon"; any other value stores a localized guest label plus the user id with type "guest". The
 * sign token fills the argument slot that the account flow gives the password. The reply then goes
 * to the activation check with GuestCheckListener, while failures are reported under "guest".
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

class GuestRequestListener implements TalsaRen.IRequestListener {
    /**
     * 快速注册之后的游客信息 加入表中 guest
     * 快速注册 之后 游客的id 和 pwd 信息
     */

    private final Context context;
    private final TalsaRen.ILemonLoginCenterListener listener;

    GuestRequestListener(Context context,
            TalsaRen.ILemonLoginCenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only code 0 counts as success; the what=4 message goes out first on every path.
     */
    public void onComplete(int code, final String message, final String data) {
        Message pd_msg = new Message();
        pd_msg.what = 4;
        TalsaRen.TalsaRenHandler.sendMessage(pd_msg);

        if (code != 0) {
            Message msg1 = new Message();
            msg1.what = 5;
            HashMap ToastMap = new HashMap();
            ToastMap.put("context", context);
            ToastMap.put("msg", message);
            msg1.obj = ToastMap;
            TalsaRen.TalsaRenHandler.sendMessage(msg1);
        }

        if (code == 0) {
            // Fired before any dialog message; its result is only logged by GuestAdsTrackListener
            // and does not affect the rest of this flow.
            TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID,
                    TalsaRen.ActionNameAutoRegist, new GuestAdsTrackListener());
            Message msg = new Message();
            msg.what = 2;
            msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
            TalsaRen.TalsaRenHandler.sendMessage(msg);

            Message noticeMsg = new Message();
            noticeMsg.what = 7;
            noticeMsg.obj = context;
            TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);

            try {
                JSONObject jsonObject = TalsaRenUtil.parseJson(data);
                final String userid = jsonObject.getString("user_id");
                final String token = jsonObject.getString("sign");
                // Set before need_bind is read, so a missing or non-numeric need_bind still leaves
                // the session statics filled.
                TalsaRen.LOGIN_AUTH_USERID = userid;
                TalsaRen.LOGIN_AUTH_TOKEN = token;
                TalsaRen.LOGIN_AUTH_DATA = data;
                //快速注册 之后 游客的id 和 pwd 信息
                String need_bind_str = jsonObject.getString("need_bind");
                // Integer.parseInt throws on a non-numeric value; the catch below absorbs it and
                // neither table is written.
                int need_bind = Integer.parseInt(need_bind_str);
                if (need_bind == 0) {// need_bind==0表示绑定了，显示为 取的名字 id =guest
                    String user_name = jsonObject.getString("user_name");
                    if (TalsaRen.db.isHaveLemonColumn(userid)) {
                        // This check takes the literal "guest" rather than the user id, so its
                        // answer does not depend on which user logged in.
                        if (!TalsaRen.db.isHaveLemonColumnTypeGuest("guest")) {
                            TalsaRen.db.updateLemonDataGuest("lemon",user_name,"guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);
                            TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice","11111111");
                        } else {
                            TalsaRen.db.insert_lemonaccount_pwd("lemon",user_name,"guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);
                            TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "2222222");

                        }
                    } else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
                        TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "33333333");
                        TalsaRen.db.updateLemonData("lemon", user_name, "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                    }
                    // Second table: insert when the select is empty, update otherwise, then close
                    // the cursor.
                    Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
                    if (cursor.getCount() == 0) {
                        TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "4444444");
                        TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", user_name,"guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                    } else {
                        TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "555555555");
                        TalsaRen.db.updateLemonDataTwice("lemon", user_name, "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                    }
                    cursor.close();

                } else {// 未绑定，显示为游客 还是自动生成的游客id
                    // Builds the display name from LANG: for user id 12345, zh-cn or zh-sg give
                    // 游客12345, zh-tw gives 遊客12345, and any other value gives Guest12345.
                    StringBuilder sb = new StringBuilder();
                    if (TalsaRen.LANG.equals("zh-cn") || TalsaRen.LANG.equals("zh-sg")) {
                        sb.append("游客").append(userid);
                    } else if (TalsaRen.LANG.equals("zh-tw")) {
                        sb.append("遊客").append(userid);
                    } else {
                        sb.append("Guest").append(userid);
                    }
                    if (TalsaRen.db.isHaveLemonColumn(userid)) {
                        if (!TalsaRen.db.isHaveLemonColumnTypeGuest("guest")) {
                            // Same store rules as the bound branch, but with first argument
                            // "guest" and the generated label as the name.
                            TalsaRen.db.updateLemonDataGuest("guest",sb.toString(),"guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                        } else {
                            TalsaRen.db.insert_lemonaccount_pwd("guest",sb.toString(),"guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                        }
                    } else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
                        TalsaRen.db.updateLemonData("guest", sb.toString(), "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                    }

                    Cursor cursor = TalsaRen.db.select_lemonaccountTwice();
                    if (cursor.getCount() == 0) {
                        TalsaRen.db.insert_lemonaccount_pwdTwice("guest", sb.toString() ,"guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                    } else {
                        TalsaRen.db.updateLemonDataTwice("guest", sb.toString() , "guest", TalsaRen.LOGIN_AUTH_TOKEN, userid);

                    }
                    cursor.close();
                }
            } catch (Exception ex) {
                Message exception_msg = new Message();
                exception_msg.what = 4;
                TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
                TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", ":Parse Json error:" + ex.getMessage());
            }

        }

        // GuestCheckListener reports under "login", so a successful guest flow reaches the
        // listener with a different tag than the failures sent here.
        if (code == 0) {
            TalsaRenCheckActivated.TalsaRenCheckActivated(data,
                    new GuestCheckListener(listener, message, data));
        } else {
            // A server error gives -1 with the server's message and data.
            listener.onComplete("guest", -1, message, data);
        }
    }

    @Override
    public void onIOException(IOException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
        // Transport failures give -2 for I/O, -3 for a missing file and -4 for a bad URL, each
        // with empty data.
        listener.onComplete("guest", -2, ex.getMessage(), "");
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
        listener.onComplete("guest", -3, ex.getMessage(), "");
    }

    @Override
    public void onMalformedURLException(MalformedURLException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        TalsaRen.TalsaRenHandler.sendMessage(exception_msg);
        listener.onComplete("guest", -4, ex.getMessage(), "");
    }

}
