/*
 * Drives a customer activation form: the user enters a name, phone, email and two IMEI numbers,
 * may add EMI details, may attach box and bill photos, then confirms and submits a multipart
 * registration request. Each time the page resumes it fetches key counts for the selected key type
 * and shows the generated, remaining and total keys. A successful registration adjusts those
 * counts locally by strKey. Barcode scans come back through preferences read in onResume, and
 * image picks come back through onActivityResult with codes 111 and 222. For images, a "BOX_IMAGE"
 * preference flag set before the picker opens decides which slot gets the picture. The host
 * activity must implement OnFragmentCommunicationListener or attaching fails.
 */
package com.ralrorex.keysdis.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrorex.keysdis.Activity.ProductShowActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.Model.DistributorHome;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.ScannerDemo.MainActivity;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewActivationAatmaProFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private SavePref savePref;
    private Activity activity;
    private ImageView scanIV, scan1IV;
    private TextView scanTV, scan1TV;
    private LinearLayout imageBoxPhoto, imageBillPhoto, imgQrCode, linEmi;
    private ImageView imgBoxIV, imgBillIV;
    private CircleImageView imgProfile;
    private RelativeLayout imgProfileRL;
    private Button btnSubmit;
    private AutoCompleteTextView autocompleteTextView;
    private EditText edtIMEI1, edtIMEI2, edtName, edtPhone, edtEmail, edtEMI, edtDate;
    private CheckBox checkboxCB, checkboxEMI;
    private TextView txtTerms, txtGenKey, txtRemainsKey, txtTotalKey;
    /**
     * Counters last received from the outlet-home call and shown by setData; a successful
     * registration also changes them locally.
     */
    private int generatedKey;
    /**
     * Held as text because it is filled through String.valueOf and compared with "0" in validate.
     * After a registration it is parsed with Integer.parseInt, reduced and turned back into text.
     */
    private String remainingKey = "0";
    private int totalKey;
    /**
     * Files created from the picked or captured image in onActivityResult, one for each photo
     * slot.
     */
    private File mBoxFile, mBillFile;
    /**
     * Number of keys one registration uses when the counters are adjusted after a success; with
     * "1", generated 4 and remaining "6" become 5 and "5".
     */
    String strKey = "1";
    /**
     * Holds the EMI date chosen in the picker and also sets the picker's starting date; it begins
     * at the moment the fragment is created.
     */
    private final Calendar myCalendar = Calendar.getInstance();
    /**
     * Mirrors the terms checkbox through its listener and is reset after a successful
     * registration.
     */
    private boolean isChecked = false;
    private ArrayAdapter adapter;
    private Loader loader;
    /**
     * EMI values sent with a registration. strNoEmi is set when a dropdown item is clicked,
     * strDate by updateLabel in yyyy-MM-dd, and strEMI at validation time. When the EMI box is
     * unchecked, validate passes empty strings instead.
     */
    private String strEMI = "", strNoEmi = "", strDate = "";
    /**
     * Key type sent to the outlet-home call; set by the constructor and overwritten from
     * ARG_PARAM2 in onCreate.
     */
    private String selected_key_type;

    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment; in
     * that case the key type comes only from the arguments.
     */
    public NewActivationAatmaProFragment() {
    }

    public NewActivationAatmaProFragment(String selected_key_type) {
        this.selected_key_type = selected_key_type;
        Log.e("Fragment_Key_Name_Gen", selected_key_type);
    }

    /**
     * param2 is used both as the key type and as an argument, so both carry the same value; a
     * fragment that the system recreates reads it back from the argument.
     */
    public static NewActivationAatmaProFragment newInstance(String param1, String param2) {
        NewActivationAatmaProFragment fragment = new NewActivationAatmaProFragment(param2);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires the host context to implement the listener; any other host makes attachment throw,
     * so this page can only live in such an activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentCommunicationListener) {
            mListener = (OnFragmentCommunicationListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentCommunicationListener");
        }
    }

    /**
     * Dropping the listener here means a registration response that arrives after detach skips
     * both the host notification and the QR sheet.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private OnFragmentCommunicationListener mListener;

    /**
     * FLAG_SECURE is set on the host activity's window, so it affects the whole screen and not
     * only this page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The argument value takes priority over whatever the constructor stored, which keeps
            // the key type after the fragment is recreated.
            selected_key_type = mParam2;
        }
        // Cached activity used later as the context for dialogs, the loader, preferences and
        // toasts.
        activity = getActivity();
    }

    /**
     * Shows a two-choice dialog built on the generic alert layout, with the cancel button
     * relabelled Camera and the OK button relabelled Gallery. Callers set the BOX_IMAGE flag
     * before calling, because onActivityResult reads that flag to choose the image slot.
     */
    private void ImagePopUp(String title) {
        View deleteView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(activity);
        deleteDialog.setView(deleteView);
        final AlertDialog dialog = deleteDialog.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);
        TextView txtTitle = deleteView.findViewById(R.id.title);
        txtTitle.setText(title);
        TextView txtCancel = deleteView.findViewById(R.id.txtCancel);
        TextView txtOk = deleteView.findViewById(R.id.txtOk);
        txtOk.setText("Gallery");
        txtCancel.setText("Camera");
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCamera();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openGallery();
            }
        });
    }

    /**
     * No output URI is supplied, so the camera returns only a small bitmap in the "data" extra,
     * which the 222 branch reads. The request is started through the host activity.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        requireActivity().startActivityForResult(cameraIntent, 222);
    }


    /**
     * Asks for any image MIME type through GET_CONTENT, wraps the request in a chooser and starts
     * it with code 111 through the host activity.
     */
    private void openGallery() {
        Intent intent = new Intent();

        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);

        requireActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), 111);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Shows the loader and requests the counts for the saved user id, key type, bearer token and
     * app version; both callbacks hide the loader. Code "200" fills the counters. Code "203" with
     * the already-logged-in message logs the user out. Any other code shows the server message.
     */
    private void getOutletHome(String strID) {
        Log.e("Outlet_Data_Pro_id", savePref.getid());
        Log.e("Outlet_Data_Pro", selected_key_type);
        Log.e("Outlet_Data_Pro_AppV", savePref.getAppVersion());
        loader.showDialog(activity);
        RetrofitClass.createAPI().getOutletHome(savePref.getid(), selected_key_type, savePref.getbarear(), savePref.getAppVersion()).enqueue(new Callback<DistributorHome>() {
            @Override
            public void onResponse(Call<DistributorHome> call, Response<DistributorHome> response) {
                loader.hideDialog();
                Log.e("onResponse_Gen", new Gson().toJson(response.body()));
                DistributorHome distributorHome = response.body();
                // A response without a body, such as a non-2xx status in Retrofit, returns
                // silently and leaves the counters as they were.
                if (distributorHome == null) {
                    return;
                }
                if (distributorHome.getCode().equalsIgnoreCase("200")) {
                    // Only the first entry of the data list is read.
                    generatedKey = distributorHome.getData().get(0).getGeneratedKey();
                    remainingKey = String.valueOf(distributorHome.getData().get(0).getRemainKey());
                    totalKey = distributorHome.getData().get(0).getTotalKey().getKeys();
                    Log.e("Outlet_Data_Details", generatedKey + "\n" + remainingKey + "\n" + totalKey);
                    setData(generatedKey, remainingKey, totalKey);
                } else if (distributorHome.getCode().equalsIgnoreCase("203")) {
                    if (distributorHome.getMessage().equalsIgnoreCase(Utility.already_logged_in)) {
                        Utility.showToast(activity, distributorHome.getMessage());
                        Utility.logoutFromApp(activity, savePref);
                    } else {
                        Utility.showToast(activity, distributorHome.getMessage());

                    }
                } else {
                    Utility.showToast(activity, distributorHome.getMessage());

                }

            }

            // A network failure only hides the loader; the counters keep their previous values and
            // no message is shown.
            @Override
            public void onFailure(Call<DistributorHome> call, Throwable t) {
                loader.hideDialog();

            }
        });
    }

    /**
     * Ints are joined with "" so that setText receives a CharSequence; TextView.setText(int) would
     * treat the number as a resource id.
     */
    private void setData(int generated, String remaining, int totalKey) {
        txtGenKey.setText(generated + "");
        txtRemainsKey.setText(remaining);
        txtTotalKey.setText(totalKey + "");
    }


    /**
     * Runs after onViewCreated, so savePref and loader already exist. Refetching here refreshes
     * the counters each time the user returns from the scanner, a picker or another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOutletHome(savePref.getid());
        // Picks up a scan result stored in preferences under "barcodes" and "requestCode". Request
        // code "2000" fills IMEI1 and "2001" fills IMEI2, matching the codes the scan buttons
        // start with. Any other code is ignored. A scan is applied once, then cleared.
        if (savePref.getString("barcodes") != null && !TextUtils.isEmpty(savePref.getString("barcodes")) && savePref.getString("requestCode") != null && !TextUtils.isEmpty(savePref.getString("requestCode"))) {
            String barcode = savePref.getString("barcodes");
            String requestCode = savePref.getString("requestCode");
            if (requestCode.equalsIgnoreCase("2000")) {
                edtIMEI1.setText(barcode);
            } else {
                if (requestCode.equalsIgnoreCase("2001")) {
                    edtIMEI2.setText(barcode);
                }

            }
            // Only "barcodes" is cleared; the stale requestCode remains, but an empty barcode
            // fails the check above, so the same scan is not applied twice.
            savePref.setString("barcodes", "");
        }
    }

    /**
     * Handles the two image request codes and passes every other code to super. In both branches
     * the bitmap is written out through Utility.getImageUri, turned into a File from its real
     * path, shown with Glide and stored in the slot chosen by BOX_IMAGE. Any exception is printed
     * and ignored, which leaves the earlier image and file in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // The gallery result is a content URI; it is decoded to a Bitmap, saved
                        // again, and the saved file is decoded a second time for display.
                        Bitmap thumbnail = MediaStore.Images.Media.getBitmap(ProductShowActivity.getContextOfApplication().getContentResolver(), data.getData());
                        Uri tempUri = Utility.getImageUri(ProductShowActivity.getContextOfApplication().getApplicationContext(), thumbnail);
                        File mBitmapFile = new File(Utility.getRealPathFromURI(tempUri));
                        Log.e("IMAGE_FILE_PATH", "" + mBitmapFile.getAbsolutePath());
                        Bitmap myBitmap = BitmapFactory.decodeFile(mBitmapFile.getAbsolutePath());
                        // Reads the BOX_IMAGE flag that the photo tap listeners wrote: "UPLOADED"
                        // selects the box slot, and an empty value selects the bill slot.
                        savePref = new SavePref(ProductShowActivity.getContextOfApplication());
                        if (!TextUtils.isEmpty(savePref.getString("BOX_IMAGE")) && savePref.getString("BOX_IMAGE").equalsIgnoreCase("UPLOADED")) {
                            Glide.with(ProductShowActivity.getContextOfApplication()).load(myBitmap).error(Utility.getGlide()).into(imgBoxIV);
                            mBoxFile = mBitmapFile;
                        } else {
                            Glide.with(ProductShowActivity.getContextOfApplication()).load(myBitmap).error(Utility.getGlide()).into(imgBillIV);
                            mBillFile = mBitmapFile;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // The camera branch takes the small bitmap from the "data" extra and shows
                        // it directly, while still saving a file copy for the slot.
                        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                        Uri tempUri = Utility.getImageUri(ProductShowActivity.getContextOfApplication().getApplicationContext(), thumbnail);
                        File mBitmapFile = new File(Utility.getRealPathFromURI(tempUri));
                        Log.e("IMAGE_FILE_PATH", "" + mBitmapFile.getAbsolutePath());
                        savePref = new SavePref(ProductShowActivity.getContextOfApplication());
                        if (!TextUtils.isEmpty(savePref.getString("BOX_IMAGE")) && savePref.getString("BOX_IMAGE").equalsIgnoreCase("UPLOADED")) {
                            Glide.with(ProductShowActivity.getContextOfApplication()).load(thumbnail).error(Utility.getGlide()).into(imgBoxIV);
                            mBoxFile = mBitmapFile;
                        } else {
                            Glide.with(ProductShowActivity.getContextOfApplication()).load(thumbnail).error(Utility.getGlide()).into(imgBillIV);
                            mBillFile = mBitmapFile;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_activation_aatma_pro, container, false);
    }

    /**
     * Creates the preferences and loader before any listener can use them. It also clears
     * "barcodes" and "requestCode", so a scan left over from earlier is not applied on the first
     * onResume.
     */
    private void initViews(View view) {
        savePref = new SavePref(activity);
        loader = new Loader();
        savePref.setString("barcodes", "");
        savePref.setString("requestCode", "");
        btnSubmit = view.findViewById(R.id.btnSubmit);
        scanIV = view.findViewById(R.id.scanIV);
        scan1IV = view.findViewById(R.id.scan1IV);
        imgBoxIV = view.findViewById(R.id.imgBoxIV);
        imgBillIV = view.findViewById(R.id.imgBillIV);
        edtIMEI1 = view.findViewById(R.id.edtIMEI1);
        edtIMEI2 = view.findViewById(R.id.edtIMEI2);
        edtName = view.findViewById(R.id.edtName);
        edtPhone = view.findViewById(R.id.edtPhone);
        edtEmail = view.findViewById(R.id.edtEmail);
        imageBoxPhoto = view.findViewById(R.id.imageset);
        imageBillPhoto = view.findViewById(R.id.imageSetBill);
        txtTerms = view.findViewById(R.id.txtTerms);
        scanTV = view.findViewById(R.id.scanTV);
        scan1TV = view.findViewById(R.id.scan1TV);
        checkboxCB = view.findViewById(R.id.checkboxCB);
        checkboxEMI = view.findViewById(R.id.checkboxEMI);
        txtGenKey = view.findViewById(R.id.txtGenKey);
        txtRemainsKey = view.findViewById(R.id.txtRemainsKey);
        txtTotalKey = view.findViewById(R.id.txtTotalKey);
        imgQrCode = view.findViewById(R.id.imgQrCodeLL);
        imgProfileRL = view.findViewById(R.id.imgProfileRL);
        imgProfile = view.findViewById(R.id.imgProfile);
        linEmi = view.findViewById(R.id.linEmi);
        edtEMI = view.findViewById(R.id.edtEMI);
        autocompleteTextView = view.findViewById(R.id.autocompleteTextView);
        edtDate = view.findViewById(R.id.edtDate);
        // Making the date and EMI-count fields non-focusable turns a tap into a click, which opens
        // the date picker or the dropdown instead of the keyboard.
        edtDate.setFocusable(false);
        autocompleteTextView.setFocusable(false);
        setAdapter();
        // Unchecking EMI hides the section and clears its three inputs; checking it only shows the
        // section again.
        checkboxEMI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    linEmi.setVisibility(View.VISIBLE);
                } else {
                    linEmi.setVisibility(View.GONE);
                    edtEMI.setText("");
                    autocompleteTextView.setText("");
                    edtDate.setText("");
                }
            }
        });

        // Closes the keyboard first so that the full dropdown list is visible.
        autocompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                autocompleteTextView.showDropDown();

            }
        });
        // The chosen EMI count is read back from the field's text after the selection fills it.
        autocompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                strNoEmi = autocompleteTextView.getText().toString();
            }
        });

        // Writes the chosen year, month and day into myCalendar and then formats it through
        // updateLabel.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Log.d("onDateSet", "onDateSet: " + dayOfMonth);
                updateLabel();
            }
        };
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the last chosen date, or at today if none was chosen. A
                // minimum just after the current time disables earlier days.
                DatePickerDialog dialog = new DatePickerDialog(activity, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000);
                dialog.show();
            }
        });
        checkboxCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChecked = b;
            }
        });
        // Opens a bottom sheet that loads the QR image with both disk and memory caching off, so
        // every opening fetches it again. The progress bar is hidden on success and on failure.
        // Both listener methods return false, so Glide still performs its normal handling of the
        // target.
        imgQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog dialog = new BottomSheetDialog(activity);
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_qr, null);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(sheetView);
                dialog.show();
                final TextView txtQR = (TextView) sheetView.findViewById(R.id.txtQR);
                final ProgressBar progressBar = sheetView.findViewById(R.id.progress);
                final ImageView qrcode = (ImageView) sheetView.findViewById(R.id.imgQrCode);
                String startsString = "<font color=#cc0029>MTS</font> <font color=#0F233D>QR Code</font>";
                txtQR.setText(Html.fromHtml(startsString));
                Glide.with(activity)
                        .load("https://keys-vendor.example/keydistribution/mts/qr/mtsQR.jpg")
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(qrcode);


            }
        });
        // Opens the terms page in whatever app handles ACTION_VIEW for that URI.
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.keys-vendor.example/in/terms-conditions/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Scan text and icon start the same scanner activity; code 2000 is the one onResume maps
        // to IMEI1.
        scanTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                requireActivity().startActivityForResult(intent, 2000);
            }
        });
        scanIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                requireActivity().startActivityForResult(intent, 2000);
            }
        });
        // Code 2001 is the one onResume maps to IMEI2.
        scan1TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                requireActivity().startActivityForResult(intent, 2001);
            }
        });
        scan1IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                requireActivity().startActivityForResult(intent, 2001);
            }
        });
        // Sets the flag before opening the chooser so that the returned image goes to the box
        // slot.
        imageBoxPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePref.setString("BOX_IMAGE", "UPLOADED");
                ImagePopUp("Select Box Photo");
            }
        });
        // Clearing the flag sends the returned image to the bill slot.
        imageBillPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePref.setString("BOX_IMAGE", "");
                ImagePopUp("Select Bill Photo");
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

    }

    /**
     * Loads the EMI-count options from R.array.number_of_emi into a custom row layout, whose text
     * view tvCustom shows each item.
     */
    private void setAdapter() {
        adapter = new ArrayAdapter(activity, R.layout.spinner_dropdown_layout, R.id.tvCustom, getResources().getStringArray(R.array.number_of_emi));
        autocompleteTextView.setThreshold(0);//will start working from first character
        autocompleteTextView.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView

    }

    /**
     * Acts only when an EditText holds focus, and hides the keyboard using that view's window
     * token.
     */
    private void hideSoftKeyboard() {
        if (requireActivity().getCurrentFocus() != null && requireActivity().getCurrentFocus() instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireActivity().getWindow().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Stores the picked date in yyyy-MM-dd for the request, then parses it back and shows it as
     * dd-MM-yyyy. For example, picking the 7th day of the 9th month stores text ending in "-09-07"
     * and shows "07-09-" followed by the year. A parse failure is printed and the field is left
     * unchanged.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        strDate = sdf.format(myCalendar.getTime());
        Log.e("EmiData_Date", strDate);
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        String inputDateStr = strDate;
        Date date = null;
        try {
            date = inputFormat.parse(inputDateStr);
            String outputDateStr = outputFormat.format(date);
            edtDate.setText(outputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows both IMEIs for confirmation. Edit only closes the dialog and returns to the form
     * unchanged. Submit compares the two values as numbers: equal values open the duplicate
     * warning, and different values register immediately.
     */
    private void callImeiAlertDialog(String name, String phone, String email, String imeiNo, String imeiNo2, String strEMI, String strNoEmi, String strDate) {
        View eduView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_mts, null);
        AlertDialog.Builder editDialog = new AlertDialog.Builder(getActivity());
        editDialog.setView(eduView);
        final AlertDialog dialog = editDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);
        TextView txtIMEI1 = eduView.findViewById(R.id.txtIMEI1);
        TextView txtIMEI2 = eduView.findViewById(R.id.txtIMEI2);
        txtIMEI1.setText(imeiNo);
        txtIMEI2.setText(imeiNo2);
        Button editBtn = eduView.findViewById(R.id.editBtn);
        Button submitBtn = eduView.findViewById(R.id.submitBtn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BigInteger compares the two 15-character values by number, so "356938035643809"
                // entered in both fields gives result 0 and leads to the duplicate dialog.
                BigInteger value1 = new BigInteger(imeiNo);
                BigInteger value2 = new BigInteger(imeiNo2);
                int result = value1.compareTo(value2);
                if (result == 0) {
                    DuplicateIMEIDialogBox(name, phone, email, imeiNo, imeiNo2, strEMI, strNoEmi, strDate);
                } else {
                    API_GET_REGISTER(name, phone, email, imeiNo, imeiNo2, strEMI, strNoEmi, strDate);
                }

                // The confirmation closes after the request is routed, whichever path was taken.
                dialog.dismiss();
            }
        });

    }

    /**
     * Second confirmation, shown when both IMEIs are equal. Submit registers anyway with the same
     * values, and Edit only closes the dialog.
     */
    private void DuplicateIMEIDialogBox(String name, String phone, String email, String imeiNo, String imeiNo2, String strEMI, String strNoEmi, String strDate) {
        View eduView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_edit_msg_mts, null);
        AlertDialog.Builder editDialog = new AlertDialog.Builder(getActivity());
        editDialog.setView(eduView);
        final AlertDialog dialog = editDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);
        Button editBtn = eduView.findViewById(R.id.editBtn);
        Button submitBtn = eduView.findViewById(R.id.submitBtn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                API_GET_REGISTER(name, phone, email, imeiNo, imeiNo2, strEMI, strNoEmi, strDate);
                dialog.dismiss();
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field shows an error
     * at a time. remainingKey comes from the last outlet-home response, and is "0" until one
     * arrives. The string "0" blocks registration before any field is checked.
     */
    private void validate() {
        // Values are trimmed, so input made only of spaces counts as empty in the checks below.
        String Name = edtName.getText().toString().trim();
        String Phone = edtPhone.getText().toString().trim();
        String Email = edtEmail.getText().toString().trim();
        String IMEI1 = edtIMEI1.getText().toString().trim();
        String IMEI2 = edtIMEI2.getText().toString().trim();
        if (remainingKey.equalsIgnoreCase("0")) {
            Toast.makeText(activity, "Please enter valid number of keys", Toast.LENGTH_LONG).show();
        } else if (Utility.isNullOrEmptyString(Name)) {
            edtName.setError("Name Required.");
            edtName.requestFocus();
        } else if (Utility.isNullOrEmptyString(Phone)) {
            edtPhone.setError("Phone Required.");
            edtPhone.requestFocus();
        } else if (Phone.length() < 10) {
            edtPhone.setError("Please enter 10 digit mobile number");
            edtPhone.requestFocus();
        } else if (Utility.isNullOrEmptyString(Email)) {
            edtEmail.setError("Email Required.");
            edtEmail.requestFocus();
        } else if (!Utility.isValidEmailId(Email)) {
            edtEmail.setError("Enter Valid Email.");
            edtEmail.requestFocus();
        } else if (Utility.isNullOrEmptyString(IMEI1)) {
            edtIMEI1.setError("IMEI1 Required.");
            edtIMEI1.requestFocus();
        } else if (IMEI1.length() != 15) {
            edtIMEI1.setError("Please Enter Valid IMEI1");
            edtIMEI1.requestFocus();
        } else if (Utility.isNullOrEmptyString(IMEI2)) {
            edtIMEI2.setError("IMEI2 Required.");
            edtIMEI2.requestFocus();
        } else if (IMEI2.length() != 15) {
            edtIMEI2.setError("Please Enter Valid IMEI2");
            edtIMEI2.requestFocus();
        } else if (!isChecked) {
            Utility.showToast(activity, "Please Checked Terms and Condition");
        } else if (checkboxEMI.isChecked()) {
            strEMI = edtEMI.getText().toString().trim();
            callImeiAlertDialog(Name, Phone, Email, IMEI1, IMEI2, strEMI, strNoEmi, strDate);
        } else {
            // Without EMI, empty strings are sent for all three EMI fields.
            callImeiAlertDialog(Name, Phone, Email, IMEI1, IMEI2, "", "", "");
        }


    }

    /**
     * Checks connectivity, then posts ten form parts in the order the API method declares: user
     * id, name, bearer token, mobile, email, strNoEmi, strDate, strEMI and the two IMEIs. No
     * loader is shown. A non-200 code shows the server's message, and a JSON error is only
     * printed.
     */
    private void API_GET_REGISTER(String name, String mobile, String email, String imeiNo, String imeiNo2, String strEMI, String strNoEmi, String strDate) {

        if (Utility.isConnected(activity)) {

            RetrofitClass.createAPI().API_GET_REGISTER_MTS(
                    RequestBody.create(MultipartBody.FORM, savePref.getid()),
                    RequestBody.create(MultipartBody.FORM, name),
                    RequestBody.create(MultipartBody.FORM, savePref.getbarear()),
                    RequestBody.create(MultipartBody.FORM, mobile),
                    RequestBody.create(MultipartBody.FORM, email),
                    RequestBody.create(MultipartBody.FORM, strNoEmi),
                    RequestBody.create(MultipartBody.FORM, strDate),
                    RequestBody.create(MultipartBody.FORM, strEMI),
                    RequestBody.create(MultipartBody.FORM, imeiNo),
                    RequestBody.create(MultipartBody.FORM, imeiNo2)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        try {
                            // The Gson body is turned into text and parsed again with org.json to
                            // read "code" and "message".
                            JSONObject jsonObject = new JSONObject(response.body().toString());

                            if (jsonObject.get("code").toString().equalsIgnoreCase("200")) {

                                // Resetting the checkboxes fires their listeners as well, which
                                // clears the EMI inputs and sets isChecked to false.
                                edtName.setText("");
                                edtPhone.setText("");
                                edtEmail.setText("");
                                edtEmail.setText("");
                                edtIMEI1.setText("");
                                edtIMEI2.setText("");
                                linEmi.setVisibility(View.GONE);
                                edtEMI.setText("");
                                autocompleteTextView.setText("");
                                edtDate.setText("");
                                checkboxCB.setChecked(false);
                                checkboxEMI.setChecked(false);
                                isChecked = false;
                                // Example: generated 4, remaining "6" and strKey "1" become 5 and
                                // "5", and setData shows them right away without waiting for the
                                // next onResume fetch.
                                if (!Utility.isNullOrEmptyString(strKey)) {
                                    generatedKey = generatedKey + Integer.parseInt(strKey);
                                    remainingKey = "" + (Integer.parseInt(remainingKey) - Integer.parseInt(strKey));
                                    setData(generatedKey, remainingKey, totalKey);
                                }
                                Log.e("REGISTER_RESPONSE", "" + response.body().toString());

                                // While this page is attached, the host is told first, then the QR
                                // sheet opens by simulating a tap on its trigger view. The success
                                // toast uses the application context, so it shows in any case.
                                if (mListener != null) {
                                    mListener.afterRegisterRefersh();
                                    imgQrCode.performClick();
                                }
                                Toast.makeText(ProductShowActivity.getContextOfApplication(), jsonObject.get("message").toString(), Toast.LENGTH_LONG).show();
                            } else {
                                Utility.showToast(activity, jsonObject.get("message").toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The failure text is the throwable's own description, shown with the
                    // application context.
                    Toast.makeText(ProductShowActivity.getContextOfApplication(), t.toString().trim(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Without a connection no request is sent and the form keeps its input.
            Toast.makeText(ProductShowActivity.getContextOfApplication(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Host callback invoked after a registration succeeds while this page is attached.
     */
    public interface OnFragmentCommunicationListener {
        void afterRegisterRefersh();
    }

}
