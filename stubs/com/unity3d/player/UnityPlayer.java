/* Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (ships with Unity, not served by any registry): a plain local replacement with only the members this SDK calls. Leave it out of a Unity build. */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps each message sent to the game in {@link #messages}, as "gameObject|method|message". */
public class UnityPlayer {

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(gameObject + "|" + method + "|" + message);
	}
}
