/*
 * Collects a key, two IMEI numbers, a remark and optional EMI details, then submits them in one
 * activation request. Each scan icon starts the scanner activity with request code 1999, 2000 or
 * 2001. onResume later reads the scanned text and that code back from SavePref and writes the text
 * into the key, IMEI1 or IMEI2 field. The EMI checkbox shows the EMI inputs, picking from the
 * dropdown sets strNoEmi, and the date picker sets strDate. validate checks the required fields,
 * then activation sends them with the stored id, bearer token and app version, and the reply code
 * picks a success dialog, a login redirect or a toast.
 */
package com.ralrorex.keysdis.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralrorex.keysdis.Activity.LoginActivity;
import com.ralrorex.keysdis.Api.RetrofitClass;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;
import com.ralrorex.keysdis.ScannerDemo.MainActivity;
import com.ralrorex.keysdis.Utils.Loader;
import com.ralrorex.keysdis.Utils.Utility;
import com.ralrorex.keysdis.models.GenerateKey;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state is held in the String fields: strNoEmi and strDate are set by listeners when the user
 * picks, while the key, both IMEIs, the remark and the EMI amount are read from their fields when
 * Submit is pressed.
 */
public class NewActivationFragment extends Fragment {

    private Context mContext;
    private SavePref savePref;
    private View mView;
    private Button btnSubmit;
    private EditText edtKey, edtIMEI1, edtIMEI2, edtEMI, edtDate, edtRemark;
    private CheckBox checkboxEMI;
    private LinearLayout linEmi;
    private AutoCompleteTextView autocompleteTextView;
    private ArrayAdapter adapter;
    private ImageView scanSerNo, scan1IV, scan2IV;
    /**
     * strEMI, strDate and strNoEmi start as empty text, so a checked EMI box with no date or count
     * picked sends empty values.
     */
    private String strKey, strIMEI1, strIMEI2, strEMI = "", strDate = "", strRemark, strNoEmi = "";
    private Loader loader;
    /**
     * Holds the last picked date; it starts at the current time, so the first picker opens on
     * today and later pickers reopen on the previous choice.
     */
    private final Calendar myCalendar = Calendar.getInstance();

    /**
     * The argument bundle stays empty; this fragment reads no arguments.
     */
    public static NewActivationFragment newInstance() {
        Bundle args = new Bundle();
        NewActivationFragment fragment = new NewActivationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_new_activation, container, false);

