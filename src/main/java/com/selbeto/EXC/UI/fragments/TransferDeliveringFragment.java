/*
 * Looks up an outgoing transfer by the number the user types, shows its details, then sends a
 * delivering request for it and, on success, opens a screen with the payout details. Pressing the
 * show button stores a "Transfer_Search" request in requestData; the inherited requestData() sends
 * it and onSuccess tells the two kinds of reply apart by checking what requestData holds. A found
 * transfer is kept in outgoingTransfer, and buildTransferJson later turns it, the chosen region
 * class and stored preferences into the delivering body. The parsed delivering reply goes to
 * transferResult, which showDeliveringDetails forwards to TransferDeliveringActivity, so a search
 * must succeed before sending makes sense.
 */
package com.selbeto.EXC.UI.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.OutgoingTransfer;
import com.selbeto.EXC.Entities.TransfersDelivering;
import com.selbeto.EXC.UI.activities.TransferDeliveringActivity;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import app.ui.base.BaseDataFragment;
import app.exchanger.db.ExchangerDao;
import app.core.common.network.RequestBuilder;
import app.core.common.ui.dialogs.message.MessageDialogBuilder;
import app.core.common.ui.dialogs.message.MessageDialogListener;
import storage.prefs.helper.PrefsHelper;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.GsonBuilder;

/**
 * وحدة الصرف
 * Unit of paying
 */
public class TransferDeliveringFragment extends BaseDataFragment {

    /**
     * Search form container; it is hidden while the details table is shown and shown again by the
     * exit button.
     */
    LinearLayout rootLayout;
    /**
     * Transfer found by the last successful search; buildTransferJson copies most of its fields
     * into the delivering body.
     */
    OutgoingTransfer outgoingTransfer;
    /**
     * Delivering reply parsed in onSuccess; it is set before the success dialog appears, and
     * showDeliveringDetails reads from it.
     */
    TransfersDelivering transferResult;
    /**
     * Body of the most recent request; getRequestBody returns it and onSuccess also inspects it to
     * know which request the reply answers.
     */
    String requestData;
    /**
     * Local database access opened in setupListeners; it supplies the region class names for the
     * spinner.
     */
    private ExchangerDao dataHelper;
    private TableLayout mainTable;
    private Button sendButton, showInfoButton,exitButton;
    private EditText numberInput;
    private TextView numberText,
            senderText,
            amountText,
            receiverText,
            currencyText,
            dateText,
            noteText,
            senderPhoneText,
            receiverPhoneText,
            targetText;

    private SearchableSpinner regionSpinner;//تصنيف منطقة الصرف


    /**
     * Android recreates fragments through this public no-argument constructor, so it has to stay.
     */
    public TransferDeliveringFragment() {
    }

