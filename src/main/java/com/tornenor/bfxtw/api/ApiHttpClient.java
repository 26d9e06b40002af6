/*
 * Builds every request address as the base address plus a relative path, and sends it through one
 * shared AsyncHttpClient, so all calls share its settings.
 */
package com.tornenor.bfxtw.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The one HTTP client of the API calls. The server's base address is the setting "bfxtw.api.url"
 * (a system property), the site's host by default.
 */
public class ApiHttpClient {
    public static final String API_URL_SETTING = "bfxtw.api.url";
    public static final String DEFAULT_API_URL = "https://h.gamehub.example/";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static String getAbsoluteApiUrl(String partUrl) {
        // The property is read on each call, so setting it at run time redirects later requests;
        // the path is appended as it is, so the base must end with "/" for the path to form its
        // own segment.
        return System.getProperty(API_URL_SETTING, DEFAULT_API_URL) + partUrl;
    }

    public static void get(String partUrl, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteApiUrl(partUrl), handler);
    }

    public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteApiUrl(partUrl), params, handler);
    }
}
