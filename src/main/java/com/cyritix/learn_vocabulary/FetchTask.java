/*
 * Sends an HTTP request off the main thread with Apache HttpClient and hands the response body to
 * a ResultCallback on the UI thread. The first argument to execute is the URL. doInBackground
 * passes the arguments to sendRequest, and onPostExecute passes the resulting string to
 * deliverResult. The constructor sets the method to POST, so the params travel in a form-encoded
 * body.
 */
package com.cyritix.learn_vocabulary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class FetchTask extends AsyncTask {

    private ResultCallback<String> callback;
    private ArrayList<NameValuePair> params;
    private Context context;
    private String method;

    public FetchTask(ResultCallback<String> callback, ArrayList<NameValuePair> params, Context context) {
        this.callback = callback;
        this.params = params;
        this.context = context;
        method = "POST";
    }

    /**
     * Returns the response body decoded as UTF-8, or null when anything in the request or the read
     * throws. A new client is created and shut down on each call.
     */
    protected String sendRequest(String... url) {
        try {
            if(AppConfig.DEBUG) {
            	Log.i(AppConfig.APP_TAG, "Executing: " + url[0]);
            	Log.i(AppConfig.APP_TAG, "Params: " + this.params);
            }
            
            org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();

            HttpResponse response = null;

            if("POST".equals(this.method)) {
                org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost(url[0]);

                httppost.setHeader("Content-type", "application/x-www-form-urlencoded");
                httppost.setHeader("Accept", "application/json");
                if(this.params != null) {
                    // Params become form fields, so a value "a b" is sent as "a+b".
                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(this.params, "UTF-8");
                    httppost.setEntity(urlEncodedFormEntity);
                }

                response = httpClient.execute(httppost);
            } else {
                // Appends the encoded params to the URL as a query string and writes the longer
                // URL back into url[0].
                String paramsString = org.apache.http.client.utils.URLEncodedUtils.format(this.params, "utf-8");

                url[0] += "?" + paramsString;

                org.apache.http.client.methods.HttpGet get = new org.apache.http.client.methods.HttpGet(url[0]);

                response = httpClient.execute(get);
            }

            String result = null;
            InputStream inputStream = response.getEntity().getContent();
            int bytChar;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // The bytes are gathered first and decoded as UTF-8, so "é" (0xC3 0xA9) stays one char.
            while ((bytChar = inputStream.read()) != -1) {
                bytes.write(bytChar);
            }
            inputStream.close();
            httpClient.getConnectionManager().shutdown();
            result = bytes.toString("UTF-8");
            return result;
        } catch (Exception ex) {
        	ex.printStackTrace();
            return null;
        }
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        // The callback runs only when both it and the result are non-null. A null callback with a
        // good response still logs "Server unavailable."
        if (callback != null && result != null) {
            if(AppConfig.DEBUG)
            	Log.w(AppConfig.APP_TAG, "Service Resp: " + result);
            callback.onResult(result);
        }
        else {
        	Log.w(AppConfig.APP_TAG, "Server unavailable.");
        }
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[])(params));
	}
	
	@Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

}
