/*
 * Collects a cash-in amount and a customer phone number, checks them, and sends them as a JSON
 * request through the base data fragment. A send click runs validateInputs, then either shows a
 * password dialog whose confirmation calls confirmAndSubmit, or calls confirmAndSubmit directly
 * when the ask_confirm_password preference is false. confirmAndSubmit disables the send button
 * before requestData, and onSuccess and showError both enable it again, so a pending request
 * blocks further clicks. getRequestBody builds the payload at request time from the current inputs
 * and stored preferences. A contact picker can fill the phone field, and a text watcher writes the
 * typed amount out in words.
 */
package com.selbeto.EXC.UI.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.QC_CashIn;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.PermissionHelper;
import com.selbeto.EXC.akwa.R;

import app.ui.base.BaseDataFragment;

import storage.prefs.helper.PrefsHelper;

import app.core.common.network.RequestBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import com.google.gson.GsonBuilder;

public class CashInFragment extends BaseDataFragment {
    private Button sendButton;
    private EditText amountInput;
    private EditText phoneInput;
    private TextView amountWords;
    private QC_CashIn cashInRequest;
    /**
     * Holds the body last returned by getRequestBody and is overwritten on each request.
     */
    String requestBody;

    /**
     * The button stays disabled until onSuccess or showError runs, so no second submit can start
     * while this request is pending.
     */
    final void confirmAndSubmit() {
        sendButton.setEnabled(false);
        requestData();
    }

