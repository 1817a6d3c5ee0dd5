/*
 * Shows one product key's management screen as a swipeable set of tabbed pages whose tabs, adapter
 * and toolbar icons all depend on the key name passed in the launch intent. onCreate sets the
 * layout and checks storage and camera permissions, and only once all three are granted does
 * initView bind the views, read the intent, build the tabs and pick one of three pager adapters.
 * The normalised key name in strKeyName is the shared state that every later branch tests. Search
 * terms and scanned barcodes are written to SavePref, and activity results are routed by the page
 * currently showing, either stored here or forwarded to that page's fragment.
 */
package com.ralrorex.keysdis.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrorex.keysdis.Fragment.ActiveFragment;
import com.ralrorex.keysdis.Fragment.NewActivationAatmaProFragment;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment;
import com.ralrorex.keysdis.Fragment.QR_Code_Fragment_FR_Pro;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.adapters.MyUserAdapter;
import com.ralrorex.keysdis.adapters.MyUserAdapterFR;
import com.ralrorex.keysdis.adapters.MyUserAdapterNoAFR;
import com.ralrorex.keysdis.models.SearchedData;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the fragment communication listener so that a fragment can ask this activity, through
 * afterRegisterRefersh, to refresh the page at index 1.
 */
public class ProductShowActivity extends AppCompatActivity implements NewActivationAatmaProFragment.OnFragmentCommunicationListener {


