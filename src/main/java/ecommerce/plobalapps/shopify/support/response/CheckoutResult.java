/*
 * Immutable, serializable result of a checkout step, built in one constructor call. Six inputs
 * fill thirteen public final fields: id is stored again as checkoutId and accessToken, ready as
 * success and hasCreditCard, checkoutWebUrl as redirectUrl and token, and errorMessage as error,
 * so every alias reads the same value.
 */
package ecommerce.plobalapps.shopify.support.response;

import java.io.Serializable;

public final class CheckoutResult implements Serializable {

    public final String id;
    public final String checkoutId;
    public final String accessToken;
    public final String nextActionUrl;
    public final boolean ready;
    public final boolean success;
    public final boolean hasCreditCard;
    public final String idempotencyKey;
    public final String checkoutWebUrl;
    public final String redirectUrl;
    public final String token;
    public final String errorMessage;
    public final String error;

    public CheckoutResult(String id, String nextActionUrl, boolean ready, String idempotencyKey, String checkoutWebUrl, String errorMessage) {
        this.id = id;
        this.checkoutId = id;
        this.accessToken = id;
        this.nextActionUrl = nextActionUrl;
        this.ready = ready;
        this.success = ready;
        this.hasCreditCard = ready;
        this.idempotencyKey = idempotencyKey;
        this.checkoutWebUrl = checkoutWebUrl;
        this.redirectUrl = checkoutWebUrl;
        this.token = checkoutWebUrl;
        this.errorMessage = errorMessage;
        this.error = errorMessage;
    }
}
