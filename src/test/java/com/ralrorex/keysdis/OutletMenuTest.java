/*
 * Tests the outlet's screens reached from the main screen: the price list, uploading a payment QR
 * image, the notification list and push messages. For uploads, MediaProvider stands in as the
 * MediaStore authority, so images can be inserted and their DATA path queried. An upload goes
 * through openQrDialog, which grants the permission request the first time. In the dialog, txtOk
 * leads to a gallery chooser and txtCancel to the camera. The picked or captured image comes back
 * as a result, and MainActivity starts CropImage with an "image-path" extra. cropAndUpload saves
 * the crop, hands its result back and waits for the success toast. Push tests call
 * Notification_Receive directly and read the single notification it posts. rowTexts is static so
 * other test classes can reuse it.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Activity.NotificationActivity;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Activity.ProductsActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Firebase_Notification.Notification_Receive;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.Utils.imagecropper.CropImage;
import com.ralrorex.keysdis.models.SearchedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** OUTLET menu screens: price list, payment QR upload, notifications, push messages. */
public class OutletMenuTest extends AppTest {

    @Test
    public void priceListShowsRetailerPrices() {
        MainActivity main = login("9000000004", "out1234");
        main.findViewById(R.id.relPriceList).performClick();
        ProductsActivity products = next(main, ProductsActivity.class);
        RecyclerView rv = products.findViewById(R.id.rv);
        // The adapter is set only after the price list answer, so the test waits before reading
        // rows.
        waitUntil(() -> rv.getAdapter() != null);
        List<String> rows = rowTexts(rv);
        // Ten rows, one per product, with the first and last checked by name and price.
        assertEquals(10, rows.size());
        assertEquals("AATMA Rs 1499", rows.get(0));
        assertEquals("AntiHacking LifeTime Rs 999", rows.get(9));
    }