    /**
     * Set to the application context in initView, so getContextOfApplication returns null until
     * the permissions have been granted and initView has run.
     */
    public static Context contextOfApplication;
    /**
     * These public view fields are bound only in initView and stay null before it runs.
     */
    public FrameLayout frameLayout;
    public ImageView filterIV;
    public ProgressBar progressBar;
    public AutoCompleteTextView autoCompleteTextView;
    public ImageView closeIV;
    public ImageView searchIV;
    private TextView txtHeader;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context mContext;
    private ImageView imgBack;
    public ImageView imgQrIV;
    /**
     * strKeyNameHeading keeps the raw intent extra for the header, strKeyName holds the
     * upper-cased and re-spelled form that every branch compares, and str2ndTabName labels the
     * key-generation tab.
     */
    private String strKeyName, strKeyNameHeading, str2ndTabName;
    /**
     * All three are requested together under request code 2000, and onRequestPermissionsResult
     * only continues if every one of them is granted.
     */
    private final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private View mView;
    private SavePref savePref;
    private MainActivity activity;
    public ImageView imgRefreshQR;
    /**
     * Optional search passed in the intent; when present, its fields are saved to SavePref and the
     * pager opens on a list page instead of page 0.
     */
    public SearchedData searchedData;

    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the permission check because initView may run
        // synchronously from it and call findViewById.
        setContentView(R.layout.activity_product_show);
        checkNewPermission();

    }

    /**
     * Below Android M, permissions are granted at install, so initView runs at once, as it does
     * when all are already granted. Otherwise initView waits for onRequestPermissionsResult, and
     * no view field is bound until then.
     */
    private void checkNewPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(ProductShowActivity.this, PERMISSIONS)) {
                // The code 2000 must match the check in onRequestPermissionsResult, which is where
                // initView is called after the user answers.
                ActivityCompat.requestPermissions(ProductShowActivity.this, PERMISSIONS, 2000);
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    private void initView() {
        // mContext is assigned here, before setUpTabLayout passes it to the pager adapter, so that
        // call must stay after this line.
        mContext = this;
        contextOfApplication = getApplicationContext();
        savePref = new SavePref(mContext);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgQrIV = (ImageView) findViewById(R.id.imgQrIV);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        frameLayout = (FrameLayout) findViewById(R.id.autoCompleteLayout);
        closeIV = (ImageView) findViewById(R.id.closeIV);
        searchIV = (ImageView) findViewById(R.id.searchIV);
        filterIV = (ImageView) findViewById(R.id.filterIV);
        imgRefreshQR = (ImageView) findViewById(R.id.imgRefreshQR);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.mAutoComplete);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_indicator);

        if (getIntent() != null) {
            strKeyNameHeading = getIntent().getStringExtra("SelectedKey");
            searchedData = (SearchedData) getIntent().getSerializableExtra("SEARCHED_DATA");
            // The name is upper-cased first and then a few values are re-spelled, for example
            // "r-protect pro" becomes "R-PROTECT PRO" and then "RProtect Pro". Names with no rule
            // stay upper case, so "tv" becomes "TV".
            strKeyName = getIntent().getStringExtra("SelectedKey").toUpperCase();
            Log.e("KeyName_Heading", ".............." + strKeyNameHeading);
            Log.e("KeyName_Title", ".............." + strKeyName);

            // Later comparisons ignore case, so this rule only changes the spelling handed to the
            // pager adapter.
            if (strKeyName.equalsIgnoreCase("Finance Pro")) {
                strKeyName = "Finance Pro";
            }
            // Drops the hyphen so that the later checks against "RProtect Pro" match this key.
            if (strKeyName.equalsIgnoreCase("R-Protect Pro")) {
                strKeyName = "RProtect Pro";
            }
            if (strKeyName.equalsIgnoreCase("R-Protect")) {
                strKeyName = "RProtect";
            }
            if (strKeyName.equalsIgnoreCase("MOBILE TOTAL SECURITY")) {
                strKeyName = "Mobile Total Security";
            }
            // The header shows the extra exactly as it was passed, not the normalised name.
            txtHeader.setText(strKeyNameHeading);

            // AATMA is the only key whose second tab reads "New Activation"; every other key gets
            // "Generate Key".
            if (strKeyName.equalsIgnoreCase("AATMA")) {
                str2ndTabName = "New Activation";
            } else {
                str2ndTabName = "Generate Key";
            }

        }

        // Mobile Total Security starts with the QR icons hidden. Its QR Code tab is the last one,
        // and the tab listener shows the icons again only at index 4.
        if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
            imgRefreshQR.setVisibility(View.GONE);
            imgQrIV.setVisibility(View.GONE);
        } else {
            imgRefreshQR.setVisibility(View.VISIBLE);
            imgQrIV.setVisibility(View.VISIBLE);
        }


        // The tabs and adapter have to exist before the setCurrentItem calls below can move to a
        // page.
        setUpTabLayout();


        // Each jump lands on the first device or key list. AATMA, Finance Pro and RProtect Pro go
        // to index 2 ("Active Devices"), and the six simple keys go to index 1 ("Active Keys").
        // Any other name, such as Mobile Total Security, stays on page 0.
        if (searchedData != null) {
            savePref.setString("search", searchedData.getSearch());
            savePref.setString("searchType", searchedData.getSearchType());

            if (strKeyName.equalsIgnoreCase("AATMA") || strKeyName.equalsIgnoreCase("FINANCE PRO") || strKeyName.equalsIgnoreCase("RPROTECT PRO")) {
                viewPager.setCurrentItem(2, true);
            } else if (strKeyName.equalsIgnoreCase("FINANCE") || strKeyName.equalsIgnoreCase("RPROTECT") || strKeyName.equalsIgnoreCase("TV") ||
                    strKeyName.equalsIgnoreCase("AntiTheft") || strKeyName.equalsIgnoreCase("AntiHacking LifeTime") || strKeyName.equalsIgnoreCase("AntiHacking 1 Yr")) {
                viewPager.setCurrentItem(1, true);
            }
        } else {
            // Writing empty strings overwrites any search that an earlier launch left in SavePref.
            savePref.setString("search", "");
            savePref.setString("searchType", "");
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called last so that it overrides the VISIBLE state set above for the six keys that have
        // no QR tab.
        showAndHideQrRefresh();

    }

    /**
     * Adds four tabs for AATMA and for the default keys, and five for Finance Pro, RProtect Pro
     * and Mobile Total Security. The resulting tab count is passed to the adapter, so the tabs
     * must be added before the adapter is created.
     */
    private void setUpTabLayout() {
        if (strKeyName.equalsIgnoreCase("AATMA")) {
            tabLayout.addTab(tabLayout.newTab().setText("QR Code").setIcon(R.drawable.group_561));
            tabLayout.addTab(tabLayout.newTab().setText(str2ndTabName).setIcon(R.drawable.group_471));
            tabLayout.addTab(tabLayout.newTab().setText("Active Devices").setIcon(R.drawable.group_473));
            tabLayout.addTab(tabLayout.newTab().setText("Completed EMI").setIcon(R.drawable.emi));
        } else if (strKeyName.equalsIgnoreCase("Finance Pro") || strKeyName.equalsIgnoreCase("RProtect Pro")) {
            tabLayout.addTab(tabLayout.newTab().setText("QR Code").setIcon(R.drawable.group_561));
            tabLayout.addTab(tabLayout.newTab().setText(str2ndTabName).setIcon(R.drawable.group_471));
            tabLayout.addTab(tabLayout.newTab().setText("Active Devices").setIcon(R.drawable.group_473));
            tabLayout.addTab(tabLayout.newTab().setText("Inactive Keys").setIcon(R.drawable.group_475));
            if (!strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                tabLayout.addTab(tabLayout.newTab().setText("Completed EMI").setIcon(R.drawable.emi));
            }
        } else if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
            tabLayout.addTab(tabLayout.newTab().setText("Register Keys").setIcon(R.drawable.group_473));
            tabLayout.addTab(tabLayout.newTab().setText("Active Keys").setIcon(R.drawable.group_473));
            tabLayout.addTab(tabLayout.newTab().setText("Inactive Keys").setIcon(R.drawable.group_475));
            tabLayout.addTab(tabLayout.newTab().setText("Completed EMI").setIcon(R.drawable.emi));
            tabLayout.addTab(tabLayout.newTab().setText("QR Code").setIcon(R.drawable.group_561));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(str2ndTabName).setIcon(R.drawable.group_471));
            tabLayout.addTab(tabLayout.newTab().setText("Active Keys").setIcon(R.drawable.group_473));
            tabLayout.addTab(tabLayout.newTab().setText("Inactive Keys").setIcon(R.drawable.group_475));
            tabLayout.addTab(tabLayout.newTab().setText("Completed EMI").setIcon(R.drawable.emi));
        }


        // Mobile Total Security's five tabs are centred, while every other key's tabs fill the
        // strip's width.
        if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        // AATMA and Mobile Total Security share one adapter class, and each adapter also receives
        // strKeyName so that it can tell the keys apart.
        if (strKeyName.equalsIgnoreCase("AATMA") || strKeyName.equalsIgnoreCase("Mobile Total Security")) {
            final MyUserAdapter adapter = new MyUserAdapter(mContext, getSupportFragmentManager(), tabLayout.getTabCount(), strKeyName);
            viewPager.setAdapter(adapter);
        } else if (strKeyName.equalsIgnoreCase("Finance Pro") || strKeyName.equalsIgnoreCase("RProtect Pro")) {
            final MyUserAdapterFR adapter = new MyUserAdapterFR(mContext, getSupportFragmentManager(), tabLayout.getTabCount(), strKeyName);
            viewPager.setAdapter(adapter);
        } else {
            final MyUserAdapterNoAFR adapter = new MyUserAdapterNoAFR(mContext, getSupportFragmentManager(), tabLayout.getTabCount(), strKeyName);
            viewPager.setAdapter(adapter);
        }
        // The two listeners keep the strip and the pager in step both ways: a swipe selects the
        // matching tab, and tapping a tab sets the pager's current item.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // These three keys put the QR Code tab first, so search and filter show only on
                // index 2 (the device list) and the QR icons only on index 0.
                if (strKeyName.equalsIgnoreCase("AATMA") || strKeyName.equalsIgnoreCase("Finance Pro") || strKeyName.equalsIgnoreCase("RProtect Pro")) {

                    if (tab.getPosition() == 2) {
                        searchIV.setVisibility(View.VISIBLE);
                        filterIV.setVisibility(View.VISIBLE);
                    } else {
                        searchIV.setVisibility(View.GONE);
                        filterIV.setVisibility(View.GONE);
                    }


                    if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                        searchIV.setVisibility(View.GONE);
                        filterIV.setVisibility(View.GONE);
                        if (tab.getPosition() == 4) {
                            imgRefreshQR.setVisibility(View.VISIBLE);
                            imgQrIV.setVisibility(View.VISIBLE);
                        } else {
                            imgRefreshQR.setVisibility(View.GONE);
                            imgQrIV.setVisibility(View.GONE);
                        }
                    } else if (tab.getPosition() == 0) {
                        imgRefreshQR.setVisibility(View.VISIBLE);
                        imgQrIV.setVisibility(View.VISIBLE);
                    } else {
                        imgRefreshQR.setVisibility(View.GONE);
                        imgQrIV.setVisibility(View.GONE);
                    }
                } else {

                    // For the other keys, search and filter show on index 1 and the QR icons on
                    // index 0. For Mobile Total Security, the check below then hides search and
                    // filter and shows the QR icons only at index 4.
                    if (tab.getPosition() == 1) {
                        searchIV.setVisibility(View.VISIBLE);
                        filterIV.setVisibility(View.VISIBLE);
                    } else {
                        searchIV.setVisibility(View.GONE);
                        filterIV.setVisibility(View.GONE);
                    }


                    if (strKeyName.equalsIgnoreCase("Mobile Total Security")) {
                        searchIV.setVisibility(View.GONE);
                        filterIV.setVisibility(View.GONE);
                        if (tab.getPosition() == 4) {
                            imgRefreshQR.setVisibility(View.VISIBLE);
                            imgQrIV.setVisibility(View.VISIBLE);
                        } else {
                            imgRefreshQR.setVisibility(View.GONE);
                            imgQrIV.setVisibility(View.GONE);
                        }
                    } else if (tab.getPosition() == 0) {
                        imgRefreshQR.setVisibility(View.VISIBLE);
                        imgQrIV.setVisibility(View.VISIBLE);
                    } else {
                        imgRefreshQR.setVisibility(View.GONE);
                        imgQrIV.setVisibility(View.GONE);
                    }

                }
                // The search box is collapsed on every tab change, whichever tab is chosen.
                frameLayout.setVisibility(View.GONE);
                // A page that has not been created yet gives null here, so neither instanceof test
                // passes and nothing is refreshed.
                String tag = "android:switcher:" + R.id.viewPager + ":" + tab.getPosition();
                // Either of the two QR fragment types may sit at the selected position, and
                // whichever one is there is refreshed each time its tab is selected.
                if (getSupportFragmentManager().findFragmentByTag(tag) instanceof QR_Code_Fragment) {
                    QR_Code_Fragment f = (QR_Code_Fragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if (f != null) {
                        f.doRefersh();
                    }
                } else if (getSupportFragmentManager().findFragmentByTag(tag) instanceof QR_Code_Fragment_FR_Pro) {
                    QR_Code_Fragment_FR_Pro f = (QR_Code_Fragment_FR_Pro) getSupportFragmentManager().findFragmentByTag(tag);
                    if (f != null) {
                        f.doRefersh();
                    }
                }

                // Re-applied after the branches above, which show the QR icons on index 0, so that
                // the six keys without a QR tab keep them hidden.
                showAndHideQrRefresh();


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Only ever hides the icons and never shows them, so for other keys the visibility set by the
     * caller stays as it is.
     */
    private void showAndHideQrRefresh() {
        if (strKeyName.equalsIgnoreCase("ANTITHEFT") || strKeyName.equalsIgnoreCase("ANTIHACKING 1 YR")
                || strKeyName.equalsIgnoreCase("TV") || strKeyName.equalsIgnoreCase("FINANCE")
                || strKeyName.equalsIgnoreCase("RPROTECT") || strKeyName.equalsIgnoreCase("ANTIHACKING LIFETIME")) {
            imgRefreshQR.setVisibility(View.GONE);
            imgQrIV.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when every
     * permission is granted, when the array is empty, and when either argument is null.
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 2000 comes from checkNewPermission, and every other code is passed to the
        // superclass.
        if (requestCode == 2000) {
            // Because every entry starts as granted, a permission missing from the result arrays
            // keeps that default, so only an explicit denial fails the check below.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            // Initial
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            // Fill with results
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            // All three must be granted for initView to run; otherwise a toast and a dialog are
            // shown and the screen stays unbound.
            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                initView();
            } else {
                Toast.makeText(this, "Permission Denied...", Toast.LENGTH_SHORT).show();
                // Both buttons close this activity. OK also opens the system settings page for
                // this app when any permission is still missing.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProductShowActivity.this);
                builder.setTitle("Alert Message");
                builder.setMessage("You Need to Allow All Permission...!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ProductShowActivity.this.finish();
                        if (!hasPermissions(builder.getContext(), PERMISSIONS)) {
                            // Opens the app details settings for this package, where the user can
                            // grant the permissions by hand.
                            ProductShowActivity.this.startActivity(new Intent()
                                    .setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", ProductShowActivity.this.getPackageName(), null))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ProductShowActivity.this.finish();
                    }
                });
                builder.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Results go to the page showing when the result arrives, not to the page that started the
     * request. A RESULT_OK for codes 2000, 2001 and, on page 1, 1999 is expected to carry a
     * "barcodes" extra, which is saved with its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pages 0 and 1 store scanner results themselves. For example, code 2001 with RESULT_OK on
        // page 0 saves the "barcodes" extra, saves "requestCode" as "2001" and shows the barcodes
        // in a toast. A result for these codes that is not RESULT_OK is dropped and not forwarded.
        if (viewPager.getCurrentItem() == 0) {

            if (requestCode == 2000) {
                if (resultCode == RESULT_OK) {

                    String barcodes = data.getStringExtra("barcodes");
                    savePref.setString("barcodes", barcodes);
                    savePref.setString("requestCode", String.valueOf(requestCode));
                    Toast.makeText(ProductShowActivity.this, barcodes, Toast.LENGTH_SHORT).show();

                }
            } else if (requestCode == 2001) {
                if (resultCode == RESULT_OK) {
                    String barcodes = data.getStringExtra("barcodes");
                    savePref.setString("barcodes", barcodes);
                    savePref.setString("requestCode", String.valueOf(requestCode));
                    Toast.makeText(ProductShowActivity.this, barcodes, Toast.LENGTH_SHORT).show();
                }
            } else {
                // On page 0, any other code, including 1999, is handed to the fragment currently
                // shown.
                shownPage().onActivityResult(requestCode, resultCode, data);

            }
        } else if (viewPager.getCurrentItem() == 1) {

            if (requestCode == 2000) {
                if (resultCode == RESULT_OK) {

                    String barcodes = data.getStringExtra("barcodes");
                    savePref.setString("barcodes", barcodes);
                    savePref.setString("requestCode", String.valueOf(requestCode));
                    Toast.makeText(ProductShowActivity.this, barcodes, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2001) {
                if (resultCode == RESULT_OK) {

                    String barcodes = data.getStringExtra("barcodes");
                    savePref.setString("barcodes", barcodes);
                    savePref.setString("requestCode", String.valueOf(requestCode));
                    Toast.makeText(ProductShowActivity.this, barcodes, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1999) {
                if (resultCode == RESULT_OK) {

                    String barcodes = data.getStringExtra("barcodes");
                    savePref.setString("barcodes", barcodes);
                    savePref.setString("requestCode", String.valueOf(requestCode));
                    Toast.makeText(ProductShowActivity.this, barcodes, Toast.LENGTH_SHORT).show();
                }
            } else {
                shownPage().onActivityResult(requestCode, resultCode, data);
            }
        } else if (viewPager.getCurrentItem() == 3 || viewPager.getCurrentItem() == 4) {
            shownPage().onActivityResult(requestCode, resultCode, data);
        } else if (viewPager.getCurrentItem() == 2) {
            shownPage().onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The page fragment on screen, under the tag that the pager adapter gives it. */
    private Fragment shownPage() {
        // The page is found by the tag built from the pager's id and the current index, the same
        // form the tab listener uses.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + viewPager.getCurrentItem());
    }

    @Override
    public void afterRegisterRefersh() {
        String tag = "android:switcher:" + R.id.viewPager + ":" + 1;
        ActiveFragment f = (ActiveFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            f.doRefersh();
        }
    }

}
