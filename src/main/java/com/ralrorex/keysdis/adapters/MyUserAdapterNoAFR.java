/*
 * Maps four fixed pager tabs to fragments without regard to the key name, which is only logged and
 * forwarded to each fragment. Any position above 3 yields a new BlankFragment, so a tab count
 * larger than four still gets a page for every tab.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrorex.keysdis.Fragment.ActiveFragment;
import com.ralrorex.keysdis.Fragment.BlankFragment;
import com.ralrorex.keysdis.Fragment.CompleteEmiFragment;
import com.ralrorex.keysdis.Fragment.FragmentInactiveKeys;
import com.ralrorex.keysdis.Fragment.GenerateKeyFragment;

public class MyUserAdapterNoAFR extends FragmentPagerAdapter {

    private final Context myContext;
    private final String strKeyName;
    int totalTabs;

    public MyUserAdapterNoAFR(Context context, FragmentManager fm, int totalTabs, String strKeyName) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.strKeyName =strKeyName;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        Log.e("Fragment_Key_Name", strKeyName);
        switch (position) {
            case 0:
                return GenerateKeyFragment.newInstance(strKeyName);
            case 1:
                    return ActiveFragment.newInstance(strKeyName);
            case 2:
                    return FragmentInactiveKeys.newInstance(strKeyName);
            case 3:
                    return CompleteEmiFragment.newInstance(strKeyName);
            default:
                    // A fresh empty BlankFragment covers every position outside 0 to 3.
                    return new BlankFragment();
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
