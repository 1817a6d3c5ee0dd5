/*
 * Shows finished-EMI customer records as RecyclerView rows, each with name, device, EMI count,
 * serial number, formatted date, IMEI, remark and a profile picture. onBindViewHolder hands one
 * list element to MyViewHolder.setData, which fills the text views, shows the item's stored bitmap
 * and then starts a Glide load of the customer picture when a URL is present. Taps on the picture,
 * edit icon or take-back icon go to the one OnItemClickListener with the tapped view, the row's
 * current position and its item. Callers change rows through removeItem, setData and
 * uploadProfile, which edit the shared list or an item and then notify RecyclerView so the
 * affected rows are rebound.
 */
package com.ralrorex.keysdis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.AatmaCompleteData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CompleteKeyAdapterAatma extends RecyclerView.Adapter<CompleteKeyAdapterAatma.MyViewHolder> {
    private final Context mContext;
    /**
     * This is the caller's own list, not a copy: removeItem and getList act on it, and the click
     * handlers read from it by adapter position, so any change made elsewhere must be followed by
     * a notify call for the rows to match.
     */
    private final ArrayList<AatmaCompleteData> completeDataList;
    private final OnItemClickListener onItemClickListener;
    private SavePref mSavePref;

    public interface OnItemClickListener {
        /**
         * The view argument tells which icon was tapped (picture, edit or take-back); in every
         * call in this class dis is an empty string.
         */
        void onItemClick(View view, int position, AatmaCompleteData data, String dis);
    }

    public CompleteKeyAdapterAatma(Context mContext, ArrayList<AatmaCompleteData> completeDataList, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.mSavePref = new SavePref(mContext);
        this.completeDataList = completeDataList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout params of the parent's
        // type; the next line then sets the width to fill the list and the height to fit the
        // content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_emi_item_aatma, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.setData(completeDataList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return completeDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgProfile, editProfileIV,imgTakeBack;
        protected TextView txtName, txtDate,txtNoOfEmi,txtSerNo,txtDeviceName,txtRemark,txtIMEI;
        protected ProgressBar progressBar;
        protected LinearLayout linTakeBack;

        public MyViewHolder(@NonNull View view) {
            super(view);
            imgProfile = view.findViewById(R.id.imgProfile);
            editProfileIV = view.findViewById(R.id.editProfileIV);
            imgTakeBack = view.findViewById(R.id.imgTakeBack);
            txtName = view.findViewById(R.id.txtName);
            txtDate = view.findViewById(R.id.txtDate);
            txtNoOfEmi = view.findViewById(R.id.txtNoOfEmi);
            txtSerNo = view.findViewById(R.id.txtSerNo);
            txtDeviceName = view.findViewById(R.id.txtDeviceName);
            txtIMEI = view.findViewById(R.id.txtIMEI);
            txtRemark = view.findViewById(R.id.txtRemark);
            progressBar = view.findViewById(R.id.progressBar);
            // This listener is set once per holder, not on each bind, so it reads the position
            // when the tap happens; NO_POSITION is returned while a row is being removed or before
            // a pending layout, and calling get with it would throw.
            imgTakeBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(view,getAdapterPosition(),completeDataList.get(getAdapterPosition()),"");
                    }
                }
            });
        }

        public void setData(AatmaCompleteData model,int position) {
            // Name, EMI count and device fall back to NA when null or empty; serial number, date,
            // IMEI and remark below are set as they come.
            if(!Utility.isNullOrEmptyString(model.getName()))
                txtName.setText(model.getName());
            else
                txtName.setText("NA");
            if(!Utility.isNullOrEmptyString(model.getDevice()))
                txtDeviceName.setText(model.getName());
            else
                txtDeviceName.setText("NA");
            if(!Utility.isNullOrEmptyString(model.getEmi()))
                txtNoOfEmi.setText(model.getEmi());
            else
                txtNoOfEmi.setText("NA");

            // This block decides what txtDeviceName finally shows: the device value, or NA.
            if(!Utility.isNullOrEmptyString(model.getDevice()))
                txtDeviceName.setText(model.getDevice());
            else
                txtDeviceName.setText("NA");
            txtSerNo.setText(model.getSerialNumber());
            txtDate.setText(Utility.getDateFromat(model.getDated()));
            txtIMEI.setText(model.getImei());
            txtRemark.setText(model.getRemark());
            // A load still pending for the row this holder showed before is dropped. The stored
            // bitmap shows first; when a picture URL exists, the Glide load below replaces it once
            // it finishes.
            Glide.with(mContext).clear(imgProfile);
            imgProfile.setImageBitmap(model.getProfile());
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(view, getAdapterPosition(),completeDataList.get(getAdapterPosition()), "");
                    }
                }
            });
            editProfileIV.setVisibility(View.GONE);
            editProfileIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(view, getAdapterPosition(), completeDataList.get(getAdapterPosition()), "");
                    }
                }
            });
            // With no picture URL, progressBar is hidden.
            if (!Utility.isNullOrEmptyString(model.getCustomerPic())) {
                // The error call gives the image shown if the load fails; both listener methods
                // return false, so Glide still puts the loaded or error image into imgProfile
                // after progressBar is hidden.
                Glide.with(mContext).load(model.getCustomerPic())
                        .error(Utility.getGlide())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(imgProfile);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * position must be a valid index (0 to size - 1), or ArrayList.remove throws;
     * notifyItemRemoved lets RecyclerView animate the row out and shift the later rows up.
     */
    public void removeItem(int position) {
        completeDataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the adapter's own list, so edits made through it change what rows show once
     * RecyclerView is notified.
     */
    public ArrayList<AatmaCompleteData> getList() {
        return completeDataList;
    }

    // Reformats a yyyy-MM-dd date as dd-MM-yyyy
    private String getDateFromat(String required) {
        // If parsing fails, the stack trace is printed and null is returned; SimpleDateFormat is
        // lenient by default, so an out-of-range part such as month 13 rolls over into the next
        // year instead of failing.
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        @SuppressLint("SimpleDateFormat") DateFormat inputFormat = new SimpleDateFormat(inputPattern);
        @SuppressLint("SimpleDateFormat") DateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(required);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * position must be this item's index in the list. The item is passed as a payload, but this
     * adapter only overrides the two-argument onBindViewHolder, so the row gets a full rebind
     * through MyViewHolder.setData, which shows the new bitmap.
     */
    public void setData(AatmaCompleteData customerData, Bitmap profile,int position) {
        mSavePref = new SavePref(mContext);
        customerData.setProfile(profile);
        notifyItemChanged(position, customerData);
    }

    /**
     * response is stored as the item's URL. notifyDataSetChanged after the single-row notice makes
     * RecyclerView rebind every visible row, not only this one.
     */
    public void uploadProfile(AatmaCompleteData customerData, String response,int position) {
        customerData.setUrl(response);
        mSavePref = new SavePref(mContext);
        notifyItemChanged(position, customerData);
        notifyDataSetChanged();
    }
}
