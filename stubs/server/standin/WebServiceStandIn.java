// Stand-in for the app's web service, which cannot be had here: a small server on the JDK's
// com.sun.net.httpserver. It keeps users, PINs, passwords, balances, bank accounts, transfers,
// organizations and ad clicks in memory, seeded from standin-seed.json, and answers from that
// state. Each endpoint takes a POST with a JSON body and answers JSON; a refusal is a 4xx with
// {"msg"}. The ads' images (ads/*.png) are served from the PNG files beside the seed.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebServiceStandIn {

    private static final String PATH = "/webservice/users/";

    private final HttpServer server;
    private JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> organisations = new LinkedHashMap<>();
    private final List<JSONObject> clicks = new ArrayList<>();
    private int nextOrgId;
    private int nextStatus;
    private String nextBody;

    private WebServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.createContext("/ads/", WebServiceStandIn::image);
    }

    /** Starts the server on a free port of 127.0.0.1, with the seeded state. */
    public static WebServiceStandIn start() throws IOException {
        WebServiceStandIn standIn = new WebServiceStandIn();
        standIn.reset();
        standIn.server.start();
        return standIn;
    }

    /** The base that the app's endpoint paths follow, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice/";
    }

    /** Drops every change and goes back to the seeded state. */
    public synchronized void reset() {
        seed = readSeed();
        users.clear();
        organisations.clear();
        clicks.clear();
        nextOrgId = 1;
        nextStatus = 0;
        JSONArray seeded = seed.optJSONArray("users");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject user = seeded.optJSONObject(i);
            String id = user.optString("user_id");
            users.put(id, user);
            JSONArray orgs = (JSONArray) user.remove("organisations");
            for (int j = 0; orgs != null && j < orgs.length(); j++) {
                JSONObject org = orgs.optJSONObject(j);
                organisations.put(org.optString("oid"), put(org, "userid", id));
                nextOrgId = Math.max(nextOrgId, Integer.parseInt(org.optString("oid")) + 1);
            }
        }
    }

    /** The ad clicks recorded so far, oldest first. */
    public synchronized List<JSONObject> clicks() {
        return new ArrayList<>(clicks);
    }

    /** Answers the next request with this status and body (null: none), as a failing server or gateway may. */
    public synchronized void answerNext(int status, String body) {
        nextStatus = status;
        nextBody = body;
    }

    /** Takes every ad away, as when none is booked. */
    public synchronized void removeAds() {
        seed.remove("ads");
    }

    /** A user's current state: password, securitypin, price (the balance), bank, transfers. */
    public synchronized JSONObject user(String userid) {
        return users.get(userid);
    }

    static JSONObject readSeed() {
        try (InputStream in = WebServiceStandIn.class.getResourceAsStream("/standin-seed.json")) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("standin-seed.json", e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers a GET for an image that the seed names, such as "ads/7.png", from its PNG file beside the seed. */
    static void image(HttpExchange exchange) throws IOException {
        try (InputStream in = WebServiceStandIn.class.getResourceAsStream(exchange.getRequestURI().getPath())) {
            if (in == null) {
                send(exchange, 404, put(new JSONObject(), "msg", "No such image"));
                return;
            }
            send(exchange, 200, "image/png", readAll(in));
        }
    }

    /** Sends an answer set by a test: the status, and the body when there is one. */
    static void sendSet(HttpExchange exchange, int status, String body) throws IOException {
        readAll(exchange.getRequestBody());
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        } else {
            send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** A seeded path such as "ads/7.png" made into an address on the server that answers it. */
    static String absolute(HttpExchange exchange, String path) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/" + path;
    }

    /** A 4xx answer with its message. */
    static final class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            if (nextStatus != 0) {
                sendSet(exchange, nextStatus, nextBody);
                nextStatus = 0;
                return;
            }
        }
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        int status = 200;
        JSONObject answer;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            synchronized (this) {
                answer = answer(name, in, exchange);
            }
        } catch (Refused refused) {
            status = refused.status;
            answer = put(new JSONObject(), "msg", refused.getMessage());
        } catch (JSONException e) {
            status = 400;
            answer = put(new JSONObject(), "msg", "Bad request");
        }
        send(exchange, status, answer);
    }

    private JSONObject answer(String name, JSONObject in, HttpExchange exchange) throws Refused, JSONException {
        JSONObject user;
        switch (name) {
            case "appsignin":
                user = byEmail(in.optString("email"));
                if (user == null || !user.optString("password").equals(in.optString("password"))) {
                    throw new Refused(401, "Invalid email or password");
                }
                return ok("Login successful").put("user_id", user.optString("user_id"))
                        .put("securitypin", user.optString("securitypin"));
            case "addsecuritypin":
                user = user(in, "userid");
                String pin = in.optString("pin");
                if (!pin.matches("\\d{4}")) {
                    throw new Refused(400, "PIN must be 4 digits");
                }
                user.put("securitypin", pin);
                return ok("Security PIN added").put("securitypin", pin);
            case "forgotsecuritypin":
                user = user(in, "userid");
                String newPin = matching(in, "new_pin", "confirm_pin", "PIN does not match");
                user.put("securitypin", newPin);
                return ok("Security PIN changed").put("user_id", user.optString("user_id")).put("new_pin", newPin);
            case "otpsend":
                user = registered(in.optString("email"));
                user.put("otp", in.optString("randomno"));
                return ok("OTP sent");
            case "forgotchangepassword":
                user = registered(in.optString("email"));
                user.put("password", matching(in, "new_pass", "confirm_pass", "Password does not match"));
                return ok("Password changed").put("user_id", user.optString("user_id"));
            case "changepassword":
                user = user(in, "userid");
                if (!user.optString("password").equals(in.optString("old_pass"))) {
                    throw new Refused(400, "Old password is wrong");
                }
                user.put("password", matching(in, "new_pass", "confirm_pass", "Password does not match"));
                return ok("Password changed").put("user_id", user.optString("user_id"));
            case "logout":
                user(in, "user_id");
                return ok("Logged out");
            case "priceofuser":
                return ok("Balance").put("price", money(user(in, "userid").optDouble("price")));
            case "userdetails":
                user = user(in, "userid");
                return ok("User details").putOpt("userdetails", user.optJSONObject("bank"));
            case "userBank":
                user = user(in, "userid");
                JSONObject bank = new JSONObject();
                for (String key : new String[]{"legal_first_name", "legal_last_name", "account_no", "legal_address"}) {
                    if (in.optString(key).trim().isEmpty()) {
                        throw new Refused(400, "All fields are required");
                    }
                    bank.put(key, in.optString(key));
                }
                user.put("bank", bank);
                return ok("Bank account saved");
            case "bankTransferList":
                user = user(in, "user_id");
                return ok("Transfers").putOpt("transfer_details", user.optJSONArray("transfers"));
            case "saveBankTransfer":
                user = user(in, "userid");
                double amount = spend(user, in.optString("amount"));
                if (!user.has("transfers")) {
                    user.put("transfers", new JSONArray());
                }
                user.getJSONArray("transfers").put(new JSONObject().put("amount", money(amount))
                        .put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
                        .put("status", "Pending"));
                return ok("Transfer requested");
            case "sendmoneytocharity":
                spend(user(in, "userid"), in.optString("amount"));
                return ok("Money sent to charity");
            case "listorganisation":
                String userid = user(in, "userid").optString("user_id");
                JSONArray mine = new JSONArray();
                for (JSONObject org : organisations.values()) {
                    if (org.optString("userid").equals(userid)) {
                        mine.put(org);
                    }
                }
                if (mine.length() == 0) {
                    throw new Refused(404, "No organisation found");
                }
                return ok("Organisations").put("organisationdetails", mine);
            case "addorganisation":
                userid = user(in, "userid").optString("user_id");
                for (JSONObject org : organisations.values()) {
                    if (org.optString("userid").equals(userid)
                            && (org.optString("name").equalsIgnoreCase(in.optString("name").trim())
                            || org.optString("code").equals(in.optString("code")))) {
                        throw new Refused(409, "Organization already exists");
                    }
                }
                String oid = String.valueOf(nextOrgId++);
                organisations.put(oid, new JSONObject().put("oid", oid).put("userid", userid)
                        .put("name", in.optString("name").trim()).put("location", in.optString("location"))
                        .put("code", in.optString("code")).put("email", in.optString("email")));
                return ok("Organisation added");
            case "editorganisation":
                JSONObject org = organisation(in);
                org.put("name", in.optString("name")).put("location", in.optString("location"))
                        .put("email", in.optString("email")).put("code", in.optString("code", org.optString("code")));
                return ok("Organisation updated");
            case "deleteorganisation":
                organisations.remove(organisation(in).optString("oid"));
                return ok("Organisation deleted");
            case "faqlist":
                return ok("FAQ").put("faqlist", seed.getJSONArray("faqlist"));
            case "show_advertise":
                if (!seed.has("ads")) {
                    throw new Refused(404, "No ads to show");
                }
                JSONObject details = new JSONObject(seed.getJSONObject("ads").toString());
                JSONArray images = details.getJSONArray("image");
                for (int i = 0; i < images.length(); i++) {
                    images.put(i, absolute(exchange, images.getString(i)));
                }
                return ok("Ads").put("details", details);
            case "addpointsonclick":
                user = user(in, "userid");
                clicks.add(in);
                user.put("price", user.optDouble("price") + seed.getDouble("points_per_click"));
                return ok("Points added");
            default:
                throw new Refused(404, "Unknown endpoint");
        }
    }

    private static JSONObject ok(String msg) {
        return put(new JSONObject(), "msg", msg);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private JSONObject byEmail(String email) {
        for (JSONObject user : users.values()) {
            if (user.optString("email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JSONObject registered(String email) throws Refused {
        JSONObject user = byEmail(email);
        if (user == null) {
            throw new Refused(404, "Email not registered");
        }
        return user;
    }

    private JSONObject user(JSONObject in, String key) throws Refused {
        JSONObject user = users.get(in.optString(key));
        if (user == null) {
            throw new Refused(404, "User not found");
        }
        return user;
    }

    private JSONObject organisation(JSONObject in) throws Refused {
        JSONObject org = organisations.get(in.optString("orgid"));
        if (org == null) {
            throw new Refused(404, "Organisation not found");
        }
        return org;
    }

    private static String matching(JSONObject in, String key, String confirmKey, String msg) throws Refused {
        String value = in.optString(key);
        if (value.isEmpty() || !value.equals(in.optString(confirmKey))) {
            throw new Refused(400, msg);
        }
        return value;
    }

    /** Takes the amount from the user's balance: a malformed or non-positive amount, or more than the balance, is refused. */
    private static double spend(JSONObject user, String text) throws Refused, JSONException {
        double amount;
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refused(400, "Enter a valid amount");
        }
        if (!(amount > 0)) {
            throw new Refused(400, "Enter a valid amount");
        }
        double balance = user.optDouble("price");
        if (amount > balance) {
            throw new Refused(400, "No sufficient money in account");
        }
        user.put("price", balance - amount);
        return amount;
    }
}
