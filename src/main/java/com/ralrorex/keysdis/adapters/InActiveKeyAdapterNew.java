/*
 * Shows a numbered list of keys with their dates, fed by one of two lists. The two-argument
 * constructor uses key_info items, and the three-argument one uses NonActiveMTS items. Both
 * getItemCount and onBindViewHolder branch on whether type is null, so only the list that the
 * chosen constructor stored is ever read. Rows from the NonActiveMTS list hide the copy icon.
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

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.NonActiveMTS;
import com.ralrorex.keysdis.models.key_info;

import java.util.ArrayList;

public class InActiveKeyAdapterNew extends RecyclerView.Adapter<InActiveKeyAdapterNew.ViewHolder> {
    Context context;
    /**
     * Only whether this is null matters: non-null selects mtsList, and its text is never read.
     */
    String type;
    ArrayList<key_info> datalist;
    ArrayList<NonActiveMTS> mtsList;
    /**
     * Leaves type and mtsList null, so every later count and bind reads datalist.
     */
    public InActiveKeyAdapterNew(Context context, ArrayList<key_info> datalist){
        this.context = context;
        this.datalist = datalist;
    }
    /**
     * title must be non-null for mtsList to be used. A null title sends the adapter to datalist,
     * which this constructor does not set.
     */
    public InActiveKeyAdapterNew(Context context, String title, ArrayList<NonActiveMTS> mtsList){
        this.context = context;
        this.type = title;
        this.mtsList = mtsList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.single_item_inactive_keys, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (type != null) {
            holder.setDataMTS(mtsList.get(position), position);
        } else {
            holder.setData(datalist.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        if (type != null) {
            return mtsList.size();
        } else {
            return datalist.size();
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView srNoTV, keyTV, generatedDayTV;
        ImageView imgCopyIV;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            srNoTV = itemView.findViewById(R.id.srNoTV);
            keyTV = itemView.findViewById(R.id.keyTV);
            generatedDayTV = itemView.findViewById(R.id.generatedDayTV);
            imgCopyIV = itemView.findViewById(R.id.imgCopyIV);
        }
        public void setData(key_info info, int position){
            // The serial number is one-based, so position 0 shows "1" and position 4 shows "5".
            srNoTV.setText(String.valueOf(position+1));
            keyTV.setText(info.getKeys());
            generatedDayTV.setText(info.getDated());
            imgCopyIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        public void setDataMTS(NonActiveMTS mts, int position){
            srNoTV.setText(String.valueOf(position+1));
            keyTV.setText(mts.getKeys_());
            generatedDayTV.setText(mts.getDated());
            // INVISIBLE, unlike GONE, keeps the icon's layout space, so the key and date columns
            // stay where they are.
            imgCopyIV.setVisibility(View.INVISIBLE);
        }
    }
}
