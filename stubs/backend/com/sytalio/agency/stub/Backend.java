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
 * Serves https://backend.example/country/..., https://backend.service.example/upload/, emm/, micromdm/,
 * the images under backend.example/images/ and storage.banner-cdn.example/image/, and the agreement
 * page of the document viewer (drive.google.com/viewerng/viewer) on 127.0.0.1:443.
 * The host names reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file). Requests are told
 * apart by path alone (HTTP/2 sends no Host header). State lives in memory; {@link #reset()} restores
 * the start state. An endpoint is one method plus one entry in {@link #endpoints}.
 */
public final class Backend {

    public static final String ACCOUNT_ID = "1001";
    public static final String USERNAME = "retailer";
    public static final String PASSWORD = "secret123";

    private static final String[] HOSTS = {"backend.example", "backend.service.example", "storage.banner-cdn.example", "drive.google.com"};
    private static final String TRUST_STORE_PASSWORD = "stand-in";
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private static Backend instance;

    /** A retailer account; fields the app reads, plus what the server remembers for the session. */
    static final class Retailer {
        String accountId, username, password, phone, fullname, email, companyName, parentName, address, stateName, cityName;
        String authToken, otp, mpin;
        String product1Point = "250", product2Point = "120", product1SchemePoint = "40", product2SchemePoint = "15";
        String retailerQr, signaturePic, advertisement;   // file names of its uploads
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
    private final Map<String, String> codes = new HashMap<>();                         // enrolment code by customer id
    private final List<Map<String, String>> penalties = new ArrayList<>();             // customer_id, penalty_charges, remark
    private final List<Map<String, String>> offlineCommands = new ArrayList<>();       // device_id, command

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

        // customers: lists, registration, EMI details, enrolment codes
        endpoints.put("country/getCustomerListByCustomerStatusPage", f -> customerPage(f, c -> f.get("status").equals(c.get("status"))));
        // status "1": Apple customers whose profile was removed (deleted_date set); any other status: the rest of them
        endpoints.put("country/getAppleRemovedProfileCustomerListPageApi", f -> customerPage(f, c -> "2".equals(c.get("app_type")) && !empty(c.get("deleted_date")) == "1".equals(f.get("status"))));
        endpoints.put("country/getCustomerListSearchPage", f -> customerPage(f, c -> matches(c, f.get("search"))));
        endpoints.put("country/financer_list", this::financerList);
        endpoints.put("country/customerRegistrationByKegenV4", this::registerCustomer);
        endpoints.put("country/customerRegistrationByKegenUpdateV3", this::updateCustomer);
        endpoints.put("country/update_customer_detailsV2", this::updateEmiDetails);
        endpoints.put("upload/update_customer_details", f -> retailer(f) == null ? failure("Session expired, please login again")
                : publish("customer_profile", f.get("customer_profile")) ? success("Photo uploaded") : failure("Please choose a photo"));
        endpoints.put("emm/generate_code", f -> enrolmentCode(f, "device_owner"));
        endpoints.put("emm/generate_code_linkfl", f -> enrolmentCode(f, "linkfl"));
        endpoints.put("emm/linkflapk", f -> retailer(f) == null ? failure("Session expired, please login again")
                : linkReply("https://backend.example/apk/linkfl.apk?retailer=" + f.get("account_id")));
        endpoints.put("micromdm/generate_code", this::appleCode);
        endpoints.put("micromdm/apple_request_sync", this::appleSync);
        endpoints.put("micromdm/customer_update_postgres", this::checkEnrollment);

        // documents and signatures
        endpoints.put("upload/update_customer_aadhaar_pan_pic", this::uploadAadhaarPics);
        endpoints.put("country/update_customer_aadhaar_pan", this::updateAadhaarPan);
        endpoints.put("upload/update_customer_signature", f -> upload(f, "signature_pic"));
        endpoints.put("upload/update_retailer_signature", f -> upload(f, "signature_pic"));
        endpoints.put("country/update_customer_signature", this::updateCustomerSignature);
        endpoints.put("country/update_retailer_signature", this::updateRetailerSignature);

        // retailer profile, payment QR, advertisement
        endpoints.put("country/getRetailerProfile", this::getRetailerProfile);
        endpoints.put("upload/update_retailer_qr", f -> upload(f, "retailer_qr"));
        endpoints.put("country/update_retailer_qrcode", this::updateRetailerQrcode);
        endpoints.put("upload/update_retailer_ad", this::updateRetailerAd);
        endpoints.put("country/send_fcm_retailer_to_customer", this::sendFcmRetailerToCustomer);

        // customer details: profile, device commands (path → device field and value), penalties, anti-theft, Apple ID, offline log
        endpoints.put("country/getCustomerProfile", this::customerProfile);
        endpoints.put("country/devicedeactive", this::deactivate);
        String[][] commands = {
                {"device_reboot", null, null, "Reboot command sent to the device"},
                {"change_device_pinV1", "pin", "=pin", "Screen lock PIN sent to the device"},
                {"request_tracking", "track", "=status", "Tracking updated"},
                {"request_lost_mode", "lost_mode", "=status", "Lost mode updated"},
                {"request_debugging", "debug_status", "=status", "USB/OTG setting updated"},
                {"request_cameralock", "camera_status", "=status", "Camera setting updated"},
                {"request_applock", "app_lock", "1", "Apps locked"},
                {"request_appunlock", "app_lock", "0", "Apps unlocked"},
                {"request_outgoingcalllock", "call_status", "1", "Outgoing calls locked"},
                {"request_outgoingcallunlock", "call_status", "0", "Outgoing calls unlocked"},
                {"set_wallpaper_alert", "wallpaper_status", "1", "Wallpaper set"},
                {"remove_wallpaper_alert", "wallpaper_status", "0", "Wallpaper removed"},
                {"remove_wallpaper_policy", "wallpaper_status", "0", "Wallpaper policy removed"}};
        for (String[] c : commands) endpoints.put("country/" + c[0], f -> deviceCommand(f, c[1], c[2], c[3]));
        endpoints.put("country/send_command", this::sendCommand);
        endpoints.put("country/request_location", f -> deviceAnswer(f, d -> "Location: " + d.get("location_lat") + ", " + d.get("location_lng") + " at " + d.get("location_date")));
        endpoints.put("country/request_siminfo", f -> deviceAnswer(f, d -> "SIM 1: " + d.get("sim_number1") + " " + d.get("sim_provider1") + "; SIM 2: " + d.get("sim_number2") + " " + d.get("sim_provider2")));
        endpoints.put("country/offline_command_log", this::offlineCommandLog);
        endpoints.put("country/unclaim", f -> unclaim(f, false));
        endpoints.put("country/unclaim_apple", f -> unclaim(f, true));
        endpoints.put("country/applyPenaltyChargestoEmi", this::applyPenalty);
        endpoints.put("country/update_anti_theft_code_status", this::installAntiTheft);
        endpoints.put("country/appleCustomerByKegenUpdate", this::appleAccount);

        // EMI due list and details, multiple lock/unlock, top-up history, SIM changes
        endpoints.put("country/getCustomerEmiDueListPage", this::emiDueListPage);
        endpoints.put("country/getCustomerDateWiseListPage", f -> customerPage(f, c -> f.get("status").equals(lockStatus(c))
                && inRange(c.get("created_date"), f.get("from_date"), f.get("to_date"))));
        endpoints.put("country/get_emi_details", this::emiDetails);
        endpoints.put("country/update_emi_status", this::updateEmiStatus);
        endpoints.put("country/getRetailerTransaction", this::retailerTransaction);
        endpoints.put("country/getCustomerSimChangeDetails", this::simChangePage);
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
        down = false;
        retailers.clear();
        customers.clear();
        devices.clear();
        uploads.clear();
        images.clear();
        codes.clear();
        penalties.clear();
        offlineCommands.clear();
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
        resetEmi();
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

    private boolean down;

    /** While down, every request gets HTTP 503, as from a server that is down. */
    public synchronized void setDown(boolean down) {
        this.down = down;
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
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> c : customers.values()) {
            if (c.get("account_id").equals(f.get("account_id")) && filter.test(c)) rows.add(customerJson(c));
        }
        return page(f, rows, "customers found", "No customers found");
    }

    /** The customer named by customer_id when it belongs to the requesting retailer, or null. */
    private Map<String, String> customer(Map<String, String> f) {
        Map<String, String> c = customers.get(f.get("customer_id"));
        return retailer(f) != null && c != null && c.get("account_id").equals(f.get("account_id")) ? c : null;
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
        images.put("images/phone_locker_qrcode_other.png", png(0x000000));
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

    // ---- customers: lists, registration, EMI details, enrolment codes ----

    /** Seeds n more installed, unlocked customers of the retailer, for tests that page past one page; every second one has the second financer. */
    public synchronized void seedCustomers(int n) {
        int next = customers.size() + 101;
        for (int i = 0; i < n; i++) {
            String id = String.valueOf(next + i);
            addCustomer(id, "Customer " + id, "98765432" + id.substring(1), "0", "1", "3567890" + id + "00001", "3567890" + id + "00002", "Nokia G21", "0");
            customers.get(id).put("financer_name", financers.get(i % 2));
        }
    }

    /** Search text found (ignoring case) in the customer's name, mobile, e-mail, IMEIs, serial or registration number. */
    private static boolean matches(Map<String, String> c, String search) {
        String text = search == null ? "" : search.trim().toLowerCase();
        for (String key : new String[]{"fullname", "mobile", "email", "imei_slot", "imei_slot2", "serial_number", "registration_no"}) {
            if (!text.isEmpty() && c.get(key) != null && c.get(key).toLowerCase().contains(text)) return true;
        }
        return false;
    }

    private JsonObject financerList(Map<String, String> f) {
        JsonObject reply = success(financers.size() + " financers");
        JsonArray data = new JsonArray();
        for (String name : financers) data.add(row("financer_name", name));
        reply.add("data", data);
        return reply;
    }

    /** The id of another customer that has one of these IMEIs, or null. */
    private String imeiOwner(String id, String... imeis) {
        for (Map<String, String> c : customers.values()) {
            if (c.get("id").equals(id)) continue;
            for (String imei : imeis) {
                if (!empty(imei) && (imei.equals(c.get("imei_slot")) || imei.equals(c.get("imei_slot2")))) return c.get("id");
            }
        }
        return null;
    }

    private static final String[] CUSTOMER_FIELDS = {"fullname", "email", "product_name", "mobile", "guarantor_name",
            "guarantor_mobile", "imei_slot", "imei_slot2", "app_type", "serial_number"};

    /** Stores the registration fields and mirrors IMEIs and serial onto the customer's device. */
    private void putCustomerFields(Map<String, String> c, Map<String, String> f) {
        for (String key : CUSTOMER_FIELDS) c.put(key, f.getOrDefault(key, ""));
        for (Map<String, String> d : devices.values()) {
            if (d.get("customer_id").equals(c.get("id"))) {
                d.put("imei_slot1", c.get("imei_slot"));
                d.put("imei_slot2", c.get("imei_slot2"));
                d.put("serial_number", c.get("serial_number"));
            }
        }
    }

    /** A new customer, inactive (status "0"), with one unlocked device. */
    private JsonObject registerCustomer(Map<String, String> f) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        if (imeiOwner(null, f.get("imei_slot"), f.get("imei_slot2")) != null) return failure("IMEI number already registered");
        int next = 101;
        for (String id : customers.keySet()) next = Math.max(next, Integer.parseInt(id) + 1);
        String id = String.valueOf(next);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("account_id", f.get("account_id"));
        c.put("id", id);
        c.put("status", "0");
        c.put("wallet_type", f.getOrDefault("wallet_type", "regular"));
        c.put("registration_no", "REG" + id);
        c.put("created_date", java.time.LocalDate.now().toString());
        customers.put(id, c);
        Map<String, String> d = new LinkedHashMap<>();
        d.put("customer_id", id);
        d.put("id", String.valueOf(next + 100));
        d.put("lock_status", "0");
        devices.put(d.get("id"), d);
        putCustomerFields(c, f);
        return success("Customer registered successfully", row("customer_id", id));
    }

    private JsonObject updateCustomer(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        if (imeiOwner(c.get("id"), f.get("imei_slot"), f.get("imei_slot2")) != null) return failure("IMEI number already registered");
        putCustomerFields(c, f);
        return success("Customer updated successfully", row("customer_id", c.get("id")));
    }

    /** Stores the EMI plan; emi_date comes as d-M-yyyy from the picker and is kept as yyyy-MM-dd. */
    private JsonObject updateEmiDetails(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        for (String key : new String[]{"financer_name", "product_price", "down_payment", "balance_amt", "month", "interest_rate",
                "total_emi_amt", "emi_amount", "city", "loan_number", "remark"}) {
            c.put(key, f.getOrDefault(key, ""));
        }
        java.time.LocalDate emiDate = date(f.get("emi_date"));
        c.put("emi_date", emiDate != null ? emiDate.toString() : f.get("emi_date"));
        if (!empty(f.get("customer_profile"))) c.put("customer_profile", f.get("customer_profile"));
        return success("EMI details updated successfully");
    }

    /** The customer's enrolment code, made on first request and kept. */
    private String code(Map<String, String> c) {
        return codes.computeIfAbsent(c.get("id"), id -> String.format("%012x", random.nextLong() & 0xffffffffffffL));
    }

    private JsonObject enrolmentCode(Map<String, String> f, String mode) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        JsonObject qr = row("mode", mode, "org_id", f.get("org_id"), "registration_no", c.get("registration_no"), "code", code(c));
        JsonObject reply = success("QR code generated successfully");
        reply.addProperty("qrcode", qr.toString());
        return reply;
    }

    private static JsonObject linkReply(String link) {
        JsonObject reply = success("App download link");
        reply.addProperty("data", link);
        return reply;
    }

    private JsonObject appleCode(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null || !"2".equals(c.get("app_type"))) return failure("Apple customer not found");
        JsonObject reply = success("QR code generated successfully");
        reply.addProperty("registration_no", c.get("registration_no"));
        reply.addProperty("generate_code", code(c));
        return reply;
    }

    /** An inactive Apple customer whose enrolment code was issued counts as enrolled once checked. */
    private boolean enrol(Map<String, String> c) {
        if (!"2".equals(c.get("app_type")) || !"0".equals(c.get("status")) || !codes.containsKey(c.get("id"))) return false;
        c.put("status", "1");
        return true;
    }

    private JsonObject appleSync(Map<String, String> f) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        int n = 0;
        for (Map<String, String> c : customers.values()) {
            if (c.get("account_id").equals(f.get("account_id")) && enrol(c)) n++;
        }
        return success(n + " Apple devices synced");
    }

    private JsonObject checkEnrollment(Map<String, String> f) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        for (Map<String, String> c : customers.values()) {
            if (c.get("account_id").equals(f.get("account_id")) && !empty(f.get("serial_number")) && f.get("serial_number").equals(c.get("serial_number"))) {
                return enrol(c) ? success("Device enrolled successfully") : failure("Device not enrolled yet");
            }
        }
        return failure("Device not found");
    }

    // ---- documents and signatures ----

    private static final String[] DOCUMENT_PARTS = {"aadhaar_pic1", "aadhaar_pic2", "invoice_pic"};

    /** Step one: the three images arrive as files; each must be there. */
    private JsonObject uploadAadhaarPics(Map<String, String> f) {
        if (customer(f) == null) return failure("Customer not found");
        for (String part : DOCUMENT_PARTS) {
            if (empty(f.get(part)) || uploads.get(f.get(part)) == null) return failure("Please upload all three images");
        }
        return success("Images uploaded successfully");
    }

    /** Step two: records the uploaded file names on the customer and serves the images. */
    private JsonObject updateAadhaarPan(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        if (!publish("customer_aadhar", f.get("aadhaar_pic1")) || !publish("customer_aadhar", f.get("aadhaar_pic2"))
                || !publish("customer_invoice", f.get("invoice_pic"))) {
            return failure("Images not uploaded");
        }
        for (String part : DOCUMENT_PARTS) c.put(part, f.get(part));
        return success("Customer documents updated successfully");
    }

    private JsonObject updateCustomerSignature(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        if (!publish("customer_signature", f.get("signature_pic"))) return failure("Signature not uploaded");
        c.put("signature_pic", f.get("signature_pic"));
        return success("Customer signature updated successfully");
    }

    private JsonObject updateRetailerSignature(Map<String, String> f) {
        Retailer r = retailer(f);
        if (r == null) return failure("Session expired, please login again");
        if (!publish("retailer_signature", f.get("signature_pic"))) return failure("Signature not uploaded");
        r.signaturePic = f.get("signature_pic");
        return success("Signature updated successfully");
    }

    /** The customer's agreement, as the document viewer shows it for .../pdf-aggrement/<customer id>. */
    private MockResponse agreementPage(String url) {
        Map<String, String> c = url == null ? null : customers.get(url.replaceFirst(".*/pdf-aggrement/", ""));
        if (c == null) return new MockResponse().setResponseCode(404);
        String html = "<html><body><h1>Agreement</h1><p>" + c.get("fullname") + ", " + c.get("mobile") + "</p><p>"
                + c.get("product_name") + " (IMEI " + c.get("imei_slot") + "), price " + c.get("product_price")
                + ", down payment " + c.get("down_payment") + ", " + c.get("month") + " EMIs of " + c.get("emi_amount")
                + " from " + c.get("financer_name") + "</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    // ---- retailer profile, payment QR, advertisement ----

    private JsonObject getRetailerProfile(Map<String, String> f) {
        Retailer r = retailer(f);
        if (r == null || !String.valueOf(r.authToken).equals(f.get("auth_token"))) return failure("Session expired, please login again");
        return success("Profile loaded", row("fullname", r.fullname, "phone", r.phone, "email", r.email,
                "parent_name", r.parentName, "company_name", r.companyName, "address", r.address,
                "state_name", r.stateName, "city_name", r.cityName,
                "retailer_qr", String.valueOf(r.retailerQr), "signature_pic", String.valueOf(r.signaturePic)));
    }

    /** A retailer's multipart upload: the file part named by the field must have arrived. */
    private JsonObject upload(Map<String, String> f, String part) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        return uploads.containsKey(f.get(part)) ? success("File uploaded") : failure("File not received");
    }

    private JsonObject updateRetailerQrcode(Map<String, String> f) {
        Retailer r = retailer(f);
        if (r == null) return failure("Session expired, please login again");
        if (!publish("retailer_qr", f.get("retailer_qr"))) return failure("Upload the QR code first");
        r.retailerQr = f.get("retailer_qr");
        return success("Payment QR code updated successfully");
    }

    private JsonObject updateRetailerAd(Map<String, String> f) {
        Retailer r = retailer(f);
        JsonObject reply = upload(f, "retailer_ad");
        if (r != null && publish("retailer_ad", f.get("retailer_ad"))) r.advertisement = f.get("retailer_ad");
        return reply;
    }

    /** Records the title and the retailer's advertisement as the last message of each of its customers. */
    private JsonObject sendFcmRetailerToCustomer(Map<String, String> f) {
        Retailer r = retailer(f);
        if (r == null) return failure("Session expired, please login again");
        if (empty(f.get("title")) || r.advertisement == null) return failure("Title and advertisement image required");
        int sent = 0;
        for (Map<String, String> c : customers.values()) {
            if (c.get("account_id").equals(r.accountId)) {
                c.put("message_title", f.get("title"));
                c.put("message_image", r.advertisement);
                sent++;
            }
        }
        return success("Advertisement sent to " + sent + " customers");
    }

    // ---- customer details ----

    /** Penalties applied by applyPenaltyChargestoEmi, in order. */
    public synchronized List<Map<String, String>> penalties() {
        return new ArrayList<>(penalties);
    }

    /** Commands logged by offline_command_log, in order. */
    public synchronized List<Map<String, String>> offlineCommands() {
        return new ArrayList<>(offlineCommands);
    }

    private JsonObject customerProfile(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        return success("Customer details", customerJson(c));
    }

    /** Sets field to value ("=x": the request's field x) on the device; a null field changes nothing. */
    private JsonObject deviceCommand(Map<String, String> f, String field, String value, String message) {
        Map<String, String> d = device(f);
        if (d == null) return failure("Device not found");
        if (field != null) d.put(field, value.startsWith("=") ? f.getOrDefault(value.substring(1), "") : value);
        return success(message);
    }

    /** Deactivates a customer's device: the customer's status becomes 2, which the counts and status lists read. */
    private JsonObject deactivate(Map<String, String> f) {
        Map<String, String> d = device(f);
        if (d == null) return failure("Device not found");
        customers.get(d.get("customer_id")).put("status", "2");
        return success("Device deactivated successfully");
    }

    private JsonObject deviceAnswer(Map<String, String> f, Function<Map<String, String>, String> answer) {
        Map<String, String> d = device(f);
        return d == null ? failure("Device not found") : success(answer.apply(d));
    }

    private JsonObject sendCommand(Map<String, String> f) {
        String command = f.get("command");
        if (!"sim_tracking_on".equals(command) && !"sim_tracking_off".equals(command)) return failure("Unknown command");
        return deviceCommand(f, "sim_track", command.equals("sim_tracking_on") ? "1" : "0", "SIM tracking updated");
    }

    private JsonObject offlineCommandLog(Map<String, String> f) {
        Map<String, String> d = device(f);
        if (d == null) return failure("Device not found");
        if (empty(f.get("command"))) return failure("Command missing");
        offlineCommands.add(Map.of("device_id", d.get("id"), "command", f.get("command")));
        return success("Offline command logged");
    }

    /** Unclaims the device of an Android customer (unclaim) or of an iPhone one (unclaim_apple), by its IMEI. */
    private JsonObject unclaim(Map<String, String> f, boolean apple) {
        Map<String, String> d = device(f);
        if (d == null) return failure("Device not found");
        Map<String, String> c = customers.get(d.get("customer_id"));
        if (apple != c.get("app_type").equals("2")) return failure(apple ? "Not an iPhone customer" : "Use unclaim_apple for an iPhone customer");
        if (!c.get("imei_slot").equals(f.get("imei_no"))) return failure("IMEI does not match the device");
        d.put("status", "3");
        d.put("unclaim_lat", f.get("lat"));
        d.put("unclaim_lng", f.get("lng"));
        c.put("status", "3");
        return success("Device unclaimed successfully");
    }

    private JsonObject applyPenalty(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        try {
            if (Double.parseDouble(f.get("penalty_charges")) <= 0) return failure("Enter a valid penalty amount");
        } catch (RuntimeException e) {
            return failure("Enter a valid penalty amount");
        }
        penalties.add(Map.of("customer_id", c.get("id"), "penalty_charges", f.get("penalty_charges"), "remark", f.getOrDefault("remark", "")));
        return success("Penalty charges applied");
    }

    private JsonObject installAntiTheft(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        if (empty(c.get("anti_theft_code"))) c.put("anti_theft_code", String.format("%06d", random.nextInt(1_000_000)));
        c.put("anti_theft_status", "1");
        return success("Anti-theft installed");
    }

    private JsonObject appleAccount(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        if (empty(f.get("apple_email")) || empty(f.get("apple_password"))) return failure("Apple ID and password are required");
        c.put("apple_email", f.get("apple_email"));
        c.put("apple_mobile", f.getOrDefault("apple_mobile", ""));
        c.put("apple_password", f.get("apple_password"));
        return success("Apple ID saved");
    }

    // ---- EMI due list and details, multiple lock/unlock, top-up history, SIM changes ----

    private final Map<String, Map<String, String>> emiPayments = new HashMap<>();            // by EMI id
    private final Map<String, List<Map<String, String>>> transactions = new HashMap<>();      // by account_id
    private final List<Map<String, String>> simChanges = new ArrayList<>();                   // "customer_id", "description", "created_date"

    private void resetEmi() {
        emiPayments.clear();
        transactions.clear();
        List<Map<String, String>> points = new ArrayList<>();
        points.add(transaction("TXN1001", "Sharma Distributors", "Kumar Mobiles", "2026-11-01 10:15:00", "0", "50", "0"));
        points.add(transaction("TXN1002", "Kumar Mobiles", "Amit Sharma", "2026-11-02 12:30:00", "1", "0", "0"));
        points.add(transaction("TXN1003", "Sharma Distributors", "Kumar Mobiles", "2026-11-05 09:45:00", "0", "20", "1"));
        transactions.put(ACCOUNT_ID, points);
        simChanges.clear();
        simChanges.add(new LinkedHashMap<>(Map.of("customer_id", "101", "description", "SIM 1 changed from Jio to Airtel", "created_date", "2026-12-10 11:20:00")));
        simChanges.add(new LinkedHashMap<>(Map.of("customer_id", "102", "description", "SIM 2 removed", "created_date", "2026-12-12 18:05:00")));
    }

    private static Map<String, String> transaction(String number, String from, String to, String date, String dr, String cr, String productType) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("transaction_number", number);
        t.put("transfer_from", from);
        t.put("transfer_to", to);
        t.put("transaction_date", date);
        t.put("transfer_pointsDr", dr);
        t.put("transfer_pointsCr", cr);
        t.put("product_type", productType);
        return t;
    }

    /** Removes the retailer's point transactions, e.g. to show an empty history. */
    public synchronized void clearTransactions(String accountId) {
        transactions.remove(accountId);
    }

    /** A copy of an EMI row of the customer's schedule (1 = first month), as the app reads it. */
    public synchronized Map<String, String> emi(String customerId, int n) {
        Map<String, String> row = new LinkedHashMap<>();
        emiSchedule(customers.get(customerId)).get(n - 1).getAsJsonObject().entrySet().forEach(e -> row.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        return row;
    }

    /** A date as the app sends it: yyyy-M-d (padded or not) or d-M-yyyy; null if neither. */
    private static java.time.LocalDate date(String value) {
        if (empty(value)) return null;
        String[] p = value.trim().split(" ")[0].split("-");
        if (p.length != 3) return null;
        try {
            return p[0].length() == 4
                    ? java.time.LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))
                    : java.time.LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean inRange(String value, String from, String to) {
        java.time.LocalDate d = date(value), start = date(from), end = date(to);
        return d != null && start != null && end != null && !d.isBefore(start) && !d.isAfter(end);
    }

    /** The customer's EMIs from its plan: "month" instalments of emi_amount, monthly from emi_date. */
    private JsonArray emiSchedule(Map<String, String> c) {
        JsonArray rows = new JsonArray();
        java.time.LocalDate first = date(c.get("emi_date"));
        int months;
        try {
            months = Integer.parseInt(c.getOrDefault("month", "0").trim());
        } catch (RuntimeException e) {
            months = 0;
        }
        for (int n = 1; first != null && n <= months; n++) {
            String id = c.get("id") + "-" + n;
            Map<String, String> paid = emiPayments.get(id);
            JsonObject row = row("id", id, "emi_date", first.plusMonths(n - 1).toString(), "emi_amount", c.get("emi_amount"),
                    "status", paid == null ? "0" : "1");
            row.addProperty("payment_date", paid == null ? null : paid.get("payment_date"));
            row.addProperty("payment_mode", paid == null ? null : paid.get("payment_mode"));
            row.addProperty("remark", paid == null ? null : "Paid by " + paid.get("payment_mode"));
            rows.add(row);
        }
        return rows;
    }

    /** One page of rows; page_no names the next page, "" on the last. */
    private static JsonObject page(Map<String, String> f, List<JsonObject> rows, String found, String none) {
        int page = empty(f.get("page_no")) ? 1 : Integer.parseInt(f.get("page_no"));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= rows.size()) return failure(none);
        JsonObject reply = success(rows.size() + " " + found);
        JsonArray data = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)).forEach(data::add);
        reply.add("data", data);
        reply.addProperty("page_no", from + PAGE_SIZE < rows.size() ? String.valueOf(page + 1) : "");
        return reply;
    }

    /** Customers whose next unpaid EMI is overdue or due within 30 days; emi_date is that EMI's date. */
    private JsonObject emiDueListPage(Map<String, String> f) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        java.time.LocalDate until = java.time.LocalDate.now().plusDays(30);
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> c : customers.values()) {
            if (!c.get("account_id").equals(f.get("account_id"))) continue;
            for (var emi : emiSchedule(c)) {
                JsonObject e = emi.getAsJsonObject();
                if (e.get("status").getAsString().equals("1")) continue;
                if (!date(e.get("emi_date").getAsString()).isAfter(until)) {
                    JsonObject row = customerJson(c);
                    row.addProperty("emi_date", e.get("emi_date").getAsString());
                    row.addProperty("emi_amount", e.get("emi_amount").getAsString());
                    rows.add(row);
                }
                break;
            }
        }
        return page(f, rows, "EMIs due", "No EMIs due");
    }

    private JsonObject emiDetails(Map<String, String> f) {
        Map<String, String> c = customer(f);
        if (c == null) return failure("Customer not found");
        JsonObject plan = row("financer_name", c.get("financer_name"), "loan_number", c.getOrDefault("loan_number", ""),
                "product_price", c.get("product_price"), "down_payment", c.get("down_payment"), "balance_amt", c.get("balance_amt"),
                "month", c.get("month"), "interest_rate", c.get("interest_rate"), "total_emi_amt", c.get("total_emi_amt"),
                "emi_amount", c.get("emi_amount"), "remark", c.getOrDefault("remark", ""));
        plan.add("emidetails", emiSchedule(c));
        return success("EMI details loaded", plan);
    }

    private JsonObject updateEmiStatus(Map<String, String> f) {
        Map<String, String> c = customer(f);
        String id = f.getOrDefault("emi_id", "");
        if (c == null || !id.startsWith(c.get("id") + "-")) return failure("EMI not found");
        int n = Integer.parseInt(id.substring(id.indexOf('-') + 1));
        if (n < 1 || n > emiSchedule(c).size()) return failure("EMI not found");
        if (emiPayments.containsKey(id)) return failure("EMI already paid");
        if (empty(f.get("payment_mode"))) return failure("Payment mode missing");
        emiPayments.put(id, new LinkedHashMap<>(Map.of("payment_mode", f.get("payment_mode"),
                "payment_date", java.time.LocalDate.now().toString())));
        return success("EMI marked as paid");
    }

    private JsonObject retailerTransaction(Map<String, String> f) {
        Retailer r = retailer(f);
        if (r == null) return failure("Session expired, please login again");
        List<Map<String, String>> list = transactions.getOrDefault(r.accountId, List.of());
        if (list.isEmpty()) return failure("No transactions found");
        JsonObject reply = success(list.size() + " transactions found");
        JsonArray data = new JsonArray();
        for (Map<String, String> t : list) {
            JsonObject row = new JsonObject();
            t.forEach(row::addProperty);
            data.add(row);
        }
        reply.add("data", data);
        return reply;
    }

    private JsonObject simChangePage(Map<String, String> f) {
        if (retailer(f) == null) return failure("Session expired, please login again");
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> s : simChanges) {
            Map<String, String> c = customers.get(s.get("customer_id"));
            if (c == null || !c.get("account_id").equals(f.get("account_id"))) continue;
            rows.add(row("fullname", c.get("fullname"), "description", s.get("description"), "created_date", s.get("created_date")));
        }
        return page(f, rows, "SIM changes found", "No SIM changes found");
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
        if (down) return new MockResponse().setResponseCode(503);
        String path = String.valueOf(request.getPath()).replaceFirst("^/", "").replaceFirst("\\?.*", "");
        try {
            if ("GET".equals(request.getMethod()) && path.equals("viewerng/viewer")) return agreementPage(request.getRequestUrl().queryParameter("url"));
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
