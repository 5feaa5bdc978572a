/*
 * Checks that the code field is filled, then posts the code, with PhoneNumber and DeviceID read
 * from prefs, as JSON to "Check_Activation_Code". A reply containing "true" sets IsValidated in
 * prefs and asks the host to show ActivationCompleteFragment as step 3. Any other reply shows the
 * wrong-code message, and a transport failure shows a toast.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.Entities.ActivationParameters;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;

import app.ui.base.ApiServiceImpl;
import app.ui.contract.ApiService;
import storage.prefs.helper.PrefsHelper;

/**
 * Step 2 of the activation: sends the activation code the exchange gave for the checked phone
 * number, with this device's id. Only a code the exchange accepts validates the device and leads
 * to step 3.
 */
public class ActivationCodeFragment extends Fragment {

    private EditText codeInput;
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_code, container, false);
        codeInput = view.findViewById(R.id.ed_code);
        // One dialog per view: sendCode shows it, and both callbacks dismiss it.
        progressDialog = AppUtils.createProgressDialog(getActivity());
        view.findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code only marks the field with an error; nothing is sent.
                if (AppUtils.isEmpty(codeInput)) {
                    codeInput.setError("قم بإدخال رمز التفعيل أولا");
                } else {
                    sendCode();
                }
            }
        });
        return view;
    }

    private void sendCode() {
        PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
        ActivationParameters params = new ActivationParameters();
        params.setActivationCode(codeInput.getText().toString().trim());
        // The phone number and device id are not typed here; they must already be in prefs from
        // the earlier steps.
        params.setPhoneNumber(prefs.getString("PhoneNumber"));
        params.setDeviceID(prefs.getString("DeviceID"));

        ServerConfig.appContext = getActivity();
        String url = new ServerConfig(getActivity()).exchangerUrl + "Check_Activation_Code";
        progressDialog.show();
        new ApiServiceImpl().send(getActivity(), url, new Gson().toJson(params), "checkCode", new ApiService.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                // This is a substring test, so any reply holding "true" anywhere, for example
                // {"Result":true}, counts as accepted.
                if (result.contains("true")) {
                    // IsValidated is stored before navigation, so the flag is saved even if the
                    // host change fails.
                    PrefsHelper.getInstance(getActivity()).putBoolean("IsValidated", true);
                    ((PhoneCheckFragment.OnFragmentInteractionListener) getActivity())
                            .navigateTo(new ActivationCompleteFragment(), 3);
                } else {
                    // The reply's own text is not shown, only the fixed wrong-code message.
                    AppUtils.showMessage(getActivity(), "رمز التفعيل غير صحيح");
                }
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "لا يوجد اتصال بالهوست ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
