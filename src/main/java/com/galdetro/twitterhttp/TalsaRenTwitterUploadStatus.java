/*
 * Posts a status as a form-encoded POST with a caller-supplied Authorization header, and reports a
 * code and the response text to a listener. asyncRequestTwitterShare checks the URL and runs
 * postTwitterStatus on a new thread. It turns any I/O exception escaping that call into a -1
 * report. postTwitterStatus writes the body and reads the response or error stream. It reports to
 * the listener itself before returning the text.
 */
package com.galdetro.twitterhttp;

import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class TalsaRenTwitterUploadStatus
{
	private static final String TAG = "TalsaRenUploadStatus";
	
	public static void asyncRequestTwitterShare(final String requestUrl, final String head, final String shareText, final TalsaRen.IRequestUploadListener requestListener)
    {
    	// An empty URL returns silently, with no thread started and no listener call.
    	if (requestUrl.equals("")) 
    	{
    		TalsaRenLogUtil.i(TAG, "Async request url is empty.");
    		return;
    	}

        new Thread() 
        {
    		public void run() 
    		{
    			try 
    			{
    				// Exceptions from opening, connecting or writing propagate out of
    				// postTwitterStatus and are reported here as -1. Failures while reading the
    				// response are handled inside it.
    				postTwitterStatus(requestUrl, head, shareText, requestListener);
				}
    			catch (FileNotFoundException ex) 
    			{
    				TalsaRenLogUtil.i(TAG, "onFileNotFoundException:" + ex.getMessage());
    				requestListener.onComplete(-1, ex.getMessage());
				} 
    			catch (MalformedURLException ex) 
    			{
    				TalsaRenLogUtil.i(TAG, "MalformedURLException:" + ex.getMessage());
    				requestListener.onComplete(-1, ex.getMessage());
				} 
    			catch (IOException ex)
    			{
    				TalsaRenLogUtil.i(TAG, "IOException:" + ex.getMessage());
    				requestListener.onComplete(-1, ex.getMessage());
				}
    		}
        }.start();
    }
	
	public static String postTwitterStatus(String url, String headString, String shareText, TalsaRen.IRequestUploadListener requestUploadListener) throws MalformedURLException, IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        

//        封装参数的过程，设置头部，跟post请求一样
        byte[] entity;
        StringBuilder sb = new StringBuilder();
        // The text is UTF-8 form-encoded. For example, "hi there" gives "status=hi+there", which
        // is 15 bytes and is the value sent as Content-Length.
        sb.append("status=").append(URLEncoder.encode(shareText, "utf-8"));
        entity = sb.toString().getBytes();

        conn.setRequestMethod("POST");
        conn.setRequestProperty("Authorization", headString);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();
        
        OutputStream os = new BufferedOutputStream(conn.getOutputStream());
        os.write(entity);
        os.flush();

        int rescode;
		String result = "";
        try 
		{
            int responseCode = conn.getResponseCode();
            Log.e(TAG, "response code:" + responseCode);
            // Only 200 counts as success (code 0). Any other status reads the error stream and
            // gives -1.
            if (responseCode == 200) 
            {
            	rescode = 0;
            	result = read(conn.getInputStream());
            }
            else
            {
            	rescode = -1;
				result = read(conn.getErrorStream());
            }
        }
		catch (FileNotFoundException e)
		{
			// This catch comes before the IOException one because FileNotFoundException is its
			// subclass. Both read the error stream instead.
			Log.i(TAG, "FileNotFoundException connection responseMessage=" + conn.getResponseMessage());
        	rescode = -1;
			result = read(conn.getErrorStream());
		}
		catch (IOException e)
		{
        	rescode = -1;
			Log.i(TAG, "IOException connection responseMessage=" + conn.getResponseMessage());
			result = read(conn.getErrorStream());
		}
        
		// 服务器没有回应
		if(result.equals("") || result == null)
		{
			// An empty body, even with status 200, is reported as -1 with "Network error".
			rescode = -1;
			result = "Network error";
		}
	    
		TalsaRenLogUtil.i(TAG, ":Response:" + result);
		// The listener runs on the calling thread, before the text is returned.
		requestUploadListener.onComplete(rescode, result);
	    
		return result;
    }
	
	private static String read(InputStream in) throws IOException 
	{
		if (in != null) 
		{
			StringBuilder sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(in), 1024);
			// Lines are joined without their line breaks. A null stream gives "".
			for (String line = r.readLine(); line != null; line = r.readLine()) 
			{
				sb.append(line);
			}
			in.close();

			return sb.toString();
		}

		return "";
	}
}
