/*
 * Stand-in for the cloud API the app's proxies call (data/remote/proxies). It is not the real
 * service: it answers, from state it keeps in memory, only the calls made while signing in and
 * showing a plant: the service status and its token, login, the two plant lists, the water
 * heater's plant data, features, bus errors and support contacts, the app rating state, and the
 * user sessions and device events the app reports (kept in memory), and the gateways the Wi-Fi
 * wizard registers (POST /api/v2/gwRegistrations); the water heater's guests (invited and removed),
 * unit system and location as the app sets them, and plants the app removes; the water heater's
 * energy reports (peak management and self-consumption sequences it keeps) and its peak management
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
 * password signs in with the time-of-use role; boiler@example.com / password has the boiler plants of
 * class Boilers (at the end of this file) instead of the water heaters.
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
    final Boilers boilers = new Boilers();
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
        state.users.put(Boilers.USER, "password");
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
            } else if (boilers.handle(ex, method, path, body, tokens.get(headerToken(ex)))) {
                // The boiler user's plants: class Boilers below.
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

/**
 * The plants of the boiler user (boiler@example.com / password), kept in memory: a plain boiler
 * (BOILER0001, one zone), a Bsb boiler (BSB0001) and a DHW-only heat pump (DHWHP0001). It answers
 * their plant list, features and zone names, data items (POST v2/remote/dataItems/<gw>/get and /set),
 * the zone, plant-data and time-program changes of v2/remote/zones, plantData and timeProgs, and the
 * Bsb plant's bsbPlantData, bsbZones, bsbHolidays and bsbTimeProgs, all from that state: what the app
 * sets is what the next read returns. A value outside an item's range or options gets 400, which the
 * proxies report as a failed result.
 */
class Boilers {

    static final String USER = "boiler@example.com";
    static final String BOILER = "BOILER0001", BSB = "BSB0001", DHW_HP = "DHWHP0001";

    /** A data item as the app reads it (DataItemDto): kind 1 numeric, 2 enum, 3 boolean; a set value must keep to its range or options. */
    static class Item {
        final int kind;
        final double min, max, step;
        final int[] options;
        final boolean readOnly;
        volatile double value;
        volatile String expiresOn;

        Item(int kind, double value, double min, double max, double step, boolean readOnly, int... options) {
            this.kind = kind; this.value = value; this.min = min; this.max = max; this.step = step; this.readOnly = readOnly; this.options = options;
        }

        static Item numeric(double value, double min, double max, double step) { return new Item(1, value, min, max, step, false); }
        static Item reading(double value) { return new Item(1, value, value, value, 0, true); }
        static Item choice(int value, int... options) { return new Item(2, value, 0, 0, 0, false, options); }
        static Item flag(boolean on) { return new Item(3, on ? 1 : 0, 0, 1, 1, false, 0, 1); }

        boolean accepts(double v) {
            if (readOnly) return false;
            if (kind == 1) return v >= min && v <= max;
            for (int o : options) if (o == v) return true;
            return false;
        }

        String json(String id, int zone) {
            StringBuilder opts = new StringBuilder();
            for (int o : options) opts.append(opts.length() == 0 ? "" : ",").append(o);
            return "{\"id\":\"" + id + "\",\"zone\":" + zone + ",\"kind\":" + kind + ",\"min\":" + min + ",\"max\":" + max + ",\"step\":" + step
                    + ",\"value\":" + value + ",\"decimals\":" + (step > 0 && step < 1 ? 1 : 0) + ",\"options\":[" + opts + "],\"readOnly\":" + readOnly
                    + ",\"expiresOn\":" + (expiresOn == null ? "null" : "\"" + expiresOn + "\"") + ",\"unit\":\"" + (kind == 1 ? "°C" : "") + "\"}";
        }
    }

    /** A plant of the boiler user: its list entry, features (with its zones' names), data items (by "id/zone") and time programs (by program id). */
    static class Plant {
        final String gw, name, features;
        final int sysType;
        final Map<Integer, String> zones = new ConcurrentSkipListMap<>(Map.of(1, "Zone 1"));
        final Map<String, Item> items = new ConcurrentHashMap<>();
        final Map<String, String> timeProgs = new ConcurrentHashMap<>();
        // A Bsb plant's holidays (BsbHolidayDto JSON), by "zone/index".
        final Map<String, String> holidays = new ConcurrentSkipListMap<>();

