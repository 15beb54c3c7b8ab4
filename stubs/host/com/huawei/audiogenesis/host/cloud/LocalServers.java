package com.huawei.audiogenesis.host.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.hms.support.hwid.LocalHuaweiAccount;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cloud servers the app talks to (HOTA firmware check, smart-home device registry,
 * audio cloud, agreement service, account OAuth): one HTTPS server on loopback, with the test
 * certificate signed by the CA the app ships in assets/certs. Its port is the one the GRS route asset
 * (src/main/assets/grs_audiodevicekit_global_route_config.json) names, so the app reaches it through
 * its own route lookup. Each endpoint answers from the server's own data and from what it was sent;
 * unknown paths get 404. Started by the start harness and the tests, never by the app.
 */
public final class LocalServers {
    private static final String ROUTE_ASSET = "src/main/assets/grs_audiodevicekit_global_route_config.json";

    private static final String KEY_STORE = "stubs/host/certs/local_server.p12";

    private static final String SERVER_PROPERTY = LocalServers.class.getName() + ".server";

    private static final String OK = "00000000";

    private static final String LOCAL_USER_ID = "10086000000000001";

    // the app registered with the OAuth server: client id (com.huawei.hms.client.appid) and its secret
    private static final Map<String, String> APP_CLIENTS = Map.of("10000001", "local-test-client-secret");

    private static final String RESOURCE_VERSION = "20240101";

    private static final Gson GSON = new Gson();

    private static LocalServers instance;

    private final HttpsServer server;

    private final Map<String, JsonObject> devices = new LinkedHashMap<>();

    private final List<JsonObject> playlist = new ArrayList<>();

    private final Map<String, List<JsonObject>> healthData = new LinkedHashMap<>();

    private final Map<String, JsonObject> agreements = new LinkedHashMap<>();

    private final Map<String, String> refreshTokens = new LinkedHashMap<>();

    private final Map<String, String> accessTokens = new LinkedHashMap<>();

    private final Map<String, byte[]> appPackages = new LinkedHashMap<>();

    private final List<String> expiredTokens = new ArrayList<>();

    private final Firmware firmware = new Firmware("1.9.0.300", 2001L);

    private int failStatus;

    // the paths of the requests the server got, in order
    private final List<String> requestPaths = new ArrayList<>();

    private final List<JsonObject> updateReports = new ArrayList<>();

    private LocalServers(int port) throws Exception {
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        server = bind(port);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-servers");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        System.getProperties().put(SERVER_PROPERTY, server);
    }

