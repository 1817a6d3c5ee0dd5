/*
 * Shows the completed keys of one key type and lets the user take a key back, by tapping a row's
 * take-back icon or by swiping the row. The type comes from the fragment arguments. "AATMA" uses
 * its own API call, model and adapter, while other types share one path after some names are
 * rewritten to fixed spellings. Both paths load through Retrofit with the id, app version and
 * bearer value from SavePref. They then fill the RecyclerView or show the error layout, and reload
 * after a take-back the server answers with "200". Image-picker results are only turned into a
 * file path and logged.
 */
package com.ralrorex.keysdis.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.SwipeToDelete.SwipeToDeleteCallback;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.CompleteKeyAdapter;
import com.ralrorex.keysdis.adapters.CompleteKeyAdapterAatma;
import com.ralrorex.keysdis.models.AatmaCompleteData;
import com.ralrorex.keysdis.models.AatmaCompleteKeyModel;
import com.ralrorex.keysdis.models.CompleteData;
import com.ralrorex.keysdis.models.CompleteKeyModel;
import com.ralrorex.keysdis.models.CompletedEmiResponse;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteEmiFragment extends Fragment {

    private View mView;
    private Context mContext;
    private SavePref mSavePref;
    private Loader loader;

    /**
     * Replaced wholesale by each successful load; only the list matching the current key type is
     * ever filled.
     */
    private ArrayList<CompleteData> completeDataList;
    private ArrayList<AatmaCompleteData> completeDataAatmaList;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvComplete;
    private RelativeLayout errorRL;
    public static Activity activity;
    /**
     * Starts as "" so the equalsIgnoreCase checks work even without arguments; initView and
     * callCompleteMark overwrite it with remapped spellings, and later requests send the rewritten
     * value.
     */
    private String selected_key_type = "";

    /**
     * Only one of the two adapters is created, depending on the key type; the swipe callback and
     * click handlers read the adapter that matches the path chosen in initView.
     */
    private CompleteKeyAdapter completeKeyAdapter;
    private CompleteKeyAdapterAatma completeKeyAdapterAatma;

    public CompleteEmiFragment() {
        // Required empty public constructor
    }

    /**
     * The type travels in the arguments bundle under "SELECTED_KEY_TYPE", so it survives the
     * framework re-creating the fragment.
     */
    public static CompleteEmiFragment newInstance(String selected_key_type) {
        Bundle args = new Bundle();
        CompleteEmiFragment fragment = new CompleteEmiFragment();
        args.putString("SELECTED_KEY_TYPE", selected_key_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so selected_key_type is set before initView branches
        // on it.
        if (getArguments() != null) {
            selected_key_type = getArguments().getString("SELECTED_KEY_TYPE");
        }
    }

    /**
     * Nothing reloads on resume; data is fetched only in initView, on pull-to-refresh and after a
     * take-back.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_complete_emi, container, false);

        // Must run before the listener is set, because it is what looks up swipeRefresh.
        initView();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the refresh does not wait for the network reply
                // to finish.
                swipeRefresh.setRefreshing(false);

                // "AATMA" is never rewritten, so this check still holds on refresh; other types
                // reach callCompleteMark already rewritten, e.g. "TV".
                if (selected_key_type.equalsIgnoreCase("AATMA")) {
                    callCompleteMarkAatma();
                } else {
                    callCompleteMark();
                }
            }
        });
        return mView;
    }

    /**
     * Sets up context, preferences, empty lists and a vertical list. It then attaches the swipe
     * handler for the chosen key type and starts the first load.
     */
    private void initView() {
        mContext = getActivity();

        mSavePref = new SavePref(mContext);
        loader = new Loader();
        completeDataAatmaList = new ArrayList<>();
        completeDataList = new ArrayList<>();

        swipeRefresh = mView.findViewById(R.id.swipeRefresh);
        rvComplete = mView.findViewById(R.id.rvComplete);
        errorRL = mView.findViewById(R.id.errorRL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvComplete.setLayoutManager(layoutManager);


        // Checked on the raw argument before any rewriting; the swipe helper is attached once per
        // created view.
        if (selected_key_type.equalsIgnoreCase("AATMA")) {
            enableSwipeToDeleteAndUndo();
            callCompleteMarkAatma();
        } else {
            enableSwipeToDeleteAndUndoFR();
            // For example "tv locker" becomes "TV" and "FINANCE" becomes "Finance"; any other
            // value passes on unchanged, and callCompleteMark may rewrite it further.
            if (selected_key_type.equalsIgnoreCase("TV LOCKER")) {
                selected_key_type = "TV";
            } else if (selected_key_type.equalsIgnoreCase("FINANCE")) {
                selected_key_type = "Finance";
            }
            callCompleteMark();
        }
    }

    //.................For Aatma
    private void callCompleteMarkAatma() {
        // Loads AATMA completed keys and, on a "200" reply, hands the list to setAdapterAatma,
        // which also handles an empty list.
        Log.e("Emi_Com_Data", mSavePref.getid());
        Log.e("Emi_Com_Data", mSavePref.getAppVersion());
        Log.e("Emi_Com_Data", selected_key_type);

        RetrofitClass.createAPI()
                .getCompleteKeysForAatma(
                        mSavePref.getid(),
                        mSavePref.getAppVersion(),
                        selected_key_type, mSavePref.getbarear()
                ).enqueue(new Callback<AatmaCompleteKeyModel>() {
            @Override
            public void onResponse(Call<AatmaCompleteKeyModel> call, Response<AatmaCompleteKeyModel> response) {
                Log.e("Com_Res", response.toString());
                // The code is compared ignoring case here but exactly in callCompleteMark. Any
                // code other than "200", or an error reply without a body, shows the empty layout.
                if (response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                    // The list from the reply replaces the old one; setAdapterAatma then builds a
                    // fresh adapter around it.
                    completeDataAatmaList = response.body().getData();
                    Log.e("Com_Res_List", "" + completeDataAatmaList.size());
                    Log.e("Success", new Gson().toJson(response.body()));
                    setAdapterAatma(completeDataAatmaList);
                } else {
                    Log.e("Com_Res_List", "No Data");
                    rvComplete.setVisibility(View.GONE);
                    errorRL.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<AatmaCompleteKeyModel> call, Throwable t) {
                Log.e("onFailure", ".............." + t);

                // A network failure only shows a toast; the list already on screen stays as it
                // was.
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    //.................For Other Key Types
    private void callCompleteMark() {
        // Rewrites a few type names before sending them, then loads completed keys for the
        // non-AATMA types.
        Log.e("Emi_Com_Data", mSavePref.getid());
        Log.e("Emi_Com_Data", mSavePref.getAppVersion());
        Log.e("Emi_Com_Data", selected_key_type);

        // Matching ignores case, so an already rewritten value maps to itself. For example,
        // "AntiTheft" stays "AntiTheft" when a refresh calls this again.
        if (selected_key_type.equalsIgnoreCase("ANTITHEFT")) {
            selected_key_type = "AntiTheft";
        }else if (selected_key_type.equalsIgnoreCase("ANTIHACKING LIFETIME")) {
            selected_key_type = "AntiHacking LifeTime";
        }else if (selected_key_type.equalsIgnoreCase("ANTIHACKING 1 YR")) {
            selected_key_type = "AntiHacking 1 Yr";
        }

        RetrofitClass.createAPI()
                .getCompleteKeys(
                        mSavePref.getid(),
                        mSavePref.getAppVersion(),
                        selected_key_type, mSavePref.getbarear()
                ).enqueue(new Callback<CompleteKeyModel>() {
            @Override
            public void onResponse(Call<CompleteKeyModel> call, Response<CompleteKeyModel> response) {
                Log.e("Com_Res", response.toString());
                CompleteKeyModel completeKeyModel = response.body();
                Log.e("Success", new Gson().toJson(response.body()));
                if (completeKeyModel == null) {
                    return;
                }
                // Only "200" and "201" change the view; any other code, or an error reply without
                // a body, leaves the previous list on screen.
                if (response.body().getCode().equals("200")) {
                    completeDataList = response.body().getData();
                    Log.e("Com_Res_List", "" + completeDataList.size());
                    setAdapter(completeDataList);
                } else if (response.body().getCode().equals("201")) {
                    Log.e("Com_Res_List", "No Data");
                    rvComplete.setVisibility(View.GONE);
                    errorRL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CompleteKeyModel> call, Throwable t) {
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    //.................For Other Keys of Adapter
    private void setAdapter(ArrayList<CompleteData> completeDataList) {
        // Builds a new adapter on every load rather than updating the old one. An empty list hides
        // the RecyclerView and shows errorRL instead.
        if (completeDataList.size() > 0) {
            completeKeyAdapter = new CompleteKeyAdapter(mContext, completeDataList, selected_key_type, new CompleteKeyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, CompleteData completeData, String type) {
                    switch (v.getId()) {
                        case R.id.imgTakeBack:
                            // The row is read from the adapter's own list, not the method
                            // parameter, so it matches what the adapter currently shows after
                            // earlier removals.
                            ArrayList<CompleteData> list = completeKeyAdapter.getList();
                            takeBackFR(list.get(position), position);
                            break;
                    }
                }
            });
            rvComplete.setAdapter(completeKeyAdapter);

            rvComplete.setVisibility(View.VISIBLE);
            errorRL.setVisibility(View.GONE);
        } else {
            rvComplete.setVisibility(View.GONE);
            errorRL.setVisibility(View.VISIBLE);
        }
    }

    //.................For AatmaKeys of Adapter
    private void setAdapterAatma(ArrayList<AatmaCompleteData> completeDataList) {
        // Same as setAdapter, but for AATMA rows, and without passing the key type to the adapter.
        if (completeDataList.size() > 0) {
            completeKeyAdapterAatma = new CompleteKeyAdapterAatma(mContext, completeDataList, new CompleteKeyAdapterAatma.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, AatmaCompleteData completeData, String type) {
                    switch (v.getId()) {
                        case R.id.imgTakeBack:
                            ArrayList<AatmaCompleteData> list = completeKeyAdapterAatma.getList();
                            takeBack(list.get(position), position);
                            break;
                    }
                }
            });
            rvComplete.setAdapter(completeKeyAdapterAatma);

            rvComplete.setVisibility(View.VISIBLE);
            errorRL.setVisibility(View.GONE);
        } else {
            rvComplete.setVisibility(View.GONE);
            errorRL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Swiping an AATMA row sends the take-back request at once. The row leaves the adapter only
     * when the server replies with "200".
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(mContext) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int position = viewHolder.getAdapterPosition();

                ArrayList<AatmaCompleteData> completeDataList = completeKeyAdapterAatma.getList();

                AatmaCompleteData completeData = completeDataList.get(position);

                takeBack(completeData, position);
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(rvComplete);
    }

    /**
     * Same swipe handling for non-AATMA rows, reading from completeKeyAdapter.
     */
    private void enableSwipeToDeleteAndUndoFR() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(mContext) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int position = viewHolder.getAdapterPosition();

                ArrayList<CompleteData> completeDataList = completeKeyAdapter.getList();

                CompleteData completeData = completeDataList.get(position);

                takeBackFR(completeData, position);
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(rvComplete);
    }

    /**
     * Sends the take-back for one AATMA key. The argument order differs from the list calls, with
     * the bearer value before the type. On "200" it removes the row at once, then reloads the full
     * list. Other codes show the server's message, and a missing body shows a toast.
     */
    private void takeBack(AatmaCompleteData completeData, int position) {
        Log.e("CompleteBack_Data", ".............." + mSavePref.getid());
        Log.e("CompleteBack_Data", ".............." + mSavePref.getAppVersion());
        Log.e("CompleteBack_Data", ".............." + selected_key_type);

        Log.e("CompleteBack_Data", ".............." + completeData.getId());

        RetrofitClass.createAPI()
                .getCompleteBack(
                        mSavePref.getid(),
                        mSavePref.getAppVersion(),
                        mSavePref.getbarear(),
                        selected_key_type, completeData.getId()
                ).enqueue(new Callback<CompletedEmiResponse>() {
            @Override
            public void onResponse(Call<CompletedEmiResponse> call, Response<CompletedEmiResponse> response) {
                if (response.body() == null) {
                    Utility.showToast(mContext, Utility.please_try);
                } else if (response.body().getCode().equals("200")) {
                    // position is the index captured when the request was sent; the reload that
                    // follows replaces the whole list anyway.
                    completeKeyAdapterAatma.removeItem(position);
                    Utility.showSnaBar(getActivity(), response.body().getMessage());
                    callCompleteMarkAatma();
                } else {
                    Utility.showSnaBar(getActivity(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<CompletedEmiResponse> call, Throwable t) {
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    /**
     * Same take-back flow for other key types. It sends the possibly rewritten selected_key_type
     * and reloads through callCompleteMark.
     */
    private void takeBackFR(CompleteData completeData, int position) {
        Log.e("CompleteBack_Data", ".............." + mSavePref.getid());
        Log.e("CompleteBack_Data", ".............." + mSavePref.getAppVersion());
        Log.e("CompleteBack_Data", ".............." + selected_key_type);

        Log.e("CompleteBack_Data", ".............." + completeData.getId());

        RetrofitClass.createAPI()
                .getCompleteBack(
                        mSavePref.getid(),
                        mSavePref.getAppVersion(),
                        mSavePref.getbarear(),
                        selected_key_type, completeData.getId()
                ).enqueue(new Callback<CompletedEmiResponse>() {
            @Override
            public void onResponse(Call<CompletedEmiResponse> call, Response<CompletedEmiResponse> response) {
                if (response.body() == null) {
                    Utility.showToast(mContext, Utility.please_try);
                } else if (response.body().getCode().equals("200")) {
                    completeKeyAdapter.removeItem(position);
                    Utility.showSnaBar(getActivity(), response.body().getMessage());
                    callCompleteMark();
                } else {
                    Utility.showSnaBar(getActivity(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<CompletedEmiResponse> call, Throwable t) {
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    //This is for open gallery
    private void openGallery() {
        // Request code 111 is matched in onActivityResult. The request is started through the host
        // activity, so its result goes to the activity's onActivityResult first.
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        // Always show the chooser (if there are multiple options available)
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        requireActivity().startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 111);
    }

    //This is for open camera
    private void openCamera() {
        // Request code 222. With no output URI supplied, the camera app returns only a small
        // thumbnail bitmap in the "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        requireActivity().startActivityForResult(intent, 222);
    }

    /**
     * Both request codes save the bitmap through Utility.getImageUri, resolve it to a file path
     * and log that path. Nothing is stored in a field, and any exception is printed and ignored.
     * Results that are not OK, or that have null data, do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Bitmap bitmap = null;
        Uri newUri = null;
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // The content resolver and context come from
                        // ProductShowActivity.getContextOfApplication(), not from mContext.
                        bitmap = MediaStore.Images.Media.getBitmap(ProductShowActivity.getContextOfApplication().getContentResolver(), data.getData());
                        newUri = Utility.getImageUri(ProductShowActivity.getContextOfApplication().getApplicationContext(), bitmap);
                        // Convert uri to original filepath
                        File displayPic = new File(Utility.getRealPathFromURI(newUri));
                        String displayPath = displayPic.getAbsolutePath();
                        Log.e("IMAGE_FILE_PATH", "" + displayPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // A missing "data" extra, or null extras, throws inside the try and is
                        // swallowed by the catch.
                        bitmap = (Bitmap) data.getExtras().get("data");
                        newUri = Utility.getImageUri(ProductShowActivity.getContextOfApplication().getApplicationContext(), bitmap);
                        // Convert uri to original filepath
                        File displayPic = new File(Utility.getRealPathFromURI(newUri));
                        String displayPath = displayPic.getAbsolutePath();

                        Log.e("IMAGE_FILE_PATH", "" + displayPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * For request code 2000 a grant does nothing further. An empty result array, as on a cancelled
     * request, counts as denied and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(getActivity(), "Permission Denied...", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