        Plant(String gw, String name, int sysType, String features) {
            this.gw = gw; this.name = name; this.sysType = sysType; this.features = features;
        }

        Plant item(String id, int zone, Item item) {
            items.put(id + "/" + zone, item);
            return this;
        }

        String features() {
            return "{\"zones\":[" + String.join(",", zones.entrySet().stream()
                    .map(z -> "{\"num\":" + z.getKey() + ",\"name\":\"" + z.getValue() + "\",\"roomSens\":true}").toList()) + "]," + features;
        }

        String listEntry() {
            return "{\"gwId\":\"" + gw + "\",\"gwSerial\":\"" + gw + "\",\"plantName\":\"" + name + "\",\"location\":" + CloudServerStandIn.LOCATION
                    + ",\"gwSysType\":" + sysType + ",\"utcOffset\":60,\"gwLink\":1,\"umSys\":0,\"mqttApiVersion\":8}";
        }
    }

    // A week of comfort from 6:00 to 22:00 (temperature ids 0 economy, 1 comfort), as a new program reads.
    static final String WEEK = "{\"plans\":[{\"days\":[0,1,2,3,4,5,6],\"slices\":[{\"from\":0,\"temp\":0},{\"from\":360,\"temp\":1},{\"from\":1320,\"temp\":0}]}],"
            + "\"allowedTemp\":[0,1],\"defaultTemp\":0,\"maxSwitches\":6}";

    final Map<String, Plant> plants = new ConcurrentSkipListMap<>();

    Boilers() {
        Plant boiler = new Plant(BOILER, "Boiler", 3, "\"convBoiler\":true,"
                + "\"dhwProgSupported\":true,\"dhwHidden\":false,\"dhwBoilerPresent\":true,\"dhwModeChangeable\":true}")
                .item("OutsideTemp", 0, Item.reading(12)).item("PlantMode", 0, Item.choice(1, 0, 1, 5)).item("Holiday", 0, Item.flag(false))
                .item("IsFlameOn", 0, Item.flag(true)).item("IsHeatingPumpOn", 0, Item.flag(false)).item("AutomaticThermoregulation", 0, Item.flag(false))
                .item("DhwMode", 0, Item.choice(2, 1, 2)).item("DhwTemp", 0, Item.numeric(50, 40, 65, 1)).item("DhwStorageTemperature", 0, Item.reading(48))
                .item("DhwTimeProgComfortTemp", 0, Item.numeric(55, 40, 65, 1)).item("DhwTimeProgEconomyTemp", 0, Item.numeric(45, 35, 55, 1))
                .item("ZoneHeatRequest", 1, Item.flag(true)).item("ZoneMode", 1, Item.choice(3, 0, 2, 3)).item("ZoneDesiredTemp", 1, Item.reading(20.5))
                .item("ZoneMeasuredTemp", 1, Item.reading(19)).item("ZoneDeroga", 1, Item.numeric(0, 10, 30, 0.5))
                .item("ZoneComfortTemp", 1, Item.numeric(20.5, 10, 30, 0.5)).item("ZoneEconomyTemp", 1, Item.numeric(16, 10, 30, 0.5));
        boiler.timeProgs.put("ChZn1", WEEK);
        boiler.timeProgs.put("Dhw", WEEK);
        plants.put(boiler.gw, boiler);
        // The Bsb boiler keeps its plant and zone data (BsbPlantDataDto, BsbZoneDataDto) as items named as in their JSON.
        Plant bsb = new Plant(BSB, "Bsb boiler", 5, "\"dhwProgSupported\":false,\"dhwHidden\":false,\"dhwModeChangeable\":true}")
                .item("IsFlameOn", 0, Item.flag(true)).item("IsHeatingPumpOn", 0, Item.flag(false))
                .item("ChFlowTemp", 0, Item.reading(45)).item("HeatingCircuitPressure", 0, new Item(1, 1.5, 0, 3, 0.1, true))
                .item("dhwMode", 0, Item.choice(1, 0, 1, 2)).item("dhwComfTemp", 0, Item.numeric(55, 40, 65, 1)).item("dhwReduTemp", 0, Item.numeric(45, 35, 55, 1))
                .item("mode", 1, Item.choice(3, 0, 1, 2, 3)).item("chComfTemp", 1, Item.numeric(21, 10, 30, 0.5)).item("chRedTemp", 1, Item.numeric(17, 10, 30, 0.5));
        bsb.timeProgs.put("ChZn1", WEEK);
        bsb.timeProgs.put("Dhw", WEEK);
        plants.put(bsb.gw, bsb);
        // The DHW-only heat pump (system services 2, hot water only; DhwMode 0 off, 1 program, 2 manual, 5 green;
        // HybridTankChargeMode 0 standard, 1 heat pump only, 2 fast).
        Plant heatPump = new Plant(DHW_HP, "Heat pump", 3, "\"hpSys\":true,\"hasEm30\":true,"
                + "\"systemServices\":2,\"dhwProgSupported\":true,\"dhwHidden\":false,\"dhwBoilerPresent\":true,\"dhwModeChangeable\":true}")
                .item("PlantMode", 0, Item.choice(0, 0, 5)).item("Holiday", 0, Item.flag(false)).item("IsHeatingPumpOn", 0, Item.flag(true))
                .item("DhwMode", 0, Item.choice(2, 0, 1, 2, 5)).item("DhwTemp", 0, Item.numeric(50, 40, 65, 1)).item("DhwStorageTemperature", 0, Item.reading(47))
                .item("DhwTimeProgComfortTemp", 0, Item.numeric(55, 40, 65, 1)).item("DhwTimeProgEconomyTemp", 0, Item.numeric(45, 35, 55, 1))
                .item("HybridTankChargeMode", 0, Item.choice(0, 0, 1, 2)).item("IsDhwBoost", 0, Item.flag(false));
        heatPump.timeProgs.put("Dhw", WEEK);
        plants.put(heatPump.gw, heatPump);
    }

