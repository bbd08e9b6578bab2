/*
 * Runs as a Robolectric test only to bring the app up against the local API server and dump what
 * the first screen shows. It asserts nothing of its own, so it fails only if the app, a wait or
 * the file write throws, and the server is stopped in every case.
 */
package com.calvevex.swisstime_android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevex.swisstime_android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The README's start command (not part of the test run): starts the stand-in API server, opens
 * MainActivity in Robolectric, prints the texts on the screen and saves a screenshot of the window
 * as target/screenshot.png. -Dapp.tab=N opens tab N first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = AppTestSupport.startServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Without the app.tab property, or with a value that is not an integer, the home tab
            // is selected.
            activity.selectTab(Integer.getInteger("app.tab", MainActivity.TAB_HOME));
            // The condition is true at once, so this only runs the main looper.
            AppTestSupport.waitFor("the screen", () -> true);
            // About a second of 40 ms pauses with the looper run after each, so server answers
            // posted to the main thread are applied before the screen is read.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(40);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("=== texts on the screen ===");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screenshot: " + file.getAbsolutePath() + " ===");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth first; a view that is not VISIBLE is skipped together with everything inside it, and
     * empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
