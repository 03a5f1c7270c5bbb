/*
 * Stand-in for the app's remote services, which cannot be had here: the zip API (zip_code.php, search.php,
 * option-menu.php), the fake-address API (fake_address[/slug[/part]]) and the Census TIGERweb ZCTA query
 * (MapServer/2/query). One small HTTP server (JDK only) answers by path suffix, from the records of
 * stub-data.txt, by the request's own parameters.
 *
 * Alone:     java stubs/server/StubServer.java <port> [dataDir]
 * In tests:  StubServer server = StubServer.start(0); ... server.baseUrl() + "app_api/" ...; server.stop();
 * It stays in the default package: Kotlin tests reach it by its simple name from a source root of stubs/server.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StubServer {
    public static final String DATA_FILE = "stub-data.txt";
    private static final int PAGE_SIZE = 50;
    private static final Pattern ZCTA_WHERE = Pattern.compile("ZCTA5\\s*=\\s*'([^']*)'", Pattern.CASE_INSENSITIVE);
    private static final Pattern MAP_PAGE = Pattern.compile(".*/maps/(country|state|city)-(\\d+)\\.html");
    private static final Pattern OPTION_PAGE = Pattern.compile(".*/pages/([a-z-]+)\\.html");
    private static final Pattern STAMP = Pattern.compile(".*/stamps/country-(\\d+)\\.png");

    private final Map<String, List<String[]>> data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean failing;
    private volatile String slowPart;
    private volatile long slowMs;

    private StubServer(int port, Map<String, List<String[]>> data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 (port 0: any free port) with stub-data.txt found from the working directory up. */
    public static StubServer start(int port) {
        return start(port, findDataDir());
    }

    public static StubServer start(int port, Path dataDir) {
        try {
            return new StubServer(port, load(dataDir.resolve(DATA_FILE)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ ; any path prefix works, e.g. baseUrl() + "app_api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While true, every request is answered 500 {"message":..,"code":500}. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Requests whose line (as requests() gives it) contains part are answered only after ms, as over a slow network. */
    public void setSlow(String part, long ms) {
        slowPart = part;
        slowMs = ms;
    }

    /** The requests received so far, each as "METHOD path[?query][ body]". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/StubServer.java <port> [dataDir]");
            System.exit(2);
        }
        StubServer s = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : findDataDir());
        System.out.println("StubServer listening on " + s.baseUrl());
    }

    // ---- data ------------------------------------------------------------------------------------------

    private static Path findDataDir() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs").resolve("server");
            if (Files.isRegularFile(candidate.resolve(DATA_FILE))) return candidate;
        }
        throw new IllegalStateException("stubs/server/" + DATA_FILE + " not found from " + Paths.get("").toAbsolutePath());
    }

    private static Map<String, List<String[]>> load(Path file) throws IOException {
        Map<String, List<String[]>> out = new HashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|", -1);
            out.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(parts, 1, parts.length));
        }
        return out;
    }

    private List<String[]> rows(String type) {
        return data.getOrDefault(type, List.of());
    }

    private String[] row(String type, String id) {
        for (String[] r : rows(type)) if (r[0].equals(id)) return r;
        return null;
    }

    // ---- HTTP ------------------------------------------------------------------------------------------

    private record Reply(int code, String type, byte[] body) {
        static Reply json(int code, Object value) {
            return new Reply(code, "application/json; charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body);
            requests.add(line);
            if (slowPart != null && line.contains(slowPart)) Thread.sleep(slowMs);
            Map<String, String> params = form(query);
            if ("POST".equals(ex.getRequestMethod())) params.putAll(form(body));
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + path.substring(0, path.lastIndexOf('/') + 1);
            reply = failing ? error(500, "Stub server failure") : route(path, params, base);
        } catch (RuntimeException | InterruptedException e) {
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (var out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String path, Map<String, String> p, String base) {
        if (path.endsWith("/zip_code.php")) return Reply.json(200, zipCode(p, base));
        if (path.endsWith("/search.php")) return Reply.json(200, search(p));
        if (path.endsWith("/option-menu.php")) return option(p, base);
        if (path.endsWith("/MapServer/2/query")) return census(p);
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(decode(s));
        int at = segments.lastIndexOf("fake_address");
        if (at >= 0 && segments.size() - at <= 3) return fakeAddress(segments.subList(at + 1, segments.size()));
        Matcher m;
        if ((m = MAP_PAGE.matcher(path)).matches()) return mapPage(m.group(1), m.group(2));
        if ((m = OPTION_PAGE.matcher(path)).matches()) return optionPage(m.group(1));
        if ((m = STAMP.matcher(path)).matches() && row("country", m.group(1)) != null) {
            return new Reply(200, "image/png", stamp(Integer.parseInt(m.group(1))));
        }
        return error(404, "Not found: " + path);
    }

    private static Reply error(int code, String message) {
        return Reply.json(code, obj("message", message, "code", code));
    }

    // ---- zip_code.php, search.php, option-menu.php -----------------------------------------------------

    /** No country_id: countries; country_id: states; + state_id: cities; + city_id: zip codes; + zipcode_id: areas. */
    private List<Object> zipCode(Map<String, String> p, String base) {
        String country = p.get("country_id"), state = p.get("state_id"), city = p.get("city_id"), zip = p.get("zipcode_id");
        List<Object> out = new ArrayList<>();
        if (country == null) {
            for (String[] c : rows("country")) {
                out.add(obj("country_id", num(c[0]), "country_name", c[1], "country_map", base + "maps/country-" + c[0] + ".html",
                        "about_country", c[2], "country_image_postal", base + "stamps/country-" + c[0] + ".png"));
            }
        } else if (state == null) {
            for (String[] s : rows("state")) {
                if (s[1].equals(country)) {
                    out.add(obj("state_id", num(s[0]), "state_name", s[2], "country_id", num(s[1]),
                            "state_map", base + "maps/state-" + s[0] + ".html"));
                }
            }
        } else if (city == null) {
            for (String[] c : rows("city")) {
                if (c[1].equals(country) && c[2].equals(state)) {
                    out.add(obj("city_id", num(c[0]), "city_name", c[3], "city_map", base + "maps/city-" + c[0] + ".html",
                            "country_id", num(c[1]), "state_id", num(c[2])));
                }
            }
        } else {
            for (String[] z : rows("zip")) {
                if (!z[1].equals(country) || !z[2].equals(state) || !z[3].equals(city)) continue;
                if (zip == null) {
                    out.add(obj("zipcode_id", num(z[0]), "zipcode_name", z[4], "country_id", num(z[1]),
                            "state_id", num(z[2]), "city_id", num(z[3])));
                } else if (z[0].equals(zip)) {
                    for (String[] a : rows("area")) {
                        if (a[1].equals(zip)) out.add(obj("zipcode_result_id", num(a[0]), "zipcode_area", a[2]));
                    }
                }
            }
        }
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page").trim()) : 0;
        int from = Math.min(out.size(), Math.max(0, page) * PAGE_SIZE);
        return out.subList(from, Math.min(out.size(), from + PAGE_SIZE));
    }

    /** q (case-insensitive, contained) against area name, zip code and city; country by name unless "All". */
    private List<Object> search(Map<String, String> p) {
        String q = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        String country = p.getOrDefault("country", "All");
        List<Object> out = new ArrayList<>();
        for (String[] a : rows("area")) {
            String[] z = row("zip", a[1]);
            String[] ci = row("city", z[3]), st = row("state", z[2]), co = row("country", z[1]);
            if (!country.equalsIgnoreCase("All") && !co[1].equalsIgnoreCase(country)) continue;
            if (a[2].toLowerCase(Locale.ROOT).contains(q) || z[4].toLowerCase(Locale.ROOT).contains(q)
                    || ci[3].toLowerCase(Locale.ROOT).contains(q)) {
                out.add(obj("id", num(a[0]), "areaName", a[2], "zipcode", z[4], "city", ci[3], "state", st[2], "country", co[1]));
            }
        }
        return out;
    }

    private Reply option(Map<String, String> p, String base) {
        String[] o = row("option", String.valueOf(p.get("id")).trim());
        if (o == null) return error(404, "No option with id " + p.get("id"));
        return Reply.json(200, obj("id", num(o[0]), "optionName", o[1], "optionValue", o[3],
                "url", base + "pages/" + o[2] + ".html"));
    }

    private Reply optionPage(String name) {
        for (String[] o : rows("option")) {
            if (o[2].equals(name)) return Reply.html("<html><body><h1>" + o[1] + "</h1>" + o[3] + "</body></html>");
        }
        return error(404, "No page " + name);
    }

    private Reply mapPage(String kind, String id) {
        String[] r = row(kind, id);
        if (r == null) return error(404, "No " + kind + " " + id);
        String name = kind.equals("country") ? r[1] : kind.equals("state") ? r[2] : r[3];
        return Reply.html("<html><body style=\"background:#cfe8cf\"><h2>Map of " + name
                + "</h2><p>Map placeholder of the stand-in server.</p></body></html>");
    }

    /** A plain stamp-shaped placeholder: a solid colour by country id inside a white border. */
    private static byte[] stamp(int id) {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 80);
        g.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.6f, 0.8f));
        g.fillRect(6, 6, 108, 68);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- fake_address -----------------------------------------------------------------------------------

    /** []: countries; [slug]: details; [slug, part]: one address of the country other than the one in city part. */
    private Reply fakeAddress(List<String> args) {
        if (args.isEmpty()) {
            List<Object> list = new ArrayList<>();
            for (String[] c : rows("fakecountry")) list.add(obj("id", num(c[0]), "country_name", c[2], "country_slug", c[1]));
            return Reply.json(200, obj("success", true, "message", "Countries found", "data", list));
        }
        String[] c = null;
        for (String[] r : rows("fakecountry")) if (r[1].equals(args.get(0))) c = r;
        if (c == null) return error(404, "No country " + args.get(0));
        List<String[]> addresses = new ArrayList<>();
        for (String[] a : rows("address")) if (a[1].equals(c[1])) addresses.add(a);
        if (args.size() == 1) {
            return Reply.json(200, obj("success", true, "message", "Country found", "data", obj("id", num(c[0]),
                    "country_name", c[2], "country_slug", c[1], "title", "Fake address generator for " + c[2],
                    "description", "Random " + c[2] + " addresses with name, phone and email, for testing forms.",
                    "keyword", c[2] + " fake address, " + c[2] + " random address", "about_fake_cc", c[4],
                    "country_address", addresses.isEmpty() ? "" : fullAddress(c, addresses.get(0)),
                    "country_address_format", c[5])));
        }
        List<Object> list = new ArrayList<>();
        if (!addresses.isEmpty()) {
            int named = -1;
            for (int i = 0; i < addresses.size(); i++) if (addresses.get(i)[10].equalsIgnoreCase(args.get(1))) named = i;
            String[] a = addresses.get((named + 1) % addresses.size());
            list.add(obj("id", num(a[0]), "country", c[2], "country_id", num(c[0]), "slug", c[1], "state_name", a[11],
                    "city_name", a[10], "zipcode", a[12], "street_name", a[8], "po_box_number", a[9],
                    "full_address", fullAddress(c, a), "latitude", a[13], "longitude", a[14], "dialing_code_country", c[3],
                    "full_name", a[2], "gender", a[3], "dateof_birth", a[4], "phone_number", a[5], "email_address", a[6],
                    "wieght", a[7], "title", "Fake address in " + a[10] + ", " + c[2],
                    "description", a[2] + ", " + fullAddress(c, a), "keyword", c[2] + " address, " + a[10] + " address, " + a[12]));
        }
        return Reply.json(200, obj("success", true, "message", "Address generated", "data", list));
    }

    private static String fullAddress(String[] country, String[] a) {
        return country[5].replace("{street}", a[8]).replace("{city}", a[10]).replace("{state}", a[11])
                .replace("{zip}", a[12]).replace("{country}", country[2]);
    }

    // ---- Census ZCTA ------------------------------------------------------------------------------------

    /** where=ZCTA5='<zip>': a FeatureCollection with that ZCTA's polygon, or none; outFields and returnGeometry honoured. */
    private Reply census(Map<String, String> p) {
        // The where clause is never evaluated as SQL here. A regular expression picks out only the
        // first ZCTA5='...' equality, and any other condition around it is ignored. The ArcGIS
        // query endpoint applies the whole where expression.
        Matcher m = ZCTA_WHERE.matcher(p.getOrDefault("where", ""));
        if (!m.find()) return Reply.json(200, obj("error", obj("code", 400, "message", "Invalid or missing where clause")));
        String outFields = p.getOrDefault("outFields", "*");
        List<String> fields = Arrays.asList(outFields.split(","));
        List<Object> features = new ArrayList<>();
        String[] z = row("zcta", m.group(1));
        if (z != null) {
            List<Object> ring = new ArrayList<>();
            for (String point : z[1].split(";")) {
                String[] xy = point.trim().split("\\s+");
                ring.add(List.of(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
            }
            if (!ring.get(0).equals(ring.get(ring.size() - 1))) ring.add(ring.get(0));
            Map<String, Object> properties = new LinkedHashMap<>();
            // This stub can return only two properties, ZCTA5 and NAME. Any other name listed in
            // outFields is dropped without error, whereas the ArcGIS layer returns each listed
            // field it has.
            if (outFields.equals("*") || fields.contains("ZCTA5")) properties.put("ZCTA5", z[0]);
            if (outFields.equals("*") || fields.contains("NAME")) properties.put("NAME", "ZCTA5 " + z[0]);
            Object geometry = "false".equalsIgnoreCase(p.get("returnGeometry")) ? null
                    : obj("type", "Polygon", "coordinates", List.of(ring));
            // The feature id is always 1 in this stub. ArcGIS gives each feature its own object
            // id.
            features.add(obj("type", "Feature", "id", 1, "geometry", geometry, "properties", properties));
        }
        // The reply is always GeoJSON, because the f parameter is never read. On the ArcGIS
        // endpoint, f chooses the response format, such as json, pjson, geojson or html.
        return Reply.json(200, obj("type", "FeatureCollection", "features", features));
    }

    // ---- small helpers: forms and JSON --------------------------------------------------------------------

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Object num(String s) {
        return Integer.parseInt(s);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    private static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List<?> list) {
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, list.get(i));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : v.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                        else sb.append(ch);
                    }
                }
            }
            sb.append('"');
        }
    }
}
