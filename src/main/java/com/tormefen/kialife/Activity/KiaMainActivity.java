/*
 * Builds the main screen: a carousel banner at half the screen width shows image URLs from a
 * string-array resource, and a vertical list below shows one row for each of the same URLs. The
 * inner adapter sets up the process-wide Universal Image Loader with reduced-memory decoding, then
 * binds each row's title and image. One shared listener fades an image in the first time its URL
 * finishes loading. On later loads it sets the bitmap directly, but only if the view's tag still
 * holds that URL. The left action button asks MainTabActivity.instance to open its menu.
 */
package com.tormefen.kialife.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.kialife.entity.AdInfo;
import com.tormefen.kialife.ui.GlideImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.simedarby.kialife.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KiaMainActivity extends Activity {

    Banner banner;
    RecyclerView recyclerView;
    ArrayList<AdInfo> adInfoList;
    AdAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_main);

        ImageView leftImageView = findViewById(R.id.leftAction);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static instance must be non-null when the button is tapped, otherwise the
                // click throws a NullPointerException.
                MainTabActivity.instance.openMenu();
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        //轮播条
        banner = findViewById(R.id.banner);
        // The banner height is half the screen width. A 1080-pixel-wide screen
        // gives a 540-pixel banner. The params are changed in place before the first layout pass,
        // so no setLayoutParams call follows.
        ViewGroup.LayoutParams pm = banner.getLayoutParams();
        pm.height = screenWidth/2;

        // The same URL list feeds both the banner and the list rows, so both show the same images
        // in the same order.
        String[] urls= getResources().getStringArray(R.array.url4);
        List<String> imageUrls = new ArrayList<>(Arrays.asList(urls));

        //设置图片加载器
        banner.setImages(imageUrls);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
            }
        });
        // The images and the loader must be set before start, because start builds the banner
        // pages from them.
        banner.start();

        // Creates one AdInfo per banner URL, each with the same fixed title and subtitle, so a
        // resource array of 4 URLs gives 4 list rows.
        adInfoList = new ArrayList<AdInfo>();
        for (int i = 0; i < imageUrls.size(); i++) {
            AdInfo ai = new AdInfo();
            ai.setAdUrl(imageUrls.get(i));
            ai.setTitleName("新世紀型格");
            ai.setSubName("法蘭克福車展");
            adInfoList.add(ai);
        }

        recyclerView = findViewById(R.id.mListorderData);
        // The adapter reads adInfoList from the enclosing activity, so the list is filled above
        // before the adapter is attached.
        adapter = new AdAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {

        /**
         * This is a singleton, so the configuration set in the constructor applies process-wide.
         */
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions displayOptions;
        // One listener for every bind, so its displayedUrls list remembers the URLs shown before.
        final AdImageLoadingListener imageLoadingListener = new AdImageLoadingListener();

        public AdAdapter(Context context) {

            final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
            DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
            cb.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            // RGB_565 uses 2 bytes per pixel instead of 4. A 1080x540 image then takes about 1.17
            // MB rather than 2.33 MB.
            cb.bitmapConfig(Bitmap.Config.RGB_565);
            displayOptions = cb.build();


            ImageLoaderConfiguration.Builder build = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
            build.defaultDisplayImageOptions(displayOptions);
            // The loader must be configured before displayImage runs in onBindViewHolder. The
            // options built above are also passed explicitly on each display call.
            imageLoader.init(build.build());
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // The view is inflated with attachToRoot set to false, because RecyclerView attaches
            // the item view itself.
            View v = layoutInflater.inflate(R.layout.main_item, parent, false);
            AdViewHolder adViewHolder = new AdViewHolder(v);
            return adViewHolder;
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {

            AdInfo adInfo = adInfoList.get(position);

            holder.titleView.setText(adInfo.getTitleName());
            // The URL is stored as a tag so the loading listener can tell whether a recycled view
            // still wants this image.
            holder.imageView.setTag(adInfo.getAdUrl().toString());
            imageLoader.displayImage(adInfo.getAdUrl(), holder.imageView, displayOptions, imageLoadingListener);


        }

        @Override
        public int getItemCount()
        {
            // The row count equals the number of banner URLs.
            return adInfoList.size();
        }

        class AdViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView titleView;

            public AdViewHolder(View itemView) {

                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.titleTxt);
                imageView = (ImageView) itemView.findViewById(R.id.imageData);

            }

        }

        class AdImageLoadingListener extends SimpleImageLoadingListener {

            /**
             * Every completed load appends its URL, including repeats. The synchronized wrapper
             * makes each contains and add call atomic.
             */
            final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    // For example, the first completed load of URL A fades in. Any later
                    // completion of A takes the else branch.
                    boolean firstDisplay = !displayedUrls.contains(imageUri);
                    if (firstDisplay) {
                        // Animates the view's alpha from transparent to opaque over 500 ms.
                        FadeInBitmapDisplayer.animate(imageView, 500);
                    }
                    else {
                        // The tag check prevents a recycled row that now shows a different URL
                        // from getting this bitmap.
                        if (imageView.getTag() != null && imageView.getTag().equals(imageUri))
                            imageView.setImageBitmap(loadedImage);
                    }
                    // The URL is recorded only after the first-display decision, so the very first
                    // load still counts as new.
                    displayedUrls.add(imageUri);
                }
            }
        }


    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
