/*
 * Shows a screen holding a Lottie animation and lets callers start or stop it. showLoader and
 * hideLoader act on the view looked up in onCreate, so they work only after onCreate has set the
 * content view.
 */
package com.ralrorex.keysdis.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrorex.keysdis.R;

public class ProgressLoader extends AppCompatActivity {
   private  LottieAnimationView animationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_loader);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);
    }
    public void showLoader() {
        // Start the Lottie animation
        animationView.playAnimation();
    }
    public void hideLoader() {
        // Stop the Lottie animation
        animationView.cancelAnimation();
    }
 }
