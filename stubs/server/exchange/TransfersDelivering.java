package exchange;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The service's pay-out form "Transfers.frmTransfersDelivering": Transfer_Search finds a sent
 * transfer (held by TransfersReceiving) by its public number, and the row add (type 0) pays it
 * out once. Also the named endpoints AddTransferRequest (an agent's request for a transfer by its
 * number) and GetListTransfersDelivering (what the session's account paid out in a period).
 *
 * A paid-out transfer is held in rows("Transfers.frmTransfersDelivering") under the service's
 * columns that the app reads: "ID", "TransferID" (the sent transfer's ID), "AccountNumber" (the
 * session's account), "الرقم العام", "مبلغ الحوالة", "عملة الحوالة", "المستلم", "المرسل",
 * "الجهة", "ملاحظات", "تاريخ الحوالة" (from the sent transfer), "مبلغ الصرف", "عملة الصرف",
 * "عمولة الفرع", "عملة العمولة", "المصدر", "حساب الصرف", "تصنيف منطقة الصرف" (as the app sent
 * them), "فارق العمولة" (0), "رقم السند" (the account's pay-out sequence) and "التاريخ"
 * ("yyyy-MM-ddTHH:mm:ss"). The sent transfer's "Delivered" becomes true.
 *
 * A transfer request is held in rows("AddTransferRequest") as it was posted ("TransferNumber",
 * "Notes", "PhoneNumber", "DeviceID", "UserID"), with "ID" and the user's "AccountNumber".
 */
class TransfersDelivering {

    static final String FORM = "Transfers.frmTransfersDelivering";
    static final String REQUESTS = "AddTransferRequest";

    static void register(ExchangeStub stub) {
        stub.operations.put(FORM + "/Transfer_Search", (account, opInfo) -> search(stub, ExchangeStub.arguments(opInfo).get(0)));
        stub.operations.put(FORM, (account, opInfo) -> payOut(stub, account, opInfo));
        stub.endpoints.put(REQUESTS, body -> request(stub, body));
        stub.endpoints.put("GetListTransfersDelivering", body -> list(stub, body));
    }

    private static JsonObject sent(ExchangeStub stub, String publicNumber) {
        for (JsonObject transfer : stub.rows(TransfersReceiving.FORM)) {
            if (transfer.get("الرقم العام").getAsString().equals(publicNumber)) {
                return transfer;
            }
        }
        return null;
    }

    private static String reply(List<JsonObject> rows) {
        return ExchangeStub.text(TransfersReceiving.ROWS.toJson(rows));
    }

    private static String search(ExchangeStub stub, String publicNumber) {
        JsonObject transfer = sent(stub, publicNumber);
        return transfer == null ? ExchangeStub.text("لا توجد حوالة بالرقم " + publicNumber)
                : reply(Collections.singletonList(transfer));
    }

    private static String payOut(ExchangeStub stub, JsonObject account, JsonObject opInfo) {
        JsonObject delivering = JsonParser.parseString(opInfo.get("TheRowJson").getAsString()).getAsJsonObject();
        JsonObject transfer = sent(stub, delivering.get("PublicNumber").getAsString());
        if (transfer == null) {
            return ExchangeStub.text("لا توجد حوالة بالرقم " + delivering.get("PublicNumber").getAsString());
        }
        if (transfer.get("Delivered").getAsBoolean()) {
            return ExchangeStub.text("الحوالة مصروفة مسبقاً");
        }
        String accountNumber = account.get("AccountNumber").getAsString();
        long receipts = 1;
        for (JsonObject held : stub.rows(FORM)) {
            receipts += held.get("AccountNumber").getAsString().equals(accountNumber) ? 1 : 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", stub.nextId());
        row.add("TransferID", transfer.get("ID"));
        row.addProperty("AccountNumber", accountNumber);
        for (String column : new String[]{"الرقم العام", "مبلغ الحوالة", "عملة الحوالة", "المستلم", "المرسل", "الجهة", "ملاحظات"}) {
            row.add(column, transfer.get(column));
        }
        row.add("تاريخ الحوالة", transfer.get("التاريخ"));
        row.add("مبلغ الصرف", delivering.get("ExchangeAmount"));
        row.add("عملة الصرف", delivering.get("ExchangeCurrencyName"));
        row.add("عمولة الفرع", delivering.get("BranchCommission"));
        row.addProperty("فارق العمولة", 0);
        row.add("عملة العمولة", delivering.get("CommissionCurrencyName"));
        row.add("المصدر", delivering.get("SourceName"));
        row.add("حساب الصرف", delivering.get("ExchangeAccountName"));
        row.add("تصنيف منطقة الصرف", delivering.get("OperationRegionClass"));
        row.addProperty("رقم السند", receipts);
        row.addProperty("التاريخ", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        transfer.addProperty("Delivered", true);
        stub.rows(FORM).add(row);
        return reply(Collections.singletonList(row));
    }

    /** The request of a registered user is held and answered true. */
    private static String request(ExchangeStub stub, JsonObject body) {
        JsonObject account = Accounts.byField(stub, "UserID", body.get("UserID").getAsString());
        if (account == null) {
            return ExchangeStub.text("false");
        }
        JsonObject row = body.deepCopy();
        row.addProperty("ID", stub.nextId());
        row.add("AccountNumber", account.get("AccountNumber"));
        stub.rows(REQUESTS).add(row);
        return ExchangeStub.text("true");
    }

    /** The session account's pay-outs in the period (and matching the filters that are set). */
    private static String list(ExchangeStub stub, JsonObject body) {
        JsonObject session = stub.sessions.get(body.get("SessionID").getAsInt());
        if (session == null) {
            return ExchangeStub.text("Invalid Session");
        }
        String accountNumber = session.getAsJsonObject("account").get("AccountNumber").getAsString();
        List<JsonObject> reply = new ArrayList<>();
        for (JsonObject row : stub.rows(FORM)) {
            if (row.get("AccountNumber").getAsString().equals(accountNumber)
                    && SubscriberTopups.inPeriod(body, row.get("التاريخ").getAsString().substring(0, 10))
                    && SubscriberTopups.matches(body, "Amount", new BigDecimal(row.get("مبلغ الحوالة").getAsString()).stripTrailingZeros().toPlainString())
                    && SubscriberTopups.matches(body, "ReceiverName", row.get("المستلم").getAsString())
                    && SubscriberTopups.matches(body, "Notes", row.get("ملاحظات").getAsString())) {
                reply.add(row);
            }
        }
        return reply(reply);
    }
}
