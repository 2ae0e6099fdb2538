package com.tormefen.kialife.util;

import com.tormefen.kialife.callback.Callback;

import com.google.gson.JsonObject;

class VerifyIdResultCallback implements Callback {
    final VerifyIdCallback parent;
    final com.koushikdutta.ion.Response result;

    VerifyIdResultCallback(VerifyIdCallback parent, com.koushikdutta.ion.Response result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void call(Object value) {
        // This runs only on "success". The token and mobile are stored before the caller's
        // callback, so that callback already sees the new account.
        if (result != null && result.getHeaders() != null && result.getHeaders().getHeaders() != null) {
            if (result.getHeaders().getHeaders().get("apiToken") != null)
            {
                parent.application.setAccount(result.getHeaders().getHeaders().get("apiToken"));
                parent.application.setVehicleId(parent.mobile);
            }
        }

        this.parent.callback.call(((JsonObject) result.getResult()).toString());
    }
}
