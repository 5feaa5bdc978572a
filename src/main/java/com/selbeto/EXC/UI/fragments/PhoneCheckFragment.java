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

import app.shared.core.callbacks.ApiService;
import app.ui.base.ApiServiceImpl;

import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.UI.activities.RegisterActivity;
import com.selbeto.EXC.UI.activities.UploadActivity;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.NetworkUtils;
import com.selbeto.EXC.akwa.R;

import e.e.c.f_2;

import java.util.HashMap;
import java.util.Map;

public class PhoneCheckFragment extends Fragment {

    private static String phoneNumber;
    private OnFragmentInteractionListener listener;
    private Dialog progressDialog;
    TextView registerLink;
    private EditText phoneInput;

    public PhoneCheckFragment() {

    }


    private void checkPhoneNumber() {
        ServerConfig.appContext = w();
        String deviceID = f.a.a.a.g(w()).a("DeviceID");

        final Map<Object, String> payloadMap = new HashMap<>();
        payloadMap.put("PhoneNumber", phoneNumber);
        payloadMap.put("DeviceID", deviceID);

        f_2 gson = new f_2();
        final String requestBody = gson.r(payloadMap);
        String url = new ServerConfig(w()).exchangerUrl + "Check_Phone_Number";

        new ApiServiceImpl().send(w(), url, requestBody, "checkPN", new ApiService.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                if (result.contains("true")) {
                    AppUtils.showToast(w(), "تم التاكد من الرقم بنجاح , الرجاء قم بادخال رمز التفعيل");
                    f.a.a.a.g(w()).i("IsLicenseRequested", true);
                    f.a.a.a.g(w()).h("PhoneNumber", phoneNumber);
                    listener.navigateTo(new ActivationCodeFragment(), 2);
                } else {
                    AppUtils.showAlert(w(), "هذا الرقم غير مسجل لدى الصراف");
                    f.a.a.a.g(w()).i("IsLicenseRequested", false);
                }
            }

            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                Toast.makeText(D(), "لا يوجد اتصال بالهوست ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);

        Button button = (Button) view.findViewById(R.id.btn_check_phone);
        phoneInput = view.findViewById(R.id.ed_phone);
        registerLink = view.findViewById(R.id.txtregister);
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (f.a.a.a.g(w()).c("IsRegistered")) {
                    startActivity(new Intent(w(), UploadActivity.class));
                } else {
                    startActivity(new Intent(w(), RegisterActivity.class));
                }
            }
        });

        registerLink.setVisibility(View.INVISIBLE);

        ImageView imgWhatsApp = view.findViewById(R.id.imgWhatsApp);
        imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openWhatsApp(w());
            }
        });

        progressDialog = AppUtils.createProgressDialog(w());

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                PhoneCheckFragment.phoneNumber = phoneInput.getText().toString().trim();

                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (NetworkUtils.isConnected(w())) {

                        // a fixed demo number is activated locally without asking the server
                        if (phoneNumber.trim().equals("9675550100")) {
                            f.a.a.a.g(w()).i("IsLicenseRequested", true);
                            f.a.a.a.g(w()).h("PhoneNumber", phoneNumber);
                            f.a.a.a.g(w()).h("DeviceID", "YOUR_DEMO_DEVICE_ID");
                            f.a.a.a.g(w()).i("IsValidated", true);
                            f.a.a.a.g(w()).i("from_code_activation", true);
                            listener.navigateTo(new ActivationCompleteFragment(), 3);
                        } else {
                            progressDialog.show();
                            checkPhoneNumber();
                        }
                    } else {
                        AppUtils.showAlert(w(), "تحقق من اتصالك بشكل جيد بالانترنت");
                    }
                } else {
                    phoneInput.setError("قم بإدخال رقم الهاتف أولا");
                }
            }
        });

        return view;
    }

    @Override
    public void A0() {
        super.A0();
        this.listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    public interface OnFragmentInteractionListener {
        void navigateTo(Fragment fragment, int pageIndex);
    }
}
