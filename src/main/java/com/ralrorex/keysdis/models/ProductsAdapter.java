/*
 * A RecyclerView adapter that shows a list of ProductsData.Product_Details, one row per element.
 * onCreateViewHolder inflates product_price_item into a CustomViewHolder, and onBindViewHolder
 * writes the product's name and its "Rs "-prefixed price into that row's two TextViews.
 */
package com.ralrorex.keysdis.models;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.CustomViewHolder> {

    public Context context;
    /**
     * The constructor stores the caller's list reference itself. getItemCount reads its size on
     * every call, so a null list makes that call throw, and later changes to the list show only
     * after the adapter is notified.
     */
    ArrayList<ProductsData.Product_Details> datalist;

    public ProductsAdapter(Context context,  ArrayList<ProductsData.Product_Details> datalist) {

        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_price_item, parent, false);
        // This replaces the layout params from the inflated XML, forcing the row to full width and
        // content height.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CustomViewHolder vh = new CustomViewHolder(v);
        return vh;
    }


    @Override
    public int getItemCount() {
        return datalist.size();
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // With setIsRecyclable(false), RecyclerView does not reuse this holder for other
        // positions, so each bound row keeps its own views.
        holder.setIsRecyclable(false);

        ProductsData.Product_Details product = datalist.get(position);
        holder.pname.setText(product.getPname());
        Log.e("Product_Success_Price",product.getPrice());
        // Plain string concatenation builds the text, so a price of "250" shows as "Rs 250" and a
        // null price shows as "Rs null".
        holder.pprice.setText("Rs "+product.getPrice());


    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView pname, pprice;


        public CustomViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in product_price_item. Otherwise findViewById returns null and
            // setText fails during binding.
            pname = itemView.findViewById(R.id.pname);
            pprice = itemView.findViewById(R.id.pprice);


        }
    }
}
