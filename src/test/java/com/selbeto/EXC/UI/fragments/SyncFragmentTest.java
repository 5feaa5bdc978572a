/*
 * Exercises the data-sync screen, where each list row pulls one lookup list from the service into
 * a local table. sync taps a row and waits for its icon to show done or failed, and SettingsTest
 * reuses openSync and sync to fill currencies. The main test compares every table with the
 * distinct values that the stub's data file serves, over two rounds, so a repeated sync must not
 * append copies. The failure test points the endpoint away from the stub, so the row fails and no
 * currency is stored.
 */
package com.selbeto.EXC.UI.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbeto.EXC.Api.ServerConfig;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.akwa.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.exchanger.db.ExchangerDao;
import storage.prefs.helper.PrefsHelper;
import testing.AppTest;

public class SyncFragmentTest extends AppTest {

    /** Each list's type, a table it fills, and the column (and stand-in field) that tells its rows apart. */
    private static final String[][] TABLES = {
            {"0", "tblRegions", "RegionName"}, {"0", "tblProvinces", "ProvinceName"},
            {"1", "tblCurrencies", "CurrencyName"}, {"2", "tblTargets", "TargetName"},
            {"5", "tblPurposes", "PurposeName"}, {"7", "tblTopUpClasses", "ClassId"},
            {"8", "tblTopUp", "TopUpName"}, {"9", "tblOffersMTN_SABA_GENERAL", "OfferName"},
            {"10", "tblOffersMTN_SABA", "OfferName"}, {"11", "tblOffersYM", "OfferName"},
            {"12", "tblRegionClassfication", "RegionClassName"}};

    /** The sync screen's list, as the main menu opens it. */
    static ListView openSync() {
        MainFrag host = Robolectric.buildActivity(MainFrag.class,
                new Intent().putExtra("t", "مزامنة البيانات")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host.findViewById(R.id.syncListView);
    }

    /** Taps the row and waits for its result icon; returns the icon's drawable. */
    static int sync(ListView list, int position) {
        // Builds the row view straight from the adapter and clicks it; the icon stays hidden until
        // that sync finishes, so its becoming visible marks the result.
        View row = list.getAdapter().getView(position, null, list);
        row.performClick();
        ImageView icon = row.findViewById(R.id.icon);
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        // Returns the resource id the drawable was created from, which callers compare with
        // ic_done or ic_faild.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void syncingEachListFillsItsTableAndASecondSyncAddsNoDuplicates() throws Exception {
        // Reads the same file the stub serves, relative to the working directory, and keeps its
        // Lists object keyed by list type.
        JsonObject lists = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/exchange/data.json")), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("Lists");
        ListView list = openSync();
        ExchangerDao db = new ExchangerDao(app).open();
        // In two rounds, the second repeats every sync over filled tables and must leave the same
        // contents.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                assertEquals(R.drawable.ic_done, sync(list, i));
            }
            for (String[] table : TABLES) {
                // A set keeps each served value once, so the table must hold each distinct value
                // exactly once; a duplicated row makes the database list longer and fails the
                // comparison.
                Set<String> served = new LinkedHashSet<>();
                for (JsonElement row : lists.getAsJsonArray(table[0])) {
                    served.add(row.getAsJsonObject().get(table[2]).getAsString());
                }
                // Both sides are sorted, so insertion order does not matter; the table name serves
                // as the failure message.
                assertEquals(table[1], sorted(served), column(db, table[1], table[2]));
            }
        }
    }

    @Test
    public void aSyncWhileTheServiceIsDownMarksTheRowFailed() {
        // Points the client at an endpoint the stub does not serve; setting
        // ServerConfig.appContext makes the client read this setting.
        PrefsHelper.getInstance(app).putString("EndPoint", "http://127.0.0.1:9/");
        ServerConfig.appContext = app;
        ListView list = openSync();

        // Row 2 is the currency list, so its failure must leave the currency table empty.
        assertEquals(R.drawable.ic_faild, sync(list, 2));
        assertEquals(0, new ExchangerDao(app).open().getCurrencyNames().size());
    }

    /** ServerConfig keeps the last context it was given: the next test would read this one's settings. */
    @After
    public void pointBackAtTheStub() {
        // Puts back the base endpoint value that the other tests expect.
        PrefsHelper.getInstance(app).putString("EndPoint", "http://127.0.0.1:");
    }

    private static List<String> sorted(Iterable<String> values) {
        List<String> list = new ArrayList<>();
        values.forEach(list::add);
        Collections.sort(list);
        return list;
    }

    private static List<String> column(ExchangerDao db, String table, String column) {
        List<String> values = new ArrayList<>();
        // Table and column come only from TABLES; try-with-resources closes the cursor even if
        // reading throws.
        try (Cursor cursor = db.database.rawQuery("select " + column + " from " + table, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return sorted(values);
    }
}
