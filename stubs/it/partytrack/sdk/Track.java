/* Stand-in for the Party Track Android SDK (it.partytrack.sdk.Track): not served by any registry; a plain local replacement with only the members this SDK calls. */
package it.partytrack.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps what it is given and sends nothing. Each call is added to {@link #calls}: "start|appId|appKey". */
public class Track {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void start(Context context, int appId, String appKey) {
		calls.add("start|" + appId + "|" + appKey);
	}
}
