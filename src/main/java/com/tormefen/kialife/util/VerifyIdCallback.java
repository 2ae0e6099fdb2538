package com.tormefen.kialife.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.callback.Callback;

import d.e.c.o;
import d.f.a.h0.q;

/**
 * Response handler for verifyRegisterId. It runs the same checks as the inline handlers, then
 * saves a returned token and the mobile only after handleResult reports success.
 */
class VerifyIdCallback implements q<d.f.b.q<o>> {
    final Context context;
    final ProgressDialog dialog;
    final KiaApplication application;
    final String mobile;
    final Callback callback;

    VerifyIdCallback(Context context, ProgressDialog dialog, KiaApplication application, String mobile, Callback callback) {
        this.context = context;
        this.dialog = dialog;
        this.application = application;
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void a(Exception e, d.f.b.q<o> result) {
        RemoteApi.cancelRequests(context);
        RemoteApi.dismissProgressDialog(context, dialog);

        if (!RemoteApi.checkResponse(context, result, e)) {
            return;
        }
        if (!RemoteApi.checkStatusCode(context, "", result.a(), e)) {
            return;
        }

        RemoteApi.handleResult(context, result, e, new VerifyIdResultCallback(this, result));
    }
}
