package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;

/**
 * Where a registration lands: the request is with the exchange, and the agent sends the
 * documents of the account to the administration over WhatsApp.
 */
public class UploadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        findViewById(R.id.btnWhatsApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openWhatsApp(UploadActivity.this);
            }
        });
    }
}
