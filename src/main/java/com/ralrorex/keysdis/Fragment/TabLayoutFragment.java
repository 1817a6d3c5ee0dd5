/*
 * Shows a screen for one selected key: a header with the key's name, a back button, and five icon
 * tabs tied to a ViewPager whose pages come from MyUserAdapter. onCreateView inflates the layout
 * and calls initView, which finds the views, reads the "SelectedKey" argument into strKeyName and
 * only then builds the tabs and adapter, so the adapter receives the name. Tabs and pages are kept
 * in step both ways, and the back button pops the host's back stack and shows the host's header
 * again.
 */
package com.ralrorex.keysdis.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.adapters.MyUserAdapter;

public class TabLayoutFragment extends Fragment {
    private View mView;
    private Context mContext;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView txtHeader;
    private MainActivity activity;
    private ImageView imgBack;

    private String strKeyName;

    public TabLayoutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        // initView must run before the click listener is set, because it is what assigns imgBack.
        initView();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext and activity hold the same host object, both taken from getActivity()
                // in initView.
                FragmentManager manager = ((MainActivity) mContext).getSupportFragmentManager();
                // Pops only when there is an entry, so on an empty back stack the click leaves
                // this fragment showing but still calls showHeader.
                if (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStack();
                }
                activity.showHeader();
            }
        });

        return mView;
    }

    private void initView() {
        mContext = getActivity();
        activity = (MainActivity) getActivity();
        imgBack = (ImageView) mView.findViewById(R.id.imgBack);
        txtHeader = (TextView) mView.findViewById(R.id.txtHeader);
        tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        // This is read before setUpTabLayout because the adapter is built with strKeyName. With no
        // arguments, the header keeps the layout's text and the adapter gets null.
        if (getArguments() != null) {
            strKeyName = getArguments().getString("SelectedKey");
            txtHeader.setText(strKeyName);
        }
        setUpTabLayout();
    }




    private void setUpTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText("QR Code").setIcon(R.drawable.group_561));
        tabLayout.addTab(tabLayout.newTab().setText("New Activation").setIcon(R.drawable.group_471));
        tabLayout.addTab(tabLayout.newTab().setText("Active Keys").setIcon(R.drawable.group_473));
        tabLayout.addTab(tabLayout.newTab().setText("Not Active Keys").setIcon(R.drawable.group_475));
        tabLayout.addTab(tabLayout.newTab().setText("Completed EMI").setIcon(R.drawable.emi_picture));

        // GRAVITY_FILL spreads the five tabs evenly across the bar's width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tab count, five here, is read after all addTab calls, so adding or removing a tab
        // changes the count the adapter receives.
        MyUserAdapter myUserAdapter = new MyUserAdapter(getActivity(),
                getChildFragmentManager(), tabLayout.getTabCount(), strKeyName);
        viewPager.setAdapter(myUserAdapter);

        // Swipes on the pager move the selected tab; the listener below does the reverse, so a tap
        // on position 2, "Active Keys", shows page 2.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
