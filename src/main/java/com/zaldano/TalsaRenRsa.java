package com.zaldano;

/** RSA encryption (Base64 output) of the login password. placeholder: issue 4 */
public class TalsaRenRsa {

	public static String rsaEncrypt(String plain) {
		throw new UnsupportedOperationException("placeholder: issue 4");
	}
}
