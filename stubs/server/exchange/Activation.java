package exchange;

import com.google.gson.JsonObject;

/**
 * Stand-in for the exchange service's endpoints that start an agent's app: the phone check
 * (Check_Phone_Number: is the number that of a registered account), the registration
 * (OpenAccountRequest: a new account, unless its user name is taken) and the activation-code
 * check (Check_Activation_Code). The last is a licence check, and the stand-in refuses every code.
 */
class Activation {

    static void register(ExchangeStub stub) {
        stub.endpoints.put("Check_Phone_Number", body -> ExchangeStub.text(String.valueOf(
                Accounts.byField(stub, "PhoneNumber", body.get("PhoneNumber").getAsString()) != null)));
        stub.endpoints.put("OpenAccountRequest", body -> openAccount(stub, body));
        stub.endpoints.put("Check_Activation_Code", body -> ExchangeStub.text("false"));
    }

    private static String openAccount(ExchangeStub stub, JsonObject body) {
        if (Accounts.byField(stub, "UserName", body.get("UserName").getAsString()) != null) {
            return ExchangeStub.text("false");
        }
        stub.addAccount(body);
        return ExchangeStub.text("true");
    }
}
