/*
 * Stand-in for the cloud API the app's proxies call (data/remote/proxies). It is not the real
 * service: it answers, from state it keeps in memory, only the calls made while signing in and
 * showing a plant: the service status and its token, login (and the user sessions and device
 * events the app reports, taken but not kept), the two plant lists, the water
 * heater's plant data, features, bus errors and support contacts, the app rating state, and the
 * gateways the Wi-Fi wizard registers (POST /api/v2/gwRegistrations); the water heater's on/off
 * switch, mode, ECO and requested showers as the home sets them (POST /api/v2/velis/plantData/<gw>/
 * switch, /mode, /switchEco, /showers), its guests (invited and removed), unit system and location
 * as the app sets them, and plants the app removes; its peak management (on/off, maximum meter
 * power) and self-consumption (on/off, maximum temperature) as the app posts them; its energy
 * reports, computed from what it did (see heat()) and emptied by a statistics reset; its demand-response opt-in (opted in and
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
 * Notifications: the water heater's preferences (errors, ready showers, condensate tank) and its
 * energy-optimization notification setting, kept as the app sets them.
 * Slp: slp@example.com / password has the gateway SLP0001 with a heat pump water heater on its bus,
 * whose data items and resets it keeps (class SlpPlants).
 * boiler@example.com / password has the boiler plants of class Boilers (at the end of this file)
 * instead of the water heaters; us@example.com and plug@example.com / password have the water heaters of classes TimeOfUsePlant and SmartPlugPlant.
 * china@example.com / password (country CN) must accept the country's terms and comm@example.com /
 * password (role commUser) the GDPR terms, once: the acceptance the app posts (POST
 * /api/v2/accounts/acceptCountrySpecificTermsAndConds, .../acceptGdprTermsAndConds) is kept and
 * answered on the next sign-in.
 * Demand response: the water heater's kind is 0, none (-Dstandin.demandResponse=1 for a pilot plant,
 * which the consumption screen's demand-response card opts in and out).
 * The added water heaters declare peak management and self-consumption (hemPeakMgmtAndSelfConsSupported)
 * not enabled (0); the first one has them (1).
 * Planned maintenance (-Dstandin.maintenance=code, 0 none), the app rating asked for
 * (-Dstandin.appRating=1 hard, 2 soft, 3 none), support contacts (-Dstandin.support=mail,phone,url)
 * and bus errors (-Dstandin.busErrors=code:blocking,code2:blocking, e.g. 101:true) are set at start.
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
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    final SlpPlants slpPlants = new SlpPlants();
    final Boilers boilers = new Boilers();
    final Geofencing geofencing = new Geofencing(boilers);
    final TimeOfUsePlant timeOfUsePlant = new TimeOfUsePlant();
    final SmartPlugPlant smartPlugPlant = new SmartPlugPlant();
    // Tokens of the service status API (OAuth2 client credentials) and its planned maintenance
    // code (0 = no maintenance, 2 on maintenance, 3 unavailable; -Dstandin.maintenance=N).
    final Map<String, Boolean> statusTokens = new ConcurrentHashMap<>();
    volatile int maintenance = Integer.getInteger("standin.maintenance", 0);
    // Plant data of the one water heater: on/off, mode (1 manual, 2 daily, 5 weekly program, 8 night),
    // ECO and the showers requested, as the home last set them.
    volatile double waterTemperature = 45.0;
    volatile int requestedShowers = 2;
    volatile boolean on = true, eco = false;
    volatile int mode = 1;
    // Bus errors of the water heater (BusErrorDto JSON objects), its support contacts and whether the
    // app is asked for a rating, as set at start.
    final List<String> busErrors = new CopyOnWriteArrayList<>();
    volatile String supportMail = "", supportPhone = "", supportUrl = "";
    volatile int appRatingType = Integer.getInteger("standin.appRating", 3); // 1 hard, 2 soft, 3 none
    // The water heater's guests (e-mails, as the app sends them), its unit system (0 metric, 1 US
    // customary: temperatures are then answered in Fahrenheit) and its location (the JSON the app sent).
    final List<String> guests = new CopyOnWriteArrayList<>();
    // The water heater's notification preferences as the app sets them (velis plant fields), and its
    // energy-optimization (engagement) notification setting (JSON, as the app last posted it).
    final Map<String, Boolean> notify = new ConcurrentHashMap<>(Map.of("notifyOnErrors", true, "notifyOnReadyShowers", true, "notifyOnCondensateTankFull", false));
    volatile String engagement = "{\"notifyEngagementByPush\":true}";
    // The water heaters of the plant list (gateway id to name); guests, unit and location are the first one's.
    final Map<String, String> plants = new ConcurrentSkipListMap<>();
    volatile int umsys = 0;
    static final String LOCATION = "{\"country\":\"IT\",\"addr\":\"Via Roma 1\",\"cityName\":\"Roma\",\"lat\":41.9,\"lng\":12.5}";
    volatile String location = LOCATION;
    // The water heater supports peak management and self-consumption (hemPeakMgmtAndSelfConsSupported 1):
    // whether the app switched them on, the maximum meter power (W) and maximum temperature it set.
    volatile boolean peakManagementEnabled = false, selfConsumptionEnabled = false;
    volatile double maxMeterPower = 4500, maxTemp = 65;
    // What the water heater did, for its energy reports: each heating as [epoch millis, kWh heated,
    // kWh of them self-consumed, 1 if peak management ran it at low power, 1 if it shut it down].
    final List<double[]> heatings = new CopyOnWriteArrayList<>();
    // A shower of 40 l from 15 °C cold water; the heater's element draws 1500 W, the rest of the home 3500 W.
    static final double SHOWER_LITRES = 40, COLD_WATER = 15, HEATER_POWER = 1500, HOME_POWER = 3500;
    // The water heater's demand-response kind (0 none, 1 pilot) and whether it is opted in.
    volatile int demandResponseKind = Integer.getInteger("standin.demandResponse", 0);
    volatile boolean optedIn = false;
    // The water heater's weekly shower program (PackedWheWeeklyPlanDto JSON: "days" 0 Sunday .. 6
    // Saturday, each group with its showers "shws" of "time", "qty", "temp"), as the app last sent it.
    volatile String timeProg = "{\"plans\":[{\"days\":[0,1,2,3,4,5,6],\"shws\":[]}]}";
    // Terms a user must accept once: china@example.com (country CN) the country's own terms,
    // comm@example.com (role commUser) the GDPR terms; the users who accepted them.
    final List<String> countryTermsAccepted = new CopyOnWriteArrayList<>(), gdprAccepted = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        CloudServerStandIn state = new CloudServerStandIn();
        state.users.put("user@example.com", "password");
        state.users.put("tou@example.com", "password");
        state.users.put(SlpPlants.USER, "password");
        state.users.put(Boilers.USER, "password");
        state.users.put("china@example.com", "password");
        state.users.put("comm@example.com", "password");
        state.users.put(TimeOfUsePlant.USER, "password");
        state.users.put(SmartPlugPlant.USER, "password");
        state.plants.put(GATEWAY_ID, "Water heater");
        for (String pair : System.getProperty("standin.plants", "").split(",")) {
            int i = pair.indexOf(':');
            if (i > 0) state.plants.put(pair.substring(0, i).trim(), pair.substring(i + 1));
        }
        String[] support = (System.getProperty("standin.support", "") + ",,").split(",", -1);
        state.supportMail = support[0];
        state.supportPhone = support[1];
        state.supportUrl = support[2];
        for (String error : System.getProperty("standin.busErrors", "").split(",")) {
            int i = error.indexOf(':');
            if (i > 0) state.busErrors.add("{\"gw\":\"" + GATEWAY_ID + "\",\"timestamp\":\"" + LocalDateTime.now().withNano(0) + "\",\"fault\":" + state.busErrors.size()
                    + ",\"mult\":1,\"code\":\"" + error.substring(0, i).trim() + "\",\"pri\":1,\"errDex\":\"\",\"res\":false,\"blk\":" + error.substring(i + 1).trim() + "}");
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
            } else if (smartPlugPlant.handleWeb(ex, method, path, tokens)) {
                // The smart plug's consent and its web form: class SmartPlugPlant below.
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/login")) {
                login(ex, body);
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, "");
            } else if (!tokens.containsKey(headerToken(ex))) {
                send(ex, 405, "");
            } else if (slpPlants.handle(ex, method, path, body, tokens.get(headerToken(ex)))) {
                // The Slp user's plant: class SlpPlants below.
            } else if (geofencing.handle(ex, method, path, body, tokens.get(headerToken(ex)))) {
                // Geofencing of the boiler user's plants: class Geofencing below.
            } else if (boilers.handle(ex, method, path, body, tokens.get(headerToken(ex)))) {
                // The boiler user's plants: class Boilers below.
            } else if (timeOfUsePlant.handle(ex, method, path, body, tokens.get(headerToken(ex)))) {
                // The time-of-use plant's owner: class TimeOfUsePlant below.
            } else if (smartPlugPlant.handle(ex, method, path, body, tokens.get(headerToken(ex)))) {
                // The smart-plug plant's owner: class SmartPlugPlant below.
            } else if (method.equals("GET") && path.equals("/api/v2/remote/plants/lite")) {
                send(ex, 200, "[]");
            } else if (method.equals("POST") && (path.equals("/api/v2/accounts/newMobileAppUserSession") || path.equals("/api/mobileDeviceEvents/notifyEvent"))) {
                send(ex, 200, "{}"); // user sessions and device events are taken, not kept: no call reads them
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
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + GATEWAY_ID + "/switch")) {
                on = Boolean.parseBoolean(body.trim());
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + GATEWAY_ID + "/mode")) {
                mode = Integer.parseInt(number(body, "new"));
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + GATEWAY_ID + "/switchEco")) {
                eco = Boolean.parseBoolean(body.trim());
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + GATEWAY_ID + "/showers")) {
                int showers = Integer.parseInt(number(body, "new"));
                // A shower count ends ECO; the heater heats the showers added.
                if (on && showers > requestedShowers) heat(showers - requestedShowers);
                requestedShowers = showers;
                eco = false;
                send(ex, 200, "{}");
            } else if (method.equals("DELETE") && path.startsWith("/api/v2/velis/plants/") && plants.containsKey(path.substring(21))) {
                plants.remove(path.substring(21));
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.matches("/api/v2/velis/plants/" + GATEWAY_ID + "/notifyOn\\w+") && notify.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
                notify.put(path.substring(path.lastIndexOf('/') + 1), Boolean.parseBoolean(body.trim()));
                send(ex, 200, "{}");
            } else if (path.equals("/api/v2/remote/plants/" + GATEWAY_ID + "/engagementNotificationSettings")) {
                if (method.equals("POST")) engagement = body;
                send(ex, 200, method.equals("POST") ? "{}" : engagement);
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
                send(ex, 200, "[" + reports() + "]");
            } else if (method.equals("POST") && (path.equals("/api/v2/velis/reports/" + GATEWAY_ID + "/reset")
                    || path.equals("/api/v2/velis/plants/" + GATEWAY_ID + "/reset") && body.trim().equals("7"))) {
                // The reports' reset and the plant's statistics reset (type 7) empty the energy reports.
                heatings.clear();
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/peakManagement/" + GATEWAY_ID)) {
                // The heater heats at once (see heat()): the grid feeds the rest of the home.
                send(ex, 200, "{\"enabled\":" + peakManagementEnabled + ",\"maxMeterPower\":{\"min\":0,\"max\":6000,\"value\":" + maxMeterPower + "},"
                        + "\"powerGridConsumption\":" + HOME_POWER + "}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/peakManagement/" + GATEWAY_ID)) {
                peakManagementEnabled = body.matches("(?s).*\"enabled\"\\s*:\\s*true.*");
                if (!number(body, "maxMeterPower").isEmpty()) maxMeterPower = Double.parseDouble(number(body, "maxMeterPower"));
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/selfConsumption/" + GATEWAY_ID)) {
                send(ex, 200, "{\"enabled\":" + selfConsumptionEnabled + ",\"maxTemp\":{\"min\":40,\"max\":80,\"value\":" + maxTemp + "}}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/selfConsumption/" + GATEWAY_ID)) {
                selfConsumptionEnabled = body.matches("(?s).*\"enabled\"\\s*:\\s*true.*");
                if (!number(body, "maxTemp").isEmpty()) maxTemp = Double.parseDouble(number(body, "maxTemp"));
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
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/acceptCountrySpecificTermsAndConds")) {
                countryTermsAccepted.add(tokens.get(headerToken(ex)));
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/acceptGdprTermsAndConds")) {
                gdprAccepted.add(tokens.get(headerToken(ex)));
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
        send(ex, 200, "{\"token\":\"" + token + "\",\"act\":{\"Email\":\"" + usr + "\",\"FirstName\":\"Stand-in\",\"LastName\":\"User\",\"CountryCode\":\"" + (usr.startsWith("china@") ? "CN" : "IT")
                + "\",\"AcceptTermsAndCondsOfGdpr\":" + (!usr.startsWith("comm@") || gdprAccepted.contains(usr))
                + ",\"AcceptCountrySpecificTermsAndConds\":" + countryTermsAccepted.contains(usr)
                + (usr.startsWith("tou@") ? ",\"Role\":\"tou\"" : usr.startsWith("comm@") ? ",\"Role\":\"commUser\"" : "") + "}}");
    }

    String velisPlant(String gw) {
        boolean first = gw.equals(GATEWAY_ID);
        return "{\"gw\":\"" + gw + "\",\"sn\":\"" + gw + "\",\"name\":\"" + plants.get(gw) + "\","
                + "\"loc\":" + (first ? location : LOCATION) + ","
                + "\"sys\":4,\"utcOft\":60,\"lnk\":1,\"wheType\":1,\"umsys\":" + (first ? umsys : 0) + ",\"demandResponseKind\":" + (first ? demandResponseKind : 0) + ",\"touKind\":0,"
                + "\"hemPeakMgmtAndSelfConsSupported\":" + (first ? 1 : 0) + ","
                + "\"notifyOnErrors\":" + (!first || notify.get("notifyOnErrors")) + ",\"notifyOnReadyShowers\":" + (!first || notify.get("notifyOnReadyShowers"))
                + ",\"notifyOnCondensateTankFull\":" + (first && notify.get("notifyOnCondensateTankFull")) + "}";
    }

    String plantData(String gw) {
        boolean fahrenheit = gw.equals(GATEWAY_ID) && umsys == 1;
        return "{\"gw\":\"" + gw + "\",\"on\":" + on + ",\"mode\":" + mode + ",\"state\":0,\"eco\":" + eco + ","
                + "\"avShw\":" + availableShowers() + ",\"reqShw\":" + requestedShowers + ",\"temp\":" + (fahrenheit ? waterTemperature * 9 / 5 + 32 : waterTemperature) + ","
                + "\"tmP1\":\"00:00:00\",\"shwP1\":0,\"rmTm\":\"00:00:00\",\"maxAvShw\":4,\"maxReqShw\":4,\"procReqShw\":" + requestedShowers + "}";
    }

    // The heater heats its showers at once: the requested ones are ready while it is on.
    int availableShowers() {
        return on ? requestedShowers : 0;
    }

    // The heater heats [showers] showers at once: 40 l each from cold water to the tank's temperature.
    // With self-consumption on it heats them from the plant's own production. With peak management on
    // and the home and the heater over the maximum meter power, it heats at low power, or, when the rest
    // of the home alone reaches it, it is shut down (and heats them later).
    void heat(int showers) {
        double kwh = showers * SHOWER_LITRES * 4.186 * (waterTemperature - COLD_WATER) / 3600;
        boolean limited = peakManagementEnabled && HOME_POWER + HEATER_POWER > maxMeterPower;
        heatings.add(new double[]{System.currentTimeMillis(), kwh, selfConsumptionEnabled ? kwh : 0,
                limited && HOME_POWER < maxMeterPower ? 1 : 0, limited && HOME_POWER >= maxMeterPower ? 1 : 0});
    }

    // The energy reports (SequenceDto JSON: kind k, period p, values v, the last value the running
    // bucket): hot water kWh (2), self-consumed kWh (32), low power modes (33) and shutdowns (34) of the
    // heatings, over 12 two-hour buckets (p 1), 15 two-day buckets (p 3) and 12 months (p 4).
    String reports() {
        LocalDateTime now = LocalDateTime.now();
        List<String> out = new java.util.ArrayList<>();
        int[] kinds = {2, 32, 33, 34};
        for (int k = 0; k < kinds.length; k++) {
            for (int p : new int[]{1, 3, 4}) {
                double[] v = new double[p == 3 ? 15 : 12];
                for (double[] h : heatings) {
                    LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli((long) h[0]), java.time.ZoneId.systemDefault());
                    long back = p == 1 ? java.time.Duration.between(t.truncatedTo(ChronoUnit.HOURS).withHour(t.getHour() / 2 * 2), now).toHours() / 2
                            : p == 3 ? ChronoUnit.DAYS.between(t.toLocalDate(), now.toLocalDate()) / 2
                            : ChronoUnit.MONTHS.between(YearMonth.from(t), YearMonth.from(now));
                    if (back < v.length) v[v.length - 1 - (int) back] += h[k + 1];
                }
                out.add("{\"k\":" + kinds[k] + ",\"p\":" + p + ",\"v\":" + java.util.Arrays.toString(v).replace(" ", "") + "}");
            }
        }
        return String.join(",", out);
    }

    /** The number named [name] in [json], as written there; "" when it has none. */
    static String number(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(-?[0-9.eE+-]+)").matcher(json);
        return m.find() ? m.group(1) : "";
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

    /**
     * The plant of the Slp user (slp@example.com / password): a gateway (SLP0001, one zone) with a heat
     * pump water heater (Slp) on its bus. It keeps the plant mode and the water heater's data items in
     * memory, as the app reads them (POST /api/v2/remote/dataItems/SLP0001/get) and sets them (.../set);
     * a value outside an item's range, or not among its options, gets 400. In manual mode the desired
     * temperature follows the comfort temperature set. The resets the app asks of the gateway
     * (POST /api/v2/remote/plants/SLP0001/reset) are kept in order. The zone's own data items are not
     * served.
     */
    public static class SlpPlants {

        public static final String USER = "slp@example.com";
        public static final String GW = "SLP0001";

        /** One data item: kind (1 numeric, 2 enum, 3 boolean), range, options and their texts, value. */
        record Item(int kind, double min, double max, String options, String texts, boolean readOnly, double value) {
            Item with(double v) { return new Item(kind, min, max, options, texts, readOnly, v); }
            String json(String id) {
                return "{\"id\":\"" + id + "\",\"zone\":0,\"kind\":" + kind + ",\"min\":" + min + ",\"max\":" + max + ",\"step\":1.0,\"value\":" + value
                        + ",\"decimals\":0,\"options\":[" + options + "],\"optTexts\":[" + texts + "],\"readOnly\":" + readOnly + ",\"unit\":\"" + (kind == 1 ? "°C" : "") + "\"}";
            }
        }

        final Map<String, Item> items = new ConcurrentHashMap<>();
        // The resets the app asked of the gateway (eGwResetTypeDto values: 6 is the water heater's
        // auto-learning, its i-Memory), in order.
        public static final List<Integer> resets = new CopyOnWriteArrayList<>();

        SlpPlants() {
            items.put("PlantMode", new Item(2, 0, 5, "0,1,5", "\"Summer\",\"Winter\",\"Off\"", false, 1));
            items.put("SlpMeasuredDhwTemp", new Item(1, 40, 75, "", "", true, 48));
            items.put("SlpDesiredDhwTemp", new Item(1, 40, 75, "", "", true, 55));
            items.put("SlpDhwComfortTemp", new Item(1, 40, 75, "", "", false, 55));
            items.put("SlpDhwEconomyTemp", new Item(1, 40, 75, "", "", false, 45));
            items.put("SlpDhwGreenTemp", new Item(1, 40, 75, "", "", true, 53));
            items.put("SlpDhwTempMin", new Item(1, 40, 75, "", "", false, 40));
            items.put("SlpDhwTempMax", new Item(1, 40, 75, "", "", false, 75));
            items.put("SlpHcHpSupported", new Item(3, 0, 1, "", "", true, 0));
            items.put("SlpTemporaryBoostOnOff", new Item(3, 0, 1, "", "", false, 0));
            items.put("SlpAntilegionellaOnOff", new Item(3, 0, 1, "", "", false, 0));
            items.put("SlpPreheatingOnOff", new Item(3, 0, 1, "", "", false, 0));
            items.put("SlpDhwProgOrManual", new Item(2, 0, 2, "0,1,2", "\"Disabled\",\"Program\",\"Manual\"", false, 2));
            items.put("SlpDhwOperMode", new Item(2, 0, 6, "0,1,2,3,4,5,6",
                    "\"Green\",\"Comfort\",\"Fast\",\"i-Memory\",\"HC-HP\",\"Electric\",\"Green plus\"", false, 1));
        }

        boolean handle(HttpExchange ex, String method, String path, String body, String user) throws IOException {
            if (!USER.equals(user)) return false;
            if (method.equals("GET") && path.equals("/api/v2/velis/plants")) {
                CloudServerStandIn.send(ex, 200, "[]");
            } else if (method.equals("GET") && path.equals("/api/v2/remote/plants/lite")) {
                CloudServerStandIn.send(ex, 200, "[{\"gwId\":\"" + GW + "\",\"gwSerial\":\"" + GW + "\",\"plantName\":\"Heat pump water heater\",\"location\":"
                        + CloudServerStandIn.LOCATION + ",\"gwSysType\":3,\"utcOffset\":60,\"gwLink\":1,\"umSys\":0,\"mqttApiVersion\":8}]");
            } else if (method.equals("GET") && path.equals("/api/v2/remote/plants/" + GW + "/features")) {
                CloudServerStandIn.send(ex, 200, features());
            } else if (method.equals("POST") && path.equals("/api/v2/remote/dataItems/" + GW + "/get")) {
                StringBuilder out = new StringBuilder();
                for (String id : ids(body)) {
                    Item item = items.get(id);
                    if (item != null) out.append(out.length() == 0 ? "" : ",").append(item.json(id));
                }
                CloudServerStandIn.send(ex, 200, "{\"features\":" + features() + ",\"items\":[" + out + "]}");
            } else if (method.equals("POST") && path.equals("/api/v2/remote/dataItems/" + GW + "/set")) {
                set(ex, body);
            } else if (method.equals("POST") && path.equals("/api/v2/remote/plants/" + GW + "/reset")) {
                resets.add(Integer.parseInt(body.replace("\"", "").trim()));
                CloudServerStandIn.send(ex, 200, "{}");
            } else {
                return false;
            }
            return true;
        }

        static String features() {
            return "{\"zones\":[{\"num\":1,\"name\":\"Home\",\"roomSens\":true}],\"hasSlp\":true,\"dhwProgSupported\":true,\"dhwHidden\":false}";
        }

        /** The item ids a request names (its "items" come before its "features"). */
        static List<String> ids(String body) {
            int end = body.indexOf("\"features\"");
            Matcher m = Pattern.compile("\"id\"\\s*:\\s*\"(\\w+)\"").matcher(end < 0 ? body : body.substring(0, end));
            List<String> ids = new java.util.ArrayList<>();
            while (m.find()) ids.add(m.group(1));
            return ids;
        }

        void set(HttpExchange ex, String body) throws IOException {
            int end = body.indexOf("\"features\"");
            Matcher m = Pattern.compile("\\{[^{}]*\"id\"[^{}]*\\}").matcher(end < 0 ? body : body.substring(0, end));
            Map<String, Item> changed = new java.util.HashMap<>();
            while (m.find()) {
                String id = ids(m.group()).get(0);
                Item item = items.get(id);
                if (item == null || item.readOnly()) continue;
                // The app leaves out a value equal to its default, 0.
                double value = Boilers.number(m.group(), "value", 0);
                boolean allowed = item.kind() == 2 ? ("," + item.options() + ",").contains("," + (int) value + ",") : value >= item.min() && value <= item.max();
                if (!allowed) {
                    CloudServerStandIn.send(ex, 400, "{\"message\":\"" + id + " out of range\"}");
                    return;
                }
                changed.put(id, item.with(value));
            }
            items.putAll(changed);
            // In manual mode (SlpDhwProgOrManual 2) the water heater heats to the comfort temperature.
            if (changed.containsKey("SlpDhwComfortTemp") && items.get("SlpDhwProgOrManual").value() == 2)
                items.put("SlpDesiredDhwTemp", items.get("SlpDesiredDhwTemp").with(changed.get("SlpDhwComfortTemp").value()));
            CloudServerStandIn.send(ex, 200, "{}");
        }
    }
}

