package exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The service's account statement, "Accounts.frmAccounts/One_Account": the movements of the
 * session's account in one currency and period, from the operations the stand-in holds, in the
 * shape of the report type. Its arguments, as ReportFilterSettings sends them: 0 the account
 * number, 1 the account name, 2 the currency, 3 the period type, 4 its start date, 5 its end date
 * (yyyy-MM-dd), 6 the report type (0..3), 7 the branch id, 8 the branch name, 9 the user id,
 * 10 the user name, 11 whether the classification column is shown.
 *
 * The agent owes (Madeen) the cash it takes in: a sent transfer with its commission, a top-up (in
 * Yemeni rials), a cash-in, a transfer out of its account; it is owed (Dain) the cash it pays out:
 * a paid-out transfer, a cash-out, and a transfer into its account. The rows, under BalanceSheet's
 * field names, by report type:
 * 0: one row of the currency's totals (CurrencyName, Madeen, Dain, Notes);
 * 1: a row per movement (Madeen, Dain, CurrencyName, TheDate, DocumentName, RECORDNUMBER, Notes,
 * RegionClassificationName), then the currency's totals with no document and no notes;
 * 2: a row per movement with its amounts in its currency's columns (YemenyM, YemenyD, SoodyM, SoodyD,
 * DolarM, DolarD, DrhmM, DrhmD), Notes and RegionClassificationName;
 * 3: a row per movement, as 1, with the running Balance and its State ("مدين" or "دائن").
 * No movement: "[]".
 */
class AccountStatements {

    /** The currency columns of report type 2, by a word of the currency's name. */
    private static final String[][] COLUMNS = {{"يمني", "Yemeny"}, {"سعودي", "Soody"}, {"دولار", "Dolar"}, {"درهم", "Drhm"}};

    static void register(ExchangeStub stub) {
        stub.operations.put("Accounts.frmAccounts/One_Account",
                (account, opInfo) -> statement(stub, account, ExchangeStub.arguments(opInfo)));
    }

    private static String statement(ExchangeStub stub, JsonObject account, List<String> args) {
        JsonObject period = new JsonObject();
        period.addProperty("PeriodType", args.get(3));
        period.addProperty("TheStartDate", args.get(4));
        period.addProperty("TheEndDate", args.get(5));
        List<JsonObject> movements = new ArrayList<>();
        for (JsonObject movement : movements(stub, account)) {
            if (movement.get("CurrencyName").getAsString().equals(args.get(2))
                    && SubscriberTopups.inPeriod(period, movement.get("TheDate").getAsString().substring(0, 10))) {
                movements.add(movement);
            }
        }
        movements.sort(Comparator.comparing(movement -> movement.get("TheDate").getAsString()));
        int type = Integer.parseInt(args.get(6));
        List<JsonObject> reply = new ArrayList<>();
        double madeen = 0;
        double dain = 0;
        for (JsonObject movement : movements) {
            madeen += movement.get("Madeen").getAsDouble();
            dain += movement.get("Dain").getAsDouble();
            movement.addProperty("Balance", Math.abs(dain - madeen));
            movement.addProperty("State", dain < madeen ? "مدين" : "دائن");
            if (type == 2) {
                JsonObject row = new JsonObject();
                for (String[] column : COLUMNS) {
                    if (args.get(2).contains(column[0])) {
                        row.add(column[1] + "M", movement.get("Madeen"));
                        row.add(column[1] + "D", movement.get("Dain"));
                    }
                }
                row.add("Notes", movement.get("Notes"));
                row.add("RegionClassificationName", movement.get("RegionClassificationName"));
                reply.add(row);
            } else if (type != 0) {
                reply.add(movement);
            }
        }
        if (!movements.isEmpty() && (type == 0 || type == 1)) {
            JsonObject totals = new JsonObject();
            totals.addProperty("CurrencyName", args.get(2));
            totals.addProperty("Madeen", madeen);
            totals.addProperty("Dain", dain);
            totals.addProperty("DocumentName", "");
            totals.addProperty("Notes", "");
            reply.add(totals);
        }
        return ExchangeStub.rowsReply(reply);
    }

