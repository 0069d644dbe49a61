/*
 * Reads a payment by id with the caller's selection and maps it through ModelMapper.toFulfillment.
 */
package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.CheckoutResult;

import io.reactivex.Single;

/**
 * Fetches a payment (node by id) to follow its progress.
 */
public final class CheckoutEmailUpdater {

    private final GraphClient graphClient;

    public CheckoutEmailUpdater(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<CheckoutResult> updateEmail(String paymentId, Storefront.PaymentQueryDefinition query) {
        Storefront.QueryRootQuery root = Storefront.query(q -> q.node(new ID(paymentId), node -> node.onPayment(query)));
        // Any node that is not a Payment, null included, fails with an empty-message Throwable, so
        // callers cannot tell it apart from other empty errors.
        return GraphSingle.query(graphClient, root)
                .flatMap(data -> data.getNode() instanceof Storefront.Payment
                        ? Single.just(ModelMapper.toFulfillment((Storefront.Payment) data.getNode()))
                        : Single.<CheckoutResult>error(new Throwable("")));
    }
}
