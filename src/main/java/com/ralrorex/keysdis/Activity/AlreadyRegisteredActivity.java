/*
 * Shows a fixed screen whose back area and submit button both simply close it.
 */
package com.ralrorex.keysdis.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.keysdis.R;

public class AlreadyRegisteredActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout linBack;
    private Button btnSubmit;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_registered);
        initView();
    }

    private void initView()
    {
        mContext = AlreadyRegisteredActivity.this;
        btnSubmit = findViewById(R.id.btnSubmit);
        linBack = findViewById(R.id.linBack);
        btnSubmit.setOnClickListener(this);
        linBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Both handled views call finish, so the button adds no action beyond leaving this screen.
        switch (view.getId())
        {
            case R.id.linBack:
                finish();
                break;
            case R.id.btnSubmit:
                finish();
                break;

        }
    }
}
