// Stand-in server (stands in for the store's servers: the app maker's API, the shop's domain with its Storefront
// GraphQL, Admin REST/GraphQL, app proxy, card vault and web pages). One HTTPS process on 127.0.0.1.
// Run: java -cp <test classpath> standin.ServerMain <port> <data dir> <PKCS12 keystore> <password> [--until-stdin-closes]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static standin.Store.dec;
import static standin.Store.list;
import static standin.Store.map;
import static standin.Store.s;

@SuppressWarnings("unchecked")
public final class ServerMain {
    private final Store store;
    private final StorefrontApi storefront;
    private final List<Map<String, Object>> errorReports = new ArrayList<>();
    private final List<Map<String, Object>> liveEvents = new ArrayList<>();
    private final Map<String, byte[]> assets = new java.util.concurrent.ConcurrentHashMap<>();

    private ServerMain(Store store, StorefrontApi storefront) {
        this.store = store;
        this.storefront = storefront;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]);
        char[] password = args[3].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[2])) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        Store store = new Store(data, "https://127.0.0.1:" + port);
        ServerMain server = new ServerMain(store, new StorefrontApi(store, data.resolve("storefront.graphqls")));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server::handle);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        System.out.println("stand-in server on " + store.base);
        if (args.length > 4 && args[4].equals("--until-stdin-closes")) {
            // started by a test or the start command: stop with it, even when it dies
            while (System.in.read() >= 0) {
            }
            System.exit(0);
        }
    }

    /** A reply: HTTP status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply api(int status, String message, Object... more) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", status == 200 ? 0 : 1);
        body.put("status", status);
        body.put("message", message);
        for (int i = 0; i < more.length; i += 2) {
            body.put((String) more[i], more[i + 1]);
        }
        return json(status, body);
    }

    private static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8).trim()));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                params.putAll(multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")));
            }
            reply = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), params, body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = api(500, String.valueOf(e));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + reply.status);
        if (reply.location != null) {
            ex.getResponseHeaders().add("Location", reply.location);
        }
        ex.getResponseHeaders().add("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, String> p, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8);
        Matcher m;
        // ---- the shop's domain ----
        if (path.matches("/api/[^/]+/graphql(\\.json)?")) {
            if (!s(store.ecomm(), "sdk_api_key").equals(ex.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token"))) {
                return json(401, Map.of("errors", List.of(Map.of("message", "Invalid Storefront access token"))));
            }
            return json(200, storefront.execute(Store.GSON.fromJson(text, Map.class)));
        }
        if (path.startsWith("/admin/")) {
            return admin(ex, method, path.replaceFirst("^/admin/api/[^/]+/", "").replaceFirst("^/admin/", ""), p, text);
        }
        if (path.equals(s(store.ecomm(), "proxy_url"))) {
            return proxy(p);
        }
        if (path.equals("/vault/sessions") && method.equals("POST")) {
            return vault(text);
        }
        if ((m = Pattern.compile("/images/([\\w-]+)\\.png").matcher(path)).matches()) {
            return image(m.group(1));
        }
        if (assets.containsKey(path)) {
            // Stored theme assets are always served as image/jpeg, whatever file was uploaded,
            // unlike Shopify's asset URLs, which carry each file's own content type.
            return new Reply(200, "image/jpeg", assets.get(path), null);
        }
        if (path.startsWith("/checkouts/") || path.startsWith("/cart/") || path.startsWith("/account") || path.startsWith("/policies/")
                || path.startsWith("/products/") || path.startsWith("/pages/") || path.startsWith("/collections/") || path.startsWith("/orders/")) {
            return page(method, path, p);
        }
        Object[] integration = Integrations.route(store, method, path, p, text, ex.getRequestHeaders()); // search, cart sync, slots, swatches, images, metafields, LimeSpot, Klaviyo
        if (integration != null) return new Reply((Integer) integration[0], (String) integration[1], (byte[]) integration[2], null);
        // ---- the app maker's API ----
        switch (path) {
            case "/init":
                return init(p);
            case "/register-device":
                if (p.getOrDefault("device_token", "").isEmpty()) {
                    return api(400, "device_token is required");
                }
                store.devices.put(p.getOrDefault("mac_id", ""), p.get("device_token"));
                System.out.println("  device " + p.getOrDefault("mac_id", "") + " token " + p.get("device_token"));
                return api(200, "Device registered", "mac_id", p.get("mac_id"));
            case "/userrequest": {
                Map<String, Object> request = Store.GSON.fromJson(text, Map.class);
                String contact = request == null ? null : request.values().stream().map(String::valueOf).filter(v -> v.contains("@")).findFirst().orElse(null);
                if (request == null || !"free_trial_request".equals(request.get("type")) || contact == null) {
                    return api(400, "Please give an email address.");
                }
                return api(200, "Thank you. We will write to " + contact + " about upgrading code " + request.get("code") + ".");
            }
            case "/logout":
                store.tokens.remove(p.getOrDefault("access_token", ""));
                return api(200, "Logged out");
            case "/notification":
                return notifications(p);
            case "/filters":
                return "apply_filters".equals(p.get("do")) ? applyFilters(p) : getFilters(p);
            case "/imageGallery/customerImages":
                return gallery(method, p, text);
            case "/imageGallery/imageLikes":
                return like(p);
            case "/reviews":
                return reviews(method, p, text);
            case "/livestreaming/status":
                return liveStream(method, text);
            case "/currency-rates": {
                // <CURRENCY_VALUES_URL>FROM_TO -> {"FROM_TO": rate}, from the store's rates against USD
                Map<String, Object> rates = map(store.data.get("currency_rates"));
                String[] pair = p.getOrDefault("q", "").split("_");
                if (pair.length != 2 || !rates.containsKey(pair[0]) || !rates.containsKey(pair[1])) {
                    return json(400, Map.of("error", "unknown currency pair"));
                }
                return json(200, Map.of(p.get("q"), dec(rates.get(pair[1])).divide(dec(rates.get(pair[0])), 6, java.math.RoundingMode.HALF_UP).doubleValue()));
            }
            case "/social-login":
                return socialLogin(p);
            case "/error-report":
                errorReports.add(method.equals("POST") && text.startsWith("{") ? Store.GSON.fromJson(text, Map.class) : new HashMap<>(p));
                System.out.println("  " + errorReports.get(errorReports.size() - 1));
                return api(200, "Reported", "count", errorReports.size());
            default:
                return html(404, "Not found", "<p>" + path + "</p>");
        }
    }

    private static Map<String, String> form(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : new String(body, StandardCharsets.UTF_8).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split > 0 && name.find()) {
                params.put(name.group(1), part.substring(split + 4).replaceFirst("\r\n$", ""));
            }
        }
        return params;
    }

    // ---- the app maker's API ----

    /** init: the store build gets its app config; a preview code is always past its free trial (402). */
    private Reply init(Map<String, String> p) {
        if (!p.getOrDefault("code", "").isEmpty()) {
            return api(402, "The free trial of " + p.get("code") + " has expired. Please upgrade to continue.", "error_msg", "free_trial_expired");
        }
        String mac = p.getOrDefault("mac_id", "");
        if (mac.isEmpty() || mac.equals("null")) {
            mac = UUID.randomUUID().toString();
        }
        return api(200, "Success", "mac_id", mac, "app", store.config.get("app"));
    }

    /** notification?action=count[&time_after=..] counts newer ones; notification[?scroll=lastId] lists 10 older than lastId. */
    private Reply notifications(Map<String, String> p) {
        List<Map<String, Object>> all = list(store.data.get("notifications"));
        if ("count".equals(p.get("action"))) {
            // time_after is the first launch (epoch s) or, once the inbox was seen, the last notification id seen
            long after = Long.parseLong(p.getOrDefault("time_after", "").isEmpty() ? "0" : p.get("time_after"));
            String key = after > 1_000_000_000L ? "push_date" : "notification_id";
            return api(200, "Success", "count", all.stream().filter(n -> ((Number) n.get(key)).longValue() > after).count());
        }
        long before = p.getOrDefault("scroll", "").isEmpty() ? Long.MAX_VALUE : Long.parseLong(p.get("scroll"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> n : all) {
            if (((Number) n.get("notification_id")).longValue() < before && page.size() < 10) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("notification_id", n.get("notification_id"));
                item.put("title", n.get("title"));
                item.put("post_title", n.get("title"));
                item.put("message", n.get("message"));
                item.put("push_date", n.get("push_date"));
                item.put("image_url", n.get("image") == null ? "" : store.imageUrl(s(n, "image")));
                item.put("app_deep_link", n.get("resource") == null ? null : Map.of("resource", n.get("resource"), "id", n.get("id"), "title", n.get("link_title")));
                item.put("external_url", "");
                item.put("app_feature_id", n.get("app_feature_id"));
                page.add(item);
            }
        }
        return api(200, "Success", "notifications", page);
    }

    /** The facets of a collection's products (or the catalogue's): vendors, types, option values, price span. */
    private Reply getFilters(Map<String, String> p) {
        List<Map<String, Object>> products = p.get("collection_id") == null ? store.products : store.productsOf(store.collection(p.get("collection_id")));
        Map<String, Object> filters = new LinkedHashMap<>();
        for (Map<String, Object> f : list(store.data.get("filters"))) {
            String key = s(f, "key");
            Map<String, Object> out = new LinkedHashMap<>(f);
            out.put("show", true);
            if (key.equals("app_product_price")) {
                out.put("min_price", products.stream().map(Store::minPrice).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO).toPlainString());
                out.put("max_price", products.stream().map(Store::minPrice).max(BigDecimal::compareTo).orElse(BigDecimal.ZERO).toPlainString());
            } else {
                TreeMap<String, Integer> counts = new TreeMap<>();
                products.forEach(pr -> values(pr, key, f).forEach(v -> counts.merge(v, 1, Integer::sum)));
                if (counts.isEmpty()) {
                    continue;
                }
                Map<String, Object> items = new LinkedHashMap<>();
                counts.forEach((v, n) -> items.put(v, Map.of("show", true, "key", key, "label", v + " (" + n + ")", "value", v,
                        "swatch_color", v.toLowerCase(), "is_enabled", true, "is_selected", false)));
                out.put("items", items);
            }
            filters.put(key, out);
        }
        return api(200, "Success", "filters", filters);
    }

    /** A product's values for a filter key. */
    private static List<String> values(Map<String, Object> product, String key, Map<String, Object> filter) {
        if (filter.get("option") != null) {
            List<Map<String, Object>> options = list(product.get("options"));
            for (Map<String, Object> o : options) {
                if (s(o, "name").equals(s(filter, "option"))) {
                    return (List<String>) o.get("values");
                }
            }
            return List.of();
        }
        return List.of(s(product, key));
    }

    /** apply_filters: "(k==v OR k==v) AND (...) AND (collection_ids ==<id>)" over the catalogue, sorted, 10 a page. */
    private Reply applyFilters(Map<String, String> p) {
        List<Map<String, Object>> products = new ArrayList<>(store.products);
        String query = p.getOrDefault("filters", "");
        String collectionsKey = s(map(map(map(store.ecomm().get("settings")).get("plp")).get("filters")), "collections_key");
        for (String group : query.isEmpty() ? new String[0] : query.split("\\)\\s+AND\\s+\\(")) {
            List<String[]> conditions = new ArrayList<>();
            for (String c : group.replaceAll("^\\(|\\)$", "").split("\\s+OR\\s+")) {
                String[] kv = c.split("\\s*==\\s*", 2);
                conditions.add(new String[]{kv[0].trim(), kv.length > 1 ? kv[1].trim() : ""});
            }
            products.removeIf(pr -> conditions.stream().noneMatch(kv -> {
                if (kv[0].equals(collectionsKey)) {
                    return ((List<String>) store.collection(kv[1]).get("products")).contains(s(pr, "id"));
                }
                if (kv[0].equals("app_product_price")) {
                    String[] range = kv[1].split("__");
                    BigDecimal price = Store.minPrice(pr);
                    return price.compareTo(new BigDecimal(range[0])) >= 0 && price.compareTo(new BigDecimal(range[1])) <= 0;
                }
                Map<String, Object> filter = Store.byKey(list(store.data.get("filters")), "key", kv[0]);
                return filter != null && values(pr, kv[0], filter).contains(kv[1]);
            }));
        }
        String[] sort = p.getOrDefault("sort_by", "").split("-");
        products = Store.sort(products, sort[0], sort.length > 1 && sort[1].equals("DESC"));
        int page = Integer.parseInt(p.getOrDefault("page", "1").isEmpty() ? "1" : p.get("page"));
        int from = Math.min(products.size(), (page - 1) * 10), to = Math.min(products.size(), page * 10);
        return api(200, "Success", "products", Map.of("data", products.subList(from, to).stream().map(this::filteredProduct).collect(Collectors.toList()),
                "has_next", to < products.size(), "next_page", String.valueOf(page + 1), "total", products.size()));
    }

    /** A product of apply_filters as the app's ProductJsonParser.parseProductDetail reads it: the Admin form with product_id, type, the shown variant and the image's src. */
    private Map<String, Object> filteredProduct(Map<String, Object> product) {
        Map<String, Object> a = store.adminProduct(product);
        a.put("product_id", a.get("id"));
        a.put("type", a.get("product_type"));
        a.put("variant_id", list(a.get("variants")).get(0).get("id"));
        a.put("image", a.get("image") == null ? null : map(a.get("image")).get("src"));
        return a;
    }

    /** Customer photos: GET approved ones (15 a page) with like counts; POST adds a pending one. */
    private Reply gallery(String method, Map<String, String> p, String text) throws IOException {
        List<Map<String, Object>> images = list(store.data.get("gallery"));
        if (method.equals("POST")) {
            Map<String, Object> in = Store.GSON.fromJson(text, Map.class);
            if (in == null || in.get("image_url") == null || in.get("customer_id") == null) {
                return api(400, "image_url and customer_id are required");
            }
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("id", (long) images.size() + 1);
            image.put("customer_id", Store.parseGid(s(in, "customer_id"))[1]);
            image.put("image_url", in.get("image_url"));
            image.put("status", "pending");
            image.put("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            image.put("likes", new ArrayList<>());
            images.add(image);
            return api(200, "Your photo will show once it is approved.");
        }
        // the shop's review of new photos: one whose image this server holds and reads as a picture is approved
        for (Map<String, Object> i : images) {
            if ("pending".equals(i.get("status"))) {
                byte[] file = assets.get(s(i, "image_url").replace(store.base, ""));
                i.put("status", file != null && ImageIO.read(new java.io.ByteArrayInputStream(file)) != null ? "approved" : "rejected");
            }
        }
        String status = p.getOrDefault("status", "approved");
        String me = Store.parseGid(p.getOrDefault("logged_in_customer_id", ""))[1];
        int limit = Integer.parseInt(p.getOrDefault("limit", "15")), page = Integer.parseInt(p.getOrDefault("page", "1"));
        List<Map<String, Object>> shown = images.stream().filter(i -> status.equals(i.get("status"))).collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : shown.subList(Math.min(shown.size(), (page - 1) * limit), Math.min(shown.size(), page * limit))) {
            Map<String, Object> c = Store.byKey(store.customers, "id", s(i, "customer_id"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", i.get("id"));
            item.put("image_url", i.get("image") != null ? store.imageUrl(s(i, "image")) : i.get("image_url"));
            item.put("app_key", s(map(store.config.get("app")), "app_key"));
            item.put("customer_id", s(i, "customer_id"));
            item.put("customer_email", c == null ? "" : s(c, "email"));
            item.put("status", i.get("status"));
            item.put("created_at", i.get("created_at"));
            item.put("updated_at", i.get("created_at"));
            item.put("deleted_at", null);
            item.put("image_likes_count", ((List<?>) i.get("likes")).size());
            item.put("my_image_likes_count", ((List<?>) i.get("likes")).contains(me) ? 1 : 0);
            item.put("customer_details", Map.of("first_name", c == null ? "" : s(c, "first_name"), "last_name", c == null ? "" : s(c, "last_name")));
            out.add(item);
        }
        return api(200, "Success", "data", Map.of("images", out, "totalPages", (shown.size() + limit - 1) / limit));
    }

    /** imageGallery/imageLikes?image_id&customer_id&action=like|unlike: the customer's like is added or taken back. */
    private Reply like(Map<String, String> p) {
        String me = Store.parseGid(p.getOrDefault("customer_id", ""))[1];
        Map<String, Object> image = Store.byKey(list(store.data.get("gallery")), "id", p.get("image_id"));
        if (image == null || Store.byKey(store.customers, "id", me) == null) {
            return api(404, "No such photo or customer");
        }
        List<Object> likes = (List<Object>) image.get("likes");
        likes.remove(me);
        if ("like".equals(p.get("action"))) {
            likes.add(me);
        }
        return api(200, "Success", "image_likes_count", likes.size());
    }

    /** The live shopping stream (the config's livestreaming url): its status from its schedule and the clock; POST records a viewer's event. */
    private Reply liveStream(String method, String text) {
        Map<String, Object> live = map(store.data.get("livestream"));
        if (method.equals("POST")) {
            Map<String, Object> event = Store.GSON.fromJson(text, Map.class);
            if (event == null || !s(live, "id").equals(String.valueOf(event.get("id")))) {
                return api(404, "No such live stream");
            }
            liveEvents.add(event);
            return api(200, "Added To Waitlist".equals(event.get("event")) ? "You are on the waitlist of " + live.get("name") + "." : "Recorded", "count", liveEvents.size());
        }
        long now = System.currentTimeMillis() / 1000, start = ((Number) live.get("start_time")).longValue(), end = ((Number) live.get("end_time")).longValue();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", s(live, "id"));
        out.put("name", live.get("name"));
        out.put("status", now < start ? "scheduled" : now < end ? "in_progress" : "ended");
        out.put("start_time", start);
        out.put("live_sale_end_time", end + ((Number) live.get("sale_hours")).longValue() * 3600);
        out.put("video_url", store.base + "/live/" + s(live, "video") + ".m3u8");
        out.put("arrangement", ((List<String>) live.get("products")).stream().map(id -> Map.of("id", id, "title", s(store.product(id), "title"))).collect(Collectors.toList()));
        out.put("last_modified", s(live, "modified"));
        return json(200, Map.of("livestreaming", out));
    }

    /** Product reviews (the config's pdp.integrations.reviews.base_url): a page of a product's reviews with their summary; POST adds one. */
    private Reply reviews(String method, Map<String, String> p, String text) {
        List<Map<String, Object>> all = list(store.data.get("reviews"));
        if (method.equals("POST")) {
            Map<String, Object> in = Store.GSON.fromJson(text, Map.class);
            Map<String, Object> product = store.products.stream().filter(x -> list(x.get("variants")).stream().anyMatch(v -> s(v, "sku").equals(s(in, "sku")))
                    || String.valueOf(in.get("product_url")).endsWith("/products/" + s(x, "handle"))).findFirst().orElse(null);
            int score = in.get("review_score") == null ? 0 : ((Number) in.get("review_score")).intValue();
            if (product == null || score < 1 || score > 5 || in.get("review_content") == null) {
                return json(422, Map.of("status", Map.of("code", 422, "message", "product, a score of 1 to 5 and a text are needed")));
            }
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("id", String.valueOf(all.size() + 1));
            review.put("product_id", s(product, "id"));
            review.put("score", score);
            review.put("title", s(in, "review_title"));
            review.put("content", s(in, "review_content"));
            review.put("name", s(in, "display_name"));
            review.put("created_at", java.time.Instant.now().toString());
            review.put("votes_up", 0);
            all.add(review);
            return json(200, Map.of("access_token", "reviews-" + Math.abs(s(in, "email").hashCode())));
        }
        String id = Store.parseGid(p.getOrDefault("product_id", ""))[1];
        List<Map<String, Object>> mine = all.stream().filter(r -> id.equals(s(r, "product_id"))).collect(Collectors.toList());
        int perPage = Integer.parseInt(p.getOrDefault("per_page", "10")), page = Integer.parseInt(p.getOrDefault("page", "1"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : mine.subList(Math.min(mine.size(), (page - 1) * perPage), Math.min(mine.size(), page * perPage))) {
            out.add(Map.of("id", s(r, "id"), "score", r.get("score"), "votes_up", r.get("votes_up"), "votes_down", 0, "content", s(r, "content"),
                    "title", s(r, "title"), "created_at", s(r, "created_at"), "product_id", s(r, "product_id"), "user", Map.of("display_name", s(r, "name"))));
        }
        int average = (int) Math.round(mine.stream().mapToInt(r -> ((Number) r.get("score")).intValue()).average().orElse(0));
        return json(200, Map.of("response", Map.of("reviews", out, "bottomline", Map.of("total_review", mine.size(), "average_score", average))));
    }

    // ---- the shop's domain ----

    private Reply admin(HttpExchange ex, String method, String path, Map<String, String> p, String text) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String basic = "Basic " + Base64.getEncoder().encodeToString((s(store.ecomm(), "app_api_key") + ":" + s(store.ecomm(), "app_token")).getBytes(StandardCharsets.UTF_8));
        if (!basic.equals(auth) && !s(store.ecomm(), "app_token").equals(ex.getRequestHeaders().getFirst("X-Shopify-Access-Token"))) {
            return json(401, Map.of("errors", "[API] Invalid API key or access token (unrecognized login or wrong password)"));
        }
        Matcher m;
        if (path.equals("custom_collections.json") || path.equals("smart_collections.json")) {
            boolean smart = path.startsWith("smart");
            // Each collection list returns every matching collection in one reply, with
            // published_at and updated_at fixed and sort_order always "manual". Shopify's Admin
            // REST API pages these results and reports each collection's own dates and sort order.
            return json(200, Map.of(path.replace(".json", ""), store.collections.stream().filter(c -> smart == Boolean.TRUE.equals(c.get("smart"))).map(c -> Map.of(
                    "id", Long.parseLong(s(c, "id")), "title", s(c, "title"), "handle", s(c, "handle"), "body_html", s(c, "body_html"), "sort_order", "manual",
                    "published_at", "2021-01-01T00:00:00Z", "updated_at", "2021-01-01T00:00:00Z", "image", Map.of("src", store.imageUrl(s(c, "image")),
                            "created_at", "2021-01-01T00:00:00Z"))).collect(Collectors.toList())));
        }
        if (path.equals("policies.json")) {
            return json(200, Map.of("policies", list(store.data.get("policies")).stream().map(x -> Map.of("title", s(x, "title"), "handle", s(x, "handle"),
                    "body", s(x, "body"), "url", store.base + "/policies/" + s(x, "handle"))).collect(Collectors.toList())));
        }
        if (path.equals("pages.json") || path.equals("countries.json")) {
            return json(200, Map.of(path.replace(".json", ""), list(store.data.get(path.replace(".json", "")))));
        }
        if (path.equals("shop.json")) {
            Map<String, Object> shop = new LinkedHashMap<>(store.shop);
            shop.put("customer_email", store.shop.get("email"));
            // The domain is always this server's local host and port, so links the app builds from
            // it come back here. Shopify gives the shop's own domain instead.
            shop.put("domain", "127.0.0.1:" + ex.getLocalAddress().getPort());
            return json(200, Map.of("shop", shop));
        }
        if (path.equals("products.json")) {
            List<String> ids = p.get("ids") != null ? List.of(p.get("ids").split(","))
                    : p.get("collection_id") != null ? (List<String>) store.collection(p.get("collection_id")).get("products") : null;
            // Every product that passes the ids or collection_id filter comes back in one reply,
            // and any limit or paging parameter is ignored. Shopify's Admin REST products endpoint
            // returns 50 by default, at most 250 with limit, and pages the rest through Link
            // headers.
            return json(200, Map.of("products", store.products.stream().filter(x -> ids == null || ids.contains(s(x, "id")))
                    .map(store::adminProduct).collect(Collectors.toList())));
        }
        if ((m = Pattern.compile("products/(\\d+)/images\\.json").matcher(path)).matches()) {
            Map<String, Object> product = store.product(m.group(1));
            return product == null ? json(404, Map.of("errors", "Not Found")) : json(200, Map.of("images", store.adminImages(product)));
        }
        if ((m = Pattern.compile("checkouts/(\\w+)\\.json").matcher(path)).matches()) {
            Map<String, Object> c = store.checkoutByToken(m.group(1));
            if (c == null) {
                return json(404, Map.of("errors", "Not Found"));
            }
            Map<String, BigDecimal> t = store.totals(c);
            Map<String, Object> code = c.get("discount") == null ? null : store.discountCode(s(c, "discount"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", s(c, "token"));
            out.put("email", c.get("email"));
            out.put("subtotal_price", t.get("subtotal").toPlainString());
            out.put("total_tax", t.get("tax").toPlainString());
            out.put("total_price", t.get("total").toPlainString());
            out.put("payment_due", t.get("due").toPlainString());
            out.put("applied_discount", code == null ? null : Map.of("amount", t.get("discount").toPlainString(), "title", s(code, "code"),
                    "description", s(code, "title"), "value", code.get("percent") != null ? s(code, "percent") : s(code, "amount"),
                    "value_type", code.get("percent") != null ? "percentage" : "fixed_amount", "applicable", true));
            return json(200, Map.of("checkout", out));
        }
        if ((m = Pattern.compile("themes/(\\d+)/assets\\.json").matcher(path)).matches() && method.equals("PUT")) {
            Map<String, Object> asset = map(Store.GSON.fromJson(text, Map.class).get("asset"));
            // Only the last path segment of the asset key is kept, so keys in one theme that share
            // a file name map to the same stored file. The file is then served by this server
            // itself. Shopify keeps assets by their full key and gives a CDN public_url.
            String file = "/assets/" + m.group(1) + "/" + s(asset, "key").replaceAll(".*/", "");
            assets.put(file, Base64.getMimeDecoder().decode(s(asset, "attachment")));
            return json(200, Map.of("asset", Map.of("key", s(asset, "key"), "public_url", store.base + file,
                    "size", assets.get(file).length, "theme_id", Long.parseLong(m.group(1)))));
        }
        if (path.equals("graphql.json")) {
            // Admin GraphQL: shop { name priceRules(first:N, query:"<code>") { edges { node { discountCodes(first:N) { edges { node { code id } } } } } } }
            Matcher q = Pattern.compile("query\\s*:\\s*\\\\?\"([^\"\\\\]*)").matcher(String.valueOf(Store.GSON.fromJson(text, Map.class).get("query")));
            String code = q.find() ? q.group(1) : "";
            List<Map<String, Object>> edges = list(store.data.get("discount_codes")).stream().filter(d -> code.isEmpty() || s(d, "code").equalsIgnoreCase(code))
                    .map(d -> Map.<String, Object>of("node", Map.of("discountCodes", Map.of("edges", List.of(Map.of("node", Map.of("code", s(d, "code"),
                            "id", "gid://shopify/PriceRuleDiscountCode/" + Math.abs(s(d, "code").hashCode())))))))).collect(Collectors.toList());
            return json(200, Map.of("data", Map.of("shop", Map.of("name", s(store.shop, "name"), "priceRules", Map.of("edges", edges)))));
        }
        return json(404, Map.of("errors", "Not Found"));
    }

    /** The app proxy: ?func=getNavigationLinks (the store's menus), ?func=getPages (its pages) and ?func=getCustomerAccountSetting. */
    private Reply proxy(Map<String, String> p) {
        if ("getCustomerAccountSetting".equals(p.get("func"))) {
            return json(200, Map.of("customer_account", s(store.data, "customer_account")));
        }
        if ("getNavigationLinks".equals(p.get("func"))) {
            List<Map<String, Object>> menus = new ArrayList<>();
            for (Map<String, Object> menu : list(store.data.get("menus"))) {
                List<Map<String, Object>> links = new ArrayList<>();
                List<Map<String, Object>> ls = list(menu.get("links"));
                for (int i = 0; i < ls.size(); i++) {
                    Map<String, Object> l = ls.get(i);
                    String kind = s(l, "type").replace("_link", "");
                    links.add(Map.of("id", s(l, "subject_id"), "title", s(l, "title"), "type", s(l, "type"), "handle", s(l, "handle"), "sort_order", i + 1,
                            "url", "/" + (kind.equals("collection") ? "collections" : kind.equals("page") ? "pages" : "products") + "/" + s(l, "handle")));
                }
                menus.add(Map.of("handle", s(menu, "handle"), "mobile_categories_enabled", true, "links", links));
            }
            return json(200, menus);
        }
        if ("getPages".equals(p.get("func"))) {
            return json(200, Map.of("pages", list(store.data.get("pages"))));
        }
        return html(404, "Not found", "<p>Unknown function</p>");
    }

    /** The card vault: a card that passes the Luhn check and is not expired gets a session id. */
    private Reply vault(String text) {
        Map<String, Object> card = map(Store.GSON.fromJson(text, Map.class).get("credit_card"));
        String number = s(card, "number").replaceAll("\\D", "");
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        int year = Integer.parseInt(s(card, "year")), month = Integer.parseInt(s(card, "month"));
        LocalDateTime now = LocalDateTime.now();
        if (number.length() < 12 || sum % 10 != 0 || year * 12 + month < (year < 100 ? now.getYear() % 100 : now.getYear()) * 12 + now.getMonthValue()) {
            return json(422, Map.of("errors", Map.of("number", List.of("is not a valid credit card number or has expired"))));
        }
        String id = "west-" + UUID.randomUUID().toString().replace("-", "");
        store.vault.put(id, card);
        return json(200, Map.of("id", id));
    }

    private static Reply image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Math.abs(name.hashCode()) & 0xFFFFFF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? color.getRGB() : color.brighter().getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray(), null);
    }

    private String lines(List<Map<String, Object>> lines) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> line : lines) {
            Map<String, Object>[] pv = store.variant(s(line, "variant_id"));
            b.append("<li>").append(s(pv[0], "title")).append(" - ").append(s(pv[1], "title")).append(" x ").append(s(line, "quantity"))
                    .append(": ").append(store.linesTotal(List.of(line))).append("</li>");
        }
        return b.append("</ul>").toString();
    }

    /** The social login integration's page (login_register.login.integrations): the signed-in account's details go to the app's
     *  AndroidBridge.customerData, which logs the customer in by multipass. The account is the store's customer with that email, else a new one. */
    private Reply socialLogin(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (!email.contains("@")) {
            return html(200, "Continue with your social account", "<form method=\"get\" action=\"/social-login\"><input name=\"email\" placeholder=\"Email\">"
                    + "<input name=\"first_name\" placeholder=\"First name\"><input name=\"last_name\" placeholder=\"Last name\"><button>Continue</button></form>");
        }
        Map<String, Object> c = store.customerByEmail(email);
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("email", email);
        customer.put("first_name", c != null ? s(c, "first_name") : p.getOrDefault("first_name", ""));
        customer.put("last_name", c != null ? s(c, "last_name") : p.getOrDefault("last_name", ""));
        String data = Store.GSON.toJson(Map.of("customer", customer));
        return html(200, "Signed in", "<p>" + email + "</p><script>AndroidBridge.customerData(JSON.stringify(" + data + "));</script>");
    }

    /** The web pages the app opens: checkout (and its thank-you page), cart permalink, account, policies, products, pages. */
    private Reply page(String method, String path, Map<String, String> p) {
        Matcher m;
        if ((m = Pattern.compile("/cart/([\\d:,]+)").matcher(path)).matches()) {
            List<Map<String, Object>> lines = new ArrayList<>();
            for (String item : m.group(1).split(",")) {
                String[] vq = item.split(":");
                if (store.variant(vq[0]) != null) {
                    lines.add(new HashMap<>(Map.of("variant_id", vq[0], "quantity", vq.length > 1 ? Long.parseLong(vq[1]) : 1L)));
                }
            }
            Map<String, Object> c = store.newCheckout(null, lines);
            return new Reply(302, "text/html", new byte[0], store.checkoutUrl(c));
        }
        if ((m = Pattern.compile("/checkouts/(\\w+)(/\\w+)?").matcher(path)).matches()) {
            Map<String, Object> c = store.checkoutByToken(m.group(1));
            if (c == null) {
                return html(404, "Checkout not found", "");
            }
            if ("/complete".equals(m.group(2)) && method.equals("POST")) {
                if (c.get("email") == null && p.get("email") != null) {
                    c.put("email", p.get("email"));
                }
                store.complete(c);
                return new Reply(303, "text/html", new byte[0], store.checkoutUrl(c) + "/thank_you");
            }
            Map<String, BigDecimal> t = store.totals(c);
            String totals = "<p>Subtotal: " + t.get("subtotal") + "<br>Discount: " + t.get("discount") + "<br>Shipping: " + t.get("shipping")
                    + "<br>Tax: " + t.get("tax") + "<br>Total: " + t.get("total") + " " + s(store.shop, "currency") + "</p>";
            if ("/thank_you".equals(m.group(2))) {
                Map<String, Object> order = Store.byKey(store.orders, "id", s(c, "order_id"));
                return order == null ? html(409, "Not paid yet", "") : html(200, "Thank you!", "<p>Order #" + s(order, "number") + " is confirmed.</p>" + lines(list(c.get("lines"))) + totals);
            }
            return html(200, "Checkout - " + s(store.shop, "name"), lines(list(c.get("lines"))) + totals + "<form method=\"post\" action=\"/checkouts/"
                    + m.group(1) + "/complete\"><input name=\"email\" value=\"" + (c.get("email") == null ? "" : s(c, "email")) + "\"><button>Pay now</button></form>");
        }
        if (path.equals("/account/login") && method.equals("POST")) {
            Map<String, Object> c = store.customerByEmail(p.get("email"));
            if (c == null || !s(c, "password").equals(p.get("password"))) {
                return html(401, "Account", "<p>Incorrect email or password.</p>");
            }
            StringBuilder orders = new StringBuilder("<ul>");
            store.ordersOf(c).forEach(o -> orders.append("<li><a href=\"/orders/").append(s(o, "id")).append("\">#").append(s(o, "number")).append("</a> ")
                    .append(store.orderTotals(o).get("total")).append("</li>"));
            return html(200, "Hello, " + s(c, "first_name"), orders.append("</ul>").toString());
        }
        if (path.startsWith("/account")) {
            return html(200, "Account", "<form method=\"post\" action=\"/account/login\"><input name=\"email\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>");
        }
        if ((m = Pattern.compile("/orders/(\\w+)").matcher(path)).matches()) {
            Map<String, Object> order = Store.byKey(store.orders, "id", m.group(1));
            return order == null ? html(404, "Order not found", "") : html(200, "Order #" + s(order, "number"), "<p>Status: " + s(order, "fulfillment_status").toLowerCase() + "</p>" + lines(list(order.get("lines"))));
        }
        String[] kindHandle = path.substring(1).split("/", 2);
        String[][] sources = {{"policies", "policies", "body"}, {"pages", "pages", "body_html"}, {"products", "products", "body_html"}, {"collections", "collections", "body_html"}};
        for (String[] source : sources) {
            if (source[0].equals(kindHandle[0]) && kindHandle.length > 1) {
                Map<String, Object> item = Store.byKey(list(store.data.get(source[1])), "handle", kindHandle[1]);
                if (item != null) {
                    String extra = source[0].equals("products") ? "<p>From " + Store.minPrice(item) + " " + s(store.shop, "currency") + "</p>" : "";
                    return html(200, s(item, "title"), s(item, source[2]) + extra);
                }
            }
        }
        return html(404, "Not found", "<p>" + path + "</p>");
    }
}
