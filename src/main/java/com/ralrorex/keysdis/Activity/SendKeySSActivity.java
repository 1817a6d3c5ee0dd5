/*
 * Lets a logged-in user choose a recipient from a list fetched from the server and send them a
 * number of keys of one type. onCreate reads the RudrumAppsModel passed in the intent, turns its
 * title into the key type name the send request uses, and then picks one of three home-data
 * requests based on the saved user type. Each request fills distributorDetails with records sorted
 * by name and hands the list to setAdapter, where picking a suggestion stores its id in strSSId.
 * Submit runs validate, then a confirmation dialog, then sendKey or sendKeyAatma, which on success
 * write the KeySend preference and close the screen. A response code of "203" from any request
 * opens invalidbarear, which clears the saved login and restarts at LoginActivity.
 */
package com.ralrorex.keysdis.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.AutoCompleteSSAdapter;
import com.ralrorex.keysdis.models.AddOutletDetails;
import com.ralrorex.keysdis.models.DistributorHomeDetails;
import com.ralrorex.keysdis.models.Distributor_Home;
import com.ralrorex.keysdis.models.RudrumAppsModel;
import com.ralrorex.keysdis.models.SendKey;
import com.ralrorex.keysdis.models.SuperStockistHomeDetails;
import com.ralrorex.keysdis.models.Superstockist_Home;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own back image and submit button, so onClick tells them apart
 * by view id.
 */
