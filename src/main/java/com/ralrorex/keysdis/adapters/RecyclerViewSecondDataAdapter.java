/*
 * Shows a vertical list of sections. Each section row has a title, a horizontal nested
 * RecyclerView of its items, and a more button. Binding a section builds a new
 * SectionListDataAdapter from that section's items, handing it the context and the MainActivity
 * passed in. Tapping the more button only shows a toast naming the section.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.SectionDataModel;
import com.ralrorex.keysdis.models.SingleItemModel;

import java.util.ArrayList;

public class RecyclerViewSecondDataAdapter extends RecyclerView.Adapter<RecyclerViewSecondDataAdapter.ItemRowHolder> {
    private ArrayList<SectionDataModel> dataList;
    private Context mContext;
    private MainActivity activity;

    public RecyclerViewSecondDataAdapter(Context context, ArrayList<SectionDataModel> dataList, MainActivity activity) {
        this.dataList = dataList;
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_second, null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
        // Declared final so the click listener below can capture the section name.
        final String sectionName = dataList.get(i).getHeaderTitle();

        ArrayList<SingleItemModel> singleItem = dataList.get(i).getAllItemsInSection();

        itemRowHolder.itemTitle.setText(sectionName);

        // A new inner adapter is made on every bind, so a recycled row shows the new section's
        // items and carries nothing over from the section it showed before.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(mContext, singleItem, activity);

        // Tells the nested list that changes to its items do not change its own size, so it can
        // skip relayout of itself.
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);

        // The horizontal list then stops passing its scrolls to a nested-scrolling parent, leaving
        // the vertical scroll to the outer list.
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);

        itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the tapped button's context; for example a section titled "Top" shows
                // "click event on more, Top".
                Toast.makeText(v.getContext(), "click event on more, " + sectionName, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero sections.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected Button btnMore;


        public ItemRowHolder(View view) {
            super(view);

            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.btnMore = (Button) view.findViewById(R.id.btnMore);


        }

    }

}
