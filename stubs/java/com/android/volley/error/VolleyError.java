/*
 * Stand-in for the image-loading library's error type, which no registry serves: volley's own
 * error under the name that the app imports.
 */
package com.android.volley.error;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
