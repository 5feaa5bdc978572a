/*
 * Shows the app's preference screen laid out right to left, with a currency list filled from the
 * names ExchangerDao returns and a fixed list of four fonts. onCreate opens the DAO, finds or
 * creates both list preferences and adds them to their categories. It then runs initPreference on
 * each list and each category, which makes this fragment their change listener and sets their
 * summary from the stored value. onPreferenceChange turns a list's stored value back into its
 * display entry for that summary.
 */
package com.selbeto.EXC.UI.fragments;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.selbeto.EXC.akwa.R;

import app.exchanger.db.ExchangerDao;

import java.util.ArrayList;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * Opened in onCreate and queried for currency names each time the currency list is built.
     */
    public ExchangerDao currencyStore;

    /**
     * Reads the stored string, or "" if none is stored, and passes it to onPreferenceChange.
     * This sets the summary when the screen loads, before any change.
     */
    private  void initPreference(Preference pref){
        pref.setOnPreferenceChangeListener(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(pref.getContext());
        String value = sp.getString(pref.getKey(), "");
        onPreferenceChange(pref, value);

    }

    /**
     * Builds entries and values from the DAO's names. For example, names [USD, EUR] give entries
     * USD, EUR and values "1", "2". When null is passed in, a new ListPreference is created and
     * returned.
     */
    private ListPreference setupCurrencyList(ListPreference listPreference){
        int cSize=currencyStore.getCurrencyNames().size();
       ArrayList<String> currencies=currencyStore.getCurrencyNames();
        String[] entries=new String[cSize];
        String[] values=new String[cSize];
        // entry values are the 1-based positions of the currencies
        for(int i=0;i<cSize;i++){
            entries[i]=currencies.get(i).toString();
            values[i]=(""+(i+1)).toString();
        }
        if(listPreference==null)
            listPreference=new ListPreference(getActivity());

        listPreference.setEntries(entries);
        listPreference.setEntryValues(values);
        listPreference.setTitle(getResources().getString(R.string.currencies));
        // This comes after setEntries so the summary is looked up among the new names.
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setKey("currency_list");
        return listPreference;
    }
    /**
     * Display names and font file names match by position, so "tahoma" stores "tahoma.ttf";
     * "arial.ttf" is the default.
     */
    private ListPreference setupFontList(ListPreference listPreference){
        CharSequence[] fonts=new CharSequence[]{"arial","NeoSansArabic","tahoma","DroidArabic"};
        CharSequence[] fontValues=new CharSequence[]{"arial.ttf","NeoSansArabic.ttf","tahoma.ttf","DroidArabic.ttf"};
        if(listPreference==null)
            listPreference=new ListPreference(getActivity());
        listPreference.setEntries(fonts);
        listPreference.setDefaultValue("arial.ttf");
        listPreference.setEntryValues(fontValues);
        listPreference.setTitle("الخطوط");
        listPreference.setSummary(listPreference.getEntry());

        listPreference.setDialogTitle("اختر نوع الخط");
        listPreference.setKey("font_list");
        return listPreference;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference, rootKey);

    }

    /**
     * Always returns true, so the new value is accepted. For a list, the value is matched against
     * the entry values; for any other preference, the raw string becomes the summary.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        String stringValue = o.toString();
        CharSequence summary = stringValue;
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            // A value that is not in the list, such as "" on first run, leaves the current summary
            // unchanged.
            if (prefIndex < 0) {
                return true;
            }
            summary = listPreference.getEntries()[prefIndex];
        }

        preference.setSummary(summary);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because PreferenceFragmentCompat runs onCreatePreferences
        // there, which inflates the screen that findPreference searches below.
        super.onCreate(savedInstanceState);
        currencyStore=new ExchangerDao(getActivity());
        currencyStore.open();



        // Both category keys must exist in the preference XML; otherwise findPreference returns
        // null and addPreference below fails.
        final PreferenceCategory currencyCat=(PreferenceCategory)  findPreference("currency_key");
        PreferenceCategory fontCat=(PreferenceCategory)  findPreference("font_key");
        final ListPreference currencyList=setupCurrencyList((ListPreference)findPreference("currency_list"));
        final ListPreference fonts=setupFontList((ListPreference)findPreference("font_list"));
        fonts.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                setupFontList(fonts);
                return false;
            }
        });
        currencyList.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Each click rebuilds the entries from the DAO, so currency names added since the
                // screen opened are listed.
                setupCurrencyList(currencyList);
                return false;
            }
        });
        currencyCat.addPreference(currencyList);
        fontCat.addPreference(fonts);
        // Categories also pass through initPreference. Since they are not lists,
        // onPreferenceChange sets their summary to the stored string itself.
        initPreference(fontCat);
        initPreference(fonts);
        initPreference(currencyCat);
        initPreference(currencyList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // setLayoutDirection exists from API 17. The settings are laid out right to left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            v.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        return v;
    }
}
