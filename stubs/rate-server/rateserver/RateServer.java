/*
 * Replacement of the currency rate server (stubs/rate-server), for this machine only.
 * GET /api/v7/convert?q=A_B[,C_D]&compact=ultra[&date=YYYY-MM-DD&endDate=YYYY-MM-DD]&apiKey=K
 * answers {"A_B": rate, ...}, or with a date range {"A_B": {"YYYY-MM-DD": rate, ...}, ...}, one
 * entry per day. Every pair is computed from a data file of one rate per currency against one
 * common currency; a pair with an unknown code is left out.
 * Start: java stubs/rate-server/rateserver/RateServer.java [port] [data file]
 */
package rateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class RateServer {

    public static final String DEFAULT_DATA = "stubs/rate-server/rates.properties";

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        Properties rates = new Properties();
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            rates.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v7/convert", exchange -> reply(exchange, rates));
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, Properties rates) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String date = query.get("date");
        // Only q, date and endDate are read; apiKey and compact are never checked, whereas the
        // real service turns away a request without a valid key.
        String endDate = query.get("endDate");
        StringBuilder json = new StringBuilder("{");
        for (String pair : query.getOrDefault("q", "").split(",")) {
            String[] codes = pair.split("_");
            if (codes.length != 2 || rates.getProperty(codes[0]) == null || rates.getProperty(codes[1]) == null) {
                continue;
            }
            String rate = new BigDecimal(rates.getProperty(codes[1]).trim())
                    .divide(new BigDecimal(rates.getProperty(codes[0]).trim()), new MathContext(6)).toPlainString();
            json.append(json.length() > 1 ? "," : "").append('"').append(pair).append("\":");
            if (date == null || endDate == null) {
                json.append(rate);
            } else {
                json.append('{');
                LocalDate first = LocalDate.parse(date), last = LocalDate.parse(endDate);
                for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
                    // Every day in the range repeats the one rate from the data file, whereas the
                    // real service gives each day its own historical rate.
                    json.append(day.equals(first) ? "" : ",").append('"').append(day).append("\":").append(rate);
                }
                json.append('}');
            }
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                int equals = part.indexOf('=');
                if (equals > 0) {
                    query.put(part.substring(0, equals), URLDecoder.decode(part.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Rate server on http://localhost:" + server.getAddress().getPort());
    }
}
