// Stand-in server (stands in for the config-driven third parties the app calls): Searchanise, Klevu and InstantSearch+
// (search and suggestions), cart sync, local delivery time slots, Variant Swatch King, Variant Image Automator,
// metafield translations, LimeSpot Personalizer and Klaviyo. Their URLs come from the sample config (config.json) or,
// for LimeSpot, Klaviyo and metafields, from the app's settings (string resources); all point here. The answers are
// computed from the sample store (store.json) and from what the app sent. Reviews and currency rates are in ServerMain.
package standin;

import com.sun.net.httpserver.Headers;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static standin.Store.dec;
import static standin.Store.list;
import static standin.Store.map;
import static standin.Store.s;

@SuppressWarnings("unchecked")
final class Integrations {
    /** LimeSpot contexts (ContextID -> UserID) and users' activity logs; Klaviyo events. */
    private static final Map<String, String> contexts = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> activity = new CopyOnWriteArrayList<>();
    private static final List<Map<String, Object>> klaviyo = new CopyOnWriteArrayList<>();

    private Integrations() {
    }

    /** {status, content type, body} for a path of one of these services, or null. */
    static Object[] route(Store store, String method, String path, Map<String, String> p, String text, Headers headers) {
        Matcher m;
        if (path.equals("/searchanise/getresults")) {
            return json(200, searchanise(store, p));
        }
        if (path.equals("/klevu/search")) {
            return json(200, klevu(store, p));
        }
        if (path.equals("/isp/search")) {
            return json(200, instantSearchPlus(store, p));
        }
        if (path.equals("/isp/suggest")) {
            return json(200, Map.of("items", suggestions(store, p.getOrDefault("q", "")).stream().map(w -> Map.of("label", w)).collect(Collectors.toList())));
        }
        if (path.equals("/cart-sync") && method.equals("POST")) {
            return cartSync(store, text, headers.getFirst("x-plobal-shop-url"));
        }
        if (path.equals("/delivery-slots")) {
            return deliverySlots(store, p);
        }
        if (path.equals("/swatch-king/config")) {
            return json(200, swatchKing(store));
        }
        if (path.equals("/variant-image-automator/config")) {
            return json(200, map(store.data.get("variant_image_automator")));
        }
        if ((m = Pattern.compile("/metafields/LIVE/([^/]+)/metafields/product/(.+?)/([^/]+)/(all\\.json|translated\\.json|title/all\\.json)").matcher(path)).matches()) {
            return metafields(store, m.group(1), Store.parseGid(m.group(2))[1], m.group(3), m.group(4));
        }
        if ((m = Pattern.compile("/personalizer/v1/(\\w+)").matcher(path)).matches()) {
            return personalizer(store, method, m.group(1), p, text, headers.getFirst("X-Personalizer-Context-ID"));
        }
        if ((m = Pattern.compile("/klaviyo/api/(identify|track)").matcher(path)).matches()) {
            return klaviyo(store, m.group(1), p.getOrDefault("data", ""));
        }
        return null;
    }

    private static Object[] json(int status, Object body) {
        return new Object[]{status, "application/json; charset=utf-8", Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] text(int status, String body) {
        return new Object[]{status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)};
    }

    private static int number(Map<String, String> p, String key, int otherwise) {
        String v = p.get(key);
        return v == null || !v.matches("\\d+") ? otherwise : Integer.parseInt(v);
    }

    private static BigDecimal compareAt(Map<String, Object> product) {
        return list(product.get("variants")).stream().filter(v -> v.get("compare_at_price") != null).map(v -> dec(v.get("compare_at_price")))
                .max(Comparator.naturalOrder()).orElse(null);
    }

    private static String image(Store store, Map<String, Object> product) {
        List<String> images = (List<String>) product.get("images");
        return images.isEmpty() ? "" : store.imageUrl(images.get(0));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> items, int from, int size) {
        return items.subList(Math.min(items.size(), from), Math.min(items.size(), from + size));
    }

