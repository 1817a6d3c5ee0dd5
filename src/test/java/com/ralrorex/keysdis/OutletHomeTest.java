/*
 * Tests the outlet's home screen and the product screen it opens. Product cards start
 * ProductShowActivity with a SelectedKey extra. A tap on a reminder row swaps in a detail fragment
 * that hides the app bar until back is pressed. The Brahmastra entry opens a history list. The
 * product screen's QR pages show key counts and a QR whose visibility is settled by backend
 * answers. Two outlet logins are used, and their data differs: the second one's Brahmastra history
 * is empty. The helpers find cards by laying out the nested lists, open a product screen while
 * granting its first permission request, and look pages up by the tag a FragmentPagerAdapter gives
 * them.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Activity.BrahamstraDetailsActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Fragment.FragmentHome;
import com.ralrorex.keysdis.Fragment.FragmentReminderDetails;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment_FR_Pro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** OUTLET home (product cards, EMI reminder preview, Brahmastra history) and the QR tabs of the product screen. */
public class OutletHomeTest extends AppTest {

    @Test
    public void homeCardsReminderPreviewAndBrahmastraHistory() {
        MainActivity main = login("9000000004", "out1234");
        FragmentHome home = (FragmentHome) container(main);
        // The click only records the started intent; it is read from the shadow instead of
        // launching the product screen.
        cards(home).get("Finance Pro").performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductShowActivity.class.getName(), product.getComponent().getClassName());
        // For this card, SelectedKey equals the title; everyCardOpensItsProduct shows cards where
        // it does not.
        assertEquals("Finance Pro", product.getStringExtra("SelectedKey"));

