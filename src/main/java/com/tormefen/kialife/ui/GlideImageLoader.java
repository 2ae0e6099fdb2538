/*
 * Adapts the banner library's image loader to Glide, loading any path Glide accepts into the given
 * view through the application context.
 */
package com.tormefen.kialife.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