    private void clearInputs() {
        try {
            // Any exception from clearing the fields is shown as a toast instead of being
            // propagated to onSuccess.
            AppUtils.clearFields(amountInput, phoneInput);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns 0 for empty or unparsable text. DecimalFormat.parse reads only the leading number,
     * with "." as the decimal mark, so "12.5abc" gives 12.5.
     */
    private double parseAmount() {
        double amount = 0;
        try {
            String amountText = amountInput.getText().toString();
            // Locale.US symbols fix the decimal mark to "." whatever the device locale; the 0.00
            // pattern shapes formatting only and does not limit how many decimals parse accepts.
            DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            amount = format.parse(amountText).doubleValue();
        } catch (Exception e) {

        }
        return amount;
    }

    private String buildRequestJson() {

        // A new object is built on every call, so each request carries the current inputs and
        // fresh timestamps; the field keeps the last one built.
        cashInRequest = new QC_CashIn();
        cashInRequest.setAmount(parseAmount());

        cashInRequest.setTheDate(new Date());
        // Session values come from stored preferences. BranchName falls back to an empty string
        // when absent, while UserName and AccountName use getString with no default given.
        cashInRequest.setUserName(PrefsHelper.getInstance(getActivity()).getString("UserName"));
        cashInRequest.setBranchName(PrefsHelper.getInstance(getActivity()).getStringOrDefault("BranchName", ""));
        cashInRequest.setAccountName(PrefsHelper.getInstance(getActivity()).getString("AccountName"));
        cashInRequest.setCustomerMobile(phoneInput.getText().toString());
        // Request id and number are sent as "0", row version as 0 and notes as empty, and the
        // currency name is a constant, so every cash-in goes out in that one currency.
        cashInRequest.setRequestId("0");
        cashInRequest.setEnterTime(new Date());
        cashInRequest.setCurrencyName("ريال يمني");
        cashInRequest.setRowVersion(0L);
        cashInRequest.setTheNumber("0");
        cashInRequest.setNotes("");

        GsonBuilder gson = new GsonBuilder();
        gson.disableHtmlEscaping();
        gson.serializeNulls();

        String transferJson = gson.create().toJson(cashInRequest);
        // The whole JSON, including the user and account names, is written to the log on each
        // request.
        Log.i("TEST_LOG", "getTransferJson: " + transferJson);

        return transferJson;
    }

    public static CashInFragment newInstance() {
        CashInFragment fragment = new CashInFragment();
        return fragment;
    }

    // Returns true when the input is invalid.
    private boolean validateInputs() {
        // An empty field parses to 0, so this first check also catches empty input, along with any
        // text that does not start with a number.
        if (parseAmount() <= 0) {
            amountInput.requestFocus();
            amountInput.setError("غير مسموح بإدخال القيمة 0 ");
        } else if (AppUtils.isEmpty(amountInput)) {
            amountInput.requestFocus();
            amountInput.setError("الرجاء ادخال المبلغ");
        } else if (AppUtils.isEmpty(phoneInput)) {
            phoneInput.setError("الرجاء إدخال رقم الهاتف");
            phoneInput.requestFocus();
            return true;
        } else {
            return false;
        }
        // Reached only from the two amount branches, which fall out of the if chain; the phone
        // branch returns on its own.
        amountInput.requestFocus();
        return true;
    }

    @Override
    protected void setupListeners(View view) {
        sendButton.setOnClickListener(
                v -> {
                    // validateInputs returns true for invalid input, hence the negation.
                    if (!validateInputs()) {

                        // The preference defaults to true, so the password dialog is shown unless
                        // the setting has been turned off.
                        if (AppController.getPrefs()
                                .getBoolean("ask_confirm_password", true)) {
                            AppUtils.showPasswordDialog(
                                    getActivity(), new CashInConfirmListener(this));
                        } else {
                            confirmAndSubmit();
                        }
                    }
                });

        View fileContactImg = view.findViewById(R.id.imgContact);
        fileContactImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens only after READ_CONTACTS is granted; a denial does
                        // nothing.
                        PermissionHelper.requestPermission(
                                CashInFragment.this.getContext(),
                                Manifest.permission.READ_CONTACTS,
                                new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // Picking from Phone rows means the returned row carries
                                        // NUMBER directly, unlike the contact picker in
                                        // OffersFragment.
                                        Intent intent =
                                                new Intent(
                                                        Intent.ACTION_PICK,
                                                        ContactsContract.CommonDataKinds.Phone
                                                                .CONTENT_URI);
                                        // Request code 0 is the case handled in onActivityResult.
                                        startActivityForResult(intent, 0);
                                    }

                                    @Override
                                    public void onDenied() {}
                                });
                    }
                });

        amountInput.addTextChangedListener(
                new TextWatcher() {
                    String amountText = "";

                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(
                            CharSequence s, int start, int before, int count) {
                        // Blank text is skipped, so clearing the field leaves the previous words
                        // on screen.
                        if (s.toString().trim().length() > 0) {
                            try {
                                // Double.parseDouble always uses "." as the decimal mark. Text
                                // such as "1,000" throws, shows the toast, and keeps the old
                                // words.
                                amountText = AmountWords.toWords(Double.parseDouble(s.toString()));
                                amountWords.setText(amountText);
                            } catch (Exception e) {
                                Toast.makeText(
                                                CashInFragment.this.getActivity(),
                                                "البمبلغ المدخل خاطئ",
                                                Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
    }

    @Override
    protected void setupViews(View view) {
        sendButton = (Button) view.findViewById(R.id.btnSend);
        amountInput = (EditText) view.findViewById(R.id.edAmount);
        phoneInput = (EditText) view.findViewById(R.id.edPhone);
        amountWords = (TextView) view.findViewById(R.id.txtAmountWord);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qc_cashin;
    }

    @Override
    protected String getRequestBody() {
        // buildRequestJson runs here, when the base class asks for the body, and not when the
        // button was pressed. RequestBuilder wraps it with kind 0 and the form name.
        requestBody = RequestBuilder.buildRequest(getActivity(), 0 ,buildRequestJson(), "EBS.QualityConnect.frmQCCashIn", "").toString();
        return  requestBody;
    }

    @Override
    protected void onSuccess(String response) {
        // The button is enabled first, so every branch below leaves it usable, including the
        // empty-response error.
        sendButton.setEnabled(true);
        Log.d("SR_TEST", "onResponseSuccess: " + response);
        if (!TextUtils.isEmpty(response)) {

                // Success is detected only by the text ID appearing anywhere in the response. Any
                // other non-empty text is shown to the user unchanged.
                if( response.contains("ID") ){
                    AppUtils.showSuccess(getActivity(), "تمت العملية بنجاح");
                    clearInputs();
                }else{
                    AppUtils.showMessage(getActivity(), response);
                }
        }else{
            AppUtils.showDetailedError(getActivity(), "حدث مشكلة اثناء  , الرجاء التأكد من صحة البيانات" , response );
        }
    }

    @Override
    protected String getRequestTag() {
        // OffersFragment uses the same tag.
        return "topup";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (0):
                {
                    // A cancelled pick returns a code other than RESULT_OK and leaves the phone
                    // field unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        Cursor cursor =
                                getActivity()
                                        .getContentResolver()
                                        .query(uri, null, null, null, null);
                        // The Phone URI points at a single phone row, so only the first row is
                        // read.
                        if (cursor.moveToFirst()) {
                            // Retrieve the phone number from the NUMBER column
                            int column =
                                    cursor.getColumnIndexOrThrow(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER);

                            String number = cursor.getString(column);
                            // Each replace removes every occurrence, not just a prefix. Example:
                            // "+967 (77) 123-4567" loses "-", ")" and "(" to become "+967 77
                            // 1234567", then "+967" to become " 77 1234567", then the spaces to
                            // become "771234567".
                            String replace = number.replace("-", "");
                            replace = replace.replace(")", "");
                            replace = replace.replace("(", "");
                            replace = replace.replace("+967", "");
                            replace = replace.replace(" ", "");
                            // This runs after the spaces are gone, so a spaced "00 967" prefix is
                            // also caught. As with +967, these digits are removed wherever they
                            // appear in the number.
                            replace = replace.replace("00967", "");

                            phoneInput.setText(replace);
                        }
                        cursor.close();
                    }
                    break;
                }
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // Re-enables the send button after a failed request so the user can send again.
        sendButton.setEnabled(true);
    }
}
