package com.talsaren.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.facebook.Request;
import com.facebook.Session;
import com.talsaren.android.constant.TalsaRenHttpConstant;
import com.talsaren.standin.SignInStandIn;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** The game's config has every social channel; the providers' addresses point at the sign-in stand-in. */
public abstract class SocialTestBase extends SdkTestBase {

	private static final Map<Field, String> PROVIDERS = new HashMap<Field, String>();
	protected SignInStandIn signIn;
	protected JSONObject config;

	@Before
	public void startSignIn() throws Exception {
		signIn = new SignInStandIn(server);
		Session.setActiveSession(null); // a session of an earlier test holds a token of its server
		config = new JSONObject("{\"weibo\":{\"key\":\"sk\",\"secret\":\"ss\",\"callbackurl\":\"http://cb/sina\"},"
				+ "\"tencentweibo\":{\"key\":\"qk\",\"secret\":\"qs\",\"callbackurl\":\"http://cb/qqweibo\"},"
				+ "\"qq\":{\"key\":\"ck\",\"secret\":\"cs\",\"callbackurl\":\"http://cb/qq\"},"
				+ "\"instagram\":{\"key\":\"ik\",\"secret\":\"is\",\"callbackurl\":\"http://cb/instagram\"},"
				+ "\"facebook\":{\"AppId\":\"fb1\",\"AppSecret\":\"fbs\",\"Appcallbackurl\":\"http://cb/fb\"},"
				+ "\"twitter\":{\"oauthConsumerKey\":\"tk\",\"oauthConsumerSecret\":\"ts\",\"oauthCallback\":\"http://cb/twitter\"},"
				+ "\"googleplus\":{\"googleClientId\":\"gk\",\"googleApiKey\":\"gs\"}}");
		server.addGame(GAME_ID, config);
		String[][] apps = { { "sk", "ss", "" }, { "qk", "qs", "" }, { "fb1", "fbs", "" }, { "tk", "ts", "http://cb/twitter" },
				{ "gk", "gs", "" }, { "ck", "cs", "" }, { "ik", "is", "" } };
		for (String[] app : apps) {
			signIn.app(app[0], app[1], app[2]);
		}
		for (Field field : TalsaRenHttpConstant.class.getFields()) {
			if (!PROVIDERS.containsKey(field) && ((String) field.get(null)).startsWith("https://")) {
				PROVIDERS.put(field, (String) field.get(null));
			}
		}
		for (Map.Entry<Field, String> provider : PROVIDERS.entrySet()) {
			provider.getKey().set(null, provider.getValue().replace("https://", server.url() + "/"));
		}
		Request.graphUrl = server.url() + "/graph.facebook.com/";
	}

	/** Plays the provider's page in the OAuth dialog on top: asks the stand-in for it and hands the redirect it
	 * answers to the dialog's WebView client, as the WebView would; answers that redirect. */
	protected String authorize() throws Exception {
		WebView web = await(new Callable<WebView>() {
			public WebView call() {
				Dialog page = ShadowDialog.getLatestDialog();
				return page != null && page.isShowing() ? LoginCenterTest.find(page.getWindow().getDecorView(), WebView.class) : null;
			}
		});
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		String redirect = page.getHeaderField("Location");
		page.disconnect();
		shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
		return redirect;
	}
}
