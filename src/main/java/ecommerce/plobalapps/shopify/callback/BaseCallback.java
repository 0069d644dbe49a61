/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package ecommerce.plobalapps.shopify.callback;

public interface BaseCallback {
}
