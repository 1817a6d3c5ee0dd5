/*
 * Serves as the signed-in home screen. It picks the home fragment from the stored account type,
 * swaps fragments in one container from the bottom bar, and runs drawer actions such as change
 * password, price list, help, the outlet payment QR upload and logout. The account type read from
 * SavePref decides which home fragment, drawer rows and bottom items are shown, and back-press
 * handling follows the same split. The QR upload runs as a chain: permission check, fetch of the
 * current QR, a Gallery or Camera choice, conversion of the picked image to a compressed
 * MediaStore entry, a crop screen, then a multipart upload, with the finalFile field carrying the
 * path between activity results. At start it also asks Play in-app updates for an immediate update
 * and offers a restart once a download completes.
 */
package com.ralrorex.keysdis.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.JsonObject;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.Api.RetrofitInterface;
import com.ralrorex.keysdis.Fragment.FragmentHome;
import com.ralrorex.keysdis.Fragment.FragmentHomeSuperStock;
import com.ralrorex.keysdis.Fragment.ReportFragment;
import com.ralrorex.keysdis.Fragment.TransactionFragment;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.Utils.imagecropper.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the drawer rows and toolbar icons, so every view registered
 * in initView is dispatched by view id in the onClick switch.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in initView and used as the Context for preferences, the loader,
     * dialogs and Glide; it is null until initView has run.
     */
    private Context mContext;

    private DrawerLayout mDrawerLayout;
    /**
     * Selecting an item through setSelectedItemId runs the listener attached in onCreate, which is
     * how back presses return to the home fragment.
     */
    public BottomNavigationView mBottomNavigationView;
    private FragmentManager mFragmentManager;
    private final Fragment mFragment = null;
    private NavigationView mNavigationView;
    private Toolbar mToolbar;

    /**
     * Holds the logged-in account: the id and the getbarear value sent with each API call, the
     * account type that steers layout and navigation, and the values shown in the drawer header.
     */
    private SavePref savePref;
    private Intent intent;

    private TextView txtUserName, txtOrgName,
            txtMobile;
    public TextView txtVersionCode, toolbarTitle,
            nameTitleTV;
    public ImageView imgProfile;
    public ImageView imgMenu, imgNoti;
    private LinearLayout linProfile, linPriceList, linMenu;

    /**
     * Drawer rows; the ones given this activity as listener in initView are handled by id in
     * onClick.
     */
    private RelativeLayout relOutlet, relChangePass,
            relPriceList, relDisList,
            relShowList, relHelp,uploadQRRL,
            relLogout, sugestion_Layout;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Request code for the Play in-app update flow started in requestUpdate; its result comes back
     * through onActivityResult.
     */
    private static final int MY_REQUEST_CODE = 17326;
    /**
     * Requested together under request code 2000 before the QR upload; onRequestPermissionsResult
     * continues only when all three are granted.
     */
    private final String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
    /**
     * Progress dialog shown while each API call is in flight and hidden in both onResponse and
     * onFailure, so every call path must reach one of them.
     */
    private Loader loader;

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 until the bytes fit the
     * limit or quality 0 has been tried.
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        // Encodes once at quality 100 to measure the full-quality size before deciding whether to
        // shrink.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int compressQuality = 100;
        // Integer division by 1024 means the loop runs while the JPEG is at least 103424 bytes
        // (101 KB). For example, a 250 KB encoding is re-encoded at 100, 90, 80 and so on,
        // stopping at the first quality whose output is 100 KB or less, and at worst after quality
        // 0, when compressQuality becomes -10.
        while (stream.toByteArray().length / 1024 > 100 && compressQuality >= 0) {
            // Reset before each pass so the stream holds only the latest encoding, not all
            // attempts appended together.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, stream);
            compressQuality -= 10;
        }
        Log.e("LENGTH_BITMAP", "" + stream.toByteArray().length);
        // Decodes the final JPEG bytes back into a new Bitmap, so callers get an image that
        // carries the compression loss rather than the JPEG bytes themselves.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
    }

    /**
     * checkUpdate runs before initView, and initView must run before the branches below because
     * they read savePref, linPriceList and mBottomNavigationView, all of which it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkUpdate();
        initView();


        // Only on a fresh start; after recreation the FragmentManager restores the last fragment
        // itself, so adding one here would stack a duplicate.
        if(savedInstanceState == null){

            // Account type picks the home screen; a type matching none of these four strings
            // leaves the container empty.
            if (savePref.gettype().equalsIgnoreCase("OUTLET")) {
                // The instanceof check on the container skips a replace when the wanted fragment
                // is already shown; the same guard is used for each navigation target below.
                if (!(getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHome)) {
                    showFragment(FragmentHome.newInstance("",""));
                }
            }else if (savePref.gettype().equalsIgnoreCase("SUPER STOCKIST") ||
                    savePref.gettype().equalsIgnoreCase("DISTRIBUTOR") ||
                    savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")){

                // Stockist and distributor accounts do not get the price list entry.
                linPriceList.setVisibility(View.GONE);

                if (!(getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHomeSuperStock)) {
                    showFragment(FragmentHomeSuperStock.newInstance("",""));
                }

                // Hides the third bottom item by position, so this depends on the item order in
                // the menu resource.
                mBottomNavigationView.getMenu().getItem(2).setVisible(false);

            }



        }


        // Called before the listener is attached, so this only marks home as selected and does not
        // trigger a second fragment replace.
        mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
        // Each tab replaces the container through showFragment, which also adds a back-stack
        // entry; returning true keeps the tapped item shown as selected.
        mBottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Mirrors the account-type split in onCreate so the home tab returns to the same
                // fragment that was first shown.
                if (item.getItemId() == R.id.navigation_home) {

                    if (savePref.gettype().equalsIgnoreCase("OUTLET")) {
                        if (!(getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHome)) {
                            showFragment(FragmentHome.newInstance("",""));
                        }
                    }else if (savePref.gettype().equalsIgnoreCase("SUPER STOCKIST") ||
                            savePref.gettype().equalsIgnoreCase("DISTRIBUTOR") ||
                            savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")){

                        if (!(getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHomeSuperStock)) {
                            showFragment(FragmentHomeSuperStock.newInstance("",""));
                        }

                    }


                } else if (item.getItemId() == R.id.navigation_transaction) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof TransactionFragment)) {
                        showFragment(TransactionFragment.newInstance("", ""));
                    }
                } else if (item.getItemId() == R.id.navigation_report) {
                    if (!(getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof ReportFragment)) {
                        showFragment(ReportFragment.newInstance("", ""));
                    }
                }

                return true;
            }
        });
    }

    /**
     * Replaces the container with the given fragment and adds it to the back stack...
     *
     * @param mFragment -> fragment to show in the activity...
     */
    private void showFragment(Fragment mFragment) {
        // Each call adds a back-stack entry named by the fragment's class; onBackPressed never
        // calls super, so the back key does not pop these entries and returns to home through the
        // home tab instead.
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, mFragment)
                .addToBackStack(mFragment.getClass().getName())
                .commit();
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press on
     * the home screen can never exit.
     */
    private long lastBackPressTime = 0;
    /**
     * Works as double-press-to-exit on the home fragment for the account type and jumps to the
     * home tab elsewhere. For example, a press at time t shows the hint and stores t; a second
     * press at t + 2500 ms exits, while one at t + 3500 ms only shows the hint again. For a type
     * matching none of the four strings the press does nothing.
     */
    @Override
    public void onBackPressed() {

        if (savePref.gettype().equalsIgnoreCase("OUTLET")) {
            if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHome) {
                if (lastBackPressTime + 3000 >= System.currentTimeMillis()) {
                    // finishAffinity also closes the activities below this one in the task that
                    // share its affinity, not only this screen.
                    finishAffinity();
                    finish();
                } else {
                    Snackbar snackbar = Snackbar.make(mBottomNavigationView, "Press once again to exit", Snackbar.LENGTH_LONG);
                    // Shown for 2 s, shorter than the 3 s window, so a second press just after the
                    // hint disappears still exits.
                    snackbar.setDuration(2000);
                    snackbar.show();
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
            else {
                // Selecting home runs the bottom-bar listener, which replaces the container with
                // the home fragment for this type.
                mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
            }
        }else if (savePref.gettype().equalsIgnoreCase("SUPER STOCKIST") ||
                savePref.gettype().equalsIgnoreCase("DISTRIBUTOR") ||
                savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")) {
            if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentHomeSuperStock) {
                if (lastBackPressTime + 3000 >= System.currentTimeMillis()) {
                    finishAffinity();
                    finish();
                } else {
                    Snackbar snackbar = Snackbar.make(mBottomNavigationView, "Press once again to exit", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(2000);
                    snackbar.show();
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
            else {
                mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
            }
        }





    }

    /**
     * Must run before anything touches savePref, loader or the views; onCreate calls it right
     * after checkUpdate.
     */
    private void initView() {
        mContext = MainActivity.this;
        savePref = new SavePref(mContext);
        loader = new Loader();

        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        mBottomNavigationView = findViewById(R.id.mBottomNavigationView);
        mNavigationView = findViewById(R.id.mNavigationView);
        relOutlet = findViewById(R.id.relOutlet);
        relChangePass = findViewById(R.id.relChangePass);
        relPriceList = findViewById(R.id.relPriceList);
        relDisList = findViewById(R.id.relDisList);
        uploadQRRL = findViewById(R.id.uploadQRRL);
        relShowList = findViewById(R.id.relShowList);
        relHelp = findViewById(R.id.relHelp);
        relLogout = findViewById(R.id.relLogout);
        sugestion_Layout = findViewById(R.id.sugestion_Layout);
        txtVersionCode = findViewById(R.id.txtVersionCode);
        nameTitleTV = findViewById(R.id.nameTitleTV);

        // Uses exact, case-sensitive matching, so only the string OUTLET shows the QR upload row.
        if (savePref.gettype().equals("OUTLET")) {
            uploadQRRL.setVisibility(View.VISIBLE);
        } else {
            uploadQRRL.setVisibility(View.GONE);
        }

        // The user fields live in the navigation drawer's first header view, not in the activity
        // layout, so they are looked up from that view.
        View mView = mNavigationView.getHeaderView(0);
        txtUserName = mView.findViewById(R.id.txtUserName);
        txtOrgName = mView.findViewById(R.id.txtOrgName);
        txtMobile = mView.findViewById(R.id.txtMobile);
        imgProfile = mView.findViewById(R.id.imgProfile);
        linProfile = mView.findViewById(R.id.linProfile);

        mToolbar = findViewById(R.id.appBarMain);
        // setSupportActionBar runs only when the layout contains the toolbar; toggleDrawer,
        // hideHeader and showHeader use mToolbar directly.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        linPriceList = findViewById(R.id.linPriceList);
        linMenu = findViewById(R.id.linMenu);
        imgNoti = findViewById(R.id.imgNoti);

        // The notifications icon is only for outlet accounts.
        if (!savePref.gettype().equalsIgnoreCase("OUTLET")) {
            imgNoti.setVisibility(View.GONE);
        }


        // Needs mDrawerLayout and mToolbar, so it comes after both have been found.
        toggleDrawer();

        // These views all route to onClick in this class.
        linMenu.setOnClickListener(this);
        imgNoti.setOnClickListener(this);

        relChangePass.setOnClickListener(this);
        relPriceList.setOnClickListener(this);
        relHelp.setOnClickListener(this);
        uploadQRRL.setOnClickListener(this);

        relLogout.setOnClickListener(this);
        sugestion_Layout.setOnClickListener(this);

        // Header text is filled once here; later changes in SavePref do not update it.
        setDataToHeader(savePref);
    }

    /**
     * Set Data to Side Panel (Header)...
     *
     * @param savePref -> SavePref class object...
     */
    private void setDataToHeader(SavePref savePref) {

        // The drawer header and the greeting both use the stored username; a username of X gives
        // the greeting text Hi, X.
        txtUserName.setText(savePref.getUsername());
        nameTitleTV.setText("Hi, " + savePref.getUsername());
        // The organisation field shows the account type string, such as OUTLET or DISTRIBUTOR.
        txtOrgName.setText(savePref.gettype());
        txtMobile.setText(savePref.getMobile());

        txtVersionCode.setText("Version " + savePref.getAppVersion());
        Log.e("Version_Home", savePref.getAppVersion());
    }

    /**
     * Only changes the toolbar's visibility; showHeader reverses it.
     */
    public void hideHeader(){
        mToolbar.setVisibility(View.GONE);
    }

    public void showHeader(){
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Intialize navigation drawer toggle...
     */
    private void toggleDrawer() {
        // Links the drawer to the toolbar so the toggle follows the drawer's open and close
        // events.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState must follow addDrawerListener so the toggle reflects the drawer's current
        // state.
        mDrawerToggle.syncState();
        // Hides the toggle's icon; the drawer is opened instead from linMenu in onClick.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setClickable(false);
    }

    /**
     * Only the exact string Add Stack puts the transaction on the back stack, under an empty name;
     * any other value replaces the fragment with no back-stack entry. A null stack throws on
     * equals.
     */
    public void loadFragment(Fragment fragment, String stack) {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (stack.equals("Add Stack")) {
            fragmentTransaction.replace(R.id.frameContainer, fragment).addToBackStack("").commit();
        } else {
            fragmentTransaction.replace(R.id.frameContainer, fragment).commit();
        }
    }

    /**
     * Each drawer action closes the drawer first so it is not left open behind the next screen or
     * dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.linMenu:
                // linMenu toggles the start-side drawer: it opens it when closed and closes it
                // when open.
                if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {

                    mDrawerLayout.openDrawer(Gravity.START);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                break;

            case R.id.imgNoti:
                closeDrawer();
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                break;
            case R.id.relChangePass:
                closeDrawer();
                // Stockist and distributor types use a separate change-password screen; every
                // other type, OUTLET included, uses ChangePasswordActivity.
                if (savePref.gettype().equalsIgnoreCase("SUPER STOCKIST") ||
                        savePref.gettype().equalsIgnoreCase("DISTRIBUTOR") ||
                        savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")) {
                    startActivity(intent = new Intent(MainActivity.this, ChangePasswordSS_Dis_Activity.class));
                } else {
                    startActivity(intent = new Intent(MainActivity.this, ChangePasswordActivity.class));
                }

                break;
            case R.id.relPriceList:
                closeDrawer();
                startActivity(intent = new Intent(MainActivity.this, ProductsActivity.class));
                break;
            case R.id.relHelp:
                closeDrawer();
                startActivity(new Intent(MainActivity.this, HelpCenterActivity.class));
                break;

            case R.id.uploadQRRL:
                closeDrawer();
                // Starts the QR upload chain, which goes on only once storage and camera
                // permissions are held.
                checkNewPermission();
                break;

            case R.id.relLogout:
                closeDrawer();
                // The arguments fill the shared dialog, giving the title Logout and the text Are
                // you sure you want to logout?
                callLogout("Logout","logout");
                break;
            case R.id.sugestion_Layout:
                closeDrawer();
                Uri uri = Uri.parse("https://app-vendor.example/shikayat/keydistribution/index.php");
                // Opens the suggestion page in whatever app handles ACTION_VIEW for this address.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    private void checkNewPermission() {
        // Before Android 6.0 permissions are granted at install, so the API call runs straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(this, PERMISSIONS)) {
                // The answer comes back in onRequestPermissionsResult with code 2000.
                ActivityCompat.requestPermissions(this, PERMISSIONS, 2000);
            }else {
                getQRCodeUploadAPI();
            }
        } else {
            getQRCodeUploadAPI();
        }
    }

    /**
     * Handles code 2000 from checkNewPermission; other codes go to the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2000: {
                // Initialize the map with all three permissions
                Map<String, Integer> perms = new HashMap<>();
                // Each permission starts as granted, so one absent from the results array does not
                // fail the check; only the permissions reported in the results are overwritten.
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // All three must be granted to continue to the API call; if even one is denied,
                // the denial dialog appears.
                if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ) {
                    // All Permissions Granted
                    getQRCodeUploadAPI();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "Permission Denied...", Toast.LENGTH_SHORT).show();

                    // Both buttons finish this activity, so denying a permission leaves the home
                    // screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Alert Message");
                    builder.setMessage("You Need to Allow All Permission...!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MainActivity.this.finish();

                            // After finishing, OK opens the app's system settings page, started
                            // with FLAG_ACTIVITY_NEW_TASK, when any permission is still missing.
                            if (!hasPermissions(builder.getContext(), PERMISSIONS)) {
                                startActivity(new Intent().setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.fromParts("package", getPackageName(), null))
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MainActivity.this.finish();

                        }
                    });

                    builder.show();
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Returns false at the first permission not granted; returns true when context or permissions
     * is null or the array is empty.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fetches the outlet's current payment QR for the stored id and getbarear value, then opens
     * the upload dialog showing it.
     */
    private void getQRCodeUploadAPI() {
        RetrofitInterface ri = RetrofitClass.createAPI();
        loader.showDialog(mContext);
        ri.getOutletPaymentQR(
                savePref.getid(),
                savePref.getbarear()
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error reply without a body hides the loader and asks to try again.
                loader.hideDialog();
                if (response.body() == null) {
                    Utility.showToast(MainActivity.this, Utility.please_try);
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body().toString());
                        // The code is compared as text, so both a numeric 200 and the string "200"
                        // count as success.
                        if (jsonObject.get("code").toString().equalsIgnoreCase("200")) {
                            Log.e("QR_RESPONSE:", "" + response.body());
                        } else {
                            Utility.showToast(MainActivity.this, jsonObject.get("message").toString());
                        }
                        // Runs for any code, so a non-200 reply still opens the dialog after its
                        // message toast, as long as the reply has a paymentQR key; without that
                        // key get throws JSONException, which is only logged, and no dialog
                        // appears.
                        showQRCodeUploadDialog(jsonObject.get("paymentQR").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures show the throwable's text in a long toast.
                loader.hideDialog();
                String error = t.toString().trim();
                Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reuses the generic alert_dialog layout: its OK view becomes Gallery, its Cancel view becomes
     * Camera, and its image area shows the current QR.
     */
    private void showQRCodeUploadDialog(String qrUrl) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        // Clears the dialog window's default background so only the inflated layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(true);

        TextView title = dialogView.findViewById(R.id.title);
        title.setText("Upload QR Code");

        RelativeLayout imageLayoutLL = dialogView.findViewById(R.id.imageLayoutLL);
        TextView message = dialogView.findViewById(R.id.txtMessage);
        ImageView imgFullIV = dialogView.findViewById(R.id.imgFullIV);
        TextView photoTV = dialogView.findViewById(R.id.txtCancel);

        // A null or empty URL hides the image block; if loading fails, Glide shows whatever
        // Utility.getGlide() supplies as the error image.
        if (qrUrl != null && !TextUtils.isEmpty(qrUrl)) {
            imageLayoutLL.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(qrUrl).error(Utility.getGlide()).into(imgFullIV);
        } else {
            imageLayoutLL.setVisibility(View.GONE);
        }

        TextView galleryTV = dialogView.findViewById(R.id.txtOk);

        galleryTV.setText("Gallery");
        photoTV.setText("Camera");

        // Each choice dismisses the dialog before launching its picker so the dialog does not
        // remain over the result.
        photoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openCamera();


            }
        });
        galleryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openGallery();
            }
        });
    }

    /**
     * Request code 222; with no output location given, the camera app returns a small thumbnail
     * Bitmap in the data extra, which onActivityResult reads.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, 222);
    }

    /**
     * Request code 111; the chooser lets the user pick any app that returns an image through
     * ACTION_GET_CONTENT.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 111);
    }

    /**
     * Request code for the crop screen started by startCropImage.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 1234;

    /**
     * Path of the image saved to MediaStore from the gallery or camera result; it is set before
     * the crop starts and uploaded when the crop returns OK.
     */
    private File finalFile;

    /**
     * Routes by request code: MY_REQUEST_CODE for the update flow, 111 for the gallery, 222 for
     * the camera and REQUEST_CODE_CROP_IMAGE for the crop; anything else goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The update flow's result is sorted by result code here, and no branch changes state or
        // restarts the update.
        if (requestCode == MY_REQUEST_CODE){
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (resultCode != Activity.RESULT_OK) {
                        Log.d("RESULT_OK  :", "" + resultCode);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    if (resultCode != Activity.RESULT_CANCELED) {
                        Log.d("RESULT_CANCELED  :", "" + resultCode);
                    }
                    break;
                case Activity.RESULT_FIRST_USER:
                    if (resultCode != Activity.RESULT_FIRST_USER) {
                        Log.d("RESULT_IN_APP_FAILED:", "" + resultCode);
                    }
                    break;
            }
        } else if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // Loads the picked image at full resolution from its content URI; getImageUri
                    // then compresses it.
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // Either source is copied into MediaStore as a compressed JPEG so that it has
                    // a file path the crop screen and the multipart upload can use.
                    Uri tempUri = getImageUri(getApplicationContext(), imageBitmap);
                    finalFile = new File(getRealPathFromURI(tempUri));
                    // Orientation 0 passes no extra rotation to the crop screen.
                    startCropImage(0, finalFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // The camera's thumbnail Bitmap; a missing extra throws, and the catch below
                    // only logs it.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = getImageUri(getApplicationContext(), imageBitmap);
                    finalFile = new File(getRealPathFromURI(tempUri));
                    startCropImage(0, finalFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {

            // finalFile must already hold the path set by the gallery (111) or camera (222)
            // branch, because the crop screen's result data is not read. Only a saved crop is
            // uploaded.
            if (resultCode == RESULT_OK && finalFile != null) {
                UploadQRCodeImageAPI(finalFile);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // Inserts the compressed bitmap as a new MediaStore image, titled with a Random instance's
        // toString, and returns its content URI; if insertImage returns null, Uri.parse throws and
        // the caller's catch logs it.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), compressImage(inImage), new Random().toString(), null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row to get the file path behind a MediaStore URI; a null
     * cursor or an empty result throws, which the callers in onActivityResult catch.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Start crop Image Activity...
     *
     * @param orientationDegrees -> rotation passed to the crop screen...
     * @param filePath -> path of the image to crop...
     */
    private void startCropImage(int orientationDegrees, String filePath) {
        Intent intent = new Intent(MainActivity.this, CropImage.class);
        intent.putExtra("image-path", filePath);
        // Equal aspect values ask the crop screen for a square selection.
        intent.putExtra("aspectX", 300);
        intent.putExtra("aspectY", 300);
        intent.putExtra("orientation_in_degrees", orientationDegrees);
        // The result comes back in onActivityResult under REQUEST_CODE_CROP_IMAGE, where finalFile
        // is uploaded.
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Sends the file as the multipart part paymentQR, with the stored id and getbarear value as
     * form fields.
     */
    private void UploadQRCodeImageAPI(File file) {
        Log.e("FILE_PATH", "" + file.getAbsolutePath());
        Log.e("FILE_NAME", "" + file.getName());
        loader.showDialog(mContext);
        // The body reads the file from disk when the request is written, so the file must still
        // exist when the enqueued call runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("paymentQR", file.getName(), requestFile);

        RetrofitClass.createAPI().uploadOutletEMIPaymentQR(

                RequestBody.create(MultipartBody.FORM, savePref.getid()),
                RequestBody.create(MultipartBody.FORM, savePref.getbarear()),
                body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loader.hideDialog();
                if (response.body() == null) {
                    Utility.showToast(MainActivity.this, Utility.please_try);
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body().toString());

                        // On success the server's message is shown in a long toast, and other
                        // codes go through Utility.showToast; neither path reopens the QR dialog.
                        if (jsonObject.get("code").toString().equalsIgnoreCase("200")) {

                            Toast.makeText(MainActivity.this, jsonObject.get("message").toString(), Toast.LENGTH_LONG).show();

                        } else {
                            Utility.showToast(MainActivity.this, jsonObject.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loader.hideDialog();
                String error = t.toString().trim();
                Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Closes the start-side drawer only when it is open, so callers can call it whatever the
     * drawer's state.
     */
    private void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    public MenuItem menuItemForHome;
    /**
     * Keeps the bottom menu item with this id in menuItemForHome and logs it.
     */
    public void sendId(int id){
        menuItemForHome = mBottomNavigationView.getMenu().findItem(id);
        Log.e("MenuItem", menuItemForHome.toString());
    }

    /**
     * Platform AlertDialog version of the logout confirmation: Yes clears the stored id and type,
     * starts LoginActivity and finishes this screen; No only dismisses.
     */
    public void LogoutButton() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        final android.app.AlertDialog dialog;
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                savePref.setid("");
                savePref.settype("");
                Intent intent  = new Intent(MainActivity.this,LoginActivity.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });
        dialog = builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.navy_blue));
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.navy_blue));
            }
        });


        dialog.show();
    }

    /**
     * Confirmation dialog built on the shared alert_dialog layout; only the title and the verb in
     * the message come from the arguments.
     */
    private void callLogout(String title, String message) {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(true);

        TextView titleTV = dialogView.findViewById(R.id.title);
        titleTV.setText(title);

        TextView messageTV = dialogView.findViewById(R.id.txtMessage);
        messageTV.setText("Are you sure you want to "+message+"?");

        TextView cancelTV = dialogView.findViewById(R.id.txtCancel);
        TextView okTV = dialogView.findViewById(R.id.txtOk);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Only id and type are cleared, and other SavePref values stay; LoginActivity is
                // started before this activity finishes so the user lands on the login screen.
                savePref.setid("");
                savePref.settype("");
                Intent intent  = new Intent(MainActivity.this,LoginActivity.class);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });
    }

    /**
     * Update App When New Version Available
     */
    private void checkUpdate() {
        // The listener reacts to an update that finishes downloading while this activity is alive
        // by showing the restart prompt.
        installStateUpdatedListener = new
                InstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(InstallState state) {
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            Log.d("InstallDownloded", "InstallStatus sucsses");
                            notifyUser();
                        }
                    }
                };

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Registered before the update info is requested so that a DOWNLOADED state during the
        // flow is seen; onDestroy unregisters it.
        appUpdateManager.registerListener(installStateUpdatedListener);

        // Returns a task that delivers the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                String status = "packageName :" + appUpdateInfo.packageName() +
                        ", availableVersionCode :" + appUpdateInfo.availableVersionCode() +
                        ", updateAvailability :" + appUpdateInfo.updateAvailability() +
                        ", installStatus :" + appUpdateInfo.installStatus() + ", ";
                Log.e("appUpdateInfo :", "" + status);
                // Only an IMMEDIATE update is requested; an available update that allows only
                // other install types falls to the last branch and is just logged.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // request the update.
                    requestUpdate(appUpdateInfo);
                    Log.d("UpdateAvailable", "update is there ");

                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // An update already in progress gets the restart prompt straight away.
                    Log.d("Update", "3");
                    notifyUser();
                } else {
                    Log.e("NoUpdateAvailable", "update is not there ");

                }
            }
        });
    }

    private void requestUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            // Opens Play's full-screen update flow; its result returns to onActivityResult with
            // MY_REQUEST_CODE.
            appUpdateManager.startUpdateFlowForResult(
                    // Pass the info returned by 'getAppUpdateInfo()'.
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    // The current activity making the update request.
                    this,
                    // Include a request code to later monitor this update request.
                    MY_REQUEST_CODE);
            // Checks once, right after starting the flow, whether a download is already complete,
            // so the restart prompt can show without waiting for the listener.
            checkDownloadedUpdate();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }

    /**
     * The indefinite snackbar stays until the user taps RESTART, which calls completeUpdate to
     * install the downloaded update.
     */
    private void notifyUser() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.content_frame), "An update has just been downloaded.", BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.navy_blue));
        snackbar.show();
    }

    private void checkDownloadedUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    notifyUser();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Lifecycle", "MainActivity: onDestroy()");
        try {
            // Undoes the registration made in checkUpdate; a RuntimeException here is swallowed so
            // teardown continues.
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Only logs the lifecycle step under the Lifecycle tag, like onStart, onPause and onStop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Lifecycle", "MainActivity: onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Lifecycle", "MainActivity: onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After keys were sent ("KeySend"), the next resume for the stockist types replaces the
        // container with a new FragmentHomeSuperStock and adds a back-stack entry, once: the
        // preference is then set back to "NotSend".
        if (savePref.getString("KeySend").equalsIgnoreCase("KeySend")) {
            savePref.setString("KeySend", "NotSend");
            if (savePref.gettype().equalsIgnoreCase("SUPER STOCKIST") ||
                    savePref.gettype().equalsIgnoreCase("DISTRIBUTOR") ||
                    savePref.gettype().equalsIgnoreCase("SUPER DISTRIBUTOR")){

                // Repeats the stockist layout changes from onCreate on this path as well, before
                // the home fragment is replaced.
                linPriceList.setVisibility(View.GONE);

                showFragment(FragmentHomeSuperStock.newInstance("", ""));

                mBottomNavigationView.getMenu().getItem(2).setVisible(false);

            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Lifecycle", "MainActivity: onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Lifecycle", "MainActivity: onStop()");
    }

}
