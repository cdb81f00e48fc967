/*
 * Stand-in for the api.ai agent (a server, not rebuilt): answers libai's query endpoint on
 * 127.0.0.1 with a reply worked out from the query text.
 */
package agent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ApiAiAgent {

    private final HttpServer server;

    private ApiAiAgent(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port. */
    public static ApiAiAgent start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/query", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = new JsonParser().parse(new InputStreamReader(
                        exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Takes only the first element of a "query" array; the real api.ai service also
                // accepts query as a plain string.
                String query = request.getAsJsonArray("query").get(0).getAsString();
                JsonObject fulfillment = new JsonObject();
                fulfillment.addProperty("speech", reply(query));
                JsonObject result = new JsonObject();
                result.addProperty("resolvedQuery", query);
                result.add("fulfillment", fulfillment);
                JsonObject status = new JsonObject();
                // The status is always 200/success, whereas the real service reports errors.
                status.addProperty("code", 200);
                status.addProperty("errorType", "success");
                JsonObject response = new JsonObject();
                response.add("result", result);
                response.add("status", status);
                byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new ApiAiAgent(server);
    }

    static String reply(String query) {
        String text = query.toLowerCase();
        // Replies come from fixed keyword checks on the lowercased text, not from an agent's
        // trained intents.
        if (text.contains("pic") || text.contains("photo")) {
            return "show_user_ppic";
        }
        if (text.startsWith("hi") || text.startsWith("hello") || text.startsWith("hey")) {
            return "Hello! Nice to meet you.";
        }
        return "Why do you say \"" + query + "\"?";
    }

    /** The service address to give AIConfiguration.setServiceUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