    /**
     * Builds the json body of the delivering request
     * @return Json body of your request
     */
    private String buildTransferJson(){
        // A fresh TransfersDelivering is filled on every send, so nothing from an earlier send
        // carries over.
        TransfersDelivering transfersDelivering = new TransfersDelivering();

        // The identity, amount, currency and party fields come straight from the searched
        // transfer.
        transfersDelivering.setPublicNumber(outgoingTransfer.getPublicNumber());
        transfersDelivering.setTargetName(outgoingTransfer.getTarget());
        transfersDelivering.setAmount(outgoingTransfer.getAmount());
        transfersDelivering.setCurrencyName(outgoingTransfer.getCurrencyName());
        transfersDelivering.setReceiverName(outgoingTransfer.getReceiver());
        transfersDelivering.setSenderName(outgoingTransfer.getSender());
        // SourceName, AccountName, UserName and BranchName are read from PrefsHelper on every
        // build. This means they reflect the stored values at send time, not at search time.
        transfersDelivering.setSourceName(PrefsHelper.getInstance(getActivity()).getString("SourceName"));
        // Enter time is taken when the body is built, i.e. when send is pressed, not when the
        // transfer was found.
        transfersDelivering.setEnterTime(new Date());
        // The send listener checks that a spinner item is selected before calling this, so
        // getSelectedItem is expected to be non-null here; the stored text is the item's toString
        // value.
        transfersDelivering.setOperationRegionClass(regionSpinner.getSelectedItem().toString());
        // Both the transfer date and the date field take the same searched date, which holds only
        // the part before "T".
        transfersDelivering.setTransferDate(outgoingTransfer.getTheDate());
        transfersDelivering.setTheDate(outgoingTransfer.getTheDate());
        transfersDelivering.setTransferNotes(outgoingTransfer.getNotes());
        transfersDelivering.setTransferID(outgoingTransfer.getTransferID());
        // From here on many fields get fixed values: bill number 0, zero commissions, numeric
        // method codes and empty names, rather than values from the searched transfer.
        transfersDelivering.setBillNumber(0L);
        transfersDelivering.setMethodName(3);
        transfersDelivering.setDepended(true);
        transfersDelivering.setState("fales");
        transfersDelivering.setExchangeAccountName(PrefsHelper.getInstance(getActivity()).getString("AccountName"));
        transfersDelivering.setExchangeAmount(outgoingTransfer.getAmount());
        transfersDelivering.setExchangeCurrencyName(outgoingTransfer.getCurrencyName());
        transfersDelivering.setBranchCommission(0.0);
        transfersDelivering.setCenterCommission(0.0);
        transfersDelivering.setCommissionCurrencyName(outgoingTransfer.getCurrencyName());
        transfersDelivering.setCommissionMethod(0);
        transfersDelivering.setCommissionTotalName("");
        transfersDelivering.setNotes(outgoingTransfer.getNotes());
        transfersDelivering.setUserName(PrefsHelper.getInstance(getActivity()).getString("UserName"));
        transfersDelivering.setBranchName(PrefsHelper.getInstance(getActivity()).getString("BranchName"));
        transfersDelivering.setPrints(0);
        transfersDelivering.setDespatchName("");
        transfersDelivering.setTotalName("");
        transfersDelivering.setDebitingMethod(0);
        transfersDelivering.setTransferDelivering("");
        transfersDelivering.setReceiverCardID(0);
        transfersDelivering.setCostCenterName("");

        // serializeNulls makes Gson write fields left null as JSON null instead of leaving them
        // out of the body.
        GsonBuilder serializerHelper = new GsonBuilder();
        serializerHelper.serializeNulls();
        String json = serializerHelper.create().toJson(transfersDelivering);
        Log.d("SR_TEST", "getTransferJson: "+json);

        return json;
    }

    /**
     * A "factory"-method for the [TransferDeliveringFragment], Should be used to instantiate new fragments
     *
     * @return A new instance of the [TransferDeliveringFragment]
     */
    public static TransferDeliveringFragment newInstance() {
        return new TransferDeliveringFragment();
    }

