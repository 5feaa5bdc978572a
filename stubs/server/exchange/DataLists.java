package exchange;

import com.google.gson.JsonObject;

/**
 * Replaces the service's GetDataList: the lookup list of the posted Type code (the sync screen's
 * numbering), as rows in a JSON string, from the "Lists" of data.json.
 */
class DataLists {

    static void register(ExchangeStub stub) {
        stub.endpoints.put("GetDataList", body -> list(stub, body));
    }

    private static String list(ExchangeStub stub, JsonObject body) {
        JsonObject lists = stub.data.getAsJsonObject("Lists");
        String type = body.get("Type").getAsString();
        if (!lists.has(type)) {
            throw new IllegalArgumentException("Unknown list " + type);
        }
        return ExchangeStub.text(ExchangeStub.GSON.toJson(lists.get(type)));
    }
}
