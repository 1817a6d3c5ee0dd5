/*
 * Activity that reads a path, an aspect ratio and a rotation from its extras and decodes a
 * downsampled bitmap from that path. It cuts the largest centred region with that ratio, rotates
 * it and shows it. Save overwrites the source file as a JPEG at quality 90 and returns RESULT_OK.
 * Cancel, a failed write or a failed decode returns RESULT_CANCELED. No data Intent is set, so the
 * caller reads the result from the path it passed.
 */
package com.ralrorex.keysdis.Utils.imagecropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.keysdis.R;

import java.io.FileOutputStream;
import java.io.IOException;

/** Shows the image at "image-path" rotated and centre-cropped to aspectX:aspectY; Save writes the crop back to that path. */
public class CropImage extends AppCompatActivity {

    private String imagePath;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        // Missing extras default to a 1:1 ratio and no rotation.
        imagePath = getIntent().getStringExtra("image-path");
        cropped = crop(imagePath, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1),
                getIntent().getIntExtra("orientation_in_degrees", 0));
        // crop returns null when the path is missing, either aspect value is not positive, or the
        // image fails to decode.
        if (cropped == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.image)).setImageBitmap(cropped);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private static Bitmap crop(String path, int aspectX, int aspectY, int degrees) {
        if (path == null || aspectX <= 0 || aspectY <= 0) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass reads only the dimensions into bounds and decodes no pixels.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the next halving would still leave the longest side at
        // 1024 or more. For example, a width of 4000 gives 4000/2 = 2000 (double to 2), then
        // 4000/4 = 1000 (stop), so the decode is about 2000 wide.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 1024) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) return null;
        int w = source.getWidth(), h = source.getHeight();
        // First tries the full width. For a 2000x1500 image at 1:1, ch becomes 2000, which is more
        // than 1500, so the crop is 1500x1500 at offset (250, 0).
        int cw = w, ch = w * aspectY / aspectX;
        if (ch > h) {
            ch = h;
            cw = h * aspectX / aspectY;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Math.max keeps both sizes at least 1 when integer division gives 0; the filtered
        // rotation happens while the region is copied.
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1), matrix, true);
    }

    private void save() {
        // Opening the stream truncates the original file before the crop is written.
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(Activity.RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
