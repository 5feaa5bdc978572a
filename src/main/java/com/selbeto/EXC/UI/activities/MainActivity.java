package com.selbeto.EXC.UI.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen, opened after log-in.
 */
public class MainActivity extends AppCompatActivity {

    /** The options menu opens the settings (default currency and fingerprint). */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(com.selbeto.EXC.akwa.R.menu.main_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == com.selbeto.EXC.akwa.R.id.nav_settings) {
            startActivity(new android.content.Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
