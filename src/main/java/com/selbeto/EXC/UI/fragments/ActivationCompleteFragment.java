/*
 * Shows a single button that opens the log-in screen suited to this device's API level, then
 * finishes the hosting activity.
 */
package com.selbeto.EXC.UI.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.LoginActivityCustom;
import com.selbeto.EXC.akwa.R;

/**
 * Step 3 of the activation: the device is activated, and the agent goes on to log in.
 */
public class ActivationCompleteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_complete, container, false);
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API 23 (M) and above open LoginActivity, and older devices open
                // LoginActivityCustom; for example, API 22 gets LoginActivityCustom.
                startActivity(new Intent(getActivity(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? LoginActivity.class : LoginActivityCustom.class));
                // Finishing the host removes the activation steps from the back stack, so Back
                // from log-in does not return to them.
                getActivity().finish();
            }
        });
        return view;
    }
}
