/*
 * Shows the signed-in user's notifications in a vertical list, fetched once from the API using the
 * stored user id and bearer token. Tapping a row's main layout marks that notification read on the
 * server, then updates the adapter row and shows the server message. If a read notification
 * mentions a changed mobile number, its first word is sent to a search call. A matching result
 * opens ProductShowActivity with a key-type label and that result, and this screen finishes. All
 * three requests are asynchronous Retrofit callbacks that rely on the fields initView sets up
 * first.
 */
package com.ralrorex.keysdis.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.NotificationAdapter;
import com.ralrorex.keysdis.models.NotificationData;
import com.ralrorex.keysdis.models.NotificationResponse;
import com.ralrorex.keysdis.models.PatchData;
import com.ralrorex.keysdis.models.SearchedData;
import com.ralrorex.keysdis.models.SearchedDataResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Fixed at "1", so only the first page of notifications is ever requested.
     */
    private final String pageNo = "1";
    private NotificationAdapter adapter;
    private Context mContext;
    private Loader loader;
    private SavePref savePref;
    private RecyclerView rvNotification;
    private RelativeLayout errorRL;
    private ImageView imgBack;
    private TextView txtHeader;
    /**
     * Starts as an empty list so that setAdapter gets a non-null list even when the first response
     * code is not 200.
     */
    private ArrayList<NotificationData> notificationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must run before the click listener and the request below, because both use views and
        // helpers that initView assigns.
        initView();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request starts once per creation of the activity, so the list is fetched again only
        // when the activity is recreated.
        getNotification(savePref.getid());

    }

    private void initView() {
        notificationData = new ArrayList<>();
        mContext = NotificationActivity.this;
        loader = new Loader();
        savePref = new SavePref(mContext);
        errorRL = findViewById(R.id.errorRL);
        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        rvNotification = findViewById(R.id.rvNotification);
        // Vertical and not reversed, so rows appear in the order the server returns them.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvNotification.setLayoutManager(mLayoutManager);

    }

    private void getNotification(String mUserId) {

        Log.e("Noti_User_Id", ".........." + savePref.getid());

        // The dialog opened here is closed in both onResponse and onFailure.
        loader.showDialog(mContext);

        RetrofitClass.createAPI()
                .getNotification(mUserId, savePref.getbarear(), pageNo)
                .enqueue(new Callback<NotificationResponse>() {
                    @Override
                    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                        // The dialog is hidden before the body is checked, so it closes even when
                        // the body is null.
                        loader.hideDialog();
                        NotificationResponse notificationResponse = response.body();
                        // A null body, which Retrofit gives for non-2xx HTTP replies, skips
                        // everything below, so the views and adapter keep their previous state.
                        if (notificationResponse != null) {
                            String message = notificationResponse.getMessage();
                            String code = notificationResponse.getCode();
                            Log.e("Message", "............" + message);
                            Log.e("code", "............" + code);
                            Log.e("Notification_Data", new Gson().toJson(response.body()));
                            // The status is a string compared case-insensitively, and any value
                            // other than "200" shows the error layout instead of the list.
                            if (code.equalsIgnoreCase("200")) {
                                rvNotification.setVisibility(View.VISIBLE);
                                errorRL.setVisibility(View.GONE);
                                notificationData = notificationResponse.getData();
                                Log.e("Notification_List", new Gson().toJson(notificationData));

                            } else {
                                rvNotification.setVisibility(View.GONE);
                                errorRL.setVisibility(View.VISIBLE);

                            }

                            // Runs on both branches. On a non-200 reply it receives whatever the
                            // field already holds, which is the empty list from initView on the
                            // first load.
                            setAdapter(notificationData);

                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationResponse> call, Throwable t) {
                        loader.hideDialog();
                        Log.e("onFailure", ".............." + t);
                        Utility.showToast(mContext, Utility.please_try);
                    }
                });

    }

    /**
     * A new adapter is built only when the list has at least one item. An empty list only logs, so
     * the RecyclerView keeps any adapter it already had.
     */
    private void setAdapter(ArrayList<NotificationData> notificationData) {

        if (!notificationData.isEmpty() && notificationData.size() != 0) {

            adapter = new NotificationAdapter(mContext, notificationData, new NotificationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, NotificationData response, String type) {
                    // Only clicks on the relMain view start the read request. Other view ids and
                    // the type argument are ignored.
                    switch (view.getId()) {
                        case R.id.relMain:
                            readNotification(response, position);
                    }

                }

            });
            rvNotification.setAdapter(adapter);
        } else {
            Log.e("Notification_List", new Gson().toJson(notificationData));
        }
    }

    /**
     * Unlike the list request, no loading dialog is shown here. The position is passed through so
     * the matching row can be updated in place.
     */
    private void readNotification(NotificationData item, int postion) {

        Log.e("Noti_User_Id", ".........." + item.getUserId());
        Log.e("Noti_Id", ".........." + item.getId());

        // Sends the notification's own user id rather than the id stored in SavePref.
        RetrofitClass.createAPI()
                .readNotification(item.getId(), item.getUserId(), savePref.getbarear())
                .enqueue(new Callback<PatchData>() {
                    @Override
                    public void onResponse(Call<PatchData> call, Response<PatchData> response) {

                        PatchData patchData = response.body();
                        if (patchData != null) {
                            String message = patchData.getMessage();
                            String code = patchData.getCode();
                            Log.e("Notification_Data_RD", new Gson().toJson(response.body()));
                            if (code.equalsIgnoreCase("200")) {
                                // The adapter field is set at this point because the click that
                                // led here came from that adapter.
                                adapter.updateItem(item, "read", postion);

                                Log.e("MESSAGE", "" + item.getMessage());

                                // The first word of such a message is the key to look up
                                if (item.getMessage().toLowerCase().contains("changed mobile number")) {
                                    // Splits on single spaces. For example, "ABC123 changed mobile
                                    // number" gives "ABC123" in parts[0], which is used as the
                                    // search text.
                                    String[] parts = item.getMessage().split(" ");
                                    Log.e("SEARCH_KEY", "" + parts[0]);
                                    Log.e("KEY_TYPE", "" + item.getType());
                                    getSearchedData(parts[0]);
                                }

                                // Shown only on a 200 reply. The search call above is
                                // asynchronous, so this snackbar appears before its result comes
                                // back.
                                Utility.showSnaBar(NotificationActivity.this, message);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PatchData> call, Throwable t) {
                        Log.e("onFailure", ".............." + t);
                        Utility.showToast(mContext, Utility.please_try);
                    }
                });

    }

    /**
     * Searches with the stored user id, app version and token. It acts only when a returned
     * entry's search text equals the given key, ignoring case.
     */
    private void getSearchedData(String searchData) {
        Log.e("SearchData_Id", ".............." + savePref.getid());
        Log.e("SearchData_Search", ".............." + searchData);
        loader.showDialog(mContext);
        RetrofitClass.createAPI()
                .getSearchDataNew(savePref.getid(), savePref.getAppVersion(), savePref.getbarear(), searchData)
                .enqueue(new Callback<SearchedDataResponse>() {
                    @Override
                    public void onResponse(Call<SearchedDataResponse> call, Response<SearchedDataResponse> response) {
                        loader.hideDialog();
                        // If the reply is not a usable 200, this list stays empty and nothing
                        // further happens.
                        ArrayList<SearchedData> serchedList = new ArrayList<>();
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() != null) {
                                if (response.body().getCode().equalsIgnoreCase("200")) {
                                    serchedList = response.body().getData();
                                    String search = "";
                                    String search_type = "";
                                    String key_type = "";
                                    String SelectedKey = "";
                                    SearchedData data = null;

                                    // Every matching entry overwrites the previous values, so when
                                    // several entries match, the last one in the list wins.
                                    for (SearchedData n_data : serchedList) {
                                        if (searchData.equalsIgnoreCase(n_data.getSearch())) {
                                            search = n_data.getSearch();
                                            search_type = n_data.getSearchType();
                                            key_type = n_data.getKey_type();
                                            data = n_data;
                                        }
                                    }

                                    // Each check is an exact case-insensitive match, so the order
                                    // of the checks does not matter. Each key type keeps its text
                                    // in this fixed casing. An unlisted label leaves SelectedKey as "".
                                    if (key_type.equalsIgnoreCase("AATMA")) {
                                        SelectedKey = "AATMA";
                                    } else if (key_type.equalsIgnoreCase("Finance")) {
                                        SelectedKey = "Finance";
                                    } else if (key_type.equalsIgnoreCase("Finance Pro")) {
                                        SelectedKey = "Finance Pro";
                                    } else if (key_type.equalsIgnoreCase("RProtect Pro")) {
                                        SelectedKey = "RProtect Pro";
                                    } else if (key_type.equalsIgnoreCase("RProtect")) {
                                        SelectedKey = "RProtect";
                                    } else if (key_type.equalsIgnoreCase("AntiTheft")) {
                                        SelectedKey = "AntiTheft";
                                    } else if (key_type.equalsIgnoreCase("AntiHacking 1 Yr")) {
                                        SelectedKey = "AntiHacking 1 Yr";
                                    } else if (key_type.equalsIgnoreCase("AntiHacking LifeTime")) {
                                        SelectedKey = "AntiHacking LifeTime";
                                    } else if (key_type.equalsIgnoreCase("TV")) {
                                        SelectedKey = "TV";
                                    } else if (key_type.equalsIgnoreCase("Mobile Total Security")) {
                                        SelectedKey = "Mobile Total Security";
                                    }

                                    // With no matching entry, nothing opens and the user stays on
                                    // the notification list, with the dialog already hidden.
                                    if (data != null) {


                                        Intent mIntent = new Intent(mContext, ProductShowActivity.class);
                                        // Can be an empty string when the matched entry's key type
                                        // is not one of the listed labels.
                                        mIntent.putExtra("SelectedKey", SelectedKey);
                                        mIntent.putExtra("SEARCHED_DATA", data);
                                        mContext.startActivity(mIntent);
                                        // Finishing after the start removes this list from the
                                        // back stack, so going back from the product screen skips
                                        // it.
                                        finish();

                                    }


                                }
                            }
                        }
                    }

                    // A failed search only logs the error. Unlike the other two requests, it shows
                    // no toast.
                    @Override
                    public void onFailure(Call<SearchedDataResponse> call, Throwable t) {
                        loader.hideDialog();
                        Log.e("SearchedList_Error", t.toString());
                    }
                });
    }

}
