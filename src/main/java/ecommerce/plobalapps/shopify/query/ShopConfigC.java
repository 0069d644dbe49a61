package ecommerce.plobalapps.shopify.query;

/**
 * The checkout created for the web checkout (its webUrl, lines and totals).
 */
public class ShopConfigC extends ShopConfigB {
}