/**
 * The plants of the boiler user (boiler@example.com / password), kept in memory: a plain boiler
 * (BOILER0001, one zone), a Bsb boiler (BSB0001) and a DHW-only heat pump (DHWHP0001). It answers
 * their plant list, features and zone names, data items (POST v2/remote/dataItems/<gw>/get and /set),
 * the zone, plant-data and time-program changes of v2/remote/zones, plantData and timeProgs, and the
 * Bsb plant's bsbPlantData, bsbZones, bsbHolidays and bsbTimeProgs, all from that state: what the app
 * sets is what the next read returns. A value outside an item's range or options, or a reduced
 * temperature above the comfort one, gets 400, which the proxies report as a failed result.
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
        // The texts of an enum item's options, as the cloud names them (none: left out).
        String texts = "";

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
                    + ",\"expiresOn\":" + (expiresOn == null ? "null" : "\"" + expiresOn + "\"") + ",\"unit\":\"" + (kind == 1 ? "°C" : "") + "\""
                    + (texts.isEmpty() ? "" : ",\"optTexts\":[" + texts + "]") + "}";
        }
    }

    /** A plant of the boiler user: its list entry, features (with its zones' names), data items (by "id/zone") and time programs (by program id). */
    static class Plant {
        final String gw, name, features;
        final int sysType;
        final Map<Integer, String> zones = new ConcurrentSkipListMap<>(Map.of(1, "Zone 1"));
        final Map<String, Item> items = new ConcurrentHashMap<>();
        final Map<String, String> timeProgs = new ConcurrentHashMap<>();
        // Its energy report sequences (SequenceDto JSON; null: none kept, answered 404) and maintenance predictions
        // (PredictiveMaintenanceDto JSON), and its smart comfort preferences as the app last set them.
        volatile String reports, predictions = "";
        volatile String preferences = "{\"notifyOnDerogaGeofencing\":false,\"notifyOnPrediction\":false}";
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
        // A second boiler (BOILER0002) like the first, with automatic thermoregulation (its zone's flow temperature), the
        // zero-cold-water function, legionella prevention, smart scheduling and energy reports; -Dstandin.lowPressure=1 gives it a
        // pressure prediction (a filling is needed).
        Plant second = new Plant("BOILER0002", "Boiler 2", 3, boiler.features.replace("\"convBoiler\":true",
                "\"convBoiler\":true,\"autoThermoReg\":true,\"zoneManagerStandAlone\":false,\"hasZeroColdWaterProg\":true,\"pilotSupported\":true"));
        boiler.items.forEach((key, item) -> second.items.put(key, new Item(item.kind, item.value, item.min, item.max, item.step, item.readOnly, item.options)));
        second.item("HeatingFlowTemp", 1, Item.numeric(45, 20, 80, 1)).item("ZeroColdWaterSettings", 0, Item.choice(0, 0, 1, 2, 3))
                .item("AntilegionellaOnOff", 0, Item.flag(true)).item("AntilegionellaTemp", 0, Item.numeric(60, 60, 70, 1))
                .item("AntilegionellaFreq", 0, Item.numeric(7, 1, 30, 1)).item("IsZonePilotOn", 1, Item.flag(true));
        second.timeProgs.putAll(boiler.timeProgs);
        second.reports = "{\"k\":1,\"p\":4,\"v\":[120,140,160]}";
        if (Integer.getInteger("standin.lowPressure", 0) == 1)
            second.predictions = "{\"gw\":\"BOILER0002\",\"timestamp\":\"2026-12-01T08:00:00\",\"service\":\"pressure\",\"variables\":[{\"varName\":\"state\",\"varType\":\"String\",\"stringValue\":\"FillingNeeded\"}]}";
        plants.put(second.gw, second);
        // A third boiler (BOILER0003) like the first, whose zone is virtual: without automatic thermoregulation it is set by its flow temperature.
        Plant third = new Plant("BOILER0003", "Boiler 3", 3, boiler.features.replace("\"convBoiler\":true", "\"convBoiler\":true,\"virtualZones\":true"));
        boiler.items.forEach((key, item) -> third.items.put(key, new Item(item.kind, item.value, item.min, item.max, item.step, item.readOnly, item.options)));
        third.item("VirtTempSetpointHeat", 1, Item.numeric(40, 20, 60, 1));
        third.timeProgs.putAll(boiler.timeProgs);
        plants.put(third.gw, third);
        // A hybrid (HYBRID0001, Em30): its hybrid mode (0 auto, 1 boiler only, 2 heat pump only) and logic (0 saving, 1 ecology).
        Plant hybrid = new Plant("HYBRID0001", "Hybrid", 3, boiler.features.replace("\"convBoiler\":true", "\"hybridSys\":true,\"hasBoiler\":true,\"hasEm30\":true"));
        boiler.items.forEach((key, item) -> hybrid.items.put(key, new Item(item.kind, item.value, item.min, item.max, item.step, item.readOnly, item.options)));
        hybrid.item("HybridMode", 0, Item.choice(0, 0, 1, 2)).item("SavingEcologyLogic", 0, Item.choice(0, 0, 1));
        hybrid.items.get("HybridMode/0").texts = "\"Auto\",\"Boiler only\",\"Heat pump only\"";
        hybrid.items.get("SavingEcologyLogic/0").texts = "\"Saving\",\"Ecology\"";
        hybrid.timeProgs.putAll(boiler.timeProgs);
        plants.put(hybrid.gw, hybrid);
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
        // Its silent mode (Em30): the level (0 off .. 3 very silent) and its hours (hour × 256 + minutes).
        heatPump.item("IsQuite", 0, Item.flag(true)).item("Em30QuietOptions", 0, Item.choice(1, 0, 1, 2, 3))
                .item("QuietModeStart", 0, Item.numeric(22 * 256, 0, 23 * 256 + 45, 1)).item("QuietModeEnd", 0, Item.numeric(6 * 256, 0, 23 * 256 + 45, 1));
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
        } else if (method.equals("GET") && path.equals("/api/v2/predictiveMaintenance") && plants.containsKey(String.valueOf(CloudServerStandIn.query(ex, "gatewayId")))) {
            CloudServerStandIn.send(ex, 200, "[" + plants.get(CloudServerStandIn.query(ex, "gatewayId")).predictions + "]");
        } else if (plant == null) {
            return false;
        } else if (path.matches("/api/v2/remote/plants/[^/]+/smartComfortPreferences")) {
            if (method.equals("POST")) plant.preferences = body;
            CloudServerStandIn.send(ex, 200, plant.preferences);
        } else if (method.equals("GET") && path.matches("/api/v2/remote/reports/[^/]+/consSequencesApi8") && plant.reports != null) {
            CloudServerStandIn.send(ex, 200, "[" + plant.reports + "]");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/reports/[^/]+/reset") && plant.reports != null) {
            // Resetting the statistics empties the reports.
            plant.reports = "";
            CloudServerStandIn.send(ex, 200, "true");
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
                case "temperatures" -> number(change, "econ", 0) <= number(change, "comf", 0)
                        && set(plant, zone, null, "ZoneComfortTemp", number(change, "comf", 0), "ZoneEconomyTemp", number(change, "econ", 0));
                case "mode" -> set(plant, zone, null, "ZoneMode", (double) List.of(ZONE_MODES).indexOf(change.replace("\"", "")));
                default -> change.contains("\"enab\":true")
                        ? set(plant, zone, CloudServerStandIn.field(change, "exp"), "ZoneDeroga", number(change, "temp", 0))
                        : set(plant, zone, null, "ZoneDeroga", 0.0);
            };
            answer(ex, done);
        } else if (method.equals("POST") && path.matches("/api/v2/remote/plantData/[^/]+/(mode|holiday|dhwMode|dhwTemp|dhwTimeProgTemperatures)")) {
            String change = newValue(body);
            boolean done = switch (parts[6]) {
                case "mode" -> set(plant, 0, null, "PlantMode", Double.parseDouble(change));
                case "dhwMode" -> set(plant, 0, null, "DhwMode", Double.parseDouble(change));
                case "dhwTemp" -> set(plant, 0, null, "DhwTemp", Double.parseDouble(change));
                case "holiday" -> change.isEmpty() ? set(plant, 0, null, "Holiday", 0.0) : set(plant, 0, change.replace("\"", ""), "Holiday", 1.0);
                default -> number(change, "econ", 0) <= number(change, "comf", 0)
                        && set(plant, 0, null, "DhwTimeProgComfortTemp", number(change, "comf", 0), "DhwTimeProgEconomyTemp", number(change, "econ", 0));
            };
            answer(ex, done);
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
            answer(ex, done);
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbPlantData/[^/]+/(dhwMode|dhwTemp)")) {
            String change = newValue(body);
            boolean done = parts[6].equals("dhwMode")
                    ? set(plant, 0, null, "dhwMode", Double.parseDouble(change))
                    : set(plant, 0, null, "dhwComfTemp", number(change, "comf", 0), "dhwReduTemp", number(change, "econ", 0));
            answer(ex, done);
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbHolidays/[^/]+/\\d+")) {
            CloudServerStandIn.send(ex, 200, holidays(plant, Integer.parseInt(parts[6])));
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbHolidays/[^/]+/\\d+")) {
            // The holiday is kept at its index (BsbSetHolidayRequestDto: "new" and "old"); one taken out of service stays, as such.
            String holiday = newValue(body);
            plant.holidays.put(parts[6] + "/" + (int) number(holiday, "index", -1), holiday);
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/(bsbTimeProgs|timeProgs)/[^/]+/[^/]+")) {
            StringBuilder reply = new StringBuilder();
            for (String id : parts[6].split(","))
                if (plant.timeProgs.containsKey(id)) reply.append(reply.length() == 0 ? "" : ",").append("\"").append(id).append("\":").append(plant.timeProgs.get(id));
            CloudServerStandIn.send(ex, 200, "{" + reply + "}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbTimeProgs/[^/]+/\\d+")) {
            // The new program of the change the app posts (ChangeValueDto of PackedWeeklyPlanDto).
            plant.timeProgs.put(PROG_IDS[Integer.parseInt(parts[6])], body.substring(body.indexOf('{', 1), body.lastIndexOf(",\"old\"") > 0 ? body.lastIndexOf(",\"old\"") : body.length() - 1));
            CloudServerStandIn.send(ex, 200, "{}");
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
        answer(ex, done);
    }

    /** Answers a change the plant kept (200) or refused as out of range (400). */
    static void answer(HttpExchange ex, boolean done) throws IOException {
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
        String number = CloudServerStandIn.number(json, name);
        return number.isEmpty() ? otherwise : Double.parseDouble(number);
    }
}

