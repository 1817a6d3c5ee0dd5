/*
 * Loads the Active tab for one key type and runs per-row actions against the backend. The type set
 * in onCreate picks one of three request-and-adapter pairs in getData and showList: a JsonObject
 * list for AATMA, another for Mobile Total Security, and the key log for every other type. Row
 * taps arrive through onAatmaAction, onKeyAction or the MTS listener. Every server command goes
 * through send, which shows a loader, toasts the reply message and runs a follow-up only on code
 * 200. A profile photo goes through camera or gallery, then CropImage, then upload, with
 * profileKey and profileFile carrying state between those steps.
 */
package com.ralrorex.keysdis.Fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Api.RetrofitInterface;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.Utils.imagecropper.CropImage;
import com.ralrorex.keysdis.adapters.ActiveAatmaProAdapter;
import com.ralrorex.keysdis.adapters.ActiveDeviceAdapter;
import com.ralrorex.keysdis.adapters.ActiveDeviceAdapterFR;
import com.ralrorex.keysdis.models.ActiveDeviceData;
import com.ralrorex.keysdis.models.Allkeylog;
import com.ralrorex.keysdis.models.Command;
import com.ralrorex.keysdis.models.MDMModel;
import com.ralrorex.keysdis.models.PatchData;
import com.ralrorex.keysdis.models.key_info;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Active tab of ProductShowActivity: AATMA devices (ActiveDeviceAdapter), Mobile Total Security devices
 * (ActiveAatmaProAdapter) or the keys of any other type (ActiveDeviceAdapterFR), filtered by the saved search.
 */
public class ActiveFragment extends Fragment {

    /**
     * Request code for the crop step. The camera and gallery pickers use the literals 222 and 111,
     * and all three must stay distinct so onActivityResult can tell them apart.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 1234;
    private Context mContext;
    private View mView;
    private SavePref savePref;
    private final Loader loader = new Loader();
    private RecyclerView recyclerView;
    private View errorRL;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Stays empty until onCreate reads the argument. An empty or unlisted type falls through to
     * the key-log branch.
     */
    private String selected_key_type = "";
    /**
     * Kept so single-row updates reach the adapter on screen. frAdapter serves the same purpose
     * for the key-log list.
     */
    private ActiveDeviceAdapter aatmaAdapter;
    private ActiveDeviceAdapterFR frAdapter;
    /**
     * The key whose photo is being picked, set in pickProfile and read only when the crop result
     * arrives.
     */
    private String profileKey;
    /**
     * The picked image's file, reused by the crop step and by the upload.
     */
    private File profileFile;

