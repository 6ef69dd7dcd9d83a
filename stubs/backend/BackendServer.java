// Backend stand-in server: answers the app's /api/v1/... and /aggregator/... calls from stubs/backend/data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One server for every backend host the app names. Seed data is read once at start; logins,
 * tokens and synced growers live in memory only. Requests are handled one at a time on the
 * server's dispatcher thread, so the state needs no locking.
 */
public class BackendServer {

    private static final DateTimeFormatter ISO_UTC =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter PRICE_DATE =
            DateTimeFormatter.ofPattern("dd-M-yyyy h:mm:ss a", Locale.US).withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter RANGE_DATE = DateTimeFormatter.ofPattern("uuuu-M-d");

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> factories = new LinkedHashMap<>();
    /** Broker id to (grower id to grower), in insertion order. */
    private final Map<String, Map<String, JSONObject>> growers = new HashMap<>();
    /** Access token to user id. */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JSONObject> purchases = new ArrayList<>();
    private final List<JSONObject> sales = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on " + s.url());
    }

    /** Starts a server on the port (0 = any free port), seeded from the data file. */
    public static BackendServer start(int port) {
        try {
            String path = System.getProperty("teaboard.backend.data", "stubs/backend/data.json");
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            BackendServer s = new BackendServer(port, data);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("Bad backend data file", e);
        }
    }

    private BackendServer(int port, JSONObject data) throws IOException, JSONException {
        this.data = data;
        JSONArray u = data.getJSONArray("users");
        for (int i = 0; i < u.length(); i++) {
            users.put(u.getJSONObject(i).getString("id"), u.getJSONObject(i));
        }
        JSONArray f = data.getJSONArray("factories");
        for (int i = 0; i < f.length(); i++) {
            factories.put(f.getJSONObject(i).getString("id"), f.getJSONObject(i));
        }
        JSONObject g = data.getJSONObject("growers");
        for (String broker : users.keySet()) {
            JSONArray list = g.optJSONArray(broker);
            Map<String, JSONObject> byId = new LinkedHashMap<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                byId.put(list.getJSONObject(i).getString("grower_id"), list.getJSONObject(i));
            }
            growers.put(broker, byId);
        }
        buildRecords();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Epoch millis of a seed item's days_ago/hour/minute, in the local zone. */
    private static long timeOf(JSONObject item) {
        return LocalDate.now().minusDays(item.optInt("days_ago")).atTime(item.optInt("hour"), item.optInt("minute"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Turns the seed sales and purchases into aggregator records: real times, transaction ids made
     * like the app's (seller id + sale millis), names joined in, and each sale's grower count and
     * weight difference computed from its purchases. Both lists end newest first.
     */
    private void buildRecords() throws JSONException {
        Map<String, JSONObject> saleByTxn = new HashMap<>();
        JSONArray s = data.getJSONArray("sales");
        for (int i = 0; i < s.length(); i++) {
            JSONObject seed = s.getJSONObject(i);
            long time = timeOf(seed);
            JSONObject factory = factories.get(seed.getString("factory_id"));
            JSONObject sale = new JSONObject()
                    .put("transaction_id", seed.getString("seller_id") + time)
                    .put("seller_id", seed.getString("seller_id"))
                    .put("factory_id", factory.getString("id"))
                    .put("factory_name", factory.getString("name"))
                    .put("factory_rc_no", factory.getString("rc_number"))
                    .put("factory_weight", fmt(seed.getDouble("factory_weight")))
                    .put("rate_by_factory", seed.getString("rate_by_factory"))
                    .put("flc", seed.getString("flc"))
                    .put("factory_leaf_collector_name", seed.getString("collector"))
                    .put("factory_trough_no", seed.getString("trough"))
                    .put("seller_vehicle_no", seed.getString("vehicle_no"))
                    .put("seller_vehicle_type", seed.getString("vehicle_type"))
                    .put("factory_qr_scan_time", String.valueOf(time))
                    .put("firebase_entry_date", ISO_UTC.format(Instant.ofEpochMilli(time)))
                    .put("time", time);
            saleByTxn.put(seed.getString("txn"), sale);
            sales.add(sale);
        }
        Map<String, double[]> totals = new HashMap<>();
        JSONArray p = data.getJSONArray("purchases");
        for (int i = 0; i < p.length(); i++) {
            JSONObject seed = p.getJSONObject(i);
            long time = timeOf(seed);
            String txn = saleByTxn.get(seed.getString("txn")).getString("transaction_id");
            JSONObject grower = growers.get(seed.getString("seller_id")).get(seed.getString("grower_id"));
            purchases.add(new JSONObject()
                    .put("transaction_id", txn)
                    .put("seller_id", seed.getString("seller_id"))
                    .put("grower_name", grower.getString("grower_name"))
                    .put("stg_id", grower.getString("grower_id"))
                    .put("quality", seed.getString("quality"))
                    .put("weight", fmt(seed.getDouble("weight")))
                    .put("grower_purchase_time", String.valueOf(time))
                    .put("firebase_entry_date", ISO_UTC.format(Instant.ofEpochMilli(time)))
                    .put("time", time));
            double[] t = totals.computeIfAbsent(txn, k -> new double[2]);
            t[0]++;
            t[1] += seed.getDouble("weight");
        }
        for (JSONObject sale : sales) {
            double[] t = totals.getOrDefault(sale.getString("transaction_id"), new double[2]);
            double diff = t[1] - sale.getDouble("factory_weight");
            sale.put("no_of_growers", String.valueOf((int) t[0]))
                    .put("difference_kg", fmt(diff))
                    .put("difference_percentage", fmt(t[1] == 0 ? 0 : diff * 100 / t[1]));
        }
        sales.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        purchases.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
    }

    private static String fmt(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath();
            String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/api/v1/")) {
                body = api(ex.getRequestMethod(), path.substring("/api/v1/".length()), in,
                        ex.getRequestHeaders().getFirst("Authorization"));
            } else if (path.startsWith("/aggregator/") && ex.getRequestMethod().equals("GET")) {
                body = aggregator(path.substring("/aggregator/".length()).split("/"));
            } else {
                body = null;
            }
            if (body == null) {
                status = 404;
                body = new JSONObject().put("message", "Not found");
            } else if (body instanceof Reply) {
                status = ((Reply) body).status;
                body = ((Reply) body).body;
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = "{\"message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** A body with a status other than 200. */
    private static final class Reply {
        final int status;
        final JSONObject body;

        Reply(int status, String message) throws JSONException {
            this.status = status;
            this.body = new JSONObject().put("message", message);
        }
    }

    /** The /api/v1 tree; null means not found. */
    private Object api(String method, String route, String in, String auth) throws JSONException {
        if (route.equals("auth/login") && method.equals("POST")) {
            return login(in);
        }
        String[] parts = auth == null ? new String[0] : auth.trim().split(" ");
        String userId = parts.length == 2 && parts[0].equalsIgnoreCase("Bearer") ? tokens.get(parts[1]) : null;
        if (userId == null) {
            return new Reply(401, "Unauthenticated.");
        }
        JSONObject user = users.get(userId);
        if (route.equals("me") && method.equals("GET")) {
            return me(user);
        } else if (route.equals("logout") && method.equals("POST")) {
            tokens.remove(parts[1]);
            return new JSONObject().put("message", "Successfully logged out");
        } else if (route.equals("brokers/grower-sync") && method.equals("POST")) {
            return growerSync(userId, in);
        } else if (route.equals("broker-factories") && method.equals("GET")) {
            return new JSONObject().put("status", "success").put("data", factoriesOf(user));
        } else if (route.startsWith("mbp/") && method.equals("GET")) {
            return mbp(route.substring("mbp/".length()));
        }
        return null;
    }

    /** Form body email (the phone number, or the email)/password; a fresh Bearer token on success. */
    private Object login(String in) throws JSONException {
        Map<String, String> form = new HashMap<>();
        for (String pair : in.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String login = form.getOrDefault("email", form.get("phone"));
        for (JSONObject user : users.values()) {
            boolean named = user.getString("phone").equals(login) || user.getString("email").equalsIgnoreCase(login);
            if (named && user.getString("password").equals(form.get("password"))) {
                byte[] b = new byte[20];
                random.nextBytes(b);
                StringBuilder token = new StringBuilder();
                for (byte x : b) {
                    token.append(String.format("%02x", x));
                }
                tokens.put(token.toString(), user.getString("id"));
                return new JSONObject().put("access_token", token.toString()).put("token_type", "Bearer")
                        .put("expires_in", 31536000);
            }
        }
        return new Reply(401, "Invalid credentials");
    }

    private JSONObject me(JSONObject user) throws JSONException {
        JSONObject attributes = new JSONObject();
        for (String key : new String[]{"name", "email", "phone", "qr_image", "uin"}) {
            attributes.put(key, user.get(key));
        }
        JSONObject roles = new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("name", user.getString("role"))));
        JSONObject u = new JSONObject().put("id", user.getString("id")).put("uuid", user.getString("uuid"))
                .put("attributes", attributes).put("relationships", new JSONObject().put("roles", roles));
        return new JSONObject().put("data", new JSONObject().put("user", u).put("factories", factoriesOf(user)));
    }

    private JSONArray factoriesOf(JSONObject user) throws JSONException {
        JSONArray ids = user.getJSONArray("factories");
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject f = factories.get(ids.getString(i));
            out.put(new JSONObject().put("id", f.getString("id")).put("name", f.getString("name"))
                    .put("rc_number", f.getString("rc_number")));
        }
        return out;
    }

    /** Merges the posted {"growers": [...]} (if any) into the broker's list and answers the whole list. */
    private Object growerSync(String userId, String in) throws JSONException {
        Map<String, JSONObject> list = growers.get(userId);
        if (!in.trim().isEmpty()) {
            JSONArray posted;
            try {
                posted = new JSONObject(in).getJSONArray("growers");
                for (int i = 0; i < posted.length(); i++) {
                    posted.getJSONObject(i).getString("grower_id");
                    posted.getJSONObject(i).getString("grower_name");
                }
            } catch (JSONException e) {
                return new Reply(422, "The given data was invalid.");
            }
            for (int i = 0; i < posted.length(); i++) {
                JSONObject g = posted.getJSONObject(i);
                list.put(g.getString("grower_id"), new JSONObject()
                        .put("grower_id", g.getString("grower_id")).put("grower_name", g.getString("grower_name")));
            }
        }
        return new JSONObject().put("status", "success").put("data", new JSONArray(list.values()));
    }

    /** The district's MBP (or null) and its factories' leaf prices (null price and date when never set). */
    private JSONObject mbp(String district) throws JSONException {
        Object mbp = JSONObject.NULL;
        JSONArray m = data.getJSONArray("mbp");
        for (int i = 0; i < m.length(); i++) {
            JSONObject seed = m.getJSONObject(i);
            if (seed.getString("district_name").equalsIgnoreCase(district)) {
                mbp = new JSONObject().put("district_name", seed.getString("district_name"))
                        .put("price", seed.getString("price"))
                        .put("updated_date", PRICE_DATE.format(Instant.ofEpochMilli(timeOf(seed))));
            }
        }
        JSONArray prices = new JSONArray();
        for (JSONObject f : factories.values()) {
            if (f.getString("district").equalsIgnoreCase(district)) {
                boolean set = !f.isNull("price");
                prices.put(new JSONObject().put("id", f.getString("id")).put("name", f.getString("name"))
                        .put("rc_number", f.getString("rc_number"))
                        .put("price", set ? f.getString("price") : JSONObject.NULL)
                        .put("updated_at", set ? PRICE_DATE.format(Instant.ofEpochMilli(timeOf(f))) : JSONObject.NULL));
            }
        }
        return new JSONObject().put("status", "success").put("data",
                new JSONObject().put("calvilor_mbp", mbp).put("factories_green_leaf_price", prices));
    }

    /**
     * {purchase|sale}/seller/ID/last/7/days, {purchase|sale}/seller/ID/from/yyyy-M-d/to/yyyy-M-d,
     * purchase/transaction/ID/from/OFFSET/records/COUNT; null means not found.
     */
    private Object aggregator(String[] p) throws JSONException {
        if (p.length < 6 || !(p[0].equals("purchase") || p[0].equals("sale"))) {
            return null;
        }
        List<JSONObject> source = p[0].equals("purchase") ? purchases : sales;
        JSONArray out = new JSONArray();
        if (p[1].equals("seller") && p.length == 6 && p[3].equals("last") && p[5].equals("days")) {
            int days = Integer.parseInt(p[4]);
            LocalDate today = LocalDate.now();
            select(source, p[2], today.minusDays(days - 1), today, out);
        } else if (p[1].equals("seller") && p.length == 7 && p[3].equals("from") && p[5].equals("to")) {
            try {
                select(source, p[2], LocalDate.parse(p[4], RANGE_DATE), LocalDate.parse(p[6], RANGE_DATE), out);
            } catch (DateTimeParseException e) {
                return new Reply(400, "Dates must be yyyy-M-d");
            }
        } else if (p[0].equals("purchase") && p[1].equals("transaction") && p.length == 7
                && p[3].equals("from") && p[5].equals("records")) {
            int skip = Integer.parseInt(p[4]);
            int max = Integer.parseInt(p[6]);
            for (JSONObject r : source) {
                if (r.getString("transaction_id").equals(p[2]) && skip-- <= 0 && out.length() < max) {
                    out.put(r);
                }
            }
        } else {
            return null;
        }
        return out;
    }

    /** The seller's records whose time falls on a day from first to last, inclusive. */
    private static void select(List<JSONObject> source, String seller, LocalDate first, LocalDate last, JSONArray out)
            throws JSONException {
        long from = first.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = last.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JSONObject r : source) {
            long t = r.getLong("time");
            if (r.getString("seller_id").equals(seller) && t >= from && t < to) {
                out.put(r);
            }
        }
    }
}
