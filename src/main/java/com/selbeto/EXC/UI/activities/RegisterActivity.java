/*
 * Collects an account-opening form, posts it to the server as a JSON object and, on a positive
 * reply, marks the device as registered and opens the upload screen. onCreate binds the form
 * views, fills the card-type spinner and wires the two date fields to date pickers that write
 * yyyy-MM-dd text back into them. The register click handler calls submit_registration, which
 * reads every field at that moment, so the views bound in onCreate must exist first. The loader
 * dialog is shown before the request and dismissed in both callbacks.
 */
package com.selbeto.EXC.UI.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.Security;
import com.selbeto.EXC.akwa.R;
import com.google.gson.Gson;

import app.ui.contract.ApiService;
import app.ui.base.ApiServiceImpl;

import storage.prefs.helper.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Form inputs read by submit_registration; each value is sent as its plain text except the
     * password, which is encrypted first.
     */
    EditText et_code, et_password, et_name, et_phone, et_notes, et_email, et_nationality,
            et_cardNumber, et_cardsource, et_address;
    /**
     * Filled only through showDatePicker, so their text is either the layout's initial text or a
     * yyyy-MM-dd date.
     */
    TextView et_carddate, et_cardexpiredate;

    Spinner sp_cardtyep;
    /**
     * Created in onCreate and shared with the request callbacks, which dismiss it on both success
     * and failure.
     */
    Dialog dialog_loader;


    /**
     * Builds a flat map of field name to string, serializes it with Gson and posts it to the
     * OpenAccountRequest endpoint; no field is checked here, so empty inputs go out as empty
     * strings.
     */
    private void submit_registration() {

        //show loader
        dialog_loader.show();
        // 1- Post Data To server
        // Add post parameters
        ServerConfig.appContext=this;
        Map<String, String> params = new HashMap<>();
        params.put("CustomerName", et_name.getText().toString());
        params.put("UserName", et_code.getText().toString());
        // password encryption
        try {
            // If encryption throws any of the caught exceptions, the trace is printed and
            // UserPassword is never put, so the request still goes out without that key.
            params.put("UserPassword",  Security.encrypt(et_password.getText().toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        params.put("PhoneNumber", et_phone.getText().toString());
        // The branch id is the fixed string "2" for every request, whatever the user enters.
        params.put("TheDefaultBranchId", "2");
        params.put("Address", et_address.getText().toString());
        params.put("Email", et_email.getText().toString());
        params.put("CardSource", et_cardsource.getText().toString());
        params.put("CardDate", et_carddate.getText().toString());
        params.put("CardNumber", et_cardNumber.getText().toString());
        // getSelectedItem returns one of the four card-type labels added in onCreate, so the
        // spinner must have been filled before this runs.
        params.put("CardType", sp_cardtyep.getSelectedItem().toString()); // Spinner Value
        params.put("CardExpireDate", et_cardexpiredate.getText().toString());
        params.put("Nationality", et_nationality.getText().toString());
        params.put("Notes", et_notes.getText().toString());

        // This reads the DeviceID that the launch screen stored. If that screen never ran, the
        // value is whatever PrefsHelper returns for a missing key.
        params.put("DeviceID", PrefsHelper.getInstance(this).getString("DeviceID")); // SPREFS

        // Convert Map to JSON String
        Gson gson = new Gson();
        // Gson writes the HashMap as one JSON object; key order follows the map's iteration order,
        // not the order of the put calls.
        String jsonAPIBody = gson.toJson(params);

        // The operation name is appended to the exchangerUrl prefix directly, with no separator
        // added between them.
        String singURl = new ServerConfig(this).exchangerUrl + "OpenAccountRequest";
        new ApiServiceImpl().send(this, singURl, jsonAPIBody, "checkPN", new ApiService.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("SR_TEST", "onSuccess: " + response);
                dialog_loader.dismiss();
                // Acceptance is a substring test, so any response text containing "true" anywhere
                // counts as a successful registration.
                if (response.contains("true")) {
                    //save reply to sharedpref
                    PrefsHelper.getInstance(RegisterActivity.this).putBoolean("IsRegistered", true);
                    startActivity(new Intent(RegisterActivity.this, UploadActivity.class));

                } else {
                    // Any other reply shows a fixed Arabic message telling the user to contact the
                    // administration via WhatsApp.
                    AppUtils.showMessage(RegisterActivity.this, "لا يمكنك التسجيل تواصل مع الادارة عبر الواتس اب");
                }
            }

            @Override
            public void onFailure(String error) {
                dialog_loader.dismiss();
                // The error text from the API layer is shown as a short toast, and the form keeps
                // its contents for another try.
                Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
            }

        });

    }


    /**
     * Returns a new, unshown dialog on each call, opened at today's date; the caller must call
     * show() on it.
     */
    private DatePickerDialog showDatePicker(final TextView textView) {
        /**Create an Date Picker Dialog*/
        final SimpleDateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the formatted date in Western digits and the fixed yyyy-MM-dd pattern
        // whatever the device locale is.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {
            // The month is zero-based in both DatePicker and Calendar, so it is passed through
            // unchanged. For example, month 2 formats as "03".
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                //Create a Calendar Object
                Calendar pickCal = Calendar.getInstance();
                //Sets the date above into the Calendar's Object
                pickCal.set(year, month, dayOfMonth);
                //Set the TextView Text as the date formatted to yyyy-MM-dd
                textView.setText(simpleDateFormat.format(pickCal.getTime()));
            }
        },
                // Set as the current date in the dialog
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is swapped for a custom layout whose title view is then set by hand.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.my_action_bar);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBar);
        textView.setText("التسجيل في النظام");

        // The loader is only created here; submit_registration is what shows it.
        dialog_loader = AppUtils.createProgressDialog(this);

        setContentView(R.layout.activity_register);

        et_code = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        EditText et_repassword = (EditText) findViewById(R.id.et_repassword);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_notes = (EditText) findViewById(R.id.et_notes);
        et_email = (EditText) findViewById(R.id.et_email);
        et_nationality = (EditText) findViewById(R.id.et_nationality);
        et_cardNumber = (EditText) findViewById(R.id.et_cardNumber);
        et_cardsource = (EditText) findViewById(R.id.et_cardsource);
        sp_cardtyep = (Spinner) findViewById(R.id.sp_cardtyep);
        et_carddate = (TextView) findViewById(R.id.et_carddate);
        et_cardexpiredate = (TextView) findViewById(R.id.et_cardexpiredate);
        et_address = (EditText) findViewById(R.id.et_address);

        //card types
        List<String> cards = new ArrayList<String>();
        // These labels are the literal CardType values sent to the server.
        cards.add("شخصية");
        cards.add("جواز سفر");
        cards.add("عائلية");
        cards.add("غير ذلك");

        // spinner
        AppUtils.fillSpinner(this, sp_cardtyep, cards);


        // Each date field opens its own picker, and each picker writes only into the field that
        // opened it.
        et_carddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_carddate).show();
            }

        });
        et_cardexpiredate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(et_cardexpiredate).show();
            }

        });
    }

    /**
     * Delegates straight to submit_registration; the View argument is not used.
     */
    public void register(View view) {
        submit_registration();
    }
}
