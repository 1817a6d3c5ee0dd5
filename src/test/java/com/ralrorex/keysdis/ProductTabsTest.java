/*
 * Robolectric tests drive the product screen's device, inactive-key and completed-EMI tabs through
 * real taps, swipes and dialogs, and check both the backend's toast and that a fresh visit to the
 * same product shows what changed. The private helpers build on those imported from
 * ProductKeysTest: list waits for a tab to load, act clears the toast record before tapping and
 * then polls for a new toast, confirmed and cancelled answer the latest AlertDialog, and pickPhoto
 * walks the source chooser, the picker result and the crop screen. Tests that point
 * RetrofitClass.BASE_URL at a failing path restore it before their next request, because every
 * later call reads that same static field.
 */
package com.ralrorex.keysdis;

import static com.ralrorex.keysdis.ProductKeysTest.allowCameraAndStorage;
import static com.ralrorex.keysdis.ProductKeysTest.layout;
import static com.ralrorex.keysdis.ProductKeysTest.openProduct;
import static com.ralrorex.keysdis.ProductKeysTest.outlet;
import static com.ralrorex.keysdis.ProductKeysTest.page;
import static com.ralrorex.keysdis.ProductKeysTest.row;
import static com.ralrorex.keysdis.ProductKeysTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.Activity.BrahamstraDetailsActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.NotificationActivity;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.Utils.imagecropper.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Active, Inactive and Completed EMI tabs of the product screen, as the OUTLET. */
public class ProductTabsTest extends AppTest {

