/*
 * Shows the inactive keys of one key type, fetched page by page from the server and listed in a
 * RecyclerView. newInstance stores the key type in the arguments and onCreate reads it back.
 * onCreateView then runs initView, which binds the views and rewrites the key type to the spelling
 * the api expects, before getData sends the request. The response either fills the list through
 * setInActiveAdapter or shows the error panel. Tapping a row's copy view puts that key on the
 * clipboard.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.InActiveKeyAdapter;
import com.ralrorex.keysdis.models.Allkeylog;
import com.ralrorex.keysdis.models.key_infoNon;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
//this is for showing inactive keys of the selected key type
public class FragmentInactiveKeys extends Fragment {

    /**
     * The hosting activity, set in initView; used for preferences, toasts, the adapter and the
     * clipboard.
     */
    private Context mContext;
    private View mView;
    private RecyclerView rvInAct;
    private InActiveKeyAdapter inActiveKeyAdapter;
    private SavePref savePref;
    private RelativeLayout errorRL;
    private LinearLayout rootLayoutLL;
    /**
     * Sent as the page number of the request, starting at the first page; five rows are asked for
     * per page.
     */
    int scroll_pageno = 1;
    /**
     * Keeps its default when the fragment has no arguments; initView may rewrite it before it is
     * sent.
     */
    private String selected_key_type = "";

    /**
     * The framework recreates fragments through this no-argument constructor, so the key type must
     * travel in the arguments bundle rather than in a constructor.
     */
    public FragmentInactiveKeys() {
    }

    /**
     * Example: newInstance("TV LOCKER") stores the string under "SELECTED_KEY_TYPE"; onCreate
     * copies it into selected_key_type, and initView turns it into "TV" before getData sends it.
     */
    public static FragmentInactiveKeys newInstance(String key) {
        Bundle bundle = new Bundle();
        FragmentInactiveKeys frag = new FragmentInactiveKeys();
        bundle.putString("SELECTED_KEY_TYPE",key);
        frag.setArguments(bundle);
        return frag;
    }

    // perform operation based on data received.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selected_key_type = getArguments().getString("SELECTED_KEY_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inactive_keys, container, false);
        // initView must come first: getData reads savePref and the mapped key type, and its
        // callbacks use rvInAct, errorRL and rootLayoutLL.
        initView();

        // Runs on every view creation, so coming back to this fragment from the back stack
        // requests the data again.
        getData(); // get InActive Key Data from api.
        return mView;
    }

    // get InActive Key Data from api.
    private void getData() {
        Log.e("OtherKey_Data", savePref.getid());
        Log.e("OtherKey_Data", scroll_pageno + "");
        Log.e("OtherKey_Data", 5 + "");
        Log.e("OtherKey_Data", "active");

        Log.e("OtherKey_Data", selected_key_type);
        Log.e("OtherKey_Data", "");
        Log.e("OtherKey_Data", savePref.getAppVersion());
        // The arguments are the user id, the page number as a string, page size "5", status
        // "nonactive", the key type, an empty field, savePref.getbarear() and the app version. The
        // call is queued, and Retrofit delivers the callbacks on the main thread, which lets them
        // change views directly.
        RetrofitClass.createAPI().getallkeylog_new(savePref.getid(), scroll_pageno+"", "5","nonactive",selected_key_type, "", savePref.getbarear(), savePref.getAppVersion())
                .enqueue(new Callback<Allkeylog>() {
                    @Override
                    public void onResponse(Call<Allkeylog> call, Response<Allkeylog> response) {
                        Log.e("Inactive_Data_Pro", "******" + new Gson().toJson(response.body()));
                        Allkeylog allkeylog = response.body();
                        // Retrofit gives a null body for an unsuccessful HTTP response; in that
                        // case the screen is left as it was and no message is shown.
                        if (allkeylog != null) {
                            String message = allkeylog.getMessage();
                            // The status code arrives as a string; any value other than "200",
                            // compared ignoring case, hides the list and shows the server's
                            // message in a toast.
                            if (allkeylog.getCode().equalsIgnoreCase("200")) {
                                ArrayList<key_infoNon> alKeyLog = response.body().getNotactive_data();
                                Log.e("Inactive_Data_Pro_2", "******" + new Gson().toJson(alKeyLog));
                                setInActiveAdapter(alKeyLog);
                            } else {
                                errorRL.setVisibility(View.VISIBLE);
                                rootLayoutLL.setVisibility(View.GONE);
                                Utility.showToast(mContext, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Allkeylog> call, Throwable t) {
                        // Network or parsing failures leave both panels as they were; only the
                        // generic retry toast is shown.
                        Log.e("onFailure", ".............." + t);
                        Utility.showToast(mContext, Utility.please_try);
                    }
                });
    }

    // set InActive KEY List Adapter
    private void setInActiveAdapter(ArrayList<key_infoNon> inActList) {
        // An empty list shows the error panel in place of the list. A non-empty list gets a new
        // adapter on each call, which replaces any list shown before.
        if (inActList.size() > 0) {
            inActiveKeyAdapter = new InActiveKeyAdapter(mContext, inActList, new InActiveKeyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, key_infoNon item, String type) {
                    // Only the copy view is handled; clicks on other views and the type argument
                    // are ignored.
                    switch (view.getId()) {
                        case R.id.linCopy:
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Puts the key text of the clicked item on the clipboard as plain
                            // text, under the label "label".
                            ClipData clip = ClipData.newPlainText("label", item.getKeys());
                            clipboard.setPrimaryClip(clip);
                            Utility.showToast(mContext, "Key copied");
                            break;
                    }
                }
            });
            rvInAct.setAdapter(inActiveKeyAdapter);
            // errorRL and rootLayoutLL are always switched together, so exactly one of them is
            // visible after each result.
            errorRL.setVisibility(View.GONE);
            rootLayoutLL.setVisibility(View.VISIBLE);
        } else {
            errorRL.setVisibility(View.VISIBLE);
            rootLayoutLL.setVisibility(View.GONE);
        }
    }

    // initialise all items
    private void initView() {
        // The fragment is attached by the time onCreateView runs, so getActivity() returns the
        // host here.
        mContext = getActivity();
        savePref = new SavePref(mContext);
        rvInAct = mView.findViewById(R.id.rvInAct);
        errorRL = mView.findViewById(R.id.errorRL);
        rootLayoutLL = mView.findViewById(R.id.rootLayoutLL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvInAct.setLayoutManager(layoutManager);

        // map the key type name to the one sent to the api
        if (selected_key_type.equalsIgnoreCase("TV LOCKER"))
            selected_key_type = "TV";
        else if (selected_key_type.equalsIgnoreCase("FINANCE"))
            selected_key_type = "Finance";
        else if (selected_key_type.equalsIgnoreCase("RPROTECT"))
            selected_key_type = "RProtect";
        else if (selected_key_type.equalsIgnoreCase("ANTITHEFT"))
            selected_key_type = "AntiTheft";
        else if (selected_key_type.equalsIgnoreCase("ANTIHACKING LIFETIME"))
            selected_key_type = "AntiHacking LifeTime";
        else if (selected_key_type.equalsIgnoreCase("ANTIHACKING 1 YR"))
            selected_key_type = "AntiHacking 1 Yr";
    }
}