/**
 * The plant of the time-of-use owner (us@example.com / password): a split long pipe water heater
 * (SLP0001) on a US time-of-use tariff (touKind 1), whose rate plan its owner sets up. It keeps the
 * tariffs the app posts (POST v2/velis/hem/tou/<gw>/tariffs, Base64 text) and whether the plan is on
 * (POST .../enabled, {"enabled":…}); its plant data (GET v2/velis/slpPlantData/<gw>) tells the
 * time-of-use state from them: never configured until tariffs come, then on or off.
 */
class TimeOfUsePlant {

    static final String USER = "us@example.com";
    static final String GW = "SLP0001";

    volatile String tariffs = null;
    volatile boolean enabled = false;

    boolean handle(HttpExchange ex, String method, String path, String body, String user) throws IOException {
        if (!USER.equals(user)) return false;
        if (method.equals("GET") && path.equals("/api/v2/velis/plants")) {
            CloudServerStandIn.send(ex, 200, "[{\"gw\":\"" + GW + "\",\"sn\":\"" + GW + "\",\"name\":\"Heat pump water heater\",\"loc\":"
                    + CloudServerStandIn.LOCATION + ",\"sys\":4,\"utcOft\":60,\"lnk\":1,\"wheType\":4,\"umsys\":0,\"demandResponseKind\":0,"
                    + "\"touKind\":1,\"hemTouSupported\":true,\"notifyOnErrors\":true,\"notifyOnReadyShowers\":true}]");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/slpPlantData/" + GW)) {
            // hemTouState: 0 never configured, 1 configured and off, 2 on.
            CloudServerStandIn.send(ex, 200, "{\"gw\":\"" + GW + "\",\"on\":true,\"mode\":1,\"waterTemp\":50.0,\"comfortTemp\":55.0,\"reducedTemp\":45.0,"
                    + "\"procReqTemp\":55.0,\"opMode\":0,\"hemTouEnabled\":" + enabled + ",\"hemTouState\":" + (tariffs == null ? 0 : enabled ? 2 : 1)
                    + ",\"boostOn\":false,\"hpState\":0}");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/slpPlantData/" + GW + "/plantSettings")) {
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/tou/" + GW + "/enabled")) {
            CloudServerStandIn.send(ex, 200, "{\"success\":true,\"enabled\":" + enabled + "}");
        } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/tou/" + GW + "/enabled")) {
            enabled = body.matches("(?s).*\"enabled\"\\s*:\\s*true.*");
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/tou/" + GW + "/tariffs")) {
            CloudServerStandIn.send(ex, 200, "{\"success\":true" + (tariffs == null ? "" : ",\"data\":\"" + tariffs + "\"") + "}");
        } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/tou/" + GW + "/tariffs")) {
            String text = body.trim().replaceAll("^\"|\"$", "");
            try {
                if (text.isEmpty() || Base64.getDecoder().decode(text).length == 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                CloudServerStandIn.send(ex, 400, "{}");
                return true;
            }
            tariffs = text;
            enabled = true;
            CloudServerStandIn.send(ex, 200, "{}");
        } else {
            return false;
        }
        return true;
    }
}

