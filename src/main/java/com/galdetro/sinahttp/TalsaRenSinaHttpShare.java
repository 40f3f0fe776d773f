/*
 * Shares a status and picture to Sina, and sends the user through a login dialog when no usable
 * token is stored. sinaShareAction checks the saved access token. If the token exists and the
 * token-info request returns a positive expire_in, it shares at once; otherwise it posts
 * KEY_SINA_SHARE to sinaHandler. manageSinaHandler creates that handler, so it must run first, on
 * a thread with a Looper. The handler loads the Sina settings from the database and opens
 * TalsaRenSinaHttpSharePicObject.
 */
package com.galdetro.sinahttp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.galdeno.TalsaRenDBHelper;
import com.galdeno.TalsaRenSharedPreferencesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenSinaHttpShare {
    private static final String TAG = "TalsaRenSinaHttpShare";
    /**
     * The only message code sinaHandler handles; it means the user must log in before sharing.
     */
    public static final int KEY_SINA_SHARE = 1;
    /**
     * Static and replaced on each manageSinaHandler call, so the dialog uses the context, status
     * and bitmap from the latest call.
     */
    private static Handler sinaHandler;

    /**
     * 判断sina分享的事件处理方法
     */
    public static void sinaShareAction(final Context context, final String status,
                                       final Bitmap bitmap, final String bitmapName, final TalsaRen.ISinaShareListener sinaShareListener) {
        String sinaAccessToken = TalsaRenSharedPreferencesUtil.getSinaAccessToken(context);
        // A null or empty token skips the check and goes straight to the login dialog.
        if (sinaAccessToken != null && !sinaAccessToken.equals("")) {
            final String accessToken = sinaAccessToken;
            TalsaRenSinaRequest.sinaGetAccessTokenInfo(context, sinaAccessToken, new TalsaRen.IRequestWithoutTicketListener() {

                // Network failures of the token check only print the stack trace; no dialog opens
                // and the share listener is not called.
                @Override
                public void onFileNotFoundException(FileNotFoundException ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onIOException(IOException ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onMalformedURLException(MalformedURLException ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onComplete(String response) {
                    Log.i(TAG, "getSinaTokenInfo response=" + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // expire_in is the token's remaining lifetime. A value of 0 or below, or a
                        // reply without it, sends the user to log in, while a value such as 3600
                        // shares directly with the stored token.
                        Long expire_in = json.getLong("expire_in");
                        if (expire_in <= 0) {
                            Message message = new Message();
                            message.what = KEY_SINA_SHARE;
                            sinaHandler.sendMessage(message);
                        } else {
                            TalsaRenSinaRequest.sinaSharePic(context, accessToken, status, bitmap, bitmapName, sinaShareListener);
                        }
                    } catch (JSONException e) {
                        Message message = new Message();
                        message.what = KEY_SINA_SHARE;
                        sinaHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }

            });

        } else {
            Message message = new Message();
            message.what = KEY_SINA_SHARE;
            sinaHandler.sendMessage(message);
        }
    }

    /**
     * 管理sina的动态类
     */
    public static void manageSinaHandler(final Context context, final String status,
                                         final Bitmap bitmap, final String bitmapName, final TalsaRen.ISinaShareListener sinaShareListener) {
            //KEY_SINA_SHARE事件处理
            TalsaRenLogUtil.i(TAG, "popup_handler is NULL");
            // new Handler() binds to the calling thread's Looper, so handleMessage runs on that
            // thread; the context must be an Activity for the cast below.
            sinaHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case KEY_SINA_SHARE:
                            //跳出来到sina登录界面
                            getSqliteData();
                            // getSqliteData runs first so the dialog has the key, secret and
                            // callback URL.
                            TalsaRenSinaHttpSharePicObject sina_share_object = new TalsaRenSinaHttpSharePicObject((Activity) context, status, bitmap, bitmapName,sinaShareListener);
                            sina_share_object.show();
                            break;
                    }
                }
            };
    }

    /**
     * 取得sina分享需要的信息
     */
    private static void getSqliteData() {
        // Loads the key, secret and callback URL from the default union config only when no key is
        // loaded yet and isHaveColumn returns false; otherwise the current values stay. Entries
        // number1, number2 and number3 hold the key, secret and callback URL.
        if (TalsaRenAdstrack.sina_key == null && !TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel)) {
            HashMap map = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.sina_channel);
            TalsaRenAdstrack.sina_key = map.get("number1").toString();
            TalsaRenAdstrack.sina_secret = map.get("number2").toString();
            TalsaRenAdstrack.sina_callbackurl = map.get("number3").toString();
            // Logs only the key and the callback URL, not the secret.
            TalsaRenLogUtil.i(TAG, "从数据库取sina数据：" + map.get("number1").toString());
            TalsaRenLogUtil.i(TAG, "从数据库取sina数据：" + map.get("number3").toString());
        }
    }


}
