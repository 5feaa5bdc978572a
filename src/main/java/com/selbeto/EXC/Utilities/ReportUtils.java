package com.selbeto.EXC.Utilities;

import android.content.Context;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.selbeto.EXC.Entities.BalanceSheet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.selbeto.EXC.UI.fragments.TopupTransferFragment.formatAmount;

/**
 * The account statement's rows: read from the service's One_Account answer, and laid out as the
 * cells of the native table that AccountSheetFragment shows on API 21/22.
 */
public class ReportUtils {

    /**
     * The rows of the answer, a JSON array under BalanceSheet's field names. Report type 2 holds
     * each currency's debit and credit in columns of their own; the other types hold one debit and
     * credit with their currency, date and balance. Text that is no array gives no rows.
     */
    public static List<BalanceSheet> parseBalanceSheets(String data, int reportType) {
        List<BalanceSheet> sheets = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(data);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                BalanceSheet sheet = new BalanceSheet();
                if (reportType == 2) {
                    sheet.setYemenyM(row.optDouble("YemenyM", 0));
                    sheet.setYemenyD(row.optDouble("YemenyD", 0));
                    sheet.setSoodyM(row.optDouble("SoodyM", 0));
                    sheet.setSoodyD(row.optDouble("SoodyD", 0));
                    sheet.setDolarM(row.optDouble("DolarM", 0));
                    sheet.setDolarD(row.optDouble("DolarD", 0));
                    sheet.setDrhmM(row.optDouble("DrhmM", 0));
                    sheet.setDrhmD(row.optDouble("DrhmD", 0));
                } else {
                    sheet.setMadeen(row.optDouble("Madeen", 0));
                    sheet.setDain(row.optDouble("Dain", 0));
                    sheet.setBalance(row.optDouble("Balance", 0));
                    sheet.setState(row.optString("State"));
                    sheet.setCurrencyName(row.optString("CurrencyName"));
                    sheet.setTheDate(row.optString("TheDate"));
                }
                sheet.setDocumentName(row.optString("DocumentName"));
                sheet.setRECORDNUMBER(row.optString("RECORDNUMBER"));
                sheet.setNotes(row.optString("Notes"));
                sheet.setRegionClassificationName(row.optString("RegionClassificationName"));
                sheets.add(sheet);
            }
        } catch (JSONException e) {
            AppUtils.log(e.getMessage());
        }
        return sheets;
    }

    /**
     * Adds the row's cells to the table row, under the columns of the header that
     * AccountSheetFragment builds for the report type.
     */
    public static void populateRow(Context context, int reportType, BalanceSheet sheet, TableRow row) {
        List<String> cells = new ArrayList<>();
        if (reportType == 0) {
            cells = Arrays.asList(sheet.getCurrencyName(), formatAmount(sheet.getMadeen()), formatAmount(sheet.getDain()), sheet.getNotes());
        } else if (reportType == 1) {
            cells = Arrays.asList(formatAmount(sheet.getMadeen()), formatAmount(sheet.getDain()), sheet.getCurrencyName(),
                    sheet.getTheDate(), sheet.getDocumentName(), sheet.getRECORDNUMBER(), sheet.getNotes());
        } else if (reportType == 2) {
            cells = Arrays.asList(formatAmount(sheet.getYemenyM()), formatAmount(sheet.getYemenyD()), formatAmount(sheet.getSoodyM()),
                    formatAmount(sheet.getSoodyD()), formatAmount(sheet.getDolarM()), formatAmount(sheet.getDolarD()),
                    formatAmount(sheet.getDrhmM()), formatAmount(sheet.getDrhmD()), sheet.getNotes());
        } else if (reportType == 3) {
            cells = Arrays.asList(formatAmount(sheet.getMadeen()), formatAmount(sheet.getDain()), formatAmount(sheet.getBalance()),
                    sheet.getState(), sheet.getTheDate(), sheet.getDocumentName(), sheet.getRECORDNUMBER(), sheet.getNotes());
        }
        for (String cell : cells) {
            TextView text = new TextView(context);
            text.setPadding(50, 20, 50, 20);
            text.setGravity(Gravity.CENTER);
            text.setText(cell);
            row.addView(text);
        }
    }
}
