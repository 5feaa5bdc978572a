/*
 * Runs a form for sending an amount to another account and for querying a region-class difference
 * amount, with a success dialog that opens the transfer document. The send button validates the
 * inputs and then, depending on a preference, either opens a password dialog or looks up the
 * target account name. A found name leads to a confirmation dialog whose confirm callback posts
 * the serialized transfer. The requestJson and transfer fields are shared by every step: onSuccess
 * picks its branch from the last requestJson, and the success path fills and forwards the last
 * AccountTransfer built.
 */
package com.selbeto.EXC.UI.fragments;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.AccountTransfer;
import com.selbeto.EXC.UI.activities.TransferToAccountActivity;
import com.selbeto.EXC.Utilities.AmountWords;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import app.ui.base.BaseDataFragment;
import app.exchanger.db.ExchangerDao;
import app.core.common.network.RequestBuilder;
import app.reports.balancesheet.PasswordDialogFragment;
import app.core.common.ui.dialogs.message.MessageDialogBuilder;
import app.core.common.ui.dialogs.message.MessageDialogListener;
import com.google.gson.GsonBuilder;
import storage.prefs.helper.PrefsHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses a base fragment that supplies the request body via getRequestBody and delivers
 * replies to onSuccess; it also receives PasswordDialogFragment callbacks.
 */
public class TopupTransferFragment extends BaseDataFragment implements PasswordDialogFragment.PasswordDialogListener {

    /**
     * Holds the stripped name from the last GetAccountName reply; buildTransferJson copies it into
     * the transfer, so a lookup must succeed before confirming.
     */
    String exchangerAccountName;
    /**
     * Opened in setupListeners and used only there to read currency and region lists.
     */
    private ExchangerDao accountsRepository;
    private Button sendButton;
    private EditText amountInput, accountNumberInput, notesInput;
    private SearchableSpinner currencySpinner, targetRegionSpinner, sourceRegionSpinner;
    private TextView amountWordText, diffAmountText;
    /**
     * Replaced by both JSON builders; parseTransferResponse and openTransferDocument act on
     * whichever instance is current.
     */
    private AccountTransfer transfer;

    /**
     * Returned as-is by getRequestBody and inspected by onSuccess to decide how to read the reply,
     * so each request must set it before requestData is called.
     */
    private String requestJson;

    /**
     * Starts the name lookup for the typed account number; the reply comes back through the
     * GetAccountName branch of onSuccess.
     */
    final void requestAccountNameLookup() {
        // Compares the raw text, untrimmed, with the stored own account number, and shows a
        // warning without sending a request when they match.
        if (accountNumberInput.getText().toString().equals(PrefsHelper.getInstance(getActivity()).getString("AccountNumber"))) {
            AppUtils.showWarning(getActivity(), "\u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0645\u0646 \u062d\u0633\u0627\u0628\u0643 \u0625\u0644\u0649 \u0646\u0641\u0633 \u062d\u0633\u0627\u0628\u0643");
        } else {
            // The service path gets an extra prefix when UserSession.isFirstRunVersion() is true;
            // the same rule is used for the other two requests.
            String serviceName = UserSession.isFirstRunVersion() ? "EBS.Accounts.frmAccounts" : "Accounts.frmAccounts";
            MethodInfo methodObject = new MethodInfo("GetAccountName", new Object[]{accountNumberInput.getText().toString()});
            // The body built by buildAccountLookupJson carries only the user's account name, and
            // it resets the transfer field as a side effect.
            JSONObject json = RequestBuilder.buildMethodRequest(getActivity(), 4, buildAccountLookupJson(), serviceName, "", methodObject);
            // The stored string contains the method name GetAccountName, which is what routes the
            // reply in onSuccess.
            this.requestJson = json.toString();

            requestData();
        }
        Log.d("SR_TEST", "jsonString: " + this.requestJson);
    }

    /**
     * Uses Locale.US symbols so the output has comma grouping and a dot decimal whatever the
     * device locale; for example, 1234567.891 gives "1,234,567.89" and 1000 gives "1,000".
     */
    public static String formatAmount(double amount) {
        DecimalFormat formatter = new DecimalFormat("###,###.##", new DecimalFormatSymbols(Locale.US));
        return formatter.format(amount);
    }

    /**
     * Returns 0 whenever the text does not parse, for example on an empty field or "abc"; "12.5"
     * gives 12.5. validateInputs relies on this 0 to reject bad input.
     */
    private double getAmountValue() {
        double amount = 0;
        try {
            amount = Double.parseDouble(amountInput.getText().toString());
        } catch (Exception e) {
        }
        return amount;
    }

