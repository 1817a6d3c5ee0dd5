package com.ralrorex.keysdis.Fragment.Transaction.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled pages for a ViewPager bound to a TabLayout; getItem returns the very fragment added, which is the live page.
 * Callers pass their fragment's child FragmentManager, which keeps the pages of an earlier view of that fragment, so
 * item ids (and with them the pager's fragment tags) are unique per adapter: a new adapter never picks up those pages.
 */
public class MyTransactionTabAdapter extends FragmentPagerAdapter {

    private static long adapterCount = 0;
    private final long idBase;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MyTransactionTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        idBase = ++adapterCount << 16;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return idBase + position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
