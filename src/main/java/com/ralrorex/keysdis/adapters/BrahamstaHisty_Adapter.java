/*
 * Binds each Brahmastra history entry to a row that shows a 1-based serial number, the IMEI, the
 * status and the date. Clicks are wired only when a listener was given.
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
import com.ralrorex.keysdis.models.BrahamstraHistoryData;

import java.util.ArrayList;

/** Rows of the Brahmastra history; the listener may be null. */
public class BrahamstaHisty_Adapter extends RecyclerView.Adapter<BrahamstaHisty_Adapter.ViewHolder> {
    private final Context mContext;
    /**
     * This list may be null; getItemCount then reports no rows.
     */
    private final ArrayList<BrahamstraHistoryData.Details> list;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, BrahamstraHistoryData.Details item);
    }

    public BrahamstaHisty_Adapter(Context context, ArrayList<BrahamstraHistoryData.Details> list, OnItemClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_brahamstra, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BrahamstraHistoryData.Details item = list.get(position);
        // Serial numbers start at 1, so position 0 shows "1".
        holder.srno.setText(String.valueOf(position + 1));
        holder.txtIMEI.setText(item.getImei());
        holder.txtStatus.setText(item.getStatus());
        holder.txtDate.setText(item.getDated());
        // The listener is final, so either every row gets a click handler or none does.
        if (listener != null) {
            // The position is read when the tap happens, but item is the one captured at bind
            // time.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition(), item));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView srno, txtIMEI, txtStatus, txtDate;

        ViewHolder(@NonNull View view) {
            super(view);
            srno = view.findViewById(R.id.srno);
            txtIMEI = view.findViewById(R.id.txtIMEI);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtDate = view.findViewById(R.id.txtDate);
        }
    }
}
