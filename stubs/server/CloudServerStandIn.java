/*
 * Stand-in for the cloud API the app's proxies call (data/remote/proxies). It is not the real
 * service: it answers, from state it keeps in memory, only the calls made while signing in and
 * showing a plant: the service status and its token, login, the two plant lists, the water
 * heater's plant data, features, bus errors and support contacts, the app rating state, and the
 * user sessions and device events the app reports (kept in memory), and the gateways the Wi-Fi
 * wizard registers (POST /api/v2/gwRegistrations); the water heater's guests (invited and removed),
 * unit system and location as the app sets them, and plants the app removes; the water heater's
 * energy reports (peak management and self-consumption sequences it keeps, emptied by a statistics reset) and its peak management
 * and self-consumption states as the app switches them; its demand-response opt-in (opted in and
 * out by the app); its weekly shower program (GET and POST /api/v2/velis/timeProgs/<gw>, kept as the
 * app last sent it). Any other call gets 404,
 * which the proxies report as a failed result. Geonames calls go to DeviceAndWebStandIns
 * (app.geonamesUrl).
 *
 * Start:  java stubs/server/CloudServerStandIn.java [port]      (default port 8089)
 * Point the app at it with the system property app.serverUrl=http://localhost:<port>; the
 * proxies then call http://localhost:<port>/api/... . GET /generate_204 answers 204, for a
 * connectivity check pointed at this server.
 *
 * Plants: the water heater STANDIN0001 (more water heaters with -Dstandin.plants=gw:name,gw2:name2).
 * Users: user@example.com / password (more with -Dstandin.users=usr:pwd,usr2:pwd2); tou@example.com /
 * password signs in with the time-of-use role.
 * Demand response: the water heater's kind is 0, none (-Dstandin.demandResponse=1 for a pilot plant,
 * which the consumption screen's demand-response card opts in and out).
 * A request whose ar.authToken header is not a token this server handed out gets 405, the
 * status on which the app renews its token by signing in again.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServerStandIn {

    static final String GATEWAY_ID = "STANDIN0001";

    final Map<String, String> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    // Tokens of the service status API (OAuth2 client credentials) and its planned maintenance
    // code (0 = no maintenance).
    final Map<String, Boolean> statusTokens = new ConcurrentHashMap<>();
    volatile int maintenance = 0;
    // Plant data of the one water heater.
    volatile double waterTemperature = 45.0;
    volatile int requestedShowers = 2;
    volatile boolean on = true;
    // Bus errors of the water heater (BusErrorDto JSON objects; none until one is added), its support
    // contacts, whether the app is asked for a rating, and what the app reported.
    final List<String> busErrors = new CopyOnWriteArrayList<>();
    volatile String supportMail = "", supportPhone = "", supportUrl = "";
    volatile int appRatingType = 3; // 1 hard, 2 soft, 3 none
    final List<String> userSessions = new CopyOnWriteArrayList<>();
    final List<String> deviceEvents = new CopyOnWriteArrayList<>();
    // The water heater's guests (e-mails, as the app sends them), its unit system (0 metric, 1 US
    // customary: temperatures are then answered in Fahrenheit) and its location (the JSON the app sent).
    final List<String> guests = new CopyOnWriteArrayList<>();
    // The water heaters of the plant list (gateway id to name); guests, unit and location are the first one's.
    final Map<String, String> plants = new ConcurrentSkipListMap<>();
    volatile int umsys = 0;
    static final String LOCATION = "{\"country\":\"IT\",\"addr\":\"Via Roma 1\",\"cityName\":\"Roma\",\"lat\":41.9,\"lng\":12.5}";
    volatile String location = LOCATION;
    // The water heater supports peak management and self-consumption (hemPeakMgmtAndSelfConsSupported 1);
    // its report sequences (SequenceDto JSON: kind k, period p 1 last 24 hours .. 4 last 12 months, values v)
    // and whether the app switched peak management and self-consumption on.
    static final String SEQUENCES = "{\"k\":33,\"p\":1,\"v\":[0,0,0,0,0,0,0,0,0,0,0,0]},{\"k\":33,\"p\":3,\"v\":[0,0,0]},{\"k\":33,\"p\":4,\"v\":[1,2,3]},"
            + "{\"k\":34,\"p\":1,\"v\":[0,0,0,0,0,0,0,0,0,0,0,0]},{\"k\":34,\"p\":3,\"v\":[0,0,0]},{\"k\":34,\"p\":4,\"v\":[0,1,2]},"
            + "{\"k\":2,\"p\":1,\"v\":[0,0,0,0,0,0,0,0,0,0,0,0]},{\"k\":2,\"p\":3,\"v\":[5,5,5,5,5,5,5,5,5,5]},{\"k\":2,\"p\":4,\"v\":[100,120,150]},"
            + "{\"k\":32,\"p\":1,\"v\":[0,0,0,0,0,0,0,0,0,0,0,0]},{\"k\":32,\"p\":3,\"v\":[2,2,2,2,2,2,2,2,2,2]},{\"k\":32,\"p\":4,\"v\":[40,48,60]}";
    volatile String sequences = SEQUENCES;
    volatile boolean peakManagementEnabled = false, selfConsumptionEnabled = false;
    // The water heater's demand-response kind (0 none, 1 pilot) and whether it is opted in.
    volatile int demandResponseKind = Integer.getInteger("standin.demandResponse", 0);
    volatile boolean optedIn = false;
    // The water heater's weekly shower program (PackedWheWeeklyPlanDto JSON: "days" 0 Sunday .. 6
    // Saturday, each group with its showers "shws" of "time", "qty", "temp"), as the app last sent it.
    volatile String timeProg = "{\"plans\":[{\"days\":[0,1,2,3,4,5,6],\"shws\":[]}]}";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        CloudServerStandIn state = new CloudServerStandIn();
        state.users.put("user@example.com", "password");
        state.users.put("tou@example.com", "password");
        state.plants.put(GATEWAY_ID, "Water heater");
        for (String pair : System.getProperty("standin.plants", "").split(",")) {
            int i = pair.indexOf(':');
            if (i > 0) state.plants.put(pair.substring(0, i).trim(), pair.substring(i + 1));
        }
        String extra = System.getProperty("standin.users", "");
        for (String pair : extra.split(",")) {
            int i = pair.indexOf(':');
            if (i > 0) state.users.put(pair.substring(0, i).trim().toLowerCase(), pair.substring(i + 1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", state::handle);
        server.start();
        System.out.println("Cloud API stand-in listening on http://localhost:" + port + " (base URL for the app: app.serverUrl=http://localhost:" + port + ")");
    }

    void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        System.out.println(method + " " + ex.getRequestURI());
        try {
            if (path.equals("/generate_204")) {
                send(ex, 204, null);
            } else if (method.equals("POST") && path.equals("/oauth2/token")) {
                String token = UUID.randomUUID().toString();
                statusTokens.put(token, Boolean.TRUE);
                send(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":3600,\"token_type\":\"Bearer\"}");
            } else if (method.equals("GET") && path.equals("/status")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !statusTokens.containsKey(auth.replaceFirst("^Bearer ", ""))) send(ex, 401, "");
                else send(ex, 200, "{\"code\":" + maintenance + ",\"message\":\"\"}");
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/login")) {
                login(ex, body);
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, "");
            } else if (!tokens.containsKey(headerToken(ex))) {
                send(ex, 405, "");
            } else if (method.equals("GET") && path.equals("/api/v2/remote/plants/lite")) {
                send(ex, 200, "[]");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/plants")) {
                send(ex, 200, "[" + String.join(",", plants.keySet().stream().map(this::velisPlant).toList()) + "]");
            } else if (method.equals("GET") && path.startsWith("/api/v2/velis/plantData/") && plants.containsKey(path.substring(24))) {
                send(ex, 200, plantData(path.substring(24)));
            } else if (method.equals("GET") && path.matches("/api/v2/remote/plants/[^/]+/features") && plants.containsKey(path.split("/")[5])) {
                // A water heater: no zones, no heating system.
                send(ex, 200, "{\"zones\":[],\"hasBoiler\":false,\"hasSlp\":false}");
            } else if (method.equals("GET") && path.equals("/api/v2/busErrors") && plants.containsKey(String.valueOf(query(ex, "gatewayId")))) {
                boolean blockingOnly = "true".equals(query(ex, "blockingOnly"));
                send(ex, 200, "[" + String.join(",", busErrors.stream()
                        .filter(e -> !blockingOnly || e.contains("\"blk\":true")).toList()) + "]");
            } else if (method.equals("GET") && path.equals("/api/support") && plants.containsKey(String.valueOf(query(ex, "gwId")))) {
                send(ex, 200, "{\"mail\":\"" + supportMail + "\",\"phone\":\"" + supportPhone + "\",\"url\":\"" + supportUrl + "\"}");
            } else if (method.equals("GET") && path.equals("/api/mobileApp/appRatingState")) {
                send(ex, 200, "{\"isEnabled\":" + (appRatingType != 3) + ",\"appRatingType\":" + appRatingType + "}");
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/newMobileAppUserSession")) {
                userSessions.add(body);
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/mobileDeviceEvents/notifyEvent")) {
                deviceEvents.add(body);
                send(ex, 200, "{}");
            } else if (method.equals("DELETE") && path.startsWith("/api/v2/velis/plants/") && plants.containsKey(path.substring(21))) {
                plants.remove(path.substring(21));
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/guest/" + GATEWAY_ID)) {
                send(ex, 200, "[" + String.join(",", guests.stream()
                        .map(g -> "{\"email\":\"" + g + "\",\"firstName\":\"\",\"lastName\":\"\"}").toList()) + "]");
            } else if (method.equals("POST") && path.equals("/api/guest/" + GATEWAY_ID + "/add")) {
                String email = body.trim().replaceAll("^\"|\"$", "");
                if (!guests.contains(email)) guests.add(email);
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/guest/" + GATEWAY_ID + "/remove")) {
                guests.remove(body.trim().replaceAll("^\"|\"$", ""));
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/remote/plants/" + GATEWAY_ID + "/measurementSystem")) {
                umsys = Integer.parseInt(body.trim());
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/plants/" + GATEWAY_ID + "/funcStepItems")) {
                send(ex, 200, "[]");
            } else if (method.equals("POST") && path.equals("/api/v2/sites/" + GATEWAY_ID)) {
                location = body;
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/reports/" + GATEWAY_ID)) {
                send(ex, 200, "[" + sequences + "]");
            } else if (method.equals("POST") && (path.equals("/api/v2/velis/reports/" + GATEWAY_ID + "/reset")
                    || path.equals("/api/v2/velis/plants/" + GATEWAY_ID + "/reset") && body.trim().equals("7"))) {
                // The reports' reset and the plant's statistics reset (type 7) empty the energy reports.
                sequences = "";
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/peakManagement/" + GATEWAY_ID)) {
                send(ex, 200, "{\"enabled\":" + peakManagementEnabled + ",\"maxMeterPower\":{\"min\":0,\"max\":6000,\"value\":4500},\"powerGridConsumption\":1500}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/peakManagement/" + GATEWAY_ID)) {
                peakManagementEnabled = body.matches("(?s).*\"enabled\"\\s*:\\s*true.*");
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/selfConsumption/" + GATEWAY_ID)) {
                send(ex, 200, "{\"enabled\":" + selfConsumptionEnabled + ",\"maxTemp\":{\"min\":40,\"max\":80,\"value\":65}}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/selfConsumption/" + GATEWAY_ID)) {
                selfConsumptionEnabled = body.matches("(?s).*\"enabled\"\\s*:\\s*true.*");
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/r2d2/" + GATEWAY_ID)) {
                send(ex, 200, "{\"optedIn\":" + optedIn + "}");
            } else if ((method.equals("POST") || method.equals("DELETE")) && path.equals("/api/v2/velis/r2d2/" + GATEWAY_ID)) {
                optedIn = method.equals("POST");
                send(ex, 200, "{\"success\":true,\"errorCode\":0}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/timeProgs/" + GATEWAY_ID)) {
                send(ex, 200, timeProg);
            } else if (method.equals("POST") && path.equals("/api/v2/velis/timeProgs/" + GATEWAY_ID)) {
                timeProg = body;
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/gwRegistrations")) {
                gwRegistration(ex, body);
            } else {
                send(ex, 404, "");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "");
        }
    }

    void login(HttpExchange ex, String body) throws IOException {
        String usr = field(body, "usr").trim().toLowerCase();
        String pwd = field(body, "pwd");
        String expected = users.get(usr);
        if (expected == null || !expected.equals(pwd)) {
            send(ex, 401, "");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, usr);
        send(ex, 200, "{\"token\":\"" + token + "\",\"act\":{\"Email\":\"" + usr + "\",\"FirstName\":\"Stand-in\",\"LastName\":\"User\",\"CountryCode\":\"IT\",\"AcceptTermsAndCondsOfGdpr\":true"
                + (usr.startsWith("tou@") ? ",\"Role\":\"tou\"" : "") + "}}");
    }

    String velisPlant(String gw) {
        boolean first = gw.equals(GATEWAY_ID);
        return "{\"gw\":\"" + gw + "\",\"sn\":\"" + gw + "\",\"name\":\"" + plants.get(gw) + "\","
                + "\"loc\":" + (first ? location : LOCATION) + ","
                + "\"sys\":4,\"utcOft\":60,\"lnk\":1,\"wheType\":1,\"umsys\":" + (first ? umsys : 0) + ",\"demandResponseKind\":" + (first ? demandResponseKind : 0) + ",\"touKind\":0,"
                + (first ? "\"hemPeakMgmtAndSelfConsSupported\":1," : "")
                + "\"notifyOnErrors\":true,\"notifyOnReadyShowers\":true}";
    }

    String plantData(String gw) {
        boolean fahrenheit = gw.equals(GATEWAY_ID) && umsys == 1;
        return "{\"gw\":\"" + gw + "\",\"on\":" + on + ",\"mode\":1,\"state\":0,\"eco\":false,"
                + "\"avShw\":" + (waterTemperature >= 40 ? 2 : 0) + ",\"reqShw\":" + requestedShowers + ",\"temp\":" + (fahrenheit ? waterTemperature * 9 / 5 + 32 : waterTemperature) + ","
                + "\"tmP1\":\"00:00:00\",\"shwP1\":0,\"rmTm\":\"00:00:00\",\"maxAvShw\":4,\"maxReqShw\":4,\"procReqShw\":" + requestedShowers + "}";
    }

    static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && pair.substring(0, i).equals(name))
                return URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    // Gateways the Wi-Fi wizard registered (request bodies as sent). A plant needs its gateway's
    // serial and a name: a request without either gets 400 and is not kept.
    public static final List<String> gwRegistrations = new CopyOnWriteArrayList<>();

    void gwRegistration(HttpExchange ex, String body) throws IOException {
        if (field(body, "serial").isBlank() || field(body, "nickname").isBlank()) {
            send(ex, 400, "{\"message\":\"serial and nickname are required\"}");
            return;
        }
        gwRegistrations.add(body);
        send(ex, 200, "{}");
    }

    static String headerToken(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("ar.authToken");
        return t == null ? "" : t;
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
