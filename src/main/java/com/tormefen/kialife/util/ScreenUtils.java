/*
 * Reads display metrics to give pixel sizes and sets window flags for full-screen or see-through
 * status bar layouts. The size helpers are independent; the window helpers change the activity's
 * window and should run before its content is shown.
 */
package com.tormefen.kialife.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes and window modes. Every size is in pixels.
 */
public class ScreenUtils {

    /**
     * For example, a 1920-pixel-high display gives 1920, so getHeadHeight returns 640.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * This takes an Activity because it reads through the window manager's default display, not
     * the resources.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The height of a screen's header picture: a third of the screen.
     */
    public static int getHeadHeight(Context context) {
        return getScreenHeight(context) / 3;
    }

    /**
     * The height of a list or grid picture: half the screen width.
     */
    public static int getImageHeight(Context context) {
        // Integer division truncates: a 1080-pixel width gives 540, and a 1081 width also gives
        // 540.
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 is 42.0, giving 42.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Hides the status bar.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Lets the content run under a see-through status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The LAYOUT flags let content be laid out behind the status bar. LAYOUT_STABLE keeps the
        // insets reported to the content from changing when bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Sets up a screen whose header picture runs under the status bar.
     */
    public static void setupScreen(Activity activity) {
        setTransparentStatusBar(activity);
    }
}
