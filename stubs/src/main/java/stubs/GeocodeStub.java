/*
 * A small HTTP server bound to localhost answers every path with JSON for whichever of ten fixed
 * cities lies nearest the given coordinates. Distance is compared as a squared sum, with the
 * longitude difference scaled by the cosine of the latitude. City and province come in Persian
 * only when localityLanguage is fa. The server answers 400 when either coordinate is missing or is
 * not a number.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside reverse-geocoding web service: a small HTTP server on localhost:8091
 * (or the port given) that answers GET ?latitude=..&longitude=..&localityLanguage=.. on any path
 * with the nearest of ten cities of Iran and its province, named in Persian for "fa" and in
 * English otherwise.
 */
public class GeocodeStub {

    // latitude, longitude, city, province, Persian city, Persian province
    private static final Object[][] CITIES = {
            {35.6892, 51.3890, "Tehran", "Tehran", "تهران", "تهران"},
            {36.2605, 59.6168, "Mashhad", "Razavi Khorasan", "مشهد", "خراسان رضوی"},
            {32.6546, 51.6680, "Isfahan", "Isfahan", "اصفهان", "اصفهان"},
            {35.8400, 50.9391, "Karaj", "Alborz", "کرج", "البرز"},
            {29.5918, 52.5837, "Shiraz", "Fars", "شیراز", "فارس"},
            {38.0962, 46.2738, "Tabriz", "East Azerbaijan", "تبریز", "آذربایجان شرقی"},
            {34.6416, 50.8746, "Qom", "Qom", "قم", "قم"},
            {31.3183, 48.6706, "Ahvaz", "Khuzestan", "اهواز", "خوزستان"},
            {34.3142, 47.0650, "Kermanshah", "Kermanshah", "کرمانشاه", "کرمانشاه"},
            {37.2808, 49.5832, "Rasht", "Gilan", "رشت", "گیلان"},
    };

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        start(port);
        System.out.println("Reverse-geocoding stand-in on localhost:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", GeocodeStub::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body;
        int status;
        try {
            double lat = Double.parseDouble(query.get("latitude"));
            double lon = Double.parseDouble(query.get("longitude"));
            String lang = query.getOrDefault("localityLanguage", "en");
            Object[] city = nearest(lat, lon);
            boolean fa = lang.equalsIgnoreCase("fa");
            String name = (String) city[fa ? 4 : 2];
            body = String.format("{\"latitude\":%s,\"longitude\":%s,\"localityLanguageRequested\":\"%s\","
                            + "\"countryName\":\"%s\",\"countryCode\":\"IR\",\"principalSubdivision\":\"%s\","
                            + "\"city\":\"%s\",\"locality\":\"%s\"}",
                    lat, lon, lang, fa ? "ایران" : "Iran", city[fa ? 5 : 3], name, name)
                    .getBytes(StandardCharsets.UTF_8);
            status = 200;
        } catch (RuntimeException e) {
            body = "{\"description\":\"latitude and longitude are required numbers\"}".getBytes(StandardCharsets.UTF_8);
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object[] nearest(double lat, double lon) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        double scale = Math.cos(Math.toRadians(lat));
        for (Object[] city : CITIES) {
            double dLat = lat - (double) city[0];
            double dLon = (lon - (double) city[1]) * scale;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }
}
