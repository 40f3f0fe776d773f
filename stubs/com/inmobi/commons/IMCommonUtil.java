/* Stand-in for the InMobi Android SDK (com.inmobi.commons.IMCommonUtil): not served by any registry; a plain local replacement with only the members this SDK calls. */
package com.inmobi.commons;

/** Keeps the log level it is given in {@link #logLevel}. */
public class IMCommonUtil {

	public static volatile LOG_LEVEL logLevel;

	public static void setLogLevel(LOG_LEVEL level) {
		logLevel = level;
	}

	public enum LOG_LEVEL {
		DEBUG
	}
}
