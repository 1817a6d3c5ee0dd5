/*
 * Robolectric tests that log in as an outlet account and drive its EMI reminders screen and its
 * report screen against the backend at RetrofitClass.BASE_URL. Each test opens a screen, picks a
 * period from the popup menu or a tab button, and waits for the loader dialog to close. It then
 * reads rows by forcing a layout of the page's RecyclerView and joining the texts of chosen views.
 * Some preconditions are posted straight to the backend as form requests carrying the session's
 * bearer and app version. Expected dates are offsets from today, so the assertions hold on any run
 * date. Tests that point BASE_URL elsewhere set it back afterwards.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Fragment.FragmentHome;
import com.ralrorex.keysdis.Fragment.FragmentReminderDetails;
import com.ralrorex.keysdis.Fragment.ReportFragment;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.Utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/** EMI reminders (OUTLET) and the report. */
public class RemindersReportTest extends AppTest {

    /**
     * Runs before every test, so a period picked in one test never decides what the next test's
     * pages load first.
     */
    @Before
    public void freshProcess() {
        // a static of the reminders screen that a new app process starts with; Robolectric keeps statics between tests
        FragmentReminderDetails.remSelectedTime = "Today";
    }

    @Test
    public void remindersPerKeyTypeAndPeriod() {
        MainActivity main = login("9000000004", "out1234");
        ViewPager pager = openReminders(main);
        // The period starts as "Today", so page 0 shows only Amit's EMI dated today.
        assertEquals(List.of("Amit Sharma|" + day(0) + "|UNPAID"), rows(pager, 0));
        // each page's first load asks for its own key type
        assertEquals(List.of("Priya Verma|" + day(0) + "|UNPAID"), rows(pager, 1));

        // Picking "Due" relabels show_tv and reloads page 0 with the EMI that fell due ten days
        // ago.
        pickPeriod(main, R.id.Due);
        assertEquals("Due", ((TextView) main.findViewById(R.id.show_tv)).getText().toString());
        assertEquals(List.of("Amit Sharma|" + day(-10) + "|UNPAID"), rows(pager, 0));

        // The Upcoming tab button on page 0 reloads it with the EMI twenty days ahead.
        tab(pager, 0, R.id.txtUpComing);
        assertEquals(List.of("Amit Sharma|" + day(20) + "|UNPAID"), rows(pager, 0));

        // the other key type's page keeps the period picked
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the tab starts a load with its own loader, so the test waits before reading
        // page 1.
        waitLoaded();
        assertEquals(List.of("Priya Verma|" + day(27) + "|UNPAID"), rows(pager, 1));
        // Page 2 has no rows here: rows gives an empty list both when errorRL shows and when the
        // list has no children.
        assertEquals(List.of(), rows(pager, 2));
    }

