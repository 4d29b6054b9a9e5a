package com.cyritix.learn_vocabulary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.a.b.b.a;
import org.apache.a.h.b.k;
import org.apache.a.s;
import org.apache.a.y;

/**
 * Runs one HTTP request off the main thread and passes the response body to the callback. The URL
 * is the first execute argument.
 */
public class FetchTask extends AsyncTask {

    private ResultCallback<String> callback;
    private ArrayList<y> params;
    private Context context;
    private String method;

    public FetchTask(ResultCallback<String> callback, ArrayList<y> params, Context context) {
        this.callback = callback;
        this.params = params;
        this.context = context;
        // The method is fixed to POST here.
        method = "POST";
    }

    protected String sendRequest(String... url) {
        try {
            if(AppConfig.DEBUG) {
            	Log.i(AppConfig.APP_TAG, "Executing: " + url[0]);
            	Log.i(AppConfig.APP_TAG, "Params: " + this.params);
            }
            
            org.apache.a.b.j httpClient = new k();

            s response = null;

            // This reference comparison holds because the constructor assigns the string literal,
            // and Java interns literals.
            if(this.method == "POST") {
                org.apache.a.b.c.h httppost = new org.apache.a.b.c.h(url[0]);

                httppost.b("Content-type", "application/x-www-form-urlencoded");
                httppost.b("Accept", "application/json");
                if(this.params != null) {
                    a urlEncodedFormEntity = new a(this.params, "UTF-8");
                    httppost.a(urlEncodedFormEntity);
                }

                response = httpClient.a(httppost);
            } else {
                String paramsString = org.apache.a.b.f.e.a(this.params, "utf-8");

                url[0] += "?" + paramsString;

                org.apache.a.b.c.f get = new org.apache.a.b.c.f(url[0]);

                response = httpClient.a(get);
            }

            String result = null;
            InputStream inputStream = response.b().f();
            int bytChar;
            StringBuffer stringBuffer = new StringBuffer();

            // Each byte becomes one char, so only ASCII text arrives unchanged. For example, UTF-8
            // "é" (0xC3 0xA9) turns into two chars.
            while ((bytChar = inputStream.read()) != -1) {
                stringBuffer.append((char) bytChar);
            }
            result = stringBuffer.toString();
            return result;
        } catch (Exception ex) {
        	ex.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the main thread. The callback fires only when both the callback and the result are
     * non-null.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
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
		// The caller must pass a String[], e.g. execute(new String[]{url}). Separate String
		// arguments arrive as Object[], and this cast throws.
		return sendRequest((String[])(params));
	}
	
	@Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

}
