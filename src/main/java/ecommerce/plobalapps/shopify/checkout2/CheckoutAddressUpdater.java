/*
 * Reads a checkout again by id with the caller's selection, and maps it into the app's Checkout
 * through ModelMapper.toOrder.
 */
package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import io.reactivex.Single;

/**
 * Fetches the checkout again (node by id).
 */
public final class CheckoutAddressUpdater {

    private final GraphClient graphClient;

    public CheckoutAddressUpdater(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Checkout> updateAddress(String checkoutId, Storefront.CheckoutQueryDefinition query) {
        Storefront.QueryRootQuery root = Storefront.query(q -> q.node(new ID(checkoutId), node -> node.onCheckout(query)));
        // A null node gives an empty-message error from GraphSingle.checkout. A node of another
        // type fails the cast, and the flatMap turns that into an error of the Single.
        return GraphSingle.query(graphClient, root)
                .flatMap(data -> GraphSingle.checkout((Storefront.Checkout) data.getNode(), null))
                .map(ModelMapper::toOrder);
    }
}
