/*
 * Checks a phone number typed by the user and moves the host activity through an activation flow.
 * The button handler checks the input and connectivity, then either takes the fixed demo-number
 * path or shows a progress dialog and calls checkPhoneNumber. That method's callback dismisses the
 * dialog, records the outcome in PrefsHelper and asks the host listener to switch pages. onAttach
 * requires the host to implement OnFragmentInteractionListener, and onDetach cancels the "checkPN"
 * request and drops the listener.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.contract.ApiService;
import app.ui.base.ApiServiceImpl;

import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.UI.activities.RegisterActivity;
import com.selbeto.EXC.UI.activities.UploadActivity;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.NetworkUtils;
import com.selbeto.EXC.akwa.R;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import storage.prefs.helper.PrefsHelper;

public class PhoneCheckFragment extends Fragment {

    /**
     * Static, so it is shared by every instance; the click handler must set it before
     * checkPhoneNumber runs, because both the request body and the saved preference read it.
     */
    private static String phoneNumber;
    private OnFragmentInteractionListener listener;
    /**
     * Created in onCreateView and shown by the click handler; both network callbacks dismiss it,
     * so it must exist before checkPhoneNumber is called.
     */
    private Dialog progressDialog;
    TextView registerLink;
    private EditText phoneInput;

    public PhoneCheckFragment() {

    }


    /**
     * Posts a JSON object with PhoneNumber and DeviceID, the latter read from preferences, to the
     * exchanger URL plus "Check_Phone_Number". It tags the call "checkPN" so onDetach can cancel
     * it.
     */
    private void checkPhoneNumber() {
        ServerConfig.appContext = getActivity();
        String deviceID = PrefsHelper.getInstance(getActivity()).getString("DeviceID");

        final Map<Object, String> payloadMap = new HashMap<>();
        payloadMap.put("PhoneNumber", phoneNumber);
        payloadMap.put("DeviceID", deviceID);

        Gson gson = new Gson();
        final String requestBody = gson.toJson(payloadMap);
        String url = new ServerConfig(getActivity()).exchangerUrl + "Check_Phone_Number";

        new ApiServiceImpl().send(getActivity(), url, requestBody, "checkPN", new ApiService.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                // This is a substring test, so any response body containing "true" counts as
                // success. Success saves the number, marks the license as requested and moves the
                // host to page 2.
                if (result.contains("true")) {
                    AppUtils.showToast(getActivity(), "تم التاكد من الرقم بنجاح , الرجاء قم بادخال رمز التفعيل");
                    PrefsHelper.getInstance(getActivity()).putBoolean("IsLicenseRequested", true);
                    PrefsHelper.getInstance(getActivity()).putString("PhoneNumber", phoneNumber);
                    listener.navigateTo(new ActivationCodeFragment(), 2);
                } else {
                    AppUtils.showMessage(getActivity(), "هذا الرقم غير مسجل لدى الصراف");
                    // Writing false on rejection means a true stored by an earlier successful
                    // check does not remain in preferences.
                    PrefsHelper.getInstance(getActivity()).putBoolean("IsLicenseRequested", false);
                }
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "لا يوجد اتصال بالهوست ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Inflates the layout, wires the register link, the WhatsApp icon and the check button, and
     * creates the progress dialog once for each view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);

        Button button = (Button) view.findViewById(R.id.btn_check_phone);
        phoneInput = view.findViewById(R.id.ed_phone);
        registerLink = view.findViewById(R.id.txtregister);
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered devices go to UploadActivity and all others go to RegisterActivity.
                if (PrefsHelper.getInstance(getActivity()).getBoolean("IsRegistered")) {
                    startActivity(new Intent(getActivity(), UploadActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                }
            }
        });

        // The link starts invisible, and an invisible view receives no clicks, so its listener
        // only matters once something makes it visible again.
        registerLink.setVisibility(View.INVISIBLE);

        ImageView imgWhatsApp = view.findViewById(R.id.imgWhatsApp);
        imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openWhatsApp(getActivity());
            }
        });

        progressDialog = AppUtils.createProgressDialog(getActivity());

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                PhoneCheckFragment.phoneNumber = phoneInput.getText().toString().trim();

                // The checks run in order: empty input puts an error on the field, no connection
                // shows a message, and only after both pass does the number reach the demo test or
                // the server.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (NetworkUtils.isConnected(getActivity())) {

                        // a fixed demo number is activated locally without asking the server
                        if (phoneNumber.trim().equals("9675550100")) {
                            // Stores the number, a fixed DeviceID and the requested, validated and
                            // from_code_activation flags, then goes straight to page 3 with
                            // ActivationCompleteFragment, skipping the code page.
                            PrefsHelper.getInstance(getActivity()).putBoolean("IsLicenseRequested", true);
                            PrefsHelper.getInstance(getActivity()).putString("PhoneNumber", phoneNumber);
                            PrefsHelper.getInstance(getActivity()).putString("DeviceID", "YOUR_DEMO_DEVICE_ID");
                            PrefsHelper.getInstance(getActivity()).putBoolean("IsValidated", true);
                            PrefsHelper.getInstance(getActivity()).putBoolean("from_code_activation", true);
                            listener.navigateTo(new ActivationCompleteFragment(), 3);
                        } else {
                            // Shown before the request because both callbacks dismiss it.
                            progressDialog.show();
                            checkPhoneNumber();
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), "تحقق من اتصالك بشكل جيد بالانترنت");
                    }
                } else {
                    phoneInput.setError("قم بإدخال رقم الهاتف أولا");
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The success callback calls listener.navigateTo, so the pending "checkPN" request is
        // cancelled before the listener is set to null.
        AppController.getInstance().cancelPendingRequests("checkPN");
        this.listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws RuntimeException when the host does not implement the interface, so the listener
        // is non-null for as long as the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Callers in this fragment pass 2 for the activation-code page and 3 for the completion page.
     */
    public interface OnFragmentInteractionListener {
        void navigateTo(Fragment fragment, int pageIndex);
    }
}
