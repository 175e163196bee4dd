/*
 * Replacement for the networking library (Fast Android Networking), which no registry serves here:
 * a GET off the main thread whose body is parsed as a JSONObject, answered on the main thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError error);
}
