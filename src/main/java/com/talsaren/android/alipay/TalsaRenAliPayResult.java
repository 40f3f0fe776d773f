package com.talsaren.android.alipay;

/** Parsed Alipay result string (resultStatus={..};memo={..};result={..}). placeholder: issue 8 */
public class TalsaRenAliPayResult {

	public String resultStatus;

	public TalsaRenAliPayResult(String rawResult) {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
