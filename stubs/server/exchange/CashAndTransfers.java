package exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in's cash-out with a one-time code (QualityConnect.frmQCCashOutOtp), the name of an
 * account by its number (Accounts.frmAccounts), and the transfer to an account with its difference
 * amount between region classes (Accounts.frmSimpleTies). A cash-in row (QualityConnect.frmQCCashIn)
 * is held by the row store as it is. The pending one-time codes are "PendingOtps" in data.json; a
 * code is used up once a cash-out holds it.
 */
class CashAndTransfers {

    static final String CASH_OUT = "QualityConnect.frmQCCashOutOtp";
    static final String TRANSFER = "Accounts.frmSimpleTies";
    private static final String OTP = "كلمة المرور لمرة واحدة [OTP]";

    static void register(ExchangeStub stub) {
        stub.operations.put(CASH_OUT, (account, opInfo) -> cashOut(stub, account, opInfo));
        stub.operations.put("Accounts.frmAccounts/GetAccountName", (account, opInfo) -> accountName(stub, opInfo));
        stub.operations.put(TRANSFER + "/GetClassAmount", (account, opInfo) -> classAmount(opInfo));
        stub.operations.put(TRANSFER, (account, opInfo) -> transfer(stub, account, opInfo));
    }

    private static String cashOut(ExchangeStub stub, JsonObject account, JsonObject opInfo) {
        JsonObject row = row(opInfo);
        String code = row.get(OTP).getAsString();
        boolean pending = false;
        for (JsonElement otp : stub.data.getAsJsonArray("PendingOtps")) {
            pending |= otp.getAsString().equals(code);
        }
        for (JsonObject held : stub.rows(CASH_OUT)) {
            pending &= !held.get(OTP).getAsString().equals(code);
        }
        if (!pending) {
            return ExchangeStub.text("كلمة السر المؤقتة غير صحيحة أو مستخدمة");
        }
        return save(stub, CASH_OUT, account, row);
    }

    /** The holder's name as the method's Result, or null for a number no account has. */
    private static String accountName(ExchangeStub stub, JsonObject opInfo) {
        JsonObject holder = Accounts.byField(stub, "AccountNumber", ExchangeStub.arguments(opInfo).get(0));
        String name = holder == null ? null : holder.get("CustomerName").getAsString();
        return ExchangeStub.text("[{\"Result\":" + ExchangeStub.GSON.toJson(name) + "}]");
    }

    /** The stand-in's rule: one percent of the amount between two different region classes. */
    private static String classAmount(JsonObject opInfo) {
        List<String> args = ExchangeStub.arguments(opInfo);
        BigDecimal amount = new BigDecimal(args.get(0));
        JsonObject diff = new JsonObject();
        diff.addProperty("DiffAmount", (args.get(2).equals(args.get(3)) ? BigDecimal.ZERO
                : amount.movePointLeft(2).stripTrailingZeros()).toPlainString());
        return ExchangeStub.rowsReply(Collections.singletonList(diff));
    }

    /** Enters the transfer with the next entry number and today's date, from the sending account. */
    private static String transfer(ExchangeStub stub, JsonObject account, JsonObject opInfo) {
        JsonObject row = row(opInfo);
        row.addProperty("الرقم", stub.rows(TRANSFER).size() + 1);
        row.addProperty("التاريخ", LocalDateTime.now().withNano(0).toString());
        row.add("\u0645\u0646 \u062d\u0633\u0627\u0628", account.get("CustomerName"));
        row.add("إلى حساب", row.get("ExchangerAccountName"));
        return save(stub, TRANSFER, account, row);
    }

    private static JsonObject row(JsonObject opInfo) {
        return JsonParser.parseString(opInfo.get("TheRowJson").getAsString()).getAsJsonObject();
    }

    private static String save(ExchangeStub stub, String form, JsonObject account, JsonObject row) {
        row.addProperty("ID", stub.nextId());
        row.addProperty("AccountNumber", account.get("AccountNumber").getAsString());
        stub.rows(form).add(row);
        return ExchangeStub.rowsReply(Collections.singletonList(row));
    }
}
