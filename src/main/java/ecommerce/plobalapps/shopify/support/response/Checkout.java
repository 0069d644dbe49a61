/*
 * Holds one checkout mapped from the Storefront API as serializable value objects. Nested types
 * cover line items, shipping rates and rate lists, gift cards, discounts, the created order and
 * addresses. Most values are final and set once in constructors, which copy many of them into
 * extra fields under other names so code reading either name sees the same value. Only
 * availableShippingRates and shipping can be reassigned after construction. Lists and maps are
 * stored as the references passed in, so final fixes the reference but not their contents.
 */
package ecommerce.plobalapps.shopify.support.response;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import privaza.android.baselib.model.ImageInfo;

public final class Checkout implements Serializable {

    public final String id;
    public final String checkoutId;
    public final boolean taxesIncluded;
    public final String webUrl;
    public final String checkoutUrl;
    public final String email;
    public final boolean requiresShipping;
    public final List<LineItem> lineItems;
    public final HashMap<String, String> customAttributes;
    public final ShippingRate shippingLine;
    public final ShippingRate shippingRate;
    public final ShippingRate paymentConfig;
    public final ShippingRate checkout;
    public final BigDecimal totalTax;
    public final String subtotalPrice;
    public final BigDecimal totalPrice;
    public final String totalPriceText;
    public final boolean taxExempt;
    public final String customerEmail;
    public final String paymentDue;
    public final Fulfillment order;
    public final Address2 shippingAddress;
    public final Address defaultAddress;
    public final boolean addressAvailable;
    public final List<AppliedGiftCard> appliedGiftCards;
    public final List<LineDiscount> discounts;
    public final List<LineDiscount> lineDiscounts;
    public final boolean isCreated;
    public final boolean completed;
    /**
     * The constructor does not set this field, so it stays null until something assigns it.
     */
    public DiscountList availableShippingRates;
    /**
     * Starts as a not-ready list with null rates, so readers get ready false rather than a null
     * object.
     */
    public DiscountList shipping = new DiscountList(false, null);

    /**
     * Every argument is stored as given. A null price, address or order is accepted and gives null
     * or false derived fields rather than an error.
     */
    public Checkout(String id, boolean taxesIncluded, String webUrl, String email, boolean requiresShipping, List<LineItem> lineItems,
                    HashMap<String, String> customAttributes, ShippingRate shippingLine, BigDecimal totalTax, BigDecimal subtotalPrice,
                    BigDecimal totalPrice, boolean taxExempt, String paymentDue, Fulfillment order, Address2 shippingAddress,
                    List<AppliedGiftCard> appliedGiftCards, List<LineDiscount> lineDiscounts) {
        this.id = id;
        // checkoutId repeats id, and checkoutUrl repeats webUrl.
        this.checkoutId = id;
        this.taxesIncluded = taxesIncluded;
        this.webUrl = webUrl;
        this.checkoutUrl = webUrl;
        this.email = email;
        this.requiresShipping = requiresShipping;
        this.lineItems = lineItems;
        this.customAttributes = customAttributes;
        this.shippingLine = shippingLine;
        // One shipping line object fills shippingLine, shippingRate, paymentConfig and checkout,
        // and all four are null when none is given.
        this.shippingRate = shippingLine;
        this.paymentConfig = shippingLine;
        this.checkout = shippingLine;
        this.totalTax = totalTax;
        // The subtotal is kept only as text via BigDecimal.toString, which keeps the scale, so
        // 12.50 becomes "12.50". A null subtotal stays null.
        this.subtotalPrice = subtotalPrice != null ? subtotalPrice.toString() : null;
        this.totalPrice = totalPrice;
        // totalPrice keeps the number and totalPriceText keeps its toString form.
        this.totalPriceText = totalPrice != null ? totalPrice.toString() : null;
        this.taxExempt = taxExempt;
        this.customerEmail = paymentDue;
        this.paymentDue = paymentDue;
        this.order = order;
        this.shippingAddress = shippingAddress;
        // defaultAddress copies the shipping address without its id and countryCode, and
        // addressAvailable records whether a shipping address was given.
        this.defaultAddress = shippingAddress != null ? new Address(shippingAddress) : null;
        this.addressAvailable = shippingAddress != null;
        this.appliedGiftCards = appliedGiftCards;
        // discounts and lineDiscounts point to the same list.
        this.discounts = lineDiscounts;
        this.lineDiscounts = lineDiscounts;
        this.isCreated = paymentDue != null;
        this.completed = paymentDue != null;
    }

    /**
     * One checkout line. Its id is filled from variantId, and variantName repeats variantTitle.
     */
    public static final class LineItem implements Serializable {
        public final String id;
        public final String variantId;
        public final String productId;
        public final String title;
        public final String variantTitle;
        public final String variantName;
        public final int quantity;
        public final List<LineDiscount> discountAllocations;
        public final BigDecimal price;
        public final ImageInfo image;
        public final HashMap<String, String> customAttributes;

        public LineItem(String variantId, String productId, String title, String variantTitle, int quantity, List<LineDiscount> discountAllocations,
                        BigDecimal price, ImageInfo image, HashMap<String, String> customAttributes) {
            this.id = variantId;
            this.variantId = variantId;
            this.productId = productId;
            this.title = title;
            this.variantTitle = variantTitle;
            this.variantName = variantTitle;
            this.quantity = quantity;
            this.discountAllocations = discountAllocations;
            this.price = price;
            this.image = image;
            this.customAttributes = customAttributes;
        }
    }