    /**
     * Replaces the transfer field each time; parseTransferResponse() and openTransferDocument()
     * use whichever AccountTransfer was built last.
     */
    private String buildTransferJson() {
        transfer = new AccountTransfer();
        transfer.setAccountName(PrefsHelper.getInstance(getActivity()).getString("AccountName"));
        transfer.setExchangerAccountName(exchangerAccountName);

        transfer.setSourceRegionClassName(sourceRegionSpinner.getSelectedItem().toString());
        transfer.setTargetRegionClassName(targetRegionSpinner.getSelectedItem().toString());
        transfer.setBranchName(PrefsHelper.getInstance(getActivity()).getString("BranchName"));
        transfer.setUserName(PrefsHelper.getInstance(getActivity()).getString("UserName"));


        // Fields with fixed values (flag, null entry time, zero IDs and version, "0" number,
        // today's date) are sent as placeholders; parseTransferResponse later fills in the entry
        // ID and date from the server reply.
        transfer.setDepended(true);
        transfer.setCurrncyName(currencySpinner.getSelectedItem().toString());
        transfer.setEntrTime(null);
        transfer.setEntryID(0L);

        transfer.setFromCostCenterName("");
        transfer.setToCostCenterName("");

        transfer.setNotes(notesInput.getText().toString());

        transfer.setPrints(0);
        transfer.setRowVersion(0L);
        transfer.setTheDate(new Date());
        transfer.setTheNumber("0");
        transfer.setAmount(getAmountValue());
        // serializeNulls keeps null fields such as the entry time in the JSON instead of dropping
        // them, and disableHtmlEscaping stops characters like < or & in the notes from being
        // escaped.
        GsonBuilder serializerHelper = new GsonBuilder();
        serializerHelper.disableHtmlEscaping();
        serializerHelper.serializeNulls();
        String jsonString = serializerHelper.create().toJson(transfer);
        Log.i("SR_TEST", "getTransferJson: " + jsonString);
        return jsonString;
    }

    private String buildAccountLookupJson() {
        // This also overwrites the transfer field, leaving an AccountTransfer with only the account name
        // until buildTransferJson() runs again.
        transfer = new AccountTransfer();
        transfer.setAccountName(PrefsHelper.getInstance(getActivity()).getString("AccountName"));
        GsonBuilder serializerHelper = new GsonBuilder();
        serializerHelper.disableHtmlEscaping();
        serializerHelper.serializeNulls();
        String jsonString = serializerHelper.create().toJson(transfer);
        Log.i("TEST_LOG", "getTransferJson: " + jsonString);
        return jsonString;
    }

    public static TopupTransferFragment newInstance() {
        return new TopupTransferFragment();
    }

    /**
     * Returns true when an input fails, so callers proceed only on false. The checks run in order
     * (currency, then amount, then account number), and only the first failure is reported.
     */
    private boolean validateInputs() {
        // A position below zero means the spinner has no selection.
        if (currencySpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "\u0642\u0645 \u0628\u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0639\u0645\u0644\u0629", Toast.LENGTH_LONG).show();
            return true;
        } else if (AppUtils.isEmpty(amountInput) || getAmountValue() <= 0) {
            amountInput.requestFocus();
            amountInput.setError("\u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u062f\u062e\u0627\u0644 \u0627\u0644\u0645\u0628\u0644\u063a");
            amountInput.requestFocus();
            return true;
        } else if (AppUtils.isEmpty(accountNumberInput)) {
            accountNumberInput.setError("\u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u062f\u062e\u0627\u0644 \u0631\u0642\u0645 \u0627\u0644\u062d\u0633\u0627\u0628");
            accountNumberInput.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Reads the spinners and the send button assigned in setupViews, so setupViews must run first.
     */
    @Override
    protected void setupListeners(View root) {
        accountsRepository = new ExchangerDao(getActivity());
        accountsRepository.open();


        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
            accountsRepository.getRegionNames());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);

        // The currency spinner is filled again here, replacing the adapter set just above.
        AppUtils.fillSpinner(getActivity(), currencySpinner, accountsRepository.getCurrencyNames());
        AppUtils.fillSpinner(getActivity(), sourceRegionSpinner, accountsRepository.getRegionClassNames());
        AppUtils.fillSpinner(getActivity(), targetRegionSpinner, accountsRepository.getRegionClassNames());