    @Test
    public void aatmaLockUsbAndPayAreRecordedAndShownOnTheNextLoad() {
        MainActivity main = login("9000000004", "out1234");
        ViewPager pager = openReminders(main);
        pickPeriod(main, R.id.Due);
        // With "Due" picked, the first row of page 0 is Amit's overdue EMI.
        View row = firstRow(pager, 0);
        // The arrow is clicked before the row's lock and USB texts are read.
        row.findViewById(R.id.arrowIV).performClick();
        assertEquals("UNLOCKED MODE|LOCK|USB Off", state(row));
        act(row, R.id.btnLock);
        assertEquals("Device locked successfully", ShadowToast.getTextOfLatestToast());
        // Reloading the Due tab rebuilds the rows, so the state read afterwards is the one the
        // backend returns, not a local change to the button.
        tab(pager, 0, R.id.txtDue);
        row = firstRow(pager, 0);
        assertEquals("LOCKED MODE|UNLOCK|USB Off", state(row));

        act(row, R.id.btnLock);
        assertEquals("Device unlocked successfully", ShadowToast.getTextOfLatestToast());
        String backend = RetrofitClass.BASE_URL;
        // The assertions after the failed call show two things: an error reply gives the
        // please_try toast, and the USB label keeps its old text.
        RetrofitClass.BASE_URL += "down/"; // an error reply without a body
        act(row, R.id.btnUSB);
        assertEquals(Utility.please_try, ShadowToast.getTextOfLatestToast());
        assertEquals("USB Off", text(row, R.id.btnUSB));
        // BASE_URL is put back before the retry, so the second USB press reaches the backend and
        // the reload shows "USB On".
        RetrofitClass.BASE_URL = backend;
        act(row, R.id.btnUSB);
        tab(pager, 0, R.id.txtDue);
        row = firstRow(pager, 0);
        assertEquals("UNLOCKED MODE|LOCK|USB On", state(row));

        // Paying changes the same row to PAID at once; the later Due reload is empty because that
        // EMI no longer counts as due.
        act(row, R.id.btnPayEmi);
        assertEquals("EMI EMI1001 marked as paid", ShadowToast.getTextOfLatestToast());
        assertEquals("PAID", text(firstRow(pager, 0), R.id.emi_EmiDate));
        tab(pager, 0, R.id.txtDue);
        assertEquals(List.of(), rows(pager, 0));
    }

    @Test
    public void repliesArrivingLateChangeTheRowTheyWereSentFor() throws Exception {
        MainActivity main = login("9000000004", "out1234");
        // The new device's EMIs fall on day(1) and one month later, and Amit's falls on day(20).
        // The date order is therefore device, Amit, device.
        ViewPager pager = upcomingWithANewDevice(main, 2); // its two EMIs are rows 0 and 2, Amit's is row 1
        rowViews(page(pager, 0)).get(0).findViewById(R.id.arrowIV).performClick();
        synchronized (backend) { // the user backs out of the wait and opens the next row before the backend answers
            rowViews(page(pager, 0)).get(0).findViewById(R.id.btnPayEmi).performClick();
            ShadowDialog.getLatestDialog().cancel();
            rowViews(page(pager, 0)).get(1).findViewById(R.id.arrowIV).performClick();
        }
        // Waits for the toast of the pay reply that arrived after the dialog was cancelled and row
        // 1 was opened.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("marked as paid"));
        List<String> shown = rows(pager, 0);
        // The paid mark lands on row 0, the row the pay was sent for, while row 1, opened in
        // between, stays UNPAID.
        assertTrue(shown.toString(), shown.get(0).endsWith(day(1) + "|PAID") && shown.get(1).endsWith("|UNPAID"));

        // a USB reply that arrives after the user left the reminders
        View row = rowViews(page(pager, 0)).get(1);
        // Declared outside the block and assigned once, so the lambda below can capture it.
        Dialog loader;
        synchronized (backend) {
            row.findViewById(R.id.btnUSB).performClick();
            loader = ShadowDialog.getLatestDialog();
            main.findViewById(R.id.imgBack).performClick();
            // Runs the back navigation on the main looper before the monitor is released, so the
            // USB reply arrives after the reminders are gone.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The late reply only closes its loader; the container still holds the home fragment.
        waitUntil(() -> !loader.isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHome);
    }

    @Test
    public void otherKeyTypesLockBySendCommandAndSwitchUsbByTheSerialNumber() {
        MainActivity main = login("9000000004", "out1234");
        ViewPager pager = openReminders(main);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitLoaded();
        View row = firstRow(pager, 1);
        row.findViewById(R.id.arrowIV).performClick();
        assertEquals("UNLOCKED MODE|LOCK|USB Off", state(row));
        // On this key type each lock press toggles the row's texts at once, without a reload.
        act(row, R.id.btnLock);
        assertEquals("LOCKED MODE|UNLOCK|USB Off", state(row));
        act(row, R.id.btnLock);
        assertEquals("UNLOCKED MODE|LOCK|USB Off", state(row));
        // Leaves the device locked, then switches USB, so the reload below must show both changes.
        act(row, R.id.btnLock);
        act(row, R.id.btnUSB);
        // Reloading through the Today tab shows what the backend recorded for this row.
        tab(pager, 1, R.id.txtToday);
        assertEquals("LOCKED MODE|UNLOCK|USB On", state(firstRow(pager, 1)));
    }

    @Test
    public void pagesLoadOnScrollUntilTheRecordCount() throws Exception {
        MainActivity main = login("9000000004", "out1234");
        // Twelve monthly EMIs from tomorrow, plus Amit's upcoming one, give 13 upcoming rows on
        // the AATMA page.
        ViewPager pager = upcomingWithANewDevice(main, 12); // 13 upcoming AATMA EMIs with Amit's
        RecyclerView rv = page(pager, 0).findViewById(R.id.emiReminderViewAllRV);
        // The first load brings ten records.
        assertEquals(10, rv.getAdapter().getItemCount());
        // a page the network fails to bring is asked for again on the next scroll
        String backend = RetrofitClass.BASE_URL;
        // The socket binds a free local port and closes at the end of the try, so requests to that
        // port are refused and fail in the network.
        try (ServerSocket closed = new ServerSocket(0)) {
            RetrofitClass.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // Clears the toast history so the loop below stops at the first toast the failed load
        // shows.
        ShadowToast.reset();
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) dragUp(rv);
        assertEquals(Utility.please_try, ShadowToast.getTextOfLatestToast());
        RetrofitClass.BASE_URL = backend;
        // Scrolling back to the top lets the next drags reach the end again, which asks for the
        // page that failed.
        rv.scrollToPosition(0); // back up, to scroll down to the end again
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 20 && rv.getAdapter().getItemCount() == 10; i++) dragUp(rv);
        // Ten rows plus the three remaining ones give 13.
        assertEquals(13, rv.getAdapter().getItemCount());
        // Once all 13 are loaded, further drags only show "No More Data!!" and add no rows.
        for (int i = 0; i < 20 && !shows(main, "No More Data!!"); i++) dragUp(rv);
        assertTrue(shows(main, "No More Data!!"));
        assertEquals(13, rv.getAdapter().getItemCount());
        View last = rv.getChildAt(rv.getChildCount() - 1);
        // The last row is the device's twelfth EMI: tomorrow plus eleven months.
        assertEquals(LocalDate.now().plusDays(1).plusMonths(11).toString(), text(last, R.id.date_emi));
    }

