/*
 * Shows EMI reminder rows in a RecyclerView, each with customer, device, key and payment details
 * and a details panel that can be opened and closed. onBindViewHolder passes each list item to
 * ViewHolder.setData, which fills the views and chooses button labels from the item's status
 * fields. Taps go to ViewHolder.onClick, which stores the tapped item in the adapter's shared
 * singleEmiReminder field. Lock and USB taps are handed to the performOnClick callback, while a
 * pay tap sends a status update request itself and marks the item PAID on success. After its own
 * work the host calls changeLockStatus or updateItem to write the new state into the item and
 * rebind that row.
 */
package com.ralrorex.keysdis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.EmiReminderData;
import com.ralrorex.keysdis.models.TV_EMI_Paid;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmiReminderViewAllRVAdapter extends RecyclerView.Adapter<EmiReminderViewAllRVAdapter.ViewHolder> {
    private final ArrayList<EmiReminderData> data;
    private final Activity activity;
    /**
     * Item of the most recent tap, set in onClick and read by the pay request; a single field
     * shared by every holder of this adapter.
     */
    private EmiReminderData singleEmiReminder;
    /**
     * Receives lock and USB taps with the item, its position and a status string; the pay tap does
     * not go through it.
     */
    private final performOnClick performOnClick;


    /**
     * The list is held by reference, so changes the caller makes to it show after a notify call,
     * and getData returns this same list.
     */
    public EmiReminderViewAllRVAdapter(Activity activity, ArrayList<EmiReminderData> emiReminderList, performOnClick performOnclick) {
        this.activity = activity;
        this.data = emiReminderList;
        this.performOnClick = performOnclick;
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for rows with the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_emireminder_view_all, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(data.get(position), position);
    }

    /**
     * Writes the new lock policy into the item and rebinds the row, where setData shows it in
     * lockedTV and picks the button label. The payload is passed, but binding goes through the
     * two-argument onBindViewHolder, so the whole row is filled again.
     */
    public void changeLockStatus(EmiReminderData emiReminderData, String status, int position) {
        emiReminderData.setGPolicy(status);
        notifyItemChanged(position, emiReminderData);
    }

    /**
     * One click listener serves the arrow, lock, USB and pay views, and onClick tells them apart
     * by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView emi_EmiCode, name_emi, date_emi, emi_ImeiNumber, emi_SerialNumber, emi_EmiDate, emi_deviceName, emi_Remark, emiAmountTV, lockedTV, emi_KeyNumber;
        CircleImageView profile_emi;
        ImageView arrowIV;
        LinearLayout emi_EmiCodeLL, keyLL, relParent, detailsLL, rootLayoutLL;
        Button btnPayEmi, btnLock, btnUSB;
        ProgressDialog progressDialog;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            btnPayEmi = itemView.findViewById(R.id.btnPayEmi);
            relParent = itemView.findViewById(R.id.relParent);
            keyLL = itemView.findViewById(R.id.keyLL);
            emi_EmiCodeLL = itemView.findViewById(R.id.emi_EmiCodeLL);
            rootLayoutLL = itemView.findViewById(R.id.rootLayoutLL);
            detailsLL = itemView.findViewById(R.id.detailsLL);
            arrowIV = itemView.findViewById(R.id.arrowIV);
            profile_emi = itemView.findViewById(R.id.profile_emi);
            name_emi = itemView.findViewById(R.id.name_emi);
            date_emi = itemView.findViewById(R.id.date_emi);
            emi_EmiCode = itemView.findViewById(R.id.emi_EmiCode);
            emi_deviceName = itemView.findViewById(R.id.emi_deviceName);
            emiAmountTV = itemView.findViewById(R.id.emiAmountTV);
            emi_ImeiNumber = itemView.findViewById(R.id.emi_ImeiNumber);
            emi_KeyNumber = itemView.findViewById(R.id.emi_KeyNumber);
            lockedTV = itemView.findViewById(R.id.lockedTV);
            emi_SerialNumber = itemView.findViewById(R.id.emi_SerialNumber);
            emi_EmiDate = itemView.findViewById(R.id.emi_EmiDate);
            emi_Remark = itemView.findViewById(R.id.emi_Remark);
            btnLock = itemView.findViewById(R.id.btnLock);
            btnUSB = itemView.findViewById(R.id.btnUSB);


            arrowIV.setOnClickListener(this);
            btnLock.setOnClickListener(this);
            btnUSB.setOnClickListener(this);
            btnPayEmi.setOnClickListener(this);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        public void setData(EmiReminderData emiReminderData, int position) {
            if (emiReminderData.getCustomerName() != null) {
                name_emi.setVisibility(View.VISIBLE);
                name_emi.setText(emiReminderData.getCustomerName());
            } else {
                name_emi.setVisibility(View.GONE);
            }

            date_emi.setText(emiReminderData.getEmiDate());

            if (!Utility.isNullOrEmptyString(emiReminderData.getCode())) {
                // Key types AATMA and RPROTECT PRO, compared without case, hide the EMI code row.
                // This block runs only when the item has a code.
                if ("AATMA".equalsIgnoreCase(emiReminderData.getKeyType()) ||
                        "RPROTECT PRO".equalsIgnoreCase(emiReminderData.getKeyType())) {
                    emi_EmiCodeLL.setVisibility(View.GONE);
                    emi_EmiCode.setVisibility(View.GONE);
                } else {
                    emi_EmiCodeLL.setVisibility(View.VISIBLE);
                    emi_EmiCode.setVisibility(View.VISIBLE);
                    if (Utility.isNullOrEmptyString(emiReminderData.getCode())) {
                        emi_EmiCode.setText("NA");
                    } else {
                        emi_EmiCode.setText(emiReminderData.getCode());
                    }
                }
            }

            if (!Utility.isNullOrEmptyString(emiReminderData.getKeyType())) {
                // Only AATMA hides the key number row; RPROTECT PRO still shows it, unlike the
                // code row above.
                if (emiReminderData.getKeyType().equalsIgnoreCase("AATMA")) {
                    keyLL.setVisibility(View.GONE);
                    emi_KeyNumber.setVisibility(View.GONE);
                } else {
                    keyLL.setVisibility(View.VISIBLE);
                    emi_KeyNumber.setVisibility(View.VISIBLE);
                    if (Utility.isNullOrEmptyString(emiReminderData.getKeys())) {
                        emi_KeyNumber.setText("NA");
                    } else {
                        emi_KeyNumber.setText(emiReminderData.getKeys());
                    }
                }
            }
            if (Utility.isNullOrEmptyString(emiReminderData.getSerialNumber())) {
                emi_SerialNumber.setText("NA");
            } else {
                emi_SerialNumber.setText(emiReminderData.getSerialNumber());
            }
            if (Utility.isNullOrEmptyString(emiReminderData.getImei())) {
                emi_ImeiNumber.setText("NA");
            } else {
                emi_ImeiNumber.setText(emiReminderData.getImei());
            }
            // The device name joins brand and device with a space, and an empty part becomes "".
            String firstWord;
            String secondWord;

            if (!Utility.isNullOrEmptyString(emiReminderData.getBrand())) {
                firstWord = emiReminderData.getBrand();
            } else {
                firstWord = "";
            }

            if (!Utility.isNullOrEmptyString(emiReminderData.getDevice())) {
                secondWord = emiReminderData.getDevice();
            } else {
                secondWord = "";
            }


            // "NA" appears only when both parts are empty. With one part empty the space stays:
            // brand "ABC" and an empty device give "ABC " with a trailing space.
            if (Utility.isNullOrEmptyString(emiReminderData.getBrand()) &&
                    Utility.isNullOrEmptyString(emiReminderData.getDevice())) {
                emi_deviceName.setText("NA");
            } else {
                emi_deviceName.setText(String.format("%s %s", firstWord, secondWord));
            }

            if (Utility.isNullOrEmptyString(emiReminderData.getRemark())) {
                emi_Remark.setText("NA");
            } else {
                emi_Remark.setText(emiReminderData.getRemark());
            }

            if (Utility.isNullOrEmptyString(emiReminderData.getEmiAmount())) {
                emiAmountTV.setText("NA");
            } else {
                emiAmountTV.setText(emiReminderData.getEmiAmount());
            }

            // This view shows the status, not the date, and is always coloured red below.
            emi_EmiDate.setText(emiReminderData.getStatus());

            // The pay button shows only for status UNPAID, compared without case. After a
            // successful pay reply the status becomes PAID, and the rebind hides the button.
            if (emiReminderData.getStatus().equalsIgnoreCase("UNPAID")) {
                btnPayEmi.setVisibility(View.VISIBLE);
            } else {
                btnPayEmi.setVisibility(View.GONE);
            }

            // Policy "UNLOCKED MODE" gives the label LOCK and any other policy gives UNLOCK. A
            // null policy leaves both lockedTV and the button with whatever text they had.
            if (emiReminderData.getGPolicy() != null) {
                lockedTV.setText(emiReminderData.getGPolicy());
                if (emiReminderData.getGPolicy().equalsIgnoreCase("UNLOCKED MODE")) {
                    btnLock.setText("LOCK");
                } else {
                    btnLock.setText("UNLOCK");
                }
            }

            // Status OFF gives a green "USB On" button, and any other non-empty status gives a
            // white "USB Off" button. A null or empty status leaves the button as it was.
            if (emiReminderData.getUSBStatus() != null && !emiReminderData.getUSBStatus().equalsIgnoreCase("")) {
                if (emiReminderData.getUSBStatus().equalsIgnoreCase("OFF")) {
                    btnUSB.setText("USB On");
                    btnUSB.setBackgroundColor(activity.getResources().getColor(R.color.green));
                    btnUSB.setTextColor(activity.getResources().getColor(R.color.white));
                } else {
                    btnUSB.setText("USB Off");
                    btnUSB.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    btnUSB.setTextColor(activity.getResources().getColor(R.color.navy_blue));
                }
            }

            emi_EmiDate.setTextColor(activity.getResources().getColor(R.color.red));

            // The default profile image is used when the picture string is empty or equals the
            // fixed string compared here. Otherwise the string is loaded as the image URL.
            if (Utility.isNullOrEmptyString(emiReminderData.getCustomerPic()) ||
                    emiReminderData.getCustomerPic().equalsIgnoreCase("https://vendor.example/keydistribution/")) {

                Glide.with(activity.getApplicationContext()).load(Utility.getDefaultGlide("profile_logo",
                        activity.getApplicationContext())).error(Utility.getGlide())
                        .into(profile_emi);
            } else
                Glide.with(activity.getApplicationContext()).load(emiReminderData.getCustomerPic())
                        .into(profile_emi);

            // The open state is kept in the item's selected flag, not in the holder, so the panel
            // keeps its state when the row is bound again.
            if (emiReminderData.isSelected()) {
                detailsLL.setVisibility(View.VISIBLE);
            } else {
                detailsLL.setVisibility(View.GONE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View v) {
            // The item is read at the holder's current position at click time. It is also kept in
            // the adapter field, which a pay request reads when it is sent.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                // A holder reports NO_POSITION while its row is being removed or before layout.
                // Reading data at that index would fail.
                return;
            }
            singleEmiReminder = data.get(getAdapterPosition());
            // The tapped view's id picks the action; ids that are not listed do nothing.
            switch (v.getId()) {
                case R.id.arrowIV:
                    // Only opening the panel is animated with a transition; closing hides it at
                    // once.
                    if (!singleEmiReminder.isSelected()) {
                        TransitionManager.beginDelayedTransition(relParent, new AutoTransition());
                        singleEmiReminder.setSelected(true);
                        detailsLL.setVisibility(View.VISIBLE);
                        // The rotation is relative, +90 on open and -90 on close, so the arrow's
                        // angle follows the selected flag.
                        arrowIV.animate().rotationBy(90);
                        // The arrow is disabled for 500 ms so quick repeated taps cannot pile up
                        // rotations while one is still running.
                        arrowIV.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                arrowIV.setEnabled(true);
                            }
                        }, 500);
                    } else {
                        singleEmiReminder.setSelected(false);
                        detailsLL.setVisibility(View.GONE);
                        arrowIV.animate().rotationBy(-90);
                        arrowIV.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void run() {
                                arrowIV.setEnabled(true);
                            }
                        }, 500);
                    }
                    break;
                case R.id.btnLock:
                    // The label flips at once and the new label is sent as the status, so a tap on
                    // LOCK sends "UNLOCK". The item itself changes only when the host calls
                    // changeLockStatus.
                    if (btnLock.getText().equals("LOCK")) {
                        btnLock.setText("UNLOCK");
                        performOnClick.onClickItem(v, singleEmiReminder, getAdapterPosition(), "UNLOCK");
                    } else {
                        btnLock.setText("LOCK");
                        performOnClick.onClickItem(v, singleEmiReminder, getAdapterPosition(), "LOCK");
                    }
                    break;
                case R.id.btnUSB:
                    // Every USB tap passes "OFF", whatever the current state; the item changes
                    // when the host calls updateItem.
                    performOnClick.onClickItem(v, singleEmiReminder, getAdapterPosition(), "OFF");
                    break;
                case R.id.btnPayEmi:
                    // The pay request is sent from the holder with the item's EMI code and key,
                    // not through the host callback.
                    pay_emi_commnad(singleEmiReminder.getCode(), singleEmiReminder.getKeys(), getAdapterPosition());
                    break;
            }
        }

        /**
         * Shows a progress dialog, then sends emistatusupdate asynchronously with the saved id,
         * bearer value and app version from SavePref. The reply is handled on the callback below.
         */
        private void pay_emi_commnad(final String emi_no, String key, final int position) {
            SavePref savePref = new SavePref(activity);
            Log.d("brahmastra", "pay_emi: " + savePref.getid());
            Log.d("brahmastra", "pay_emi: " + key);
            Log.d("brahmastra", "pay_emi: " + emi_no);
            Log.d("brahmastra", "pay_emi: " + savePref.getAppVersion());

            // The row being paid, kept for the reply: a tap on another row may change the shared
            // field meanwhile.
            final EmiReminderData paid = singleEmiReminder;
            // The dialog is kept in the holder and both callbacks dismiss it. A tap outside it
            // does not close it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // the EMI code is sent both as the EMI number and as the code
            Call<TV_EMI_Paid> call = RetrofitClass.createAPI().emistatusupdate(savePref.getid(), key, emi_no,
                    emi_no, savePref.getbarear(), savePref.getAppVersion());
            call.enqueue(new Callback<TV_EMI_Paid>() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NonNull Call<TV_EMI_Paid> call, @NonNull Response<TV_EMI_Paid> response) {
                    // The dialog is dismissed first so that it closes whatever the reply holds.
                    progressDialog.dismiss();
                    TV_EMI_Paid result = response.body();
                    Log.e("onResponse", ".............." + response);
                    // A null body, which Retrofit gives for a non-success HTTP reply, leaves
                    // everything unchanged and shows no message.
                    if (result != null) {
                        String Msg = result.getMessage();
                        String Code = result.getCode();
                        Log.e("Message", "............" + Msg);
                        Log.e("code", "............" + Code);
                        Toast.makeText(activity, "" + Msg, Toast.LENGTH_SHORT).show();
                        // Only a body code of "200" marks the item PAID; other codes just show the
                        // message. The item marked is the row this request was sent for.
                        if (Code.equalsIgnoreCase("200")) {
                            paid.setStatus("PAID");
                            // Every row is rebound, not just this one, which hides the paid row's
                            // pay button.
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TV_EMI_Paid> call, @NonNull Throwable t) {
                    // A network or parsing failure shows a generic toast and leaves the item's
                    // status unchanged.
                    progressDialog.dismiss();
                    Utility.showToast(activity, Utility.please_try);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so it changes when rows move.
        return position;
    }

    public ArrayList<EmiReminderData> getData() {
        return data;
    }

    /**
     * Callback for lock and USB taps; the status string is the new lock label or "OFF".
     */
    public interface performOnClick {
        void onClickItem(View v, EmiReminderData emiReminderData, int position, String status);
    }

    /**
     * Stores the USB status and rebinds the row, where setData picks the USB button's label and
     * colours from it.
     */
    public void updateItem(EmiReminderData emiReminderData, String status, int position) {
        emiReminderData.setUSBStatus(status);
        notifyItemChanged(position, emiReminderData);
    }
}
