/*
 * Runs the app's launch path as a demo that prints instead of asserting. Welcome is only created,
 * and the intent it started is used to build and show WXMain. The main looper is then pumped so
 * work done off the main thread can land. Finally it prints the text of each shown TextView in the
 * window and renders the window to a 480×800 PNG.
 */
package com.ixvevio.wx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): the launcher under Robolectric against the server stand-in; prints the first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppTest {
    @Test
    public void start() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).create().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        WXMain home = Robolectric.buildActivity(WXMain.class, next).setup().visible().get();
        // Up to 100 rounds of idling plus 30 ms sleeps, about 3 s of real time, so worker threads
        // can post back and the looper then runs what they posted.
        for (int i = 0; i < 100; i++) { // the remote settings arrive from the server stand-in
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        View root = home.getWindow().getDecorView();
        System.out.println("First screen: " + home.getClass().getSimpleName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(View v) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
