/*
 * Drives the stockist screens end to end through Robolectric: each test logs in, taps a home grid
 * row or the add button, fills the form and checks the dialog, toast and field errors that come
 * back. Results are then confirmed from a fresh app start, from the stored user record, or by
 * logging in as the other party. The private helpers do the UI work. gridRow and recipients wait
 * for data that loads asynchronously before reading it. pick and choose drive the drop-down and
 * the list dialog. submit and fillAndSubmit only enter text and press submit, so each test reads
 * the outcome itself.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Activity.AddDistributerActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.SendKeySSActivity;
import com.ralrorex.keysdis.Fragment.FragmentHome;
import com.ralrorex.keysdis.models.AddOutletDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Send keys and add outlet or distributor, from the stockist home. */
public class StockistJobsTest extends AppTest {

    @Test
    public void superStockistSendsAatmaKeysAndHomeCountFalls() {
        // Worked count: the super stockist starts with 360 Aatma keys, sends 25 and should see
        // 335. The receiver should then hold 75.
        MainActivity main = login("9000000001", "ss1234");
        assertEquals("360", remaining(main, "Aatma"));
        gridRow(main, "Aatma").findViewById(R.id.sendKeysLL).performClick();
        SendKeySSActivity send = next(main, SendKeySSActivity.class);
        assertEquals("Aatma", ((TextView) send.findViewById(R.id.txtHeader)).getText().toString());
        // The recipient list is read before anything is typed, so it holds every recipient offered
        // for this product.
        assertEquals(List.of("Anil Distributor", "Deepak Superdist"), recipients(send));

        // Typing a prefix narrows the suggestions to one entry, which pick then selects.
        pick(send, "Dee", "Deepak Superdist");
        submit(send, "25", "Festive lot");
        // The confirmation dialog repeats the typed count. The keys are sent only after its OK is
        // tapped.
        assertEquals("Are you sure you want to send 25 Keys?", text(ShadowDialog.getLatestDialog(), R.id.txtMessage));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        waitUntil(send::isFinishing);
        // The toast gives the product in upper case, although the grid label is mixed case.
        assertEquals("25 AATMA keys sent to Deepak Superdist", ShadowToast.getTextOfLatestToast());

        // The remaining count is read after a fresh start through the splash screen, not from the
        // grid that is already on screen.
        MainActivity reopened = next(splashThen(), MainActivity.class);
        assertEquals("335", remaining(reopened, "Aatma"));
        logout(reopened);
        // The receiver's grid shows the same product's count after it has received the 25 keys.
        assertEquals("75", remaining(login("9000000002", "sd1234"), "Aatma"));
    }

