/*
 * Shows inactive key records as numbered rows with the key text, a reformatted date and a copy
 * control. onBindViewHolder sets the row number and passes the record to MyViewHolder.setData,
 * which shows "NA" for missing values and hides the copy control when there is no key. A tap on
 * the copy control sends the row's view, position and record to the OnItemClickListener given to
 * the constructor, with an empty type string. The adapter copies nothing itself.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.key_infoNon;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InActiveKeyAdapter extends RecyclerView.Adapter<InActiveKeyAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<key_infoNon> mList;
    private InActiveKeyAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view , int pos, key_infoNon ob, String type);
    }

    /**
     * The list and listener are held by reference. A null listener would fail on the first copy
     * tap.
     */
    public InActiveKeyAdapter(Context context, ArrayList<key_infoNon> list, InActiveKeyAdapter.OnItemClickListener onItemClickListener) {
        mList = list;
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inactive_key_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The row number is the position plus one, so the first row shows 1.
        holder.itemCount.setText(String.valueOf(position+1));
        holder.setData(mList.get(position));
    }


    @Override
    public int getItemCount() {
        // The list must be non-null.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemCount;
        protected TextView txtKey;
        protected TextView txtDate;
        protected LinearLayout linCopy;

        public MyViewHolder(View view) {
            super(view);
            this.itemCount = view.findViewById(R.id.itemCount);
            this.txtKey = view.findViewById(R.id.txtKey);
            this.txtDate = view.findViewById(R.id.txtDate);
            this.linCopy = view.findViewById(R.id.linCopy);


            // The listener is attached once per holder and reads the position at tap time, because
            // the holder is later bound to other rows. It skips taps while the position is
            // NO_POSITION.
            this.linCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v , getAdapterPosition(), mList.get(getAdapterPosition()), "");
                    }
                }
            });

        }

        public void setData(key_infoNon al_data) {

            // The copy control shows only when there is key text, so copy taps come only from rows
            // that have a key.
            if (!Utility.isNullOrEmptyString(al_data.getKeys())) {
                this.txtKey.setText(al_data.getKeys());
                this.linCopy.setVisibility(View.VISIBLE);
            } else {
                this.txtKey.setText("NA");
                this.linCopy.setVisibility(View.GONE);
            }

            // A present date that fails to parse makes getDateFromat return null, and the date
            // view then shows empty text rather than "NA".
            if (!Utility.isNullOrEmptyString(al_data.getOndate())) {
                this.txtDate.setText(getDateFromat(al_data.getOndate()));
            } else {
                this.txtDate.setText("NA");
            }

        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and formats the result as "dd-MM-yyyy", dropping the time. Both
     * formats use the default locale and time zone, so the day does not shift between them. The
     * method returns null when the string does not match the input pattern.
     */
    private  String getDateFromat(String dateString) {

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        String outputText = null;
        try {
            Date date = inputFormat.parse(dateString);
            outputText = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;


    }
}