    @Test
    public void uploadPaymentQrFromGalleryThroughCrop() throws Exception {
        // The provider must be registered before login, so MainActivity's content resolver finds
        // it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = login("9000000004", "out1234");
        openQrDialog(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Upload QR Code", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Before any QR is uploaded, the dialog's image layout is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.imageLayoutLL).getVisibility());

        // txtOk leads to the gallery, through an ACTION_CHOOSER intent.
        dialog.findViewById(R.id.txtOk).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The picked data is the file URI of a real 400 by 200 PNG.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(400, 200))));

        cropAndUpload(main); // Robolectric's MediaStore.getBitmap answers a stand-in bitmap, not the file's pixels
        openQrDialog(main);
        // After a successful upload, the reopened dialog shows the image layout.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imageLayoutLL).getVisibility());
    }

    @Test
    public void uploadPaymentQrFromCameraThumbnail() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = login("9000000004", "out1234");
        photoFromCamera(main);
        // A 160 by 120 thumbnail comes back as a 120 by 120 square, so the crop's side is the
        // shorter side.
        assertEquals(120, cropAndUpload(main));
    }

    @Test
    public void paymentQrNotUploadedWhenTheCropIsCancelledOrTheServerFails() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = login("9000000004", "out1234");
        ShadowActivity.IntentForResult camera = photoFromCamera(main);
        // The camera result has already been handed back, so the next request is the crop.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // Dialogs are counted before the cancel, so any loader an upload would show can be
        // detected.
        int shown = ShadowDialog.getShownDialogs().size();
        // A cancelled crop carries no data intent.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // The failure message first, then the counts: an unchanged count means no loader and no
        // upload.
        assertEquals("no upload starts", shown, ShadowDialog.getShownDialogs().size());

        // error replies without a body: the loader goes and the user is told
        RetrofitClass.BASE_URL += "down/";
        // With the backend failing, this tap shows a loader, which must close when the failed
        // reply brings the please_try toast.
        main.findViewById(R.id.uploadQRRL).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        waitUntil(() -> Utility.please_try.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loader.isShowing());
        // Clearing toasts makes the next wait see only the upload's own toast.
        ShadowToast.reset();
        // The earlier camera request is reused to hand back a fresh thumbnail, which starts a new
        // crop.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        crop = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<CropImage> cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup();
        cropper.get().findViewById(R.id.btnSave).performClick();
        // CropImage's own result code and intent are relayed to MainActivity, as the system would
        // do.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        // The dialog shown after the crop result is the upload's loader.
        Dialog upload = ShadowDialog.getLatestDialog();
        waitUntil(() -> Utility.please_try.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isShowing());
    }

    @Test
    public void notificationTapMarksReadAndNumberChangeOpensDevice() {
        MainActivity main = login("9000000004", "out1234");
        NotificationActivity list = openNotifications(main);
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        List<String> rows = rowTexts(rv);
        assertEquals(3, rows.size());
        // Three rows, with the number-change notice first; each assert passes the row text as its
        // failure message.
        assertTrue(rows.get(0), rows.get(0).contains("Number Changed") && rows.get(0).contains("AT-3F7K2Q changed mobile number"));
        assertTrue(rows.get(1), rows.get(1).contains("EMI EMI1001 of Amit Sharma is due"));
        TextView emiMsg = rv.getChildAt(1).findViewById(R.id.txtMsg);
        // Unread and read messages differ only in text colour, taken from these two colour
        // resources.
        int unread = list.getResources().getColor(R.color.navy_blue), read = list.getResources().getColor(R.color.navy_blue_read);
        assertEquals(unread, emiMsg.getCurrentTextColor());

        rv.getChildAt(1).findViewById(R.id.relMain).performClick();
        waitUntil(() -> {
            // Each poll re-lays the list out so the rebound row shows the new colour.
            rowTexts(rv);
            return ((TextView) rv.getChildAt(1).findViewById(R.id.txtMsg)).getCurrentTextColor() == read;
        });
        assertNull(shadowOf(list).getNextStartedActivity());

        // A fresh visit reloads the list: row 1 stays read while row 0 is still unread, so the
        // read state is kept by the backend.
        NotificationActivity again = openNotifications(main);
        RecyclerView rv2 = again.findViewById(R.id.rvNotification);
        rowTexts(rv2);
        assertEquals(read, ((TextView) rv2.getChildAt(1).findViewById(R.id.txtMsg)).getCurrentTextColor());
        assertEquals(unread, ((TextView) rv2.getChildAt(0).findViewById(R.id.txtMsg)).getCurrentTextColor());

        // Tapping the number-change notice opens ProductShowActivity for AATMA, with a
        // SearchedData naming the key, and finishes the list.
        rv2.getChildAt(0).findViewById(R.id.relMain).performClick();
        // That start follows an asynchronous answer, so the test peeks until an intent is
        // recorded.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent device = shadowOf(again).getNextStartedActivity();
        assertEquals(ProductShowActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("AATMA", device.getStringExtra("SelectedKey"));
        assertEquals("AT-3F7K2Q", ((SearchedData) device.getSerializableExtra("SEARCHED_DATA")).getSearch());
        assertTrue(again.isFinishing());
    }

    @Test
    public void noNotificationsShowsEmptyState() {
        // The second outlet has no notifications.
        MainActivity main = login("9000000006", "out5678");
        main.findViewById(R.id.imgNoti).performClick();
        NotificationActivity list = next(main, NotificationActivity.class);
        // With none, the error layout shows and the list is GONE.
        waitUntil(() -> list.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rvNotification).getVisibility());
    }

    @Test
    public void pushMessageTapOpensMain() {
        login("9000000004", "out1234");
        Notification n = push("Dinesh Distributor sent you 5 AATMA keys");
        assertEquals("Dinesh Distributor sent you 5 AATMA keys", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.contentIntent);
        // The PendingIntent's saved intent shows which screen a tap opens.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pushTapOnlyForTheNamedTexts() {
        login("9000000004", "out1234");
        // An uppercase number-change text and a key-activated text both get a tap intent.
        assertNotNull(push("AT-3F7K2Q CHANGED MOBILE NUMBER to 9899999999").contentIntent);
        assertNotNull(push("Key AT-5K8P1Z activated").contentIntent);
        // A report-ready text and a variant of the sent-keys text get none.
        assertNull(push("Your EMI report is ready").contentIntent);
        assertNull(push("Dinesh Distributor Sent You 5 keys").contentIntent);
    }

    // ---- helpers ----

    /** Opens the QR dialog, picks Camera and hands back the camera's thumbnail; answers the camera's request. */
    private ShadowActivity.IntentForResult photoFromCamera(MainActivity main) {
        openQrDialog(main);
        // txtCancel picks the camera and starts ACTION_IMAGE_CAPTURE.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A camera thumbnail arrives as a Bitmap in the "data" extra; this one is 160 by 120.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        return camera;
    }

    /** Runs the crop screen MainActivity started, saves, hands its result back, waits for the upload; answers the square's side. */
    private int cropAndUpload(MainActivity main) {
        ShadowActivity.IntentForResult cropRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), cropRequest.intent.getComponent().getClassName());
        // image-path names the file CropImage writes its crop to; it is decoded below.
        String path = cropRequest.intent.getStringExtra("image-path");
        ActivityController<CropImage> crop = Robolectric.buildActivity(CropImage.class, cropRequest.intent).setup();
        crop.get().findViewById(R.id.btnSave).performClick();
        // Save both writes the file and finishes the crop activity.
        assertTrue(crop.get().isFinishing());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The crop must be non-empty and square.
        assertTrue(bounds.outWidth > 0);
        assertEquals(bounds.outWidth, bounds.outHeight);

        shadowOf(main).receiveResult(cropRequest.intent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        // The upload is done only when the success toast appears.
        waitUntil(() -> "Payment QR uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        return bounds.outWidth;
    }

    private void openQrDialog(MainActivity main) {
        // The count taken before the click makes the wait below need a newly shown dialog, not an
        // earlier one.
        int before = ShadowDialog.getShownDialogs().size();
        // Checked before the click: while CAMERA is ungranted, the click asks for permissions
        // instead of showing the dialog.
        boolean asks = main.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        main.findViewById(R.id.uploadQRRL).performClick();
        if (asks) {
            // the system's permission dialog: the user allows all three
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
            // A fresh int array is all PERMISSION_GRANTED (0).
            int[] granted = new int[request.requestedPermissions.length];
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Needing imageLayoutLL tells the QR dialog apart from any other dialog, such as a loader.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() > before
                && ShadowDialog.getLatestDialog().findViewById(R.id.imageLayoutLL) != null);
    }

    private NotificationActivity openNotifications(MainActivity main) {
        main.findViewById(R.id.imgNoti).performClick();
        NotificationActivity list = next(main, NotificationActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        // The adapter appears only after the list answer.
        waitUntil(() -> rv.getAdapter() != null);
        return list;
    }

    private Notification push(String text) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first lets the check below require exactly one notification, the one this
        // message posts.
        manager.cancelAll();
        // The service is created through Robolectric, and the message is delivered by calling
        // onMessageReceived directly, with its text under the data key "message".
        Notification_Receive service = Robolectric.buildService(Notification_Receive.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", text).build());
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // Each posted notification must use the "default" channel.
        assertEquals("default", n.getChannelId());
        return n;
    }

    /** Lays the list out and gives each row's visible texts joined by spaces. */
    static List<String> rowTexts(RecyclerView rv) {
        // An exact 1080 width and up to 5000 pixels of height let every row of a short list be
        // created; rows past 5000 pixels would not exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        // Each row's texts are flattened to one line by turning line breaks into spaces and
        // trimming the ends.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(texts(rv.getChildAt(i)).replace('\n', ' ').trim());
        return rows;
    }

    /** A real PNG file, as a picked gallery image. */
    private static File image(int w, int h) throws Exception {
        // A new BufferedImage is all black; ImageIO writes it as a real PNG file.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Every call writes the same cache file name, overwriting the last one.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The device's media store: inserted images are files whose path the DATA column answers. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps each inserted id to its backing file, for the life of this provider instance.
         */
        private final Map<Long, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids start at 1 and grow with each insert.
            long id = files.size() + 1;
            File file = new File(getContext().getCacheDir(), "media_" + id + ".jpg");
            files.put(id, file);
            Uri item = ContentUris.withAppendedId(uri, id);
            // Registering a supplier makes openOutputStream on the new item URI write into its
            // file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw checked exceptions, so the missing-file case is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each query answers a single DATA column with one row: the path of the file inserted
            // under the URI's id.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            c.addRow(new Object[]{files.get(ContentUris.parseId(uri)).getAbsolutePath()});
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report one row.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Answers 1 if the id had a file and 0 if not.
            return files.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
