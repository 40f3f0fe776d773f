package com.talsaren.android.googleinapp.util;

/** Result of an in-app billing operation (response code and message). placeholder: issue 8 */
public class IabResult {

	public int getResponse() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public String getMessage() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public boolean isSuccess() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}

	public boolean isFailure() {
		throw new UnsupportedOperationException("placeholder: issue 8");
	}
}
