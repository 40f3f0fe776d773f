package com.melberen.lmsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.talsaren.standin.TalsaRenStandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: a Unity game's part (init, then the login center, where the player taps fast login),
 * run under Robolectric against the stand-in server.
 * Run it with: mvn -q test -Dtest=UnityGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	@Test
	public void run() throws Exception {
		TalsaRenStandInServer server = new TalsaRenStandInServer().start();
		server.addGame("1001", new JSONObject("{\"appsFlyer\":{\"DevKey\":\"example-key\"}}"));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle meta = new Bundle();
		meta.putString("LMSDK_SERVER_URL", server.url());
		meta.putString("LMSDK_LANGUAGE", "en");
		meta.putInt("LMSDK_GAMEID", 1001);
		meta.putString("LMSDK_GAMECODE", "Example_Game");
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;

		LMSDKMgr.setContext(game);
		LMSDKMgr.initSDK("ExampleGame", true);
		waitForMessages(1);
		LMSDKMgr.showLogin();
		shadowOf(Looper.getMainLooper()).idle();
		// the player taps "fast login" on the login center
		ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("lemonfastlogin", "id", game.getPackageName())).performClick();
		waitForMessages(2);
		for (String message : UnityPlayer.messages) {
			System.out.println("Unity <- " + message);
		}
		server.stop();
	}

	private static void waitForMessages(int count) throws InterruptedException {
		for (int i = 0; i < 250 && UnityPlayer.messages.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
