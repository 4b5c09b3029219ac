/*
 * Stand-in for the remote assignments service: its token endpoint, course sections and grades.
 * It listens on 127.0.0.1 as an HTTPS proxy, answers each CONNECT and tunnels it to its own HTTPS
 * server, whose certificate names the hosts of the building block's fixed URLs. A JVM run with
 * https.proxyHost=127.0.0.1, https.proxyPort and this keystore as its trust store reaches it there.
 * Start: java remote.RemoteService PORT CLIENT_ID CLIENT_SECRET DATA_DIR
 * DATA_DIR holds keystore.p12 (made with keytool when missing), courseSection/{id}.json as posted
 * and grades/{id}.json, the grades that graders entered (CampusLabsScore's keys).
 */
package remote;

import cl.buildingblock.BuildingBlockHelper;
import cl.buildingblock.auth.CampusLabsApi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RemoteService {
    public static final String KEYSTORE = "keystore.p12";
    public static final String KEYSTORE_PASSWORD = "changeit";
    private static final Gson GSON = new Gson();

    private final String clientId;
    private final String clientSecret;
    private final Path data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private RemoteService(String clientId, String clientSecret, Path data) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2], Paths.get(args[3]));
    }

    /** Starts the service and returns the port that its proxy listens on, a free one for 0. */
    public static int start(int port, String clientId, String clientSecret, Path data) throws Exception {
        Path keystore = data.resolve(KEYSTORE);
        if (!Files.exists(keystore)) {
            makeKeystore(keystore);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new RemoteService(clientId, clientSecret, data)::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, https.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return proxy.getLocalPort();
    }

    /** A certificate for the hosts of the building block's service URLs. */
    private static void makeKeystore(Path keystore) throws IOException, InterruptedException {
        String courseHost = URI.create(BuildingBlockHelper.COURSESECTION_URL).getHost();
        String tokenHost = URI.create(CampusLabsApi.instance().getAccessTokenEndpoint()).getHost();
        Files.createDirectories(keystore.getParent());
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "remote", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + courseHost, "-ext", "SAN=dns:" + courseHost + ",dns:" + tokenHost,
                "-storetype", "PKCS12", "-keystore", keystore.toString(),
                "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make " + keystore);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a CONNECT, then pipes the tunnelled bytes to and from the HTTPS server. */
    private static void tunnel(Socket client, int httpsPort) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            InputStream in = c.getInputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon(() -> pipe(c, server));
            pipe(server, c);
        } catch (IOException e) {
            // the tunnel ends with either side
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            String body = read(exchange.getRequestBody());
            if (method.equals("POST") && path.equals(URI.create(CampusLabsApi.instance().getAccessTokenEndpoint()).getPath())) {
                token(exchange, body);
            } else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""))) {
                reply(exchange, 401, "{\"error\": \"invalid_token\"}");
            } else if (method.equals("POST") && path.equals("/courseSection")) {
                courseSection(exchange, body);
            } else if (parts.length == 4 && parts[1].equals("courseSection") && parts[3].equals("grades")
                    && (method.equals("GET") || method.equals("POST"))) {
                grades(exchange, parts[2], method.equals("POST") ? body : null);
            } else {
                reply(exchange, 404, "{\"error\": \"not_found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    /** Client-credentials grant with HTTP Basic client authentication. */
    private void token(HttpExchange exchange, String body) throws IOException {
        String grantType = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("grant_type=")) {
                grantType = URLDecoder.decode(pair.substring("grant_type=".length()), "UTF-8");
            }
        }
        String basic = "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        if (!basic.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            reply(exchange, 401, "{\"error\": \"invalid_client\"}");
        } else if (!"client_credentials".equals(grantType)) {
            reply(exchange, 400, "{\"error\": \"unsupported_grant_type\"}");
        } else {
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", UUID.randomUUID().toString());
            answer.addProperty("token_type", "bearer");
            answer.addProperty("expires_in", 3600);
            tokens.add(answer.get("access_token").getAsString());
            reply(exchange, 200, answer.toString());
        }
    }

    /** Stores the posted course section under its identifier, replacing an earlier one. */
    private void courseSection(HttpExchange exchange, String body) throws IOException {
        JsonObject section = GSON.fromJson(body, JsonObject.class);
        if (section == null || !section.has("identifier")) {
            reply(exchange, 400, "{\"error\": \"no identifier\"}");
            return;
        }
        String identifier = section.get("identifier").getAsString();
        write(data.resolve("courseSection").resolve(identifier + ".json"), body);
        JsonObject answer = new JsonObject();
        answer.addProperty("identifier", identifier);
        for (String list : new String[] {"enrollments", "instructors", "assignments"}) {
            answer.addProperty(list, section.has(list) ? section.getAsJsonArray(list).size() : 0);
        }
        reply(exchange, 200, answer.toString());
    }

    /**
     * Without posted scores, answers the course section's grades. With them, merges them into the
     * grades by enrollment and assignment, so their LastSynced is kept.
     */
    private void grades(HttpExchange exchange, String id, String posted) throws IOException {
        if (!Files.exists(data.resolve("courseSection").resolve(id + ".json"))) {
            reply(exchange, 404, "{\"error\": \"no course section " + id + "\"}");
            return;
        }
        Path file = data.resolve("grades").resolve(id + ".json");
        JsonArray grades = Files.exists(file) ? GSON.fromJson(read(Files.newInputStream(file)), JsonArray.class) : new JsonArray();
        if (posted == null) {
            reply(exchange, 200, grades.toString());
            return;
        }
        JsonArray scores = GSON.fromJson(posted, JsonArray.class);
        for (JsonElement score : scores) {
            int index = 0;
            while (index < grades.size() && !pair(grades.get(index)).equals(pair(score))) {
                index++;
            }
            if (index < grades.size()) {
                grades.set(index, score);
            } else {
                grades.add(score);
            }
        }
        write(file, grades.toString());
        reply(exchange, 200, "{\"merged\": " + scores.size() + "}");
    }

    private static String pair(JsonElement score) {
        return score.getAsJsonObject().get("EnrollmentIdentifier") + " " + score.getAsJsonObject().get("AssignmentIdentifier");
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(stream, bytes);
            return bytes.toString("UTF-8");
        }
    }

    private static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
