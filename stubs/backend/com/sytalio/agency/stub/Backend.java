// Stand-in for the app's backend server, for tests and the start only; it is not the real server.
package com.sytalio.agency.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Serves https://backend.example/country/..., https://backend.service.example/upload/, emm/, micromdm/
 * and the images under backend.example/images/ and storage.banner-cdn.example/image/ on 127.0.0.1:443.
 * The host names reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file). Requests are told
 * apart by path alone (HTTP/2 sends no Host header). State lives in memory; {@link #reset()} restores
 * the start state. An endpoint is one method plus one entry in {@link #endpoints}.
 */
public final class Backend {

    public static final String ACCOUNT_ID = "1001";
    public static final String USERNAME = "retailer";
    public static final String PASSWORD = "secret123";

    private static final String[] HOSTS = {"backend.example", "backend.service.example", "storage.banner-cdn.example"};
    private static final String TRUST_STORE_PASSWORD = "stand-in";
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private static Backend instance;

    /** A retailer account; fields the app reads, plus what the server remembers for the session. */
    static final class Retailer {
        String accountId, username, password, phone, fullname, email, companyName, parentName, address, stateName, cityName;
        String authToken, otp, mpin;
        String product1Point = "250", product2Point = "120", product1SchemePoint = "40", product2SchemePoint = "15";
    }

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Map<String, String>, JsonObject>> endpoints = new HashMap<>();

    private final Map<String, Retailer> retailers = new LinkedHashMap<>();             // by account_id
    // Customers and devices hold their fields under the JSON keys of CustomerResult and DeviceResult;
    // a customer's "account_id" names its retailer and a device's "customer_id" its customer.
    private final Map<String, Map<String, String>> customers = new LinkedHashMap<>();  // by customer id
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();    // by device id
    private final List<String> financers = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();                       // by file name, as received
    private final Map<String, byte[]> images = new HashMap<>();                        // by URL path, e.g. images/12/retailer_qr/1001.jpg

    private Backend() {
        endpoints.put("country/loginRetailer", this::loginRetailer);
        endpoints.put("country/retailerDeviceValidate", this::retailerDeviceValidate);
        endpoints.put("country/get_otp_by_sms", this::getOtpBySms);
        endpoints.put("country/setRetailerDeviceMpin", this::setRetailerDeviceMpin);

        // customer lists and device commands that several screens share
        endpoints.put("country/getCustomerListPage", f -> customerPage(f, c -> empty(f.get("filter")) || f.get("filter").equals(c.get("financer_name"))));
        endpoints.put("country/getCustomerListByDeviceStatusPage", f -> customerPage(f, c -> f.get("status").equals(lockStatus(c))));
        endpoints.put("country/devicelock", f -> lock(f, "1"));
        endpoints.put("country/deviceunlock", f -> lock(f, "0"));
        endpoints.put("country/send_emialert", this::sendEmiAlert);

        // dashboard
        endpoints.put("country/getRetailerAccountBalanceV2", this::accountBalance);
        endpoints.put("country/advertisement_show", this::advertisementShow);
        reset();
    }

    /** Starts the stand-in once per JVM (call before the app builds its first OkHttpClient). */
    public static synchronized Backend get() {
        if (instance == null) {
            // Retrofit delivers callbacks on the main thread only on a device's VM, which it knows by this name.
            System.setProperty("java.vm.name", "Dalvik");
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            Backend backend = new Backend();
            try {
                backend.start();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            instance = backend;
        }
        return instance;
    }

    private void start() throws Exception {
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("Backend stand-in CA").build();
        HeldCertificate.Builder serverCert = new HeldCertificate.Builder().signedBy(ca).commonName(HOSTS[0]);
        for (String host : HOSTS) serverCert.addSubjectAlternativeName(host);
        HandshakeCertificates handshake = new HandshakeCertificates.Builder()
                .heldCertificate(serverCert.build(), ca.certificate()).build();

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("backend-stand-in-ca", ca.certificate());
        File file = File.createTempFile("backend-stand-in-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        server.useHttps(handshake.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.this.dispatch(request);
            }
        });
        // The address the hosts file gives the backend's names (127.0.0.1 in stubs/hosts).
        server.start(InetAddress.getByName(HOSTS[0]), 443);
    }

    /** Restores the start state: one retailer account, nothing else. */
    public synchronized void reset() {
        retailers.clear();
        customers.clear();
        devices.clear();
        uploads.clear();
        images.clear();
        Retailer r = new Retailer();
        r.accountId = ACCOUNT_ID;
        r.username = USERNAME;
        r.password = PASSWORD;
        r.phone = "9876543210";
        r.fullname = "Ravi Kumar";
        r.email = "ravi.kumar@example.com";
        r.companyName = "Kumar Mobiles";
        r.parentName = "Sharma Distributors";
        r.address = "12 MG Road";
        r.stateName = "Maharashtra";
        r.cityName = "Pune";
        retailers.put(r.accountId, r);
        financers.clear();
        financers.addAll(List.of("Bajaj Finance", "HDB Financial", "Home Credit"));
        addCustomer("101", "Amit Sharma", "9123456780", "0", "1", "356789012345671", "356789012345672", "Samsung Galaxy A14", "0");
        addCustomer("102", "Priya Patel", "9123456781", "1", "1", "356789012345681", "356789012345682", "Redmi Note 12", "1");
        addCustomer("103", "Rahul Verma", "9123456782", "2", "0", "356789012345691", "", "iPhone 13", "0");
        resetDashboard();
    }

    /** Seeds a customer of the retailer with one device and an EMI plan. */
    private void addCustomer(String id, String name, String mobile, String appType, String status,
                             String imei1, String imei2, String product, String lockStatus) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("account_id", ACCOUNT_ID);
        c.put("id", id);
        c.put("fullname", name);
        c.put("mobile", mobile);
        c.put("email", name.toLowerCase().replace(' ', '.') + "@example.com");
        c.put("city", "Pune");
        c.put("app_type", appType);
        c.put("status", status);
        c.put("imei_slot", imei1);
        c.put("imei_slot2", imei2);
        c.put("serial_number", appType.equals("2") ? "F2LX" + id + "ABC" : "");
        c.put("product_name", product);
        c.put("registration_no", "REG" + id);
        c.put("created_date", "2026-11-0" + id.charAt(2));
        c.put("financer_name", financers.get(0));
        c.put("product_price", "15000");
        c.put("down_payment", "3000");
        c.put("balance_amt", "12000");
        c.put("month", "6");
        c.put("interest_rate", "12");
        c.put("total_emi_amt", "13440");
        c.put("emi_amount", "2240");
        c.put("emi_date", "2026-12-2" + id.charAt(2));
        c.put("anti_theft_code", "");
        c.put("anti_theft_status", "0");
        customers.put(id, c);
        Map<String, String> d = new LinkedHashMap<>();
        d.put("customer_id", id);
        d.put("id", "2" + id.substring(1));
        d.put("brand", product.split(" ")[0]);
        d.put("manufacturer", product.split(" ")[0]);
        d.put("model", product);
        d.put("imei_slot1", imei1);
        d.put("imei_slot2", imei2);
        d.put("serial_number", c.get("serial_number"));
        d.put("os", appType.equals("2") ? "iOS 17" : "Android 13");
        d.put("lock_status", lockStatus);
        d.put("camera_status", "0");
        d.put("app_lock", "0");
        d.put("call_status", "0");
        d.put("debug_status", "0");
        d.put("track", "0");
        d.put("sim_track", "0");
        d.put("lost_mode", "0");
        d.put("wallpaper_status", "0");
        d.put("pin", "");
        d.put("location_lat", "18.5204");
        d.put("location_lng", "73.8567");
        d.put("location_date", "2026-12-01 10:00:00");
        d.put("sim_number1", "91234" + id + "01");
        d.put("sim_provider1", "Jio");
        d.put("sim_number2", "");
        d.put("sim_provider2", "");
        d.put("create_datetime", c.get("created_date") + " 09:00:00");
        devices.put(d.get("id"), d);
    }

    /** A customer as the app reads it: its fields and its "device" list. */
    private JsonObject customerJson(Map<String, String> c) {
        JsonObject json = new JsonObject();
        c.forEach(json::addProperty);
        JsonArray list = new JsonArray();
        for (Map<String, String> d : devices.values()) {
            if (d.get("customer_id").equals(c.get("id"))) {
                JsonObject device = new JsonObject();
                d.forEach(device::addProperty);
                list.add(device);
            }
        }
        json.add("device", list);
        return json;
    }

    // ---- accessors for tests ----

    /** The OTP last sent to the account by get_otp_by_sms, or null. */
    public synchronized String lastOtp(String accountId) {
        Retailer r = retailers.get(accountId);
        return r == null ? null : r.otp;
    }

    /** Puts the account in the state a finished sign-in leaves: device validated with this token, MPIN set. */
    public synchronized void signIn(String accountId, String authToken, String mpin) {
        Retailer r = retailers.get(accountId);
        r.authToken = authToken;
        r.mpin = mpin;
    }

    /** A copy of a device's fields, as the commands left them. */
    public synchronized Map<String, String> device(String id) {
        return new LinkedHashMap<>(devices.get(id));
    }

    /** A copy of a customer's fields. */
    public synchronized Map<String, String> customer(String id) {
        return new LinkedHashMap<>(customers.get(id));
    }

    /** The MPIN stored by setRetailerDeviceMpin, or null. */
    public synchronized String mpin(String accountId) {
        Retailer r = retailers.get(accountId);
        return r == null ? null : r.mpin;
    }

    /** The auth_token remembered by retailerDeviceValidate, or null. */
    public synchronized String authToken(String accountId) {
        Retailer r = retailers.get(accountId);
        return r == null ? null : r.authToken;
    }

    /** Bytes of the file last uploaded under this file name, or null. */
    public synchronized byte[] upload(String fileName) {
        return uploads.get(fileName);
    }

    /** Seeds an image served by GET, path as in the URL, e.g. "images/12/banners/b1.png" or "image/Banner_01.png". */
    public synchronized void putImage(String path, byte[] bytes) {
        images.put(path, bytes);
    }

    // ---- endpoints (all POST) ----

    private JsonObject loginRetailer(Map<String, String> f) {
        String username = f.getOrDefault("username", "").trim();
        for (Retailer r : retailers.values()) {
            if (r.username.equals(username) && r.password.equals(f.get("password"))) {
                return success("Login successful", row("account_id", r.accountId, "phone", r.phone, "fullname", r.fullname));
            }
        }
        return failure("Invalid username or password");
    }

    private JsonObject retailerDeviceValidate(Map<String, String> f) {
        Retailer r = retailers.get(f.get("account_id"));
        if (r == null) return failure("Unknown account");
        String token = f.get("auth_token");
        if (token == null || token.isEmpty()) return failure("Device token missing");
        r.authToken = token;
        return success("Device validated successfully");
    }

    private JsonObject getOtpBySms(Map<String, String> f) {
        Retailer r = retailers.get(f.get("account_id"));
        if (r == null) return failure("Unknown account");
        r.otp = String.format("%06d", random.nextInt(1_000_000));
        return success("OTP sent to your registered mobile number", row("otp", r.otp));
    }

    private JsonObject setRetailerDeviceMpin(Map<String, String> f) {
        Retailer r = retailers.get(f.get("account_id"));
        if (r == null || r.authToken == null || !r.authToken.equals(f.get("auth_token"))) {
            return failure("Device not validated, please login again");
        }
        String mpin = f.get("mpin");
        if (mpin == null || !mpin.matches("\\d{4}")) return failure("MPIN must be 4 digits");
        r.mpin = mpin;
        return success("MPIN set successfully", row("account_id", r.accountId, "fullname", r.fullname, "phone", r.phone));
    }

    /** Makes an uploaded file downloadable at images/12/<folder>/<name>; upload endpoints call this. */
    private boolean publish(String folder, String fileName) {
        byte[] bytes = fileName == null ? null : uploads.get(fileName);
        if (bytes == null) return false;
        images.put("images/12/" + folder + "/" + fileName, bytes);
        return true;
    }

    // ---- customer lists and device commands that several screens share ----

    private static final int PAGE_SIZE = 10;

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** The retailer whose account_id and mpin the request carries, or null. */
    private Retailer retailer(Map<String, String> f) {
        Retailer r = retailers.get(f.get("account_id"));
        return r != null && r.mpin != null && r.mpin.equals(f.get("mpin")) ? r : null;
    }

    private String lockStatus(Map<String, String> customer) {
        for (Map<String, String> d : devices.values()) {
            if (d.get("customer_id").equals(customer.get("id"))) return d.get("lock_status");
        }
        return null;
    }

    /** One page of the retailer's customers that pass the filter; page_no names the next page, "" on the last. */
    private JsonObject customerPage(Map<String, String> f, java.util.function.Predicate<Map<String, String>> filter) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : customers.values()) {
            if (c.get("account_id").equals(f.get("account_id")) && filter.test(c)) rows.add(c);
        }
        int page = empty(f.get("page_no")) ? 1 : Integer.parseInt(f.get("page_no"));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= rows.size()) return failure("No customers found");
        JsonObject reply = success(rows.size() + " customers found");
        JsonArray data = new JsonArray();
        for (Map<String, String> c : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) data.add(customerJson(c));
        reply.add("data", data);
        reply.addProperty("page_no", from + PAGE_SIZE < rows.size() ? String.valueOf(page + 1) : "");
        return reply;
    }

    /** The device named by device_id when it belongs to a customer of the requesting retailer, or null. */
    private Map<String, String> device(Map<String, String> f) {
        Map<String, String> d = devices.get(f.get("device_id"));
        if (retailer(f) == null || d == null) return null;
        Map<String, String> c = customers.get(d.get("customer_id"));
        return c != null && c.get("account_id").equals(f.get("account_id")) ? d : null;
    }

    private JsonObject lock(Map<String, String> f, String lockStatus) {
        Map<String, String> d = device(f);
        if (d == null) return failure("Device not found");
        d.put("lock_status", lockStatus);
        return success(lockStatus.equals("1") ? "Device locked successfully" : "Device unlocked successfully");
    }

    private JsonObject sendEmiAlert(Map<String, String> f) {
        Map<String, String> d = device(f);
        if (d == null) return failure("Device not found");
        d.put("emi_alert", f.get("emi_amount"));
        return success("EMI alert sent to the device");
    }

    // ---- dashboard ----

    private static final String[] BANNERS = {"banner_1.png", "banner_2.png"};
    private static final String POPUP = "offer.png";
    private int latestVersion;

    private void resetDashboard() {
        latestVersion = 12;
        for (String name : BANNERS) images.put("images/12/banners/" + name, png(0x1A3D7C));
        images.put("images/12/banners/" + POPUP, png(0xF2A900));
        for (int i = 1; i <= 3; i++) images.put("image/Banner_0" + i + ".png", png(0x4CAF50));
    }

    /** The app version the balance reply announces as the latest; 12 is the app's own. */
    public synchronized void setLatestVersion(int version) {
        latestVersion = version;
    }

    /** The retailer's points, and counts of its customers and their devices by state. */
    private JsonObject accountBalance(Map<String, String> f) {
        Retailer r = retailer(f);
        if (r == null || r.authToken == null || !r.authToken.equals(f.get("auth_token"))) {
            JsonObject reply = reply("failure", "Session expired, please login again");
            reply.addProperty("status", "200");
            return reply;
        }
        int[] n = new int[10]; // product1..3, inactive, install, deactive, uninstall, locked, unlocked, removed Apple profile
        for (Map<String, String> c : customers.values()) {
            if (!c.get("account_id").equals(r.accountId)) continue;
            n[Integer.parseInt(c.get("app_type"))]++;
            n[3 + Integer.parseInt(c.get("status"))]++;  // status 0 inactive, 1 installed, 2 deactivated, 3 uninstalled
            n["1".equals(lockStatus(c)) ? 7 : 8]++;
            if ("1".equals(c.get("removed_apple_profile"))) n[9]++;
        }
        JsonObject reply = success("Balance loaded", row("product1", "" + n[0], "product2", "" + n[1], "product3", "" + n[2],
                "product1_point", r.product1Point, "product2_point", r.product2Point,
                "product1_scheme_point", r.product1SchemePoint, "product2_scheme_point", r.product2SchemePoint,
                "inactive", "" + n[3], "install", "" + n[4], "deactive", "" + n[5], "uninstall", "" + n[6],
                "punonlock", "" + n[7], "punonregister", "" + n[8], "removed_apple_profile", "" + n[9],
                "apk_url", "https://backend.example/apk/agency-" + latestVersion + ".apk"));
        reply.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("latest_version", latestVersion);
        reply.addProperty("status", "1");
        return reply;
    }

    private JsonObject advertisementShow(Map<String, String> f) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        JsonObject banner = row("advertise_title", "Festive offer", "banner_image", POPUP);
        for (int i = 0; i < 4; i++) banner.addProperty("card_image_" + i, i < BANNERS.length ? BANNERS[i] : null);
        return success("Advertisement found", banner);
    }

    /** A small PNG of one colour. */
    private static byte[] png(int rgb) {
        int w = 32, h = 16;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * w);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] zipped = new byte[raw.length + 64];
        zipped = Arrays.copyOf(zipped, deflater.deflate(zipped));
        ByteBuffer out = ByteBuffer.allocate(8 + 25 + 12 + zipped.length + 12);
        out.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array()); // 8-bit RGB
        chunk(out, "IDAT", zipped);
        chunk(out, "IEND", new byte[0]);
        return out.array();
    }

    private static void chunk(ByteBuffer out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).putInt((int) crc.getValue());
    }

    // ---- JSON ----

    private static JsonObject success(String message, JsonObject... rows) {
        JsonObject reply = reply("success", message);
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) data.add(row);
        if (rows.length > 0) reply.add("data", data);
        return reply;
    }

    private static JsonObject failure(String message) {
        return reply("failure", message);
    }

    private static JsonObject reply(String response, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response", response);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject row(String... keysAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) row.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    // ---- HTTP ----

    private synchronized MockResponse dispatch(RecordedRequest request) {
        String path = String.valueOf(request.getPath()).replaceFirst("^/", "").replaceFirst("\\?.*", "");
        try {
            if ("GET".equals(request.getMethod()) && (path.startsWith("images/") || path.startsWith("image/"))) {
                byte[] bytes = images.get(path);
                if (bytes == null) return new MockResponse().setResponseCode(404);
                String type = URLConnection.guessContentTypeFromName(path);
                return new MockResponse()
                        .setHeader("Content-Type", type != null ? type : "application/octet-stream")
                        .setBody(new Buffer().write(bytes));
            }
            Function<Map<String, String>, JsonObject> endpoint = endpoints.get(path);
            if (endpoint == null || !"POST".equals(request.getMethod())) return new MockResponse().setResponseCode(404);
            String type = request.getHeader("Content-Type");
            byte[] body = request.getBody().readByteArray();
            Map<String, String> fields = type != null && type.startsWith("multipart/")
                    ? multipart(type, body)
                    : form(new String(body, StandardCharsets.UTF_8));
            return new MockResponse()
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(endpoint.apply(fields).toString());
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** application/x-www-form-urlencoded body → fields, URL-decoded. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** multipart/form-data body → text parts as fields; file parts stored in uploads, field = file name. */
    private Map<String, String> multipart(String contentType, byte[] body) {
        String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so file bytes survive
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.endsWith("\r\n")) continue; // preamble or the closing "--"
            String head = part.substring(0, headEnd);
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Matcher fileName = FILE_NAME.matcher(head);
            if (fileName.find()) {
                uploads.put(fileName.group(1), content);
                fields.put(name.group(1), fileName.group(1));
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
