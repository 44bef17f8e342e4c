/*
 * STAND-IN for outside services this machine can't reach: the WhatsApp messaging service
 * that suport.SendWhatsAppMessage posts to, the gold-rate server that suport.GoldApp reads and the
 * rate sites whose pages Live Rates (controller.soft.DpGoldLiveController) shows.
 * Serves on localhost, port stub.port of app_data/settings.properties:
 *   POST /send   (form fields phone, message): appends the message to the outbox file
 *                stub.outbox and answers {"status":"sent","id":N}; a phone without 10 to 13 digits
 *                is refused with 400.
 *   GET /goldrates/CITY: the rates per gram held in stubs/goldrates.properties, as JSON.
 *   GET /liverates/N: the same rates as an HTML page headed "Rates of source N".
 * Start it from the repository root: mvn -q compile && java -cp target/classes stubs.server.StubServer
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    private static final AtomicInteger SENT = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        Properties settings = load("app_data/settings.properties");
        int port = Integer.parseInt(settings.getProperty("stub.port", "8091"));
        Path outbox = Path.of(settings.getProperty("stub.outbox", "prints/messages.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/send", exchange -> send(exchange, outbox));
        server.createContext("/goldrates/", StubServer::rates);
        server.createContext("/liverates/", StubServer::page);
        server.start();
        System.out.println("Stub services on http://localhost:" + port);
    }

    private static Properties load(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    private static void send(HttpExchange exchange, Path outbox) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String phone = form.getOrDefault("phone", "").replaceAll("[\\s+-]", "");
        String message = form.getOrDefault("message", "");
        if (!phone.matches("\\d{10,13}") || message.isBlank()) {
            answer(exchange, 400, "{\"error\":\"a phone of 10 to 13 digits and a message are needed\"}");
            return;
        }
        int id = SENT.incrementAndGet();
        Files.createDirectories(outbox.toAbsolutePath().getParent());
        Files.writeString(outbox, LocalDateTime.now() + "\t" + phone + "\t" + message.replace('\n', ' ') + "\n",
                StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, 200, "{\"status\":\"sent\",\"id\":" + id + "}");
    }

    private static Map<String, String> held() throws IOException {
        Map<String, String> rates = new TreeMap<>();
        for (Map.Entry<Object, Object> e : load("stubs/goldrates.properties").entrySet()) {
            rates.put((String) e.getKey(), (String) e.getValue());
        }
        return rates;
    }

    private static void rates(HttpExchange exchange) throws IOException {
        String city = exchange.getRequestURI().getPath().substring("/goldrates/".length());
        StringBuilder json = new StringBuilder("{\"city\":\"").append(city.replace("\"", "")).append("\"");
        for (Map.Entry<String, String> e : held().entrySet()) {
            json.append(",\"").append(e.getKey()).append("\":").append(Double.parseDouble(e.getValue()));
        }
        answer(exchange, 200, json.append("}").toString());
    }

    private static void page(HttpExchange exchange) throws IOException {
        String source = exchange.getRequestURI().getPath().substring("/liverates/".length()).replaceAll("[^\\w-]", "");
        StringBuilder html = new StringBuilder("<html><body><h2>Rates of source ").append(source)
                .append("</h2><table border=\"1\" cellpadding=\"6\">")
                .append("<tr><th>Metal</th><th>Rupees per gram</th></tr>");
        for (Map.Entry<String, String> e : held().entrySet()) {
            html.append("<tr><td>").append(e.getKey()).append("</td><td>")
                    .append(String.format("%.2f", Double.parseDouble(e.getValue()))).append("</td></tr>");
        }
        answer(exchange, 200, html.append("</table></body></html>").toString(), "text/html; charset=utf-8");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        answer(exchange, status, json, "application/json");
    }

    private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
