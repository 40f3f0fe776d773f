package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.talsaren.standin.TalsaRenStandInServer;
import com.zaldano.TalsaRenTicket;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class AccountsTest extends SdkTestBase {

	/** Collects one listener answer: code, message and data. */
	static class Result implements TalsaRen.ILoginListener, TalsaRen.IBindAccountListener,
			TalsaRen.IChangePwdListener, TalsaRen.ILogoutListener {
		final AtomicReference<Object[]> got = new AtomicReference<Object[]>();

		public void onComplete(int code, String message, String data) {
			got.set(new Object[] { code, message, data });
		}

		public void onComplete(int code, String message) {
			onComplete(code, message, null);
		}

		Object[] get() throws Exception {
			return await(new Callable<Object[]>() {
				public Object[] call() {
					return got.get();
				}
			});
		}

		int code() throws Exception {
			return (Integer) get()[0];
		}
	}

	private Result login(String user, String pwd) {
		Result r = new Result();
		TalsaRen.login(activity, user, pwd, r);
		return r;
	}

	@Test
	public void registerLoginChangePasswordAndLogout() throws Exception {
		assertEquals(0, initSdk());
		TalsaRen.LOGIN_AUTH_TOKEN = "";
		assertFalse(TalsaRen.isLogin());
		Result reg = new Result();
		TalsaRen.regist(activity, "alice", "pw1", reg);
		JSONObject data = new JSONObject((String) reg.get()[2]);
		assertEquals(0, reg.code());
		assertEquals(server.accounts.get("alice").userId, data.getString("user_id"));
		assertEquals(data.getString("sign"), TalsaRen.LOGIN_AUTH_TOKEN);
		assertTrue(TalsaRen.isLogin());
		assertEquals("pw1", server.accounts.get("alice").password);

		Result change = new Result();
		TalsaRen.changePwd(activity, "alice", "pw2", "pw1", change);
		assertEquals(0, change.code());
		assertEquals(1, login("alice", "pw1").code());
		assertEquals(0, login("alice", "pw2").code());
		assertEquals(server.accounts.get("alice").userId, TalsaRen.LOGIN_AUTH_USERID);

		TalsaRen.db.insert_account_pwd("login", "alice", "pw2");
		Result out = new Result();
		TalsaRen.logout(activity, out);
		assertEquals(0, out.code());
		assertEquals(0, TalsaRen.db.select_account_Cursor().getCount());
	}

	@Test
	public void guestRegistersByDeviceThenBindsAName() throws Exception {
		assertEquals(0, initSdk());
		Result guest = new Result();
		TalsaRen.autoRegist(activity, "device-1", guest);
		assertEquals(0, guest.code());
		assertEquals("1", new JSONObject((String) guest.get()[2]).getString("need_bind"));

		Result bind = new Result();
		TalsaRen.bind(activity, "bob", "secret", "device-1", bind);
		assertEquals(0, bind.code());
		assertFalse(server.accounts.get("bob").guest);
		assertEquals(0, login("bob", "secret").code());
	}

	@Test
	public void serverRefusalsReachTheGame() throws Exception {
		assertEquals(0, initSdk());
		Result reg = new Result();
		TalsaRen.regist(activity, "carol", "pw", reg);
		assertEquals(0, reg.code());
		Result taken = new Result();
		TalsaRen.regist(activity, "carol", "other", taken);
		assertEquals(1, taken.code());
		assertEquals("user name is taken", taken.get()[1]);
		assertEquals(1, login("carol", "wrong").code());
		assertEquals(1, login("", "pw").code());
		Result change = new Result();
		TalsaRen.changePwd(activity, "carol", "new", "wrong", change);
		assertEquals(1, change.code());
	}

	@Test
	public void aBadResponseSignatureIsRefusedAndANetworkFailureIsMinusTwo() throws Exception {
		assertEquals(0, initSdk());
		TalsaRenStandInServer.appSecret = "another secret";
		try {
			assertEquals(-1, login("dave", "pw").code());
		} finally {
			TalsaRenStandInServer.appSecret = "YOUR_APP_SECRET";
		}
		server.stop();
		assertEquals(-2, login("dave", "pw").code());
		Result change = new Result();
		TalsaRen.changePwd(activity, "dave", "pw2", "pw", change);
		assertEquals(-2, change.code());
	}

	@Test
	public void signedTicketAndRawRequestsReachTheServer() throws Exception {
		assertEquals(0, initSdk());
		Bundle guest = new Bundle();
		guest.putString("mob_id", "device-2");
		guest.putString("game_code", "Sample_China_Android");
		guest.putString("sign", TalsaRenUtil.md5("device-2Sample_China_Android88888888"));
		final AtomicReference<TalsaRenTicket> ticket = new AtomicReference<TalsaRenTicket>();
		TalsaRenTicket.sendTicket(TalsaRen.API_FREGIST_URL, guest, "POST", new TalsaRen.ITicketRequestListener() {
			public void onComplete(TalsaRenTicket t) {
				ticket.set(t);
			}
			public void onIOException(IOException ex) {
			}
			public void onFileNotFoundException(FileNotFoundException ex) {
			}
			public void onMalformedURLException(MalformedURLException ex) {
			}
			public void onJSONException(JSONException ex) {
			}
		});
		TalsaRenTicket answer = await(new Callable<TalsaRenTicket>() {
			public TalsaRenTicket call() {
				return ticket.get();
			}
		});
		assertEquals(0, answer.getCode());
		assertTrue(answer.getSData().contains("\"need_bind\":\"1\""));

		Bundle game = new Bundle();
		game.putString("product_id", GAME_ID);
		final AtomicReference<String> raw = new AtomicReference<String>();
		TalsaRen.asyncRequestWithoutTicket(TalsaRen.ADS_CONFIGURATION, game, "POST", new TalsaRen.IRequestWithoutTicketListener() {
			public void onComplete(String response) {
				raw.set(response);
			}
			public void onIOException(IOException ex) {
			}
			public void onFileNotFoundException(FileNotFoundException ex) {
			}
			public void onMalformedURLException(MalformedURLException ex) {
			}
		});
		assertEquals("0", new JSONObject(await(new Callable<String>() {
			public String call() {
				return raw.get();
			}
		})).getString("code"));
	}
}