    static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");

    boolean handle(HttpExchange ex, String method, String path, String body, String user) throws IOException {
        if (!USER.equals(user)) return false;
        String[] parts = path.split("/");
        Plant plant = parts.length > 5 ? plants.get(parts[5]) : null;
        if (method.equals("GET") && path.equals("/api/v2/velis/plants")) {
            CloudServerStandIn.send(ex, 200, "[]");
        } else if (method.equals("GET") && path.equals("/api/v2/remote/plants/lite")) {
            CloudServerStandIn.send(ex, 200, "[" + String.join(",", plants.values().stream().map(Plant::listEntry).toList()) + "]");
        } else if (method.equals("GET") && path.equals("/api/v2/busErrors") && plants.containsKey(String.valueOf(CloudServerStandIn.query(ex, "gatewayId")))) {
            CloudServerStandIn.send(ex, 200, "[]");
        } else if (method.equals("GET") && path.matches("/api/v2/remoteControl/[^/]+") && plants.containsKey(parts[4])) {
            // No installer asked to control the plant.
            CloudServerStandIn.send(ex, 200, "null");
        } else if (plant == null) {
            return false;
        } else if (method.equals("GET") && path.matches("/api/v2/remote/plants/[^/]+/features")) {
            CloudServerStandIn.send(ex, 200, plant.features());
        } else if (method.equals("POST") && path.matches("/api/v2/remote/dataItems/[^/]+/get")) {
            // The requested items ({"id":…,"zn":…}, zone 0 left out) come before the features.
            StringBuilder reply = new StringBuilder();
            Matcher m = OBJECT.matcher(body.substring(0, Math.max(0, body.indexOf("\"features\""))));
            while (m.find()) {
                String id = CloudServerStandIn.field(m.group(), "id");
                int zone = (int) number(m.group(), "zn", 0);
                Item item = plant.items.get(id + "/" + zone);
                if (id.equals("ZoneDesiredTemp") && item != null) item.value = desired(plant, zone);
                if (item != null) reply.append(reply.length() == 0 ? "" : ",").append(item.json(id, zone));
            }
            CloudServerStandIn.send(ex, 200, "{\"items\":[" + reply + "]}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/dataItems/[^/]+/set")) {
            setItems(ex, plant, body);
        } else if (method.equals("GET") && path.matches("/api/v2/remote/zones/[^/]+/nameOptions")) {
            CloudServerStandIn.send(ex, 200, "[]");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/zones/[^/]+/\\d+/name") && plant.zones.containsKey(Integer.parseInt(parts[6]))) {
            plant.zones.put(Integer.parseInt(parts[6]), body.trim().replaceAll("^\"|\"$", ""));
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/zones/[^/]+/\\d+")) {
            CloudServerStandIn.send(ex, 200, zoneData(plant, Integer.parseInt(parts[6])));
        } else if (method.equals("POST") && path.matches("/api/v2/remote/zones/[^/]+/\\d+/(temperatures|mode|deroga)")) {
            int zone = Integer.parseInt(parts[6]);
            String change = newValue(body);
            boolean done = switch (parts[7]) {
                case "temperatures" -> set(plant, zone, null, "ZoneComfortTemp", number(change, "comf", 0), "ZoneEconomyTemp", number(change, "econ", 0));
                case "mode" -> set(plant, zone, null, "ZoneMode", (double) List.of(ZONE_MODES).indexOf(change.replace("\"", "")));
                default -> change.contains("\"enab\":true")
                        ? set(plant, zone, CloudServerStandIn.field(change, "exp"), "ZoneDeroga", number(change, "temp", 0))
                        : set(plant, zone, null, "ZoneDeroga", 0.0);
            };
            CloudServerStandIn.send(ex, done ? 200 : 400, done ? "{}" : "{\"message\":\"out of range\"}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/plantData/[^/]+/(mode|holiday|dhwMode|dhwTemp|dhwTimeProgTemperatures)")) {
            String change = newValue(body);
            boolean done = switch (parts[6]) {
                case "mode" -> set(plant, 0, null, "PlantMode", Double.parseDouble(change));
                case "dhwMode" -> set(plant, 0, null, "DhwMode", Double.parseDouble(change));
                case "dhwTemp" -> set(plant, 0, null, "DhwTemp", Double.parseDouble(change));
                case "holiday" -> change.isEmpty() ? set(plant, 0, null, "Holiday", 0.0) : set(plant, 0, change.replace("\"", ""), "Holiday", 1.0);
                default -> set(plant, 0, null, "DhwTimeProgComfortTemp", number(change, "comf", 0), "DhwTimeProgEconomyTemp", number(change, "econ", 0));
            };
            CloudServerStandIn.send(ex, done ? 200 : 400, done ? "{}" : "{\"message\":\"out of range\"}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/timeProgs/[^/]+/\\d+")) {
            plant.timeProgs.put(PROG_IDS[Integer.parseInt(parts[6])], body);
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbPlantData/[^/]+")) {
            // The zone asked for (zoneNum; the first one when left out, none for -1) comes with the plant's data.
            String zone = String.valueOf(CloudServerStandIn.query(ex, "zoneNum"));
            int zn = zone.equals("null") ? 1 : Integer.parseInt(zone);
            CloudServerStandIn.send(ex, 200, "{\"gw\":\"" + plant.gw + "\",\"dhwMode\":" + option(plant.items.get("dhwMode/0"))
                    + ",\"dhwComfTemp\":" + variable(plant.items.get("dhwComfTemp/0")) + ",\"dhwReduTemp\":" + variable(plant.items.get("dhwReduTemp/0"))
                    + ",\"hasOutTemp\":true,\"outTemp\":9.0,\"flame\":true,\"dhwEnabled\":" + (plant.items.get("dhwMode/0").value != 0)
                    + ",\"hasDhwTemp\":true,\"dhwTemp\":50.0,\"zones\":{" + (plant.items.containsKey("mode/" + zn) ? "\"" + zn + "\":" + bsbZone(plant, zn) : "") + "}}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbZones/[^/]+/\\d+")) {
            CloudServerStandIn.send(ex, 200, bsbZone(plant, Integer.parseInt(parts[6])));
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbZones/[^/]+/\\d+/(mode|temperatures)")) {
            int zone = Integer.parseInt(parts[6]);
            String change = newValue(body);
            boolean done = parts[7].equals("mode")
                    ? set(plant, zone, null, "mode", (double) List.of(BSB_ZONE_MODES).indexOf(change.replace("\"", "")))
                    : set(plant, zone, null, "chComfTemp", number(change, "comf", 0), "chRedTemp", number(change, "econ", 0));
            CloudServerStandIn.send(ex, done ? 200 : 400, done ? "{}" : "{\"message\":\"out of range\"}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbPlantData/[^/]+/(dhwMode|dhwTemp)")) {
            String change = newValue(body);
            boolean done = parts[6].equals("dhwMode")
                    ? set(plant, 0, null, "dhwMode", Double.parseDouble(change))
                    : set(plant, 0, null, "dhwComfTemp", number(change, "comf", 0), "dhwReduTemp", number(change, "econ", 0));
            CloudServerStandIn.send(ex, done ? 200 : 400, done ? "{}" : "{\"message\":\"out of range\"}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbHolidays/[^/]+/\\d+")) {
            CloudServerStandIn.send(ex, 200, holidays(plant, Integer.parseInt(parts[6])));
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbHolidays/[^/]+/\\d+")) {
            // The holiday is kept at its index (BsbSetHolidayRequestDto: "new" and "old"); one taken out of service stays, as such.
            String holiday = newValue(body);
            plant.holidays.put(parts[6] + "/" + (int) number(holiday, "index", -1), holiday);
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbTimeProgs/[^/]+/[^/]+")) {
            StringBuilder reply = new StringBuilder();
            for (String id : parts[6].split(","))
                if (plant.timeProgs.containsKey(id)) reply.append(reply.length() == 0 ? "" : ",").append("\"").append(id).append("\":").append(plant.timeProgs.get(id));
            CloudServerStandIn.send(ex, 200, "{" + reply + "}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbTimeProgs/[^/]+/\\d+")) {
            // The new program of the change the app posts (ChangeValueDto of PackedWeeklyPlanDto).
            plant.timeProgs.put(PROG_IDS[Integer.parseInt(parts[6])], body.substring(body.indexOf('{', 1), body.lastIndexOf(",\"old\"") > 0 ? body.lastIndexOf(",\"old\"") : body.length() - 1));
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/timeProgs/[^/]+/[^/]+")) {
            StringBuilder reply = new StringBuilder();
            for (String id : parts[6].split(","))
                if (plant.timeProgs.containsKey(id)) reply.append(reply.length() == 0 ? "" : ",").append("\"").append(id).append("\":").append(plant.timeProgs.get(id));
            CloudServerStandIn.send(ex, 200, "{" + reply + "}");
        } else {
            return false;
        }
        return true;
    }

