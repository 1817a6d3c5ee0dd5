/*
 * Builds a home screen with three parts: a rotating offer banner, a two-column grid showing how
 * many keys of each product remain, and a search box whose suggestions open a product screen.
 * onCreateView inflates the layout and calls initView, which binds views, creates the stored
 * preferences and loader, and attaches listeners. It then requests the offers and picks one of
 * three remaining-keys endpoints from the user type in SavePref. Retrofit callbacks fill the
 * shared lists and install adapters, and grid taps or search picks start other activities with the
 * chosen item. getOffers starts a banner timer, and onDestroyView cancels it.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ralrorex.keysdis.Activity.AddDistributerActivity;
import com.ralrorex.keysdis.Activity.DistributerDetailsActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Activity.SendKeySSActivity;
import com.ralrorex.keysdis.Activity.ShowOffersDetailsActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Api.RetrofitInterface;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.AutoCompletePlaceAdapter;
import com.ralrorex.keysdis.adapters.RudrumAppsRVAdapter;
import com.ralrorex.keysdis.models.EmiReminderData;
import com.ralrorex.keysdis.models.KeyDataSS;
import com.ralrorex.keysdis.models.KeyResponseForSS;
import com.ralrorex.keysdis.models.Model;
import com.ralrorex.keysdis.models.OffersData;
import com.ralrorex.keysdis.models.RudrumAppsModel;
import com.ralrorex.keysdis.models.SearchedData;
import com.ralrorex.keysdis.models.SearchedDataResponse;
import com.ralrorex.keysdis.models.SectionDataModel;
import com.ralrorex.keysdis.models.SingleItemModel;
import com.ralrorex.keysdis.models.TotalRemain;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for the add-distributor row and the view-all button, both
 * routed in onClick by view id.
 */
public class FragmentHomeSuperStock extends Fragment implements View.OnClickListener {
    private View mView;
    /**
     * Base address taken from the offers response and prefixed to every banner image path. It
     * stays empty until that response arrives.
     */
    private String url = "";
    private RecyclerView rvSuperSt;
    private Intent intent;
    private Context mContext;
    private MainActivity activity;
    private AutoCompleteTextView autoCompleteTextView;
    private ImageView searchIV, closeIV;
    private ArrayList<SearchedData> searchedList;
    private ProgressBar progressBar;
    private ArrayList<SectionDataModel> allSampleData;
    private LinearLayout addDistributorLL, btnViewAll;
    LinearLayout finance_pro_ll;
    private RudrumAppsRVAdapter rudrumAppsRVAdapter;
    private ViewPager bannerPager;
    private List<OffersData.Offers_Details> offersDetailsList;
    /**
     * Rows of the key grid. initView creates the list once per view, and each successful
     * remaining-keys response appends its rows to it before handing it to setAdapter.
     */
    private ArrayList<RudrumAppsModel> rudrumAppsModels;
    private ArrayList<EmiReminderData> emiRemDataList;
    private SavePref savePref;
    private Loader loader;
    /**
     * Drives the banner auto-scroll. It is created in getOffers and cancelled in onDestroyView.
     */
    private Timer timer;
    private String selected_key_type;
    /**
     * Index of the next banner page to show. The update runnable wraps it back to 0 once it
     * reaches the offer count.
     */
    private int currentPage = 0;
    private TextView txtSSorDis, retailWiseDetailsTV;
    /**
     * Last page index reported by the pager's page-change listener.
     */
    private int selecteditem = 0;
    private ArrayList<TotalRemain> totalRemainMain;

