/*
 * Runs the screen for sending a money transfer: it fills lookup spinners from a local
 * ExchangerDao, collects amount, sender, receiver and destination, and calls a remote form through
 * request strings built by RequestBuilder. Every server call goes through one field,
 * pendingRequest, which is both returned as the request body and searched in onSuccess to decide
 * how to read the reply, so each action sets it just before calling requestData.
 * requestSendTransfer first asks for the commission, and that reply opens a PasswordDialogFragment
 * whose confirmation sends the full transfer JSON. A reply carrying the expected markers is parsed
 * into the shared transfer, a success dialog offers to open BondsActivity with it, and the form is
 * reset.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.Transfer;
import com.selbeto.EXC.UI.activities.BondsActivity;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.DateUtils;
import com.selbeto.EXC.Utilities.PermissionHelper;
import com.selbeto.EXC.akwa.R;
import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import app.ui.base.BaseDataFragment;
import app.exchanger.db.ExchangerDao;
import app.reports.balancesheet.PasswordDialogFragment;
import app.core.common.ui.dialogs.message.MessageDialogBuilder;
import app.core.common.ui.dialogs.message.MessageDialogListener;
import app.core.common.network.RequestBuilder;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.GsonBuilder;
import storage.prefs.helper.PrefsHelper;

/**
 * Implements the item-selected listener to cascade province, region and target spinners, and the
 * password listener so the confirmation dialog opened from onSuccess reports back here.
 */