/**
 * The plant of the smart-plug owner (plug@example.com / password): a Med water heater (PLUG0001) whose
 * demand response runs through a smart plug (demandResponseKind 2). Its consent is given (the
 * Thermovault service's dr-status, GET /thermovault/gateways/<gw>/dr-status, answers OK) while its
 * remote control is not opted in (GET v2/velis/r2d2/<gw>): a cancellation left half done. The
 * opt-out web form the app opens (GET /smart-plug/opt-out?gatewayId=…&token=…) withdraws the consent
 * (NOT_FOUND from then on) and ends on optout-done.html. Its ECO function has learnt when hot water is
 * used; the auto-learning reset (POST v2/velis/plants/<gw>/reset, 6) clears that, and its plant data
 * tells whether it has (ecoLearnt).
 */
class SmartPlugPlant {

    static final String USER = "plug@example.com";
    static final String GW = "PLUG0001";

    volatile String consent = "OK";
    volatile boolean ecoLearnt = true;

    boolean handleWeb(HttpExchange ex, String method, String path, Map<String, String> tokens) throws IOException {
        if (method.equals("GET") && path.equals("/thermovault/gateways/" + GW + "/dr-status")) {
            CloudServerStandIn.send(ex, 200, "{\"status\":\"" + consent + "\"}");
        } else if (method.equals("GET") && path.equals("/smart-plug/opt-out") && GW.equals(CloudServerStandIn.query(ex, "gatewayId"))
                && USER.equals(tokens.get(String.valueOf(CloudServerStandIn.query(ex, "token"))))) {
            consent = "NOT_FOUND";
            ex.getResponseHeaders().set("Location", "/smart-plug/optout-done.html");
            CloudServerStandIn.send(ex, 302, null);
        } else if (method.equals("GET") && path.equals("/smart-plug/optout-done.html")) {
            CloudServerStandIn.send(ex, 200, "{}");
        } else {
            return false;
        }
        return true;
    }