    /**
     * A shipping rate or shipping line. handle is also stored as id and a, price as value and b,
     * and title as c.
     */
    public static final class ShippingRate implements Serializable {
        public final String handle;
        public final String id;
        public final BigDecimal price;
        public final BigDecimal value;
        public final String title;
        public final String a;
        public final BigDecimal b;
        public final String c;

        public ShippingRate(String handle, BigDecimal price, String title) {
            this.handle = handle;
            this.id = handle;
            this.price = price;
            this.value = price;
            this.title = title;
            this.a = handle;
            this.b = price;
            this.c = title;
        }
    }

    /**
     * A set of shipping rates with a ready flag. ratesFetched repeats ready and shippingRates
     * repeats rates, which may be null, as in Checkout's default shipping value.
     */
    public static final class DiscountList implements Serializable {
        public final boolean ready;
        public final boolean ratesFetched;
        public final List<ShippingRate> rates;
        public final List<ShippingRate> shippingRates;

        public DiscountList(boolean ready, List<ShippingRate> rates) {
            this.ready = ready;
            this.ratesFetched = ready;
            this.rates = rates;
            this.shippingRates = rates;
        }
    }

    /**
     * A gift card applied to the checkout. lastCharacters also fills code and b, and amountUsed
     * also fills amount, alongside the remaining balance.
     */
    public static final class AppliedGiftCard implements Serializable {
        public final String id;
        public final String lastCharacters;
        public final String code;
        public final String b;
        public final BigDecimal balance;
        public final BigDecimal amountUsed;
        public final BigDecimal amount;

        public AppliedGiftCard(String id, String lastCharacters, BigDecimal balance, BigDecimal amountUsed) {
            this.id = id;
            this.lastCharacters = lastCharacters;
            this.code = lastCharacters;
            this.b = lastCharacters;
            this.balance = balance;
            this.amountUsed = amountUsed;
            this.amount = amountUsed;
        }
    }

    /**
     * One discount allocation. The constructor's title also fills amount, and discountCodes also
     * fills discountApplications.
     */
    public static final class LineDiscount implements Serializable {
        public final String title;
        public final String amount;
        public final String value;
        public final List<DiscountCode> discountCodes;
        public final List<DiscountCode> discountApplications;

        public LineDiscount(String title, String value, List<DiscountCode> discountCodes) {
            this.title = title;
            this.amount = title;
            this.value = value;
            this.discountCodes = discountCodes;
            this.discountApplications = discountCodes;
        }
    }

    /**
     * A discount description, also exposed as title.
     */
    public static final class DiscountCode implements Serializable {
        public final String description;
        public final String title;

        public DiscountCode(String description) {
            this.description = description;
            this.title = description;
        }
    }

    /**
     * The order created from the checkout: its number, name and processing time.
     */
    public static final class Fulfillment implements Serializable {
        public final int number;
        public final String id;
        public final String processedAt;
        public final String name;

        /**
         * A null order number gives number 0 and id null, while 1001 gives number 1001 and id
         * "1001". processedAt becomes Joda's ISO 8601 text, or null.
         */
        public Fulfillment(Integer orderNumber, DateTime processedAt, String name) {
            this.number = orderNumber != null ? orderNumber : 0;
            this.id = orderNumber != null ? String.valueOf(orderNumber) : null;
            this.processedAt = processedAt != null ? processedAt.toString() : null;
            this.name = name;
        }
    }

    /**
     * A shipping address without id or countryCode, built from an Address2 by its only
     * constructor.
     */
    public static final class Address implements Serializable {
        public final String firstName;
        public final String lastName;
        public final String phone;
        public final String address1;
        public final String address2;
        public final String city;
        public final String province;
        public final String country;
        public final String zip;
        public final String company;

        /**
         * Reads every field of a, so a must be non-null. The Checkout constructor checks this
         * before calling.
         */
        Address(Address2 a) {
            this.firstName = a.firstName;
            this.lastName = a.lastName;
            this.phone = a.phone;
            this.address1 = a.address1;
            this.address2 = a.address2;
            this.city = a.city;
            this.province = a.province;
            this.country = a.country;
            this.zip = a.zip;
            this.company = a.company;
        }
    }

    /**
     * A mailing address as the Storefront query returns it. phone also fills mobile, zip fills
     * pincode and postalCode, and province fills state.
     */
    public static final class Address2 implements Serializable {
        public final String id;
        public final String address1;
        public final String address2;
        public final String phone;
        public final String mobile;
        public final String company;
        public final String firstName;
        public final String lastName;
        public final String zip;
        public final String pincode;
        public final String postalCode;
        public final String country;
        public final String city;
        public final String province;
        public final String state;
        public final String countryCode;

        public Address2(String id, String address1, String address2, String phone, String company, String firstName, String lastName,
                        String zip, String country, String city, String province, String countryCode) {
            this.id = id;
            this.address1 = address1;
            this.address2 = address2;
            this.phone = phone;
            this.mobile = phone;
            this.company = company;
            this.firstName = firstName;
            this.lastName = lastName;
            this.zip = zip;
            this.pincode = zip;
            this.postalCode = zip;
            this.country = country;
            this.city = city;
            this.province = province;
            this.state = province;
            this.countryCode = countryCode;
        }

        /**
         * Record-style accessors, one per constructor argument, returning the same values as the
         * public fields.
         */
        public String id() { return id; }
        public String address1() { return address1; }
        public String address2() { return address2; }
        public String phone() { return phone; }
        public String company() { return company; }
        public String firstName() { return firstName; }
        public String lastName() { return lastName; }
        public String zip() { return zip; }
        public String country() { return country; }
        public String city() { return city; }
        public String province() { return province; }
        public String countryCode() { return countryCode; }
    }
}
