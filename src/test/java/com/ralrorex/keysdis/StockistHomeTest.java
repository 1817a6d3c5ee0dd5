/*
 * Robolectric tests of the stockist home for the super stockist, distributor and super distributor
 * logins: the remaining-keys grid, the offer banner and its detail screen, and the device search.
 * Each test logs in, waits for the stockist home fragment, and reads views only after waitUntil
 * sees the backend's answer applied. The grid is read by forcing a layout of its RecyclerView into
 * a label-to-count map. The banner's timer threads are counted by thread name to check that
 * leaving the home stops its timer.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Activity.LoginActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Activity.ShowOffersDetailsActivity;
import com.ralrorex.keysdis.Fragment.FragmentHomeSuperStock;
import com.ralrorex.keysdis.Fragment.TransactionFragment;
import com.ralrorex.keysdis.LocalDatabase.SavePref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stockist home (offers, remaining keys) and search, for the stockist account types. */
public class StockistHomeTest extends AppTest {

    @Test
    public void superStockistHomeShowsOffersAndOwnRemainingKeys() {
        MainActivity main = login("9000000001", "ss1234");
        View home = homeView(main);
        Map<String, String> grid = grid(home);
        // Ten distinct labels in the grid; a repeated label would overwrite an earlier one in the
        // map.
        assertEquals(10, grid.size());
        assertEquals("360", grid.get("Aatma"));
        assertEquals("420", grid.get("Finance Pro"));
        assertEquals("450", grid.get("TV Locker"));
        assertEquals("450", grid.get("MTS"));
        assertEquals("480", grid.get("Total Security"));

        ViewPager banner = home.findViewById(R.id.viewPager);
        // Waits for both the adapter and at least one laid-out page before clicking a banner
        // image.
        waitUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).findViewById(R.id.banner_image).performClick();
        // A banner whose description is plain text opens the offer detail screen.
        ShowOffersDetailsActivity offer = next(main, ShowOffersDetailsActivity.class);
        assertEquals("Buy 100 AATMA keys this month and get 10 free", ((TextView) offer.findViewById(R.id.description)).getText().toString());
        // The second image loads after the screen opens, so its drawable is waited for.
        waitUntil(() -> ((ImageView) offer.findViewById(R.id.second_image)).getDrawable() != null);

