package com.tormefen.kialife.util;

import com.tormefen.kialife.callback.Callback;

import d.e.c.o;

class CheckIdResultCallback implements Callback {
    final CheckIdCallback parent;
    final d.f.b.q result;

    CheckIdResultCallback(CheckIdCallback parent, d.f.b.q result) {
        this.parent = parent;
        this.result = result;
    }

    /**
     * The value argument is ignored. The token comes from the captured result, and the caller gets
     * the raw body text.
     */
    @Override
    public void call(Object value) {
        if (result != null && result.a() != null && result.a().b() != null) {
            if (result.a().b().b("apiToken") != null) {
                parent.application.setAccount(result.a().b().b("apiToken"));
                parent.application.setVehicleId(parent.mobile);
            }
        }

        parent.callback.call(((o) result.b()).toString());
    }
}
