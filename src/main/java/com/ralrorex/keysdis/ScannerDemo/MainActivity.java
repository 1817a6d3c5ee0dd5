/*
 * Full-screen ZXing scanner. onCreate asks for the camera permission if it is not held. onResume
 * attaches this activity as the result handler and starts the camera, and onPause stops it. The
 * first decoded code ends the activity with RESULT_OK.
 */
package com.ralrorex.keysdis.ScannerDemo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Camera barcode/IMEI scanner: returns the scanned text as the "barcodes" extra; ProductShowActivity saves it with its request code. */
public class MainActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous, and onResume starts the camera whatever the
            // answer is.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, together with the camera restart, after
        // onPause stopped it.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // Only the decoded text is returned, and the barcode format is not passed back.
        setResult(RESULT_OK, new Intent().putExtra("barcodes", result.getText()));
        finish();
    }
}
