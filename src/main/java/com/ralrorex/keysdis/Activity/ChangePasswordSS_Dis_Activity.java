/*
 * Handles password changes on a second screen that uses its own layout,
 * activity_change_password_ss_dis. The flow is the same as in ChangePasswordActivity. Both fields
 * must be non-empty after trimming and the device must be online, then the old and new passwords
 * are sent with the stored id, bearer value and app version. A 200 with the exact success message
 * clears the stored id and type and opens the login screen in a new task. A 203 forces the same
 * logout through an alert, and other codes except 202 show the server message.
 */
package com.ralrorex.keysdis.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.ChangePasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the listener for the back row and the submit button and tells them apart by
 * view id in onClick.
 */
public class ChangePasswordSS_Dis_Activity extends AppCompatActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView imgBack;
    private Context mContext;
    private LinearLayout linBack;
    private EditText edtNewPass,edtOldPass;
    private SavePref savePref;
    private Loader loader;
    /**
     * Hold the trimmed input from the latest submit; validate overwrites them on each tap.
     */
    private String strNewPass,strOldPass;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_ss_dis);

        initView();
    }

    private void initView() {
        mContext = this;
        savePref = new SavePref(mContext);
        loader = new Loader();

        linBack = (LinearLayout) findViewById(R.id.linBack);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edtOldPass = (EditText) findViewById(R.id.edtOldPass);
        edtNewPass = (EditText) findViewById(R.id.edtNewPass);
        linBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only linBack and btnSubmit have this listener attached, so other ids never arrive here.
        switch (v.getId()) {
            case R.id.linBack:
                finish();
                break;

            case R.id.btnSubmit:
                validate();
                break;
        }
    }

    private void validate() {
        // Whitespace is trimmed away, so a field holding only spaces, such as "  ", is treated as
        // blank.
        strOldPass=edtOldPass.getText().toString().trim();
        strNewPass=edtNewPass.getText().toString().trim();


        // Checks run in field order and stop at the first failure, so only one field is flagged
        // per tap.
        if (Utility.isNullOrEmptyString(strOldPass)) {
            edtOldPass.setError("Please enter old password");
            edtOldPass.requestFocus();
        }
        else if (Utility.isNullOrEmptyString(strNewPass)) {
            edtNewPass.setError("Please enter new password");
            edtNewPass.requestFocus();
        }
        else {
            // With no connection only a toast appears; no dialog opens and no request is made.
            if (RetrofitClass.isNetworkAvailable(mContext)) {

                changePassword(strOldPass,strNewPass);

            } else {
                Toast.makeText(mContext, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("LongLogTag")
    private void changePassword(String strOldPass, String strNewPass) {
    Log.e("Change_Pass_Id",savePref.getid());
         Log.e("Change_Pass_APP",savePref.getAppVersion());
         Log.e("Change_Pass_Type",savePref.gettype());

        // Both callbacks hide this dialog before doing anything else, so it closes on success,
        // error codes and failures alike.
        loader.showDialog(mContext);
        // The id, bearer value and app version come from savePref; only the two passwords come
        // from the form.
        Call<ChangePasswordResponse> call = RetrofitClass.createAPI().changePassword(savePref.getid(),strOldPass,strNewPass,savePref.getbarear(), savePref.getAppVersion());
        call.enqueue(new Callback<ChangePasswordResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChangePasswordResponse> call, @NonNull Response<ChangePasswordResponse> response) {
                loader.hideDialog();
                ChangePasswordResponse changePasswordResponse = response.body();
                Log.e("onResponse", ".............." + response.toString());
                if (changePasswordResponse != null) {
                    String strMessage = changePasswordResponse.getMessage();
                    String strCode = changePasswordResponse.getCode();
                    Log.e("Message", "............" + strMessage);
                    Log.e("code", "............" + strCode);
                    // Code 200 alone is not enough: the message must equal the expected success
                    // text exactly, otherwise nothing visible happens.
                    if (strCode.equalsIgnoreCase("200")){
                        if (strMessage.equals("Password has beed changed successfully")) {
                            // The toast shows its own wording, which is separate from the text
                            // compared on the line above.
                            Utility.showToast(mContext, "Password has been changed successfully\nPlease login again");
                            savePref.setid("");
                            savePref.settype("");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the logged-in screens
                            // beneath, so pressing back on the login screen does not return to
                            // them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else if (strCode.equalsIgnoreCase("202")) {
                        // nothing to do for code 202
                    }
                    else if (strCode.equalsIgnoreCase("203")) {
                        // Code 203 opens a blocking alert whose ok button logs the user out.
                        invalidbarear(strMessage);
                    }
                    else {
                        // Any other code shows the server message; concatenating with "" gives
                        // "null" rather than an exception when the message is null.
                        Toast.makeText(mContext, ""+strMessage, Toast.LENGTH_SHORT).show();

                    }


                }
            }
             @Override
            public void onFailure(@NonNull Call<ChangePasswordResponse> call, @NonNull Throwable t) {
                // No HTTP response arrived at all; after closing the dialog the generic retry text
                // from Utility is shown.
                loader.hideDialog();
                Log.e("onFailure", ".............." + t.toString());
                Utility.showToast(mContext, Utility.please_try);

            }
        });
    }

    /**
     * Non-cancelable dialog with a Download Now button that opens the R.string.app_link address in
     * a browser, and a Cancel button that ends the app.
     */
    public void invalidversion(String messeage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.update_dialog, null);
        TextView tv = dialogView.findViewById(R.id.tv);
        tv.setText("Download App from link:\n" + getResources().getString(R.string.app_link));
        builder.setTitle("Invalid App Version");
        builder.setMessage(messeage);
        builder.setCancelable(false);
        builder.setView(dialogView);

        builder.setPositiveButton(
                "Download Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_link)));
                        startActivity(browserIntent);
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Closes every activity of this task in the stack, and System.exit then
                        // ends the process.
                        finishAffinity();
                        System.exit(0);
                    }
                });
        builder.show();
    }

    /**
     * Shows msg in an alert that cannot be dismissed by back or by tapping outside; ok clears the
     * stored id and type and opens LoginActivity in a cleared task.
     */
    public void invalidbarear(String msg) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Alert")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        savePref.setid("");
                        savePref.settype("");
                        Intent intent = new Intent(ChangePasswordSS_Dis_Activity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .create();
        // The dialog must be shown first, because its button views are created on show and
        // getButton would otherwise not find the button.
        alertDialog.show();


        Button nbutton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        nbutton.setTextColor(mContext.getResources().getColor(R.color.navy_blue));
    }
}
