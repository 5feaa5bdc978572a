package exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in's subscriber top-up form (SubscriberTopup.frmSubscriberTopup): the subscriber's
 * balance, the commission on an amount, and the top-up log (GetListSubscriberTopup). A top-up row
 * (type 0) is stored as every form's row is, with its ID and the account's number.
 */
class SubscriberTopups {

    static final String FORM = "SubscriberTopup.frmSubscriberTopup";
    /** The stand-in's commission rule: this share of the amount is added to it. */
    static final BigDecimal COMMISSION = new BigDecimal("0.02");

    static void register(ExchangeStub stub) {
        stub.operations.put(FORM + "/GetCustomerBalance", (account, opInfo) -> balance(stub, opInfo));
        stub.operations.put(FORM + "/GetAmountCommission", (account, opInfo) -> commission(opInfo));
        stub.endpoints.put("GetListSubscriberTopup", body -> list(stub, body));
    }

    /** The sum of the amounts topped up to the number for the service. */
    private static String balance(ExchangeStub stub, JsonObject opInfo) {
        List<String> args = ExchangeStub.arguments(opInfo);
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject row : stub.rows(FORM)) {
            if (row.get("SubscriberNumber").getAsString().equals(args.get(0))
                    && row.get("ServiceName").getAsString().equals(args.get(1))) {
                balance = balance.add(row.get("Amount").getAsBigDecimal());
            }
        }
        return ExchangeStub.text(balance.stripTrailingZeros().toPlainString());
    }

    /** The amount with its commission: the total the agent pays. */
    private static String commission(JsonObject opInfo) {
        BigDecimal amount = new BigDecimal(ExchangeStub.arguments(opInfo).get(0));
        JsonObject result = new JsonObject();
        result.addProperty("Result", amount.add(amount.multiply(COMMISSION)).stripTrailingZeros().toPlainString());
        List<JsonObject> reply = new ArrayList<>();
        reply.add(result);
        return ExchangeStub.rowsReply(reply);
    }

    /** The session account's top-ups in the period (and matching the filters that are set). */
    private static String list(ExchangeStub stub, JsonObject body) {
        JsonObject session = stub.sessions.get(body.get("SessionID").getAsInt());
        if (session == null) {
            return ExchangeStub.text("Invalid Session");
        }
        String accountNumber = session.getAsJsonObject("account").get("AccountNumber").getAsString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        List<JsonObject> reply = new ArrayList<>();
        for (JsonObject row : stub.rows(FORM)) {
            String date = format.format(ExchangeStub.GSON.fromJson(row.get("التاريخ"), Date.class));
            if (row.get("AccountNumber").getAsString().equals(accountNumber) && inPeriod(body, date.substring(0, 10))
                    && matches(body, "Amount", row.get("Amount").getAsBigDecimal().stripTrailingZeros().toPlainString())
                    && matches(body, "SubscriberNumber", row.get("SubscriberNumber").getAsString())) {
                JsonObject topup = new JsonObject();
                topup.add("ID", row.get("ID"));
                topup.add("الرقم", row.get("ID"));
                topup.add("المبلغ", row.get("Amount"));
                topup.add("موبايل المشترك", row.get("SubscriberNumber"));
                topup.add("نوع الخدمة", row.get("ServiceName"));
                topup.addProperty("التاريخ", date);
                reply.add(topup);
            }
        }
        return ExchangeStub.rowsReply(reply);
    }

    /** Whether the day (yyyy-MM-dd) falls in the period that a list request asks for. */
    static boolean inPeriod(JsonObject body, String day) {
        String start = body.get("TheStartDate").getAsString();
        String end = body.has("TheEndDate") ? body.get("TheEndDate").getAsString() : start;
        String period = body.get("PeriodType").getAsString();
        return period.equals("خلال يوم") ? day.equals(start)
                : period.equals("خلال شهر") ? day.startsWith(start.substring(0, 7))
                : period.equals("حتى يوم") ? day.compareTo(end) <= 0
                : day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
    }

    /** An unset filter ("-") matches every row. */
    static boolean matches(JsonObject body, String filter, String value) {
        JsonElement wanted = body.get(filter);
        return wanted == null || wanted.getAsString().equals("-") || wanted.getAsString().equals(value);
    }
}
