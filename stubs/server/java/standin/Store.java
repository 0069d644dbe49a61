// Stand-in server (stands in for the store's servers): the sample store, read from stubs/server/data/store.json,
// with what the app creates at run time (customers, tokens, addresses, checkouts, orders, images) kept in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
final class Store {
    /** JSON: numbers read as long or double; maps and lists (also Map.of/List.of, which Gson can't reflect on) written by hand. */
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().serializeNulls()
            .registerTypeHierarchyAdapter(Map.class, (JsonSerializer<Map<?, ?>>) (map, type, context) -> {
                JsonObject o = new JsonObject();
                map.forEach((k, v) -> o.add(String.valueOf(k), context.serialize(v)));
                return o;
            })
            .registerTypeHierarchyAdapter(List.class, (JsonSerializer<List<?>>) (list, type, context) -> {
                JsonArray a = new JsonArray();
                list.forEach(v -> a.add(context.serialize(v)));
                return a;
            }).create();
    final String base;
    final Map<String, Object> shop;
    final Map<String, Object> config;
    final Map<String, Object> data;
    final List<Map<String, Object>> products, collections, customers, orders;
    final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> checkouts = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> payments = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> vault = new ConcurrentHashMap<>();
    final Map<String, String> devices = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong(10000);

    Store(Path dir, String base) throws IOException {
        this.base = base;
        data = read(dir.resolve("store.json"));
        config = read(dir.resolve("config.json"));
        shop = map(data.get("shop"));
        products = list(data.get("products"));
        collections = list(data.get("collections"));
        customers = list(data.get("customers"));
        orders = list(data.get("orders"));
    }