public class SendKeySSActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private SavePref savePref;
    private ImageView imgBack;
    private TextView txtHeader,txtVersionCode;
    /**
     * Suggestion source for the drop-down, created empty in initView and appended to by whichever
     * home request runs.
     */
    private ArrayList<AddOutletDetails> distributorDetails;
    private AutoCompleteTextView autoCompleteTextView;
    private ArrayList<DistributorHomeDetails> outletDetails;
    private AutoCompleteSSAdapter autoCompleteSSAdapter;
    private EditText edtNoKey, edtRemark;
    private Button btnSubmit;
    /**
     * strSSId stays null until a suggestion is picked, which is how validate detects that no
     * recipient was chosen; selected_key_type holds the mapped type name sent with sendKey.
     */
    private String strSSId, strNoKey, strRemark = "", selected_key_type = "", name, totalKeys, remaining_key;
    private ImageView imgKeys;
    private Loader loader;
    /**
     * Tile data from the previous screen; its raw title goes to the home requests, while only the
     * mapped selected_key_type goes to sendKey.
     */
    private RudrumAppsModel item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_key_ssactivity);
        // initView must run first because it creates savePref, loader and the views that every
        // later step uses.
        initView();

        if (getIntent() != null) {
            item = (RudrumAppsModel) getIntent().getSerializableExtra("Data");
            // Titles may contain line breaks for display, so they are removed before the header is
            // set and before matching the names below.
            selected_key_type = item.getTitleTV().replace("\n", "");
            txtHeader.setText(selected_key_type);

            // Map the displayed title to the key type expected by the API
            if (selected_key_type.equalsIgnoreCase("TV Locker")) {
                selected_key_type = "TV";
            } else if (selected_key_type.equalsIgnoreCase("Anti Theft")) {
                selected_key_type = "AntiTheft";
            } else if (selected_key_type.equalsIgnoreCase("Anti Hacking 1Yr")) {
                selected_key_type = "AntiHacking 1 Yr";
            } else if (selected_key_type.equalsIgnoreCase("Total Security")) {
                selected_key_type = "AntiHacking LifeTime";
            } else if (selected_key_type.equalsIgnoreCase("MTS")) {
                selected_key_type = "Mobile Total Security";
            }
            // Titles that match none of these names are sent unchanged, so an "Aatma" title stays
            // "Aatma" and later routes the send to sendKeyAatma.
            imgKeys.setImageResource(item.getImageIV());
        }
        // The saved user type picks the endpoint: "DISTRIBUTOR" lists outlets, "SUPER DISTRIBUTOR"
        // and any other type list distributors from separate endpoints; the match ignores case.
        if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR")){
            getSSListDistributors();
        }else if (savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")){
            getSuperDistributors();
        }else {
            getSSList();
        }

    }
    /**
     * Loads the home data for the default user type, whose first record supplies the distributors
     * that can receive keys.
     */
    private void getSSList() {
        Log.e("User_Id_SS", ".........." + savePref.getid());
        Log.e("User_type_SS", ".........." + item.getTitleTV());
        Log.e("User_bearer_App", ".........." + savePref.getAppVersion());

        loader.showDialog(mContext);
        // Sends user id, the unmapped tile title, the saved bearer value and the app version; the
        // call runs in the background and its callback runs on the main thread.
        Call<Superstockist_Home> call = RetrofitClass.createAPI().getSuperstokistHome(savePref.getid(), item.getTitleTV(), savePref.getbarear(),savePref.getAppVersion());
        call.enqueue(new Callback<Superstockist_Home>() {
            @Override
            public void onResponse(Call<Superstockist_Home> call, Response<Superstockist_Home> response) {
                // The loader is hidden before anything else so it closes on every outcome,
                // including a null body, which Retrofit returns for non-2xx replies and which
                // leaves the screen silent.
                loader.hideDialog();
                Superstockist_Home homeDetails = response.body();
                Log.e("onResponse", ".............." + response);
                if (homeDetails != null) {
                    String msg = homeDetails.getMessage();
                    String code = homeDetails.getCode();
                    Log.e("Message", "............" + msg);
                    Log.e("code", "............" + code);
                    Log.e("Super_Stockist", new Gson().toJson(response.body()));
                    // Status is carried in the body: "200" fills the list, "202" is ignored, "203"
                    // forces a new login and any other code shows the server message.
                    if (code.equalsIgnoreCase("200")) {
                        ArrayList<SuperStockistHomeDetails> homeData = homeDetails.getData();
                        // Only the first record is read; an empty data list leaves the suggestions
                        // empty and the stored counts unchanged.
                        if (homeData.size()>0){
                        name = homeData.get(0).getName();
                        // name, totalKeys and remaining_key are stored on the activity from this
                        // record; nothing else in this class reads them.
                        totalKeys = homeData.get(0).getTotal_key().getKeys();
                        remaining_key = homeData.get(0).getRemain_key();
                        ArrayList<AddOutletDetails> distributorData = homeData.get(0).getDistributor_details().getDistributor_data();
                        Log.e("Super_Stockist_Dis", new Gson().toJson(response.body()));
                        // Sorting uses String.compareTo, which is case-sensitive, so "Zen" comes
                        // before "alpha" because uppercase letters have lower code points.
                        distributorData.stream().sorted((t1, t2) -> t1.getName().compareTo(t2.getName())).forEach(dataList -> {
                            distributorDetails.add(dataList);
                        });
                        // The list is appended to, not replaced, before a fresh adapter is built
                        // over it.
                        setAdapter(distributorDetails);
                        }

                    }else if(code.equalsIgnoreCase("202")){

                    }else if(code.equalsIgnoreCase("203")){
                        invalidbarear(msg);
                    }
                    else {
                        Utility.showToast(mContext, "" + msg);
                    }
                }

            }

            // Network or parse failures hide the loader and show the shared retry message; the
            // list stays as it was.
            @Override
            public void onFailure(Call<Superstockist_Home> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }
    /**
     * Same flow as getSSList against the super distributor home endpoint, reading the distributor
     * list of the first record.
     */
    private void getSuperDistributors() {
        Log.e("User_Id_Dis", ".........." + savePref.getid());
        Log.e("User_type_Dis", ".........." + item.getTitleTV());
        Log.e("User_App", ".........." + savePref.getAppVersion());

        loader.showDialog(mContext);
        Call<Superstockist_Home> call = RetrofitClass.createAPI().getSuperDistributorHome(savePref.getid(), item.getTitleTV(), savePref.getbarear(),savePref.getAppVersion());
        call.enqueue(new Callback<Superstockist_Home>() {
            @Override
            public void onResponse(Call<Superstockist_Home> call, Response<Superstockist_Home> response) {
                loader.hideDialog();
                Superstockist_Home homeDetails = response.body();
                Log.e("onResponse", ".............." + response);
                if (homeDetails != null) {
                    String msg = homeDetails.getMessage();
                    String code = homeDetails.getCode();
                    Log.e("Message", "............" + msg);
                    Log.e("code", "............" + code);
                    Log.e("Super_Stockist", new Gson().toJson(response.body()));
                    if (code.equalsIgnoreCase("200")) {
                        // Placeholder list that is replaced by the server list when the first
                        // record exists.
                        ArrayList<AddOutletDetails> distributor = new ArrayList<>();
                        if (homeDetails.getData().size()>0){
                            ArrayList<SuperStockistHomeDetails> homeData = homeDetails.getData();
                            name = homeData.get(0).getName();
                            totalKeys = homeData.get(0).getTotal_key().getKeys();
                            remaining_key = homeData.get(0).getRemain_key();
                            distributor = homeData.get(0).getDistributor_details().getDistributor_data();
                            Log.e("Super_Stockist_Dis", new Gson().toJson(response.body()));
                            distributor.stream().sorted((t1, t2) -> t1.getName().compareTo(t2.getName())).forEach(dataList -> {
                                distributorDetails.add(dataList);
                            });
                            setAdapter(distributorDetails);

                        }

                    }else if(code.equalsIgnoreCase("202")){

                    }else if(code.equalsIgnoreCase("203")){
                        invalidbarear(msg);
                    }
                    else {
                        Utility.showToast(mContext, "" + msg);
                    }
                }

            }

            @Override
            public void onFailure(Call<Superstockist_Home> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }
    /**
     * Variant for distributors: the response type is Distributor_Home and the entries are the
     * outlets of the first record rather than distributors.
     */
    private void getSSListDistributors() {
        Log.e("User_Id_Dis", ".........." + savePref.getid());
        Log.e("User_type_Dis", ".........." + item.getTitleTV());
        Log.e("User_App", ".........." + savePref.getAppVersion());

        loader.showDialog(mContext);
        Call<Distributor_Home> call = RetrofitClass.createAPI().getDistributorHome(savePref.getid(), item.getTitleTV(), savePref.getbarear(),savePref.getAppVersion());
        call.enqueue(new Callback<Distributor_Home>() {
            @Override
            public void onResponse(Call<Distributor_Home> call, Response<Distributor_Home> response) {
                loader.hideDialog();
                Distributor_Home homeDetails = response.body();
                Log.e("onResponse", ".............." + response);
                if (homeDetails != null) {
                    String msg = homeDetails.getMessage();
                    String code = homeDetails.getCode();
                    Log.e("Message", "............" + msg);
                    Log.e("code", "............" + code);
                    Log.e("Super_Stockist", new Gson().toJson(response.body()));
                    if (code.equalsIgnoreCase("200")) {
                        ArrayList<DistributorHomeDetails> homeData = homeDetails.getData();
                        if (homeData.size()>0){
                        name = homeData.get(0).getName();
                        totalKeys = homeData.get(0).getTotal_key().getKeys();
                        remaining_key = homeData.get(0).getRemain_key();
                        // Outlets are stored in distributorDetails too, so selection and sending
                        // work the same whatever the user type.
                        ArrayList<AddOutletDetails> outLetDis = homeData.get(0).getOutlet_details().getoutlet_data();
                        Log.e("Super_Stockist_Dis", new Gson().toJson(response.body()));
                        outLetDis.stream().sorted((t1, t2) -> t1.getName().compareTo(t2.getName())).forEach(dataList -> {
                            distributorDetails.add(dataList);
                        });
                        setAdapter(distributorDetails);

                    }

                    }else if(code.equalsIgnoreCase("202")){

                    }else if(code.equalsIgnoreCase("203")){
                        invalidbarear(msg);
                    }
                    else {
                        Utility.showToast(mContext, "" + msg);
                    }
                }

            }

            @Override
            public void onFailure(Call<Distributor_Home> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }
    /**
     * Builds a new adapter over the given list and attaches the focus, selection and typing
     * listeners; each call replaces the listeners set by an earlier call.
     */
    private void setAdapter(ArrayList<AddOutletDetails> list) {
        autoCompleteSSAdapter = new AutoCompleteSSAdapter(mContext, list);
        autoCompleteTextView.setAdapter(autoCompleteSSAdapter);

        autoCompleteSSAdapter.notifyDataSetChanged();

        // Opening the list on focus shows every suggestion before the user types anything.
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autoCompleteTextView.showDropDown();
                }
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoCompleteTextView.dismissDropDown();
                hideSoftKeyboard();
                // The item comes from the parent view, so the position refers to the filtered list
                // the user saw, not to the full list.
                Object object = parent.getItemAtPosition(position);

                // The type check leaves strSSId unchanged if the adapter ever returns something
                // other than AddOutletDetails.
                if (object instanceof AddOutletDetails) {
                    AddOutletDetails dd = (AddOutletDetails) object;
                    Log.e("Selected_Item", dd.getId() + "\n" + dd.getName());
                    // Only the id is kept; editing the text afterwards does not clear it, so the
                    // last picked id is what gets sent.
                    strSSId = dd.getId();
                }
            }

        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // Empty text skips filtering, which leaves the last filter result in the
                    // adapter; with a threshold of 1, one character is enough to filter.
                    if (s.length() != 0) {
                        autoCompleteSSAdapter.getFilter().filter(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the keyboard only when the focused view is an EditText, which includes the
     * AutoCompleteTextView after a pick.
     */
    private void hideSoftKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside; the server message is shown with
     * the app_link string resource as download text.
     */
    public void invalidversion(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        AlertDialog alertDialog1;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View dialogLayout = inflater.inflate(R.layout.update_dialog, null);
        TextView tv = dialogLayout.findViewById(R.id.tv);
        String linkDownload = "Download App from link:\n" + getResources().getString(R.string.app_link);
        tv.setText(linkDownload);
        alertDialog.setTitle("Invalid App Version");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogLayout);

        alertDialog.setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the same app_link resource in any app that handles ACTION_VIEW for that
                // URI.
                Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_link)));
                startActivity(callIntent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                // finishAffinity closes this task's activities before System.exit ends the
                // process, so cancelling leaves nothing running.
                finishAffinity();
                System.exit(0);
            }
        });
        alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }
    /**
     * Handles code "203" from any request: after the user taps ok, the saved login is cleared and
     * the app returns to the login screen.
     */
    public void invalidbarear(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Alert")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Blank id and type strings are what the rest of the app finds after this
                        // point.
                        savePref.setid("");
                        savePref.settype("");
                        Intent intent = new Intent(SendKeySSActivity.this, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK removes every activity in the task, so Back
                        // from LoginActivity cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .create();
        alertDialog.show();
        // getButton returns null until the dialog has been shown, so the button colour is set only
        // after show.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.navy_blue));
    }

    private void initView() {
        mContext = this;
        loader = new Loader();
        // Created here, once, so the fetch callbacks can append to it without a null check.
        distributorDetails = new ArrayList<>();
        savePref = new SavePref(mContext);
        imgBack = findViewById(R.id.imgBack);
        imgKeys = findViewById(R.id.imgKeys);
        txtHeader = findViewById(R.id.txtHeader);
        txtVersionCode = findViewById(R.id.txtVersionCode);
        btnSubmit = findViewById(R.id.btnSubmit);
        edtNoKey = findViewById(R.id.edtNoKey);
        edtRemark = findViewById(R.id.edtRemark);
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        // A threshold of 1 lets suggestions appear after the first typed character.
        autoCompleteTextView.setThreshold(1);
        // The version label stays at its layout text when no app version has been saved.
        if(!Utility.isNullOrEmptyString(savePref.getAppVersion())){
            txtVersionCode.setText("Version "+savePref.getAppVersion());
        }

        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgBack:
                // Leaving by the back image writes "NotSend", while a successful send writes
                // "KeySend" under the same key.
                savePref.setString("KeySend", "NotSend");
                finish();
                break;

            case R.id.btnSubmit:
                validate();
                break;

        }
    }

    /**
     * Checks the recipient before the key count, so only the first problem is reported; only
     * emptiness is checked, so any non-empty count text reaches the dialog and the request.
     */
    private void validate() {
        strNoKey = edtNoKey.getText().toString().trim();
        strRemark = edtRemark.getText().toString().trim();

        if (Utility.isNullOrEmptyString(strSSId)) {
            // A missing recipient is shown as a snackbar, because strSSId is set only by picking a
            // suggestion, not by typing.
            Utility.showSnaBar(this,"Please enter Super Stockist");
        } else if (Utility.isNullOrEmptyString(strNoKey)) {
            edtNoKey.setError("Please enter number of Key(s)");
            edtNoKey.requestFocus();
        } else {
            callSendKeyDialog("Alert", strNoKey);
        }

    }

    private void callSendKeyDialog(String title, String strKey) {
        // The custom layout supplies the title, message and both buttons, so the builder's own
        // buttons are not used.
        View alertLayout = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_new, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setView(alertLayout);
        final AlertDialog dialog = alert.create();
        // A transparent window background lets the layout's own shape and edges show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);

        TextView txtTitle = alertLayout.findViewById(R.id.title);
        txtTitle.setText(title);

        TextView txtMessage = alertLayout.findViewById(R.id.txtMessage);
        // The typed count appears in the text as entered, e.g. "5" gives "Are you sure you want to
        // send 5 Keys?".
        txtMessage.setText("Are you sure you want to send " + strKey + " Keys?");

        TextView txtCancel = alertLayout.findViewById(R.id.txtCancel);
        TextView txtOk = alertLayout.findViewById(R.id.txtOk);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Only an unmapped "Aatma" title uses the separate enrolment endpoint; every other
                // type uses sendKey with the mapped name.
                if (selected_key_type.equalsIgnoreCase("Aatma")){
                    sendKeyAatma(strSSId, strKey, savePref.getid(), strRemark);
                }else{
                    sendKey(strSSId, strKey, savePref.getid(), strRemark);
                }


            }
        });

    }

    /**
     * Sends the request with the recipient id, count, user id, mapped key type, remark, bearer
     * value and app version.
     */
    private void sendKey(String strSuperStockistId, String strNoKey, String strUserId, String remark) {
        Log.e("SendKey_Id_SS", ".........." + strSuperStockistId);
        Log.e("SendKey_Key", ".........." + strNoKey);
        Log.e("SendKey_U_Id", ".........." + strUserId);
        Log.e("SendKey_Remark", ".........." + remark);
        Log.e("SendKey_Key_Ty", ".........." + selected_key_type);
        Log.e("SendKey_App", ".........." +savePref.getAppVersion());

        loader.showDialog(mContext);
        Call<SendKey> call = RetrofitClass.createAPI().sendKey(strSuperStockistId, strNoKey, strUserId, selected_key_type, remark,savePref.getbarear(),savePref.getAppVersion());
        call.enqueue(new Callback<SendKey>() {
            @Override
            public void onResponse(Call<SendKey> call, Response<SendKey> response) {
                loader.hideDialog();
                SendKey sendKeyResponse = response.body();
                if (sendKeyResponse != null) {

                    String msg = sendKeyResponse.getMessage();
                    String code = sendKeyResponse.getCode();
                    Log.e("Message", "............" + msg);
                    Log.e("code", "............" + code);
                    // Success shows the server message, records "KeySend", clears both inputs and
                    // closes the screen, so a second send needs a fresh start of this screen.
                    if (code.equalsIgnoreCase("200")) {
                        Utility.showToast(SendKeySSActivity.this, msg);
                        savePref.setString("KeySend", "KeySend");
                        edtNoKey.setText("");
                        edtRemark.setText("");
                        finish();
                    }else if(code.equalsIgnoreCase("202")){

                    }else if(code.equalsIgnoreCase("203")){
                        invalidbarear(msg);
                    }
                    else {
                        Utility.showToast(mContext, "" + msg);
                    }
                }

            }

            @Override
            public void onFailure(Call<SendKey> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    /**
     * Same reply handling as sendKey, but against the enrolment endpoint with the key type fixed
     * to "Normal" instead of selected_key_type.
     */
    private void sendKeyAatma(String strSuperStockistId, String strNoKey, String strUserId, String remark) {
        Log.e("SendKeyA_Id_SS", ".........." + strSuperStockistId);
        Log.e("SendKeyA_Key", ".........." + strNoKey);
        Log.e("SendKeyA_U_Id", ".........." + strUserId);
        Log.e("SendKeyA_Key_Ty", ".........." + "Normal");
        Log.e("SendKeyA_Remark", ".........." + remark);
        Log.e("SendKeyA_App", ".........." +savePref.getAppVersion());

        loader.showDialog(mContext);
        Call<SendKey> call = RetrofitClass.createAPI().sendEnrolmentUnitAatma(strSuperStockistId, strNoKey, strUserId,"Normal", remark,savePref.getbarear(),savePref.getAppVersion());
        call.enqueue(new Callback<SendKey>() {
            @Override
            public void onResponse(Call<SendKey> call, Response<SendKey> response) {
                loader.hideDialog();
                SendKey sendKeyResponse = response.body();
                if (sendKeyResponse != null) {

                    String msg = sendKeyResponse.getMessage();
                    String code = sendKeyResponse.getCode();
                    Log.e("Message", "............" + msg);
                    Log.e("code", "............" + code);
                    // On success this path writes the same "KeySend" flag as sendKey, so anything
                    // reading the flag sees both kinds of send the same way.
                    if (code.equalsIgnoreCase("200")) {
                        Utility.showToast(SendKeySSActivity.this, msg);
                        savePref.setString("KeySend", "KeySend");
                        edtNoKey.setText("");
                        edtRemark.setText("");
                        finish();
                    }else if(code.equalsIgnoreCase("202")){

                    }else if(code.equalsIgnoreCase("203")){
                        invalidbarear(msg);
                    }
                    else {
                        Utility.showToast(mContext, "" + msg);
                    }
                }

            }

            // Failure keeps the screen and its inputs so the user can submit again after the retry
            // message.
            @Override
            public void onFailure(Call<SendKey> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }
}
