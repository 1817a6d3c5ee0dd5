/*
 * Shows ten tabs in a ViewPager, each an AatmaFragment built from its index and tab name. The
 * header reads "Retailer Details" when the stored type is DISTRIBUTOR and "Distributor Details"
 * otherwise. An optional "Data_type" extra picks the opening tab by matching it against the tab
 * names with spaces removed and case ignored. The search field, its frame and the close, search
 * and filter icons are public static fields, reachable without an instance. Changing tabs or
 * moving focus away from the search field clears its text.
 */
package com.ralrorex.keysdis.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Fragment.Transaction.Adapter.MyTransactionTabAdapter;
import com.ralrorex.keysdis.Fragment.Transaction.Fragment.AatmaFragment;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.models.RudrumAppsModel;
import com.ralrorex.keysdis.models.SearchedData;

public class DistributerDetailsActivity extends AppCompatActivity {
    private ImageView imgBack;
    private MainActivity activity;
    public SearchedData searchedData;
    private final String selected_key_type = "";
    private String strKeyNameHeading;
    private String strKeyName;
    private RudrumAppsModel item;
    private String str2ndTabName;
    private SavePref savePref;
    private View mView;
    private Context mContext;
    private TabLayout tabLayout;
    private TextView txtHeader;
    private ViewPager viewPager;
    /**
     * Static, so initView in each new instance overwrites them and they always point at the views
     * of the most recently created screen.
     */
    public static ImageView closeIV, searchIV, filterIV;
    public static FrameLayout frameLayout;
    public ProgressBar progressBar;
    public static AutoCompleteTextView autoCompleteTextView;
    /**
     * title and tabIcons are parallel arrays, and index i pairs a tab name with its icon. Both
     * must keep the same length, because setupTabIcons reads tabIcons using title's length.
     */
    private final String[] title = new String[]{"AATMA", "Finance Pro", "MTS", "RProtect Pro", "Finance", "RProtect", "TV", "AntiTheft", "AntiHacking 1Yr", "Total Security"};
    private final int[] tabIcons = new int[]{R.drawable.aatma, R.drawable.finance_pro_plus, R.drawable.mts_white, R.drawable.r_protect_pro, R.drawable.finance, R.drawable.r_protect, R.drawable.tv_locker, R.drawable.anti_theft, R.drawable.group_105, R.drawable.family_first_pro};
    public static Context contextOfApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_details);
        // The extra is optional; without it strKeyName stays null and the pager stays on tab 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("Data_type") != null) {
                strKeyName = getIntent().getExtras().getString("Data_type");
            }
        }
        // Must run before the lines below, which use savePref, txtHeader, the pager and the tab
        // layout.
        initView();
        // The comparison ignores case, so a stored "distributor" also selects the retailer
        // heading.
        if (savePref.gettype().equalsIgnoreCase("DISTRIBUTOR")) {
            txtHeader.setText("Retailer Details");
        } else {
            txtHeader.setText("Distributor Details");
        }
        // The adapter is set before setupWithViewPager so that one tab is created per page;
        // setupTabIcons then relies on those tabs existing.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus discards any partly typed search text.
                    autoCompleteTextView.setText("");
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Clearing on every tab change keeps text typed under one tab out of the field
                // when the next tab opens.
                autoCompleteTextView.setText("");

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        if (strKeyName != null && !TextUtils.isEmpty(strKeyName)) {
            // Spaces are stripped from both sides before the case-insensitive comparison, so an
            // extra of "financepro" selects index 1, "Finance Pro", while "finance" matches only
            // index 4.
            for (int i = 0; i < title.length; i++) {
                if (title[i].replace(" ", "").trim().equalsIgnoreCase(strKeyName.replace(" ", "").trim())) {
                    viewPager.setCurrentItem(i, true);
                }
            }
        }
    }

    private void initView() {
        mContext = this;
        savePref = new SavePref(mContext);
        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        frameLayout = findViewById(R.id.autoCompleteLayout);
        closeIV = findViewById(R.id.closeIV);
        searchIV = findViewById(R.id.searchIV);
        filterIV = findViewById(R.id.filterIV);
        autoCompleteTextView = findViewById(R.id.mAutoComplete);
        progressBar = findViewById(R.id.pb_loading_indicator);
        // Forces the search icon to be visible whatever the layout sets.
        searchIV.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupTabIcons() {
        for (int i = 0; i < title.length; i++) {
            // getTabAt(i) returns a tab only because setupWithViewPager already made one for each
            // of the ten pages.
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        MyTransactionTabAdapter adapter = new MyTransactionTabAdapter(getSupportFragmentManager(), mContext);
        for (int i = 0; i < title.length; i++) {
            // Each page gets its index as a string plus its tab name; index 2, for example,
            // becomes newInstance("2", "MTS") titled "MTS".
            adapter.addFragment(AatmaFragment.newInstance(String.valueOf(i), title[i]), title[i]);
        }
        viewPager.setAdapter(adapter);
    }
}
