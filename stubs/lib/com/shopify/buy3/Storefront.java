// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): the Storefront API schema as the app
// uses it. Query builders write the GraphQL document (graphql-support Query/Arguments); response types read the
// JSON answer (graphql-support AbstractResponse). Only the types, fields, arguments and enums the app uses.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

public class Storefront {

    public static QueryRootQuery query(QueryRootQueryDefinition queryDef) {
        StringBuilder queryString = new StringBuilder("{");
        QueryRootQuery query = new QueryRootQuery(queryString);
        queryDef.define(query);
        queryString.append('}');
        return query;
    }

    public static MutationQuery mutation(MutationQueryDefinition queryDef) {
        StringBuilder queryString = new StringBuilder("mutation{");
        MutationQuery query = new MutationQuery(queryString);
        queryDef.define(query);
        queryString.append('}');
        return query;
    }

    // ---- building blocks -------------------------------------------------------------------------------------

    /** A selection set: scalar fields, object fields with their own selection, inline fragments. */
    abstract static class Selection<T extends Selection<T>> extends Query<T> {
        Selection(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        @SuppressWarnings("unchecked")
        final T field(String name) {
            startField(name);
            return (T) this;
        }

        final <Q> T field(String name, String arguments, Function<StringBuilder, Q> query, Consumer<Q> queryDef) {
            startField(name);
            _queryBuilder.append(arguments);
            return select(query, queryDef);
        }

        final <A extends Args, Q> T field(String name, A args, Consumer<A> argsDef, Function<StringBuilder, Q> query, Consumer<Q> queryDef) {
            startField(name);
            if (argsDef != null) {
                argsDef.accept(args);
            }
            Arguments.end(args);
            return select(query, queryDef);
        }

        @SuppressWarnings("unchecked")
        final <Q> T select(Function<StringBuilder, Q> query, Consumer<Q> queryDef) {
            _queryBuilder.append('{');
            queryDef.accept(query.apply(_queryBuilder));
            _queryBuilder.append('}');
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        final <Q> T on(String type, Function<StringBuilder, Q> query, Consumer<Q> queryDef) {
            startInlineFragment(type);
            queryDef.accept(query.apply(_queryBuilder));
            _queryBuilder.append('}');
            return (T) this;
        }

        public String toString() {
            return _queryBuilder.toString();
        }
    }

    /** Optional field arguments; null values are left out. */
    abstract static class Args extends Arguments {
        private final StringBuilder _queryBuilder;

        Args(StringBuilder _queryBuilder) {
            super(_queryBuilder, true);
            this._queryBuilder = _queryBuilder;
        }

        final void argument(String name, Object value) {
            if (value != null) {
                startArgument(name);
                appendValue(_queryBuilder, value);
            }
        }
    }

    static void appendValue(StringBuilder b, Object value) {
        if (value instanceof String || value instanceof ID) {
            Query.appendQuotedString(b, value.toString());
        } else if (value instanceof InputObject) {
            ((InputObject<?>) value).appendTo(b);
        } else if (value instanceof List) {
            b.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                b.append(separator);
                appendValue(b, item);
                separator = ",";
            }
            b.append(']');
        } else {
            b.append(value);
        }
    }

    static String arguments(Object... namesAndValues) {
        StringBuilder b = new StringBuilder("(");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (i > 0) {
                b.append(',');
            }
            b.append(namesAndValues[i]).append(':');
            appendValue(b, namesAndValues[i + 1]);
        }
        return b.append(')').toString();
    }

    /** An input object: the fields that were set, written as a GraphQL object value. */
    abstract static class InputObject<T extends InputObject<T>> implements Serializable {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        final T set(String name, Object value) {
            fields.put(name, value);
            return (T) this;
        }

