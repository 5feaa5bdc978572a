/*
 * Lets the user choose a default currency from the local database and toggle fingerprint login,
 * then stores both in shared preferences when saveChange runs. onCreate opens ExchangerDao, fills
 * the searchable spinner with currency names and preselects the stored default. Each selection
 * resolves the chosen name to an id in onItemSelected and keeps it in currencyId, which saveChange
 * later writes together with the displayed name. Nothing is persisted until saveChange is called.
 */
package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.exchanger.db.ExchangerDao;

import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import storage.prefs.helper.PrefsHelper;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private Switch fingerPrintSwitch;
    private SearchableSpinner currencySpinner;
    private ExchangerDao currencyHelper;
    /**
     * Holds 0 until onItemSelected resolves a currency name to an id.
     */
    private int currencyId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.my_action_bar);
        final TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBar);
        textView.setText(getResources().getString(R.string.main_settings));

        setContentView(R.layout.settings_layout);

        currencySpinner = (SearchableSpinner) findViewById(R.id.spC);
        fingerPrintSwitch = (Switch) findViewById(R.id.swFingerPrint);
        fingerPrintSwitch.setChecked(PrefsHelper.getInstance(this).getBooleanOrDefault("IsFingerPrintEnabled", false));


        currencyHelper = new ExchangerDao(this);
        // The DAO is opened once here; the name list below and the id lookups in onItemSelected
        // both go through it.
        currencyHelper.open();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyHelper.getCurrencyNames());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(dataAdapter);

        // The stored default is preselected before the listener is attached.
        AppUtils.selectSpinnerItem(this, currencySpinner, currencyHelper.getDefaultCurrency());
        currencySpinner.setOnItemSelectedListener(this);

        TextView txtView = (TextView) findViewById(R.id.txtCurrency);
        // Appends the saved name to the label's existing text, so it shows the value from the last
        // save, not the current spinner choice.
        txtView.setText(txtView.getText() + " " + PrefsHelper.getInstance(this).getString("DefaultCurrencyName"));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_all, menu);
        return true;
    }


    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        try {
            String selectedValue = parent.getItemAtPosition(pos).toString();
            // Any lookup failure is swallowed, leaving currencyId at its previous value.
            currencyId = currencyHelper.getCurrencyId(selectedValue);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Only the exit item closes the screen, yet every item is reported as handled.
        if (id == R.id.nav_exit) {
            finish();
        }

        return true;
    }

    public void saveChange(final View view) {
        // Position is -1 when nothing is selected, so the currency keys are written only for a
        // real selection, while the fingerprint flag is saved either way.
        if (currencySpinner.getSelectedItemPosition() >= 0) {
            // The id is stored as a string, so readers of DefaultCurrency get text rather than an
            // int.
            PrefsHelper.getInstance(this).putString("DefaultCurrency", String.valueOf(currencyId));
            PrefsHelper.getInstance(this).putString("DefaultCurrencyName", currencySpinner.getSelectedItem().toString());
        }

        PrefsHelper.getInstance(this).putBoolean("IsFingerPrintEnabled", fingerPrintSwitch.isChecked());

        Toast.makeText(this,
                "تمت عملية الحفظ بنجاح",
                Toast.LENGTH_LONG).show();
    }
}
