/*
 * Shows a fading title, records the app's version name in SavePref, then after a fixed delay
 * routes the user based on stored login data. With no saved id it opens LoginActivity when
 * isFirstTimeLaunch returns true and IntroSliderActivity otherwise. Any saved id leads to
 * MainActivity whatever the stored type. onNewIntent repeats the routing at once, with no delay
 * and no intro-slider branch. Every route calls finish(), so the splash does not stay in the back
 * stack.
 */
package com.ralrorex.keysdis.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before routing: 3700 ms is 3.7 s.
     */
    private static final int SPLASH_SCREEN_TIME_OUT = 3700;
    SavePref savePref;
    TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        savePref=new SavePref(SplashScreen.this);

        titleTV = findViewById(R.id.titleTV);
        titleTV.setAnimation(AnimationUtils.loadAnimation(SplashScreen.this, R.anim.fadein));

        // Runs on every launch, so the stored version always matches the installed one. A lookup
        // failure is only logged and the older stored value stays.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            savePref.setAppVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Handler() binds to the main thread's looper here, so the Runnable runs on the UI thread
        // after SPLASH_SCREEN_TIME_OUT.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty id means no saved login. If a SavePref getter returns null, equals
                    // throws a NullPointerException that the catch below only prints, and the
                    // splash then stays on screen.
                    if (savePref.getid().equals("")) {
                        if (savePref.isFirstTimeLaunch()) {
                            Intent i = new Intent(SplashScreen.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(SplashScreen.this, IntroSliderActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                        }

                    }
                    else if (savePref.gettype().equals("OUTLET")) {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        // Called right after startActivity so enter_anim and left_anim replace the
                        // default transition for this switch.
                        overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                        finish();
                    } else if (savePref.gettype().equals("SUPER STOCKIST")) {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                        finish();
                    } else if (savePref.gettype().equals("DISTRIBUTOR")) {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                        finish();
                    } else if (savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")) {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                        finish();
                    } else {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, SPLASH_SCREEN_TIME_OUT);
    }

    /**
     * Runs when the existing instance receives a new intent instead of being recreated. savePref
     * is already set because onCreate ran first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            // With no saved id this always goes to LoginActivity, without checking
            // isFirstTimeLaunch as onCreate does.
            if (savePref.getid().equals("")) {
                Intent i = new Intent(SplashScreen.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            }
            else if (savePref.gettype().equals("OUTLET")) {
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                finish();
            } else if (savePref.gettype().equals("SUPER STOCKIST")) {
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                finish();
            } else if (savePref.gettype().equals("SUPER DISTRIBUTOR")) {
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                finish();
            } else {
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
