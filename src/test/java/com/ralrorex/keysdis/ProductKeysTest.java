/*
 * Drives product screens opened from the outlet's home cards. These tests generate key batches and
 * check the counts and the inactive list. They activate AATMA devices with a scanned key and
 * IMEIs, with or without an EMI plan. They register MTS devices through IMEI checks and a
 * confirmation dialog. They also check the screens when the backend fails, when the activity is
 * recreated, and when it is destroyed mid-request. openProduct grants camera and storage up front
 * so no permission request interrupts, and returns the ActivityController so tests can pause,
 * resume, recreate or destroy the screen. Pages are found by pager tag, and list rows by scrolling
 * each position into view, since only laid-out positions have view holders.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Generate keys, AATMA activation with the scanner, MTS registration, from the OUTLET home's product cards. */
public class ProductKeysTest extends AppTest {

    // ---- shared helpers (ProductTabsTest uses them too) ----

    /** The OUTLET's home card with this title, tapped; the product screen it opens (camera and storage allowed). */
    static ActivityController<ProductShowActivity> openProduct(MainActivity main, String card) {
        // Granting before the tap means the product screen finds its permissions already allowed.
        allowCameraAndStorage();
        // The card lists are searched on the main activity itself, section by section, through
        // row(), which scrolls each one.
        RecyclerView sections = main.findViewById(R.id.my_recycler_view);
        View item = null;
        // The loop stops at the first section that has a card with this title.
        for (int i = 0; i < sections.getChildCount() && item == null; i++) {
            item = row(sections.getChildAt(i).findViewById(R.id.recycler_view_list), card);
        }
        assertNotNull("no card " + card, item);
        item.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductShowActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen is in the foreground.
        return Robolectric.buildActivity(ProductShowActivity.class, intent).setup();
    }

