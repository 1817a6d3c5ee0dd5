/*
 * Shows the not-yet-activated keys for one key type, which newInstance stores in the arguments and
 * onCreate reads back. initView then chooses the request. "Mobile Total Security" fetches a raw
 * JSON list, converts each entry to NonActiveMTS and shows it with InActiveKeyAdapterMTS. Any
 * other type asks the key log endpoint and shows its active data with InActiveKeyAdapterNew. Both
 * paths show layoutLL when there are entries and errorRL when there are none, while a network
 * failure only shows a toast.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.InActiveKeyAdapterMTS;
import com.ralrorex.keysdis.adapters.InActiveKeyAdapterNew;
import com.ralrorex.keysdis.models.Allkeylog;
import com.ralrorex.keysdis.models.NonActiveMTS;
import com.ralrorex.keysdis.models.key_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotActiveFragment extends Fragment {

    private Context mContext;
    private SavePref savePref;
    private View mView;
    private LinearLayout linHeader,layoutLL;
    private RelativeLayout errorRL;
    private RecyclerView inactiveRV;
    private ArrayList<key_info> datalist;
    private TextView coptyTV;
    /**
     * While this is 1, each successful key log response replaces datalist instead of appending to
     * it.
     */
    int scroll_pageno=1;
    /**
     * Starts as empty text, so the equalsIgnoreCase check in initView has a value to compare even
     * when no arguments were set.
     */
    private String selected_key_type = "";

    /**
     * The type is kept in the arguments bundle under SELECTED_KEY_TYPE, so onCreate can read it
     * back when the system re-creates the fragment.
     */
    public static NotActiveFragment newInstance(String selected_key_type) {
        Bundle args = new Bundle();
        NotActiveFragment fragment = new NotActiveFragment();
        args.putString("SELECTED_KEY_TYPE",selected_key_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selected_key_type = getArguments().getString("SELECTED_KEY_TYPE");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_in_active_key_item, container, false);

        initView();

        return mView;
    }

    private void initView() {
        mContext = getActivity();
        savePref = new SavePref(mContext);

        datalist=new ArrayList<>();

        linHeader= mView.findViewById(R.id.linHeader);
        layoutLL= mView.findViewById(R.id.layoutLL);
        errorRL= mView.findViewById(R.id.errorRL);
        inactiveRV= mView.findViewById(R.id.inactiveRV);
        coptyTV= mView.findViewById(R.id.coptyTV);

        // The match ignores case; the MTS list hides the header row and makes coptyTV invisible
        // but keeps its space, while other types show both.
        if (selected_key_type.equalsIgnoreCase("Mobile Total Security")) {//MTS
            linHeader.setVisibility(View.GONE);
            callOtherKeyDataMTS();
            coptyTV.setVisibility(View.INVISIBLE);
        }
        else {
            callOtherKeyData("", selected_key_type);
            coptyTV.setVisibility(View.VISIBLE);
        }

        // Both requests are asynchronous, so an adapter is only attached in a later callback,
        // after this layout manager is already set.
        inactiveRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));


    }

    private void callOtherKeyDataMTS() {

        // Sends only the user id and bearer token, with no app version, search text or paging.
        Call<JsonObject> call= RetrofitClass.createAPI().API_MDM_INACTIVE_LIST(savePref.getid(),savePref.getbarear());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                JsonObject data = response.body();
                Log.e("Mts_Data",new Gson().toJson(response.body()));

                if (data != null)
                {
                    try {
                        // The Gson JsonObject is re-parsed with org.json so optString can be used;
                        // a missing "code" reads as empty text and leads to the error view.
                        JSONObject object=new JSONObject(data.toString());

                        if (object.optString("code").equalsIgnoreCase("200")){

                            JSONArray dataArray=object.optJSONArray("data");
                            ArrayList<NonActiveMTS>list=new ArrayList<>();

                            if (dataArray.length() > 0){
                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    // Each array element is turned back into JSON text and mapped
                                    // by Gson onto NonActiveMTS.
                                    list.add(new Gson().fromJson(jsonObject.toString(), NonActiveMTS.class));

                                }
                            }

                            if (list.size() > 0){
                                InActiveKeyAdapterMTS inActiveKeyAdapterMTS =
                                        new InActiveKeyAdapterMTS(mContext,selected_key_type,list);
                                inactiveRV.setAdapter(inActiveKeyAdapterMTS);
                                layoutLL.setVisibility(View.VISIBLE);
                                errorRL.setVisibility(View.GONE);
                            }else {
                                layoutLL.setVisibility(View.GONE);
                                errorRL.setVisibility(View.VISIBLE);
                            }

                        }else {
                            layoutLL.setVisibility(View.GONE);
                            errorRL.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // If parsing fails, the stack trace is printed and neither the list nor
                        // the error view changes.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e("onFailure",".............."+ t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });

    }

    /**
     * initView always passes an empty search. The request sends the fixed strings "1", "5" and
     * "active" positionally, along with the type, the search, the bearer token and the app
     * version.
     */
    private void callOtherKeyData(String search, String selected_key_type) {


        Log.e("OtherKey_Data",savePref.getid());
        Log.e("OtherKey_Data", String.valueOf(scroll_pageno));
        Log.e("OtherKey_Data","5");
        Log.e("OtherKey_Data","active");
        Log.e("OtherKey_Data",selected_key_type);
        Log.e("OtherKey_Data","");
        Log.e("OtherKey_Data",savePref.getAppVersion());



        Call<Allkeylog> call= RetrofitClass.createAPI().getallkeylog_new(
                savePref.getid(),
                "1",
                "5",
                "active",
                selected_key_type,
                search,
                savePref.getbarear(),
                savePref.getAppVersion()
        );

        call.enqueue(new Callback<Allkeylog>() {
            @Override
            public void onResponse(Call<Allkeylog> call, Response<Allkeylog> response) {

                Allkeylog allkeylog = response.body();

                if (allkeylog != null) {
                    String message = allkeylog.getMessage();
                    String code=allkeylog.getCode();

                    Log.e("Message", "............" + message);
                    Log.e("code", "............" + code);
                    Log.e("OtherKey_Data_Pro","******"+new Gson().toJson(response.body()));

                    // Any code other than "200" only shows the server message as a toast and
                    // leaves the current list on screen.
                    if (code.equalsIgnoreCase("200")) {//success

                        ArrayList<key_info>data=allkeylog.getActive_data();
                        if (scroll_pageno==1){
                            datalist.clear();
                        }
                        // Copies the response entries into the fragment's own datalist, which is
                        // then handed to the adapter.
                        for (int i=0;i<data.size();i++){
                            datalist.add(data.get(i));
                        }

                        setAdapterOther(datalist);

                    }else {
                        Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<Allkeylog> call, Throwable t) {
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);

            }
        });
    }
    /**
     * Builds a new adapter on every call instead of updating the existing one; an empty list shows
     * the error view in place of the list.
     */
    private void setAdapterOther(ArrayList<key_info> data) {

        if (data.size() > 0) {

            InActiveKeyAdapterNew inActiveKeyAdapterNew = new InActiveKeyAdapterNew(mContext, data);
            inactiveRV.setAdapter(inActiveKeyAdapterNew);
            layoutLL.setVisibility(View.VISIBLE);
            errorRL.setVisibility(View.GONE);

        }else{
            layoutLL.setVisibility(View.GONE);
            errorRL.setVisibility(View.VISIBLE);

        }

    }

}