    /** Stores the items the app sets (SetDataItemDto: id, zone, value and expiresOn; a value of 0 left out), up to one that is refused. */
    void setItems(HttpExchange ex, Plant plant, String body) throws IOException {
        Matcher m = OBJECT.matcher(body.substring(0, Math.max(0, body.indexOf("\"features\""))));
        boolean done = true;
        while (done && m.find()) {
            String expiresOn = CloudServerStandIn.field(m.group(), "expiresOn");
            done = set(plant, (int) number(m.group(), "zone", -1), expiresOn.isEmpty() ? null : expiresOn,
                    CloudServerStandIn.field(m.group(), "id"), number(m.group(), "value", 0));
        }
        CloudServerStandIn.send(ex, done ? 200 : 400, done ? "{}" : "{\"message\":\"out of range\"}");
    }

    static final String[] ZONE_MODES = {"Off", "ManualNight", "Manual", "TimeProg"};
    static final String[] PROG_IDS = {"", "ChZn1", "ChZn2", "ChZn3", "ChZn4", "ChZn5", "ChZn6", "Dhw", "Extra", "CoolZn1", "CoolZn2", "CoolZn3", "CoolZn4", "CoolZn5", "CoolZn6", "Extra1", "Extra2"};

    /** Sets the items of [zone] named in [idsAndValues] (id, value, id, value…) and their expiry, if each takes its value; tells whether they did. */
    static boolean set(Plant plant, int zone, String expiresOn, Object... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            Item item = plant.items.get(idsAndValues[i] + "/" + zone);
            double value = (Double) idsAndValues[i + 1];
            // An override (ZoneDeroga) is ended with 0.
            if (item == null || !item.accepts(value) && !(idsAndValues[i].equals("ZoneDeroga") && value == 0)) return false;
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            Item item = plant.items.get(idsAndValues[i] + "/" + zone);
            item.value = (Double) idsAndValues[i + 1];
            item.expiresOn = expiresOn;
        }
        return true;
    }

    /** The new value of a change the app posts (ChangeValueDto: {"new":…,"old":…}, either left out when null), as JSON text; "" when left out. */
    static String newValue(String body) {
        Matcher m = Pattern.compile("\"new\"\\s*:\\s*(\\{[^}]*\\}|\"[^\"]*\"|[^,}]+)").matcher(body);
        return m.find() ? m.group(1).trim() : "";
    }

    /** A zone as GET v2/remote/zones/<gw>/<zone> answers it (ZoneDataDto), from its items. */
    static String zoneData(Plant plant, int zone) {
        Item mode = plant.items.get("ZoneMode/" + zone), comfort = plant.items.get("ZoneComfortTemp/" + zone),
                economy = plant.items.get("ZoneEconomyTemp/" + zone), deroga = plant.items.get("ZoneDeroga/" + zone);
        return "{\"mod\":" + option(mode) + ","
                + "\"room\":" + plant.items.get("ZoneMeasuredTemp/" + zone).value + ",\"desired\":" + desired(plant, zone) + ","
                + "\"comf\":" + variable(comfort) + ",\"econ\":" + variable(economy) + ",\"heat\":" + (plant.items.get("ZoneHeatRequest/" + zone).value == 1) + ","
                + "\"der\":{\"temp\":" + deroga.value + ",\"exp\":\"" + (deroga.expiresOn == null ? "" : deroga.expiresOn) + "\",\"enab\":" + (deroga.value > 0) + "},"
                + "\"antiFreezeTemp\":5.0,\"fireplace\":null,\"pilot\":false}";
    }

    static final String[] BSB_ZONE_MODES = {"Off", "Auto", "Reduced", "Comfort"};

    /** A Bsb zone as the app reads it (BsbZoneDataDto): it heats to its comfort temperature (Comfort, Auto), its reduced one, or keeps 8° (Off). */
    static String bsbZone(Plant plant, int zone) {
        Item mode = plant.items.get("mode/" + zone), comfort = plant.items.get("chComfTemp/" + zone), reduced = plant.items.get("chRedTemp/" + zone);
        double desired = mode.value == 0 ? 8 : mode.value == 2 ? reduced.value : comfort.value;
        return "{\"mode\":" + option(mode) + ",\"heatingOn\":true,\"coolingOn\":false,\"hasRoomSens\":true,\"chComfTemp\":" + variable(comfort)
                + ",\"chRedTemp\":" + variable(reduced) + ",\"roomTemp\":20.0,\"heatOrCoolReq\":" + (desired > 20) + ",\"chProtTemp\":8.0,"
                + "\"holidays\":" + holidays(plant, zone) + ",\"desiredRoomTemp\":" + desired + "}";
    }

    static String holidays(Plant plant, int zone) {
        return "[" + String.join(",", plant.holidays.entrySet().stream().filter(h -> h.getKey().startsWith(zone + "/")).map(Map.Entry::getValue).toList()) + "]";
    }

    static String option(Item item) {
        return "{\"allowedOptions\":" + java.util.Arrays.toString(item.options).replace(" ", "") + ",\"value\":" + (int) item.value + "}";
    }

    static String variable(Item item) {
        return "{\"value\":" + item.value + ",\"min\":" + item.min + ",\"max\":" + item.max + ",\"step\":" + item.step + "}";
    }

    /** The temperature a zone heats to: its override while one is set, else its comfort temperature. */
    static double desired(Plant plant, int zone) {
        double deroga = plant.items.get("ZoneDeroga/" + zone).value;
        return deroga > 0 ? deroga : plant.items.get("ZoneComfortTemp/" + zone).value;
    }

    static double number(String json, String name, double otherwise) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(-?[0-9.eE+-]+)").matcher(json);
        return m.find() ? Double.parseDouble(m.group(1)) : otherwise;
    }
}
