/*
 * Turns a list type code into a GetDataList request, unwraps the answer into JSON rows, and puts
 * them in place of the matching local table through ExchangerDao. sync sends the type in the
 * body's Type field. On success it hands the rows to store and reports true; a transport failure,
 * or any exception on the way, reports false. store first empties the tables of that type and then
 * inserts every row, so after a sync the table holds that answer's rows in place of the old ones.
 * Codes the first switch does not list, such as 3, 4 or 6, throw and end as false.
 */
package com.selbeto.EXC.Utilities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selbeto.EXC.Api.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import app.exchanger.db.ExchangerDao;
import app.ui.base.ApiServiceImpl;
import app.ui.contract.ApiService;

/**
 * Fetches one lookup list from the exchange service (GetDataList, by the list's type code, as the
 * sync screen numbers them) and refills its local table, then tells the callback, on the main
 * thread, whether it worked. The regions list brings its provinces with it.
 */
public class DataSync {

    public interface SyncCallback {
        void onResult(boolean result);
    }

    private final Context context;
    private final ExchangerDao db;
    private final SyncCallback callback;

    public DataSync(Context context, ExchangerDao db, SyncCallback callback) {
        this.context = context;
        this.db = db;
        this.callback = callback;
    }

    /**
     * The type is final because the anonymous callback reads it later to choose the tables.
     */
    public void sync(final int type) {
        JsonObject body = new JsonObject();
        body.addProperty("Type", type);
        new ApiServiceImpl().send(context, new ServerConfig(context).exchangerUrl + "GetDataList", body.toString(),
                "sync", new ApiService.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Any exception here is logged and reported as false: from unwrapping the
                        // string, from a row lacking a key (org.json's getLong and getString throw
                        // for that), or from an unknown type.
                        try {
                            // The rows come as a JSON array inside a JSON string.
                            store(type, new JSONArray(new Gson().fromJson(result, String.class)));
                            callback.onResult(true);
                        } catch (Exception e) {
                            AppUtils.log(e.getMessage());
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // The error text is dropped, so the callback learns only that the sync
                        // failed.
                        callback.onResult(false);
                    }
                });
    }

    /**
     * The type is checked twice. The first switch both clears the tables and throws for any code
     * it does not list, so the insert loop only ever sees one of the ten listed codes.
     */
    private void store(int type, JSONArray rows) throws Exception {
        // Clearing runs before any insert, so rows from an earlier sync never mix with the new
        // ones. If a later row throws, the rows inserted before it stay stored and the callback
        // hears false.
        switch (type) {
            // Type 0 empties both provinces and regions, since each of its rows carries one of
            // each.
            case 0:
                db.clearProvinces();
                db.clearRegions();
                break;
            case 1:
                db.clearCurrencies();
                break;
            case 2:
                db.clearTargets();
                break;
            case 5:
                db.clearPurposes();
                break;
            case 7:
                db.clearTopUpClasses();
                break;
            case 8:
                db.clearTopUps();
                break;
            case 9:
                db.clearOffersMtnSabaGeneral();
                break;
            case 10:
                db.clearOffersMtnSaba();
                break;
            case 11:
                db.clearOffersYm();
                break;
            case 12:
                db.clearRegionClasses();
                break;
            default:
                throw new IllegalArgumentException("Unknown list " + type);
        }
        // An empty array leaves the cleared tables empty and still counts as success.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            switch (type) {
                case 0:
                    // A row with ProvinceId 4 and RegionId 8 adds province 4 and region 8 linked
                    // to it. A second region of province 4 inserts province 4 again.
                    db.insertProvince(row.getLong("ProvinceId"), row.getString("ProvinceName"));
                    db.insertRegion(row.getLong("RegionId"), row.getString("RegionName"), row.getLong("ProvinceId"));
                    break;
                case 1:
                    db.insertCurrency(row.getLong("CurrencyId"), row.getString("CurrencyName"));
                    break;
                case 2:
                    db.insertTarget(row.getLong("TargetId"), row.getString("TargetName"), row.getLong("RegionId"),
                            row.getString("TheClass"));
                    break;
                case 5:
                    db.insertPurpose(row.getLong("PurposeId"), row.getString("PurposeName"));
                    break;
                case 7:
                    db.insertTopUpClass(row.getLong("ClassId"), row.getString("ClassName"), row.getLong("ServiceId"),
                            row.getString("Description"));
                    break;
                case 8:
                    db.insertTopUp(row.getLong("TopUpId"), row.getString("TopUpName"));
                    break;
                case 9:
                    db.insertOffer(row.getLong("OfferId"), row.getString("OfferName"));
                    break;
                case 10:
                    db.insertOfferMtnSaba(row.getLong("OfferId"), row.getString("OfferName"), row.getLong("ServiceId"),
                            row.getString("Description"));
                    break;
                case 11:
                    // Only this list reads OfferId as text rather than as a number.
                    db.insertYmOffer(row.getString("OfferId"), row.getString("OfferName"));
                    break;
                // Only type 12 reaches here, because the first switch has already thrown for every
                // code it does not list.
                default:
                    db.insertRegionClass(row.getLong("RegionClassId"), row.getString("RegionClassName"));
            }
        }
    }
}