        // initView must run first because it binds every view the listeners below are attached to.
        initView();
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                validate();
            }
        });

        scanSerNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(),MainActivity.class);
                // The scan is started on the host activity, so the result goes to the activity
                // rather than this fragment; the scanned value comes back through SavePref in
                // onResume, where 1999 selects the key field.
                requireActivity().startActivityForResult(intent,1999);
            }
        });

        scan1IV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(),MainActivity.class);
                // Request code 2000 makes onResume put the scanned value into the IMEI1 field.
                requireActivity().startActivityForResult(intent,2000);
            }
        });

        scan2IV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(),MainActivity.class);
                // Request code 2001 makes onResume put the scanned value into the IMEI2 field.
                requireActivity().startActivityForResult(intent,2001);
            }
        });

        checkboxEMI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecking clears only the visible EMI inputs; activation then sends the EMI
                // fields empty.
                if (isChecked){
                    linEmi.setVisibility(View.VISIBLE);
                }else {
                    linEmi.setVisibility(View.GONE);
                    edtEMI.setText("");
                    autocompleteTextView.setText("");
                    edtDate.setText("");
                }
            }
        });

        // The dropdown field is made non-focusable in initView, so a tap opens the list directly,
        // after first hiding any keyboard left open by an earlier text field.
        autocompleteTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideSoftKeyboard();
                autocompleteTextView.showDropDown();
            }
        });

        autocompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Stores the chosen text from the number_of_emi array, not its position, and this
                // is the value sent as the EMI count.
                strNoEmi = autocompleteTextView.getText().toString();
            }
        });

        final DatePickerDialog.OnDateSetListener datep = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Log.d("onDateSet", "onDateSet: "+ dayOfMonth);
                updateLabel();
            }
        };
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, datep,myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // Sets the lower bound one second past the current moment, so earlier days are not
                // offered.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()+1000);
                datePickerDialog.show();
            }
        });

        return mView;
    }


    private void initView()
    {
        // mContext is the host activity; dialogs use it, and invalidbarear casts it back to
        // Activity to finish it.
        mContext = getActivity();
        loader = new Loader();
        savePref = new SavePref(mContext);

        // Clears any scan result left from earlier, so the first onResume does not copy a stale
        // value into the new form.
        savePref.setString("barcodes","");
        savePref.setString("requestCode","");

        btnSubmit = mView.findViewById(R.id.btnSubmit);
        edtKey = mView.findViewById(R.id.edtKey);
        edtIMEI1 = mView.findViewById(R.id.edtIMEI1);
        edtIMEI2 = mView.findViewById(R.id.edtIMEI2);
        checkboxEMI = mView.findViewById(R.id.checkboxEMI);
        linEmi = mView.findViewById(R.id.linEmi);
        edtEMI = mView.findViewById(R.id.edtEMI);
        autocompleteTextView = mView.findViewById(R.id.autocompleteTextView);
        edtDate = mView.findViewById(R.id.edtDate);
        // Without focus no keyboard opens; the field's text only comes from the picker through
        // updateLabel.
        edtDate.setFocusable(false);
        edtRemark = mView.findViewById(R.id.edtRemark);

        scanSerNo = mView.findViewById(R.id.scanSerNo);
        scan1IV = mView.findViewById(R.id.scan1IV);
        scan2IV = mView.findViewById(R.id.scan2IV);

        autocompleteTextView.setFocusable(false);
        setAdapter();
    }


    private void hideSoftKeyboard()
    {
        // Hides the keyboard only when an EditText holds focus; the null check keeps
        // getWindowToken from being called on a missing view.
        if(requireActivity().getCurrentFocus()!=null && requireActivity().getCurrentFocus() instanceof EditText){
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void setAdapter()
    {
       adapter = new ArrayAdapter(mContext, R.layout.spinner_dropdown_layout, R.id.tvCustom, getResources().getStringArray(R.array.number_of_emi));
        autocompleteTextView.setThreshold(0);  // will start showing suggestions from first character
        autocompleteTextView.setAdapter(adapter);
    }


    /**
     * Produces two forms of the picked date: strDate in yyyy-MM-dd is what activation sends, and
     * the field shows dd-MM-yyyy; for example day 5, month index 2, year Y gives strDate "Y-03-05"
     * and the field text "05-03-Y".
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        strDate=sdf.format(myCalendar.getTime());
        Log.e("EmiData_Date",strDate);

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        try {
            // Re-parses strDate to reformat it; if parsing fails, strDate is already updated but
            // the field keeps its previous text.
            String strDate2 = outputFormat.format(inputFormat.parse(strDate));
            edtDate.setText(strDate2);
        }catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks key, IMEI1, IMEI2 and remark in that order and stops at the first empty one, marking
     * it with an error and focusing it; only when all four have text is activation called. The EMI
     * inputs are not checked here, and whatever they hold is sent.
     */
    private void validate()  {

        strKey = edtKey.getText().toString().trim();
        strIMEI1 = edtIMEI1.getText().toString().trim();
        strIMEI2 = edtIMEI2.getText().toString().trim();
        strRemark = edtRemark.getText().toString().trim();

        if (Utility.isNullOrEmptyString(strKey)) {
            edtKey.setError("Please enter Key");
            edtKey.requestFocus();
        } else {

            if (Utility.isNullOrEmptyString(strIMEI1)) {
                edtIMEI1.setError("Please enter IMEI1");
                edtIMEI1.requestFocus();
            } else {
                if (Utility.isNullOrEmptyString(strIMEI2)) {
                    edtIMEI2.setError("Please enter IMEI2");
                    edtIMEI2.requestFocus();
                } else {

                    if (Utility.isNullOrEmptyString(strRemark)) {
                        edtRemark.setError("Please enter Remark");
                        edtRemark.requestFocus();
                    } else {

                        if (checkboxEMI.isChecked()){
                            //------------------ EMI Yes
                            strEMI = edtEMI.getText().toString().trim();

                            activation(strKey,strIMEI1,strIMEI2,strEMI,strNoEmi,strDate,strRemark);
                        }else {
                            //------------------ EMI No
                            activation(strKey,strIMEI1,strIMEI2,"","","",strRemark);

                        }

                    }

                }
            }

        }

    }


    private void activation(String strKey, String strIMEI1, String strIMEI2, String strEMI,
                            String strNoEmi, String strDate, String strRemark) {


        Log.e("Aatma_NewAct_Data",strKey);
        Log.e("Aatma_NewAct_Data",strIMEI1);
        Log.e("Aatma_NewAct_Data",strIMEI2);
        Log.e("Aatma_NewAct_Data",strEMI);
        Log.e("Aatma_NewAct_Data",strDate);
        Log.e("Aatma_NewAct_Data",strNoEmi);
        Log.e("Aatma_NewAct_Data",strRemark);
        Log.e("Aatma_NewAct_Data",savePref.getid());
        Log.e("Aatma_NewAct_Data",savePref.getAppVersion());

        // The loader is shown before the call, and both onResponse and onFailure hide it.
        loader.showDialog(mContext);

        // Arguments are positional: the three EMI values go in amount, count, date order, followed
        // by the remark and then the id, bearer token and app version from SavePref.
        Call<GenerateKey> call= RetrofitClass.createAPI().checkSerialNumberOrImeiANDActivate_Aatma(
                strKey,
                strIMEI1,
                strIMEI2,
                strEMI,
                strNoEmi,
                strDate,
                strRemark,
                savePref.getid(),
                savePref.getbarear(),
                savePref.getAppVersion()
        );

        call.enqueue(new Callback<GenerateKey>()
        {
            @Override
            public void onResponse(Call<GenerateKey> call, Response<GenerateKey> response)
            {
                loader.hideDialog();
                GenerateKey generateKey = response.body();
                Log.e("onResponse", ".............."+response);
                // Retrofit gives a null body for unsuccessful HTTP responses; in that case the
                // loader closes and nothing else is shown.
                if(generateKey!=null)
                {
                    String Message  = generateKey.getMessage();
                    String code = generateKey.getCode();
                    Log.e("Message", "............" + Message);
                    Log.e("code", "............" + code);

                    // "200" opens the success dialog and "203" sends the user to login; any other
                    // code except "202" shows the server message as a toast.
                    if (code.equalsIgnoreCase("200")){//Success
                        getSuccessDialog(Message);


                    }else if (code.equalsIgnoreCase("202")){
                        // no action for this code
                    }
                    else if (code.equalsIgnoreCase("203")){//INVALID BEARER TOKEN

                        invalidbarear(Message);

                    }else {
                        Toast.makeText(mContext, ""+Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GenerateKey> call, Throwable t)
            {
                loader.hideDialog();
                Log.e("onFailure", ".............."+t);
                Toast.makeText(mContext, "Please try after some time", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Both dialog buttons do the same thing: clear the form, toast the server message and dismiss.
     * Closing the dialog by back or an outside tap skips both the clearing and the toast.
     */
    private void getSuccessDialog(String Message) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.new_activation_sucess_layout, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setView(view);

        AlertDialog alertDialog = alert.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(true);

        ImageView cancel_btn = view.findViewById(R.id.cancel_btn);
        Button continuousBtn = view.findViewById(R.id.continuousBtn);

        cancel_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearData();
                Toast.makeText(mContext, ""+Message, Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });

        continuousBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                clearData();
                Toast.makeText(mContext, ""+Message, Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Applies a scanned value to the field chosen by requestCode, once: the value is then cleared.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // A value is applied only when both keys hold text; only barcodes is reset afterwards, so
        // the same value is not applied again on a later resume. A request code other than the
        // three known ones drops the value without using it.
        if (savePref.getString("barcodes") != null && !TextUtils.isEmpty(savePref.getString("barcodes")) &&
                savePref.getString("requestCode") != null && !TextUtils.isEmpty(savePref.getString("requestCode"))){
            String barcodes = savePref.getString("barcodes");
            String requestCode = savePref.getString("requestCode");

            if (requestCode.equalsIgnoreCase("2000")){
                edtIMEI1.setText(barcodes);
            }else if (requestCode.equalsIgnoreCase("2001")){
                edtIMEI2.setText(barcodes);
            }else if (requestCode.equalsIgnoreCase("1999")){
                edtKey.setText(barcodes);
            }
            savePref.setString("barcodes", "");
        }
    }


    /**
     * Clears only the four required fields; the EMI checkbox, amount, dropdown, date field,
     * strNoEmi and strDate keep their values for the next submission.
     */
    private void clearData() {
        edtKey.setText("");
        edtIMEI1.setText("");
        edtIMEI2.setText("");
        edtRemark.setText("");
    }

    /**
     * Shows a dialog that cannot be cancelled: Download Now opens the app_link resource with
     * ACTION_VIEW, and Cancel finishes every activity in the task and then ends the process.
     */
    public void invalidversion(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View view = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);

        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText("Download App from link:\n" + getResources().getString(R.string.app_link));

        builder.setTitle("Invalid App Version");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((getResources().getString(R.string.app_link))));
                startActivity(intent);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requireActivity().finishAffinity();
                System.exit(0);

            }
        });
        builder.show();
    }



    public void invalidbarear(String msg) {

        // Uses the framework AlertDialog with the app's dialog style; setCancelable(false) means
        // the only way out is the ok button, which leads to login.
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        b.setTitle("Alert");
        b.setMessage(msg);
        b.setCancelable(false);
        b.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent(mContext,LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the current back stack, so back from
                // login does not return here. The activity is used, as this page may be gone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
        b.show();
    }
}
