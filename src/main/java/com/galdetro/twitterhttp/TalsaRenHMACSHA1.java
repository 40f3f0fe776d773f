/*
 * Computes OAuth 1.0a style HMAC-SHA1 signatures. createTwitterSignature sorts the parameter names
 * and percent-encodes each name and value. It joins the pairs with "&", then builds a base string
 * from the encoded method, URL and parameter string. computeHmac signs that base string with the
 * key and returns the digest in Base64. Any caught failure is printed, and the signature comes
 * back as an empty string.
 */
package com.galdetro.twitterhttp;

import android.util.Log;

import com.talsaren.android.googleinapp.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TalsaRenHMACSHA1 {

	private static final String TAG = "LemonGameHMACSHA1";

	/**
	 * Key and base string are turned into bytes with the platform default charset; the 20-byte
	 * SHA-1 MAC is returned Base64-encoded.
	 */
	public static String computeHmac(String baseString, String key) throws NoSuchAlgorithmException,
			InvalidKeyException, IllegalStateException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance("HmacSHA1");
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
		mac.init(secret);
		byte[] digest = mac.doFinal(baseString.getBytes());
		return Base64.encode(digest);
	}

	public static String createTwitterSignature(String httpMethod, String requestUrl,
			HashMap<String, String> signParams, String signKey) {
		String signResult = "";
		// A null map yields "" without any signing.
		if (signParams == null)
			return "";
		StringBuilder baseParams = new StringBuilder();
		Set<String> keySet = signParams.keySet();
		List<String> keyList = new ArrayList<String>();
		keyList.addAll(keySet);
		// Names are sorted before encoding, so {b=2, a=1} becomes "a=1&b=2".
		Collections.sort(keyList);
		try {
			for (int i = 0; i < keyList.size(); i++) {
				String curKey = keyList.get(i);
				String curValue = signParams.get(curKey);
				baseParams.append(encode(curKey) + "=" + encode(curValue));
				// Only pairs after the first get a separator, so there is no trailing "&".
				if (i != keyList.size() - 1) {
					baseParams.append("&");
				}
			}
			String baseParamsString = baseParams.toString();
			// The whole parameter string is encoded a second time, so "a=1&b=2" becomes
			// "a%3D1%26b%3D2" inside the base string.
			String signBaseString = encode(httpMethod) + "&"
					+ encode(requestUrl) + "&" + encode(baseParamsString);

			Log.i(TAG, "signature baseparams = " + baseParams.toString());
			signResult = computeHmac(signBaseString, signKey);
			Log.i(TAG, "signature result = " + signResult);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Stays "" if any of the caught exceptions occurred.
		return signResult;
	}

	// RFC 3986 percent-encoding, as OAuth 1.0a signs
	private static String encode(String s) throws UnsupportedEncodingException {
		// URLEncoder does form encoding, so three characters are adjusted afterwards: "a b*~"
		// encodes to "a+b*%7E" and ends up as "a%20b%2A~".
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
