/*
 * Robolectric tests of the downline key details screen and the transaction tabs, each logging in
 * as a given account and reading rendered list rows. Helpers wait until a page's list has an
 * adapter or its error view shows, then lay the list out at a fixed size so its rows exist as
 * child views. keyRows and logRows flatten each row's text views into one pipe-joined string, so a
 * whole list is checked with a single assertEquals.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Activity.DistributerDetailsActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Fragment.Transaction.Adapter.MyTransactionTabAdapter;
import com.ralrorex.keysdis.Fragment.TransactionFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Downline key details and transactions. */
public class KeyDetailsTransactionsTest extends AppTest {

    @Test
    public void superStockistSeesDownlineKeysOfTappedProductAndSearchesByName() {
        MainActivity main = login("9000000001", "ss1234");
        // Tapping a product on the super stockist home grid opens the details screen on that
        // product's tab.
        gridRow(main, "Finance Pro").findViewById(R.id.singleRootLL).performClick();
        DistributerDetailsActivity details = next(main, DistributerDetailsActivity.class);
        assertEquals("Distributor Details", text(details, R.id.txtHeader));
        View page = currentPage(details);
        assertEquals("Finance Pro", ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem()).getText());
        assertEquals("Your Distributors", text(page, R.id.txtUserType));
        // Each row is name with mobile, allotted, sent and remaining; for example 60 allotted with
        // 30 sent leaves 30.
        assertEquals(List.of("1. Deepak Superdist (9000000002)|60|30|30", "2. Anil Distributor (9000000005)|20|5|15"), keyRows(page));

