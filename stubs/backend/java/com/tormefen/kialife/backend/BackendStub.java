/*
 * Answers the app's customer API, share-tracking, fuel-price, image and page paths on the loopback
 * address, routing each request by its path prefix in handle. Customer API calls are picked by the
 * method query parameter and run under the instance lock in api, in three tiers: calls open to
 * anyone, then calls that need an apiToken mapped to an existing account, then calls on a plate
 * that account holds. Tokens, pending verification codes and share counts are kept in maps beside
 * the JSON state, and reset reloads the file and clears all of them. Public methods such as
 * register, codeFor, login, setReachable and shareCount let test code drive and inspect the same
 * state the HTTP calls change. An uncaught runtime error while handling a request is answered with
 * HTTP 500 and the error's text.
 */
package com.tormefen.kialife.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the customer REST API, the activity share tracker) and for the
 * CPC fuel price feed, which can't be reached here. It serves the same paths on 127.0.0.1 and does
 * their work on state it keeps: it starts from backend-data.json and every request reads and
 * changes that copy in memory. No SMS gateway is rebuilt: a verification code is printed to the
 * log. Web pages and pictures that the init info points to are answered with a plain page and a
 * plain image.
 *
 * Replies are {status, code, message, responseInfo}; a refused request is answered with HTTP 200,
 * status "fail" and its code and message, as the app expects. Start it alone with
 * {@code mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.tormefen.kialife.backend.BackendStub -Dbackend.port=8080}; -Dbackend.update=1
 * or 2 makes init offer the optional or the mandatory update.
 */
public class BackendStub {
    private static final String DATA = "/backend-data.json";

    private HttpServer server;
    private final int port;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private JsonObject state;
    private String needUpdate = System.getProperty("backend.update");
    /** token -> mobile; a token made by a verification may set the password without the old one. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Boolean> freshTokens = new HashMap<>();
    /** mobile -> {code, plate} of the verification in progress */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();

