package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralrorex.keysdis.Activity.IntroSliderActivity;
import com.ralrorex.keysdis.Activity.LoginActivity;
import com.ralrorex.keysdis.Activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** Starts the app from its launcher, as README's start command does, and prints the screens it reaches: the intro, then the login its SKIP opens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void freshInstallShowsIntroThenLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(3700, java.util.concurrent.TimeUnit.MILLISECONDS);
        Activity intro = show(splash, IntroSliderActivity.class);
        intro.findViewById(R.id.btn_skip).performClick();
        show(intro, LoginActivity.class);
    }

    /** Opens the screen that {@code from} started and prints its texts. */
    private static Activity show(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + AppTest.texts(screen.getWindow().getDecorView()));
        return screen;
    }
}
