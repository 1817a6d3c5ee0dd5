/*
 * Binds key-transfer rows into a RecyclerView, reading either the allotted list or the sent list
 * depending on type, while selectType decides how the first column and status icon look. The
 * fragment builds one adapter per fetch and passes it both lists from the same response.
 * onBindViewHolder and getItemCount both pick the list by type, so only that list has to be
 * non-null. On every bind the ViewHolder resets column weight, visibility and text, and the note
 * icon toggles a details panel for its row.
 */
package com.ralrorex.keysdis.Fragment.Transaction.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.total_alloted_list;
import com.ralrorex.keysdis.models.total_sent_list;

import java.util.ArrayList;

/**
 * Lists either allotted (incoming) or sent (outgoing) keys. type picks which list each row binds
 * from; selectType picks the row layout.
 */
public class TotalSentListRVAdapter extends RecyclerView.Adapter<TotalSentListRVAdapter.ViewHolder> {
    Activity activity;
    ArrayList<total_sent_list> totalSentLists;
    ArrayList<total_alloted_list> totalAllotedLists;
    /**
     * Any value other than "Incoming" (case ignored) makes rows read from totalSentLists; the
     * three-argument constructor keeps this default.
     */
    String type = "Incoming";
    /**
     * Compared ignoring case against "OUTLET": that value gives a narrow numbered first column
     * with a status icon, and any other value shows the getAlloted name in a wider column instead.
     */
    String selectType="OUTLET";

    public TotalSentListRVAdapter(Activity activity, ArrayList<total_sent_list> totalSentLists, ArrayList<total_alloted_list> totalAllotedLists) {
        this.activity = activity;
        this.totalSentLists = totalSentLists;
        this.totalAllotedLists = totalAllotedLists;
    }

