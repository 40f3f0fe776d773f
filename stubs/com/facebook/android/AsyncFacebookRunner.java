/* Stand-in for the old Facebook Android SDK (com.facebook.android.AsyncFacebookRunner): not served by any registry; a plain local replacement. Type only: this SDK declares an unused field of it and calls nothing. */
package com.facebook.android;

public class AsyncFacebookRunner {
}
