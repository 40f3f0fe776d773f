/*
 * Runs the download-goal request off the main thread. It builds a GET URL from the tracker's host,
 * the app's package name and the advertiser id, and on a 200 status stores the same success flag
 * that LandavikTracking checks before sending again.
 */
package com.landavik.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class SendEventTask extends AsyncTask {
	final LandavikTracking tracker;

  SendEventTask(LandavikTracking tracker) {
    this.tracker = tracker;
  }

  @Override
  protected Void doInBackground(Object... args) {
    // The cast succeeds because reportAppDownloadGoal passes a String[] as the whole varargs
    // array, so its runtime type is String[].
    return sendEvent((String[]) args);
  }

  private Void sendEvent(final String... params) {
    // A null array, no elements, or a null or zero-length first id skips the request, and the flag
    // stays unset.
    if (null != params && params.length > 0&&!TextUtils.isEmpty(params[0])) {
      try {
    	  Context context =tracker.context;
    	  String AdvId=params[0];
    	  String packName = "appid="+tracker.context.getPackageName();
        String event_url = LandavikTracking.HOST + "/tracking/pixel/sdkeventtracking.php?"+packName+"&uniqid="+AdvId;
        HttpGet request = new HttpGet(event_url);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(request);
        String statusCode = response.getStatusLine().getStatusCode() + "";
        // Any other status, or a ParseException or IOException, leaves the flag false, so the next
        // reportAppDownloadGoal call sends again.
        if ("200".equals(statusCode)) {
        	SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        	localEditor.putBoolean("issuccess", true);
			localEditor.commit();
        }

      } catch (ParseException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }
    return null;
  }
	
	
}
