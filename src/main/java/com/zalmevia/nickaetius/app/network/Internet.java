/*
 * Opens an HTTP GET connection for a URL and returns the response body stream with its declared
 * length, wrapped in a Response holder that the caller reads from.
 */
package com.zalmevia.nickaetius.app.network;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Internet {

    /**
     * Connect timeout in milliseconds: 2 * 60 * 1000 = 120000, two minutes; it is applied only to
     * connection setup, not to reads.
     */
    public static int CONN_TIMEOUT = 2 * 60 * 1000;
    public static final String ENCODING = "UTF-8";
    private static final String LINE_FEED = "\r\n";

    private Internet() {}

    /**
     * Downloads data from url, returns Response object, which contains inputStream
     * and contentLength of download resource
     */
    public static Response getInputStreamFromUrl(String url) {
        Response response = new Response();
        HttpURLConnection httpConnection = null;
        try {
            URL downloadUrl = new URL(url);
            httpConnection = (HttpURLConnection) downloadUrl.openConnection();
            httpConnection.setConnectTimeout(Internet.CONN_TIMEOUT);
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoInput(true);
            httpConnection.connect();
            // Status codes below 400 yield the normal body and 400 and above yield the error body,
            // so the caller gets a stream for error responses too; Response carries no status
            // code.
            response.inputStream = httpConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ?
                    httpConnection.getInputStream() : httpConnection.getErrorStream();
            // getContentLength gives -1 when the server sends no length.
            response.contentLength = httpConnection.getContentLength();
        } catch (IOException e) {
            // On failure the Response is still returned, with a null inputStream and a
            // contentLength of 0, which XMLParser treats as nothing to parse.
            if (e.getMessage() != null) Log.w(Internet.class.getSimpleName(), e.getMessage());
            Crashlytics.logException(e);
        }
        return response;
    }

    /**
     * Contains inputStream from response and size of response content
     */
    public static class Response {
        public InputStream inputStream;
        public long contentLength;
    }
}
