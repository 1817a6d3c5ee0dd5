/*
 * Fetches a history list from the server and shows it in a RecyclerView. A refresh button repeats
 * the fetch and a back button closes the screen. onCreate calls initView before the first fetch
 * because getBrahamstraList uses the loader, the saved preferences and the list view that initView
 * sets up. Each fetch sends the stored id, bearer value and app version. A code of 200 installs a
 * new adapter built from the returned data, and any other code shows the server message as a
 * toast.
 */
package com.ralrorex.keysdis.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.BrahamstaHisty_Adapter;
import com.ralrorex.keysdis.models.BrahamstraHistoryData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrahamstraDetailsActivity extends AppCompatActivity {

    /**
     * Supplies the id, bearer value and app version sent with every history request; created in
     * initView.
     */
    private SavePref savePref;
    private Context mContext;
    /**
     * Progress dialog opened before each request and hidden first thing in both callbacks.
     */
    private Loader loader;
    private RecyclerView rv;
    private ImageView refresh,imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brahamstra_details);
        initView();
        // Initial load. It must come after initView because it reads savePref, loader and rv.
        getBrahamstraList();

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Each tap enqueues a new request and nothing cancels an earlier one, so whichever
               // response arrives last decides what the list shows.
               getBrahamstraList();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mContext=this;
        loader=new Loader();
        rv=findViewById(R.id.rv);
        refresh=findViewById(R.id.refresh);
        imgBack=findViewById(R.id.imgBack);

        savePref = new SavePref(mContext);
    }

    @SuppressLint("LongLogTag")
    private void getBrahamstraList() {
        loader.showDialog(mContext);
        // Retrofit delivers these callbacks on the Android main thread, which is why the handlers
        // below can update views and show toasts directly.
        Call<BrahamstraHistoryData> call = RetrofitClass.createAPI().brahmastraHistory(savePref.getid(),savePref.getbarear(), savePref.getAppVersion());

        call.enqueue(new Callback<BrahamstraHistoryData>() {
            @Override
            public void onResponse(@NonNull Call<BrahamstraHistoryData> call, @NonNull Response<BrahamstraHistoryData> response) {
                // Hidden before any check so the dialog closes whatever the body holds.
                loader.hideDialog();
                BrahamstraHistoryData brahamstraHistoryData = response.body();
                Log.e("onResponse", ".............." + response.toString());
                // A null body, which Retrofit gives for a non-2xx HTTP status, leaves the current
                // list unchanged and shows no message.
                if (brahamstraHistoryData != null) {
                    String strMessage = brahamstraHistoryData.getMessage();
                    String strCode = brahamstraHistoryData.getCode();
                    Log.e("Message", "............" + strMessage);
                    Log.e("code", "............" + strCode);
                    if (strCode.equalsIgnoreCase("200")) {
                        ArrayList<BrahamstraHistoryData.Details> details = brahamstraHistoryData.getData();
                        // A fresh layout manager and adapter are set on every successful response,
                        // so a refresh replaces the list with the new data rather than appending
                        // to it.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BrahamstraDetailsActivity.this);
                        rv.setLayoutManager(linearLayoutManager);
                        BrahamstaHisty_Adapter historyAdapter = new BrahamstaHisty_Adapter(BrahamstraDetailsActivity.this, details, null);
                        rv.setAdapter(historyAdapter);

                    }else {
                        Toast.makeText(BrahamstraDetailsActivity.this, ""+strMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BrahamstraHistoryData> call, @NonNull Throwable t) {
                // No response at all, for example a network or parsing error: the dialog closes
                // and the shared retry text from Utility is shown.
                loader.hideDialog();
                Log.e("onFailure", ".............." + t.toString());
                Utility.showToast(mContext, Utility.please_try);
            }
        });


    }
}
