/*
 * Binds a list of activated keys to expandable RecyclerView rows and reports taps on a row to a
 * listener the caller supplies, each with an action name. The key type given at construction
 * decides which buttons and sections every row shows. Each key_info item supplies the text, status
 * labels, location and pictures. Tapping the arrow toggles the item's selected flag and shows or
 * hides the action panel, and setData reads that flag back on rebind so the panel's state survives
 * recycling. The update helpers change a field on the item in place and then ask the RecyclerView
 * to rebind that row.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.Activated_key_info;
import com.ralrorex.keysdis.models.key_info;

import java.util.ArrayList;
import java.util.List;

public class ActiveDeviceAdapterFR extends RecyclerView.Adapter<ActiveDeviceAdapterFR.ItemRowHolder> {

    private final Context mContext;
    /**
     * The caller's list, held by reference; removeItem and setList change what rows bind, and
     * onClick indexes it by adapter position.
     */
    private ArrayList<key_info> datalist;
    private final OnItemClickListener mOnItemClickListener;
    /**
     * Shared by every row holder; each click overwrites it with the tapped row's item before
     * dispatching.
     */
    private key_info keyInfo;
    private int position;
    /**
     * Fixed for the adapter's lifetime, so the key-type branches in setData hide the same views on
     * every row; matching ignores case, so "finance" matches "FINANCE".
     */
    private final String selected_key_type;
    private MainActivity activity;

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list appear once a notify
     * call runs.
     */
    public ActiveDeviceAdapterFR(Context mContext, ArrayList<key_info> datalist, String selected_key_type, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.datalist = datalist;
        this.selected_key_type = selected_key_type;
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching; the parent is passed only so the layout root's params
        // resolve, and those are replaced just below.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fr_active_keys_item, parent, false);

        // Forces every row to full width and content height, whatever the layout file's root
        // declares.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        v.setLayoutParams(params);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, int position) {
        holder.setData(datalist.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != datalist ? datalist.size() : 0);
    }

    /**
     * Mutates the item in place. No payload-aware onBindViewHolder is overridden, so
     * RecyclerView's default rebinds the whole row through setData, which recomputes the USB
     * button's text and colour.
     */
    public void updateItem(key_info key_info, String status, int position) {
        key_info.setUSBStatus(status);
        notifyItemChanged(position, key_info);
    }

    /**
     * Same in-place pattern for the remark, which setData writes into both remark views.
     */
    public void updateItemRemark(key_info key_info, String status, int position) {
        key_info.setRemark(status);
        notifyItemChanged(position, key_info);
    }

    /**
     * Rows after the removed one shift down by one index, and notifyItemRemoved lets RecyclerView
     * renumber them; position must lie within the list.
     */
    public void removeItem(int position) {
        datalist.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list, so changes made through it show only after a notify call.
     */
    public List<key_info> getList() {
        return datalist;
    }

    /**
     * Swaps the backing list and rebinds every row, since no per-item difference is computed.
     */
    public void setList(ArrayList<key_info> list) {
        datalist = list;
        notifyDataSetChanged();
    }

    /**
     * Changes the status string that drives the lock and deactivate labels, then rebinds that row.
     */
    public void changeLockStatus(key_info key_info, String status, int position) {
        key_info.setDevice_lockunlock_status(status);
        notifyItemChanged(position, key_info);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever a row above it is removed.
        return position;
    }

    // Each position gets its own view type, so rows are never recycled across positions
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Binds one row and serves as the click listener for every tappable view in it, so onClick
     * tells them apart by view id.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView imgCopy, imgEdt, imgOpen, lUIV, imgViewOnMap, editProfileIV, imgProfile, location_image;
        protected TextView txtSerNO, txtDate, txtStatus, txtDeviceName, txtIMEI, txtRemark, txtremarkk, txtLocation, txtLocationDate, txtLastUpdated, txtnumber,custNameTV;
        protected ConstraintLayout linLast;
        protected Button btnDeactive, btnLock, btnComEmi, btnUSB, btnLocation, btnDeleteApp, btnEmiAlert;
        protected LinearLayout linActions, linIMEI, linLocation, linTop, linMid, linBottom;
        protected RecyclerView reycerview;
        protected LinearLayout layoutNum,relParent;
        protected LinearLayout plugin_status_ll;
        protected TextView plugin_status, plugin_date;


        public ItemRowHolder(@NonNull View view) {
            super(view);

            // Each id must exist in fr_active_keys_item, because the listener registrations below
            // call methods on these references directly.
            this.imgEdt = (ImageView) view.findViewById(R.id.imgEdt);
            this.imgOpen = (ImageView) view.findViewById(R.id.imgOpen);
            this.lUIV = (ImageView) view.findViewById(R.id.lUIV);
            this.imgViewOnMap = (ImageView) view.findViewById(R.id.imgViewOnMap);
            this.editProfileIV = (ImageView) view.findViewById(R.id.editProfileIV);
            this.imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
            this.txtSerNO = (TextView) view.findViewById(R.id.txtSerNO);
            this.txtDate = (TextView) view.findViewById(R.id.txtDate);
            this.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            this.txtDeviceName = (TextView) view.findViewById(R.id.txtDeviceName);
            this.txtIMEI = (TextView) view.findViewById(R.id.txtIMEI);
            this.txtRemark = (TextView) view.findViewById(R.id.txtRemark);
            this.txtremarkk = (TextView) view.findViewById(R.id.txtremarkk);
            this.txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            this.txtLocationDate = (TextView) view.findViewById(R.id.txtLocationDate);
            this.linLast = (ConstraintLayout) view.findViewById(R.id.linLast);
            this.txtLastUpdated = (TextView) view.findViewById(R.id.txtLastUpdated);
            this.btnDeactive = (Button) view.findViewById(R.id.btnDeactive);
            this.btnLock = (Button) view.findViewById(R.id.btnLock);
            this.btnComEmi = (Button) view.findViewById(R.id.btnComEmi);
            this.btnUSB = (Button) view.findViewById(R.id.btnUSB);
            this.btnLocation = (Button) view.findViewById(R.id.btnLocation);
            this.btnDeleteApp = (Button) view.findViewById(R.id.btnDeleteApp);
            this.btnEmiAlert = (Button) view.findViewById(R.id.btnEmiAlert);
            this.linActions = (LinearLayout) view.findViewById(R.id.linActions);
            this.linIMEI = (LinearLayout) view.findViewById(R.id.linIMEI);
            this.linLocation = (LinearLayout) view.findViewById(R.id.linLocation);
            this.linTop = (LinearLayout) view.findViewById(R.id.linTop);
            this.linMid = (LinearLayout) view.findViewById(R.id.linMid);
            this.linBottom = (LinearLayout) view.findViewById(R.id.linBottom);
            this.reycerview = (RecyclerView) view.findViewById(R.id.reycerview);
            this.layoutNum = (LinearLayout) view.findViewById(R.id.layoutNum);
            this.txtnumber = (TextView) view.findViewById(R.id.txtnumber);
            this.plugin_status_ll = view.findViewById(R.id.plugin_status_ll);
            this.plugin_status = view.findViewById(R.id.plugin_status);
            this.plugin_date = view.findViewById(R.id.plugin_date);
            this.location_image = view.findViewById(R.id.location_image);
            this.custNameTV = (TextView) view.findViewById(R.id.custNameTV);
            this.relParent = (LinearLayout) view.findViewById(R.id.relParent);
            txtSerNO.setOnClickListener(this);
            imgEdt.setOnClickListener(this);
            imgOpen.setOnClickListener(this);
            btnDeactive.setOnClickListener(this);
            btnLock.setOnClickListener(this);
            btnComEmi.setOnClickListener(this);
            btnUSB.setOnClickListener(this);
            btnLocation.setOnClickListener(this);
            btnDeleteApp.setOnClickListener(this);
            btnEmiAlert.setOnClickListener(this);
            editProfileIV.setOnClickListener(this);
            imgProfile.setOnClickListener(this);
            location_image.setOnClickListener(this);


        }

        /**
         * Needs at least one activated_key_info entry and a non-null lock status, since both are
         * read without checks; the first entry supplies the date, model and IMEI.
         */
        public void setData(key_info item, int position) {
            txtSerNO.setText(item.getKeys());
            txtDate.setText(Utility.convertDateMarket2(item.getActivated_key_info().get(0).getAd()));
            txtStatus.setText(item.getDevice_lockunlock_status());

            // A missing model shows as empty text.
            String modal = item.getActivated_key_info().get(0).getModal() != null ? item.getActivated_key_info().get(0).getModal() : "";

            txtDeviceName.setText(modal);
            txtRemark.setText(item.getRemark());
            txtremarkk.setText(item.getRemark());
            // A null or empty USB status leaves the button's text and colour as this holder last
            // had them. Otherwise the label offers the opposite state: status "OFF" shows "Turn On
            // USB" in green, and any other value shows "Turn Off USB" in navy blue.
            if (item.getUSBStatus() != null && !item.getUSBStatus().equalsIgnoreCase("")) {
                if (item.getUSBStatus().equalsIgnoreCase("OFF")) {
                    btnUSB.setText("Turn On USB");
                    btnUSB.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                } else {
                    btnUSB.setText("Turn Off USB");
                    btnUSB.setBackgroundColor(mContext.getResources().getColor(R.color.navy_blue));
                }
            }
            if (item.getDevice_lockunlock_status().equalsIgnoreCase("Locked")) {
                btnLock.setText("UNLOCK");
            } else {
                btnLock.setText("LOCK");
            }

            // The carrier number row appears only when the value is non-empty.
            if (item.getGCarrier() != null && !item.getGCarrier().equalsIgnoreCase("")) {
                layoutNum.setVisibility(View.VISIBLE);
                txtnumber.setText(item.getGCarrier());
                Log.e("number", "number" + item.getGCarrier());

            } else {
                layoutNum.setVisibility(View.GONE);
            }

            // The IMEI row is hidden for a null, empty or "-" value.
            if (item.getActivated_key_info().get(0).getImei() != null && !item.getActivated_key_info().get(0).getImei().equalsIgnoreCase("") && !item.getActivated_key_info().get(0).getImei().equalsIgnoreCase("-")) {
                linIMEI.setVisibility(View.VISIBLE);
                txtIMEI.setText(item.getActivated_key_info().get(0).getImei());
            } else {
                linIMEI.setVisibility(View.GONE);
            }

            Log.e("OtherKey_Data_Lock_Un", item.getDevice_lockunlock_status() +"\n"+item.getKeys());

            // Restores the expanded state that the imgOpen tap stored on the item, so a rebound
            // row opens or closes to match.
            if (item.isSelected()) {
                linActions.setVisibility(View.VISIBLE);
            } else {
                linActions.setVisibility(View.GONE);
            }

            Log.e("OtherKey_Data_Lock_Un", item.getDevice_lockunlock_status() +"\n"+item.getKeys());
            // The deactivate label doubles as the action sent on tap: a "Deactivated" status shows
            // "Reactivated", and onClick passes that text to the listener; the lock button is
            // hidden for such keys.
            if (item.getDevice_lockunlock_status().equalsIgnoreCase("Deactivated")) {
                btnDeactive.setText("Reactivated");
                btnLock.setVisibility(View.GONE);

            } else {
                btnDeactive.setText("Deactivated");
                btnLock.setVisibility(View.VISIBLE);
            }

            // This check sets the final lock label for every row, and onClick matches its exact
            // text: status "Lock" shows "UnLock", and a tap then sends "Lock"; any other status
            // shows "Lock", and a tap sends "UnLock".
            if (item.getDevice_lockunlock_status().equalsIgnoreCase("Lock")) {
                btnLock.setText("UnLock");
            } else {
                btnLock.setText("Lock");
            }

            Log.d("getPlugin_location", "onBindViewHolder: "+item.getPlugin_location());

            Log.d("mykeytype", "SerNo: "+item.getSerialNumber());

            // A null or empty plugin location hides the plugin row.
            if (!Utility.isNullOrEmptyString(item.getPlugin_location())) {
                plugin_status_ll.setVisibility(View.VISIBLE);
                location_image.setVisibility(View.VISIBLE);
                plugin_status.setText(item.getPlugin_location());
                plugin_date.setText(Utility.convertDateMarket3(item.getLocation_date()));
                // Glide loads asynchronously, and if the load fails it shows the error image from
                // Utility.getGlide().
                Glide.with(mContext).load(item.getLocation_image()).error(Utility.getGlide()).into(location_image);
            } else {
                plugin_status_ll.setVisibility(View.GONE);
                location_image.setVisibility(View.GONE);
            }

            Log.e("Loc_And_Key", "Item_Key" + item.getKeys() + "\n" + "Item_Location" + item.getNormal_location());

            // A null location leaves the location row as this holder last had it, while "" or "-"
            // hides it.
            if (item.getNormal_location() != null) {
                if (!item.getNormal_location().equals("") && !item.getNormal_location().equals("-")) {
                    linLocation.setVisibility(View.VISIBLE);
                    // Location is stored as "<address>@@<map url>"
                    final String[] myloc = item.getNormal_location().split("@@");
                    // The text before the first "@@" is the address: "A@@B" shows "A" here and
                    // keeps "B" as the map link. Without "@@" the array has one element, and the
                    // map branch is skipped.
                    txtLocation.setText(myloc[0]);

                    if (myloc.length > 1 && myloc[1] != null) {
                        imgViewOnMap.setVisibility(View.VISIBLE);
                        // A new listener is set on each bind and captures this bind's split array.
                        imgViewOnMap.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                String mapUrl = myloc[1];
                                Log.d("onClick", "onClick:" + mapUrl);
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl.trim()));
                                // The intent names the Maps activity explicitly, so only that app
                                // handles it; trim removes any spaces left around the "@@" split.
                                i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                mContext.startActivity(i);
                            }
                        });
                    }
                    txtLocationDate.setText(item.getNormal_location_date());
                } else {
                    linLocation.setVisibility(View.GONE);
                }
            }



            // For these key types the profile picture is hidden; for the others it shows the
            // customer picture.
            if (selected_key_type.equalsIgnoreCase("RPROTECT") || selected_key_type.equalsIgnoreCase("FINANCE") || selected_key_type.equalsIgnoreCase("TV") || selected_key_type.equalsIgnoreCase("ANTIHACKING LIFETIME") || selected_key_type.equalsIgnoreCase("ANTITHEFT") || selected_key_type.equalsIgnoreCase("ANTIHACKING 1 YR")) {
                imgProfile.setVisibility(View.GONE);

            } else {
                Log.e("CustomerPic", "" + item.getCustomerPic());
                // A picture equal to that fixed URL is handled like an empty one and shows the
                // bundled profile_logo.
                if (!Utility.isNullOrEmptyString(item.getCustomerPic()) && !item.getCustomerPic().equalsIgnoreCase("https://keyportal.example/keydistribution/")) {
                    Glide.with(mContext).load(item.getCustomerPic()).error(Utility.getGlide()).into(imgProfile);
                } else {
                    imgProfile.setImageResource(R.drawable.profile_logo);
                }
            }


            if (item.getCustomerName() != null){
                custNameTV.setVisibility(View.VISIBLE);
                // Each space becomes a line break, so "A B" shows as two lines and a double space
                // leaves a blank line.
                custNameTV.setText(item.getCustomerName().replaceAll(" ", "\n"));
            }else {
                custNameTV.setVisibility(View.GONE);
            }

            // These branches hide views and re-show only btnLock. Since the key type never changes
            // and each position has its own view type, a view hidden here stays hidden for this
            // holder.
            if (selected_key_type.equalsIgnoreCase("FINANCE")) {
                btnLock.setVisibility(View.VISIBLE);
                linMid.setVisibility(View.GONE);
                btnEmiAlert.setVisibility(View.GONE);
                btnUSB.setVisibility(View.GONE);

            } else {
                if (selected_key_type.equalsIgnoreCase("RPROTECT") || selected_key_type.equalsIgnoreCase("TV")) {
                    btnLock.setVisibility(View.VISIBLE);
                    btnDeactive.setVisibility(View.GONE);
                    linMid.setVisibility(View.GONE);
                    btnEmiAlert.setVisibility(View.GONE);
                    btnUSB.setVisibility(View.GONE);
                } else {
                    if (selected_key_type.equalsIgnoreCase("RPROTECT PRO")) {
                        btnLock.setVisibility(View.VISIBLE);
                        btnDeactive.setVisibility(View.GONE);
                    } else if (selected_key_type.equalsIgnoreCase("ANTIHACKING LIFETIME") || selected_key_type.equalsIgnoreCase("ANTITHEFT") || selected_key_type.equalsIgnoreCase("ANTIHACKING 1 YR")) {
                        // For these key types all three button rows are hidden, leaving no actions
                        // in the panel.
                        linTop.setVisibility(View.GONE);
                        linMid.setVisibility(View.GONE);
                        linBottom.setVisibility(View.GONE);
                    } else {
                        // Mobile Total Security rows cannot expand or open the profile. The expand
                        // arrow is hidden; the profile views stay visible but ignore taps.
                        if (selected_key_type.equalsIgnoreCase("Mobile Total Security")) {
                            imgOpen.setVisibility(View.GONE);
                            editProfileIV.setEnabled(false);
                            imgProfile.setEnabled(false);

                        }
                    }
                }
            }


            // The last-sync row appears only when a sync time is present, formatted by
            // convertDateLastSync.
            if (!Utility.isNullOrEmptyString(item.getLastPolicySyncTime())) {
                linLast.setVisibility(View.VISIBLE);
                txtLastUpdated.setText(Utility.convertDateLastSync(item.getLastPolicySyncTime()));
            } else {
                linLast.setVisibility(View.GONE);
            }


        }


        /**
         * Looks up the tapped row's item first, then dispatches by view id. Most views forward a
         * fixed action name, while imgOpen toggles the panel locally and never calls the listener.
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition must be a valid index into datalist here, and it returns -1
            // while a layout is pending.
            keyInfo = datalist.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.txtSerNO:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Copy");
                    break;
                case R.id.imgEdt:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Remark");
                    break;
                case R.id.imgOpen:

                    // On expand, the selected flag is written to the item so setData can restore
                    // it, and the transition animates the panel's appearance inside relParent.
                    if (!keyInfo.isSelected()) {
                        TransitionManager.beginDelayedTransition(relParent, new AutoTransition());
                        keyInfo.setSelected(true);
                        linActions.setVisibility(View.VISIBLE);
                        // rotationBy is relative, so expand and collapse must alternate (+90 then
                        // -90) to bring the arrow back to its starting angle.
                        imgOpen.animate().rotationBy(90);
                        // For TV and Finance Pro keys that carry EMI data, a new nested EMI list
                        // is built on every expand.
                        if (selected_key_type.equalsIgnoreCase("TV") || selected_key_type.equalsIgnoreCase("Finance Pro")) {
                            if (keyInfo.getEmi_data() != null) {
                                reycerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                                TvEmis_Adapter tvEmisAdapter = new TvEmis_Adapter(mContext, keyInfo.getEmi_data(), keyInfo.getKeys());
                                reycerview.setAdapter(tvEmisAdapter);
                                reycerview.setVisibility(View.VISIBLE);

                            }
                        }
                        // Block repeated taps until the rotation animation settles
                        imgOpen.setEnabled(false);
                        // Handler() attaches to the calling thread's looper, here the UI thread,
                        // so the re-enable runs there after 500 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imgOpen.setEnabled(true);
                            }
                        }, 500);
                    } else {

                        // Collapsing also hides the nested EMI list, and no transition runs on
                        // this path.
                        keyInfo.setSelected(false);
                        linActions.setVisibility(View.GONE);
                        reycerview.setVisibility(View.GONE);
                        imgOpen.animate().rotationBy(-90);
                        imgOpen.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imgOpen.setEnabled(true);
                            }
                        }, 500);
                    }
                    break;
                case R.id.editProfileIV:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Edit Profile");
                    break;
                case R.id.imgProfile:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "View Profile");
                    break;
                case R.id.location_image:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Location Image");
                    break;
                case R.id.btnDeactive:
                    Log.e("BTn_Text_Act_Re", btnDeactive.getText().toString());
                    // Sends the visible label as the action, so the listener receives
                    // "Reactivated" or "Deactivated" as set in setData.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, btnDeactive.getText().toString());
                    break;
                case R.id.btnLock:
                    Log.e("BTn_Text_Lock", btnLock.getText().toString());
                    // Compares case-sensitively against the label written in setData.
                    if (btnLock.getText().toString().equals("UnLock")) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Lock");
                    } else {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "UnLock");
                    }
                    break;
                case R.id.btnComEmi:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "ComEmi");
                    break;
                case R.id.btnUSB:
                    // Sends "OFF" whichever label the button shows; the item passed alongside
                    // still carries its USB status.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "OFF");
                    break;
                case R.id.btnLocation:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Location");
                    break;
                case R.id.btnDeleteApp:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Delete App");
                    break;
                case R.id.btnEmiAlert:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), keyInfo, "Emi Alert");
                    break;
            }

        }


    }

    /**
     * Receives every forwarded tap with the row's adapter position, its item and an action name:
     * fixed strings such as "Copy", "Remark", "Edit Profile", "View Profile", "Location Image",
     * "ComEmi", "OFF", "Location", "Delete App" and "Emi Alert", or "Lock" or "UnLock", or the
     * deactivate button's current label.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, key_info keyInfo, String which_button);
    }
}
