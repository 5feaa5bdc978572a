/*
 * Collects a transfer number and a note, checks the number's length, and posts both to the
 * exchanger server's AddTransferRequest endpoint along with the phone number, device ID and user
 * ID read from stored preferences. setupViews binds the button and text fields, and setupListeners
 * then uses that button, so setupViews has to run first. The progress dialog created in
 * setupListeners is shown when a request starts and dismissed in whichever callback runs. A reply
 * counts as a success only when its text contains "true".
 */
package com.selbeto.EXC.UI.fragments;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;

import app.ui.contract.ApiService;
import app.ui.base.ApiServiceImpl;
import app.ui.base.BaseDataFragment;

import java.util.HashMap;
import java.util.Map;
import com.google.gson.Gson;
import storage.prefs.helper.PrefsHelper;

public class RequestTransferFragment extends BaseDataFragment {

    private EditText transferNumberEdit;
    private EditText noteEdit;
    private Button sendButton;
    private Dialog progressDialog;

    public static RequestTransferFragment newInstance() {
        RequestTransferFragment fragment = new RequestTransferFragment();
        return fragment;
    }


    @Override
    protected void setupListeners(View v) {
        progressDialog= AppUtils.createProgressDialog(getActivity());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a transfer number must be 7 to 12 characters long
                if (!(transferNumberEdit.getText().length() > 6 && transferNumberEdit.getText().length() <= 12)) {
                    AppUtils.showWarning(getActivity(), "رقم الحوالة غير صحيح");
                    return;
                }
                sendTransferRequest();
            }
        });
    }

    private void sendTransferRequest() {
        progressDialog.show();
        // Stores the activity's base context in a static field of ServerConfig, shared by all its
        // users, before the ServerConfig below is created.
        ServerConfig.appContext = getActivity().getBaseContext();
        Log.i("volley", "validatePhoneNumber");
        Map<String, Object> params = new HashMap<>();
        // All three values come from PrefsHelper under fixed keys, so the server gets whatever was
        // last stored there.
        params.put("PhoneNumber", PrefsHelper.getInstance(getActivity()).getString("PhoneNumber"));
        params.put("DeviceID", PrefsHelper.getInstance(getActivity()).getString("DeviceID"));
        params.put("UserID", PrefsHelper.getInstance(getActivity()).getString("UserID"));

        params.put("TransferNumber",transferNumberEdit.getText().toString());
        params.put("Notes",noteEdit.getText().toString());
        // Gson writes the map as one flat JSON object, such as
        // {"TransferNumber":"1234567","Notes":"",...}; the key order follows the HashMap and is
        // not fixed.
        String jsonString = new Gson().toJson(params);
        Log.i("TEST_LOG", "json: " + jsonString);

        // The endpoint name is appended straight onto exchangerUrl, with nothing placed between
        // them.
        String URL = new ServerConfig(getActivity()).exchangerUrl + "AddTransferRequest";
        Log.d("Test_SR", "sendAgentInfo: url" + URL);
        new ApiServiceImpl()
                .send(getActivity(), URL, jsonString, "checkPN", new ApiService.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {

                        progressDialog.dismiss();
                        // This is a plain substring test, so a body such as {"status":true} counts
                        // as success and any body without "true" shows the failure message.
                        if (result.contains("true")) {
                            AppUtils.showSuccess(getActivity(), "نجاح");
                        } else {
                            AppUtils.showError(getActivity(), "فشل");
                        }

                    }


                    @Override
                    public void onFailure(String result) {
                        progressDialog.dismiss();
                        // The failure text passed to the callback is shown to the user as it is.
                        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                    }

                });

    }

    @Override
    protected void setupViews(View v) {
        sendButton = v.findViewById(R.id.btnSend);
        transferNumberEdit = v.findViewById(R.id.edTrnsferNumber);
        noteEdit=v.findViewById(R.id.edNote);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_request_transfer;
    }

    /**
     * This fragment builds and sends its request itself in sendTransferRequest, so these
     * base-class hooks return null, do nothing or return a fixed tag.
     */
    @Override
    protected String getRequestBody() {
        return null;
    }

    @Override
    protected void onSuccess(String response) {

    }

    @Override
    protected String getRequestTag() {
        return "topup";
    }
}
