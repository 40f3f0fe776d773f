package com.torveza.sdk.async;

import android.content.Context;
import android.util.Log;

import com.torveza.sdk.data.DataManager;
import com.torveza.sdk.data.PublicStrings;
import com.torveza.sdk.data.TicketObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MarketReceiverTask extends AppPromoteAsyncTask {

    public MarketReceiverTask(Context context) {
        super(context);
    }

    @Override
    protected boolean doInBackground() throws IOException {
        boolean returnResult = false;
        String Url = PublicStrings.HOST + "/sdk/1.4.4/WebSDKOpenAndroid";

        TicketObject ticket = DataManager.getInstance(mContext).getTicketByType(DataManager.Type.RECEIVER);
        List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();

        postData.add(new BasicNameValuePair("Certified_Key", ticket.certificate));
        postData.add(new BasicNameValuePair("device_id", ticket.android_id));
        postData.add(new BasicNameValuePair("IMEI", ticket.imei));
        postData.add(new BasicNameValuePair("IMSI", ticket.imsi));
        postData.add(new BasicNameValuePair("MAC", ticket.Mac));
        postData.add(new BasicNameValuePair("phonenumber", ticket.phonenumber));
        postData.add(new BasicNameValuePair("isp", ticket.isp));
        postData.add(new BasicNameValuePair("aid", ticket.aid));
        postData.add(new BasicNameValuePair("packagename", ticket.packagename));
        postData.add(new BasicNameValuePair("action_page", ticket.action_page));
        postData.add(new BasicNameValuePair("count", "" + ticket.count));
        postData.add(new BasicNameValuePair("SDKVersion", "" + ticket.SDKVersion));
        postData.add(new BasicNameValuePair("platformVersion", "" + ticket.platformVersion));
        postData.add(new BasicNameValuePair("deviceName", "" + ticket.deviceName));
        postData.add(new BasicNameValuePair("screenSize", "" + ticket.screenSize));
        postData.add(new BasicNameValuePair("scale", "" + ticket.scale));

        PublicStrings.Logcatv("MarketReceiver http post url = " + Url);
        PublicStrings.Logcatv("MarketReceiver" + postData.toString());

        String result = httpPOST(Url, postData);
        if (result != null) returnResult = true;


        return returnResult;
    }

    private String httpPOST(String url, List<BasicNameValuePair> params) {

        HttpPost httppost = new HttpPost(url);
        String result = null;
        DefaultHttpClient httpClient = null;

        try {
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            // Set timeout
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 5000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 8000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httpClient = new DefaultHttpClient(httpParameters);

            HttpResponse response = httpClient.execute(httppost);
            // Keep the response body only for status 200 or 415,
            // otherwise, return null
            result = EntityUtils.toString(response.getEntity());
            Log.d(Tag, "receiver status :" + response.getStatusLine().getStatusCode() + " " + result);
            if (!(response.getStatusLine().getStatusCode() == 200 || response.getStatusLine().getStatusCode() == 415)) {
                result = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) DataManager.addCountByKey("RECEIVER_COUNT", mContext);
    }
}
