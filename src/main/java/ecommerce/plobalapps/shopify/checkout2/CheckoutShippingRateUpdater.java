/*
 * Selects a shipping rate on a checkout by its handle with checkoutShippingLineUpdate, and maps
 * the returned checkout through ModelMapper.toOrder.
 */
package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ShopConfigA;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import io.reactivex.Single;

public final class CheckoutShippingRateUpdater {

    private final GraphClient graphClient;

    public CheckoutShippingRateUpdater(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Checkout> updateShippingRate(String checkoutId, String shippingRateHandle) {
        // Unlike the other checkout mutations here, the returned fields come from a fixed
        // ShopConfigA selection and not one passed in, so changing what this returns means
        // changing that class.
        Storefront.MutationQuery mutation = Storefront.mutation(root -> root.checkoutShippingLineUpdate(new ID(checkoutId), shippingRateHandle, payload -> payload
                .checkout(new ShopConfigA())
                .checkoutUserErrors(error -> error.code().message())));
        return GraphSingle.mutate(graphClient, mutation)
                .flatMap(data -> GraphSingle.checkout(data.getCheckoutShippingLineUpdate() != null ? data.getCheckoutShippingLineUpdate().getCheckout() : null,
                        data.getCheckoutShippingLineUpdate() != null ? data.getCheckoutShippingLineUpdate().getCheckoutUserErrors() : null))
                .map(ModelMapper::toOrder);
    }
}
