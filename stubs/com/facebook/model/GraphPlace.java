/* Stand-in for the Facebook Android SDK 3.x (com.facebook.model.GraphPlace): not served by any registry; a plain local replacement. Type only: this SDK passes null for it to Request.newStatusUpdateRequest. */
package com.facebook.model;

public interface GraphPlace {
}
