/*
 * Fetches a distributor's key counts for one key type, then the list of not-activated keys, and
 * decides from both whether to show a QR image for that type. onResume and doRefersh start
 * getOutletHome; a 200 reply stores the counts in fields and chains getData. The getData reply
 * stores the list size in inactiveListSize before setData runs. setData either hides the QR
 * section or calls loadQR, which picks an image for the type that showQR loads with Glide. Counts
 * are kept only in fields, and the click listeners go on views of the hosting ProductShowActivity,
 * so that activity must be the host.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.Model.DistributorHome;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.Allkeylog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QR_Code_Fragment_FR_Pro extends Fragment {

    private View mView;
    private Context mContext;

    private ImageView imgQrCode;
    private ProgressBar progressBar;
    private LinearLayout qrLL;
    private final Loader loader = new Loader();
    private SavePref savePref;
    private TextView txtVersionCode, txtQR;

    private String selected_key_type = "";


    /**
     * Counts from the last 200 reply of getOutletHome. getData's callback passes them to setData,
     * so they are always set before getData runs.
     */
    private int generatedKey;
    private int remainKey;
    private int totalKey;
    /**
     * Starts at 0 and changes only when getData receives a body; a failed getData keeps the
     * previous value.
     */
    private int inactiveListSize=0;
    public static QR_Code_Fragment_FR_Pro newInstance(String selected_key_type) {
        Bundle args = new Bundle();
        QR_Code_Fragment_FR_Pro fragment = new QR_Code_Fragment_FR_Pro();
        // Saved under the key that onCreate reads back.
        args.putString("SELECTED_KEY_TYPE", selected_key_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selected_key_type = getArguments().getString("SELECTED_KEY_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_qr_code_fr_pro, container, false);

        initView();

        return mView;
    }

    private void initView() {
        mContext = getActivity();
        savePref = new SavePref(mContext);
        imgQrCode = (ImageView) mView.findViewById(R.id.imgQrCode);
        progressBar = (ProgressBar) mView.findViewById(R.id.progress);
        // Shown from the start; only the Glide listener in showQR hides it, so for a type that
        // loadQR does not match, it stays visible.
        progressBar.setVisibility(View.VISIBLE);
        txtVersionCode = (TextView) mView.findViewById(R.id.txtVersionCode);
        txtQR = (TextView) mView.findViewById(R.id.txtQR);
        qrLL = (LinearLayout) mView.findViewById(R.id.qrLL);




        // Only a version already cached in SavePref is shown. This fragment never reads it from
        // PackageManager, so the layout text stays until something has stored a version.
        if (!Utility.isNullOrEmptyString(savePref.getAppVersion())) {
            txtVersionCode.setText("Version " + savePref.getAppVersion());
        }

        // Example: type "abc" gives a red "ABC" followed by a dark "QR Code"; an empty type gives
        // the plain text "Scan QR Code".
        if (!Utility.isNullOrEmptyString(selected_key_type)) {
            String str = "<font color=#cc0029>" + selected_key_type.toUpperCase() + "</font> <font color=#0F233D>QR Code</font>";
            txtQR.setText(Html.fromHtml(str));
        }else{
            txtQR.setText("Scan QR Code");
        }


        ((ProductShowActivity) mContext).imgRefreshQR.setOnClickListener(new View.OnClickListener() {
            // setOnClickListener keeps one listener per view, and the fragment in the previous
            // file sets listeners on these same activity views, so the fragment whose initView ran
            // last handles the taps.
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                loadQR();
            }
        });

        ((ProductShowActivity)mContext).imgQrIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap also shows the QR section that setData may have hidden.
                progressBar.setVisibility(View.VISIBLE);

                loadQR();
                qrLL.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Matching ignores case and covers three types. For any other type no image loads, and the
     * progress bar stays as the caller set it.
     */
    private void loadQR() {
        if (selected_key_type.equalsIgnoreCase("Finance Pro"))
            showQR("https://keys.example/qr/qr.jpg");
        else if (selected_key_type.equalsIgnoreCase("RProtect Pro"))
            showQR("https://keys.example/qr/rpp.jpg");
        else if(selected_key_type.equalsIgnoreCase("Mobile Total Security"))
            showQR("https://keys.example/keydistribution/mts/qr/mtsQR.jpg");
    }

    private void showQR(String qr) {
        // Bound to the application context with disk and memory caches skipped, so each call
        // downloads the image again and is not cancelled with the fragment. Returning false from
        // both listener methods lets Glide still update imgQrCode.
        Glide.with(ProductShowActivity.getContextOfApplication())
                .load(qr)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgQrCode);
    }

    @Override
    public void onResume() {
        // Every resume starts the two-request chain again.
        super.onResume();
        getOutletHome(savePref.getid());
    }

    /**
     * Public entry that repeats the onResume fetch.
     */
    public void doRefersh() {
        getOutletHome(savePref.getid());
    }

    /**
     * On failure, or an error reply without a body, only the loader is hidden, and the QR state
     * stays as before.
     */
    private void getOutletHome(String distributor_id) {
        Log.e("Outlet_Data", selected_key_type.toUpperCase());
        Log.e("Outlet_Data_AppV", savePref.getAppVersion());
        loader.showDialog(mContext);
        // Sends the stored id, the key type, the stored bearer value and the app version; because
        // the call is enqueued, its callbacks arrive on the main thread.
        RetrofitClass.createAPI().getOutletHome(savePref.getid(), selected_key_type, savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<DistributorHome>() {
            @Override
            public void onResponse(Call<DistributorHome> call, Response<DistributorHome> response) {
                loader.hideDialog();
                DistributorHome distributorHome = response.body();
                if (distributorHome == null) {
                    return;
                }
                // Only a "200" code stores the first data entry's counts and goes on to getData;
                // setData then waits for that second reply.
                if (distributorHome.getCode().equalsIgnoreCase("200")) {

                    generatedKey = distributorHome.getData().get(0).getGeneratedKey();
                    remainKey = distributorHome.getData().get(0).getRemainKey();
                    totalKey = distributorHome.getData().get(0).getTotalKey().getKeys();
                    Log.e("Outlet_Data_Details", "" + generatedKey + "\n" + remainKey + "\n" + totalKey);
                    getData();

                } else {
                    // Any other code toasts the server message and skips getData.
                    Utility.showToast(mContext, distributorHome.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DistributorHome> call, Throwable t) {
                loader.hideDialog();
            }
        });
    }

    /**
     * Asks for the not-activated keys of the current type, with the fixed arguments "1" and "5".
     * setData only tests whether the returned list is empty, so any non-empty list counts the
     * same. No loader is shown for this second call.
     */
    private void getData() {


        RetrofitClass.createAPI().getallkeylog_new(savePref.getid(), "1", "5", "nonactive", selected_key_type
                , "", savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<Allkeylog>() {
            @Override
            public void onResponse(Call<Allkeylog> call, Response<Allkeylog> response) {
                Log.e("Inactive_Data_Pro", "******" + new Gson().toJson(response.body()));
                Allkeylog apiResponse = response.body();
                if (apiResponse != null) {
                    String message = apiResponse.getMessage();
                    // A non-200 reply resets the size to 0, so the QR decision then rests on
                    // remainKey and the type alone.
                    if (apiResponse.getCode().equalsIgnoreCase("200")) {

                        ArrayList INACTIVE_KEYS = response.body().getNotactive_data();
                        Log.e("LIST", "******" + new Gson().toJson(INACTIVE_KEYS));
                        Log.e("INACTIVE_KEYS_SIZE", "******" + INACTIVE_KEYS.size());
                        inactiveListSize = INACTIVE_KEYS.size();
                    } else {
                        inactiveListSize = 0;
                    }
                    // Runs for any non-null body, using the counts saved by getOutletHome; a null
                    // body skips setData.
                    setData(generatedKey,remainKey,totalKey);
                }
            }
            @Override
            public void onFailure(Call<Allkeylog> call, Throwable t) {
                // On failure the user sees a toast, and setData is not called, so the QR section
                // stays as it was.
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext,Utility.please_try);
            }
        });

    }

    /**
     * The parameters repeat the field values. Example: remainKey 0 with inactiveListSize 0, for
     * any type other than the third one in loadQR, hides the refresh icon and the QR section.
     * remainKey 0 with inactiveListSize 3 still shows the QR, and that third type always shows it.
     */
    private void setData(int generatedKey, int remainKey, int totalKey) {

        if (remainKey == 0 && inactiveListSize == 0 && !selected_key_type.equalsIgnoreCase("Mobile Total Security")) {
            ((ProductShowActivity) mContext).imgRefreshQR.setVisibility(View.GONE);
            qrLL.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            loadQR();
            ((ProductShowActivity) mContext).imgQrIV.setVisibility(View.GONE);
            qrLL.setVisibility(View.VISIBLE);
        }
    }
}
