package com.selbeto.EXC.UI.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selbeto.EXC.UI.fragments.PhoneCheckFragment;

/**
 * Hosts the activation of this device, one step at a time: the phone check (1), the activation
 * code (2) and the completed activation (3). The title shows the step.
 */
public class VerfiyAct extends AppCompatActivity implements PhoneCheckFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            navigateTo(new PhoneCheckFragment(), 1);
        }
    }

    @Override
    public void navigateTo(Fragment fragment, int pageIndex) {
        setTitle("تفعيل التطبيق - الخطوة " + pageIndex + " من 3");
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