    @Test
    public void sendKeysRefusesMissingRecipientOrCountAndMoreThanHeld() {
        MainActivity main = login("9000000003", "dis1234");
        gridRow(main, "TV Locker").findViewById(R.id.sendKeysLL).performClick();
        SendKeySSActivity send = next(main, SendKeySSActivity.class);
        assertEquals(List.of("Om Mobile Outlet"), recipients(send));

        // A count is entered but no recipient is picked, so the recipient check fires first. Its
        // message appears as on-screen text, not as a field error.
        submit(send, "5", "");
        assertTrue(shows(send, "Please enter Super Stockist"));
        pick(send, "Om", "Om Mobile Outlet");
        // With a recipient picked, an empty count is reported as an error on the count field.
        submit(send, "", "");
        assertEquals("Please enter number of Key(s)", ((EditText) send.findViewById(R.id.edtNoKey)).getError().toString());

        // Eleven keys pass the form checks and the confirmation. The refusal comes only after OK
        // is tapped, because only 10 TV keys are held.
        submit(send, "11", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        // The toast arrives asynchronously, so the test waits for its exact text rather than
        // reading it at once.
        waitUntil(() -> "You have only 10 TV keys".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        // The refused send leaves the stock unchanged at 10 after a restart.
        assertEquals("10", remaining(next(splashThen(), MainActivity.class), "TV Locker"));
    }

    @Test
    public void distributorAddsOutletThatLogsInAndBecomesARecipient() {
        MainActivity main = login("9000000003", "dis1234");
        AddDistributerActivity add = openAdd(main);
        // The same add screen serves both roles. A distributor gets the outlet wording, and a
        // super distributor gets the distributor wording.
        assertEquals("Add Outlets", text(add, R.id.txtHeader));
        assertEquals("Enter Outlet Details", text(add, R.id.txtHint));
        fillAndSubmit(add, "Sai Mobile Point", "Maharashtra", "Pune", "9000000077", "sai1234");
        waitUntil(add::isFinishing);
        assertEquals("Outlet added successfully", ShadowToast.getTextOfLatestToast());
        // State, city and parent are joined with '|' so that one assertion checks all three stored
        // fields of the new user.
        assertEquals("Maharashtra|Pune|3", backend.userValue("9000000077", "state") + "|"
                + backend.userValue("9000000077", "city") + "|" + backend.userValue("9000000077", "parent"));

        gridRow(main, "Finance Pro").findViewById(R.id.sendKeysLL).performClick();
        // The new outlet appears after the existing one in the recipient list for another product.
        assertEquals(List.of("Om Mobile Outlet", "Sai Mobile Point"), recipients(next(main, SendKeySSActivity.class)));
        logout(main);
        // The new account's password works at once, and login lands on the home fragment.
        assertTrue(login("9000000077", "sai1234").getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHome);
    }

    @Test
    public void superDistributorAddsDistributorWhoJoinsSortedRecipients() {
        MainActivity main = login("9000000002", "sd1234");
        AddDistributerActivity add = openAdd(main);
        assertEquals("Add Distributor", text(add, R.id.txtHeader));
        assertEquals("Enter Distributor Details", text(add, R.id.txtHint));
        fillAndSubmit(add, "Arun Traders", "Gujarat", "Surat", "9000000088", "arun1234");
        waitUntil(add::isFinishing);
        assertEquals("Distributor added successfully", ShadowToast.getTextOfLatestToast());

        gridRow(main, "Aatma").findViewById(R.id.sendKeysLL).performClick();
        // The new distributor is listed before the older one, which matches alphabetical order and
        // not the order they were added.
        assertEquals(List.of("Arun Traders", "Dinesh Distributor"), recipients(next(main, SendKeySSActivity.class)));
    }

    @Test
    public void addFormChecksFieldsInOrderAndRefusesTakenMobile() {
        AddDistributerActivity add = openAdd(login("9000000001", "ss1234"));
        // Submitting a blank form reports only the first failing field, the firm name.
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter firm name", error(add, R.id.edtName));
        ((EditText) add.findViewById(R.id.edtName)).setText("Kiran Agencies");
        // Tapping city before any state is chosen only gives a toast. The state error is checked
        // on the next submit.
        add.findViewById(R.id.distributor_city).performClick();
        assertEquals("Select State First", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter state", error(add, R.id.distributor_state));
        choose(add, R.id.distributor_state, "Karnataka");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter city", error(add, R.id.distributor_city));
        choose(add, R.id.distributor_city, "Mysuru");
        ((EditText) add.findViewById(R.id.edtMobile)).setText("900000");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter 10 digit mobile number", error(add, R.id.edtMobile));
        ((EditText) add.findViewById(R.id.edtMobile)).setText("9000000005");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter password", error(add, R.id.edtNewPassword));
        ((EditText) add.findViewById(R.id.edtNewPassword)).setText("kiran1234");
        add.findViewById(R.id.btnSubmit).performClick();
        // All fields are valid, but the mobile number already belongs to a user. The refusal comes
        // as a toast and the form stays open.
        waitUntil(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    private static AddDistributerActivity openAdd(MainActivity main) {
        main.findViewById(R.id.addDistributorLL).performClick();
        return next(main, AddDistributerActivity.class);
    }

    /**
     * Fills the fields in the same order as the form's checks. State is chosen before city because
     * the city picker needs a state.
     */
    private static void fillAndSubmit(AddDistributerActivity add, String name, String state, String city, String mobile, String password) {
        ((EditText) add.findViewById(R.id.edtName)).setText(name);
        choose(add, R.id.distributor_state, state);
        choose(add, R.id.distributor_city, city);
        ((EditText) add.findViewById(R.id.edtMobile)).setText(mobile);
        ((EditText) add.findViewById(R.id.edtNewPassword)).setText(password);
        add.findViewById(R.id.btnSubmit).performClick();
    }

    /** Taps a picker field and the named entry of the list dialog it opens. */
    private static void choose(Activity activity, int field, String item) {
        activity.findViewById(field).performClick();
        // The picker is expected to open an AppCompat AlertDialog backed by a list. Any other
        // dialog makes this cast fail.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItem(i).toString())) {
                // A null view is passed and the position doubles as the id. The check that follows
                // confirms that the field took the picked text.
                dialog.getListView().performItemClick(null, i, i);
                assertEquals(item, text(activity, field));
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static void logout(MainActivity main) {
        main.findViewById(R.id.relLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
    }

    /** The home grid's row for this product label, once the remaining keys have loaded. */
    private static View gridRow(MainActivity main, String label) {
        RecyclerView rv = main.findViewById(R.id.rvSuperSt);
        // Rows load asynchronously, so the helper waits for a non-empty adapter. On a second call
        // it returns at once.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out the RecyclerView by itself, so it has no child views until
        // it is measured and laid out. The 6000-pixel height leaves room for rows to be laid out
        // as children, and only those can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Labels are trimmed before comparing because the row text may carry padding spaces.
            if (text(row, R.id.rudrumTV).trim().equals(label)) return row;
        }
        throw new AssertionError(label + " not on the home grid");
    }

    /**
     * Returns the key count as text, for example "360", so it is compared with strings.
     */
    private static String remaining(MainActivity main, String label) {
        return text(gridRow(main, label), R.id.keyTV);
    }

    /** The recipients offered, in the list's order, once loaded. */
    private static List<String> recipients(SendKeySSActivity send) {
        AutoCompleteTextView box = send.findViewById(R.id.autoCompleteTextView);
        // Waits until the recipients have loaded into the box's adapter. Every item is assumed to
        // be an AddOutletDetails.
        waitUntil(() -> box.getAdapter() != null && box.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < box.getAdapter().getCount(); i++) names.add(((AddOutletDetails) box.getAdapter().getItem(i)).getName());
        return names;
    }

    /** Types into the recipient box and picks the single suggestion from the drop-down. */
    private static void pick(SendKeySSActivity send, String typed, String name) {
        AutoCompleteTextView box = send.findViewById(R.id.autoCompleteTextView);
        box.setText(typed);
        // Waits for the filter to leave exactly one suggestion. A prefix that matches several
        // recipients would make this wait fail or stall.
        waitUntil(() -> box.getAdapter().getCount() == 1);
        box.showDropDown();
        // The drop-down opens as a popup window whose content is the suggestion ListView, found
        // through the application shadow.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup list is laid out by hand so that the row for position 0 exists as a child to
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals(name, box.getText().toString());
    }

    /**
     * An empty string clears a field, which is how the tests leave the count or remark blank.
     */
    private static void submit(SendKeySSActivity send, String keys, String remark) {
        ((EditText) send.findViewById(R.id.edtNoKey)).setText(keys);
        ((EditText) send.findViewById(R.id.edtRemark)).setText(remark);
        send.findViewById(R.id.btnSubmit).performClick();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }


    /**
     * Returns null when the field has no error set, so an assertEquals against the expected
     * message fails with a readable difference instead of an exception.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Whether some view on the screen (a snackbar included) shows this text. */
    private static boolean shows(Activity a, String wanted) {
        // Runs pending main-looper tasks first, so that text posted after the click, such as a
        // snackbar, is already in the view tree.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shows(a.getWindow().getDecorView(), wanted);
    }

    /**
     * A depth-first walk that matches only the whole text of a TextView, so a partial match does
     * not count.
     */
    private static boolean shows(View v, String wanted) {
        if (v instanceof TextView && wanted.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), wanted)) return true;
        }
        return false;
    }
}
