/*
 * Checks ExchangerDao against a Robolectric SQLite file. A fresh open must create the eleven
 * lookup tables, the name lookups must answer as the assertions spell out, and unknown names must
 * give fixed fallbacks. Opening a file left at any older schema version from 1 to 5 must upgrade
 * it to version 6. Each test opens the DAO on the application context and reads its database field
 * directly, which sharing the package allows. The upgrade test builds each old schema by hand with
 * createVersion, closes it, and lets open() run the upgrade.
 */
package app.exchanger.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.selbeto.EXC.Entities.TwoValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ExchangerDaoTest {

    /**
     * These are the tables version 6 must hold, compared as a sorted set so the order written here
     * does not matter.
     */
    private static final List<String> V6_TABLES = Arrays.asList("tblCurrencies", "tblOffersMTN_SABA",
            "tblOffersMTN_SABA_GENERAL", "tblOffersYM", "tblProvinces", "tblPurposes", "tblRegionClassfication",
            "tblRegions", "tblTargets", "tblTopUp", "tblTopUpClasses");

    private final Context context = RuntimeEnvironment.getApplication();

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new TreeSet<>();
        // The tbl prefix keeps SQLite's own sqlite_sequence, made for autoincrement keys, and
        // Android's android_metadata out of the comparison.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like 'tbl%'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    @Test
    public void freshDatabaseHoldsTheElevenTablesAndLookupsFollowTheQueries() {
        ExchangerDao dao = new ExchangerDao(context).open();
        assertEquals(new TreeSet<>(V6_TABLES), tables(dao.database));

        // Ids 2, 1 and 3, where 1 and 3 share a name. The expected list gives id 1's name first
        // and the shared name once, so it neither follows insertion order nor repeats names.
        dao.insertCurrency(2, "دولار");
        dao.insertCurrency(1, "ريال");
        dao.insertCurrency(3, "ريال");
        assertEquals(Arrays.asList("ريال", "دولار"), dao.getCurrencyNames());
        assertEquals(2, dao.getCurrencyId("دولار"));

        dao.insertProvince(5, "عدن");
        dao.insertProvince(4, "صنعاء");
        dao.insertRegion(9, "المعلا", 5);
        dao.insertRegion(8, "السبعين", 4);
        // Region 7 reuses the name of region 8 under province 5. The assertions below expect it
        // neither in province 5's list nor as the id of that name, which stays 8.
        dao.insertRegion(7, "السبعين", 5);
        assertEquals(Arrays.asList("صنعاء", "عدن"), dao.getProvinceNames());
        assertEquals(Arrays.asList("السبعين", "المعلا"), dao.getRegionNames());
        assertEquals(Arrays.asList("المعلا"), dao.getRegionNamesByProvince(dao.getProvinceId("عدن")));
        assertEquals(8, dao.getRegionId("السبعين"));

        dao.insertTarget(1, "فرع المعلا", 9, "A");
        // Target 2 repeats target 1's name under region 8, yet region 8's list is expected to hold
        // only target 3's name.
        dao.insertTarget(2, "فرع المعلا", 8, "A");
        dao.insertTarget(3, "فرع السبعين", 8, "B");
        assertEquals(Arrays.asList("فرع المعلا", "فرع السبعين"), dao.getTargetNames());
        assertEquals(Arrays.asList("فرع السبعين"), dao.getTargetNamesByRegion(8));

        dao.insertPurpose(2, "علاج");
        dao.insertPurpose(1, "دراسة");
        assertEquals(Arrays.asList("دراسة", "علاج"), dao.getPurposeNames());
        dao.insertRegionClass(1, "أ");
        dao.insertRegionClass(2, "أ");
        assertEquals(Arrays.asList("أ"), dao.getRegionClassNames());

        dao.insertTopUp(3, "يمن موبايل");
        dao.insertTopUp(4, "سبأفون");
        dao.insertTopUpClass(1, "500", 3, "فئة 500");
        dao.insertTopUpClass(2, "700", 4, "فئة 700");
        assertEquals(Arrays.asList("سبأفون", "يمن موبايل"), dao.getTopUpNames());
        // Classes are looked up by the top-up's name, here service 3. The single class is expected
        // to have ID 500, its class name read as a number rather than ClassId 1, and the
        // description as its name.
        ArrayList<TwoValues> classes = dao.getTopUpClassesByService("يمن موبايل");
        assertEquals(1, classes.size());
        assertEquals(500, classes.get(0).getID());
        assertEquals("فئة 500", classes.get(0).getName());

        dao.insertOffer(6, "باقات شهرية");
        dao.insertOffer(7, "باقات شهرية");
        // Offer 60 belongs to service 6, the first of the two offers sharing a name, and the
        // lookup by that name is expected to find it.
        dao.insertOfferMtnSaba(60, "باقة 1 جيجا", 6, "");
        assertEquals(Arrays.asList("باقات شهرية"), dao.getOfferNames());
        assertEquals(60, dao.getOffersMtnSabaByService("باقات شهرية").get(0).getID());

        dao.clearCurrencies();
        assertTrue(dao.getCurrencyNames().isEmpty());
    }

    @Test
    public void aNameThatIsNotHeldGivesTheLookupsStartingId() {
        ExchangerDao dao = new ExchangerDao(context).open();
        // Currency, province and region lookups fall back to 1 for a name they do not hold, offer
        // and top-up lookups fall back to 0, and the lists by service come back empty.
        assertEquals(1, dao.getCurrencyId("يورو"));
        assertEquals(1, dao.getProvinceId("تعز"));
        assertEquals(1, dao.getRegionId("الحوبان"));
        assertEquals(0, dao.getOfferId("باقات يومية"));
        assertTrue(dao.getOffersMtnSabaByService("باقات يومية").isEmpty());
        assertEquals(0, dao.getTopUpId("واي"));
        assertTrue(dao.getTopUpClassesByService("واي").isEmpty());
    }

    /** Version n lacks the tables that the steps from n to 6 add. */
    private static void createVersion(SQLiteDatabase db, int version) {
        // Targets, purposes, currencies and top-ups exist from version 1. Before version 5 the
        // regions table has no province column, and the upgrade must add it.
        db.execSQL(ExchangerDao.createTargetsSql);
        db.execSQL(version >= 5 ? ExchangerDao.createRegionsSql
                : "create table tblRegions ( _id integer primary key autoincrement, RegionId integer, RegionName Text)");
        db.execSQL(ExchangerDao.createPurposesSql);
        db.execSQL(ExchangerDao.createCurrenciesSql);
        db.execSQL(ExchangerDao.createTopUpSql);
        // Each later version adds tables: 2 the top-up classes, 3 both MTN_SABA offer tables, 4
        // the YM offers, 5 the provinces. None creates tblRegionClassfication, so even from
        // version 5 the step to 6 must add it.
        if (version >= 2) db.execSQL(ExchangerDao.createTopUpClassesSql);
        if (version >= 3) db.execSQL(ExchangerDao.createOffersMtnSabaGeneralSql);
        if (version >= 3) db.execSQL(ExchangerDao.createOffersMtnSabaSql);
        if (version >= 4) db.execSQL(ExchangerDao.createOffersYmSql);
        if (version >= 5) db.execSQL(ExchangerDao.createProvincesSql);
        // Stores the number in SQLite's user_version, so the file reports this version when it is
        // next opened.
        db.setVersion(version);
    }

    @Test
    public void everyOldVersionUpgradesToTheVersionSixTables() {
        for (int version = 1; version <= 5; version++) {
            // Deleting first gives each version an empty file. The DAO's connection is closed at
            // the end of each pass so this delete can run.
            context.deleteDatabase("exchanger.db");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("exchanger.db"), null);
            createVersion(old, version);
            // The old connection is closed before the DAO opens the same file.
            old.close();

            ExchangerDao dao = new ExchangerDao(context).open();
            assertEquals("from version " + version, new TreeSet<>(V6_TABLES), tables(dao.database));
            assertEquals(6, dao.database.getVersion());
            // Inserting a region with a province and finding it by that province shows the
            // upgraded regions table gained the province column that versions 1 to 4 lacked.
            dao.insertProvince(1, "عدن");
            dao.insertRegion(2, "المعلا", 1);
            assertEquals(Arrays.asList("المعلا"), dao.getRegionNamesByProvince(1));
            dao.database.close();
        }
    }
}