    /** A finger drag upwards over the list, then the wait for any page it loads. */
    private static void dragUp(RecyclerView rv) {
        // All event times are based on the current uptime, so the gesture runs from ACTION_DOWN to
        // ACTION_UP over one second.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the horizontal centre, five pixels above the list's bottom edge.
        float x = rv.getWidth() / 2f, from = rv.getHeight() - 5f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // There are ten moves, 50 ms apart, each a tenth of the way toward y = 5. For a height of
        // 1000, from is 995 and the step is 99, so y goes 896, 797, and on down to 5.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from - i * (from - 5) / 10, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 5, 0));
        // The progress bar sits in the list's parent. If the drag started no load and the bar is
        // already GONE, the wait returns at once.
        View progress = ((View) rv.getParent()).findViewById(R.id.progressBar);
        waitUntil(() -> progress.getVisibility() == View.GONE);
    }

    private static boolean shows(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the activity window's view tree for views showing the text, so toasts and
        // dialogs in other windows are not found.
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void reportCountsTheOutletsActivationsAndDeviceStates() throws Exception {
        MainActivity main = login("9000000004", "out1234");
        // given Amit's AATMA device locked and Neha's (all EMIs paid) taken back
        post("sendCommand", "action=1&key=AT-3F7K2Q&lock_status=UNLOCK" + auth(main));
        post("getCompleteBack", "id=4&key_type=AATMA&complete_id=2" + auth(main));
        main.findViewById(R.id.navigation_report).performClick();
        // The report fragment replaces the home in the same container.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof ReportFragment);
        View report = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();
        TabLayout tabs = report.findViewById(R.id.tabLayout);
        // The two tabs appear only after the report's data has arrived.
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("Total Activations", tabs.getTabAt(0).getText().toString());
        assertEquals("Devices Status", tabs.getTabAt(1).getText().toString());
        ViewPager pager = report.findViewById(R.id.viewPager);
        waitUntil(() -> page(pager, 0) != null && page(pager, 1) != null);

        // seeded activations of outlet 4, in days from today: AATMA -40 and -65, Finance -88, Finance Pro -3
        View total = page(pager, 0);
        assertEquals("Total Activations :4", text(total, R.id.totalActivationTV));
        // Counts are read as AATMA, Finance, Finance Pro and the fourth key type, in the order
        // counts joins them.
        assertEquals("2|1|1|0", counts(total));
        List<View> months = rowViews(total, R.id.activationMW);
        // The first two month rows are this month and last month. inMonth works out which offsets
        // fall in each, so the totals match on any date. For example, offset -3 counts for month 0
        // only when today's day of month is above 3.
        for (int m = 0; m < 2; m++) {
            int aatma = inMonth(m, -40, -65), fin = inMonth(m, -88), finPro = inMonth(m, -3);
            assertEquals((aatma + fin + finPro) + "", text(months.get(m), R.id.totalActivationTV));
            assertEquals(aatma + "|" + fin + "|" + finPro + "|0", counts(months.get(m)));
        }

        // locked, unlocked, EMI removed: AATMA Amit locked and Neha taken back; Finance Pro Priya unlocked
        List<View> status = rowViews(page(pager, 1), R.id.deviceStatusRV);
        // Each status row reads locked, unlocked and EMI removed. Row 0 shows Amit locked and Neha
        // removed, and row 1 shows Priya unlocked.
        assertEquals(List.of("1|0|1", "0|1|0", "0|0|0"), List.of(lockCounts(status.get(0)), lockCounts(status.get(1)), lockCounts(status.get(2))));
    }

    private static String counts(View v) {
        return text(v, R.id.totalAatmaActivationTV) + "|" + text(v, R.id.totalFinActivationTV) + "|" + text(v, R.id.totalFinProActivationTV) + "|" + text(v, R.id.totalRProtectProActivationTV);
    }

    private static String lockCounts(View v) {
        return text(v, R.id.lockedTV) + "|" + text(v, R.id.unLockedTV) + "|" + text(v, R.id.emiRemovedTV);
    }

    /** How many of these day offsets fall in the month {@code back} months before this one. */
    private static int inMonth(int back, int... offsets) {
        int n = 0;
        // Moves today by the offset and compares its year-month with this month minus back. With
        // back 0 and offset -40, the result is always 0, since 40 days back is always in an
        // earlier month.
        for (int o : offsets) n += YearMonth.from(LocalDate.now().plusDays(o)).equals(YearMonth.now().minusMonths(back)) ? 1 : 0;
        return n;
    }

    /** Sets up a precondition straight against the backend, as the user's earlier work would have. */
    private static void post(String path, String form) throws Exception {
        // The path is appended to the current BASE_URL, so a test that changed BASE_URL must
        // restore it before calling this.
        HttpURLConnection c = (HttpURLConnection) new URL(RetrofitClass.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing a body with doOutput set sends the request as a POST.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream throws on an HTTP error status. Otherwise the reply must
        // contain the quoted code "200".
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"200\""));
    }

