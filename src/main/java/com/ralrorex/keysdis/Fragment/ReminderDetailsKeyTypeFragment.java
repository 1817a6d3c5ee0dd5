/*
 * Shows a paged list of reminder rows for one key type, fetched from the server, with three tabs
 * that pick the reminder period. Each row has buttons that send lock/unlock or USB on/off
 * requests. After the view exists, initViews loads page 1, and a scroll listener then appends
 * later pages to the shared emiRemDataList while isListSizeEqual stays true. Tab clicks write the
 * chosen period into FragmentReminderDetails' static fields and reload page 1 behind a loading
 * dialog. Row buttons branch on keyType, which the latest getReminderData call sets, between the
 * AATMA endpoints and the generic sendCommand and resetUsbStatus calls.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ralrorex.keysdis.Activity.LoginActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.EmiReminderViewAllRVAdapter;
import com.ralrorex.keysdis.models.Command;
import com.ralrorex.keysdis.models.EmiReminderData;
import com.ralrorex.keysdis.models.EmiReminderResponse;
import com.ralrorex.keysdis.models.PatchData;
import com.ralrorex.keysdis.models.UsbStatusResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReminderDetailsKeyTypeFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Host activity, cast in onCreate. It is the context for dialogs, toasts, SavePref and
     * snackbars.
     */
    private MainActivity activity;

    private String mParam1;
    private String mParam2;
    public TextView txtToday, txtUpComing, txtDue;
    private Context mContext;
    private Loader loader;
    private RecyclerView emiReminderViewAll;
    private EmiReminderViewAllRVAdapter emiReminderViewAllRVAdapter;
    private RelativeLayout reminderLL;
    private RelativeLayout errorRL;
    private SavePref savePref;
    /**
     * Page 1 clears this list and later pages append to it. After page 1 only notifyDataSetChanged
     * is called on the adapter built in setEmiRemdataAdapter.
     */
    private final ArrayList<EmiReminderData> emiRemDataList = new ArrayList<>();
    private final String name = "";
    private FragmentReminderDetails reminderDetails;
    /**
     * 1 is today, 2 is upcoming and 3 is due. selectTab uses it as the start of the slide and then
     * overwrites it.
     */
    public int selectedTabNumber = 1;
    private String reminderType;
    private ProgressBar progressBar;

    /**
     * The last page number requested. A tab reload sets it to 1, each scroll to the end adds one,
     * and a failed later page rolls it back.
     */
    private int noOfPage = 1;
    /**
     * The user starting a drag sets this true. Asking for a page clears it, so one drag gesture
     * can trigger at most one page request.
     */
    private boolean isLoadingTrx = false;
    /**
     * Stays true while more rows may exist. It turns false once the collected list size equals the
     * server's record count, and only a shown (tab) reload resets it.
     */
    private boolean isListSizeEqual = true;
    private LinearLayoutManager layoutManager;
    /**
     * Scratch values for the end-of-list test in onScrolled.
     */
    private int currentItem, totalItem, scrollOutItem;
    /**
     * Overwritten by every getReminderData call. The row button handlers compare it with "AATMA"
     * to pick the endpoint.
     */
    private String keyType;

    /**
     * param2 becomes mParam2, the key type that page 1 and the later pages send.
     */
    public static ReminderDetailsKeyTypeFragment newInstance(String param1, String param2) {
        ReminderDetailsKeyTypeFragment fragment = new ReminderDetailsKeyTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty public constructor lets Android recreate the fragment; arguments come back through
     * the Bundle set in newInstance.
     */
    public ReminderDetailsKeyTypeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    /**
     * Every field the network callbacks use (loader, progressBar, the layouts) is assigned before
     * the first request is sent.
     */
    private void initViews(View view) {
        mContext = getActivity();
        reminderDetails = new FragmentReminderDetails();
        reminderLL = view.findViewById(R.id.reminderLL);
        emiReminderViewAll = view.findViewById(R.id.emiReminderViewAllRV);
        errorRL = view.findViewById(R.id.errorRL);
        progressBar = view.findViewById(R.id.progressBar);
        txtToday = view.findViewById(R.id.txtToday);
        txtUpComing = view.findViewById(R.id.txtUpComing);
        txtDue = view.findViewById(R.id.txtDue);
        savePref = new SavePref(activity);
        loader = new Loader();
        // FragmentReminderDetails.show_tv is a static field and must already hold a view when this
        // page is created, or this line throws.
        reminderType = FragmentReminderDetails.show_tv.getText().toString();
        Log.e("Emi_Reminder_Da_Fil", reminderType);
        // The first load passes show=false, so no dialog appears and noOfPage stays 1. The period
        // comes from remSelectedTime, not from reminderType.
        getReminderData(FragmentReminderDetails.remSelectedTime, mParam2, 1, false);

        txtToday.setOnClickListener(this);
        txtUpComing.setOnClickListener(this);
        txtDue.setOnClickListener(this);

    }

    /**
     * Any number other than 1 or 2 selects txtDue.
     */
    public void selectTab(int number) {

        TextView selectedTV, nonSelectedTV1, nonSelectedTV2;
        if (number == 1) {
            selectedTV = txtToday;
            nonSelectedTV1 = txtUpComing;
            nonSelectedTV2 = txtDue;
        } else if (number == 2) {
            selectedTV = txtUpComing;
            nonSelectedTV1 = txtToday;
            nonSelectedTV2 = txtDue;
        } else {
            selectedTV = txtDue;
            nonSelectedTV1 = txtToday;
            nonSelectedTV2 = txtUpComing;
        }

        // The slide distance is one tab width per step. For example, with width 200 px, going from
        // tab 1 to tab 3 gives 200 × (3 − 1) = 400 px to the right, and going from 3 to 1 gives
        // −400. Equal tab widths are assumed.
        float d = selectedTV.getWidth();
        d = d * (number - selectedTabNumber);
        TranslateAnimation tra = new TranslateAnimation(0,
                d, 0, 0);
        tra.setDuration(300);
        tra.setInterpolator(activity, android.R.anim.decelerate_interpolator);
        // The previously selected tab is the view that slides. It returns to its place when the
        // animation ends, and onAnimationEnd then moves the white background to the new tab.
        if (selectedTabNumber == 1)
            txtToday.startAnimation(tra);
        else if (selectedTabNumber == 2)
            txtUpComing.startAnimation(tra);
        else
            txtDue.startAnimation(tra);

        tra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Styles change only after the 300 ms slide. Selecting the current tab again gives
                // d = 0 and just reapplies the styles.
                selectedTV.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg_white));
                selectedTV.setTextColor(getActivity().getResources().getColor(R.color.navy_blue));

                nonSelectedTV1.setTextColor(getActivity().getResources().getColor(R.color.textColor));
                nonSelectedTV1.setBackground(null);

                nonSelectedTV2.setTextColor(getActivity().getResources().getColor(R.color.textColor));
                nonSelectedTV2.setBackground(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Updated at once rather than at animation end, so a quick second click measures from the
        // new tab.
        selectedTabNumber = number;

    }

    /**
     * type is the period, ketType the key type, number the page, and show marks a tab reload.
     * Scroll loads pass show=false with noOfPage already incremented.
     */
    public void getReminderData(String type, String ketType, int number, boolean show) {
        keyType = ketType;
        // A shown reload restarts paging: it re-arms more data, shows the blocking dialog and sets
        // noOfPage to the page asked for (1 from onClick).
        if (show) {
            isListSizeEqual = true;
            loader.showDialog(mContext);
            noOfPage = number;
        }
        Log.e("Emi_Reminder_Da_Id", savePref.getid());
        Log.e("Emi_Reminder_Da_Type", "" + type);
        Log.e("Emi_Reminder_Da_KeyType", "" + ketType);
        Log.e("Emi_Reminder_Da_Page", "" + number);

        // The request is sent with the stored id and getbarear value, and the callbacks run later,
        // after this method returns.
        RetrofitClass.createAPI().getEmiReminderData(savePref.getid(),
                savePref.getbarear(), type, ketType, String.valueOf(number)).enqueue(new Callback<EmiReminderResponse>() {
            @Override
            public void onResponse(Call<EmiReminderResponse> call, Response<EmiReminderResponse> response) {
                if (show) {
                    loader.hideDialog();
                }
                EmiReminderResponse emiReminderResponse = response.body();
                if (emiReminderResponse != null) {

                    String message = emiReminderResponse.getMessage();
                    String code = emiReminderResponse.getCode();
                    int count = emiReminderResponse.getRecordCount();

                    Log.e("Emi_Reminder_Res", "onResponse: " + code);
                    Log.e("Emi_Reminder_Res", "onResponse: " + message);
                    // Result codes are compared as strings. 200 carries rows, 202 only hides the
                    // progress bar, 203 forces a new login, and anything else shows the error
                    // layout. A null body does nothing beyond hiding the dialog.
                    if (code.equalsIgnoreCase("200")) {
                        if (emiReminderResponse.getData() != null) {
                            ArrayList<EmiReminderData> emiRemData = emiReminderResponse.getData();
                            // Page 1 drops the old rows, so switching tabs or key type never mixes
                            // lists.
                            if (number == 1) {
                                emiRemDataList.clear();
                            }

                            for (int i = 0; i < emiRemData.size(); i++) {

                                emiRemDataList.add(emiRemData.get(i));
                            }

                            // If the record count is 25 and pages return 10, 10 and 5 rows, the
                            // list reaches 25 after page 3. Later scrolls then show "No More
                            // Data!!" instead of asking again.
                            if (count == emiRemDataList.size()) {
                                isListSizeEqual = false;
                            }
                            // Page 1 builds a new adapter and scroll listener. Later pages only
                            // refresh the adapter that already exists.
                            if (number == 1) {

                                setEmiRemdataAdapter(emiRemDataList);
                            } else {
                                emiReminderViewAllRVAdapter.notifyDataSetChanged();
                            }
                            Log.e("Emi_Reminder_Size", emiRemDataList.size() + "********\n" + count);
                            progressBar.setVisibility(View.GONE);

                        }

                    } else if (code.equalsIgnoreCase("202")) {
                        // The rows and noOfPage stay as they are, so the next scroll asks for the
                        // page after this one.
                        progressBar.setVisibility(View.GONE);
                    } else if (code.equalsIgnoreCase("203")) {

                        invalidbarear(message);

                    } else {
                        // Any other code hides the list and shows the error layout, even for a
                        // later page.
                        reminderLL.setVisibility(View.GONE);
                        emiReminderViewAll.setVisibility(View.GONE);
                        errorRL.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<EmiReminderResponse> call, Throwable t) {
                if (show) {
                    loader.hideDialog();
                }
                Log.e("onFailure", ".............." + t);
                Utility.showToast(activity, Utility.please_try);
                // A later page that failed is asked for again on the next scroll.
                progressBar.setVisibility(View.GONE);
                if (number > 1) {
                    // For example, page 4 failing sets noOfPage to 3, and the next end-of-list
                    // scroll raises it back to 4.
                    noOfPage = number - 1;
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button clears the stored id and type in
     * SavePref, then starts LoginActivity with NEW_TASK | CLEAR_TASK so no older screen stays on
     * the back stack.
     */
    public void invalidbarear(String message) {

        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle("Alert").setMessage(message).setCancelable(false).setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                savePref.setid("");
                                savePref.settype("");

                                final Intent loginIntent = new Intent(activity, LoginActivity.class);
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(loginIntent);
                                // The host activity is finished too, so back navigation cannot
                                // return to this screen.
                                getActivity().finish();

                            }
                        }).create();
        alertDialog.show();
        // getButton is called after show() because an AlertDialog creates its buttons only once it
        // is shown.
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setTextColor(activity.getResources().getColor(R.color.navy_blue));

    }

    /**
     * An empty list shows the error layout and attaches no adapter or scroll listener.
     */
    private void setEmiRemdataAdapter(ArrayList<EmiReminderData> emiRemDataList) {
        // A new vertical layout manager is made on every page-1 load. onScrolled reads positions
        // from this field.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        if (emiRemDataList.size() > 0) {
            emiReminderViewAll.setLayoutManager(layoutManager);
            emiReminderViewAllRVAdapter = new EmiReminderViewAllRVAdapter(getActivity(), emiRemDataList, new EmiReminderViewAllRVAdapter.performOnClick() {

                @Override
                public void onClickItem(View v, EmiReminderData model, int pos, String lockStatus) {
                    switch (v.getId()) {
                        case R.id.btnLock:

                            // For AATMA keys the device is identified by its serial number, or by
                            // IMEI when the serial number is an empty string. A status of "Unlock"
                            // calls sendCommnadForLock, and any other status calls
                            // sendCommnadForUnLock.
                            if (keyType.equalsIgnoreCase("AATMA")) {
                                if (lockStatus.equalsIgnoreCase("Unlock")) {

                                    String value;
                                    if (model.getSerialNumber().equalsIgnoreCase("")) {
                                        value = model.getImei();
                                    } else {
                                        value = model.getSerialNumber();
                                    }
                                    Log.e("commands", "Unlock "+value);
                                    sendCommnadForLock(value);
                                } else {
                                    String value;
                                    if (model.getSerialNumber().equalsIgnoreCase("")) {
                                        value = model.getImei();
                                    } else {
                                        value = model.getSerialNumber();
                                    }
                                    Log.e("commands", "lock "+value);
                                    sendCommnadForUnLock(value);
                                }
                            } else {
                                // Other keys use sendCommand with action "1" to lock and "0" to
                                // unlock. The fourth argument is the policy text stored on the row
                                // after success. A lockStatus other than LOCK or UNLOCK sends
                                // nothing.
                                if (lockStatus.equalsIgnoreCase("UNLOCK")) {
                                    sendCommnad("1", model.getKeyOrSerial(), pos, "LOCKED MODE", lockStatus,model);
                                } else if (lockStatus.equalsIgnoreCase("LOCK")) {
                                    sendCommnad("0", model.getKeyOrSerial(), pos, "UNLOCKED MODE", "",model);
                                }
                            }

                            break;
                        // A USB status of OFF requests ON, and any other status requests OFF.
                        // Non-AATMA keys send the serial number to changeUsbStatus; AATMA keys
                        // send getKeyOrSerial to changeUsbStatusAatma.
                        case R.id.btnUSB:

                            if (!keyType.equalsIgnoreCase("AATMA")) {
                                if (model.getUSBStatus().equalsIgnoreCase("OFF")) {
                                    changeUsbStatus(savePref.getid(), model.getSerialNumber(), "ON", model, pos);
                                } else {
                                    changeUsbStatus(savePref.getid(), model.getSerialNumber(), "OFF", model, pos);
                                }
                            } else {
                                if (model.getUSBStatus().equalsIgnoreCase("OFF")) {
                                    changeUsbStatusAatma(savePref.getid(), model.getKeyOrSerial(), "ON", model, pos);
                                } else {
                                    changeUsbStatusAatma(savePref.getid(), model.getKeyOrSerial(), "OFF", model, pos);
                                }

                            }


                            break;
                    }
                }
            });
            emiReminderViewAll.setAdapter(emiReminderViewAllRVAdapter);
            emiReminderViewAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only a user drag arms loading, so scrolls made by code alone never fetch
                    // pages.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isLoadingTrx = true;
                    }

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls count.
                    if (dy > 0) {
                        currentItem = layoutManager.getChildCount();
                        totalItem = layoutManager.getItemCount();
                        scrollOutItem = layoutManager.findFirstVisibleItemPosition();
                        // The end is reached when visible children plus the first visible position
                        // equal the item count. For example, 4 visible rows starting at position 6
                        // out of 10 gives 4 + 6 = 10.
                        if (isLoadingTrx && (currentItem + scrollOutItem == totalItem)) {
                            // The page number rises even when no request follows. A tab reload
                            // resets it.
                            noOfPage++;
                            isLoadingTrx = false;
                            // The period is read again from show_tv, so later pages follow the tab
                            // shown now. The key type is still mParam2.
                            reminderType = FragmentReminderDetails.show_tv.getText().toString();
                            progressBar.setVisibility(View.GONE);
                            if (isListSizeEqual) {
                                progressBar.setVisibility(View.VISIBLE);
                                // show=false keeps the dialog hidden, and the inline progress bar
                                // stands in for it until the callback hides it.
                                getReminderData(reminderType, mParam2, noOfPage, false);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Utility.showSnaBar(getActivity(), "No More Data!!");
                            }
                        }
                    }
                }
            });
            reminderLL.setVisibility(View.VISIBLE);
            emiReminderViewAll.setVisibility(View.VISIBLE);
            errorRL.setVisibility(View.GONE);

        } else {
            reminderLL.setVisibility(View.GONE);
            emiReminderViewAll.setVisibility(View.GONE);
            errorRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the AATMA USB change with the getbarear value. Only code 200 updates the row through
     * adapter.updateItem with the requested value, and other codes only show the server message.
     */
    private void changeUsbStatusAatma(String userId, String keyOrSerNo, String value,
                                      EmiReminderData model, int position) {
        Log.e("USB_Data_Aa", ".............." + userId);
        Log.e("USB_Data_Aa", ".............." + keyOrSerNo);
        Log.e("USB_Data_Aa", ".............." + value);
        // The dialog blocks more taps until one of the callbacks hides it.
        loader.showDialog(activity);

        RetrofitClass.createAPI().resetUsbStatusAatma(keyOrSerNo, userId, value, savePref.getbarear()).enqueue(new Callback<UsbStatusResponse>() {
            @Override
            public void onResponse(Call<UsbStatusResponse> call, Response<UsbStatusResponse> response) {

                loader.hideDialog();
                if (response.body() == null) {
                    Utility.showToast(activity, Utility.please_try);
                } else if (response.body().getCode().equals("200")) {
                    emiReminderViewAllRVAdapter.updateItem(model, value, position);
                    showSnaBar(response.body().getMessage());

                } else {
                    showSnaBar(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<UsbStatusResponse> call, Throwable t) {
                loader.hideDialog();
                Log.e("USB_Error", t.toString());
                Utility.showToast(activity, Utility.please_try);
            }
        });

    }

    /**
     * Uses createAPI_forPatch without the getbarear value. The row changes only on code 200.
     */
    private void changeUsbStatus(String userId, String keyOrSerNo, String value,
                                 EmiReminderData model, int position) {
        Log.e("USB_Data", ".............." + userId);
        Log.e("USB_Data", ".............." + keyOrSerNo);
        Log.e("USB_Data", ".............." + value);

        loader.showDialog(activity);

        RetrofitClass.createAPI_forPatch().resetUsbStatus(keyOrSerNo, userId, value).enqueue(new Callback<UsbStatusResponse>() {
            @Override
            public void onResponse(Call<UsbStatusResponse> call, Response<UsbStatusResponse> response) {
                // A null body hides the dialog and returns before getCode is read.
                if (response.body() == null) {
                    loader.hideDialog();
                    Utility.showToast(activity, Utility.please_try);
                    return;
                }
                Log.e("USB_DataRes", response.body().getCode());
                Log.e("USB_DataRes", response.body().getMessage());
                loader.hideDialog();
                if (response.body().getCode().equals("200")) {
                    emiReminderViewAllRVAdapter.updateItem(model, value, position);
                    showSnaBar(response.body().getMessage());

                } else {
                    showSnaBar(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<UsbStatusResponse> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(activity, Utility.please_try);
            }
        });

    }

    /**
     * Shows the server message for the USB calls. Lock commands use Utility.showSnaBar instead.
     */
    private void showSnaBar(String message) {
        // The snackbar is anchored to the content view of the activity this page was shown in, so
        // it also works after the user has left the page.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * imei can hold a serial number, as the caller picks. Only the server message is shown, and
     * the row's lock status is left as it is.
     */
    private void sendCommnadForUnLock(String imei) {

        Log.e("Data_UnLock_Id", savePref.getid());
        Log.e("Data_UnLock_SerNO", imei);
        Log.e("Data_UnLock_AppV", savePref.getAppVersion());

        loader.showDialog(activity);

        // The AATMA takeBack request carries the stored id, the device identifier, the getbarear
        // value and the app version.
        RetrofitClass.createAPI().takeBackBrahmastraPatchDevice_Aatma(savePref.getid(), imei, savePref.getbarear(), savePref.getAppVersion())
                .enqueue(new Callback<PatchData>() {
                    @Override
                    public void onResponse(Call<PatchData> call, Response<PatchData> response) {
                        loader.hideDialog();
                        PatchData aatmaPatchDevice = response.body();

                        Log.e("onResponse", ".............." + response);

                        if (aatmaPatchDevice != null) {
                            String message = aatmaPatchDevice.getMessage();
                            String code = aatmaPatchDevice.getCode();

                            Utility.showToast(activity, aatmaPatchDevice.getMessage());

                        }

                    }

                    @Override
                    public void onFailure(Call<PatchData> call, Throwable t) {
                        loader.hideDialog();
                        Log.e("onFailure", ".............." + t);
                        Utility.showToast(activity, Utility.please_try);
                    }
                });
    }

    /**
     * Same flow as sendCommnadForUnLock, but it calls brahmastraPatchDevice_Aatma. The row's
     * status is not updated here either.
     */
    private void sendCommnadForLock(String imei) {

        Log.e("Data_Lock_Id", savePref.getid());
        Log.e("Data_Lock_Id", imei);
        Log.e("Data_Lock_Id", savePref.getAppVersion());
        Log.e("Data_Lock_Id", savePref.getAppVersion());

        loader.showDialog(activity);

        RetrofitClass.createAPI().brahmastraPatchDevice_Aatma(savePref.getid(), imei, savePref.getbarear(), savePref.getAppVersion())
                .enqueue(new Callback<PatchData>() {
                    @Override
                    public void onResponse(Call<PatchData> call, Response<PatchData> response) {
                        loader.hideDialog();
                        PatchData aatmaPatchDevice = response.body();

                        Log.e("onResponse", ".............." + response);

                        if (aatmaPatchDevice != null) {
                            String message = aatmaPatchDevice.getMessage();
                            String code = aatmaPatchDevice.getCode();

                            Utility.showToast(activity, aatmaPatchDevice.getMessage());

                        }

                    }

                    @Override
                    public void onFailure(Call<PatchData> call, Throwable t) {
                        loader.hideDialog();
                        Log.e("onFailure", ".............." + t);
                        Utility.showToast(activity, Utility.please_try);
                    }
                });
    }

    /**
     * Each tab stores its label as the period in both remSelectedTime and show_tv, then slides the
     * highlight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtToday:
                FragmentReminderDetails.remSelectedTime = txtToday.getText().toString().trim();
                FragmentReminderDetails.show_tv.setText(txtToday.getText().toString().trim());
                selectTab(1);
                Log.e("Emi_Reminder_Type_Sel", "" + FragmentReminderDetails.remSelectedTime);
                break;

            case R.id.txtUpComing:
                // The upcoming label also has its inner spaces removed; for example "A B" is
                // stored as "AB". The other two labels are only trimmed.
                FragmentReminderDetails.remSelectedTime = txtUpComing.getText().toString().trim().replaceAll(" ","");
                FragmentReminderDetails.show_tv.setText(txtUpComing.getText().toString().trim().replaceAll(" ",""));
                selectTab(2);
                Log.e("Emi_Reminder_Type_Sel", "" + FragmentReminderDetails.remSelectedTime);
                break;

            case R.id.txtDue:
                FragmentReminderDetails.remSelectedTime = txtDue.getText().toString().trim();
                FragmentReminderDetails.show_tv.setText(txtDue.getText().toString().trim());
                selectTab(3);
                Log.e("Emi_Reminder_Type_Sel", "" + FragmentReminderDetails.remSelectedTime);
                break;

            default:
                break;
        }
        // Runs after every click, including the default case, and reloads page 1 with the dialog.
        // The key type here comes from FragmentReminderDetails.title at the pager's current item,
        // while scroll pages keep using mParam2.
        getReminderData(FragmentReminderDetails.remSelectedTime, FragmentReminderDetails.title[FragmentReminderDetails.viewPager.getCurrentItem()], 1, true);

    }

    /**
     * action ("1" lock, "0" unlock), keyNo and lockStatus go to the server. message is local text
     * written onto the row after success, and lockStatus is sent empty for unlock.
     */
    private void sendCommnad(String action, String keyNo, int position, String message, String lockStatus,EmiReminderData data) {
        Log.e("Lock_Data_Act", action);
        Log.e("Lock_Data_Key", keyNo);
        Log.e("Lock_Data_Pos", position+"");
        Log.e("Lock_Data_Msg", message);
        Log.e("Lock_Data_Msg_Lo", lockStatus);
        Log.e("Lock_Data_AppV", savePref.getAppVersion());

        loader.showDialog(activity);
        RetrofitClass.createAPI().sendCommand(action, keyNo, lockStatus, savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<Command>() {
            @Override
            public void onResponse(Call<Command> call, Response<Command> response) {
                loader.hideDialog();

                Command command = response.body();

                Log.e("Lock_Data_Res_Pro", message + "" + "******" + new Gson().toJson(response.body()));

                if (command != null) {
                    String messagecommand = command.getMessage();
                    String codecommand = command.getCode();
                    Log.e("Messagecommand", "............" + messagecommand);
                    Log.e("codecommand", "............" + codecommand);
                    if (codecommand.equalsIgnoreCase("200")) {

                        // Both callers pass non-empty text, so a 200 reply always updates the
                        // row's shown mode through changeLockStatus.
                        if (!Utility.isNullOrEmptyString(message)) {
                            emiReminderViewAllRVAdapter.changeLockStatus(data, message, position);
                        }
                        Utility.showSnaBar(getActivity(), messagecommand);

                    } else {

                        // On any other code only the server's message is shown, and the row stays
                        // unchanged.
                        Utility.showSnaBar(getActivity(), messagecommand);
                    }

                }
            }

            @Override
            public void onFailure(Call<Command> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(activity, Utility.please_try);
            }
        });
    }
    /**
     * The layout is inflated without attaching it. Its views are looked up afterwards in
     * onViewCreated through initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder_details_key_type, container, false);
    }

}
