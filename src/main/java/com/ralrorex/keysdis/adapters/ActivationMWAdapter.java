/*
 * Shows a fixed two-row list of activation counts: row 0 for the current month from currentActive
 * and row 1 for the previous month from previousActive. Both models are set once in the
 * constructor. onBindViewHolder hands the position and both models to ViewHolder.setData, which
 * uses the position to choose which model and which getters fill the row. Each row shows four
 * separate counts and their total. A tap on imgOpen shows or hides the row's actionLL section and
 * rotates the icon to match.
 */
package com.ralrorex.keysdis.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.ActivationModel;

public class ActivationMWAdapter  extends RecyclerView.Adapter<ActivationMWAdapter.ViewHolder> {
    Activity activity;
    /**
     * Both models are read on every bind, so neither may be null once rows are bound; only the
     * current-month getters are used on currentActive and only the previous-month getters on
     * previousActive.
     */
    ActivationModel currentActive,previousActive;

    public ActivationMWAdapter(Activity activity,ActivationModel currentActive,ActivationModel previousActive) {
        this.activity = activity;
        this.currentActive=currentActive;
        this.previousActive=previousActive;
    }

    @NonNull
    @Override
    public ActivationMWAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_activation, parent, false);
        ActivationMWAdapter.ViewHolder viewHolder = new ActivationMWAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ActivationMWAdapter.ViewHolder holder, final int position) {
        holder.setData(position, currentActive,previousActive);
    }

    @Override
    public int getItemCount()
    {
        // Always two rows, whatever the models hold: position 0 is the current month and position
        // 1 falls to the else branch in setData.
        return 2;
    }

    /**
     * Caches the row's views once per inflated layout so that setData only sets text and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView headingTV,totalActivationTV, totalAatmaActivationTV, totalFinActivationTV, totalFinProActivationTV, totalRProtectProActivationTV;
        LinearLayout actionLL;
        ImageView imgOpen;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headingTV=itemView.findViewById(R.id.headingTV);
            imgOpen = itemView.findViewById(R.id.imgOpen);
            actionLL = itemView.findViewById(R.id.actionLL);
            totalActivationTV = itemView.findViewById(R.id.totalActivationTV);
            totalAatmaActivationTV = itemView.findViewById(R.id.totalAatmaActivationTV);
            totalFinActivationTV = itemView.findViewById(R.id.totalFinActivationTV);
            totalFinProActivationTV = itemView.findViewById(R.id.totalFinProActivationTV);
            totalRProtectProActivationTV = itemView.findViewById(R.id.totalRProtectProActivationTV);
        }

        /**
         * Chooses the data source by position alone: 0 uses currentActive, and any other value
         * uses previousActive.
         */
        public void setData(int position,ActivationModel currentActive,ActivationModel previousActive)
        {
            if (position==0){
                headingTV.setText("Current Month Activations:-");
                // Only the current-month branch writes these values to the log, so previous-month
                // binds leave no log entries.
                Log.e("DATA",currentActive.getCurrMonthAatmaActivation()+"");
                Log.e("D",currentActive.getCurrMonthFinActivation()+"");
                Log.e("D",currentActive.getCurrMonthFinProActivation()+"");
                Log.e("D",currentActive.getCurrMonthRProtectProActivation()+"");
                // If the getters return numbers, the + operators run left to right, so the four
                // counts are added before the trailing +"" turns the sum into text; for example 3,
                // 1, 0 and 2 display as "6".
                totalActivationTV.setText(currentActive.getCurrMonthAatmaActivation()+currentActive.getCurrMonthFinActivation()+currentActive.getCurrMonthFinProActivation()+currentActive.getCurrMonthRProtectProActivation()+"");
                totalAatmaActivationTV.setText(currentActive.getCurrMonthAatmaActivation()+"");
                totalFinActivationTV.setText(currentActive.getCurrMonthFinActivation()+"");
                totalFinProActivationTV.setText(currentActive.getCurrMonthFinProActivation()+"");
                totalRProtectProActivationTV.setText(currentActive.getCurrMonthRProtectProActivation()+"");
            }
            else {
                headingTV.setText("Previous Month Activations:-");
                totalActivationTV.setText(previousActive.getPreMonthAatmaActivation()+previousActive.getPreMonthFinActivation()+previousActive.getPreMonthFinProActivation()+previousActive.getPreMonthRProtectProActivation()+"");
                totalAatmaActivationTV.setText(previousActive.getPreMonthAatmaActivation()+"");
                totalFinActivationTV.setText(previousActive.getPreMonthFinActivation()+"");
                totalFinProActivationTV.setText(previousActive.getPreMonthFinProActivation()+"");
                totalRProtectProActivationTV.setText(previousActive.getPreMonthRProtectProActivation()+"");
            }

            // The listener is set again on every bind and replaces the earlier one. It reads
            // actionLL's current visibility at tap time, so each tap flips the state. The ±90
            // rotation keeps the icon's angle in step with the section: open adds 90 and close
            // takes it back.
            imgOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionLL.getVisibility() == View.GONE) {
                        actionLL.setVisibility(View.VISIBLE);
                        imgOpen.animate().rotationBy(90);
                    } else {
                        actionLL.setVisibility(View.GONE);
                        imgOpen.animate().rotationBy(-90);
                    }
                }
            });
        }
    }
}
