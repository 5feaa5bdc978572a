package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeto.EXC.akwa.R;

import storage.prefs.helper.PrefsHelper;

/**
 * The terms of use, shown at launch to a build whose customer has them until they are accepted.
 * Accepting stores isAccpetTerms and starts the launch again, which then goes on past the terms.
 */
public class Activity_terms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getInstance(Activity_terms.this).putBoolean("isAccpetTerms", true);
                startActivity(new Intent(Activity_terms.this, TestKotlinActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
