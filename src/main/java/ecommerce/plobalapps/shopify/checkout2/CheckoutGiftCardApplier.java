/*
 * Appends gift card codes to a checkout with checkoutGiftCardsAppend and maps the updated checkout
 * through ModelMapper.toOrder. User errors or a missing checkout fail the Single through
 * GraphSingle.checkout.
 */
package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.List;

import io.reactivex.Single;

public final class CheckoutGiftCardApplier {

    private final GraphClient graphClient;

    public CheckoutGiftCardApplier(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Checkout> applyGiftCard(String checkoutId, List<String> giftCardCodes, Storefront.CheckoutQueryDefinition query) {
        // All codes are sent in one mutation; if any user errors come back, only the first message
        // is surfaced.
        Storefront.MutationQuery mutation = Storefront.mutation(root -> root.checkoutGiftCardsAppend(giftCardCodes, new ID(checkoutId), payload -> payload
                .checkout(query)
                .checkoutUserErrors(error -> error.code().message())));
        return GraphSingle.mutate(graphClient, mutation)
                .flatMap(data -> GraphSingle.checkout(data.getCheckoutGiftCardsAppend() != null ? data.getCheckoutGiftCardsAppend().getCheckout() : null,
                        data.getCheckoutGiftCardsAppend() != null ? data.getCheckoutGiftCardsAppend().getCheckoutUserErrors() : null))
                .map(ModelMapper::toOrder);
    }
}
