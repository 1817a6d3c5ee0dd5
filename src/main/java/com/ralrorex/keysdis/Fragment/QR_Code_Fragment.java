/*
 * Fetches a distributor's key counts for one key type and shows them, with a downloadable QR image
 * when keys remain. The key type arrives through the newInstance arguments. onCreateView wires the
 * views, including click listeners on two image views owned by the hosting ProductShowActivity, so
 * that activity must be the host. Every onResume, and any doRefersh call, runs getOutletHome; a
 * successful reply goes to setData, which writes the counts and then either hides the QR section
 * or calls loadQR and showQR. The progress bar is shared state: callers show it before a load, and
 * the Glide listener hides it.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.Model.DistributorHome;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QR_Code_Fragment extends Fragment {


    private View mView;
    private Context mContext;
    private ProductShowActivity activity;

    private ImageView imgQrCode;
    private ProgressBar progressBar;
    private LinearLayout qrLL;
    /**
     * One loader instance is reused across refreshes; getOutletHome shows it before each request,
     * and both callbacks hide it.
     */
    private final Loader loader = new Loader();
    private SavePref savePref;
    private TextView txtGenKey,txtGen, txtTotalKey, txtVersionCode,txtQR;
    private TextView txtRemainsKey;

    /**
     * Stays empty when no arguments were set, in which case loadQR matches no type.
     */
    private String selected_key_type = "";


    /**
     * Last counts from a successful reply; each 200 reply overwrites all three before setData
     * runs.
     */
    private int generatedKey;
    private int remainKey;
    private int totalKey;

    public static QR_Code_Fragment newInstance(String selected_key_type) {
        Bundle args = new Bundle();
        QR_Code_Fragment fragment = new QR_Code_Fragment();
        // Stored under the same key that onCreate reads, so the type survives fragment recreation
        // with the arguments bundle.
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

        mView = inflater.inflate(R.layout.fragment_qr_code, container, false);
        initView();
        return mView;
    }

    private void initView() {
        // The host activity serves both as the context and, by cast, as the ProductShowActivity
        // whose views get listeners below; any other host throws ClassCastException in this
        // method.
        mContext = getActivity();
        savePref = new SavePref(mContext);
        activity = (ProductShowActivity) getActivity();

        imgQrCode = (ImageView) mView.findViewById(R.id.imgQrCode);
        progressBar = (ProgressBar) mView.findViewById(R.id.progress);
        // Shown from the start; it is hidden only by the Glide listener in showQR or by loadQR's
        // unmatched-type branch.
        progressBar.setVisibility(View.VISIBLE);

        txtGenKey = (TextView) mView.findViewById(R.id.txtGenKey);


        txtRemainsKey = (TextView) mView.findViewById(R.id.txtRemainsKey);
        txtTotalKey = (TextView) mView.findViewById(R.id.txtTotalKey);
        txtVersionCode = (TextView) mView.findViewById(R.id.txtVersionCode);
        txtGen = (TextView) mView.findViewById(R.id.txtGen);
        txtQR = (TextView) mView.findViewById(R.id.txtQR);
        qrLL = (LinearLayout) mView.findViewById(R.id.qrLL);

        // The coloured title is fixed here and does not follow the selected key type.
        txtQR.setText(Html.fromHtml("<font color=#cc0029>AATMA</font> <font color=#0F233D>QR Code</font>"));

        // The version name is cached in SavePref. When nothing is stored yet, it is read once from
        // PackageManager and saved, so later views take the first branch. If the package lookup
        // fails, the text keeps its layout value.
        if (!Utility.isNullOrEmptyString(savePref.getAppVersion())) {
            txtVersionCode.setText("Version " + savePref.getAppVersion());
        } else {
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                String currentVersion = info.versionName;
                savePref.setAppVersion(currentVersion);
                txtVersionCode.setText("Version " + savePref.getAppVersion());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        ((ProductShowActivity) mContext).imgRefreshQR.setOnClickListener(new View.OnClickListener() {
            // setOnClickListener keeps one listener per view, and the fragment in the next file
            // sets listeners on these same activity views, so whichever fragment ran initView last
            // handles the taps.
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                loadQR();
            }
        });
        ((ProductShowActivity)mContext).imgQrIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides reloading the image, this tap makes the QR section visible again, which
                // setData hides when no keys remain.
                progressBar.setVisibility(View.VISIBLE);

                loadQR();
                qrLL.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Any other key type loads nothing and hides the progress bar.
     */
    private void loadQR() {
        // Matching ignores case. Only this first type also relabels txtGen.
        if(selected_key_type.equalsIgnoreCase("AATMA")){
            txtGen.setText("Active Keys");
            showQR("https://keys.example/keydistribution/aatma/qr/qr.jpg");
        }
        else if(selected_key_type.equalsIgnoreCase("Finance Pro")){
            showQR("https://keys.example/qr/qr.jpg");
        }
        else if(selected_key_type.equalsIgnoreCase("RProtect Pro")){
            showQR("https://keys.example/qr/rpp.jpg");
        }
        else {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        // Counts are fetched again on every resume, so returning to this screen refreshes them and
        // the QR decision.
        super.onResume();

        getOutletHome(savePref.getid());
    }

    private void showQR(String qr) {
        // Glide is bound to the application context, so the request is not cancelled with this
        // fragment. Disk and memory caches are both skipped, so every call downloads the image
        // again. Both listener methods return false, which lets Glide still place the drawable or
        // error state into imgQrCode.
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

    /**
     * Public entry that repeats the onResume fetch for the current type.
     */
    public void doRefersh(){
        getOutletHome(savePref.getid());
    }
    private void getOutletHome(String distributor_id) {
        Log.e("Outlet_Data", selected_key_type.toUpperCase());
        Log.e("Outlet_Data_AppV", savePref.getAppVersion());
        // The blocking loader stays up until a response or failure arrives. On failure, or an error
        // reply without a body, only the loader is hidden, and the shown counts and QR state stay.
        loader.showDialog(mContext);
        // Sends the stored id, the key type, the stored bearer value and the app version. enqueue
        // runs the call off the main thread, and Retrofit delivers the callbacks on the main
        // thread.
        RetrofitClass.createAPI().getOutletHome(savePref.getid(), selected_key_type, savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<DistributorHome>() {
            @Override
            public void onResponse(Call<DistributorHome> call, Response<DistributorHome> response) {
                loader.hideDialog();
                DistributorHome distributorHome = response.body();
                if (distributorHome == null) {
                    return;
                }
                // The code is compared as a string. Only the first entry of the data list is read,
                // and the total comes from that entry's nested total object.
                if (distributorHome.getCode().equalsIgnoreCase("200")) {

                    generatedKey=distributorHome.getData().get(0).getGeneratedKey();
                    remainKey=distributorHome.getData().get(0).getRemainKey();
                    totalKey=distributorHome.getData().get(0).getTotalKey().getKeys();
                    Log.e("Outlet_Data_Details",""+generatedKey+"\n"+remainKey+"\n"+totalKey);

                    setData(generatedKey,remainKey,totalKey);

                } else {
                    // Any other code toasts the server message and leaves the counts and QR state
                    // as they were.
                    Utility.showToast(mContext, distributorHome.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DistributorHome> call, Throwable t) {
                loader.hideDialog();
            }
        });
    }

    private void setData(int generatedKey, int remainKey, int totalKey) {

        // Concatenating with "" passes a String, because setText(int) would treat the number as a
        // resource id.
        txtGenKey.setText(""+generatedKey);
        txtRemainsKey.setText(""+ remainKey);
        txtTotalKey.setText(""+ totalKey);

        // Example: remainKey 0 hides the activity's refresh icon and the QR section. remainKey 5
        // shows the progress bar, loads the image, hides the imgQrIV trigger and shows the
        // section.
        if(remainKey==0){
            ((ProductShowActivity)mContext).imgRefreshQR.setVisibility(View.GONE);

            qrLL.setVisibility(View.GONE);

        }else{
            progressBar.setVisibility(View.VISIBLE);
            loadQR();
            ((ProductShowActivity)mContext).imgQrIV.setVisibility(View.GONE);
            qrLL.setVisibility(View.VISIBLE);

        }

    }

}
