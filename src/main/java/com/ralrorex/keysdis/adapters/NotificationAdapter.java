/*
 * Lists NotificationData entries. Each row is styled as read or unread from its status string, and
 * taps are reported to the OnItemClickListener supplied by the caller. updateItem lets the caller
 * change one entry's status and redraw only that row. The redraw runs setData again, which picks
 * colours and background from the new status. Each row also shows its one-based position, a
 * relative time, and a heading built from the type and a date formatted by
 * Utility.convertDateMarket.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.NotificationData;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemRowHolder> {
    private final ArrayList<NotificationData> notificationData;
    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    private MainActivity activity;

    public NotificationAdapter(Context mContext, ArrayList<NotificationData> notificationData, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.notificationData = notificationData;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_list_item, viewGroup, false);
        // Replaces the row's layout params so it always fills the list's width and wraps its
        // content's height.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        holder.setData(notificationData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return (null != notificationData ? notificationData.size() : 0);
    }

    /**
     * The parameter shadows the list field, so the status is written into the object passed in.
     * That object should be the same instance the list holds, since setData reads from the list.
     */
    public void updateItem(NotificationData notificationData, String status, int adapterPosition) {
        notificationData.setStatus(status);
        // The payload is passed on, but the two-argument onBindViewHolder ignores payloads, so the
        // whole row is rebound through setData.
        notifyItemChanged(adapterPosition, notificationData);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, NotificationData singleItem, String caller);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView txtMinAgo, txtDate, txtMsg;
        protected RelativeLayout relMain;
        protected TextView positionTV;


        public ItemRowHolder(View view) {
            super(view);
            txtMinAgo = view.findViewById(R.id.txtMinAgo);
            txtDate = view.findViewById(R.id.txtDate);
            txtMsg = view.findViewById(R.id.txtMsg);

            relMain = view.findViewById(R.id.relMain);
            positionTV = view.findViewById(R.id.positionTV);
        }

        public void setData(NotificationData notificationData, int position) {
            positionTV.setText(String.valueOf(position + 1));
            // getStatus must be non-null. Only "read", in any case, gets the faded style; any
            // other value, including empty, gets the unread style.
            if (notificationData.getStatus().equalsIgnoreCase("read")) {
                txtMinAgo.setTextColor(mContext.getResources().getColor(R.color.navy_blue_read));
                txtDate.setTextColor(mContext.getResources().getColor(R.color.navy_blue_read));
                txtMsg.setTextColor(mContext.getResources().getColor(R.color.navy_blue_read));
                positionTV.setTextColor(mContext.getResources().getColor(R.color.navy_blue_read));
                relMain.setBackground(mContext.getResources().getDrawable(R.drawable.notification_bg_read));
            } else {
                txtMinAgo.setTextColor(mContext.getResources().getColor(R.color.navy_blue));
                txtDate.setTextColor(mContext.getResources().getColor(R.color.navy_blue));
                txtMsg.setTextColor(mContext.getResources().getColor(R.color.navy_blue));
                positionTV.setTextColor(mContext.getResources().getColor(R.color.navy_blue));
                relMain.setBackground(mContext.getResources().getDrawable(R.drawable.notification_bg));
            }
            // For example "5 min" becomes "5 min ago", while "Just Now" is shown unchanged.
            if (notificationData.getTimeAgo().equalsIgnoreCase("just now")) {
                txtMinAgo.setText(notificationData.getTimeAgo());
            } else {
                txtMinAgo.setText(notificationData.getTimeAgo() + " ago");
            }
            // TextUtils.isEmpty treats null and "" alike, so either falls back to "Number
            // Changed", giving "Number Changed (formatted date)".
            String title = TextUtils.isEmpty(notificationData.getType())?"Number Changed":notificationData.getType();
            txtDate.setText(title + " (" + Utility.convertDateMarket(notificationData.getDated()) + ")");
            txtMsg.setText(notificationData.getMessage());
            relMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, not at bind time, so the index
                    // follows later moves. It is NO_POSITION (-1) while a removal is pending
                    // layout. The item passed is the instance bound to this row.
                    onItemClickListener.onItemClick(view, getAdapterPosition(), notificationData, "");
                }
            });
        }
    }
}
