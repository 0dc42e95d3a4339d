/*
 * Drives the app's start-up screens under Robolectric and checks where each one hands control
 * next. WelcomeActivity picks its next screen from two pieces of state: the first-guide flag in
 * shared preferences and whether SplashView has a stored splash image. GuideActivity and
 * AdvertiseActivity each end by opening JalroDexActivity. The launch test builds WelcomeActivity
 * three times and adds one piece of state before each build, so its steps must stay in that order.
 */
package com.tormefen.xmprint.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jkyeo.splashview.SplashView;
import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.PromotionActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.welcome.AdvertiseActivity;
import com.tormefen.xmprint.module.welcome.GuideActivity;
import com.tormefen.xmprint.module.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.relex.circleindicator.CircleIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch routing, the first-launch guide and the splash screen. */
public class StartTest extends AppTestBase {
    /**
     * The running application under test. Preferences and files written through it are what the
     * activities under test read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper one second so routing the activity posted with a delay can run. It
     * then requires that the activity finished itself and returns the class name of the activity
     * it started. If nothing was started, getNextStartedActivity is null and the call fails.
     */
    private static String routeOf(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Writes a real 4x4 JPEG into the files dir so SplashView has a decodable image at the path it
     * is given. Each call overwrites the same file.
     */
    private File splashImage() throws Exception {
        File image = new File(app.getFilesDir(), "splash_img.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return image;
    }

    @Test
    public void launchGoesToGuideThenMainThenSplash() throws Exception {
        // Nothing is stored yet, so this is the first launch and it goes to the guide.
        assertEquals(GuideActivity.class.getName(), routeOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));

        // With the first-guide flag set, as the guide's button sets it, welcome skips the guide.
        SharedPreferencesUtil.setBooleanValue(app, Constant.spJalroDexXmlName, Constant.isFirstGuide, true);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(JalroDexActivity.class.getName(), routeOf(welcome));

        // The guide flag from the step above stays set. Storing a splash image, here with an empty
        // link, is what turns the route toward AdvertiseActivity.
        SplashView.updateSplashData(welcome, splashImage().getAbsolutePath(), "");
        assertEquals(AdvertiseActivity.class.getName(), routeOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
    }

    @Test
    public void guideHasThreePagesAndItsButtonOpensMainForGood() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The pager's adapter and the indicator must agree: three pages and three dots.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((CircleIndicator) guide.findViewById(R.id.indicator)).getChildCount());

        // Moving to the last page and idling lets the page change settle before the button is
        // clicked.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.goToMain).performClick();

        assertEquals(JalroDexActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Clicking the button persists the flag that the launch test shows makes later launches
        // skip the guide.
        assertTrue(SharedPreferencesUtil.getBooleanValue(app, Constant.spJalroDexXmlName, Constant.isFirstGuide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashShowsDefaultImageThenMain() {
        AdvertiseActivity splash = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // SplashView adds its layout as the last child of the content frame, and the image is that
        // layout's first child.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // No splash image has been stored in this test, so the bundled welcome drawable is shown.
        assertEquals(R.drawable.welcome, shadowOf(image.getDrawable()).getCreatedFromResId());

        // With no tap, the splash moves on by itself within three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(JalroDexActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnStoredSplashOpensItsPromotion() throws Exception {
        // The activity is only built, not set up; it serves solely as the first argument when
        // storing the splash data.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        SplashView.updateSplashData(any, splashImage().getAbsolutePath(), "https://example.org/act");
        AdvertiseActivity splash = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        View image = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // A tap on a stored image that has a link starts PromotionActivity, passing the link as
        // promotionUrl and "1" as isAction.
        image.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/act", next.getStringExtra("promotionUrl"));
        assertEquals("1", next.getStringExtra("isAction"));
    }
}
