/*
 * Lists RudrumAppsModel entries as rows with an icon, a title and a remaining count. Two kinds of
 * tap go to the OnItemClickListener supplied by the caller. A tap on sendKeysLL passes the model,
 * and a tap on the row root passes null in its place. Both pass the title as the caller string, so
 * the listener tells them apart by the view or by the null model. The icon's tint depends on the
 * title.
 */
package com.ralrorex.keysdis.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.RudrumAppsModel;

import java.util.ArrayList;

public class RudrumAppsRVAdapter extends RecyclerView.Adapter<RudrumAppsRVAdapter.ViewHolder> {
    /**
     * Used to look up the tint colours when a row is bound.
     */
    Activity activity;
    ArrayList<RudrumAppsModel> rudrumAppsModels;
    private final OnItemClickListener onItemClickListener;

    public RudrumAppsRVAdapter(Activity activity, ArrayList<RudrumAppsModel> rudrumAppsModels, OnItemClickListener onItemClickListener){
        this.activity = activity;
        this.rudrumAppsModels = rudrumAppsModels;
        this.onItemClickListener = onItemClickListener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_stockist_item, parent, false);
        // Explicit params make each row fill the list's width and wrap its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(rudrumAppsModels.get(position));
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null.
        return rudrumAppsModels.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout singleRootLL, sendKeysLL;
        ImageView rudrumIV;
        TextView rudrumTV, keyTV;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            singleRootLL = itemView.findViewById(R.id.singleRootLL);
            sendKeysLL = itemView.findViewById(R.id.sendKeysLL);
            rudrumIV = itemView.findViewById(R.id.rudrumIV);
            rudrumTV = itemView.findViewById(R.id.rudrumTV);
            keyTV = itemView.findViewById(R.id.keyTV);
        }
        public void setData(RudrumAppsModel model){
            rudrumIV.setImageResource(model.getImageIV());
            // Both branches set the tint and the colour filter, so a recycled holder never keeps
            // the previous row's styling. The one matched title, in any case, shows the image
            // untinted, while every other title gets the navy_blue tint and filter.
            if (model.getTitleTV().equalsIgnoreCase("MTS")){
                rudrumIV.setBackgroundTintList(null);
                rudrumIV.clearColorFilter();
            }else {
                rudrumIV.setBackgroundTintList(activity.getResources().getColorStateList(R.color.navy_blue));
                rudrumIV.setColorFilter(activity.getResources().getColor(R.color.navy_blue));
            }
            rudrumTV.setText(model.getTitleTV());
            // Concatenating with an empty string makes the value a String. If getRemain returned
            // an int, setText would otherwise treat it as a resource id.
            keyTV.setText(""+model.getRemain());
            sendKeysLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is looked up by the adapter position at tap time, so it matches
                    // the row's current place in the list rather than the model captured at bind.
                    onItemClickListener.onItemClick(sendKeysLL, getAdapterPosition(), rudrumAppsModels.get(getAdapterPosition()), rudrumAppsModels.get(getAdapterPosition()).getTitleTV());
                }
            });
            singleRootLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null as the model, so the listener must handle a null item for taps
                    // on the row root.
                    onItemClickListener.onItemClick(singleRootLL, getAdapterPosition(), null, rudrumAppsModels.get(getAdapterPosition()).getTitleTV());
                }
            });
        }
    }
    /**
     * caller receives the row's title for both kinds of tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, RudrumAppsModel singleItem, String caller);
    }
}