        // Both paths require validateInputs to pass first; neither path sends the transfer
        // directly.
        sendButton.setOnClickListener(v -> {
            if (!validateInputs()) {
                // The preference defaults to true, so when it is missing a password is always
                // asked for before the lookup.
                boolean askForPassword = AppController.getPrefs().getBoolean("ask_confirm_password", true);
                if (askForPassword) {
                    AppUtils.showPasswordDialog(getActivity(), new TopupTransferConfirmListener(this));
                } else {
                    requestAccountNameLookup();
                }
            }
        });
    }

    @Override
    protected void setupViews(View root) {
        this.sendButton = root.findViewById(R.id.btnSend);
        this.amountInput = root.findViewById(R.id.edAmount);
        this.accountNumberInput = root.findViewById(R.id.edAccountNumber);
        this.notesInput = root.findViewById(R.id.edNotes);
        this.currencySpinner = root.findViewById(R.id.spCurrency);
        this.targetRegionSpinner = root.findViewById(R.id.spnTragetRegionClassifcation);
        this.sourceRegionSpinner = root.findViewById(R.id.spnSourceRegionClassifcation);
        this.amountWordText = root.findViewById(R.id.txtAmountWord);
        this.diffAmountText = root.findViewById(R.id.txtDiffAmount);

        // Asks the server for the difference amount of the typed amount between the selected
        // source and target region classes; the reply goes to the GetClassAmount branch of
        // onSuccess.
        root.findViewById(R.id.btnGetDiff).setOnClickListener(v -> {
            if (!validateInputs()) {
                String serviceName = UserSession.isFirstRunVersion() ? "EBS.Accounts.frmSimpleTies" : "Accounts.frmSimpleTies";
                MethodInfo methodObject = new MethodInfo("GetClassAmount", new Object[]{amountInput.getText().toString(),
                        currencySpinner.getSelectedItem().toString(), sourceRegionSpinner.getSelectedItem().toString(),
                        targetRegionSpinner.getSelectedItem().toString()});
                // This also rebuilds the transfer field from the current form values.
                JSONObject json = RequestBuilder.buildMethodRequest(getActivity(), 4, buildTransferJson(), serviceName, "", methodObject);
                this.requestJson = json.toString();

                requestData();
            }

        });
        // Shows the amount in words after each edit; the unused before and on change callbacks are
        // required by TextWatcher.
        amountInput.addTextChangedListener(new TextWatcher() {
            String amountWords = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank text leaves the previous words shown; any text that fails to
                // parse, or that AmountWords rejects, produces a toast instead.
                if (s.toString().trim().length() > 0) {
                    try {
                        amountWords = AmountWords.toWords(Double.parseDouble(s.toString()));
                        amountWordText.setText(amountWords);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "\u0627\u0644\u0628\u0645\u0628\u0644\u063a \u0627\u0644\u0645\u062f\u062e\u0644 \u062e\u0627\u0637\u0626", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfer2;
    }

    @Override
    protected String getRequestBody() {
        return requestJson;
    }

    @Override
    protected void onSuccess(String response) {
        if (this.requestJson.contains("GetAccountName")) {
            // Strip the JSON wrapper to get the bare account name
            String name = response.replace("[", "")
                    .replace("]", "")
                    .replace("/", "")
                    .replace("\\", "")
                    .replace("\"", "")
                    .replace("Result", "")
                    .replace("}", "")
                    .replace("{", "")
                    .replace(":", "")
                    .trim();
            // Stored even when the lookup failed, so a later transfer would carry whatever text
            // came back here.
            exchangerAccountName = name;
            // For example, a reply of {"Result":null} strips to "null" and shows an error, while
            // {"Result":"ABC"} strips to "ABC" and goes on to confirmation.
            if (name.contains("null")) {
                AppUtils.showError(getActivity(), "\u0644\u0627 \u064a\u0648\u062c\u062f \u062d\u0633\u0627\u0628 \u0628\u0647\u0630\u0627 \u0627\u0644\u0631\u0642\u0645");
            } else {
                // The dialog reports back to this fragment, so confirming it leads to
                // onPasswordConfirmed. Its message combines the found name, the amount formatted
                // by formatAmount and the selected currency.
                PasswordDialogFragment dialogFragment = PasswordDialogFragment.newInstance("\u062a\u062d\u0648\u064a\u0644 \u0644\u062d\u0633\u0627\u0628",
                        " \u0627\u0633\u0645 \u0627\u0644\u062d\u0633\u0627\u0628 " + name + " \u0627\u0644\u0645\u0628\u0644\u063a : " + formatAmount(getAmountValue()) + " " + currencySpinner.getSelectedItem().toString() + " \u0647\u0644 \u062a\u0631\u063a\u0628 \u0628\u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u061f ",
                        this);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        } else if (this.requestJson.contains("GetClassAmount")) {
            // Same stripping as the name lookup plus the DiffAmount key, so a reply like
            // [{"DiffAmount":"12.5"}] becomes "12.5".
            String diffAmount = response.replace("[", "")
                    .replace("]", "")
                    .replace("/", "")
                    .replace("\\", "")
                    .replace("\"", "")
                    .replace("Result", "")
                    .replace("}", "")
                    .replace("{", "")
                    .replace(":", "")
                    .replace("DiffAmount", "")
                    .trim();
            diffAmountText.setText(diffAmount);
        } else {
            // An empty reply gets a detailed error dialog, while a non-empty reply without the
            // expected markers is shown as a plain error.
            if (!TextUtils.isEmpty(response)) {
                // Success is judged only by the reply text containing "ID" and two fixed Arabic
                // markers; the second marker is the same key parseTransferResponse reads the entry
                // ID from.
                if (response.contains("ID") && response.contains("\u0627\u0644\u0631\u0642\u0645") && response.contains("\u0645\u0646 \u062d\u0633\u0627\u0628")) {
                    // Fills the entry ID and date into the current transfer before the dialog
                    // button can open it.
                    parseTransferResponse(response);
                    MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(getContext())
                            .setTitle("\u0646\u062c\u0627\u062d")
                            .setMessage("\u062a\u0645\u062a \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0628\u0646\u062c\u0627\u062d")
                            .setHeaderColor(R.color.dialogSuccessBackgroundColor)
                            .setIcon(R.drawable.ic_success, R.color.white);
                    dialogBuilder.setButtonBackgroundColor(R.color.dialogSuccessBackgroundColor);
                    dialogBuilder.setButtonText("\u0639\u0631\u0636 \u0633\u0646\u062f \u0627\u0644\u062a\u062d\u0648\u064a\u0644");
                    dialogBuilder = dialogBuilder.setCancelable(true);
                    // The button opens the transfer document with the transfer as updated by
                    // parseTransferResponse.
                    dialogBuilder.setButtonClickListener(new MessageDialogListener() {
                        @Override
                        public void onButtonClick() {
                            openTransferDocument();
                        }
                    });
                    dialogBuilder.show();
                } else {
                    AppUtils.showError(getActivity(), response);
                }
            } else {
                AppUtils.showDetailedError(getActivity(), "\u062d\u062f\u062b \u0645\u0634\u0643\u0644\u0629 \u0627\u062b\u0646\u0627\u0621 \u0627\u0631\u0633\u0627\u0644 \u0627\u0644\u062d\u0648\u0627\u0644\u0629 , \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u062a\u0623\u0643\u062f \u0645\u0646 \u0635\u062d\u0629 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a", response);
            }
        }
    }

    @Override
    protected String getRequestTag() {
        // The base fragment receives this tag through getRequestTag for every request this
        // fragment sends.
        return "topup";
    }

    /**
     * Expects a JSON array of objects; every element overwrites the same transfer, so the last
     * element's values win. Only JSONException is caught, and then the transfer keeps whatever was
     * set before the failure.
     */
    public void parseTransferResponse(String jsonResponse) {
        // Backslashes are removed before AppUtils.cleanResponse, so escaped quotes inside the
        // reply become plain quotes.
        jsonResponse = AppUtils.cleanResponse(jsonResponse.replace("\\", ""));
        JSONArray jsonResponseArray = null;
        try {
            jsonResponseArray = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonResponseArray.length(); i++) {
                JSONObject jsonObject = jsonResponseArray.getJSONObject(i);
                transfer.setEntryID(jsonObject.getLong("\u0627\u0644\u0631\u0642\u0645"));
                // Keeps only the first ten characters of the date string.
                transfer.setDateAsString(jsonObject.getString("\u0627\u0644\u062a\u0627\u0631\u064a\u062e").substring(0, 10));
            }
        } catch (JSONException e) {
            Log.i("volley", "Error JSONException>>" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Passes the current transfer as the "transfer" extra; it holds server values only if
     * parseTransferResponse ran on the last reply.
     */
    void openTransferDocument() {
        startActivity(new Intent(getActivity(), TransferToAccountActivity.class).putExtra("transfer", transfer));
    }

    @Override
    public void onPasswordConfirmed(PasswordDialogFragment dialog) {
        dialog.dismiss();

        String serviceName = UserSession.isFirstRunVersion() ? "EBS.Accounts.frmSimpleTies" : "Accounts.frmSimpleTies";
        JSONObject json = RequestBuilder.buildRequest(getActivity(), 0, buildTransferJson(), serviceName, "");
        this.requestJson = json.toString();

        requestData();

        Log.d("SR_TEST", "Json Body : " + this.requestJson);
    }

    @Override
    public void onPasswordCancelled(PasswordDialogFragment dialog) {
        dialog.dismiss();
    }
}
