/*
 * Shows non-active records as rows of user name, email, phone, key, IMEI and a creation time
 * formatted by Utility.convertDateMarket. onBindViewHolder passes each record to the holder's
 * setDataMTS. Each position has its own view type and uses its position as item id.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.NonActiveMTS;

import java.util.ArrayList;

public class InActiveKeyAdapterMTS extends RecyclerView.Adapter<InActiveKeyAdapterMTS.ViewHolder> {

    Context context;
    ArrayList<NonActiveMTS> mtsList;
    String type;

    /**
     * The list is held by reference, and a null list gives zero rows.
     */
    public InActiveKeyAdapterMTS(Context context, String type, ArrayList<NonActiveMTS> mtsList) {
        this.context = context;
        this.type = type;
        this.mtsList = mtsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mts_single_item_inactive_keys,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setDataMTS(mtsList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mtsList != null ? mtsList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only for rows
     * with the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The holder is static, so it reaches only what setDataMTS is given and nothing from the
     * adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV,emailTV,phoneTV,txtKey,imeiNoTV,dateTimeTV,lockedTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            emailTV = itemView.findViewById(R.id.emailTV);
            phoneTV = itemView.findViewById(R.id.phoneTV);
            txtKey = itemView.findViewById(R.id.txtKey);
            imeiNoTV = itemView.findViewById(R.id.imeiNoTV);
            dateTimeTV = itemView.findViewById(R.id.dateTimeTV);
            lockedTV = itemView.findViewById(R.id.lockedTV);
        }

        public void setDataMTS(NonActiveMTS nonActiveMTS, int position) {
            // A null record leaves the row's views with their inflated text.
            if (nonActiveMTS != null){
                nameTV.setText(nonActiveMTS.getUserName());
                emailTV.setText(nonActiveMTS.getEmail());
                phoneTV.setText(nonActiveMTS.getPhone());
                txtKey.setText(nonActiveMTS.getKeys_());
                imeiNoTV.setText(nonActiveMTS.getImei());
                dateTimeTV.setText(Utility.convertDateMarket(nonActiveMTS.getCreated()));
            }
        }
    }
}
