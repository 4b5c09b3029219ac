/*
 * Shared setup for the tests. The static block runs once per JVM: it starts RemoteService and
 * points the HTTPS proxy, the trust store and the Blackboard home at local resources. reset gives
 * each test its own copy of the data file and fresh settings. request builds a mocked servlet
 * request, and readJson and find let tests read back what the code under test wrote.
 */
package cl.buildingblock;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import remote.RemoteService;

/**
 * Does the host's part for the tests: one remote service stand-in for the test JVM (the JVM reads
 * its trust store once), a fresh Blackboard data file and settings for each test, and requests.
 */
final class TestHost {
    /**
     * The same id and secret go to RemoteService and to the saved settings, so resetting with any
     * other secret makes the data sync credentials mismatch.
     */
    static final String CLIENT_ID = "client";
    static final String CLIENT_SECRET = "secret";
    static final Path REMOTE;
    static final Path HOME;
    static Path data;

    static {
        try {
            // The default zone fixes the offsets the tests expect, such as -05:00 for January
            // dates.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            REMOTE = Files.createTempDirectory("remote");
            HOME = Files.createTempDirectory("blackboard");
            // The returned port becomes the HTTPS proxy, so HTTPS requests that follow the JVM
            // proxy properties reach RemoteService whatever host they name.
            int port = RemoteService.start(0, CLIENT_ID, CLIENT_SECRET, REMOTE);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(port));
            // Trusting the service's keystore lets its certificate pass the TLS handshake.
            System.setProperty("javax.net.ssl.trustStore", REMOTE.resolve(RemoteService.KEYSTORE).toString());
            System.setProperty("javax.net.ssl.trustStorePassword", RemoteService.KEYSTORE_PASSWORD);
            // The settings file is saved under this home, in plugins/CL-building-block/config, as
            // SettingsTest checks.
            System.setProperty("blackboard.home", HOME.toString());
        } catch (Exception e) {
            // A failure here leaves the class unusable, and each later use of TestHost then fails
            // with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestHost() {
    }

    /** A fresh copy of the test data file as the host's database, and settings with the given client secret. */
    static void reset(String identifier, String clientSecret) throws IOException {
        // A new temp file on each call keeps tests from seeing each other's writes; older copies
        // stay in HOME.
        data = Files.createTempFile(HOME, "data", ".json");
        try (InputStream in = TestHost.class.getResourceAsStream("/data.json")) {
            // REPLACE_EXISTING is needed because createTempFile has already created the empty
            // file.
            Files.copy(in, data, StandardCopyOption.REPLACE_EXISTING);
        }
        // DataFile reads this property on every load, so all later loads and saves use the new
        // copy.
        System.setProperty("blackboard.data", data.toString());
        Properties settings = new Properties();
        settings.setProperty(BuildingBlockHelper.DATASYNC_CLIENTID_PARAM, CLIENT_ID);
        settings.setProperty(BuildingBlockHelper.DATASYNC_CLIENTSECRET_PARAM, clientSecret);
        settings.setProperty(BuildingBlockHelper.IDENTIFIER_PARAM, identifier);
        settings.setProperty(BuildingBlockHelper.DOMAIN_PARAM, "https://bio.example.edu");
        settings.setProperty(BuildingBlockHelper.KEY_PARAM, "key");
        settings.setProperty(BuildingBlockHelper.SECRET_PARAM, "ltisecret");
        // Saving replaces the earlier settings, as SettingsTest shows, so values from a previous
        // test do not carry over.
        BuildingBlockHelper.saveBuildingBlockSettings(settings);
    }

    static HttpServletRequest request(String courseId, String userId) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameter("course_id")).thenReturn(courseId);
        when(request.getParameter("user_id")).thenReturn(userId);
        // The server name is what course sync reports as an assignment's sourceUrl.
        when(request.getServerName()).thenReturn("bb.example.edu");
        return request;
    }

    static <T> T readJson(Path file, Class<T> type) throws IOException {
        // Reads the whole file as UTF-8; a missing file throws IOException.
        return new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), type);
    }

    /** The record of the array whose key has the given value, or null. */
    static JsonObject find(JsonArray records, String key, String value) {
        for (JsonElement record : records) {
            JsonElement field = record.getAsJsonObject().get(key);
            // Records without the key are skipped, and the first record whose value matches is
            // returned.
            if (field != null && value.equals(field.getAsString())) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }
}
