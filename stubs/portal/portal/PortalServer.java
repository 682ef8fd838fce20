// Stand-in for the news portal web API behind MainActivity.hostIP and DashboardActivity.hostIP, serving portal-data.json on loopback.
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {

    public static final String DATA = "stubs/portal/portal-data.json";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Every addnewspaper form received, field name to value. */
    public final List<Map<String, String>> submissions = new CopyOnWriteArrayList<Map<String, String>>();
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final Gson gson = new Gson();
    private JsonObject data;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println(new PortalServer().start());
    }

    /** Returns the base URL, ending in "/", for the hostIP fields. */
    public String start() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), UTF8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String name = path.split("/")[0];
        String key = path.substring(name.length()).replaceFirst("^/", "");
        byte[] body = read(ex.getRequestBody());
        if (name.equals("signin")) {
            Map<String, String> form = form(new String(body, UTF8));
            if (empty(form.get("email")) || empty(form.get("password"))) {
                send(ex, 401, Collections.singletonMap("error", "Invalid email or password"));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            send(ex, 200, Collections.singletonMap("token", token));
        } else if (!tokens.contains(form(ex.getRequestURI().getRawQuery()).get("token"))) {
            send(ex, 401, Collections.singletonMap("error", "Invalid token"));
        } else if (name.equals("addnewspaper")) {
            submissions.add(multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
            send(ex, 200, Collections.singletonMap("success", "Data Submit Successfully"));
        } else if (data.has(name)) {
            // A list is either one array or arrays keyed by the rest of the path, e.g. "18/all".
            JsonElement list = data.get(name);
            if (list.isJsonObject()) {
                list = list.getAsJsonObject().get(key);
            }
            send(ex, 200, list == null ? new JsonArray() : list);
        } else {
            send(ex, 404, Collections.singletonMap("error", "Not found"));
        }
    }

    private void send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : (text == null ? "" : text).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<String, String>();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : new String(body, LATIN1).split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                String value = part.substring(headersEnd + 4, part.lastIndexOf("\r\n"));
                fields.put(name.group(1), new String(value.getBytes(LATIN1), UTF8));
            }
        }
        return fields;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
