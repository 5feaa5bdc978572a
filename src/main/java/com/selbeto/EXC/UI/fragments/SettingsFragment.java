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
import androidx.preference.g_2;
import androidx.preference.j;

import com.selbeto.EXC.akwa.R;

import app.exchanger.db.ExchangerDao;

import java.util.ArrayList;

/**
 * Settings screen with a currency list built from the database and a fixed font list. Each list's
 * summary shows the selected entry's label.
 */
public class SettingsFragment extends g_2 implements Preference.d_2 {
    public ExchangerDao currencyStore;

    /**
     * Reads the stored string, or "" if none is stored, and passes it to a(). This sets the
     * summary when the screen loads, before any change.
     */
    private  void initPreference(Preference pref){
        pref.t0(this);
        SharedPreferences sp = j.b(pref.i());
        String value = sp.getString(pref.o(), "");
        a(pref, value);

    }

    /**
     * Runs again on every click so the entries match the database at that moment. A null
     * preference is replaced with a new one.
     */
    private ListPreference setupCurrencyList(ListPreference listPreference){
        int cSize=currencyStore.getCurrencyNames().size();
       ArrayList<String> currencies=currencyStore.getCurrencyNames();
        String[] entries=new String[cSize];
        String[] values=new String[cSize];
        // entry values are the 1-based positions of the currencies
        for(int i=0;i<cSize;i++){
            entries[i]=currencies.get(i).toString();
            // For example, three currency names give the values "1", "2" and "3".
            values[i]=(""+(i+1)).toString();
        }
        if(listPreference==null)
            listPreference=new ListPreference(w());

        listPreference.S0(entries);
        listPreference.T0(values);
        listPreference.z0(R().getString(R.string.currencies));
        listPreference.w0(listPreference.O0());
        listPreference.q0("currency_list");
        return listPreference;
    }
    /**
     * The stored value is the font file name, not the label shown. For example, picking "tahoma"
     * stores "tahoma.ttf".
     */
    private ListPreference setupFontList(ListPreference listPreference){
        CharSequence[] fonts=new CharSequence[]{"arial","NeoSansArabic","tahoma","DroidArabic"};
        CharSequence[] fontValues=new CharSequence[]{"arial.ttf","NeoSansArabic.ttf","tahoma.ttf","DroidArabic.ttf"};
        if(listPreference==null)
            listPreference=new ListPreference(w());
        listPreference.S0(fonts);
        listPreference.l0("arial");
        listPreference.T0(fontValues);
        listPreference.z0("الخطوط");
        listPreference.w0(listPreference.O0());

        listPreference.L0("اختر نوع الخط");
        listPreference.q0("font_list");
        return listPreference;
    }

    @Override
    public void T1(Bundle savedInstanceState, String rootKey) {
        b2(R.xml.preference, rootKey);

    }

    @Override
    public boolean a(Preference preference, Object o) {
        String stringValue = o.toString();
        Object summary = stringValue;
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.M0(stringValue);
            // A value not among the entries leaves the summary unchanged. One example is a stored
            // currency position beyond the current list.
            if (prefIndex < 0) {
                return true;
            }
            summary = listPreference.N0()[prefIndex];
        }

        preference.w0((CharSequence) summary);
        return true;
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        currencyStore=new ExchangerDao(w());
        currencyStore.open();



        final PreferenceCategory currencyCat=(PreferenceCategory)  k("currency_key");
        PreferenceCategory fontCat=(PreferenceCategory)  k("font_key");
        final ListPreference currencyList=setupCurrencyList((ListPreference)k("currency_list"));
        final ListPreference fonts=setupFontList((ListPreference)k("font_list"));
        fonts.t0(new Preference.d_2() {
            @Override
            public boolean a(Preference preference, Object o) {
                setupFontList(fonts);
                return false;
            }
        });
        currencyList.u0(new Preference.e_2() {
            @Override
            public boolean a(Preference preference) {
                setupCurrencyList(currencyList);
                return false;
            }
        });
        currencyCat.G0(currencyList);
        fontCat.G0(fonts);
        // Categories also pass through initPreference. Since they are not lists, a() sets their
        // summary to the stored string itself.
        initPreference(fontCat);
        initPreference(fonts);
        initPreference(currencyCat);
        initPreference(currencyList);

    }

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.w0(inflater, container, savedInstanceState);
        // setLayoutDirection exists from API 17. The value 1 is View.LAYOUT_DIRECTION_RTL, so the
        // settings are laid out right to left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            v.setLayoutDirection(1);
        return v;
    }
}