        offer.findViewById(R.id.second_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's layout is searched depth first for its first ImageView.
        ImageView big = firstImage(dialog.getWindow().getDecorView());
        assertNotNull("no image in the dialog", big);
        waitUntil(() -> big.getDrawable() != null);

        // the banner's timer stops with the home's view: the home shown again runs only its own
        long timers = bannerTimers();
        main.findViewById(R.id.navigation_transaction).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof TransactionFragment);
        main.findViewById(R.id.navigation_home).performClick();
        ViewPager again = homeView(main).findViewById(R.id.viewPager);
        waitUntil(() -> again.getAdapter() != null);
        // Once the count is back to its earlier value, the first home's timer has ended and the
        // new home has started just one.
        waitUntil(() -> bannerTimers() == timers);
    }

    private static long bannerTimers() {
        // Counts only live threads, so a timer whose thread has ended no longer adds to the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void distributorAndSuperDistributorHomesUseTheirOwnLabelsAndStock() {
        MainActivity main = login("9000000003", "dis1234");
        View home = homeView(main);
        assertEquals("Add Outlets", ((TextView) home.findViewById(R.id.txtSSorDis)).getText().toString());
        assertEquals("Retailer wise details", ((TextView) home.findViewById(R.id.retailWiseDetailsTV)).getText().toString());
        Map<String, String> grid = grid(home);
        assertEquals("30", grid.get("Aatma"));
        assertEquals("15", grid.get("Finance Pro"));
        assertEquals("10", grid.get("MTS"));

        // an offer whose description is a link opens the link
        ViewPager banner = home.findViewById(R.id.viewPager);
        // The second banner page must be laid out before its image can be clicked.
        waitUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 1);
        banner.getChildAt(1).findViewById(R.id.banner_image).performClick();
        // The link offer starts an ACTION_VIEW intent instead of the detail screen.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/offers/finance-pro", link.getDataString());

        main.findViewById(R.id.relLogout).performClick();
        // The confirm dialog's OK button finishes the logout and opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        LoginActivity again = next(main, LoginActivity.class);
        submitLogin(again, "9000000002", "sd1234");
        // Login answers asynchronously, so the test waits until the login screen has started its
        // next activity.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        home = homeView(next(again, MainActivity.class));
        assertEquals("Add Distributor", ((TextView) home.findViewById(R.id.txtSSorDis)).getText().toString());
        assertEquals("View all key details", ((TextView) home.findViewById(R.id.retailWiseDetailsTV)).getText().toString());
        grid = grid(home);
        assertEquals("50", grid.get("Aatma"));
        assertEquals("30", grid.get("Finance Pro"));
    }

    @Test
    public void searchPicksADeviceAndOpensItsProductScreen() {
        MainActivity main = login("9000000001", "ss1234");
        AutoCompleteTextView search = homeView(main).findViewById(R.id.autoCompleteTextView);
        search.setText("Rahul");
        // The suggestion adapter is set once the search reply arrives.
        waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        assertEquals(1, search.getAdapter().getCount());
        // A suggestion reads as name, then the matched field and key type in brackets.
        assertEquals("Rahul Joshi (Name, TV)", ((TextView) search.getAdapter().getView(0, null, (ViewGroup) search.getParent())).getText().toString());

        // the product screen's permissions, as the user allowed them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Clicks the first entry through the dropdown's list view rather than the adapter, so the
        // item-click handler runs.
        search.showDropDown();
        ListView dropDown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
        ProductShowActivity product = next(main, ProductShowActivity.class);
        assertEquals("TV", ((TextView) product.findViewById(R.id.txtHeader)).getText().toString());
        TabLayout tabs = product.findViewById(R.id.tabLayout);
        // The product screen opens on the Active Keys tab.
        assertEquals("Active Keys", tabs.getTabAt(((ViewPager) product.findViewById(R.id.viewPager)).getCurrentItem()).getText().toString());
        // The picked name is stored under "search" in SavePref.
        assertEquals("Rahul Joshi", new SavePref(product).getString("search"));
    }

    @Test
    public void searchNeedsThreeLettersAndStaysInTheUsersChain() {
        View home = homeView(login("9000000005", "dis5678"));
        AutoCompleteTextView search = home.findViewById(R.id.autoCompleteTextView);
        // Two letters are below the three-letter minimum, so the search icon stays, no progress
        // shows and no adapter is set.
        search.setText("Sa");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchIV).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        assertNull(search.getAdapter());

        search.setText("Amit");
        waitUntil(() -> search.getAdapter() != null);
        // A name outside this distributor's chain gives an adapter with no suggestions.
        assertEquals(0, search.getAdapter().getCount());
        search.setText("Sanjay");
        // The earlier adapter had no items, so the wait is for the new reply's suggestions.
        waitUntil(() -> search.getAdapter().getCount() > 0);
        assertEquals("Sanjay Gupta (Name, AATMA)", ((TextView) search.getAdapter().getView(0, null, (ViewGroup) search.getParent())).getText().toString());
    }

    private static View homeView(MainActivity main) {
        // All three stockist logins land on this fragment.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHomeSuperStock);
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();
    }

    /** The remaining-keys grid as label -> count, once the backend has answered. */
    private static Map<String, String> grid(View home) {
        RecyclerView rv = home.findViewById(R.id.rvSuperSt);
        // Waits for at least one row, since an adapter can be set before the backend has answered.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Laying out at 1080 by 4000 creates the row views; only rows that fit are read.
        rv.layout(0, 0, 1080, 4000);
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Labels are trimmed before use as keys, and the LinkedHashMap keeps the grid's order.
            out.put(((TextView) row.findViewById(R.id.rudrumTV)).getText().toString().trim(), ((TextView) row.findViewById(R.id.keyTV)).getText().toString());
        }
        return out;
    }

    private static ImageView firstImage(View v) {
        // Checks the view itself first, then each child's subtree in order, and returns the first
        // ImageView found, or null.
        if (v instanceof ImageView) return (ImageView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
