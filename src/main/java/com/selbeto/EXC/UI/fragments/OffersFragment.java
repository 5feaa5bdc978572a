/*
 * Sends a subscriber top-up for an offer chosen from two linked spinners, plus a phone number.
 * setupListeners opens the local ExchangerDao and fills the service spinner with offer names. Each
 * service selection refills the class spinner with that service's offers, and selecting a class
 * row stores its id in offerId. A send click runs validate, then shows either a password dialog
 * or, when ask_confirm_password is false, a phone confirmation dialog whose Yes button calls
 * submit and so requestData. getRequestBody then builds the Topup JSON from the current selection,
 * the phone field and stored preferences, and onSuccess reads the response text to decide whether
 * the top-up succeeded.
 */
package com.selbeto.EXC.UI.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.Topup;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.PermissionHelper;
import com.selbeto.EXC.akwa.R;

import app.ui.base.BaseDataFragment;
import app.exchanger.db.ExchangerDao;
import app.core.common.network.RequestBuilder;

import storage.prefs.helper.PrefsHelper;

import java.util.Date;
import com.google.gson.GsonBuilder;

public class OffersFragment extends BaseDataFragment
        implements AdapterView.OnItemSelectedListener {

    private Button sendButton;
    private Spinner serviceSpinner;
    private Spinner classSpinner;
    private EditText phoneInput;
    /**
     * Opened in setupListeners, then used by the service spinner's listener to load each service's
     * offers.
     */
    private ExchangerDao dataHelper;
    /**
     * Set from the selected class row. It is empty until a row is selected, and buildRequestJson
     * parses it as an integer.
     */
    private String offerId = "";
    private Topup topup;

    private void submit() {
        // Called from the Yes button of showConfirmDialog. Unlike CashInFragment, no button is
        // disabled before the request.
        requestData();
    }

    private void clearPhoneInput() {
        try {
            // Only the phone field is cleared, so the spinner selections stay in place for the
            // next top-up.
            AppUtils.clearFields(phoneInput);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private String buildRequestJson() {
        topup = new Topup();

        // The subscriber name is the user's stored FullName preference, not a name taken from the
        // picked contact.
        topup.setSubscriberName(PrefsHelper.getInstance(getActivity()).getString("FullName"));
        topup.setTheDate(new Date());
        topup.setUser(PrefsHelper.getInstance(getActivity()).getString("UserName"));

        // Branch is fixed to "0", and region, amount, class and offer name are sent as empty
        // strings, so only the service name and offerId identify the offer.
        topup.setBranch("0");
        topup.setServiceName(serviceSpinner.getSelectedItem().toString());
        topup.setDebitAccount(PrefsHelper.getInstance(getActivity()).getString("AccountName"));
        topup.setSubscriberNumber(phoneInput.getText().toString());
        topup.setRegionName("");
        topup.setTopUpAmount("");
        topup.setClassName("");
        topup.setOfferName("");
        // Integer.parseInt throws NumberFormatException while offerId is still empty or not
        // numeric, so a class row must have been selected first.
        topup.setOfferId( Integer.parseInt(offerId));
        // These are the same Gson settings as in CashInFragment: no HTML escaping, and null fields
        // written out.
        GsonBuilder gson = new GsonBuilder();
        gson.disableHtmlEscaping();
        gson.serializeNulls();

        String transferJson = gson.create().toJson(topup);
        Log.i("TEST_LOG", "getTransferJson: " + transferJson);

        return transferJson;

    }

    final void showConfirmDialog() {
        final View dialogView =
                LayoutInflater.from(getActivity()).inflate(R.layout.topup_confirm_dialog, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.txtTitle);

        // The dialog shows the phone number about to be topped up, so the user can check it before
        // sending.
        tvConfirm.setText("رقم الهاتف : " + phoneInput.getText().toString() );
        tvTitle.setText("تأكيد التسديد");

        Button btnYes = (Button) dialogView.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialogView.findViewById(R.id.btnNo);

        final AlertDialog alertDialogAndroid = dialogBuilder.create();
        alertDialogAndroid.show();


        btnYes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before submit starts the request.
                        alertDialogAndroid.cancel();
                        submit();
                    }
                });
        btnNo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The No button only closes the dialog, and the inputs stay as they are.
                        alertDialogAndroid.cancel();
                    }
                });
    }

    public static OffersFragment newInstance() {
        OffersFragment fragment = new OffersFragment();
        return fragment;
    }

    // Returns true when the input is invalid.
    private boolean validate() {

        // A negative position means nothing is selected, for example when the service list or the
        // service's class list is empty.
        boolean invalidSpinnerItem = serviceSpinner.getSelectedItemPosition() < 0 || classSpinner.getSelectedItemPosition() < 0;
        if (invalidSpinnerItem) {
            Toast.makeText(
                            getActivity(), "قم باختيار فئة التسديد", Toast.LENGTH_LONG)
                    .show();
            return true;
        } else if (AppUtils.isEmpty(phoneInput)) {

            phoneInput.setError("الرجاء إدخال رقم الهاتف");
            phoneInput.requestFocus();
            return true;
        }

        return false;
    }

    @Override
    protected void setupListeners(View view) {
        // The DAO must be open before getOfferNames and the later per-service queries read from
        // it.
        dataHelper= new ExchangerDao(getActivity());
        dataHelper.open();
        AppUtils.fillSpinner(getActivity(), serviceSpinner, dataHelper.getOfferNames());
        // The listener goes on after the spinner is filled. When the spinner reports its first
        // selection, onItemSelected fills classSpinner for that service.
        serviceSpinner.setOnItemSelectedListener(OffersFragment.this);
        classSpinner.setOnItemSelectedListener(new OfferSelectionListener());

        sendButton.setOnClickListener(
                v -> {
                    if (!validate()) {

                        // The preference defaults to true, so the password dialog is shown unless
                        // the setting has been turned off.
                        if (AppController.getPrefs().getBoolean("ask_confirm_password", true)) {
                            AppUtils.showPasswordDialog(getActivity(), new OffersConfirmListener(this));
                        } else {
                            showConfirmDialog();
                        }
                    }
                });


        View fileContactImg = view.findViewById(R.id.imgContact);
        fileContactImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionHelper.requestPermission(
                                OffersFragment.this.getContext(),
                                Manifest.permission.READ_CONTACTS,
                                new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // A Contacts row is picked here, not a phone row, so
                                        // onActivityResult has to look up the number in a second
                                        // query.
                                        Intent intent =
                                                new Intent(
                                                        Intent.ACTION_PICK,
                                                        ContactsContract.Contacts.CONTENT_URI);
                                        // Request code 0 must match the case in onActivityResult.
                                        startActivityForResult(intent, 0);
                                    }

                                    @Override
                                    public void onDenied() {}
                                });
                    }
                });
    }

    @Override
    protected void setupViews(View view) {
        sendButton = (Button) view.findViewById(R.id.btnSend);
        serviceSpinner = (Spinner) view.findViewById(R.id.spnServiceType);
        classSpinner = (Spinner) view.findViewById(R.id.spnClasses);
        RadioGroup rgGrouping = (RadioGroup) view.findViewById(R.id.rgGrouping);
        RadioButton rdNew = (RadioButton) view.findViewById(R.id.rdNew);
        RadioButton rdReNew = (RadioButton) view.findViewById(R.id.rdReNew);



        phoneInput = (EditText) view.findViewById(R.id.edPhone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offers_fragment;
    }

    @Override
    protected String getRequestBody() {
        return RequestBuilder.buildRequest(getActivity(), 0 ,buildRequestJson(), "EBS.SubscriberTopup.frmSubscriberTopup", "").toString();
    }

    @Override
    protected void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            // Success means the text ID appears anywhere, or the word true appears in any case,
            // but only for a service whose name contains the given phrase. A response of "True"
            // counts as success for that service and is shown as a plain message for the others.
            if( response.contains("ID") || (response.toLowerCase().contains("true" ) &&  serviceSpinner.getSelectedItem().toString().contains("باقات يمن موبايل"))){
                AppUtils.showSuccess(getActivity(), "تمت العملية بنجاح");
                clearPhoneInput();
            }else{
                AppUtils.showMessage(getActivity(), response);
            }
        }else{
            // An empty response gets the detailed error with the raw response text.
            AppUtils.showDetailedError(getActivity(), "حدث مشكلة اثناء  , الرجاء التأكد من صحة البيانات" , response );
        }
    }

    @Override
    protected String getRequestTag() {
        return "topup";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (0):
                {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        ContentResolver cr = getActivity().getContentResolver();
                        String name = "";
                        String number = "";
                        Cursor cursor = cr.query(uri, null, null, null, null);
                        // The picked Contacts row gives the contact id and HAS_PHONE_NUMBER, which
                        // is 1 when the contact has at least one number.
                        if (cursor.moveToFirst()) {
                            String contactId =
                                    cursor.getString(
                                            cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String hasPhone =
                                    cursor.getString(
                                            cursor.getColumnIndex(
                                                    ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            // Integer.valueOf unboxes for the comparison with 1. A contact without
                            // a number leaves the phone field unchanged.
                            if (Integer.valueOf(hasPhone) == 1) {
                                // The contact's phone rows are filtered by CONTACT_ID, with the id
                                // placed straight into the selection string.
                                Cursor phones =
                                        getActivity()
                                                .getContentResolver()
                                                .query(
                                                        ContactsContract.CommonDataKinds.Phone
                                                                .CONTENT_URI,
                                                        null,
                                                        ContactsContract.CommonDataKinds.Phone
                                                                        .CONTACT_ID
                                                                + " = "
                                                                + contactId,
                                                        null,
                                                        null);
                                // Only the first phone row is used when the contact has several
                                // numbers.
                                if (phones.moveToNext()) {
                                    name =
                                            phones.getString(
                                                    phones.getColumnIndex(
                                                            ContactsContract.CommonDataKinds.Phone
                                                                    .DISPLAY_NAME));
                                    number =
                                            phones.getString(
                                                    phones.getColumnIndex(
                                                            ContactsContract.CommonDataKinds.Phone
                                                                    .NUMBER));
                                    // Separators are removed anywhere in the number, but the
                                    // country code is dropped only when it is the leading +967.
                                    number = number.replace(" ", "");
                                    number = number.replace("(", "");
                                    number = number.replace(")", "");
                                    number = number.replace("-", "");
                                    // Drop the +967 country code from full numbers
                                    if ((number.length() > 9)
                                            && (number.substring(0, 4).equals("+967"))) {
                                        // Example: "+967 77-123-4567" becomes "+967771234567", 13
                                        // characters, so the first four are cut to leave
                                        // "771234567". The length check leaves short numbers
                                        // alone, and a 00967 prefix is not removed here.
                                        number = number.substring(4);
                                    }
                                    phoneInput.setText(number);
                                }
                                phones.close();
                            }
                        }
                        cursor.close();
                        // This break is inside the RESULT_OK block; for other result codes the
                        // switch ends anyway.
                        break;
                    }
                }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Each change of service reloads classSpinner with that service's offers from the DAO.
            String item = parent.getItemAtPosition(position).toString();
            AppUtils.fillClassSpinner(getActivity(), classSpinner, dataHelper.getOffersMtnSabaByService(item));
        } catch (Exception e) {
            // Errors from the DAO query or the spinner fill are shown as a toast instead of being
            // thrown.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    class OfferSelectionListener implements AdapterView.OnItemSelectedListener {

        // The selected offer's id is read from the row's txtID view.
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            TextView tv = (TextView) view.findViewById(R.id.txtID);
            // offerId is stored as text and converted to an int only when buildRequestJson builds
            // the request.
            offerId = tv.getText().toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

}
