/*
 * Runs a ViewPager over the slide layouts in SLIDES, with Next and Skip buttons below it. SLIDES
 * alone sets the page count and marks the last page, so adding a layout to it extends both. Next
 * moves forward one page until the last one. There it calls launchLogin, as Skip does at any
 * point. launchLogin records the flag, opens LoginActivity and closes this screen.
 */
package com.ralrorex.keysdis.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;

/** Intro slides shown before login; finishing them sets the flag that makes SplashScreen go straight to login. */
public class IntroSliderActivity extends AppCompatActivity {

    private static final int[] SLIDES = {R.layout.intro_slide1, R.layout.intro_slide2, R.layout.intro_slide3};
    private ViewPager viewPager;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introslider);
        viewPager = findViewById(R.id.view_pager);
        btnNext = findViewById(R.id.btn_next);
        Button btnSkip = findViewById(R.id.btn_skip);
        viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The layout is inflated with attachToRoot false and then added by hand, because
                // the pager expects instantiateItem to attach the view and return it as the page's
                // key object.
                View view = LayoutInflater.from(container.getContext()).inflate(SLIDES[position], container, false);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return SLIDES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The key returned by instantiateItem is the view itself, so a page is matched by
                // plain reference comparison.
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three slides the label becomes GOT IT when position 2 is selected, and goes
                // back to NEXT on any earlier page, including after a swipe back.
                btnNext.setText(position == SLIDES.length - 1 ? "GOT IT" : "NEXT");
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on page index 2, next is 3, which is not below SLIDES.length, so the
                // tap opens login instead of paging.
                int next = viewPager.getCurrentItem() + 1;
                if (next < SLIDES.length) {
                    viewPager.setCurrentItem(next);
                } else {
                    launchLogin();
                }
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLogin();
            }
        });
    }

    private void launchLogin() {
        new SavePref(this).setFirstTimeLaunch(true);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing takes the intro off the back stack, so pressing back on the login screen does
        // not return here.
        finish();
    }
}
