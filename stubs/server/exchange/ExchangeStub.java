package exchange;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the exchange service (ServerConfig's {@code <EndPoint><Port>/ExchangerService/...}) and
 * the push registration service: one small HTTP server on loopback. It keeps in memory what it is
 * sent and answers from it, in the shapes the app parses. Its fixed data (branches and the lookup
 * lists) is read from data.json beside it. Tests and the start command point the app at it through
 * the app's EndPoint and Port settings.
 */
public class ExchangeStub {

    public static final int PORT = 7778;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ExchangeStub running;

    /** A named endpoint: the posted JSON object in, the reply text out. */
    public interface Endpoint {
        String answer(JsonObject body);
    }

    /** An operation of the operations endpoint: the session's account and the OpInfo in, the reply out. */
    public interface Operation {
        String answer(JsonObject account, JsonObject opInfo);
    }

    private final HttpServer server;
    final JsonObject data;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    final Map<String, Operation> operations = new HashMap<>();
    final List<JsonObject> accounts = new ArrayList<>();
    final Map<Integer, JsonObject> sessions = new HashMap<>();
    final Map<String, List<JsonObject>> rows = new HashMap<>();
    private int nextSession = 1000;
    private long nextId = 1;

    private ExchangeStub() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/exchange/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The one running stand-in, started on first use, with nothing held and its own answers. */
    public static synchronized ExchangeStub start() throws IOException {
        if (running == null) {
            running = new ExchangeStub();
        }
        running.reset();
        return running;
    }

    public synchronized void reset() {
        endpoints.clear();
        operations.clear();
        Accounts.register(this);
        PushRegistrations.register(this);
        Activation.register(this);
        TransfersReceiving.register(this);
        SubscriberTopups.register(this);
        DataLists.register(this);
        TransfersDelivering.register(this);
        CashAndTransfers.register(this);
        AccountStatements.register(this);
        accounts.clear();
        sessions.clear();
        rows.clear();
        nextSession = 1000;
        nextId = 1;
    }

    /** Registers an account as a registration does; its number and user id come from the stand-in. */
    public synchronized JsonObject addAccount(JsonObject fields) {
        return Accounts.add(this, fields);
    }

    /** Adds or replaces an operation, as "Form.frmName/MethodName", or "Form.frmName" for its rows, until the next start. */
    public synchronized void addOperation(String key, Operation operation) {
        operations.put(key, operation);
    }

    /** The rows held for a form (its name without the "EBS." prefix). */
    public synchronized List<JsonObject> rows(String form) {
        return rows.computeIfAbsent(form, k -> new ArrayList<>());
    }

    synchronized long nextId() {
        return nextId++;
    }

    synchronized int openSession(JsonObject account, String deviceId) {
        JsonObject session = new JsonObject();
        session.add("account", account);
        session.addProperty("DeviceID", deviceId);
        sessions.put(nextSession, session);
        return nextSession++;
    }

    /** The reply as the service sends text: a JSON string. */
    public static String text(String value) {
        return GSON.toJson(value);
    }

    /** Rows as the service sends them: a JSON array inside a JSON string. */
    public static String rowsReply(List<JsonObject> list) {
        return text(GSON.toJson(list));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        String[] path = exchange.getRequestURI().getPath().replaceAll("/+", "/").split("/");
        String name = path.length > 2 ? path[2] : "";
        if (path.length > 1 && path[1].equals("api")) {
            name = String.join("/", path).substring(1);
        }
        int status = 200;
        String reply;
        try {
            synchronized (this) {
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                if (name.equals("Window_OperationsAndroid")) {
                    reply = operation(request);
                } else if (endpoints.containsKey(name)) {
                    reply = endpoints.get(name).answer(request);
                } else {
                    status = 404;
                    reply = "Unknown endpoint " + name;
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Checks the session and the device's licence, then runs the form's method, or stores the row
     * that an add (type 0) sends and answers it saved, with its ID.
     */
    private String operation(JsonObject opInfo) {
        JsonObject session = sessions.get(opInfo.get("SessionID").getAsInt());
        if (session == null) {
            return text("Invalid Session");
        }
        JsonObject account = session.getAsJsonObject("account");
        if (!account.get("DeviceID").getAsString().equals(session.get("DeviceID").getAsString())) {
            return "PC Is Not Licenced";
        }
        String form = opInfo.get("FormName").getAsString().replaceFirst("^EBS\\.", "");
        JsonElement method = opInfo.get("Method");
        String key = method == null ? form : form + "/" + method.getAsJsonObject().get("MethodName").getAsString();
        Operation operation = operations.get(key);
        if (operation != null) {
            return operation.answer(account, opInfo);
        }
        if (method == null && opInfo.get("OpType").getAsInt() == 0) {
            JsonObject row = JsonParser.parseString(opInfo.get("TheRowJson").getAsString()).getAsJsonObject();
            row.addProperty("ID", nextId());
            row.addProperty("AccountNumber", account.get("AccountNumber").getAsString());
            rows(form).add(row);
            List<JsonObject> saved = new ArrayList<>();
            saved.add(row);
            return rowsReply(saved);
        }
        throw new IllegalArgumentException("Unknown operation " + key);
    }

    /** Each argument of a method call, as text. */
    static List<String> arguments(JsonObject opInfo) {
        List<String> args = new ArrayList<>();
        JsonArray params = opInfo.getAsJsonObject("Method").getAsJsonArray("Parameters");
        for (JsonElement param : params) {
            args.add(param.isJsonNull() ? "" : param.getAsString());
        }
        return args;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