    /** Every movement of the account, in any currency and on any day. */
    private static List<JsonObject> movements(ExchangeStub stub, JsonObject account) {
        String number = account.get("AccountNumber").getAsString();
        JsonPrimitive rials = new JsonPrimitive("ريال يمني");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : mine(stub, TransfersReceiving.FORM, number)) {
            found.add(movement(row.get("مبلغ الحوالة").getAsDouble() + row.get("عمولة المركز").getAsDouble(), 0,
                    "حوالة مرسلة", row.get("عملة الحوالة"), row.get("التاريخ"), row.get("رقم السند"),
                    "إلى " + text(row.get("المستلم")), row.get("تصنيف العملية")));
        }
        for (JsonObject row : mine(stub, TransfersDelivering.FORM, number)) {
            found.add(movement(0, row.get("مبلغ الصرف").getAsDouble(), "حوالة مصروفة", row.get("عملة الصرف"),
                    row.get("التاريخ"), row.get("رقم السند"), "إلى " + text(row.get("المستلم")), row.get("تصنيف منطقة الصرف")));
        }
        for (JsonObject row : mine(stub, SubscriberTopups.FORM, number)) {
            found.add(movement(row.get("Amount").getAsDouble(), 0, "شحن رصيد", rials, row.get("التاريخ"), row.get("ID"),
                    text(row.get("ServiceName")) + " " + text(row.get("SubscriberNumber")), null));
        }
        for (JsonObject row : mine(stub, "QualityConnect.frmQCCashIn", number)) {
            found.add(movement(row.get("المبلغ").getAsDouble(), 0, "إيداع نقدي", row.get("العملة"), row.get("التاريخ"),
                    row.get("ID"), text(row.get("موبايل العميل")), null));
        }
        for (JsonObject row : mine(stub, CashAndTransfers.CASH_OUT, number)) {
            found.add(movement(0, row.get("المبلغ").getAsDouble(), "سحب نقدي", row.get("العملة"), row.get("التاريخ"),
                    row.get("ID"), text(row.get("موبايل العميل")), null));
        }
        String name = account.get("CustomerName").getAsString();
        for (JsonObject row : stub.rows(CashAndTransfers.TRANSFER)) {
            double amount = row.get("Amount").getAsDouble();
            if (row.get("AccountNumber").getAsString().equals(number)) {
                found.add(movement(amount, 0, "تحويل لحساب", row.get("CurrncyName"), row.get("التاريخ"), row.get("الرقم"),
                        "إلى حساب " + text(row.get("إلى حساب")), row.get("SourceRegionClassName")));
            } else if (text(row.get("إلى حساب")).equals(name)) {
                found.add(movement(0, amount, "تحويل \u0645\u0646 \u062d\u0633\u0627\u0628", row.get("CurrncyName"), row.get("التاريخ"), row.get("الرقم"),
                        "\u0645\u0646 \u062d\u0633\u0627\u0628 " + text(row.get("\u0645\u0646 \u062d\u0633\u0627\u0628")), row.get("TargetRegionClassName")));
            }
        }
        return found;
    }

    private static List<JsonObject> mine(ExchangeStub stub, String form, String accountNumber) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : stub.rows(form)) {
            if (row.get("AccountNumber").getAsString().equals(accountNumber)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject movement(double madeen, double dain, String document, JsonElement currency,
                                       JsonElement date, JsonElement number, String notes, JsonElement classification) {
        JsonObject movement = new JsonObject();
        movement.addProperty("Madeen", madeen);
        movement.addProperty("Dain", dain);
        movement.addProperty("CurrencyName", text(currency));
        movement.addProperty("TheDate", date(date));
        movement.addProperty("DocumentName", document);
        movement.addProperty("RECORDNUMBER", text(number));
        movement.addProperty("Notes", notes);
        movement.addProperty("RegionClassificationName", text(classification));
        return movement;
    }

    /** The forms hold their dates as yyyy-MM-ddTHH:mm:ss, or in Gson's default Date format. */
    private static String date(JsonElement value) {
        String date = value.getAsString();
        return date.matches("\\d{4}-\\d\\d-\\d\\dT.*") ? date
                : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(ExchangeStub.GSON.fromJson(value, Date.class));
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
