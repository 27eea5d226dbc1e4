// Stand-in for the app's server: a small in-memory HTTP server that answers the passenger app's
// calls to /index.php/mobile/index/<operation>, and lets a run or a test play the driver.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.server.Records.Driver;
import standin.server.Records.Favorite;
import standin.server.Records.Service;
import standin.server.Records.User;
import standin.server.Records.Voucher;

/**
 * Every JSON reply is HTTP 200 with code, message, operation and lang ("es"); data when there is
 * some. All state lives in this object and every access to it is synchronized on it.
 */
public class StandInServer {

    static final String PREFIX = "/index.php/mobile/index/";
    private static final String PICTURE = "rUserPicture";

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Service> services = new LinkedHashMap<>();
    private final List<Driver> fleet = Records.loadFleet();
    private final List<Voucher> vouchers = Records.loadVouchers();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new LinkedHashMap<>();
    private int nextUserId = 1;
    private int nextServiceId = 1001;

    private HttpServer http;
    private ExecutorService executor;

    // ---------------------------------------------------------------- lifecycle

    /** Starts listening on 127.0.0.1 (port 0 picks a free one) and returns http://127.0.0.1:PORT. */
    public synchronized String start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return baseUrl();
    }

    public synchronized String baseUrl() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        HttpServer stopping;
        ExecutorService threads;
        synchronized (this) {
            stopping = http;
            threads = executor;
            http = null;
            executor = null;
        }
        if (stopping != null) {
            stopping.stop(0);
            threads.shutdownNow();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                Http.sendJson(exchange, 404, reply(0, "Ruta desconocida", path).toString());
                return;
            }
            String operation = path.substring(PREFIX.length());
            Map<String, String> params = Http.params(exchange);
            if (operation.startsWith(PICTURE + "/")) {
                String id = operation.substring(PICTURE.length() + 1);
                record(PICTURE, Map.of("id", id));
                if (!id.matches("\\d{1,9}")) {
                    Http.sendJson(exchange, 404, reply(0, "Imagen no encontrada", PICTURE).toString());
                    return;
                }
                Http.send(exchange, 200, "image/png", Http.placeholderPng(Integer.parseInt(id), 64));
                return;
            }
            JSONObject answer = answer(operation, params);
            Http.sendJson(exchange, answer == null ? 404 : 200,
                    (answer == null ? reply(0, "Operacion desconocida", operation) : answer).toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.sendJson(exchange, 500, "{\"code\":0,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            exchange.close();
        }
    }

    /** The JSON reply to one operation, or null when the operation is unknown. */
    synchronized JSONObject answer(String operation, Map<String, String> params) {
        record(operation, params);
        switch (operation) {
            case "signUpUser": return signUpUser(params);
            case "logInUser": return logInUser(params);
            case "changePassword": return changePassword(params);
            case "rTaxiService": return requestService(params);
            case "rTaxiServiceStatus": return serviceStatus(operation, params);
            case "pCancelTaxiService":
            case "pCancelTaxiServiceGeodriver": return cancelService(operation, params);
            case "pTaxiServiceRateDriver": return rateDriver(params);
            case "rFavoriteAddressList": return favoriteAddresses(params);
            default: return null;
        }
    }

    private synchronized void record(String operation, Map<String, String> params) {
        requests.add(operation);
        lastParams.put(operation, new LinkedHashMap<>(params));
    }

    // ---------------------------------------------------------------- passenger operations

    private JSONObject signUpUser(Map<String, String> p) {
        String op = "signUpUser";
        if (missing(p, "name", "lastname", "mobile", "email", "password") || !p.get("email").contains("@")) {
            return reply(0, "Faltan datos o no son validos", op);
        }
        String email = p.get("email").trim().toLowerCase();
        String username = blank(p.get("username")) ? email : p.get("username").trim().toLowerCase();
        if (findUser(email) != null || findUser(username) != null) {
            return reply(3, "El correo ya esta en uso", op);
        }
        int id = addUser(p.get("name").trim(), p.get("lastname").trim(), p.get("mobile").trim(), email, p.get("password"));
        users.get(id).username = username;
        return reply(1, "Usuario creado", op);
    }

    private JSONObject logInUser(Map<String, String> p) {
        String op = "logInUser";
        if (missing(p, "username", "password")) {
            return reply(0, "Faltan datos", op);
        }
        User user = findUser(p.get("username"));
        if (user == null) {
            return reply(3, "El usuario no existe", op);
        }
        if (!user.password.equals(p.get("password"))) {
            return reply(2, "Clave incorrecta", op);
        }
        JSONObject json = new JSONObject();
        put(json, "id", user.id);
        put(json, "name", user.name);
        put(json, "lastname", user.lastname);
        put(json, "mobileNumber", user.mobile);
        put(json, "email", user.email);
        JSONObject data = new JSONObject();
        put(data, "user", json);
        return put(reply(1, "Bienvenido", op), "data", data);
    }

    private JSONObject changePassword(Map<String, String> p) {
        String op = "changePassword";
        if (missing(p, "user_id", "current_password", "new_password")) {
            return reply(2, "Faltan datos", op);
        }
        User user = users.get(toInt(p.get("user_id")));
        if (user == null) {
            return reply(2, "El usuario no existe", op);
        }
        if (!user.password.equals(p.get("current_password"))) {
            return reply(0, "La clave actual no es correcta", op);
        }
        if (p.get("new_password").equals(user.password)) {
            return reply(2, "La clave nueva es igual a la actual", op);
        }
        user.password = p.get("new_password");
        return reply(1, "Clave cambiada", op);
    }

    private JSONObject requestService(Map<String, String> p) {
        String op = "rTaxiService";
        String mode = blank(p.get("assignment_mode")) ? "gps" : p.get("assignment_mode").trim();
        String payment = blank(p.get("payment_type")) ? "cash" : p.get("payment_type").trim();
        boolean scheduled = mode.equals("scheduled");
        boolean voucher = payment.equals("voucher");
        if (missing(p, "user_id", "origin_address", "origin_latitude", "origin_longitude")
                || toInt(p.get("user_id")) == null
                || toDouble(p.get("origin_latitude")) == null || toDouble(p.get("origin_longitude")) == null
                || !(mode.equals("gps") || scheduled) || !(payment.equals("cash") || voucher)
                || (scheduled && missing(p, "scheduled_date"))
                || (voucher && missing(p, "voucher_code", "voucher_company_code", "voucher_password"))) {
            return reply(0, "Faltan datos o no son validos", op);
        }
        String pickUpTime = scheduled ? reformatDate(p.get("scheduled_date").trim()) : format(new Date());
        if (pickUpTime == null) {
            return reply(0, "La fecha programada no es valida", op);
        }
        User user = users.get(toInt(p.get("user_id")));
        if (user == null) {
            return reply(4, "El usuario no existe", op);
        }
        for (Service s : services.values()) {
            if (s.userId == user.id && s.isOpen()) {
                return reply(2, "Ya tiene un servicio en curso", op);
            }
        }
        if (voucher) {
            Voucher v = findVoucher(p.get("voucher_code").trim(), p.get("voucher_company_code").trim());
            if (v == null) {
                return reply(8, "El vale no existe", op);
            }
            if (!v.password.equals(p.get("voucher_password"))) {
                return reply(9, "La clave del vale no es correcta", op);
            }
        }
        Service s = new Service();
        s.id = nextServiceId++;
        s.userId = user.id;
        s.originAddress = p.get("origin_address").trim();
        s.originComplement = text(p.get("origin_complement"));
        s.originCity = text(p.get("origin_locality"));
        s.originLatitude = p.get("origin_latitude").trim();
        s.originLongitude = p.get("origin_longitude").trim();
        s.destinyAddress = text(p.get("destiny_address"));
        s.observations = text(p.get("observations"));
        s.clientVehiclePlate = text(p.get("vehicle_plate"));
        s.pickUpTime = pickUpTime;
        s.assignmentMode = mode;
        s.paymentType = payment;
        s.voucherCode = voucher ? p.get("voucher_code").trim() : "";
        services.put(s.id, s);
        if ("true".equals(p.get("origin_address_favorite"))) {
            keepFavorite(user, s);
        }
        return statusReply(1, "Servicio creado", op, s);
    }

    private JSONObject serviceStatus(String op, Map<String, String> p) {
        Object found = ownService(op, p);
        if (found instanceof JSONObject) {
            return (JSONObject) found;
        }
        return statusReply(1, "Estado del servicio", op, (Service) found);
    }

    /** Cancels a pending or assigned service; any other service is answered with its state as is. */
    private JSONObject cancelService(String op, Map<String, String> p) {
        Object found = ownService(op, p);
        if (found instanceof JSONObject) {
            return (JSONObject) found;
        }
        Service s = (Service) found;
        if (s.status == Records.PENDING || s.status == Records.ASSIGNED) {
            s.status = Records.CANCELED;
            return statusReply(1, "Servicio cancelado", op, s);
        }
        return statusReply(1, s.status == Records.CANCELED ? "Servicio cancelado" : "El servicio ya no se puede cancelar", op, s);
    }

    private JSONObject rateDriver(Map<String, String> p) {
        String op = "pTaxiServiceRateDriver";
        Double rating = toDouble(p.get("rating"));
        if (missing(p, "service_id", "user_id", "rating") || rating == null || rating < 0 || rating > 5) {
            return reply(0, "Faltan datos o no son validos", op);
        }
        Service s = services.get(toInt(p.get("service_id")));
        Integer userId = toInt(p.get("user_id"));
        if (s == null || userId == null || s.userId != userId || s.status != Records.FINISHED
                || !matches(p.get("driver_id"), s.driver.id) || !matches(p.get("vehicle_id"), s.driver.vehicleId)) {
            return reply(2, "No se puede calificar este servicio", op);
        }
        if (s.rating != null) {
            return reply(3, "El servicio ya fue calificado", op);
        }
        s.rating = rating;
        return reply(1, "Gracias por su calificacion", op);
    }

    private JSONObject favoriteAddresses(Map<String, String> p) {
        String op = "rFavoriteAddressList";
        if (missing(p, "user_id")) {
            return reply(0, "Faltan datos", op);
        }
        User user = users.get(toInt(p.get("user_id")));
        if (user == null) {
            return reply(4, "El usuario no existe", op);
        }
        if (user.favorites.isEmpty()) {
            return reply(2, "No tiene direcciones favoritas", op);
        }
        JSONArray data = new JSONArray();
        for (Favorite f : user.favorites) {
            JSONObject json = new JSONObject();
            put(json, "originAddress", f.address);
            put(json, "originComplement", f.complement);
            put(json, "originLatitude", f.latitude);
            put(json, "originLongitude", f.longitude);
            data.put(json);
        }
        return put(reply(1, "Direcciones favoritas", op), "data", data);
    }

    // ---------------------------------------------------------------- driver's side

    /**
     * Assigns the free driver nearest to the service's origin (status 2) and returns the driver's
     * id. A driver is free while on no assigned or boarded service.
     */
    public synchronized int assignNearestDriver(int serviceId) {
        Service s = service(serviceId, Records.PENDING);
        double lat = Double.parseDouble(s.originLatitude);
        double lng = Double.parseDouble(s.originLongitude);
        Driver best = null;
        for (Driver d : fleet) {
            if (isFree(d) && (best == null || distance(d, lat, lng) < distance(best, lat, lng))) {
                best = d;
            }
        }
        if (best == null) {
            throw new IllegalStateException("no free driver");
        }
        s.driver = best;
        s.status = Records.ASSIGNED;
        return best.id;
    }

    /** The assigned vehicle is waiting at the origin (vehicleArrived true). */
    public synchronized void markVehicleArrived(int serviceId) {
        service(serviceId, Records.ASSIGNED).vehicleArrived = true;
    }

    /** Moves the vehicle of an assigned or boarded service. */
    public synchronized void moveVehicle(int serviceId, double latitude, double longitude) {
        Service s = service(serviceId, Records.ASSIGNED, Records.BOARDED);
        s.driver.latitude = latitude;
        s.driver.longitude = longitude;
    }

    /** The passenger got in (status 7). */
    public synchronized void boardPassenger(int serviceId) {
        service(serviceId, Records.ASSIGNED).status = Records.BOARDED;
    }

    /** The trip ended (status 3); the driver is free again. */
    public synchronized void finishService(int serviceId) {
        service(serviceId, Records.ASSIGNED, Records.BOARDED).status = Records.FINISHED;
    }

    /** The service is turned down (status 5), whether pending or assigned. */
    public synchronized void rejectService(int serviceId) {
        service(serviceId, Records.PENDING, Records.ASSIGNED).status = Records.REJECTED;
    }

    // ---------------------------------------------------------------- lookups for runs and tests

    /** Creates a user as signUpUser does and returns its id. */
    public synchronized int addUser(String name, String lastname, String mobile, String email, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.lastname = lastname;
        u.mobile = mobile;
        u.email = email.trim().toLowerCase();
        u.username = u.email;
        u.password = password;
        users.put(u.id, u);
        return u.id;
    }

    /** The id of the user with this email or username, or 0. */
    public synchronized int userIdOf(String emailOrUsername) {
        User u = findUser(emailOrUsername);
        return u == null ? 0 : u.id;
    }

    /** The password stored for this email or username, as the app sent it, or null. */
    public synchronized String passwordOf(String emailOrUsername) {
        User u = findUser(emailOrUsername);
        return u == null ? null : u.password;
    }

    /** The id of the user's most recent service, or 0. */
    public synchronized int latestServiceOf(int userId) {
        int latest = 0;
        for (Service s : services.values()) {
            if (s.userId == userId) {
                latest = s.id;
            }
        }
        return latest;
    }

    /** The service's statusCode, or 0 when there is no such service. */
    public synchronized int statusOf(int serviceId) {
        Service s = services.get(serviceId);
        return s == null ? 0 : s.status;
    }

    /** The id of the driver on the service, or 0. */
    public synchronized int driverOf(int serviceId) {
        Service s = services.get(serviceId);
        return s == null || s.driver == null ? 0 : s.driver.id;
    }

    /** The rating given to the service, or null. */
    public synchronized Double ratingOf(int serviceId) {
        Service s = services.get(serviceId);
        return s == null ? null : s.rating;
    }

    /** The service as rTaxiServiceStatus would give it (the whole reply), or null. */
    public synchronized JSONObject serviceJson(int serviceId) {
        Service s = services.get(serviceId);
        return s == null ? null : statusReply(1, "Estado del servicio", "rTaxiServiceStatus", s);
    }

    /** Operation names in the order they were called (rUserPicture for pictures). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The parameters of the last call of an operation, or null. */
    public synchronized Map<String, String> lastParams(String operation) {
        Map<String, String> p = lastParams.get(operation);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    // ---------------------------------------------------------------- helpers

    /** The service named by service_id, owned by user_id, or the error reply to send instead. */
    private Object ownService(String op, Map<String, String> p) {
        if (missing(p, "user_id", "service_id")) {
            return reply(0, "Faltan datos", op);
        }
        Integer userId = toInt(p.get("user_id"));
        if (userId == null || !users.containsKey(userId)) {
            return reply(4, "El usuario no existe", op);
        }
        Service s = services.get(toInt(p.get("service_id")));
        if (s == null || s.userId != userId) {
            return reply(2, "El servicio no existe", op);
        }
        return s;
    }

    private JSONObject statusReply(int code, String message, String op, Service s) {
        JSONObject service = new JSONObject();
        put(service, "id", s.id);
        put(service, "statusCode", s.status);
        put(service, "originAddress", s.originAddress);
        put(service, "originComplement", s.originComplement);
        put(service, "originCity", s.originCity);
        put(service, "originLatitude", s.originLatitude);
        put(service, "originLongitude", s.originLongitude);
        put(service, "destinyAddress", s.destinyAddress);
        put(service, "observations", s.observations);
        put(service, "pickUpTime", s.pickUpTime);
        put(service, "paymentType", s.paymentType);

        Driver d = s.driver;
        JSONObject driver = new JSONObject();
        put(driver, "id", d == null ? 0 : d.id);
        put(driver, "name", d == null ? "" : d.name);
        put(driver, "lastname", d == null ? "" : d.lastname);
        put(driver, "mobileNumber", d == null ? "" : d.mobileNumber);
        put(driver, "phoneNumber", d == null ? "" : d.phoneNumber);

        JSONObject vehicle = new JSONObject();
        put(vehicle, "id", d == null ? 0 : d.vehicleId);
        put(vehicle, "plate", d == null ? "" : d.plate);
        put(vehicle, "vehicleArrived", s.vehicleArrived);
        put(vehicle, "latitude", d == null ? "0" : String.valueOf(d.latitude));
        put(vehicle, "longitude", d == null ? "0" : String.valueOf(d.longitude));

        JSONObject passenger = new JSONObject();
        put(passenger, "id", s.userId);
        put(passenger, "clientVehiclePlate", s.clientVehiclePlate);

        JSONObject data = new JSONObject();
        put(data, "service", service);
        put(data, "driver", driver);
        put(data, "vehicle", vehicle);
        put(data, "passenger", passenger);
        return put(reply(code, message, op), "data", data);
    }

    private static JSONObject reply(int code, String message, String operation) {
        JSONObject json = new JSONObject();
        put(json, "code", code);
        put(json, "message", message);
        put(json, "operation", operation);
        put(json, "lang", "es");
        return json;
    }

    private static JSONObject put(JSONObject json, String name, Object value) {
        try {
            return json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void keepFavorite(User user, Service s) {
        for (Favorite f : user.favorites) {
            if (f.address.equals(s.originAddress) && f.complement.equals(s.originComplement)) {
                return;
            }
        }
        Favorite f = new Favorite();
        f.address = s.originAddress;
        f.complement = s.originComplement;
        f.latitude = Double.parseDouble(s.originLatitude);
        f.longitude = Double.parseDouble(s.originLongitude);
        user.favorites.add(f);
    }

    private Service service(int serviceId, int... allowedStatuses) {
        Service s = services.get(serviceId);
        if (s == null) {
            throw new IllegalArgumentException("no service " + serviceId);
        }
        for (int allowed : allowedStatuses) {
            if (s.status == allowed) {
                return s;
            }
        }
        throw new IllegalStateException("service " + serviceId + " has status " + s.status);
    }

    private boolean isFree(Driver d) {
        for (Service s : services.values()) {
            if (s.driver == d && (s.status == Records.ASSIGNED || s.status == Records.BOARDED)) {
                return false;
            }
        }
        return true;
    }

    /** Distance in km along the earth's surface. */
    private static double distance(Driver d, double lat, double lng) {
        double dLat = Math.toRadians(d.latitude - lat);
        double dLng = Math.toRadians(d.longitude - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private User findUser(String emailOrUsername) {
        if (emailOrUsername == null) {
            return null;
        }
        String key = emailOrUsername.trim().toLowerCase();
        for (User u : users.values()) {
            if (u.email.equals(key) || u.username.equals(key)) {
                return u;
            }
        }
        return null;
    }

    private Voucher findVoucher(String code, String companyCode) {
        for (Voucher v : vouchers) {
            if (v.code.equalsIgnoreCase(code) && v.companyCode.equalsIgnoreCase(companyCode)) {
                return v;
            }
        }
        return null;
    }

    /** The app sends the scheduled date as yyyy/MM/dd HH:mm:ss; replies carry yyyy-MM-dd HH:mm:ss. */
    private static String reformatDate(String sent) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        in.setLenient(false);
        try {
            return format(in.parse(sent));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** True when the sent id is absent, blank or "0", or names the expected id. */
    private static boolean matches(String sent, int expected) {
        Integer id = toInt(sent);
        return blank(sent) || (id != null && (id == 0 || id == expected));
    }

    private static boolean missing(Map<String, String> p, String... names) {
        for (String name : names) {
            if (blank(p.get(name))) {
                return true;
            }
        }
        return false;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The number sent, or null when it is absent, not a number, or not finite. */
    private static Double toDouble(String s) {
        try {
            Double d = s == null ? null : Double.valueOf(s.trim());
            return d == null || d.isNaN() || d.isInfinite() ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
