/* Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesRepairableException): a plain local replacement; a checked exception, as the callers catch it (the stand-in never throws it). */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
