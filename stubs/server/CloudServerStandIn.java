/*
 * Stand-in for the cloud API the app's proxies call (data/remote/proxies). It is not the real
 * service: it answers, from state it keeps in memory, the calls made while signing in, showing a
 * plant and running the jobs the demo refuses. Any other call gets 404, which the proxies report
 * as a failed result. Geonames, Places, the Wi-Fi gateway and the time-of-use API are in
 * DeviceAndWebStandIns.
 *
 * Start:  java stubs/server/CloudServerStandIn.java [port]      (default port 8089)
 * Point the app at it with the system property app.serverUrl=http://localhost:<port>; the
 * proxies then call http://localhost:<port>/api/... . GET /generate_204 answers 204, for a
 * connectivity check pointed at this server. The service status (a token from POST /oauth2/token,
 * then GET /status) reports planned maintenance (-Dstandin.maintenance=2, 3 unavailable, 0 none).
 * A request whose ar.authToken header is not a token this server handed out at sign-in (POST
 * /api/v2/accounts/login) gets 405, the status on which the app renews its token by signing in
 * again; POST /tokens/expire ends every token handed out so far, as the cloud's tokens expire in
 * time. User sessions and device events the app reports are taken but not kept.
 *
 * Users, all with the password "password" (more with -Dstandin.users=usr:pwd,usr2:pwd2):
 * - user@example.com, tou@example.com (time-of-use role), china@example.com (country CN) and
 *   comm@example.com (role commUser) have the water heaters (class WaterHeater): STANDIN0001,
 *   "Water heater", and those of -Dstandin.plants=gw:name,gw2:name2. china@ must accept the
 *   country's terms and comm@ the GDPR terms once; the acceptance the app posts is kept.
 * - boiler@example.com has the boiler plants and slp@example.com the gateway SLP0001 with a heat
 *   pump water heater (Slp) on its bus: the remote plants of class Boilers. The boiler user's
 *   plants alone have geofencing (class Geofencing).
 * - plug@example.com has the Med water heater PLUG0001 (a smart plug's demand response, with the
 *   /thermovault/... consent and the /smart-plug/opt-out web form; home energy management: peak
 *   management and self-consumption), us@example.com the Slp water
 *   heater TOU0001 on a US time-of-use tariff, and se@example.com the Se water heater SE0001: each
 *   of class WaterHeater too, the only plant in its owner's list.
 * - power@example.com has two Med water heaters of class WaterHeater, whose homes show the power buttons: POWER0001 "Big water
 *   heater" (model BigEUDr, 31, with multi-power: the power option and multi-power) and POWER0002 "Omnis water heater" (model
 *   Omnis, 24: the auto power-off timer).
 * - Each user's remote plant list also holds the gateways the Wi-Fi wizard registered for them
 *   (POST /api/v2/gwRegistrations).
 * Set at start: the app rating asked for (-Dstandin.appRating=1 hard, 2 soft, 3 none), support
 * contacts (-Dstandin.support=mail,phone,url), STANDIN0001's bus errors
 * (-Dstandin.busErrors=code:blocking,code2:blocking, e.g. 101:true), its demand-response kind
 * (-Dstandin.demandResponse=1 for a pilot plant; 0 none), BOILER0002's pressure prediction
 * (-Dstandin.lowPressure=1), the answer to a kept peak management change
 * (-Dstandin.peakManagementAnswer=, {} when unset) and whether each sign-in is told that the app's
 * version is no longer supported (-Dstandin.outdatedApp=true). Seeded: each plant's first values,
 * BOILER0002's energy history and what SLP0001's i-Memory has learnt (see Boilers).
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
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static server.CloudServerStandIn.*;

public class CloudServerStandIn {

    static final String GATEWAY_ID = "STANDIN0001";
    static final String LOCATION = "{\"country\":\"IT\",\"addr\":\"Via Roma 1\",\"cityName\":\"Roma\",\"lat\":41.9,\"lng\":12.5}";

    final Map<String, String> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Boilers boilers = new Boilers();
    final Geofencing geofencing = new Geofencing(boilers);
    // Tokens of the service status API (OAuth2 client credentials) and its planned maintenance
    // code (0 = no maintenance, 2 on maintenance, 3 unavailable; -Dstandin.maintenance=N).
    final Map<String, Boolean> statusTokens = new ConcurrentHashMap<>();
    volatile int maintenance = Integer.getInteger("standin.maintenance", 0);
    // Bus errors of the water heaters (BusErrorDto JSON objects), the support contacts and whether the
    // app is asked for a rating, as set at start.
    final List<String> busErrors = new CopyOnWriteArrayList<>();
    volatile String supportMail = "", supportPhone = "", supportUrl = "";
    volatile int appRatingType = Integer.getInteger("standin.appRating", 3); // 1 hard, 2 soft, 3 none
    // Whether each sign-in is told that the app's version is no longer supported (-Dstandin.outdatedApp=true).
    volatile boolean outdatedApp = Boolean.getBoolean("standin.outdatedApp");
    // What a kept peak management change is answered with (-Dstandin.peakManagementAnswer=; default {}).
    volatile String peakManagementAnswer = System.getProperty("standin.peakManagementAnswer", "{}");
    // The water heaters of the plant list, by gateway id.
    final Map<String, WaterHeater> plants = new ConcurrentSkipListMap<>();
    // A shower of 40 l from 15 °C cold water to the tank's 45 °C; the heater's element draws 1500 W, the rest of the home 3500 W.
    static final double SHOWER_LITRES = 40, COLD_WATER = 15, TANK_TEMPERATURE = 45, HEATER_POWER = 1500, HOME_POWER = 3500;
    // The tank of a Med, Se or Slp water heater holds 80 l.
    static final double TANK_LITRES = 80;
    // Terms a user must accept once: china@example.com (country CN) the country's own terms,
    // comm@example.com (role commUser) the GDPR terms; the users who accepted them.
    final List<String> countryTermsAccepted = new CopyOnWriteArrayList<>(), gdprAccepted = new CopyOnWriteArrayList<>();

    /**
     * A water heater of one kind (wheType 1 Velis, 2 Se, 3 Med, 4 Slp) and of its owner (none: of every user who owns no water
     * heater), as the app sets it: on/off, mode (Velis: 1 manual, 2 daily, 5 weekly program, 8 night; the others:
     * eMedPlantMode, eSePlantMode or eSlpPlantMode values), ECO and the showers requested, its guests (e-mails, as the app sends
     * them), unit system (0 metric, 1 US customary: a Velis heater's tank temperature is then answered in Fahrenheit, while
     * self-consumption's maxTemp and the other kinds' temperatures stay in °C), location (the JSON the app sent), notification
     * preferences (velis plant fields) and energy-optimization (engagement) notification setting (JSON), demand-response opt-in,
     * weekly shower program (PackedWheWeeklyPlanDto JSON: "days" 0 Sunday .. 6 Saturday, each group with its showers "shws" of
     * "time", "qty", "temp"), and, where it supports them (hemPeakMgmtAndSelfConsSupported, PLUG0001 only), peak management
     * (on/off, maximum meter power in W) and self-consumption (on/off, maximum temperature). What it heated feeds its energy
     * reports: each heating as [epoch millis, kWh heated, kWh of them self-consumed, 1 if peak management ran it at low power, 1
     * if it shut it down, kWh of them heated by a heat pump, kWh heated by a resistor: an Se's or Slp's heat pump heats the water
     * up to its maximum green temperature (plant setting SeMaxGreenSetpointTemperature, SlpMaxGreenTemperature), its resistor
     * above it; the other kinds heat with their element, a resistor]. A Med, Se or Slp heater also keeps the temperature set
     * (an Slp's comfort one), an Slp's reduced
     * temperature, boost, operative mode (eSlpOperativeMode ordinal) and holiday end, an Se's boost temperature, and its plant
     * settings (by ePlantSettingIdDto name; a setting X with XMin and XMax takes values between them). Any heater has its model
     * (wheModelType, 0 none) and keeps a smart plug's consent (Thermovault's dr-status: OK until the cloud's opt-out form
     * withdraws it), whether its ECO function has learnt when hot water is used (until the auto-learning reset) and, on a
     * time-of-use tariff (touKind above 0), the tariffs the app posts (Base64 text) and whether the plan is on.
     */
    static class WaterHeater {
        final String name, owner;
        final int kind;
        final boolean homeEnergyManagement;
        final int demandResponseKind;
        volatile boolean on = true, eco = false, optedIn = false, peakManagementEnabled = false, selfConsumptionEnabled = false;
        volatile int mode = 1, requestedShowers = 2, umsys = 0;
        volatile double maxMeterPower = 4500, maxTemp = 65;
        volatile String location = LOCATION, engagement = "{\"notifyEngagementByPush\":true}",
                timeProg = "{\"plans\":[{\"days\":[0,1,2,3,4,5,6],\"shws\":[]}]}";
        final List<String> guests = new CopyOnWriteArrayList<>();
        final Map<String, Boolean> notify = new ConcurrentHashMap<>(Map.of("notifyOnErrors", true, "notifyOnReadyShowers", true, "notifyOnCondensateTankFull", false));
        final List<double[]> heatings = new CopyOnWriteArrayList<>();
        volatile int model = 0, touKind = 0, operativeMode = 1;
        volatile double temperature = 55, reducedTemperature = 45, boostTemperature = 65;
        volatile boolean boost = false, ecoLearnt = true, touEnabled = false;
        volatile String holidayUntil = null, tariffs = null, consent = "OK";
        final Map<String, Double> settings;
        // A Med heater's power option, multi-power (offered where multiPower; eMultiPowerOptionDto: 1 off, 2 single, 3 double) and
        // auto power-off timer (minutes, running until powerOffAt in auto power-off mode, 12: then the heater is off, back in
        // the mode it left).
        volatile boolean powerOption = false, multiPower = false;
        volatile int multiPowerOption = 1, powerOffTime = 0, modeBeforePowerOff = 1;
        volatile long powerOffAt = 0;

        WaterHeater(String name, int kind, String owner, boolean homeEnergyManagement, int demandResponseKind) {
            this.name = name; this.kind = kind; this.owner = owner; this.homeEnergyManagement = homeEnergyManagement; this.demandResponseKind = demandResponseKind;
            // An Slp starts in manual mode (2), the others in their mode 1 (Velis and Med manual, Se i-Memory).
            mode = kind == 4 ? 2 : 1;
            settings = new ConcurrentHashMap<>(SETTINGS.getOrDefault(kind, Map.of()));
        }
    }

    // The plant settings a Med (3), Se (2) and Slp (4) water heater starts with.
    static final Map<Integer, Map<String, Double>> SETTINGS = Map.of(
            3, Map.of("MedMaxSetpointTemperature", 75.0, "MedMaxSetpointTemperatureMin", 55.0, "MedMaxSetpointTemperatureMax", 80.0),
            2, Map.of("SeMaxSetpointTemperature", 65.0, "SeMaxSetpointTemperatureMin", 40.0, "SeMaxSetpointTemperatureMax", 65.0, "SeMaxGreenSetpointTemperature", 53.0),
            4, Map.of("SlpMaxSetpointTemperature", 72.0, "SlpMaxSetpointTemperatureMin", 50.0, "SlpMaxSetpointTemperatureMax", 75.0, "SlpMinSetpointTemperature", 30.0,
                    "SlpMinSetpointTemperatureMin", 10.0, "SlpMinSetpointTemperatureMax", 40.0, "SlpMaxGreenTemperature", 52.0));
    // The showers a Med or Se water heater gives (1, 2, 3) once its water reaches each of these temperatures (its funcStepItems).
    static final double[] SHOWER_STEPS = {40, 55, 75};
    // The modes each kind takes: Se (2), Med (3), Slp (4).
    static final Map<Integer, List<Integer>> MODES = Map.of(2, List.of(1, 2, 3, 4, 5, 6, 7, 8, 11), 3, List.of(1, 2, 3, 4, 5, 9, 11, 12, 13, 14), 4, List.of(1, 2));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        CloudServerStandIn state = new CloudServerStandIn();
        for (String user : List.of("user@example.com", "tou@example.com", Boilers.SLP_USER, Boilers.USER, "china@example.com", "comm@example.com",
                "us@example.com", "plug@example.com", "se@example.com", "power@example.com"))
            state.users.put(user, "password");
        state.plants.put(GATEWAY_ID, new WaterHeater("Water heater", 1, null, false, Integer.getInteger("standin.demandResponse", 0)));
        for (String pair : System.getProperty("standin.plants", "").split(",")) {
            int i = pair.indexOf(':');
            if (i > 0) state.plants.put(pair.substring(0, i).trim(), new WaterHeater(pair.substring(i + 1), 1, null, false, 0));
        }
        WaterHeater plug = new WaterHeater("Smart plug water heater", 3, "plug@example.com", true, 2), tou = new WaterHeater("Heat pump water heater", 4, "us@example.com", false, 0);
        plug.model = 12;
        tou.touKind = 1;
        state.plants.putAll(Map.of("PLUG0001", plug, "TOU0001", tou, "SE0001", new WaterHeater("Super efficient water heater", 2, "se@example.com", false, 0)));
        WaterHeater big = new WaterHeater("Big water heater", 3, "power@example.com", false, 0), omnis = new WaterHeater("Omnis water heater", 3, "power@example.com", false, 0);
        big.model = 31;
        big.multiPower = true;
        omnis.model = 24;
        state.plants.putAll(Map.of("POWER0001", big, "POWER0002", omnis));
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
        String user = tokens.get(headerToken(ex));
        // The water heater the call names in its path (or its query's gatewayId, gwId for support).
        String gw = Stream.of(path.split("/")).filter(plants::containsKey).findFirst()
                .orElse(String.valueOf(query(ex, path.equals("/api/support") ? "gwId" : "gatewayId")));
        WaterHeater heater = plants.get(gw);
        try {
            if (path.equals("/generate_204")) {
                send(ex, 204, null);
            } else if (method.equals("POST") && path.equals("/tokens/expire")) {
                tokens.clear();
                send(ex, 204, null);
            } else if (method.equals("POST") && path.equals("/oauth2/token")) {
                String token = UUID.randomUUID().toString();
                statusTokens.put(token, Boolean.TRUE);
                send(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":3600,\"token_type\":\"Bearer\"}");
            } else if (method.equals("GET") && path.equals("/status")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !statusTokens.containsKey(auth.replaceFirst("^Bearer ", ""))) send(ex, 401, "");
                else send(ex, 200, "{\"code\":" + maintenance + ",\"message\":\"\"}");
            } else if (method.equals("GET") && heater != null && path.equals("/thermovault/gateways/" + gw + "/dr-status")) {
                send(ex, 200, "{\"status\":\"" + heater.consent + "\"}");
            } else if (method.equals("GET") && heater != null && path.equals("/smart-plug/opt-out") && tokens.containsKey(String.valueOf(query(ex, "token")))) {
                // The cloud's opt-out web form withdraws the consent and redirects to the page where the app's web view stops.
                heater.consent = "NOT_FOUND";
                ex.getResponseHeaders().set("Location", "/smart-plug/optout-done.html");
                send(ex, 302, null);
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/login")) {
                login(ex, body);
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, "");
            } else if (user == null) {
                send(ex, 405, "");
            } else if (geofencing.handle(ex, method, path, body, user)) {
                // Geofencing of the boiler user's plants: class Geofencing below.
            } else if (boilers.handle(ex, method, path, body, user)) {
                // The remote plants and each user's remote plant list: class Boilers below.
            } else if (method.equals("POST") && (path.equals("/api/v2/accounts/newMobileAppUserSession") || path.equals("/api/mobileDeviceEvents/notifyEvent"))) {
                send(ex, 200, "{}"); // user sessions and device events are taken, not kept: no call reads them
            } else if (method.equals("GET") && path.equals("/api/v2/velis/plants")) {
                // A user's own water heaters; without any, those of no owner.
                String owner = plants.values().stream().anyMatch(h -> user.equals(h.owner)) ? user : null;
                send(ex, 200, "[" + String.join(",", plants.keySet().stream().filter(g -> Objects.equals(plants.get(g).owner, owner)).map(this::velisPlant).toList()) + "]");
            } else if (method.equals("GET") && path.equals("/api/mobileApp/appRatingState")) {
                send(ex, 200, "{\"isEnabled\":" + (appRatingType != 3) + ",\"appRatingType\":" + appRatingType + "}");
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/acceptCountrySpecificTermsAndConds")) {
                countryTermsAccepted.add(user);
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/accounts/acceptGdprTermsAndConds")) {
                gdprAccepted.add(user);
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/gwRegistrations")) {
                boilers.register(ex, body, user);
            } else if (heater == null) {
                send(ex, 404, "");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/plantData/" + gw)) {
                send(ex, 200, plantData(gw, heater));
            } else if (heater.kind > 1 && path.startsWith("/api/v2/velis/" + KINDS[heater.kind] + "/" + gw)) {
                // A Med, Se or Slp heater's plant data and plant settings, and what the app sets there.
                String route = path.substring(("/api/v2/velis/" + KINDS[heater.kind] + "/" + gw).length());
                if (method.equals("GET") && route.isEmpty()) send(ex, 200, kindData(gw, heater));
                else if (method.equals("GET") && route.equals("/plantSettings"))
                    send(ex, 200, "{" + String.join(",", heater.settings.entrySet().stream().map(e -> "\"" + e.getKey() + "\":" + e.getValue()).toList()) + "}");
                else if (method.equals("POST")) {
                    // Water brought up to a higher temperature set is heated at once: the tank's litres by the degrees added.
                    double before = heater.temperature;
                    boolean kept = set(heater, route.substring(1), body);
                    if (heater.on && heater.temperature > before) heat(heater, TANK_LITRES, heater.temperature - before);
                    Boilers.answer(ex, kept);
                } else send(ex, 404, "");
            } else if (method.equals("GET") && path.equals("/api/v2/remote/plants/" + gw + "/features")) {
                // A water heater: no zones, no heating system.
                send(ex, 200, "{\"zones\":[],\"hasBoiler\":false,\"hasSlp\":false}");
            } else if (method.equals("GET") && path.equals("/api/v2/busErrors")) {
                boolean blockingOnly = "true".equals(query(ex, "blockingOnly"));
                send(ex, 200, "[" + String.join(",", busErrors.stream()
                        .filter(e -> e.contains("\"gw\":\"" + gw + "\"") && (!blockingOnly || isTrue(e, "blk"))).toList()) + "]");
            } else if (method.equals("GET") && path.equals("/api/support")) {
                send(ex, 200, "{\"mail\":\"" + supportMail + "\",\"phone\":\"" + supportPhone + "\",\"url\":\"" + supportUrl + "\"}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + gw + "/switch")) {
                heater.on = Boolean.parseBoolean(body.trim());
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + gw + "/mode")) {
                heater.mode = (int) number(body, "new", heater.mode);
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + gw + "/switchEco")) {
                heater.eco = Boolean.parseBoolean(body.trim());
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plantData/" + gw + "/showers")) {
                int showers = (int) number(body, "new", heater.requestedShowers);
                // A shower count ends ECO; the heater heats the showers added.
                if (heater.on && showers > heater.requestedShowers) heat(heater, (showers - heater.requestedShowers) * SHOWER_LITRES, TANK_TEMPERATURE - COLD_WATER);
                heater.requestedShowers = showers;
                heater.eco = false;
                send(ex, 200, "{}");
            } else if (method.equals("DELETE") && path.equals("/api/v2/velis/plants/" + gw)) {
                plants.remove(gw);
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.matches("/api/v2/velis/plants/" + gw + "/notifyOn\\w+") && heater.notify.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
                heater.notify.put(path.substring(path.lastIndexOf('/') + 1), Boolean.parseBoolean(body.trim()));
                send(ex, 200, "{}");
            } else if (path.equals("/api/v2/remote/plants/" + gw + "/engagementNotificationSettings")) {
                if (method.equals("POST")) heater.engagement = body;
                send(ex, 200, method.equals("POST") ? "{}" : heater.engagement);
            } else if (method.equals("GET") && path.equals("/api/guest/" + gw)) {
                send(ex, 200, "[" + String.join(",", heater.guests.stream()
                        .map(g -> "{\"email\":\"" + g + "\",\"firstName\":\"\",\"lastName\":\"\"}").toList()) + "]");
            } else if (method.equals("POST") && path.equals("/api/guest/" + gw + "/add")) {
                if (!heater.guests.contains(unquoted(body))) heater.guests.add(unquoted(body));
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/guest/" + gw + "/remove")) {
                heater.guests.remove(unquoted(body));
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/remote/plants/" + gw + "/measurementSystem")) {
                heater.umsys = Integer.parseInt(body.trim());
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/plants/" + gw + "/funcStepItems")) {
                // A Velis heater counts showers; the others give them by water temperature.
                send(ex, 200, heater.kind == 1 ? "[]" : "[" + String.join(",", java.util.stream.IntStream.range(0, SHOWER_STEPS.length)
                        .mapToObj(i -> "{\"type\":0,\"x\":" + SHOWER_STEPS[i] + ",\"y\":" + (i + 1.0) + "}").toList()) + "]");
            } else if (method.equals("POST") && path.equals("/api/v2/sites/" + gw)) {
                heater.location = body;
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/reports/" + gw)) {
                send(ex, 200, "[" + reports(heater, String.valueOf(query(ex, "usages"))) + "]");
            } else if (method.equals("POST") && (path.equals("/api/v2/velis/reports/" + gw + "/reset")
                    || path.equals("/api/v2/velis/plants/" + gw + "/reset") && body.trim().equals("7"))) {
                // The reports' reset and the plant's statistics reset (type 7) empty the energy reports.
                heater.heatings.clear();
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/plants/" + gw + "/reset") && body.trim().equals("6")) {
                // The auto-learning reset: the ECO function forgets when hot water is used.
                heater.ecoLearnt = false;
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/peakManagement/" + gw) && heater.homeEnergyManagement) {
                // The heater heats at once (see heat()): the grid feeds the rest of the home.
                send(ex, 200, "{\"enabled\":" + heater.peakManagementEnabled + ",\"maxMeterPower\":{\"min\":0,\"max\":6000,\"value\":" + heater.maxMeterPower + "},"
                        + "\"powerGridConsumption\":" + HOME_POWER + "}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/peakManagement/" + gw) && heater.homeEnergyManagement) {
                heater.peakManagementEnabled = isTrue(body, "enabled");
                heater.maxMeterPower = number(body, "maxMeterPower", heater.maxMeterPower);
                send(ex, 200, peakManagementAnswer);
            } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/selfConsumption/" + gw) && heater.homeEnergyManagement) {
                send(ex, 200, "{\"enabled\":" + heater.selfConsumptionEnabled + ",\"maxTemp\":{\"min\":40,\"max\":80,\"value\":" + heater.maxTemp + "}}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/selfConsumption/" + gw) && heater.homeEnergyManagement) {
                heater.selfConsumptionEnabled = isTrue(body, "enabled");
                heater.maxTemp = number(body, "maxTemp", heater.maxTemp);
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/r2d2/" + gw)) {
                send(ex, 200, "{\"optedIn\":" + heater.optedIn + "}");
            } else if ((method.equals("POST") || method.equals("DELETE")) && path.equals("/api/v2/velis/r2d2/" + gw)) {
                heater.optedIn = method.equals("POST");
                send(ex, 200, "{\"success\":true,\"errorCode\":0}");
            } else if (path.equals("/api/v2/velis/hem/tou/" + gw + "/enabled") && heater.touKind > 0) {
                if (method.equals("POST")) heater.touEnabled = isTrue(body, "enabled");
                send(ex, 200, method.equals("POST") ? "{}" : "{\"success\":true,\"enabled\":" + heater.touEnabled + "}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/hem/tou/" + gw + "/tariffs") && heater.touKind > 0) {
                send(ex, 200, "{\"success\":true" + (heater.tariffs == null ? "" : ",\"data\":\"" + heater.tariffs + "\"") + "}");
            } else if (method.equals("POST") && path.equals("/api/v2/velis/hem/tou/" + gw + "/tariffs") && heater.touKind > 0) {
                // Tariffs that are no Base64 text get 400; kept, they turn the plan on.
                String text = unquoted(body);
                boolean valid;
                try {
                    valid = !text.isEmpty() && Base64.getDecoder().decode(text).length > 0;
                } catch (IllegalArgumentException e) {
                    valid = false;
                }
                if (valid) {
                    heater.tariffs = text;
                    heater.touEnabled = true;
                }
                send(ex, valid ? 200 : 400, "{}");
            } else if (method.equals("GET") && path.equals("/api/v2/velis/timeProgs/" + gw)) {
                send(ex, 200, heater.timeProg);
            } else if (method.equals("POST") && path.equals("/api/v2/velis/timeProgs/" + gw)) {
                heater.timeProg = body;
                send(ex, 200, "{}");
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
                + (usr.startsWith("tou@") ? ",\"Role\":\"tou\"" : usr.startsWith("comm@") ? ",\"Role\":\"commUser\"" : "") + "}"
                + (outdatedApp ? ",\"incompatibleAppVersion\":true" : "") + "}");
    }

    String velisPlant(String gw) {
        WaterHeater heater = plants.get(gw);
        return waterHeaterEntry(gw, heater.name, heater.location, heater.kind, heater.demandResponseKind, (heater.model > 0 ? "\"wheModelType\":" + heater.model + "," : "")
                + (heater.multiPower ? "\"hasMultiPwr\":true," : "")
                + "\"umsys\":" + heater.umsys + ",\"touKind\":" + heater.touKind + "," + (heater.touKind > 0 ? "\"hemTouSupported\":true," : "")
                + "\"hemPeakMgmtAndSelfConsSupported\":" + (heater.homeEnergyManagement ? 1 : 0) + ",\"notifyOnErrors\":" + heater.notify.get("notifyOnErrors")
                + ",\"notifyOnReadyShowers\":" + heater.notify.get("notifyOnReadyShowers") + ",\"notifyOnCondensateTankFull\":" + heater.notify.get("notifyOnCondensateTankFull"));
    }

    /** A water heater's entry in the velis plant list (wheType 1 Velis, 2 Se, 3 Med, 4 Slp), with the further [fields] given. */
    static String waterHeaterEntry(String gw, String name, String location, int wheType, int demandResponseKind, String fields) {
        return "{\"gw\":\"" + gw + "\",\"sn\":\"" + gw + "\",\"name\":\"" + name + "\",\"loc\":" + location + ",\"sys\":4,\"utcOft\":60,\"lnk\":1,"
                + "\"wheType\":" + wheType + ",\"demandResponseKind\":" + demandResponseKind + "," + fields + "}";
    }

    // The heater heats its showers at once: the requested ones are ready while it is on.
    String plantData(String gw, WaterHeater heater) {
        return "{\"gw\":\"" + gw + "\",\"on\":" + heater.on + ",\"mode\":" + heater.mode + ",\"state\":0,\"eco\":" + heater.eco + ","
                + "\"avShw\":" + (heater.on ? heater.requestedShowers : 0) + ",\"reqShw\":" + heater.requestedShowers + ","
                + "\"temp\":" + (heater.umsys == 1 ? TANK_TEMPERATURE * 9 / 5 + 32 : TANK_TEMPERATURE) + ","
                + "\"tmP1\":\"00:00:00\",\"shwP1\":0,\"rmTm\":\"00:00:00\",\"maxAvShw\":4,\"maxReqShw\":4,\"procReqShw\":" + heater.requestedShowers + "}";
    }

    // The plant data paths of the water heaters' kinds (v2/velis/<kind>/<gw>): Se (2), Med (3), Slp (4).
    static final String[] KINDS = {null, null, "sePlantData", "medPlantData", "slpPlantData"};

    // A Med, Se or Slp heater's plant data (MedPlantDataDto, SePlantDataDto, SlpPlantDataDto). It heats at once: its water is at
    // the temperature set (an Slp's comfort one), and a Med or Se heater has the showers of the steps its water reaches while on.
    // An Slp's time-of-use state (hemTouState) is 0 before tariffs come, then 1 off or 2 on.
    static String kindData(String gw, WaterHeater heater) {
        // A Med heater's auto power-off timer has ended: it is off, back in the mode it left.
        if (heater.mode == 12 && heater.powerOffAt > 0 && System.currentTimeMillis() >= heater.powerOffAt) {
            heater.on = false;
            heater.mode = heater.modeBeforePowerOff;
            heater.powerOffAt = 0;
        }
        String data = "{\"gw\":\"" + gw + "\",\"on\":" + heater.on + ",\"mode\":" + heater.mode + ",\"procReqTemp\":" + heater.temperature;
        // Home energy management, where the heater has it: each part on or off as kept, and its state 0 while off; on, peak
        // management is 2 while the home and the heater together exceed the maximum meter power (heat() holds the heater back),
        // else 1, and self-consumption 1 (the heater heats from the plant's own production).
        if (heater.homeEnergyManagement)
            data += ",\"hemPeakManagementEnabled\":" + heater.peakManagementEnabled + ",\"hemPeakManagementState\":"
                    + (!heater.peakManagementEnabled ? 0 : HOME_POWER + HEATER_POWER > heater.maxMeterPower ? 2 : 1)
                    + ",\"hemSelfConsumptionEnabled\":" + heater.selfConsumptionEnabled + ",\"hemSelfConsumptionState\":" + (heater.selfConsumptionEnabled ? 1 : 0);
        if (heater.kind == 4)
            return data + ",\"waterTemp\":" + heater.temperature + ",\"comfortTemp\":" + heater.temperature + ",\"reducedTemp\":" + heater.reducedTemperature
                    + ",\"opMode\":" + heater.operativeMode + ",\"holidayUntil\":" + (heater.holidayUntil == null ? "null" : "\"" + heater.holidayUntil + "\"")
                    + ",\"boostOn\":" + heater.boost + ",\"hpState\":0,\"hemTouEnabled\":" + heater.touEnabled
                    + ",\"hemTouState\":" + (heater.tariffs == null ? 0 : heater.touEnabled ? 2 : 1) + "}";
        data += ",\"temp\":" + heater.temperature + ",\"reqTemp\":" + heater.temperature + ",\"antiLeg\":false,\"heatReq\":false,\"avShw\":"
                + (heater.on ? java.util.Arrays.stream(SHOWER_STEPS).filter(t -> t <= heater.temperature).count() : 0);
        return data + (heater.kind == 2 ? ",\"boostReqTemp\":" + heater.boostTemperature + "}"
                : ",\"eco\":" + heater.eco + ",\"ecoLearnt\":" + heater.ecoLearnt + ",\"rmTm\":\"00:00:00\",\"pwrOpt\":" + heater.powerOption
                + ",\"multiPwrOpt\":" + heater.multiPowerOption + (heater.mode == 12 && heater.powerOffAt > 0 ? ",\"pwrOffTime\":" + heater.powerOffTime : "") + "}");
    }

    /**
     * Keeps what the app sets at [route] of a Med, Se or Slp heater (its plant data path's last part, as the app's
     * WheMedPlantDataProxy, WheSePlantDataProxy and WheSlpPlantDataProxy post it); tells whether it did: a value out of range
     * (or a route of none of them) is refused. The temperatures set go from 40 ° (an Slp: its SlpMinSetpointTemperature) to the
     * kind's maximum setting.
     */
    static boolean set(WaterHeater heater, String route, String body) {
        String kind = heater.kind == 2 ? "Se" : heater.kind == 3 ? "Med" : "Slp";
        double value = number(body, "new", -1), min = heater.kind == 4 ? heater.settings.get("SlpMinSetpointTemperature") : 40,
                max = heater.settings.get(kind + "MaxSetpointTemperature");
        switch (heater.kind + "/" + route) {
            case "2/switch", "3/switch", "4/switch" -> heater.on = Boolean.parseBoolean(body.trim());
            case "3/switchEco" -> heater.eco = Boolean.parseBoolean(body.trim());
            case "3/switchPowerOption" -> {
                if (!body.trim().matches("true|false")) return false;
                heater.powerOption = Boolean.parseBoolean(body.trim());
            }
            case "3/switchMultiPowerOption" -> {
                int option = (int) number(body, "value", -1);
                if (option < 1 || option > 3) return false;
                heater.multiPowerOption = option;
            }
            case "3/powerOffTimer" -> {
                // The timer's minutes are those the home offers; prevMode is the mode it left (an eMedPlantMode value).
                int previous = (int) number(body, "prevMode", -1);
                if (!List.of(15.0, 30.0, 60.0, 90.0).contains(value) || !MODES.get(3).contains(previous)) return false;
                if (previous != 12) heater.modeBeforePowerOff = previous;
                heater.powerOffTime = (int) value;
                heater.powerOffAt = System.currentTimeMillis() + heater.powerOffTime * 60_000L;
                heater.mode = 12;
            }
            case "4/boost" -> heater.boost = Boolean.parseBoolean(body.trim());
            case "4/holiday" -> heater.holidayUntil = field(body, "new").isEmpty() ? null : field(body, "new");
            case "2/mode", "3/mode", "4/plantMode" -> {
                if (!MODES.get(heater.kind).contains((int) value)) return false;
                heater.mode = (int) value;
            }
            case "4/operativeMode" -> {
                if (value < 0 || value > 6) return false;
                heater.operativeMode = (int) value;
            }
            case "2/temperature", "3/temperature", "2/boostTemperature" -> {
                if (value < min || value > max) return false;
                if (route.equals("boostTemperature")) heater.boostTemperature = value;
                else heater.temperature = value;
                // A Med heater's temperature ends ECO, in manual mode, as the app shows it.
                if (heater.kind == 3 && heater.eco) {
                    heater.eco = false;
                    heater.mode = 1;
                }
            }
            case "4/temperatures" -> {
                double comfort = number(body, "comfort", -1), reduced = number(body, "reduced", heater.reducedTemperature);
                if (comfort < min || comfort > max || reduced < min || reduced > max) return false;
                heater.temperature = comfort;
                heater.reducedTemperature = reduced;
            }
            case "2/plantSettings", "3/plantSettings", "4/plantSettings" -> {
                // Each setting changed ("new" of its ChangeValueDto), all or none.
                Map<String, Double> changed = new java.util.HashMap<>();
                Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\\{[^}]*\"new\"\\s*:\\s*(-?[0-9.eE+-]+)").matcher(body);
                while (m.find()) changed.put(m.group(1), Double.parseDouble(m.group(2)));
                for (Map.Entry<String, Double> c : changed.entrySet())
                    if (!heater.settings.containsKey(c.getKey()) || c.getValue() < heater.settings.getOrDefault(c.getKey() + "Min", c.getValue())
                            || c.getValue() > heater.settings.getOrDefault(c.getKey() + "Max", c.getValue())) return false;
                heater.settings.putAll(changed);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    // The heater heats [litres] of water by [degrees] at once: a Velis heater its showers, 40 l each from cold water to the
    // tank's temperature, a Med, Se or Slp heater its tank, brought up to a higher temperature set.
    // With self-consumption on it heats the water from the plant's own production. With peak management on
    // and the home and the heater over the maximum meter power, it heats at low power, or, when the rest
    // of the home alone reaches it, it is shut down: the heating is still recorded at once, as one that
    // peak management shut down.
    static void heat(WaterHeater heater, double litres, double degrees) {
        double kwh = litres * 4.186 * degrees / 3600;
        boolean limited = heater.peakManagementEnabled && HOME_POWER + HEATER_POWER > heater.maxMeterPower;
        // The water comes from the temperature set less the degrees; a heater with no maximum green temperature has no heat pump.
        double green = heater.settings.getOrDefault(heater.kind == 2 ? "SeMaxGreenSetpointTemperature" : "SlpMaxGreenTemperature", 0.0);
        double pumped = kwh * Math.max(0, Math.min(degrees, green - heater.temperature + degrees)) / degrees;
        heater.heatings.add(new double[]{System.currentTimeMillis(), kwh, heater.selfConsumptionEnabled ? kwh : 0,
                limited && HOME_POWER < heater.maxMeterPower ? 1 : 0, limited && HOME_POWER >= heater.maxMeterPower ? 1 : 0,
                pumped, kwh - pumped});
    }

    // The energy reports (SequenceDto JSON: kind k, period p, values v) of the usages asked for (eEnergyUsageDto
    // names, comma-separated): hot water kWh (Dhw: kind 2), self-consumed kWh (HemSelfConsumption: 32), low power
    // modes (HemPeakManagementLowPowerMode: 33), shutdowns (HemPeakManagementShutdowns: 34), kWh heated by a heat
    // pump (DhwHeatingPumpElec: 8) and by a resistor (DhwResistorElec: 9) of the heatings, dated as the app reads them
    // (WheReportService): 12 two-hour buckets (p 1), the last one the running bucket; 15 two-day points
    // (p 3) before today, the last one yesterday and the day before; and the 12 months before this one
    // (p 4), the last one last month. So today's heatings are in p 1 alone, and this month's not in p 4.
    static String reports(WaterHeater heater, String usages) {
        LocalDateTime now = LocalDateTime.now();
        List<String> out = new java.util.ArrayList<>();
        // In the order of a heating's fields after its time.
        int[] kinds = {2, 32, 33, 34, 8, 9};
        List<String> names = List.of("Dhw", "HemSelfConsumption", "HemPeakManagementLowPowerMode", "HemPeakManagementShutdowns", "DhwHeatingPumpElec", "DhwResistorElec");
        for (int k = 0; k < kinds.length; k++) {
            if (!List.of(usages.split(",")).contains(names.get(k))) continue;
            for (int p : new int[]{1, 3, 4}) {
                double[] v = new double[p == 3 ? 15 : 12];
                for (double[] h : heater.heatings) {
                    LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli((long) h[0]), java.time.ZoneId.systemDefault());
                    long back = p == 1 ? java.time.Duration.between(t.truncatedTo(ChronoUnit.HOURS).withHour(t.getHour() / 2 * 2), now).toHours() / 2
                            : p == 3 ? Math.floorDiv(ChronoUnit.DAYS.between(t.toLocalDate(), now.toLocalDate()) - 1, 2)
                            : ChronoUnit.MONTHS.between(YearMonth.from(t), YearMonth.from(now)) - 1;
                    if (back >= 0 && back < v.length) v[v.length - 1 - (int) back] += h[k + 1];
                }
                out.add("{\"k\":" + kinds[k] + ",\"p\":" + p + ",\"v\":" + java.util.Arrays.toString(v).replace(" ", "") + "}");
            }
        }
        return String.join(",", out);
    }

    /** The number named [name] in [json]; [otherwise] when it has none. */
    static double number(String json, String name, double otherwise) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(-?[0-9.eE+-]+)").matcher(json);
        return m.find() ? Double.parseDouble(m.group(1)) : otherwise;
    }

    /** Whether [json] sets [name] true. */
    static boolean isTrue(String json, String name) {
        return json.matches("(?s).*\"" + Pattern.quote(name) + "\"\\s*:\\s*true.*");
    }

    /** A JSON string the app posts bare, without its quotes. */
    static String unquoted(String json) {
        return json.trim().replaceAll("^\"|\"$", "");
    }

    /** The location (LocationDto JSON) of the address and map point the app sends (GoogleMapsDataDto's fields). */
    static String site(String json) {
        return "{\"country\":\"" + field(json, "country") + "\",\"addr\":\"" + field(json, "street") + "\",\"cityName\":\"" + field(json, "city")
                + "\",\"adm1Name\":\"" + field(json, "adm1") + "\",\"adm2Name\":\"" + field(json, "adm2") + "\",\"postalCode\":\"" + field(json, "postalCode")
                + "\",\"lat\":" + number(json, "lat", 0) + ",\"lng\":" + number(json, "lng", 0) + ",\"radius\":" + number(json, "radius", 0) + "}";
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
 * The remote plants (a gateway and the data items of what is on its bus), each of one user, kept in memory. The boiler user
 * (boiler@example.com / password) has a plain boiler (BOILER0001, one zone), a Bsb boiler (BSB0001), a DHW-only heat pump
 * (DHWHP0001) with its silent mode, and, made from the first boiler's items and programs, a second boiler (BOILER0002), a third
 * with a virtual zone (BOILER0003) and a hybrid (HYBRID0001) with its hybrid mode. The Slp user (slp@example.com / password)
 * has SLP0001: the plain boiler's zone and a heat pump water heater (Slp) on its bus. Each user's plant list (GET
 * v2/remote/plants/lite) also holds the gateways the Wi-Fi wizard registered for them, named and placed as registered, with
 * nothing on their bus yet. It answers the plants' features and zone names, data items (POST v2/remote/dataItems/<gw>/get and
 * /set), the zone, plant-data and time-program changes of v2/remote/zones, plantData and timeProgs, the Bsb plant's
 * bsbPlantData, bsbZones, bsbHolidays and bsbTimeProgs, energy reports and the gateway's resets (v2/remote/plants/<gw>/reset),
 * all from that state: what the app sets is what the next read returns. A value outside an item's range or options, or, for
 * a zone's temperatures and the hot water's program temperatures (v2/remote/zones and plantData), a reduced temperature above
 * the comfort one, gets 400, which the proxies report as a failed result; a Bsb zone's and the Bsb hot water's temperatures
 * are only checked against their ranges. Seeded: the items' first
 * values, BOILER0002's energy history (monthly kWh of heating and of hot water, answered for the usages the app asks for and
 * emptied by a statistics reset), its pressure prediction (-Dstandin.lowPressure=1: a filling is needed) and the temperature
 * SLP0001's i-Memory has learnt the household uses (forgotten by an auto-learning reset).
 */
