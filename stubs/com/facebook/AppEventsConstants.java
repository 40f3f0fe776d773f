/* Stand-in for the Facebook Android SDK 3.x (com.facebook.AppEventsConstants): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook;

/** The values are the literals TalsaRen.java writes for the same keys. */
public class AppEventsConstants {
	public static final String EVENT_PARAM_CURRENCY = "fb_currency";
	public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
	public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
	public static final String EVENT_NAME_ADDED_TO_CART = "fb_mobile_add_to_cart";
}
