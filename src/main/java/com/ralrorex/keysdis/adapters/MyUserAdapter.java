/*
 * Supplies the pages of a tabbed pager. getItem picks a fragment from the tab position and the key
 * name given to the constructor. The name is compared case-insensitively against three fixed
 * names, and any other name gets a default set of pages. getCount returns the tab count passed in
 * unchanged, so the caller must keep it within the positions getItem covers. Positions 0 to 3
 * yield a fragment for every name, but position 4 yields one only for the third name checked.
 */
package com.ralrorex.keysdis.adapters;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrorex.keysdis.Fragment.ActiveFragment;
import com.ralrorex.keysdis.Fragment.CompleteEmiFragment;
import com.ralrorex.keysdis.Fragment.GenerateKeyFragment;
import com.ralrorex.keysdis.Fragment.NewActivationAatmaProFragment;
import com.ralrorex.keysdis.Fragment.NewActivationFragment;
import com.ralrorex.keysdis.Fragment.NotActiveFragment;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment_FR_Pro;

public class MyUserAdapter extends FragmentPagerAdapter {

    private final Context myContext;
    /**
     * Every case calls equalsIgnoreCase on this, so it must be non-null.
     */
    private final String strKeyName;
    int totalTabs;

    public MyUserAdapter(Context context, FragmentManager fm, int totalTabs, String strKeyName) {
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
        // Trace for a name matching none of the three: tabs 0 to 3 give QR_Code_Fragment_FR_Pro,
        // GenerateKeyFragment, ActiveFragment and NotActiveFragment.
        switch (position) {
            case 0:
                if (strKeyName.equalsIgnoreCase("AATMA")) {
                    return QR_Code_Fragment.newInstance(strKeyName);
                }else if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                    // The empty string goes as the first argument and the key name as the second.
                    return NewActivationAatmaProFragment.newInstance("", strKeyName);
                } else {
                    Log.e("Fragment_Key_Pro", strKeyName);
                    return QR_Code_Fragment_FR_Pro.newInstance(strKeyName);
                }
            case 1:
                if (strKeyName.equalsIgnoreCase("AATMA")) {
                    return NewActivationFragment.newInstance();
                }else if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                    return ActiveFragment.newInstance(strKeyName);
                } else {
                    return GenerateKeyFragment.newInstance(strKeyName);
                }
            case 2:
                // The first branch and the else both return ActiveFragment, so at position 2 only
                // the third name gets a different page.
                if (strKeyName.equalsIgnoreCase("AATMA") || strKeyName.equalsIgnoreCase("Finance Pro")) {
                    return ActiveFragment.newInstance(strKeyName);
                }else  if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                    return NotActiveFragment.newInstance(strKeyName);
                } else {
                    return ActiveFragment.newInstance(strKeyName);
                }
            case 3:
                // At position 3 all three listed names get CompleteEmiFragment; any other name
                // gets NotActiveFragment.
                if (strKeyName.equalsIgnoreCase("AATMA") || strKeyName.equalsIgnoreCase("Finance Pro")) {
                    return CompleteEmiFragment.newInstance(strKeyName);
                }else  if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                    return CompleteEmiFragment.newInstance(strKeyName);
                } else  {
                    return NotActiveFragment.newInstance(strKeyName);
                }
            case 4:
                // Only the third name has a fifth page. For any other name this returns null, so a
                // tab count of five suits only that name.
                if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                    return QR_Code_Fragment_FR_Pro.newInstance(strKeyName);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
