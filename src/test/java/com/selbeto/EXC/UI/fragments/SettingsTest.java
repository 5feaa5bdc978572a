/*
 * Checks that settings persist. Currencies synced from the stub service feed both the preference
 * list and the settings activity's spinner, and the saved default survives reopening. A chosen
 * font is stored and then applied as the serif typeface on the next application start. Screens
 * open either as MainFrag with the settings label, which holds a SettingsFragment in its
 * container, or through the main screen's menu, which leads to SettingsActivity.
 */
package com.selbeto.EXC.UI.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.UI.activities.SettingsActivity;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import storage.prefs.helper.PrefsHelper;
import testing.AppTest;

public class SettingsTest extends AppTest {

    /**
     * Casts whatever fragment sits in R.id.container; with this label MainFrag places a
     * SettingsFragment there.
     */
    private static SettingsFragment openSettings() {
        MainFrag host = Robolectric.buildActivity(MainFrag.class, new Intent().putExtra("t", "الإعدادات")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The settings screen that the main screen's options menu opens. */
    private static SettingsActivity openFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click only records an intent; the activity is built from it by hand.
        shadowOf(main).clickMenuItem(R.id.nav_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void theCurrencyListsShowTheSyncedCurrenciesAndSavingStoresTheDefault() {
        // Syncs row 2 of the sync list first; its success fills the currency table that both lists
        // read.
        assertEquals(R.drawable.ic_done, SyncFragmentTest.sync(SyncFragmentTest.openSync(), 2));

        ListPreference list = openSettings().findPreference("currency_list");
        assertArrayEquals(new CharSequence[]{"ريال يمني", "ريال سعودي", "دولار أمريكي"}, list.getEntries());

        SettingsActivity settings = openFromMainScreen();
        Spinner currencies = settings.findViewById(R.id.spC);
        assertEquals(3, currencies.getCount());
        // Position 2 is the third currency, which is saved as its id 3 together with its name.
        currencies.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("3", PrefsHelper.getInstance(app).getString("DefaultCurrency"));
        assertEquals("دولار أمريكي", PrefsHelper.getInstance(app).getString("DefaultCurrencyName"));

        // A fresh instance restores the saved default into both the spinner and the label.
        SettingsActivity again = openFromMainScreen();
        assertEquals("دولار أمريكي", ((Spinner) again.findViewById(R.id.spC)).getSelectedItem());
        assertEquals("العملة الافتراضية: دولار أمريكي", ((TextView) again.findViewById(R.id.txtCurrency)).getText().toString());
    }

    @Test
    public void theChosenFontIsStoredAndUsedByTheNextStart() {
        SettingsFragment settings = openSettings();
        ListPreference fonts = settings.findPreference("font_list");
        fonts.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks item 2 of the font choices; the stored value is the file name, and the summary
        // drops the extension.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tahoma.ttf", PrefsHelper.getInstance(app).getString("font_list"));
        assertEquals("tahoma", fonts.getSummary());

        // Re-running onCreate applies the stored font again, which shows up as the serif typeface
        // loaded from the fonts folder and used by the settings text.
        app.onCreate();
        assertEquals("fonts/tahoma.ttf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
        assertSame(Typeface.SERIF, ((TextView) openFromMainScreen().findViewById(R.id.txtCurrency)).getTypeface());
    }
}
