package com.zaldano;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 登录密码的 RSA 加密（公钥在 SDK 中，私钥在服务器），结果为 Base64
 */
public class TalsaRenRsa {

	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0Sy52byAWU9GdT8wvSRuzCAY+uKJESj/0favdicKDrGqnMnpQh3EM+CqL+DgCfeaH3uFMzwLfr630tOIdjL6MxYL87/ESJ9RJpqIOwlZzKPu6K2V1F1SPob9yTUIBLRKIKLMP0K2vVrqrlr2UuCEQuasFre4uv7BpE2n4txY1sQIDAQAB";

	public static String rsaEncrypt(String plain) throws IOException {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
