package exchange;

import com.selbeto.EXC.Api.ApiSecurity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the push registration service ({@code https://push.example/api/Register/UpdateRid}):
 * keeps the registration id sent for each mobile number, in {@code rows("UpdateRid")}, when the
 * security key is the one ApiSecurity derives from that number, and refuses the call otherwise.
 */
class PushRegistrations {

    static void register(ExchangeStub stub) {
        stub.endpoints.put("api/Register/UpdateRid", body -> updateRid(stub, body));
    }

    private static String updateRid(ExchangeStub stub, JsonObject body) {
        String mobileNumber = body.get("mobileNumber").getAsString();
        if (!ApiSecurity.SecurityKey.generate(mobileNumber).equals(body.get("securityKey").getAsString())) {
            throw new IllegalArgumentException("Invalid security key for " + mobileNumber);
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("mobileNumber", mobileNumber);
        registration.addProperty("rid", body.get("rid").getAsString());
        registration.addProperty("packageName", body.get("packageName").getAsString());
        List<JsonObject> registrations = stub.rows("UpdateRid");
        registrations.removeIf(held -> held.get("mobileNumber").getAsString().equals(mobileNumber));
        registrations.add(registration);
        return ExchangeStub.GSON.toJson(registration);
    }
}