public class SendTransferFragment extends BaseDataFragment
        implements AdapterView.OnItemSelectedListener,
        PasswordDialogFragment.PasswordDialogListener {

    private Button sendButton;
    private Button commissionButton;
    private TextView commissionText;
    private SearchableSpinner targetSpinner;
    private SearchableSpinner currencySpinner;
    private SearchableSpinner regionSpinner;
    private SearchableSpinner provinceSpinner;
    private SearchableSpinner regionClassSpinner;
    private SearchableSpinner purposeSpinner;

    private TextInputLayout layoutSender;
    private TextInputLayout layoutPhoneSender;
    private EditText amountField;
    private EditText receiverNameField;
    private AutoCompleteTextView receiverPhoneField;

    private EditText notesField;
    private EditText senderNameField;
    private EditText senderPhoneField;
    private TextView amountWordText;
    private ImageView targetInfoIcon;
    private ImageView receiverInfoIcon;
    private ImageView contactIcon;
    /**
     * Ids of the last province and region looked up by name in onItemSelected; they are only used
     * to filter the next spinner.
     */
    private int regionId;
    private int provinceId;
    private ExchangerDao dataProvider;
    /**
     * The request most recently built; getRequestBody returns it and onSuccess searches it for a
     * method name to choose how to read the reply, so it must be set before every requestData call
     * and left alone while a reply is pending.
     */
    String pendingRequest;
    /**
     * Replaced by every build*Json call and later filled from the send reply; the click handlers
     * read from it right after rebuilding it, and openBondsActivity passes it on.
     */
    private Transfer transfer;
    /**
     * True between a commission-button request and its reply, so onSuccess shows the commission
     * inline rather than opening the send confirmation.
     */
    private boolean commissionOnly = false;
    /**
     * Resource arrays checked for a "SampleClient" entry; when present, the sender fields are
     * shown and their typed values are sent instead of the stored profile values.
     */
    String[] senderNameChoices;
    String[] senderPhoneChoices;


    public static SendTransferFragment newInstance() {
        return new SendTransferFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sending_transfer;
    }


    @Override
    protected void setupViews(View rootView) {
        sendButton = rootView.findViewById(R.id.btnSend);
        commissionButton = rootView.findViewById(R.id.btnGetCommission);
        commissionText = rootView.findViewById(R.id.txtCommission);
        targetSpinner = rootView.findViewById(R.id.spTarget);
        currencySpinner = rootView.findViewById(R.id.spCurrency);
        regionSpinner = rootView.findViewById(R.id.spRiegon);
        provinceSpinner = rootView.findViewById(R.id.spProvinces);
        regionClassSpinner = rootView.findViewById(R.id.spnRegionClassifcation);
        purposeSpinner = rootView.findViewById(R.id.spnPurpose);
        layoutSender = rootView.findViewById(R.id.layout_ed_sender);
        layoutPhoneSender = rootView.findViewById(R.id.layout_ed_phone_sender);
        amountWordText = rootView.findViewById(R.id.txtAmountWord);
        senderNameChoices = getResources().getStringArray(R.array.array_for_customers_have_sender_name_avilable);
        senderPhoneChoices = getResources().getStringArray(R.array.array_for_customers_have_sender_phone_avilable);
        // onItemSelected depends on dataProvider, which is opened later in setupListeners.
        regionSpinner.setOnItemSelectedListener(this);
        provinceSpinner.setOnItemSelectedListener(this);
        amountField = rootView.findViewById(R.id.edAmount);
        receiverNameField = rootView.findViewById(R.id.edreciver);
        receiverPhoneField = rootView.findViewById(R.id.edphonereciver);
        notesField = rootView.findViewById(R.id.ednote);
        senderNameField = rootView.findViewById(R.id.edsendr);
        senderPhoneField = rootView.findViewById(R.id.edphonesendr);
        targetInfoIcon = rootView.findViewById(R.id.imgInfoTarget);
        receiverInfoIcon = rootView.findViewById(R.id.imgRecievimgName);
        contactIcon = rootView.findViewById(R.id.imgContact);
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a contact needs READ_CONTACTS; the picker is launched only from the
                // granted callback, and a denial does nothing.
                PermissionHelper.requestPermission(getContext(),
                        Manifest.permission.READ_CONTACTS,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // Request code 0 is the value onActivityResult switches on, so
                                // both must change together.
                                int PICK_CONTACT = 0;
                                startActivityForResult(contactPickerIntent, PICK_CONTACT);
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
            }
        });

        targetInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Java evaluates arguments left to right, so buildTargetJson replaces transfer
                // before transfer.getTargetName() is read, and the name sent is the one currently
                // selected in targetSpinner.
                pendingRequest = RequestBuilder.buildMethodRequest(
                        getActivity(),
                        4,
                        buildTargetJson(),
                        UserSession.isFirstRunVersion()
                                ? "EBS.Transfers.frmTransfersReceiving"
                                : "Transfers.frmTransfersReceiving",
                        "",
                        new MethodInfo("GetTargetInfo", new Object[]{
                                transfer.getTargetName(),
                        }))
                        .toString();

                requestData();
            }
        });
        receiverInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildReceiverJson runs first in the same way, so the phone passed to
                // GetRercevingName is the text currently in receiverPhoneField; onSuccess puts the
                // returned name into the receiver field.
                pendingRequest = RequestBuilder.buildMethodRequest(
                        getActivity(),
                        4,
                        buildReceiverJson(),
                        UserSession.isFirstRunVersion()
                                ? "EBS.Transfers.frmTransfersReceiving"
                                : "Transfers.frmTransfersReceiving",
                        "",
                        new MethodInfo("GetRercevingName", new Object[]{
                                transfer.getReceiverPhone()
                        }))
                        .toString();

                requestData();
            }
        });
        amountField.addTextChangedListener(new TextWatcher() {
            // Holds the words produced for the last amount that parsed.
            String lastWords = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank input skips conversion and leaves the previous words on screen; text such
                // as "12a" makes parseDouble throw, so only a toast is shown and the old words
                // stay.
                if (s.toString().trim().length() > 0) {
                    try {
                        lastWords = AmountWords.toWords(Double.parseDouble(s.toString()));
                        amountWordText.setText(lastWords);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "البمبلغ المدخل خاطئ", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // One animation instance is shared by the three spinners.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.item_anim_buttom);
        regionSpinner.setAnimation(animation);
        targetSpinner.setAnimation(animation);
        currencySpinner.setAnimation(animation);
        targetSpinner.setTitle(getString(R.string.chose_target));
        regionSpinner.setTitle(getString(R.string.chose_riegon));
        currencySpinner.setTitle(getString(R.string.chose_currncy));
        currencySpinner.setPositiveButton("موافق");
        targetSpinner.setPositiveButton("موافق");
        regionSpinner.setPositiveButton("موافق");
        // The same "SampleClient" test decides in buildTransferJson whether these fields are read,
        // so what is visible and what is sent stay in step.
        if (Arrays.asList(senderNameChoices).contains("SampleClient")) {
            layoutSender.setVisibility(View.VISIBLE);
        }
        if (Arrays.asList(senderPhoneChoices).contains("SampleClient")) {
            layoutPhoneSender.setVisibility(View.VISIBLE);
        }
        // Prefilled with the stored FullName, which is also the value sent when the field stays
        // hidden.
        senderNameField.setText(PrefsHelper.getInstance(getActivity()).getString("FullName"));
    }

    @Override
    protected void setupListeners(View rootView) {
        // The DAO is opened here and stays open for onItemSelected, which queries it again on
        // every province or region change.
        dataProvider = new ExchangerDao(getActivity());
        dataProvider.open();
        // Every spinner starts with its full unfiltered list; province and region choices narrow
        // the lists later.
        AppUtils.fillSpinner(getActivity(), regionSpinner, dataProvider.getRegionNames());
        AppUtils.fillSpinner(getActivity(), regionClassSpinner, dataProvider.getRegionClassNames());
        AppUtils.fillSpinner(getActivity(), provinceSpinner, dataProvider.getProvinceNames());
        AppUtils.fillSpinner(getActivity(), currencySpinner, dataProvider.getCurrencyNames());
        AppUtils.fillSpinner(getActivity(), purposeSpinner, dataProvider.getPurposeNames());
        AppUtils.fillSpinner(getActivity(), targetSpinner, dataProvider.getTargetNames());
        // validateSend returns true when a check fails, so the request goes ahead only on false.
        // With ask_confirm_password on, which is the default when the key is unset, a password
        // dialog comes first; otherwise requestSendTransfer starts the commission-then-confirm
        // flow directly.
        sendButton.setOnClickListener(v -> {
            if (!validateSend()) {
                boolean confirm = AppController.getPrefs().getBoolean("ask_confirm_password", true);
                if (confirm) {
                    commissionOnly = false;
                    AppUtils.showPasswordDialog(
                            getActivity(),
                            new SendTransferConfirmListener(this)
                    );
                } else {
                    requestSendTransfer();
                }
            }
        });

        commissionButton.setOnClickListener(v -> {
            // commissionOnly is set before the request so onSuccess shows the result in
            // commissionText. buildCommissionJson runs before the transfer getters are read, so
            // they report the current target, currency and account.
            if (!validateCommission()) {
                commissionOnly = true;
                pendingRequest = RequestBuilder.buildMethodRequest(
                        getActivity(),
                        4,
                        buildCommissionJson(),
                        UserSession.isFirstRunVersion()
                                ? "EBS.Transfers.frmTransfersReceiving"
                                : "Transfers.frmTransfersReceiving",
                        "",
                        new MethodInfo("GetTransferCommission", new Object[]{
                                transfer.getTargetName(),
                                amountField.getText().toString(),
                                transfer.getCurrencyName(),
                                transfer.getExchangeAccountName(),
                                regionClassSpinner.getSelectedItem().toString()}))
                        .toString();

                Log.d("SR_TEST", "afterCreateView: GetCommissiin  " + pendingRequest);
                requestData();
            }
        });


    }

    @Override
    protected void onSuccess(String response) {
        // The reply type is inferred from the request text, not from the reply; the commission
        // check comes first, so a request naming GetTransferCommission is never read as one of the
        // others.
        if (pendingRequest.contains("GetTransferCommission")) {
            // Brackets, slashes, backslashes and quotes are removed before the Result: key is
            // replaced, because in raw JSON a quote sits between Result and the colon; for example
            // {"Result":"500"} becomes {Result:500}, then the Arabic commission label followed by
            // 500 once the braces go. A DiffAmount key becomes a new line and its own label.
            String commission = response.replace("[", "").replace("]", "").replace("/", "").replace("\\", "").replace("\"", "").replace("Result:", "عمولة الحوالة : ").replace("}", "").replace("{", "").replace("{", "").replace("DiffAmount", "\nمبلغ الفارق");

            // Clears the flag after use so a later commission reply from requestSendTransfer opens
            // the confirmation dialog instead.
            if (commissionOnly) {
                commissionText.setText(commission);
                commissionOnly = false;
            } else {
                // The dialog shows the amount, the selected currency and the cleaned commission,
                // and reports to onPasswordConfirmed or onPasswordCancelled on this fragment.
                PasswordDialogFragment.newInstance("إرسال حوالة", "مبلغ الحوالة  : " + getAmount() + " " + currencySpinner.getSelectedItem().toString() + "\n" + commission + " هل ترغب بإرسال الحوالة ؟ ", this).show(getActivity().getSupportFragmentManager(), "dialog");

            }
        } else if (pendingRequest.contains("GetTargetInfo")) {
            Log.d("SR_TEST", "onResponseSuccess: " + response);
            // Same stripping, with the Result and TargetName: keys removed so only the values are
            // shown.
            String responses = response.replace("[", "").replace("]", "").replace("/", "").replace("\\", "").replace("\"", "").replace("Result", "").replace("}", "").replace("{", "").replace("TargetName:", "");

            AppUtils.showInfo(getActivity(), responses);
        } else if (pendingRequest.contains("GetRercevingName")) {
            Log.d("SR_TEST", "onResponseSuccess: " + response);
            String responses = response.replace("[", "").replace("]", "").replace("/", "").replace("\\", "").replace("\"", "").replace("FullName:", "").replace("}", "").replace("{", "");
            // The raw reply is tested for FullName, so a reply without that key leaves the
            // receiver name untouched.
            if (response.contains("FullName"))
                receiverNameField.setText(responses);

        } else if (!TextUtils.isEmpty(response)) {
            // Success is recognised only when the text contains ID, Delivered and the Arabic
            // status word together; any other non-empty text is shown to the user as is.
            if (response.contains("ID") && response.contains("Delivered") && response.contains("معتمدة")) {
                // Parsed before the dialog so that transfer already holds the server's numbers
                // when the button opens BondsActivity; resetForm clears the inputs but not
                // transfer.
                loadTransfersFromJson(response);

                MessageDialogBuilder successDialog = new MessageDialogBuilder(getContext());
                successDialog.setTitle("نجاح");
                successDialog.setMessage("تم ارسال الحوالة بنجاح");
                successDialog.setHeaderColor(R.color.dialogSuccessBackgroundColor);
                successDialog.setIcon(R.drawable.ic_success, R.color.white);
                successDialog.setButtonBackgroundColor(R.color.dialogSuccessBackgroundColor);
                successDialog.setButtonText("حسنا");
                successDialog.setCancelable(true);
                successDialog.setButtonClickListener(new MessageDialogListener() {
                    @Override
                    public void onButtonClick() {
                        openBondsActivity();
                    }
                });
                successDialog.show();

                resetForm();
            } else {
                AppUtils.showMessage(getActivity(), response);
            }

        } else {
            // An empty reply is reported as a detailed error that still carries the reply text.
            AppUtils.showDetailedError(
                    getActivity(),
                    "حدث مشكلة اثناء ارسال الحوالة , الرجاء التأكد من صحة البيانات",
                    response
            );
        }


        Log.d("volley", "onResponseSuccesslast: " + response);
    }


    @Override
    protected String getRequestBody() {
        return pendingRequest;
    }

    /**
     * Asks for the commission, not the send; while commissionOnly is false its reply opens the
     * confirmation dialog, whose onPasswordConfirmed makes the real send. buildTransferJson runs
     * before the transfer getters are read.
     */
    final void requestSendTransfer() {
        pendingRequest =
                RequestBuilder.buildMethodRequest(
                        getActivity(),
                        4,
                        buildTransferJson(),
                        UserSession.isFirstRunVersion()
                                ? "EBS.Transfers.frmTransfersReceiving"
                                : "Transfers.frmTransfersReceiving",
                        "",
                        new MethodInfo("GetTransferCommission", new Object[]{
                                transfer.getTargetName(), amountField.getText().toString(), transfer.getCurrencyName(),
                                transfer.getExchangeAccountName(), regionClassSpinner.getSelectedItem().toString()}))
                        .toString();
        requestData();
    }

    /**
     * Clears the amount, notes and receiver inputs and the currency, region and target spinners;
     * sender fields, purpose and region class keep their values. Any exception is shown as a
     * toast.
     */
    private void resetForm() {
        try {
            AppUtils.clearFields(
                    amountField, notesField, receiverNameField, receiverPhoneField
            );
            AppUtils.clearSpinners(
                    currencySpinner, regionSpinner, targetSpinner
            );
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    protected String getRequestTag() {
        return "send_transfer";
    }

    @Override
    public void onPasswordConfirmed(PasswordDialogFragment dialog) {
        dialog.dismiss();
        // The send request is built without a MethodInfo, so onSuccess handles its reply in the
        // branch after the three method checks.
        pendingRequest = RequestBuilder.buildRequest(
                getActivity(),
                0,
                buildTransferJson(),
                UserSession.isFirstRunVersion()
                        ? "EBS.Transfers.frmTransfersReceiving"
                        : "Transfers.frmTransfersReceiving",
                ""
        ).toString();

        Log.d("SR_TEST", "onOkClicked: " + pendingRequest);
        requestData();
    }

    /**
     * Builds a fresh transfer from the form and stored profile values, with server-assigned
     * numbers left at 0. Sender name and phone come from the visible fields only when the resource
     * arrays contain "SampleClient", else from FullName and PhoneNumber in prefs. Exchange
     * currency and amount copy the transfer currency and amount. Gson writes null fields such as
     * EnterTime explicitly and leaves characters like < and & unescaped.
     */
    private String buildTransferJson() {
        transfer = new Transfer();
        transfer.setPublicNumber(0);
        transfer.setID(0);
        transfer.setMethod(3);
        transfer.setReceiptNumber(0);
        transfer.setSourceName(PrefsHelper.getInstance(getActivity()).getString("SourceName"));
        transfer.setAmount(getAmount());
        transfer.setSenderName(Arrays.asList(senderNameChoices).contains("SampleClient") ? senderNameField.getText().toString() : PrefsHelper.getInstance(getActivity()).getString("FullName"));
        transfer.setTargetName(targetSpinner.getSelectedItem().toString());
        transfer.setSenderPhone(Arrays.asList(senderPhoneChoices).contains("SampleClient") ? senderPhoneField.getText().toString() : PrefsHelper.getInstance(getActivity()).getString("PhoneNumber"));
        transfer.setOperationRegionClass(regionClassSpinner.getSelectedItem().toString());
        transfer.setReceiverName(receiverNameField.getText().toString());
        transfer.setReceiverPhone(receiverPhoneField.getText().toString());
        transfer.setTransferPurpose(purposeSpinner.getSelectedItem().toString());
        transfer.setNotes(notesField.getText().toString());
        transfer.setState("fales");
        transfer.setTheDate(new Date());
        transfer.setEnterTime(null);
        transfer.setUserName(PrefsHelper.getInstance(getActivity()).getString("UserName"));
        transfer.setBranchName(PrefsHelper.getInstance(getActivity()).getString("BranchName"));
        transfer.setSpendingNotes("");
        transfer.setStopped(false);
        transfer.setSenderCardID(0);
        transfer.setReceiverCardID(0);
        transfer.setCurrencyName(currencySpinner.getSelectedItem().toString());
        transfer.setExchangeCurrencyName(currencySpinner.getSelectedItem().toString());
        transfer.setExchangeAmount(getAmount());
        transfer.setExchangeAccountName(PrefsHelper.getInstance(getActivity()).getString("AccountName"));
        transfer.setCommissionCurrencyName("");
        transfer.setCenterCommission(0);
        transfer.setBranchCommission(0);
        transfer.setCommissionMethod(0);
        transfer.setRowVersion(0);
        transfer.setTotalID(0);
        transfer.setDelivered(false);
        transfer.setDebitingMethod(0);
        transfer.setPrints(0);
        transfer.setChequeID(0);
        transfer.setDespatchID(0);
        transfer.setTotalID(0);
        transfer.setUsePublicNumber(false);
        transfer.setDepended(true);

        GsonBuilder se = new GsonBuilder();
        se.disableHtmlEscaping();
        se.serializeNulls();
        String requestJson = se.create().toJson(this.transfer);
        Log.d("SR_TEST", "getTransferJson Sending Transfet: " + requestJson);
        return requestJson;
    }

    /**
     * Like buildTransferJson, but the sender always comes from prefs, the purpose is the fixed "-"
     * and no region class is set; the commission request passes the region class as a method
     * argument instead.
     */
    private String buildCommissionJson() {
        transfer = new Transfer();
        transfer.setPublicNumber(0);
        transfer.setID(0);
        transfer.setMethod(3);
        transfer.setReceiptNumber(0);
        transfer.setSourceName(PrefsHelper.getInstance(getActivity()).getString("SourceName"));
        transfer.setAmount(getAmount());
        transfer.setSenderName(PrefsHelper.getInstance(getActivity()).getString("FullName"));
        transfer.setTargetName(targetSpinner.getSelectedItem().toString());
        transfer.setSenderPhone(PrefsHelper.getInstance(getActivity()).getString("PhoneNumber"));
        transfer.setReceiverName(receiverNameField.getText().toString());
        transfer.setReceiverPhone(receiverPhoneField.getText().toString());
        transfer.setTransferPurpose("-");
        transfer.setNotes(notesField.getText().toString());
        transfer.setState("fales");
        transfer.setTheDate(new Date());
        transfer.setEnterTime(null);
        transfer.setUserName(PrefsHelper.getInstance(getActivity()).getString("UserName"));
        transfer.setBranchName(PrefsHelper.getInstance(getActivity()).getString("BranchName"));
        transfer.setSpendingNotes("");
        transfer.setStopped(false);
        transfer.setSenderCardID(0);
        transfer.setReceiverCardID(0);
        transfer.setCurrencyName(currencySpinner.getSelectedItem().toString());
        transfer.setExchangeCurrencyName(currencySpinner.getSelectedItem().toString());
        transfer.setExchangeAmount(getAmount());
        transfer.setExchangeAccountName(PrefsHelper.getInstance(getActivity()).getString("AccountName"));
        transfer.setCommissionCurrencyName("");
        transfer.setCenterCommission(0);
        transfer.setBranchCommission(0);
        transfer.setCommissionMethod(0);
        transfer.setRowVersion(0);
        transfer.setTotalID(0);
        transfer.setDelivered(false);
        transfer.setDebitingMethod(0);
        transfer.setPrints(0);
        transfer.setChequeID(0);
        transfer.setDespatchID(0);
        transfer.setTotalID(0);
        transfer.setUsePublicNumber(false);
        transfer.setDepended(true);

        GsonBuilder se = new GsonBuilder();
        se.disableHtmlEscaping();
        se.serializeNulls();
        return se.create().toJson(this.transfer);
    }

    /**
     * Returns 0.0 for empty or unparseable text, for example "" or "1,000"; the validators treat
     * that as invalid through their <= 0 check.
     */
    private double getAmount() {
        double result = 0.0;
        try {
            result = Double.parseDouble(amountField.getText().toString());
        } catch (Exception ignored) {
        }


        return result;
    }

    /**
     * Only the receiver phone is set; every other object field is serialized as null because of
     * serializeNulls, and primitives keep their defaults.
     */
    private String buildReceiverJson() {
        transfer = new Transfer();
        transfer.setReceiverPhone(receiverPhoneField.getText().toString());


        GsonBuilder se = new GsonBuilder();
        se.disableHtmlEscaping();
        se.serializeNulls();
        return se.create().toJson(this.transfer);
    }

    /**
     * Only the target name is set, in the same way as buildReceiverJson.
     */
    private String buildTargetJson() {
        transfer = new Transfer();
        transfer.setTargetName(targetSpinner.getSelectedItem().toString());


        GsonBuilder se = new GsonBuilder();
        se.disableHtmlEscaping();
        se.serializeNulls();
        return se.create().toJson(this.transfer);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Case 0 matches the PICK_CONTACT code used when the picker was launched.
        switch (reqCode) {
            case (0):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                    // Only the first row of the picked contact is read.
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER comes back as text, so it is parsed before the
                        // comparison; a contact without a number changes nothing.
                        if (Integer.valueOf(hasPhone) == 1) {
                            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Only the first phone row is used, and it overwrites both the
                            // receiver phone and the receiver name.
                            if (phones.moveToNext()) {
                                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Formatting characters are removed first so the prefix test sees
                                // plain digits; for example "+967 700-000-000" becomes
                                // "+967700000000", which is longer than 9, so the first four
                                // characters go and "700000000" remains, enough for the
                                // 9-character check in validateSend.
                                String formattedPhoneNumber = number.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");

                                // drop the international prefix
                                if (formattedPhoneNumber.length() > 9 && formattedPhoneNumber.substring(0, 4).equals("+967"))
                                    formattedPhoneNumber = formattedPhoneNumber.substring(4);
                                receiverPhoneField.setText(formattedPhoneNumber);
                                receiverNameField.setText(name);

                            }
                            phones.close();
                        }

                    }
                    c.close();
                }
                break;
        }
    }

    /**
     * Parses the send reply after removing backslashes and passing it through
     * AppUtils.cleanResponse. Each element overwrites the same transfer, so with several elements
     * the last one wins. Keys are Arabic column names; a missing required key throws
     * JSONException, which is logged and leaves transfer filled only up to that point.
     */
    private void loadTransfersFromJson(final String jsonStr) {
        String fixJsonStr = jsonStr.replace("\\", "");
        final String fixarabic = AppUtils.cleanResponse(fixJsonStr);

        JSONArray mJsonArray = null;
        try {
            mJsonArray = new JSONArray(fixarabic);

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObj = mJsonArray.getJSONObject(i);

                long generalNumber = jsonObj.getLong("الرقم العام");
                String exbres_number = jsonObj.get("الإكسبرس المرجعي").toString();

                String notes = jsonObj.get("ملاحظات").toString();
                // public number: the reference number first, then digits found in the notes, else the general number
                if (!exbres_number.equals("null") && !exbres_number.equals("")
                ) {
                    transfer.setPublicNumber(Long.parseLong(jsonObj.get("الإكسبرس المرجعي").toString()));
                } else if (!notes.equals("null") && !notes.equals("")
                ) {
                    String numbers = AppUtils.extractNumbers(notes);
                    // Digits from the notes count only when the extracted text is all digits and 5
                    // to 12 long; an extracted 123456 is used, while a 4-digit or 13-digit result
                    // falls back to the general number.
                    if (numbers.matches("[0-9]+") && numbers.length() > 4 && numbers.length() < 13) {
                        transfer.setPublicNumber(Long.parseLong(numbers));
                    } else {
                        transfer.setPublicNumber(jsonObj.getLong("الرقم العام"));
                    }
                } else {
                    transfer.setPublicNumber(generalNumber);
                }


                transfer.setAmount(jsonObj.getDouble("مبلغ الحوالة"));
                transfer.setCurrencyName(jsonObj.getString("عملة الحوالة"));
                // The stored center commission is the sum of the branch and center commissions in
                // the reply, so 200 and 300 give 500.
                transfer.setCenterCommission(jsonObj.getDouble("عمولة الفرع") + jsonObj.getDouble("عمولة المركز"));
                transfer.setCommissionCurrencyName(jsonObj.getString("عملة العمولة"));
                transfer.setNotes(jsonObj.getString("ملاحظات"));

                // The amount in words and the current date are computed locally rather than taken
                // from the reply.
                transfer.setAmountInWord(AmountWords.toWords(transfer.getAmount()));
                transfer.setTheCurrentDate(DateUtils.getCurrentDate());

                // A missing receipt-number key gives 0 rather than an error.
                transfer.setReceiptNumber(jsonObj.has("رقم السند") ? jsonObj.getLong("رقم السند") : 0);



            }
        } catch (JSONException e) {
            Log.i("volley", "Error JSONException>>" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Returns true on the first failed check, after a toast or field error, and false when all
     * pass. The phone must have at least 9 characters, and the receiver name needs at least four
     * parts split on single spaces and 10 or more characters: "Ali Ahmed Saleh Omar" passes, "Ali
     * Ahmed Saleh" does not, and doubled spaces add empty parts to the count.
     */
    private boolean validateSend() {
        if (targetSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار الجهة", Toast.LENGTH_LONG).show();
            return true;
        }
        if (currencySpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار العملة", Toast.LENGTH_LONG).show();
            currencySpinner.requestFocus();
            return true;
        }
        if (purposeSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار الغرض", Toast.LENGTH_LONG).show();
            return true;
        }

        if (AppUtils.isEmpty(amountField)) {
            amountField.requestFocus();
            amountField.setError("الرجاء ادخال المبلغ");
            amountField.requestFocus();
            return true;
        }

        // Catches text that is present but parses to 0 or less, including unparseable text, since
        // getAmount returns 0.0 for it.
        if (getAmount() <= 0) {
            amountField.requestFocus();
            amountField.setError("غير مسموح بإدخال القيمة 0 ");
            amountField.requestFocus();
            return true;
        }
        if (AppUtils.isEmpty(receiverNameField)) {
            receiverNameField.setError("الرجاء إدخال اسم المستلم");
            receiverNameField.requestFocus();
            return true;
        }
        if (receiverPhoneField.length() < 9 || AppUtils.isEmpty(receiverPhoneField)) {
            receiverPhoneField.setError("الرجاء إدخال رقم المستلم");
            receiverPhoneField.requestFocus();
            return true;
        }
        if (!AppUtils.isEmpty(receiverNameField)) {
            String receiverName = receiverNameField.getText().toString();
            String[] names = receiverName.split(" ");
            if (names.length < 4 || (receiverNameField.length() < 10)) {
                receiverNameField.setError("الرجاء ادخال اسم المستلم الرباعي");
                receiverNameField.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same target, currency and amount checks as validateSend, without the purpose and
     * receiver checks; the commission request reads only target, amount, currency, account and
     * region class.
     */
    private boolean validateCommission() {
        if (targetSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار الجهة", Toast.LENGTH_LONG).show();
            return true;
        }
        if (currencySpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار العملة", Toast.LENGTH_LONG).show();
            currencySpinner.requestFocus();
            return true;
        }
        if (AppUtils.isEmpty(amountField)) {
            amountField.requestFocus();
            amountField.setError("الرجاء ادخال المبلغ");
            amountField.requestFocus();
            return true;
        }

        if (getAmount() <= 0) {
            amountField.requestFocus();
            amountField.setError("غير مسموح بإدخال القيمة 0 ");
            Toast.makeText(getActivity(), getAmount() + "", Toast.LENGTH_LONG).show();
            amountField.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Opens BondsActivity with the current transfer under the "transfer" extra, as filled by
     * loadTransfersFromJson.
     */
    void openBondsActivity() {
        startActivity(new Intent(
                        getActivity(),
                        BondsActivity.class
                )
                        .putExtra("transfer", transfer));
    }

    /**
     * A province choice refills the region spinner with that province's regions. A region choice
     * refills the targets: the Arabic "all" entry gives every target, and any other name filters
     * by its id. Any exception shows a toast instead of crashing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        try {
            switch (parent.getId()) {
                case R.id.spProvinces:
                    String provienc = parent.getItemAtPosition(position).toString();
                    provinceId = dataProvider.getProvinceId(provienc);
                    AppUtils.fillSpinner(getActivity(), regionSpinner, dataProvider.getRegionNamesByProvince(provinceId));
                    break;
                case R.id.spRiegon:
                    String riegon = parent.getItemAtPosition(position).toString();
                    if (riegon.equals("الكل")) {
                        AppUtils.fillSpinner(getActivity(), targetSpinner, dataProvider.getTargetNames());
                    } else {
                        regionId = dataProvider.getRegionId(riegon);
                        AppUtils.fillSpinner(getActivity(), targetSpinner, dataProvider.getTargetNamesByRegion(regionId));
                    }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "لا توجد جهات في هذه المنطقة المحددة اختر جهة أخرى", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPasswordCancelled(PasswordDialogFragment dialog) {
        dialog.dismiss();
    }
}