    public TotalSentListRVAdapter(Activity activity, ArrayList<total_sent_list> totalSentLists, ArrayList<total_alloted_list> totalAllotedLists, String type , String selectType) {
        this.activity = activity;
        this.totalSentLists = totalSentLists;
        this.totalAllotedLists = totalAllotedLists;
        this.selectType =selectType;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout; the incoming/outgoing difference comes from the bind
        // methods showing or hiding views.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_total_sent_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions index straight into the chosen list, so with type "incoming" in any case,
        // position 0 binds the first allotted entry.
        if(type.equalsIgnoreCase("Incoming")){
            holder.setIncomingData(position, totalAllotedLists.get(position));
        }else {
            holder.setOutGoingData(position, totalSentLists.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the same list that onBindViewHolder reads.
        if(selectType.equalsIgnoreCase("OUTLET")){
            return type.equalsIgnoreCase("Incoming") ? totalAllotedLists.size() : totalSentLists.size();
        }else {
            if (type.equalsIgnoreCase("Incoming")) {
                return totalAllotedLists.size();
            } else {
                return totalSentLists.size();
            }
        }
    }

    /**
     * Looks up the row's views once; the bind methods then overwrite them on each bind, since
     * RecyclerView reuses holders across positions.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView srNoTV, totalKeyTV, dateTV, noteTV;
        TextView imeiNoTV, serialNoTV, activeDate, activeStatusTV, keyTV;
        View viewV;
        ImageView noteIV, statusIV;
        LinearLayout singleDetailsLayout,top_LevelLL;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewV = itemView.findViewById(R.id.viewV);
            noteIV = itemView.findViewById(R.id.noteIV);
            top_LevelLL= itemView.findViewById(R.id.top_LevelLL);
            singleDetailsLayout = itemView.findViewById(R.id.singleDetailsLayout);
            srNoTV = itemView.findViewById(R.id.srNoTV);
            totalKeyTV = itemView.findViewById(R.id.totalKeyTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            noteTV = itemView.findViewById(R.id.noteTV);
            statusIV = itemView.findViewById(R.id.statusIV);
            imeiNoTV = itemView.findViewById(R.id.imeiNoTV);
            serialNoTV = itemView.findViewById(R.id.serialNoTV);
            activeDate = itemView.findViewById(R.id.activeDate);
            activeStatusTV = itemView.findViewById(R.id.activeStatusTV);
            keyTV = itemView.findViewById(R.id.keyTV);

        }

        public void setOutGoingData(int position, total_sent_list totalSentList) {
            // New WRAP_CONTENT params on each bind, so the weight set below replaces whatever a
            // previous bind left on srNoTV.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (selectType.equalsIgnoreCase("OUTLET")) {
                // Outlet users see a serial number: position 0 shows "1", and position 4 shows
                // "5".
                layoutParams.weight = .5f;
                srNoTV.setLayoutParams(layoutParams);
                statusIV.setVisibility(View.VISIBLE);
                srNoTV.setText(String.valueOf(position + 1));
            } else {
                layoutParams.weight = 1f;
                srNoTV.setLayoutParams(layoutParams);
                statusIV.setVisibility(View.GONE);
                if (!Utility.isNullOrEmptyString(totalSentList.getAlloted())) {
                    // Spaces become line breaks so a multi-word name stacks in the column, e.g.
                    // "North Zone" shows on two lines; a null or empty name shows "NA".
                    srNoTV.setText(totalSentList.getAlloted().replaceAll(" ", "\n"));
                } else {
                    srNoTV.setText("NA");
                }
            }
            totalKeyTV.setText(totalSentList.getTotal_key());
            dateTV.setText(totalSentList.getOn_date());

            statusIV.setImageResource(R.drawable.outgoing);
            activeStatusTV.setTextColor(activity.getResources().getColor(android.R.color.holo_green_dark));
            activeDate.setText(totalSentList.getOn_date());
            // Outgoing rows show no notes, so the note icon and its divider are hidden.
            noteIV.setVisibility(View.GONE);
            viewV.setVisibility(View.GONE);
            noteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleDetailsLayout.getVisibility() == View.GONE) {
                        singleDetailsLayout.setVisibility(View.VISIBLE);
                    } else {
                        singleDetailsLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Applies the same column rules as setOutGoingData, and also sets the notes text and a
         * note icon that appears only when a note exists.
         */
        public void setIncomingData(int position, total_alloted_list totalAllotedList) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (selectType.equalsIgnoreCase("OUTLET")) {
                layoutParams.weight = .5f;
                srNoTV.setLayoutParams(layoutParams);
                statusIV.setVisibility(View.VISIBLE);
                srNoTV.setText(String.valueOf(position + 1));
            } else {
                layoutParams.weight = 1f;
                srNoTV.setLayoutParams(layoutParams);
                statusIV.setVisibility(View.GONE);
                if (!Utility.isNullOrEmptyString(totalAllotedList.getAlloted())) {
                    srNoTV.setText(totalAllotedList.getAlloted().replaceAll(" ", "\n"));
                } else {
                    srNoTV.setText("NA");
                }
            }

            totalKeyTV.setText(totalAllotedList.getTotal_key());
            dateTV.setText(totalAllotedList.getOn_date());
            noteTV.setText(totalAllotedList.getNotes());

            statusIV.setImageResource(R.drawable.incoming);
            activeStatusTV.setTextColor(activity.getResources().getColor(android.R.color.holo_green_dark));
            activeDate.setText(totalAllotedList.getOn_date());
            // A note counts only if it is non-empty and not exactly "-". Both branches set the
            // icon and the divider, so a recycled row never keeps a stale icon.
            if (!TextUtils.isEmpty(totalAllotedList.getNotes()) && !totalAllotedList.getNotes().equalsIgnoreCase("-")) {
                noteIV.setVisibility(View.VISIBLE);
                viewV.setVisibility(View.VISIBLE);
            } else {
                noteIV.setVisibility(View.GONE);
                viewV.setVisibility(View.GONE);
            }
            // Each tap flips this row's singleDetailsLayout between GONE and VISIBLE.
            noteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleDetailsLayout.getVisibility() == View.GONE) {
                        singleDetailsLayout.setVisibility(View.VISIBLE);
                    } else {
                        singleDetailsLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
