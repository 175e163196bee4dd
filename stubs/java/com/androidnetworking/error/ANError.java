/*
 * Replacement for the networking library (Fast Android Networking), which no registry serves here:
 * a GET off the main thread whose body is parsed as a JSONObject, answered on the main thread.
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    /**
     * Only wraps a cause; the library's ANError also carries the reply's error code and body.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
