/*
 * Completion handler for the checkIdForPwd request, holding that request's context, dialog,
 * application, mobile number and callback until the reply arrives. It runs the same steps as the
 * inline handlers in RemoteApi: clear the response cache, close the progress dialog, then stop on
 * a failed checkResponse or checkStatusCode.
 */
package com.tormefen.kialife.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.callback.Callback;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

class CheckIdCallback implements FutureCallback<Response<JsonObject>> {
    final Context context;
    final ProgressDialog dialog;
    final KiaApplication application;
    final String mobile;
    final Callback callback;

    CheckIdCallback(Context context, ProgressDialog dialog, KiaApplication application, String mobile, Callback callback) {
        this.context = context;
        this.dialog = dialog;
        this.application = application;
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Exception e, Response<JsonObject> result) {
        RemoteApi.cancelRequests(context);
        RemoteApi.dismissProgressDialog(context, dialog);

        if (!RemoteApi.checkResponse(context, result, e)) {
            return;
        }
        if (!RemoteApi.checkStatusCode(context, "", result.getHeaders(), e)) {
            return;
        }

        // handleResult calls the wrapper only when the body status is success, so the token is
        // stored only for a successful check.
        RemoteApi.handleResult(context, result, e, new CheckIdResultCallback(this, result));
    }
}
