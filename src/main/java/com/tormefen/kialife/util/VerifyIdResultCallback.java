package com.tormefen.kialife.util;

import com.tormefen.kialife.callback.Callback;

import d.e.c.o;

class VerifyIdResultCallback implements Callback {
    final VerifyIdCallback parent;
    final d.f.b.q result;

    VerifyIdResultCallback(VerifyIdCallback parent, d.f.b.q result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void call(Object value) {
        // This runs only on "success". The token and mobile are stored before the caller's
        // callback, so that callback already sees the new account.
        if (result != null && result.a() != null && result.a().b() != null) {
            if (result.a().b().b("apiToken") != null)
            {
                parent.application.setAccount(result.a().b().b("apiToken"));
                parent.application.setVehicleId(parent.mobile);
            }
        }

        this.parent.callback.call(((o) result.b()).toString());
    }
}
