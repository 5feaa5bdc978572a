/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper, using the table-creation
 * statements held in ExchangerDao. A fresh database runs every create statement in onCreate. An
 * existing one goes through onUpgrade, which enters the migration chain at the step matching the
 * stored version. Each upgradeFromN step runs its own statements and then calls the next step, so
 * entering at any point runs every later step too, each nested inside the previous step's
 * transaction.
 */
package app.exchanger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(final Context context, final String name,
			final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ExchangerDao.createTargetsSql);
		db.execSQL(ExchangerDao.createRegionsSql);
		db.execSQL(ExchangerDao.createPurposesSql);
		db.execSQL(ExchangerDao.createRegionClassesSql);
		db.execSQL(ExchangerDao.createCurrenciesSql);
		db.execSQL(ExchangerDao.createTopUpSql);
		db.execSQL(ExchangerDao.createOffersMtnSabaSql);
		db.execSQL(ExchangerDao.createOffersMtnSabaGeneralSql);
		db.execSQL(ExchangerDao.createOffersYmSql);
		db.execSQL(ExchangerDao.createTopUpClassesSql);
		db.execSQL(ExchangerDao.createProvincesSql);
	}

	/**
	 * Adds the top-up classes table and continues with step 2. Its transaction encloses all later
	 * steps, so by SQLiteDatabase nested-transaction rules those steps commit or roll back as one.
	 */
	private SQLiteDatabase upgradeFrom1(SQLiteDatabase db) {
		db.beginTransaction();
		try {

			db.execSQL(ExchangerDao.createTopUpClassesSql);
			db = upgradeFrom2(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w("error:", "onUpgrade failed");

		} finally {
			db.endTransaction();
		}
		return db;
	}

	private SQLiteDatabase upgradeFrom2(SQLiteDatabase db) {
		db.beginTransaction();
		try {

			db.execSQL(ExchangerDao.createOffersMtnSabaGeneralSql);
			db.execSQL(ExchangerDao.createOffersMtnSabaSql);
			db = upgradeFrom3(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w("error:", "onUpgrade failed");

		} finally {
			db.endTransaction();
		}
		return db;
	}

	private SQLiteDatabase upgradeFrom3(SQLiteDatabase db) {
		db.beginTransaction();
		try {

			db.execSQL(ExchangerDao.createOffersYmSql);
			db = upgradeFrom4(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w("error:", "onUpgrade failed");

		} finally {
			db.endTransaction();
		}
		return db;
	}

	private SQLiteDatabase upgradeFrom4(SQLiteDatabase db) {
		db.beginTransaction();
		try {

			db.execSQL(ExchangerDao.createProvincesSql);
			// SQLite accepts a column added without a declared type, so ProvinceId here is added
			// with no declared type affinity.
			db.execSQL("ALTER TABLE " + ExchangerDao.regionsTable
					+ " ADD ProvinceId ;");
			db = upgradeFrom5(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w("error:", "onUpgrade failed");

		} finally {
			db.endTransaction();
		}
		return db;
	}

	/**
	 * Last step in the chain: it runs its own statements and calls no further step.
	 */
	private SQLiteDatabase upgradeFrom5(SQLiteDatabase db) {
		db.beginTransaction();
		try {

			db.execSQL(ExchangerDao.createRegionClassesSql);
			db.execSQL("ALTER TABLE " + ExchangerDao.regionClassesTable
					+ " ADD ProvinceId ;");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w("error:", "onUpgrade failed");

		} finally {
			db.endTransaction();
		}
		return db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// Only one case runs, and the chain inside the upgrade steps does the rest. For example,
		// oldV 3 with newV 6 runs upgradeFrom3, which calls upgradeFrom4, which calls
		// upgradeFrom5. A stored version of 6 or more, or a downgrade, changes nothing.
		if (oldV < newV) {
			switch (oldV) {
			case 1:
				db = upgradeFrom1(db);
				break;
			case 2:
				db = upgradeFrom2(db);
				break;
			case 3:
				db = upgradeFrom3(db);
				break;
			case 4:
				db = upgradeFrom4(db);
				break;
			case 5:
				db = upgradeFrom5(db);
				break;
			default:
				break;
			}

		}
	}
}