        RecyclerView reminders = home.getView().findViewById(R.id.rvRemind);
        // The adapter is set only once the reminder answer arrives, so waitUntil polls for it.
        waitUntil(() -> reminders.getAdapter() != null);
        // rowTexts lays the list out first, since unlaid rows have no child views.
        assertEquals(List.of("Amit Sharma", "Priya Verma"), OutletMenuTest.rowTexts(reminders));
        // With rows present, the empty-list message is GONE.
        assertEquals(View.GONE, home.getView().findViewById(R.id.txtMsg).getVisibility());
        // The click goes to emiLL inside the row, not to the row's root view.
        reminders.getChildAt(0).findViewById(R.id.emiLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container(main) instanceof FragmentReminderDetails);
        assertEquals(View.GONE, main.findViewById(R.id.appBarMain).getVisibility());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The home fragment is read again from the container, because the detail fragment took its
        // place.
        FragmentHome again = (FragmentHome) container(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.appBarMain).getVisibility());

        again.getView().findViewById(R.id.linBrahmastra).performClick();
        // next opens the history activity from the intent main started.
        BrahamstraDetailsActivity history = next(main, BrahamstraDetailsActivity.class);
        RecyclerView rv = history.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter() != null);
        List<String> rows = OutletMenuTest.rowTexts(rv);
        assertEquals(1, rows.size());
        // One row, checked by its start and its ending status text; the row is passed as the
        // failure message.
        assertTrue(rows.get(0), rows.get(0).startsWith("1 R58N41FGHIJ") && rows.get(0).endsWith("Locked"));
    }

    @Test
    public void everyCardOpensItsProduct() {
        MainActivity main = login("9000000004", "out1234");
        // LinkedHashMap keeps the cards' order, so the toString comparison below also checks that
        // order.
        Map<String, String> opened = new LinkedHashMap<>();
        for (Map.Entry<String, View> card : cards((FragmentHome) container(main)).entrySet()) {
            card.getValue().performClick();
            // getNextStartedActivity consumes the intent, so each iteration reads the one its own
            // click started.
            opened.put(card.getKey(), shadowOf(main).getNextStartedActivity().getStringExtra("SelectedKey"));
        }
        // Keys are titles and values are SelectedKey extras; several differ, e.g. "MTS" sends
        // "Mobile Total Security" and "Total Security" sends "AntiHacking LifeTime".
        assertEquals("{Aatma=AATMA, Finance Pro=Finance Pro, R-Protect Pro=RProtect Pro, MTS=Mobile Total Security, TV Locker=TV, "
                + "Finance=Finance, R-Protect=RProtect, Anti Theft=AntiTheft, AntiHacking 1 Yr=AntiHacking 1 Yr, "
                + "Total Security=AntiHacking LifeTime}", opened.toString());
    }

    @Test
    public void brahmastraHistoryEmptyShowsMessage() {
        // This second outlet has no Brahmastra history.
        MainActivity main = login("9000000006", "out5678");
        container(main).getView().findViewById(R.id.linBrahmastra).performClick();
        BrahamstraDetailsActivity history = next(main, BrahamstraDetailsActivity.class);
        // An empty history gives a toast and leaves the list without an adapter.
        waitUntil(() -> "No Brahmastra history".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((RecyclerView) history.findViewById(R.id.rv)).getAdapter());
    }

    @Test
    public void qrTabsShowCountsAndQr() {
        MainActivity main = login("9000000004", "out1234");
        ProductShowActivity aatma = openProduct(main, "Aatma");
        View v = page(aatma, 0).getView();
        assertTrue(page(aatma, 0) instanceof QR_Code_Fragment);
        // The total shows "0" until the counts answer arrives, so the test waits for it to change.
        waitUntil(() -> !"0".equals(text(v, R.id.txtTotalKey)));
        // All three counts come from that one answer: 20 total, 2 active, 16 remaining.
        assertEquals("20", text(v, R.id.txtTotalKey));
        assertEquals("Active Keys", text(v, R.id.txtGen));
        assertEquals("2", text(v, R.id.txtGenKey));
        assertEquals("16", text(v, R.id.txtRemainsKey));
        // The fragment's QR layout is visible, while the activity's own QR image is GONE and its
        // refresh icon visible.
        assertEquals(View.VISIBLE, v.findViewById(R.id.qrLL).getVisibility());
        assertEquals(View.GONE, aatma.imgQrIV.getVisibility());
        assertEquals(View.VISIBLE, aatma.imgRefreshQR.getVisibility());

        // On the Finance Pro screen, the first page is a QR_Code_Fragment_FR_Pro whose QR this
        // outlet sees.
        assertQr(openProduct(main, "Finance Pro"), 0, "FINANCE PRO QR Code", View.VISIBLE);
    }

    @Test
    public void proQrHiddenWithoutKeysExceptForMts() {
        MainActivity main = login("9000000006", "out5678");
        // For the second outlet, the R-Protect Pro QR and the refresh icon end up GONE.
        assertQr(openProduct(main, "R-Protect Pro"), 0, "RPROTECT PRO QR Code", View.GONE);
        ProductShowActivity mts = openProduct(main, "MTS");
        ((TabLayout) mts.findViewById(R.id.tabLayout)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertQr(mts, 4, "MOBILE TOTAL SECURITY QR Code", View.VISIBLE);
    }

    // ---- helpers ----

    private void assertQr(ProductShowActivity product, int tab, String title, int visibility) {
        // The cast throws ClassCastException if the tab holds another fragment type.
        QR_Code_Fragment_FR_Pro qr = (QR_Code_Fragment_FR_Pro) page(product, tab);
        View v = qr.getView();
        assertEquals(title, text(v, R.id.txtQR));
        // the fragment decides after getOutletHome and then the inactive key log have answered
        waitUntil(() -> product.imgQrIV.getVisibility() == View.GONE || v.findViewById(R.id.qrLL).getVisibility() == View.GONE);
        // The QR layout and the activity's refresh icon must both match the same expected
        // visibility.
        assertEquals(visibility, v.findViewById(R.id.qrLL).getVisibility());
        assertEquals(visibility, product.imgRefreshQR.getVisibility());
    }

    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** The home's product cards by title, each inner list laid out wide enough to bind all of them. */
    private static Map<String, View> cards(FragmentHome home) {
        // The outer list holds one row per section, and each row has its own inner card list.
        RecyclerView sections = home.getView().findViewById(R.id.my_recycler_view);
        // Called only for its side effect of laying out the outer list so its section rows exist;
        // the returned texts are dropped.
        OutletMenuTest.rowTexts(sections);
        Map<String, View> cards = new LinkedHashMap<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView list = sections.getChildAt(i).findViewById(R.id.recycler_view_list);
            // A 5000-pixel exact width gives room for every card, so each one gets a bound view; a
            // narrow width would leave later cards unbound and missing from the map.
            list.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 5000, 600);
            for (int j = 0; j < list.getChildCount(); j++) {
                View card = list.getChildAt(j);
                // Cards are keyed by tvTitle text, so two cards with the same title would keep
                // only the last.
                cards.put(text(card, R.id.tvTitle), card);
            }
        }
        return cards;
    }

    /** Taps the home card and opens the product screen it starts; the first time, the user allows the permissions it asks. */
    private static ProductShowActivity openProduct(MainActivity main, String card) {
        // get returns null for an unknown title, and the click then throws NullPointerException.
        cards((FragmentHome) container(main)).get(card).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ProductShowActivity product = Robolectric.buildActivity(ProductShowActivity.class, intent).setup().get();
        // Grants persist on the application for the rest of the test, so only the first
        // openProduct finds CAMERA ungranted and answers a request.
        if (product.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ShadowActivity.PermissionsRequest request = shadowOf(product).getLastRequestedPermission();
            shadowOf(product.getApplication()).grantPermissions(request.requestedPermissions);
            // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every permission is
            // reported as allowed.
            product.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        // Idling runs posted work such as the pager creating its pages, which page() then finds by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return product;
    }

    private static Fragment page(ProductShowActivity product, int index) {
        // Pages are found by the tag "android:switcher:<pager id>:<position>", which is the one
        // FragmentPagerAdapter gives them.
        return product.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }
}
