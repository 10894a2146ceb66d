/*
 * Stand-in for the app's charge server (not to be had here): a small HTTP server on 127.0.0.1
 * that answers a POST of {"channel": ..., "amount": ...} with a Ping++-style charge (JSON) built
 * from them. Start it with: java stubs/charge/ChargeServer.java [port]  (default 8099), then
 * point the app at it with -Dcharge.url=http://127.0.0.1:8099/charge
 */
package charge;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChargeServer {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("charge server on http://127.0.0.1:" + server.getAddress().getPort() + "/charge");
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String channel = field(body, "channel");
            String amount = field(body, "amount");
            byte[] answer;
            int status;
            if (!"POST".equals(exchange.getRequestMethod()) || channel == null || amount == null) {
                status = 400;
                answer = "{\"error\":\"POST {channel, amount}\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                answer = String.format("{\"id\":\"ch_%d\",\"object\":\"charge\",\"livemode\":false,\"paid\":false,"
                        + "\"channel\":\"%s\",\"amount\":\"%s\",\"currency\":\"cny\"}",
                        NEXT_ID.getAndIncrement(), channel, amount).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    /** The string value of a top-level "name": "value" pair, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"\\\\]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
