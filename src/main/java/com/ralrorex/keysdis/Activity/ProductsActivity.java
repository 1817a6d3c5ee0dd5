/*
 * Loads the server's product list for the signed-in user's customer type and shows it in a
 * vertical list. onCreate turns the stored user type into a customer-type string once. It then
 * requests the list at startup and again on each tap of the refresh icon. getProductsList shows
 * the loader and enqueues an asynchronous Retrofit call. Both callbacks hide the loader, then
 * either bind a new ProductsAdapter or show a toast.
 */
package com.ralrorex.keysdis.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.ProductsAdapter;
import com.ralrorex.keysdis.models.ProductsData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsActivity extends AppCompatActivity {
    private Context mContext;
    private Loader loader;
    private ImageView imgBack,refresh;
    private RecyclerView rv;
    private ProgressDialog progressDialog;
    private SavePref savePref;
    /**
     * Starts empty but is always overwritten in onCreate before the first request, so every call
     * sends one of the mapped values.
     */
    private String customerType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_price_list);
        mContext = this;
        loader = new Loader();
        rv = (RecyclerView) findViewById(R.id.rv);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        refresh = (ImageView) findViewById(R.id.refresh);

        savePref=new SavePref(this);
        Log.e("User_Type",savePref.gettype());
        // The mapping is an exact, case-sensitive match: "OUTLET" gives "Retailer" and "SUPER
        // STOCKIST" gives "SS". "SUPER DISTRIBUTOR" and any other stored value, including
        // lowercase variants, fall through to "Distributor".
        if(savePref.gettype().equals("OUTLET")){
            customerType="Retailer";

        }
        else if(savePref.gettype().equals("SUPER STOCKIST")){
            customerType="SS";

        }
        else if(savePref.gettype().equals("SUPER DISTRIBUTOR")){
            customerType="Distributor";

        }
        else {
            customerType="Distributor";

        }

        // Refresh reuses the customerType computed above rather than re-reading the stored type.
        refresh.setOnClickListener(v -> {
            getProductsList(customerType);
        });

        getProductsList(customerType);

        imgBack.setOnClickListener(v -> finish());

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getProductsList(String customerType) {
        loader.showDialog(mContext);
        RetrofitClass.createAPI_forPatch().getProduct(customerType).enqueue(new Callback<ProductsData>() {
            @Override
            public void onResponse(@NonNull Call<ProductsData> call, @NonNull Response<ProductsData> response) {
                // Hiding the loader before any checks dismisses it on every response path,
                // including an empty body.
                loader.hideDialog();

                // Retrofit leaves body() null for non-2xx HTTP responses, and then the screen
                // keeps whatever list it already had.
                ProductsData dataModel = response.body();

                Log.e("onResponse",".............."+response.toString());

                if(dataModel != null){
                    String message = dataModel.getMessage();
                    String code = dataModel.getCode();


                    Log.e("Message","............"+message);
                    Log.e("code","............"+code);

                    Log.e("Product_Success", new Gson().toJson(response.body()));

                    // Success is judged by the server's own code field, compared to "200" ignoring
                    // case, not by the HTTP status. Any other code shows the server's message
                    // instead.
                    if(code.equalsIgnoreCase("200")){
                        ArrayList<ProductsData.Product_Details> arrayList_data = dataModel.getData();

                        // A new layout manager and adapter are built on each successful response,
                        // so a refresh replaces the whole list rather than appending.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ProductsActivity.this);
                        rv.setLayoutManager(layoutManager);
                        ProductsAdapter adapter = new ProductsAdapter(ProductsActivity.this,arrayList_data);
                        rv.setAdapter(adapter);

                    }else{
                        // Concatenating with "" means a null message is shown as the text "null"
                        // rather than passed to makeText as null.
                        Toast.makeText(ProductsActivity.this, ""+message, Toast.LENGTH_SHORT).show();

                    }
                }
            }
            @Override
            public void onFailure(Call<ProductsData> call, Throwable t) {
                // Network and conversion errors arrive here, so the loader must also be hidden
                // here, followed by a generic retry toast.
                loader.hideDialog();
                Log.e("onFailure",".............."+t.toString());
                Utility.showToast(mContext, Utility.please_try);

            }
        });
    }
}
