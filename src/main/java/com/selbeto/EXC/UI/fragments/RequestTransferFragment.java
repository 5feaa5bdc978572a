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

import app.exchanger.core.api.ApiService;
import app.ui.base.ApiServiceImpl;
import app.ui.base.BaseDataFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for submitting a transfer number with a note. The request goes to the server's
 * AddTransferRequest endpoint.
 */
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
        // The progress dialog is created here, so sendTransferRequest depends on setupListeners
        // having run first.
        progressDialog= AppUtils.createProgressDialog(w());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a transfer number must be 7 to 12 characters long
                if (!(transferNumberEdit.getText().length() > 6 && transferNumberEdit.getText().length() <= 12)) {
                    AppUtils.showWarning(w(), "رقم الحوالة غير صحيح");
                    return;
                }
                sendTransferRequest();
            }
        });
    }

    private void sendTransferRequest() {
        // Shown before sending and dismissed in both callbacks, so every result path must dismiss
        // it.
        progressDialog.show();
        ServerConfig.appContext = w().getBaseContext();
        Log.i("volley", "validatePhoneNumber");
        Map<String, Object> params = new HashMap<>();
        params.put("PhoneNumber", f.a.a.a.g(w()).a("PhoneNumber"));
        params.put("DeviceID", f.a.a.a.g(w()).a("DeviceID"));
        params.put("UserID", f.a.a.a.g(w()).a("UserID"));

        // Both values are sent exactly as typed, with no trimming. The note can be empty.
        params.put("TransferNumber",transferNumberEdit.getText().toString());
        params.put("Notes",noteEdit.getText().toString());
        String jsonString = new e.e.c.f_2().r((Object) params);
        Log.i("TEST_LOG", "json: " + jsonString);

        String URL = new ServerConfig(w()).exchangerUrl + "AddTransferRequest";
        Log.d("Test_SR", "sendAgentInfo: url" + URL);
        new ApiServiceImpl()
                .send(w(), URL, jsonString, "checkPN", new ApiService.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {

                        progressDialog.dismiss();
                        // Success depends only on whether the response text contains "true"
                        // anywhere. Any other response shows the failure message.
                        if (result.contains("true")) {
                            AppUtils.showSuccess(w(), "نجاح");
                        } else {
                            AppUtils.showError(w(), "فشل");
                        }

                    }


                    @Override
                    public void onFailure(String result) {
                        progressDialog.dismiss();
                        // The failure text passed to the callback is shown as a short toast.
                        Toast.makeText(D(), result, Toast.LENGTH_SHORT).show();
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

    @Override
    protected String getRequestBody() {
        // Returns null because this screen builds and sends its request in sendTransferRequest.
        return null;
    }

    @Override
    protected void onSuccess(String response) {

    }

    @Override
    protected String getTag() {
        return "topup";
    }
}
