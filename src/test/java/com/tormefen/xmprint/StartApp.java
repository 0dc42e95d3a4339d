/*
 * Launches the app from its welcome activity and follows the activities it starts, one at a time,
 * until it reaches the main activity. Each step idles the looper, waits for network answers and
 * prints the visible text tree. The guide's view pager is handled by jumping to its last page and
 * clicking goToMain. The loop stops at the main activity, takes its screenshot, or fails when no
 * next activity is started.
 */
package com.tormefen.xmprint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.module.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the server stand-in on 127.0.0.1, then the Application and the
 * launcher WelcomeActivity under Robolectric, following each screen it routes to (the first-launch
 * guide is walked with its button) until the main screen; prints the visible texts of each screen
 * and writes a PNG of the main screen to target/main-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /**
     * At most five activities are followed; failing to reach the main activity within them throws,
     * naming the last one.
     */
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int step = 0; step < 5; step++) {
            System.out.println("== " + activity.getClass().getSimpleName());
            // One second of looper time lets delayed routing posted by the screen fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settleAnswers();
            // The real sleep gives the server threads time to answer, and the second settle
            // handles what they sent.
            Thread.sleep(1500);
            settleAnswers();
            printTexts(activity.getWindow().getDecorView());
            if (activity.getClass().getSimpleName().equals("JalroDexActivity")) {
                screenshot(activity, new File("target/main-screen.png"));
                return;
            }
            // Only the guide has this pager: its third page (index 2) holds the goToMain button
            // that is clicked next.
            View goToMain = activity.findViewById(R.id.viewpager);
            if (goToMain != null) {
                ((android.support.v4.view.ViewPager) goToMain).setCurrentItem(2);
                settleAnswers();
                activity.findViewById(R.id.goToMain).performClick();
            }
            // The shadow yields the intent this activity started; none means the flow stalled on
            // this screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                throw new IllegalStateException("stopped at " + activity.getClass().getSimpleName());
            }
            // The activity is built from the started intent itself, so it sees the same extras.
            activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        throw new IllegalStateException("main screen not reached; stopped at " + activity.getClass().getSimpleName());
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so only text that is actually visible is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap has the decor view's laid-out size; this relies on setup having run layout,
        // since a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
