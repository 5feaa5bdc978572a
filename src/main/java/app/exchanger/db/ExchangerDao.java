/*
 * Wraps the app's SQLite lookup tables for currencies, provinces, regions, targets, purposes,
 * top-ups and offers. open() obtains the writable database from DatabaseHelper into the shared
 * database field, and every other method reads or writes through that field, so open() must come
 * first. Insert methods for name-keyed tables skip a row whose name already exists, the clear
 * methods empty a whole table, and the read methods turn query rows into lists of names, ids or
 * TwoValues pairs. Several reads chain: a name is first resolved to its id, and that id then
 * filters a second table.
 */
package app.exchanger.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selbeto.EXC.Entities.TwoValues;

import java.util.ArrayList;

import storage.prefs.helper.PrefsHelper;

public class ExchangerDao {
	/**
	 * Null until open() runs; every query and write dereferences it.
	 */
	public SQLiteDatabase database;
	private final DatabaseHelper helper;
	/**
	 * These names are not final, but the create statements below concatenate them once, when the
	 * class is initialised. Reassigning one later changes queries built afterwards, but not the
	 * schema SQL. Some queries also spell the table name out literally instead of using these
	 * fields.
	 */
	public static String targetsTable = "tblTargets";
	public static String regionsTable = "tblRegions";
	public static String purposesTable = "tblPurposes";
	public static String regionClassesTable = "tblRegionClassfication";
	public static String currenciesTable = "tblCurrencies";
	public static String topUpTable = "tblTopUp";
	public static String provincesTable = "tblProvinces";
	public static String offersMtnSabaGeneralTable = "tblOffersMTN_SABA_GENERAL";
	public static String topUpClassesTable = "tblTopUpClasses";
	public static String offersMtnSabaTable = "tblOffersMTN_SABA";
	public static String offersYmTable = "tblOffersYM";

	/**
	 * Every table has its own autoincrement _id. The external id column beside it carries no
	 * unique constraint, so two rows may share an id; only the insert methods' name checks keep
	 * rows apart.
	 */
	static final String createTargetsSql = " create table "
			+ targetsTable
			+ " ( _id integer primary key autoincrement,"
			+ "TargetId  integer,"
			+ "TargetName Text,"
			+ "RegionId integer,"
			+ "TheClass Text); ";

	static final String createRegionsSql = " create table "
			+ regionsTable
			+ " ( _id integer primary key autoincrement,"
			+ "RegionId  integer,"
			+ "RegionName Text,"
			+ "ProvinceId integer); ";

	static final String createProvincesSql = " create table "
			+ provincesTable
			+ " ( _id integer primary key autoincrement,"
			+ "ProvinceId  integer,"
			+ "ProvinceName Text)";

	static final String createPurposesSql = " create table "
			+ purposesTable
			+ " ( _id integer primary key autoincrement,"
			+ "PurposeId  integer," + "PurposeName Text); ";

	static final String createRegionClassesSql = " create table "
			+ regionClassesTable + " ( _id integer primary key autoincrement,"
			+ "RegionClassId  integer," + "RegionClassName Text); ";

	static final String createCurrenciesSql = " create table " + currenciesTable
			+ " ( _id integer primary key autoincrement,"
			+ "CurrencyId  integer," + "CurrencyName Text); ";

	static final String createTopUpSql = "create table " + topUpTable
			+ " ( _id integer primary key autoincrement,"
			+ " TopUpId  integer," + "TopUpName Text); ";

	static final String createOffersMtnSabaGeneralSql = "create table "
			+ offersMtnSabaGeneralTable
			+ " ( _id integer primary key autoincrement,"
			+ " OfferId  integer," + "OfferName Text); ";

	static final String createTopUpClassesSql = "create table "
			+ topUpClassesTable + " ( _id integer primary key autoincrement,"
			+ " ClassId  integer," + "ClassName Text," + " ServiceId integer,"
			+ " Description Text); ";

	static final String createOffersMtnSabaSql = "create table "
			+ offersMtnSabaTable + " ( _id integer primary key autoincrement,"
			+ " OfferId  integer," + "OfferName Text," + " ServiceId integer,"
			+ " Description Text); ";