    boolean handle(HttpExchange ex, String method, String path, String body, String user) throws IOException {
        if (!USER.equals(user)) return false;
        if (method.equals("GET") && path.equals("/api/v2/velis/plants")) {
            CloudServerStandIn.send(ex, 200, "[{\"gw\":\"" + GW + "\",\"sn\":\"" + GW + "\",\"name\":\"Smart plug water heater\",\"loc\":"
                    + CloudServerStandIn.LOCATION + ",\"sys\":4,\"utcOft\":60,\"lnk\":1,\"wheType\":3,\"wheModelType\":12,\"umsys\":0,\"demandResponseKind\":2,"
                    + "\"touKind\":0,\"notifyOnErrors\":true,\"notifyOnReadyShowers\":true}]");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/medPlantData/" + GW)) {
            CloudServerStandIn.send(ex, 200, "{\"gw\":\"" + GW + "\",\"on\":true,\"mode\":1,\"temp\":50.0,\"procReqTemp\":55.0,\"reqTemp\":55.0,"
                    + "\"antiLeg\":false,\"heatReq\":false,\"eco\":false,\"ecoLearnt\":" + ecoLearnt + ",\"rmTm\":\"00:00:00\",\"avShw\":2,\"pwrOpt\":false}");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/medPlantData/" + GW + "/plantSettings")) {
            CloudServerStandIn.send(ex, 200, "{\"MedMaxSetpointTemperature\":75.0}");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/plants/" + GW + "/funcStepItems")) {
            // Its showers by water temperature.
            CloudServerStandIn.send(ex, 200, "[{\"type\":0,\"x\":40.0,\"y\":1.0},{\"type\":0,\"x\":55.0,\"y\":2.0},{\"type\":0,\"x\":75.0,\"y\":3.0}]");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/r2d2/" + GW)) {
            CloudServerStandIn.send(ex, 200, "{\"optedIn\":false}");
        } else if (method.equals("POST") && path.equals("/api/v2/velis/plants/" + GW + "/reset") && body.trim().equals("6")) {
            ecoLearnt = false;
            CloudServerStandIn.send(ex, 200, "{}");
        } else {
            return false;
        }
        return true;
    }
}