    /**
     * The type rides in the arguments Bundle, so it survives the fragment being recreated by the
     * system.
     */
    public static ActiveFragment newInstance(String selected_key_type) {
        Bundle args = new Bundle();
        args.putString("SELECTED_KEY_TYPE", selected_key_type);
        ActiveFragment fragment = new ActiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing entry yields the empty string, not null, so every equalsIgnoreCase call
            // below has a receiver. Matching ignores case: "tv locker" and "TV LOCKER" both become
            // "TV", while AATMA and Mobile Total Security pass through unchanged.
            selected_key_type = getArguments().getString("SELECTED_KEY_TYPE", "");
        }
        // the spellings the key log api uses (as in FragmentInactiveKeys)
        if (selected_key_type.equalsIgnoreCase("TV LOCKER")) selected_key_type = "TV";
        else if (selected_key_type.equalsIgnoreCase("FINANCE")) selected_key_type = "Finance";
        else if (selected_key_type.equalsIgnoreCase("RPROTECT")) selected_key_type = "RProtect";
        else if (selected_key_type.equalsIgnoreCase("ANTITHEFT")) selected_key_type = "AntiTheft";
        else if (selected_key_type.equalsIgnoreCase("ANTIHACKING LIFETIME")) selected_key_type = "AntiHacking LifeTime";
        else if (selected_key_type.equalsIgnoreCase("ANTIHACKING 1 YR")) selected_key_type = "AntiHacking 1 Yr";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.finencepro_active_keys, container, false);
        mContext = getActivity();
        savePref = new SavePref(mContext);
        recyclerView = mView.findViewById(R.id.recyclerView);
        errorRL = mView.findViewById(R.id.errorRL);
        swipeRefresh = mView.findViewById(R.id.swipeRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh reruns the whole load, and the spinner is cleared in showList or failed.
        swipeRefresh.setOnRefreshListener(this::getData);
        getData();
        return mView;
    }

    /** Reloads the list (ProductShowActivity calls it after an MTS registration). */
    public void doRefersh() {
        // Before onCreateView has run there are no views or savePref yet, so a refresh request at
        // that point is ignored.
        if (mView != null) {
            getData();
        }
    }

    private void getData() {
        // Each load builds a fresh client, so it picks up the current BASE_URL.
        RetrofitInterface api = RetrofitClass.createAPI();
        // The saved search filters the AATMA and key-log requests; the MTS request sends no
        // search.
        String search = savePref.getString("search");
        if (selected_key_type.equalsIgnoreCase("AATMA")) {
            api.getActiveDevicesAatma(savePref.getid(), search, savePref.getString("searchType"), savePref.getbarear(), savePref.getAppVersion())
                    .enqueue(listCallback(new TypeToken<ArrayList<ActiveDeviceData>>() {}.getType()));
        } else if (selected_key_type.equalsIgnoreCase("Mobile Total Security")) {
            api.API_MDM_ACTIVE_LIST(savePref.getid(), savePref.getbarear())
                    .enqueue(listCallback(new TypeToken<ArrayList<MDMModel>>() {}.getType()));
        } else {
            // The request is fixed to the first page of up to 100 entries with status active.
            api.getallkeylog_new(savePref.getid(), "1", "100", "active", selected_key_type, search, savePref.getbarear(), savePref.getAppVersion())
                    .enqueue(new Callback<Allkeylog>() {
                        @Override
                        public void onResponse(Call<Allkeylog> call, Response<Allkeylog> response) {
                            Allkeylog body = response.body();
                            // A missing body, a code other than 200 or a null active_data list all
                            // show the empty state rather than an error toast.
                            boolean ok = body != null && "200".equalsIgnoreCase(body.getCode()) && body.getActive_data() != null;
                            showList(ok ? body.getActive_data() : new ArrayList<>());
                        }

                        @Override
                        public void onFailure(Call<Allkeylog> call, Throwable t) {
                            failed(t);
                        }
                    });
        }
    }

    // AATMA and MTS lists come as {code, message, data: [...]}.
    private Callback<JsonObject> listCallback(Type listType) {
        return new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                ArrayList<?> list = new ArrayList<>();
                // Every check must pass before parsing; otherwise the empty list is shown, so a
                // server error looks the same as having no devices. A code sent as the JSON number
                // 200 also matches, because getAsString returns its text.
                if (body != null && body.has("code") && "200".equals(body.get("code").getAsString()) && body.has("data") && body.get("data").isJsonArray()) {
                    // The Type argument decides the element class, so the AATMA and MTS branches
                    // get lists of ActiveDeviceData and MDMModel.
                    list = new Gson().fromJson(body.get("data"), listType);
                }
                showList(list);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                failed(t);
            }
        };
    }

    private void failed(Throwable t) {
        Log.e("onFailure", ".............." + t);
        // The callback can arrive after the fragment is detached, so views and context are touched
        // only while it is added. The current list and empty-state view are left as they were.
        if (isAdded()) {
            swipeRefresh.setRefreshing(false);
            Utility.showToast(mContext, Utility.please_try);
        }
    }

    /**
     * The unchecked casts below hold because showList branches on the same selected_key_type that
     * chose the request and its element type in getData.
     */
    @SuppressWarnings("unchecked")
    private void showList(ArrayList<?> list) {
        if (!isAdded()) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        // An empty list still gets a new adapter, so the old rows disappear while the empty-state
        // view shows.
        errorRL.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        if (selected_key_type.equalsIgnoreCase("AATMA")) {
            // Each load creates a new adapter, and the field is reassigned so later row actions
            // update the one on screen.
            aatmaAdapter = new ActiveDeviceAdapter(mContext, (ArrayList<ActiveDeviceData>) list, this::onAatmaAction);
            recyclerView.setAdapter(aatmaAdapter);
        } else if (selected_key_type.equalsIgnoreCase("Mobile Total Security")) {
            recyclerView.setAdapter(new ActiveAatmaProAdapter(requireActivity(), (ArrayList<MDMModel>) list, new ActiveAatmaProAdapter.OnClickListener() {
                @Override
                public void onProfileUpload(MDMModel mdmModel, int p) {
                    // MTS rows send their key for the photo upload.
                    pickProfile(mdmModel.getKeys_());
                }

                @Override
                public void onOpenBottomNavigation(MDMModel mdmModel, int p) {
                    showMtsActions(mdmModel);
                }
            }));
        } else {
            frAdapter = new ActiveDeviceAdapterFR(mContext, (ArrayList<key_info>) list, selected_key_type, this::onKeyAction);
            recyclerView.setAdapter(frAdapter);
        }
    }

    // AATMA devices are addressed by serial number, or by IMEI when there is none (as in the reminder screen).
    private void onAatmaAction(View view, int position, ActiveDeviceData item, String type) {
        // Example: with an empty serial number and an IMEI set, the IMEI is used; if both are set,
        // the serial number wins.
        String device = Utility.isNullOrEmptyString(item.getSerialNumber()) ? item.getImei() : item.getSerialNumber();
        RetrofitInterface api = RetrofitClass.createAPI();
        switch (type) {
            case "Remark":
                // The trimmed remark is saved, and on code 200 the whole list reloads.
                askRemark(item.getRemark(), remark -> send(api.updateRemark(savePref.getid(), device, remark, selected_key_type, savePref.getbarear(), savePref.getAppVersion()), this::getData));
                break;
            case "Deactive":
                send(api.deactivateDevice(savePref.getid(), device, "Deactivated", selected_key_type, savePref.getbarear(), savePref.getAppVersion()), this::getData);
                break;
            case "UNLOCK": // the row now shows Locked: lock the device
                // On code 200 the status changes on the model in place, without reloading the
                // list.
                send(api.brahmastraPatchDevice_Aatma(savePref.getid(), device, savePref.getbarear(), savePref.getAppVersion()), () -> item.setStatus("Locked"));
                break;
            case "LOCK":
                send(api.takeBackBrahmastraPatchDevice_Aatma(savePref.getid(), device, savePref.getbarear(), savePref.getAppVersion()), () -> item.setStatus("Unlocked"));
                break;
            case "ComEmi":
                // completeEmi asks for confirmation first, then reloads on code 200.
                completeEmi(device);
                break;
            case "R-Astra":
                // No follow-up runs, so only the server's message is shown.
                confirm("Send R-Astra to this device?", () -> send(api.rAstraDevice_Aatma(savePref.getid(), device, savePref.getbarear(), savePref.getAppVersion()), null));
                break;
            case "Edit Profile":
                pickProfile(device);
                break;
            case "OFF": {
                // Toggles from the row's USB status: "OFF" in any case becomes "ON", and anything
                // else, null included, becomes "OFF".
                String value = "OFF".equalsIgnoreCase(item.getUSBStatus()) ? "ON" : "OFF";
                // Updates just that row, so position must still point at item.
                send(api.resetUsbStatusAatma(device, savePref.getid(), value, savePref.getbarear()), () -> aatmaAdapter.updateItem(item, value, position));
                break;
            }
            case "View Profile":
                showImage(item.getCustomerPic());
                break;
        }
    }

    /**
     * Handles actions on key-log rows. Each is addressed by its key string, except the USB toggle,
     * which uses the serial number.
     */
    private void onKeyAction(View view, int position, key_info item, String which) {
        RetrofitInterface api = RetrofitClass.createAPI();
        switch (which) {
            case "Copy":
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The key goes to the clipboard under the clip label "label", and a toast confirms
                // it.
                clipboard.setPrimaryClip(ClipData.newPlainText("label", item.getKeys()));
                Utility.showToast(mContext, "Key copied");
                break;
            case "Remark":
                askRemark(item.getRemark(), remark -> send(api.updateRemark(savePref.getid(), item.getKeys(), remark, selected_key_type, savePref.getbarear(), savePref.getAppVersion()),
                        () -> frAdapter.updateItemRemark(item, remark, position)));
                break;
            case "UnLock": // the key is unlocked now: lock it (sendCommand action "1", as in the reminder screen)
                // lock_status is the action name itself, "UnLock", and on code 200 the row shows
                // Lock.
                send(api.sendCommand("1", item.getKeys(), which, savePref.getbarear(), savePref.getAppVersion()), () -> frAdapter.changeLockStatus(item, "Lock", position));
                break;
            case "Lock":
                // Sends action "0" with an empty lock_status, after which the row shows Unlock.
                send(api.sendCommand("0", item.getKeys(), "", savePref.getbarear(), savePref.getAppVersion()), () -> frAdapter.changeLockStatus(item, "Unlock", position));
                break;
            case "Deactivated":
            case "Reactivated":
                // The action name doubles as the status value sent, and the list reloads because
                // the row's state changes.
                send(api.deactivateDevice(savePref.getid(), item.getKeys(), which, selected_key_type, savePref.getbarear(), savePref.getAppVersion()), this::getData);
                break;
            case "OFF": {
                String value = "OFF".equalsIgnoreCase(item.getUSBStatus()) ? "ON" : "OFF";
                // This variant sends the serial number, not the key, through createAPI_forPatch,
                // which uses the same BASE_URL.
                send(RetrofitClass.createAPI_forPatch().resetUsbStatus(item.getSerialNumber(), savePref.getid(), value), () -> frAdapter.updateItem(item, value, position));
                break;
            }
            case "Location":
                // Only the reply message is shown, and the row is not changed.
                send(api.getDeviceLocation(savePref.getid(), item.getKeys(), savePref.getbarear(), savePref.getAppVersion()), null);
                break;
            case "ComEmi":
                completeEmi(item.getKeys());
                break;
            case "Emi Alert":
                send(api.sendEmiAlert(savePref.getid(), item.getKeys(), selected_key_type, savePref.getbarear(), savePref.getAppVersion()), null);
                break;
            case "Delete App":
                confirm("Remove the app from this device?", () -> send(api.deleteApp(savePref.getid(), item.getKeys(), selected_key_type, savePref.getbarear(), savePref.getAppVersion()), null));
                break;
            case "Edit Profile":
                pickProfile(item.getKeys());
                break;
            case "Location Image":
                // Key-log rows also have a location image, shown in the same dialog as the profile
                // photo.
                showImage(item.getLocation_image());
                break;
            case "View Profile":
                showImage(item.getCustomerPic());
                break;
        }
    }

    // MTS devices lock and unlock through sendCommand with their key.
    private void showMtsActions(MDMModel item) {
        // Choice 0 (Lock) sends action "1" with lock_status "UNLOCK". Choice 1 (Unlock) sends
        // action "0" with an empty one. Both reload the list on code 200.
        new AlertDialog.Builder(mContext).setTitle(item.getKeys_()).setItems(new String[]{"Lock", "Unlock"}, (dialog, which) ->
                send(RetrofitClass.createAPI().sendCommand(which == 0 ? "1" : "0", item.getKeys_(), which == 0 ? "UNLOCK" : "", savePref.getbarear(), savePref.getAppVersion()), this::getData)
        ).show();
    }

    /**
     * Callback for askRemark, fired only on Save with the trimmed text.
     */
    private interface RemarkEntered {
        void onRemark(String remark);
    }

    private void askRemark(String current, RemarkEntered entered) {
        EditText edtRemark = new EditText(mContext);
        // The field is pre-filled with the current remark, so the old text is kept unless edited;
        // Cancel sends nothing.
        edtRemark.setText(current);
        new AlertDialog.Builder(mContext).setTitle("Remark").setView(edtRemark)
                .setPositiveButton("Save", (d, w) -> entered.onRemark(edtRemark.getText().toString().trim()))
                .setNegativeButton("Cancel", null).show();
    }

    // The device leaves the Active list for the Completed EMI tab.
    private void completeEmi(String key) {
        // Confirmation comes first, and the list reloads after code 200.
        confirm("Mark the EMI plan of this device complete?", () -> send(RetrofitClass.createAPI().completeEmi(savePref.getid(), key, selected_key_type,
                savePref.getbarear(), savePref.getAppVersion()), this::getData));
    }

    /**
     * Cancel dismisses the dialog without running onYes.
     */
    private void confirm(String message, Runnable onYes) {
        new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton("Yes", (d, w) -> onYes.run())
                .setNegativeButton("Cancel", null).show();
    }

    // The customer's photo: camera or gallery, then CropImage, as the drawer's payment-QR upload. The pickers are
    // started from the activity, and ProductShowActivity hands their results to the page on screen, this one.
    private void pickProfile(String key) {
        // Stored in a field because the picker and crop results arrive later through
        // onActivityResult, not through this call.
        profileKey = key;
        new AlertDialog.Builder(mContext).setTitle("Profile Photo").setItems(new String[]{"Camera", "Gallery"}, (d, which) -> {
            if (which == 0) {
                // 222 marks the camera and 111 the gallery, and onActivityResult reads the bitmap
                // differently for each.
                requireActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 222);
            } else {
                Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                requireActivity().startActivityForResult(Intent.createChooser(gallery, "Select Picture"), 111);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers, and results that arrive after detachment, are ignored.
        if (resultCode != Activity.RESULT_OK || !isAdded()) {
            return;
        }
        try {
            if (requestCode == 111 || requestCode == 222) {
                // A gallery result loads the image from the returned URI. The capture intent is
                // given no output URI, so a camera result carries only a small bitmap in the
                // "data" extra.
                Bitmap bitmap = requestCode == 111 ? MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), data.getData())
                        : (Bitmap) data.getExtras().get("data");
                // Utility turns the bitmap into a URI and then a file path, because CropImage is
                // handed a path.
                profileFile = new File(Utility.getRealPathFromURI(Utility.getImageUri(mContext, bitmap)));
                Intent crop = new Intent(mContext, CropImage.class).putExtra("image-path", profileFile.getAbsolutePath())
                        .putExtra("aspectX", 300).putExtra("aspectY", 300).putExtra("orientation_in_degrees", 0);
                // The crop result comes back under REQUEST_CODE_CROP_IMAGE and is handled in the
                // next branch.
                requireActivity().startActivityForResult(crop, REQUEST_CODE_CROP_IMAGE);
            } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                // The file part is named customerPic and reads whatever is at profileFile's path
                // when the upload runs.
                MultipartBody.Part photo = MultipartBody.Part.createFormData("customerPic", profileFile.getName(),
                        RequestBody.create(MediaType.parse("image/*"), profileFile));
                send(RetrofitClass.createAPI().uploadCustomerPic(form(savePref.getid()), form(profileKey), form(selected_key_type),
                        form(savePref.getbarear()), photo), this::getData);
            }
        } catch (Exception e) {
            // Any failure in these steps is only printed, and no toast tells the user.
            e.printStackTrace();
        }
    }

    /**
     * Wraps a plain string as a multipart text part for the RequestBody parameters of
     * uploadCustomerPic.
     */
    private static RequestBody form(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    private void showImage(String url) {
        // A null or empty URL shows a toast instead of an empty dialog.
        if (Utility.isNullOrEmptyString(url)) {
            Utility.showToast(mContext, "No image");
            return;
        }
        ImageView image = new ImageView(mContext);
        image.setAdjustViewBounds(true);
        // the dialog gives the view no height before it has a picture, so the size is not measured
        Glide.with(mContext).load(url).override(Target.SIZE_ORIGINAL).error(Utility.getGlide()).into(image);
        new AlertDialog.Builder(mContext).setView(image).setPositiveButton("Close", null).show();
    }

    // Shows the server's message; onOk runs on code 200.
    private <T> void send(Call<T> call, Runnable onOk) {
        // The loader opens before enqueue and is closed first in both callbacks, before any other
        // check, so it does not stay up after a reply.
        loader.showDialog(mContext);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                loader.hideDialog();
                T body = response.body();
                // A null body, which Retrofit gives for non-2xx replies, ends handling with no
                // toast, and so does a reply that arrives after the fragment is detached.
                if (body == null || !isAdded()) {
                    return;
                }
                // Replies are read as either PatchData or Command, the two shapes whose code and
                // message this method knows.
                String code = body instanceof PatchData ? ((PatchData) body).getCode() : ((Command) body).getCode();
                String message = body instanceof PatchData ? ((PatchData) body).getMessage() : ((Command) body).getMessage();
                // Example: code "200" runs onOk and then shows the message; code "400" only shows
                // the message.
                if ("200".equals(code) && onOk != null) {
                    onOk.run();
                }
                Utility.showToast(mContext, message);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                loader.hideDialog();
                // The loader is closed here, and failed then shows the retry toast.
                failed(t);
            }
        });
    }
}
