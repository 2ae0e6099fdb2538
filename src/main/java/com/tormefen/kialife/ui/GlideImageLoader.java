package com.tormefen.kialife.ui;

import android.content.Context;
import android.widget.ImageView;

import d.b.a.g_2;

public class GlideImageLoader extends com.youth.banner.h.a_2 {
    @Override
    public void a(Context context, Object path, ImageView imageView) {
        // Passes the application context, never the caller's context itself.
        g_2.b(context.getApplicationContext())
                .a(path)
                .a(imageView);
    }
}