    /** The user has allowed what the product screen asks for. */
    static void allowCameraAndStorage() {
        // Granted on the application, so every activity in the test sees these three as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Taps the product screen's tab and returns that page's view. */
    static View tab(Activity product, int position) {
        TabLayout tabs = product.findViewById(R.id.tabLayout);
        // The tab's own view is clicked as a user would; page then asserts the fragment exists
        // before returning its view.
        tabs.getTabAt(position).view.performClick();
        return page(product, position);
    }

    static View page(Activity product, int position) {
        // The fragment is found by the tag a FragmentPagerAdapter gives it,
        // "android:switcher:<pager id>:<position>".
        Fragment f = ((ProductShowActivity) product).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        assertNotNull("no page " + position, f);
        return f.getView();
    }

    /** The row of the list showing this text as one of its texts (scrolling to it), or null. */
    static View row(RecyclerView rv, String text) {
        // Goes through every adapter position; with no adapter, it answers null at once.
        for (int pos = 0; rv.getAdapter() != null && pos < rv.getAdapter().getItemCount(); pos++) {
            // Scrolling and then laying out is what creates the view holder for pos; without it,
            // far positions have none.
            rv.scrollToPosition(pos);
            layout(rv);
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(pos);
            // Putting line breaks around the wanted text makes it match only a whole text of the
            // row, not part of a longer one.
            if (vh != null && ("\n" + texts(vh.itemView)).contains("\n" + text + "\n")) return vh.itemView;
        }
        return null;
    }

    static void layout(View v) {
        // A fixed 1080 by 1920 layout, like a phone screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * Answers null when the field has no error set.
     */
    static String error(View root, int id) {
        CharSequence e = ((TextView) root.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static MainActivity outlet() {
        return login("9000000004", "out1234");
    }

    // ---- generate keys ----

    @Test
    public void generateKeysListsThemAndTakesThemOffTheStock() {
        MainActivity main = outlet();
        ProductShowActivity product = openProduct(main, "TV Locker").get();
        View form = page(product, 0);
        // TV Locker starts at 9 remaining, 1 generated and 10 in total.
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("9"));
        assertEquals("1", text(form, R.id.txtGenKey));
        assertEquals("10", text(form, R.id.txtTotalKey));

        type(form, R.id.edtKey, "3");
        form.findViewById(R.id.btnSubmit).performClick();
        // Submitting a valid count opens a confirmation dialog that names the count.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to generate 3 Keys?", text(confirm.getWindow().getDecorView(), R.id.txtMessage));
        confirm.findViewById(R.id.txtOk).performClick();
        // Confirming 3 moves the counts: 9 - 3 = 6 remaining and 1 + 3 = 4 generated.
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("6"));
        assertEquals("4", text(form, R.id.txtGenKey));

        // After the call, the latest dialog lists the new batch.
        Dialog keys = ShadowDialog.getLatestDialog();
        RecyclerView rv = keys.findViewById(R.id.rvGenKey);
        layout(rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        String first = text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.itemTitle);
        // Each generated key is 10 characters long.
        assertEquals(10, first.length());
        keys.findViewById(R.id.imgCancel).performClick();
        assertTrue(!keys.isShowing());
        // the next batch's dialog lists that batch alone
        type(form, R.id.edtKey, "2");
        form.findViewById(R.id.btnSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        // The second batch of 2 leaves 6 - 2 = 4.
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("4"));
        RecyclerView batch = ShadowDialog.getLatestDialog().findViewById(R.id.rvGenKey);
        assertEquals(2, batch.getAdapter().getItemCount());
        layout(batch);
        // The last key of the newest batch, which the inactive list must show first.
        String latest = text(batch.findViewHolderForAdapterPosition(1).itemView, R.id.itemTitle);

        // the backend keeps them: they are the TV keys not yet active, and a new visit counts them
        View inactive = tab(product, 2);
        waitUntil(() -> ((RecyclerView) inactive.findViewById(R.id.rvInAct)).getAdapter() != null);
        RecyclerView list = inactive.findViewById(R.id.rvInAct);
        // The inactive list holds 5, which is the 3 + 2 keys generated in this test.
        assertEquals(5, list.getAdapter().getItemCount());
        layout(list);
        assertTrue("newest first", texts(list.findViewHolderForAdapterPosition(0).itemView).contains(latest + "\n"));
        assertNotNull(row(list, first));
        // A new visit reads the counts from the backend again: 4 remaining and 1 + 3 + 2 = 6
        // generated.
        View again = page(openProduct(main, "TV Locker").get(), 0);
        waitUntil(() -> text(again, R.id.txtRemainsKey).equals("4"));
        assertEquals("6", text(again, R.id.txtGenKey));
    }

    @Test
    public void generateKeyCountRulesStopTheCall() {
        ProductShowActivity product = openProduct(outlet(), "TV Locker").get();
        View form = page(product, 0);
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("9"));
        // Each pair is an input and its field error: empty, zero, above 100, and 10 when only 9
        // remain.
        String[][] cases = {{"", "Please enter number of keys"}, {"0", "Please enter valid number of keys"},
                {"101", "You cannot generate more than 100 keys at a time"}, {"10", "Entered keys are more than available keys"}};
        for (String[] c : cases) {
            type(form, R.id.edtKey, c[0]);
            form.findViewById(R.id.btnSubmit).performClick();
            // The input is the failure message, so a broken case names itself.
            assertEquals(c[0], c[1], error(form, R.id.edtKey));
            Dialog d = ShadowDialog.getLatestDialog();
            // A refused count must not leave a confirmation open: no dialog, a closed one, or one
            // without txtOk.
            assertTrue(c[0], d == null || !d.isShowing() || d.findViewById(R.id.txtOk) == null);
        }
        // all the remaining keys may be asked for
        type(form, R.id.edtKey, "9");
        form.findViewById(R.id.btnSubmit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to generate 9 Keys?", text(confirm.getWindow().getDecorView(), R.id.txtMessage));
        // Cancelling the confirmation sends nothing, so 9 keys still remain.
        confirm.findViewById(R.id.txtCancel).performClick();
        assertEquals("9", text(form, R.id.txtRemainsKey));
    }

    // ---- AATMA activation ----

    /** Taps a scan control, lets the scanner read this value and hands its result back to the product screen. */
    static void scan(ActivityController<ProductShowActivity> product, View scanControl, String value) {
        scanControl.performClick();
        ShadowActivity.IntentForResult started = shadowOf(product.get()).getNextStartedActivityForResult();
        // The scan control must start the scanner activity for a result.
        assertEquals(com.ralrorex.keysdis.ScannerDemo.MainActivity.class.getName(), started.intent.getComponent().getClassName());
        // The product screen is paused while the scanner is in front and resumed after the result,
        // matching the real lifecycle.
        product.pause();
        com.ralrorex.keysdis.ScannerDemo.MainActivity scanner = Robolectric.buildActivity(com.ralrorex.keysdis.ScannerDemo.MainActivity.class, started.intent).setup().get();
        // handleResult is fed a QR_CODE result, as the camera scanner's callback would be.
        scanner.handleResult(new Result(value, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // The scanner's own result is relayed back to the product screen.
        shadowOf(product.get()).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        product.resume();
    }

    @Test
    public void aatmaActivationWithScannedKeyAndEmiPlan() {
        MainActivity main = outlet();
        ActivityController<ProductShowActivity> controller = openProduct(main, "Aatma");
        View form = tab(controller.get(), 1);
        // The serial scan fills edtKey and the first IMEI scan fills edtIMEI1; IMEI2 stays empty
        // until typed.
        scan(controller, form.findViewById(R.id.scanSerNo), "AT-5K8P1Z");
        scan(controller, form.findViewById(R.id.scan1IV), "356789012345796");
        assertEquals("AT-5K8P1Z", text(form, R.id.edtKey));
        assertEquals("356789012345796", text(form, R.id.edtIMEI1));
        assertEquals("", text(form, R.id.edtIMEI2));
        type(form, R.id.edtIMEI2, "356789012345804");
        type(form, R.id.edtRemark, "New sale");

        // The first EMI falls five days from today.
        LocalDate first = LocalDate.now().plusDays(5);
        fillEmiPlan(form, "1500", first);
        assertEquals("3", text(form, R.id.autocompleteTextView));
        assertEquals(first.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(form, R.id.edtDate));

        form.findViewById(R.id.btnSubmit).performClick();
        // Success shows a dialog with continuousBtn; tapping it shows the toast and clears the
        // form.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.continuousBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.continuousBtn).performClick();
        assertEquals("Device activated successfully with 3 EMIs of 1500 from " + first, ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.edtKey));

        // unticked, the next device gets no EMI plan
        ((CheckBox) form.findViewById(R.id.checkboxEMI)).setChecked(false);
        type(form, R.id.edtKey, "AT-7W3E6R");
        type(form, R.id.edtIMEI1, "356789012345838");
        type(form, R.id.edtIMEI2, "356789012345846");
        type(form, R.id.edtRemark, "Cash sale");
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.continuousBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.continuousBtn).performClick();
        // Without the EMI box ticked, the toast says nothing about EMIs.
        assertEquals("Device activated successfully", ShadowToast.getTextOfLatestToast());

        // the device is now active: listed under Active Devices, and its key cannot be used again
        ProductShowActivity again = openProduct(main, "Aatma").get();
        View active = tab(again, 2);
        waitUntil(() -> ((RecyclerView) active.findViewById(R.id.recyclerView)).getAdapter() != null);
        // The activated device is found in the Active Devices list by that text.
        View device = row(active.findViewById(R.id.recyclerView), "R58N41KLMNO");
        assertNotNull(device);
        assertEquals("356789012345796", text(device, R.id.txtIMEI));
        // Reusing the first key is refused with a toast.
        activate(page(again, 1), "AT-5K8P1Z");
        assertEquals("This key is already activated", ShadowToast.getTextOfLatestToast());
    }

    /** Ticks "Sold on EMI" and fills the plan: the amount, 3 EMIs (a tap on "3" in the open list) and the first EMI's date. */
    private static void fillEmiPlan(View form, String amount, LocalDate first) {
        ((CheckBox) form.findViewById(R.id.checkboxEMI)).setChecked(true);
        type(form, R.id.edtEMI, amount);
        AutoCompleteTextView emis = form.findViewById(R.id.autocompleteTextView);
        // The click opens the dropdown, so its popup holds the EMI choices.
        emis.performClick();
        ((ListPopupWindow) ReflectionHelpers.getField(emis, "mPopup")).performItemClick(3);
        form.findViewById(R.id.edtDate).performClick();
        // Tapping the date field opens a DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so getMonthValue() (1 to 12) is lowered by one.
        picker.updateDate(first.getYear(), first.getMonthValue() - 1, first.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the listener that writes the picked date into edtDate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void activate(View form, String key) {
        type(form, R.id.edtKey, key);
        type(form, R.id.edtIMEI1, "356789012345812");
        type(form, R.id.edtIMEI2, "356789012345820");
        type(form, R.id.edtRemark, "Retry");
        // Clearing toasts makes the wait below stop only on this submit's reply.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void activationRefusesEmptyUnknownAndOtherOutletsKeys() {
        View form = tab(openProduct(outlet(), "Aatma").get(), 1);
        form.findViewById(R.id.btnSubmit).performClick();
        // An empty key is refused with a field error before any call.
        assertEquals("Please enter Key", error(form, R.id.edtKey));
        activate(form, "AT-NOSUCHKEY");
        assertEquals("Invalid key or serial number", ShadowToast.getTextOfLatestToast());
        // Another outlet's key is refused like an unknown one.
        activate(form, "AT-2B6N9M"); // outlet 6's key
        assertEquals("Invalid key or serial number", ShadowToast.getTextOfLatestToast());
        activate(form, "AT-3F7K2Q"); // already active
        assertEquals("This key is already activated", ShadowToast.getTextOfLatestToast());
        // None of these submits reaches the success dialog with continuousBtn.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.continuousBtn));
    }

    // ---- MTS registration ----

    private static void fillMts(View form, String imei1, String imei2) {
        type(form, R.id.edtName, "Meera Iyer");
        type(form, R.id.edtPhone, "9811122233");
        type(form, R.id.edtEmail, "meera@example.com");
        type(form, R.id.edtIMEI1, imei1);
        type(form, R.id.edtIMEI2, imei2);
    }

    @Test
    public void mtsRegistrationUsesAKeyAndListsTheDeviceAsActive() {
        MainActivity main = outlet();
        ProductShowActivity product = openProduct(main, "MTS").get();
        View form = page(product, 0);
        // MTS starts at 8 remaining and 2 generated.
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("8"));
        assertEquals("2", text(form, R.id.txtGenKey));
        View active = page(product, 1);
        waitUntil(() -> ((RecyclerView) active.findViewById(R.id.recyclerView)).getAdapter() != null);
        // No row for this customer exists before registering.
        assertNull(row(active.findViewById(R.id.recyclerView), "Meera Iyer"));

        fillMts(form, "358240012345721", "358240012345739");
        ((CheckBox) form.findViewById(R.id.checkboxCB)).setChecked(true);
        form.findViewById(R.id.btnSubmit).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // The confirmation dialog repeats IMEI1 before anything is sent.
        assertEquals("358240012345721", text(check.getWindow().getDecorView(), R.id.txtIMEI1));
        check.findViewById(R.id.submitBtn).performClick();
        // A successful registration ends with a BottomSheetDialog showing the MTS QR.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Device registered successfully with key MTS-"));
        assertEquals("MTS QR Code", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtQR));
        // One key is used: 2 + 1 = 3 generated and 8 - 1 = 7 remaining; the form is then cleared.
        assertEquals("3", text(form, R.id.txtGenKey));
        assertEquals("7", text(form, R.id.txtRemainsKey));
        assertEquals("", text(form, R.id.edtName));

        // the Active tab reloads from the backend with the new device
        waitUntil(() -> row(active.findViewById(R.id.recyclerView), "Meera Iyer") != null);
        assertEquals("358240012345721", text(row(active.findViewById(R.id.recyclerView), "Meera Iyer"), R.id.imeiNoTV));
        View again = page(openProduct(main, "MTS").get(), 0);
        // A new visit reads 7 from the backend.
        waitUntil(() -> text(again, R.id.txtRemainsKey).equals("7"));
    }

    @Test
    public void mtsImeiRules() {
        MainActivity main = outlet();
        ProductShowActivity product = openProduct(main, "MTS").get();
        View form = page(product, 0);
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("8"));
        ((CheckBox) form.findViewById(R.id.checkboxCB)).setChecked(true);
        // A 14-digit IMEI1 is refused; the valid numbers here have 15 digits.
        fillMts(form, "35824001234572", "358240012345739");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Valid IMEI1", error(form, R.id.edtIMEI1));
        // An empty IMEI2 gets its own "required" error.
        fillMts(form, "358240012345721", "");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("IMEI2 Required.", error(form, R.id.edtIMEI2));
        fillMts(form, "358240012345721", "35824001234573");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Valid IMEI2", error(form, R.id.edtIMEI2));

        // the same IMEI twice asks again before sending; Edit sends nothing
        fillMts(form, "358240012345721", "358240012345721");
        form.findViewById(R.id.btnSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        // This second dialog has no txtIMEI1, which tells it apart from the confirmation dialog.
        Dialog duplicate = ShadowDialog.getLatestDialog();
        assertNull(duplicate.findViewById(R.id.txtIMEI1));
        duplicate.findViewById(R.id.editBtn).performClick();
        View again = page(openProduct(main, "MTS").get(), 0);
        // Remaining is still 8 on a fresh visit, so no key was used.
        waitUntil(() -> text(again, R.id.txtRemainsKey).equals("8"));
    }

    @Test
    public void mtsFormAfterRecreationShowsItsPhotoAndSendsNoUntickedEmiPlan() {
        // The provider backs the camera photo flow below.
        Robolectric.setupContentProvider(OutletMenuTest.MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<ProductShowActivity> controller = openProduct(outlet(), "MTS");
        controller.recreate(); // as the system does after a rotation
        ProductShowActivity product = controller.get();
        // The form is taken from the recreated activity's pager, not the destroyed one.
        View form = page(product, 0);
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("8"));

        // the box photo taken with the camera shows on the form on screen
        ImageView box = form.findViewById(R.id.imgBoxIV);
        // The placeholder is kept so the wait can tell when the photo replaces it.
        Drawable placeholder = box.getDrawable();
        form.findViewById(R.id.imageset).performClick();
        // txtCancel picks the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(product).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        // The photo is set on the image view after the result is processed, so the test polls for
        // the new drawable.
        waitUntil(() -> box.getDrawable() != placeholder);

        // an EMI plan filled in, then unticked, is not sent
        fillMts(form, "358240012345754", "358240012345762");
        ((CheckBox) form.findViewById(R.id.checkboxCB)).setChecked(true);
        fillEmiPlan(form, "999", LocalDate.now().plusDays(5));
        ((CheckBox) form.findViewById(R.id.checkboxEMI)).setChecked(false);
        form.findViewById(R.id.btnSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        String registered = ShadowToast.getTextOfLatestToast();
        // The toast must mention no EMI, since the box was unticked before submit.
        assertTrue(registered, registered.startsWith("Device registered successfully with key MTS-") && !registered.contains("EMI"));
    }

    @Test
    public void mtsRegistrationRepliedAfterTheUserLeftTheScreen() {
        ActivityController<ProductShowActivity> controller = openProduct(outlet(), "MTS");
        View form = page(controller.get(), 0);
        waitUntil(() -> text(form, R.id.txtRemainsKey).equals("8"));
        fillMts(form, "358240012345754", "358240012345762");
        ((CheckBox) form.findViewById(R.id.checkboxCB)).setChecked(true);
        form.findViewById(R.id.btnSubmit).performClick();
        synchronized (backend) { // the backend answers once the user has gone back
            ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
            // The screen is paused, stopped and destroyed while the request is pending; the reply
            // can only come after the lock is released.
            controller.pause().stop().destroy();
        }
        // String.valueOf turns a missing toast into "null", so the wait polls without a
        // NullPointerException.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Device registered successfully"));
    }

    /** Until every loader the screens showed is gone. */
    private static void settled() {
        // A ProgressDialog still showing means a call has not yet answered.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void errorRepliesLeaveTheProductScreensUsable() {
        MainActivity main = outlet();
        RetrofitClass.BASE_URL += "down/"; // every call now answers 404, without a body

        // the counts never came: a count is refused, and the MTS form sends nothing
        View generate = page(openProduct(main, "TV Locker").get(), 0);
        settled();
        type(generate, R.id.edtKey, "3");
        generate.findViewById(R.id.btnSubmit).performClick();
        // The counts never arrived, so even 3 is refused as more than the available keys.
        assertEquals("Entered keys are more than available keys", error(generate, R.id.edtKey));
        View mts = page(openProduct(main, "MTS").get(), 0);
        settled();
        mts.findViewById(R.id.btnSubmit).performClick();
        // The MTS form sends nothing and shows a toast about the number of keys instead.
        assertEquals("Please enter valid number of keys", ShadowToast.getTextOfLatestToast());

        // the QR pages and the completed lists stay as they were
        View completed = tab(openProduct(main, "Aatma").get(), 3);
        settled();
        View proCompleted = tab(openProduct(main, "Finance Pro").get(), 4);
        settled();
        // Aatma's completed tab shows its error layout, and Finance Pro's completed list gets no
        // adapter.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.errorRL).getVisibility());
        assertNull(((RecyclerView) proCompleted.findViewById(R.id.rvComplete)).getAdapter());
    }
}
