package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.galdeno.TalsaRenDBHelper;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenUnionConfig;
import com.talsaren.android.unionId.TalsaRenChannel;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class StartTest extends SdkTestBase {

	@Test
	public void unityInitGetsSdkInitAndTheConfigIsKept() throws Exception {
		initUnity();
		assertTrue(UnityPlayer.messages.get(0).startsWith("game|U3D_sdkInit|{"));
		assertEquals("sk", TalsaRenAdstrack.sina_key);
		assertEquals("fbad", TalsaRenAdstrack.ADKey_fb);
		assertEquals("gpkey", TalsaRenAdstrack.google_play_key);
		assertTrue(AppsFlyerLib.calls.contains("setAppsFlyerKey|afkey"));
		assertTrue(Chartboost.calls.contains("startWithAppId|cbid|cbsig"));

		// a later start without the server reads the keys back from the database
		server.stop();
		TalsaRenDBHelper.Insatance = null;
		TalsaRen.TalsaRenHandler = null;
		assertNotEquals(0, initSdk());
		HashMap fb = TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,
				TalsaRenUnionConfig.facebook_channel);
		assertEquals("fb1", fb.get("number1"));
		assertEquals("http://cb/fb", fb.get("number3"));
		assertEquals("gpkey", TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment,
				TalsaRenUnionConfig.googleplay_channel).get("number1"));
		TalsaRenDBHelper.getStringFromMap(TalsaRenUnionConfig.segment, "no such channel", null, null, null);
	}

	@Test
	public void initFailsWhenTheServerRefusesTheGame() throws Exception {
		server.stop();
		server = new com.talsaren.standin.TalsaRenStandInServer().start();
		setMetaData(server.url());
		assertEquals(1, initSdk());
	}

	@Test
	public void anAppWithoutMetaDataTakesItsChannelFromTheApk() throws Exception {
		File apk = File.createTempFile("game", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/lemonchannel_9"));
		zip.close();
		PackageInfo game = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		game.versionName = "1.0";
		game.applicationInfo.metaData = null;
		activity.getApplicationInfo().sourceDir = apk.getPath();
		Field channel = TalsaRenChannel.class.getDeclaredField("mChannel");
		channel.setAccessible(true);
		channel.set(null, null);
		assertEquals("9", TalsaRenChannel.getChannel(activity));
		apk.delete();
	}

	@Test
	public void lifecycleRunsInAGameThatNeverCalledOnStart() throws Exception {
		assertEquals(0, initSdk());
		TalsaRen.lemonSDKonPause(activity);
		TalsaRen.lemonSDKonStop(activity);
		TalsaRen.lemonSDKonRestart(activity);
		TalsaRen.lemonSDKonResume(activity);
		TalsaRen.lemonSDKonDestory(activity);
		assertTrue(Chartboost.calls.contains("onStop"));
		assertTrue(Chartboost.calls.contains("onDestroy"));
	}
}
