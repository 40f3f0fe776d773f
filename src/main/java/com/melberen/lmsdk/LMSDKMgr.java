/*
 * Bridges a Unity game to the TalsaRen SDK through static calls that share one stored Context.
 * setContext must run first, since every other method reads that Context, and it must be an
 * Activity for the login toast to work. initSDK reads settings from the app manifest's meta-data
 * and starts the SDK. Later, login and float-view callbacks forward their results to Unity through
 * UnitySender.
 */
package com.melberen.lmsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

public class LMSDKMgr {

    static String TAG = "SL_LMSDK_MGR";
    /**
     * This is shared by every method and stays null until setContext is called; any SDK call
     * before that fails on the null.
     */
    static Context context = null;

    public static void setContext(Context _context) {
        context = _context;
    }

    public static String getUnionId() {
        // "0" is returned whenever the meta-data lookup throws, for example when the manifest has
        // no meta-data block and metaData is null.
        String unionId = "0";
        try {
            String pkgName = context.getPackageName();
            PackageManager pkgMgr = context.getPackageManager();
            ApplicationInfo ap = pkgMgr.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // Bundle.getInt yields 0 for an absent key, so a missing channel entry also produces
            // "0".
            unionId = String.valueOf(ap.metaData.getInt("UMENG_CHANNEL"));
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
        return unionId;
    }

    public static void initSDK(String _gameObjectName, boolean debug) {
        // The target object is stored before init starts, so the init callback's UnitySendMessage
        // already has a receiver.
        UnitySender.gameObjectName = _gameObjectName;
        String unionId = getUnionId();

        // These defaults reach TalsaRen.init only if the manifest lookups below throw before
        // overwriting them.
        String language = "zh-cn";
        String gameId = "YOUR_GAME_ID";
        String gameCode = "Sample_China_Android";
        String sdk_version = "1.0.0.0";
        String unionSubId = "0";
        // The lookups run in order, so an exception partway keeps the values already read and the
        // defaults for the rest.
        try {
            String pkgName = context.getPackageName();
            PackageManager pkgMgr = context.getPackageManager();
            PackageInfo packInfo = pkgMgr.getPackageInfo(pkgName, 0);
            sdk_version = packInfo.versionName;
            ApplicationInfo ap = pkgMgr.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // getString returns null for an absent key, so a missing entry replaces the default
            // with null rather than keeping it.
            language = ap.metaData.getString("LMSDK_LANGUAGE");
            TalsaRenLogUtil.i(TAG, "LMSDK_LANGUAGE：" + language);
            // An absent integer key reads as 0 and becomes the string "0".
            gameId = String.valueOf(ap.metaData.getInt("LMSDK_GAMEID"));
            TalsaRenLogUtil.i(TAG, "LMSDK_GAMEID：" + gameId);
            gameCode = ap.metaData.getString("LMSDK_GAMECODE");
            TalsaRenLogUtil.i(TAG, "LMSDK_GAMECODE：" + gameCode);
            unionSubId = String.valueOf(ap.metaData.getInt("LMSDK_UNION_SUB_ID"));
            TalsaRenLogUtil.i(TAG, "LMSDK_UNION_SUB_ID：" + unionSubId);
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }


        TalsaRen.IInitCallbackListener callbacker = new TalsaRen.IInitCallbackListener() {
            @Override
            public void onComplete(int code, String uinfo) {
                // Only code 0 is forwarded to Unity; any other code is just logged.
                if (code == 0) {  //初始化成功.
                    TalsaRenLogUtil.i(TAG, "TalsaRen.init 成功");
                    UnitySender.handleInit(uinfo);
                } else {
                    TalsaRenLogUtil.i(TAG, "TalsaRen.init 失败, code = " + String.valueOf(code));
                    // 初始化失败.
                }
            }
        };

        TalsaRen.init(context, language, gameId, sdk_version, unionId, unionSubId, gameCode, debug, callbacker);
    }

    public static void showLogin(){
        TalsaRen.lemonLoginCenter(context, new TalsaRen.ILemonLoginCenterListener() {
            /*
             * @param type      回调类型
             * @param code      code=0，即请求成功
             * @param msg       对code的描述
             * @param data      登录成功时为登录信息
             */
            @Override
            public void onComplete(String type, int code, String msg , String data) {
                TalsaRenLogUtil.i(TAG, type);
                TalsaRenLogUtil.i(TAG, code);
                TalsaRenLogUtil.i(TAG, msg);
                TalsaRenLogUtil.i(TAG, data);

                if(code == 0 ){
                    UnitySender.handleLogin(data);
                    // This cast requires that the Context given to setContext is an Activity.
                    Activity activity = (Activity) context;
                    // The toast is posted to the UI thread because the callback's thread is not
                    // guaranteed.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

        });
    }

    // 显示浮标
    public static void showFlowView(String currAppName){
        TalsaRen.createFlowView(context, currAppName, new TalsaRen.ILemonFloatViewListener() {
            // code为0时通知Unity注销
            @Override
            public void oncomplete(int code, String message) {
                TalsaRenLogUtil.i(TAG, "FlowView:" + code);
                TalsaRenLogUtil.i(TAG, "FlowView:" + message);
                // Code 0 from the float view is treated as a logout and sent on to Unity.
                if (code == 0){
                    UnitySender.handleLogout();
                }
            }
        });
    }

    // 隐藏浮标
    public static void hideFlowView(){
        TalsaRen.removeFlowView(context);
    }
}