/**
 * Geofencing of the boiler user's plants, kept in memory: a zone's geofence deroga as the app
 * switches it (POST v2/remote/zones/<gw>/<zone>/geofenceDeroga, true or false; the plant's features
 * then report it), the plant's home location with its geofence radius as the app's map editor saves it
 * (POST v2/sites/<gw>/gmaps; the plant list then answers it), the plant's smart comfort notification
 * preferences (GET and POST v2/remote/plants/<gw>/smartComfortPreferences), and the phones that follow
 * the plant: a phone's geofence events (POST v2/geofencing/push) make it tracked, a LegalDisagree (2)
 * untracks it, and GET v2/geofencing/<gw>/trackedMobileDevices lists them with the phone details they
 * came with and the last event the phone sent (evt: 5 entered, 6 left the geofence).
 */
class Geofencing {

    final Boilers boilers;
    final Set<String> derogas = ConcurrentHashMap.newKeySet();
    final Map<String, String> preferences = new ConcurrentHashMap<>();
    final Map<String, String> locations = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> trackedDevices = new ConcurrentHashMap<>();

    Geofencing(Boilers boilers) {
        this.boilers = boilers;
    }

    boolean handle(HttpExchange ex, String method, String path, String body, String user) throws IOException {
        if (!Boilers.USER.equals(user)) return false;
        String[] parts = path.split("/");
        String gw = path.startsWith("/api/v2/geofencing/") || path.startsWith("/api/v2/sites/") ? parts[4] : parts.length > 5 ? parts[5] : "";
        if (method.equals("GET") && path.equals("/api/v2/remote/plants/lite")) {
            CloudServerStandIn.send(ex, 200, "[" + String.join(",", boilers.plants.values().stream()
                    .map(p -> p.listEntry().replace(CloudServerStandIn.LOCATION, locations.getOrDefault(p.gw, CloudServerStandIn.LOCATION))).toList()) + "]");
        } else if (method.equals("POST") && path.equals("/api/v2/sites/" + gw + "/gmaps") && boilers.plants.containsKey(gw)) {
            locations.put(gw, "{\"country\":\"" + CloudServerStandIn.field(body, "country") + "\",\"addr\":\"" + CloudServerStandIn.field(body, "street")
                    + "\",\"cityName\":\"" + CloudServerStandIn.field(body, "city") + "\",\"adm1Name\":\"" + CloudServerStandIn.field(body, "adm1")
                    + "\",\"adm2Name\":\"" + CloudServerStandIn.field(body, "adm2") + "\",\"postalCode\":\"" + CloudServerStandIn.field(body, "postalCode")
                    + "\",\"lat\":" + number(body, "lat") + ",\"lng\":" + number(body, "lng") + ",\"radius\":" + number(body, "radius") + "}");
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (!boilers.plants.containsKey(gw) && !path.equals("/api/v2/geofencing/push")) {
            return false;
        } else if (method.equals("POST") && path.matches("/api/v2/remote/zones/[^/]+/\\d+/geofenceDeroga")) {
            if (body.trim().equals("true")) derogas.add(gw + "/" + parts[6]);
            else derogas.remove(gw + "/" + parts[6]);
            CloudServerStandIn.send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/plants/[^/]+/features")) {
            String features = boilers.plants.get(gw).features();
            for (String deroga : derogas)
                if (deroga.startsWith(gw + "/")) features = features.replace("{\"num\":" + deroga.substring(gw.length() + 1) + ",", "{\"num\":" + deroga.substring(gw.length() + 1) + ",\"geofenceDeroga\":true,");
            CloudServerStandIn.send(ex, 200, features);
        } else if (path.matches("/api/v2/remote/plants/[^/]+/smartComfortPreferences")) {
            if (method.equals("POST")) preferences.put(gw, body);
            CloudServerStandIn.send(ex, 200, preferences.getOrDefault(gw, "{\"notifyOnDerogaGeofencing\":false,\"notifyOnPrediction\":false}"));
        } else if (method.equals("GET") && path.matches("/api/v2/geofencing/[^/]+/trackedMobileDevices")) {
            Map<String, String> devices = trackedDevices.getOrDefault(gw, Map.of());
            CloudServerStandIn.send(ex, 200, "{" + String.join(",", devices.entrySet().stream().map(d -> "\"" + d.getKey() + "\":" + d.getValue()).toList()) + "}");
        } else if (method.equals("POST") && path.equals("/api/v2/geofencing/push")) {
            Matcher m = Pattern.compile("\\{[^{}]*\"mobdev\"[^{}]*(\\{[^{}]*\\})?[^{}]*\\}").matcher(body);
            while (m.find()) {
                String event = m.group(), device = CloudServerStandIn.field(event, "mobdev"), plant = CloudServerStandIn.field(event, "gw");
                Matcher info = Pattern.compile("\"mobdevInfo\"\\s*:\\s*(\\{[^{}]*\\})").matcher(event);
                String details = info.find() ? info.group(1) : "{}";
                if (event.matches("(?s).*\"evt\"\\s*:\\s*2\\D.*")) trackedDevices.getOrDefault(plant, new ConcurrentHashMap<>()).remove(device);
                else trackedDevices.computeIfAbsent(plant, k -> new ConcurrentHashMap<>())
                        .put(device, "{\"evt\":" + number(event, "evt") + (details.equals("{}") ? "}" : "," + details.substring(1)));
            }
            CloudServerStandIn.send(ex, 200, "{\"unsubscribeList\":[]}");
        } else {
            return false;
        }
        return true;
    }

    static String number(String json, String name) {
        String number = CloudServerStandIn.number(json, name);
        return number.isEmpty() ? "0" : number;
    }
}
