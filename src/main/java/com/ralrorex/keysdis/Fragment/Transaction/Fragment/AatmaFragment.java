/*
 * Shows key transaction data for one product in one of two modes chosen from saved preferences: a
 * filterable list of key details for the user's distributors, or an allotment log split into
 * Incoming and OutGoing tabs. onViewCreated reads the product name from the second argument, sets
 * up the header and starts the first network fetch. Tab clicks call selectTab to animate the
 * highlight and API_VIEW_ALLOTMENT to refetch. Both fetches map product names to server feature
 * names and show a loader. On reply they either install a fresh adapter and show rootLayoutLL, or
 * show errorRL.
 */
package com.ralrorex.keysdis.Fragment.Transaction.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrorex.keysdis.Activity.DistributerDetailsActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Fragment.Transaction.Adapter.TotalSentListRVAdapter;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.adapters.SS_DistributorKeyDetailsAdapter;
import com.ralrorex.keysdis.models.Allotment_Log;
import com.ralrorex.keysdis.models.DistributorData;
import com.ralrorex.keysdis.models.SS_DistributorResponse;
import com.ralrorex.keysdis.models.total_alloted_list;
import com.ralrorex.keysdis.models.total_sent_list;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AatmaFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate. The first holds a number parsed with
     * Integer.parseInt in distributor mode, and the second holds the product name.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView totalSentListRV;
    private String mParam1;
    private String mParam2;
    private Loader loader;
    private SavePref savePref;
    /**
     * Index of the highlighted tab, 1 for Incoming and 2 for OutGoing. It starts at 1 because the
     * first fetch is Incoming, and selectTab uses it to compute the slide distance.
     */
    public int selectedTabNumber = 1;
    private TextView incomingTV;
    private TextView outGoingTV;
    private LinearLayout linHeader;
    private LinearLayout linHeaderDis,rootLayoutLL;
    private RelativeLayout errorRL;
    private ArrayList<DistributorData> disDataList = new ArrayList<>();
    /**
     * Set only in distributor mode after a non-empty reply. The search listeners check it for
     * null, so in allotment mode typing in the search box does nothing.
     */
    private SS_DistributorKeyDetailsAdapter adapter;
    private TextView txtUserType,srNoMTV,statusMTV;
    private LinearLayout ssLL;

    public AatmaFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go through the Bundle rather than fields so they survive the system recreating the
     * fragment.
     */
    public static AatmaFragment newInstance(String param1, String param2) {
        AatmaFragment fragment = new AatmaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are needed later. Distributor mode parses the first with
        // Integer.parseInt, and switching on a null product name throws NullPointerException.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_aatma, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SavePref supplies the user type and home mode read below, plus the getid, getbarear and
        // getAppVersion values sent with every request.
        savePref = new SavePref(getActivity());
        loader = new Loader();
        totalSentListRV = view.findViewById(R.id.totalSentListRV);
        ssLL = view.findViewById(R.id.ssLL);
        srNoMTV = view.findViewById(R.id.srNoMTV);
        statusMTV = view.findViewById(R.id.statusMTV);
        incomingTV = view.findViewById(R.id.incomingTV);
        outGoingTV = view.findViewById(R.id.outGoingTV);
        linHeader = view.findViewById(R.id.linHeader);
        linHeaderDis = view.findViewById(R.id.linHeaderDis);
        rootLayoutLL = view.findViewById(R.id.rootLayoutLL);
        errorRL = view.findViewById(R.id.errorRL);
        totalSentListRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        txtUserType = view.findViewById(R.id.txtUserType);
        // Only the label depends on user type; any type other than DISTRIBUTOR is told it has
        // distributors.
        if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR")) {
            txtUserType.setText("Your Retailers");
        } else {
            txtUserType.setText("Your Distributors");
        }
        // The saved home mode picks the whole screen: "SS_Home_Key" shows the distributor header
        // and list, and anything else shows the allotment tabs.
        if (savePref.getSS_Home().equalsIgnoreCase("SS_Home_Key")) {
            linHeader.setVisibility(View.GONE);
            linHeaderDis.setVisibility(View.VISIBLE);
            callDistributorsData(Integer.parseInt(mParam1), mParam2);
        } else {
            // The header mirrors TotalSentListRVAdapter rows so headings line up with cells. For
            // OUTLET it shows a half-weight "S.No" column plus a status column. Otherwise it shows
            // a full-weight "Name" column with ssLL visible.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (savePref.gettype().equalsIgnoreCase("OUTLET")) {
                ssLL.setVisibility(View.GONE);
                layoutParams.weight = .5f;
                srNoMTV.setLayoutParams(layoutParams);
                statusMTV.setVisibility(View.VISIBLE);
                srNoMTV.setText("S.No");
            } else {
                ssLL.setVisibility(View.VISIBLE);
                layoutParams.weight = 1f;
                srNoMTV.setLayoutParams(layoutParams);
                statusMTV.setVisibility(View.GONE);
                srNoMTV.setText("Name");
            }
            // The initial load matches selectedTabNumber = 1, so no selectTab call is needed
            // before the first Incoming fetch.
            API_VIEW_ALLOTMENT(mParam2, "Incoming");
            incomingTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Animates first, then refetches. Each click sends a new request even if the
                    // tab is already selected, and whichever reply arrives last sets the adapter.
                    selectTab(1);
                    API_VIEW_ALLOTMENT(mParam2, "Incoming");
                }
            });

            outGoingTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectTab(2);
                    API_VIEW_ALLOTMENT(mParam2, "OutGoing");
                }
            });
        }
        // The search UI lives in static fields of DistributerDetailsActivity, so it is only
        // touched when that activity hosts this fragment. The text is cleared before this
        // fragment's watcher is added.
        if (getActivity() instanceof DistributerDetailsActivity) {

            DistributerDetailsActivity.autoCompleteTextView.setText("");
            DistributerDetailsActivity.searchIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DistributerDetailsActivity.frameLayout != null) {
                        DistributerDetailsActivity.frameLayout.setVisibility(View.VISIBLE);
                    }
                    if (DistributerDetailsActivity.autoCompleteTextView != null) {
                        DistributerDetailsActivity.autoCompleteTextView.requestFocus();
                    }
                    if (DistributerDetailsActivity.closeIV != null) {
                        DistributerDetailsActivity.closeIV.setVisibility(View.VISIBLE);
                    }
                    if (DistributerDetailsActivity.searchIV != null) {
                        DistributerDetailsActivity.searchIV.setVisibility(View.GONE);
                    }
                    // Forces the keyboard open for the search box that just took focus.
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });

            DistributerDetailsActivity.closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DistributerDetailsActivity.frameLayout != null) {
                        DistributerDetailsActivity.frameLayout.setVisibility(View.GONE);
                    }
                    if (DistributerDetailsActivity.closeIV != null) {
                        DistributerDetailsActivity.closeIV.setVisibility(View.GONE);
                    }
                    if (DistributerDetailsActivity.searchIV != null) {
                        DistributerDetailsActivity.searchIV.setVisibility(View.VISIBLE);
                    }

                    // Closing the search calls filter with an empty string, then hides the
                    // keyboard.
                    if (adapter != null) {
                        adapter.filter("");
                    }

                    if (DistributerDetailsActivity.autoCompleteTextView != null && getActivity() != null) {
                        Utility.hideKeyboardFrom(getActivity(), DistributerDetailsActivity.autoCompleteTextView);
                    }
                }
            });
            DistributerDetailsActivity.autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null) {
                        // Lower-cases with the device locale before filtering, so typing "ABC"
                        // sends "abc" to the adapter.
                        adapter.filter(s.toString().toLowerCase(Locale.getDefault()));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            DistributerDetailsActivity.autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus clears the text, which also fires onTextChanged and refilters
                    // the adapter with "".
                    if (!hasFocus) {
                        DistributerDetailsActivity.autoCompleteTextView.setText("");
                    }
                }
            });
        }
    }

    /**
     * Slides the highlighted tab toward the newly chosen one and swaps the tab colours when the
     * slide ends. The distance is the chosen tab's width times the change in index. Going from 1
     * to 2 with a 200px tab moves Incoming 200px right, going from 2 to 1 moves OutGoing 200px
     * left, and choosing the current tab gives 0. Without fillAfter the moved view returns to its
     * own place after the animation, so the background swap is what marks the new tab.
     */
    public void selectTab(int selectTab) {

        final TextView selectedTV, nonSelectedTV;
        if (selectTab == 1) {
            selectedTV = incomingTV;
            nonSelectedTV = outGoingTV;
        } else {
            selectedTV = outGoingTV;
            nonSelectedTV = incomingTV;
        }

        float width = selectedTV.getWidth() * (selectTab - selectedTabNumber);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, width, 0, 0);

        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
        if (selectedTabNumber == 1) {
            incomingTV.startAnimation(translateAnimation);
        } else {
            outGoingTV.startAnimation(translateAnimation);
        }

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                selectedTV.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                selectedTV.setTextColor(getActivity().getResources().getColor(R.color.white));
                nonSelectedTV.setBackground(null);
                nonSelectedTV.setTextColor(getActivity().getResources().getColor(R.color.textColor));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        // Updated right away rather than when the slide ends, so a second tap during the slide
        // measures from the new tab.
        selectedTabNumber = selectTab;
    }

    /**
     * Maps the product name to the server's feature name, then fetches distributor key data with
     * the saved id, token and app version. A code of "200" installs the list through setAdapter,
     * and any other code shows errorRL. A null body leaves the screen as it was, and a network
     * failure shows a retry toast.
     */
    private void callDistributorsData(int My_ID, String productName) {
        String feature = "";
        // Four display names are renamed to server feature names, e.g. "TV Locker" is sent as
        // "TV"; any other name is sent unchanged.
        switch (productName) {
            case "AntiHacking 1Yr":
                feature = "AntiHacking 1 Yr";
                break;
            case "Total Security":
                feature = "AntiHacking LifeTime";
                break;
            case "TV Locker":
                feature = "TV";
                break;
            case "MTS":
                feature = "Mobile Total Security";
                break;
            default:
                feature = productName;
                break;
        }

        // Offline, no request is made and only a snackbar appears.
        if (RetrofitClass.isNetworkAvailable(getActivity())) {
            Log.e("CallDistributors_Key", feature);
            loader.showDialog(getActivity());
            RetrofitClass.createAPI().getDistributorKeyData(savePref.getid(), feature, savePref.getbarear(), savePref.getAppVersion())
                    .enqueue(new Callback<SS_DistributorResponse>() {
                        @Override
                        public void onResponse(Call<SS_DistributorResponse> call, Response<SS_DistributorResponse> response) {
                            // The loader is hidden first on every reply path, including the
                            // null-body case.
                            loader.hideDialog();
                            SS_DistributorResponse distributorResponse = response.body();
                            Log.e("onResponse", ".............." + response);
                            if (distributorResponse != null) {
                                String message = distributorResponse.getMessage();
                                String code = distributorResponse.getCode();

                                Log.e("Message", "............" + message);
                                Log.e("code", "............" + code);
                                Log.e("AddDis_Stockist", new Gson().toJson(response.body()));
                                if (code.equalsIgnoreCase("200")) {
                                    disDataList = distributorResponse.getData();
                                    Log.e("AddDis_Stockist_List", new Gson().toJson(disDataList));
                                    setAdapter(disDataList);
                                } else {
                                    rootLayoutLL.setVisibility(View.GONE);
                                    errorRL.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SS_DistributorResponse> call, Throwable t) {
                            loader.hideDialog();
                            Log.e("onFailure", ".............." + t);
                            Utility.showToast(getActivity(), Utility.please_try);
                        }
                    });
        } else {
            Utility.showSnaBar(getActivity(), Utility.no_internet);
        }
    }

    /**
     * An empty list is handled like an error reply, hiding the list panel and showing errorRL.
     * Otherwise a new adapter replaces any previous one, and the search listeners then filter it.
     */
    private void setAdapter(ArrayList<DistributorData> disDataList) {
        if (disDataList.size() > 0) {
            adapter = new SS_DistributorKeyDetailsAdapter(getActivity(), disDataList);
            totalSentListRV.setAdapter(adapter);
            rootLayoutLL.setVisibility(View.VISIBLE);
            errorRL.setVisibility(View.GONE);
        } else {
            rootLayoutLL.setVisibility(View.GONE);
            errorRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the allotment log for the product and shows the list for the tab type. "Incoming"
     * binds total_alloted_list and "OutGoing" binds total_sent_list, compared ignoring case. The
     * same feature mapping as callDistributorsData is applied first. Offline, a toast appears and
     * no request is made.
     */
    public void API_VIEW_ALLOTMENT(String productName, String type) {
        String feature = "";
        switch (productName) {
            case "AntiHacking 1Yr":
                feature = "AntiHacking 1 Yr";
                break;
            case "Total Security":
                feature = "AntiHacking LifeTime";
                break;
            case "TV Locker":
                feature = "TV";
                break;
            case "MTS":
                feature = "Mobile Total Security";
                break;
            default:
                feature = productName;
                break;
        }
        if (RetrofitClass.isNetworkAvailable(getActivity())) {
            Log.e("API_VIEW_ALLOTMENT", feature);
            Log.e("User_id", ".........." + savePref.getid());
            Log.e("User_app_version", ".........." + savePref.getAppVersion());
            loader.showDialog(getActivity());
            RetrofitClass.createAPI().view_allotment(savePref.getid(), feature, savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<Allotment_Log>() {
                @Override
                public void onResponse(Call<Allotment_Log> call, Response<Allotment_Log> response) {
                    loader.hideDialog();

                    // A non-2xx status, a missing body or missing data all fall through to the
                    // error panel.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        Allotment_Log allotmentLog = response.body();
                        ArrayList<total_sent_list> totalSentLists = allotmentLog.getData().getTotal_sent_list();
                        ArrayList<total_alloted_list> totalAllotedLists = allotmentLog.getData().getTotal_alloted_list();
                        // Only the list for the requested type has to be non-empty. The other may
                        // be null or empty, since the adapter never reads it for this type.
                        if ((type.equalsIgnoreCase("INCOMING") && totalAllotedLists != null && totalAllotedLists.size() > 0) || (type.equalsIgnoreCase("OUTGOING") && totalSentLists != null && totalSentLists.size() > 0)) {
                            // The saved user type becomes the adapter's selectType, so OUTLET
                            // users get numbered rows matching the header set in onViewCreated.
                            TotalSentListRVAdapter adapter = new TotalSentListRVAdapter(getActivity(), totalSentLists, totalAllotedLists, type, savePref.gettype());
                            totalSentListRV.setAdapter(adapter);
                            rootLayoutLL.setVisibility(View.VISIBLE);
                            errorRL.setVisibility(View.GONE);
                        } else {
                            rootLayoutLL.setVisibility(View.GONE);
                            errorRL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rootLayoutLL.setVisibility(View.GONE);
                        errorRL.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<Allotment_Log> call, Throwable t) {
                    // On failure the loader hides and the error is only logged, so the previous
                    // list or error panel stays on screen.
                    loader.hideDialog();
                    Log.e("", "" + t.getMessage());
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connected.", Toast.LENGTH_LONG).show();

        }

    }
}