    public static void main(String[] args) throws IOException {
        BackendStub backend = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("[backend] serving " + backend.baseUrl() + "; point the app at it with "
                + String.join(" ", backend.appSettings()));
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    private BackendStub(int port) throws IOException {
        reset();
        listen(port);
        this.port = server.getAddress().getPort();
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Stops answering: connections to the port are refused until setReachable(true). */
    public void setReachable(boolean reachable) throws IOException {
        if (reachable) {
            listen(port);
        } else {
            server.stop(0);
        }
    }

    /**
     * The Java system properties that point RemoteApi at this server.
     */
    public String[] appSettings() {
        return new String[]{"-Dkialife.api.scheme=http",
                "-Dkialife.api.host=127.0.0.1:" + port,
                "-Dkialife.share.base=" + baseUrl() + "/KIALIFEAD/ACTIVITY/share/",
                "-Dkialife.cpc.url=" + baseUrl() + "/cpc/getCPCMainProdListPrice_XML"};
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Goes back to the data file's state: the tokens, codes and share counts are forgotten too.
     */
    public synchronized void reset() {
        try (InputStream in = BackendStub.class.getResourceAsStream(DATA)) {
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        freshTokens.clear();
        codes.clear();
        shares.clear();
    }

    /** "1" optional update, "2" mandatory, null none. */
    public synchronized void setNeedUpdate(String flag) {
        needUpdate = flag;
    }

    /** The state as it is now (the data file's shape). */
    public synchronized JsonObject state() {
        return state;
    }

    /** The verification code last sent to mobile, as printed to the log. */
    public synchronized String codeFor(String mobile) {
        String[] pending = codes.get(mobile);
        return pending == null ? null : pending[0];
    }

    /** Logs mobile in as the Login request does; null for a wrong password. */
    public synchronized String login(String mobile, String password) {
        return login(mobile, password, null).token;
    }

    public synchronized int shareCount(String activityId, String type) {
        return shares.getOrDefault(activityId + "/" + type, 0);
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/KIALIFEAD/ACTIVITY/share/")) {
                String[] parts = path.substring("/KIALIFEAD/ACTIVITY/share/".length()).split("/");
                synchronized (this) {
                    shares.merge(parts[0] + "/" + parts[1], 1, Integer::sum);
                }
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cpc/")) {
                send(exchange, 200, "text/xml; charset=utf-8", priceFeed().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/KIALIFE/restapi/customer/")) {
                String query = exchange.getRequestURI().getQuery();
                String method = query == null ? "" : query.replace("method=", "");
                JsonObject body = new JsonParser().parse(new String(readAll(exchange.getRequestBody()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                String token = exchange.getRequestHeaders().getFirst("apiToken");
                Reply reply;
                synchronized (this) {
                    reply = api(method, body, token);
                }
                if (reply.token != null) {
                    exchange.getResponseHeaders().add("apiToken", reply.token);
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/KIALIFE/img/")) {
                send(exchange, 200, "image/png", PLACEHOLDER_PNG);
            } else if (path.startsWith("/KIALIFE/page/")) {
                String page = "<html><body><h1>" + path.substring("/KIALIFE/page/".length()) + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------------------------- API

    private static class Reply {
        final JsonObject json = new JsonObject();
        String token;

        Reply(String status, String code, String message, JsonElement info) {
            json.addProperty("status", status);
            json.addProperty("code", code);
            json.addProperty("message", message);
            json.add("responseInfo", info == null ? JsonNull.INSTANCE : info);
        }
    }

    private static Reply ok(JsonElement info) {
        return new Reply("success", "", "", info);
    }

    private static Reply fail(String code, String message) {
        return new Reply("fail", code, message, null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Reply api(String method, JsonObject body, String token) {
        switch (method) {
            case "init": return init();
            case "register": return startRegistration(str(body, "customer_mobile"), str(body, "plate_no"));
            case "verifyId": return verify(str(body, "customer_mobile"), str(body, "register_id"), true);
            case "forgetPwd": return forgetPwd(str(body, "customer_mobile"));
            case "checkIdForPwd": return verify(str(body, "customer_mobile"), str(body, "pwd_code"), false);
            case "Login": return login(str(body, "customer_mobile"), str(body, "password"), token);
            case "queryMsgBox": return queryMsgBox(reader(body));
            case "updateRead": return markRead(reader(body), str(body, "broadcast_id"));
            case "updateAllRead": return markRead(reader(body), null);
            case "queryPartsList": return ok(withUrls(state.getAsJsonArray("parts")));
            case "queryActivityList": return ok(withUrls(state.getAsJsonArray("activities")));
            default:
                break;
        }
        // the rest need a logged-in user
        JsonObject account = token == null ? null : account(tokens.get(token));
        if (account == null) {
            return fail("ERR_LOGIN_04", "登入已失效");
        }
        switch (method) {
            case "Logout": tokens.remove(token); return ok(null);
            case "changePwd": return changePwd(account, token, str(body, "oldPwd"), str(body, "newPwd"));
            case "queryBroadcastConfig": {
                JsonObject config = new JsonObject();
                config.addProperty("allow_broadcast", str(account, "allow_broadcast"));
                return ok(config);
            }
            case "updateBroadcastConfig":
                account.addProperty("allow_broadcast", str(body, "allow_broadcast"));
                return ok(null);
            case "queryCarPool": return queryCarPool(account);
            case "addRelation": return addRelation(account, str(body, "plate_no"));
            default:
                break;
        }
        // the rest concern one of the user's cars
        String plate = str(body, "plate_no");
        if (!account.getAsJsonArray("plates").contains(new JsonPrimitive(String.valueOf(plate)))) {
            return fail("ERR_B01_02", "查無此車輛");
        }
        switch (method) {
            case "removeRelation":
                account.getAsJsonArray("plates").remove(new JsonPrimitive(plate));
                return ok(null);
            case "queryServiceHistory": return serviceHistory(plate, str(body, "start_create_time"), str(body, "end_create_time"));
            case "queryServiceHistoryDetails": return serviceDetail(plate, str(body, "order_no"));
            case "queryBookingList": return ok(select("bookings", "plate_no", plate));
            case "cancelBooking": return cancelBooking(plate, str(body, "bookingno"));
            case "queryCouponList": return coupons(plate, str(body, "use_status"), str(body, "start_date"), str(body, "end_date"));
            default:
                return fail("ERR_API_01", "不支援的功能：" + method);
        }
    }

    private JsonObject account(String mobile) {
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("customer_mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String newToken(String mobile, boolean fresh) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        freshTokens.put(token, fresh);
        return token;
    }

    private void sendCode(String mobile, String plate) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, plate});
        System.out.println("[backend] SMS to " + mobile + ": verification code " + code);
    }

    /** Starts a registration as the register request does; the code goes to the log. */
    public synchronized void register(String mobile, String plate) {
        startRegistration(mobile, plate);
    }

    private Reply startRegistration(String mobile, String plate) {
        JsonObject car = state.getAsJsonObject("cars").getAsJsonObject(String.valueOf(plate));
        if (car == null || !mobile.equals(str(car, "owner"))) {
            return fail("ERR_REG_05", "車牌號碼與手機號碼不符");
        }
        JsonObject account = account(mobile);
        if (account != null && str(account, "password") != null) {
            return fail("ERR_REG_02", "此手機號碼已註冊，請直接登入");
        }
        sendCode(mobile, plate);
        return ok(null);
    }

    private Reply forgetPwd(String mobile) {
        if (account(mobile) == null) {
            return fail("ERR_LOGIN_01", "查無此手機號碼");
        }
        sendCode(mobile, null);
        return ok(null);
    }

    /**
     * Checks the code sent to mobile. A registration's code makes the account (with its car); either
     * kind answers a token that may set the password.
     */
    private Reply verify(String mobile, String code, boolean registration) {
        String[] pending = codes.get(mobile);
        if (pending == null || !pending[0].equals(code) || (pending[1] != null) != registration) {
            return fail("ERR_REG_05", "驗證碼錯誤");
        }
        codes.remove(mobile);
        if (account(mobile) == null) {
            JsonObject account = new JsonObject();
            account.addProperty("customer_mobile", mobile);
            account.addProperty("allow_broadcast", "1");
            JsonArray plates = new JsonArray();
            plates.add(pending[1]);
            account.add("plates", plates);
            state.getAsJsonArray("accounts").add(account);
        }
        Reply reply = ok(null);
        reply.token = newToken(mobile, true);
        return reply;
    }

    private Reply login(String mobile, String password, String token) {
        if (token != null && !token.isEmpty()) {
            return tokens.containsKey(token) ? ok(null) : fail("ERR_LOGIN_04", "登入已失效");
        }
        JsonObject account = account(mobile);
        if (account == null || str(account, "password") == null) {
            return fail("ERR_LOGIN_01", "查無此帳號，請先註冊");
        }
        if (!str(account, "password").equals(password)) {
            return fail("ERR_LOGIN_02", "密碼錯誤");
        }
        Reply reply = ok(null);
        reply.token = newToken(mobile, false);
        return reply;
    }

    private Reply changePwd(JsonObject account, String token, String oldPwd, String newPwd) {
        boolean fresh = freshTokens.getOrDefault(token, false);
        if (!fresh && !String.valueOf(oldPwd).equals(str(account, "password"))) {
            return fail("ERR_A00_01", "舊密碼錯誤");
        }
        account.addProperty("password", newPwd);
        freshTokens.put(token, false);
        return ok(null);
    }

    private Reply queryCarPool(JsonObject account) {
        JsonArray cars = new JsonArray();
        for (JsonElement plate : account.getAsJsonArray("plates")) {
            JsonObject car = state.getAsJsonObject("cars").getAsJsonObject(plate.getAsString()).deepCopy();
            car.remove("owner");
            car.addProperty("plate_no", plate.getAsString());
            cars.add(car);
        }
        return ok(cars);
    }

    private Reply addRelation(JsonObject account, String plate) {
        JsonObject car = state.getAsJsonObject("cars").getAsJsonObject(String.valueOf(plate));
        if (car == null || !str(account, "customer_mobile").equals(str(car, "owner"))) {
            return fail("ERR_B01_02", "查無此車輛");
        }
        JsonArray plates = account.getAsJsonArray("plates");
        if (!plates.contains(new JsonPrimitive(plate))) {
            plates.add(plate);
        }
        return ok(null);
    }

    private JsonArray select(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** A record's create_time is days_ago days before today. */
    private static String daysAgo(JsonObject record) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -record.get("days_ago").getAsInt());
        return new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.ROOT).format(calendar.getTime());
    }

    private Reply serviceHistory(String plate, String start, String end) {
        JsonArray out = new JsonArray();
        for (JsonElement e : select("records", "plate_no", plate)) {
            JsonObject record = e.getAsJsonObject();
            String created = daysAgo(record);
            if (created.compareTo(start) >= 0 && created.compareTo(end) <= 0) {
                for (String key : new String[]{"days_ago", "advisor_memo", "bill_date", "invoice_no", "sections"}) {
                    record.remove(key);
                }
                record.addProperty("create_time", created);
                out.add(record);
            }
        }
        return ok(out);
    }

    /** The record as the detail screen's rows: summary, order, invoices, then one per section. */
    private Reply serviceDetail(String plate, String orderNo) {
        for (JsonElement e : select("records", "plate_no", plate)) {
            JsonObject record = e.getAsJsonObject();
            if (!record.get("order_no").getAsString().equals(orderNo)) {
                continue;
            }
            JsonArray rows = new JsonArray();
            for (int type = 0; type < 3; type++) {
                JsonObject row = record.deepCopy();
                row.remove("sections");
                row.addProperty("create_time", daysAgo(record));
                row.addProperty("sourceType", type);
                rows.add(row);
            }
            for (JsonElement section : record.getAsJsonArray("sections")) {
                JsonObject row = section.getAsJsonObject().deepCopy();
                row.addProperty("sourceType", 3);
                rows.add(row);
            }
            return ok(rows);
        }
        return fail("ERR_B04_01", "查無此保養紀錄");
    }

    private Reply cancelBooking(String plate, String bookingNo) {
        JsonArray bookings = state.getAsJsonArray("bookings");
        for (int i = 0; i < bookings.size(); i++) {
            JsonObject booking = bookings.get(i).getAsJsonObject();
            if (plate.equals(str(booking, "plate_no")) && String.valueOf(bookingNo).equals(str(booking, "bookingno"))) {
                bookings.remove(i);
                return ok(null);
            }
        }
        return fail("ERR_B03_01", "查無此預約");
    }

    /** Used coupons are dated by their use, the others by their end date. */
    private Reply coupons(String plate, String useStatus, String startDate, String endDate) {
        JsonArray out = new JsonArray();
        for (JsonElement e : select("coupons", "plate_no", plate)) {
            JsonObject coupon = e.getAsJsonObject();
            if (!String.valueOf(useStatus).equals(str(coupon, "use_status"))) {
                continue;
            }
            String date = str(coupon, "U".equals(useStatus) ? "use_date" : "end_date").replace('/', '-');
            if (startDate != null && (date.compareTo(startDate.replace('/', '-')) < 0
                    || date.compareTo(endDate.replace('/', '-')) > 0)) {
                continue;
            }
            out.add(coupon);
        }
        return ok(out);
    }

    /** Messages are read per user, or per device before a login. */
    private static String reader(JsonObject body) {
        String mobile = str(body, "customer_mobile");
        return mobile != null && !mobile.isEmpty() ? mobile : "device:" + str(body, "phone_reg_id");
    }

    private Reply queryMsgBox(String reader) {
        JsonArray messages = new JsonArray();
        int unread = 0;
        for (JsonElement e : state.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            boolean read = message.remove("read_by").getAsJsonArray().contains(new JsonPrimitive(reader));
            message.addProperty("is_read", read ? "1" : "0");
            unread += read ? 0 : 1;
            messages.add(message);
        }
        for (JsonElement message : messages) {
            message.getAsJsonObject().addProperty("un_read_count", String.valueOf(unread));
        }
        return ok(messages);
    }

    /** Marks one message (or all, for a null id) read for reader. */
    private Reply markRead(String reader, String broadcastId) {
        boolean found = false;
        for (JsonElement e : state.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            if (broadcastId == null || broadcastId.equals(str(message, "broadcast_id"))) {
                JsonArray readBy = message.getAsJsonArray("read_by");
                if (!readBy.contains(new JsonPrimitive(reader))) {
                    readBy.add(reader);
                }
                found = true;
            }
        }
        return found || broadcastId == null ? ok(null) : fail("ERR_D00_01", "查無此訊息");
    }

    private Reply init() {
        JsonObject info = withUrls(state.getAsJsonObject("init")).getAsJsonObject();
        info.addProperty("isNeedUpdate", needUpdate);
        return ok(info);
    }

    /** The data file writes this server's address as {base}. */
    private JsonElement withUrls(JsonElement data) {
        return new JsonParser().parse(gson.toJson(data).replace("{base}", baseUrl()));
    }

    private String priceFeed() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Dataset>");
        for (JsonElement e : state.getAsJsonArray("prices")) {
            xml.append("<Table>");
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                xml.append('<').append(field.getKey()).append('>').append(field.getValue().getAsString())
                        .append("</").append(field.getKey()).append('>');
            }
            xml.append("</Table>");
        }
        return xml.append("</Dataset>").toString();
    }

    /** A plain grey 160x90 PNG for every picture. */
    private static final byte[] PLACEHOLDER_PNG = placeholderPng();

    private static byte[] placeholderPng() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, 0x8A8A8A);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