	/**
	 * OfferId is Text here, unlike the integer ids elsewhere, matching the String id taken by
	 * insertYmOffer.
	 */
	static final String createOffersYmSql = "create table " + offersYmTable
			+ " ( _id integer primary key autoincrement,"
			+ " OfferId  Text," + "OfferName Text); ";

	public ExchangerDao(final Context context) {
		// SQLiteOpenHelper compares version 6 with the stored version. Raising it makes the next
		// open() run DatabaseHelper.onUpgrade with the old number.
		helper = new DatabaseHelper(context, "exchanger.db", null, 6);
	}

	/**
	 * Returns every top-up name sorted by the name itself, not by id.
	 */
	public ArrayList<String> getTopUpNames() {
		ArrayList<String> topUpNames = new ArrayList<String>();
		String selectQuery = "select * from " + topUpTable
				+ " order by TopUpName ";
		Cursor cursor = database.rawQuery(selectQuery, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list is returned. The same read loop recurs in the list methods below.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			topUpNames.add(cursor.getString(cursor.getColumnIndex("TopUpName")));
			cursor.moveToNext();
		}
		cursor.close();
		return topUpNames;
	}

	public ArrayList<TwoValues> getTopUpClassesByService(String TopUpName) {
		// getTopUpId returns 0 for an unknown name, so the query then matches only classes stored
		// with ServiceId 0.
		int value = getTopUpId(TopUpName);
		String selectQuery = "select * from " + topUpClassesTable
				+ " where ServiceId='" + value + "'  ";
		ArrayList<TwoValues> topUpClasses = new ArrayList<TwoValues>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The first value of each pair is read with getInt from the ClassName column; the
			// second is the Description text.
			TwoValues topUpclass = new TwoValues(cursor.getInt(cursor
					.getColumnIndex("ClassName")),
					cursor.getString(cursor.getColumnIndex("Description")));
			topUpClasses.add(topUpclass);
			cursor.moveToNext();
		}
		cursor.close();
		return topUpClasses;
	}

	/**
	 * Inserts only when no currency row has this name. The id is not checked, so the same id may
	 * be stored under two names. String.valueOf turns a null name into the text "null", so the
	 * lookup searches for that text while ContentValues stores SQL NULL, and each such call adds
	 * another row.
	 */
	public void insertCurrency(long id, String CurrencyName) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select * from tblCurrencies where CurrencyName=?",
					new String[] { String.valueOf(CurrencyName) });

		} catch (SQLException e) {
			Log.i("Currency", "Error " + e.getMessage());
			cursor.close();
		}
		// getCount runs the query and counts matching rows; zero means the name is new.
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("CurrencyId", id);
			values.put("CurrencyName", CurrencyName);
			database.insert(currenciesTable, null, values);
		}
		cursor.close();
	}

	/**
	 * Same name check as insertCurrency, against the general offers table that getOfferNames and
	 * getOfferId read.
	 */
	public void insertOffer(long id, String OfferName) {
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery("select * from " + offersMtnSabaGeneralTable
							+ " where OfferName=?",
							new String[] { String.valueOf(OfferName) });

		} catch (SQLException e) {
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("OfferId", id);
			values.put("OfferName", OfferName);
			database.insert(offersMtnSabaGeneralTable, null, values);
		}
		cursor.close();
	}

	/**
	 * Same name check; the id is kept as text, as the YM offers table declares it.
	 */
	public void insertYmOffer(String id, String OfferName) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + offersYmTable
					+ " where OfferName=?",
					new String[] { String.valueOf(OfferName) });

		} catch (SQLException e) {
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("OfferId", id);
			values.put("OfferName", OfferName);
			database.insert(offersYmTable, null, values);
		}
		cursor.close();
	}

	/**
	 * Same name check, against the provinces table.
	 */
	public void insertProvince(long id, String ProvinceName) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select * from tblProvinces where ProvinceName=?",
					new String[] { String.valueOf(ProvinceName) });

		} catch (SQLException e) {
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("ProvinceId", id);
			values.put("ProvinceName", ProvinceName);
			database.insert(provincesTable, null, values);
		}
		cursor.close();
	}

	/**
	 * Same name check, against the purposes table.
	 */
	public void insertPurpose(long id, String PurposeName) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select * from tblPurposes where PurposeName=?",
					new String[] { String.valueOf(PurposeName) });

		} catch (SQLException e) {
			Log.i("Region", "Error " + e.getMessage());
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("PurposeId", id);
			values.put("PurposeName", PurposeName);
			database.insert(purposesTable, null, values);
		}
		cursor.close();
	}

	/**
	 * A region is matched by name alone. A name already stored under one province is not added
	 * again for another, so the province it was first saved with stays.
	 */
	public void insertRegion(long id, String RegionName, long provId) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select * from tblRegions where RegionName=?",
					new String[] { String.valueOf(RegionName) });

		} catch (SQLException e) {
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("RegionId", id);
			values.put("ProvinceId", provId);
			values.put("RegionName", RegionName);
			database.insert(regionsTable, null, values);
		}
		cursor.close();
	}

	/**
	 * Same name check, against the region classes table; only the id and name are written.
	 */
	public void insertRegionClass(long id, String RegionClassName) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + regionClassesTable
					+ " where RegionClassName=?",
					new String[] { String.valueOf(RegionClassName) });

		} catch (SQLException e) {
			Log.i("Region", "Error " + e.getMessage());
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("RegionClassId", id);
			values.put("RegionClassName", RegionClassName);
			database.insert(regionClassesTable, null, values);
		}
		cursor.close();
	}

	/**
	 * Targets are matched by TargetName alone. When the name repeats, the RegionId and TheClass of
	 * the existing row are left unchanged.
	 */
	public void insertTarget(long id, String TargetName, long RegionId,
			String TheClass) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + targetsTable
					+ " where TargetName=?",
					new String[] { String.valueOf(TargetName) });

		} catch (SQLException e) {
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			Log.i("target", "New Items");
			final ContentValues values = new ContentValues();
			values.put("TargetId", id);
			values.put("TargetName", TargetName);
			values.put("RegionId", RegionId);
			values.put("TheClass", TheClass);
			database.insert(targetsTable, null, values);
		}
		cursor.close();
	}

	public void insertTopUp(long id, String TopUpName) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + topUpTable
					+ " where TopUpName=?",
					new String[] { String.valueOf(TopUpName) });

		} catch (SQLException e) {
			cursor.close();
		}
		if (cursor.getCount() == 0) {
			final ContentValues values = new ContentValues();
			values.put("TopUpId", id);
			values.put("TopUpName", TopUpName);
			database.insert(topUpTable, null, values);
		}
		cursor.close();
	}

	/**
	 * No duplicate check: each call adds a row, so reloading without calling clearOffersMtnSaba
	 * first leaves repeats. ServiceId links the row to an OfferId in the general offers table, and
	 * getOffersMtnSabaByService filters on that link.
	 */
	public void insertOfferMtnSaba(long id, String name, long service_id,
			String desc) {
		final ContentValues values = new ContentValues();
		values.put("OfferId", id);
		values.put("OfferName", name);
		values.put("ServiceId", service_id);
		values.put("Description", desc);
		database.insert(offersMtnSabaTable, null, values);
	}

	/**
	 * Also unchecked for duplicates. getTopUpClassesByService matches ServiceId against a TopUpId.
	 */
	public void insertTopUpClass(long id, String name, long service_id,
			String desc) {
		final ContentValues values = new ContentValues();
		values.put("ClassId", id);
		values.put("ClassName", name);
		values.put("ServiceId", service_id);
		values.put("Description", desc);
		database.insert(topUpClassesTable, null, values);
	}

	/**
	 * The first time it is needed, getWritableDatabase creates the file and runs onCreate, or runs
	 * onUpgrade. It can throw if the database cannot be opened. Returns this so the call can be
	 * chained after the constructor.
	 */
	public ExchangerDao open() throws SQLException {
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * A null where clause deletes every row. Because the tables use AUTOINCREMENT, SQLite does not
	 * reuse the removed _id values for later inserts.
	 */
	public void clearCurrencies() {
		database.delete(currenciesTable, null, null);
	}

	public void clearOffersMtnSaba() {
		database.delete(offersMtnSabaTable, null, null);
	}

	public void clearOffersMtnSabaGeneral() {
		database.delete(offersMtnSabaGeneralTable, null, null);
	}

	public void clearOffersYm() {
		database.delete(offersYmTable, null, null);
	}

	public void clearProvinces() {
		database.delete(provincesTable, null, null);
	}

	public void clearPurposes() {
		database.delete(purposesTable, null, null);
	}

	public void clearRegionClasses() {
		database.delete(regionClassesTable, null, null);
	}

	public void clearRegions() {
		database.delete(regionsTable, null, null);
	}

	public void clearTargets() {
		database.delete(targetsTable, null, null);
	}

	public void clearTopUps() {
		database.delete(topUpTable, null, null);
	}

	public void clearTopUpClasses() {
		database.delete(topUpClassesTable, null, null);
	}

	/**
	 * Names come back ordered by CurrencyId rather than alphabetically.
	 */
	public ArrayList<String> getCurrencyNames() {
		String selectQuery = "select * from " + currenciesTable
				+ " order by CurrencyId";
		ArrayList<String> currencyNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			currencyNames.add(cursor.getString(cursor
					.getColumnIndex("CurrencyName")));
			cursor.moveToNext();
		}

		cursor.close();
		return currencyNames;
	}

	/**
	 * If several rows share the name, the first row the query returns supplies the id. The initial
	 * 1 is kept when no row has the name.
	 */
	public int getCurrencyId(String CurrencyName) {
		String selectQuery = "select CurrencyId from " + currenciesTable
				+ " where CurrencyName=? ";
		int value = 1;
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(CurrencyName) });

		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("CurrencyId"));

		}
		cursor.close();
		return value;
	}

	/**
	 * The name of the default currency that the settings saved (its id under DefaultCurrency), or
	 * "" when none is saved or the list no longer has it.
	 */
	public String getDefaultCurrency() {
		Cursor cursor = database.rawQuery("select CurrencyName from " + currenciesTable
				+ " where CurrencyId=? ", new String[] { PrefsHelper.getInstance(null).getString("DefaultCurrency") });
		// Column 0 is CurrencyName, the only column selected.
		String name = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		return name;
	}

	public ArrayList<TwoValues> getOffersMtnSabaByService(String offerName) {
		// getOfferId yields 0 for an unknown name, so an unknown name selects the rows stored with
		// ServiceId 0.
		int value = getOfferId(offerName);
		String selectQuery = "select * from " + offersMtnSabaTable
				+ " where ServiceId='" + value + "'  ";
		ArrayList<TwoValues> offerClasses = new ArrayList<TwoValues>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Each pair holds the row's OfferId and OfferName.
			TwoValues offerClass = new TwoValues(
					cursor.getInt(cursor.getColumnIndex("OfferId")),
					cursor.getString(cursor.getColumnIndex("OfferName")));
			offerClasses.add(offerClass);
			cursor.moveToNext();
		}
		cursor.close();
		return offerClasses;
	}

	public ArrayList<String> getOfferNames() {
		// No order clause, so rows come back in whatever order SQLite scans them.
		String selectQuery = "select * from " + offersMtnSabaGeneralTable;
		ArrayList<String> offerNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			offerNames.add(cursor.getString(cursor.getColumnIndex("OfferName")));
			cursor.moveToNext();
		}
		cursor.close();
		return offerNames;
	}

	public int getProvinceId(String ProvinceName) {
		String selectQuery = "select ProvinceId from " + provincesTable
				+ " where ProvinceName=? ";
		// Defaults to 1, unlike getOfferId and getTopUpId, which default to 0. An unknown province
		// name therefore resolves to id 1, and getRegionNamesByProvince(1) would then list the
		// regions stored under province 1.
		int value = 1;
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(ProvinceName) });

		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("ProvinceId"));

		}
		cursor.close();
		return value;
	}

	public ArrayList<String> getProvinceNames() {
		String selectQuery = "select * from " + provincesTable
				+ " order by ProvinceId ";
		ArrayList<String> provNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			provNames.add(cursor.getString(cursor.getColumnIndex("ProvinceName")));
			cursor.moveToNext();
		}

		cursor.close();
		return provNames;
	}

	public ArrayList<String> getPurposeNames() {
		String selectQuery = "select * from " + purposesTable
				+ " order by PurposeId";
		ArrayList<String> purposeNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			purposeNames.add(cursor
					.getString(cursor.getColumnIndex("PurposeName")));
			cursor.moveToNext();
		}

		cursor.close();
		return purposeNames;
	}

	/**
	 * No order clause, unlike the currency, province, purpose and region lists.
	 */
	public ArrayList<String> getRegionClassNames() {
		String selectQuery = "select * from " + regionClassesTable + " ";
		ArrayList<String> regionClassNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			regionClassNames.add(cursor.getString(cursor
					.getColumnIndex("RegionClassName")));
			cursor.moveToNext();
		}

		cursor.close();
		return regionClassNames;
	}

	public int getRegionId(String RegionName) {
		String selectQuery = "select RegionId from " + regionsTable
				+ " where RegionName=? ";
		// An unknown region name falls back to 1, the same default as getProvinceId.
		int value = 1;
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(RegionName) });

		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("RegionId"));

		}
		cursor.close();
		return value;
	}

	public ArrayList<String> getRegionNames() {
		String selectQuery = "select * from " + regionsTable
				+ " order by RegionId ";
		ArrayList<String> regionNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			regionNames.add(cursor.getString(cursor.getColumnIndex("RegionName")));
			cursor.moveToNext();
		}

		cursor.close();
		return regionNames;
	}

	public ArrayList<String> getRegionNamesByProvince(int provId) {
		// provId is an int, so concatenating it can only add digits and a sign to the SQL text;
		// ProvinceId is compared as a number.
		String selectQuery = "select * from " + regionsTable + " Where ProvinceId="
				+ provId + " ";
		ArrayList<String> regionNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			regionNames.add(cursor.getString(cursor.getColumnIndex("RegionName")));
			cursor.moveToNext();
		}

		cursor.close();
		return regionNames;
	}

	public int getOfferId(String offerName) {
		String selectQuery = "select OfferId from " + offersMtnSabaGeneralTable
				+ " where OfferName=? ";
		// 0 is returned for an unknown name, and getOffersMtnSabaByService uses it directly as a
		// ServiceId filter.
		int value = 0;
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(offerName) });

		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("OfferId"));
		}

		cursor.close();
		return value;
	}

	public int getTopUpId(String TopUpName) {
		String selectQuery = "select TopUpId from " + topUpTable
				+ " where TopUpName=? ";
		// 0 for an unknown name, as in getOfferId; getTopUpClassesByService filters on it as a
		// ServiceId.
		int value = 0;
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(TopUpName) });

		if (cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("TopUpId"));
		}

		cursor.close();
		return value;
	}

	public ArrayList<String> getTargetNames() {
		// Lists every target regardless of region, with no ordering.
		String selectQuery = "select * from " + targetsTable + "  ";
		ArrayList<String> targetNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			targetNames.add(cursor.getString(cursor.getColumnIndex("TargetName")));
			cursor.moveToNext();
		}

		cursor.close();
		return targetNames;
	}

	public ArrayList<String> getTargetNamesByRegion(int regId) {
		// Filters on the RegionId stored at insert, so passing getRegionId(name) lists the targets
		// inserted with that region's id.
		String selectQuery = "select * from " + targetsTable + " Where RegionId="
				+ regId + " ";
		ArrayList<String> targetNames = new ArrayList<String>();
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			targetNames.add(cursor.getString(cursor.getColumnIndex("TargetName")));
			cursor.moveToNext();
		}

		cursor.close();
		return targetNames;
	}

}
