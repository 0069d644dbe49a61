/*
 * Changes the discount code on a checkout: a null or empty code runs checkoutDiscountCodeRemove,
 * and anything else runs checkoutDiscountCodeApplyV2. Both results go through
 * GraphSingle.checkout, so a user error or a missing checkout fails the Single, and a success is
 * mapped through ModelMapper.toOrder.
 */
package ecommerce.plobalapps.shopify.checkout2;

import android.text.TextUtils;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import io.reactivex.Single;

/**
 * Applies a discount code to the checkout, or removes it when the code is empty.
 */
public final class CheckoutCustomerAssociator {

    private final GraphClient graphClient;

    public CheckoutCustomerAssociator(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Checkout> associateCustomer(String checkoutId, String discountCode, Storefront.CheckoutQueryDefinition query) {
        // TextUtils.isEmpty covers both null and "", so passing either clears the code; a string
        // of spaces is still sent as a code.
        if (TextUtils.isEmpty(discountCode)) {
            Storefront.MutationQuery mutation = Storefront.mutation(root -> root.checkoutDiscountCodeRemove(new ID(checkoutId), payload -> payload
                    .checkout(query)
                    .checkoutUserErrors(error -> error.code().message())));
            return GraphSingle.mutate(graphClient, mutation)
                    .flatMap(data -> GraphSingle.checkout(data.getCheckoutDiscountCodeRemove() != null ? data.getCheckoutDiscountCodeRemove().getCheckout() : null,
                            data.getCheckoutDiscountCodeRemove() != null ? data.getCheckoutDiscountCodeRemove().getCheckoutUserErrors() : null))
                    .map(ModelMapper::toOrder);
        }
        // Example: "SAVE10" is applied to the checkout with this id. If user errors come back, the
        // first message becomes the error and the checkout is not mapped.
        Storefront.MutationQuery mutation = Storefront.mutation(root -> root.checkoutDiscountCodeApplyV2(discountCode, new ID(checkoutId), payload -> payload
                .checkout(query)
                .checkoutUserErrors(error -> error.code().message())));
        return GraphSingle.mutate(graphClient, mutation)
                .flatMap(data -> GraphSingle.checkout(data.getCheckoutDiscountCodeApplyV2() != null ? data.getCheckoutDiscountCodeApplyV2().getCheckout() : null,
                        data.getCheckoutDiscountCodeApplyV2() != null ? data.getCheckoutDiscountCodeApplyV2().getCheckoutUserErrors() : null))
                .map(ModelMapper::toOrder);
    }
}
