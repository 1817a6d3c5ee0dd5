/*
 * Lists strings as numbered rows, where each row shows its 1-based position and the string at that
 * position.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;

import java.util.ArrayList;

public class GeneratedKeyAdapter extends RecyclerView.Adapter<GeneratedKeyAdapter.ItemRowHolder>  {
    private ArrayList<String> list;
    private Context mContext;
    private GeneratedKeyAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view , int pos, Object ob, String type);
    }

    /**
     * The list is held by reference, not copied, so the caller's later changes show after a notify
     * call.
     */
    public GeneratedKeyAdapter(Context context, ArrayList<String> dataList) {
        this.list = dataList;
        this.mContext = context;
    }


    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemCount;
        protected TextView itemTitle;

        public ItemRowHolder(View view) {
            super(view);
            this.itemCount = (TextView) view.findViewById(R.id.itemCount);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
        }

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gen_key_list_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {
        // The number shown is the position plus one, so the first row shows 1.
        holder.itemCount.setText(String.valueOf(position+1));
        String singleItem = list.get(position);
        holder.itemTitle.setText(singleItem);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != list ? list.size() : 0);
    }
}
