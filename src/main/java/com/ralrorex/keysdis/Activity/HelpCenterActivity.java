/*
 * Shows the static help layout and closes when the linBack view is tapped, so the screen that
 * started it comes back into view.
 */
package com.ralrorex.keysdis.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.keysdis.R;

/** Plain help screen opened from login and the drawer; back closes it. */
public class HelpCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        findViewById(R.id.linBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes only this activity, so the caller resumes in the state it was
                // left in.
                finish();
            }
        });
    }
}
