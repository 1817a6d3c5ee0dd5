/*
 * Lists the EMI entries of one key and lets the user mark an unpaid entry as paid through a
 * Retrofit call. The key passed to the constructor is sent with every payment request, together
 * with the user id, app version and getbarear value from SavePref. Each row shows a serial number,
 * code, date and status, and its pay area is visible only for UNPAID entries. When the server
 * answers with code "200", the adapter sets that entry's status to PAID in the shared list and
 * redraws it, which hides the pay area for that row.
 */
package com.ralrorex.keysdis.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.TV_EMI_Paid;
import com.ralrorex.keysdis.models.key_info;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TvEmis_Adapter extends RecyclerView.Adapter<TvEmis_Adapter.CustomViewHolder> {


    public Context context;
    ArrayList<key_info.Emi_data> datalist;
    public OnItemClickListener listener;
    ProgressDialog progressDialog;
    String key;

    public TvEmis_Adapter(Context context, ArrayList<key_info.Emi_data> datalist, String key) {
        this.context = context;

        this.datalist = datalist;
        this.key = key;
        Log.e("EmiData_Con", "" + this.datalist.size());
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tv_emis_code, parent, false);

        layoutView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        TvEmis_Adapter.CustomViewHolder rcv = new TvEmis_Adapter.CustomViewHolder(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(final TvEmis_Adapter.CustomViewHolder holder, final int position) {
        final key_info.Emi_data item = datalist.get(position);
        holder.setdata(datalist.get(position), position);

        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state. The status comparison ignores case, so "unpaid" also shows the pay area.
        if (item.getStatus().equalsIgnoreCase("UNPAID"))
            holder.pay.setVisibility(View.VISIBLE);
        else
            holder.pay.setVisibility(View.GONE);

        // position is captured at bind time and used after the network call returns to find the
        // entry to update.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile_no = item.getCode();
                String amount = item.getCode();

                pay_emi_commnad(mobile_no, amount, position);

            }
        });

    }

    /**
     * Each call creates a new SavePref and a new progress dialog. The dialog is stored in the
     * field, so the callbacks dismiss the most recently created one.
     */
    private void pay_emi_commnad(String mobile_no, String amount, final int position) {
        final SavePref savePref = new SavePref(context);
        Log.d("brahmastra", "pay_emi: " + savePref.getid());
        Log.d("brahmastra", "pay_emi: " + key);
        Log.d("brahmastra", "pay_emi: " + mobile_no);
        Log.d("brahmastra", "pay_emi: " + amount);
        Log.d("brahmastra", "pay_emi: " + savePref.getAppVersion());
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Call<TV_EMI_Paid> call = RetrofitClass.createAPI().emistatusupdate(savePref.getid(), key, mobile_no, amount, savePref.getbarear(), savePref.getAppVersion());
        // enqueue runs the request asynchronously. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which is why these callbacks can update views and the
        // adapter directly.
        call.enqueue(new Callback<TV_EMI_Paid>() {
            @Override
            public void onResponse(Call<TV_EMI_Paid> call, Response<TV_EMI_Paid> response) {

                progressDialog.dismiss();

                // body() is null for non-2xx HTTP responses. In that case only the dialog is
                // dismissed, and no toast appears.
                TV_EMI_Paid result = response.body();

                Log.e("onResponse", ".............." + response.toString());

                if (result != null) {
                    String message = result.getMessage();
                    String code = result.getCode();
                    Log.e("Message", "............" + message);
                    Log.e("code", "............" + code);
                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

                    // Only the server code "200" updates the list; any other code just shows the
                    // message. Changing the model and calling notifyDataSetChanged re-runs
                    // binding, so the row shows PAID and its pay area is hidden.
                    if (code.equalsIgnoreCase("200")) {
                        datalist.get(position).setStatus("PAID");
                        notifyDataSetChanged();
                    }

                }


            }

            @Override
            public void onFailure(Call<TV_EMI_Paid> call, Throwable t) {
                // A network or parsing failure dismisses the dialog and shows a generic retry
                // toast, leaving the entry unchanged.
                progressDialog.dismiss();
                Utility.showToast(context, Utility.please_try);
            }
        });

    }

    @Override
    public int getItemCount() {
        Log.e("EmiData_Pro_Size", "******" + datalist.size());
        return datalist.size();
    }



    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView srno, code, date, status;
        LinearLayout pay;

        public CustomViewHolder(View view) {
            super(view);

            srno = (TextView) view.findViewById(R.id.srno);
            code = (TextView) view.findViewById(R.id.code);
            date = (TextView) view.findViewById(R.id.date);
            status = (TextView) view.findViewById(R.id.status);
            pay = (LinearLayout) view.findViewById(R.id.pay);

            Log.e("Datat", "Datat" + datalist);

        }

        public void setdata(key_info.Emi_data product, int i) {
            // Serial numbers are 1-based from the adapter position, so position 0 shows 1.
            srno.setText(String.valueOf(i + 1));
            code.setText(product.getCode());
            date.setText(product.getEmi_date());
            status.setText(product.getStatus());
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, key_info emi_data);
    }

}
