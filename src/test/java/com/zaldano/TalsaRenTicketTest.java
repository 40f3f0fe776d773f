package com.zaldano;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalsaRenTicketTest {

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}

	@Test
	public void ticketIsSignedOverItsDataWithTheUidInTheCert() throws Exception {
		TalsaRenTicket ticket = new TalsaRenTicket();
		ticket.setUid("42");
		Bundle params = new Bundle();
		params.putString("username", "player");
		ticket.setParams(params);

		String json = ticket.toJson();
		JSONObject sent = new JSONObject(json);
		JSONObject data = sent.getJSONObject("ticket_sdata");

		assertEquals("42", sent.getString("uid"));
		assertEquals("player", data.getJSONObject("data").getString("username"));
		assertEquals("android", data.getString("plat"));
		assertEquals(md5("YOUR_APP_KEYYOUR_APP_SECRET42"), ticket.cert);
		assertEquals(md5(ticket.cert + data.toString()), sent.getString("ticket_sign"));
	}

	@Test
	public void responseDataIsTakenAsWrittenBeforeTheSign() {
		String response = "{\"ticket\":{\"code\":0,\"msg\":\"ok\",\"ticket_sdata\":{\"data\":{\"a\": 1}},\"ticket_sign\":\"s\"}}";
		assertEquals("{\"data\":{\"a\": 1}}", TalsaRenTicket.extractTicketSdata(response));
	}
}
