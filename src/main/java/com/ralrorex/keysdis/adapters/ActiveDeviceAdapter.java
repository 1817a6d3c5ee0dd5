/*
 * Shows a list of ActiveDeviceData records as expandable rows and sends each row's button taps to
 * one OnItemClickListener. On bind, ItemRowHolder.setData copies a record into the row's views and
 * shows or hides sections based on which fields are present. onClick looks up the record at the
 * holder's current position and passes it to the listener with a string naming the action. Whether
 * a row is expanded is stored on the record through setSelected, so a rebind opens or closes the
 * actions panel to match. The list is held by reference, so updateItem and removeItem act on the
 * caller's list.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.ActiveDeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built and bound through the standard RecyclerView flow; the listener passed to the
 * constructor receives every action.
 */
public class ActiveDeviceAdapter extends RecyclerView.Adapter<ActiveDeviceAdapter.ItemRowHolder> {
    private final Context mContext;
    private final OnItemClickListener mOnItemClickListener;
    /**
     * Kept as the caller's own list, not a copy; getItemCount tolerates null, but binding, clicks
     * and removeItem index into it directly.
     */
    private final ArrayList<ActiveDeviceData> actDataList;
    private MainActivity activity;
    /**
     * Shared by all holders and overwritten by whichever row was tapped last, just before that tap
     * is dispatched.
     */
    private ActiveDeviceData activeDeviceData;
    private int position;


