/*
 * Selects every mailing-address field that Checkout.Address2's constructor takes. It is used for
 * customer addresses in CollectionConfig and the checkout shipping address in ShopConfigB.
 */
package ecommerce.plobalapps.shopify.query;

import com.shopify.buy3.Storefront;

public class VariantOptionConfig implements Storefront.MailingAddressQueryDefinition {

    @Override
    public void define(Storefront.MailingAddressQuery query) {
        query.id()
                .address1()
                .address2()
                .city()
                .company()
                .country()
                .countryCode()
                .firstName()
                .lastName()
                .phone()
                .province()
                .zip();
    }
}
