/*
 * Maps pager tab positions 0 to 4 to fragments, choosing some of them by the key name given to the
 * constructor, compared case-insensitively. Only the first name checked changes tabs 0 and 1. Tabs
 * 2 and 3 are the same for every name. Tab 4 chooses between CompleteEmiFragment and
 * NotActiveFragment. getCount returns the constructor's tab count, so that count must not go past
 * the five positions handled.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrorex.keysdis.Fragment.ActiveFragment;
import com.ralrorex.keysdis.Fragment.CompleteEmiFragment;
import com.ralrorex.keysdis.Fragment.FragmentInactiveKeys;
import com.ralrorex.keysdis.Fragment.GenerateKeyFragment;
import com.ralrorex.keysdis.Fragment.NewActivationFragment;
import com.ralrorex.keysdis.Fragment.NotActiveFragment;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment_FR_Pro;

public class MyUserAdapterFR extends FragmentPagerAdapter {

    private final Context myContext;
    private final String strKeyName;
    /**
     * Returned unchanged by getCount, so it decides how many positions getItem is asked for.
     */
    int totalTabs;

    public MyUserAdapterFR(Context context, FragmentManager fm, int totalTabs, String strKeyName) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.strKeyName =strKeyName;
        Log.e("Fragment_Key_Count", totalTabs+"");
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        Log.e("Fragment_Key_Name", strKeyName);
        switch (position) {
            case 0:
                // strKeyName must be non-null, since each case calls equalsIgnoreCase on it.
                if (strKeyName.equalsIgnoreCase("AATMA")) {
                    return QR_Code_Fragment.newInstance(strKeyName);
                } else {
                    Log.e("Fragment_Key_Pro", strKeyName);
                    return QR_Code_Fragment_FR_Pro.newInstance(strKeyName);
                }
            case 1:
                if (strKeyName.equalsIgnoreCase("AATMA")) {
                    return NewActivationFragment.newInstance();
                } else {
                    return GenerateKeyFragment.newInstance(strKeyName);
                }
            case 2:
                // Both branches create ActiveFragment, so position 2 does not depend on the key
                // name.
                if (strKeyName.equalsIgnoreCase("AATMA") || strKeyName.equalsIgnoreCase("Finance Pro")) {
                    return ActiveFragment.newInstance(strKeyName);
                } else {
                    return ActiveFragment.newInstance(strKeyName);
                }
            case 3:
                    // Position 3 is the same page for every key name.
                    return FragmentInactiveKeys.newInstance(strKeyName);
            case 4:
                // For example "finance pro" matches the second name regardless of case and gets
                // CompleteEmiFragment; a name outside the three gets NotActiveFragment.
                if (strKeyName.equalsIgnoreCase("AATMA") || strKeyName.equalsIgnoreCase("Finance Pro") || strKeyName.equalsIgnoreCase("RProtect Pro")) {
                    return CompleteEmiFragment.newInstance(strKeyName);
                } else  {
                    return NotActiveFragment.newInstance(strKeyName);
                }
            default:
                // Positions above 4 return null here.
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
