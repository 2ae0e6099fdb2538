/*
 * Success step of verifyRegisterId, invoked by handleResult only for a success status. When the
 * reply carries an apiToken header, it stores that header as the account and the parent's mobile
 * number as the vehicle id, then passes the JSON body, read again from the saved response as a
 * String, to the caller's callback.
 */
package com.tormefen.kialife.util;

import com.tormefen.kialife.callback.Callback;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;

class VerifyIdResultCallback implements Callback {
    final VerifyIdCallback parent;
    final Response<JsonObject> result;

    VerifyIdResultCallback(VerifyIdCallback parent, Response<JsonObject> result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void call(Object value) {
        if (result != null && result.getHeaders() != null && result.getHeaders().getHeaders() != null) {
            if (result.getHeaders().getHeaders().get("apiToken") != null)
            {
                parent.application.setAccount(result.getHeaders().getHeaders().get("apiToken"));
                parent.application.setVehicleId(parent.mobile);
            }
        }

        this.parent.callback.call(result.getResult().toString());
    }
}
