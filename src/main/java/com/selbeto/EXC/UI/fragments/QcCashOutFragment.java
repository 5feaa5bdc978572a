/*
 * Collects a cash-out amount and a one-time code of at least six characters, validates them, and
 * sends them as JSON built from a QC_CashOut entity. A click on the send button runs
 * validateInputs. When it passes, either a password dialog is shown or submitWithoutConfirm
 * disables the button and calls the inherited requestData. getRequestBody wraps the entity JSON
 * from buildRequestJson with RequestBuilder, and the onSuccess and showError overrides enable the
 * button again. While the amount is typed, the amount field also shows that amount in words.
 */
package com.selbeto.EXC.UI.fragments;

import android.content.Intent;
import android.database.Cursor;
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
import com.selbeto.EXC.Entities.QC_CashOut;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;

import app.core.common.network.RequestBuilder;
import app.ui.base.BaseDataFragment;
import com.google.gson.GsonBuilder;

import storage.prefs.helper.PrefsHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * QC CashOut fragment.
 */
public class QcCashOutFragment extends BaseDataFragment {

    private EditText amountInput;
    private EditText codeInput; // EditText: Code.
    private Button sendButton;
    /**
     * Replaced by a new entity on each buildRequestJson call, so it holds the values of the most
     * recent request.
     */
    private QC_CashOut cashOut;
    /**
     * The last body returned by getRequestBody.
     */
    String requestBody;

    private TextView amountWordView;

    /**
     * The button is disabled before the request so repeat taps cannot send the same cash-out twice
     * while it is open; onSuccess or showError enables it again.
     */
    final void submitWithoutConfirm() {
        sendButton.setEnabled(false);
        requestData();
    }

