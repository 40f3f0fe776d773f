package com.talsaren.android.googleinapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/** In-app product listing details (toString must be "SkuDetails:" + json: callers cut its 11 characters). */
public class SkuDetails {

	private final String mSku;
	private final String mType;
	private final String mPrice;
	private final String mTitle;
	private final String mDescription;
	private final String mJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(mJson);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
	}

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + mJson;
	}
}
