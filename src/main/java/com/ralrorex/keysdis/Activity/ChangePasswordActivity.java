/*
 * Lets a logged-in user change their password. Two fields are checked for non-empty input, then
 * the old and new values go to the server together with the stored id, bearer value and app
 * version. A code of 200 carrying the exact success message clears the stored id and type and
 * reopens the login screen in a new task. Code 203 shows a blocking alert whose single button
 * performs the same logout. Other codes except 202 show the server message. onCreate binds the
 * fields through initView before any click can reach onClick.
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
 * Acts as its own click listener; onClick dispatches on the view id of the back row or the submit
 * button.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView imgBack;
    private Context mContext;
    private LinearLayout linBack;
    private EditText edtNewPass,edtOldPass;
    private SavePref savePref;
    private Loader loader;
    /**
     * Trimmed field values from the most recent submit attempt.
     */
    private String strNewPass,strOldPass;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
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
        // Only linBack and btnSubmit are registered with this listener, so these two ids are the
        // only ones that reach here.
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
        // Trimming makes input of only spaces count as empty; for example "   " becomes "" and
        // fails the check below.
        strOldPass=edtOldPass.getText().toString().trim();
        strNewPass=edtNewPass.getText().toString().trim();


        // The old password is checked first, so when both fields are empty only that field gets
        // the error and the focus.
        if (Utility.isNullOrEmptyString(strOldPass)) {
            edtOldPass.setError("Please enter old password");
            edtOldPass.requestFocus();
        }
        else if (Utility.isNullOrEmptyString(strNewPass)) {
            edtNewPass.setError("Please enter new password");
            edtNewPass.requestFocus();
        }
        else {
            // The connectivity check runs before the request, so an offline submit shows a toast
            // and never opens the loader.
            if (RetrofitClass.isNetworkAvailable(mContext)) {

                changePassword(strOldPass,strNewPass);

            } else {
                Toast.makeText(mContext, "Please Check Your Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("LongLogTag")
    private void changePassword(String strOldPass, String strNewPass) {
    Log.e("Change_Pass_O_Id",savePref.getid());
         Log.e("Change_Pass_O_APP",savePref.getAppVersion());
         Log.e("Change_Pass_O_Type",savePref.gettype());

        // The loader opens before enqueue and both callbacks hide it first, so every outcome
        // closes it.
        loader.showDialog(mContext);
        // Sends the typed passwords along with the id, bearer value and app version read from
        // savePref.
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
                    // On 200, logout happens only when the message matches the success text
                    // exactly, character for character; any other 200 message leaves the screen
                    // open and shows nothing.
                    if (strCode.equalsIgnoreCase("200")) {
                        if (strMessage.equals("Password has beed changed successfully")){
                            Utility.showToast(mContext,"Password has beed changed successfully\nPlease login again");
                            // Blanking the stored id and type before opening LoginActivity means
                            // the saved session values no longer carry into the next screen.
                            savePref.setid("");
                            savePref.settype("");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK drops the logged-in screens below, so
                            // back from login does not return to them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else if (strCode.equalsIgnoreCase("202")){
                        // nothing to do for code 202
                    }
                    else if (strCode.equalsIgnoreCase("203")) {
                        // Code 203 goes to invalidbarear, whose alert can only be left through the
                        // logout button.
                        invalidbarear(strMessage);
                    }
                    else {
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of throwing inside makeText.
                        Toast.makeText(mContext, ""+strMessage, Toast.LENGTH_SHORT).show();

                    }


                }
            }
             @Override
            public void onFailure(@NonNull Call<ChangePasswordResponse> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrived at all; the shared retry text is shown and
                // the form stays filled.
                loader.hideDialog();
                Log.e("onFailure", ".............." + t.toString());
                Utility.showToast(mContext, Utility.please_try);

            }
        });
    }

    /**
     * Builds a non-cancelable dialog that shows the link from R.string.app_link and opens it in a
     * browser through ACTION_VIEW. Cancel ends the app instead of returning to the form.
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
                        // finishAffinity closes this activity and the ones below it in the task,
                        // then System.exit stops the whole process.
                        finishAffinity();
                        System.exit(0);
                    }
                });
        builder.show();
    }
    /**
     * Shows the server message in a non-cancelable alert. Its ok button is the only way out: it
     * clears the stored id and type and opens LoginActivity in a fresh task.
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
                        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .create();
        // getButton needs the dialog's button views, which exist only after show, so the
        // recoloring below must follow this line.
        alertDialog.show();


        Button nbutton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        nbutton.setTextColor(mContext.getResources().getColor(R.color.navy_blue));
    }


}
