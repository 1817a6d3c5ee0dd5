/*
 * Shows three fixed rows of device-status counts, one for each product line, all read from one
 * ActivationModel. onBindViewHolder passes that model and the row position to ViewHolder.setData,
 * which uses the position to choose the heading and the locked, unlocked and EMI-removed getters.
 */
package com.ralrorex.keysdis.adapters;

import android.app.Activity;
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

public class DeviceStatusRVAdapter  extends RecyclerView.Adapter<DeviceStatusRVAdapter.ViewHolder> {

    Activity activity;
    /**
     * Shared by all three rows; each row reads a different group of its getters.
     */
    ActivationModel activationModel;
    public DeviceStatusRVAdapter(Activity activity, ActivationModel activationModel) {
        this.activity = activity;
        this.activationModel = activationModel;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_device_status,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(activationModel,position);
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the three position branches in ViewHolder.setData; a fourth row
        // would match no branch and keep whatever text its recycled views last held.
        return 3;
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        TextView headingTV,lockedTV,unLockedTV,emiRemovedTV;
        ImageView imgOpen;
        LinearLayout actionLL;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headingTV = itemView.findViewById(R.id.headingTV);
            lockedTV = itemView.findViewById(R.id.lockedTV);
            unLockedTV = itemView.findViewById(R.id.unLockedTV);
            emiRemovedTV = itemView.findViewById(R.id.emiRemovedTV);
            imgOpen = itemView.findViewById(R.id.imgOpen);
            actionLL = itemView.findViewById(R.id.actionLL);
        }

         /**
          * Position 0 shows the Aatma counts, 1 the Finance Pro counts and 2 the RProtect Pro
          * counts. String.valueOf turns each count into text; if a getter returns a number,
          * passing it straight to setText would be read as a string resource ID.
          */
         public void setData(ActivationModel activationModel, int position) {
            if(position == 0) {
                headingTV.setText("Aatma Device Status: -");
                lockedTV.setText(String.valueOf(activationModel.getAATMALocked()));
                unLockedTV.setText(String.valueOf(activationModel.getAATMAUnLocked()));
                emiRemovedTV.setText(String.valueOf(activationModel.getAATMAEMIRemoved()));


            }
            else if(position == 1) {
                headingTV.setText("Finance Pro Device Status: -");
                lockedTV.setText(String.valueOf(activationModel.getFinProLocked()));
                unLockedTV.setText(String.valueOf(activationModel.getFinProUnLocked()));
                emiRemovedTV.setText(String.valueOf(activationModel.getFinProEMIRemoved()));

            }
            else if(position == 2) {

                headingTV.setText("RProtect Pro Device Status: -");
                lockedTV.setText(String.valueOf(activationModel.getRProtectProLocked()));
                unLockedTV.setText(String.valueOf(activationModel.getRProtectProUnLocked()));
                emiRemovedTV.setText(String.valueOf(activationModel.getRProtectProEMIRemoved()));

            }
             imgOpen.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                 }
             });
         }
     }
}
