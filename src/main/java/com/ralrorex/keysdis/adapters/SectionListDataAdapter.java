/*
 * Shows product cards, each with a title and an image taken from a SingleItemModel, and opens
 * ProductShowActivity when a card is tapped. The click handler works from the title text shown on
 * the card, not from the model. It translates that text into the key name passed as the
 * "SelectedKey" extra. A null item list is reported as zero items.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.SingleItemModel;

import java.util.ArrayList;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    private final ArrayList<SingleItemModel> itemsList;
    private final Context mContext;
    private final MainActivity activity;

    public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList, MainActivity activity) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.activity = activity;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With a null root, the layout is inflated without the parent's layout parameters.
        // RecyclerView assigns default ones from its LayoutManager when the view is added.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {

        // Binding only sets the text and image. The click behaviour is attached once in the holder
        // instead.
        SingleItemModel singleItem = itemsList.get(i);


        holder.tvTitle.setText(singleItem.getName());
        holder.itemImage.setImageResource(singleItem.getImageRes());


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of failing.
        return (null != itemsList ? itemsList.size() : 0);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {


        protected TextView tvTitle;
        protected ImageView itemImage;


        public SingleItemRowHolder(View view) {
            super(view);


            this.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);


            // The listener is set once per holder and reads tvTitle when the click happens, so it
            // always follows whichever item is currently bound to that holder.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Titles are compared after trimming and ignoring case. For example, " mts "
                    // becomes "Mobile Total Security" and "Total Security" becomes "AntiHacking
                    // LifeTime". A title matching none of the ten names leaves selectedItem empty,
                    // and the activity still starts with that empty extra.
                    String selectedItem = "";

                    // Map the displayed product title to the key type expected by ProductShowActivity
                    if (tvTitle.getText().toString().trim().equalsIgnoreCase("AATMA"))
                        selectedItem = "AATMA";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("Finance"))
                        selectedItem = "Finance";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("Finance Pro"))
                        selectedItem = "Finance Pro";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("R-Protect Pro"))
                        selectedItem = "RProtect Pro";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("R-Protect"))
                        selectedItem = "RProtect";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("Anti Theft"))
                        selectedItem = "AntiTheft";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("AntiHacking 1 Yr"))
                        selectedItem = "AntiHacking 1 Yr";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("Total Security"))
                        selectedItem = "AntiHacking LifeTime";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("TV Locker"))
                        selectedItem = "TV";
                    else if (tvTitle.getText().toString().trim().equalsIgnoreCase("MTS"))
                        selectedItem = "Mobile Total Security";

                    Intent in = new Intent(mContext, ProductShowActivity.class);
                    in.putExtra("SelectedKey", selectedItem);
                    mContext.startActivity(in);

                }
            });
        }

    }

}
