/*
 * Lets a user request a batch of keys of one key type, checks the count against the balance,
 * confirms, calls the generate API and lists the returned keys in a full-screen dialog.
 * newInstance stores the type label, onCreate reads it and initView maps it to the spelling both
 * API calls send. Each onResume fetches generated, remaining and total counts and fills the three
 * counters. The remainingKey and generatedKey fields are shared between that fetch, validate and
 * the generation reply, so validation depends on a prior successful fetch or generation.
 */
package com.ralrorex.keysdis.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Activity.LoginActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.Model.DistributorHome;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.GeneratedKeyAdapter;
import com.ralrorex.keysdis.models.GenerateKey;
import com.ralrorex.keysdis.models.GeneratedKeysDetails;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateKeyFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the key type and onCreate reads it back.
     */
    private static final String ARG_KEY_TYPE = "SELECTED_KEY_TYPE";
    /**
     * Starts as "" so the comparisons in initView can run even when no arguments were given; after
     * initView it holds the spelling sent to both API calls.
     */
    private String selected_key_type = "";

    private Context mContext;
    private View mView;

    private Button btnSubmit;
    private EditText edtKey;
    private TextView txtGenKey,txtRemainsKey,txtTotalKey;

    /**
     * remainingKey holds a decimal string, and "" marks that no balance has arrived yet; validate
     * checks for "" before parsing it.
     */
    private String strKey, remainingKey = "";
    /**
     * These mirror the counts from the last getOutletHome reply; generatedKey is also raised
     * locally after each successful generation.
     */
    private int generatedKey, totalKey;
    private SavePref savePref;
    private Loader loader;

    /**
     * Key strings of the most recent generated batch, handed to the result dialog.
     */
    private ArrayList<String > genKeyList;

    /**
     * Passing the type through arguments lets it survive fragment re-creation, which constructor
     * fields would not.
     */
    public static GenerateKeyFragment newInstance(String key_type) {
        GenerateKeyFragment fragment = new GenerateKeyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY_TYPE, key_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the raw label is in place before initView
        // normalizes it.
        if (getArguments() != null)
            selected_key_type = getArguments().getString(ARG_KEY_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_generate_key, container, false);

        // initView must run first because it assigns btnSubmit, which the listener below needs.
        initView();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

        return mView;
    }

    private void initView() {
        // The hosting activity serves as the context for dialogs, toasts and the network check.
        mContext = getActivity();
        savePref = new SavePref(getActivity());
        loader = new Loader();
        genKeyList = new ArrayList<>();
        btnSubmit = mView.findViewById(R.id.btnSubmit);
        edtKey = mView.findViewById(R.id.edtKey);
        txtGenKey = mView.findViewById(R.id.txtGenKey);
        txtRemainsKey = mView.findViewById(R.id.txtRemainsKey);
        txtTotalKey = mView.findViewById(R.id.txtTotalKey);

        // Case-insensitive mapping from the label to the API spelling, e.g. "tv locker" becomes
        // "TV" and "antihacking 1 yr" becomes "AntiHacking 1 Yr"; any other value is sent
        // unchanged.
        if (selected_key_type.equalsIgnoreCase("TV LOCKER"))
            selected_key_type = "TV";
        else if (selected_key_type.equalsIgnoreCase("FINANCE"))
            selected_key_type = "Finance";
        else if (selected_key_type.equalsIgnoreCase("RPROTECT PRO"))
            selected_key_type = "RProtect Pro";
        else if (selected_key_type.equalsIgnoreCase("RPROTECT"))
            selected_key_type = "RProtect";
        else if (selected_key_type.equalsIgnoreCase("ANTITHEFT"))
            selected_key_type = "AntiTheft";
        else if (selected_key_type.equalsIgnoreCase("ANTIHACKING LIFETIME"))
            selected_key_type = "AntiHacking LifeTime";
        else if (selected_key_type.equalsIgnoreCase("ANTIHACKING 1 YR"))
            selected_key_type = "AntiHacking 1 Yr";
    }

    /**
     * Stores the typed count in the strKey field, which the success handler in generateKey reads
     * again. Checks run as empty, literal "0", network, then the numeric limits, and only when all
     * pass does the confirmation open.
     */
    private void validate() {
        strKey = edtKey.getText().toString().trim();
        if (Utility.isNullOrEmptyString(strKey)) {
            edtKey.setError("Please enter number of keys");
            edtKey.requestFocus();
        }
        else if (strKey.equalsIgnoreCase("0"))
        {
            edtKey.setError("Please enter valid number of keys");
            edtKey.requestFocus();
        }
        else if (RetrofitClass.isNetworkAvailable(mContext)) {
            // remainingKey is set only by a 200 reply in getOutletHome or by a successful
            // generation; until then it is "" and every count gets the available-keys message.
            // Once it is set, the 100-per-request limit is checked before the remaining balance,
            // so a count over 100 always gets the limit message.
            if (!remainingKey.equals("") && Integer.parseInt(strKey) > 100) {
                edtKey.setError("You cannot generate more than 100 keys at a time");
                edtKey.requestFocus();
            } else if (!remainingKey.equals("") && Integer.parseInt(strKey) <= Integer.parseInt(remainingKey)) {
                confirmGenerateKeys("Alert",strKey);
            } else {
                edtKey.setError("Entered keys are more than available keys");
                edtKey.requestFocus();
            }
        } else{
            Toast.makeText(getActivity(),Utility.no_internet, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The dialog is shown before its views are filled in, and it is cancelable, so back or Cancel
     * closes it without a request. OK dismisses it first and then starts generateKey with the
     * stored id.
     */
    private void confirmGenerateKeys(String title, final String strKey)
    {

        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_new, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // With a transparent window background, only the inflated layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        dialog.setCancelable(true);

        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(title);
        TextView txtMessage = view.findViewById(R.id.txtMessage);
        txtMessage.setText("Are you sure you want to generate "+strKey +" Keys?");

        final TextView txtCancel = view.findViewById(R.id.txtCancel);
        final TextView txtOk = view.findViewById(R.id.txtOk);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                generateKey(strKey, savePref.getid());
            }
        });

    }
    /**
     * Sends the count, id, key type, savePref.getbarear() and the app version. The loader is shown
     * before enqueue and hidden first in both callbacks, so it closes whatever the outcome.
     */
    private void generateKey(String strKey, String id) {

        Log.e("Data_GenerateKey",id);
        Log.e("Data_GenerateKey",strKey);
        Log.e("Data_GenerateKey",selected_key_type);
        Log.e("Data_GenerateKey",savePref.getAppVersion());


        loader.showDialog(mContext);

        Call<GenerateKey> call = RetrofitClass.createAPI().generatekey(strKey, id, selected_key_type,savePref.getbarear(),savePref.getAppVersion());
        call.enqueue(new Callback<GenerateKey>() {
            @Override
            public void onResponse(Call<GenerateKey> call, Response<GenerateKey> response) {
                loader.hideDialog();
                // Retrofit gives a null body for non-2xx replies; then nothing happens beyond
                // hiding the loader.
                GenerateKey model = response.body();

                Log.e("onResponse",".............."+response);
                Log.e("onResponse_pro",new Gson().toJson(response.body()));

                if (model != null) {

                    String strResponse = model.getMessage();
                    String strCode = model.getCode();


                    Log.e("Message","............"+ strResponse);
                    Log.e("code","............"+ strCode);


                    if (strCode.equalsIgnoreCase("200")) {
                        // Uses the strKey field written by validate, not the parameter. Example:
                        // generatedKey 10, remainingKey "50", strKey "20" gives generatedKey 30
                        // and remainingKey "30"; the total is unchanged, hence the two-argument
                        // setData.
                        if (!Utility.isNullOrEmptyString(GenerateKeyFragment.this.strKey)) {
                            generatedKey = generatedKey + Integer.parseInt(GenerateKeyFragment.this.strKey);
                            remainingKey = "" + (Integer.parseInt(remainingKey) - Integer.parseInt(GenerateKeyFragment.this.strKey));

                            setData(remainingKey, generatedKey);
                        }

                        // Clearing the box means the next submit needs a newly entered count.
                        edtKey.setText("");

                        // The dialog lists this batch only.
                        genKeyList.clear();
                        ArrayList<GeneratedKeysDetails> genKeyArrayList = response.body().getData();


                        // Collects getKeys_() of every returned entry, in the order the server
                        // sent them.
                        for (int i = 0; i < genKeyArrayList.size(); i++)
                        {
                            genKeyList.add(genKeyArrayList.get(i).getKeys_());
                        }

                        Log.e("GenKeyList",""+genKeyList.size());


                        showDialog(mContext,genKeyList);



                    } else if (strCode.equalsIgnoreCase("202")) {

                    }else if (strCode.equalsIgnoreCase("203")) {
                        // A 203 reply opens invalidbarear, whose only button leads back to login.
                        invalidbarear(strResponse);
                    }
                    else {
                        // Any other code shows the server message as a toast.
                        Utility.showToast(mContext, strResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<GenerateKey> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure",".............."+t);
                // On network or conversion failure a generic retry toast appears; the counters and
                // the input stay as they were.
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    /**
     * Overload used after a generation: it updates remaining and generated only, since the total
     * does not change locally.
     */
    private void setData(String remainingKey, int generatedKey)
    {
        txtRemainsKey.setText(remainingKey);
        txtGenKey.setText(generatedKey+"");
    }

    /**
     * Non-cancelable dialog: Download Now opens R.string.app_link through ACTION_VIEW, and Cancel
     * finishes the activity and ends the process with System.exit(0).
     */
    public void invalidversion(String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
        TextView txtVersionMsg = view.findViewById(R.id.tv);
        txtVersionMsg.setText("Download App from link:\n"+getResources().getString(R.string.app_link));
        builder.setTitle("Invalid App Version");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setPositiveButton("Download Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.app_link)));
                startActivity(intent);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                requireActivity().finish();
                System.exit(0);
            }
        });

        builder.show();
    }


    /**
     * Non-cancelable dialog whose single button clears the stored id and type and starts
     * LoginActivity with NEW_TASK and CLEAR_TASK, so back cannot return to this screen.
     */
    public void invalidbarear(String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(
                mContext, R.style.AppCompatAlertDialogStyle).create();

        alertDialog.setTitle("Alert");

        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ok",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                savePref.setid("");
                savePref.settype("");
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }

        });

        alertDialog.show();
        // AlertDialog gives access to its buttons only once shown, so the colour is set after
        // show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.navy_blue));

    }

    @Override
    public void onResume() {
        super.onResume();
        getOutletHome(savePref.getid());
    }

    /**
     * As in generateKey, the loader wraps the call. A failure leaves remainingKey untouched, so
     * until the first 200 reply validate keeps rejecting every count.
     */
    private void getOutletHome(String id)
    {
        Log.e("Outlet_Data_Pro",selected_key_type.toUpperCase());
        Log.e("Outlet_Data_Pro_AppV",savePref.getAppVersion());

        loader.showDialog(mContext);

        Call<DistributorHome> call = RetrofitClass.createAPI()
                .getOutletHome(savePref.getid(),selected_key_type,savePref.getbarear(),savePref.getAppVersion());
        call.enqueue(new Callback<DistributorHome>() {
            @Override
            public void onResponse(Call<DistributorHome> call, Response<DistributorHome> response) {
                loader.hideDialog();
                Log.e("onResponse_Gen",new Gson().toJson(response.body()));
                DistributorHome model =  response.body();
                if (model == null) {
                    return;
                }

                // A 200 reply is read only from the first data entry; its balance, e.g. 50,
                // becomes "50", which ends validate's rejection of every count.
                if (model.getCode().equalsIgnoreCase("200")){

                    generatedKey = model.getData().get(0).getGeneratedKey();
                    remainingKey = String.valueOf(model.getData().get(0).getRemainKey());
                    totalKey = model.getData().get(0).getTotalKey().getKeys();

                    Log.e("Outlet_Data_Details",generatedKey+"\n"+remainingKey+"\n"+totalKey);

                    setData(generatedKey,remainingKey,totalKey);

                } else if (model.getCode().equalsIgnoreCase("203")) {

                    // For 203, only a message equal to Utility.already_logged_in also calls
                    // Utility.logoutFromApp; any other message is shown as a toast only.
                    if(model.getMessage().equalsIgnoreCase(Utility.already_logged_in)){
                        Utility.showToast(mContext, model.getMessage());
                        Utility.logoutFromApp(mContext, savePref);
                    }
                    else{
                        Utility.showToast(mContext, model.getMessage());
                    }
                } else {
                    Utility.showToast(mContext, model.getMessage());
                }

            }

            @Override
            public void onFailure(Call<DistributorHome> call, Throwable t) {
                loader.hideDialog();
            }
        });
    }

    /**
     * Overload that fills all three counters from the server reply.
     */
    private void setData(int generatedKey, String remainingKey, int totalKey)
    {
        txtGenKey.setText(generatedKey+"");
        txtRemainsKey.setText(remainingKey);
        txtTotalKey.setText(totalKey+"");
    }

    /**
     * Full-screen translucent dialog listing the keys through GeneratedKeyAdapter. Because it is
     * not cancelable, back and outside taps are ignored, and imgCancel is the only way to close
     * it. It receives genKeyList itself, which the next successful generation clears and refills.
     */
    public void showDialog(Context mContext, ArrayList<String> list) {

        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_gen_key);

        RecyclerView rvGenKey = (RecyclerView) dialog.findViewById(R.id.rvGenKey);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvGenKey.setLayoutManager(linearLayoutManager);

        GeneratedKeyAdapter generatedKeyAdapter = new GeneratedKeyAdapter(mContext, list);
        rvGenKey.setAdapter(generatedKeyAdapter);


        ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