    public ActiveDeviceAdapter(Context context, ArrayList<ActiveDeviceData> dataList, OnItemClickListener listener) {
        mContext = context;
        actDataList = dataList;
        mOnItemClickListener = listener;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the inflater resolve layout attributes.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.aatma_active_keys_item, parent, false);
        // Forces each row to full width and content height, whatever the inflated root declared.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {
        holder.setData(actDataList.get(position), position);

    }

    @Override
    public long getItemId(int position) {
        // The id is the row's index, so it follows the position and is not tied to the record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each index gets its own view type, so RecyclerView only hands a recycled holder back to
        // the same index.
        return position;
    }

    @Override
    public int getItemCount() {
        return (actDataList != null ? actDataList.size() : 0);
    }

    /**
     * Changes the record in place, then passes it as a payload; because the payload overload of
     * onBindViewHolder is not overridden, the default does a full rebind through setData.
     */
    public void updateItem(ActiveDeviceData deviceData, String status, int position) {
        deviceData.setUSBStatus(status);
        notifyItemChanged(position, deviceData);
    }

    /**
     * position must be a valid index into the list, or remove throws before any notification is
     * sent.
     */
    public void removeItem(int position){
        actDataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the same list the adapter renders, so changes made through it are not announced to
     * RecyclerView.
     */
    public List<ActiveDeviceData> getList(){
        return actDataList;
    }

    /**
     * Looks up every child view once and registers itself as the click handler; the map icon's
     * handler is set per bind because it needs the record's link.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView imgViewOnMap, imgEdt, imgOpen, lUIV, editProfileIV, imgProfile;
        protected TextView txtSerNO, txtDate, txtStatus, txtDeviceName, txtIMEI, txtRemark, txtremarkk, txtLocation, txtLocationDate, txtLastUpdated;
        protected ConstraintLayout linLast;
        protected Button btnDeactive, btnLock, btnComEmi, btnUSB, btnRAstra;
        protected LinearLayout linActions, layoutNum, linLocation;
        protected TextView txtnumber;
        protected TextView custNameTV;
        protected LinearLayout relParent;

        public ItemRowHolder(View v) {
            super(v);

            imgViewOnMap = (ImageView) v.findViewById(R.id.imgViewOnMap);
            imgEdt = (ImageView) v.findViewById(R.id.imgEdt);
            imgOpen = (ImageView) v.findViewById(R.id.imgOpen);
            lUIV = (ImageView) v.findViewById(R.id.lUIV);
            editProfileIV = (ImageView) v.findViewById(R.id.editProfileIV);
            imgProfile = (ImageView) v.findViewById(R.id.imgProfile);

            txtSerNO = (TextView) v.findViewById(R.id.txtSerNO);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtStatus = (TextView) v.findViewById(R.id.txtStatus);
            txtDeviceName = (TextView) v.findViewById(R.id.txtDeviceName);
            txtIMEI = (TextView) v.findViewById(R.id.txtIMEI);
            txtRemark = (TextView) v.findViewById(R.id.txtRemark);
            txtremarkk = (TextView) v.findViewById(R.id.txtremarkk);
            txtLocation = (TextView) v.findViewById(R.id.txtLocation);
            txtLocationDate = (TextView) v.findViewById(R.id.txtLocationDate);
            linLast = v.findViewById(R.id.linLast);
            txtLastUpdated = (TextView) v.findViewById(R.id.txtLastUpdated);

            btnDeactive = (Button) v.findViewById(R.id.btnDeactive);
            btnLock = (Button) v.findViewById(R.id.btnLock);
            btnComEmi = (Button) v.findViewById(R.id.btnComEmi);
            btnUSB = (Button) v.findViewById(R.id.btnUSB);
            btnRAstra = (Button) v.findViewById(R.id.btnRAstra);

            linActions = (LinearLayout) v.findViewById(R.id.linActions);
            layoutNum = (LinearLayout) v.findViewById(R.id.layoutNum);
            linLocation = (LinearLayout) v.findViewById(R.id.linLocation);
            txtnumber = (TextView) v.findViewById(R.id.txtnumber);
            custNameTV = v.findViewById(R.id.custNameTV);
            relParent = v.findViewById(R.id.relParent);

            imgEdt.setOnClickListener(this);
            imgOpen.setOnClickListener(this);
            btnDeactive.setOnClickListener(this);
            btnLock.setOnClickListener(this);
            btnComEmi.setOnClickListener(this);
            btnUSB.setOnClickListener(this);
            btnRAstra.setOnClickListener(this);
            editProfileIV.setOnClickListener(this);
            imgProfile.setOnClickListener(this);

            // The deactivate label is set in code, once per holder.
            btnDeactive.setText("Deactivate");
        }

        public void setData(final ActiveDeviceData deviceData, final int position) {
            {
                // When the USB status is null or empty, the button keeps the text and colour it
                // already had.
                if (deviceData.getUSBStatus() != null && !deviceData.getUSBStatus().equalsIgnoreCase("")) {
                    // A case-insensitive "OFF" offers to turn USB on in green; any other non-empty
                    // value offers to turn it off in navy.
                    if (deviceData.getUSBStatus().equalsIgnoreCase("OFF")) {
                        btnUSB.setText("Turn On USB");
                        btnUSB.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        btnUSB.setText("Turn Off USB");
                        btnUSB.setBackgroundColor(mContext.getResources().getColor(R.color.navy_blue));
                    }
                }
            }

            if(deviceData.getAppliedPolicyName() != null) {
                // the policy name is the last path segment
                String[] policy_name = deviceData.getAppliedPolicyName().split("/");
                // The loop leaves the last element in p_name, so "a/b/policy4" gives "policy4";
                // split drops trailing empty strings, so "a/b/" gives "b".
                String p_name = "";
                for(String pname : policy_name){
                    p_name = pname;
                }
                Log.e("POLICY_NAME", ""+p_name);
                // The lUIV icon is shown only for a policy whose last segment is policy4, in any
                // case.
                if(p_name.equalsIgnoreCase("policy4")){
                    lUIV.setVisibility(View.VISIBLE);
                }else{
                    lUIV.setVisibility(View.GONE);
                }
            }else {
                lUIV.setVisibility(View.GONE);
            }

            txtSerNO.setText(deviceData.getSerialNumber());
            // Without an enrollment time the date shows "NA" instead of being formatted.
            if (deviceData.getEnrollmentTime() != null) {
                txtDate.setText(Utility.convertDateMarket(deviceData.getEnrollmentTime()));
            } else {
                txtDate.setText("NA");
            }

            // A null status leaves both the status text and the lock button label as they were.
            if (deviceData.getStatus() != null) {
                txtStatus.setText(deviceData.getStatus());
                if (deviceData.getStatus().equalsIgnoreCase("Locked")) {
                    btnLock.setText("UNLOCK");
                } else {
                    btnLock.setText("LOCK");
                }
            }

            // The number row is hidden when the carrier value is null or empty.
            if (deviceData.getGCarrier() != null && !deviceData.getGCarrier().equalsIgnoreCase("")) {
                layoutNum.setVisibility(View.VISIBLE);
                txtnumber.setText(deviceData.getGCarrier());
                Log.e("number", "number" + deviceData.getGCarrier());
            } else {
                layoutNum.setVisibility(View.GONE);
            }

            // Restores the expanded or collapsed state that onClick stored on the record.
            if (deviceData.isSelected()) {
                linActions.setVisibility(View.VISIBLE);
            } else {
                linActions.setVisibility(View.GONE);
            }

            // String concatenation prints any null part as "null".
            txtDeviceName.setText(deviceData.getBrand() + " " + deviceData.getManufacturer() + " " + deviceData.getModel());
            txtIMEI.setText(deviceData.getImei());
            txtRemark.setText(deviceData.getRemark());
            // The remark is written into two separate text views.
            txtremarkk.setText(deviceData.getRemark());

            if(deviceData.getCustomerName() != null) {
                custNameTV.setVisibility(View.VISIBLE);
                // Each space becomes a line break, so "First Last" is shown on two lines.
                custNameTV.setText(deviceData.getCustomerName().replaceAll(" ", "\n"));
            } else {
                custNameTV.setVisibility(View.GONE);
            }

            // With a null picture the profile image is left as it was; otherwise it gets either
            // the loaded image or the default logo.
            if (deviceData.getCustomerPic() != null) {
                Log.e("CustomerPic_Aatma", deviceData.getCustomerPic());
                // Glide loads the picture unless it is empty or equal to a fixed base address with
                // no file part; a failed load shows the drawable from Utility.getGlide.
                if (!Utility.isNullOrEmptyString(deviceData.getCustomerPic()) && !deviceData.getCustomerPic().equalsIgnoreCase("https://vendor.example/keydistribution/")) {
                    Glide.with(mContext).load(deviceData.getCustomerPic()).error(Utility.getGlide()).into(imgProfile);
                } else {
                    imgProfile.setImageResource(R.drawable.profile_logo);
                }
            }

            Log.e("Loc_And_Key", "Item_Location" + deviceData.getLocation());
            if (deviceData.getLocation() != null) {
                // An empty location or "-" hides both the location row and the map icon.
                if (deviceData.getLocation().equals("") || deviceData.getLocation().equals("-")) {
                    linLocation.setVisibility(View.GONE);
                    imgViewOnMap.setVisibility(View.GONE);
                } else {
                    linLocation.setVisibility(View.VISIBLE);
                    // location text and map link are separated by "@@"
                    final String[] myloc = deviceData.getLocation().split("@@");
                    txtLocation.setText(myloc[0]);
                    if (myloc.length > 1 && myloc[1] != null) {
                        imgViewOnMap.setVisibility(View.VISIBLE);
                        imgViewOnMap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The captured array supplies the link when tapped, not at bind
                                // time.
                                String LatLong = myloc[1];

                                Log.d("onClick", "onClick:" + LatLong);

                                // The trimmed link is parsed as a view intent and sent to a fixed
                                // maps package and activity class instead of letting the system
                                // choose.
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(LatLong.trim()));
                                intent.setClassName("com.google.android.apps.maps",
                                        "com.google.android.maps.MapsActivity");
                                mContext.startActivity(intent);
                            }
                        });

                    }
                    txtLocation.setText(myloc[0]);
                }
            }

            // The last-sync row appears only when a sync time is present, formatted by
            // Utility.convertDateLastSync.
            if(!Utility.isNullOrEmptyString(deviceData.getLastPolicySyncTime())) {
                linLast.setVisibility(View.VISIBLE);
                txtLastUpdated.setText(Utility.convertDateLastSync(deviceData.getLastPolicySyncTime()));
            } else {
                linLast.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder was removed or is waiting for layout; returning avoids
            // calling get(-1) on the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Uses the current adapter position, not the one given at bind time, so the record
            // still matches after earlier rows are removed.
            activeDeviceData = actDataList.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.imgEdt:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "Remark");
                    break;
                case R.id.imgOpen:
                    if (!activeDeviceData.isSelected()) {
                        // The transition must start before the visibility change so that
                        // AutoTransition animates the panel opening inside relParent.
                        TransitionManager.beginDelayedTransition(relParent, new AutoTransition());
                        activeDeviceData.setSelected(true);
                        linActions.setVisibility(View.VISIBLE);
                        // The arrow rotates by a relative 90 degrees and the button is disabled
                        // for 500 ms, so taps in that window are ignored.
                        imgOpen.animate().rotationBy(90);
                        imgOpen.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imgOpen.setEnabled(true);
                            }
                        }, 500);
                    } else {
                        // Collapsing happens without a transition; the arrow turns back by the
                        // same 90 degrees.
                        activeDeviceData.setSelected(false);
                        linActions.setVisibility(View.GONE);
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
                case R.id.btnDeactive:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "Deactive");
                    break;
                case R.id.btnLock:
                    // The choice is made from the button's current label; the status text and
                    // label change on screen before the listener is called with the action type.
                    if (btnLock.getText().equals("LOCK")) {
                        txtStatus.setText("Locked");
                        btnLock.setText("UNLOCK");
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "UNLOCK");
                    } else {
                        txtStatus.setText("Unlocked");
                        btnLock.setText("LOCK");
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "LOCK");
                    }
                    break;
                case R.id.btnComEmi:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "ComEmi");
                    break;
                case R.id.btnUSB:
                    // The USB button sends the same action type whatever its label shows.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "OFF");
                    break;
                case R.id.btnRAstra:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "R-Astra");
                    break;
                case R.id.editProfileIV:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "Edit Profile");
                    break;
                case R.id.imgProfile:
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), activeDeviceData, "View Profile");
                    break;
            }
        }
    }

    /**
     * The type string tells the receiver which control was tapped, for example "Remark",
     * "Deactive", "ComEmi", "R-Astra", "Edit Profile" or "View Profile".
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ActiveDeviceData activeDeviceData, String type);
    }
}
