/*
 * Hosts one tab per product: ten pages, each an AatmaFragment created with its index and title, in
 * a ViewPager linked to a TabLayout that shows an icon on every tab. onViewCreated hides the
 * host's header, sets a stored preference to an empty string, builds the adapter, links the tabs
 * and then sets the icons, in that order. onResume checks the transaction item in the host's
 * bottom navigation each time the screen comes back.
 */
package com.ralrorex.keysdis.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Fragment.Transaction.Adapter.MyTransactionTabAdapter;
import com.ralrorex.keysdis.Fragment.Transaction.Fragment.AatmaFragment;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;

public class TransactionFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private SavePref savePref;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Index i gives the icon for title[i], so both arrays must keep the same length and order;
     * setupTabIcons loops over title.length and reads tabIcons[i].
     */
    private final int[] tabIcons = new int[]{
            R.drawable.aatma,
            R.drawable.finance_pro_plus,
            R.drawable.mts_white,
            R.drawable.r_protect_pro,
            R.drawable.finance,
            R.drawable.r_protect,
            R.drawable.tv_locker,
            R.drawable.anti_theft,
            R.drawable.group_105,
            R.drawable.family_first_pro
    };


    private final String[] title = new String[]{
            "AATMA",
            "Finance Pro",
            "MTS",
            "RProtect Pro",
            "Finance",
            "RProtect",
            "TV",
            "AntiTheft",
            "AntiHacking 1Yr",
            "Total Security"
    };

    public TransactionFragment() {

    }

    /**
     * Both strings go into the arguments and are read back into mParam1 and mParam2 in onCreate.
     */
    public static TransactionFragment newInstance(String param1, String param2) {
        TransactionFragment fragment = new TransactionFragment();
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
        ((MainActivity) requireActivity()).hideHeader();
        savePref = new SavePref(getActivity());
        savePref.setSS_Home("");
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's pages; setupTabIcons comes last because getTabAt returns null until those tabs
        // exist.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    // Binding the tab icons
    private void setupTabIcons() {
        for (int i = 0; i < title.length; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    // With the help of viewpager
    // we can bind the pages
    // to this fragment
    private void setupViewPager(ViewPager viewPager) {
        MyTransactionTabAdapter adapter = new MyTransactionTabAdapter(getChildFragmentManager(), getActivity());
        for (int i = 0; i < title.length; i++) {
            // Each page gets its index as a string and its title, e.g. i = 3 gives
            // newInstance("3", "RProtect Pro"), and the same title is passed as the tab label.
            adapter.addFragment(AatmaFragment.newInstance(String.valueOf(i), title[i]), title[i]);
        }

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) requireActivity();
        // Runs on every resume, so the transaction item is checked again after returning from
        // another screen.
        activity.mBottomNavigationView.getMenu().findItem(R.id.navigation_transaction).setChecked(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_transaction, container, false);
    }
}
