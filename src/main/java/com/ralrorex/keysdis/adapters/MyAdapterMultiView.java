/*
 * Shows each Model in the list as a row inflated from normal_item_new. Every position reports
 * TYPE_ITEM, so onCreateViewHolder always builds a NormalViewHolder and every row uses one layout.
 * getList hands out the adapter's own list.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.Model;

import java.util.ArrayList;

public class MyAdapterMultiView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FIRST_ITEM = 0;
    public static final int TYPE_ITEM = 1;

    private ArrayList<Model> list;
    private Context mContext;
    int total_types;

    public MyAdapterMultiView(Context context, ArrayList<Model> list) {
        this.mContext = context;
        this.list = list;
        // This is a snapshot of the size at construction. getItemCount reads list.size() live, so
        // later changes to the list are counted there but not here.
        total_types = list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the XML layout params and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_item_new, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() == TYPE_ITEM){
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Returns the same list the adapter displays, so edits made through it change the rows. Follow
     * such edits with a notify call.
     */
    public ArrayList<Model> getList(){
        return  list;
    }

    @Override
    public int getItemViewType(int position) {
        // Always TYPE_ITEM, so the check in onBindViewHolder matches at every position and the
        // cast to NormalViewHolder always holds.
        return TYPE_ITEM;
    }

    final class NormalViewHolder extends RecyclerView.ViewHolder {

        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    final class BigViewHolder extends RecyclerView.ViewHolder {

        public BigViewHolder(View itemView) {
            super(itemView);
        }
    }
}
