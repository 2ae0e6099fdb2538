/*
 * Success step of checkIdForPwd, invoked by handleResult only for a success status. When the reply
 * carries an apiToken header, it stores that header as the account and the mobile number from the
 * parent as the vehicle id. It then reads the JSON body again from the saved response and passes
 * it as a String to the caller's original callback.
 */
package com.tormefen.kialife.util;

import com.tormefen.kialife.callback.Callback;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;

class CheckIdResultCallback implements Callback {
    final CheckIdCallback parent;
    final Response<JsonObject> result;

    CheckIdResultCallback(CheckIdCallback parent, Response<JsonObject> result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void call(Object value) {
        if (result != null && result.getHeaders() != null && result.getHeaders().getHeaders() != null) {
            if (result.getHeaders().getHeaders().get("apiToken") != null) {
                parent.application.setAccount(result.getHeaders().getHeaders().get("apiToken"));
                parent.application.setVehicleId(parent.mobile);
            }
        }

        parent.callback.call(result.getResult().toString());
    }
}
