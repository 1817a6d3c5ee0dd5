/*
 * Runs the login screen of an Android app and its forgot-password flow. onCreate sets up the
 * views, restores remembered credentials and starts an asynchronous FCM token fetch. The login
 * button goes through validate to userLoginApi, which sends the credentials, the token and the app
 * version; on success it copies the first user record into SavePref and opens MainActivity. The
 * forgot link reuses show_dialog for three stages: mobile number, then doesNumberExists and
 * sendOtp, then the Firebase callbacks and the OTP dialog, then the new-password dialog and
 * updatenewpassword. The fields phone, verificationId and myAlertDialog carry state from one stage
 * to the next.
 */
package com.ralrorex.keysdis.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.Generalcommand;
import com.ralrorex.keysdis.models.UserLogin;
import com.ralrorex.keysdis.models.UsersDetails;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the four clickable views registered in initView share one
 * onClick dispatcher.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Progress dialog that is shown before each network call and hidden in both the response and
     * failure callbacks.
     */
    private Loader loader;
    private Intent intent;
    private SavePref savePref;
    private CheckBox checkboxRem;
    private Context mContext;
    private Button btnLogin, btnAlready;
    private TextView txtForgot, txtVersionCode;
    private EditText edtUser, edtPassword;
    /**
     * Replaced by the list in a successful login response, and only index 0 is read.
     */
    private ArrayList<UsersDetails> usersDetails;
    private LinearLayout linHelp;
    private String strUser, strPassword;
    /**
     * Read by validate to decide whether credentials are written to SavePref. The checkbox
     * listener updates it only while both fields hold text.
     */
    private boolean isRemember = false;
    /**
     * Stays empty until the token task in getFcmToken succeeds, so a login pressed before then
     * sends the empty string.
     */
    private String firebase_token = "";
    private FirebaseAuth firebaseAuth;
    /**
     * The mobile number typed in the first forgot-password stage, kept so the new-password stage
     * can send it to forgetPassword.
     */
    private String phone = "";
    /**
     * The dialog of the current forgot-password stage, kept so the next stage, or a successful
     * reset, can dismiss it.
     */
    AlertDialog myAlertDialog;

    /**
     * Set in onCodeSent and paired by verifyCode with the code the user typed; it must be set
     * before a typed OTP can form a credential.
     */
    private String verificationId;
    /**
     * Receives the phone-verification events that sendOtp starts and moves the forgot-password
     * flow to its next stage.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);


            // Stored before the OTP dialog opens, so the code submitted from that dialog is
            // matched against this verification.
            verificationId = s;
            Toast.makeText(mContext, "Code Sent", Toast.LENGTH_SHORT).show();
            show_dialog("otp");

        }

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            // A non-null SMS code means the code was retrieved automatically and goes through
            // verifyCode. A null code means instant verification, so the credential is used
            // directly.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                verifyCode(code);
            } else {
                signInWithCredential(phoneAuthCredential);
            }


        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            // Only a toast is shown. No new dialog is opened, so the flow does not move past the
            // mobile-number stage.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run first, because checkRemember and the listener below use savePref, checkboxRem
        // and the edit texts that initView assigns.
        initView();
        // Runs before the listener is attached, so its setChecked(true) does not trigger the
        // empty-field check; isRemember is set directly instead.
        checkRemember();
        checkboxRem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box takes effect only when both fields have text. Otherwise a
                // snackbar appears, the box is unchecked and isRemember keeps its previous value.
                if (!Utility.isNullOrEmptyString(edtUser.getText().toString()) && !Utility.isNullOrEmptyString(edtPassword.getText().toString())) {
                    isRemember = isChecked;
                } else {
                    Utility.showSnaBar(LoginActivity.this, "Username and Password Field is Empty");
                    checkboxRem.setChecked(false);
                }
            }
        });
        // The token arrives later through the task callback and is written into firebase_token.
        getFcmToken();
    }

    private void checkRemember() {
        Log.e("Remember_Data", savePref.getRemember());
        // validate writes the "Remember" marker (case-insensitive here). Any other stored value
        // leaves the box unchecked and the fields empty.
        if (savePref.getRemember().equalsIgnoreCase("Remember")) {
            isRemember = true;
            checkboxRem.setChecked(true);
            edtUser.setText(savePref.getMobile());
            edtPassword.setText(savePref.getpassword());
        } else {
            checkboxRem.setChecked(false);
        }
    }

    private void initView() {
        // Assigned first because SavePref, the loader dialogs and the toasts all take this
        // context.
        mContext = this;
        firebaseAuth = FirebaseAuth.getInstance();
        savePref = new SavePref(mContext);
        loader = new Loader();
        usersDetails = new ArrayList<>();
        checkboxRem = findViewById(R.id.checkboxRem);
        btnLogin = findViewById(R.id.btnLogin);
        txtForgot = findViewById(R.id.txtForgot);
        txtVersionCode = findViewById(R.id.txtVersionCode);
        btnAlready = findViewById(R.id.btnAlready);
        linHelp = findViewById(R.id.linHelp);
        edtUser = findViewById(R.id.edtUser);
        edtPassword = findViewById(R.id.edtPassword);

        btnLogin.setOnClickListener(this);
        btnAlready.setOnClickListener(this);
        linHelp.setOnClickListener(this);
        txtForgot.setOnClickListener(this);

        // The version name is saved because userLoginApi sends savePref.getAppVersion() with every
        // login request.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            savePref.setAppVersion(versionName);
            txtVersionCode.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnLogin:
                validate();
                break;

            case R.id.linHelp:
                intent = new Intent(LoginActivity.this, HelpCenterActivity.class);
                startActivity(intent);
                break;

            case R.id.btnAlready:
                intent = new Intent(LoginActivity.this, AlreadyRegisteredActivity.class);
                startActivity(intent);
                break;
            case R.id.txtForgot:

                // Starts the forgot-password flow at its mobile-number stage.
                show_dialog("mobilenumber");
                break;
        }

    }

    private void validate() {

        // Both values are trimmed before the emptiness checks, and the trimmed values are the ones
        // saved and sent.
        strUser = edtUser.getText().toString().trim();
        strPassword = edtPassword.getText().toString().trim();

        // Checked in order, so only the first empty field gets the error and the focus, and no
        // request is sent.
        if (Utility.isNullOrEmptyString(strUser)) {
            edtUser.setError("Field is empty");
            edtUser.requestFocus();
        } else if (Utility.isNullOrEmptyString(strPassword)) {
            edtPassword.setError("Field is empty");
            edtPassword.requestFocus();
        } else {
            // Saves the mobile and password only while remember is on. Otherwise only the marker
            // is cleared, so checkRemember will not prefill the fields on the next launch.
            if (isRemember) {
                savePref.setMobile(strUser);
                savePref.setpassword(strPassword);
                savePref.setRemember("Remember");
            } else {
                savePref.setRemember("");
            }
            userLoginApi(strUser, strPassword, firebase_token);
        }
    }

    private void userLoginApi(String strUser, String strPassword, String firebase_token) {
        loader.showDialog(mContext);
        Log.e("User_Id_FCM", ".........." + firebase_token);
        // The request carries the username, the password, the current FCM token, an empty fourth
        // argument and the stored app version.
        RetrofitClass.createAPI().getLogin(strUser, strPassword, firebase_token, "", savePref.getAppVersion()).enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(@NotNull Call<UserLogin> call, @NotNull Response<UserLogin> response) {
                // The loader is hidden before the body is examined, so it closes on every response
                // path.
                loader.hideDialog();
                UserLogin userLogin = response.body();
                // A null body, such as Retrofit returns for a non-2xx status, ends the callback
                // with no message after the loader is hidden.
                if (userLogin != null) {
                    String message = userLogin.getMessage();
                    String code = userLogin.getCode();
                    // On success the first user's name, id, type and mobile, plus the
                    // response-level getBarear value, are stored before navigation.
                    if (code.equalsIgnoreCase(Utility.Success)) {
                        usersDetails = userLogin.getData();
                        Log.e("User_Id", ".........." + usersDetails.get(0).getId());
                        Log.e("User_type", ".........." + usersDetails.get(0).getType());
                        Log.e("User_name", ".........." + usersDetails.get(0).getUsername());
                        Log.e("User_name", ".........." + usersDetails.get(0).getName());
                        savePref.setUsername(usersDetails.get(0).getName());
                        savePref.setid(usersDetails.get(0).getId());
                        savePref.settype(usersDetails.get(0).getType());
                        savePref.setMobile(usersDetails.get(0).getMobile());
                        savePref.setbarear(userLogin.getBarear());
                        Log.e("User_Local_Data", "..........");
                        Log.e("User_Id", ".........." + savePref.getid());
                        Log.e("User_type", ".........." + savePref.gettype());
                        Log.e("User_name", ".........." + savePref.getUsername());

                        //Outlet type
                        if (usersDetails.get(0).getType().equals("OUTLET")) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // SINGLE_TOP reuses a MainActivity already on top of the stack, and
                            // finish removes the login screen from the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else if (savePref.gettype().equals("SUPER STOCKIST")) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                            finish();
                        } else if (savePref.gettype().equals("DISTRIBUTOR")) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                            finish();
                        } else if (savePref.gettype().equals("SUPER DISTRIBUTOR")) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_anim, R.anim.left_anim);
                            finish();
                        }
                    } else if (code.equalsIgnoreCase("202")) {
                        // code 202 shows nothing
                    }
                    else if (code.equalsIgnoreCase("203")) {
                        // Code 203 and every unrecognised code alike toast the server's message.
                        Utility.showToast(mContext, "" + message);
                    } else {
                        Utility.showToast(mContext, "" + message);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserLogin> call, @NotNull Throwable t) {
                // A network or conversion failure shows the generic retry message from Utility.
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    /**
     * Shows a non-cancelable dialog with the message passed in and the download link read from the
     * app_link string resource.
     */
    public void invalidversion(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.update_dialog, null);
        ((TextView) (view.findViewById(R.id.tv))).setText("Download App from link:\n" + getResources().getString(R.string.app_link));
        builder.setTitle("Invalid App Version");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the app_link resource in whatever app handles ACTION_VIEW for that URI.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_link)));
                startActivity(browse);
            }
        });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // finishAffinity closes every activity of this task, and System.exit then
                        // ends the process.
                        finishAffinity();
                        System.exit(0);
                    }
                });

        builder.show();
    }

    private void getFcmToken() {
        // The default Firebase app is initialized before FirebaseMessaging.getInstance() is used.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure firebase_token stays at its previous value, and the failure
                        // listener also logs the exception.
                        if (!task.isSuccessful()) {
                            Log.e("ContentValues", "Failed to get the token.");
                            return;
                        }
                        firebase_token = task.getResult();
                        Log.e("Token : ", firebase_token);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@androidx.annotation.NonNull Exception e) {
                        Log.e("ContentValues", "Failed to get the token : " + e.getLocalizedMessage());
                    }
                });
    }


    /**
     * One layout serves three stages, and the type string chooses both the hint and the submit
     * action. The previous dialog is dismissed first so only one stage shows at a time; for
     * example, onCodeSent replaces the mobile-number dialog with the OTP dialog.
     */
    public void show_dialog(final String type) {
        if (myAlertDialog != null) {
            myAlertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View alertDailogView = inflater.inflate(R.layout.enterdialog, null);
        final EditText editText = alertDailogView.findViewById(R.id.editText);
        RelativeLayout submit = alertDailogView.findViewById(R.id.submit);


        editText.setText("");
        if (type.equalsIgnoreCase("mobilenumber")) {
            editText.setHint("Enter Your Mobile Number");
        } else if (type.equalsIgnoreCase("otp")) {
            editText.setHint("Enter OTP");
        } else if (type.equalsIgnoreCase("New Password")) {
            editText.setHint("Enter New Password");
        }
        editText.requestFocus();


        builder.setView(alertDailogView);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stage rejects empty input with a toast and keeps its dialog open.
                String value = editText.getText().toString();
                if (type.equalsIgnoreCase("mobilenumber")) {
                    if (!value.equalsIgnoreCase("")) {
                        // Saved before the existence check so the later new-password stage can
                        // send the same number.
                        phone = value;
                        doesNumberExists(value);
                    } else {
                        Toast.makeText(mContext, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                } else if (type.equalsIgnoreCase("otp")) {
                    if (!value.equalsIgnoreCase("")) {
                        verifyCode(value);
                    } else {
                        Toast.makeText(mContext, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                    }
                } else if (type.equalsIgnoreCase("New Password")) {
                    if (!value.equalsIgnoreCase("")) {
                        updatenewpassword(phone, value);
                    } else {
                        Toast.makeText(mContext, "Please Enter New Password", Toast.LENGTH_SHORT).show();
                    }

                }

            }

        });

        // Kept in the field so the next show_dialog call, or a successful password reset, can
        // dismiss it.
        myAlertDialog = builder.create();

        myAlertDialog.show();
    }

    /**
     * Sends the mobile number from the first stage together with the new password. Code "200"
     * toasts the message and closes the dialog; any other code toasts the message and leaves the
     * dialog open for another try.
     */
    private void updatenewpassword(String mobile, String newPassword) {
        loader.showDialog(mContext);
        RetrofitClass.createAPI().forgetPassword(mobile, newPassword).
                enqueue(new Callback<Generalcommand>() {
                    @Override
                    public void onResponse(@org.jetbrains.annotations.NotNull Call<Generalcommand> call, @org.jetbrains.annotations.NotNull Response<Generalcommand> response) {

                        loader.hideDialog();
                        Generalcommand result = response.body();
                        Log.e("onResponseeeee", ".............." + response);
                        if (result != null) {
                            String message = result.getMessage();
                            String code = result.getCode();
                            Log.e("Messagesss", "............" + message);
                            Log.e("code", "............" + code);
                            if (code.equalsIgnoreCase("200")) {
                                Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                                if (myAlertDialog != null) {
                                    myAlertDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onFailure(@org.jetbrains.annotations.NotNull Call<Generalcommand> call, @org.jetbrains.annotations.NotNull Throwable t) {

                        loader.hideDialog();
                        Log.e("onFailure", ".............." + t);
                        Utility.showToast(mContext, Utility.please_try);
                    }
                });

    }

    private void verifyCode(String value) {
        // Builds the credential from the verificationId stored in onCodeSent and the code, whether
        // typed by the user or retrieved automatically.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, value);
        signInWithCredential(credential);
    }

    private void signInWithCredential(PhoneAuthCredential credential) {

        // Success opens the New Password dialog in place of the OTP dialog. Failure toasts the
        // exception message, and the OTP dialog stays open for another try.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(mContext, "Successfully Verified", Toast.LENGTH_SHORT).show();
                    show_dialog("New Password");
                } else {
                    Toast.makeText(mContext, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * An OTP is sent only when the response has code "200" and message "success", both compared
     * case-insensitively. A 200 with any other message reports that the number does not exist, and
     * any other code toasts the server message.
     */
    private void doesNumberExists(String value) {
        loader.showDialog(mContext);
        RetrofitClass.createAPI().checkMobileExist(value).enqueue(new Callback<Generalcommand>() {
            @Override
            public void onResponse(@org.jetbrains.annotations.NotNull Call<Generalcommand> call, @org.jetbrains.annotations.NotNull Response<Generalcommand> response) {


                loader.hideDialog();
                Generalcommand result = response.body();
                Log.e("onResponseeeee", ".............." + response);
                if (result != null) {
                    String message = result.getMessage();
                    String code = result.getCode();
                    Log.e("Messagesss", "............" + message);
                    Log.e("code", "............" + code);
                    if (code.equalsIgnoreCase("200")) {
                        if (message.equalsIgnoreCase("success")) {

                            sendOtp(value);
                        } else {
                            Toast.makeText(mContext, "Number Does Not Exists", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                    }


                }

            }

            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull Call<Generalcommand> call, @org.jetbrains.annotations.NotNull Throwable t) {

                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    /**
     * Prefixes "+91" to the number as typed, so the user is expected to enter it without a country
     * code; for example, ten digits become "+91" followed by those ten digits. The activity is
     * bound so the callbacks are tied to this screen, and verification times out after 60 seconds.
     */
    private void sendOtp(String value) {
        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(firebaseAuth)
                .setPhoneNumber("+91" + value)
                .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                .setActivity(this) // Activity (for callback binding)
                .setCallbacks(mCallbacks) // OnVerificationStateChangedCallbacks
                .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }
}
