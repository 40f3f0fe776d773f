package com.talsaren.android.alipay;

/** Parsed Alipay result string (resultStatus={..};memo={..};result={..}): only its status is read. */
public class TalsaRenAliPayResult {

	public String resultStatus;

	public TalsaRenAliPayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
			}
		}
	}
}
