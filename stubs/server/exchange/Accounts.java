package exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in's accounts: registration (OpenAccountRequest) and log-in, which opens a session
 * that the operations endpoint checks.
 */
class Accounts {

    static void register(ExchangeStub stub) {
        stub.endpoints.put("Login", body -> login(stub, body));
    }

    static JsonObject add(ExchangeStub stub, JsonObject request) {
        JsonObject account = request.deepCopy();
        account.addProperty("AccountNumber", String.valueOf(1000 + stub.accounts.size() + 1));
        account.addProperty("UserID", String.valueOf(stub.accounts.size() + 1));
        stub.accounts.add(account);
        return account;
    }

    static JsonObject byField(ExchangeStub stub, String field, String value) {
        for (JsonObject account : stub.accounts) {
            if (account.has(field) && account.get(field).getAsString().equals(value)) {
                return account;
            }
        }
        return null;
    }

    static JsonObject branch(ExchangeStub stub, String branchId) {
        for (JsonElement branch : stub.data.getAsJsonArray("Branches")) {
            if (branch.getAsJsonObject().get("BranchId").getAsString().equals(branchId)) {
                return branch.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Unknown branch " + branchId);
    }

    private static String login(ExchangeStub stub, JsonObject body) {
        JsonObject account = byField(stub, "UserName", body.get("UserName").getAsString());
        if (account == null || !account.get("UserPassword").getAsString().equals(body.get("UserPassword").getAsString())) {
            return ExchangeStub.text("false");
        }
        JsonObject branch = branch(stub, account.get("TheDefaultBranchId").getAsString());
        JsonObject user = new JsonObject();
        user.addProperty("SessionID", stub.openSession(account, body.get("DeviceID").getAsString()));
        user.add("UserID", account.get("UserID"));
        user.add("UserName", account.get("UserName"));
        user.add("FullName", account.get("CustomerName"));
        user.add("AccountName", account.get("CustomerName"));
        user.add("AccountNumber", account.get("AccountNumber"));
        user.add("BranchId", branch.get("BranchId"));
        user.add("BranchName", branch.get("BranchName"));
        user.add("SourceName", branch.get("RegionName"));
        return ExchangeStub.GSON.toJson(user);
    }
}
