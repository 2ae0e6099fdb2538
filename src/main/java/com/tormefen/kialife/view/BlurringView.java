/*
 * The whole blur is redone on every onDraw: a fresh small bitmap is drawn from blurredView,
 * blurred, stretched over this view, then recycled. setBlurredView triggers one redraw. Later
 * changes in the blurred view show only when this view is invalidated again.
 */
package com.tormefen.kialife.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (the screen behind a dialog-like page). The copy is drawn
 * at an eighth of the size, box-blurred and scaled back up.
 */
public class BlurringView extends View {
    /**
     * A 1080 x 1920 view becomes a 135 x 240 bitmap, 1/64 of the pixels to blur.
     */
    private static final int DOWNSAMPLE = 8;
    /**
     * A radius of 2 averages a 5 x 5 window, 25 pixels, away from the edges.
     */
    private static final int RADIUS = 2;

    private View blurredView;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View view) {
        blurredView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view not yet laid out has zero size and nothing to copy, so the draw is skipped.
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        // Math.max keeps at least one pixel for views narrower or shorter than 8 px.
        int width = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
        int height = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        // The scale lets blurredView draw at full size and land inside the small bitmap.
        smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurredView.draw(smallCanvas);
        boxBlur(small);
        // A null source rectangle takes the whole bitmap, stretched to this view's bounds. The
        // filtering paint smooths the upscale.
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        small.recycle();
    }

    /**
     * Replaces each pixel by the average of the square of pixels around it.
     */
    static void boxBlur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Averages are read from the untouched input and written to a separate array, so
        // already-blurred pixels never feed their neighbours.
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int px = x + dx, py = y + dy;
                        // Edge pixels average fewer samples: a corner pixel uses a 3 x 3 block of
                        // 9. n is never 0, because the centre pixel always counts.
                        if (px < 0 || py < 0 || px >= w || py >= h) {
                            continue;
                        }
                        int c = in[py * w + px];
                        // The unsigned shift keeps alpha as 0 to 255 instead of a negative number
                        // when the top bit is set.
                        a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }
}