    private static HttpsServer bind(int port) throws Exception {
        // Robolectric loads this class once per sandbox: a server started from another sandbox of this
        // JVM (an earlier test class) is stopped so that this one can take the port
        Object previous = System.getProperties().get(SERVER_PROPERTY);
        if (previous instanceof HttpsServer) {
            ((HttpsServer) previous).stop(0);
            System.getProperties().remove(SERVER_PROPERTY);
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        // another build on this machine may hold the port while its tests run: wait for it
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpsServer.create(address, 0);
            } catch (BindException e) {
                if (attempt >= 1200) {
                    throw e;
                }
                Thread.sleep(500L);
            }
        }
    }

    /**
     * Starts the servers once (on the port of the route asset) and returns them.
     */
    public static synchronized LocalServers start() {
        if (instance == null || System.getProperties().get(SERVER_PROPERTY) != instance.server) {
            try {
                instance = new LocalServers(routePort());
            } catch (Exception e) {
                throw new IllegalStateException("local servers did not start", e);
            }
        }
        return instance;
    }

    private static int routePort() throws IOException {
        String json = new String(Files.readAllBytes(new File(ROUTE_ASSET).toPath()), StandardCharsets.UTF_8);
        JsonObject service = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("services").get(0)
            .getAsJsonObject();
        String base = service.getAsJsonArray("servings").get(0).getAsJsonObject().getAsJsonObject("addresses")
            .get("retrofitBase").getAsString();
        return URI.create(base).getPort();
    }

    /**
     * Stops the servers and frees their port (for other builds on this machine).
     */
    public static synchronized void stop() {
        Object running = System.getProperties().get(SERVER_PROPERTY);
        if (running instanceof HttpsServer) {
            ((HttpsServer) running).stop(0);
            System.getProperties().remove(SERVER_PROPERTY);
        }
        instance = null;
    }

    /**
     * Makes every following request fail with the given HTTP status (0: answer normally again; -1: drop
     * the connection unanswered, as an unreachable server).
     */
    public synchronized void failWith(int status) {
        failStatus = status;
    }

    /**
     * Forgets what clients sent (devices, playlist, health data, agreements, tokens).
     */
    public synchronized void reset() {
        failStatus = 0;
        devices.clear();
        playlist.clear();
        healthData.clear();
        agreements.clear();
        refreshTokens.clear();
        accessTokens.clear();
        appPackages.clear();
        expiredTokens.clear();
        requestPaths.clear();
        updateReports.clear();
        NpsSurveys.reset();
    }

    /**
     * The OTA update reports the server got since the last reset.
     */
    public synchronized List<JsonObject> getUpdateReports() {
        return new ArrayList<>(updateReports);
    }

    /**
     * How many requests the server got for the path since the last reset.
     */
    public synchronized int requests(String path) {
        return (int) requestPaths.stream().filter(path::equals).count();
    }

    /**
     * Lets a user's access token expire: the audio cloud refuses it from now on.
     */
    public synchronized void expireToken(String accessToken) {
        expiredTokens.add(accessToken);
    }

    /**
     * Puts an app package (the store's download of an app update) on the server.
     *
     * @return the URL it is downloaded from
     */
    public synchronized String putAppPackage(String name, byte[] content) {
        appPackages.put(name, content);
        return baseUrl() + "/appstore/" + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            synchronized (this) {
                requestPaths.add(exchange.getRequestURI().getRawPath());
                if (failStatus < 0) {
                    return;
                }
                reply = failStatus != 0 ? Reply.json(failStatus, error(String.valueOf(failStatus), "server failure"))
                    : route(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        query(exchange.getRequestURI().getRawQuery()), readBody(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("ETag"));
                for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                    exchange.getResponseHeaders().add(header.getKey(), header.getValue());
                }
            }
            exchange.getResponseHeaders().add("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            byte[] body = error("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") && authorization.length() > "Bearer ".length();
    }

    private Reply route(String method, String path, Map<String, String> query, String body, String authorization,
        String etag) {
        if (path.startsWith("/smartAccessory/v2/Check.action") && "POST".equals(method)) {
            return checkVersion(body);
        }
        if (path.equals("/smartAccessory/v2/UpdateReport.action") && "POST".equals(method)) {
            // the app's report of an OTA update (operate type and update log), kept for a look
            updateReports.add(JsonParser.parseString(body).getAsJsonObject());
            JsonObject accepted = new JsonObject();
            accepted.addProperty("status", "0");
            return Reply.json(200, accepted);
        }
        if (path.startsWith("/ota/")) {
            return firmware.file(path.substring("/ota/".length()));
        }
        if (path.startsWith("/smarthome:443/open-api/v1/devices")) {
            if (!bearer(authorization)) {
                return Reply.json(401, error("401", "Authorization required"));
            }
            return smartHome(method, path.substring("/smarthome:443/open-api/v1/devices".length()), body);
        }
        if (path.startsWith("/audiocloud/")) {
            // served to the app or the signed-in user only, with a token that has not expired
            if (!bearer(authorization) || expiredTokens.contains(authorization.substring("Bearer ".length()))) {
                return Reply.json(401, error("401", "token expired"));
            }
            return audioCloud(method, path.substring("/audiocloud".length()), query, body);
        }
        if (path.equals("/resource/servicesupport/updateserver/data/com.huawei.audiodevicemanager_Settings_Config")
            && "GET".equals(method)) {
            return resourceCheck(query, etag);
        }
        if (path.startsWith("/resource/files/")) {
            return resourceFile(path.substring("/resource/files/".length()));
        }
        if (path.startsWith("/iot/release/") || path.startsWith("/iot/beta/")) {
            return productResource(path.substring(path.indexOf('/', "/iot/".length()) + 1));
        }
        if (path.equals("/agreement/rest")) {
            return agreement(query(body));
        }
        if (path.startsWith("/agreement/legal/") && path.endsWith(".htm")) {
            return Reply.html("<html><body><h1>" + path.substring(path.lastIndexOf('/') + 1)
                + "</h1><p>Statement for " + query.getOrDefault("code", "") + "</p></body></html>");
        }
        if (path.equals("/login/oauth2/v3/token") && "POST".equals(method)) {
            return token(query(body));
        }
        if (path.equals("/oauth/rest.php") && "POST".equals(method)) {
            return tokenInfo(query(body));
        }
        if (path.equals("/mobileuser/rest.php") && "POST".equals(method)) {
            return userInfo(query(body));
        }
        if (path.startsWith("/appstore/") && appPackages.containsKey(path.substring("/appstore/".length()))) {
            return new Reply(200, "application/vnd.android.package-archive",
                appPackages.get(path.substring("/appstore/".length())));
        }
        if (path.contains("/secured/CCPC/EN/") && "POST".equals(method)) {
            JsonObject answer = HelpService.answer(path.substring(path.indexOf("/secured/CCPC/EN/")
                + "/secured/CCPC/EN/".length()), JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject(), baseUrl());
            return answer == null ? Reply.json(404, error("404", "no such service: " + path)) : Reply.json(200, answer);
        }
        if (path.startsWith("/static/") && path.endsWith(".html")) {
            return Reply.html("<html><body><h1>" + path.substring("/static/".length()) + "</h1></body></html>");
        }
        return Reply.json(404, error("404", "no such path: " + path));
    }

    // ---- HOTA firmware check ----

    private Reply checkVersion(String body) {
        JsonObject rules = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("rules");
        String current = rules == null ? "" : firstNonEmpty(rules, "packageVersionCode", "firmware");
        JsonObject result = new JsonObject();
        if (compareVersions(firmware.version, current) > 0) {
            result.addProperty("status", "0");
            JsonObject component = new JsonObject();
            component.addProperty("versionID", firmware.versionId);
            component.addProperty("version", firmware.version);
            // the version's display name, which the upgrade page shows
            component.addProperty("name", firmware.version);
            component.addProperty("url", baseUrl() + "/ota/" + firmware.versionId + "/");
            component.addProperty("description", "firmware " + firmware.version);
            component.addProperty("createTime", "2024-01-01 00:00:00");
            JsonArray components = new JsonArray();
            components.add(component);
            result.add("components", components);
            result.addProperty("autoPollingCycle", "1");
            result.addProperty("forcedupdate", "0");
        } else {
            result.addProperty("status", "1");
        }
        return Reply.json(200, result);
    }

    private static String firstNonEmpty(JsonObject object, String... keys) {
        for (String key : keys) {
            if (object.has(key) && !object.get(key).isJsonNull() && !object.get(key).getAsString().isEmpty()) {
                return object.get(key).getAsString();
            }
        }
        return "";
    }

    static int compareVersions(String left, String right) {
        String[] a = left.split("\\D+");
        String[] b = right.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0L;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0L;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /**
     * The firmware package the server holds: a zip, its filelist.xml, changelog.xml and notify_custom.xml.
     */
    private static final class Firmware {
        private final String version;

        private final long versionId;

        private final Map<String, byte[]> files = new LinkedHashMap<>();

        Firmware(String version, long versionId) {
            this.version = version;
            this.versionId = versionId;
            byte[] zip = zip("image.bin", version);
            String zipName = "firmware_" + version + ".zip";
            byte[] changelog = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><language name=\"en\" code=\"1033\">"
                + "<features module=\"OTA\"><feature>Firmware " + version + "</feature></features></language></root>")
                .getBytes(StandardCharsets.UTF_8);
            byte[] notify = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><language name=\"en\">"
                + "<custom_low_battery>Charge the headset first</custom_low_battery></language></root>")
                .getBytes(StandardCharsets.UTF_8);
            StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>"
                + "<component><package>" + zipName + "</package>");
            list.append(entry(zipName, zip)).append(entry("changelog.xml", changelog))
                .append(entry("notify_custom.xml", notify)).append("</component></root>");
            files.put("full/" + zipName, zip);
            files.put("full/changelog.xml", changelog);
            files.put("full/notify_custom.xml", notify);
            files.put("full/filelist.xml", list.toString().getBytes(StandardCharsets.UTF_8));
        }

        private static String entry(String name, byte[] data) {
            return "<file><spath>" + name + "</spath><dpath>" + name + "</dpath><operation>update</operation>"
                + "<md5>" + digest("MD5", data) + "</md5><sha256>" + digest("SHA-256", data) + "</sha256>"
                + "<size>" + data.length + "</size></file>";
        }

        private static byte[] zip(String name, String version) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(name));
                byte[] image = new byte[8192];
                byte[] stamp = version.getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < image.length; i++) {
                    image[i] = stamp[i % stamp.length];
                }
                // the image's header, read by the headset: its length (4 bytes, big-endian), then
                // the version it installs (12 bytes, zero-padded)
                byte[] header = java.nio.ByteBuffer.allocate(16).putInt(image.length).put(stamp, 0, Math.min(12, stamp.length)).array();
                System.arraycopy(header, 0, image, 0, header.length);
                zip.write(image);
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        Reply file(String path) {
            String prefix = versionId + "/";
            byte[] data = path.startsWith(prefix) ? files.get(path.substring(prefix.length())) : null;
            if (data == null) {
                return Reply.json(404, error("404", "no such file: " + path));
            }
            return new Reply(200, path.endsWith(".zip") ? "application/zip" : "text/xml", data);
        }
    }

    // ---- cloud resources (parameter check and files) and product resources ----

    private Reply resourceCheck(Map<String, String> query, String etag) {
        String paramId = query.getOrDefault("ParamId", query.getOrDefault("TestParamId", ""));
        if (paramId.isEmpty()) {
            return Reply.json(400, error("400", "ParamId missing"));
        }
        JsonArray files = new JsonArray();
        for (String fileId : resourceFiles(paramId)) {
            JsonObject file = new JsonObject();
            file.addProperty("fileId", fileId);
            file.addProperty("ver", RESOURCE_VERSION);
            file.addProperty("downloadUrl", baseUrl() + "/resource/files/" + paramId + "/" + fileId
                + (isZipResource(fileId) ? ".zip" : ".json"));
            files.add(file);
        }
        String tag = "\"" + paramId + "-" + RESOURCE_VERSION + "\"";
        Reply reply = tag.equals(etag) ? new Reply(304, "application/json", new byte[0]) : Reply.json(200, files);
        reply.headers.put("ETag", tag);
        reply.headers.put("duration", "168");
        reply.headers.put("deviation", "0");
        return reply;
    }

    private static List<String> resourceFiles(String paramId) {
        List<String> files = new ArrayList<>();
        if ("AudioAppConfig".equals(paramId)) {
            files.add("feature_config");
            files.add("config_nearby_third_party");
        } else if ("AudioAppRes".equals(paramId)) {
            files.add("config_nearby_third_party");
            files.add(NEARBY_PRODUCT + "_" + NEARBY_SUB_MODEL + "_nearby_v2");
        } else {
            files.add(paramId + "_res");
        }
        return files;
    }

    private Reply resourceFile(String rest) {
        String[] parts = rest.split("/");
        if (parts.length != 2) {
            return Reply.json(404, error("404", "no such file"));
        }
        String name = parts[1];
        String fileId = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
        if (!resourceFiles(parts[0]).contains(fileId)) {
            return Reply.json(404, error("404", "no such file"));
        }
        if (name.endsWith("_res.zip")) {
            return new Reply(200, "application/zip", productImages(fileId));
        }
        if (name.endsWith(".zip")) {
            return new Reply(200, "application/zip", Firmware.zip(fileId + ".json", "{\"fileId\":\"" + fileId + "\"}"));
        }
        return Reply.json(200, resourceJson(fileId));
    }

    // ---- cloud resource file contents ----

    private static final String NEARBY_PRODUCT = "000129";

    private static final String NEARBY_SUB_MODEL = "00";

    /** The nearby list: the product above and the stand-in headset's model. */
    private static final String[] NEARBY_PRODUCTS = {NEARBY_PRODUCT, StandInHeadset.MODEL_ID};

    /**
     * The product images device pages show (find-my-device earbuds, logo): a zip of small PNGs, each one
     * solid colour taken from the pack's name so that two packs tell apart, and the fit test's sound.
     */
    static final String[] PRODUCT_IMAGES = {"find_left_icon.png", "find_right_icon.png", "icon_logo.png"};

    /** The sound the ear-tip fit test plays, in the same pack: a one-second 440 Hz tone (made with sox). */
    private static final String PRODUCT_SOUND = "stubs/host/packs/detect_music.ogg";

    /** The gesture guide's music and take-out video, named as the guide looks them up: plain text placeholders. */
    private static final String[] GUIDE_MEDIA = {"test_music_a.mp3", "test_music_b.mp3", "take_out_earbuds_hm.mp4",
        "hero_take_out_buds.mp4"};

    static byte[] productImages(String pack) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < PRODUCT_IMAGES.length; i++) {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = (pack.hashCode() & 0xFFFFFF) ^ (i * 0x404040);
                for (int x = 0; x < 48; x++) {
                    for (int y = 0; y < 48; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                zip.putNextEntry(new ZipEntry(PRODUCT_IMAGES[i]));
                ImageIO.write(image, "png", zip);
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry(new File(PRODUCT_SOUND).getName()));
            zip.write(Files.readAllBytes(new File(PRODUCT_SOUND).toPath()));
            zip.closeEntry();
            for (String placeholder : GUIDE_MEDIA) {
                zip.putNextEntry(new ZipEntry(placeholder));
                zip.write(placeholder.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static boolean isZipResource(String fileId) {
        return fileId.endsWith("_res") || fileId.matches(".*_nearby(_v2)?");
    }

    /**
     * feature_config: one product's config strings and the public config (a JSON string);
     * config_nearby_third_party: the nearby product list (with the failure and success pictures).
     */
    private static JsonElement resourceJson(String fileId) {
        if ("feature_config".equals(fileId)) {
            JsonObject product = new JsonObject();
            product.addProperty("productId", NEARBY_PRODUCT);
            product.addProperty("config0", "[{\"configName\":\"healthy_prompt\",\"source\":\"cloud\"}]");
            JsonArray configList = new JsonArray();
            configList.add(product);
            JsonObject json = new JsonObject();
            json.add("configList", configList);
            json.addProperty("publicConfig",
                "[{\"configName\":\"hearingEnvironmentSupport\",\"modelIdSets\":[\"" + NEARBY_PRODUCT + "\"]}]");
            return json;
        }
        JsonArray list = new JsonArray();
        for (String productId : NEARBY_PRODUCTS) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", productId);
            bean.addProperty("subModelId", NEARBY_SUB_MODEL);
            JsonArray subModels = new JsonArray();
            subModels.add(NEARBY_SUB_MODEL);
            bean.add("subModelIdSets", subModels);
            // the pictures of the connect failure and success views, as in the bundled nearby config
            bean.add("animContents", JsonParser.parseString(
                "[{\"typeId\":2,\"resId\":\"nearby_fail.png\"},{\"typeId\":3,\"resId\":\"nearby_success.png\"}]"));
            list.add(bean);
        }
        return list;
    }

    private Reply productResource(String rest) {
        String path = rest.replaceFirst("^AAM00[0-9]/", "");
        String[] parts = path.split("/");
        if (parts.length != 2 || parts[0].isEmpty()) {
            return Reply.json(404, error("404", "no such resource"));
        }
        String modelId = parts[0];
        if (parts[1].equals(modelId + ".json")) {
            JsonObject config = new JsonObject();
            config.addProperty("modelId", modelId);
            // times as the app writes them (yyyyMMddHH), newer than the config the app ships
            config.addProperty("configUpdateTime", RESOURCE_VERSION + "00");
            config.addProperty("defaultSubModelId", "00");
            config.addProperty("productLaunchDate", "2024010100");
            JsonObject resource = new JsonObject();
            resource.addProperty("resourceFileSizeKb", 1);
            resource.addProperty("resourceVersion", 1);
            JsonObject map = new JsonObject();
            map.add("00", resource);
            config.add("resourceMap", map);
            return Reply.json(200, config);
        }
        if (parts[1].startsWith(modelId + "_") && parts[1].endsWith(".zip")) {
            String subModelId = parts[1].substring(modelId.length() + 1, parts[1].length() - ".zip".length());
            return new Reply(200, "application/zip", productImages(modelId + "_" + subModelId));
        }
        return Reply.json(404, error("404", "no such resource"));
    }

    // ---- smart-home device registry ----

    private Reply smartHome(String method, String rest, String body) {
        if ("POST".equals(method) && rest.equals("/device-register")) {
            JsonObject device = JsonParser.parseString(body).getAsJsonObject();
            String devId = UUID.randomUUID().toString();
            device.addProperty("devId", devId);
            devices.put(devId, device);
            JsonObject result = new JsonObject();
            result.addProperty("devId", devId);
            return Reply.json(200, result);
        }
        if ("GET".equals(method) && rest.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject device : devices.values()) {
                JsonObject item = new JsonObject();
                item.add("devId", device.get("devId"));
                item.add("devName", device.get("devName"));
                list.add(item);
            }
            return Reply.json(200, list);
        }
        String[] parts = rest.split("/");
        JsonObject device = parts.length > 1 ? devices.get(parts[1]) : null;
        if (device == null) {
            return Reply.json(404, error("404", "no such device"));
        }
        if ("GET".equals(method) && parts.length == 2) {
            return Reply.json(200, device);
        }
        if ("POST".equals(method) && parts.length == 2) {
            device.add("devName", JsonParser.parseString(body).getAsJsonObject().get("devName"));
            return Reply.json(200, device);
        }
        if ("POST".equals(method) && parts.length == 3 && "device-unregister".equals(parts[2])) {
            devices.remove(parts[1]);
            return Reply.json(200, new JsonObject());
        }
        return Reply.json(404, error("404", "no such path"));
    }

    // ---- audio cloud ----

    private Reply audioCloud(String method, String path, Map<String, String> query, String body) {
        if (path.equals("/data-service/v1/playlist")) {
            if ("GET".equals(method)) {
                return Reply.json(200, success(GSON.toJsonTree(playlist)));
            }
            if ("PUT".equals(method)) {
                JsonArray songs = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("playlist");
                for (JsonElement song : songs) {
                    removeSong(song.getAsJsonObject().get("id").getAsString());
                    playlist.add(song.getAsJsonObject());
                }
                return Reply.json(200, success(null));
            }
            if ("DELETE".equals(method)) {
                playlist.clear();
                return Reply.json(200, success(null));
            }
        }
        if (path.startsWith("/data-service/v1/playlist/") && "DELETE".equals(method)) {
            boolean removed = removeSong(path.substring("/data-service/v1/playlist/".length()));
            return removed ? Reply.json(200, success(null)) : Reply.json(404, error("404", "no such song"));
        }
        if (path.startsWith("/health-data-service/v1/")) {
            return health(method, path.substring("/health-data-service/v1/".length()), query, body);
        }
        if (path.equals("/operation-service/v2/resources") && "GET".equals(method)) {
            return Reply.json(200, success(resources(query)));
        }
        return Reply.json(404, error("404", "no such path"));
    }

    private boolean removeSong(String id) {
        return playlist.removeIf(song -> id.equals(song.get("id").getAsString()));
    }

    private Reply health(String method, String path, Map<String, String> query, String body) {
        String type = query.getOrDefault("dataType", "");
        if (path.equals("health-stat-infos") && "POST".equals(method)) {
            JsonElement posted = JsonParser.parseString(body);
            JsonArray items = posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray();
            if (posted.isJsonObject()) {
                items.add(posted);
            }
            for (JsonElement item : items) {
                String itemType = item.getAsJsonObject().has("dataType")
                    ? item.getAsJsonObject().get("dataType").getAsString() : type;
                healthData.computeIfAbsent(itemType, k -> new ArrayList<>()).add(item.getAsJsonObject());
            }
            return Reply.json(200, success(null));
        }
        if ((path.equals("health-stat-infos") || path.equals("health-raw-data")) && "GET".equals(method)) {
            return Reply.json(200, success(GSON.toJsonTree(healthData.getOrDefault(type, new ArrayList<>()))));
        }
        if (path.equals("health-data") && "DELETE".equals(method)) {
            healthData.remove(type);
            return Reply.json(200, success(null));
        }
        return Reply.json(404, error("404", "no such path"));
    }

    private JsonArray resources(Map<String, String> query) {
        String spotId = query.getOrDefault("spotId", "");
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        // effective=1: resources still running, 2: ended ones (the third has ended)
        String effective = query.getOrDefault("effective", "");
        long now = System.currentTimeMillis();
        JsonArray all = new JsonArray();
        for (int i = 0; i < 3; i++) {
            long end = i < 2 ? now + 30L * 86400000L : now - 86400000L;
            if ("1".equals(effective) && end < now || "2".equals(effective) && end >= now) {
                continue;
            }
            JsonObject resource = new JsonObject();
            resource.addProperty("id", spotId + "-" + (i + 1));
            resource.addProperty("description", "Activity " + (i + 1));
            resource.addProperty("type", query.getOrDefault("type", "banner"));
            resource.addProperty("startTime", String.valueOf(end - 60L * 86400000L));
            resource.addProperty("endTime", String.valueOf(end));
            JsonArray attachments = new JsonArray();
            for (String kind : new String[] {"banner", "activity"}) {
                JsonObject image = new JsonObject();
                image.addProperty("label", kind + "Image");
                image.addProperty("name", "image");
                image.addProperty("downloadUrl", baseUrl() + "/static/banner" + (i + 1) + ".png");
                attachments.add(image);
                JsonObject data = new JsonObject();
                data.addProperty("name", kind + "Data");
                data.addProperty("value", "{\"articleUrl\":\"" + baseUrl() + "/static/article" + (i + 1) + ".html\"}");
                attachments.add(data);
            }
            resource.add("attachments", attachments);
            all.add(resource);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && page.size() < limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    // ---- agreement service ----

    private Reply agreement(Map<String, String> form) {
        if (form.getOrDefault("access_token", "").isEmpty()) {
            return Reply.json(401, error("401", "Authorization failed"));
        }
        JsonObject request = JsonParser.parseString(form.getOrDefault("request", "{}")).getAsJsonObject();
        String svc = form.getOrDefault("nsp_svc", "");
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", 0);
        if ("as.user.sign".equals(svc)) {
            for (JsonElement info : request.getAsJsonArray("signInfo")) {
                JsonObject signed = info.getAsJsonObject().deepCopy();
                signed.addProperty("signTime", System.currentTimeMillis());
                agreements.put(signed.get("agrType").getAsString(), signed);
            }
        } else if ("as.user.revokeAll".equals(svc)) {
            for (JsonElement info : request.getAsJsonArray("revokeInfo")) {
                agreements.remove(info.getAsJsonObject().get("agrType").getAsString());
            }
        } else if ("as.user.query".equals(svc)) {
            JsonArray status = new JsonArray();
            for (JsonElement info : request.getAsJsonArray("agrInfo")) {
                JsonObject asked = info.getAsJsonObject();
                JsonObject signed = agreements.get(asked.get("agrType").getAsString());
                JsonObject item = new JsonObject();
                item.add("agrType", asked.get("agrType"));
                item.addProperty("newestVersion", 20211206L);
                item.add("country", asked.get("country"));
                item.addProperty("language", signed == null ? "" : signed.get("language").getAsString());
                item.addProperty("signTime", signed == null ? 0L : signed.get("signTime").getAsLong());
                item.addProperty("needSign", signed == null || !signed.get("agree").getAsBoolean());
                status.add(item);
            }
            result.add("signInfo", status);
        } else {
            return Reply.json(400, error("400", "unknown nsp_svc " + svc));
        }
        return Reply.json(200, result);
    }

    // ---- account OAuth (H5 sign-in fallback) ----

    private Reply token(Map<String, String> form) {
        String grant = form.getOrDefault("grant_type", "");
        if ("client_credentials".equals(grant)) {
            return appToken(form);
        }
        // Any non-empty code passes the authorization_code grant here: the code is never checked
        // against one this server issued, nor against a client or redirect URI, and it can be
        // reused. An OAuth 2.0 token endpoint must reject a code it did not issue or one already
        // used.
        boolean valid = "authorization_code".equals(grant) && !form.getOrDefault("code", "").isEmpty()
            || "refresh_token".equals(grant) && refreshTokens.containsKey(form.getOrDefault("refresh_token", ""));
        if (!valid) {
            return Reply.json(400, error("400", "invalid_grant"));
        }
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, form.getOrDefault("client_id", ""));
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, form.getOrDefault("client_id", ""));
        JsonObject result = new JsonObject();
        result.addProperty("access_token", access);
        result.addProperty("refresh_token", refresh);
        // The lifetime is reported as 3600 seconds, but nothing here ever expires a token from the
        // maps. An OAuth 2.0 server stops honouring an access token once its lifetime is over;
        // here an access token is refused only after expireToken, and only on /audiocloud/ paths.
        result.addProperty("expires_in", 3600);
        return Reply.json(200, result);
    }

    /**
     * The app's own token: the client id and secret the app carries in its manifest are the registered ones.
     */
    private Reply appToken(Map<String, String> form) {
        String secret = APP_CLIENTS.get(form.getOrDefault("client_id", ""));
        if (secret == null || !secret.equals(form.get("client_secret"))) {
            return Reply.json(401, error("401", "invalid_client"));
        }
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, form.get("client_id"));
        JsonObject result = new JsonObject();
        result.addProperty("access_token", access);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", 3600);
        return Reply.json(200, result);
    }

    private Reply tokenInfo(Map<String, String> form) {
        String token = form.getOrDefault("access_token", "");
        String clientId = accessTokens.get(token);
        // a token of the HMS Core sign-in (the same account service), issued to the app
        boolean hmsToken = clientId == null && LocalHuaweiAccount.isIssued(token);
        if (clientId == null && !hmsToken) {
            return Reply.json(400, error("400", "invalid access_token"));
        }
        JsonObject result = new JsonObject();
        if (hmsToken) {
            result.addProperty("uid", LocalHuaweiAccount.UID);
            result.addProperty("open_id", "local-open-id-" + LocalHuaweiAccount.UID);
            result.addProperty("union_id", "local-union-id-" + LocalHuaweiAccount.UID);
            result.addProperty("client_id", APP_CLIENTS.keySet().iterator().next());
        } else {
            result.addProperty("uid", LOCAL_USER_ID);
            result.addProperty("open_id", "open-" + LOCAL_USER_ID);
            result.addProperty("union_id", "union-" + LOCAL_USER_ID);
            result.addProperty("client_id", clientId);
        }
        result.addProperty("expire_in", 3600);
        result.addProperty("scope", "openid profile");
        result.addProperty("project_id", "");
        return Reply.json(200, result);
    }

    private Reply userInfo(Map<String, String> form) {
        String token = form.getOrDefault("access_token", "");
        // a token of the web sign-in (issued here) or of the HMS Core sign-in (the same account service)
        boolean hmsToken = LocalHuaweiAccount.isIssued(token);
        if (!accessTokens.containsKey(token) && !hmsToken || !"GOpen.User.getInfo".equals(form.get("nsp_svc"))) {
            return Reply.json(400, error("400", "invalid request"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("userID", hmsToken ? LocalHuaweiAccount.UID : LOCAL_USER_ID);
        result.addProperty("displayName", hmsToken ? LocalHuaweiAccount.DISPLAY_NAME : "Local user");
        result.addProperty("headPictureURL", baseUrl() + "/static/avatar.png");
        result.addProperty("nationalCode", "CN");
        return Reply.json(200, result);
    }

    // ---- helpers ----

    private static JsonObject success(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", OK);
        result.addProperty("message", "success");
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    private static JsonObject error(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Reply {
        private final int status;

        private final String type;

        private final byte[] body;

        private final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }
}