    /**
     * Both parameters are ignored, and the fragment gets an empty argument bundle.
     */
    public static FragmentHomeSuperStock newInstance(String param1, String param2) {
        FragmentHomeSuperStock fragment = new FragmentHomeSuperStock();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a MainActivity, because the cast throws otherwise. The header is shown
        // again each time a new view is created.
        super.onViewCreated(view, savedInstanceState);
       ((MainActivity) requireActivity()).showHeader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer of this view stops with it; a new view loads the offers and starts one.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initView, since initView looks up every child view inside mView.
        mView = inflater.inflate(R.layout.fragment_home_super_stockist, container, false);
        // Has to run before the network calls and the type checks below, because it creates
        // savePref, loader, mContext and the grid's list.
        initView();

        // The offers request goes out for every user type, independent of the key-count branch
        // below.
        getOffers(savePref.getid());

        // The user type decides the labels and the endpoint. DISTRIBUTOR shows "Add Outlets" with
        // the retail-wise label, and SUPER DISTRIBUTOR shows "Add Distributor" with the view-all
        // label; both go to getAllRemainKeysDistributors. Any other type keeps the layout's
        // add-row text, shows the view-all label and calls getAllRemainKeys. The comparisons
        // ignore case, so "distributor" matches too.
        if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR") || savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")) {
            if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR")) {
                txtSSorDis.setText("Add Outlets");
            } else {
                txtSSorDis.setText("Add Distributor");
            }
            if (savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")) {
                retailWiseDetailsTV.setText(mContext.getResources().getString(R.string.view_all_key_details));
            } else {
                retailWiseDetailsTV.setText(mContext.getResources().getString(R.string.retail_wise_details));
            }

            getAllRemainKeysDistributors();
        } else {
            retailWiseDetailsTV.setText(mContext.getResources().getString(R.string.view_all_key_details));
            getAllRemainKeys();
        }

        return mView;
    }

    /**
     * Only reached for the two distributor types, so the else branch below serves SUPER
     * DISTRIBUTOR.
     */
    private void getAllRemainKeysDistributors() {
        // The loader is hidden in both onResponse and onFailure, so it closes however the call
        // ends.
        loader.showDialog(mContext);
        RetrofitInterface api = RetrofitClass.createAPI();
        Call<KeyResponseForSS> call;

        if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR")) {
            call = api.getAllRemainKeysDistributor(savePref.getid(), savePref.getbarear(), savePref.getAppVersion());
        } else {
            call = api.getAllRemainKeysSuperDistributor(savePref.getid(), savePref.getbarear(), savePref.getAppVersion());
        }

        call.enqueue(new Callback<KeyResponseForSS>() {
            @Override
            public void onResponse(Call<KeyResponseForSS> call, Response<KeyResponseForSS> response) {
                loader.hideDialog();
                KeyResponseForSS keyResponseForSS = response.body();
                // Retrofit returns a null body for unsuccessful HTTP responses, and then nothing
                // on screen changes apart from the closed loader.
                if (keyResponseForSS != null) {
                    String message = keyResponseForSS.getMessage();
                    String code = keyResponseForSS.getCode();
                    Log.e("Message", "............" + message);
                    Log.e("code", "............" + code);
                    Log.e("Super_Stockist_AKey", new Gson().toJson(response.body()));
                    // The success check uses the code string inside the body, not the HTTP status.
                    // Any other code leaves the grid as it was.
                    if (code.equalsIgnoreCase("200")) {

                        ArrayList<KeyDataSS> all_data = keyResponseForSS.getData();

                        // Only the first element of the data list is read. An empty list leaves
                        // the grid untouched.
                        if (all_data.size() > 0) {
                            Log.e("Super_Stockist_AKey1", new Gson().toJson(all_data));

                            ArrayList<TotalRemain> totalRemain = all_data.get(0).getTotalRemain();
                            totalRemainMain = new ArrayList<>();
                            // Each remaining-count entry whose key type matches one of the listed
                            // names becomes a grid row with an icon and a display label. Unmatched
                            // types are skipped. Matching ignores case, so "tv" gives a "TV
                            // Locker" row. The Finance, RProtect and Aatma labels end in a
                            // newline, which the grid click handler strips again.
                            for (TotalRemain totalRem : totalRemain) {
                                if (totalRem.getKetType().equalsIgnoreCase("Finance")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.finance, "Finance" + "\n", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("RProtect")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.r_protect, "RProtect" + "\n", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AntiTheft")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.anti_theft, "Anti Theft", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AntiHacking 1 Yr")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.family_first_pro, "Anti Hacking 1Yr", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AntiHacking LifeTime")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.family_first, "Total Security", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("Finance Pro")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.finance_pro_plus, "Finance Pro", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("RProtect Pro")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.r_protect_pro, "RProtect Pro", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("TV")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.tv_locker, "TV Locker", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AATMA")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.aatma, "Aatma\n", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("Mobile Total Security")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.mts, "MTS", totalRem.getRemain()));
                                }
                            }
                            Log.e("Super_Stockist_AKey2", new Gson().toJson(totalRemainMain));
                            // Each call builds a fresh adapter over the whole accumulated list.
                            setAdapter(rudrumAppsModels);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<KeyResponseForSS> call, Throwable t) {
                // On network failure the loader is closed and a generic retry toast is shown, and
                // the grid stays as it was.
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    private void initView() {
        // The host activity serves as the context for the loader, preferences, dialogs and intents
        // in the rest of the fragment.
        mContext = getActivity();
        loader = new Loader();
        searchedList = new ArrayList<>();
        emiRemDataList = new ArrayList<>();
        offersDetailsList = new ArrayList<>();
        rudrumAppsModels = new ArrayList<>();
        savePref = new SavePref(mContext);
        activity = (MainActivity) getActivity();
        finance_pro_ll=(LinearLayout)mView.findViewById(R.id.finance_pro_ll);

        allSampleData = new ArrayList<>();
        autoCompleteTextView = mView.findViewById(R.id.autoCompleteTextView);
        searchIV = mView.findViewById(R.id.searchIV);
        closeIV = mView.findViewById(R.id.closeIV);
        progressBar = mView.findViewById(R.id.progressBar);
        addDistributorLL = mView.findViewById(R.id.addDistributorLL);
        rvSuperSt = mView.findViewById(R.id.rvSuperSt);
        // Two columns, so the key rows appear in pairs.
        rvSuperSt.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        bannerPager = mView.findViewById(R.id.viewPager);
        btnViewAll = mView.findViewById(R.id.btnViewAll);
        txtSSorDis = mView.findViewById(R.id.txtSSorDis);
        retailWiseDetailsTV = mView.findViewById(R.id.retailWiseDetailsTV);

        // Losing focus clears the query and restores the idle icons. Clearing the text also fires
        // onTextChanged with an empty string, which resets the icons a second time.
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    autoCompleteTextView.setText("");
                    closeIV.setVisibility(View.GONE);
                    searchIV.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Focuses the box, swaps the search icon for the close icon, shows the spinner and toggles
        // the soft keyboard, so the user can start typing right away.
        searchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoCompleteTextView.requestFocus();
                closeIV.setVisibility(View.VISIBLE);
                searchIV.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        // Clearing the text triggers onTextChanged with a length of 0, whose short-query branch
        // repeats the same icon reset. The keyboard is then hidden explicitly.
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoCompleteTextView.setText("");
                closeIV.setVisibility(View.GONE);
                searchIV.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Utility.hideKeyboardFrom(mContext, autoCompleteTextView);
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The busy state is set first and undone below for short input. For example, "ab"
                // ends with the search icon shown, while "abc" keeps the spinner and sends a
                // request.
                searchIV.setVisibility(View.GONE);
                closeIV.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                // search only once more than two characters are typed
                if (s != null && s.length() > 2) {
                    // Each further keystroke sends another request. Every response installs its
                    // own suggestion adapter, so the suggestions come from whichever response is
                    // handled last.
                    getSearchedData(s.toString());

                } else {
                    closeIV.setVisibility(View.GONE);
                    searchIV.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Fills allSampleData, which must already have been created above.
        createDummyData();
        addDistributorLL.setOnClickListener(this);
        // Both rows route through onClick, the fragment's own click handler.
        btnViewAll.setOnClickListener(this);
    }

    /**
     * Serves users who are neither DISTRIBUTOR nor SUPER DISTRIBUTOR. Its response handling and
     * key-type mapping are the same as in getAllRemainKeysDistributors, so a change to one mapping
     * needs the same change in the other.
     */
    private void getAllRemainKeys() {
        loader.showDialog(mContext);
        RetrofitInterface api = RetrofitClass.createAPI();
        // Uses the same argument order as the distributor calls: id, bearer, then app version.
        Call<KeyResponseForSS> call = api.getAllRemainKeys(savePref.getid(), savePref.getbarear(), savePref.getAppVersion());

        call.enqueue(new Callback<KeyResponseForSS>() {
            @Override
            public void onResponse(Call<KeyResponseForSS> call, Response<KeyResponseForSS> response) {
                loader.hideDialog();
                KeyResponseForSS keyResponseForSS = response.body();
                if (keyResponseForSS != null) {
                    String message = keyResponseForSS.getMessage();
                    String code = keyResponseForSS.getCode();
                    Log.e("Message", "............" + message);
                    Log.e("code", "............" + code);
                    Log.e("Super_Stockist_AKey", new Gson().toJson(response.body()));
                    // As in the distributor variant, the body's code string must be "200" before
                    // any rows are added.
                    if (code.equalsIgnoreCase("200")) {

                        ArrayList<KeyDataSS> all_data = keyResponseForSS.getData();

                        if (all_data.size() > 0) {
                            Log.e("Super_Stockist_AKey1", new Gson().toJson(all_data));

                            ArrayList<TotalRemain> totalRemain = all_data.get(0).getTotalRemain();
                            totalRemainMain = new ArrayList<>();
                            for (TotalRemain totalRem : totalRemain) {
                                if (totalRem.getKetType().equalsIgnoreCase("Finance")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.finance, "Finance" + "\n", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("RProtect")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.r_protect, "RProtect" + "\n", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AntiTheft")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.anti_theft, "Anti Theft", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AntiHacking 1 Yr")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.family_first_pro, "Anti Hacking 1Yr", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AntiHacking LifeTime")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.family_first, "Total Security", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("Finance Pro")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.finance_pro_plus, "Finance Pro", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("RProtect Pro")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.r_protect_pro, "RProtect Pro", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("TV")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.tv_locker, "TV Locker", totalRem.getRemain()));
                                } else if (totalRem.getKetType().equalsIgnoreCase("AATMA")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.aatma, "Aatma\n", totalRem.getRemain()));
                                }
                                else if (totalRem.getKetType().equalsIgnoreCase("Mobile Total Security")) {
                                    rudrumAppsModels.add(new RudrumAppsModel(R.drawable.mts, "MTS", totalRem.getRemain()));
                                }
                            }
                            Log.e("Super_Stockist_AKey2", new Gson().toJson(totalRemainMain));
                            // Replaces the grid adapter with one over the appended list.
                            setAdapter(rudrumAppsModels);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<KeyResponseForSS> call, Throwable t) {
                loader.hideDialog();
                Log.e("onFailure", ".............." + t);
                Utility.showToast(mContext, Utility.please_try);
            }
        });
    }

    private void setAdapter(ArrayList<RudrumAppsModel> rudrumAppsModels) {
        // Every model travels as an intent extra, so RudrumAppsModel must be Parcelable or
        // Serializable for putExtra to accept it.
        rudrumAppsRVAdapter = new RudrumAppsRVAdapter(getActivity(), rudrumAppsModels, new RudrumAppsRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RudrumAppsModel item, String selected_key) {
                // Clicks are told apart by the id of the tapped child view. sendKeysLL opens the
                // send screen, singleRootLL opens the details screen, and any other id does
                // nothing.
                switch (view.getId()) {
                    case R.id.sendKeysLL:
                        intent = new Intent(mContext, SendKeySSActivity.class);
                        intent.putExtra("Data", item);
                        startActivity(intent);
                        break;
                    case R.id.singleRootLL:
                        // Strips the newline added to some labels, so "Finance\n" becomes
                        // "Finance" before it is compared or sent.
                        String selectedKey = selected_key.replace("\n", "");
                        // Sets a flag that the details screen can read; the view-all button sets
                        // the same value.
                        savePref.setSS_Home("SS_Home_Key");
                        // The grid shows "TV Locker", but the key type sent on is "TV", matching
                        // the name the API returns. Every other label is passed on unchanged.
                        if(selectedKey.equalsIgnoreCase("TV Locker")){
                            selected_key_type = "TV";
                        }
                        else {
                            selected_key_type = selectedKey;
                        }
                        intent = new Intent(mContext, DistributerDetailsActivity.class);
                        intent.putExtra("Data", item);
                        intent.putExtra("Data_type", selected_key_type);
                        startActivity(intent);
                        break;
                }
            }
        });
        rvSuperSt.setAdapter(rudrumAppsRVAdapter);
    }

    /**
     * Shows the spinner until a response or failure arrives.
     */
    private void getSearchedData(String query) {
        // The close icon stays hidden while the spinner shows. Both callbacks swap them back.
        closeIV.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // This endpoint takes the app version before the bearer, unlike the other calls in this
        // class.
        Call<SearchedDataResponse> call = RetrofitClass.createAPI().getSearchDataNew(savePref.getid(), savePref.getAppVersion(), savePref.getbarear(), query);
        call.enqueue(new Callback<SearchedDataResponse>() {
            @Override
            public void onResponse(Call<SearchedDataResponse> call, Response<SearchedDataResponse> response) {
                progressBar.setVisibility(View.GONE);
                closeIV.setVisibility(View.VISIBLE);
                // A null body, a null code or any code other than "200" keeps the suggestions
                // already shown.
                if (response.body() != null) {
                    if (response.body().getCode() != null) {
                        if (response.body().getCode().equalsIgnoreCase("200")) {
                            // The field is replaced with the response list rather than merged with
                            // it.
                            searchedList = response.body().getData();
                            setDataToAdapter(searchedList);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<SearchedDataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                closeIV.setVisibility(View.VISIBLE);
                Log.e("SearchedList_Error", t.toString());
            }
        });
    }

    private void setDataToAdapter(ArrayList<SearchedData> searchedList) {
        // A new adapter and a new item listener are installed for every result set.
        AutoCompletePlaceAdapter adapter = new AutoCompletePlaceAdapter(mContext, searchedList);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoCompleteTextView.dismissDropDown();
                Utility.hideKeyboardFrom(mContext, autoCompleteTextView);
                // The type check guards the cast in case the adapter returns something other than
                // a SearchedData.
                Object o = parent.getItemAtPosition(position);
                if (o instanceof SearchedData) {
                    SearchedData item = (SearchedData) o;
                    Log.e("Selected_Item", item.getSearchType() + "\n" + item.getSearch() + "\n" + item.getKey_type());
                    // Clicking close clears the text and resets the icons and keyboard before the
                    // next screen opens.
                    closeIV.performClick();

                    // map the key type the search answers to the SelectedKey ProductShowActivity takes
                    String keyType;
                    // The comparison is case-insensitive, but the result always uses the fixed API
                    // spelling. Names not listed give an empty SelectedKey.
                    if (item.getKey_type().equalsIgnoreCase("AATMA")) {
                        keyType = "AATMA";
                    } else if (item.getKey_type().equalsIgnoreCase("Finance")) {
                        keyType = "Finance";
                    } else if (item.getKey_type().equalsIgnoreCase("Finance Pro")) {
                        keyType = "Finance Pro";
                    } else if (item.getKey_type().equalsIgnoreCase("RProtect Pro")) {
                        keyType = "RProtect Pro";
                    } else if (item.getKey_type().equalsIgnoreCase("RProtect")) {
                        keyType = "RProtect";
                    } else if (item.getKey_type().equalsIgnoreCase("AntiTheft")) {
                        keyType = "AntiTheft";
                    } else if (item.getKey_type().equalsIgnoreCase("AntiHacking 1 Yr")) {
                        keyType = "AntiHacking 1 Yr";
                    }
                    else if (item.getKey_type().equalsIgnoreCase("AntiHacking LifeTime")) {
                        keyType = "AntiHacking LifeTime";
                    }
                    else if (item.getKey_type().equalsIgnoreCase("TV")) {
                        keyType = "TV";
                    } else if (item.getKey_type().equalsIgnoreCase("Mobile Total Security")) {
                        keyType = "Mobile Total Security";
                    } else {
                        keyType = "";
                    }

                    // The SearchedData item is sent as an extra, which requires it to be
                    // Parcelable or Serializable.
                    Intent intent = new Intent(mContext, ProductShowActivity.class);
                    intent.putExtra("SelectedKey", keyType);
                    intent.putExtra("SEARCHED_DATA", item);
                    mContext.startActivity(intent);
                }
            }
        });

    }


    /**
     * Builds and returns a new one-section list of four items, without touching the allSampleData
     * field.
     */
    private ArrayList<SectionDataModel> createDummyData_second() {

        ArrayList<SectionDataModel> allSampleData = new ArrayList<SectionDataModel>();

        SectionDataModel dm = new SectionDataModel();

        ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("TV Locker", R.drawable.tv_locker));
        singleItem.add(new SingleItemModel("Finance", R.drawable.finance));
        singleItem.add(new SingleItemModel("R-Protect", R.drawable.r_protect));
        singleItem.add(new SingleItemModel("Total Security", R.drawable.family_first));

        dm.setAllItemsInSection(singleItem);
        allSampleData.add(dm);

        return allSampleData;
    }

    /**
     * The loop runs exactly once (i = 1), adding one section of five items to the allSampleData
     * field.
     */
    public void createDummyData() {
        for (int i = 1; i <= 1; i++) {
            SectionDataModel dm = new SectionDataModel();
            ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();

            singleItem.add(new SingleItemModel("Aatma", R.drawable.aatma));
            singleItem.add(new SingleItemModel("Finance Pro", R.drawable.finance_pro_plus));
            singleItem.add(new SingleItemModel("R-Protect Pro", R.drawable.r_protect_pro));
            singleItem.add(new SingleItemModel("Anti Theft", R.drawable.anti_theft));
            singleItem.add(new SingleItemModel("AntiHacking 1 Yr", R.drawable.family_first_pro));
            dm.setAllItemsInSection(singleItem);
            allSampleData.add(dm);
        }
    }


    /**
     * Returns six Model entries, each with the same first argument, 1.
     */
    private ArrayList<Model> getList() {
        ArrayList<Model> models = new ArrayList<>();
        models.add(new Model(1, "Aatma", R.drawable.all_key));
        models.add(new Model(1, "Finance Pro", R.drawable.tv_locker));
        models.add(new Model(1, "R-Protect Pro", R.drawable.finance));
        models.add(new Model(1, "Finance", R.drawable.aatma));
        models.add(new Model(1, "R-Protect", R.drawable.aatma));
        models.add(new Model(1, "R-Protect", R.drawable.aatma));

        return models;
    }

    @Override
    public void onClick(View view) {
        // Handles the two rows registered in initView. Add opens the add-distributor screen, and
        // view-all opens the details screen with no item or key type extras.
        switch (view.getId()) {
            case R.id.addDistributorLL:
                startActivity(new Intent(mContext, AddDistributerActivity.class));
                break;
            case R.id.btnViewAll:
                // Sets the same flag as a grid tap before opening the details screen.
                savePref.setSS_Home("SS_Home_Key");
                intent = new Intent(mContext, DistributerDetailsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getOffers(String id) {
        // No loader is shown for this call, so the banner fills in silently when the response
        // arrives.
        Call<OffersData> call = RetrofitClass.createAPI().getOffers(id, savePref.getbarear(), savePref.getAppVersion());
        call.enqueue(new Callback<OffersData>() {
            @Override
            public void onResponse(Call<OffersData> call, Response<OffersData> response) {
                OffersData offersData = response.body();
                Log.e("imgaeslier", ".............." + offersData);
                Log.e("imgaeslierrrr", ".............." + response);
                if (offersData != null) {
                    String message = offersData.getMessage();
                    String code = offersData.getCode();
                    // The image base address is stored before the code check, so it is kept even
                    // when the code is not "200".
                    FragmentHomeSuperStock.this.url = offersData.getUrl();
                    Log.e("Message", "............" + message);
                    Log.e("code", "............" + code);
                    // Only a "200" code in the body installs the banner and starts the timer.
                    if (code.equalsIgnoreCase("200")) {
                        offersDetailsList = offersData.getData();
                        List<String> imagesList = new ArrayList<>(offersDetailsList.size());

                        Log.e("offer_data", "******" + new Gson().toJson(response.body()));

                        // The adapter builds its image paths from the url field set just above.
                        HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(mContext, offersDetailsList);
                        bannerPager.setAdapter(adapter);
                        // The Handler is tied to the thread running this callback. Update is
                        // posted through it so the pager changes on that thread rather than on the
                        // Timer's thread.
                        final Handler handler = new Handler();
                        final Runnable Update = new Runnable() {
                            public void run() {
                                // Wraps the index. With 3 offers the pages go 0, 1, 2, 0, and so
                                // on: after showing page 2 the counter is 3, so the next tick
                                // resets it to 0.
                                if (currentPage >= offersDetailsList.size()) {
                                    currentPage = 0;
                                }
                                // The post-increment shows the current index and advances the
                                // counter for the next tick.
                                bannerPager.setCurrentItem(currentPage++, true);
                                // A page-change listener is installed again on every tick. It only
                                // records the selected position in selecteditem.
                                bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        selecteditem = position;

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                            }
                        };

                        timer = new Timer(); // This will create a new Thread
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                // Runs on the Timer's thread, so it only hands Update to the
                                // handler.
                                handler.post(Update);
                            }
                        }, 5000, 5000);
                    }
                }
            }

            @Override
            public void onFailure(Call<OffersData> call, Throwable t) {
                // A failed offers call shows a short toast and leaves the banner empty.
                Toast.makeText(mContext, "Api failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An inner class, so it reads the fragment's url and calls the fragment's getActivity and
     * startActivity.
     */
    public class HomeImagePagerAdapter extends PagerAdapter {
        private final List<OffersData.Offers_Details> offer_data;
        Context mContext;

        public HomeImagePagerAdapter(Context context, List<OffersData.Offers_Details> offersDetailsList) {
            this.offer_data = offersDetailsList;
            mContext = context;

        }

        @Override
        public int getCount() {
            // One page per offer, so an empty offer list gives an empty pager.
            return offer_data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.banner_view, container, false);

            ImageView imageView = view.findViewById(R.id.banner_image);
            String mainImagePath = url + offer_data.get(position).getMain_image();
            String secondimg_path = url + offer_data.get(position).getSecond_image();

            Log.d("getMain_image", "instantiateItem: " + mainImagePath);
            Log.d("getMain_image", "instantiateItem: " + secondimg_path);
            Log.d("getMain_image", "instantiateItem: " + offer_data.get(position).getDescription());
            RequestBuilder req = Glide.with(getActivity())
                    .asGif()
                    .load(mainImagePath)
                    .timeout(1500);

            req
                    .thumbnail(new RequestBuilder[]{Glide.with(getActivity()).load(mainImagePath)})
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).centerCrop())
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A description starting with "http" is opened as a link with ACTION_VIEW, and
                    // if no app can handle it the tap is ignored. Any other description, including
                    // an empty one, opens the offer details screen with the second image path and
                    // the description.
                    if (!offer_data.get(position).getDescription().equals("")) {
                        if (offer_data.get(position).getDescription().startsWith("http")) {
                            String websiteLink = offer_data.get(position).getDescription();
                            try {
                                Uri uri = Uri.parse(websiteLink);
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                return;
                            }
                        } else {
                            Intent intent = new Intent(mContext, ShowOffersDetailsActivity.class);
                            intent.putExtra("second_image", secondimg_path);
                            intent.putExtra("description", offer_data.get(position).getDescription());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mContext, ShowOffersDetailsActivity.class);
                        intent.putExtra("second_image", secondimg_path);
                        intent.putExtra("description", offer_data.get(position).getDescription());
                        startActivity(intent);
                    }
                }
            });

            // The page view itself is returned as the page key, so isViewFromObject compares it
            // directly and destroyItem removes that same view.
            container.addView(view);
            return view;
        }

        /**
         * The container is cast to ViewPager so the stored page view can be removed from it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

}
