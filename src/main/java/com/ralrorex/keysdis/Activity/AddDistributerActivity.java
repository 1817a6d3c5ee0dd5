/*
 * Registers either an outlet or a distributor with the backend, depending on the user type stored
 * in SavePref: a stored type of "DISTRIBUTOR" adds outlets, and any other type adds distributors.
 * On creation it parses the bundled state and city JSON assets into lists, then fills
 * StatePicker's static list with the states whose country id is 101. Picking a state refills
 * CityPicker's static list with that state's cities, and picking a city records it. Submit checks
 * the fields in a fixed order, then sends one Retrofit call. The reply code decides whether the
 * screen closes, a toast appears, or the user is sent back to login.
 */
package com.ralrorex.keysdis.Activity;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.AddOutlet;
import com.vikktorn.picker.City;
import com.vikktorn.picker.CityPicker;
import com.vikktorn.picker.Country;
import com.vikktorn.picker.CountryPicker;
import com.vikktorn.picker.OnCityPickerListener;
import com.vikktorn.picker.OnCountryPickerListener;
import com.vikktorn.picker.OnStatePickerListener;
import com.vikktorn.picker.State;
import com.vikktorn.picker.StatePicker;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDistributerActivity extends AppCompatActivity implements View.OnClickListener,OnStatePickerListener,OnCountryPickerListener,OnCityPickerListener {

    private Context mContext;
    private Loader loader;
    private SavePref savePref;
    private TextView txtVersionCode;
    private TextView txtHeader;
    private TextView txtHint;
    private ImageView imgBack;
    private EditText edtName, distributor_state,distributor_city,edtMobile, edtNewPassword;
    private Button btnSubmit;
    private String strName, strMobile, strNewPassword;

    /**
     * Every state and city parsed from the assets, unfiltered. The picker lists are copied out of
     * these by country id and state id.
     */
    public List<State> stateObject;
    public List<City> cityObject;
    /**
     * Static, so the last picked state id outlives this activity instance. onSelectState may also
     * rewrite it from 4121 to 38 before cities are matched.
     */
    public static int stateID;

    StatePicker statePicker;
    CityPicker cityPicker;
   /**
    * Set only by the picker callbacks, never from typed text. validate checks these, so a state or
    * city counts as given only once it has been picked from a dialog.
    */
   String UserState="",UserCity="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_distributer);
        initView();
        // Must run after initView, because the parsers append to stateObject and cityObject, which
        // initView creates; before that both lists are null.
        GetCityStatePicker();
    }

    @Override
    public void onSelectState(State state) {
        Log.e("State Name","...."+state.getStateName());


        // Both branches set the same text, so the user type changes nothing here.
        if(savePref.gettype().equals("DISTRIBUTOR") || savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR"))
        {
            distributor_state.setText(state.getStateName());
        }else {
            distributor_state.setText(state.getStateName());
        }

        // The city list is static on CityPicker and shared by every instance, so it is emptied
        // before only the new state's cities are added.
        CityPicker.equalCityObject.clear();
        stateID = state.getStateId();
        UserState=state.getStateName();
        // A city of the state picked before no longer applies.
        UserCity="";
        distributor_city.setText("");
        Log.e("City..",".....********........"+cityObject.size());
        // Walks every parsed city and builds a new CityPicker each time. The field keeps the last
        // one, which the city click later shows, so cityPicker becomes non-null here once any city
        // exists.
        for (int i = 0; i <cityObject.size() ; i++) {
            cityPicker = new CityPicker.Builder()
                    .with(this)
                    .listener(this)
                    .build();
            City city = new City();
            Log.d("onSelectState1", "onSelectState: " + cityObject.get(i).getStateId());
            Log.d("onSelectState1", "onSelectState:stateID "+stateID);
            // A picked id of 4121 is matched as 38, and the static stateID keeps 38 afterwards.
            if(stateID==4121){
                stateID=38;
            }
            // Example: with stateID 38, a city whose state id is 38 is copied into the list, and
            // one whose state id is 39 is skipped.
            if (cityObject.get(i).getStateId() == (stateID)) {
                city.setCityId(cityObject.get(i).getCityId());
                city.setCityName((cityObject.get(i).getCityName()));
                city.setStateId(cityObject.get(i).getStateId());
                cityPicker.equalCityObject.add(city);
                Log.e("city Picker","......"+cityPicker);

            }


        }
    }
    @Override
    public void onSelectCity(City city) {
        // Same text either way. UserCity is the value that validation and the submit call read.
        if(savePref.gettype().equals("DISTRIBUTOR") || savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR"))
        {
            distributor_city.setText(city.getCityName());
        }else {
            distributor_city.setText(city.getCityName());
        }
        UserCity=city.getCityName();
    }
    /**
     * Country picks need no handling on this screen.
     */
    @Override
    public void onSelectCountry(Country country) {

    }
    /**
     * Each parse has its own JSONException catch, so a malformed states file still lets cities
     * load, and the reverse also holds. Other exceptions, such as a NumberFormatException from a
     * non-numeric id, reach the outer catch and skip every step after the failing one.
     */
    public void GetCityStatePicker() {
        Log.d("condition", "GetCityStatePicker: 1");
        try {

            try{
                Log.d("condition", "GetCityStatePicker: 2");
                getStateJson();
                Log.d("condition", "GetCityStatePicker: 3");
            }catch(JSONException e){
                Log.d("insideex", "getStateJson: "+e);
                e.printStackTrace();
            }
            try{
                Log.d("condition", "GetCityStatePicker: 4");
                getCityJson();
                Log.d("condition", "GetCityStatePicker: 5");
            }catch(JSONException e){
                Log.d("insideex", "getCityJson: "+e);


                e.printStackTrace();
            }
            // Cleared first because the list is static: otherwise it would still hold the states
            // added when this screen was last opened, and every entry would appear twice.
            StatePicker.equalStateObject.clear();
            try {
                Log.d("condition", "GetCityStatePicker:6");
                CountryPicker countryPicker = new CountryPicker.Builder()
                        .with(this)
                        .listener(this)
                        .build();
                Log.d("condition", "GetCityStatePicker: 7");
                // Only states with country id 101 enter the picker list. A StatePicker is built on
                // each pass, and the last one stays in statePicker for the state click to open.
                for (int i = 0; i <stateObject.size() ; i++) {
                    statePicker = new StatePicker.Builder()
                            .with(this)
                            .listener(this)
                            .build();
                    State state = new State();
                    if (stateObject.get(i).getCountryId() == 101) {
                        Log.d("GetCityStatePicker", "GetCityStatePicker: ");
                        state.setStateId(stateObject.get(i).getStateId());
                        state.setStateName(stateObject.get(i).getStateName());
                        state.setCountryId(stateObject.get(i).getCountryId());
                        statePicker.equalStateObject.add(state);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the whole states.json asset into a byte array sized by available() and decodes it as
     * UTF-8. It then appends one State per entry of the "states" array to stateObject. Ids arrive
     * as strings and go through Integer.parseInt. The method appends rather than replaces, so
     * every call adds further entries.
     */
    public void getStateJson() throws JSONException {
        String json = null;
        try {
            InputStream is = getAssets().open("states.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        JSONObject obj = new JSONObject(json);
        JSONArray state_array = obj.getJSONArray("states");

        for (int i = 0; i < state_array.length(); i++) {
            JSONObject jo_inside = state_array.getJSONObject(i);
            State state = new State();
            state.setStateId(Integer.parseInt(jo_inside.getString("id")));
            state.setStateName(jo_inside.getString("name"));
            state.setCountryId(Integer.parseInt(jo_inside.getString("country_id"))) ;
            stateObject.add(state);
        }

    }
    /**
     * Same reading and parsing as getStateJson, but for cities.json and its "cities" array. Each
     * entry's state_id is what onSelectState later matches against the picked state.
     */
    public void getCityJson() throws JSONException {
        String  json = null;
        try {
            Log.d("condition1", "getCityJson:0 ");
            InputStream is = getAssets().open("cities.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);


            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);
            Log.d("condition1", "getCityJson:01 ");

        } catch (IOException ex) {
            Log.d("insideex", "getCityJson:1 "+ex);
            ex.printStackTrace();

        }


        Log.d("condition1", "getCityJson:1 ");

        JSONObject obj = new JSONObject(json);
        Log.d("condition1", "getCityJson:2 ");
        JSONArray city_array = obj.getJSONArray("cities");
        Log.d("condition1", "getCityJson:3 ");
        for (int i = 0; i < city_array.length(); i++) {
            JSONObject jo_inside = city_array.getJSONObject(i);
            City city = new City();
            city.setCityId(Integer.parseInt(jo_inside.getString("id")));
            city.setCityName(jo_inside.getString("name"));
            city.setStateId(Integer.parseInt(jo_inside.getString("state_id")));
            cityObject.add(city);
        }
        Log.d("condition1", "getCityJson: 9");
    }

    /**
     * Creates both lists and SavePref before any parsing or type check uses them, then binds the
     * views and wires the clicks.
     */
    private void initView() {
        mContext = AddDistributerActivity.this;
        loader = new Loader();
        stateObject = new ArrayList<>();
        cityObject = new ArrayList<>();
        savePref = new SavePref(mContext);

        imgBack = findViewById(R.id.imgBack);
        txtVersionCode = findViewById(R.id.txtVersionCode);
        txtHeader = findViewById(R.id.txtHeader);
        txtHint = findViewById(R.id.txtHint);
        edtName = findViewById(R.id.edtName);
        distributor_state = findViewById(R.id.distributor_state);
        distributor_city = findViewById(R.id.distributor_city);
        edtMobile = findViewById(R.id.edtMobile);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The version line is shown only when a stored app version exists.
        if (!Utility.isNullOrEmptyString(savePref.getAppVersion())) {
            txtVersionCode.setText("Version " + savePref.getAppVersion());
        }

        // Uses the same case-insensitive test as validate, so the header names the action that
        // submit will actually take.
        if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR")) {
            txtHeader.setText("Add Outlets");
            txtHint.setText("Enter Outlet Details");
        } else {
            txtHeader.setText("Add Distributor");
            txtHint.setText("Enter Distributor Details");
        }

        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        distributor_state.setOnClickListener(this);
        distributor_city.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnSubmit:
                validate();
                break;
            case  R.id.distributor_state:
                // Opens the last StatePicker built in GetCityStatePicker.
                statePicker.showDialog(getSupportFragmentManager());
                break;
            case R.id.distributor_city:
                // cityPicker stays null until a state has been picked, so before that a toast asks
                // for a state instead.
                if (cityPicker != null) {
                    cityPicker.showDialog(getSupportFragmentManager());
                } else {
                    Toast.makeText(this,"Select State First", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. That failure sets an error on its field
     * and focuses it, and nothing is sent until every check passes.
     */
    private void validate() {

        strName = edtName.getText().toString().trim();
        strMobile = edtMobile.getText().toString().trim();
        strNewPassword = edtNewPassword.getText().toString().trim();
        if (Utility.isNullOrEmptyString(strName))
        {
            edtName.setError("Please enter firm name");
            edtName.requestFocus();
        }
        else if(Utility.isNullOrEmptyString(UserState)){
            distributor_state.setError("Please enter state");
            distributor_state.requestFocus();

        }
        else if(Utility.isNullOrEmptyString(UserCity)){
            distributor_city.setError("Please enter city");
            distributor_city.requestFocus();

        }
        else if (Utility.isNullOrEmptyString(strMobile)) {
            edtMobile.setError("Please enter mobile number");
            edtMobile.requestFocus();
        }else if(strMobile.length()<10) {
            edtMobile.setError("Please enter 10 digit mobile number");
            edtMobile.requestFocus();
        }else if (Utility.isNullOrEmptyString(strNewPassword)) {
            edtNewPassword.setError("Please enter password");
            edtNewPassword.requestFocus();
        }
        else {
            // Same type test as the header, so a stored "distributor" in any letter case creates
            // an outlet.
            if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR")) {
                createOutlet(strName,UserState ,UserCity,strMobile, strNewPassword);
            } else {
                createDistributor(strName,UserState ,UserCity, strMobile, strNewPassword);
            }
        }
    }

    /**
     * Shows the loader, then sends an asynchronous call. The call carries an empty first argument,
     * the form values, and the stored id, getbarear value and app version from SavePref.
     */
    private void createDistributor(String strName, String state, String city, String strMobile, String strNewPassword) {

        Log.e("AddDis_Id_SS", ".........." + savePref.getid());
        Log.e("AddDis_type_SS", ".........." + state);
        Log.e("AddDis_type_SS", ".........." + city);
        Log.e("AddDis_App", ".........." + savePref.getAppVersion());
        loader.showDialog(mContext);

        RetrofitClass.createAPI().addDistributor("", strName, strMobile, strNewPassword, state,city,
                savePref.getid(), savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<AddOutlet>() {
            @Override
            public void onResponse(Call<AddOutlet> call, Response<AddOutlet> response) {
                // Hidden first in both callbacks, so the loader never stays up once the call ends.
                loader.hideDialog();
                AddOutlet addOutlet = response.body();
                Log.e("onResponse", ".............." + response);
                // Retrofit gives a null body for unsuccessful HTTP statuses; then the callback
                // ends without any message.
                if (addOutlet != null) {
                    String message = addOutlet.getMessage();
                    String code = addOutlet.getCode();
                    Log.e("Message", "............" + message);
                    Log.e("code", "............" + code);
                    Log.e("AddDis_Stockist", new Gson().toJson(response.body()));

                    // 200 shows the server message and closes the form. 203 opens the logout
                    // dialog. Any other code except 202 just toasts the message.
                    if (code.equalsIgnoreCase("200")) {
                        Utility.showToast(mContext, message);
                        clearData();
                    } else if (code.equalsIgnoreCase("202")) {
                        // code 202 is ignored
                    } else if (code.equalsIgnoreCase("203")) {
                        invalidbarear(message);
                    } else {
                        Utility.showToast(mContext, "" + message);
                    }

                }

            }

            @Override
            public void onFailure(Call<AddOutlet> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                // Network or parsing failures show the shared retry text, and the form is kept.
                Utility.showToast(mContext, Utility.please_try);

            }
        });
    }

    /**
     * Same flow and reply handling as createDistributor, but through addOutlet, which takes no
     * leading empty argument.
     */
    private void createOutlet(String strName, String state, String city, String strMobile, String strNewPassword) {

        Log.e("AddDis_Id_SS", ".........." + savePref.getid());
        Log.e("AddDis_type_SS", ".........." + state);
        Log.e("AddDis_type_SS", ".........." + city);
        Log.e("AddDis_type_Mob", ".........." + strMobile);
        Log.e("AddDis_App", ".........." + savePref.getAppVersion());
        loader.showDialog(mContext);

        RetrofitClass.createAPI().addOutlet(strName, strMobile, strNewPassword, state,city,
                savePref.getid(), savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<AddOutlet>() {
            @Override
            public void onResponse(Call<AddOutlet> call, Response<AddOutlet> response) {
                loader.hideDialog();
                AddOutlet addOutlet = response.body();
                Log.e("onResponse", ".............." + response);
                if (addOutlet != null) {
                    String message = addOutlet.getMessage();
                    String code = addOutlet.getCode();
                    Log.e("Message", "............" + message);
                    Log.e("code", "............" + code);
                    Log.e("AddDis_Stockist", new Gson().toJson(response.body()));

                    if (code.equalsIgnoreCase("200")) {
                        Utility.showToast(mContext, message);
                        clearData();
                    } else if (code.equalsIgnoreCase("202")) {
                        // code 202 is ignored
                    } else if (code.equalsIgnoreCase("203")) {
                        invalidbarear(message);
                    } else {
                        Utility.showToast(mContext, "" + message);
                    }



                }

            }

            @Override
            public void onFailure(Call<AddOutlet> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);

            }
        });
    }

    /**
     * Empties the form and then finishes, so a successful submit always closes the screen.
     */
    private void clearData() {
        edtName.setText("");
        distributor_state.setText("");
        distributor_city.setText("");
        edtMobile.setText("");
        edtNewPassword.setText("");
        finish();
    }

    public void invalidversion(String message) {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(mContext);
        View popup_update = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
        TextView tv = (TextView) popup_update.findViewById(R.id.tv);
        tv.setText("Download App from link:\n" + getResources().getString(R.string.app_link));
        alertDialog2.setTitle("Invalid App Version");
        alertDialog2.setMessage(message);
        alertDialog2.setCancelable(false);
        alertDialog2.setView(popup_update);
        alertDialog2.setPositiveButton("Download Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_link)));
                        startActivity(intent);
                    }
                });
        alertDialog2.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishAffinity();
                        System.exit(0);
                    }
                });
        // Showing Alert Message
        alertDialog2.show();
    }

    /**
     * Not cancelable, so OK is the only way out. OK clears the stored id and type, then opens
     * LoginActivity with CLEAR_TASK and NEW_TASK so that no earlier screen stays on the back
     * stack.
     */
    public void invalidbarear(String message) {
        AlertDialog alertDialog1 = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        savePref.setid("");
                        savePref.settype("");
                        Intent i = new Intent(AddDistributerActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                })
                .create();
        alertDialog1.show();
        // AlertDialog returns its buttons only after show(), so the colour has to be applied
        // afterwards.
        alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.navy_blue));

    }
}
