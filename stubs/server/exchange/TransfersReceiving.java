package exchange;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The service's transfers form "Transfers.frmTransfersReceiving", which sends transfers: the
 * commission, a target's details (the targets list, type "2", of data.json), the receiver names known for a
 * phone, and the row add that stores a sent transfer and answers it saved.
 *
 * A sent transfer is held in rows("Transfers.frmTransfersReceiving") as the app sent it, under its
 * Transfer JSON keys ("المرسل", "هاتف المرسل", "المستلم", "هاتف المستلم", "الجهة", "مبلغ الحوالة",
 * "عملة الحوالة", "ملاحظات", "غرض التحويل", "تصنيف العملية", "الفرع", "المستخدم", "Delivered",
 * "موقفة", "معتمدة", ...), with these keys set by the stand-in: "ID", "AccountNumber" (the
 * session's account), "الرقم العام" (the number it is paid out by), "رقم السند" (the account's
 * receipt sequence), "التاريخ" ("yyyy-MM-ddTHH:mm:ss"), "عمولة المركز" (the commission) and
 * "عملة العمولة" (the transfer's currency).
 */
class TransfersReceiving {

    static final String FORM = "Transfers.frmTransfersReceiving";
    /** The service sends empty columns as null: the app reads "null" for a missing reference. */
    static final Gson ROWS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    static void register(ExchangeStub stub) {
        stub.operations.put(FORM + "/GetTransferCommission", (account, opInfo) -> commissionReply(opInfo));
        stub.operations.put(FORM + "/GetTargetInfo", (account, opInfo) -> targetInfo(stub, ExchangeStub.arguments(opInfo).get(0)));
        stub.operations.put(FORM + "/GetRercevingName", (account, opInfo) -> receiverNames(stub, ExchangeStub.arguments(opInfo).get(0)));
        stub.operations.put(FORM, (account, opInfo) -> send(stub, account, opInfo));
    }

    /** The stand-in's rule: one percent of the amount. */
    static long commission(double amount) {
        return Math.round(amount / 100);
    }

    /** The arguments are the target, the amount, the currency, the account and the region class. */
    private static String commissionReply(JsonObject opInfo) {
        JsonObject row = new JsonObject();
        row.addProperty("Result", commission(Double.parseDouble(ExchangeStub.arguments(opInfo).get(1))));
        return ExchangeStub.rowsReply(Collections.singletonList(row));
    }

    private static String targetInfo(ExchangeStub stub, String targetName) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement target : stub.data.getAsJsonObject("Lists").getAsJsonArray("2")) {
            if (target.getAsJsonObject().get("TargetName").getAsString().equals(targetName)) {
                found.add(target.getAsJsonObject());
            }
        }
        return ExchangeStub.rowsReply(found);
    }

    private static String receiverNames(ExchangeStub stub, String phone) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject row : stub.rows(FORM)) {
            if (row.get("هاتف المستلم").getAsString().equals(phone)) {
                names.add(row.get("المستلم").getAsString());
            }
        }
        List<JsonObject> reply = new ArrayList<>();
        for (String name : names) {
            JsonObject row = new JsonObject();
            row.addProperty("FullName", name);
            reply.add(row);
        }
        return ExchangeStub.rowsReply(reply);
    }

    private static String send(ExchangeStub stub, JsonObject account, JsonObject opInfo) {
        JsonObject row = JsonParser.parseString(opInfo.get("TheRowJson").getAsString()).getAsJsonObject();
        String accountNumber = account.get("AccountNumber").getAsString();
        long receipts = 1;
        for (JsonObject held : stub.rows(FORM)) {
            receipts += held.get("AccountNumber").getAsString().equals(accountNumber) ? 1 : 0;
        }
        long id = stub.nextId();
        row.addProperty("ID", id);
        row.addProperty("AccountNumber", accountNumber);
        row.addProperty("الرقم العام", 1000000 + id);
        row.addProperty("رقم السند", receipts);
        row.addProperty("التاريخ", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        row.addProperty("عمولة المركز", commission(row.get("مبلغ الحوالة").getAsDouble()));
        row.add("عملة العمولة", row.get("عملة الحوالة"));
        stub.rows(FORM).add(row);
        return ExchangeStub.text(ROWS.toJson(Collections.singletonList(row)));
    }
}
