/*
 * Builds a two-tab report screen from one activation-data request. onViewCreated runs initViews,
 * which hides the MainActivity header, starts the request, finds the tab views and installs a
 * back-key handler. On success, the reply's "data" object becomes an ActivationModel, which the
 * pager adapter passes to both tab fragments; the tabs are then linked to the pager and given
 * icons. onResume marks the report item in MainActivity's bottom navigation, so MainActivity must
 * be the host.
 */
package com.ralrorex.keysdis.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Fragment.Transaction.Adapter.MyTransactionTabAdapter;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.models.ActivationModel;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    Loader loader;
    SavePref savePref;

    public ReportFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values under ARG_PARAM1 and ARG_PARAM2, which onCreate reads back into mParam1
     * and mParam2.
     */
    public static ReportFragment newInstance(String param1, String param2) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }





    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here rather than in onCreateView because initViews calls requireView, which throws
        // until onCreateView has returned a view.
        initViews(view);

    }





    private void initViews(View view) {
        ((MainActivity) requireActivity()).hideHeader();

        // Both are created before the request below, which uses them.
        loader = new Loader();
        savePref = new SavePref(getActivity());

        // The request starts before tabLayout and viewPager are assigned. This works because the
        // Retrofit callback arrives asynchronously, after initViews has finished.
        API_GET_TOTAL_ACTIVATION_DATA();

        tabLayout = view.findViewById(R.id.tabLayout);

        viewPager = view.findViewById(R.id.viewPager);


        // The root view takes focus so it receives key events. Back is forwarded to the activity
        // once, when the key is released, and both its events are consumed.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        requireActivity().onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    private void API_GET_TOTAL_ACTIVATION_DATA() {
        // Without a network, a toast appears and no tabs are set up.
        if (RetrofitClass.isNetworkAvailable(getActivity())) {
            loader.showDialog(getActivity());
            RetrofitClass.createAPI().api_get_activation_data(savePref.getid(), savePref.getbarear()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loader.hideDialog();
                    // A non-2xx reply leaves the pager without an adapter.
                    if (response.isSuccessful()) {

                        try {
                            // The Gson body is parsed again with org.json to pull out "data", and
                            // that object is then mapped through Gson. A missing "data" key throws
                            // JSONException, which is caught below and also leaves the pager
                            // empty.
                            JSONObject jsonResponse = new JSONObject(response.body().toString());
                            JSONObject dataObject = jsonResponse.getJSONObject("data");
                            ActivationModel activationModel = new Gson().fromJson(dataObject.toString(), ActivationModel.class);

                            setupViewPager(viewPager, activationModel);
                            tabLayout.setupWithViewPager(viewPager);
                            setupTabIcons();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loader.hideDialog();
                    Log.e("", "" + t.getMessage());
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connected.", Toast.LENGTH_LONG).show();
        }
    }

    private void setupTabIcons() {
        // The indices follow the order in which setupViewPager adds pages; setupWithViewPager has
        // just created one tab per page.
        tabLayout.getTabAt(0).setIcon(R.drawable.icon_ionic_md_key);
        tabLayout.getTabAt(1).setIcon(R.drawable.lock_open_24);
    }

    private void setupViewPager(ViewPager viewPager, ActivationModel activationModel) {
        // The pages belong to this fragment's child manager.
        MyTransactionTabAdapter adapter = new MyTransactionTabAdapter(getChildFragmentManager(), getActivity());

        // Page order sets the tab order and must match the icon indices in setupTabIcons.
        adapter.addFragment(TotalActivationFragment.newInstance(activationModel), "Total Activations");
        adapter.addFragment(DevicesStatusFragment.newInstance(activationModel), "Devices Status");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Re-selects the report item in the bottom navigation whenever this screen resumes,
        // including after a return from another screen.
        super.onResume();
        ((MainActivity) requireActivity()).mBottomNavigationView.getMenu().findItem(R.id.navigation_report).setChecked(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_report, container, false);
    }
}