class Boilers {

    static final String USER = "boiler@example.com", SLP_USER = "slp@example.com";
    static final String BOILER = "BOILER0001", BSB = "BSB0001", DHW_HP = "DHWHP0001", SLP = "SLP0001";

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

        /** This enum item with the texts of its options. */
        Item named(String texts) {
            this.texts = texts;
            return this;
        }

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

    /**
     * A plant of [user]: its list entry (with its location: LocationDto JSON), features (with its zones' names and those
     * following the geofence), data items (by "id/zone") and time programs (by program id).
     */
    static class Plant {
        final String gw, name, user, features;
        final int sysType;
        volatile String location = LOCATION;
        final Map<Integer, String> zones = new ConcurrentSkipListMap<>(Map.of(1, "Zone 1"));
        final Set<Integer> geofenceDerogas = ConcurrentHashMap.newKeySet();
        final Map<String, Item> items = new ConcurrentHashMap<>();
        final Map<String, String> timeProgs = new ConcurrentHashMap<>();
        // Its energy history (SequenceDto JSON, by eEnergyUsageDto name) and maintenance predictions (PredictiveMaintenanceDto JSON).
        final Map<String, String> reports = new ConcurrentHashMap<>();
        volatile String predictions = "";
        // The temperature an Slp's i-Memory has learnt the household uses (0: none learnt yet).
        volatile double learnt;
        // A Bsb plant's holidays (BsbHolidayDto JSON), by "zone/index".
        final Map<String, String> holidays = new ConcurrentSkipListMap<>();

