/*
 * Shows completed-EMI devices of one key type, with a take-back action on each row. The adapter
 * keeps the caller's list by reference: removeItem changes that list and then animates the row
 * away, and getList hands the same list back. Each row's take-back tap reports the row's position
 * and item to the listener. Whether the customer photo is shown depends on the key type given at
 * construction.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.CompleteData;

import java.util.ArrayList;

/** Completed-EMI devices of the non-AATMA key types; holds the list by reference like CompleteKeyAdapterAatma. */
public class CompleteKeyAdapter extends RecyclerView.Adapter<CompleteKeyAdapter.MyViewHolder> {
    private final Context mContext;
    /**
     * The caller's list object itself, so changes made here are visible to the caller and the
     * reverse.
     */
    private final ArrayList<CompleteData> completeDataList;
    /**
     * Checked in setData with equalsIgnoreCase called on it, so it must not be null.
     */
    private final String selected_key_type;
    /**
     * Called for every take-back tap without a null check.
     */
    private final OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CompleteData data, String dis);
    }

    public CompleteKeyAdapter(Context mContext, ArrayList<CompleteData> completeDataList, String selected_key_type, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.completeDataList = completeDataList;
        this.selected_key_type = selected_key_type;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context; mContext is used only for Glide.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_emi_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.setData(completeDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return completeDataList.size();
    }

    /**
     * Removes first and then notifies, so the RecyclerView's count matches getItemCount when it
     * animates. The position must be within the list.
     */
    public void removeItem(int position) {
        completeDataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<CompleteData> getList() {
        return completeDataList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgProfile, imgTakeBack;
        protected TextView txtName, txtDate, txtNoOfEmi, txtSerNo, txtDeviceName, txtRemark, txtIMEI;

        public MyViewHolder(@NonNull View view) {
            super(view);
            imgProfile = view.findViewById(R.id.imgProfile);
            imgTakeBack = view.findViewById(R.id.imgTakeBack);
            txtName = view.findViewById(R.id.txtName);
            txtDate = view.findViewById(R.id.txtDate);
            txtNoOfEmi = view.findViewById(R.id.txtNoOfEmi);
            txtSerNo = view.findViewById(R.id.txtSerNo);
            txtDeviceName = view.findViewById(R.id.txtDeviceName);
            txtIMEI = view.findViewById(R.id.txtIMEI);
            txtRemark = view.findViewById(R.id.txtRemark);
            // The position is read at tap time, so it follows earlier removals. The fourth
            // argument is always "".
            imgTakeBack.setOnClickListener(v -> onItemClickListener.onItemClick(v, getAdapterPosition(), completeDataList.get(getAdapterPosition()), ""));
        }

        public void setData(CompleteData model) {
            // Name, device and EMI count show "NA" when null or empty; the fields set after them
            // have no fallback.
            txtName.setText(!Utility.isNullOrEmptyString(model.getName()) ? model.getName() : "NA");
            txtDeviceName.setText(!Utility.isNullOrEmptyString(model.getDevice()) ? model.getDevice() : "NA");
            txtNoOfEmi.setText(!Utility.isNullOrEmptyString(model.getEmi()) ? model.getEmi() : "NA");
            txtSerNo.setText(model.getSerialNumber());
            txtDate.setText(Utility.getDateFromat(model.getDated()));
            txtIMEI.setText(model.getImei());
            txtRemark.setText(model.getRemark());
            // The key types without a customer photo (as in ActiveDeviceAdapterFR) hide it.
            if (selected_key_type.equalsIgnoreCase("RPROTECT") || selected_key_type.equalsIgnoreCase("FINANCE") || selected_key_type.equalsIgnoreCase("TV")
                    || selected_key_type.equalsIgnoreCase("ANTIHACKING LIFETIME") || selected_key_type.equalsIgnoreCase("ANTITHEFT") || selected_key_type.equalsIgnoreCase("ANTIHACKING 1 YR")) {
                // selected_key_type is fixed for the adapter, so every row takes the same branch
                // and a hidden photo is never shown again on a recycled row.
                imgProfile.setVisibility(View.GONE);
            } else if (!Utility.isNullOrEmptyString(model.getCustomerPic())) {
                // If Glide fails to load the picture, it shows the image from Utility.getGlide
                // instead.
                Glide.with(mContext).load(model.getCustomerPic()).error(Utility.getGlide()).into(imgProfile);
            } else {
                // With no picture the default drawable is set outright, so a recycled row never
                // keeps another customer's photo.
                imgProfile.setImageResource(R.drawable.profile_logo);
            }
        }
    }
}
