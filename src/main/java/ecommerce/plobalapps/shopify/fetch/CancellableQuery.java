/*
 * Wraps a query call in a BaseCallback, the query-side counterpart of the mutation wrapper that
 * the fetchers return.
 */
package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.QueryGraphCall;

import ecommerce.plobalapps.shopify.callback.BaseCallback;

public final class CancellableQuery implements BaseCallback {
    private final QueryGraphCall query;
    public CancellableQuery(QueryGraphCall query) {
        this.query = query;
    }

}
