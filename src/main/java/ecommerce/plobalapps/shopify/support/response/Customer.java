/*
 * Serializable models for a customer account and its order history, with public final fields.
 * Customer bundles identity, an access token with its expiry, a default address, an AddressList
 * wrapper, tags and a list of CollectionItem entries. CollectionItem is an OrderHistoryItem whose
 * own nested OrderLine is the line class code outside this package can construct, because the base
 * classes' constructors are package-private. Values are stored as passed; only OrderHistoryItem
 * copies its line list.
 */
package ecommerce.plobalapps.shopify.support.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import privaza.android.baselib.model.AddressModel;

public final class Customer implements Serializable {

    public final String id;
    public final String a;
    public final CustomerAccessToken accessToken;
    public final String firstName;
    public final String d;
    public final String lastName;
    public final String e;
    public final String email;
    public final String emailAddress;
    public final String b;
    public final AddressModel defaultAddress;
    public final AddressModel f;
    public final AddressModel address;
    public final AddressList addresses;
    public final List<CollectionItem> collections;
    public final List<String> tags;

    /**
     * Stores every argument by reference, with no null checks or copies, so later changes to the
     * passed lists show through tags and collections. Email lands in three fields, defaultAddress
     * in three, and id, firstName and lastName in two each.
     */
    public Customer(String id, CustomerAccessToken accessToken, String firstName, String lastName, String email, AddressModel defaultAddress,
                    AddressList addresses, List<CollectionItem> collections, List<String> tags) {
        this.id = id;
        this.a = id;
        this.accessToken = accessToken;
        this.firstName = firstName;
        this.d = firstName;
        this.lastName = lastName;
        this.e = lastName;
        this.email = email;
        this.emailAddress = email;
        this.b = email;
        this.defaultAddress = defaultAddress;
        this.f = defaultAddress;
        this.address = defaultAddress;
        this.addresses = addresses;
        this.collections = collections;
        this.tags = tags;
    }

    /**
     * Token string paired with its expiry Date; nothing here compares expiresAt with the current
     * time.
     */
    public static final class CustomerAccessToken implements Serializable {
        public final String accessToken;
        public final Date expiresAt;

        public CustomerAccessToken(String accessToken, Date expiresAt) {
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
        }
    }

    public static final class AddressList implements Serializable {
        public final List<AddressModel> items;

        public AddressList(List<AddressModel> items) {
            this.items = items;
        }
    }

    /**
     * Left non-final so CollectionItem can extend it; the package-private constructor keeps direct
     * creation inside this package or its subclasses.
     */
    public static class OrderHistoryItem implements Serializable {
        public final String orderId;
        public final int orderNumber;
        public final String email;
        public final String name;
        public final String orderName;
        public final Date createdAt;
        public final String customerUrl;
        public final String statusUrl;
        public final BigDecimal totalPrice;
        public final List<OrderLine> lineItems;
        public final String financialStatus;
        public final String fulfillmentStatus;

        OrderHistoryItem(String orderId, Integer orderNumber, String email, String name, Date createdAt, String customerUrl, String statusUrl,
                         BigDecimal totalPrice, List<? extends OrderLine> lineItems, String financialStatus, String fulfillmentStatus) {
            this.orderId = orderId;
            // A null orderNumber becomes 0, since the field is a primitive int and unboxing null
            // would throw.
            this.orderNumber = orderNumber != null ? orderNumber : 0;
            this.email = email;
            this.name = name;
            this.orderName = name;
            this.createdAt = createdAt;
            this.customerUrl = customerUrl;
            this.statusUrl = statusUrl;
            this.totalPrice = totalPrice;
            // Copies the incoming lines into a new list, so later edits to the caller's list do
            // not reach lineItems; a null list throws NullPointerException here.
            this.lineItems = new ArrayList<OrderLine>(lineItems);
            this.financialStatus = financialStatus;
            this.fulfillmentStatus = fulfillmentStatus;
        }

        public Date getCreatedAt() {
            return createdAt;
        }

        public BigDecimal getTotal() {
            return totalPrice;
        }

        public String getFinancialStatus() {
            return financialStatus;
        }

        public String getFulfillmentStatus() {
            return fulfillmentStatus;
        }

        public static class OrderLine implements Serializable {
            public final String variantId;
            public final String productId;
            public final String title;
            public final int quantity;
            public final BigDecimal price;
            public final String variantTitle;
            /**
             * Kept by reference, so the map can still change after construction.
             */
            public final HashMap<String, String> customAttributes;

            /**
             * Package-private; code outside this package builds lines through
             * CollectionItem.OrderLine.
             */
            OrderLine(String variantId, String productId, String title, int quantity, BigDecimal price, String variantTitle, HashMap<String, String> customAttributes) {
                this.variantId = variantId;
                this.productId = productId;
                this.title = title;
                this.quantity = quantity;
                this.price = price;
                this.variantTitle = variantTitle;
                this.customAttributes = customAttributes;
            }

            public String getTitle() {
                return title;
            }

            public String getVariantTitle() {
                return variantTitle;
            }

            public int getQuantity() {
                return quantity;
            }

            public BigDecimal getPrice() {
                return price;
            }
        }
    }

    public static final class CollectionItem extends OrderHistoryItem {
        /**
         * The same list the caller passed, not the copy the superclass keeps in lineItems, so
         * getLines reflects later changes to it while lineItems does not.
         */
        private final List<OrderLine> lines;

        public CollectionItem(String orderId, Integer orderNumber, String email, String name, Date processedAt, String customerUrl, String statusUrl,
                              BigDecimal total, List<OrderLine> lines, String financialStatus, String fulfillmentStatus) {
            super(orderId, orderNumber, email, name, processedAt, customerUrl, statusUrl, total, lines, financialStatus, fulfillmentStatus);
            this.lines = lines;
        }

        public List<OrderLine> getLines() {
            return lines;
        }

        /**
         * Inside CollectionItem this name shadows the inherited OrderHistoryItem.OrderLine, so the
         * constructor's List<OrderLine> accepts only these subclass lines while still fitting the
         * superclass's List<? extends OrderLine> parameter.
         */
        public static final class OrderLine extends OrderHistoryItem.OrderLine {
            public OrderLine(String variantId, String productId, String title, int quantity, BigDecimal price, String variantTitle, HashMap<String, String> customAttributes) {
                super(variantId, productId, title, quantity, price, variantTitle, customAttributes);
            }
        }
    }
}