    /**
     * Any exception from clearing the fields is shown as a long toast rather than thrown out of
     * the success handling.
     */
    private void clearInputs() {
        try {
            AppUtils.clearFields(amountInput, codeInput);
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private double getAmount() {
        double dbAmount = 0;
        try {
            String formatedAmount = amountInput.getText().toString();
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Empty or unparseable text throws and leaves the amount at 0, which validation
            // rejects. Parsing stops at the first character it cannot read, so "12.5x" gives 12.5,
            // with "." as the decimal separator.
            dbAmount = df.parse(formatedAmount).doubleValue();
        } catch (Exception ex) {
        }
        // 0 is also the value for "no valid amount" that validateInputs checks against.
        return dbAmount;
    }

    private String buildRequestJson() {

        // A fresh entity is made each time, so no values from an earlier submission carry over.
        cashOut = new QC_CashOut();
        cashOut.setAmount(getAmount());

        cashOut.setTheDate(new Date());
        // User, branch, account and mobile come from saved preferences, not from the form; only
        // the branch falls back to an empty string when it is missing.
        cashOut.setUserName(PrefsHelper.getInstance(getContext()).getString("UserName"));
        cashOut.setBranchName(PrefsHelper.getInstance(getContext()).getStringOrDefault("BranchName", ""));
        cashOut.setAccountName(PrefsHelper.getInstance(getContext()).getString("AccountName"));
        cashOut.setCustomerMobile(PrefsHelper.getInstance(getContext()).getString("PhoneNumber"));
        cashOut.setOTP(codeInput.getText().toString());
        // Request id, row version, number and notes get the same fixed zero or empty values on
        // every request.
        cashOut.setRequestId("0");
        cashOut.setEnterTime(new Date());
        cashOut.setCurrencyName("\u0631\u064a\u0627\u0644 \u064a\u0645\u0646\u064a");
        cashOut.setRowVersion(0L);
        cashOut.setTheNumber("0");
        cashOut.setNotes("");

        GsonBuilder jshelper = new GsonBuilder();
        jshelper.disableHtmlEscaping().serializeNulls();
        String json = jshelper.create().toJson(cashOut);
        // The JSON carries the OTP, so it is not written to the log
        Log.i("TEST_LOG", "getTransferJson: built");
        return json;
    }

    /**
     * Factory method that creates a new instance of this fragment.
     *
     * @return A new instance of fragment QcCashOutFragment.
     */
    public static QcCashOutFragment newInstance() {
        QcCashOutFragment fragment = new QcCashOutFragment();
        return fragment;
    }

    /**
     * Validate form inputs
     *
     * @return true if an input is invalid, false if all inputs are valid
     */
    private boolean validateInputs() {
        // The checks stop at the first failure, so at most one field gets an error per call.
        // Because empty amount text parses to 0, an empty amount gets the first message.
        View focusView = null;
        if (getAmount() <= 0) {
            amountInput.requestFocus();
            amountInput.setError("\u063a\u064a\u0631 \u0645\u0633\u0645\u0648\u062d \u0628\u0625\u062f\u062e\u0627\u0644 \u0627\u0644\u0642\u064a\u0645\u0629 0 ");
            focusView = amountInput;
        } else if (AppUtils.isEmpty(amountInput)) {
            amountInput.requestFocus();
            amountInput.setError("\u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u062f\u062e\u0627\u0644 \u0627\u0644\u0645\u0628\u0644\u063a");
            focusView = amountInput;
        } else if (AppUtils.isEmpty(codeInput)) {
            codeInput.setError("\u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u062f\u062e\u0627\u0644 \u0643\u0644\u0645\u0629 \u0627\u0644\u0633\u0631 \u0627\u0644\u0645\u0624\u0642\u062a\u0629");
            focusView = codeInput;
        } else
        // Validate otp length
        if (codeInput.getText().length() < 6) {
            codeInput.setError("\u0637\u0648\u0644 \u0643\u0644\u0645\u0629 \u0627\u0644\u0633\u0631 \u064a\u062c\u0628 \u0623\u0646 \u062a\u0643\u0648\u0646 6");
            focusView = codeInput;
        } else {
            return false;
        }

        focusView.requestFocus();
        return true;
    }

    @Override
    protected void setupListeners(View view) {
        sendButton.setOnClickListener(v -> {
            if (!validateInputs()) {

                // The preference defaults to true, so the password dialog is shown unless the
                // setting has been turned off.
                if (AppController.getPrefs().getBoolean("ask_confirm_password", true)) {
                    // Show dialog for confirm password
                    AppUtils.showPasswordDialog(getContext(), new QcCashOutConfirmListener(this));
                } else {
                    submitWithoutConfirm();
                }
            }
        });
    }

    @Override
    protected void setupViews(View view) {
        sendButton = view.findViewById(R.id.btnSend);
        amountInput = view.findViewById(R.id.edAmount);
        codeInput = view.findViewById(R.id.edCode);

        amountWordView = view.findViewById(R.id.txtAmountWord);


        // Keeps the amount-in-words label in step with each edit of the amount field.
        amountInput.addTextChangedListener(new TextWatcher() {

            String amountWords = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Check validation for amount text
                if (s.toString().trim().length() > 0) {
                    try {
                        amountWords = AmountWords.toWords(Double.parseDouble(s.toString()));
                        amountWordView.setText(amountWords);
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), "البمبلغ المدخل خاطئ", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qc_cashout;
    }

    @Override
    protected String getRequestBody() {
        // buildRequestJson runs again here, so the amount, code and both dates are read at the
        // moment the body is requested. The action 0 and the form name are passed with an empty
        // final argument.
        int action = 0;
        String datajson = buildRequestJson();

        requestBody = RequestBuilder.buildRequest(getContext(), action, datajson, "EBS.QualityConnect.frmQCCashOutOtp", "").toString();
        // The body carries the OTP, so it is not written to the log
        Log.d("SR_TEST", "jsonBody: Add");
        return requestBody;
    }

    @Override
    protected void onSuccess(String results) {
        sendButton.setEnabled(true);
        Log.d("SR_TEST", "onResponseSuccess: " + results);
        // An empty response is treated as an error. A non-empty response counts as success only if
        // it contains the text "ID" anywhere: a body holding "ID":5 clears the form, and any other
        // text is shown as the error.
        if (TextUtils.isEmpty(results)) {
            AppUtils.showDetailedError(getContext(), "حدث مشكلة اثناء  , الرجاء التأكد من صحة البيانات", results);
        } else {
            if (results.contains("ID")) {
                AppUtils.showSuccess(getContext(), "تمت العملية بنجاح");
                clearInputs();
            } else {
                AppUtils.showError(getContext(), results);
            }
        }
    }

    @Override
    protected String getRequestTag() {
        // The tag under which this fragment's request is identified.
        return "topup";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The picker returns no data when it is cancelled
                if (data == null || data.getData() == null) {
                    break;
                }
                // Queries the picked contact's URI for its number column; getColumnIndexOrThrow
                // throws if that column is absent.
                Cursor cursor = getContext().getContentResolver().query(data.getData(), null, null, null, null);
                if (cursor.moveToFirst()) {
                    int phoneIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    String num = cursor.getString(phoneIndex);
                    // Strips dashes, parentheses, spaces and the +967 and 00967 prefixes. For
                    // example, "+967 (77) 123-4567" becomes "771234567".
                    num = num.replace("-", "").replace(")", "").replace("(", "").replace("+967", "").replace(" ", "").replace("00967", "");
                    amountInput.setText(num);
                }
                cursor.close();
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        sendButton.setEnabled(true);
    }

}
