/*
 * Lets the user top up a subscriber's phone number or ask for its balance. A service spinner
 * filled from the local ExchangerDao picks the operator, and for two operators a class spinner
 * replaces the free amount field. The send path validates the input, then asks for a password or
 * shows a confirmation dialog, and may request a commission quote before the add request; the
 * balance button sends a separate query. getRequestBody builds one of three bodies from the flags
 * isBalanceQuery, isCommissionPending and isClassMode, so those flags must be set before
 * sendRequest. onSuccess tells the replies apart by the stored requestBody and the balance flag.
 */
package com.selbeto.EXC.UI.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.Topup;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.PermissionHelper;
import com.selbeto.EXC.akwa.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.base.BaseDataFragment;
import app.exchanger.db.ExchangerDao;
import app.core.common.network.RequestBuilder;
import app.reports.balancesheet.PasswordDialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import storage.prefs.helper.PrefsHelper;

public class TopupFragment extends BaseDataFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Last body built. onSuccess looks for the commission method name in it, and the commission
     * confirm callback overwrites it with the add request.
     */
    String requestBody;
    private Spinner serviceSpinner;
    private Spinner classSpinner;
    private EditText amountInput;
    private EditText phoneInput;
    private Button sendButton;
    private Button balanceButton;
    private ExchangerDao dataHelper;
    /**
     * Replaced with a new object on every buildTopupJson call.
     */
    private Topup topup;
    /**
     * Holds the ID text of the selected class row, written by ClassSelectionListener; it stays
     * empty until a class row is picked and goes into every add request as the class name.
     */
    private String className = "";
    /**
     * Wrapper around the amount field, hidden while a class-based service is selected.
     */
    TextInputLayout amountLayout;
    /**
     * True for the two class-based operators; it skips both amount checks, suppresses the
     * commission branch and drops the amount line from the confirmation text.
     */
    boolean isClassMode = false;
    /**
     * Checked first in getRequestBody, so while it is true every request is a balance query.
     */
    boolean isBalanceQuery = false;
    /**
     * Set by the confirmation dialog's Yes button and cleared when the user confirms the quoted
     * total.
     */
    boolean isCommissionPending = false;

    /**
     * Thin wrapper over the inherited requestData; callers set the three flags before calling it.
     */
    private void sendRequest() {
        requestData();
    }

    /**
     * Any failure while clearing is shown as a long toast.
     */
    private void clearFields() {
        try {
            AppUtils.clearFields(amountInput, phoneInput);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Parses the amount with US symbols, so "." is the decimal point. For example, "12.5" gives
     * 12.5 and "12abc" gives 12, because parse stops at the first bad character. An empty field or
     * "abc" throws, and the caught exception leaves 0.
     */
    private double getAmount() {
        double amount = 0;
        try {
            amount = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
                    .parse(
                            amountInput.getText().toString()
                    ).doubleValue();
        } catch (Exception ex) {
        }
        return amount;
    }

    /**
     * Number and service name only; this JSON is the form payload of the balance query, while the
     * same two values also go as method arguments.
     */
    private String buildBalanceJson() {
        Map<String, String> mapFeatures = new HashMap<>();
        mapFeatures.put("Number", phoneInput.getText().toString());
        mapFeatures.put("ServiceType", serviceSpinner.getSelectedItem().toString());
        return new Gson().toJson(mapFeatures);
    }

    private String buildTopupJson() {

        // The subscriber name, user, branch and debit account come from stored preferences; the
        // number, service and class come from the current screen.
        topup = new Topup();
        topup.setAmount(getAmount());
        topup.setSubscriberName(PrefsHelper.getInstance(getActivity()).getString("FullName"));
        topup.setTheDate(new Date());
        topup.setUser(PrefsHelper.getInstance(getActivity()).getString("UserName"));

        // BranchId is stored as an int, so a missing value becomes the text "0".
        topup.setBranch("" + PrefsHelper.getInstance(getActivity()).getInt("BranchId", 0));

        topup.setServiceName(serviceSpinner.getSelectedItem().toString());
        topup.setDebitAccount(PrefsHelper.getInstance(getActivity())
                .getString("AccountName"));
        topup.setSubscriberNumber(phoneInput.getText().toString());
        // Region, top-up amount text and offer are always sent as empty strings.
        topup.setRegionName("");
        topup.setTopUpAmount("");
        topup.setClassName(className);
        topup.setOfferName("");

        GsonBuilder jsonSerializerHelper = new GsonBuilder();

        // Without this Gson would escape characters such as <, > and = in the text fields;
        // serializeNulls keeps unset Topup fields in the JSON as null.
        jsonSerializerHelper.disableHtmlEscaping();
        jsonSerializerHelper.serializeNulls();
        Gson gson = jsonSerializerHelper.create();

        String jsonString = gson.toJson(topup);
        Log.i("TEST_LOG", "getTransferJson: " + jsonString);
        return jsonString;

    }

    /**
     * Returns true when the input is rejected, after showing a toast or a field error; callers go
     * on only on false. Checks run in order: service chosen, amount above 0, amount present, phone
     * present.
     */
    private boolean validateInput() {
        if (serviceSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار فئة التسديد", Toast.LENGTH_LONG)
                    .show();
            return true;
        }
        // An empty amount already parses to 0, so this check fires before the emptiness check
        // below for an empty field.
        if (getAmount() <= 0 && !isClassMode) {
            amountInput.requestFocus();
            amountInput.setError("غير مسموح بإدخال القيمة 0 ");
            amountInput.requestFocus();
            return true;
        }
        if (AppUtils.isEmpty(amountInput) && !isClassMode) {
            amountInput.requestFocus();
            amountInput.setError("الرجاء ادخال المبلغ");
            amountInput.requestFocus();
            return true;
        }
        // The phone number is required in both modes.
        if (AppUtils.isEmpty(phoneInput)) {
            phoneInput.setError("الرجاء إدخال رقم الهاتف");
            phoneInput.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    protected void setupListeners(View root) {
        // The DAO is opened here and used again by onItemSelected to load class lists, so the
        // service listener must not fire before this point.
        dataHelper = new ExchangerDao(getActivity());
        dataHelper.open();
        AppUtils.fillSpinner(getActivity(), serviceSpinner, dataHelper.getTopUpNames());
        serviceSpinner.setOnItemSelectedListener(this);
        classSpinner.setOnItemSelectedListener(new ClassSelectionListener());
        // Clearing isBalanceQuery stops an earlier balance flag from turning this send into a
        // balance query.
        sendButton.setOnClickListener(v -> {
            isBalanceQuery = false;
            if (!validateInput()) {
                // The password step is on unless the preference is stored as false.
                if (AppController.getPrefs().getBoolean("ask_confirm_password", true)) {
                    AppUtils.showPasswordDialog(getActivity(), new TopupConfirmListener(this));
                } else
                    showConfirmDialog();
            }
        });
        // The balance query checks only that the phone number is non-empty and skips
        // validateInput.
        balanceButton.setOnClickListener(v -> {
            if (!phoneInput.getText().toString().isEmpty()) {
                isBalanceQuery = true;
                sendRequest();
            }
        });
        root.findViewById(R.id.imgContact)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Request code 0 here must match the case in onActivityResult; a denied
                        // permission does nothing.
                        PermissionHelper
                                .requestPermission(
                                        getContext(),
                                        Manifest.permission.READ_CONTACTS,
                                        new PermissionHelper.PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                                startActivityForResult(contactPickerIntent, 0);
                                            }

                                            @Override
                                            public void onDenied() {

                                            }
                                        }
                                );


                    }
                });

    }

    @Override
    protected void setupViews(View root) {
        sendButton = root.findViewById(R.id.btnSend);
        balanceButton = root.findViewById(R.id.btnInfoBalance);
        serviceSpinner = root.findViewById(R.id.spnServiceType);
        classSpinner = root.findViewById(R.id.spnClasses);
        amountInput = root.findViewById(R.id.edAmount);
        phoneInput = root.findViewById(R.id.edPhone);
        amountLayout = root.findViewById(R.id.edamount);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_up;
    }

    @Override
    protected String getRequestBody() {
        // Priority order: balance query first, then the commission quote for amount-based services
        // only, otherwise the add request.
        if (isBalanceQuery) {
            requestBody =
                    RequestBuilder
                            .buildMethodRequest(
                                    getActivity(),
                                    4,
                                    buildBalanceJson(),
                                    UserSession.isFirstRunVersion() ? "EBS.SubscriberTopup.frmSubscriberTopup" : "SubscriberTopup.frmSubscriberTopup",
                                    "",
                                    new MethodInfo(
                                            "GetCustomerBalance",
                                            new Object[]{
                                                    phoneInput.getText().toString(),
                                                    serviceSpinner.getSelectedItem().toString()
                                            }
                                    )
                            ).toString();

            Log.d("SR_TEST", "jsonBody: balance " + requestBody);
        } else if (isCommissionPending && !isClassMode) {

            // The form payload is empty; only the typed amount text and the service name go as
            // arguments to the commission method.
            requestBody =
                    RequestBuilder
                            .buildMethodRequest(
                                    getActivity(),
                                    4,
                                    "",
                                    UserSession.isFirstRunVersion() ? "EBS.SubscriberTopup.frmSubscriberTopup" : "SubscriberTopup.frmSubscriberTopup",
                                    "",
                                    new MethodInfo(
                                            "GetAmountCommission",
                                            new Object[]{
                                                    amountInput.getText().toString(),
                                                    serviceSpinner.getSelectedItem().toString()
                                            }
                                    )
                            ).toString();

            Log.d("SR_TEST", "jsonBody: isComission " + requestBody);

        } else {
            // The add request always targets the EBS form name, while the two queries follow
            // UserSession.isFirstRunVersion().
            requestBody =
                    RequestBuilder
                            .buildRequest(
                                    getActivity(),
                                    0,
                                    buildTopupJson(),
                                    "EBS.SubscriberTopup.frmSubscriberTopup",
                                    ""
                            ).toString();
            Log.d("SR_TEST", "jsonBody: Add " + requestBody);

        }
        return requestBody;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("SR_TEST", "onResponseSuccess: " + response);

        if (!TextUtils.isEmpty(response)) {
            // A commission reply is recognised by the method name in the last body, not by the
            // flag.
            if (requestBody.contains("GetAmountCommission")) {

                // Brackets, slashes, quotes, braces and the word Result are stripped so that the
                // dialog shows roughly the bare total.
                PasswordDialogFragment.newInstance("تأكيد الشحن", "اجمالي المبلغ النهائي  " +
                        response.replace("[", "").replace("]", "").replace("/", "").replace("\\", "").replace("\"", "").replace("Result", "").replace("}", "").replace("{", "")

                        + " ريال ", new PasswordDialogFragment.PasswordDialogListener() {
                    @Override
                    public void onPasswordConfirmed(PasswordDialogFragment dialog) {

                        // With the flag cleared, getRequestBody also falls to the add branch if it
                        // is consulted again for this request.
                        isCommissionPending = false;
                        dialog.dismiss();

                        requestBody =
                                RequestBuilder
                                        .buildRequest(
                                                getActivity(),
                                                0,
                                                buildTopupJson(),
                                                "EBS.SubscriberTopup.frmSubscriberTopup",
                                                ""
                                        ).toString();
                        requestData();


                    }

                    @Override
                    public void onPasswordCancelled(PasswordDialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).show(getActivity().getSupportFragmentManager(), "dialog");

            } else if (isBalanceQuery) {

                // The flag is reset after a non-empty balance reply, and by the send button.
                response = AppUtils.cleanResponse(AppUtils.cleanResponse(AppUtils.cleanResponse(response))).replace("\\", "").replace("Result", "").replace("\"", "").replace(":", "");

                AppUtils.showMessage(getActivity(), response);
                isBalanceQuery = false;
            } else {

                // Any reply containing the text ID counts as a successful top-up and clears the
                // inputs; any other non-empty reply is shown as an error.
                if (response.contains("ID")) {
                    AppUtils.showSuccess(getActivity(), "تمت العملية بنجاح");
                    clearFields();
                } else
                    AppUtils.showError(getActivity(), response);


            }
        } else {
            // An empty reply shows the generic error for every request type.
            AppUtils.showDetailedError(getActivity(), "حدث مشكلة اثناء  , الرجاء التأكد من صحة البيانات", response);
        }

    }

    @Override
    protected String getRequestTag() {
        return "topup";
    }

    /**
     * Factory with no arguments; the fragment carries no state from outside.
     */
    public static TopupFragment newInstance() {

        return new TopupFragment();
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only the contact picker result from setupListeners is handled.
        switch (reqCode) {
            case (0):
                if (resCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                    // Only the first row of the picked contact is read.
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is stored as text, so it is parsed before the
                        // comparison with 1.
                        if (Integer.valueOf(hasPhone) == 1) {
                            // the contact id is passed as a selection argument, not concatenated into the query
                            Cursor phones = getActivity().getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Takes only the first phone number of the contact; cName is read but
                            // not used.
                            if (phones.moveToNext()) {
                                String cName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                phoneNumber = phoneNumber.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");

                                // For example, "+967 (77) 123-4567" becomes "+967771234567" after
                                // stripping; its length of 13 is above 9, so the prefix is
                                // dropped, leaving "771234567".
                                if (phoneNumber.length() > 9 && phoneNumber.substring(0, 4).equals("+967"))
                                    phoneNumber = phoneNumber.substring(4);

                                phoneInput.setText(phoneNumber);
                            }
                            phones.close();
                        }
                    }
                    c.close();
                }
        }
    }

    /**
     * The operator is detected by a substring of the service name, with two spellings accepted for
     * each class-based operator.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        try {
            String selectedService = parent.getItemAtPosition(position).toString();
            if (selectedService.contains("سبأفون")
                    || selectedService.contains("سبافون")) {

                isClassMode = true;
                classSpinner.setVisibility(View.VISIBLE);
                // The class list is reloaded from the DAO for the chosen service each time it is
                // selected.
                AppUtils.fillClassSpinner(getActivity(), classSpinner, dataHelper.getTopUpClassesByService(selectedService));
                amountLayout.setVisibility(View.GONE);
                amountInput.setText("0");

            } else if (selectedService.contains("إم تي إن") || selectedService.contains("ام تي ان")) {

                isClassMode = true;
                classSpinner.setVisibility(View.VISIBLE);
                AppUtils.fillClassSpinner(getActivity(), classSpinner, dataHelper.getTopUpClassesByService(selectedService));
                amountLayout.setVisibility(View.GONE);
                // The amount is reset to "0" in every branch, so a stale value is not carried
                // across services.
                amountInput.setText("0");


            } else {
                // Every other service uses a free amount: the class spinner is hidden and the
                // amount field shown.
                isClassMode = false;

                classSpinner.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                amountInput.setText("0");

            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the phone number, plus the amount only outside class mode. Yes may mark a commission
     * quote as needed before sending; No just closes the dialog.
     */
    final void showConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View subView = inflater.inflate(R.layout.topup_confirm_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(subView);

        final TextView tvConfirm = subView.findViewById(R.id.tvConfirm);
        TextView txtTitle = subView.findViewById(R.id.txtTitle);

        String testing = "\n";
        String strPhone = "رقم الهاتف : " + phoneInput.getText().toString();
        String strAmount = " المبلغ  : " + amountInput.getText().toString() + " ريال ";

        if (!isClassMode)
            strPhone += testing + strAmount;

        tvConfirm.setText(strPhone);
        txtTitle.setText("تأكيد التسديد");
        final Button btnYes = subView.findViewById(R.id.btnYes);
        Button btnNo = subView.findViewById(R.id.btnNo);
        final AlertDialog dialog = builder.create();
        dialog.show();
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The quote step runs only when the resource array contains that literal entry, so
                // the same screen can send with or without a commission quote.
                if (Arrays.asList(getResources().getStringArray(R.array.array_for_customers_have_commission_topup)).contains("Akwa"))
                    isCommissionPending = true;
                sendRequest();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Copies the hidden ID text of the selected class row into className for the next add request.
     */
    class ClassSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads from the row view, so it relies on the row layout used by fillClassSpinner
            // having a txtID view.
            TextView txtId = view.findViewById(R.id.txtID);
            className = txtId.getText().toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
