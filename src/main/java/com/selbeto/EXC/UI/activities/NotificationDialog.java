/*
 * Fills dialog_message from the intent's "title" and "message" extras. It colours the header and
 * the button with colorPrimary and closes the activity when the button is pressed.
 */
package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selbeto.EXC.akwa.R;

/**
 * Shows a push message, opened from its notification: the extras "title" and "message" in a
 * dialog-styled window that its button closes.
 */
public class NotificationDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // The colours are set in code here, so they apply whatever the layout declares.
        findViewById(R.id.header).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txtMessage)).setText(getIntent().getStringExtra("message"));
        Button button = findViewById(R.id.btnOk);
        // The fixed label set here replaces any text the layout gives the button.
        button.setText("موافق");
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, returning to whatever was beneath it.
                finish();
            }
        });
    }
}
