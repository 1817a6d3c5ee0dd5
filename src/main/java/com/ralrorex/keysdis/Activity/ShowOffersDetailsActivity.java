/*
 * Shows the details of one offer. onCreate reads an image URL and an HTML description from the
 * launching intent's extras and loads the image as a GIF into the header view. It renders the
 * description with clickable links and wires two taps: the image opens showImage with the same
 * URL, and the back arrow leaves the screen. The two data fields are shared between onCreate and
 * the image click listener.
 */
package com.ralrorex.keysdis.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralrorex.keysdis.R;

public class ShowOffersDetailsActivity extends AppCompatActivity {
    /**
     * Both start as empty strings so that, without intent extras, the Glide loads and the HTML
     * parse below get "" as input.
     */
    String data_second_image = "", data_description = "";
    ImageView second_image,Goback;
    TextView description;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offers_details);

        second_image = (ImageView) findViewById(R.id.second_image);
        description = (TextView) findViewById(R.id.description);
        Goback = (ImageView) findViewById(R.id.Goback);

        // Extras are read only when the intent carries a bundle. A key absent from a present
        // bundle makes getString return null, which replaces the "" default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            data_second_image = getIntent().getExtras().getString("second_image");
            data_description = getIntent().getExtras().getString("description");
        }


        // Loads the image as an animated GIF, with a GIF load of the same image as the thumbnail until
        // the GIF arrives. Nothing is cached on disk, so every open refetches it, giving up after 15000 ms
        // (15 s).
        Glide.with(this)
                .asGif()
                .load(data_second_image)
                .timeout(15000)
                .thumbnail(
                        Glide.with(this)
                                .asGif()
                                .load(data_second_image)
                )
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                        .centerCrop())
                .into(second_image);

        Log.d("data_description", "onCreate: " + data_description);

        //for html tags
        description.setText(Html.fromHtml(data_description, Html.FROM_HTML_MODE_LEGACY));
        // LinkMovementMethod lets the link spans produced by Html.fromHtml respond to taps;
        // without it the links render but do nothing.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener reads the field when tapped, so it uses whatever URL onCreate stored.
        second_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showImage(data_second_image);
            }
        });

        Goback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Opens a full-screen, untitled dialog on a black background showing the image.
     */
    public void showImage(String image1) {
        Log.d("showImage", "showImage: " + image1);
        // The fullscreen, no-title black theme makes the dialog cover the whole screen.
        final Dialog dialog = new Dialog(ShowOffersDetailsActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The view is built in code and is the dialog's only content, so the dialog is closed with
        // Back. This load uses Glide's defaults, not the GIF and no-disk-cache options used for
        // the header.
        ImageView imageView = new ImageView(this);
        Glide.with(this).load(image1).into(imageView);
        dialog.setContentView(imageView);
        dialog.show();
    }


}