        Plant(String gw, String name, String user, int sysType, String features) {
            this.gw = gw; this.name = name; this.user = user; this.sysType = sysType; this.features = features;
        }

        Plant item(String id, int zone, Item item) {
            items.put(id + "/" + zone, item);
            return this;
        }

        /** This plant with copies of [other]'s data items and time programs. */
        Plant withItemsOf(Plant other) {
            other.items.forEach((key, item) -> items.put(key, new Item(item.kind, item.value, item.min, item.max, item.step, item.readOnly, item.options)));
            timeProgs.putAll(other.timeProgs);
            return this;
        }

        String features() {
            return "{\"zones\":[" + String.join(",", zones.entrySet().stream().map(z -> "{\"num\":" + z.getKey() + ",\"name\":\"" + z.getValue()
                    + "\",\"roomSens\":true" + (geofenceDerogas.contains(z.getKey()) ? ",\"geofenceDeroga\":true" : "") + "}").toList()) + "]," + features;
        }

        /** Its entry in the remote plant list (PlantDto). */
        String listEntry() {
            return "{\"gwId\":\"" + gw + "\",\"gwSerial\":\"" + gw + "\",\"plantName\":\"" + name + "\",\"location\":" + location
                    + ",\"gwSysType\":" + sysType + ",\"utcOffset\":60,\"gwLink\":1,\"umSys\":0,\"mqttApiVersion\":8}";
        }
    }