    /**
     * Parse the delivering response
     *
     * @param jsonResponse transfer delivering as json string
     * @return TransfersDelivering object that has the transfer delivering information
     */
    private TransfersDelivering parseTransferDelivering(String jsonResponse) {
        String date = "", transferDate = "";
        JSONArray jsonArray;
        // A single object is filled; if the array holds several elements, each loop pass
        // overwrites it, so the values of the last element remain.
        TransfersDelivering transfersDelivering = new TransfersDelivering();

        try {
            // The reply is expected to be a JSON array; anything else throws JSONException and
            // ends in the catch below.
            jsonArray = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                transfersDelivering.setTransferID(jsonObject.optInt("ID"));
                // Unlike optInt for "ID", the getLong, getDouble and getString calls throw
                // JSONException when a key is missing, so one absent field makes the whole parse
                // return null.
                transfersDelivering.setPublicNumber(jsonObject.getLong("الرقم العام"));
                transfersDelivering.setAmount(jsonObject.getDouble("مبلغ الحوالة"));
                transfersDelivering.setExchangeAmount(jsonObject.getDouble("مبلغ الصرف"));
                transfersDelivering.setExchangeCurrencyName(jsonObject.getString("عملة الصرف"));
                transfersDelivering.setCurrencyName(jsonObject.getString("عملة الحوالة"));
                transfersDelivering.setReceiverName(jsonObject.getString("المستلم"));
                transfersDelivering.setBillNumber(jsonObject.getLong("رقم السند"));
                // Both commission fields are added with their fractions; for example 12.5 and 3
                // give 15.5. The sum is stored as the center commission.
                transfersDelivering.setCenterCommission(jsonObject.getDouble("عمولة الفرع")+jsonObject.getDouble("فارق العمولة"));
                transfersDelivering.setCommissionCurrencyName(jsonObject.getString("عملة العمولة"));
                // The date is cut at the first "T", so a value like "X T Y" keeps only "X"; the
                // transfer date below is cut the same way.
                date = jsonObject.getString("التاريخ").substring(0, jsonObject.getString("التاريخ").indexOf("T"));
                transferDate = jsonObject.getString("تاريخ الحوالة").substring(0, jsonObject.getString("تاريخ الحوالة").indexOf("T"));
                transfersDelivering.setTheDate(date);
                transfersDelivering.setSenderName(jsonObject.getString("المرسل"));
                transfersDelivering.setExchangeAccountName(jsonObject.getString("حساب الصرف"));
                transfersDelivering.setTransferDate(transferDate);
                transfersDelivering.setTargetName(jsonObject.getString("الجهة"));
                transfersDelivering.setSourceName(jsonObject.getString("المصدر"));
                transfersDelivering.setNotes(jsonObject.getString("ملاحظات"));
            }
            return transfersDelivering;

        } catch (JSONException e) {
            // After the error is shown, null is returned; onSuccess then shows no success dialog.
            AppUtils.showError(getActivity(), e.getMessage());
        }

