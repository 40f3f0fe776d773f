/*
 * Turns integer-coded messages into UI actions and third-party attribution SDK start-ups, all run
 * on the thread of the looper given to the constructor. Each msg.what value expects its own
 * msg.obj type (String, Context, Activity, HashMap, PopupWindow, Dialog or none) and reads or
 * writes static state held on TalsaRen, TalsaRenAdstrack, TalsaRenCheckRegCode and
 * TalsaRenWebviewPersonCenter. The tracking codes from 100 to 107 pick an SDK key by comparing
 * msg.obj against the launch action names and reading AdHashMapOpen, AdHashMapAutoRegist or
 * AdHashMapRegist. Only the open action also falls back to a stored default. Code 109 sets up the
 * MobileAppTracker and then queues code 110, which needs that tracker to be set already.
 */
package com.talsaren.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

import com.torveza.sdk.main.TorvezaAnalyticsTracker;
import com.appsflyer.AppsFlyerLib;
import com.landavik.tracking.LandavikTracking;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.renvonix.TalsaRenMyfloatView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.inmobi.commons.IMCommonUtil;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.webview.webpersoncenter.TalsaRenWebviewPersonCenter;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.activatecode.TalsaRenCheckRegCode;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.quavoto.util.TalsaRenLemonVersionManage;
import com.eltatro.EltaTroApkCheck;
import com.mobileapptracker.MobileAppTracker;
import com.mobogenie.analytics.MoboAnalytics;
import com.melvirex.TalsaRenJpushMessageShow;
import com.taiwanmobile.pt.adp.tracker.Tracker;

import it.partytrack.sdk.Track;

import java.io.IOException;
import java.util.HashMap;

/**
 * Package-private, so only classes in this package can build one; each instance keeps a single
 * Context for its whole life.
 */
class TalsaRenHandler extends Handler
{
  /**
   * Used for toasts, SDK calls and the advertising id lookup; codes 102, 104 and 110 cast it to
   * Activity, so it must be one whenever those codes are sent.
   */
  private final Context context;
  