        details.findViewById(R.id.searchIV).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.autoCompleteLayout).getVisibility());
        ((TextView) details.findViewById(R.id.mAutoComplete)).setText("anil");
        // Typing filters rows by name; "anil" keeps one row, now numbered 1 instead of 2.
        assertEquals(List.of("1. Anil Distributor (9000000005)|20|5|15"), keyRows(page));
    }

    @Test
    public void distributorViewAllShowsRetailersUsedKeysAndClosingSearchRestoresList() {
        MainActivity main = login("9000000003", "dis1234");
        main.findViewById(R.id.btnViewAll).performClick();
        DistributerDetailsActivity details = next(main, DistributerDetailsActivity.class);
        assertEquals("Retailer Details", text(details, R.id.txtHeader));
        View page = currentPage(details);
        assertEquals("Your Retailers", text(page, R.id.txtUserType));
        assertEquals(List.of("1. Om Mobile Outlet (9000000004)|20|4|16"), keyRows(page));
        // For a distributor the screen lists retailers, and the middle column is labelled Total
        // Used Keys instead of sent.
        assertEquals("Total Used Keys", text(rows(page).get(0), R.id.totalSendKeyTV));

        details.findViewById(R.id.searchIV).performClick();
        ((TextView) details.findViewById(R.id.mAutoComplete)).setText("ravi");
        // No name matches "ravi", so the list empties; closing search hides the box and brings the
        // full list back.
        assertEquals(List.of(), keyRows(page));
        details.findViewById(R.id.closeIV).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.autoCompleteLayout).getVisibility());
        assertEquals(1, keyRows(page).size());
    }

    @Test
    public void distributorTransactionsShowIncomingAndOutgoingFromTheLog() {
        MainActivity main = login("9000000003", "dis1234");
        main.findViewById(R.id.navigation_transaction).performClick();
        View page = transactionPage(main, 0);
        assertEquals("Name", text(page, R.id.srNoMTV));
        // The incoming list shows first: the party name split over lines, the key count, the note
        // text, and "note" when the note icon shows.
        assertEquals(List.of("Deepak\nSuperdist|50|Monthly stock|note"), logRows(page));

        page.findViewById(R.id.outGoingTV).performClick();
        // The outgoing list loads only after the click, so the test waits for a row naming Om;
        // these rows carry no note.
        waitUntil(() -> logRows(page).toString().contains("Om"));
        assertEquals(List.of("Om\nMobile\nOutlet|20||"), logRows(page));
    }

    @Test
    public void outletTransactionsNumberRowsAndShowNoRecordsForAnUnstockedProduct() {
        MainActivity main = login("9000000006", "out5678");
        main.findViewById(R.id.navigation_transaction).performClick();
        View page = transactionPage(main, 0);
        assertEquals("S.No", text(page, R.id.srNoMTV));
        assertEquals(View.GONE, page.findViewById(R.id.ssLL).getVisibility());
        // For an outlet the first column is a serial number and the ssLL block is hidden; a
        // missing note shows as -.
        assertEquals(List.of("1|10|-|"), logRows(page));

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("MTS", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).view.performClick();
        View mts = transactionPage(main, 2);
        // The third tab, MTS, has no stock for this outlet, so its page shows errorRL and hides
        // rootLayoutLL.
        waitUntil(() -> mts.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mts.findViewById(R.id.rootLayoutLL).getVisibility());
    }

    /** The home grid's row for this product label, once the remaining keys have loaded. */
    private static View gridRow(MainActivity main, String label) {
        RecyclerView rv = main.findViewById(R.id.rvSuperSt);
        // Waits for at least one grid row, then scans the laid-out rows for an exact trimmed label
        // match, failing if none matches.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        for (View row : rows(rv)) {
            if (text(row, R.id.rudrumTV).trim().equals(label)) return row;
        }
        throw new AssertionError(label + " not on the home grid");
    }

    /** The shown page of the details screen, once its list has loaded. */
    private static View currentPage(DistributerDetailsActivity details) {
        ViewPager pager = details.findViewById(R.id.viewPager);
        // The fragment is taken from the pager's adapter at its current item and fetched again on
        // each poll.
        return loadedPage(() -> ((MyTransactionTabAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
    }

    /** Page {@code index} of the transaction screen, once its list has loaded. */
    private static View transactionPage(MainActivity main, int index) {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof TransactionFragment);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The transaction fragment replaces home later, and the pager must both have an adapter
        // and show index before its page is read.
        waitUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == index);
        return loadedPage(() -> ((MyTransactionTabAdapter) pager.getAdapter()).getItem(index));
    }

    private static View loadedPage(java.util.function.Supplier<Fragment> page) {
        // A page counts as loaded once its list has an adapter or its error view is visible; the
        // view stays null until the fragment has created it.
        waitUntil(() -> {
            View v = page.get().getView();
            return v != null && (((RecyclerView) v.findViewById(R.id.totalSentListRV)).getAdapter() != null
                    || v.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        });
        return page.get().getView();
    }

    /** Rows of a key details list: name, allotted, sent or used, remaining. */
    private static List<String> keyRows(View page) {
        List<String> out = new ArrayList<>();
        for (View r : rows(page)) {
            out.add(text(r, R.id.txtDisName) + "|" + text(r, R.id.txtSSTotalKey) + "|" + text(r, R.id.txtSSTotalSendKey) + "|" + text(r, R.id.txtSSTotalRemainKey));
        }
        return out;
    }

    /** Rows of an allotment list: party or number, keys, note, and "note" when its icon shows. */
    private static List<String> logRows(View page) {
        List<String> out = new ArrayList<>();
        for (View r : rows(page)) {
            out.add(text(r, R.id.srNoTV) + "|" + text(r, R.id.totalKeyTV) + "|" + text(r, R.id.noteTV) + "|"
                    + (r.findViewById(R.id.noteIV).getVisibility() == View.VISIBLE ? "note" : ""));
        }
        return out;
    }

    private static List<View> rows(View page) {
        return rows((RecyclerView) page.findViewById(R.id.totalSentListRV));
    }

    private static List<View> rows(RecyclerView rv) {
        // An exact 1080 by 6000 measure and layout makes the RecyclerView create child views for
        // the rows that fit, since it builds views only for what it lays out; rows beyond that
        // height are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }
}