        return null;
    }

    /**
     * Parses the search reply into an OutgoingTransfer, following the same array-loop pattern as
     * parseTransferDelivering, plus the two phone numbers.
     */
    private OutgoingTransfer parseOutgoingTransfer(String json) {
        String date = "";
        JSONArray jsonArray;
        Log.d("SR_TEST", "OutgoingTransfer: parseResponse: "+json );
        OutgoingTransfer outgoingTransfer = new OutgoingTransfer();

        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optInt gives 0 when "ID" is missing or not a number, instead of throwing.
                int ID = jsonObject.optInt("ID");
                outgoingTransfer.setTransferID(ID);
                Log.d("SR_TEST", "parseResponse: ID "+ID);
                outgoingTransfer.setPublicNumber(jsonObject.getLong("الرقم العام"));
                outgoingTransfer.setAmount(jsonObject.getDouble("مبلغ الحوالة"));
                outgoingTransfer.setCurrencyName(jsonObject.getString("عملة الحوالة"));
                outgoingTransfer.setReceiver(jsonObject.getString("المستلم"));
                // If the date value itself contains the key text, the date is left empty;
                // otherwise only the part before the first "T" is kept.
                date = jsonObject.getString("التاريخ").contains("التاريخ") ? "" : jsonObject.getString("التاريخ").substring(0, jsonObject.getString("التاريخ").indexOf("T"));
                outgoingTransfer.setTheDate(date);
                outgoingTransfer.setSender(jsonObject.getString("المرسل"));
                outgoingTransfer.setTarget(jsonObject.getString("الجهة"));
                outgoingTransfer.setNotes(jsonObject.getString("ملاحظات"));
                outgoingTransfer.setSenderPhone(jsonObject.getString("هاتف المرسل"));
                outgoingTransfer.setReceiverPhone(jsonObject.getString("هاتف المستلم"));
            }

            return outgoingTransfer;
        } catch (JSONException e) {
            // On a JSONException the error is shown and null is returned, so a partly filled
            // transfer is never shown as found.
            AppUtils.showError(getActivity(), e.getMessage());
        }

        return null;
    }

    @Override
    protected void setupListeners(View view) {
        // Helpers and the database are set up here, before the listeners, because the spinner is
        // filled right away; regionSpinner must already be bound, which setupViews does.
        AppUtils.initialize(getActivity());
        dataHelper = new ExchangerDao(getActivity());
        dataHelper.open();
        // The region class names read from the database become the spinner items that the send
        // listener and buildTransferJson depend on.
        AppUtils.fillSpinner(getActivity(),regionSpinner,dataHelper.getRegionClassNames());

        showInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details table is hidden at the start of each search, so stale details are
                // not shown while the new reply is pending.
                mainTable.setVisibility(View.GONE);
                // The search request names the form, which gets an "EBS." prefix when
                // UserSession.isFirstRunVersion() is true, and calls "Transfer_Search" with the
                // typed number as its only argument; that method name is what onSuccess later
                // looks for.
                requestData = RequestBuilder.buildMethodRequest(getActivity(), 4, "",
                        UserSession.isFirstRunVersion() ? "EBS.Transfers.frmTransfersDelivering" : "Transfers.frmTransfersDelivering",
                        "",new MethodInfo("Transfer_Search",new Object[]{numberInput.getText().toString()})).toString();
                requestData();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any chosen region class allows sending, so buildTransferJson reads a real selection.
                if (regionSpinner.getSelectedItemPosition()>=0) {
                    // buildTransferJson reads outgoingTransfer, which only a successful search
                    // sets, so sending relies on a prior search. The form name is chosen the same
                    // way as for the search.
                    requestData = RequestBuilder.buildRequest(getActivity(), 0, buildTransferJson(), UserSession.isFirstRunVersion() ? "EBS.Transfers.frmTransfersDelivering" : "Transfers.frmTransfersDelivering", "").toString();
                    requestData();
                }
                else {
                    Toast.makeText(getActivity(), "يرجى اختيار تصنيف منطقة الصرف", Toast.LENGTH_LONG).show();
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit returns to the search form and clears the number, but outgoingTransfer
                // keeps the last found transfer.
                mainTable.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                numberInput.setText("");
            }
        });
    }

    @Override
    protected void setupViews(View view) {
        sendButton = view.findViewById(R.id.btnSend);
        showInfoButton = view.findViewById(R.id.btnShowInfo);
        numberInput = view.findViewById(R.id.edTrnsferNumber);
        numberText = view.findViewById(R.id.txtNumber);
        senderText = view.findViewById(R.id.txtSender);
        amountText = view.findViewById(R.id.txtAmount);
        receiverText = view.findViewById(R.id.txtReciver);
        currencyText = view.findViewById(R.id.txtCurrency);
        dateText = view.findViewById(R.id.txtDate);
        noteText = view.findViewById(R.id.txtNote);
        targetText = view.findViewById(R.id.txtTarget);
        receiverPhoneText = view.findViewById(R.id.txtReciverMobile);
        senderPhoneText = view.findViewById(R.id.txtSenderMobile);
        regionSpinner = view.findViewById(R.id.spnRegionClassifcation);
        mainTable = view.findViewById(R.id.main_root);
        rootLayout = view.findViewById(R.id.root);
        exitButton = view.findViewById(R.id.btnExit);
    }

    @Override
    protected int getLayoutId() {
        // The layout holds both the search form (root) and the details table (main_root);
        // onSuccess and the exit button switch between them.
        return R.layout.fragment_query_transfer;
    }

    @Override
    protected String getRequestBody() {
        // Returns whatever the last button press stored, so the body always matches the request
        // most recently built.
        return requestData;
    }

    @Override
    protected void onSuccess(String jsonResponse) {
        Log.d("SR_TEST", "onResponseSuccess: "+jsonResponse);
        // The branch depends on the request that was sent, not on the reply: only search requests
        // contain "Transfer_Search".
        if(requestData.contains("Transfer_Search")) {
            // A reply without "ID" is treated as a message rather than a transfer record.
            if (jsonResponse.contains("ID")) {
                // Every backslash is removed before cleanResponse, and the result is then parsed
                // as a JSON array.
                jsonResponse = jsonResponse.replace("\\", "");
                jsonResponse = AppUtils.cleanResponse(jsonResponse);
                outgoingTransfer = parseOutgoingTransfer(jsonResponse);
                if (outgoingTransfer == null)
                    return;
                // String concatenation turns the double into text, so an amount of 1500 shows as
                // "1500.0".
                amountText.setText(""+outgoingTransfer.getAmount());
                currencyText.setText(outgoingTransfer.getCurrencyName());
                dateText.setText(String.valueOf(outgoingTransfer.getTheDate()));
                noteText.setText(outgoingTransfer.getNotes());
                receiverText.setText(outgoingTransfer.getReceiver());
                receiverPhoneText.setText(""+outgoingTransfer.getReceiverPhone());
                senderText.setText(outgoingTransfer.getSender());
                senderPhoneText.setText(outgoingTransfer.getSenderPhone());
                targetText.setText(outgoingTransfer.getTarget());
                numberText.setText(""+outgoingTransfer.getPublicNumber());
                mainTable.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
            } else {
                // For a failed search the "Result:" label and backslashes are stripped and the
                // remaining text is shown to the user.
                String s = jsonResponse.replace("Result:", "");
                AppUtils.showMessage(getContext(), AppUtils.cleanResponse(s).replace("\\", ""));
            }
        }
        else
        {
            // A delivering reply counts as a record only if it contains both "ID" and
            // "TransferID"; anything else is passed to showResponse as it is.
            if(jsonResponse.contains("ID") && jsonResponse.contains("TransferID"))
            {
                jsonResponse = jsonResponse.replace("\\", "");
                jsonResponse = AppUtils.cleanResponse(jsonResponse);
                transferResult = parseTransferDelivering(jsonResponse);
                // The dialog appears only when parsing succeeded, so its button can rely on
                // transferResult being non-null.
                if (transferResult != null)
                new MessageDialogBuilder(this.getContext())
                        .setTitle("نجاح")
                        .setMessage("تم صرف الحوالة بنجاح")
                        .setHeaderColor(R.color.dialogSuccessBackgroundColor)
                        .setIcon(R.drawable.ic_success, R.color.white)
                        .setButtonBackgroundColor(R.color.dialogSuccessBackgroundColor)
                        .setButtonText("عرض سند الصرف")
                        .setCancelable(true)
                        .setButtonClickListener(new MessageDialogListener() {
                            @Override
                            public void onButtonClick() {
                                showDeliveringDetails();
                            }
                        }).show();
            }
            else {
                AppUtils.showResponse(getActivity(),jsonResponse);
            }
        }
    }

    @Override
    protected String getRequestTag() {
        return "topup";
    }


    /**
     * Copies a subset of transferResult (numbers, amounts, commission, parties, dates and the
     * exchange account) into a new object and opens TransferDeliveringActivity with it; fields not
     * copied stay at their defaults.
     */
    void showDeliveringDetails() {
        TransfersDelivering transfersDelivering = new TransfersDelivering();
        transfersDelivering.setPublicNumber(transferResult.getPublicNumber());
        transfersDelivering.setAmount(transferResult.getAmount());
        transfersDelivering.setBillNumber(transferResult.getBillNumber());
        transfersDelivering.setCurrencyName(transferResult.getCurrencyName());
        transfersDelivering.setCenterCommission(transferResult.getCenterCommission());
        transfersDelivering.setCommissionCurrencyName(transferResult.getCommissionCurrencyName());
        transfersDelivering.setSenderName(transferResult.getSenderName());
        transfersDelivering.setReceiverName(transferResult.getReceiverName());
        transfersDelivering.setSourceName(transferResult.getSourceName());
        transfersDelivering.setTargetName(transferResult.getTargetName());
        transfersDelivering.setTheDate(transferResult.getTheDate());
        transfersDelivering.setExchangeCurrencyName(transferResult.getExchangeCurrencyName());
        transfersDelivering.setExchangeAmount(transferResult.getExchangeAmount());
        transfersDelivering.setExchangeAccountName(transferResult.getExchangeAccountName());
        transfersDelivering.setTransferDate(transferResult.getTransferDate());
        Intent intent = new Intent(getActivity(), TransferDeliveringActivity.class);
        // putExtra with a custom object needs TransfersDelivering to be Serializable or
        // Parcelable; the activity reads it under the key "transfer".
        intent.putExtra("transfer", transfersDelivering);
        startActivity(intent);
    }

}