    private static String auth(MainActivity main) {
        // Both values are read from SavePref, which holds them only after login; "barear" is the
        // parameter name used as it stands.
        return "&barear=" + new SavePref(main).getbarear() + "&app_version=" + new SavePref(main).getAppVersion();
    }

    private ViewPager openReminders(MainActivity main) {
        // Clicking the view-all button before the home fragment is in the container would miss it.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHome);
        main.findViewById(R.id.btnViewAll).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentReminderDetails);
        ViewPager pager = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView().findViewById(R.id.viewPager);
        // Both first pages load when the screen opens, so the wait covers each of them.
        waitUntil(() -> loaded(page(pager, 0)) && loaded(page(pager, 1)));
        return pager;
    }

    /** The AATMA page's upcoming EMIs, once a device is activated with this many monthly EMIs from tomorrow. */
    private ViewPager upcomingWithANewDevice(MainActivity main, int emis) throws Exception {
        // Activates a device for outlet id 4 with the given number of monthly EMIs of 1000, the
        // first due tomorrow.
        post("checkSerialNumberOrImeiANDActivate_Aatma", "key=AT-5K8P1Z&imei1=356789012345796&imei2=&emi_amount=1000&no_of_emi=" + emis + "&emi_date=" + day(1)
                + "&remark=&id=4" + auth(main));
        ViewPager pager = openReminders(main);
        // The new EMIs start tomorrow, so they appear only under Upcoming.
        tab(pager, 0, R.id.txtUpComing);
        return pager;
    }

    private static void pickPeriod(MainActivity main, int item) {
        main.findViewById(R.id.spinner_emiReminder).performClick();
        // The spinner click shows a PopupMenu, and the item's listener is called directly rather
        // than tapping the menu.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        waitLoaded();
    }

    private static void tab(ViewPager pager, int page, int tabId) {
        page(pager, page).findViewById(tabId).performClick();
        waitLoaded();
    }

    /** Until the loader a tab, menu or row action shows is gone. */
    private static void waitLoaded() {
        // Takes the newest dialog at call time, so the call must come after the action that shows
        // the loader.
        Dialog loader = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loader.isShowing());
    }

    private static View page(ViewPager pager, int i) {
        // Returns null until the page's fragment has created its view; callers wait through
        // loaded.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static boolean loaded(View page) {
        if (page == null) return false;
        RecyclerView rv = page.findViewById(R.id.emiReminderViewAllRV);
        // A page counts as loaded once its list has an adapter or its error layout is showing.
        return rv.getAdapter() != null || page.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE;
    }

    /** The rows a page shows, as "name|EMI date|status"; none when it shows its empty message. */
    private static List<String> rows(ViewPager pager, int i) {
        View page = page(pager, i);
        waitUntil(() -> loaded(page));
        List<String> out = new ArrayList<>();
        // A visible errorRL means the page shows its empty message instead of rows.
        if (page.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE) return out;
        for (View row : rowViews(page)) {
            out.add(text(row, R.id.name_emi) + "|" + text(row, R.id.date_emi) + "|" + text(row, R.id.emi_EmiDate));
        }
        return out;
    }

    private static View firstRow(ViewPager pager, int i) {
        View page = page(pager, i);
        waitUntil(() -> loaded(page));
        // Throws if the loaded page has no rows, which ends the test.
        return rowViews(page).get(0);
    }

    /** A row's lock text, lock button and USB button. */
    private static String state(View row) {
        // For example "UNLOCKED MODE|LOCK|USB Off".
        return text(row, R.id.lockedTV) + "|" + text(row, R.id.btnLock) + "|" + text(row, R.id.btnUSB);
    }

    private static void act(View row, int button) {
        row.findViewById(button).performClick();
        waitLoaded();
    }

    private static List<View> rowViews(View page) {
        return rowViews(page, R.id.emiReminderViewAllRV);
    }

    private static List<View> rowViews(View page, int list) {
        RecyclerView rv = page.findViewById(list);
        // Measuring and laying out at 1080 by 4000 makes the list create row views without a real
        // window. Only the rows that fit in that height are returned, not every adapter item.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int j = 0; j < rv.getChildCount(); j++) out.add(rv.getChildAt(j));
        return out;
    }

    private static String day(int offset) {
        // LocalDate.toString gives the ISO year-month-day form that the tests compare with the
        // rows' date text.
        return LocalDate.now().plusDays(offset).toString();
    }
}
