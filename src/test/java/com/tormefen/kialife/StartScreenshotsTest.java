/*
 * Walks through the launch as a user sees it and writes a numbered PNG screenshot of each step.
 * Rendering uses native graphics on a fixed 360 by 640 dp xhdpi screen, so the images have a
 * stable size. The welcome screen and its first alert are saved, then the alert is confirmed. The
 * main tabs and the menu are then launched, given time to load, and saved too.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.Activity.WelcomeActivity;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user meets it, against the backend stand-in: the launch, then the main tabs with
 * the visitor home. Leaves PNG screenshots in target/screenshots (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenshotsTest extends AppTestSupport {

    /**
     * Draws the view into a bitmap of its laid-out size, so the view must already be measured: a
     * zero width or height makes createBitmap throw. The directory is created on first use, and a
     * failed write fails the test.
     */
    private static void save(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    /**
     * Gives background loads about a second: twenty rounds of running pending main-looper work,
     * each followed by a 50 ms sleep on the real clock, so replies from other threads can post
     * back before a shot is taken.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void startTheApp() throws IOException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The alert's text is not checked here; the call comes before the alert window is read for
        // its screenshot.
        alertMessage();
        save(welcome.getWindow().getDecorView(), "1-welcome");
        save(showingAlert().getWindow().getDecorView(), "2-push-alert");
        tapAlert(R.id.firstBtn);
        waitFor(welcome::isFinishing);

        MainTabActivity tabs = launch(nextStarted());
        settle();
        save(tabs.getWindow().getDecorView(), "3-main-tabs");

        // The menu is opened directly rather than by a tap, so its screenshot follows the main
        // tabs.
        Activity menu = launch(new android.content.Intent(tabs, com.tormefen.kialife.Activity.MenuActivity.class));
        settle();
        save(menu.getWindow().getDecorView(), "4-menu");
    }
}
