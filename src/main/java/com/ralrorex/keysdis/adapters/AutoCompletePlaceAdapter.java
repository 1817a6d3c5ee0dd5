/*
 * Feeds a filterable dropdown from the list reference given at construction, or from an empty list
 * when that is null. Its filter returns that same list for any typed text, so the dropdown shows
 * whatever the list holds. Each row shows the search text with its search type and key type, and
 * choosing a row puts only the search text into the field.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.SearchedData;

import java.util.ArrayList;

/** Search suggestions from getSearchDataNew; the server has already matched them, so the filter keeps them all. */
public class AutoCompletePlaceAdapter extends BaseAdapter implements Filterable {
    private final Context mContext;
    private final ArrayList<SearchedData> items;

    public AutoCompletePlaceAdapter(Context context, ArrayList<SearchedData> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount and getItem never dereference null.
        items = list != null ? list : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchedData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.autocomplete_item, parent, false);
        }
        SearchedData item = getItem(position);
        ((TextView) convertView.findViewById(R.id.autocomplete_item_place_label))
                .setText(item.getSearch() + " (" + item.getSearchType() + ", " + item.getKey_type() + ")");
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The adapter is notified on every filter pass, so the dropdown redraws from the
                // current list contents.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Choosing a row puts only its search text into the text field.
                return ((SearchedData) resultValue).getSearch();
            }
        };
    }
}
