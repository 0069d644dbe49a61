// Stands in for the Shopify Mobile Buy SDK pay support (com.shopify.buy3.pay, not served): card networks a shop accepts.
package com.shopify.buy3.pay;

public enum CardNetworkType {
    VISA("VISA"),
    MASTERCARD("MASTERCARD"),
    AMEX("AMERICAN_EXPRESS"),
    DISCOVER("DISCOVER"),
    JCB("JCB");

    private final String brand;

    CardNetworkType(String brand) {
        this.brand = brand;
    }

    /** The network for a Storefront CardBrand name (VISA, AMERICAN_EXPRESS, ...), or null. */
    public static CardNetworkType findByName(String name) {
        for (CardNetworkType type : values()) {
            if (type.brand.equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
