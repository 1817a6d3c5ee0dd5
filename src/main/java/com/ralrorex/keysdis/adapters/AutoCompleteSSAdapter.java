/*
 * Drives an autocomplete dropdown of accounts. allItems holds every account and shown holds the
 * subset on screen; getCount, getItem and getView all read shown. Each query runs the Filter:
 * performFiltering builds a new list of matches (Android runs this step on a worker thread), and
 * publishResults swaps it into shown and tells the view to redraw. convertResultToString gives the
 * text put into the box when a row is picked.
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
import com.ralrorex.keysdis.models.AddOutletDetails;

import java.util.ArrayList;
import java.util.Locale;

/** Recipient suggestions: the accounts whose name contains the typed text; picking one puts its name in the box. */
public class AutoCompleteSSAdapter extends BaseAdapter implements Filterable {
    private final Context mContext;
    /**
     * The full list, never changed here, so every query searches all accounts rather than the last
     * result.
     */
    private final ArrayList<AddOutletDetails> allItems;
    private ArrayList<AddOutletDetails> shown;

    public AutoCompleteSSAdapter(Context context, ArrayList<AddOutletDetails> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount and filtering never meet null.
        allItems = list != null ? list : new ArrayList<>();
        // shown starts as the very same list as allItems, so every account is offered until the
        // first query.
        shown = allItems;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public AddOutletDetails getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index in shown, so the same account gets a different id after
        // filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled one to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.autocomplete_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.autocomplete_item_place_label)).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<AddOutletDetails> found = new ArrayList<>();
                // The typed text is lowercased just like each name, so the match ignores case:
                // typing "NOR" becomes "nor" and matches "North Store". A null query becomes "",
                // which every name contains, so it brings back every named item.
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                for (AddOutletDetails item : allItems) {
                    // Items with a null name are always skipped, even for an empty query.
                    if (item.getName() != null && item.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This replaces shown with the new list and leaves allItems as it was.
                shown = (ArrayList<AddOutletDetails>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The picked account's name is the text that goes into the box.
                return ((AddOutletDetails) resultValue).getName();
            }
        };
    }
}