    static Map<String, Object> read(Path file) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Map.class);
    }

    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v instanceof Double ? BigDecimal.valueOf((Double) v).stripTrailingZeros().toPlainString() : v.toString();
    }

    static BigDecimal dec(Object v) {
        return v == null ? BigDecimal.ZERO : new BigDecimal(v.toString()).setScale(2, RoundingMode.HALF_UP);
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The app's settings for this shop: dependency_json.ecomm of the config. */
    Map<String, Object> ecomm() {
        return map(map(map(config.get("app")).get("dependency_json")).get("ecomm"));
    }

    // ---- ids: Storefront ids are Base64 of gid://shopify/<Type>/<id> ----

    static String gid(String type, String id) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** {type, id} of a Storefront id, Base64 or plain. */
    static String[] parseGid(String id) {
        String text = id.replaceAll("\\s", "");
        if (!text.startsWith("gid://")) {
            try {
                text = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                text = "";
            }
            if (!text.startsWith("gid://")) {
                return new String[]{"", id};
            }
        }
        String[] parts = text.replaceFirst("^gid://shopify/", "").split("[/?]");
        return parts.length < 2 ? new String[]{"", text} : new String[]{parts[0], parts[1]};
    }

    // ---- catalogue ----

    static Map<String, Object> byKey(List<Map<String, Object>> items, String key, String value) {
        return items.stream().filter(m -> value != null && value.equals(s(m, key))).findFirst().orElse(null);
    }

    Map<String, Object> product(String id) {
        return byKey(products, "id", id);
    }

    Map<String, Object> collection(String id) {
        return byKey(collections, "id", id);
    }

    /** {product, variant} of a variant id. */
    Map<String, Object>[] variant(String id) {
        for (Map<String, Object> p : products) {
            Map<String, Object> v = byKey(list(p.get("variants")), "id", id);
            if (v != null) {
                return new Map[]{p, v};
            }
        }
        return null;
    }

    List<Map<String, Object>> productsOf(Map<String, Object> collection) {
        return ((List<String>) collection.get("products")).stream().map(this::product).collect(Collectors.toList());
    }

    static boolean available(Map<String, Object> p) {
        return list(p.get("variants")).stream().anyMatch(v -> ((Number) v.get("inventory_quantity")).intValue() > 0);
    }

    static BigDecimal minPrice(Map<String, Object> p) {
        return list(p.get("variants")).stream().map(v -> dec(v.get("price"))).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
    }

    /** Sorts products by a Storefront sort key (TITLE, PRICE, CREATED, BEST_SELLING; others keep the collection's order). */
    static List<Map<String, Object>> sort(List<Map<String, Object>> items, String sortKey, boolean reverse) {
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        Comparator<Map<String, Object>> c = null;
        switch (sortKey == null ? "" : sortKey) {
            case "TITLE": c = Comparator.comparing(p -> s(p, "title")); break;
            case "PRICE": c = Comparator.comparing(Store::minPrice); break;
            case "CREATED": c = Comparator.comparing(p -> s(p, "created_at")); break;
            case "BEST_SELLING": c = Comparator.comparing(p -> -((Number) p.get("sold")).intValue()); break;
            default:
        }
        if (c != null) {
            sorted.sort(c);
        }
        if (reverse) {
            java.util.Collections.reverse(sorted);
        }
        return sorted;
    }

    /** Storefront product search: words match title, vendor, type or tags; field:value terms (title, tag, vendor, product_type, barcode, sku). */
    List<Map<String, Object>> search(String query) {
        List<Map<String, Object>> found = new ArrayList<>();
        String[] terms = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).replace("\"", "").split("\\s+(?:and\\s+)?");
        for (Map<String, Object> p : products) {
            boolean all = true;
            for (String term : terms) {
                if (term.isEmpty() || term.equals("or")) {
                    continue;
                }
                String[] kv = term.split(":", 2);
                String want = (kv.length == 2 ? kv[1] : kv[0]).replace("*", "");
                String field = kv.length == 2 ? kv[0] : "";
                List<String> values = new ArrayList<>();
                if (field.isEmpty() || field.equals("title")) values.add(s(p, "title"));
                if (field.isEmpty() || field.equals("vendor")) values.add(s(p, "vendor"));
                if (field.isEmpty() || field.equals("product_type")) values.add(s(p, "product_type"));
                if (field.isEmpty() || field.equals("tag")) values.addAll((List<String>) p.get("tags"));
                for (Map<String, Object> v : list(p.get("variants"))) {
                    if (field.isEmpty() || field.equals("barcode")) values.add(s(v, "barcode"));
                    if (field.isEmpty() || field.equals("sku")) values.add(s(v, "sku"));
                }
                all &= values.stream().anyMatch(v -> v != null && v.toLowerCase(Locale.ROOT).contains(want));
            }
            if (all) {
                found.add(p);
            }
        }
        return found;
    }

    String imageUrl(String name) {
        return base + "/images/" + name + ".png";
    }

    // ---- customers ----

    Map<String, Object> customerByEmail(String email) {
        return customers.stream().filter(c -> email != null && email.equalsIgnoreCase(s(c, "email"))).findFirst().orElse(null);
    }

    Map<String, Object> customerOf(String accessToken) {
        Map<String, Object> t = accessToken == null ? null : tokens.get(accessToken);
        if (t == null || Instant.parse(s(t, "expiresAt")).isBefore(Instant.now())) {
            return null;
        }
        return byKey(customers, "id", s(t, "customer_id"));
    }

    Map<String, Object> newToken(Map<String, Object> customer) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        t.put("expiresAt", Instant.now().plusSeconds(30L * 24 * 3600).toString());
        t.put("customer_id", s(customer, "id"));
        tokens.put(s(t, "accessToken"), t);
        return t;
    }

    List<Map<String, Object>> ordersOf(Map<String, Object> customer) {
        return orders.stream().filter(o -> s(customer, "id").equals(s(o, "customer_id"))).collect(Collectors.toList());
    }

    // ---- money: order and checkout totals come from their lines ----

    BigDecimal linesTotal(List<Map<String, Object>> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            Map<String, Object>[] pv = variant(s(line, "variant_id"));
            if (pv != null) {
                sum = sum.add(dec(pv[1].get("price")).multiply(BigDecimal.valueOf(((Number) line.get("quantity")).longValue())));
            }
        }
        return sum;
    }

    /**
     * Tax here is one shop-wide rate on the amount passed in, with no regard to the buyer's
     * address, unlike the real store service, which works tax out from the address and the shop's
     * tax settings.
     */
    BigDecimal tax(BigDecimal taxable) {
        return taxable.multiply(dec(shop.get("tax_rate"))).setScale(2, RoundingMode.HALF_UP);
    }

    Map<String, Object> discountCode(String code) {
        return list(data.get("discount_codes")).stream().filter(d -> s(d, "code").equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    Map<String, Object> giftCard(String code) {
        return list(data.get("gift_cards")).stream().filter(g -> s(g, "code").replace("-", "").equalsIgnoreCase(code.replace("-", "").replace(" ", ""))).findFirst().orElse(null);
    }

    /** Shipping rates for a subtotal: a rate with free_over costs nothing from that subtotal on. */
    List<Map<String, Object>> shippingRates(BigDecimal subtotal) {
        List<Map<String, Object>> rates = new ArrayList<>();
        for (Map<String, Object> r : list(data.get("shipping_rates"))) {
            Map<String, Object> rate = new HashMap<>(r);
            if (r.get("free_over") != null && subtotal.compareTo(dec(r.get("free_over"))) >= 0) {
                rate.put("price", "0.00");
            }
            rates.add(rate);
        }
        return rates;
    }

    /** Checkout totals: subtotal of lines, discount, shipping, tax, total, gift cards and the amount due. */
    Map<String, BigDecimal> totals(Map<String, Object> checkout) {
        Map<String, BigDecimal> t = new LinkedHashMap<>();
        BigDecimal subtotal = linesTotal(list(checkout.get("lines")));
        BigDecimal discount = BigDecimal.ZERO;
        Map<String, Object> code = checkout.get("discount") == null ? null : discountCode(s(checkout, "discount"));
        if (code != null) {
            discount = code.get("percent") != null
                    ? subtotal.multiply(dec(code.get("percent"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                    : dec(code.get("amount")).min(subtotal);
        }
        BigDecimal shipping = BigDecimal.ZERO;
        if (checkout.get("shipping_handle") != null) {
            Map<String, Object> rate = byKey(shippingRates(subtotal), "handle", s(checkout, "shipping_handle"));
            shipping = rate == null ? BigDecimal.ZERO : dec(rate.get("price"));
        }
        BigDecimal tax = tax(subtotal.subtract(discount));
        BigDecimal total = subtotal.subtract(discount).add(shipping).add(tax);
        BigDecimal due = total;
        for (String card : (Collection<String>) checkout.get("gift_cards")) {
            BigDecimal used = dec(giftCard(card).get("balance")).min(due);
            t.put("gift:" + card, used);
            due = due.subtract(used);
        }
        t.put("subtotal", subtotal);
        t.put("discount", discount);
        t.put("shipping", shipping);
        t.put("tax", tax);
        t.put("total", total);
        t.put("due", due);
        t.replaceAll((key, value) -> value.setScale(2, RoundingMode.HALF_UP));
        return t;
    }

    Map<String, Object> newCheckout(String email, List<Map<String, Object>> lines) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId());
        c.put("token", UUID.randomUUID().toString().replace("-", ""));
        c.put("email", email);
        c.put("lines", lines);
        c.put("gift_cards", new ArrayList<String>());
        c.put("attributes", new ArrayList<>());
        checkouts.put(s(c, "id"), c);
        return c;
    }

    String checkoutUrl(Map<String, Object> checkout) {
        return base + "/checkouts/" + s(checkout, "token");
    }

    Map<String, Object> checkoutByToken(String token) {
        return checkouts.values().stream().filter(c -> token.equals(s(c, "token"))).findFirst().orElse(null);
    }

    /** Completes a checkout: the order takes its lines, the customer (or email) and the totals; stock and gift cards go down. */
    Map<String, Object> complete(Map<String, Object> checkout) {
        if (checkout.get("order_id") == null) {
            Map<String, BigDecimal> t = totals(checkout);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", nextId());
            order.put("number", 1000L + orders.size() + 1);
            order.put("customer_id", checkout.get("customer_id"));
            order.put("email", checkout.get("email"));
            order.put("processed_at", Instant.now().toString());
            // Every completed checkout becomes a paid order at once, with no payment step; the
            // real service sets the financial status from the outcome of the payment.
            order.put("financial_status", "PAID");
            order.put("fulfillment_status", "UNFULFILLED");
            order.put("lines", checkout.get("lines"));
            order.put("shipping", t.get("shipping").toPlainString());
            order.put("discount", t.get("discount").toPlainString());
            orders.add(order);
            for (Map<String, Object> line : list(checkout.get("lines"))) {
                Map<String, Object> v = variant(s(line, "variant_id"))[1];
                v.put("inventory_quantity", ((Number) v.get("inventory_quantity")).longValue() - ((Number) line.get("quantity")).longValue());
            }
            for (String card : (Collection<String>) checkout.get("gift_cards")) {
                Map<String, Object> g = giftCard(card);
                g.put("balance", dec(g.get("balance")).subtract(t.get("gift:" + card)).toPlainString());
            }
            checkout.put("order_id", order.get("id"));
            checkout.put("completed_at", order.get("processed_at"));
        }
        return byKey(orders, "id", s(checkout, "order_id"));
    }

    Map<String, BigDecimal> orderTotals(Map<String, Object> order) {
        Map<String, BigDecimal> t = new LinkedHashMap<>();
        BigDecimal subtotal = linesTotal(list(order.get("lines")));
        BigDecimal discounted = subtotal.subtract(dec(order.get("discount")));
        t.put("subtotal", subtotal);
        t.put("total", discounted.add(tax(discounted)).add(dec(order.get("shipping"))));
        return t;
    }

    // ---- Admin REST product JSON ----

    Map<String, Object> adminProduct(Map<String, Object> p) {
        Map<String, Object> a = new LinkedHashMap<>();
        long id = Long.parseLong(s(p, "id"));
        a.put("id", id);
        for (String key : new String[]{"title", "handle", "body_html", "vendor", "product_type", "created_at"}) {
            a.put(key, p.get(key));
        }
        // published_at and updated_at both repeat created_at, whereas the real Admin API reports
        // when the product was published and when it last changed.
        a.put("published_at", p.get("created_at"));
        a.put("updated_at", p.get("created_at"));
        a.put("tags", String.join(", ", (List<String>) p.get("tags")));
        a.put("images", adminImages(p));
        List<Map<String, Object>> options = new ArrayList<>();
        List<Map<String, Object>> opts = list(p.get("options"));
        for (int i = 0; i < opts.size(); i++) {
            options.add(Map.of("id", id * 10 + i, "product_id", id, "name", opts.get(i).get("name"), "position", i + 1, "values", opts.get(i).get("values")));
        }
        a.put("options", options);
        List<Map<String, Object>> variants = new ArrayList<>();
        List<Map<String, Object>> vs = list(p.get("variants"));
        for (int i = 0; i < vs.size(); i++) {
            Map<String, Object> v = vs.get(i);
            Map<String, Object> av = new LinkedHashMap<>();
            av.put("id", Long.parseLong(s(v, "id")));
            av.put("product_id", id);
            for (String key : new String[]{"title", "price", "compare_at_price", "sku", "barcode", "inventory_quantity"}) {
                av.put(key, v.get(key));
            }
            List<String> values = (List<String>) v.get("options");
            for (int o = 0; o < 3; o++) {
                av.put("option" + (o + 1), o < values.size() ? values.get(o) : null);
            }
            // These variant fields are fixed values given to every variant (inventory_management,
            // inventory_policy, image_id, requires_shipping, taxable, weight and weight_unit). The
            // real Admin API returns each variant's own settings for them.
            av.put("inventory_management", "shopify");
            av.put("inventory_policy", "deny");
            av.put("image_id", id * 100);
            av.put("requires_shipping", true);
            av.put("taxable", true);
            av.put("weight", 0.5);
            av.put("weight_unit", "kg");
            av.put("position", i + 1);
            variants.add(av);
        }
        a.put("variants", variants);
        a.put("image", ((List<?>) a.get("images")).isEmpty() ? null : ((List<?>) a.get("images")).get(0));
        return a;
    }

    List<Map<String, Object>> adminImages(Map<String, Object> p) {
        List<Map<String, Object>> images = new ArrayList<>();
        List<String> names = (List<String>) p.get("images");
        long id = Long.parseLong(s(p, "id"));
        for (int i = 0; i < names.size(); i++) {
            images.add(Map.of("id", id * 100 + i, "product_id", id, "position", i + 1, "src", imageUrl(names.get(i)), "alt", s(p, "title"),
                    "variant_ids", list(p.get("variants")).stream().map(v -> Long.parseLong(s(v, "id"))).collect(Collectors.toList())));
        }
        return images;
    }
}
