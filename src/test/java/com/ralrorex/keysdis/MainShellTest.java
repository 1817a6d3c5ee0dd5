/*
 * Checks the main screen that login leads to, for two account kinds: an outlet and a super
 * stockist. It covers the drawer header texts, which bottom tab and price-list entry each kind
 * sees, and which fragment fills the frame container as tabs are tapped. It also covers back
 * presses, which return home from another tab and on home need two presses to finish the activity.
 * Each test logs in, checks the header with assertHeader, and drives tabs through tab, which idles
 * the main looper after the click. Containers are only read after that idle, so work the click
 * posted to the main thread has already run.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Fragment.FragmentHome;
import com.ralrorex.keysdis.Fragment.FragmentHomeSuperStock;
import com.ralrorex.keysdis.Fragment.ReportFragment;
import com.ralrorex.keysdis.Fragment.TransactionFragment;

import org.junit.Test;

/**
 * Drawer header, bottom navigation and back-to-exit. Every MainActivity here runs its Play Core update check in
 * onCreate; without a Play Store it gets no update info and the screen carries on, which these tests need.
 */
public class MainShellTest extends AppTest {

    /**
     * Answers whichever fragment now occupies frameContainer, or null if none has been added.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** Taps a bottom navigation tab. */
    private static void tab(MainActivity main, int id) {
        // The item view is found by its menu id inside the BottomNavigationView, so clicking it
        // goes through the same selection listener as a user's tap.
        main.findViewById(R.id.mBottomNavigationView).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHeader(MainActivity main, String name, String type, String mobile) {
        // The header lives in the NavigationView's first header view, so its texts are searched
        // there rather than in the activity's content.
        View header = ((NavigationView) main.findViewById(R.id.mNavigationView)).getHeaderView(0);
        assertEquals(name, text(header, R.id.txtUserName));
        assertEquals(type, text(header, R.id.txtOrgName));
        assertEquals(mobile, text(header, R.id.txtMobile));
        // Version and greeting sit outside the header, so they are looked up from the whole
        // window; a name of "X" must read "Hi, X".
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(main.getWindow().getDecorView(), R.id.txtVersionCode));
        assertEquals("Hi, " + name, text(main.getWindow().getDecorView(), R.id.nameTitleTV));
    }

    /**
     * Depth-first search that stops at the first match. A TextView counts only if its text equals
     * t exactly and isShown() is true, so a hidden or detached view with the same text does not
     * match.
     */
    private static boolean showsText(View v, String t) {
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), t)) return true;
        }
        return false;
    }

    /** Back on home: the first press asks, the second exits. */
    private static void backTwiceExits(MainActivity main) {
        // The first press on home must not finish; it only has to put the prompt on screen.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // The prompt is looked for among the window's views.
        assertTrue(showsText(main.getWindow().getDecorView(), "Press once again to exit"));
        // No looper idle or time passes between the presses, so the second one finishes at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void outletHeaderTabsAndBack() {
        MainActivity main = login("9000000004", "out1234");
        assertHeader(main, "Om Mobile Outlet", "OUTLET", "9000000004");
        BottomNavigationView nav = main.findViewById(R.id.mBottomNavigationView);
        // The third bottom item, by position, is visible for the outlet; the stockist test expects
        // the same position hidden.
        assertTrue(nav.getMenu().getItem(2).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linPriceList).getVisibility());
        // The outlet's home tab holds FragmentHome.
        assertTrue(shown(main) instanceof FragmentHome);

        tab(main, R.id.navigation_transaction);
        assertTrue(shown(main) instanceof TransactionFragment);
        tab(main, R.id.navigation_report);
        assertTrue(shown(main) instanceof ReportFragment);
        tab(main, R.id.navigation_home);
        assertTrue(shown(main) instanceof FragmentHome);

        // back from another tab goes home instead of leaving
        tab(main, R.id.navigation_report);
        // Back from the Report tab swaps FragmentHome in and also moves the bottom selection to
        // home, instead of leaving.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FragmentHome);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        backTwiceExits(main);
    }

    @Test
    public void stockistLosesReportTabAndPriceList() {
        MainActivity main = login("9000000001", "ss1234");
        assertHeader(main, "Sunil Stockist", "SUPER STOCKIST", "9000000001");
        BottomNavigationView nav = main.findViewById(R.id.mBottomNavigationView);
        // For the super stockist, position 2 is hidden and the price-list row is GONE.
        assertFalse(nav.getMenu().getItem(2).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.linPriceList).getVisibility());
        // The super stockist's home is a different fragment class, FragmentHomeSuperStock.
        assertTrue(shown(main) instanceof FragmentHomeSuperStock);

        tab(main, R.id.navigation_transaction);
        assertTrue(shown(main) instanceof TransactionFragment);
        // Back from Transactions returns to the stockist's own home fragment.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FragmentHomeSuperStock);
        backTwiceExits(main);
    }
}
