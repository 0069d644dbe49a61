// Stand-in server (stands in for the Shopify Storefront API 2021-01, /api/<version>/graphql): graphql-java with the
// schema in stubs/server/data/storefront.graphqls and resolvers over the sample store.
package standin;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.TypeResolver;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static standin.Store.dec;
import static standin.Store.gid;
import static standin.Store.list;
import static standin.Store.map;
import static standin.Store.s;

/**
 * Serves a Storefront-style GraphQL endpoint over the in-memory sample store. The constructor
 * wires custom scalars, type resolvers and data fetchers for query, nested and mutation fields
 * into graphql-java, then builds the executable schema from the given schema file. `execute` runs
 * one request body against that schema. Object fetchers return plain maps: their `__typename`
 * entry picks the schema type for Node and DiscountApplication, and their `_raw` entry carries the
 * store record down to nested fetchers. Mutations read and change the store's customers, tokens,
 * checkouts and payments directly.
 */
@SuppressWarnings("unchecked")
final class StorefrontApi {
    private final Store store;
    private final GraphQL graphQL;

    StorefrontApi(Store store, Path schema) throws Exception {
        this.store = store;
        RuntimeWiring.Builder w = RuntimeWiring.newRuntimeWiring();
        // These four custom scalars are accepted and returned as plain strings with no format
        // check, so a malformed DateTime, URL or Decimal passes here where the Storefront API
        // would reject it.
        for (String name : new String[]{"DateTime", "URL", "Decimal", "HTML"}) {
            w.scalar(GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, String>() {
                public String serialize(Object value) {
                    return value.toString();
                }

                public Object parseValue(Object input) {
                    return input.toString();
                }

                public Object parseLiteral(Object input) {
                    return input instanceof StringValue ? ((StringValue) input).getValue() : input.toString();
                }
            }).build());
        }
        TypeResolver byType = env -> env.getSchema().getObjectType((String) ((Map<String, Object>) env.getObject()).get("__typename"));
        w.type("Node", t -> t.typeResolver(byType));
        w.type("DiscountApplication", t -> t.typeResolver(byType));
        // The top-level products field passes no sort key and honours only reverse, so any sortKey
        // argument is ignored, unlike the Storefront API, which sorts by the given ProductSortKeys
        // value.
        w.type("QueryRoot", t -> t
                .dataFetcher("shop", env -> shop())
                .dataFetcher("node", env -> node(env.getArgument("id")))
                .dataFetcher("nodes", env -> ((List<String>) env.getArgument("ids")).stream().map(this::node).collect(Collectors.toList()))
                .dataFetcher("collectionByHandle", env -> collection(Store.byKey(store.collections, "handle", env.getArgument("handle"))))
                .dataFetcher("productByHandle", env -> product(Store.byKey(store.products, "handle", env.getArgument("handle"))))
                .dataFetcher("products", env -> connection(Store.sort(store.search(env.getArgument("query")), null, Boolean.TRUE.equals(env.getArgument("reverse")))
                        .stream().map(this::product).collect(Collectors.toList()), env))
                .dataFetcher("customer", env -> customer(store.customerOf(env.getArgument("customerAccessToken")))));
        w.type("Collection", t -> t.dataFetcher("products", env -> connection(Store.sort(store.productsOf(raw(env)), env.getArgument("sortKey"),
                Boolean.TRUE.equals(env.getArgument("reverse"))).stream().map(this::product).collect(Collectors.toList()), env)));
        w.type("Product", t -> t
                .dataFetcher("images", env -> connection(((List<String>) raw(env).get("images")).stream().map(this::image).collect(Collectors.toList()), env))
                .dataFetcher("variants", env -> connection(list(raw(env).get("variants")).stream().map(v -> variant(raw(env), v)).collect(Collectors.toList()), env))
                .dataFetcher("collections", env -> connection(store.collections.stream().filter(c -> ((List<String>) c.get("products")).contains(s(raw(env), "id")))
                        .map(this::collection).collect(Collectors.toList()), env)));
        w.type("Customer", t -> t
                .dataFetcher("addresses", env -> connection(list(raw(env).get("addresses")).stream().map(this::address).collect(Collectors.toList()), env))
                .dataFetcher("orders", env -> {
                    // Customer orders ignore any sortKey argument; only reverse changes their
                    // order, whereas the Storefront API accepts a sort key here.
                    List<Object> orders = store.ordersOf(raw(env)).stream().map(this::order).collect(Collectors.toList());
                    if (Boolean.TRUE.equals(env.getArgument("reverse"))) {
                        java.util.Collections.reverse(orders);
                    }
                    return connection(orders, env);
                }));
        w.type("Order", t -> t.dataFetcher("lineItems", env -> connection(list(raw(env).get("lines")).stream().map(this::orderLine).collect(Collectors.toList()), env)));
        w.type("Checkout", t -> t.dataFetcher("lineItems", env -> connection(list(raw(env).get("lines")).stream().map(this::checkoutLine).collect(Collectors.toList()), env))
                .dataFetcher("discountApplications", env -> connection(raw(env).get("discount") == null ? List.of()
                        : List.of(Map.of("__typename", "DiscountCodeApplication", "targetSelection", "ALL", "code", s(raw(env), "discount"), "applicable", true)), env)));
        // customerRecover only checks that the email belongs to a customer and sends no recovery
        // email, unlike the Storefront API, which emails a password reset link.
        w.type("Mutation", t -> t
                .dataFetcher("customerAccessTokenCreate", env -> {
                    Map<String, Object> input = env.getArgument("input");
                    Map<String, Object> c = store.customerByEmail(s(input, "email"));
                    return c != null && s(c, "password").equals(s(input, "password")) ? tokenPayload(c)
                            : customerError("customerUserErrors", "UNIDENTIFIED_CUSTOMER", "Unidentified customer", null);
                })
                .dataFetcher("customerAccessTokenCreateWithMultipass", env -> {
                    Map<String, Object> c = multipass(env.getArgument("multipassToken"));
                    return c != null ? tokenPayload(c) : customerError("customerUserErrors", "INVALID_MULTIPASS_REQUEST", "Invalid multipass request", null);
                })
                .dataFetcher("customerAccessTokenRenew", env -> {
                    Map<String, Object> c = store.customerOf(env.getArgument("customerAccessToken"));
                    if (c == null) {
                        return customerError("userErrors", null, "access token does not exist", null);
                    }
                    Map<String, Object> token = store.tokens.get(env.<String>getArgument("customerAccessToken"));
                    token.put("expiresAt", Instant.now().plusSeconds(30L * 24 * 3600).toString());
                    return payload("customerAccessToken", Map.of("accessToken", s(token, "accessToken"), "expiresAt", s(token, "expiresAt")));
                })
                .dataFetcher("customerCreate", env -> customerCreate(env.getArgument("input")))
                .dataFetcher("customerRecover", env -> store.customerByEmail(env.getArgument("email")) == null
                        ? customerError("customerUserErrors", "UNIDENTIFIED_CUSTOMER", "Could not find customer", "email") : payload("customerUserErrors", List.of()))
                .dataFetcher("customerAddressCreate", env -> address(env, null))
                .dataFetcher("customerAddressUpdate", env -> address(env, Store.parseGid(env.getArgument("id"))[1]))
                .dataFetcher("customerAddressDelete", env -> address(env, Store.parseGid(env.getArgument("id"))[1]))
                .dataFetcher("checkoutCreate", env -> checkoutCreate(env.getArgument("input")))
                .dataFetcher("checkoutShippingAddressUpdateV2", env -> update(env, c -> c.put("address", env.getArgument("shippingAddress"))))
                .dataFetcher("checkoutEmailUpdateV2", env -> update(env, c -> c.put("email", env.getArgument("email"))))
                .dataFetcher("checkoutCustomerAssociateV2", env -> {
                    Map<String, Object> customer = store.customerOf(env.getArgument("customerAccessToken"));
                    return customer == null ? checkoutError(null, "INVALID", "Customer access token is invalid")
                            : update(env, c -> {
                                c.put("customer_id", s(customer, "id"));
                                c.put("email", s(customer, "email"));
                            });
                })
                .dataFetcher("checkoutShippingLineUpdate", env -> {
                    Map<String, Object> c = checkout(env);
                    if (c != null && Store.byKey(store.shippingRates(BigDecimal.ZERO), "handle", env.getArgument("shippingRateHandle")) == null) {
                        return checkoutError(c, "INVALID", "Shipping rate is not available");
                    }
                    return update(env, ch -> ch.put("shipping_handle", env.getArgument("shippingRateHandle")));
                })
                .dataFetcher("checkoutDiscountCodeApplyV2", env -> {
                    Map<String, Object> c = checkout(env);
                    if (c != null && store.discountCode(env.getArgument("discountCode")) == null) {
                        return checkoutError(c, "DISCOUNT_NOT_FOUND", "Discount code is not valid");
                    }
                    return update(env, ch -> ch.put("discount", s(store.discountCode(env.getArgument("discountCode")), "code")));
                })
                .dataFetcher("checkoutDiscountCodeRemove", env -> update(env, c -> c.remove("discount")))
                .dataFetcher("checkoutGiftCardsAppend", env -> {
                    Map<String, Object> c = checkout(env);
                    for (String code : (List<String>) env.getArgument("giftCardCodes")) {
                        Map<String, Object> g = store.giftCard(code);
                        if (c != null && (g == null || dec(g.get("balance")).signum() <= 0)) {
                            return checkoutError(c, "GIFT_CARD_UNUSABLE", "Gift card is not valid");
                        }
                    }
                    return update(env, ch -> ((List<String>) env.getArgument("giftCardCodes")).forEach(code -> {
                        String known = s(store.giftCard(code), "code");
                        if (!((List<String>) ch.get("gift_cards")).contains(known)) {
                            ((List<String>) ch.get("gift_cards")).add(known);
                        }
                    }));
                })
                .dataFetcher("checkoutGiftCardRemoveV2", env -> update(env, c -> ((List<String>) c.get("gift_cards"))
                        .removeIf(code -> s(store.giftCard(code), "id").equals(Store.parseGid(env.getArgument("appliedGiftCardId"))[1]))))
                .dataFetcher("checkoutCompleteWithCreditCardV2", env -> pay(env, true))
                .dataFetcher("checkoutCompleteWithTokenizedPaymentV3", env -> pay(env, false)));
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(schema.toFile()), w.build())).build();
    }

    /** Runs one request body {"query": ..., "variables": ...}; the answer as {"data", "errors"}. */
    Map<String, Object> execute(Map<String, Object> body) {
        ExecutionInput.Builder input = ExecutionInput.newExecutionInput().query(s(body, "query"));
        if (body.get("variables") instanceof Map) {
            input.variables(map(body.get("variables")));
        }
        ExecutionResult result = graphQL.execute(input.build());
        if (!result.getErrors().isEmpty()) {
            System.out.println("  graphql errors: " + result.getErrors());
        }
        return result.toSpecification();
    }

    private static Map<String, Object> raw(DataFetchingEnvironment env) {
        return map(((Map<String, Object>) env.getSource()).get("_raw"));
    }

    /** A connection over nodes: first/after paging with index cursors. */
    private static Map<String, Object> connection(List<?> nodes, DataFetchingEnvironment env) {
        // Only first and after are read. last and before are ignored, though Storefront
        // connections accept them, so a request for a backward page gets every node from the start
        // or from the after cursor instead.
        Integer first = env.getArgument("first");
        String after = env.getArgument("after");
        int from = after == null ? 0 : Integer.parseInt(new String(Base64.getDecoder().decode(after), StandardCharsets.UTF_8).substring(7)) + 1;
        int to = first == null ? nodes.size() : Math.min(nodes.size(), from + first);
        List<Map<String, Object>> edges = new ArrayList<>();
        for (int i = from; i < to; i++) {
            edges.add(Map.of("cursor", Base64.getEncoder().encodeToString(("cursor:" + i).getBytes(StandardCharsets.UTF_8)), "node", nodes.get(i)));
        }
        return Map.of("edges", edges, "pageInfo", Map.of("hasNextPage", to < nodes.size(), "hasPreviousPage", from > 0));
    }

    private Map<String, Object> money(BigDecimal amount) {
        return Map.of("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), "currencyCode", s(store.shop, "currency"));
    }

    private Map<String, Object> view(String type, String id, Map<String, Object> raw) {
        Map<String, Object> v = new HashMap<>();
        v.put("__typename", type);
        v.put("id", gid(type, id));
        v.put("_raw", raw);
        return v;
    }

    // ---- views of the store data as Storefront objects ----

    private Map<String, Object> shop() {
        // The accepted card brands are a fixed list here, not the shop's own payment settings.
        return Map.of("name", s(store.shop, "name"), "moneyFormat", s(store.shop, "money_format"),
                "paymentSettings", Map.of("acceptedCardBrands", List.of("VISA", "MASTERCARD", "AMERICAN_EXPRESS"), "cardVaultUrl", store.base + "/vault/sessions",
                        "countryCode", s(store.shop, "country_code"), "currencyCode", s(store.shop, "currency")));
    }

    private Object node(String id) {
        String[] typeId = Store.parseGid(id);
        switch (typeId[0]) {
            case "Product": return product(store.product(typeId[1]));
            case "Collection": return collection(store.collection(typeId[1]));
            case "ProductVariant": {
                Map<String, Object>[] pv = store.variant(typeId[1]);
                return pv == null ? null : variant(pv[0], pv[1]);
            }
            case "Checkout": return checkout(store.checkouts.get(typeId[1]));
            case "Payment": return payment(store.payments.get(typeId[1]));
            case "Order": return order(Store.byKey(store.orders, "id", typeId[1]));
            default: return null;
        }
    }

    private Map<String, Object> collection(Map<String, Object> c) {
        if (c == null) {
            return null;
        }
        Map<String, Object> v = view("Collection", s(c, "id"), c);
        v.put("handle", s(c, "handle"));
        v.put("title", s(c, "title"));
        v.put("description", s(c, "body_html").replaceAll("<[^>]+>", ""));
        v.put("image", image(s(c, "image")));
        return v;
    }

    private Map<String, Object> product(Map<String, Object> p) {
        if (p == null) {
            return null;
        }
        Map<String, Object> v = view("Product", s(p, "id"), p);
        // updatedAt and publishedAt are both filled from created_at, so they never differ from
        // createdAt, unlike a live store, where these times are tracked separately.
        for (String[] key : new String[][]{{"handle", "handle"}, {"title", "title"}, {"vendor", "vendor"}, {"productType", "product_type"},
                {"descriptionHtml", "body_html"}, {"createdAt", "created_at"}, {"updatedAt", "created_at"}, {"publishedAt", "created_at"}}) {
            v.put(key[0], s(p, key[1]));
        }
        v.put("description", s(p, "body_html").replaceAll("<[^>]+>", ""));
        v.put("tags", p.get("tags"));
        v.put("availableForSale", Store.available(p));
        v.put("onlineStoreUrl", store.base + "/products/" + s(p, "handle"));
        List<Map<String, Object>> options = new ArrayList<>();
        for (Map<String, Object> o : list(p.get("options"))) {
            options.add(Map.of("id", gid("ProductOption", s(p, "id") + s(o, "name")), "name", s(o, "name"), "values", o.get("values")));
        }
        v.put("options", options);
        return v;
    }

    private Map<String, Object> variant(Map<String, Object> p, Map<String, Object> pv) {
        Map<String, Object> v = view("ProductVariant", s(pv, "id"), pv);
        int quantity = ((Number) pv.get("inventory_quantity")).intValue();
        v.put("title", s(pv, "title"));
        v.put("sku", s(pv, "sku"));
        v.put("barcode", s(pv, "barcode"));
        v.put("availableForSale", quantity > 0);
        v.put("quantityAvailable", quantity);
        v.put("priceV2", money(dec(pv.get("price"))));
        v.put("compareAtPriceV2", pv.get("compare_at_price") == null ? null : money(dec(pv.get("compare_at_price"))));
        v.put("image", image(((List<String>) p.get("images")).get(0)));
        v.put("product", product(p));
        List<Map<String, Object>> options = list(p.get("options"));
        List<String> values = (List<String>) pv.get("options");
        List<Map<String, Object>> selected = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            selected.add(Map.of("name", s(options.get(i), "name"), "value", values.get(i)));
        }
        v.put("selectedOptions", selected);
        // Every variant reports the same fixed weight of 0.5 kilograms, whatever the store record
        // holds.
        v.put("weight", 0.5);
        v.put("weightUnit", "KILOGRAMS");
        return v;
    }

    private Map<String, Object> image(String name) {
        String url = store.imageUrl(name);
        return Map.of("id", gid("ProductImage", name), "altText", name.replace('-', ' '), "originalSrc", url, "transformedSrc", url);
    }

    private Map<String, Object> customer(Map<String, Object> c) {
        if (c == null) {
            return null;
        }
        Map<String, Object> v = view("Customer", s(c, "id"), c);
        v.put("email", s(c, "email"));
        v.put("firstName", s(c, "first_name"));
        v.put("lastName", s(c, "last_name"));
        v.put("phone", s(c, "phone"));
        v.put("tags", c.get("tags"));
        List<Map<String, Object>> addresses = list(c.get("addresses"));
        v.put("defaultAddress", addresses.isEmpty() ? null : address(addresses.get(0)));
        return v;
    }

    private Map<String, Object> address(Map<String, Object> a) {
        if (a == null) {
            return null;
        }
        Map<String, Object> v = view("MailingAddress", s(a, "id"), a);
        for (String[] key : new String[][]{{"firstName", "first_name"}, {"lastName", "last_name"}, {"company", "company"}, {"address1", "address1"},
                {"address2", "address2"}, {"city", "city"}, {"province", "province"}, {"country", "country"}, {"countryCode", "country_code"},
                {"zip", "zip"}, {"phone", "phone"}}) {
            v.put(key[0], s(a, key[1]));
        }
        v.put("name", (s(a, "first_name") + " " + s(a, "last_name")).trim());
        return v;
    }

    /** A MailingAddressInput as stored (snake_case keys). */
    private Map<String, Object> addressData(Map<String, Object> input, String id) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        input.forEach((key, value) -> a.put(key.replaceAll("([A-Z])", "_$1").toLowerCase(), value));
        String country = s(a, "country");
        a.put("country_code", country == null ? null : country.length() == 2 ? country.toUpperCase()
                : "United States".equalsIgnoreCase(country) ? "US" : "Canada".equalsIgnoreCase(country) ? "CA" : null);
        return a;
    }

    private Map<String, Object> order(Map<String, Object> o) {
        if (o == null) {
            return null;
        }
        Map<String, Object> v = view("Order", s(o, "id"), o);
        Map<String, BigDecimal> totals = store.orderTotals(o);
        v.put("name", "#" + s(o, "number"));
        v.put("orderNumber", ((Number) o.get("number")).intValue());
        v.put("email", s(o, "email"));
        v.put("processedAt", s(o, "processed_at"));
        v.put("financialStatus", s(o, "financial_status"));
        v.put("fulfillmentStatus", s(o, "fulfillment_status"));
        v.put("statusUrl", store.base + "/orders/" + s(o, "id"));
        v.put("customerUrl", store.base + "/account/orders/" + s(o, "id"));
        v.put("totalPriceV2", money(totals.get("total")));
        v.put("subtotalPriceV2", money(totals.get("subtotal")));
        return v;
    }

    private Map<String, Object> orderLine(Map<String, Object> line) {
        Map<String, Object>[] pv = store.variant(s(line, "variant_id"));
        BigDecimal total = store.linesTotal(List.of(line));
        Map<String, Object> v = new HashMap<>();
        v.put("title", s(pv[0], "title"));
        v.put("quantity", ((Number) line.get("quantity")).intValue());
        v.put("variant", variant(pv[0], pv[1]));
        v.put("customAttributes", line.get("customAttributes") == null ? List.of() : line.get("customAttributes"));
        // The original and discounted totals are the same amount, and checkout lines get an empty
        // discountAllocations list, so a discount code never shows up on individual lines here as
        // it would in the Storefront API.
        v.put("discountedTotalPrice", money(total));
        v.put("originalTotalPrice", money(total));
        return v;
    }

    private Map<String, Object> checkoutLine(Map<String, Object> line) {
        Map<String, Object> v = orderLine(line);
        v.put("__typename", "CheckoutLineItem");
        v.put("id", gid("CheckoutLineItem", s(line, "variant_id")));
        v.put("discountAllocations", List.of());
        return v;
    }

    private Map<String, Object> checkout(Map<String, Object> c) {
        if (c == null) {
            return null;
        }
        Map<String, Object> v = view("Checkout", s(c, "id"), c);
        Map<String, BigDecimal> t = store.totals(c);
        v.put("webUrl", store.checkoutUrl(c));
        v.put("email", c.get("email"));
        v.put("note", c.get("note"));
        // ready is fixed at true, and so are requiresShipping and both tax flags. A Storefront
        // checkout instead reports ready as false until its asynchronous calculations finish, and
        // derives the other flags from its contents.
        v.put("ready", true);
        v.put("requiresShipping", true);
        v.put("taxExempt", false);
        v.put("taxesIncluded", false);
        v.put("customAttributes", c.get("attributes"));
        Map<String, Object> address = map(c.get("address"));
        v.put("shippingAddress", address == null ? null : address(addressData(address, s(c, "id"))));
        List<Map<String, Object>> rates = store.shippingRates(t.get("subtotal")).stream()
                .map(r -> Map.of("handle", s(r, "handle"), "title", s(r, "title"), "priceV2", money(dec(r.get("price"))))).collect(Collectors.toList());
        Map<String, Object> available = new HashMap<>();
        available.put("ready", address != null);
        available.put("shippingRates", address == null ? null : rates);
        v.put("availableShippingRates", available);
        v.put("shippingLine", rates.stream().filter(r -> r.get("handle").equals(c.get("shipping_handle"))).findFirst().orElse(null));
        v.put("subtotalPriceV2", money(t.get("subtotal").subtract(t.get("discount"))));
        v.put("totalTaxV2", money(t.get("tax")));
        v.put("totalPriceV2", money(t.get("total")));
        v.put("paymentDueV2", money(t.get("due")));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (String code : (List<String>) c.get("gift_cards")) {
            Map<String, Object> g = store.giftCard(code);
            cards.add(Map.of("id", gid("AppliedGiftCard", s(g, "id")), "amountUsedV2", money(t.get("gift:" + code)),
                    "balanceV2", money(dec(g.get("balance"))), "lastCharacters", code.replaceAll("[^A-Za-z0-9]", "").replaceAll(".*(.{4})$", "$1")));
        }
        v.put("appliedGiftCards", cards);
        v.put("shippingDiscountAllocations", List.of());
        v.put("order", order(Store.byKey(store.orders, "id", s(c, "order_id"))));
        v.put("orderStatusUrl", c.get("order_id") == null ? null : store.base + "/orders/" + s(c, "order_id"));
        v.put("completedAt", c.get("completed_at"));
        return v;
    }

    private Map<String, Object> payment(Map<String, Object> p) {
        if (p == null) {
            return null;
        }
        Map<String, Object> v = view("Payment", s(p, "id"), p);
        // The payment is ready as soon as it is created. Storefront payments are processed
        // asynchronously, and clients poll the payment node until ready turns true.
        v.put("ready", true);
        v.put("errorMessage", p.get("error"));
        v.put("idempotencyKey", p.get("idempotencyKey"));
        v.put("checkout", checkout(store.checkouts.get(s(p, "checkout_id"))));
        v.put("amountV2", money(dec(p.get("amount"))));
        return v;
    }

    // ---- mutations ----

    private static Map<String, Object> payload(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put("customerUserErrors", List.of());
        m.put("checkoutUserErrors", List.of());
        m.put("userErrors", List.of());
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> customerError(String key, String code, String message, String field) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("field", field == null ? null : List.of("input", field));
        return payload(key, List.of(error));
    }

    private Map<String, Object> checkoutError(Map<String, Object> c, String code, String message) {
        Map<String, Object> m = payload("checkout", checkout(c));
        m.put("checkoutUserErrors", List.of(Map.of("code", code, "message", message)));
        return m;
    }

    private Map<String, Object> tokenPayload(Map<String, Object> c) {
        Map<String, Object> t = store.newToken(c);
        return payload("customerAccessToken", Map.of("accessToken", s(t, "accessToken"), "expiresAt", s(t, "expiresAt")));
    }

    private Object customerCreate(Map<String, Object> input) {
        String email = s(input, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return customerError("customerUserErrors", "INVALID", "Email is invalid", "email");
        }
        if (store.customerByEmail(email) != null) {
            return customerError("customerUserErrors", "TAKEN", "Email has already been taken", "email");
        }
        if (s(input, "password") == null || s(input, "password").length() < 5) {
            return customerError("customerUserErrors", "TOO_SHORT", "Password is too short (minimum is 5 characters)", "password");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", store.nextId());
        c.put("email", email);
        c.put("password", s(input, "password"));
        c.put("first_name", s(input, "firstName"));
        c.put("last_name", s(input, "lastName"));
        c.put("phone", s(input, "phone"));
        c.put("tags", new ArrayList<>());
        c.put("addresses", new ArrayList<>());
        store.customers.add(c);
        return payload("customer", customer(c));
    }

    /** Shopify multipass: AES-128-CBC with the first half of SHA-256(secret), HMAC-SHA256 signed with the second half. */
    private Map<String, Object> multipass(String token) {
        try {
            String secret = s(map(map(map(store.ecomm().get("settings")).get("login_register")).get("multipass")), "secret_key");
            byte[] keys = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = Base64.getUrlDecoder().decode(token);
            byte[] signed = Arrays.copyOf(bytes, bytes.length - 32);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keys, 16, 16, "HmacSHA256"));
            if (!MessageDigest.isEqual(mac.doFinal(signed), Arrays.copyOfRange(bytes, bytes.length - 32, bytes.length))) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys, 0, 16, "AES"), new IvParameterSpec(signed, 0, 16));
            Map<String, Object> json = Store.GSON.fromJson(new String(cipher.doFinal(signed, 16, signed.length - 16), StandardCharsets.UTF_8), Map.class);
            Map<String, Object> c = store.customerByEmail(s(json, "email"));
            if (c == null) {
                Map<String, Object> input = new HashMap<>(json);
                input.put("firstName", json.get("first_name"));
                input.put("lastName", json.get("last_name"));
                input.put("password", new BigInteger(130, new java.security.SecureRandom()).toString(32));
                customerCreate(input);
                c = store.customerByEmail(s(json, "email"));
            }
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    private Object address(DataFetchingEnvironment env, String id) {
        Map<String, Object> c = store.customerOf(env.getArgument("customerAccessToken"));
        if (c == null) {
            return customerError("customerUserErrors", "TOKEN_INVALID", "Customer access token is invalid", null);
        }
        List<Map<String, Object>> addresses = list(c.get("addresses"));
        Map<String, Object> old = id == null ? null : Store.byKey(addresses, "id", id);
        if (id != null && old == null) {
            return customerError("customerUserErrors", "NOT_FOUND", "Address does not exist", "id");
        }
        Map<String, Object> input = env.getArgument("address");
        if (input == null) {
            addresses.remove(old);
            Map<String, Object> m = payload("customerAddress", null);
            m.put("deletedCustomerAddressId", env.getArgument("id"));
            return m;
        }
        Map<String, Object> a = addressData(input, id == null ? store.nextId() : id);
        if (old != null) {
            Map<String, Object> merged = new LinkedHashMap<>(old);
            a.forEach((key, value) -> {
                if (value != null) {
                    merged.put(key, value);
                }
            });
            a = merged;
        }
        if (old == null) {
            addresses.add(a);
        } else {
            addresses.set(addresses.indexOf(old), a);
        }
        return payload("customerAddress", address(a));
    }

    private Object checkoutCreate(Map<String, Object> input) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> item : list(input.get("lineItems"))) {
            String variantId = Store.parseGid(s(item, "variantId"))[1];
            Map<String, Object>[] pv = store.variant(variantId);
            int quantity = ((Number) item.get("quantity")).intValue();
            if (pv == null) {
                return checkoutError(null, "INVALID", "Variant is invalid");
            }
            if (quantity > ((Number) pv[1].get("inventory_quantity")).intValue()) {
                return checkoutError(null, "INVALID", "Only " + s(pv[1], "inventory_quantity") + " left of " + s(pv[0], "title"));
            }
            Map<String, Object> line = new HashMap<>();
            line.put("variant_id", variantId);
            line.put("quantity", quantity);
            line.put("customAttributes", item.get("customAttributes") == null ? List.of() : item.get("customAttributes"));
            lines.add(line);
        }
        Map<String, Object> c = store.newCheckout(s(input, "email"), lines);
        c.put("address", input.get("shippingAddress"));
        c.put("note", input.get("note"));
        if (input.get("customAttributes") != null) {
            c.put("attributes", input.get("customAttributes"));
        }
        return payload("checkout", checkout(c));
    }

    private Map<String, Object> checkout(DataFetchingEnvironment env) {
        return store.checkouts.get(Store.parseGid(env.getArgument("checkoutId"))[1]);
    }

    private Object update(DataFetchingEnvironment env, java.util.function.Consumer<Map<String, Object>> change) {
        Map<String, Object> c = checkout(env);
        if (c == null) {
            return checkoutError(null, "NOT_FOUND", "Checkout does not exist");
        }
        if (c.get("order_id") != null) {
            return checkoutError(c, "ALREADY_COMPLETED", "Checkout is already completed.");
        }
        change.accept(c);
        return payload("checkout", checkout(c));
    }

    /** Completes a checkout with a vaulted card (its session id) or a wallet token; the amount must be what is due. */
    private Object pay(DataFetchingEnvironment env, boolean card) {
        Map<String, Object> c = checkout(env);
        Map<String, Object> input = env.getArgument("payment");
        if (c == null) {
            return checkoutError(null, "NOT_FOUND", "Checkout does not exist");
        }
        if (c.get("order_id") != null) {
            return checkoutError(c, "ALREADY_COMPLETED", "Checkout is already completed.");
        }
        if (card && !store.vault.containsKey(s(input, "vaultId"))) {
            return checkoutError(c, "INVALID", "Card was declined");
        }
        BigDecimal due = store.totals(c).get("due");
        if (dec(map(input.get("paymentAmount")).get("amount")).compareTo(due) != 0) {
            return checkoutError(c, "TOTAL_PRICE_MISMATCH", "Payment amount does not match the amount due (" + due + ")");
        }
        if (c.get("address") == null || c.get("email") == null) {
            return checkoutError(c, "BLANK", "Email and shipping address are required");
        }
        store.complete(c);
        Map<String, Object> p = new HashMap<>();
        p.put("id", store.nextId());
        p.put("checkout_id", s(c, "id"));
        p.put("amount", due.toPlainString());
        p.put("idempotencyKey", s(input, "idempotencyKey"));
        store.payments.put(s(p, "id"), p);
        Map<String, Object> m = payload("checkout", checkout(c));
        m.put("payment", payment(p));
        return m;
    }
}
