/* Stand-in for the Facebook Android SDK 3.x (com.facebook.model.GraphUser): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.facebook.model;

public interface GraphUser {
	String getId();
}
