/*
 * Serializable snapshot of shop settings for card payment: name, accepted card networks as Shopify
 * Buy SDK types, country code and card vault URL. The constructor stores each value under two
 * public fields, a full name and a one-letter alias, and keeps the Set reference as passed.
 */
package ecommerce.plobalapps.shopify.support.response;

import com.shopify.buy3.pay.CardNetworkType;

import java.io.Serializable;
import java.util.Set;

public final class Shop implements Serializable {

    public final String name;
    public final String a;
    public final Set<CardNetworkType> acceptedCardBrands;
    public final Set<CardNetworkType> b;
    public final String countryCode;
    public final String c;
    public final String cardVaultUrl;
    public final String d;

    public Shop(String name, Set<CardNetworkType> acceptedCardBrands, String countryCode, String cardVaultUrl) {
        this.name = name;
        this.a = name;
        this.acceptedCardBrands = acceptedCardBrands;
        this.b = acceptedCardBrands;
        this.countryCode = countryCode;
        this.c = countryCode;
        this.cardVaultUrl = cardVaultUrl;
        this.d = cardVaultUrl;
    }
}
