/*
 * Wraps a single string, passed to the constructor, in a private field.
 */
package ecommerce.plobalapps.shopify.checkout;

public class ValueHolder {
    private String text = null;
    public ValueHolder(String text) {
        this.text = text;
    }
}
