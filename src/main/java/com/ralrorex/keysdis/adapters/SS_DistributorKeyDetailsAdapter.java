/*
 * Lists distributors in a RecyclerView, one row per DistributorData, showing name, mobile number
 * and three key totals, and narrows the list by name through filter. The constructor keeps the
 * caller's list as the displayed list and copies its entries into datalist_main, which filter uses
 * as the full set to rebuild from. Each bind fills the row through CustomViewHolder.setData and
 * plays a slide-in animation. The label above the sent total depends on the user type read from
 * SavePref.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.DistributorData;

import java.util.ArrayList;
import java.util.Locale;

public class SS_DistributorKeyDetailsAdapter extends RecyclerView.Adapter<SS_DistributorKeyDetailsAdapter.CustomViewHolder> {
    private final ArrayList<DistributorData> disDataList;
    private final Context mContext;
    public Context context;
    public String type = "";
    ArrayList<DistributorData> datalist_main;
    String key_type;
    SavePref savePref;

    public SS_DistributorKeyDetailsAdapter(Context context, ArrayList<DistributorData> disDataList) {
        // datalist_main is a snapshot of the entries at construction time. Entries added to the
        // caller's list later are not in it, so the next filter call drops them.
        datalist_main = new ArrayList<DistributorData>();
        this.mContext = context;
        this.disDataList = disDataList;
        datalist_main.addAll(disDataList);
        savePref = new SavePref(context);


    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.distributor_details_item, parent, false);
        layoutView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        CustomViewHolder rcv = new CustomViewHolder(layoutView);

        return rcv;
    }

    @Override
    public int getItemCount() {
        return disDataList.size();
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        // Marks this holder as not reusable, so RecyclerView will not hand it to another position.
        // The slide-in animation below then runs on every bind.
        customViewHolder.setIsRecyclable(false);

        customViewHolder.setData(disDataList.get(i), i);
        Animation animation = AnimationUtils.loadAnimation(customViewHolder.itemView.getContext(), android.R.anim.slide_in_left);
        customViewHolder.itemView.startAnimation(animation);


    }


    // Shows only the distributors whose name contains the given text
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // disDataList is the same list object the caller passed in, so clearing and refilling it
        // here also changes the caller's list. Empty text restores every entry from datalist_main.
        // Otherwise the match is a case-insensitive substring test on the name, so "ram" keeps
        // "Ramesh" and "Param" but drops "Suresh".
        disDataList.clear();
        if (charText.length() == 0) {
            disDataList.addAll(datalist_main);
        } else {
            for (DistributorData wp : datalist_main) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    disDataList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtDisName, txtSSTotalKey, txtSSTotalSendKey, txtSSTotalRemainKey, totalSendKeyTV;

        public CustomViewHolder(View view) {
            super(view);
            txtDisName = (TextView) view.findViewById(R.id.txtDisName);
            txtSSTotalKey = (TextView) view.findViewById(R.id.txtSSTotalKey);
            txtSSTotalSendKey = (TextView) view.findViewById(R.id.txtSSTotalSendKey);
            txtSSTotalRemainKey = (TextView) view.findViewById(R.id.txtSSTotalRemainKey);
            totalSendKeyTV = (TextView) view.findViewById(R.id.totalSendKeyTV);

        }

        public void setData(DistributorData distributorData, int i) {

            // Numbering comes from the adapter position, so position 0 shows "1. Name (mobile)"
            // and the numbers restart at 1 after filtering.
            txtDisName.setText((i + 1) + ". " + distributorData.getName() + " (" + distributorData.getMobile() + ")");
            txtSSTotalKey.setText(distributorData.getTotalAlloted());
            txtSSTotalSendKey.setText(distributorData.getTotalSent());
            txtSSTotalRemainKey.setText(distributorData.getTotalRemain());
            // Users of type DISTRIBUTOR (any case) see the third total labelled as used keys.
            // Every other type sees it labelled as sent keys.
            if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR"))
                totalSendKeyTV.setText("Total Used Keys");
            else
                totalSendKeyTV.setText("Total Send Keys");
        }
    }
}
