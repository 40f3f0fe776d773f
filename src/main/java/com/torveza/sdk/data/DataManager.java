package com.torveza.sdk.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.torveza.sdk.async.MarketReceiverTask;
import com.torveza.sdk.async.NoneReferrerTask;
import com.torveza.sdk.async.UploadTask;

import java.util.EnumMap;

/**
 * 推广统计数据：每种上报（打开、安装来源、非市场渠道）的 vendor id 与 tracker，
 * 设备信息，以及保存在 SharedPreferences 里的计数
 */
public class DataManager {

	public enum Type {
		SDK_OPEN, RECEIVER, NONE_REFERRER
	}

	private static final String PREFS = "Torveza";
	// 每种上报成功后累加的计数，顺序同 Type
	private static final String[] COUNT_KEYS = { "LAUNCH_COUNT", "RECEIVER_COUNT", "NONE_REFERRER_COUNT" };
	private static DataManager instance;
	private final Context mContext;
	private final EnumMap<Type, TicketObject> tickets = new EnumMap<Type, TicketObject>(Type.class);

	private DataManager(Context context) {
		mContext = context;
		for (Type type : Type.values()) {
			tickets.put(type, new TicketObject());
		}
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setVendorId(String vendorId) {
		tickets.get(Type.SDK_OPEN).aid = vendorId;
	}

	public void setNoneReferrerVendorId(String vendorId) {
		tickets.get(Type.NONE_REFERRER).aid = vendorId;
	}

	public void setReceiverVendorId(String vendorId, String certificate) {
		tickets.get(Type.RECEIVER).aid = vendorId;
		tickets.get(Type.RECEIVER).certificate = certificate;
	}

	/** 记下 tracker（上报的 action_page）并开始这种上报 */
	public void setTracker(String tracker, Type type) {
		tickets.get(type).action_page = tracker;
		if (type == Type.SDK_OPEN) {
			new UploadTask(mContext).execute();
		} else if (type == Type.RECEIVER) {
			new MarketReceiverTask(mContext).execute();
		} else {
			new NoneReferrerTask(mContext).execute();
		}
	}

	public TicketObject getTicketByType(Type type) {
		TicketObject ticket = tickets.get(type);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		ticket.android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// 系统不再把 IMEI、IMSI、MAC 和手机号给应用
		ticket.imei = ticket.imsi = ticket.Mac = ticket.phonenumber = "";
		ticket.isp = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		ticket.packagename = mContext.getPackageName();
		ticket.count = getCountByKey(COUNT_KEYS[type.ordinal()], mContext);
		ticket.SDKVersion = "1.4.4";
		ticket.platformVersion = Build.VERSION.RELEASE;
		ticket.deviceName = Build.MODEL;
		ticket.screenSize = dm.widthPixels + "x" + dm.heightPixels;
		ticket.scale = dm.density;
		return ticket;
	}

	public static int getCountByKey(String key, Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static void addCountByKey(String key, Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt(key, getCountByKey(key, context) + 1).commit();
	}
}