    // A week of comfort from 6:00 to 22:00 (temperature ids 0 economy, 1 comfort), as a new program reads.
    static final String WEEK = "{\"plans\":[{\"days\":[0,1,2,3,4,5,6],\"slices\":[{\"from\":0,\"temp\":0},{\"from\":360,\"temp\":1},{\"from\":1320,\"temp\":0}]}],"
            + "\"allowedTemp\":[0,1],\"defaultTemp\":0,\"maxSwitches\":6}";

    final Map<String, Plant> plants = new ConcurrentSkipListMap<>();

    Boilers() {
        Plant boiler = new Plant(BOILER, "Boiler", USER, 3, "\"convBoiler\":true,"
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
        // zero-cold-water function, legionella prevention, smart scheduling (its zone's pilot on) and energy reports.
        Plant second = new Plant("BOILER0002", "Boiler 2", USER, 3, boiler.features.replace("\"convBoiler\":true",
                "\"convBoiler\":true,\"autoThermoReg\":true,\"zoneManagerStandAlone\":false,\"hasZeroColdWaterProg\":true,\"pilotSupported\":true"))
                .withItemsOf(boiler).item("HeatingFlowTemp", 1, Item.numeric(45, 20, 80, 1)).item("ZeroColdWaterSettings", 0, Item.choice(0, 0, 1, 2, 3))
                .item("AntilegionellaOnOff", 0, Item.flag(true)).item("AntilegionellaTemp", 0, Item.numeric(60, 60, 70, 1))
                .item("AntilegionellaFreq", 0, Item.numeric(7, 1, 30, 1)).item("IsZonePilotOn", 1, Item.flag(true));
        second.reports.put("Ch", "{\"k\":1,\"p\":4,\"v\":[120,140,160]}");
        second.reports.put("Dhw", "{\"k\":2,\"p\":4,\"v\":[40,42,45]}");
        if (Integer.getInteger("standin.lowPressure", 0) == 1)
            second.predictions = "{\"gw\":\"BOILER0002\",\"timestamp\":\"2026-12-01T08:00:00\",\"service\":\"pressure\",\"variables\":[{\"varName\":\"state\",\"varType\":\"String\",\"stringValue\":\"FillingNeeded\"}]}";
        plants.put(second.gw, second);
        // A third boiler (BOILER0003) like the first, whose zone is virtual: without automatic thermoregulation it is set by its flow temperature.
        Plant third = new Plant("BOILER0003", "Boiler 3", USER, 3, boiler.features.replace("\"convBoiler\":true", "\"convBoiler\":true,\"virtualZones\":true"))
                .withItemsOf(boiler).item("VirtTempSetpointHeat", 1, Item.numeric(40, 20, 60, 1));
        plants.put(third.gw, third);
        // A hybrid (HYBRID0001, Em30): its hybrid mode (0 auto, 1 boiler only, 2 heat pump only) and logic (0 saving, 1 ecology).
        Plant hybrid = new Plant("HYBRID0001", "Hybrid", USER, 3, boiler.features.replace("\"convBoiler\":true", "\"hybridSys\":true,\"hasBoiler\":true,\"hasEm30\":true"))
                .withItemsOf(boiler).item("HybridMode", 0, Item.choice(0, 0, 1, 2).named("\"Auto\",\"Boiler only\",\"Heat pump only\""))
                .item("SavingEcologyLogic", 0, Item.choice(0, 0, 1).named("\"Saving\",\"Ecology\""));
        plants.put(hybrid.gw, hybrid);
        // The Bsb boiler keeps its plant and zone data (BsbPlantDataDto, BsbZoneDataDto) as items named as in their JSON.
        Plant bsb = new Plant(BSB, "Bsb boiler", USER, 5, "\"dhwProgSupported\":false,\"dhwHidden\":false,\"dhwModeChangeable\":true}")
                .item("IsFlameOn", 0, Item.flag(true)).item("IsHeatingPumpOn", 0, Item.flag(false)).item("dhwTemp", 0, Item.reading(50))
                .item("ChFlowTemp", 0, Item.reading(45)).item("HeatingCircuitPressure", 0, new Item(1, 1.5, 0, 3, 0.1, true))
                .item("dhwMode", 0, Item.choice(1, 0, 1, 2)).item("dhwComfTemp", 0, Item.numeric(55, 40, 65, 1)).item("dhwReduTemp", 0, Item.numeric(45, 35, 55, 1))
                .item("mode", 1, Item.choice(3, 0, 1, 2, 3)).item("chComfTemp", 1, Item.numeric(21, 10, 30, 0.5)).item("chRedTemp", 1, Item.numeric(17, 10, 30, 0.5));
        bsb.timeProgs.put("ChZn1", WEEK);
        bsb.timeProgs.put("Dhw", WEEK);
        plants.put(bsb.gw, bsb);
        // The DHW-only heat pump (system services 2, hot water only; DhwMode 0 off, 1 program, 2 manual, 5 green;
        // HybridTankChargeMode 0 standard, 1 heat pump only, 2 fast).
        Plant heatPump = new Plant(DHW_HP, "Heat pump", USER, 3, "\"hpSys\":true,\"hasEm30\":true,"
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
        // The Slp user's gateway: the plain boiler's zone, and the Slp's hot water (SlpDhwProgOrManual 2 manual; SlpDhwOperMode 3
        // i-Memory, which has learnt that the household uses 52 °C).
        Plant slp = new Plant(SLP, "Heat pump water heater", SLP_USER, 3, "\"hasSlp\":true,\"dhwProgSupported\":true,\"dhwHidden\":false}").withItemsOf(boiler)
                .item("SlpMeasuredDhwTemp", 0, Item.reading(48)).item("SlpDesiredDhwTemp", 0, new Item(1, 55, 40, 75, 1, true)).item("SlpDhwGreenTemp", 0, Item.reading(53))
                .item("SlpDhwComfortTemp", 0, Item.numeric(55, 40, 75, 1)).item("SlpDhwEconomyTemp", 0, Item.numeric(45, 40, 75, 1))
                .item("SlpDhwTempMin", 0, Item.numeric(40, 40, 75, 1)).item("SlpDhwTempMax", 0, Item.numeric(75, 40, 75, 1))
                .item("SlpHcHpSupported", 0, new Item(3, 0, 0, 1, 1, true)).item("SlpTemporaryBoostOnOff", 0, Item.flag(false))
                .item("SlpAntilegionellaOnOff", 0, Item.flag(false)).item("SlpPreheatingOnOff", 0, Item.flag(false))
                .item("SlpDhwProgOrManual", 0, Item.choice(2, 0, 1, 2).named("\"Disabled\",\"Program\",\"Manual\""))
                .item("SlpDhwOperMode", 0, Item.choice(1, 0, 1, 2, 3, 4, 5, 6).named("\"Green\",\"Comfort\",\"Fast\",\"i-Memory\",\"HC-HP\",\"Electric\",\"Green plus\""));
        slp.learnt = 52;
        plants.put(slp.gw, slp);
    }

    static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");

    /** The plant [gw] if it is one of [user]'s, else null. */
    Plant own(String user, String gw) {
        Plant plant = gw == null ? null : plants.get(gw);
        return plant != null && plant.user.equals(user) ? plant : null;
    }

    boolean handle(HttpExchange ex, String method, String path, String body, String user) throws IOException {
        String[] parts = path.split("/");
        String gatewayId = query(ex, "gatewayId");
        Plant plant = own(user, gatewayId != null ? gatewayId : path.startsWith("/api/v2/remoteControl/") ? parts[4] : parts.length > 5 ? parts[5] : null);
        if (method.equals("GET") && path.equals("/api/v2/remote/plants/lite")) {
            send(ex, 200, "[" + String.join(",", plants.values().stream().filter(p -> p.user.equals(user)).map(Plant::listEntry).toList()) + "]");
        } else if (method.equals("GET") && path.equals("/api/v2/velis/plants") && (user.equals(USER) || user.equals(SLP_USER))) {
            // These users have remote plants only.
            send(ex, 200, "[]");
        } else if (plant == null) {
            return false;
        } else if (method.equals("GET") && path.equals("/api/v2/busErrors")) {
            send(ex, 200, "[]");
        } else if (method.equals("GET") && path.startsWith("/api/v2/remoteControl/")) {
            // No installer asked to control the plant.
            send(ex, 200, "null");
        } else if (method.equals("GET") && path.equals("/api/v2/predictiveMaintenance")) {
            send(ex, 200, "[" + plant.predictions + "]");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/reports/[^/]+/consSequencesApi8")) {
            // The history of the usages asked for.
            send(ex, 200, "[" + String.join(",", Stream.of(String.valueOf(query(ex, "usages")).split(","))
                    .map(plant.reports::get).filter(Objects::nonNull).toList()) + "]");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/reports/[^/]+/reset")) {
            // Resetting the statistics empties the history.
            plant.reports.clear();
            send(ex, 200, "true");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/plants/[^/]+/reset")) {
            // The auto-learning reset (eGwResetTypeDto 6) makes an Slp's i-Memory forget what it learnt.
            if (unquoted(body).equals("6")) plant.learnt = 0;
            send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/plants/[^/]+/features")) {
            send(ex, 200, plant.features());
        } else if (method.equals("POST") && path.matches("/api/v2/remote/dataItems/[^/]+/get")) {
            // The requested items ({"id":…,"zn":…}, zone 0 left out) come before the features.
            StringBuilder reply = new StringBuilder();
            Matcher m = OBJECT.matcher(body.substring(0, Math.max(0, body.indexOf("\"features\""))));
            while (m.find()) {
                String id = field(m.group(), "id");
                int zone = (int) number(m.group(), "zn", 0);
                Item item = plant.items.get(id + "/" + zone);
                if (item == null) continue;
                if (id.equals("ZoneDesiredTemp")) item.value = desired(plant, zone);
                // An Slp heats to what its i-Memory learnt while in that mode (3), once it has learnt any; else to its comfort temperature.
                if (id.equals("SlpDesiredDhwTemp")) item.value = plant.learnt > 0 && plant.items.get("SlpDhwOperMode/0").value == 3
                        ? plant.learnt : plant.items.get("SlpDhwComfortTemp/0").value;
                reply.append(reply.length() == 0 ? "" : ",").append(item.json(id, zone));
            }
            send(ex, 200, "{\"items\":[" + reply + "]}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/dataItems/[^/]+/set")) {
            setItems(ex, plant, body);
        } else if (method.equals("GET") && path.matches("/api/v2/remote/zones/[^/]+/nameOptions")) {
            send(ex, 200, "[]");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/zones/[^/]+/\\d+/name") && plant.zones.containsKey(Integer.parseInt(parts[6]))) {
            plant.zones.put(Integer.parseInt(parts[6]), unquoted(body));
            send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/zones/[^/]+/\\d+")) {
            send(ex, 200, zoneData(plant, Integer.parseInt(parts[6])));
        } else if (method.equals("POST") && path.matches("/api/v2/remote/zones/[^/]+/\\d+/(temperatures|mode|deroga)")) {
            int zone = Integer.parseInt(parts[6]);
            String change = newValue(body);
            boolean done = switch (parts[7]) {
                case "temperatures" -> number(change, "econ", 0) <= number(change, "comf", 0)
                        && set(plant, zone, null, "ZoneComfortTemp", number(change, "comf", 0), "ZoneEconomyTemp", number(change, "econ", 0));
                case "mode" -> set(plant, zone, null, "ZoneMode", (double) List.of(ZONE_MODES).indexOf(unquoted(change)));
                default -> isTrue(change, "enab")
                        ? set(plant, zone, field(change, "exp"), "ZoneDeroga", number(change, "temp", 0))
                        : set(plant, zone, null, "ZoneDeroga", 0.0);
            };
            answer(ex, done);
        } else if (method.equals("POST") && path.matches("/api/v2/remote/plantData/[^/]+/(mode|holiday|dhwMode|dhwTemp|dhwTimeProgTemperatures)")) {
            String change = newValue(body);
            boolean done = switch (parts[6]) {
                case "mode" -> set(plant, 0, null, "PlantMode", Double.parseDouble(change));
                case "dhwMode" -> set(plant, 0, null, "DhwMode", Double.parseDouble(change));
                case "dhwTemp" -> set(plant, 0, null, "DhwTemp", Double.parseDouble(change));
                case "holiday" -> change.isEmpty() ? set(plant, 0, null, "Holiday", 0.0) : set(plant, 0, unquoted(change), "Holiday", 1.0);
                default -> number(change, "econ", 0) <= number(change, "comf", 0)
                        && set(plant, 0, null, "DhwTimeProgComfortTemp", number(change, "comf", 0), "DhwTimeProgEconomyTemp", number(change, "econ", 0));
            };
            answer(ex, done);
        } else if (method.equals("POST") && path.matches("/api/v2/remote/timeProgs/[^/]+/\\d+")) {
            plant.timeProgs.put(PROG_IDS[Integer.parseInt(parts[6])], body);
            send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbPlantData/[^/]+")) {
            // The zone asked for (zoneNum; the first one when left out, none for -1) comes with the plant's data.
            String zone = String.valueOf(query(ex, "zoneNum"));
            int zn = zone.equals("null") ? 1 : Integer.parseInt(zone);
            send(ex, 200, "{\"gw\":\"" + plant.gw + "\",\"dhwMode\":" + option(plant.items.get("dhwMode/0"))
                    + ",\"dhwComfTemp\":" + variable(plant.items.get("dhwComfTemp/0")) + ",\"dhwReduTemp\":" + variable(plant.items.get("dhwReduTemp/0"))
                    + ",\"hasOutTemp\":true,\"outTemp\":9.0,\"flame\":" + (plant.items.get("IsFlameOn/0").value == 1) + ",\"dhwEnabled\":" + (plant.items.get("dhwMode/0").value != 0)
                    + ",\"hasDhwTemp\":true,\"dhwTemp\":" + plant.items.get("dhwTemp/0").value
                    + ",\"zones\":{" + (plant.items.containsKey("mode/" + zn) ? "\"" + zn + "\":" + bsbZone(plant, zn) : "") + "}}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbZones/[^/]+/\\d+")) {
            send(ex, 200, bsbZone(plant, Integer.parseInt(parts[6])));
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbZones/[^/]+/\\d+/(mode|temperatures)")) {
            int zone = Integer.parseInt(parts[6]);
            String change = newValue(body);
            boolean done = parts[7].equals("mode")
                    ? set(plant, zone, null, "mode", (double) List.of(BSB_ZONE_MODES).indexOf(unquoted(change)))
                    : set(plant, zone, null, "chComfTemp", number(change, "comf", 0), "chRedTemp", number(change, "econ", 0));
            answer(ex, done);
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbPlantData/[^/]+/(dhwMode|dhwTemp)")) {
            String change = newValue(body);
            boolean done = parts[6].equals("dhwMode")
                    ? set(plant, 0, null, "dhwMode", Double.parseDouble(change))
                    : set(plant, 0, null, "dhwComfTemp", number(change, "comf", 0), "dhwReduTemp", number(change, "econ", 0));
            answer(ex, done);
        } else if (method.equals("GET") && path.matches("/api/v2/remote/bsbHolidays/[^/]+/\\d+")) {
            send(ex, 200, holidays(plant, Integer.parseInt(parts[6])));
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbHolidays/[^/]+/\\d+")) {
            // The holiday is kept at its index (BsbSetHolidayRequestDto: "new" and "old"); one taken out of service stays, as such.
            String holiday = newValue(body);
            plant.holidays.put(parts[6] + "/" + (int) number(holiday, "index", -1), holiday);
            send(ex, 200, "{}");
        } else if (method.equals("GET") && path.matches("/api/v2/remote/(bsbTimeProgs|timeProgs)/[^/]+/[^/]+")) {
            StringBuilder reply = new StringBuilder();
            for (String id : parts[6].split(","))
                if (plant.timeProgs.containsKey(id)) reply.append(reply.length() == 0 ? "" : ",").append("\"").append(id).append("\":").append(plant.timeProgs.get(id));
            send(ex, 200, "{" + reply + "}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/bsbTimeProgs/[^/]+/\\d+")) {
            // The new program of the change the app posts (ChangeValueDto of PackedWeeklyPlanDto).
            plant.timeProgs.put(PROG_IDS[Integer.parseInt(parts[6])], body.substring(body.indexOf('{', 1), body.lastIndexOf(",\"old\"") > 0 ? body.lastIndexOf(",\"old\"") : body.length() - 1));
            send(ex, 200, "{}");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Adds the gateway the Wi-Fi wizard registers (GwRegistrationRequestDto) to [user]'s plants, named and placed as sent,
     * with nothing on its bus yet. A plant needs its gateway's serial and a name: a request without either gets 400 and adds nothing.
     */
    void register(HttpExchange ex, String body, String user) throws IOException {
        if (field(body, "serial").isBlank() || field(body, "nickname").isBlank()) {
            send(ex, 400, "{\"message\":\"serial and nickname are required\"}");
            return;
        }
        Plant plant = new Plant(field(body, "serial"), field(body, "nickname"), user, 3, "\"hasBoiler\":false}");
        plant.zones.clear();
        plant.location = site(body);
        plants.put(plant.gw, plant);
        send(ex, 200, "{}");
    }

    /** Stores the items the app sets (SetDataItemDto: id, zone, value and expiresOn; a value of 0 left out), up to one that is refused. */
    void setItems(HttpExchange ex, Plant plant, String body) throws IOException {
        Matcher m = OBJECT.matcher(body.substring(0, Math.max(0, body.indexOf("\"features\""))));
        boolean done = true;
        while (done && m.find()) {
            String expiresOn = field(m.group(), "expiresOn");
            done = set(plant, (int) number(m.group(), "zone", -1), expiresOn.isEmpty() ? null : expiresOn, field(m.group(), "id"), number(m.group(), "value", 0));
        }
        answer(ex, done);
    }

    /** Answers a change the plant kept (200) or refused as out of range (400). */
    static void answer(HttpExchange ex, boolean done) throws IOException {
        send(ex, done ? 200 : 400, done ? "{}" : "{\"message\":\"out of range\"}");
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
                economy = plant.items.get("ZoneEconomyTemp/" + zone), deroga = plant.items.get("ZoneDeroga/" + zone), pilot = plant.items.get("IsZonePilotOn/" + zone);
        return "{\"mod\":" + option(mode) + ","
                + "\"room\":" + plant.items.get("ZoneMeasuredTemp/" + zone).value + ",\"desired\":" + desired(plant, zone) + ","
                + "\"comf\":" + variable(comfort) + ",\"econ\":" + variable(economy) + ",\"heat\":" + (plant.items.get("ZoneHeatRequest/" + zone).value == 1) + ","
                + "\"der\":{\"temp\":" + deroga.value + ",\"exp\":\"" + (deroga.expiresOn == null ? "" : deroga.expiresOn) + "\",\"enab\":" + (deroga.value > 0) + "},"
                + "\"antiFreezeTemp\":5.0,\"fireplace\":null,\"pilot\":" + (pilot != null && pilot.value == 1) + "}";
    }

    static final String[] BSB_ZONE_MODES = {"Off", "Auto", "Reduced", "Comfort"};

    /** A Bsb zone as the app reads it (BsbZoneDataDto): it heats to its comfort temperature (Comfort, Auto), its reduced one, or keeps 8° (Off). */
    static String bsbZone(Plant plant, int zone) {
        Item mode = plant.items.get("mode/" + zone), comfort = plant.items.get("chComfTemp/" + zone), reduced = plant.items.get("chRedTemp/" + zone);
        double desired = mode.value == 0 ? 8 : mode.value == 2 ? reduced.value : comfort.value;
        return "{\"mode\":" + option(mode) + ",\"heatingOn\":" + (mode.value != 0) + ",\"coolingOn\":false,\"hasRoomSens\":true,\"chComfTemp\":" + variable(comfort)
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
    final Map<String, String> preferences = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> trackedDevices = new ConcurrentHashMap<>();

    Geofencing(Boilers boilers) {
        this.boilers = boilers;
    }

    boolean handle(HttpExchange ex, String method, String path, String body, String user) throws IOException {
        if (!Boilers.USER.equals(user)) return false;
        String[] parts = path.split("/");
        String gw = path.startsWith("/api/v2/geofencing/") || path.startsWith("/api/v2/sites/") ? parts[4] : parts.length > 5 ? parts[5] : "";
        Boilers.Plant plant = boilers.own(user, gw);
        if (plant == null && !path.equals("/api/v2/geofencing/push")) {
            return false;
        } else if (method.equals("POST") && path.equals("/api/v2/sites/" + gw + "/gmaps")) {
            plant.location = site(body);
            send(ex, 200, "{}");
        } else if (method.equals("POST") && path.matches("/api/v2/remote/zones/[^/]+/\\d+/geofenceDeroga")) {
            if (body.trim().equals("true")) plant.geofenceDerogas.add(Integer.parseInt(parts[6]));
            else plant.geofenceDerogas.remove(Integer.parseInt(parts[6]));
            send(ex, 200, "{}");
        } else if (path.matches("/api/v2/remote/plants/[^/]+/smartComfortPreferences")) {
            if (method.equals("POST")) preferences.put(gw, body);
            send(ex, 200, preferences.getOrDefault(gw, "{\"notifyOnDerogaGeofencing\":false,\"notifyOnPrediction\":false}"));
        } else if (method.equals("GET") && path.matches("/api/v2/geofencing/[^/]+/trackedMobileDevices")) {
            Map<String, String> devices = trackedDevices.getOrDefault(gw, Map.of());
            send(ex, 200, "{" + String.join(",", devices.entrySet().stream().map(d -> "\"" + d.getKey() + "\":" + d.getValue()).toList()) + "}");
        } else if (method.equals("POST") && path.equals("/api/v2/geofencing/push")) {
            Matcher m = Pattern.compile("\\{[^{}]*\"mobdev\"[^{}]*(\\{[^{}]*\\})?[^{}]*\\}").matcher(body);
            while (m.find()) {
                String event = m.group(), device = field(event, "mobdev"), gateway = field(event, "gw");
                Matcher info = Pattern.compile("\"mobdevInfo\"\\s*:\\s*(\\{[^{}]*\\})").matcher(event);
                String details = info.find() ? info.group(1) : "{}";
                int evt = (int) number(event, "evt", 0);
                if (evt == 2) trackedDevices.getOrDefault(gateway, new ConcurrentHashMap<>()).remove(device);
                else trackedDevices.computeIfAbsent(gateway, k -> new ConcurrentHashMap<>())
                        .put(device, "{\"evt\":" + evt + (details.equals("{}") ? "}" : "," + details.substring(1)));
            }
            send(ex, 200, "{\"unsubscribeList\":[]}");
        } else {
            return false;
        }
        return true;
    }
}