    /** Words for the search box: titles, types, vendors and tags of the catalogue that hold the typed text. */
    private static List<String> suggestions(Store store, String q) {
        Set<String> words = new LinkedHashSet<>();
        String want = q.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> product : Store.sort(store.products, "BEST_SELLING", false)) {
            List<String> values = new ArrayList<>(List.of(s(product, "title"), s(product, "product_type"), s(product, "vendor")));
            values.addAll((List<String>) product.get("tags"));
            values.stream().map(v -> v.toLowerCase(Locale.ROOT)).filter(v -> !want.isEmpty() && v.contains(want)).forEach(words::add);
        }
        return words.stream().limit(10).collect(Collectors.toList());
    }

    /** The collections that hold any of the products found. */
    private static List<Map<String, Object>> collectionsOf(Store store, List<Map<String, Object>> found) {
        Set<String> ids = found.stream().map(x -> s(x, "id")).collect(Collectors.toSet());
        return store.collections.stream().filter(c -> ((List<String>) c.get("products")).stream().anyMatch(ids::contains)).collect(Collectors.toList());
    }

    // ---- search ----

    /** Searchanise getresults: &q=&startIndex=&maxResults=[&items|categories|suggestions=true]. */
    private static Map<String, Object> searchanise(Store store, Map<String, String> p) {
        String q = p.getOrDefault("q", "");
        List<Map<String, Object>> found = store.search(q);
        int start = number(p, "startIndex", 0), size = number(p, "maxResults", 10);
        boolean sections = p.containsKey("items") || p.containsKey("categories") || p.containsKey("suggestions");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totalItems", found.size());
        out.put("startIndex", start);
        out.put("itemsPerPage", size);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> product : sections && !"true".equals(p.get("items")) ? List.<Map<String, Object>>of() : page(found, start, size)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("product_id", s(product, "id"));
            item.put("title", s(product, "title"));
            item.put("link", "/products/" + s(product, "handle"));
            item.put("image_link", image(store, product));
            item.put("price", Store.minPrice(product).toPlainString());
            BigDecimal compare = compareAt(product);
            item.put("list_price", (compare == null ? Store.minPrice(product) : compare).toPlainString());
            item.put("tags", String.join(", ", (List<String>) product.get("tags")));
            List<Map<String, Object>> variants = new ArrayList<>();
            for (Map<String, Object> v : list(product.get("variants"))) {
                Map<String, Object> options = new LinkedHashMap<>();
                List<Map<String, Object>> names = list(product.get("options"));
                List<String> values = (List<String>) v.get("options");
                for (int i = 0; i < values.size(); i++) {
                    options.put(s(names.get(i), "name"), values.get(i));
                }
                variants.add(Map.of("variant_id", s(v, "id"), "price", dec(v.get("price")).toPlainString(),
                        "list_price", dec(v.get("compare_at_price") == null ? v.get("price") : v.get("compare_at_price")).toPlainString(),
                        "available", ((Number) v.get("inventory_quantity")).intValue() > 0 ? "1" : "0", "options", options));
            }
            item.put("shopify_variants", variants);
            item.put("shopify_images", ((List<String>) product.get("images")).stream().map(store::imageUrl).collect(Collectors.toList()));
            items.add(item);
        }
        out.put("items", items);
        if (!sections || "true".equals(p.get("categories"))) {
            out.put("categories", collectionsOf(store, found).stream().map(c -> Map.of("category_id", s(c, "id"), "title", s(c, "title"),
                    "link", "/collections/" + s(c, "handle"))).collect(Collectors.toList()));
        }
        if (!sections || "true".equals(p.get("suggestions"))) {
            out.put("suggestions", suggestions(store, q));
        }
        return out;
    }

    /** Klevu n-search: &term=&paginationStartsFrom=&noOfResults=. */
    private static Map<String, Object> klevu(Store store, Map<String, String> p) {
        String q = p.getOrDefault("term", "");
        List<Map<String, Object>> found = store.search(q);
        int start = number(p, "paginationStartsFrom", 0), size = number(p, "noOfResults", 10);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> product : page(found, start, size)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", s(list(product.get("variants")).get(0), "id"));
            item.put("itemGroupId", s(product, "id"));
            item.put("name", s(product, "title"));
            item.put("price", Store.minPrice(product).toPlainString());
            item.put("image", image(store, product));
            item.put("imageUrl", image(store, product));
            item.put("url", store.base + "/products/" + s(product, "handle"));
            item.put("inStock", Store.available(product) ? "yes" : "no");
            item.put("tags", String.join(", ", (List<String>) product.get("tags")));
            item.put("type", "KLEVU_PRODUCT");
            result.add(item);
        }
        List<Map<String, Object>> categories = collectionsOf(store, found).stream().map(c -> Map.<String, Object>of("name", s(c, "title"),
                "type", "Category", "itemGroupId", "category_" + s(c, "id"))).collect(Collectors.toList());
        return Map.of("meta", Map.of("totalResultsFound", found.size(), "noOfResults", result.size(), "paginationStartFrom", start),
                "result", result, "autoComplete", suggestions(store, q), "categories", categories);
    }

    /** InstantSearch+ full-text search: &page_num=&q=[&with_categories=1], 10 a page. */
    private static Map<String, Object> instantSearchPlus(Store store, Map<String, String> p) {
        List<Map<String, Object>> found = store.search(p.getOrDefault("q", ""));
        int page = Math.max(1, number(p, "page_num", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> product : page(found, (page - 1) * 10, 10)) {
            Map<String, Object> first = list(product.get("variants")).stream().filter(v -> ((Number) v.get("inventory_quantity")).intValue() > 0)
                    .findFirst().orElse(list(product.get("variants")).get(0));
            BigDecimal compare = compareAt(product);
            items.add(Map.of("id", s(product, "id"), "l", s(product, "title"), "u", "/products/" + s(product, "handle"), "t2", image(store, product),
                    "p", Store.minPrice(product).toPlainString(), "p_c", compare == null ? "" : compare.toPlainString(), "s", s(product, "id") + "::" + s(first, "id")));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total_results", found.size());
        out.put("items", items);
        if ("1".equals(p.get("with_categories"))) {
            out.put("categories", collectionsOf(store, found).stream().map(c -> Map.of("id", s(c, "id"), "l", s(c, "title"))).collect(Collectors.toList()));
        }
        return out;
    }

    // ---- cart ----

    /** Cart sync: {json_data:[{product_id, variant_id}]} from the shop named in x-plobal-shop-url -> {products:[Admin product]}. */
    private static Object[] cartSync(Store store, String text, String shop) {
        if (shop == null || !shop.equals(s(map(store.config.get("app")), "myshopify_domain"))) {
            return json(403, Map.of("error", "unknown shop " + shop));
        }
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> line : list(map(Store.GSON.fromJson(text, Map.class)).get("json_data"))) {
            Map<String, Object>[] pv = line.get("variant_id") == null ? null : store.variant(Store.parseGid(s(line, "variant_id"))[1]);
            ids.add(pv != null ? s(pv[0], "id") : Store.parseGid(String.valueOf(line.get("product_id")))[1]);
        }
        return json(200, Map.of("products", ids.stream().map(store::product).filter(x -> x != null).map(store::adminProduct).collect(Collectors.toList())));
    }

    /** Local delivery: ?url=<shop>&date=<"EEE MMM d yyyy" or yyyy-MM-dd> -> the day's time slots from the store's hours; none on closed days or in the past. */
    private static Object[] deliverySlots(Store store, Map<String, String> p) {
        Map<String, Object> hours = map(store.data.get("local_delivery"));
        String text = p.getOrDefault("date", "").trim();
        LocalDate date;
        try {
            date = text.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(text) : LocalDate.parse(text, DateTimeFormatter.ofPattern("EEE MMM d yyyy", Locale.ENGLISH));
        } catch (Exception e) {
            return json(400, Map.of("error", "unreadable date " + text));
        }
        List<String> slots = new ArrayList<>();
        if (!((List<String>) hours.get("closed_days")).contains(date.getDayOfWeek().name()) && !date.isBefore(LocalDate.now())) {
            LocalTime from = LocalTime.parse(s(hours, "open")), close = LocalTime.parse(s(hours, "close"));
            long minutes = ((Number) hours.get("slot_minutes")).longValue();
            boolean saturday = date.getDayOfWeek() == DayOfWeek.SATURDAY && hours.get("saturday_close") != null;
            if (saturday) {
                close = LocalTime.parse(s(hours, "saturday_close"));
            }
            for (LocalTime t = from; !t.plusMinutes(minutes).isAfter(close); t = t.plusMinutes(minutes)) {
                slots.add(t + " - " + t.plusMinutes(minutes));
            }
        }
        return json(200, slots);
    }

    // ---- product page add-ons ----

    /** Swatch King: the colour option values of the catalogue with their swatch colours. */
    private static Map<String, Object> swatchKing(Store store) {
        Map<String, Object> colours = map(store.data.get("swatch_colors"));
        List<Map<String, Object>> swatches = new ArrayList<>();
        for (Map<String, Object> product : store.products) {
            for (Map<String, Object> option : list(product.get("options"))) {
                if (s(option, "name").matches("(?i)colou?r")) {
                    for (String value : (List<String>) option.get("values")) {
                        swatches.add(Map.of("product_id", s(product, "id"), "option", s(option, "name"), "value", value,
                                "color", colours.getOrDefault(value, "#CCCCCC")));
                    }
                }
            }
        }
        return Map.of("enable", !swatches.isEmpty(), "style", "circle", "swatches", swatches);
    }

    /** Translations: all.json [{key, value}] (title, description), title/all.json [{key: title, value}], translated.json the product with its options and variants. */
    private static Object[] metafields(Store store, String appKey, String id, String language, String file) {
        Map<String, Object> product = store.product(id);
        if (product == null || !appKey.equals(s(map(store.config.get("app")), "app_key"))) {
            return json(404, Map.of("error", "not found"));
        }
        Map<String, Object> t = map(map(map(store.data.get("translations")).getOrDefault(language, Map.of())).getOrDefault(id, Map.of()));
        Map<String, Object> words = map(map(map(store.data.get("translations")).getOrDefault(language, Map.of())).getOrDefault("words", Map.of()));
        String title = t.containsKey("title") ? s(t, "title") : s(product, "title");
        String body = t.containsKey("body_html") ? s(t, "body_html") : s(product, "body_html");
        if (file.equals("title/all.json")) {
            return json(200, List.of(Map.of("key", "title", "value", title)));
        }
        if (file.equals("all.json")) {
            return json(200, List.of(Map.of("key", "title", "value", title), Map.of("key", "description", "value", body)));
        }
        List<Map<String, Object>> options = list(product.get("options")).stream().map(o -> Map.<String, Object>of("name", words.getOrDefault(s(o, "name"), s(o, "name")),
                "values", ((List<String>) o.get("values")).stream().map(v -> words.getOrDefault(v, v)).collect(Collectors.toList()))).collect(Collectors.toList());
        List<Map<String, Object>> variants = new ArrayList<>();
        for (Map<String, Object> v : list(product.get("variants"))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", s(v, "id"));
            List<String> values = (List<String>) v.get("options");
            for (int i = 0; i < 3; i++) {
                out.put("option" + (i + 1), i < values.size() ? words.getOrDefault(values.get(i), values.get(i)) : null);
            }
            variants.add(out);
        }
        return json(200, Map.of("title", title, "body_html", body, "translated_options", options, "variants", variants));
    }

    // ---- LimeSpot Personalizer ----

    private static Map<String, Object> personalizerItem(Store store, Map<String, Object> product) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Identifier", s(product, "id"));
        item.put("Title", s(product, "title"));
        item.put("Price", Store.minPrice(product).doubleValue());
        BigDecimal compare = compareAt(product);
        item.put("OriginalPrice", compare == null ? null : compare.doubleValue());
        item.put("DisplayUrl", "/products/" + s(product, "handle"));
        item.put("ImageUrl", image(store, product));
        item.put("Tags", String.join(",", (List<String>) product.get("tags")));
        item.put("Active", Store.available(product));
        return item;
    }

    /** UserAuthentication gives a context; Users and ActivityLogs are kept; a recommendation box (Popular, Related, ...) needs a context. */
    private static Object[] personalizer(Store store, String method, String name, Map<String, String> p, String text, String context) {
        if (name.equals("UserAuthentication") && method.equals("POST")) {
            Map<String, Object> in = map(Store.GSON.fromJson(text, Map.class));
            String user = in != null && in.get("UserID") != null ? s(in, "UserID") : UUID.randomUUID().toString();
            String id = UUID.randomUUID().toString();
            contexts.put(id, user);
            return json(200, Map.of("ContextID", id, "ContextExpirationTimeStamp", Instant.now().plusSeconds(3600).toEpochMilli(), "UserID", user));
        }
        if (context == null || !contexts.containsKey(context)) {
            return json(401, Map.of("Message", "Authorization has been denied for this request."));
        }
        if (method.equals("POST")) {
            Map<String, Object> in = map(Store.GSON.fromJson(text, Map.class));
            if (name.equals("ActivityLogs") && in != null) {
                in.put("UserID", contexts.get(context));
                in.put("at", Instant.now().toString());
                activity.add(in);
            }
            return text(200, "true");
        }
        String user = contexts.get(context);
        Set<String> given = new LinkedHashSet<>();
        for (String key : new String[]{"identifiers", "excludedItemIdentifier"}) {
            if (p.get(key) != null && !p.get(key).isEmpty()) {
                given.addAll(List.of(p.get(key).split(",")));
            }
        }
        List<Map<String, Object>> pool = new ArrayList<>(store.products);
        if (p.get("collectionIdentifier") != null && store.collection(p.get("collectionIdentifier")) != null) {
            pool = store.productsOf(store.collection(p.get("collectionIdentifier")));
        }
        List<Map<String, Object>> givenProducts = given.stream().map(store::product).filter(x -> x != null).collect(Collectors.toList());
        Set<String> types = givenProducts.stream().map(x -> s(x, "product_type")).collect(Collectors.toSet());
        BigDecimal top = givenProducts.stream().map(Store::minPrice).max(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
        List<String> viewed = activity.stream().filter(a -> user.equals(a.get("UserID")) && a.get("ReferenceIdentifier") != null)
                .map(a -> s(a, "ReferenceIdentifier")).collect(Collectors.toList());
        java.util.Collections.reverse(viewed);
        List<Map<String, Object>> picked;
        switch (name) {
            case "Popular":
                picked = Store.sort(pool, "BEST_SELLING", false);
                break;
            case "NewArrival":
                picked = Store.sort(pool, "CREATED", true);
                break;
            case "Related":
                picked = Store.sort(pool, "BEST_SELLING", false).stream().filter(x -> types.contains(s(x, "product_type"))).collect(Collectors.toList());
                break;
            case "Upsell":
                picked = Store.sort(pool, "PRICE", false).stream().filter(x -> types.contains(s(x, "product_type")) && Store.minPrice(x).compareTo(top) > 0).collect(Collectors.toList());
                break;
            case "CrossSell":
                picked = Store.sort(pool, "BEST_SELLING", false).stream().filter(x -> !types.contains(s(x, "product_type"))).collect(Collectors.toList());
                break;
            case "BoughtTogether": {
                // products on the same orders as the given ones, most often first
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Map<String, Object> order : store.orders) {
                    List<String> ids = list(order.get("lines")).stream().map(l -> store.variant(s(l, "variant_id"))).filter(x -> x != null)
                            .map(pv -> s(pv[0], "id")).distinct().collect(Collectors.toList());
                    if (ids.stream().anyMatch(given::contains)) {
                        ids.forEach(i -> counts.merge(i, 1, Integer::sum));
                    }
                }
                Set<String> poolIds = pool.stream().map(x -> s(x, "id")).collect(Collectors.toSet());
                picked = counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(e -> store.product(e.getKey()))
                        .filter(x -> poolIds.contains(s(x, "id"))).collect(Collectors.toList());
                break;
            }
            case "RecentViews":
                picked = viewed.stream().distinct().map(store::product).filter(x -> x != null).collect(Collectors.toList());
                break;
            case "YouMayLike": {
                // shares a tag or a type with what the user viewed
                List<Map<String, Object>> seen = viewed.stream().map(store::product).filter(x -> x != null).collect(Collectors.toList());
                Set<String> tags = seen.stream().flatMap(x -> ((List<String>) x.get("tags")).stream()).collect(Collectors.toSet());
                Set<String> seenTypes = seen.stream().map(x -> s(x, "product_type")).collect(Collectors.toSet());
                picked = Store.sort(pool, "BEST_SELLING", false).stream().filter(x -> !viewed.contains(s(x, "id"))
                        && (seenTypes.contains(s(x, "product_type")) || ((List<String>) x.get("tags")).stream().anyMatch(tags::contains))).collect(Collectors.toList());
                break;
            }
            default:
                return json(404, Map.of("Message", "No box " + name));
        }
        picked = picked.stream().filter(x -> !given.contains(s(x, "id"))).collect(Collectors.toList());
        if (picked.isEmpty() && "true".equals(p.get("fallbackToPopular"))) {
            picked = Store.sort(pool, "BEST_SELLING", false).stream().filter(x -> !given.contains(s(x, "id"))).collect(Collectors.toList());
        }
        List<Map<String, Object>> items = picked.stream().limit(number(p, "limit", 20)).map(x -> personalizerItem(store, x)).collect(Collectors.toList());
        return name.equals("Popular") ? json(200, Map.of("Items", items)) : json(200, items);
    }

    // ---- Klaviyo ----

    /** api/identify and api/track?data=<Base64 JSON>: "1" when the public key is the store's and the event (or profile) is there, else "0". */
    private static Object[] klaviyo(Store store, String call, String data) {
        Map<String, Object> in;
        try {
            in = map(Store.GSON.fromJson(new String(Base64.getDecoder().decode(data.replace(' ', '+')), StandardCharsets.UTF_8), Map.class));
        } catch (Exception e) {
            return text(200, "0");
        }
        String key = list(map(store.config.get("app")).get("integrations")).stream().filter(i -> "klaviyo".equals(i.get("id")))
                .map(i -> s(i, "value")).findFirst().orElse("");
        Object product = in == null || in.get("properties") == null ? null : map(in.get("properties")).get("ProductID");
        // A ProductID not found in the sample store gives "0" here, while Klaviyo's track endpoint
        // does not check event properties against a catalogue.
        boolean ok = in != null && key.equals(in.get("token")) && (call.equals("identify") ? in.get("properties") != null : in.get("event") != null)
                && (product == null || store.product(String.valueOf(product)) != null);
        if (ok) {
            in.put("api", call);
            klaviyo.add(in);
        }
        return text(200, ok ? "1" : "0");
    }
}