  /**
   * Binding to the given looper decides which thread every handleMessage call runs on.
   */
  TalsaRenHandler(Looper looper, Context context)
  {
    super(looper);
    this.context = context;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    // The base Handler.handleMessage does nothing, so this call has no effect on the dispatch
    // below.
    super.handleMessage(msg);
    // A msg.obj of the wrong type for its code throws ClassCastException here on the looper
    // thread; codes not listed fall to the default branch and are ignored.
    switch (msg.what)
    {
    case 13: 
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "我要开始输入激活码了..");
      // msg.obj must be the String description passed on to the registration-code check.
      String limited_reg_desc = (String)msg.obj;
      TalsaRenCheckRegCode.TalsaRenCheckRegCode(this.context, limited_reg_desc);
      break;
    case 17: 
      // Nothing is shown while TalsaRenCheckRegCode.ctx is null; the toast text comes from the
      // language manager for that same context, not from msg.obj.
      if (TalsaRenCheckRegCode.ctx != null)
      {
        String message_str2 = (String)msg.obj;
        TalsaRenMyToast.showMessage(TalsaRenCheckRegCode.ctx, TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegCodeCheckAlertText(TalsaRenCheckRegCode.ctx));
      }
      break;
    case 14: 
      if (TalsaRenCheckRegCode.ctx != null)
      {
        // Unlike code 17, the toast shows msg.obj exactly as sent.
        String message_str = (String)msg.obj;
        TalsaRenMyToast.showMessage(TalsaRenCheckRegCode.ctx, message_str);
      }
      break;
    case 10: 
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "开始进入Handler重新创建floatView");
      // msg.obj is a map with an Activity under "context" and a String under "serverId"; a missing
      // key yields null for that value.
      HashMap floatViewMap = (HashMap)msg.obj;
      Activity floatCtx = (Activity)floatViewMap.get("context");
      String serverId = (String)floatViewMap.get("serverId");
      
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "开始进入Handler重新创建floatView:" + floatCtx);
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "开始进入Handler重新创建floatView:" + serverId);
      // Any existing float view is removed first, so at most one is attached after a rebuild.
      if (TalsaRen.floatView != null)
      {
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "开始进入Handler重新创建floatView,之前创建了，先移除");
        TalsaRen.floatView.removeView();
      }
      // A new view is built only for a live activity; if floatCtx is null or finishing, the old
      // view has still been removed.
      if ((floatCtx != null) && (!floatCtx.isFinishing()))
      {
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "开始进入Handler重新创建floatView,开始new floatView");
        TalsaRen.floatView = new TalsaRenMyfloatView(floatCtx, serverId);
        TalsaRen.floatView.show();
      }
      break;
    case 12: 
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "webview js我进来了...");
      // Builds a javascript: URL that calls funcJs with two single-quoted arguments, e.g. funcJs
      // "f", imageLink "a.png", Image_name "b" gives javascript:f('a.png','b').
      TalsaRenWebviewPersonCenter.mWebView.loadUrl("javascript:" + TalsaRenWebviewPersonCenter.funcJs + "('" + TalsaRenWebviewPersonCenter.imageLink + "','" + TalsaRenWebviewPersonCenter.Image_name + "')");
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "javascript:" + TalsaRenWebviewPersonCenter.funcJs + "('" + TalsaRenWebviewPersonCenter.imageLink + "','" + TalsaRenWebviewPersonCenter.Image_name + "')");
      break;
    case 5: 
      // msg.obj is a map whose "msg" entry holds the toast text.
      HashMap ToastMap = (HashMap)msg.obj;
      String message = (String)ToastMap.get("msg");
      TalsaRenToastUtil.ShowInfo(this.context, message);
      break;
    case 11: 
      Activity act = (Activity)msg.obj;
      // The flag is cleared whether or not a view is removed below; act is dereferenced only when
      // floatView is non-null.
      TalsaRen.floatViewIsHave = false;
      if ((TalsaRen.floatView != null) && (!act.isFinishing()))
      {
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "floatview开始移除");
        TalsaRen.floatView.removeView();
        TalsaRen.floatView = null;
      }
      break;
    case 8: 
      Context LoginCtx = (Context)msg.obj;
      // msg.obj is the Context the login center opens on, using the listener stored on TalsaRen.
      TalsaRenLemonLoginCenter.lemonLoginCenter(LoginCtx, TalsaRen.iLemonLoginCenterListener);
      break;
    case 7: 
      Context noticeCtx = (Context)msg.obj;
      TalsaRen.lemonNotice(noticeCtx);
      break;
    case 6: 
      Context versionUpdateContext = (Context)msg.obj;
      // With no latest version recorded, no update check runs.
      if (TalsaRenAdstrack.latest_version != null) {
        TalsaRenLemonVersionManage.talsaRenVersionManage(versionUpdateContext, TalsaRenAdstrack.latest_version);
      }
      break;
    case 4: 
      // Code 4 guards against a null spinner, while code 3 below shows it directly.
      if (TalsaRen.mSpinner != null) {
        TalsaRen.mSpinner.dismiss();
      }
      break;
    case 3: 
      TalsaRen.mSpinner.show();
      break;
    case 9: 
      TalsaRenToastUtil.ShowInfo(this.context, (String)msg.obj);
      break;
    case 18: 
      EltaTroApkCheck.pd.show();
      break;
    case 1: 
      // Codes 1 and 2 let other threads close a PopupWindow or Dialog on this handler's thread.
      PopupWindow popup = (PopupWindow)msg.obj;
      popup.dismiss();
      break;
    case 2: 
      Dialog newdialog = (Dialog)msg.obj;
      newdialog.dismiss();
      break;
    case 100: 
    {
      // msg.obj is the launch action name; GoalId stays empty when no branch matches.
      String action = (String)msg.obj;
      String GoalId = "";
      // For the open action, a GoalId in AdHashMapOpen under "vpon" wins; otherwise the "number1"
      // value from select_defaultunionConfig_allvalue is used, and only when isHaveColumn returns
      // false for the vpon channel.
      if (action.equals(TalsaRen.ActionNameOpen)) {
        if ((TalsaRen.AdHashMapOpen != null) && (TalsaRen.AdHashMapOpen.containsKey("vpon")) && (TalsaRen.AdHashMapOpen.get("vpon").get("GoalId") != null))
        {
          GoalId = TalsaRen.AdHashMapOpen.get("vpon").get("GoalId");
        }
        else if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.vpon_channel))
        {
          HashMap map2 = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.vpon_channel);
          GoalId = map2.get("number1").toString();
        }
      }
      else if (action.equals(TalsaRen.ActionNameAutoRegist))
      {
        // The auto-register and register actions have no stored fallback; only their own ad map is
        // read.
        if ((TalsaRen.AdHashMapAutoRegist.containsKey("vpon")) && (TalsaRen.AdHashMapAutoRegist.get("vpon").get("GoalId") != null))
        {
          GoalId = TalsaRen.AdHashMapAutoRegist.get("vpon").get("GoalId");
        }
      }
      else if ((action.equals(TalsaRen.ActionNameRegist)) && (TalsaRen.AdHashMapRegist.containsKey("vpon")) && (TalsaRen.AdHashMapRegist.get("vpon").get("GoalId") != null)) {
        GoalId = TalsaRen.AdHashMapRegist.get("vpon").get("GoalId");
      }
      // For vpon the resolved GoalId is only logged; no SDK call follows.
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "当前广告启动方式：" + action);
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "取出vpon数据：" + GoalId);
      break;
    }
    case 101: 
    {
      String action_appsflyer = (String)msg.obj;
      String DevKey_appsflyer = "";
      // Example: action equal to ActionNameOpen and AdHashMapOpen holding {"appsFlyer": {"DevKey":
      // "k1"}} gives DevKey "k1", so setAppsFlyerKey("k1") and sendTracking run below.
      if (action_appsflyer.equals(TalsaRen.ActionNameOpen)) {
        if ((TalsaRen.AdHashMapOpen != null) && (TalsaRen.AdHashMapOpen.containsKey("appsFlyer")) && (TalsaRen.AdHashMapOpen.get("appsFlyer").get("DevKey") != null))
        {
          DevKey_appsflyer = TalsaRen.AdHashMapOpen.get("appsFlyer").get("DevKey");
        }
        else if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.appsFlyer_channel))
        {
          HashMap map2 = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.appsFlyer_channel);
          DevKey_appsflyer = map2.get("number1").toString();
        }
      }
      else if (action_appsflyer.equals(TalsaRen.ActionNameAutoRegist))
      {
        if ((TalsaRen.AdHashMapAutoRegist != null) && (TalsaRen.AdHashMapAutoRegist.containsKey("appsFlyer")) && (TalsaRen.AdHashMapAutoRegist.get("appsFlyer").get("DevKey") != null))
        {
          DevKey_appsflyer = TalsaRen.AdHashMapAutoRegist.get("appsFlyer").get("DevKey");
        }
      }
      else if ((action_appsflyer.equals(TalsaRen.ActionNameRegist)) && (TalsaRen.AdHashMapRegist != null) && (TalsaRen.AdHashMapRegist.containsKey("appsFlyer")) && (TalsaRen.AdHashMapRegist.get("appsFlyer").get("DevKey") != null)) {
        DevKey_appsflyer = TalsaRen.AdHashMapRegist.get("appsFlyer").get("DevKey");
      }
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "appsflyer启动方式：" + action_appsflyer);
      // When no source supplies a key the value stays empty and no AppsFlyer call is made.
      if (!DevKey_appsflyer.equals(""))
      {
        AppsFlyerLib.setAppsFlyerKey(DevKey_appsflyer);
        // The application context is passed, not the activity, so the SDK holds no reference to a
        // screen.
        AppsFlyerLib.sendTracking(this.context.getApplicationContext());
      }
      break;
    }
    case 22: 
      TalsaRenJpushMessageShow.talsaRenJpushMessageShow(this.context);
      
      break;
    case 102: 
    {
      String action_chartboost = (String)msg.obj;
      
      // Both the app id and the signature start empty; the map branches read them together, the
      // stored fallback from "number1" and "number2".
      String appId_chartboost = "";
      String appSignature_chartboost = "";
      if (action_chartboost.equals(TalsaRen.ActionNameOpen))
      {
        if ((TalsaRen.AdHashMapOpen != null) && (TalsaRen.AdHashMapOpen.containsKey("chartboost")) && (TalsaRen.AdHashMapOpen.get("chartboost").get("AppId") != null))
        {
          appId_chartboost = TalsaRen.AdHashMapOpen.get("chartboost").get("AppId");
          appSignature_chartboost = TalsaRen.AdHashMapOpen.get("chartboost").get("AppSignature");
        }
        else if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.chartboost_channel))
        {
          HashMap map2 = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.chartboost_channel);
          appId_chartboost = map2.get("number1").toString();
          appSignature_chartboost = map2.get("number2").toString();
          TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "从数据库取chartboost数据appId：" + map2.get("number1").toString());
        }
      }
      else if (action_chartboost.equals(TalsaRen.ActionNameAutoRegist))
      {
        if ((TalsaRen.AdHashMapAutoRegist != null) && (TalsaRen.AdHashMapAutoRegist.containsKey("chartboost")) && (TalsaRen.AdHashMapAutoRegist.get("chartboost").get("AppId") != null))
        {
          appId_chartboost = TalsaRen.AdHashMapAutoRegist.get("chartboost").get("AppId");
          appSignature_chartboost = TalsaRen.AdHashMapAutoRegist.get("chartboost").get("AppSignature");
        }
      }
      else if ((action_chartboost.equals(TalsaRen.ActionNameRegist)) && (TalsaRen.AdHashMapRegist != null) && (TalsaRen.AdHashMapRegist.containsKey("chartboost")) && (TalsaRen.AdHashMapRegist.get("chartboost").get("AppId") != null))
      {
        appId_chartboost = TalsaRen.AdHashMapRegist.get("chartboost").get("AppId");
        appSignature_chartboost = TalsaRen.AdHashMapRegist.get("chartboost").get("AppSignature");
      }
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "chartboost启动方式：" + action_chartboost);
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "取chartboost数据：" + appId_chartboost);
      // Chartboost starts only when both values are non-empty; startWithAppId must come before
      // onCreate, and both cast the handler's context to Activity.
      if ((!appId_chartboost.equals("")) && (!appSignature_chartboost.equals("")))
      {
        Chartboost.startWithAppId((Activity)this.context, appId_chartboost, appSignature_chartboost);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.onCreate((Activity)this.context);
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "chartboost_oncreate");
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "chartboost_thread_create:" + Thread.currentThread().getName());
      }
      break;
    }
    case 104: 
    {
      String action_inmobi = (String)msg.obj;
      String AppId_inmobi = "";
      if (action_inmobi.equals(TalsaRen.ActionNameOpen))
      {
        // Same lookup order as the other trackers, keyed "inmobi" with field "AppId".
        if ((TalsaRen.AdHashMapOpen.containsKey("inmobi")) && (TalsaRen.AdHashMapOpen.get("inmobi").get("AppId") != null))
        {
          AppId_inmobi = TalsaRen.AdHashMapOpen.get("inmobi").get("AppId");
        }
        else if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.inmobi_channel))
        {
          HashMap map2 = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.inmobi_channel);
          AppId_inmobi = map2.get("number1").toString();
        }
      }
      else if (action_inmobi.equals(TalsaRen.ActionNameAutoRegist))
      {
        if ((TalsaRen.AdHashMapAutoRegist.containsKey("inmobi")) && (TalsaRen.AdHashMapAutoRegist.get("inmobi").get("AppId") != null)) {
          AppId_inmobi = TalsaRen.AdHashMapAutoRegist.get("inmobi").get("AppId");
        }
      }
      else if ((action_inmobi.equals(TalsaRen.ActionNameRegist)) && (TalsaRen.AdHashMapRegist.containsKey("inmobi")) && (TalsaRen.AdHashMapRegist.get("inmobi").get("AppId") != null)) {
        AppId_inmobi = TalsaRen.AdHashMapRegist.get("inmobi").get("AppId");
      }
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "inmobi数据启动：" + action_inmobi);
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "取inmobi数据：" + AppId_inmobi);
      if (!AppId_inmobi.equals(""))
      {
        // Any exception from setting the log level, init or the download-goal report goes to
        // TalsaRenExceptionUtil, so one failing SDK does not stop the looper.
        try
        {
          IMCommonUtil.setLogLevel(IMCommonUtil.LOG_LEVEL.DEBUG);
          
          IMAdTracker.getInstance().init((Activity)this.context, AppId_inmobi);
          IMAdTracker.getInstance().reportAppDownloadGoal();
        }
        catch (Exception e)
        {
          TalsaRenExceptionUtil.handle(e);
        }
      }
      break;
    }
    case 105: 
    {
      // The Landavik id is read from the "uniqID" field; an empty result skips the download-goal
      // report.
      String action_Landavik = (String)msg.obj;
      String AppId_Landavik = "";
      if (action_Landavik.equals(TalsaRen.ActionNameOpen))
      {
        if ((TalsaRen.AdHashMapOpen.containsKey("Landavik")) && (TalsaRen.AdHashMapOpen.get("Landavik").get("uniqID") != null))
        {
          AppId_Landavik = TalsaRen.AdHashMapOpen.get("Landavik").get("uniqID");
        }
        else if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.Landavik_channel))
        {
          HashMap map2 = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.Landavik_channel);
          AppId_Landavik = map2.get("number1").toString();
        }
      }
      else if (action_Landavik.equals(TalsaRen.ActionNameAutoRegist))
      {
        if ((TalsaRen.AdHashMapAutoRegist.containsKey("Landavik")) && (TalsaRen.AdHashMapAutoRegist.get("Landavik").get("uniqID") != null)) {
          AppId_Landavik = TalsaRen.AdHashMapAutoRegist.get("Landavik").get("uniqID");
        }
      }
      else if ((action_Landavik.equals(TalsaRen.ActionNameRegist)) && (TalsaRen.AdHashMapRegist.containsKey("Landavik")) && (TalsaRen.AdHashMapRegist.get("Landavik").get("uniqID") != null)) {
        AppId_Landavik = TalsaRen.AdHashMapRegist.get("Landavik").get("uniqID");
      }
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "Avazu数据启动：" + action_Landavik);
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "取Avazu数据：" + AppId_Landavik);
      if (!AppId_Landavik.equals("")) {
        LandavikTracking.getInstance(this.context).reportAppDownloadGoal(AppId_Landavik);
      }
      break;
    }
    case 107: 
    {
      // The Mobogenie id comes from the "MobogenieId" field; analyze is called with the
      // application context and an empty third argument.
      String action_Mobogenie = (String)msg.obj;
      String AppId_Mobogenie = "";
      if (action_Mobogenie.equals(TalsaRen.ActionNameOpen))
      {
        if ((TalsaRen.AdHashMapOpen.containsKey("Mobogenie")) && (TalsaRen.AdHashMapOpen.get("Mobogenie").get("MobogenieId") != null))
        {
          AppId_Mobogenie = TalsaRen.AdHashMapOpen.get("Mobogenie").get("MobogenieId");
        }
        else if (!TalsaRen.db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.Mobogenie_channel))
        {
          HashMap map2 = TalsaRen.db.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.Mobogenie_channel);
          AppId_Mobogenie = map2.get("number1").toString();
        }
      }
      else if (action_Mobogenie.equals(TalsaRen.ActionNameAutoRegist))
      {
        if ((TalsaRen.AdHashMapAutoRegist.containsKey("Mobogenie")) && (TalsaRen.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId") != null)) {
          AppId_Mobogenie = TalsaRen.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId");
        }
      }
      else if ((action_Mobogenie.equals(TalsaRen.ActionNameRegist)) && (TalsaRen.AdHashMapRegist.containsKey("Mobogenie")) && (TalsaRen.AdHashMapRegist.get("Mobogenie").get("MobogenieId") != null)) {
        AppId_Mobogenie = TalsaRen.AdHashMapRegist.get("Mobogenie").get("MobogenieId");
      }
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "Mobogenie数据启动：" + action_Mobogenie);
      TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "取Mobogenie数据：" + AppId_Mobogenie);
      // Exceptions from analyze are handed to TalsaRenExceptionUtil instead of reaching the
      // looper.
      try
      {
        if (!AppId_Mobogenie.equals(""))
        {
          TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "MoboAnalytics已经启动");
          TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "MoboAnalytics需要的AppId：" + AppId_Mobogenie);
          MoboAnalytics.getInstance().analyze(this.context.getApplicationContext(), AppId_Mobogenie, "");
        }
      }
      catch (Exception e)
      {
        TalsaRenExceptionUtil.handle(e);
      }
      break;
    }
    case 108: 
      try
      {
        // Both PartyTrack values must be set; a non-numeric app id makes parseInt throw
        // NumberFormatException, which the catch below handles, so Track.start is skipped.
        if ((TalsaRenAdstrack.PartyTrackAppId != null) && (TalsaRenAdstrack.PartyTrackAppKey != null))
        {
          TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "partyTrack开始执行");
          Track.start(this.context, Integer.parseInt(TalsaRenAdstrack.PartyTrackAppId), TalsaRenAdstrack.PartyTrackAppKey);
        }
      }
      catch (Exception e)
      {
        TalsaRenExceptionUtil.handle(e);
      }
      break;
    case 109: 
      // Both MobileApp values must be non-empty before init runs.
      if ((!TalsaRenAdstrack.MobileApp_conversionKey.equals("")) && (!TalsaRenAdstrack.MobileApp_AdvertiserId.equals("")))
      {
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "进入MobileApp的init()方法");
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "进入MobileApp.AdvertiserId:" + TalsaRenAdstrack.MobileApp_AdvertiserId);
        MobileAppTracker.init(this.context.getApplicationContext(), TalsaRenAdstrack.MobileApp_AdvertiserId, TalsaRenAdstrack.MobileApp_conversionKey);
        // The tracker is stored before code 110 is queued, so that case's null check passes.
        TalsaRen.mobileAppTracker = MobileAppTracker.getInstance();
        
        Message MobileAppmsg = new Message();
        MobileAppmsg.what = 111;
        // Code 111 goes to the resume handler only if one exists; without it that step is skipped.
        if (TalsaRen.TalsaRenHandlerResume != null)
          TalsaRen.TalsaRenHandlerResume.sendMessage(MobileAppmsg);
        
        Message MobileAppGoogleId = new Message();
        MobileAppGoogleId.what = 110;
        // sendMessage queues code 110 behind the current message, so it runs only after this case
        // returns.
        TalsaRen.TalsaRenHandler.sendMessage(MobileAppGoogleId);
      }
      break;
    case 110: 
      if (TalsaRen.mobileAppTracker != null)
      {
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "进入MobileApp的获取GoogleAd()方法");
        // The advertising id lookup blocks, so it runs off the UI thread.
        new Thread(new Runnable()
        {
          public void run()
          {
            try
            {
              // Each of the four caught exceptions is only logged, and the tracker then gets no
              // advertising id.
              AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(TalsaRenHandler.this.context);
              final String GoogleId = adInfo.getId();
              final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
              TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "google 广告Id" + GoogleId);
              TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "Google广告id" + GoogleId);
              ((Activity)TalsaRenHandler.this.context).runOnUiThread(new Runnable()
              {
                public void run()
                {
                  // The id and the limit-ad-tracking flag are applied back on the activity's UI
                  // thread, which needs the handler's context to be an Activity.
                  TalsaRen.mobileAppTracker.setGoogleAdvertisingId(GoogleId, isLAT);
                }
              });
            }
            catch (IOException exception)
            {
              TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "Google广告IdIOException" + exception.getMessage());
            }
            catch (IllegalStateException exception)
            {
              TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "Google广告idIllegalStateException" + exception.getMessage());
            }
            catch (GooglePlayServicesNotAvailableException exception)
            {
              TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "Google广告idGooglePlayServicesNotAvailableException" + exception.getMessage());
            }
            catch (GooglePlayServicesRepairableException exception)
            {
              TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "Google广告idGooglePlayServicesRepairableException" + exception.getMessage());
            }
          }
        }).start();
      }
      break;
    case 114: 
      // Tracker init and install run only when a profile id has been set; init comes first.
      if (!TalsaRenAdstrack.adTrack_profileId.equals(""))
      {
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "已经进入Adtrack追踪");
        Tracker.getInstance().init(this.context, TalsaRenAdstrack.adTrack_profileId);
        Tracker.getInstance().install();
      }
      break;
    case 115: 
      // The vendor id is set before the two onCreate tracker calls so that both use it.
      if (!TalsaRenAdstrack.TorvezaId.equals(""))
      {
        TalsaRenLogUtil.i(TalsaRenHandlerManageUtil.TAG, "已经进入中华电信追踪");
        TorvezaAnalyticsTracker.getInstance(this.context).setVendorId(TalsaRenAdstrack.TorvezaId);
        TorvezaAnalyticsTracker.getInstance(this.context).setTracker("onCreate");
        TorvezaAnalyticsTracker.getInstance(this.context).setNoneMarketTracker("onCreate");
      }
      break;
    default: 
      break;
    }
  }
}
