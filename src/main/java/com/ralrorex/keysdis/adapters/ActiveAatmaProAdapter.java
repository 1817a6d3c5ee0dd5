/*
 * Shows one row per MDMModel in the list. Each row holds a name (the customer name, or the user
 * name if that is empty), email, phone, key, IMEI, the formatted creation date, a profile picture,
 * and a lock control whose state comes from the last path segment of the applied policy name. Taps
 * are passed to the host's OnClickListener as profile-upload or open-bottom-navigation events,
 * along with the model and its position. changeLockStatus updates a model's status and asks for
 * that row to be rebound. Rows whose ztStatus is UNCLAIM hide their controls and ignore taps on
 * the row.
 */
package com.ralrorex.keysdis.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.MDMModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ActiveAatmaProAdapter extends RecyclerView.Adapter<ActiveAatmaProAdapter.ViewHolder> {
    Activity activity;
    OnClickListener onClickListener;
    /**
     * May be null, and getItemCount then reports zero rows; the adapter reads this list in place
     * and keeps no copy of it.
     */
    ArrayList<MDMModel>mdmModelArrayList;

    public ActiveAatmaProAdapter(Activity activity, ArrayList<MDMModel> mdmModelArrayList,OnClickListener onClickListener) {
        this.activity = activity;
          this.onClickListener = onClickListener;
          this.mdmModelArrayList=mdmModelArrayList;
    }


    /**
     * The id is just the position, so a row's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, and RecyclerView only reuses a holder for a row of
     * the same type, so a holder never moves to another position. onCreateViewHolder ignores
     * viewType, so every row still inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_aatma_pro, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int p) {
        // The position is passed along so the click callbacks can report which row was tapped.
        holder.setData(mdmModelArrayList.get(p), p);
    }

    @Override
    public int getItemCount() {
        return (mdmModelArrayList != null ? mdmModelArrayList.size() : 0);
    }

    /**
     * Sets the status on the given model, then notifies row p with the model as payload. Only the
     * two-argument onBindViewHolder is overridden, so the payload is not read and setData rebinds
     * the whole row. p must be the model's own position, or a different row is refreshed.
     */
    public void changeLockStatus(MDMModel mdmModel, String status, int p) {
        mdmModel.setDeviceStatus(status);
        notifyItemChanged(p, mdmModel);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV, emailTV, phoneTV, imeiNoTV, txtKey, lockedTV, txtZTStatus, dateTimeTV;
        ImageView imgOpen, lockedIV;
        RelativeLayout lockRL, uploadProfileRL;
        LinearLayout relParent;
        CircleImageView imgProfile;

        public ViewHolder(@NonNull View view) {
            super(view);
            relParent= view.findViewById(R.id.relParent);
            nameTV = view.findViewById(R.id.nameTV);
            emailTV = view.findViewById(R.id.emailTV);
            phoneTV = view.findViewById(R.id.phoneTV);
            txtKey = view.findViewById(R.id.txtKey);
            imeiNoTV = view.findViewById(R.id.imeiNoTV);
            dateTimeTV = view.findViewById(R.id.dateTimeTV);

            imgOpen = view.findViewById(R.id.imgOpen);
            imgProfile = view.findViewById(R.id.imgProfile);

            lockedIV = view.findViewById(R.id.lockedIV);
            lockedTV = view.findViewById(R.id.lockedTV);
            txtZTStatus = view.findViewById(R.id.txtZTStatus);

            lockRL = view.findViewById(R.id.lockRL);
            uploadProfileRL = view.findViewById(R.id.uploadProfileRL);
        }

        public void setData(final MDMModel mdmModel, final int p) {
            if (mdmModel != null) {


                // An empty customer name counts as missing, the same as null, so the user name is
                // shown instead.
                if(mdmModel.getCustomerName()!= null && !mdmModel.getCustomerName().isEmpty()){
                    nameTV.setText(mdmModel.getCustomerName());
                }
                else{
                    nameTV.setText(mdmModel.getUserName());
                }

                emailTV.setText(mdmModel.getEmail());
                phoneTV.setText(mdmModel.getPhone());
                txtKey.setText(mdmModel.getKeys_());
                imeiNoTV.setText(mdmModel.getImei());

                dateTimeTV.setText(Utility.convertDateMarket(mdmModel.getCreated()));

                if (mdmModel.getAppliedPolicyName() != null) {
                    // The policy name is the last segment of the path
                    String segments[] = mdmModel.getAppliedPolicyName().split("/");
                    // policyName ends as the last segment: "a/b/policy4" gives "policy4", and so
                    // does "a/policy4/", because split drops trailing empty strings. An input of
                    // only slashes leaves policyName as "".
                    String policyName = "";
                    for (String segment : segments) {
                        policyName = segment;
                    }
                    Log.e("POLICY_NAME", policyName + "");
                    // Matching ignores case. policy4 shows the unlock_iv icon with a red "LOCK"
                    // label, policy3 shows the lock_iv icon with a green "UNLOCK" label, and any
                    // other name or a null policy name hides lockRL.
                    if (policyName.equalsIgnoreCase("policy4")) {
                        lockRL.setVisibility(View.VISIBLE);
                        lockedIV.setImageDrawable(activity.getResources().getDrawable(R.drawable.unlock_iv));
                        lockedTV.setText("LOCK");
                        lockedTV.setTextColor(activity.getResources().getColor(R.color.red));
                    } else if (policyName.equalsIgnoreCase("policy3")) {
                        lockRL.setVisibility(View.VISIBLE);
                        lockedIV.setImageDrawable(activity.getResources().getDrawable(R.drawable.lock_iv));
                        lockedTV.setText("UNLOCK");
                        lockedTV.setTextColor(activity.getResources().getColor(R.color.green));

                    } else {
                        lockRL.setVisibility(View.GONE);
                    }
                } else {
                    lockRL.setVisibility(View.GONE);

                }
                // A null picture leaves imgProfile as it is. An empty value or one equal to the
                // fixed address string gets the default profile_logo, and any other value is
                // loaded by Glide, which uses Utility.getGlide() if the load fails.
                if (mdmModel.getCustomerPic() != null) {

                    Log.e("CustomerPic_Aatma", mdmModel.getCustomerPic());
                    if (Utility.isNullOrEmptyString(mdmModel.getCustomerPic()) || mdmModel.getCustomerPic().equalsIgnoreCase("https://distributor.example/keydistribution/")) {
                        imgProfile.setImageResource(R.drawable.profile_logo);
                    }
                    else {
                        Glide.with(activity).load(mdmModel.getCustomerPic()).error(Utility.getGlide()).into(imgProfile);
                    }

                }
                // This runs after the policy branch, so for UNCLAIM rows it overrides that
                // branch's lockRL visibility: lockRL is shown with its icon and text hidden,
                // imgOpen and uploadProfileRL are hidden, and txtZTStatus is shown. The comparison
                // ignores case.
                if (mdmModel.getZtStatus().equalsIgnoreCase("UNCLAIM")) {
                    lockRL.setVisibility(View.VISIBLE);
                    lockedIV.setVisibility(View.GONE);
                    lockedTV.setVisibility(View.GONE);
                    imgOpen.setVisibility(View.GONE);
                    uploadProfileRL.setVisibility(View.GONE);
                    txtZTStatus.setVisibility(View.VISIBLE);
                }

                // Each bind sets new listeners that capture this row's model and position,
                // replacing those from any earlier bind.
                uploadProfileRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickListener.onProfileUpload(mdmModel, p);
                    }
                });

                relParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is checked when the tap happens, so UNCLAIM rows never open
                        // the bottom navigation.
                        if (!mdmModel.getZtStatus().equalsIgnoreCase("UNCLAIM")) {
                            onClickListener.onOpenBottomNavigation(mdmModel,p);
                        }
                    }
                });
            }
        }
    }
    /**
     * Implemented by the host Activity or fragment. Both methods receive the bound model and its
     * adapter position.
     */
    public interface OnClickListener {
        void onProfileUpload(MDMModel mdmModel, int p);
        void onOpenBottomNavigation(MDMModel mdmModel, int p);
    }
}
