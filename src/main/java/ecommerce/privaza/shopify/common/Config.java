/*
 * An empty interface: it declares no constants and no methods.
 */
package ecommerce.privaza.shopify.common;

public interface Config {
}
