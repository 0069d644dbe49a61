/*
 * Removes one applied gift card from a checkout with checkoutGiftCardRemoveV2 and maps the result
 * through ModelMapper.toOrder; failures surface through GraphSingle.checkout.
 */
package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import io.reactivex.Single;

public final class CheckoutGiftCardRemover {

    private final GraphClient graphClient;

    public CheckoutGiftCardRemover(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Checkout> removeGiftCard(String checkoutId, String appliedGiftCardId, Storefront.CheckoutQueryDefinition query) {
        // Takes the applied gift card's id, not its code, and wraps both ids as GraphQL IDs; the
        // card id comes before the checkout id in this call.
        Storefront.MutationQuery mutation = Storefront.mutation(root -> root.checkoutGiftCardRemoveV2(new ID(appliedGiftCardId), new ID(checkoutId), payload -> payload
                .checkout(query)
                .checkoutUserErrors(error -> error.code().message())));
        return GraphSingle.mutate(graphClient, mutation)
                .flatMap(data -> GraphSingle.checkout(data.getCheckoutGiftCardRemoveV2() != null ? data.getCheckoutGiftCardRemoveV2().getCheckout() : null,
                        data.getCheckoutGiftCardRemoveV2() != null ? data.getCheckoutGiftCardRemoveV2().getCheckoutUserErrors() : null))
                .map(ModelMapper::toOrder);
    }
}
