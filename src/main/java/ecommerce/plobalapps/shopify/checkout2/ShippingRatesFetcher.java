/*
 * Polls a checkout's available shipping rates. Each attempt queries the readiness flag plus each
 * rate's handle, title and price, and maps them with ModelMapper.toDiscountList; if they are not
 * ready, it waits 500 ms and asks again.
 */
package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

/**
 * The checkout's available shipping rates, asked again until Shopify has them ready.
 */
public final class ShippingRatesFetcher {

    /**
     * At most 10 queries, so at most nine 500 ms waits, about 4.5 s in all. After that the list is
     * returned even if ready is still false.
     */
    private static final int MAX_ATTEMPTS = 10;
    private final GraphClient graphClient;

    public ShippingRatesFetcher(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Checkout.DiscountList> fetchShippingRates(String checkoutId) {
        return fetch(checkoutId, 1);
    }

    private Single<Checkout.DiscountList> fetch(String checkoutId, int attempt) {
        Storefront.QueryRootQuery root = Storefront.query(q -> q.node(new ID(checkoutId), node -> node.onCheckout(checkout -> checkout
                .availableShippingRates(rates -> rates
                        .ready()
                        .shippingRates(rate -> rate.handle().title().priceV2(money -> money.amount().currencyCode()))))));
        // A query error ends the chain without a retry; only a not-ready answer repeats.
        // Single.timer waits on RxJava's computation scheduler, so later attempts subscribe from
        // there.
        return GraphSingle.query(graphClient, root)
                .map(data -> ModelMapper.toDiscountList(data.getNode() instanceof Storefront.Checkout ? ((Storefront.Checkout) data.getNode()).getAvailableShippingRates() : null))
                .flatMap(list -> list.ready || attempt >= MAX_ATTEMPTS
                        ? Single.just(list)
                        : Single.timer(500, TimeUnit.MILLISECONDS).flatMap(t -> fetch(checkoutId, attempt + 1)));
    }
}
