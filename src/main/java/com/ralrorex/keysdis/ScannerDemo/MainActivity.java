package com.ralrorex.keysdis.ScannerDemo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.ralrorex.keysdis.LocalDatabase.SavePref;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Camera barcode/IMEI scanner: stores the scanned text as "barcodes" and the "requestCode" extra as "requestCode", then closes. */
public class MainActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        SavePref savePref = new SavePref(this);
        savePref.setString("barcodes", result.getText());
        savePref.setString("requestCode", String.valueOf(getIntent().getIntExtra("requestCode", 0)));
        setResult(RESULT_OK);
        finish();
    }
}
