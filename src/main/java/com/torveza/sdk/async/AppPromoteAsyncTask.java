package com.torveza.sdk.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * This class is customized implementation for {@link AsyncTask} that focus on codes such as network connections
 * should not running on the main thread.
 *
 */
abstract class AppPromoteAsyncTask extends AsyncTask<Void, Void, Boolean> {

    protected final Context mContext;
    protected final String Tag = "Torveza1.4.4";
    protected final boolean isStage = false;

    public AppPromoteAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        boolean returnV;
        try {
            returnV = doInBackground();
        } catch (Throwable t) {
            Log.e(Tag, "Error : " + printStackTrace(t));
            returnV = false;
        }
        return returnV;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    protected abstract boolean doInBackground() throws IOException;

    private String printStackTrace(Throwable t) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream stream = new PrintStream(baos);
        t.printStackTrace(stream);
        stream.flush();
        return new String(baos.toByteArray());
    }
}