    /** The tab's list once the backend has answered. */
    private static RecyclerView list(Activity product, int tab, int listId) {
        // Either condition ends the wait, so an empty tab returns too; callers that go on to call
        // getAdapter() or count rows therefore assume the tab has rows.
        View page = tab(product, tab);
        RecyclerView rv = page.findViewById(listId);
        waitUntil(() -> rv.getAdapter() != null || page.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        return rv;
    }

    /** Taps a row control and waits for the backend's answer (a toast). */
    private static String act(View control) {
        // Clearing first is what makes the wait meaningful: without it a toast left by an earlier
        // action would satisfy the poll at once and be returned as this control's answer.
        ShadowToast.reset();
        control.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types a remark into the open remark dialog and saves it. */
    private static String saveRemark(String remark) {
        // Assumes the remark dialog is the latest one shown; the EditText is the first one the
        // depth-first search meets in its decor view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText(remark);
        return act(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first, pre-order search: the root itself wins if it matches, otherwise the first match
     * among the children in index order, or null when there is none. A leaf view fails the
     * instanceof check, so the loop does not run for it.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Drags a row leftwards across the list, as a finger does. */
    private static void swipeLeft(RecyclerView rv, View row) {
        // The finger goes down at x=1000 and then moves in 50-pixel steps from 950 to 100, which
        // is 18 MOVE events. Each event is stamped (1000-x)/5 ms after the down, so x=950 is at
        // t+10 and x=100 is at t+180, followed by the UP at t+200. y is the row's vertical centre
        // in list coordinates, so the whole drag stays on that row.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 950; x >= 100; x -= 50) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + (1000 - x) / 5, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y, 0));
    }

    // ---- active devices ----

    @Test
    public void aatmaActiveDeviceActionsReachTheBackend() {
        // Aatma's device list is tab 2 and starts with two devices. Lock, USB and remark each go
        // through the backend and update the open row. After the first action the row is looked up
        // again by its serial, so the checks read whichever view now shows that device.
        MainActivity main = outlet();
        RecyclerView rv = list(openProduct(main, "Aatma").get(), 2, R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        View amit = row(rv, "R58N41ABCDE");
        assertEquals("Unlocked", text(amit, R.id.txtStatus));
        assertEquals("MG Road, Nashik", text(amit, R.id.txtLocation));
        amit.findViewById(R.id.imgOpen).performClick();
        assertEquals(View.VISIBLE, amit.findViewById(R.id.linActions).getVisibility());

        assertEquals("Device locked successfully", act(amit.findViewById(R.id.btnLock)));
        assertEquals("Locked", text(amit, R.id.txtStatus));
        assertEquals("UNLOCK", text(amit, R.id.btnLock));
        assertEquals("USB turned OFF", act(amit.findViewById(R.id.btnUSB)));
        assertEquals("Turn On USB", text(row(rv, "R58N41ABCDE"), R.id.btnUSB));
        assertEquals("Locked", text(row(rv, "R58N41ABCDE"), R.id.txtStatus));
        row(rv, "R58N41ABCDE").findViewById(R.id.imgEdt).performClick();
        assertEquals("Remark updated", saveRemark("Called about EMI"));
        // The remark reaches the list only after the backend has answered, so the test polls for a
        // row showing it instead of asserting at once.
        waitUntil(() -> row(rv, "Called about EMI") != null);

        // a new visit shows what the backend kept
        View again = row(list(openProduct(main, "Aatma").get(), 2, R.id.recyclerView), "R58N41ABCDE");
        // This row comes from a newly opened product screen, so status, USB label and remark must
        // all have been kept by the backend rather than only by the old adapter.
        assertEquals("Locked", text(again, R.id.txtStatus));
        assertEquals(View.VISIBLE, again.findViewById(R.id.lUIV).getVisibility());
        assertEquals("Turn On USB", text(again, R.id.btnUSB));
        assertEquals("Called about EMI", text(again, R.id.txtRemark));
    }

    /** Taps a row control, answers its confirm and waits for the backend's answer. */
    private static String confirmed(View control) {
        // The tap only opens a confirm dialog; pressing its positive button through act means the
        // toast wait starts after the reset.
        control.performClick();
        return act(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Dismisses the confirm with its negative button and waits for nothing; the test then relies
     * on the next confirmed call to produce the toast it expects.
     */
    private static void cancelled(View control) {
        control.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** Picks the customer's photo from the offered source, saves the crop screen and waits for the upload and the reloaded list. */
    private static void pickPhoto(Activity product, RecyclerView rv, int source, Intent picked) {
        // The adapter is captured so the final wait can require a different instance, meaning the
        // list was reloaded after the upload. Source 0 is used below with a bitmap in the "data"
        // extra, and source 1 with a content Uri.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The chooser's rows must be laid out before getChildAt can return the view to click.
        layout(sources);
        sources.performItemClick(sources.getChildAt(source), source, 0);
        // The first activity started for a result is the picker; it is answered with RESULT_OK and
        // the supplied intent.
        shadowOf(product).receiveResult(shadowOf(product).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Intent crop = shadowOf(product).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // Robolectric does not launch started activities, so the crop screen is built from the
        // intent the product screen sent, and its save button is pressed directly.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropper.findViewById(R.id.btnSave).performClick();
        // The reset comes just before the crop result is delivered, so the awaited "Profile photo
        // updated" toast can only come from the upload.
        ShadowToast.reset();
        // The result code and intent that the cropper set on save are handed back to the product
        // screen unchanged.
        shadowOf(product).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()) && rv.getAdapter() != before);
    }

    @Test
    public void aatmaRAstraAndCompleteEmiAfterAConfirm() {
        // Both actions are cancelled once before being confirmed. Completing the EMI moves Amit's
        // device out of the active list (2 rows down to 1), so Aatma's completed tab (index 3)
        // then holds 2 rows instead of the single row seen in completedEmiIsTakenBack.
        MainActivity main = outlet();
        RecyclerView rv = list(openProduct(main, "Aatma").get(), 2, R.id.recyclerView);
        View amit = row(rv, "R58N41ABCDE");
        cancelled(amit.findViewById(R.id.btnRAstra));
        cancelled(amit.findViewById(R.id.btnComEmi));
        assertEquals("R-Astra sent to the device", confirmed(amit.findViewById(R.id.btnRAstra)));
        assertEquals("EMI marked complete for Amit Sharma's device", confirmed(row(rv, "R58N41ABCDE").findViewById(R.id.btnComEmi)));
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);

        ProductShowActivity product = openProduct(main, "Aatma").get();
        RecyclerView completed = list(product, 3, R.id.rvComplete);
        assertEquals(2, completed.getAdapter().getItemCount());
        row(completed, "Amit Sharma").findViewById(R.id.imgTakeBack).performClick();
        // The take-back message is looked for anywhere in the window's text, not as a toast.
        waitUntil(() -> texts(product.getWindow().getDecorView()).contains("EMI lock removed from Amit Sharma's device"));

        // The Brahmastra history opens from the card in the main activity's current fragment; its
        // first row must be the R-Astra just sent to R58N41ABCDE.
        main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView().findViewById(R.id.linBrahmastra).performClick();
        RecyclerView history = next(main, BrahamstraDetailsActivity.class).findViewById(R.id.rv);
        waitUntil(() -> history.getAdapter() != null);
        List<String> rows = OutletMenuTest.rowTexts(history);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1 R58N41ABCDE") && rows.get(0).endsWith("R-Astra"));
    }

    @Test
    public void keyAndMtsRowsSendCommandsCompleteAndChangePhotos() {
        // Registers the test media provider under the MediaStore authority, so the content Uri
        // chosen for the MTS photo later can be resolved.
        Robolectric.setupContentProvider(OutletMenuTest.MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = outlet();
        ProductShowActivity product = openProduct(main, "Finance Pro").get();
        RecyclerView rv = list(product, 2, R.id.recyclerView);
        View priya = row(rv, "FP8K2M7Q4X");
        assertEquals("EMI alert sent to the device", act(priya.findViewById(R.id.btnEmiAlert)));
        cancelled(priya.findViewById(R.id.btnDeleteApp));
        assertEquals("Remove-app command sent to the device", confirmed(priya.findViewById(R.id.btnDeleteApp)));
        // Before any photo is set, tapping the profile image only answers "No image".
        assertEquals("No image", act(priya.findViewById(R.id.imgProfile)));
        priya.findViewById(R.id.editProfileIV).performClick();
        // Source 0 returns a 160x120 bitmap in the "data" extra, as a camera capture would.
        pickPhoto(product, rv, 0, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        row(rv, "FP8K2M7Q4X").findViewById(R.id.imgProfile).performClick();
        // Tapping the profile again opens a dialog with an ImageView in its custom area; the image
        // loads asynchronously, so the test polls for a drawable.
        ImageView photo = find(ShadowDialog.getLatestDialog().findViewById(R.id.custom), ImageView.class);
        waitUntil(() -> photo.getDrawable() != null);
        assertEquals("EMI marked complete for Priya Verma's device", confirmed(row(rv, "FP8K2M7Q4X").findViewById(R.id.btnComEmi)));
        // Once Priya's EMI is complete, the active tab shows its error view in place of the list.
        // For Finance Pro the completed list is tab 4, not tab 3 as for Aatma.
        waitUntil(() -> page(product, 2).findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        assertNotNull(row(list(openProduct(main, "Finance Pro").get(), 4, R.id.rvComplete), "Priya Verma"));

        ProductShowActivity mts = openProduct(main, "MTS").get();
        RecyclerView devices = list(mts, 1, R.id.recyclerView);
        // The MTS device list is tab 1 and has its own upload control; source 1 returns the picked
        // image as a content Uri.
        row(devices, "Kiran Rao").findViewById(R.id.uploadProfileRL).performClick();
        pickPhoto(mts, devices, 1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Success means the row's image is no longer the profile_logo placeholder resource.
        waitUntil(() -> {
            Drawable shown = ((ImageView) row(devices, "Kiran Rao").findViewById(R.id.imgProfile)).getDrawable();
            return shown != null && shadowOf(shown).getCreatedFromResId() != R.drawable.profile_logo;
        });
    }

    @Test
    public void keyRowActionsAndEmiPaymentReachTheBackend() {
        // Opening Priya's row shows a nested list of her EMIs, which must be laid out before its
        // rows can be found; it is laid out again after paying so the rebound row shows PAID and
        // hides the pay button.
        MainActivity main = outlet();
        RecyclerView rv = list(openProduct(main, "Finance Pro").get(), 2, R.id.recyclerView);
        View priya = row(rv, "FP8K2M7Q4X");
        priya.findViewById(R.id.imgOpen).performClick();
        RecyclerView emis = priya.findViewById(R.id.reycerview);
        layout(emis);
        View emi = row(emis, "EMI2001");
        assertEquals("UNPAID", text(emi, R.id.status));
        assertEquals("EMI EMI2001 marked as paid", act(emi.findViewById(R.id.pay)));
        layout(emis);
        assertEquals("PAID", text(row(emis, "EMI2001"), R.id.status));
        assertEquals(View.GONE, row(emis, "EMI2001").findViewById(R.id.pay).getVisibility());

        // Finance Pro's lock button reads "Lock" and then "UnLock", where Aatma's row shows
        // "UNLOCK" once locked.
        assertEquals("Lock", text(priya, R.id.btnLock));
        assertEquals("Device locked successfully", act(priya.findViewById(R.id.btnLock)));
        priya = row(rv, "FP8K2M7Q4X");
        assertEquals("UnLock", text(priya, R.id.btnLock));
        assertEquals("USB turned OFF", act(priya.findViewById(R.id.btnUSB)));
        assertEquals("Turn On USB", text(row(rv, "FP8K2M7Q4X"), R.id.btnUSB));
        row(rv, "FP8K2M7Q4X").findViewById(R.id.imgEdt).performClick();
        assertEquals("Remark updated", saveRemark("Second phone"));
        assertEquals("Second phone", text(row(rv, "FP8K2M7Q4X"), R.id.txtRemark));
        assertEquals("Device deactivated", act(row(rv, "FP8K2M7Q4X").findViewById(R.id.btnDeactive)));
        // The deactivated status arrives asynchronously, so it is polled for; the button then
        // offers "Reactivated".
        waitUntil(() -> text(row(rv, "FP8K2M7Q4X"), R.id.txtStatus).equals("Deactivated"));
        assertEquals("Reactivated", text(row(rv, "FP8K2M7Q4X"), R.id.btnDeactive));

        // A fresh visit must keep the deactivation, the USB state, the remark and the paid EMI.
        View again = row(list(openProduct(main, "Finance Pro").get(), 2, R.id.recyclerView), "FP8K2M7Q4X");
        assertEquals("Deactivated", text(again, R.id.txtStatus));
        assertEquals("Turn On USB", text(again, R.id.btnUSB));
        assertEquals("Second phone", text(again, R.id.txtRemark));
        again.findViewById(R.id.imgOpen).performClick();
        RecyclerView paid = again.findViewById(R.id.reycerview);
        layout(paid);
        assertEquals("PAID", text(row(paid, "EMI2001"), R.id.status));
    }

    @Test
    public void mtsActiveDeviceLocks() {
        // MTS rows have no inline buttons: tapping the row opens a list of actions, and lockedTV
        // switches from "UNLOCK" to "LOCK" after locking.
        MainActivity main = outlet();
        RecyclerView rv = list(openProduct(main, "MTS").get(), 1, R.id.recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        View kiran = row(rv, "Kiran Rao");
        assertEquals("UNLOCK", text(kiran, R.id.lockedTV));
        kiran.findViewById(R.id.relParent).performClick();
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        layout(actions);
        // performItemClick does not go through act, so the toast record is cleared here by hand.
        ShadowToast.reset();
        actions.performItemClick(actions.getChildAt(0), 0, 0); // "Lock"
        waitUntil(() -> "Device locked successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> text(row(rv, "Kiran Rao"), R.id.lockedTV).equals("LOCK"));
        assertEquals("LOCK", text(row(list(openProduct(main, "MTS").get(), 1, R.id.recyclerView), "Kiran Rao"), R.id.lockedTV));
    }

    @Test
    public void searchFromANotificationNarrowsTheActiveList() {
        // Tapping a notification opens the product screen with a search for AT-3F7K2Q, which
        // narrows Aatma's active list to the single matching device.
        MainActivity main = outlet();
        main.findViewById(R.id.imgNoti).performClick();
        NotificationActivity notes = next(main, NotificationActivity.class);
        RecyclerView rv = notes.findViewById(R.id.rvNotification);
        waitUntil(() -> rv.getAdapter() != null);
        row(rv, "AT-3F7K2Q changed mobile number to 9899999999").findViewById(R.id.relMain).performClick();
        waitUntil(() -> shadowOf(notes).peekNextStartedActivity() != null);
        // Camera and storage are allowed before the product activity is built from the
        // notification's started intent.
        allowCameraAndStorage();
        ProductShowActivity product = next(notes, ProductShowActivity.class);

        RecyclerView active = page(product, 2).findViewById(R.id.recyclerView);
        waitUntil(() -> active.getAdapter() != null);
        assertEquals(1, active.getAdapter().getItemCount());
        assertNotNull(row(active, "R58N41ABCDE"));
        // from the home card there is no search: both devices
        assertEquals(2, list(openProduct(main, "Aatma").get(), 2, R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void antiHackingOneYearRowsAreShownLikeTheOtherAntiTypes() {
        // AntiHacking 1 Yr rows, on tab 1, hide the profile image and all three detail sections.
        View row = row(list(openProduct(outlet(), "AntiHacking 1 Yr").get(), 1, R.id.recyclerView), "AH1Y7K3M9P");
        assertEquals(View.GONE, row.findViewById(R.id.imgProfile).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.linTop).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.linMid).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.linBottom).getVisibility());
    }

    // ---- inactive keys ----

    @Test
    public void inactiveKeysAreListedAndCopied() {
        // Finance Pro's inactive keys are on tab 3, with one key. Copying puts the key on the
        // clipboard and shows its toast without waiting for the backend, so no wait is needed.
        MainActivity main = outlet();
        RecyclerView keys = list(openProduct(main, "Finance Pro").get(), 3, R.id.rvInAct);
        assertEquals(1, keys.getAdapter().getItemCount());
        View key = row(keys, "FP3H6J9K2L");
        key.findViewById(R.id.linCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FP3H6J9K2L", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Key copied", ShadowToast.getTextOfLatestToast());

        // MTS lists inactive keys on tab 2 with a different list id and shows the key in txtKey.
        RecyclerView mts = list(openProduct(main, "MTS").get(), 2, R.id.inactiveRV);
        assertEquals(1, mts.getAdapter().getItemCount());
        assertEquals("MTS-1A5S9D3F", text(row(mts, "Suresh Nair"), R.id.txtKey));

        // TV Locker has no inactive keys: the error view shows and the key layout is hidden.
        View none = tab(openProduct(main, "TV Locker").get(), 2);
        waitUntil(() -> none.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.rootLayoutLL).getVisibility());
    }

    // ---- completed EMI ----

    @Test
    public void completedEmiIsTakenBack() {
        // Aatma's completed tab starts with only Neha, whose row shows 2 EMIs. Finance's completed
        // list is opened meanwhile so that the test can check it is untouched.
        MainActivity main = outlet();
        ProductShowActivity product = openProduct(main, "Aatma").get();
        RecyclerView rv = list(product, 3, R.id.rvComplete);
        assertEquals(1, rv.getAdapter().getItemCount());
        View neha = row(rv, "Neha Patil");
        assertEquals("2", text(neha, R.id.txtNoOfEmi));
        // another product's completed list, open meanwhile, is not touched
        RecyclerView finance = list(openProduct(main, "Finance").get(), 3, R.id.rvComplete);
        String backend = RetrofitClass.BASE_URL;
        RetrofitClass.BASE_URL += "down/"; // an error reply without a body changes nothing
        // Against the failing path the take-back answers with Utility.please_try and the list
        // keeps its single row.
        assertEquals(Utility.please_try, act(neha.findViewById(R.id.imgTakeBack)));
        assertEquals(1, rv.getAdapter().getItemCount());
        RetrofitClass.BASE_URL = backend;
        // With the backend restored, taking back Neha's EMI empties the tab, so its error view
        // shows and the message appears in the window.
        neha.findViewById(R.id.imgTakeBack).performClick();
        View page = page(product, 3);
        waitUntil(() -> page.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        waitUntil(() -> texts(product.getWindow().getDecorView()).contains("EMI lock removed from Neha Patil's device"));
        assertEquals(View.VISIBLE, finance.getVisibility());
        assertNotNull(row(finance, "Kavita Shah"));

        // A new visit to Aatma's completed tab also finds nothing, and the list itself is hidden.
        View again = tab(openProduct(main, "Aatma").get(), 3);
        waitUntil(() -> again.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.rvComplete).getVisibility());
    }

    @Test
    public void completedEmiOfOtherKeyTypes() {
        // On Finance's completed list a left swipe stands in for a take-back button; with the
        // failing path it only answers please_try.
        MainActivity main = outlet();
        RecyclerView failing = list(openProduct(main, "Finance").get(), 3, R.id.rvComplete);
        String backend = RetrofitClass.BASE_URL;
        RetrofitClass.BASE_URL += "down/"; // an error reply without a body takes nothing back
        ShadowToast.reset();
        swipeLeft(failing, row(failing, "Kavita Shah"));
        waitUntil(() -> Utility.please_try.equals(ShadowToast.getTextOfLatestToast()));
        RetrofitClass.BASE_URL = backend;

        // Reopening Finance still finds Kavita's row, proving the failed swipe took nothing back;
        // the second swipe then empties the tab.
        ProductShowActivity product = openProduct(main, "Finance").get();
        RecyclerView rv = list(product, 3, R.id.rvComplete);
        assertEquals(1, rv.getAdapter().getItemCount());
        swipeLeft(rv, row(rv, "Kavita Shah"));
        // nothing left: the backend answers 201 and the empty view shows
        View page = page(product, 3);
        waitUntil(() -> page.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        // Finance Pro's device still has unpaid EMIs
        View pro = tab(openProduct(main, "Finance Pro").get(), 4);
        waitUntil(() -> pro.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
    }
}