        final void appendTo(StringBuilder b) {
            b.append('{');
            String separator = "";
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                b.append(separator).append(field.getKey()).append(':');
                if (field.getValue() == null) {
                    b.append("null");
                } else {
                    appendValue(b, field.getValue());
                }
                separator = ",";
            }
            b.append('}');
        }
    }

    /** A response object: reads each field from the JSON answer when first asked for it. */
    abstract static class Response<T extends Response<T>> extends AbstractResponse<T> {
        private final transient JsonObject fields;

        /**
         * Fields are converted only when a getter first asks for them, and keys that no getter
         * reads are ignored. The generated SDK response constructors instead walk every field up
         * front and throw SchemaViolationError for a key they do not expect.
         */
        Response(JsonObject fields) {
            this.fields = fields != null ? fields : new JsonObject();
        }

        @Override
        public boolean unwrapsToObject(String key) {
            return false;
        }

        @SuppressWarnings("unchecked")
        final <V> V read(String key, Function<JsonElement, V> convert) {
            if (!responseData.containsKey(key)) {
                JsonElement value = fields.get(key);
                responseData.put(key, value == null || value.isJsonNull() ? null : convert.apply(value));
            }
            return (V) responseData.get(key);
        }

        final String string(String key) {
            return read(key, JsonElement::getAsString);
        }

        final Boolean bool(String key) {
            return read(key, JsonElement::getAsBoolean);
        }

        final Integer integer(String key) {
            return read(key, JsonElement::getAsInt);
        }

        final Double number(String key) {
            return read(key, JsonElement::getAsDouble);
        }

        final ID id(String key) {
            return read(key, value -> new ID(value.getAsString()));
        }

        final DateTime dateTime(String key) {
            return read(key, value -> new DateTime(value.getAsString()));
        }

        final <E extends Enum<E>> E enumValue(String key, Class<E> type) {
            return read(key, value -> enumOf(type, value.getAsString()));
        }

        final <V> V object(String key, Function<JsonObject, V> create) {
            return read(key, value -> create.apply(value.getAsJsonObject()));
        }

        final <V> List<V> list(String key, Function<JsonElement, V> create) {
            return read(key, value -> {
                List<V> items = new ArrayList<>();
                for (JsonElement item : value.getAsJsonArray()) {
                    items.add(item.isJsonNull() ? null : create.apply(item));
                }
                return items;
            });
        }

        final <V> List<V> objects(String key, Function<JsonObject, V> create) {
            return list(key, value -> create.apply(value.getAsJsonObject()));
        }
    }

    static <E extends Enum<E>> E enumOf(Class<E> type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return Enum.valueOf(type, "UNKNOWN_VALUE");
        }
    }

    public interface Node extends com.shopify.graphql.support.Node {
    }

    static Node node(JsonObject fields) {
        String type = fields.has("__typename") ? fields.get("__typename").getAsString() : "";
        switch (type) {
            case "Product":
                return new Product(fields);
            case "ProductVariant":
                return new ProductVariant(fields);
            case "Collection":
                return new Collection(fields);
            case "Checkout":
                return new Checkout(fields);
            case "Payment":
                return new Payment(fields);
            case "MailingAddress":
                return new MailingAddress(fields);
            case "Order":
                return new Order(fields);
            default:
                return new UnknownNode(fields);
        }
    }

    public static class UnknownNode extends Response<UnknownNode> implements Node {
        UnknownNode(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return string("__typename");
        }

        public ID getId() {
            return id("id");
        }
    }

    // ---- enums -----------------------------------------------------------------------------------------------

    public enum CardBrand { AMERICAN_EXPRESS, DINERS_CLUB, DISCOVER, JCB, MASTERCARD, VISA, UNKNOWN_VALUE }

    public enum CropRegion { BOTTOM, CENTER, LEFT, RIGHT, TOP, UNKNOWN_VALUE }

    public enum PaymentTokenType { APPLE_PAY, GOOGLE_PAY, SHOPIFY_PAY, STRIPE_VAULT_TOKEN, VAULT, UNKNOWN_VALUE }

    public enum ProductCollectionSortKeys { BEST_SELLING, COLLECTION_DEFAULT, CREATED, ID, MANUAL, PRICE, RELEVANCE, TITLE, UNKNOWN_VALUE }

    public enum WeightUnit { GRAMS, KILOGRAMS, OUNCES, POUNDS, UNKNOWN_VALUE }

    public enum OrderFinancialStatus { AUTHORIZED, PAID, PARTIALLY_PAID, PARTIALLY_REFUNDED, PENDING, REFUNDED, VOIDED, UNKNOWN_VALUE }

    public enum OrderFulfillmentStatus { FULFILLED, IN_PROGRESS, OPEN, PARTIALLY_FULFILLED, PENDING_FULFILLMENT, RESTOCKED, SCHEDULED, UNFULFILLED, UNKNOWN_VALUE }

    public enum CustomerErrorCode {
        ALREADY_ENABLED, BAD_DOMAIN, BLANK, CONTAINS_HTML_TAGS, CONTAINS_URL, CUSTOMER_DISABLED, INVALID, INVALID_MULTIPASS_REQUEST,
        NOT_FOUND, PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE, TAKEN, TOKEN_INVALID, TOO_LONG, TOO_SHORT, UNIDENTIFIED_CUSTOMER, UNKNOWN_VALUE
    }

    public enum CurrencyCode {
        AED, AFN, ALL, AMD, ANG, AOA, ARS, AUD, AWG, AZN, BAM, BBD, BDT, BGN, BHD, BIF, BMD, BND, BOB, BRL, BSD, BTN, BWP, BYN, BZD,
        CAD, CDF, CHF, CLP, CNY, COP, CRC, CVE, CZK, DJF, DKK, DOP, DZD, EGP, ERN, ETB, EUR, FJD, FKP, GBP, GEL, GHS, GIP, GMD, GNF,
        GTQ, GYD, HKD, HNL, HRK, HTG, HUF, IDR, ILS, INR, IQD, IRR, ISK, JEP, JMD, JOD, JPY, KES, KGS, KHR, KMF, KRW, KWD, KYD, KZT,
        LAK, LBP, LKR, LRD, LSL, LTL, LVL, LYD, MAD, MDL, MGA, MKD, MMK, MNT, MOP, MUR, MVR, MWK, MXN, MYR, MZN, NAD, NGN, NIO, NOK,
        NPR, NZD, OMR, PAB, PEN, PGK, PHP, PKR, PLN, PYG, QAR, RON, RSD, RUB, RWF, SAR, SBD, SCR, SDG, SEK, SGD, SHP, SLL, SOS, SRD,
        SSP, STD, SYP, SZL, THB, TJS, TMT, TND, TOP, TRY, TTD, TWD, TZS, UAH, UGX, USD, UYU, UZS, VES, VND, VUV, WST, XAF, XCD, XOF,
        XPF, YER, ZAR, ZMW, UNKNOWN_VALUE
    }

    public enum CountryCode {
        AC, AD, AE, AF, AG, AI, AL, AM, AN, AO, AR, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH, BI, BJ, BL, BM, BN, BO, BQ, BR, BS,
        BT, BV, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO, CR, CU, CV, CW, CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE,
        EG, EH, ER, ES, ET, FI, FJ, FK, FO, FR, GA, GB, GD, GE, GF, GG, GH, GI, GL, GM, GN, GP, GQ, GR, GS, GT, GW, GY, HK, HM, HN, HR,
        HT, HU, ID, IE, IL, IM, IN, IO, IQ, IR, IS, IT, JE, JM, JO, JP, KE, KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK,
        LR, LS, LT, LU, LV, LY, MA, MC, MD, ME, MF, MG, MK, ML, MM, MN, MO, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC, NE, NF, NG,
        NI, NL, NO, NP, NR, NU, NZ, OM, PA, PE, PF, PG, PH, PK, PL, PM, PN, PS, PT, PY, QA, RE, RO, RS, RU, RW, SA, SB, SC, SD, SE, SG,
        SH, SI, SJ, SK, SL, SM, SN, SO, SR, SS, ST, SV, SX, SY, SZ, TA, TC, TD, TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT, TV, TW, TZ,
        UA, UG, UM, US, UY, UZ, VA, VC, VE, VG, VN, VU, WF, WS, XK, YE, YT, ZA, ZM, ZW, UNKNOWN_VALUE
    }

    // ---- inputs ----------------------------------------------------------------------------------------------

    public static class MailingAddressInput extends InputObject<MailingAddressInput> {
        public MailingAddressInput setAddress1(String address1) {
            return set("address1", address1);
        }

        public MailingAddressInput setAddress2(String address2) {
            return set("address2", address2);
        }

        public MailingAddressInput setCity(String city) {
            return set("city", city);
        }

        public MailingAddressInput setCompany(String company) {
            return set("company", company);
        }

        public MailingAddressInput setCountry(String country) {
            return set("country", country);
        }

        public MailingAddressInput setFirstName(String firstName) {
            return set("firstName", firstName);
        }

        public MailingAddressInput setLastName(String lastName) {
            return set("lastName", lastName);
        }

        public MailingAddressInput setPhone(String phone) {
            return set("phone", phone);
        }

        public MailingAddressInput setProvince(String province) {
            return set("province", province);
        }

        public MailingAddressInput setZip(String zip) {
            return set("zip", zip);
        }
    }

    public static class CustomerAccessTokenCreateInput extends InputObject<CustomerAccessTokenCreateInput> {
        public CustomerAccessTokenCreateInput(String email, String password) {
            set("email", email);
            set("password", password);
        }
    }

    public static class CustomerCreateInput extends InputObject<CustomerCreateInput> {
        public CustomerCreateInput(String email, String password) {
            set("email", email);
            set("password", password);
        }

        public CustomerCreateInput setFirstName(String firstName) {
            return set("firstName", firstName);
        }

        public CustomerCreateInput setLastName(String lastName) {
            return set("lastName", lastName);
        }

        public CustomerCreateInput setPhone(String phone) {
            return set("phone", phone);
        }
    }

    public static class MoneyInput extends InputObject<MoneyInput> {
        public MoneyInput(String amount, CurrencyCode currencyCode) {
            set("amount", amount);
            set("currencyCode", currencyCode);
        }
    }

    public static class CreditCardPaymentInputV2 extends InputObject<CreditCardPaymentInputV2> {
        public CreditCardPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String vaultId) {
            set("paymentAmount", paymentAmount);
            set("idempotencyKey", idempotencyKey);
            set("billingAddress", billingAddress);
            set("vaultId", vaultId);
        }
    }

    public static class TokenizedPaymentInputV3 extends InputObject<TokenizedPaymentInputV3> {
        public TokenizedPaymentInputV3(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String paymentData, PaymentTokenType type) {
            set("paymentAmount", paymentAmount);
            set("idempotencyKey", idempotencyKey);
            set("billingAddress", billingAddress);
            set("paymentData", paymentData);
            set("type", type);
        }

        public TokenizedPaymentInputV3 setIdentifier(String identifier) {
            return set("identifier", identifier);
        }
    }

    public static class CheckoutCreateInput extends InputObject<CheckoutCreateInput> {
        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> lineItems) {
            return set("lineItems", lineItems);
        }

        public CheckoutCreateInput setShippingAddress(MailingAddressInput shippingAddress) {
            return set("shippingAddress", shippingAddress);
        }

        public CheckoutCreateInput setEmail(String email) {
            return set("email", email);
        }

        public CheckoutCreateInput setNote(String note) {
            return set("note", note);
        }

        public CheckoutCreateInput setCustomAttributes(List<AttributeInput> customAttributes) {
            return set("customAttributes", customAttributes);
        }
    }

    public static class CheckoutLineItemInput extends InputObject<CheckoutLineItemInput> {
        public CheckoutLineItemInput(int quantity, ID variantId) {
            set("quantity", quantity);
            set("variantId", variantId);
        }

        public CheckoutLineItemInput setCustomAttributes(List<AttributeInput> customAttributes) {
            return set("customAttributes", customAttributes);
        }
    }

    public static class AttributeInput extends InputObject<AttributeInput> {
        public AttributeInput(String key, String value) {
            set("key", key);
            set("value", value);
        }
    }

    // ---- query root --------------------------------------------------------------------------------------------

    public interface QueryRootQueryDefinition {
        void define(QueryRootQuery _queryBuilder);
    }

    public static class QueryRootQuery extends Selection<QueryRootQuery> {
        QueryRootQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public QueryRootQuery collectionByHandle(String handle, CollectionQueryDefinition queryDef) {
            return field("collectionByHandle", arguments("handle", handle), CollectionQuery::new, queryDef::define);
        }

        public QueryRootQuery customer(String customerAccessToken, CustomerQueryDefinition queryDef) {
            return field("customer", arguments("customerAccessToken", customerAccessToken), CustomerQuery::new, queryDef::define);
        }

        public QueryRootQuery node(ID id, NodeQueryDefinition queryDef) {
            return field("node", arguments("id", id), NodeQuery::new, queryDef::define);
        }

        public QueryRootQuery nodes(List<ID> ids, NodeQueryDefinition queryDef) {
            return field("nodes", arguments("ids", ids), NodeQuery::new, queryDef::define);
        }

        public QueryRootQuery productByHandle(String handle, ProductQueryDefinition queryDef) {
            return field("productByHandle", arguments("handle", handle), ProductQuery::new, queryDef::define);
        }

        public QueryRootQuery products(ProductsArgumentsDefinition argsDef, ProductConnectionQueryDefinition queryDef) {
            return field("products", new ProductsArguments(_queryBuilder), argsDef::define, ProductConnectionQuery::new, queryDef::define);
        }

        public QueryRootQuery shop(ShopQueryDefinition queryDef) {
            startField("shop");
            return select(ShopQuery::new, queryDef::define);
        }

        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments args);
        }

        public static class ProductsArguments extends Args {
            ProductsArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }

            public ProductsArguments first(Integer value) {
                argument("first", value);
                return this;
            }

            public ProductsArguments after(String value) {
                argument("after", value);
                return this;
            }

            public ProductsArguments query(String value) {
                argument("query", value);
                return this;
            }
        }
    }

    public static class QueryRoot extends Response<QueryRoot> {
        public QueryRoot(JsonObject fields) {
            super(fields);
        }

        public Collection getCollectionByHandle() {
            return object("collectionByHandle", Collection::new);
        }

        public Customer getCustomer() {
            return object("customer", Customer::new);
        }

        public Node getNode() {
            return object("node", Storefront::node);
        }

        public List<Node> getNodes() {
            return objects("nodes", Storefront::node);
        }

        public Product getProductByHandle() {
            return object("productByHandle", Product::new);
        }

        public ProductConnection getProducts() {
            return object("products", ProductConnection::new);
        }

        public Shop getShop() {
            return object("shop", Shop::new);
        }
    }

    public interface NodeQueryDefinition {
        void define(NodeQuery _queryBuilder);
    }

    public static class NodeQuery extends Selection<NodeQuery> {
        NodeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
            startField("__typename");
        }

        public NodeQuery onCheckout(CheckoutQueryDefinition queryDef) {
            return on("Checkout", CheckoutQuery::new, queryDef::define);
        }

        public NodeQuery onCollection(CollectionQueryDefinition queryDef) {
            return on("Collection", CollectionQuery::new, queryDef::define);
        }

        public NodeQuery onPayment(PaymentQueryDefinition queryDef) {
            return on("Payment", PaymentQuery::new, queryDef::define);
        }

        public NodeQuery onProduct(ProductQueryDefinition queryDef) {
            return on("Product", ProductQuery::new, queryDef::define);
        }

        public NodeQuery onProductVariant(ProductVariantQueryDefinition queryDef) {
            return on("ProductVariant", ProductVariantQuery::new, queryDef::define);
        }
    }

    // ---- mutation ----------------------------------------------------------------------------------------------

    public interface MutationQueryDefinition {
        void define(MutationQuery _queryBuilder);
    }

    public static class MutationQuery extends Selection<MutationQuery> {
        MutationQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public MutationQuery checkoutCompleteWithCreditCardV2(ID checkoutId, CreditCardPaymentInputV2 payment, CheckoutCompleteWithCreditCardV2PayloadQueryDefinition queryDef) {
            return field("checkoutCompleteWithCreditCardV2", arguments("checkoutId", checkoutId, "payment", payment), CheckoutCompleteWithCreditCardV2PayloadQuery::new, queryDef::define);
        }

        public MutationQuery checkoutCompleteWithTokenizedPaymentV3(ID checkoutId, TokenizedPaymentInputV3 payment, CheckoutCompleteWithTokenizedPaymentV3PayloadQueryDefinition queryDef) {
            return field("checkoutCompleteWithTokenizedPaymentV3", arguments("checkoutId", checkoutId, "payment", payment), CheckoutCompleteWithTokenizedPaymentV3PayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, CustomerAccessTokenCreatePayloadQueryDefinition queryDef) {
            return field("customerAccessTokenCreate", arguments("input", input), CustomerAccessTokenCreatePayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerAccessTokenCreateWithMultipass(String multipassToken, CustomerAccessTokenCreateWithMultipassPayloadQueryDefinition queryDef) {
            return field("customerAccessTokenCreateWithMultipass", arguments("multipassToken", multipassToken), CustomerAccessTokenCreateWithMultipassPayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerAccessTokenRenew(String customerAccessToken, CustomerAccessTokenRenewPayloadQueryDefinition queryDef) {
            return field("customerAccessTokenRenew", arguments("customerAccessToken", customerAccessToken), CustomerAccessTokenRenewPayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerAddressCreate(String customerAccessToken, MailingAddressInput address, CustomerAddressCreatePayloadQueryDefinition queryDef) {
            return field("customerAddressCreate", arguments("customerAccessToken", customerAccessToken, "address", address), CustomerAddressCreatePayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerAddressDelete(ID id, String customerAccessToken, CustomerAddressDeletePayloadQueryDefinition queryDef) {
            return field("customerAddressDelete", arguments("id", id, "customerAccessToken", customerAccessToken), CustomerAddressDeletePayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerAddressUpdate(String customerAccessToken, ID id, MailingAddressInput address, CustomerAddressUpdatePayloadQueryDefinition queryDef) {
            return field("customerAddressUpdate", arguments("customerAccessToken", customerAccessToken, "id", id, "address", address), CustomerAddressUpdatePayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerCreate(CustomerCreateInput input, CustomerCreatePayloadQueryDefinition queryDef) {
            return field("customerCreate", arguments("input", input), CustomerCreatePayloadQuery::new, queryDef::define);
        }

        public MutationQuery customerRecover(String email, CustomerRecoverPayloadQueryDefinition queryDef) {
            return field("customerRecover", arguments("email", email), CustomerRecoverPayloadQuery::new, queryDef::define);
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, CheckoutCreatePayloadQueryDefinition queryDef) {
            return field("checkoutCreate", arguments("input", input), CheckoutCreatePayloadQuery::new, queryDef::define);
        }

        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, CheckoutShippingLineUpdatePayloadQueryDefinition queryDef) {
            return field("checkoutShippingLineUpdate", arguments("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle), CheckoutShippingLineUpdatePayloadQuery::new, queryDef::define);
        }

        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId, CheckoutDiscountCodeApplyV2PayloadQueryDefinition queryDef) {
            return field("checkoutDiscountCodeApplyV2", arguments("discountCode", discountCode, "checkoutId", checkoutId), CheckoutDiscountCodeApplyV2PayloadQuery::new, queryDef::define);
        }

        public MutationQuery checkoutDiscountCodeRemove(ID checkoutId, CheckoutDiscountCodeRemovePayloadQueryDefinition queryDef) {
            return field("checkoutDiscountCodeRemove", arguments("checkoutId", checkoutId), CheckoutDiscountCodeRemovePayloadQuery::new, queryDef::define);
        }

        public MutationQuery checkoutGiftCardsAppend(List<String> giftCardCodes, ID checkoutId, CheckoutGiftCardsAppendPayloadQueryDefinition queryDef) {
            return field("checkoutGiftCardsAppend", arguments("giftCardCodes", giftCardCodes, "checkoutId", checkoutId), CheckoutGiftCardsAppendPayloadQuery::new, queryDef::define);
        }

        public MutationQuery checkoutGiftCardRemoveV2(ID appliedGiftCardId, ID checkoutId, CheckoutGiftCardRemoveV2PayloadQueryDefinition queryDef) {
            return field("checkoutGiftCardRemoveV2", arguments("appliedGiftCardId", appliedGiftCardId, "checkoutId", checkoutId), CheckoutGiftCardRemoveV2PayloadQuery::new, queryDef::define);
        }
    }

    public static class Mutation extends Response<Mutation> {
        public Mutation(JsonObject fields) {
            super(fields);
        }

        public CheckoutCompleteWithCreditCardV2Payload getCheckoutCompleteWithCreditCardV2() {
            return object("checkoutCompleteWithCreditCardV2", CheckoutCompleteWithCreditCardV2Payload::new);
        }

        public CheckoutCompleteWithTokenizedPaymentV3Payload getCheckoutCompleteWithTokenizedPaymentV3() {
            return object("checkoutCompleteWithTokenizedPaymentV3", CheckoutCompleteWithTokenizedPaymentV3Payload::new);
        }

        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() {
            return object("customerAccessTokenCreate", CustomerAccessTokenCreatePayload::new);
        }

        public CustomerAccessTokenCreateWithMultipassPayload getCustomerAccessTokenCreateWithMultipass() {
            return object("customerAccessTokenCreateWithMultipass", CustomerAccessTokenCreateWithMultipassPayload::new);
        }

        public CustomerAccessTokenRenewPayload getCustomerAccessTokenRenew() {
            return object("customerAccessTokenRenew", CustomerAccessTokenRenewPayload::new);
        }

        public CustomerAddressCreatePayload getCustomerAddressCreate() {
            return object("customerAddressCreate", CustomerAddressCreatePayload::new);
        }

        public CustomerAddressDeletePayload getCustomerAddressDelete() {
            return object("customerAddressDelete", CustomerAddressDeletePayload::new);
        }

        public CustomerAddressUpdatePayload getCustomerAddressUpdate() {
            return object("customerAddressUpdate", CustomerAddressUpdatePayload::new);
        }

        public CustomerCreatePayload getCustomerCreate() {
            return object("customerCreate", CustomerCreatePayload::new);
        }

        public CustomerRecoverPayload getCustomerRecover() {
            return object("customerRecover", CustomerRecoverPayload::new);
        }

        public CheckoutCreatePayload getCheckoutCreate() {
            return object("checkoutCreate", CheckoutCreatePayload::new);
        }

        public CheckoutShippingLineUpdatePayload getCheckoutShippingLineUpdate() {
            return object("checkoutShippingLineUpdate", CheckoutShippingLineUpdatePayload::new);
        }

        public CheckoutDiscountCodeApplyV2Payload getCheckoutDiscountCodeApplyV2() {
            return object("checkoutDiscountCodeApplyV2", CheckoutDiscountCodeApplyV2Payload::new);
        }

        public CheckoutDiscountCodeRemovePayload getCheckoutDiscountCodeRemove() {
            return object("checkoutDiscountCodeRemove", CheckoutDiscountCodeRemovePayload::new);
        }

        public CheckoutGiftCardsAppendPayload getCheckoutGiftCardsAppend() {
            return object("checkoutGiftCardsAppend", CheckoutGiftCardsAppendPayload::new);
        }

        public CheckoutGiftCardRemoveV2Payload getCheckoutGiftCardRemoveV2() {
            return object("checkoutGiftCardRemoveV2", CheckoutGiftCardRemoveV2Payload::new);
        }
    }

    // ---- mutation payloads ---------------------------------------------------------------------------------------

    public interface CheckoutCompleteWithCreditCardV2PayloadQueryDefinition {
        void define(CheckoutCompleteWithCreditCardV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutCompleteWithCreditCardV2PayloadQuery extends Selection<CheckoutCompleteWithCreditCardV2PayloadQuery> {
        CheckoutCompleteWithCreditCardV2PayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutCompleteWithCreditCardV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutCompleteWithCreditCardV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }

        public CheckoutCompleteWithCreditCardV2PayloadQuery payment(PaymentQueryDefinition queryDef) {
            startField("payment");
            return select(PaymentQuery::new, queryDef::define);
        }
    }

    public static class CheckoutCompleteWithCreditCardV2Payload extends Response<CheckoutCompleteWithCreditCardV2Payload> {
        public CheckoutCompleteWithCreditCardV2Payload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }

        public Payment getPayment() {
            return object("payment", Payment::new);
        }
    }

    public interface CheckoutCreatePayloadQueryDefinition {
        void define(CheckoutCreatePayloadQuery _queryBuilder);
    }

    public static class CheckoutCreatePayloadQuery extends Selection<CheckoutCreatePayloadQuery> {
        CheckoutCreatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutCreatePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutCreatePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CheckoutCreatePayload extends Response<CheckoutCreatePayload> {
        public CheckoutCreatePayload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }
    }

    public interface CheckoutShippingLineUpdatePayloadQueryDefinition {
        void define(CheckoutShippingLineUpdatePayloadQuery _queryBuilder);
    }

    public static class CheckoutShippingLineUpdatePayloadQuery extends Selection<CheckoutShippingLineUpdatePayloadQuery> {
        CheckoutShippingLineUpdatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutShippingLineUpdatePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutShippingLineUpdatePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CheckoutShippingLineUpdatePayload extends Response<CheckoutShippingLineUpdatePayload> {
        public CheckoutShippingLineUpdatePayload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }
    }

    public interface CheckoutDiscountCodeApplyV2PayloadQueryDefinition {
        void define(CheckoutDiscountCodeApplyV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutDiscountCodeApplyV2PayloadQuery extends Selection<CheckoutDiscountCodeApplyV2PayloadQuery> {
        CheckoutDiscountCodeApplyV2PayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutDiscountCodeApplyV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutDiscountCodeApplyV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CheckoutDiscountCodeApplyV2Payload extends Response<CheckoutDiscountCodeApplyV2Payload> {
        public CheckoutDiscountCodeApplyV2Payload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }
    }

    public interface CheckoutDiscountCodeRemovePayloadQueryDefinition {
        void define(CheckoutDiscountCodeRemovePayloadQuery _queryBuilder);
    }

    public static class CheckoutDiscountCodeRemovePayloadQuery extends Selection<CheckoutDiscountCodeRemovePayloadQuery> {
        CheckoutDiscountCodeRemovePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutDiscountCodeRemovePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutDiscountCodeRemovePayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CheckoutDiscountCodeRemovePayload extends Response<CheckoutDiscountCodeRemovePayload> {
        public CheckoutDiscountCodeRemovePayload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }
    }

    public interface CheckoutGiftCardsAppendPayloadQueryDefinition {
        void define(CheckoutGiftCardsAppendPayloadQuery _queryBuilder);
    }

    public static class CheckoutGiftCardsAppendPayloadQuery extends Selection<CheckoutGiftCardsAppendPayloadQuery> {
        CheckoutGiftCardsAppendPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutGiftCardsAppendPayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutGiftCardsAppendPayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CheckoutGiftCardsAppendPayload extends Response<CheckoutGiftCardsAppendPayload> {
        public CheckoutGiftCardsAppendPayload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }
    }

    public interface CheckoutGiftCardRemoveV2PayloadQueryDefinition {
        void define(CheckoutGiftCardRemoveV2PayloadQuery _queryBuilder);
    }

    public static class CheckoutGiftCardRemoveV2PayloadQuery extends Selection<CheckoutGiftCardRemoveV2PayloadQuery> {
        CheckoutGiftCardRemoveV2PayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutGiftCardRemoveV2PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutGiftCardRemoveV2PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CheckoutGiftCardRemoveV2Payload extends Response<CheckoutGiftCardRemoveV2Payload> {
        public CheckoutGiftCardRemoveV2Payload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }
    }

    public interface CheckoutCompleteWithTokenizedPaymentV3PayloadQueryDefinition {
        void define(CheckoutCompleteWithTokenizedPaymentV3PayloadQuery _queryBuilder);
    }

    public static class CheckoutCompleteWithTokenizedPaymentV3PayloadQuery extends Selection<CheckoutCompleteWithTokenizedPaymentV3PayloadQuery> {
        CheckoutCompleteWithTokenizedPaymentV3PayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutCompleteWithTokenizedPaymentV3PayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public CheckoutCompleteWithTokenizedPaymentV3PayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            return select(CheckoutUserErrorQuery::new, queryDef::define);
        }

        public CheckoutCompleteWithTokenizedPaymentV3PayloadQuery payment(PaymentQueryDefinition queryDef) {
            startField("payment");
            return select(PaymentQuery::new, queryDef::define);
        }
    }

    public static class CheckoutCompleteWithTokenizedPaymentV3Payload extends Response<CheckoutCompleteWithTokenizedPaymentV3Payload> {
        public CheckoutCompleteWithTokenizedPaymentV3Payload(JsonObject fields) {
            super(fields);
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return objects("checkoutUserErrors", CheckoutUserError::new);
        }

        public Payment getPayment() {
            return object("payment", Payment::new);
        }
    }

    public interface CustomerAccessTokenCreatePayloadQueryDefinition {
        void define(CustomerAccessTokenCreatePayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenCreatePayloadQuery extends Selection<CustomerAccessTokenCreatePayloadQuery> {
        CustomerAccessTokenCreatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition queryDef) {
            startField("customerAccessToken");
            return select(CustomerAccessTokenQuery::new, queryDef::define);
        }

        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            return select(CustomerUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CustomerAccessTokenCreatePayload extends Response<CustomerAccessTokenCreatePayload> {
        public CustomerAccessTokenCreatePayload(JsonObject fields) {
            super(fields);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return object("customerAccessToken", CustomerAccessToken::new);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public interface CustomerAccessTokenCreateWithMultipassPayloadQueryDefinition {
        void define(CustomerAccessTokenCreateWithMultipassPayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenCreateWithMultipassPayloadQuery extends Selection<CustomerAccessTokenCreateWithMultipassPayloadQuery> {
        CustomerAccessTokenCreateWithMultipassPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenCreateWithMultipassPayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition queryDef) {
            startField("customerAccessToken");
            return select(CustomerAccessTokenQuery::new, queryDef::define);
        }

        public CustomerAccessTokenCreateWithMultipassPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            return select(CustomerUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CustomerAccessTokenCreateWithMultipassPayload extends Response<CustomerAccessTokenCreateWithMultipassPayload> {
        public CustomerAccessTokenCreateWithMultipassPayload(JsonObject fields) {
            super(fields);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return object("customerAccessToken", CustomerAccessToken::new);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public interface CustomerAccessTokenRenewPayloadQueryDefinition {
        void define(CustomerAccessTokenRenewPayloadQuery _queryBuilder);
    }

    public static class CustomerAccessTokenRenewPayloadQuery extends Selection<CustomerAccessTokenRenewPayloadQuery> {
        CustomerAccessTokenRenewPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenRenewPayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition queryDef) {
            startField("customerAccessToken");
            return select(CustomerAccessTokenQuery::new, queryDef::define);
        }

        public CustomerAccessTokenRenewPayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            startField("userErrors");
            return select(UserErrorQuery::new, queryDef::define);
        }
    }

    public static class CustomerAccessTokenRenewPayload extends Response<CustomerAccessTokenRenewPayload> {
        public CustomerAccessTokenRenewPayload(JsonObject fields) {
            super(fields);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return object("customerAccessToken", CustomerAccessToken::new);
        }

        public List<UserError> getUserErrors() {
            return objects("userErrors", UserError::new);
        }
    }

    public interface CustomerAddressCreatePayloadQueryDefinition {
        void define(CustomerAddressCreatePayloadQuery _queryBuilder);
    }

    public static class CustomerAddressCreatePayloadQuery extends Selection<CustomerAddressCreatePayloadQuery> {
        CustomerAddressCreatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAddressCreatePayloadQuery customerAddress(MailingAddressQueryDefinition queryDef) {
            startField("customerAddress");
            return select(MailingAddressQuery::new, queryDef::define);
        }

        public CustomerAddressCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            return select(CustomerUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CustomerAddressCreatePayload extends Response<CustomerAddressCreatePayload> {
        public CustomerAddressCreatePayload(JsonObject fields) {
            super(fields);
        }

        public MailingAddress getCustomerAddress() {
            return object("customerAddress", MailingAddress::new);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public interface CustomerAddressUpdatePayloadQueryDefinition {
        void define(CustomerAddressUpdatePayloadQuery _queryBuilder);
    }

    public static class CustomerAddressUpdatePayloadQuery extends Selection<CustomerAddressUpdatePayloadQuery> {
        CustomerAddressUpdatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAddressUpdatePayloadQuery customerAddress(MailingAddressQueryDefinition queryDef) {
            startField("customerAddress");
            return select(MailingAddressQuery::new, queryDef::define);
        }

        public CustomerAddressUpdatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            return select(CustomerUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CustomerAddressUpdatePayload extends Response<CustomerAddressUpdatePayload> {
        public CustomerAddressUpdatePayload(JsonObject fields) {
            super(fields);
        }

        public MailingAddress getCustomerAddress() {
            return object("customerAddress", MailingAddress::new);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public interface CustomerAddressDeletePayloadQueryDefinition {
        void define(CustomerAddressDeletePayloadQuery _queryBuilder);
    }

    public static class CustomerAddressDeletePayloadQuery extends Selection<CustomerAddressDeletePayloadQuery> {
        CustomerAddressDeletePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAddressDeletePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            return select(CustomerUserErrorQuery::new, queryDef::define);
        }

        public CustomerAddressDeletePayloadQuery deletedCustomerAddressId() {
            return field("deletedCustomerAddressId");
        }
    }

    public static class CustomerAddressDeletePayload extends Response<CustomerAddressDeletePayload> {
        public CustomerAddressDeletePayload(JsonObject fields) {
            super(fields);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }

        public String getDeletedCustomerAddressId() {
            return string("deletedCustomerAddressId");
        }
    }

    public interface CustomerCreatePayloadQueryDefinition {
        void define(CustomerCreatePayloadQuery _queryBuilder);
    }

    public static class CustomerCreatePayloadQuery extends Selection<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerCreatePayloadQuery customer(CustomerQueryDefinition queryDef) {
            startField("customer");
            return select(CustomerQuery::new, queryDef::define);
        }

        public CustomerCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            return select(CustomerUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CustomerCreatePayload extends Response<CustomerCreatePayload> {
        public CustomerCreatePayload(JsonObject fields) {
            super(fields);
        }

        public Customer getCustomer() {
            return object("customer", Customer::new);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public interface CustomerRecoverPayloadQueryDefinition {
        void define(CustomerRecoverPayloadQuery _queryBuilder);
    }

    public static class CustomerRecoverPayloadQuery extends Selection<CustomerRecoverPayloadQuery> {
        CustomerRecoverPayloadQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerRecoverPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            return select(CustomerUserErrorQuery::new, queryDef::define);
        }
    }

    public static class CustomerRecoverPayload extends Response<CustomerRecoverPayload> {
        public CustomerRecoverPayload(JsonObject fields) {
            super(fields);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    // ---- errors ------------------------------------------------------------------------------------------------

    public interface CustomerUserErrorQueryDefinition {
        void define(CustomerUserErrorQuery _queryBuilder);
    }

    public static class CustomerUserErrorQuery extends Selection<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerUserErrorQuery code() {
            return field("code");
        }

        public CustomerUserErrorQuery field() {
            return field("field");
        }

        public CustomerUserErrorQuery message() {
            return field("message");
        }
    }

    public static class CustomerUserError extends Response<CustomerUserError> {
        public CustomerUserError(JsonObject fields) {
            super(fields);
        }

        public CustomerErrorCode getCode() {
            return enumValue("code", CustomerErrorCode.class);
        }

        public String getMessage() {
            return string("message");
        }
    }

    public interface CheckoutUserErrorQueryDefinition {
        void define(CheckoutUserErrorQuery _queryBuilder);
    }

    public static class CheckoutUserErrorQuery extends Selection<CheckoutUserErrorQuery> {
        CheckoutUserErrorQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutUserErrorQuery code() {
            return field("code");
        }

        public CheckoutUserErrorQuery message() {
            return field("message");
        }
    }

    public static class CheckoutUserError extends Response<CheckoutUserError> {
        public CheckoutUserError(JsonObject fields) {
            super(fields);
        }

        public String getMessage() {
            return string("message");
        }
    }

    public interface UserErrorQueryDefinition {
        void define(UserErrorQuery _queryBuilder);
    }

    public static class UserErrorQuery extends Selection<UserErrorQuery> {
        UserErrorQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public UserErrorQuery field() {
            return field("field");
        }

        public UserErrorQuery message() {
            return field("message");
        }
    }

    public static class UserError extends Response<UserError> {
        public UserError(JsonObject fields) {
            super(fields);
        }

        public String getMessage() {
            return string("message");
        }
    }

    // ---- customer ----------------------------------------------------------------------------------------------

    public interface CustomerAccessTokenQueryDefinition {
        void define(CustomerAccessTokenQuery _queryBuilder);
    }

    public static class CustomerAccessTokenQuery extends Selection<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerAccessTokenQuery accessToken() {
            return field("accessToken");
        }

        public CustomerAccessTokenQuery expiresAt() {
            return field("expiresAt");
        }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public CustomerAccessToken(JsonObject fields) {
            super(fields);
        }

        public String getAccessToken() {
            return string("accessToken");
        }

        public DateTime getExpiresAt() {
            return dateTime("expiresAt");
        }
    }

    public interface CustomerQueryDefinition {
        void define(CustomerQuery _queryBuilder);
    }

    public static class CustomerQuery extends Selection<CustomerQuery> {
        CustomerQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CustomerQuery addresses(AddressesArgumentsDefinition argsDef, MailingAddressConnectionQueryDefinition queryDef) {
            return field("addresses", new AddressesArguments(_queryBuilder), argsDef::define, MailingAddressConnectionQuery::new, queryDef::define);
        }

        public CustomerQuery defaultAddress(MailingAddressQueryDefinition queryDef) {
            startField("defaultAddress");
            return select(MailingAddressQuery::new, queryDef::define);
        }

        public CustomerQuery email() {
            return field("email");
        }

        public CustomerQuery firstName() {
            return field("firstName");
        }

        public CustomerQuery id() {
            return field("id");
        }

        public CustomerQuery lastName() {
            return field("lastName");
        }

        public CustomerQuery orders(OrdersArgumentsDefinition argsDef, OrderConnectionQueryDefinition queryDef) {
            return field("orders", new OrdersArguments(_queryBuilder), argsDef::define, OrderConnectionQuery::new, queryDef::define);
        }

        public CustomerQuery tags() {
            return field("tags");
        }

        public interface AddressesArgumentsDefinition {
            void define(AddressesArguments args);
        }

        public static class AddressesArguments extends Args {
            AddressesArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }

            public AddressesArguments first(Integer value) {
                argument("first", value);
                return this;
            }
        }

        public interface OrdersArgumentsDefinition {
            void define(OrdersArguments args);
        }

        public static class OrdersArguments extends Args {
            OrdersArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }

            public OrdersArguments first(Integer value) {
                argument("first", value);
                return this;
            }

            public OrdersArguments reverse(Boolean value) {
                argument("reverse", value);
                return this;
            }
        }
    }

    public static class Customer extends Response<Customer> {
        public Customer(JsonObject fields) {
            super(fields);
        }

        public MailingAddressConnection getAddresses() {
            return object("addresses", MailingAddressConnection::new);
        }

        public MailingAddress getDefaultAddress() {
            return object("defaultAddress", MailingAddress::new);
        }

        public String getEmail() {
            return string("email");
        }

        public String getFirstName() {
            return string("firstName");
        }

        public ID getId() {
            return id("id");
        }

        public String getLastName() {
            return string("lastName");
        }

        public OrderConnection getOrders() {
            return object("orders", OrderConnection::new);
        }

        public List<String> getTags() {
            return list("tags", JsonElement::getAsString);
        }
    }

    public interface MailingAddressConnectionQueryDefinition {
        void define(MailingAddressConnectionQuery _queryBuilder);
    }

    public static class MailingAddressConnectionQuery extends Selection<MailingAddressConnectionQuery> {
        MailingAddressConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public MailingAddressConnectionQuery edges(MailingAddressEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(MailingAddressEdgeQuery::new, queryDef::define);
        }
    }

    public static class MailingAddressConnection extends Response<MailingAddressConnection> {
        public MailingAddressConnection(JsonObject fields) {
            super(fields);
        }

        public List<MailingAddressEdge> getEdges() {
            return objects("edges", MailingAddressEdge::new);
        }
    }

    public interface MailingAddressEdgeQueryDefinition {
        void define(MailingAddressEdgeQuery _queryBuilder);
    }

    public static class MailingAddressEdgeQuery extends Selection<MailingAddressEdgeQuery> {
        MailingAddressEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public MailingAddressEdgeQuery node(MailingAddressQueryDefinition queryDef) {
            startField("node");
            return select(MailingAddressQuery::new, queryDef::define);
        }
    }

    public static class MailingAddressEdge extends Response<MailingAddressEdge> {
        public MailingAddressEdge(JsonObject fields) {
            super(fields);
        }

        public MailingAddress getNode() {
            return object("node", MailingAddress::new);
        }
    }

    public interface MailingAddressQueryDefinition {
        void define(MailingAddressQuery _queryBuilder);
    }

    public static class MailingAddressQuery extends Selection<MailingAddressQuery> {
        MailingAddressQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public MailingAddressQuery address1() {
            return field("address1");
        }

        public MailingAddressQuery address2() {
            return field("address2");
        }

        public MailingAddressQuery city() {
            return field("city");
        }

        public MailingAddressQuery company() {
            return field("company");
        }

        public MailingAddressQuery country() {
            return field("country");
        }

        public MailingAddressQuery countryCode() {
            return field("countryCode");
        }

        public MailingAddressQuery firstName() {
            return field("firstName");
        }

        public MailingAddressQuery id() {
            return field("id");
        }

        public MailingAddressQuery lastName() {
            return field("lastName");
        }

        public MailingAddressQuery phone() {
            return field("phone");
        }

        public MailingAddressQuery province() {
            return field("province");
        }

        public MailingAddressQuery zip() {
            return field("zip");
        }
    }

    public static class MailingAddress extends Response<MailingAddress> implements Node {
        public MailingAddress(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "MailingAddress";
        }

        public String getAddress1() {
            return string("address1");
        }

        public String getAddress2() {
            return string("address2");
        }

        public String getCity() {
            return string("city");
        }

        public String getCompany() {
            return string("company");
        }

        public String getCountry() {
            return string("country");
        }

        public String getCountryCode() {
            return string("countryCode");
        }

        public String getFirstName() {
            return string("firstName");
        }

        public ID getId() {
            return id("id");
        }

        public String getLastName() {
            return string("lastName");
        }

        public String getPhone() {
            return string("phone");
        }

        public String getProvince() {
            return string("province");
        }

        public String getZip() {
            return string("zip");
        }
    }

    // ---- orders ------------------------------------------------------------------------------------------------

    public interface OrderConnectionQueryDefinition {
        void define(OrderConnectionQuery _queryBuilder);
    }

    public static class OrderConnectionQuery extends Selection<OrderConnectionQuery> {
        OrderConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public OrderConnectionQuery edges(OrderEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(OrderEdgeQuery::new, queryDef::define);
        }
    }

    public static class OrderConnection extends Response<OrderConnection> {
        public OrderConnection(JsonObject fields) {
            super(fields);
        }

        public List<OrderEdge> getEdges() {
            return objects("edges", OrderEdge::new);
        }
    }

    public interface OrderEdgeQueryDefinition {
        void define(OrderEdgeQuery _queryBuilder);
    }

    public static class OrderEdgeQuery extends Selection<OrderEdgeQuery> {
        OrderEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public OrderEdgeQuery node(OrderQueryDefinition queryDef) {
            startField("node");
            return select(OrderQuery::new, queryDef::define);
        }
    }

    public static class OrderEdge extends Response<OrderEdge> {
        public OrderEdge(JsonObject fields) {
            super(fields);
        }

        public Order getNode() {
            return object("node", Order::new);
        }
    }

    public interface OrderQueryDefinition {
        void define(OrderQuery _queryBuilder);
    }

    public static class OrderQuery extends Selection<OrderQuery> {
        OrderQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public OrderQuery customerUrl() {
            return field("customerUrl");
        }

        public OrderQuery email() {
            return field("email");
        }

        public OrderQuery financialStatus() {
            return field("financialStatus");
        }

        public OrderQuery fulfillmentStatus() {
            return field("fulfillmentStatus");
        }

        public OrderQuery id() {
            return field("id");
        }

        public OrderQuery lineItems(LineItemsArgumentsDefinition argsDef, OrderLineItemConnectionQueryDefinition queryDef) {
            return field("lineItems", new LineItemsArguments(_queryBuilder), argsDef::define, OrderLineItemConnectionQuery::new, queryDef::define);
        }

        public OrderQuery name() {
            return field("name");
        }

        public OrderQuery orderNumber() {
            return field("orderNumber");
        }

        public OrderQuery processedAt() {
            return field("processedAt");
        }

        public OrderQuery statusUrl() {
            return field("statusUrl");
        }

        public OrderQuery totalPriceV2(MoneyV2QueryDefinition queryDef) {
            startField("totalPriceV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public interface LineItemsArgumentsDefinition {
            void define(LineItemsArguments args);
        }

        public static class LineItemsArguments extends Args {
            LineItemsArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }

            public LineItemsArguments first(Integer value) {
                argument("first", value);
                return this;
            }
        }
    }

    public static class Order extends Response<Order> implements Node {
        public Order(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "Order";
        }

        public String getCustomerUrl() {
            return string("customerUrl");
        }

        public String getEmail() {
            return string("email");
        }

        public OrderFinancialStatus getFinancialStatus() {
            return enumValue("financialStatus", OrderFinancialStatus.class);
        }

        public OrderFulfillmentStatus getFulfillmentStatus() {
            return enumValue("fulfillmentStatus", OrderFulfillmentStatus.class);
        }

        public ID getId() {
            return id("id");
        }

        public OrderLineItemConnection getLineItems() {
            return object("lineItems", OrderLineItemConnection::new);
        }

        public String getName() {
            return string("name");
        }

        public Integer getOrderNumber() {
            return integer("orderNumber");
        }

        public DateTime getProcessedAt() {
            return dateTime("processedAt");
        }

        public String getStatusUrl() {
            return string("statusUrl");
        }

        public MoneyV2 getTotalPriceV2() {
            return object("totalPriceV2", MoneyV2::new);
        }
    }

    public interface OrderLineItemConnectionQueryDefinition {
        void define(OrderLineItemConnectionQuery _queryBuilder);
    }

    public static class OrderLineItemConnectionQuery extends Selection<OrderLineItemConnectionQuery> {
        OrderLineItemConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public OrderLineItemConnectionQuery edges(OrderLineItemEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(OrderLineItemEdgeQuery::new, queryDef::define);
        }
    }

    public static class OrderLineItemConnection extends Response<OrderLineItemConnection> {
        public OrderLineItemConnection(JsonObject fields) {
            super(fields);
        }

        public List<OrderLineItemEdge> getEdges() {
            return objects("edges", OrderLineItemEdge::new);
        }
    }

    public interface OrderLineItemEdgeQueryDefinition {
        void define(OrderLineItemEdgeQuery _queryBuilder);
    }

    public static class OrderLineItemEdgeQuery extends Selection<OrderLineItemEdgeQuery> {
        OrderLineItemEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public OrderLineItemEdgeQuery node(OrderLineItemQueryDefinition queryDef) {
            startField("node");
            return select(OrderLineItemQuery::new, queryDef::define);
        }
    }

    public static class OrderLineItemEdge extends Response<OrderLineItemEdge> {
        public OrderLineItemEdge(JsonObject fields) {
            super(fields);
        }

        public OrderLineItem getNode() {
            return object("node", OrderLineItem::new);
        }
    }

    public interface OrderLineItemQueryDefinition {
        void define(OrderLineItemQuery _queryBuilder);
    }

    public static class OrderLineItemQuery extends Selection<OrderLineItemQuery> {
        OrderLineItemQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public OrderLineItemQuery customAttributes(AttributeQueryDefinition queryDef) {
            startField("customAttributes");
            return select(AttributeQuery::new, queryDef::define);
        }

        public OrderLineItemQuery discountedTotalPrice(MoneyV2QueryDefinition queryDef) {
            startField("discountedTotalPrice");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public OrderLineItemQuery quantity() {
            return field("quantity");
        }

        public OrderLineItemQuery title() {
            return field("title");
        }

        public OrderLineItemQuery variant(ProductVariantQueryDefinition queryDef) {
            startField("variant");
            return select(ProductVariantQuery::new, queryDef::define);
        }
    }

    public static class OrderLineItem extends Response<OrderLineItem> {
        public OrderLineItem(JsonObject fields) {
            super(fields);
        }

        public List<Attribute> getCustomAttributes() {
            return objects("customAttributes", Attribute::new);
        }

        public MoneyV2 getDiscountedTotalPrice() {
            return object("discountedTotalPrice", MoneyV2::new);
        }

        public Integer getQuantity() {
            return integer("quantity");
        }

        public String getTitle() {
            return string("title");
        }

        public ProductVariant getVariant() {
            return object("variant", ProductVariant::new);
        }
    }

    // ---- products ----------------------------------------------------------------------------------------------

    /** first/after arguments of a connection field. */
    public abstract static class ConnectionArguments<A extends ConnectionArguments<A>> extends Args {
        ConnectionArguments(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        @SuppressWarnings("unchecked")
        public A first(Integer value) {
            argument("first", value);
            return (A) this;
        }

        @SuppressWarnings("unchecked")
        public A after(String value) {
            argument("after", value);
            return (A) this;
        }
    }

    public interface ProductQueryDefinition {
        void define(ProductQuery _queryBuilder);
    }

    public static class ProductQuery extends Selection<ProductQuery> {
        ProductQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ProductQuery availableForSale() {
            return field("availableForSale");
        }

        public ProductQuery collections(CollectionsArgumentsDefinition argsDef, CollectionConnectionQueryDefinition queryDef) {
            return field("collections", new CollectionsArguments(_queryBuilder), argsDef::define, CollectionConnectionQuery::new, queryDef::define);
        }

        public ProductQuery createdAt() {
            return field("createdAt");
        }

        public ProductQuery description() {
            return field("description");
        }

        public ProductQuery handle() {
            return field("handle");
        }

        public ProductQuery id() {
            return field("id");
        }

        public ProductQuery images(ImagesArgumentsDefinition argsDef, ImageConnectionQueryDefinition queryDef) {
            return field("images", new ImagesArguments(_queryBuilder), argsDef::define, ImageConnectionQuery::new, queryDef::define);
        }

        public ProductQuery onlineStoreUrl() {
            return field("onlineStoreUrl");
        }

        public ProductQuery options(ProductOptionQueryDefinition queryDef) {
            startField("options");
            return select(ProductOptionQuery::new, queryDef::define);
        }

        public ProductQuery publishedAt() {
            return field("publishedAt");
        }

        public ProductQuery tags() {
            return field("tags");
        }

        public ProductQuery title() {
            return field("title");
        }

        public ProductQuery updatedAt() {
            return field("updatedAt");
        }

        public ProductQuery variants(VariantsArgumentsDefinition argsDef, ProductVariantConnectionQueryDefinition queryDef) {
            return field("variants", new VariantsArguments(_queryBuilder), argsDef::define, ProductVariantConnectionQuery::new, queryDef::define);
        }

        public ProductQuery vendor() {
            return field("vendor");
        }

        public interface CollectionsArgumentsDefinition {
            void define(CollectionsArguments args);
        }

        public static class CollectionsArguments extends ConnectionArguments<CollectionsArguments> {
            CollectionsArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }
        }

        public interface ImagesArgumentsDefinition {
            void define(ImagesArguments args);
        }

        public static class ImagesArguments extends ConnectionArguments<ImagesArguments> {
            ImagesArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }
        }

        public interface VariantsArgumentsDefinition {
            void define(VariantsArguments args);
        }

        public static class VariantsArguments extends ConnectionArguments<VariantsArguments> {
            VariantsArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }
        }
    }

    public static class Product extends Response<Product> implements Node {
        public Product(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "Product";
        }

        public Boolean getAvailableForSale() {
            return bool("availableForSale");
        }

        public CollectionConnection getCollections() {
            return object("collections", CollectionConnection::new);
        }

        public DateTime getCreatedAt() {
            return dateTime("createdAt");
        }

        public String getDescription() {
            return string("description");
        }

        public String getHandle() {
            return string("handle");
        }

        public ID getId() {
            return id("id");
        }

        public ImageConnection getImages() {
            return object("images", ImageConnection::new);
        }

        public String getOnlineStoreUrl() {
            return string("onlineStoreUrl");
        }

        public List<ProductOption> getOptions() {
            return objects("options", ProductOption::new);
        }

        public DateTime getPublishedAt() {
            return dateTime("publishedAt");
        }

        public List<String> getTags() {
            return list("tags", JsonElement::getAsString);
        }

        public String getTitle() {
            return string("title");
        }

        public DateTime getUpdatedAt() {
            return dateTime("updatedAt");
        }

        public ProductVariantConnection getVariants() {
            return object("variants", ProductVariantConnection::new);
        }

        public String getVendor() {
            return string("vendor");
        }
    }

    public interface ProductOptionQueryDefinition {
        void define(ProductOptionQuery _queryBuilder);
    }

    public static class ProductOptionQuery extends Selection<ProductOptionQuery> {
        ProductOptionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ProductOptionQuery id() {
            return field("id");
        }

        public ProductOptionQuery name() {
            return field("name");
        }

        public ProductOptionQuery values() {
            return field("values");
        }
    }

    public static class ProductOption extends Response<ProductOption> {
        public ProductOption(JsonObject fields) {
            super(fields);
        }

        public ID getId() {
            return id("id");
        }

        public String getName() {
            return string("name");
        }

        public List<String> getValues() {
            return list("values", JsonElement::getAsString);
        }
    }

    public interface ProductConnectionQueryDefinition {
        void define(ProductConnectionQuery _queryBuilder);
    }

    public static class ProductConnectionQuery extends Selection<ProductConnectionQuery> {
        ProductConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ProductConnectionQuery edges(ProductEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(ProductEdgeQuery::new, queryDef::define);
        }

        public ProductConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            startField("pageInfo");
            return select(PageInfoQuery::new, queryDef::define);
        }
    }

    public static class ProductConnection extends Response<ProductConnection> {
        public ProductConnection(JsonObject fields) {
            super(fields);
        }

        public List<ProductEdge> getEdges() {
            return objects("edges", ProductEdge::new);
        }

        public PageInfo getPageInfo() {
            return object("pageInfo", PageInfo::new);
        }
    }

    public interface ProductEdgeQueryDefinition {
        void define(ProductEdgeQuery _queryBuilder);
    }

    public static class ProductEdgeQuery extends Selection<ProductEdgeQuery> {
        ProductEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ProductEdgeQuery cursor() {
            return field("cursor");
        }

        public ProductEdgeQuery node(ProductQueryDefinition queryDef) {
            startField("node");
            return select(ProductQuery::new, queryDef::define);
        }
    }

    public static class ProductEdge extends Response<ProductEdge> {
        public ProductEdge(JsonObject fields) {
            super(fields);
        }

        public String getCursor() {
            return string("cursor");
        }

        public Product getNode() {
            return object("node", Product::new);
        }
    }

    public interface PageInfoQueryDefinition {
        void define(PageInfoQuery _queryBuilder);
    }

    public static class PageInfoQuery extends Selection<PageInfoQuery> {
        PageInfoQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public PageInfoQuery hasNextPage() {
            return field("hasNextPage");
        }
    }

    public static class PageInfo extends Response<PageInfo> {
        public PageInfo(JsonObject fields) {
            super(fields);
        }

        public Boolean getHasNextPage() {
            return bool("hasNextPage");
        }
    }

    public interface ProductVariantConnectionQueryDefinition {
        void define(ProductVariantConnectionQuery _queryBuilder);
    }

    public static class ProductVariantConnectionQuery extends Selection<ProductVariantConnectionQuery> {
        ProductVariantConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ProductVariantConnectionQuery edges(ProductVariantEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(ProductVariantEdgeQuery::new, queryDef::define);
        }
    }

    public static class ProductVariantConnection extends Response<ProductVariantConnection> {
        public ProductVariantConnection(JsonObject fields) {
            super(fields);
        }

        public List<ProductVariantEdge> getEdges() {
            return objects("edges", ProductVariantEdge::new);
        }
    }

    public interface ProductVariantEdgeQueryDefinition {
        void define(ProductVariantEdgeQuery _queryBuilder);
    }

    public static class ProductVariantEdgeQuery extends Selection<ProductVariantEdgeQuery> {
        ProductVariantEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ProductVariantEdgeQuery node(ProductVariantQueryDefinition queryDef) {
            startField("node");
            return select(ProductVariantQuery::new, queryDef::define);
        }
    }

    public static class ProductVariantEdge extends Response<ProductVariantEdge> {
        public ProductVariantEdge(JsonObject fields) {
            super(fields);
        }

        public ProductVariant getNode() {
            return object("node", ProductVariant::new);
        }
    }

    public interface ProductVariantQueryDefinition {
        void define(ProductVariantQuery _queryBuilder);
    }

    public static class ProductVariantQuery extends Selection<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ProductVariantQuery availableForSale() {
            return field("availableForSale");
        }

        public ProductVariantQuery compareAtPriceV2(MoneyV2QueryDefinition queryDef) {
            startField("compareAtPriceV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public ProductVariantQuery id() {
            return field("id");
        }

        public ProductVariantQuery image(ImageQueryDefinition queryDef) {
            startField("image");
            return select(ImageQuery::new, queryDef::define);
        }

        public ProductVariantQuery priceV2(MoneyV2QueryDefinition queryDef) {
            startField("priceV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public ProductVariantQuery product(ProductQueryDefinition queryDef) {
            startField("product");
            return select(ProductQuery::new, queryDef::define);
        }

        public ProductVariantQuery selectedOptions(SelectedOptionQueryDefinition queryDef) {
            startField("selectedOptions");
            return select(SelectedOptionQuery::new, queryDef::define);
        }

        public ProductVariantQuery sku() {
            return field("sku");
        }

        public ProductVariantQuery title() {
            return field("title");
        }

        public ProductVariantQuery weight() {
            return field("weight");
        }

        public ProductVariantQuery weightUnit() {
            return field("weightUnit");
        }
    }

    public static class ProductVariant extends Response<ProductVariant> implements Node {
        public ProductVariant(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "ProductVariant";
        }

        public Boolean getAvailableForSale() {
            return bool("availableForSale");
        }

        public MoneyV2 getCompareAtPriceV2() {
            return object("compareAtPriceV2", MoneyV2::new);
        }

        public ID getId() {
            return id("id");
        }

        public Image getImage() {
            return object("image", Image::new);
        }

        public MoneyV2 getPriceV2() {
            return object("priceV2", MoneyV2::new);
        }

        public Product getProduct() {
            return object("product", Product::new);
        }

        public List<SelectedOption> getSelectedOptions() {
            return objects("selectedOptions", SelectedOption::new);
        }

        public String getSku() {
            return string("sku");
        }

        public String getTitle() {
            return string("title");
        }

        public Double getWeight() {
            return number("weight");
        }

        public WeightUnit getWeightUnit() {
            return enumValue("weightUnit", WeightUnit.class);
        }
    }

    public interface SelectedOptionQueryDefinition {
        void define(SelectedOptionQuery _queryBuilder);
    }

    public static class SelectedOptionQuery extends Selection<SelectedOptionQuery> {
        SelectedOptionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public SelectedOptionQuery name() {
            return field("name");
        }

        public SelectedOptionQuery value() {
            return field("value");
        }
    }

    public static class SelectedOption extends Response<SelectedOption> {
        public SelectedOption(JsonObject fields) {
            super(fields);
        }

        public String getName() {
            return string("name");
        }

        public String getValue() {
            return string("value");
        }
    }

    // ---- images ------------------------------------------------------------------------------------------------

    public interface ImageConnectionQueryDefinition {
        void define(ImageConnectionQuery _queryBuilder);
    }

    public static class ImageConnectionQuery extends Selection<ImageConnectionQuery> {
        ImageConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ImageConnectionQuery edges(ImageEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(ImageEdgeQuery::new, queryDef::define);
        }
    }

    public static class ImageConnection extends Response<ImageConnection> {
        public ImageConnection(JsonObject fields) {
            super(fields);
        }

        public List<ImageEdge> getEdges() {
            return objects("edges", ImageEdge::new);
        }
    }

    public interface ImageEdgeQueryDefinition {
        void define(ImageEdgeQuery _queryBuilder);
    }

    public static class ImageEdgeQuery extends Selection<ImageEdgeQuery> {
        ImageEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ImageEdgeQuery node(ImageQueryDefinition queryDef) {
            startField("node");
            return select(ImageQuery::new, queryDef::define);
        }
    }

    public static class ImageEdge extends Response<ImageEdge> {
        public ImageEdge(JsonObject fields) {
            super(fields);
        }

        public Image getNode() {
            return object("node", Image::new);
        }
    }

    public interface ImageQueryDefinition {
        void define(ImageQuery _queryBuilder);
    }

    public static class ImageQuery extends Selection<ImageQuery> {
        ImageQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ImageQuery altText() {
            return field("altText");
        }

        public ImageQuery id() {
            return field("id");
        }

        public ImageQuery originalSrc() {
            return field("originalSrc");
        }

        public ImageQuery transformedSrc(TransformedSrcArgumentsDefinition argsDef) {
            startField("transformedSrc");
            TransformedSrcArguments args = new TransformedSrcArguments(_queryBuilder);
            argsDef.define(args);
            TransformedSrcArguments.end(args);
            return this;
        }

        public interface TransformedSrcArgumentsDefinition {
            void define(TransformedSrcArguments args);
        }

        public static class TransformedSrcArguments extends Args {
            TransformedSrcArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }

            public TransformedSrcArguments maxWidth(Integer value) {
                argument("maxWidth", value);
                return this;
            }

            public TransformedSrcArguments maxHeight(Integer value) {
                argument("maxHeight", value);
                return this;
            }

            public TransformedSrcArguments crop(CropRegion value) {
                argument("crop", value);
                return this;
            }

            public TransformedSrcArguments scale(Integer value) {
                argument("scale", value);
                return this;
            }
        }
    }

    public static class Image extends Response<Image> {
        public Image(JsonObject fields) {
            super(fields);
        }

        public ID getId() {
            return id("id");
        }

        public String getOriginalSrc() {
            return string("originalSrc");
        }

        public String getTransformedSrc() {
            return string("transformedSrc");
        }
    }

    // ---- collections -------------------------------------------------------------------------------------------

    public interface CollectionConnectionQueryDefinition {
        void define(CollectionConnectionQuery _queryBuilder);
    }

    public static class CollectionConnectionQuery extends Selection<CollectionConnectionQuery> {
        CollectionConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CollectionConnectionQuery edges(CollectionEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(CollectionEdgeQuery::new, queryDef::define);
        }
    }

    public static class CollectionConnection extends Response<CollectionConnection> {
        public CollectionConnection(JsonObject fields) {
            super(fields);
        }

        public List<CollectionEdge> getEdges() {
            return objects("edges", CollectionEdge::new);
        }
    }

    public interface CollectionEdgeQueryDefinition {
        void define(CollectionEdgeQuery _queryBuilder);
    }

    public static class CollectionEdgeQuery extends Selection<CollectionEdgeQuery> {
        CollectionEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CollectionEdgeQuery node(CollectionQueryDefinition queryDef) {
            startField("node");
            return select(CollectionQuery::new, queryDef::define);
        }
    }

    public static class CollectionEdge extends Response<CollectionEdge> {
        public CollectionEdge(JsonObject fields) {
            super(fields);
        }

        public Collection getNode() {
            return object("node", Collection::new);
        }
    }

    public interface CollectionQueryDefinition {
        void define(CollectionQuery _queryBuilder);
    }

    public static class CollectionQuery extends Selection<CollectionQuery> {
        CollectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CollectionQuery handle() {
            return field("handle");
        }

        public CollectionQuery id() {
            return field("id");
        }

        public CollectionQuery products(ProductsArgumentsDefinition argsDef, ProductConnectionQueryDefinition queryDef) {
            return field("products", new ProductsArguments(_queryBuilder), argsDef::define, ProductConnectionQuery::new, queryDef::define);
        }

        public CollectionQuery title() {
            return field("title");
        }

        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments args);
        }

        public static class ProductsArguments extends ConnectionArguments<ProductsArguments> {
            ProductsArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }

            public ProductsArguments reverse(Boolean value) {
                argument("reverse", value);
                return this;
            }

            public ProductsArguments sortKey(ProductCollectionSortKeys value) {
                argument("sortKey", value);
                return this;
            }
        }
    }

    public static class Collection extends Response<Collection> implements Node {
        public Collection(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "Collection";
        }

        public ID getId() {
            return id("id");
        }

        public ProductConnection getProducts() {
            return object("products", ProductConnection::new);
        }

        public String getTitle() {
            return string("title");
        }
    }

    // ---- money and attributes ----------------------------------------------------------------------------------

    public interface MoneyV2QueryDefinition {
        void define(MoneyV2Query _queryBuilder);
    }

    public static class MoneyV2Query extends Selection<MoneyV2Query> {
        MoneyV2Query(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public MoneyV2Query amount() {
            return field("amount");
        }

        public MoneyV2Query currencyCode() {
            return field("currencyCode");
        }
    }

    public static class MoneyV2 extends Response<MoneyV2> {
        public MoneyV2(JsonObject fields) {
            super(fields);
        }

        public String getAmount() {
            return string("amount");
        }

        public CurrencyCode getCurrencyCode() {
            return enumValue("currencyCode", CurrencyCode.class);
        }
    }

    public interface AttributeQueryDefinition {
        void define(AttributeQuery _queryBuilder);
    }

    public static class AttributeQuery extends Selection<AttributeQuery> {
        AttributeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public AttributeQuery key() {
            return field("key");
        }

        public AttributeQuery value() {
            return field("value");
        }
    }

    public static class Attribute extends Response<Attribute> {
        public Attribute(JsonObject fields) {
            super(fields);
        }

        public String getKey() {
            return string("key");
        }

        public String getValue() {
            return string("value");
        }
    }

    // ---- checkout ----------------------------------------------------------------------------------------------

    public interface CheckoutQueryDefinition {
        void define(CheckoutQuery _queryBuilder);
    }

    public static class CheckoutQuery extends Selection<CheckoutQuery> {
        CheckoutQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutQuery appliedGiftCards(AppliedGiftCardQueryDefinition queryDef) {
            startField("appliedGiftCards");
            return select(AppliedGiftCardQuery::new, queryDef::define);
        }

        public CheckoutQuery availableShippingRates(AvailableShippingRatesQueryDefinition queryDef) {
            startField("availableShippingRates");
            return select(AvailableShippingRatesQuery::new, queryDef::define);
        }

        public CheckoutQuery customAttributes(AttributeQueryDefinition queryDef) {
            startField("customAttributes");
            return select(AttributeQuery::new, queryDef::define);
        }

        public CheckoutQuery email() {
            return field("email");
        }

        public CheckoutQuery id() {
            return field("id");
        }

        public CheckoutQuery lineItems(LineItemsArgumentsDefinition argsDef, CheckoutLineItemConnectionQueryDefinition queryDef) {
            return field("lineItems", new LineItemsArguments(_queryBuilder), argsDef::define, CheckoutLineItemConnectionQuery::new, queryDef::define);
        }

        public CheckoutQuery order(OrderQueryDefinition queryDef) {
            startField("order");
            return select(OrderQuery::new, queryDef::define);
        }

        public CheckoutQuery orderStatusUrl() {
            return field("orderStatusUrl");
        }

        public CheckoutQuery paymentDueV2(MoneyV2QueryDefinition queryDef) {
            startField("paymentDueV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public CheckoutQuery requiresShipping() {
            return field("requiresShipping");
        }

        public CheckoutQuery shippingAddress(MailingAddressQueryDefinition queryDef) {
            startField("shippingAddress");
            return select(MailingAddressQuery::new, queryDef::define);
        }

        public CheckoutQuery shippingDiscountAllocations(DiscountAllocationQueryDefinition queryDef) {
            startField("shippingDiscountAllocations");
            return select(DiscountAllocationQuery::new, queryDef::define);
        }

        public CheckoutQuery shippingLine(ShippingRateQueryDefinition queryDef) {
            startField("shippingLine");
            return select(ShippingRateQuery::new, queryDef::define);
        }

        public CheckoutQuery subtotalPriceV2(MoneyV2QueryDefinition queryDef) {
            startField("subtotalPriceV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public CheckoutQuery taxExempt() {
            return field("taxExempt");
        }

        public CheckoutQuery taxesIncluded() {
            return field("taxesIncluded");
        }

        public CheckoutQuery totalPriceV2(MoneyV2QueryDefinition queryDef) {
            startField("totalPriceV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public CheckoutQuery totalTaxV2(MoneyV2QueryDefinition queryDef) {
            startField("totalTaxV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public CheckoutQuery webUrl() {
            return field("webUrl");
        }

        public interface LineItemsArgumentsDefinition {
            void define(LineItemsArguments args);
        }

        public static class LineItemsArguments extends ConnectionArguments<LineItemsArguments> {
            LineItemsArguments(StringBuilder _queryBuilder) {
                super(_queryBuilder);
            }
        }
    }

    public static class Checkout extends Response<Checkout> implements Node {
        public Checkout(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "Checkout";
        }

        public List<AppliedGiftCard> getAppliedGiftCards() {
            return objects("appliedGiftCards", AppliedGiftCard::new);
        }

        public AvailableShippingRates getAvailableShippingRates() {
            return object("availableShippingRates", AvailableShippingRates::new);
        }

        public List<Attribute> getCustomAttributes() {
            return objects("customAttributes", Attribute::new);
        }

        public String getEmail() {
            return string("email");
        }

        public ID getId() {
            return id("id");
        }

        public CheckoutLineItemConnection getLineItems() {
            return object("lineItems", CheckoutLineItemConnection::new);
        }

        public Order getOrder() {
            return object("order", Order::new);
        }

        public String getOrderStatusUrl() {
            return string("orderStatusUrl");
        }

        public MoneyV2 getPaymentDueV2() {
            return object("paymentDueV2", MoneyV2::new);
        }

        public Boolean getRequiresShipping() {
            return bool("requiresShipping");
        }

        public MailingAddress getShippingAddress() {
            return object("shippingAddress", MailingAddress::new);
        }

        public List<DiscountAllocation> getShippingDiscountAllocations() {
            return objects("shippingDiscountAllocations", DiscountAllocation::new);
        }

        public ShippingRate getShippingLine() {
            return object("shippingLine", ShippingRate::new);
        }

        public MoneyV2 getSubtotalPriceV2() {
            return object("subtotalPriceV2", MoneyV2::new);
        }

        public Boolean getTaxExempt() {
            return bool("taxExempt");
        }

        public Boolean getTaxesIncluded() {
            return bool("taxesIncluded");
        }

        public MoneyV2 getTotalPriceV2() {
            return object("totalPriceV2", MoneyV2::new);
        }

        public MoneyV2 getTotalTaxV2() {
            return object("totalTaxV2", MoneyV2::new);
        }

        public String getWebUrl() {
            return string("webUrl");
        }
    }

    public interface CheckoutLineItemConnectionQueryDefinition {
        void define(CheckoutLineItemConnectionQuery _queryBuilder);
    }

    public static class CheckoutLineItemConnectionQuery extends Selection<CheckoutLineItemConnectionQuery> {
        CheckoutLineItemConnectionQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutLineItemConnectionQuery edges(CheckoutLineItemEdgeQueryDefinition queryDef) {
            startField("edges");
            return select(CheckoutLineItemEdgeQuery::new, queryDef::define);
        }
    }

    public static class CheckoutLineItemConnection extends Response<CheckoutLineItemConnection> {
        public CheckoutLineItemConnection(JsonObject fields) {
            super(fields);
        }

        public List<CheckoutLineItemEdge> getEdges() {
            return objects("edges", CheckoutLineItemEdge::new);
        }
    }

    public interface CheckoutLineItemEdgeQueryDefinition {
        void define(CheckoutLineItemEdgeQuery _queryBuilder);
    }

    public static class CheckoutLineItemEdgeQuery extends Selection<CheckoutLineItemEdgeQuery> {
        CheckoutLineItemEdgeQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutLineItemEdgeQuery node(CheckoutLineItemQueryDefinition queryDef) {
            startField("node");
            return select(CheckoutLineItemQuery::new, queryDef::define);
        }
    }

    public static class CheckoutLineItemEdge extends Response<CheckoutLineItemEdge> {
        public CheckoutLineItemEdge(JsonObject fields) {
            super(fields);
        }

        public CheckoutLineItem getNode() {
            return object("node", CheckoutLineItem::new);
        }
    }

    public interface CheckoutLineItemQueryDefinition {
        void define(CheckoutLineItemQuery _queryBuilder);
    }

    public static class CheckoutLineItemQuery extends Selection<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public CheckoutLineItemQuery customAttributes(AttributeQueryDefinition queryDef) {
            startField("customAttributes");
            return select(AttributeQuery::new, queryDef::define);
        }

        public CheckoutLineItemQuery discountAllocations(DiscountAllocationQueryDefinition queryDef) {
            startField("discountAllocations");
            return select(DiscountAllocationQuery::new, queryDef::define);
        }

        public CheckoutLineItemQuery quantity() {
            return field("quantity");
        }

        public CheckoutLineItemQuery title() {
            return field("title");
        }

        public CheckoutLineItemQuery variant(ProductVariantQueryDefinition queryDef) {
            startField("variant");
            return select(ProductVariantQuery::new, queryDef::define);
        }
    }

    public static class CheckoutLineItem extends Response<CheckoutLineItem> {
        public CheckoutLineItem(JsonObject fields) {
            super(fields);
        }

        public List<Attribute> getCustomAttributes() {
            return objects("customAttributes", Attribute::new);
        }

        public List<DiscountAllocation> getDiscountAllocations() {
            return objects("discountAllocations", DiscountAllocation::new);
        }

        public Integer getQuantity() {
            return integer("quantity");
        }

        public String getTitle() {
            return string("title");
        }

        public ProductVariant getVariant() {
            return object("variant", ProductVariant::new);
        }
    }

    public interface AppliedGiftCardQueryDefinition {
        void define(AppliedGiftCardQuery _queryBuilder);
    }

    public static class AppliedGiftCardQuery extends Selection<AppliedGiftCardQuery> {
        AppliedGiftCardQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public AppliedGiftCardQuery amountUsedV2(MoneyV2QueryDefinition queryDef) {
            startField("amountUsedV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public AppliedGiftCardQuery balanceV2(MoneyV2QueryDefinition queryDef) {
            startField("balanceV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public AppliedGiftCardQuery id() {
            return field("id");
        }

        public AppliedGiftCardQuery lastCharacters() {
            return field("lastCharacters");
        }
    }

    public static class AppliedGiftCard extends Response<AppliedGiftCard> {
        public AppliedGiftCard(JsonObject fields) {
            super(fields);
        }

        public MoneyV2 getAmountUsedV2() {
            return object("amountUsedV2", MoneyV2::new);
        }

        public MoneyV2 getBalanceV2() {
            return object("balanceV2", MoneyV2::new);
        }

        public ID getId() {
            return id("id");
        }

        public String getLastCharacters() {
            return string("lastCharacters");
        }
    }

    public interface DiscountAllocationQueryDefinition {
        void define(DiscountAllocationQuery _queryBuilder);
    }

    public static class DiscountAllocationQuery extends Selection<DiscountAllocationQuery> {
        DiscountAllocationQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public DiscountAllocationQuery allocatedAmount(MoneyV2QueryDefinition queryDef) {
            startField("allocatedAmount");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public DiscountAllocationQuery discountApplication(DiscountApplicationQueryDefinition queryDef) {
            startField("discountApplication");
            return select(DiscountApplicationQuery::new, queryDef::define);
        }
    }

    public static class DiscountAllocation extends Response<DiscountAllocation> {
        public DiscountAllocation(JsonObject fields) {
            super(fields);
        }

        public MoneyV2 getAllocatedAmount() {
            return object("allocatedAmount", MoneyV2::new);
        }

        public DiscountApplication getDiscountApplication() {
            return object("discountApplication", fields -> "ScriptDiscountApplication".equals(fields.has("__typename") ? fields.get("__typename").getAsString() : "")
                    ? new ScriptDiscountApplication(fields) : new UnknownDiscountApplication(fields));
        }
    }

    public interface DiscountApplicationQueryDefinition {
        void define(DiscountApplicationQuery _queryBuilder);
    }

    public static class DiscountApplicationQuery extends Selection<DiscountApplicationQuery> {
        DiscountApplicationQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
            startField("__typename");
        }

        public DiscountApplicationQuery onScriptDiscountApplication(ScriptDiscountApplicationQueryDefinition queryDef) {
            return on("ScriptDiscountApplication", ScriptDiscountApplicationQuery::new, queryDef::define);
        }
    }

    public interface DiscountApplication {
        String getGraphQlTypeName();
    }

    public static class UnknownDiscountApplication extends Response<UnknownDiscountApplication> implements DiscountApplication {
        public UnknownDiscountApplication(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return string("__typename");
        }
    }

    public interface ScriptDiscountApplicationQueryDefinition {
        void define(ScriptDiscountApplicationQuery _queryBuilder);
    }

    public static class ScriptDiscountApplicationQuery extends Selection<ScriptDiscountApplicationQuery> {
        ScriptDiscountApplicationQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ScriptDiscountApplicationQuery title() {
            return field("title");
        }
    }

    public static class ScriptDiscountApplication extends Response<ScriptDiscountApplication> implements DiscountApplication {
        public ScriptDiscountApplication(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "ScriptDiscountApplication";
        }

        public String getTitle() {
            return string("title");
        }
    }

    public interface ShippingRateQueryDefinition {
        void define(ShippingRateQuery _queryBuilder);
    }

    public static class ShippingRateQuery extends Selection<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ShippingRateQuery handle() {
            return field("handle");
        }

        public ShippingRateQuery priceV2(MoneyV2QueryDefinition queryDef) {
            startField("priceV2");
            return select(MoneyV2Query::new, queryDef::define);
        }

        public ShippingRateQuery title() {
            return field("title");
        }
    }

    public static class ShippingRate extends Response<ShippingRate> {
        public ShippingRate(JsonObject fields) {
            super(fields);
        }

        public String getHandle() {
            return string("handle");
        }

        public MoneyV2 getPriceV2() {
            return object("priceV2", MoneyV2::new);
        }

        public String getTitle() {
            return string("title");
        }
    }

    public interface AvailableShippingRatesQueryDefinition {
        void define(AvailableShippingRatesQuery _queryBuilder);
    }

    public static class AvailableShippingRatesQuery extends Selection<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public AvailableShippingRatesQuery ready() {
            return field("ready");
        }

        public AvailableShippingRatesQuery shippingRates(ShippingRateQueryDefinition queryDef) {
            startField("shippingRates");
            return select(ShippingRateQuery::new, queryDef::define);
        }
    }

    public static class AvailableShippingRates extends Response<AvailableShippingRates> {
        public AvailableShippingRates(JsonObject fields) {
            super(fields);
        }

        public Boolean getReady() {
            return bool("ready");
        }

        public List<ShippingRate> getShippingRates() {
            return objects("shippingRates", ShippingRate::new);
        }
    }

    // ---- payment and shop --------------------------------------------------------------------------------------

    public interface PaymentQueryDefinition {
        void define(PaymentQuery _queryBuilder);
    }

    public static class PaymentQuery extends Selection<PaymentQuery> {
        PaymentQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public PaymentQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            return select(CheckoutQuery::new, queryDef::define);
        }

        public PaymentQuery errorMessage() {
            return field("errorMessage");
        }

        public PaymentQuery id() {
            return field("id");
        }

        public PaymentQuery idempotencyKey() {
            return field("idempotencyKey");
        }

        public PaymentQuery nextActionUrl() {
            return field("nextActionUrl");
        }

        public PaymentQuery ready() {
            return field("ready");
        }
    }

    public static class Payment extends Response<Payment> implements Node {
        public Payment(JsonObject fields) {
            super(fields);
        }

        public String getGraphQlTypeName() {
            return "Payment";
        }

        public Checkout getCheckout() {
            return object("checkout", Checkout::new);
        }

        public String getErrorMessage() {
            return string("errorMessage");
        }

        public ID getId() {
            return id("id");
        }

        public String getIdempotencyKey() {
            return string("idempotencyKey");
        }

        public String getNextActionUrl() {
            return string("nextActionUrl");
        }

        public Boolean getReady() {
            return bool("ready");
        }
    }

    public interface ShopQueryDefinition {
        void define(ShopQuery _queryBuilder);
    }

    public static class ShopQuery extends Selection<ShopQuery> {
        ShopQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public ShopQuery name() {
            return field("name");
        }

        public ShopQuery paymentSettings(PaymentSettingsQueryDefinition queryDef) {
            startField("paymentSettings");
            return select(PaymentSettingsQuery::new, queryDef::define);
        }
    }

    public static class Shop extends Response<Shop> {
        public Shop(JsonObject fields) {
            super(fields);
        }

        public String getName() {
            return string("name");
        }

        public PaymentSettings getPaymentSettings() {
            return object("paymentSettings", PaymentSettings::new);
        }
    }

    public interface PaymentSettingsQueryDefinition {
        void define(PaymentSettingsQuery _queryBuilder);
    }

    public static class PaymentSettingsQuery extends Selection<PaymentSettingsQuery> {
        PaymentSettingsQuery(StringBuilder _queryBuilder) {
            super(_queryBuilder);
        }

        public PaymentSettingsQuery acceptedCardBrands() {
            return field("acceptedCardBrands");
        }

        public PaymentSettingsQuery cardVaultUrl() {
            return field("cardVaultUrl");
        }

        public PaymentSettingsQuery countryCode() {
            return field("countryCode");
        }
    }

    public static class PaymentSettings extends Response<PaymentSettings> {
        public PaymentSettings(JsonObject fields) {
            super(fields);
        }

        public List<CardBrand> getAcceptedCardBrands() {
            return list("acceptedCardBrands", value -> enumOf(CardBrand.class, value.getAsString()));
        }

        public String getCardVaultUrl() {
            return string("cardVaultUrl");
        }

        public CountryCode getCountryCode() {
            return enumValue("countryCode", CountryCode.class);
        }
    }
}
