/* Stand-in for the Taiwan Mobile ad tracker SDK (com.taiwanmobile.pt.adp.tracker.Tracker): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.taiwanmobile.pt.adp.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps what it is given and sends nothing. Each call is added to {@link #calls}: "init|profileId", "install". */
public class Tracker {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static final Tracker INSTANCE = new Tracker();

	private Tracker() {
	}

	public static Tracker getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String profileId) {
		calls.add("init|" + profileId);
	}

	public void install() {
		calls.add("install");
	}
}
