/*
 * Lists EMI reminders as rows with the customer name and a round picture, showing at most the
 * first six entries of the given list. Each bind loads the customer picture through Glide, or a
 * default logo when there is no usable address. Tapping any row opens a FragmentReminderDetails
 * through MainActivity.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Fragment.FragmentReminderDetails;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.EmiReminderData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmiReminderAdapter extends RecyclerView.Adapter<EmiReminderAdapter.ViewHolder> {
    Context context;
    /**
     * The caller's list; its size drives getItemCount.
     */
    ArrayList<EmiReminderData> data;

    public EmiReminderAdapter(Context context,ArrayList<EmiReminderData> emiReminderList) {
        this.context = context;
        this.data = emiReminderList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.normal_item_new, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTitle.setText(data.get(position).getCustomerName());
        // A picture is loaded only when the address is non-empty and not equal, ignoring case, to
        // the fixed portal folder address; otherwise the default profile logo is loaded, with
        // Utility.getGlide() shown if that load fails.
        if(!Utility.isNullOrEmptyString(data.get(position).getCustomerPic()) && !data.get(position).getCustomerPic().equalsIgnoreCase("https://portal.example/keydistribution/"))
            Glide.with(context).load(data.get(position).getCustomerPic()).into(holder.itemImage);
        else
            Glide.with(context).load(Utility.getDefaultGlide("profile_logo",context)).error(Utility.getGlide()).into(holder.itemImage);


        // context is cast to MainActivity, so the adapter must be built with that activity or a
        // tap throws ClassCastException; every row opens the same new FragmentReminderDetails and
        // passes it no row data.
        holder.emiLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).loadFragment(new FragmentReminderDetails(),"Add Stack");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at six: a list of 10 shows items 0 to 5, a list of 4 shows all four,
        // and an empty list shows no rows.
        if(data.size()<6){
            return data.size();
        }else
        return 6;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView itemImage;
        TextView tvTitle;
        LinearLayout emiLL;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            emiLL = itemView.findViewById(R.id.emiLL);
        }
    }
}
