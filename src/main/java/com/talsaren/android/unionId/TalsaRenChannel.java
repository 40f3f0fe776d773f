/*
 * Resolves the app's channel id and caches it in a static field and in default shared preferences.
 * Lookup goes from memory to preferences, then to the integer UMENG_CHANNEL manifest meta-data,
 * then to a META-INF entry name inside the installed APK. Preferences count only if they were
 * saved under the current version code and name. A value from either of the last two sources is
 * written back to preferences with the current version. When every source is empty, the caller's
 * fallback is returned.
 */
package com.talsaren.android.unionId;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TalsaRenChannel {

	private static final String TAG = "TalsaRenChannel";
	private static final String DefaultChannel = "1";
	/**
	 * Sentinel from the manifest lookup for failure or a zero value; it triggers the APK scan.
	 */
	private static final String LemonUnionIdErrorNumber = "0";
	/**
	 * Process-wide cache; while empty, including after a lookup that found nothing, every call
	 * searches the sources again.
	 */
	private static String mChannel;

	/**
	 * Used both as the preferences key and as the name prefix of the META-INF entry.
	 */
	private static final String CHANNEL_KEY = "lemonchannel";
	private static final String CHANNEL_VERSION_CODE_KEY = "TalsaRenSDKVersionCode";
	private static final String CHANNEL_VERSION_NAME_KEY = "TalsaRenSDKVersionName";

	public static String getChannel(Context context) {

		return getChannel(context, DefaultChannel);
	}

	/**
	 * The fallback is returned only when all sources are empty; it is never cached or saved.
	 */
	public static String getChannel(Context context, String string) {
		String channel = string;
		if (!TextUtils.isEmpty(mChannel)) {
			channel = mChannel;
			TalsaRenLogUtil.i(TAG, "内存中获取到对应的unionid:" + mChannel);
		} else {
			mChannel = getChannelBySharedPreferences(context);
			if (!TextUtils.isEmpty(mChannel)) {
				channel = mChannel;
				TalsaRenLogUtil.i(TAG, "sp中获取到对应的unionid:" + mChannel);
			} else {
				// Example: meta-data UMENG_CHANNEL=25 gives "25", which is cached and saved; a
				// missing key reads as 0, gives "0", and falls through to the APK scan.
				mChannel = getChannelFromUmeng(context, channel);
				TalsaRenLogUtil.i(TAG, "umeng中获取到对应的unionid:" + mChannel);
				if (mChannel.equals(LemonUnionIdErrorNumber)) {
					mChannel = getChannelFromApk(context, CHANNEL_KEY);
					TalsaRenLogUtil.i(TAG, "META-INF中获取到对应的unionid:" + mChannel);
				}
				// An empty result, e.g. "0" from the manifest followed by no matching APK entry,
				// is neither saved nor returned, so the fallback wins.
				if (!TextUtils.isEmpty(mChannel)) {
					saveChannelBySharedPreferences(context, mChannel);
					channel = mChannel;
				}
			}
		}
		return channel;
	}

	private static String getChannelFromUmeng(Context context, String string) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, metaData is null and the exception is caught; a
			// missing or non-integer value reads as 0, so both cases give "0".
			string = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
		} catch (Exception e) {
			string = LemonUnionIdErrorNumber;
		}
		return string;
	}

	/**
	 * 获取渠道信息
	 * 
	 * @param context
	 *            上下文运行环境
	 * @param channelKey
	 *            渠道信息的key
	 * @return 渠道ID
	 */
	private static String getChannelFromApk(Context context, String channelKey) {
		// 从apk包中获取
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		// 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
		String key = "META-INF/" + channelKey;
		String ret = "";
		ZipFile zipfile = null;
		try {
			// The APK is read as a zip; the first entry whose name starts with the key is taken,
			// so entry order decides among several matches.
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Example: "META-INF/lemonchannel_123" splits into "META-INF/lemonchannel" and "123", and
		// the text after the first underscore, "123", is returned. "…_a_b" yields "a_b", and no
		// match leaves ret empty, so "" is returned.
		String[] split = ret.split("_");
		String channel = "";
		if (split != null && split.length >= 2) {
			channel = ret.substring(split[0].length() + 1);
		}
		return channel;
	}

	/**
	 * 保存渠道信息进preferences
	 * 
	 * @param context
	 * @param channel
	 */
	private static void saveChannelBySharedPreferences(Context context,
			String channel) {
		// 创建或者使用一个已经存在的的preferences
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 保存渠道和版本信息
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(CHANNEL_KEY, channel);
		// The version is stored with the channel so that an app update or a different build makes
		// getChannelBySharedPreferences ignore this value.
		edit.putInt(CHANNEL_VERSION_CODE_KEY, getVersionCode(context));
		edit.putString(CHANNEL_VERSION_NAME_KEY, getVersionName(context));
		// commit writes synchronously, so the value is on disk before the method returns.
		edit.commit();
		return;
	}

	// 只有保存的版本号和版本名与当前应用一致时才返回保存的渠道，否则返回空串
	private static String getChannelBySharedPreferences(Context context) {
		// 创建或者使用一个已经存在的的preferences
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int appVersionCode = getVersionCode(context);
		// The -1 and "0" sentinels from the version helpers mean the lookup failed, so no saved
		// value is trusted.
		if (appVersionCode == -1) {
			return "";
		}
		String appVersionName = getVersionName(context);
		if (appVersionName.equals("0")) {
			return "";
		}

		int savedAppCode = sharedPreferences.getInt(CHANNEL_VERSION_CODE_KEY,
				-1);
		// These defaults mean nothing was saved yet.
		if (savedAppCode == -1) {
			return "";
		}

		String savedAppName = sharedPreferences.getString(
				CHANNEL_VERSION_NAME_KEY, "0");
		if (savedAppName.equals("0")) {
			return "";
		}
		TalsaRenLogUtil.i(TAG, "当前apk的versionCode：" + appVersionCode);
		TalsaRenLogUtil.i(TAG, "上一个apk的versionCode：" + savedAppCode);
		// Example: saved code 12 "1.2" against current 13 "1.3" returns "", so the sources are
		// read again and saved under 13.
		if (appVersionCode == savedAppCode
				&& appVersionName.equals(savedAppName)) {
			// Falls back to "1" if the version keys exist but the channel key does not.
			return sharedPreferences.getString(CHANNEL_KEY, DefaultChannel);
		}
		return "";

	}

	/**
	 * 获得当前应用程序的版本号
	 * 
	 * @param context
	 * @return 当前应用的版本号，获取失败时为-1
	 */
	private static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获得当前应用程序的版本名
	 * 
	 * @param context
	 * @return 当前应用的版本名，获取失败时为"0"
	 */
	private static String getVersionName(Context context) {
		String versionName = "0";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
